/*
 * Supplies the canvas renderer's image objects: bitmaps loaded from resources, plain atlas
 * animations, and resource loaders built from the given arguments.
 */
package com.rennonex.android.renderer.canvas;

import com.rennonex.android.base.BitmapLoader;
import com.rennonex.android.base.GameConfig;
import com.rennonex.android.base.gfx.animation.AtlasAnimation;
import com.rennonex.android.renderer.ImageRenderer;
import com.rennonex.graphics.BitmapImage;
import com.rennonex.ui.widget.GraphicsRenderer;
import com.rennonex.ui.widget.ResourceLoader;
import com.rennonex.ui.widget.ResourceProvider;
import com.rennonex.ui.widget.TaskScheduler;

import java.net.URL;

public class CanvasImageFactory implements ImageRenderer {
	
	@Override
	public AtlasAnimation createAnimation() {
		return new AtlasAnimation();
	}


	@Override
	public BitmapImage render(String resourceName, int desiredWidth, int desiredHeight, boolean forceResize) {
		// Only when both dimensions are given, neither being -1, is the bitmap loaded through
		// loadSampled with that size; otherwise loadScaled loads it at scale 1.
		if (desiredWidth != -1 && desiredHeight != -1) 
			return new BitmapImage(BitmapLoader.loadSampled(resourceName, desiredWidth, desiredHeight));
		else 
			return new BitmapImage(BitmapLoader.loadScaled(resourceName, 1f));
	}

	@Override
	public ResourceProvider createResourceLoader(URL url, String themeName, GraphicsRenderer imageFactory, TaskScheduler taskScheduler, Object reference, GameConfig listener) {
		return new ResourceLoader(url, themeName, imageFactory, taskScheduler, reference, listener);
	}

}
