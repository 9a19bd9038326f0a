/*
 * Holds a panel's highlight, background and shadow colors, a frame style and an active flag, plus
 * text that reads as an empty string while unset. clear sets the text back to null, and the show
 * and hide hooks do nothing.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;

public class TextPanel extends GuiObject
{
    private String text;

    RgbColor backColor;

    RgbColor highlightColor;

    RgbColor shadowColor;

    ColorTransformation frameStyle;

    boolean active;

    public TextPanel( Group parent, int x, int y, int width, int height,
            TextMeasurer font, RgbColor highlightColor, RgbColor backColor)
    {
        // Short form with no shadow color and the panel active.
        this(parent, x, y, width, height, font, highlightColor, backColor,
                null, true);
    }

    public TextPanel(Group parent, int x, int y, int width, int height,
            TextMeasurer font, RgbColor highlightColor, RgbColor backColor,
            RgbColor shadowColor, boolean active)
    {
        super(parent, x, y, width, height);
        // The font argument is not stored.
        this.backColor = backColor;
        this.highlightColor = highlightColor;
        this.shadowColor = shadowColor;
        this.frameStyle = null;
        this.active = active;
    }

    public String getText()
    {
        // Never returns null, so callers can use the result without a check.
        return this.text == null ? "" : this.text;
    }

    public void clear()
    {
        this.text = null;
    }

    void onShow()
    {
    }
    
    void onHide()
    {
    }
}
