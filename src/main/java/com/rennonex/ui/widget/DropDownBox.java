/*
 * Draws a box that shows the selected string and, when clicked, grows over its whole parent to
 * list every item as a clickable row. Every sprite it builds shares one ComboListener, which sends
 * clicks to handleClick. handleClick toggles the open flag, finds a clicked row by identity in
 * rows and calls redraw. redraw clears all children and rebuilds them, either from the icon image
 * or from nested quads with an arrow frame. Registered EventListeners are told when a click
 * changes the selected index, and on every setItems call.
 */
package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.EventListener;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import java.util.Vector;

public class DropDownBox extends Group
{
    private ImageAsset icon;
    private TextMeasurer font;
    private RgbColor borderColor;
    private RgbColor fillColor;
    /**
     * Shared by all instances and used as the starting textColor, which fills two quads of each
     * list row.
     */
    protected static RgbColor selectionColor = new RgbColor(98, 145, 213);
    private int spacing;
    private int gap;
    private boolean rightAligned;
    private RgbColor textColor;
    private int extraWidth;
    private int extraHeight;
    /**
     * Position of the closed box. While the box is open the group itself sits at 0,0, and these
     * values become the offset at which the box is drawn.
     */
    private int originX;
    private int originY;
    private boolean dropDownEnabled;
    private boolean open;
    /**
     * Copy of the strings given to setItems. It starts empty here.
     */
    private Vector items;
    /**
     * Parallel to items. A non-null entry disables that row and becomes its label, so when this is
     * set it must be at least as long as items.
     */
    private Vector subLabels;
    private int selectedIndex;
    private Vector listeners;
    private final ComboListener listener;
    /**
     * Row sprites of the open list, in item order. handleClick maps a clicked sprite to its index
     * by reference through this vector.
     */
    private final Vector rows;
    /**
     * Size restored whenever the box closes; also the minimum width of the open list.
     */
    private int closedWidth;
    private int closedHeight;

    public DropDownBox(Group parent, int x, int y, final int width,
            final int height, final TextMeasurer font,
            final RgbColor borderColor, final RgbColor fillColor,
            final ImageAsset icon, final int extraWidth,
            final int extraHeight, final int padding, final int spacing,
            final boolean rightAligned)
    {
        super(parent, x, y, width, height);
        this.font = font;
        this.borderColor = borderColor;
        this.fillColor = fillColor;
        this.icon = icon;
        this.originX = x;
        this.originY = y;
        this.closedHeight = height;
        this.closedWidth = width;
        this.open = false;
        this.dropDownEnabled = false;
        // selectedIndex is already 0 at this point, so this only fixes the starting selection. The
        // label shows only once items holds that index.
        this.setSelectedIndex(0);
        this.items = new Vector();
        this.extraWidth = extraWidth;
        this.extraHeight = extraHeight;
        this.spacing = padding;
        this.gap = spacing;
        this.rightAligned = rightAligned;
        textColor = selectionColor;
        listener = new ComboListener(this);
        rows = new Vector();
        // Runs last, because redraw reads items, listener and rows.
        redraw();
    }

    /**
     * Only writes the field; callers notify listeners themselves.
     */
    private void setSelectedIndex(final int index)
    {
        if (selectedIndex != index) selectedIndex = index;
    }

    /**
     * Builds a square bevel into a new group the size of parent, with a downward triangle on top.
     * State 2 gives a flat two-layer look and shifts the triangle down one pixel; any other state
     * gives the raised multi-layer bevel.
     */
    private void drawFrame(Group parent, int state)
    {
        int width = parent.getWidth();
        int height = parent.getHeight();
        Group group = new Group(parent, 0, 0, width, height);
        final boolean pressed =
                state == 2 ? true : false;

        if (pressed)
        {
            new TexturedQuad(group, 0, 0, width, height, new RgbColor(132, 130,
                    132));
            new TexturedQuad(group, 1, 1, width - 2, height - 2,
                    new RgbColor(198, 195, 198));
        } else
        {
            new TexturedQuad(group, 0, 0, width, height, RgbColor.BLACK);
            new TexturedQuad(group, 0, 0, width - 1, height - 1, new RgbColor(
                    198, 195, 198));
            new TexturedQuad(group, 1, 1, width - 2, height - 2, new RgbColor(
                    132, 130, 132));
            new TexturedQuad(group, 1, 1, width - 2, height - 2, new RgbColor(
                    132, 130, 132));
            new TexturedQuad(group, 1, 1, width - 3, height - 3, RgbColor.WHITE);
            new TexturedQuad(group, 2, 2, width - 4, height - 4, new RgbColor(
                    198, 195, 198));
        }   

        final RgbColor cColors[] = new RgbColor[]
        {   RgbColor.BLACK,
        };

        // arrow triangle as x/y pairs
        final int centerX = width / 2;
        final int top = height / 2 - 2;
        // Example: a 16x16 frame gives centerX 8, top 6 and half 5, so the triangle points are
        // (3,6), (13,6) and (8,11).
        final int half = (width - 6) / 2;
        final int coords[] = new int[]
        {
            centerX - half, top,
            centerX + half, top,
            centerX, top + half,
        };
        new TileSet(group, 0, pressed ? 1 : 0, width, height, coords,
                cColors);
    }

    /**
     * The local holds the same vector that addListener fills, so detach setting the field to null
     * does not break the loop, and the hasParent check stops it once a listener detaches the box.
     */
    private void notifyListeners()
    {
        final Vector copy = listeners;
        if (copy != null)
        {
            for (int i = 0; hasParent() && i < copy.size(); ++i)
            {
                final EventListener listener = (EventListener) copy.elementAt(i);
                listener.onEvent(DropDownBox.this);
            }
        }
    }

    private void redraw()
    {
        clearChildren();

        String label;
        int xpos = 0;
        int ypos = 0;

        // Closed: shrink to the stored size at the stored position. Open: cover the parent from
        // 0,0 and draw the box at the old origin, so it stays where it was.
        if (!open)
        {
            onPosition(closedWidth, closedHeight);
            setPosition(originX, originY);  
        } else
        {
            onPosition(this.getParent().getWidth(), this.getParent()
                    .getHeight());
            super.setPosition(0, 0);        
            xpos = originX;
            ypos = originY;
        }

        // Any index outside items, such as -1 passed to setItems, shows an empty label.
        if (selectedIndex >= 0 && selectedIndex < items.size())
            label = (String) items.elementAt(selectedIndex);
        else
            label = "";

        if (icon != null)
        {
            final int w = icon.getPixelWidth();
            // The icon is treated as four stacked states, so one state is a quarter of the height.
            // For example, a 64x96 icon gives a 64x24 button, and right-aligned text is shifted by
            // that height.
            final int h = icon.getPixelHeight() / 4;

            StatefulSprite button = new StatefulSprite(this, xpos, ypos, w, h);
            button.addListener(listener);
            button.fillWithTiles(icon);
            button.updateSize();
            TextButton textButton = new TextButton(this, xpos
                    + (rightAligned ? h : 0), ypos + 1, w - h, h, font,
                    borderColor, rightAligned ? HorizontalAlign.RIGHT
                            : HorizontalAlign.LEFT, VerticalAlign.TOP);
            textButton.setAutoOverlay(false);              
            textButton.setText(label);        
        } else
        {
            // Without an icon the box is built from nested quads, a label area narrowed by a
            // square of side height-4, and a button holding the arrow frames. For example, a
            // 100x20 left-aligned box puts a 16x16 arrow at 82,2 and gives the text 84 pixels.
            final int width = closedWidth;
            final int height = closedHeight;

            new TexturedQuad(this, xpos, ypos, width, height, RgbColor.WHITE);
            new TexturedQuad(this, xpos, ypos, width - 1, height - 1,
                    new RgbColor(128, 128, 128));
            new TexturedQuad(this, xpos + 1, ypos + 1, width - 2, height - 2,
                    new RgbColor(192, 192, 192));
            new TexturedQuad(this, xpos + 1, ypos + 1, width - 3, height - 3,
                    RgbColor.BLACK);
            new TexturedQuad(this, xpos + 2, ypos + 2, width - 4, height - 4,
                    fillColor);

            TextButton textButton = new TextButton(this, xpos + (rightAligned
                                    ? (height - 4) : 0), ypos + 1, width
                                    - (height - 4), height, font, borderColor,
                                    rightAligned ? HorizontalAlign.RIGHT
                                            : HorizontalAlign.LEFT,
                                    VerticalAlign.TOP);
            textButton.setAutoOverlay(false);   
            textButton.setText(label);

            StatefulSprite button = new StatefulSprite(this, 0, 0, width,
                    height);
            button.addListener(listener);
            new Group(
                    button, 0, 0, 0, 0);
            Group group = new Group(button, xpos + (rightAligned ? 2
                    : (width - (height - 4) - 2)), ypos + 2, height - 4,
                    height - 4);
            // Both frames are children of the button at the same place: state 1 first, then state
            // 2.
            drawFrame(group, 1);
            group = new Group(button, xpos + (rightAligned ? 2
                    : (width - (height - 4) - 2)), ypos + 2, height - 4,
                    height - 4);
            drawFrame(group, 2);
            button.updateSize();
        }

        if (open)
        {
            // The full-size backdrop catches clicks outside the rows. It is not in rows, so
            // handleClick finds -1 and only closes the box.
            StatefulSprite button = new StatefulSprite(this, 0, 0, getWidth(),
                    getHeight());
            button.addListener(listener);
            button.setHandCursor(false);
            final int h = font.getLineHeight();
            int t = 0;

            // When dropDownEnabled is set, the list ends 4 pixels above the box; otherwise it
            // starts just below the closed box. For example, with ypos 100, three items and a line
            // height of 12, above gives t=60, and below with closedHeight 20 gives t=120.
            if (getDropDownEnabled())
                t = ypos - 4 - items.size() * h;
            else t = ypos + closedHeight;

            // Two pixels of border margin on each side. The width grows to the widest item text
            // plus 4 when that is more than the closed width.
            final int height = items.size() * h + 4;
            int width = closedWidth;

            for (int i = 0; i < items.size(); ++i)
            {
                final String str = (String) items.elementAt(i);
                final int w = getTextWidth(font, str) + 4;
                if (w > width) width = w;
            }

            new TexturedQuad(this, xpos, t, width, height, borderColor);
            new TexturedQuad(this, xpos + 1, t + 1, width - 2, height - 2,
                    fillColor);
            rows.removeAllElements();

            // Rows start two pixels inside the border, one line height apart.
            for (int j = t + 2, i = 0; i < items.size(); j += h, ++i)
            {
                String subLabel = subLabels == null ? null
                        : (String) subLabels.elementAt(i);
                final StatefulSprite box = new StatefulSprite(this, xpos + 2, j,
                        width - 4, h);
                box.addListener(listener);
                new TexturedQuad(box, RgbColor.SILVER);
                new TexturedQuad(box, 0, 0, 0, 0, RgbColor.BLACK);
                new TexturedQuad(box, textColor);
                new TexturedQuad(box, textColor);

                String text = (String) items.elementAt(i);
                // Right-aligned text is anchored at its right edge. With width 100, wrapWidth is
                // 92 and x is xpos+94; left-aligned text gets 99 at xpos+2.
                final int diff = (rightAligned ? -6 : 1);
                int wrapWidth = (width - 2 + diff);
                int xPos = xpos + 2 + (rightAligned ? (wrapWidth) : 0);

                new WrappedText(this, xPos, j,
                        wrapWidth, (rightAligned ? 2 : 0)
                                | 0, text, font,
                        borderColor);
                box.updateSize();

                // A row with a sub-label is disabled and shows that sub-label. Any other row gets
                // its own text as label only when the text is wider than the space to the right of
                // xPos.
                if (subLabel != null)
                {
                    box.setEnabled(false);
                    box.setLabel(subLabel);
                } else
                {
                    if (getTextWidth(font, text) > (getWidth() - xPos))
                        box.setLabel(text);
                }

                // Only rows are stored here; the backdrop and the closed-box button are not, which
                // is why clicks on them map to -1.
                rows.addElement(box);
            }

        }
    }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    /**
     * Records the origin so redraw can restore it; redraw's closed branch passes the same values
     * back in.
     */
    @Override
    public void setPosition(int x, int y)
    {
        originX = x;
        originY = y;
        super.setPosition(x, y);
    }

    @Override
    protected void detach(int index, boolean scheduleRepaint) {
        super.detach(index, scheduleRepaint);
        // With no listeners left, a detached box notifies no one, and the loop in notifyListeners
        // stops.
        listeners = null;
    }
    
    /**
     * Rebuilds at once so the open rows take the new color.
     */
    public void setTextColor(RgbColor color)
    {
        textColor = color;
        redraw();
    }

    /**
     * When open, the clicked sprite is looked up in rows. A row selects its index; anything else
     * leaves the index as it was. Either way the box closes and the parent loses its focus child.
     * When closed, the box opens, moves to the front, rebuilds at parent size and takes focus.
     * Listeners are notified only if the index differs from its value on entry, so clicking the
     * row that is already selected notifies no one.
     */
    protected void handleClick(final StatefulSprite button)
    {
        final int selectedBegin = selectedIndex;

        if (open)
        {
            int index = -1;

            for (int i = 0; i < rows.size(); ++i)
            {
                if (rows.elementAt(i) == button)
                {
                    index = i;
                    break;
                }
            }

            // Cleared here because redraw's closed branch does not empty rows, so no stale sprites
            // remain.
            rows.removeAllElements();

            if (index >= 0 && index < items.size()) {
                setSelectedIndex(index);
                open = false;
                redraw();
            }
            else {
                open = false;
                redraw();
            }

            getParent().setFocusChild(null);
        } else
        {
            open = true;
            moveToFront(true);
            redraw();
            getParent().setFocusChild(this);
        }

        final int selectedEnd = selectedIndex;

        if (selectedBegin != selectedEnd)
            notifyListeners();          
    }

    /**
     * The vector is created on first use. Adding the same listener twice makes it run twice per
     * change.
     */
    public void addListener(EventListener listener)
    {
        if (listeners == null)
            listeners = new Vector();
        listeners.addElement(listener);
    }

    public void setItems(Vector v, int selected)
    {
        setItems(v, selected,
                null);
    }

    /**
     * The index is first set to -1 so setSelectedIndex always writes the new value. Both vectors
     * are cloned, so adding or removing elements in the caller's vectors later does not change the
     * list. Listeners are notified even if the index stays the same.
     */
    public void setItems(Vector v, int selected, Vector sublabels)
    {
        this.selectedIndex = -1;
        setSelectedIndex(selected);
        items = (Vector) v.clone();
        subLabels = sublabels == null ? null : ((Vector) sublabels.clone());
        redraw();
        notifyListeners();
    }

    public boolean getDropDownEnabled()
    {
        return dropDownEnabled;
    }
}
