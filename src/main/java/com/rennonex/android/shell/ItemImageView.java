/*
 * Image view for a shop item that recolors its image with a color filter: grayscale when not
 * available, then each channel scaled by the tint color's components. Setting the tint or the
 * availability rebuilds the filter at once.
 */
package com.rennonex.android.shell;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ItemImageView extends ImageView {

    /**
     * Until setTint is called this is 0, so every scale factor, alpha included, is 0.
     */
    private int tintColor;

    private boolean available;

    private int position;

    public ItemImageView(Context context) {
        super(context);
    }

    public void applyColorFilter() {

        ColorMatrix m = new ColorMatrix();
        if (!available) {
            // Saturation is set first and the tint applied after through postConcat, so the tint
            // colors the grayed image.
            m.setSaturation(0);
        }

        // Components become 0..1 factors; e.g. tint 0x80FF8000 gives r 1, g about 0.5, b 0 and a
        // about 0.5.
        float r = ((((tintColor & 0x00ff0000) >> 16)) / 255f);
        float g = ((((tintColor & 0x0000ff00) >> 8)) / 255f);
        float b = (((tintColor & 0x000000ff)) / 255f);
        // Masked with 0xff because >> 24 keeps the sign bit of an alpha of 0x80 or above.
        float a = (((tintColor & 0xff000000) >> 24) & 0xff) / 255f;

        ColorMatrix tintMatrix = new ColorMatrix();
        tintMatrix.setScale(r, g, b, a);
        m.postConcat(tintMatrix);

        ColorMatrixColorFilter cmf = new ColorMatrixColorFilter(m);
        setColorFilter(cmf);
    }

    public void setTint(int color, int position) {
        tintColor = color;
        this.position = position;
        applyColorFilter();
    }

    public void setAvailable(boolean available) {
        this.available = available;
        applyColorFilter();
    }
}
