package com.rennonex.android.renderer;

import com.rennonex.android.base.LoadListener;
import com.rennonex.android.base.gfx.animation.AtlasAnimation;
import com.rennonex.graphics.BitmapImage;
import com.rennonex.ui.widget.GraphicsRenderer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.core.widget.WidgetResourceProvider;

import java.net.URL;

/**
 * RendererFactory keeps one provider per render mode: TextureLoader for OpenGL ES 2.0 and
 * CanvasImageFactory for canvas.
 */
public interface ResourceProvider {
	public BitmapImage getImage(String imageName, int w, int h, boolean scale);
	public AtlasAnimation getAnimation();
	public WidgetResourceProvider createProvider(URL url, String filename, GraphicsRenderer renderer, TaskScheduler scheduler, Object obj, LoadListener listener);
}
