/*
 * Keeps an ordered list of child GuiObjects and draws them in list order, so a later child is
 * painted after an earlier one. paint merges this container's color filter into the incoming
 * blending. It then either brackets the child loop between renderer.drawGradient and
 * renderer.endGradient using the scale factors and a shared render state, or gives each child a
 * buffer at its own bounds. Hidden or zero-sized children are skipped. Detaching clears the focus
 * child and detaches children from the last index down before detaching the container itself.
 * Setters that change what is drawn (scale, filter, size) call repaint.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.Rectangle;
import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.graphics2.SharedMatrix;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Basic container of sprite nodes.
 */
class BaseContainer extends GuiObject implements PositionListener {
    /**
     * Nesting level, recomputed on every paint as the parent's depth plus one; a container without
     * a parent keeps its last value.
     */
    protected int depth;
    Rectangle rectangle = new Rectangle(0, 0, 0, 0);
    /**
     * Shared between the drawGradient and endGradient calls of the scaled paint path.
     */
    private SharedMatrix renderState = new SharedMatrix();
    /**
     * The loops in clearChildren and detach only end because each child's detach removes it from
     * this vector.
     */
    Vector children = new Vector();
    private ColorTransformation filter = null;
    /**
     * When set, StatefulSprite.findAt searches only this child; setFocusChild accepts only a
     * direct child.
     */
    private Group focusChild = null;
    protected double scaleX = 1;
    protected double scaleY = 1;
    protected double offsetX = 0;
    protected double offsetY = 0;

    BaseContainer() {
        super();
    }

    BaseContainer(Group parent, int x, int y, int width, int height) {
        super(parent, x, y, width, height);
    }

    public ColorTransformation getFilter() {
        return filter;
    }

    /**
     * Walks from the last index so a removal never shifts an entry still to be visited.
     * Invalidating each child's rectangle first takes the place of the repaint that detach(i,
     * false) is told to skip.
     */
    public void clearChildren() {
        int i;
        while ((i = children.size() - 1) >= 0) {
            GuiObject object = (GuiObject) children.elementAt(i);
            invalidate(object.getX(), object.getY(), object.getWidth(), object.getHeight());
            object.detach(i, false);
        }
    }

    public Group getFocusChild() {
        return focusChild;
    }

    public int getChildCount() {
        return children.size();
    }

    @Override
    void onAttach() {
        for (int i = 0; i < children.size(); i++)
            ((GuiObject) children.elementAt(i)).onAttach();
    }

    /**
     * Spacing is scaled by this container's factors before measuring; letterSpacing 2 with scaleX
     * 1.5 is measured as 3.
     */
    @Override
    protected int getTextWidth(TextMeasurer font, String text, double letterSpacing, double lineSpacing) {
        return super.getTextWidth(font, text, letterSpacing * scaleX, lineSpacing * scaleY);
    }

    /**
     * Scale the contained elements during drawing.
     *
     * @param scaleX
     * @param scaleY
     */
    public void setScale(double scaleX, double scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        repaint();
    }

    @Override
    protected void detach(int index, boolean scheduleRepaint) {
        focusChild = null;
        int i;
        while ((i = children.size() - 1) >= 0)
            ((GuiObject) children.elementAt(i)).detach(i, false);
        super.detach(index, scheduleRepaint);
    }

    /**
     * Draw all children to the given canvas at the given position.
     *
     * @param canvas   canvas to draw to
     * @param originX  offset X
     * @param originY  offset Y
     */
    @Override
    void paint(RenderTarget canvas, int originX, int originY, ColorTransformation blending, GraphicsRenderer renderer) {
        // Nothing to draw when there are no children or the container has no area.
        if (children.size() <= 0 || width <= 0 || height <= 0) return;
        if (getParent() != null)
            depth = getParent().depth + 1;
        // Composition order puts the outer blending first and this container's filter second.
        if (filter != null)
            blending = (blending == null) ? filter : blending.combine(filter);
        if (scaleX != 1 || scaleY != 1) {
            renderer.drawGradient(canvas, scaleX, scaleY, offsetX + originX, offsetY + originY, renderState);
            for (int i = 0; i < children.size(); i++) {
                GuiObject node = (GuiObject) children.elementAt(i);
                if (!node.isHidden() && node.getWidth() > 0 && node.getHeight() > 0) {
                    // The child's own coordinates are used here because the origin and offset were
                    // already handed to drawGradient.
                    Object data = renderer.createBuffer(canvas, node.getX(), node.getY(), node.getWidth(), node.getHeight());
                    // The child paints only when isReady reports false; releaseBuffer runs either
                    // way, so every createBuffer stays paired with a release.
                    if (!renderer.isReady(canvas)) {
                        renderer.endFrame(canvas);
                        node.paint(canvas, node.getX(), node.getY(), blending, renderer);
                    }
                    renderer.releaseBuffer(canvas, data);
                }
            }
            renderer.endGradient(canvas, renderState);
        } else {
            for (int i = 0; i < children.size(); i++) {
                GuiObject object = (GuiObject) children.elementAt(i);
                int objectWidth = object.getWidth();
                int objectHeight = object.getHeight();
                if (!object.isHidden() && objectWidth > 0 && objectHeight > 0) {
                    int objectX = object.getX();
                    int objectY = object.getY();
                    // With origin (10, 20) and a child at (5, 5), the child is drawn at (15, 25).
                    int drawX = originX + objectX;
                    int drawY = originY + objectY;
                    // a child covering the whole container is drawn without clipping
                    if (objectX <= 0 && objectY <= 0 && objectX + objectWidth >= width && objectY + objectHeight >= height) {
                        // For a 100x50 container, a child at (0, 0) sized 100x50 takes this
                        // branch, while a child at (1, 0) of the same size does not.
                        object.paint(canvas, drawX, drawY, blending, renderer);
                    } else {
                        Object data = renderer.createBuffer(canvas, drawX, drawY, objectWidth, objectHeight);
                        if (!renderer.isReady(canvas)) {
                            renderer.endFrame(canvas);
                            object.paint(canvas, drawX, drawY, blending, renderer);
                        }
                        renderer.releaseBuffer(canvas, data);
                    }
                }
            }
        }
    }

    /**
     * Set the color filter for this layer (null to remove).
     *
     * @param filter the new filter
     */
    public void setFilter(ColorTransformation filter) {
        // Clearing repaints only if a filter was set, and a new filter repaints only when
        // equalsTransform says it differs from the current one, which may be null.
        if (filter == null) {
            if (this.filter != null) {
                this.filter = null;
                repaint();
            }
        } else {
            if (!filter.equalsTransform(this.filter)) {
                this.filter = filter;
                repaint();
            }
        }
    }


    /**
     * Focus is matched by identity against direct children only, so a grandchild or a foreign
     * group clears the focus instead.
     */
    public void setFocusChild(Group focusChild) {
        if (focusChild != null) {
            for (int i = 0; i < this.getChildCount(); i++) {
                GuiObject child = this.getChild(i);
                if (focusChild == child) {
                    this.focusChild = focusChild;
                    return;
                }
            }
            this.focusChild = null;
        } else {
            this.focusChild = null;
        }
    }

    /**
     * Collect the large image assets used by this container and its descendants.
     */
    protected void collectImages(LinkedList list) {
        int i = 0;
        while (i < children.size()) {
            Object object = children.elementAt(i);
            if (object instanceof BaseContainer)
                ((BaseContainer) object).collectImages(list);
            else if (object instanceof TileSprite) {
                ImageAsset image = ((TileSprite) object).getImage();
                if (image.isLarge() && !list.contains(image))
                    list.add(image);
            } else if (object instanceof SpriteNode) {
                ImageAsset image = ((SpriteNode) object).source;
                if (image.isLarge() && !list.contains(image))
                    list.add(image);
            }
            i++;
        }
    }

    public void onVisibility(boolean visible, RgbColor color) {
    }

    public GuiObject getChild(int index) {
        // An index at or past the end yields null, while a negative index makes Vector.elementAt
        // throw.
        return (children.size() <= index) ? null : (GuiObject) children.elementAt(index);
    }

    /**
     * Re-sort the content by the weighted local position.
     * This can be used for Y sorting.
     */
    public void sortChildren(int lambdaX, int lambdaY) {
        for (int i = children.size(); i > 1; i--) {
            boolean swapped = false;
            for (int j = 0; j < i - 1; j++) {
                GuiObject left = (GuiObject) children.elementAt(j);
                GuiObject right = (GuiObject) children.elementAt(j + 1);
                if (left.getLocalX() * lambdaX + left.getLocalY() * lambdaY > right.getLocalX() * lambdaX + right.getLocalY() * lambdaY) {
                    // swap the items and sink the larger one.
                    left.moveToIndex(j + 1);
                    swapped = true;
                }
            }
            if (!swapped)
                break;
        }
    }

    @Override
    public void onPosition(int newWidth, int newHeight) {
        // The repaint before and the repaint after the size change cover the old and the new
        // extent in turn, so shrinking from 100 to 50 still clears the vacated area.
        if (width != newWidth || height != newHeight) {
            repaint();
            width = newWidth;
            height = newHeight;
            repaint();
        }
    }

    public void onFocusChanged(boolean focus) {
    }

    public void onTouchChanged(boolean touched) {
    }

    public double getScaleY() {
        return scaleY;
    }

    public double getScaleX() {
        return scaleX;
    }
}
