package com.rennonex.android.base.view.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Transformation;

import com.rennonex.android.shell.ItemImageView;

/**
 * Cover flow: the selected item stands in front, the others turn away from the middle, shrink
 * and darken with their distance from it.
 */
public class CoverFlow extends CoverFlowAdapterView {

    private final Camera camera = new Camera();

    private final SparseIntArray tints = new SparseIntArray();

    /**
     * 0: the items turn about their vertical axis; any other value: they only shrink and darken.
     */
    private int rotationType;

    /**
     * Distance, in items, at which an item has shrunk to half its size.
     */
    private float scaleFactor = 1f;

    /**
     * Angle of the items next to the selected one.
     */
    private int centerAngle;

    /**
     * Angle of the items further away.
     */
    private int maxRotationAngle;

    /**
     * Distance, in items, at which an item has darkened to black; 0 keeps full brightness.
     */
    private int darkenFactor;

    /**
     * Brightness added to the selected item, 0-255.
     */
    private int lightenFactor;

    public CoverFlow(Context context) {
        this(context, null);
    }

    /**
     * Used when a layout holds the cover flow.
     */
    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
        setUnselectedAlpha(1f);
    }

    public void setRotationType(int rotationType) {
        this.rotationType = rotationType;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setCenterAngle(int centerAngle) {
        this.centerAngle = centerAngle;
    }

    public void setMaxRotationAngle(int maxRotationAngle) {
        this.maxRotationAngle = maxRotationAngle;
    }

    public void setDarkenFactor(int darkenFactor) {
        this.darkenFactor = darkenFactor;
    }

    public void setLightenFactor(int lightenFactor) {
        this.lightenFactor = lightenFactor;
    }

    public void setSelectedPosition(int position, boolean animate) {
        if (getAdapter() != null && position >= getAdapter().getCount()) {
            position = getAdapter().getCount() - 1;
        }
        setSelection(Math.max(position, 0), animate);
    }

    /**
     * Drops the items and their transformations.
     */
    public void release() {
        removeAllViewsInLayout();
        tints.clear();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        int height = child.getHeight();
        if (width == 0) {
            return false;
        }
        float center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
        // signed distance from the middle, in items
        float offset = (child.getLeft() + width / 2f - center) / width;
        float distance = Math.abs(offset);

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();

        if (rotationType == 0) {
            float angle = distance <= 1 ? distance * centerAngle
                    : Math.min(maxRotationAngle, centerAngle + (distance - 1) * (maxRotationAngle - centerAngle));
            camera.save();
            camera.rotateY(offset < 0 ? angle : -angle);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-width / 2f, -height / 2f);
            matrix.postTranslate(width / 2f, height / 2f);
        }
        float scale = scaleFactor > 0 ? 1f / (1f + distance / scaleFactor) : 1f;
        matrix.postScale(scale, scale, width / 2f, height / 2f);

        if (child instanceof ItemImageView) {
            float level = 255f;
            if (darkenFactor > 0) {
                level = 255f * Math.max(0f, 1f - distance / darkenFactor);
            }
            level = Math.min(255f, level + lightenFactor * Math.max(0f, 1f - distance));
            int position = getPositionForView(child);
            int tint = Color.argb(255, (int) level, (int) level, (int) level);
            // the filter is only rebuilt when the tint changes
            if (tints.get(position, 0) != tint) {
                tints.put(position, tint);
                ((ItemImageView) child).setTint(tint, position);
            }
        }
        return true;
    }
}
