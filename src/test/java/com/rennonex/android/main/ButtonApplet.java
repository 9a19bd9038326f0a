package com.rennonex.android.main;

import com.rennonex.GUISimpleImageApplet;
import com.rennonex.ui.widget.StatefulSprite;

/**
 * The project's simple applet with one button at 100,100 (200x100) on a stage of the view's size;
 * it keeps the button its button handlers get.
 */
public class ButtonApplet extends GUISimpleImageApplet {
    StatefulSprite button;
    StatefulSprite touched;

    @Override
    public void resetView() {
        super.resetView();
        setSize(800, 480);
        button = new StatefulSprite(getGame(), 100, 100, 200, 100);
    }

    @Override
    protected void onButtonDown(StatefulSprite sprite) {
        touched = sprite;
    }

    @Override
    protected void onButtonUp(StatefulSprite sprite) {
        touched = sprite;
    }
}
