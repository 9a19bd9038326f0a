/*
 * Tracks one touch pointer: its id, its last position, the sprites it has passed in order, and the
 * estimator result carried from one sprite to the next.
 */
package com.rennonex.gesture.track;

import com.rennonex.ui.widget.StatefulSprite;

import java.util.Vector;

public class Marker {
    public Vector nodes;
    public int x;
    public int y;
    public int id;
    public int lastValue;
    public StatefulSprite lastNode;

    public Marker(int id, int x, int y) {
        this.id = id;
        // Integer.MIN_VALUE is the prevValue given to the first estimator call for this pointer.
        this.lastValue = Integer.MIN_VALUE;
        this.lastNode = null;
        this.nodes = new Vector();
        this.setPosition(x, y);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean containsNode(StatefulSprite node) {
        boolean result = false;

        for (int i = 0; i < this.nodes.size(); ++i) {
            // Compares by identity, not by equals.
            if (node == this.nodes.get(i)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
