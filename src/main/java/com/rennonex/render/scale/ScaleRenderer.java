/*
 * A widget group that holds a single layout and renders it into a Group at its position. The
 * layout is stretched non-uniformly so that its rendered size becomes the target width and height
 * given to setScale. The builder-style methods return this, so create, withLayout, setLocation and
 * setScale can be chained before toComponent.
 */
package com.rennonex.render.scale;

import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;

public class ScaleRenderer extends WidgetGroup {
    private int targetWidth;
    private int targetHeight;

    protected ScaleRenderer() {
        super();
        // The target size stays 1 by 1 until setScale is called.
        this.targetWidth = 1;
        this.targetHeight = 1;
    }

    public static ScaleRenderer create() {
        return new ScaleRenderer();
    }

    public ScaleRenderer withLayout(BaseDescriptor2 layout) {
        // Clearing first keeps exactly one child, which is the one toComponent scales.
        this.children.clear();
        this.addChild(layout);
        return this;
    }

    /**
     * Sets the position only; the target size comes from setScale.
     */
    public ScaleRenderer setLocation(int x, int y) {
        this.setPosition(x, y);
        return this;
    }

    @Override
    public GuiObject toComponent(Group view, ResourceContext context) {
        Group result = new Group(view);

        result.setPosition(this.getX(), this.getY());
        result.onPosition(this.targetWidth, this.targetHeight);

        this.renderChildren(result, context);

        // scale the first child to fill the target size
        if (result.getChildCount() > 0) {
            // The factors divide the target size by the child's rendered size. A 400 by 50 child
            // with a 200 by 100 target gets sx 0.5 and sy 2.0, applied to the whole group.
            double sx = (double) this.targetWidth / result.getChild(0).getWidth();
            double sy = (double) this.targetHeight / result.getChild(0).getHeight();
            result.setScale(sx, sy);
            result.getChild(0).setPosition(0, 0);
        }

        return result;
    }

    @Override
    public void load(ResourceContext context) {
        this.loadChildren(context);
    }

    /**
     * Takes the target width and height, not scale factors, and toComponent derives the factors
     * from them.
     */
    public ScaleRenderer setScale(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
        return this;
    }
}
