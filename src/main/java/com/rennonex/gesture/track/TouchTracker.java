/*
 * Listens for touch begin, move, end and cancel events, and follows each pointer with a Marker.
 * Every event after a touch begins samples the straight path from the previous position roughly
 * every 10 pixels and finds the sprite under each point in the view. The sprite being left is fed
 * to the Estimator, and each result is chained into the next call. Nothing is tracked until both a
 * view and an estimator are present, and setEnabled(false) stops evaluation while still recording
 * sprites.
 */
package com.rennonex.gesture.track;

import com.rennonex.ui.event.EventDispatcher;
import com.rennonex.ui.event.TouchEvent;
import com.rennonex.ui.event.TouchListener;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;

import java.util.Vector;

public class TouchTracker implements TouchListener {
    private Group view;
    private Estimator estimator;
    private Vector visited;
    private Vector tracked;
    private boolean enabled;

    public TouchTracker(EventDispatcher dispatcher, Estimator estimator) {
        this.estimator = estimator;
        this.visited = new Vector();
        this.tracked = new Vector();
        this.enabled = true;
        dispatcher.registerAll(new int[] { TouchEvent.TOUCH_BEGAN, TouchEvent.TOUCH_ENDED, TouchEvent.TOUCH_MOVED,
                TouchEvent.TOUCH_CANCELLED }, this);
    }

    private Marker findTracked(int id) {
        Marker result = null;
        for (int i = 0; i < this.tracked.size(); ++i) {
            Marker marker = (Marker) this.tracked.get(i);
            if (marker.id == id) {
                result = marker;
                break;
            }
        }
        return result;
    }

    private void recordPoint(Marker marker, int x, int y) {
        StatefulSprite node = StatefulSprite.findAt(this.view, x, y);
        StatefulSprite lastNode = marker.lastNode;
        // Runs at each sample whose sprite differs from the last recorded one, including samples
        // over no sprite, so the same lastNode can be evaluated several times while the pointer is
        // off it.
        if (this.enabled && lastNode != null && node != lastNode) {
            marker.lastValue = estimator.evaluate(lastNode, marker.lastValue);
        }
        // Only sprites present in visited and not yet passed by this pointer are recorded, so each
        // sprite appears at most once per marker.
        if (node != null && this.visited.contains(node) && !marker.containsNode(node)) {
            marker.nodes.add(node);
            marker.lastNode = node;
        }
    }

    public void clear() {
        this.visited.clear();
    }

    public void setView(Group view) {
        this.view = view;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean handle(TouchEvent event) {
        if (this.view != null && this.estimator != null) {
            Marker marker = this.findTracked(event.getPointerId());

            // A new touch with a reused pointer id discards the old marker and starts fresh at the
            // touch point.
            if (event.getType() == TouchEvent.TOUCH_BEGAN) {
                if (marker != null) {
                    this.tracked.removeElement(marker);
                }
                this.tracked.add(new Marker(event.getPointerId(), event.getX(), event.getY()));
            }

            if (event.getType() != TouchEvent.TOUCH_BEGAN && marker != null) {
                int x0, y0, x1, y1;

                x0 = marker.x;
                y0 = marker.y;
                x1 = event.getX();
                y1 = event.getY();
                // sample the path from the start point in steps of about 10 pixels
                int d = (Math.abs(x1 - x0) + Math.abs(y1 - y0)) / 10;
                // From (0,0) to (35,12), d is 47/10 = 4, dx is 8.75 and dy is 3, which samples
                // (0,0), (8,3), (17,6) and (26,9) before the end point. When d is 0 the float
                // division gives infinity or NaN, but the loop does not run, so only the end point
                // is recorded.
                float dx = (x1 - x0) / (1.0f * d);
                float dy = (y1 - y0) / (1.0f * d);

                for (int i = 0; i < d; ++i) {
                    this.recordPoint(marker, x0 + (int) (i * dx), y0 + (int) (i * dy));
                }

                this.recordPoint(marker, event.getX(), event.getY());
                marker.setPosition(x1, y1);
            }

            if ((event.getType() == TouchEvent.TOUCH_ENDED || event.getType() == TouchEvent.TOUCH_CANCELLED)
                    && marker != null) {
                this.tracked.removeElement(marker);
            }
        }
        // Always returns false, for every event type.
        return false;
    }
}
