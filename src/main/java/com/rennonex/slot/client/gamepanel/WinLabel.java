/*
 * Builds a framed text label as a Group and draws its background shapes into a shared ShapeLayer
 * at the stored origin. buildLabel sizes the group from the text plus padding, draws a thick black
 * bar, an outer rounded shape in the fill color and an inner one in the border color, puts the
 * text in front, and finally aligns the group through setLocation. Shape coordinates are offset by
 * originX and originY, while the group's own position comes from the two alignment objects.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ShapeLayer;
import com.rennonex.ui.widget.WrappedText;

/**
 * Implements visual container holding a win message
 * that is rendered over reels panel.
 *
 */
final class WinLabel extends Group {
    WinLabel (final Group box,
              final ShapeLayer drawing,
              final int x,
              final int y,
              final HorizontalAlign hAlign,
              final VerticalAlign vAlign,
              final String text,
              final TextMeasurer loader,
              final RgbColor foreground,
              final RgbColor background,
              final int gapSize) {
        super (box);

        this.shape = drawing;
        this.originX = x;
        this.originY = y;

        this.text = text;
        this.imageLoader = loader;
        this.borderColor = foreground;
        this.fillColor = background;
        this.padding = gapSize;

        this.textStyle = hAlign;
        this.colorTheme = vAlign;

        buildLabel();
    }

    private void buildLabel () {
        // Removing children first lets buildLabel run again without leaving an earlier text
        // behind.
        this.clearChildren();

        // target: we are drawing into 2 colors: border and fill
        final RgbColor labelColor = ColorTransformation.brighten.apply(borderColor);
        final WrappedText message = new WrappedText(this, 0, 0,
                HorizontalAlign.CENTER.toFlags(VerticalAlign.CENTER),
                text, imageLoader, labelColor);

        // determine label size as a sum of text and padding
        onPosition (message.getWidth() + (padding * 2) + 8,
                message.getHeight() + (padding * 2));

        // make sure "frontmost" portion is offset by padding/2
        final int p = padding / 2;
        // thick horizontal line behind the message
        shape.addCircle(new int[] {originX
                , originY + getHeight() / 2,
                originX + getWidth(),
                originY + getHeight() / 2
        }, getHeight() - 1, RgbColor.BLACK);
        // Centers the text in the label; e.g. 60x20 text with padding 6 gives an 80x32 label and
        // the text at (10, 6).
        message.setPosition((getWidth() - message.getWidth()) / 2,
                (getHeight() - message.getHeight()) / 2);
        message.moveToFront(true);

        // The fill shape covers the whole label with corner size padding; the border shape is
        // inset by half the padding on each side, e.g. padding 6 gives an inset of 3 and corner
        // size 3.
        drawRoundRect (0, 0, getWidth(), getHeight(), padding, fillColor, false);
        drawRoundRect (p, p, getWidth() - p * 2, getHeight() - p * 2, p, borderColor, true);
        // place the label at its origin
        setLocation (originX, originY);
    }

    private void drawRoundRect (int xPos, int yPos, int width, int height, int wave, RgbColor clr, boolean offsetTL) {
        drawPolygon (LayoutGeometry.alignOffset(xPos, wave, offsetTL), LayoutGeometry.alignOffset(yPos, wave, offsetTL),
                LayoutGeometry.extendOffset(width, wave, offsetTL), LayoutGeometry.extendOffset(height, wave, offsetTL),
                wave, LayoutGeometry.outlinePoints (width, height, wave, offsetTL), clr, 0, 0);
    }

    private void drawPolygon (int xpos, int ypos, int width, int height, int wave, int[] points, RgbColor clr, int crop, int phase) {
        int[] roundPoly = new int[points.length];
        // Shifts the given outline points in place by the shape offset and the label origin into
        // ShapeLayer coordinates, then hands them to addCircle with wave in the width argument.
        for (int i = 0; i < points.length; i+= 2) {
            points[i] = points[i] + xpos + originX;
            points[i + 1] = points[i + 1] + ypos + originY;
        }
        shape.addCircle(points, wave, clr);
    }

    @Override
    public void setLocation (int x, int y) {
        // Aligns x against the label width and y against its height; buildLabel calls this after
        // sizing, so the final size is used.
        super.setPosition(textStyle.alignX(x, getWidth()), colorTheme.alignY(y, getHeight()));
    }

    private ShapeLayer shape;
    private int originX;
    private int originY;
    private String text;
    private TextMeasurer imageLoader;
    private RgbColor borderColor;
    private RgbColor fillColor;
    private int padding;
    private HorizontalAlign textStyle;
    private VerticalAlign colorTheme;
}
