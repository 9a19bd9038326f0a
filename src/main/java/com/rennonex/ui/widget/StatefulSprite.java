/*
 * Groups children as alternative frames of one sprite: selectFrame shows at most one child, chosen
 * through stateMap from the enabled, touched and timeout flags, and hides the rest. fillWithTiles
 * and setTiles rebuild the children from an image's rows, then call updateSize to grow the bounds
 * and pick the frame. findAt walks a group tree from the top, translating coordinates into each
 * child, to find the sprite under a point. Listeners registered with addListener are called by the
 * notify methods and dropped on detach. Pointer flags, offsets and a clip rectangle are kept for
 * callers through setters and getters.
 */
package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.PageListener;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.logging.Log2;
import java.util.Vector;

/**
 * Container for a tile layer, which implements not just a button, but also a toggler, with internal state.
 */
public class StatefulSprite extends Group implements TextHolder {
    /**
     * Shared by every instance until setStateIndex or resetStateMap copies it. In selectFrame,
     * slot 0 is the disabled frame, 1 the normal frame, 2 the touched frame and 3 the timeout
     * frame.
     */
    static final int[] DEFAULT_STATE_INDEXES = {0, 1, 2, 3};
    /**
     * Passed to setTiles, whose check expects as many states as the image has rows.
     */
    public static final ButtonState[] ALL_STATE_TYPES = new ButtonState[]{ButtonState.FIRST, ButtonState.SECOND, ButtonState.THIRD};
    public static final ButtonState[] SINGLE_STATE_TYPES = new ButtonState[]{ButtonState.SECOND};
    public int posX;
    public int posY;
    /**
     * Compared by identity with DEFAULT_STATE_INDEXES to decide whether a private copy is needed
     * before writing.
     */
    protected int[] stateMap = DEFAULT_STATE_INDEXES;
    protected Polygon hitTester; // for non-shaped sprites we could use the hitTester = null
    private Object userData = null;
    protected boolean enabled = true;
    private boolean holding = false;
    private boolean hasOffset = false;
    private int offsetX;
    private int offsetY;
    /**
     * Only setPositionClamped reads this rectangle, and once setClipRect turns clipping on,
     * nothing here turns it off.
     */
    private boolean clipping = false;
    private int clipX = 0;
    private int clipY = 0;
    private int clipWidth = 0;
    private int clipHeight = 0;
    protected String label = null;
    protected boolean hovered = false;
    protected boolean selected = false;
    protected CursorType displayState = CursorType.HAND; // default shape is hand
    protected boolean repeatable = true;
    protected boolean autoRepeat = true;
    private boolean activated = false;
    /**
     * Emptied on detach, so no listener is called for a detached sprite.
     */
    private final Vector listeners = new Vector();
    /**
     * Holds the text last given to setText; getText returns it.
     */
    private String name = null;
    /**
     * In findAt, a disabled sprite can still be hit while this is true and is skipped once it is
     * false.
     */
    private boolean autoRepaint = true;
    private boolean locked = false;

    public StatefulSprite(Group sprite, int x, int y) {
        this(sprite, x, y, 0, 0);
    }

    public StatefulSprite(Group sprite, int x, int y, int width, int height) {
        super(sprite, x, y, width, height);
    }

    /**
     * x and y are local to group. A StatefulSprite answers for itself and is not searched further.
     * Other groups divide the point by their scale and then search either the focus child alone or
     * the Group children from last to first, so the child drawn last wins. With x 30, scaleX 1.5
     * and a child at x 5, the child is searched at x 15.
     */
    public static StatefulSprite findAt(Group group, int x, int y) {
        StatefulSprite result;
        if (group == null || x < 0 || y < 0 || x >= group.getWidth() || y >= group.getHeight() || group.isHidden())
            result = null;
        else if (group instanceof StatefulSprite) {
            result = (StatefulSprite) group;
            if (!result.containsPoint(x, y) || (!result.isAutoRepaint() && !result.isEnabled())) {
                result = null;
            }
        } else {
            int dx = (int) (x / group.getScaleX());
            int dy = (int) (y / group.getScaleY());
            Group child = group.getFocusChild();
            if (child != null) {
                result = findAt(child, dx - child.getX(), dy - child.getY());
            } else {
                int i = group.getChildCount();
                while (true) {
                    i--;
                    if (i < 0) {
                        result = null;
                        break;
                    }
                    GuiObject object = group.getChild(i);
                    if (object instanceof Group) {
                        child = (Group) object;
                        result = findAt(child, dx - child.getX(), dy - child.getY());
                        if (result != null) break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A TextHolder receives the text and is not descended into, so a nested StatefulSprite passes
     * the text on through its own setText.
     */
    private void setNameInTree(Group node, String name) {
        int size = node.getChildCount();
        for (int i = 0; i < size; i++) {
            GuiObject object = node.getChild(i);
            if (object instanceof TextHolder)
                ((TextHolder) object).setText(name);
            else if (object instanceof Group)
                setNameInTree((Group) object, name);
        }
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * Each new Group takes this sprite as its parent, and updateSize then grows the bounds to fit;
     * a count of 0 only runs updateSize.
     */
    public void addPlaceholders(int width, int height, int count) {
        for (int i = 0; i < count; i++)
            new Group(this, 0, 0, width, height);
        updateSize();
    }

    public void setClipRect(int x, int y, int width, int height) {
        clipping = true;
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    /**
     * Set state and data.
     */
    public void setStateAndData(int state, Object data) {
        setZOrder(state);
        userData = data;
    }

    @Override
    protected void detach(int index, boolean scheduleRepaint) {
        listeners.setSize(0);
        super.detach(index, scheduleRepaint);
    }

    /**
     * Copies the shared default before the first write so other sprites keep it. type.getIndex()
     * must fall in 0..3, or the array access throws.
     */
    public void setStateIndex(ButtonState type, int index) {
        if (stateMap == DEFAULT_STATE_INDEXES) {
            stateMap = new int[DEFAULT_STATE_INDEXES.length];
            for (int i = 0; i < DEFAULT_STATE_INDEXES.length; i++)
                stateMap[i] = DEFAULT_STATE_INDEXES[i];
        }
        stateMap[type.getIndex()] = index;
    }

    /**
     * Adds one TileSprite per image row, all at (0, 0), and leaves stateMap as it was.
     */
    public void fillWithTiles(ImageAsset image) {
        clearChildren();
        for (int row = 0; row < image.getRows(); row++)
            new TileSprite(this, 0, 0, image, 0, row);
        updateSize();
    }

    /**
     * Slot type.getIndex() of states[i] is set to tile i. Slots not named in states keep their
     * earlier value, so SINGLE_STATE_TYPES rewrites only one slot.
     */
    public void setTiles(ImageAsset image, ButtonState[] states) {
        clearChildren();
        for (int row = 0; row < image.getRows(); row++)
            new TileSprite(this, 0, 0, image, 0, row);
        Log2.checkCondition(states.length == getChildCount(), "incorrect number of states " + "states:" + states.length + " image tiles:" + getChildCount());
        for (int i = 0; i < states.length; i++)
            setStateIndex(states[i], i);
        updateSize();
    }

    public void setHitTester(Polygon hitTester) {
        this.hitTester = hitTester;
    }

    public void setDisplayState(CursorType type) {
        if (type != displayState)
            displayState = type;
    }

    public void addListener(PageListener listener) {
        if (listeners == null || !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * An actual change reselects the frame as untouched and without timeout.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            selectFrame(false, false);
        }
    }

    /**
     * An enabled, touched sprite with default slots and two tiles tries 2, finds 2 >= 2 and falls
     * back to slot 1, giving tile 1; with one tile, the chain falls through to slot 0. Only the
     * upper bound is checked, so a negative slot such as -1 from resetStateMap, or a disabled slot
     * past the end, hides every child.
     */
    void selectFrame(boolean touched, boolean timeout) {
        int frame_index = stateMap[0];
        int max = getChildCount();
        if (this.enabled) {
            if (touched) {
                frame_index = stateMap[2];
                if (frame_index >= max)
                    frame_index = stateMap[1];
            } else if (timeout) {
                frame_index = stateMap[3];
                if (frame_index >= max)
                    frame_index = stateMap[1];
            } else
                frame_index = stateMap[1];
            if (frame_index >= max)
                frame_index = stateMap[0];
        }
        for (int i = 0; i < getChildCount(); i++)
            getChild(i).setHidden(frame_index != i);
    }

    /**
     * When useOffset is false, only the flag is cleared and the previous offsets stay stored.
     */
    public void setHoldingState(boolean enabled, boolean useOffset, int screenX, int screenY) {
        holding = enabled;
        if (useOffset) {
            hasOffset = true;
            offsetX = screenX;
            offsetY = screenY;
        } else {
            hasOffset = false;
        }
    }

    /**
     * Set the position of the element without moving it outside of the clipping rect, if one is set.
     */
    public void setPositionClamped(int x, int y) {
        posX = x;
        posY = y;
        if (clipping) {
            if (x < clipX)
                x = clipX;
            if (y < clipY)
                y = clipY;
            if (x > clipX + clipWidth)
                x = clipX + clipWidth;
            if (y > clipY + clipHeight)
                y = clipY + clipHeight;
        }
        setPosition(x, y);
    }

    @Override
    public void setText(String text) {
        setNameInTree(this, text);
        name = text;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void setAutoRepaint(boolean autoRepaint) {
        this.autoRepaint = autoRepaint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Local coordinates; without a polygon the box is half-open, so x == width misses.
     */
    public boolean containsPoint(int x, int y) {
        return (hitTester != null)
                ? hitTester.contains(x, y)
                : x >= 0 && y >= 0 && x < width && y < height;
    }

    public void setHoldingOnly(boolean b) {
        setHoldingState(b, false, 0, 0);
    }

    public boolean isAutoRepaint() {
        return autoRepaint;
    }

    public boolean isHolding() {
        return holding;
    }

    public void setHovered(boolean newHovered) {
        hovered = newHovered;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHandCursor(boolean hand) {
        setDisplayState(hand ? CursorType.HAND : CursorType.DEFAULT);
    }

    public boolean hasOffset() {
        return hasOffset;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public boolean isClipping() {
        return clipping;
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    @Override
    public String getText() {
        return name;
    }

    /**
     * Every slot becomes -1, so selectFrame hides all children until the slots are set again.
     */
    public void resetStateMap() {
        if (stateMap == DEFAULT_STATE_INDEXES)
            stateMap = new int[DEFAULT_STATE_INDEXES.length];
        for (int i = 0; i < DEFAULT_STATE_INDEXES.length; i++)
            stateMap[i] = -1;
    }

    /**
     * Grow the size to enclose all children and show the frame for the current state.
     */
    public void updateSize() {
        int contentWidth = width;
        int contentHeight = height;
        for (int i = 0; i < getChildCount(); i++) {
            GuiObject object = getChild(i);
            int x = object.getX();
            int max = x + object.getWidth() + 0;
            if (max > contentWidth)
                contentWidth = max;
            int y = object.getY();
            max = y + object.getHeight() + 0;
            if (max > contentHeight)
                contentHeight = max;
        }
        onPosition(contentWidth, contentHeight);
        selectFrame(false, false);
    }

    /**
     * The activated flag is updated before the listeners run, so a listener reading it sees the
     * new value.
     */
    protected void notifyActivated() {
        activated = true;
        for (int i = 0; i < listeners.size(); i++)
            ((PageListener) listeners.elementAt(i)).onEnter(this);
    }

    protected void notifyDeactivated() {
        activated = false;
        for (int i = 0; i < listeners.size(); i++)
            ((PageListener) listeners.elementAt(i)).onExit(this);
    }

    /**
     * Maps to onPress, while notifyStateChanged maps to onDrag.
     */
    public void notifyChanged() {
        for (int i = 0; i < listeners.size(); i++)
            ((PageListener) listeners.elementAt(i)).onPress(this);
    }

    protected void notifyStateChanged() {
        for (int i = 0; i < listeners.size(); i++)
            ((PageListener) listeners.elementAt(i)).onDrag(this);
    }

    protected void notifyClicked() {
        for (int i = 0; i < listeners.size(); i++)
            ((PageListener) listeners.elementAt(i)).onClick(this);
    }

    protected void notifyReleased() {
        for (int i = 0; i < listeners.size(); i++)
            ((PageListener) listeners.elementAt(i)).onRelease(this);
    }
}
