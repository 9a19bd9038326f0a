/*
 * Callback interface that receives a new width and height when a dimension changes.
 */
package com.rennonex.android.shell.popup;

public interface DimensionListener
{
    public void onDimensionChanged(int width, int height);
}
