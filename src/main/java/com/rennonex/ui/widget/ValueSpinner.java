/*
 * Drop-down spinner for picking one int from a list. A button toggles a hidden viewport whose
 * content group holds one WrappedText per value, spaced itemHeight apart. Dragging the spinner
 * sprite moves that content. On release, it picks the row under the center, or the tapped row if
 * nothing moved, eases the content to that row with a MoveAnimator and tells listeners. setValues
 * loads and reverses a new list, rebuildItems recreates the labels, and refreshLayout sizes and
 * re-centers the content. Opening one spinner closes a sibling spinner found by id in the parent.
 */
package com.rennonex.ui.widget;

import com.rennonex.animation.EaseCurve;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.d.a.listeners.PageListener;
import com.rennonex.d.a.listeners.RequestListener;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import java.util.Vector;

public class ValueSpinner extends Group implements Controllable, PageListener
{ 
    // Members
    MoveAnimator animator;                      // Moves the scroll position
    private NumberFormatter formatter;          // Item formatter
    /**
     * Content Y at the moment of the press. onDrag offsets from it, and onRelease compares against
     * it to detect a tap.
     */
    private int dragStartOffset;                // Dragging reference
    private int dragStartPointer;               // Dragging reference
    /**
     * Recorded by setValue and setValues; setValues compares it with the new value to decide
     * whether to notify.
     */
    private int previousValue;                  // Value before the last change
    /**
     * A quarter of the width: a 160-pixel spinner spaces rows 40 pixels apart.
     */
    private int itemHeight;                     // Multiply by index to get Y-offset
    private StatefulSprite upButton;            // To open or close the spinner        
    private Group viewport;                     // Adjusted visibility
    private StatefulSprite spinner;             // Responds to dragging
    private Group scrollContent;                // Scrolling labels
    private final Vector listeners;             // Callbacks
    private Vector itemLabels;                  // What's drawn on screen
    private TextMeasurer font;                 // The text style to use
    private RgbColor textColor;                 // The font color
    private TaskScheduler renderContext;
    /**
     * Id passed to findById on the parent when this spinner opens.
     */
    private int parentIndex;                    // Id of the other spinner in the parent group
    private int selectedIndex;                  // Used for the current value
    private int[] values;                       // All values

    public ValueSpinner(Group parent, int x, int y, ImageAsset openButton, ImageAsset spinnerBackground, 
            ImageAsset tileBackground, TextMeasurer font, RgbColor color,
            TaskScheduler renderContext, int width, int parentId)
    {
        // The group is raised by the background height minus 15, so the button sits at the
        // caller's y. With a 200-pixel background, the group starts at y - 185 and the button at
        // local 185, overlapping the background by 15 pixels.
        super(parent, x, y - spinnerBackground.getPixelHeight() + 15, width, 
                spinnerBackground.getPixelHeight() + openButton.getCellHeight() - 15);
        this.itemHeight = width / 4;

        this.upButton = new StatefulSprite(this, 0, spinnerBackground.getPixelHeight() - 15);
        this.upButton.fillWithTiles(openButton);
        this.upButton.addListener(this);
        this.upButton.setStateAndData(0, "button");
        
        this.viewport = new Group(this, 0, 0, spinnerBackground.getPixelWidth(),
                spinnerBackground.getPixelHeight());

        this.spinner = new StatefulSprite(viewport, 0, 0, spinnerBackground.getPixelWidth(),
                spinnerBackground.getPixelHeight());
        this.spinner.fillWithTiles(spinnerBackground);
        this.spinner.setTiles(spinnerBackground, new ButtonState[]{ButtonState.DEFAULT});
        this.spinner.addListener(this);
        this.spinner.setStateAndData(0, "spinnerButton");
        this.spinner.setHoldingOnly(true);
        this.spinner.setClipRect(this.spinner.getX(), this.spinner.getY(), 0, 0);
        
        this.scrollContent = new Group(this.viewport, 0, 0,
                spinnerBackground.getPixelWidth(), 
                spinnerBackground.getPixelHeight());
        
        // Background tile at alpha 200. The moveToFront calls below then raise the content, then
        // the spinner above it, then the button.
        TileSprite background = new TileSprite(this.viewport, 0, 0, tileBackground);
        background.onValue(200);
        
        this.scrollContent.moveToFront(true);
        this.spinner.moveToFront(true);
        this.upButton.moveToFront(true);
        
        // Starts closed; onClick and setPanelHidden toggle it.
        this.viewport.setHidden(true);

        this.listeners = new Vector();
        this.itemLabels = new Vector();
        
        this.font = font;
        this.textColor = color;
        this.renderContext = renderContext;
        this.parentIndex = parentId;
        
        this.selectedIndex = 0;
        // A single placeholder value keeps getFrameIndex, setPriority and setFrames valid before the first
        // setFrames call.
        this.values = new int[] {0};
    }

    private void refreshLayout()
    {
        // With a single value, including the constructor's placeholder, the button is disabled and
        // the content is neither moved nor resized.
        if (this.values.length == 1)
        {
            this.upButton.setEnabled(false);
        }
        else
        {
            this.upButton.setEnabled(true);
            animateToSelected();
            
            int contentWidth = this.scrollContent.getWidth();
            int contentHeight = this.itemHeight * this.values.length;
            // Content height is one row per value: 5 values of 40 pixels give 200.
            this.scrollContent.onPosition(contentWidth, contentHeight);
        }
    }
    
    private void animateToSelected()
    {
        if (this.animator != null)
        {
            this.animator.stop();
            this.animator = null;
        }

        int targetState = offsetForIndex(this.selectedIndex);
        // A hidden panel jumps straight to the target; an open one eases over 150.
        int time = this.viewport.isHidden() ? 0 : 150;
        this.animator = new MoveAnimator(renderContext, this.scrollContent, this.scrollContent.getX(), targetState, time, false);
        this.animator.setEase(EaseCurve.EASE_OUT);
        this.animator.start();
    }
    
    private int offsetForIndex(int index)
    {
        // The default position shows the item at the spinner's center.
        int offset = this.spinner.getHeight() / 2 - this.font.getLineHeight() / 2;
        // Example: spinner height 200, line height 20 and rows of 40 give offset 90, so index 3
        // maps to 90 - 120 = -30.
        return -index * this.itemHeight + offset;
    }
    
    private String formatValue(int value)
    {
        return (this.formatter == null) ? Integer.toString(value) : this.formatter.format(value);
    }
    
    private int indexAtScroll()
    {
        // Inverse of offsetForIndex plus half a row, so the nearest row wins. At Y -30 with the
        // numbers above, 30 + 20 + 90 = 140, and 140 / 40 = 3.
        int offset = -this.scrollContent.getY() + this.itemHeight / 2;
        offset += this.spinner.getHeight() / 2 - this.font.getLineHeight() / 2;

        int index = offset / this.itemHeight;
        if (index < 0)
        {
            index = 0;
        }
        // Clamping keeps the index inside values when the content is dragged past either end.
        if (index >= this.values.length)
        {
            index = this.values.length - 1;
        }
        
        return index;
    }
    
    public void rebuildItems()
    {
        if (this.values != null && this.itemLabels != null)
        {
            // Remove the previous items
            if (this.itemLabels != null)
            {
                for (int i = 0; i < this.itemLabels.size(); i++)
                {
                    ((WrappedText)this.itemLabels.elementAt(i)).remove();
                }
                this.itemLabels.clear();
            }
            
            for (int i = 0; i < this.values.length; i++)
            {
                String text = formatValue(this.values[i]);
                double y = (double)(this.itemHeight * i);
                // Labels are centered horizontally on the spinner and placed at itemHeight steps
                // down from the content top.
                WrappedText wrappedText = new WrappedText(this.scrollContent, 
                        this.spinner.getWidth() / 2, (int)y, 1, text, this.font, this.textColor);
                this.itemLabels.add(wrappedText);
            }    
        }

        // Layout is refreshed after the labels so the content size matches the new list.
        refreshLayout();
    }

    @Override
    public int getValueCount()
    {
        return this.values.length;
    }

    @Override
    public void setValue(int value)
    {
        boolean hit = false;
        // Setting the current value does nothing. Otherwise previousValue is recorded before the
        // search, even if the value turns out to be missing.
        if (this.values[this.selectedIndex] != value)
        {
            this.previousValue = this.values[this.selectedIndex];
            
            for (int i = 0; i < this.values.length; i++)
            {
                // When values repeat, the first equal entry wins. notifyChanged then refreshes the
                // layout and calls every listener.
                if (this.values[i] == value)
                {
                    this.selectedIndex = i;
                    hit = true;
                    
                    notifyChanged();
                    break;
                }
            }
            // A missing value is only logged; the selection stays where it was.
            Log2.checkCondition(hit, "Value " + value + " not found");            
        }
    }

    @Override
    public void onClick(StatefulSprite source)
    {
        if (source.equals(this.upButton))
        {
            // Flip the open state
            setPanelHidden(!this.viewport.isHidden());
            
            if (! this.viewport.isHidden())
            {
                // Collapse the other spinner
                ValueSpinner parent =(ValueSpinner)(this.getParent().findById(this.parentIndex));
                // The sibling is found by parentIndex and cast to ValueSpinner, so that id must
                // belong to another spinner in the same parent.
                parent.setPanelHidden(true);
            }
        }
    }

    @Override
    public void onEnter(StatefulSprite source)
    {
    }

    @Override
    public void setEnabled(boolean value) 
    {
        this.upButton.setEnabled(value);
        // Disabling also closes an open panel; enabling leaves it closed.
        if (! value)
        {
            // Close the panel
            setPanelHidden(true);
        }
    }

    @Override
    public int getValue()
    {
        return this.values[this.selectedIndex];
    }

    @Override
    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    @Override
    public void setListener(RequestListener listener)
    {
        // Adds rather than replaces: each distinct listener is kept once, and a repeated
        // registration is ignored.
        if (! this.listeners.contains(listener))
        {
            this.listeners.addElement(listener);
        }
    }

    @Override
    public void onExit(StatefulSprite source)
    {
    }

    @Override
    public void onPress(StatefulSprite source)
    {
        if (source == this.spinner)
        {
            //*** Drag start
            
            if (this.animator != null)
            {
                // A running animation is stopped so that only the drag moves the content from here
                // on.
                this.animator.stop();
                this.animator = null;
            }
            
            // Save the positions
            this.dragStartOffset = this.scrollContent.getY();
            this.dragStartPointer = source.getPointerY();
        }
    }
    
    @Override
    public void onDrag(StatefulSprite source)
    {
        int y = source.getPointerY();            
        // Content follows the pointer one to one from the press: start Y -30, pressed at 100 and
        // now at 60 gives -70.
        this.scrollContent.setPosition(this.scrollContent.getX(), y - this.dragStartPointer + this.dragStartOffset);
    }
    
    @Override
    public void onRelease(StatefulSprite source)
    {
        if (source == this.spinner)
        {
            // Row under the center after the drag. If the content never moved, the row comes from
            // the content's getPointerY instead, clamped the same way.
            int index = indexAtScroll();
            
            //*** Update selection
            if (this.scrollContent.getY() == this.dragStartOffset)
            {
                // Release position
                index = this.scrollContent.getPointerY() / itemHeight;
                // A tap at pointer Y 130 in content coordinates with 40-pixel rows selects row 3.
                if (index < 0)
                {
                    index = 0;
                }
                if (index >= this.values.length)
                {
                    index = this.values.length - 1;
                }
            }
            if (this.selectedIndex != index)
            {
                // Listeners are called directly here, so unlike notifyChanged the content size is
                // not recalculated.
                this.selectedIndex = index;
                animateToSelected();

                // Clone the vector in case a handler modifies the list
                Vector tracker = (Vector)listeners.clone();
                for (int i = 0; i < tracker.size(); i++)
                {
                    ((RequestListener)tracker.elementAt(i)).onValueChanged(this);
                }
            }
            else
            {
                // Snap to the selected offset
                animateToSelected();
            }
        }
    }

    public void setFormatter(NumberFormatter formatter)
    {
        this.formatter = formatter;
    }

    public void setPanelHidden(boolean hidden)
    {
        // Hides the viewport when true
        this.viewport.setHidden(hidden);
    }

    @Override
    public void setValues(int[] frames, int now)
    {
        // Captures the old value so that listeners are told only when the selected value actually
        // differs after the reload.
        this.previousValue = this.values[this.selectedIndex];
        
        // Set the range and the position
        this.selectedIndex = 0;
        this.values = new int[frames.length];
        // Reverse the frames
        for (int i = 0; i < frames.length; i++)
        {
            // Stored reversed: frames 10, 20, 30 become values 30, 20, 10, so the first frame ends
            // up in the last row.
            this.values[frames.length - i - 1] = frames[i];
        }
        
        boolean hit = false;
        for (int i = 0; i < this.values.length; i++)
        {
            if (this.values[i] == now)
            {
                this.selectedIndex = i;
                hit = true;
                break;
            }
        }
        // If now is missing, the selection stays at index 0 after the log.
        Log2.checkCondition(hit, "Value not part of the array");

        rebuildItems();

        // Listeners hear only about a changed value; rebuildItems has already refreshed the
        // layout.
        if (this.previousValue != this.values[this.selectedIndex])
        {
            // Clone the vector in case a handler modifies the list
            Vector tracker = (Vector)listeners.clone();
            for (int i = 0; i < tracker.size(); i++)
            {
                ((RequestListener)tracker.elementAt(i)).onValueChanged(this);
            }
        }
    }

    protected void notifyChanged()
    {
        // Re-centers the content on the new selection before any listener runs.
        refreshLayout();
        
        // Clone the vector in case a handler modifies the list
        Vector tracker = (Vector)listeners.clone();
        for (int i = 0; i < tracker.size(); i++)
        {
            ((RequestListener)tracker.elementAt(i)).onValueChanged(this);
        }
    }
}
