package com.rennonex.slot.client.gamepanel;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.TexturedQuad;
import com.rennonex.ui.widget.WrappedText;
import com.rennonex.util.MathUtil;

/**
 * Convenience class to render symbol as a small
 * image (with optional border) and a text label
 * (symbol name).
 *
 */
public final class SymbolCell extends Group {
    /**
     * Basic constructor: renders label with loadable
     * image font
     *
     */
    public SymbolCell (final Group parent,
                final int x,
                final int y,
                final int width,
                final int height,
                final char symbol,
                final boolean win,
                final TextMeasurer imageLoader,
                final boolean assembly) {
        // Without assembly mode there are three nested quads: white, black inset 1, then red for a
        // win or white inset 2. Sizes below 4 give negative inner sizes.
        super(parent, x, y, width, height);
        // border
        if (!assembly) {
            new TexturedQuad(this, RgbColor.WHITE);
            new TexturedQuad(this, 1, 1, width - 2, height - 2, RgbColor.BLACK);
            new TexturedQuad(this, 2, 2, width - 4, height - 4, (win ? RgbColor.RED : RgbColor.WHITE));
        }

        // symbol label
        if (imageLoader != null) {
            // The label is drawn only when a font is given; it is centered at half width and half
            // height.
            final WrappedText label = new WrappedText(this, width / 2, height / 2, 5, MathUtil.symbolName(symbol)
                    , imageLoader, RgbColor.BLACK, 2, RgbColor.WHITE);
            if (assembly) {
                label.onValue(100);
            }
        }
    }
 }
