/*
 * A text button that tries an array of fonts in order and keeps the first whose text fits the
 * inner area. layout overrides the TextButton hook and is also called by setAutoSize and
 * setWordWrap when a value changes. It sets chosenIndex, lineSpacing and fits, then lays out the
 * lines in the chosen font, which getFont returns. Without word wrap, each newline-separated line
 * is measured directly. With word wrap, a label is built per font and its size compared, unless
 * the box is narrow and some word is too wide. With auto-size, the first font is tried once with
 * the stored font size as spacing before using its own line height.
 */
package com.rennonex.ui.widget;

import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.util.Utils;

public class FittingTextButton extends TextButton
{
    /**
     * Tried from index 0 upward; index 0 is also the font passed to the superclass constructor.
     */
    private TextMeasurer[] fonts;
    private boolean autoSize;
    private boolean wordWrap;
    /**
     * Set to false only when the last font was tried and did not fit; isOverflowing returns this
     * value.
     */
    private boolean fits;
    private int lineSpacing;
    private int chosenIndex = 0;

    public FittingTextButton(Group parent, int x, int y, int width, int height,
            TextMeasurer[] fonts, RgbColor color, HorizontalAlign horizontal,
            VerticalAlign vertical)
    {
        super(parent, x, y, width, height, fonts[0], color,
                horizontal, vertical);
        this.fonts = fonts;
        this.autoSize = true;
        this.wordWrap = true;
    }

    /**
     * Checks the total height first, then each line's width plus the font's extra measured width
     * against the inner width.
     */
    private boolean fitsText(String src[], TextMeasurer font, int lineSpacing)
    {
        final int textHeight = measureLines(src.length, font, lineSpacing);

        if (textHeight <= this.innerHeight())
        {
            for (int i = 0; i < src.length; i++)
            {
                if (this.getTextWidth(font, src[i]) + this.measureWidth(font) > this
                        .innerWidth()) return false;
            }
            return true;
        } else return false;
    }

    private boolean isWordWrapAvoided()
    {
        // The box counts as narrow when twelve line heights of the first font exceed the inner
        // width. For example, a line height of 10 and an inner width of 100 gives 120 > 100.
        return fonts[0].getLineHeight() * 12 > this.innerWidth() ? true : false;
    }

    @Override
    public TextMeasurer getFont()
    {
        return fonts[chosenIndex];
    }

    /**
     * The line spacing the first font is tried with before its own line height. It is kept as the
     * font size, which each layout starts from.
     */
    public void setLineSpacing(final int lineSpacing)
    {
        // Stored through setFontSize and read back at the start of each layout.
        setFontSize(lineSpacing);
    }

    public void setAutoSize(final boolean autoSize)
    {
        if (this.autoSize != autoSize)
        {
            this.autoSize = autoSize;
            layout();
        }
    }

    public void setWordWrap(final boolean wordWrap)
    {
        if (this.wordWrap != wordWrap)
        {
            this.wordWrap = wordWrap;
            layout();
        }
    }

    @Override
    protected void layout()
    {
        // Saved so that a change in height can be reported to a LayoutContainer parent.
        final int oldHeight = getHeight();
        releaseLabel();
        if (getText() != null)
        {
            // Restarts from the font size on every pass, so a line height chosen on an earlier
            // pass does not carry over.
            lineSpacing = getFontSize();
            chosenIndex = 0;
            fits = true;
            boolean wordWrapAvoided = isWordWrapAvoided();
            if (!wordWrap)
            {
                String[] words = Utils.splitBy(getText(), "\n");
                for (int i = 0; i < fonts.length; i++)
                {
                    chosenIndex = i;
                    // Only font 0, and only with auto-size, gets a first try at the stored
                    // spacing. Later fonts use only their own line height.
                    if (chosenIndex == 0 && autoSize)
                        if (fitsText(words, fonts[chosenIndex], lineSpacing)) break;
                    if (autoSize)
                        lineSpacing = fonts[chosenIndex].getLineHeight();

                    if (fitsText(words, fonts[chosenIndex], lineSpacing)) break;

                    // When no font fits, the last one stays chosen and the text is marked as not
                    // fitting.
                    if (i == fonts.length - 1)
                        fits = false;
                }

            } else
            {
                for (int i = 0; i < fonts.length; i++)
                {
                    chosenIndex = i;
                    boolean force = false;
                    // In a narrow box, a single word wider than the inner width rejects this font
                    // without building a label.
                    if (wordWrapAvoided)
                    {
                        String[] words = Utils.split(getText(), " \n",
                                false);
                        for (int j = 0; j < words.length; j++)
                        {
                            if (this.getTextWidth(fonts[chosenIndex], words[j])
                                    + this.measureWidth(fonts[chosenIndex]) > this
                                    .innerWidth())
                            {
                                force = true;
                                break;
                            }
                        }
                    }
                    if (!force)
                    {
                        if (chosenIndex == 0 && autoSize)
                        {
                            this.createLabel(fonts[chosenIndex], lineSpacing,
                                    wordWrap);
                            if (this.getLabel().getWidth() <= this
                                    .innerWidth()
                                    && this.getLabel().getHeight() <= this
                                            .innerHeight()) break;
                        }
                        if (autoSize)
                            lineSpacing = fonts[chosenIndex].getLineHeight();
                        this.createLabel(fonts[chosenIndex], lineSpacing,
                                wordWrap);
                        if (this.getLabel().getWidth() <= this
                                .innerWidth()
                                && this.getLabel().getHeight() <= this
                                        .innerHeight()) break;

                        if (i == fonts.length - 1)
                            fits = false;
                    } else
                    {
                        if (i == fonts.length - 1)
                            fits = false;
                    }
                }

            }
            // Lines are wrapped when word wrap is on, or when the text contains a newline.
            this.setLines(null, fonts[chosenIndex],
                    lineSpacing,
                    wordWrap ? true : getText().indexOf("\n") >= 0 ? true
                            : false);

            if (oldHeight != getHeight())
            {
                final Group parent = getParent();
                if (parent instanceof LayoutContainer)
                    ((LayoutContainer) parent).onChildChanged(this);
            }

            // Turns the highlight back on for the rebuilt text when the button has an overlay.
            if (this.hasOverlay()) setHighlight(true);
        }
    }

    @Override
    public boolean isOverflowing()
    {
        return fits;
    }

    @Override
    public String toString()
    {
        // Prefixes the chosen font index and the narrow flag to the superclass text.
        String rc = "used: " + chosenIndex + " ";
        if (isWordWrapAvoided()) rc += "avoidWordWrap ";
        return rc + super.toString();
    }

}
