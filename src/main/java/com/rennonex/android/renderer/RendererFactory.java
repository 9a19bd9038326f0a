/*
 * Builds a renderer and its view by inflating the rendererview ViewStub for the chosen RenderMode.
 * It also keeps one image provider per mode in a lazily created map: a TextureLoader for OpenGL ES
 * 2.0 and a CanvasImageFactory for canvas. createRenderer records the mode in currentMode first,
 * so getRenderer returns the provider for the mode last passed to createRenderer. create returns a
 * new drawer on each call and null for any other mode. A ViewStub can be inflated only once, so a
 * second createRenderer on the same layout finds no stub.
 */
package com.rennonex.android.renderer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.rennonex.android.main.GameActivity;
import com.rennonex.android.renderer.canvas.AppletView;
import com.rennonex.android.renderer.canvas.CanvasDrawer;
import com.rennonex.android.renderer.canvas.CanvasImageFactory;
import com.rennonex.android.renderer.canvas.GameCanvasView;
import com.rennonex.android.renderer.ogles20.MotionEventTrackingGLSurfaceView;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.renderer.ogles20.Ogles20Drawer;
import com.rennonex.android.renderer.ogles20.TextureLoader;
import com.rennonex.mynovo.R;
import com.rennonex.ui.widget.GraphicsRenderer;

import java.util.HashMap;

public class RendererFactory {
	private static RenderMode currentMode;

	@SuppressLint("NewApi")
	public static Renderer createRenderer(Activity activity, ViewGroup parent, RenderMode rtype) {
		Renderer renderer;
		// Set first, because getRenderer below depends on it and the OpenGL path casts its
		// result to TextureLoader.
		RendererFactory.currentMode=rtype;
		
		ViewStub stub = (ViewStub)activity.findViewById(R.id.rendererview);
		
		switch(rtype){

		case OPENGL_ES2_0:
			stub.setLayoutResource(R.layout.opengl_applet_view);
			
			MotionEventTrackingGLSurfaceView glView = (MotionEventTrackingGLSurfaceView) stub.inflate();
					
			int pixelFormat = activity.getWindowManager().getDefaultDisplay().getPixelFormat();
			
			// The custom chooser is installed only for these four display formats; for any other
			// format the GLSurfaceView default chooser is used.
			if(pixelFormat == PixelFormat.RGBA_8888 || pixelFormat == PixelFormat.RGB_888 || pixelFormat == PixelFormat.RGBX_8888 || pixelFormat == PixelFormat.RGB_565) {
				glView.setEGLConfigChooser(new DefaultConfigChooser());
			}
			
			// GLSurfaceView requires the client version and the config chooser to be set before
			// setRenderer starts its GL thread.
			glView.setEGLContextClientVersion(2); 
			glView.setDebugFlags(0);
			((TextureLoader) getRenderer()).setGlView(glView);
			OpenGlAppletRenderer r = new OpenGlAppletRenderer(activity, glView);			
			
			glView.setRenderer(r);
			
			// The same renderer drives drawing and supplies the view's touch listener.
			glView.setAppletRenderer(r);
			glView.setTouchListener(r.createTouchListener());
			
			renderer = r;
			
			break;
		case CANVAS:
			stub.setLayoutResource(R.layout.canvas_applet_view);
			
			AppletView view = (AppletView) stub.inflate();
			
			GameCanvasView gview = new GameCanvasView(activity, view);			
			
			view.setRenderer(gview);
			view.setTouchListener(gview.createTouchListener());
			
			// Layer types exist only from Honeycomb on, so the SDK check guards the setLayerType
			// calls.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && GameActivity.hasHoneycomb) {
				if(GameActivity.preIceCreamSandwich) {
					view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);					
				} else if(GameActivity.preIceCreamSandwich){
					view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				} else {
					view.setLayerType(View.LAYER_TYPE_NONE, null);
				}
			}
			renderer = gview;
			
			break;
		default:
			// Any mode other than OPENGL_ES2_0 and CANVAS ends here.
			throw new RuntimeException("renderer type not supported: " + rtype.toString());
		}

		return renderer;
	}
	
	/**
	 * Raw map from RenderMode to ImageRenderer, created on first lookup.
	 */
	private static HashMap renderers;
	
	public static ImageRenderer getRenderer(){
		return getOrCreateProvider(currentMode);
	}
	
	public static GraphicsRenderer create(RenderMode rmode) {
		GraphicsRenderer renderer;
		
		switch(rmode){
		case CANVAS:
			renderer = new CanvasDrawer();
			break;
		case OPENGL_ES2_0:
			renderer = new Ogles20Drawer();
			break;
		default:
			renderer = null;
			break;
		}
		
		return renderer;
	}
	
	private static ImageRenderer getOrCreateProvider(RenderMode rmode){
		if(renderers == null){
			renderers = new HashMap<RenderMode, ImageRenderer>();
		}
		
		ImageRenderer provider;
		
		if(renderers.containsKey(rmode)){
			provider =  (ImageRenderer) renderers.get(rmode);
		}else{
			switch(rmode){
			case CANVAS:
				provider = new CanvasImageFactory();
				break;
			case OPENGL_ES2_0:
			// OPENGL_ES2_0 shares the default branch, so every mode other than CANVAS is given a
			// TextureLoader.
			default:
				provider = new TextureLoader();
			}
			
			renderers.put(rmode, provider);
		}
		
		return provider;
	}
}
