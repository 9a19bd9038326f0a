package com.rennonex.ui.widget;

import com.rennonex.graphics.Rectangle;

/**
 * Container for a layer.
 * <p/>
 * Simple Group with only multiple children.
 */
public class Group extends BaseContainer {
    protected Group() {
        super();
    }

    public Group(Group parent) {
        this(parent, 0, 0, parent.getWidth(), parent.getHeight());
    }

    public Group(Group parent, int x, int y, int width, int height) {
        super(parent, x, y, width, height);
    }

    // Depth-limited search; returns root when the limit cut the search short, null when nothing is left to search.
    private GuiObject findDescendantById(int zId, int factor, GuiObject root) {
        GuiObject result;
        int size = getChildCount();
        if (size <= 0)
            result = null;
        else {
            // power is the smallest p of at least 1 with 2^p >= size, e.g. 5 children give 3. Each
            // level uses that much of the factor budget.
            int power = 1;
            while (size > (1 << power)) power++;
            if (factor < power)
                result = root;
            else {
                boolean found = false;
                result = root;
                int i = 0;
                while (i < size) {
                    GuiObject object = getChild(i);
                    if (object.getZOrder() == zId) {
                        return object;
                    }
                    Group child = (object instanceof Group) ? (Group) object : null;
                    if (child != null) {
                        // Children get the remaining budget. root coming back means that branch
                        // was cut short, so the search must go deeper.
                        GuiObject childResult = child.findDescendantById(zId, factor - power, root);
                        if (childResult != null) {
                            if (childResult != root) return childResult;
                            found = true;
                        }
                    }
                    i++;
                }
                if (!found)
                    result = null;
            }
        }
        return result;
    }

    /**
     * Search the sub tree for the object that has the id of zOrder
     */
    public GuiObject findById(int zOrder) {
        GuiObject root, result = root = this;
        if (getZOrder() != zOrder) {
            // Deepening search with budgets 1, 3, 5 and so on. It stops at a match, or at null
            // once a whole pass finished without being cut short.
            for (int i = 1; i < Integer.MAX_VALUE; i += 2) {
                result = findDescendantById(zOrder, i, root);
                if (result != root) return result;
            }
            result = null;
        }
        return result;
    }

    /**
     * Move all children by the given offset.
     */
    public void shiftChildren(int x, int y) {
        if (x != 0 || y != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                GuiObject child = getChild(i);
                child.setPosition(child.getX() + x + 0, child.getY() + y + 0);
            }
        }
    }


    /**
     * Resize the Group to the bounding box of the children.
     */
    public void alignToOrigin() {
        // Starts from 0, so unlike StatefulSprite.updateSize this can shrink. The box spans from
        // the origin to the furthest right and bottom child edges.
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            GuiObject child = getChild(i);
            int x = child.getX();
            int size = x + child.getWidth() + 0;
            if (size > width)
                width = size;
            int y = child.getY();
            size = y + child.getHeight() + 0;
            if (size > height)
                height = size;
        }
        if (width != this.width || height != this.height) {
            onPosition(width, height);
        }
    }

    /**
     * Move the children so that the top-left one is at the origin, move this group by the same amount
     * and fit its size to the children.
     */
    public void normalizeChildren() {
        if (getChildCount() > 0) {
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            for (int i = 0; i < getChildCount(); i++) {
                GuiObject child = getChild(i);
                if (child.getX() < minX)
                    minX = child.getX();
                if (child.getY() < minY)
                    minY = child.getY();
            }
            // Moving the group by the amount the children move back keeps them where they were on
            // screen. For example, children at (5,8) and (20,3) shift by (-5,-3) and the group
            // moves by (+5,+3).
            if (minX != 0 || minY != 0) {
                shiftChildren(-minX, -minY);
                setPosition(x + minX + 0, minY + y + 0);
            }
        }
        alignToOrigin();
    }

    public Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }
}
