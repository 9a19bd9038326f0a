/*
 * Wraps a built Path as an EmptyListener so polygon drawing can return it and reuse it later;
 * onTick does nothing.
 */
package com.rennonex.android.renderer.canvas;

import android.graphics.Path;

import com.rennonex.ui.widget.EmptyListener;

public class PathHolder extends EmptyListener
{
    private Path path;

    public PathHolder(Path path)
    {
        this.path = path;
    }

    @Override
    public void onTick()
    {
    }

    public Path getPath()
    {
        return path;
    }
}
