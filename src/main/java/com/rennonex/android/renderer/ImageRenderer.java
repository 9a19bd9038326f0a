/*
 * Declares what a renderer provides: a named image rendered as a bitmap at a requested width and
 * height, a new atlas animation, and a resource loader for a URL and file name.
 */
package com.rennonex.android.renderer;

import com.rennonex.android.base.GameConfig;
import com.rennonex.android.base.gfx.animation.AtlasAnimation;
import com.rennonex.graphics.BitmapImage;
import com.rennonex.ui.widget.GraphicsRenderer;
import com.rennonex.ui.widget.ResourceProvider;
import com.rennonex.ui.widget.TaskScheduler;

import java.net.URL;

public interface ImageRenderer {
	public BitmapImage render(String imageName, int w, int h, boolean scale);
	public AtlasAnimation createAnimation();
	/**
	 * The loader gets the renderer and scheduler it works with; the last argument is typed
	 * GameConfig despite its name.
	 */
	public ResourceProvider createResourceLoader(URL url, String filename, GraphicsRenderer renderer, TaskScheduler scheduler, Object obj, GameConfig listener);
}
