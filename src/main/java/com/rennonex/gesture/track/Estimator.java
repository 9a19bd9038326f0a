/*
 * Computes a new value for a sprite from the value computed before it.
 */
package com.rennonex.gesture.track;

import com.rennonex.ui.widget.StatefulSprite;

public interface Estimator {

    public int evaluate(StatefulSprite node, int prevValue);
}
