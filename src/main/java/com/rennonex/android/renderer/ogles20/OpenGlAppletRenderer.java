/*
 * Drives a GLSurfaceView for the game. onSurfaceCreated builds the Ogles20Renderer helper,
 * onSurfaceChanged sets a viewport sized to the surface, and onDrawFrame renders one frame, then
 * saves a screenshot if one was requested. Each frame either lets the PanZoomController draw the
 * live scene or, while frozen, redraws a blurred, downscaled snapshot texture. freezeFrame and
 * unfreezeFrame change the snapshot state under GlStateManager's lock. The next live frame is read
 * back with glReadPixels, blurred with RenderScript where supported, and kept as the snapshot
 * until unfreezing. pause and resume gate drawing and are forwarded to the GLSurfaceView.
 */
package com.rennonex.android.renderer.ogles20;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.main.BaseGameActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.PanZoomController;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.canvas.PaintPool;
import com.rennonex.mynovo.R;
import com.rennonex.ui.widget.GUITopContainer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGlAppletRenderer extends Renderer implements GLSurfaceView.Renderer {
	/**
	 * ScriptIntrinsicBlur needs API level 17. Below that, snapshots are kept unblurred at a larger
	 * size.
	 */
	private static final boolean blurSupported = Build.VERSION.SDK_INT >= 17;
	
	private Ogles20Renderer glHelper;
	
	/**
	 * Set by freezeFrame and cleared by createSnapshot. While it is true, frames are still drawn
	 * live so that a real frame can be captured.
	 */
	private boolean capturePending;
	/**
	 * Blurred copy of a captured frame. It is non-null only between a capture and the next freeze
	 * or unfreeze.
	 */
	private GlTexture snapshot;
	private boolean resumed = true;
	private boolean firstFrame = true;
    private boolean screenshotRequested = false;
    private String screenshotDirectory = "glScreenshots";
    private String screenshotName = "current";
	/**
	 * When its size matches the view, readPixels blends it over the read-back pixels using its
	 * alpha.
	 */
	private Bitmap lastFrame = null;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
	
	/**
	 * The RenderScript objects exist only when blur is supported. createSnapshot checks
	 * blurSupported before it touches them.
	 */
	@SuppressLint("NewApi")
	public OpenGlAppletRenderer(Context context, View glSurfaceView) {
		super(context, glSurfaceView);
		GlLog.log("** GL : Applet Renderer Created");
        if (blurSupported) {
        	renderScript = RenderScript.create(getContext());
        	blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        }
	}
	
	/**
	 * Must run on the GL thread with the frame still in the framebuffer, which is why onDrawFrame
	 * calls it right after renderFrame. Failures are logged and swallowed.
	 */
	private void saveScreenshot(String directory, String name)
	{
		int w = getViewWidth(), h = getViewHeight();
		int data[] = readPixels();
		// Cleared after the read, so later reads are not blended with a stale mask.
		lastFrame = null; 
		
        Bitmap bmp = Bitmap.createBitmap(data, w, h, Bitmap.Config.ARGB_8888);
        
        String path = directory;
        // Adds a separator only when directory and name do not already supply one, e.g.
        // "glScreenshots" + "current" becomes "glScreenshots/current.png".
        if (path != "" && !path.endsWith("/") && !name.startsWith("/")) path += "/";
        path += name;
        if (!directory.endsWith(".png")) path += ".png";
        
        // Both paths are under external storage. The directory chain is created before the file
        // itself.
        File directoryFile = new File(Environment.getExternalStorageDirectory() + "/" + directory);
        File file = new File(Environment.getExternalStorageDirectory() + "/" + path);
        
		try {
			directoryFile.mkdirs();
			file.createNewFile();
			BufferedOutputStream stream = null;
			try {
				stream = new BufferedOutputStream(new FileOutputStream(file));
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
			} finally {
				if (stream != null) stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			GameLog.logVerbose("Saving screenshot to " + path + " failed: " + e.getMessage());
		}
	}
	
	/**
	 * Stretches the whole snapshot texture over the w by h viewport, which scales a downsampled
	 * snapshot back up to full screen.
	 */
	private void drawSnapshot(int w, int h) {
		Paint paint = PaintPool.obtain();
		paint.setColor(Color.WHITE);
		
		// draw a fullscreen rectangle
		glHelper.clipRect(0, 0, w, h, true);
		// The source region is the texture's full image size, so a 480x270 snapshot fills a
		// 1920x1080 view.
		glHelper.drawBitmapRegion(snapshot, 0, 0, w, h, 0, 0, snapshot.imageWidth, snapshot.imageHeight, null, paint);
		PaintPool.recycle();
	}
	
	/**
	 * The viewport covers the whole surface, and the projection is built from the same width and
	 * height.
	 */
	private void setOrthoProjection(int w, int h) {
		glHelper.setViewport(0, 0, w, h);
		glHelper.setFrustum(0, w, h, 0, 0, 1);
	}
	
	/**
	 * Order matters: draw under the lock, flush pending draws before any capture, then flush once
	 * more after the lock is released.
	 */
	private void renderFrame() {
		boolean proceedToDrawFrame = true;
		Context context = getContext();
		if(context instanceof BaseGameActivity){
			BaseGameActivity ctx = (BaseGameActivity)context;			
			// While screenshot mode is on, whole frames are skipped so the state change handler
			// can run.
			if(ctx.isScreenshotEnabled()){
				proceedToDrawFrame = false;
			}
			if(!proceedToDrawFrame){
				GameLog.logVerbose("Skipping rendering to allow state change handler to execute");
			}
		}
		if (resumed && proceedToDrawFrame) {
			// the global lock keeps frame rendering and snapshot state changes apart
			synchronized(GlStateManager.getLock()){
				glHelper.beginFrame();
				if (controllerRef != null && controllerRef.get() != null) {
					int w = getViewWidth(), h = getViewHeight();
					((PanZoomController)controllerRef.get()).setViewSize(w, h);
					// The controller is attached at most once, on the first frame where it is not
					// yet attached, and onControllerAttached follows right after.
					if (!((PanZoomController)controllerRef.get()).isAttached() && firstFrame) {
						((PanZoomController)controllerRef.get()).attach(this);
						firstFrame = false;
						onControllerAttached();
					}
					try {
						// The live scene is drawn while a capture is pending, or when there is no
						// snapshot. Otherwise the frozen snapshot is redrawn.
						if (capturePending || snapshot == null)
							((PanZoomController)controllerRef.get()).handleEvent(glHelper);
						else
							drawSnapshot(w, h);
					} catch (OutOfMemoryError e) {
						GameActivity.getInstance().exitOnMemoryError();
					}
					// The batch is flushed before createSnapshot so that glReadPixels sees every
					// queued draw of this frame.
					if (capturePending) {
						glHelper.flushBatch();
						createSnapshot();
					}
				}
			}
			// The batch is flushed outside the lock, on every frame that was allowed to draw.
			glHelper.flushBatch();
		}
	}

	/**
	 * Pauses the GUI globally, reads the current frame, halves its size until the longer side
	 * fits, blurs it if possible, and uploads it as the snapshot texture. unfreezeFrame undoes the
	 * pause.
	 */
	@SuppressLint("NewApi")
	private void createSnapshot() {
		GUITopContainer.setGlobalPaused(true);
		
		// Determine max snapshot dimensions
		int max = blurSupported ? 512 : 1024;
		// The limit is capped by the GL context's maximum texture size, so the upload cannot
		// exceed what the device accepts.
		max = Math.min(max, glHelper.renderState.getMaxTextureSize());
		
		// Read the current frame into a bitmap
		int[] pixels = readPixels();
		int w = getViewWidth(), h = getViewHeight();
		Bitmap frame = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		
		// Resample if oversized
		int r = Math.max(w, h);
		float f = 1;
		// Halving continues until the longer side fits. For 1920x1080 with max 512: 1920 becomes
		// 960, then 480, so f = 0.25 and the result is 480x270.
		while (r > max) {
			f /= 2;
			r >>= 1;
		}
		Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, (int)(w * f), (int)(h * f), true);
		// createScaledBitmap may return the same bitmap when no scaling is needed, so the source
		// is recycled only if a new bitmap was made.
		if (scaledFrame != frame) frame.recycle();
		frame = scaledFrame;
		
		// Blur the bitmap
		try {
			// The blur writes back into the frame with radius 5. If it runs out of memory, the
			// unblurred frame is used.
			if (blurSupported && frame.getConfig() == Bitmap.Config.ARGB_8888) {
				Allocation in = Allocation.createFromBitmap(renderScript, frame);
				Allocation out = Allocation.createFromBitmap(renderScript, frame);
				blurScript.setRadius(5);
				blurScript.setInput(in);
				blurScript.forEach(out);
				out.copyTo(frame);
				in.destroy();
				out.destroy();
			}
		} catch (OutOfMemoryError e) { /* Ignore */ }

		// create a GL texture from the bitmap
		snapshot = new GlTexture();
		// The bitmap can be recycled right after this synchronous upload, because the texture
		// holds its own copy.
		snapshot.uploadBitmap(frame);
		
		// Release the bitmap
		frame.recycle();
		
		// Clearing the flag here makes the following frames draw the snapshot instead of the live
		// scene.
		capturePending = false;
	}

	private void releaseSnapshot() {
		snapshot.recycle();
	}

	/**
	 * Returns the current framebuffer as ARGB ints in top-down row order, ready for
	 * Bitmap.createBitmap.
	 */
	private int[] readPixels() {
		int w = getViewWidth(), h = getViewHeight();
		int[] data;
		try {
			data = new int[w * h];
		} catch (OutOfMemoryError e) {
			// If the first allocation runs out of memory, it is retried once after a GC and a
			// short pause. A second failure propagates.
			System.gc();
			try { Thread.sleep(200); } catch (InterruptedException e1) { }
			data = new int[w * h];
		}
		IntBuffer ib = IntBuffer.wrap(data);
		// glReadPixels fills the array from the start of the buffer, so the position is reset to
		// 0.
		ib.position(0);
		GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

		int[] b = null;
		// Blending happens only when lastFrame exists and matches the view size exactly.
		boolean mask =lastFrame != null && lastFrame.getWidth() == w && lastFrame.getHeight() == h;
		if (mask) {
			b = new int[w * h];
			IntBuffer ibMask = IntBuffer.wrap(b);
			lastFrame.copyPixelsToBuffer(ibMask);
		}
		int[] pixels = new int[(data.length)];

		//swap red and blue color channels and flip vertical
		int offset1 = 0;
		for (int i = 0; i < h; i++) {
			// GL rows start at the bottom, so source row i goes to destination row h - i - 1.
			int offset2 = (h - i - 1) * w;
			for (int j = 0; j < w; j++) {
				int texturePixel = data[offset1++];
				// Swaps the lowest and third bytes and keeps alpha and the second byte, e.g.
				// 0x11223344 becomes 0x11443322.
				int pixel = (texturePixel & 0xFF00FF00)
						| ((texturePixel << 16) & 0xFF0000)
						| ((texturePixel >> 16) & 0xFF);
				
				if (mask) {
					int maskPixel = b[j + offset2];

					// alpha from lastFrame
					int alpha  = (maskPixel & 0xFF000000) >> 24;
					// The shift keeps the sign, so alpha values of 128 and above come out
					// negative. For example, 0xFF gives -1, and adding 256 restores 255.
					if (alpha < 0) { alpha  = 256 + alpha; }
					// Each channel is weighted by (1 - ra) for the pixel and ra for the lastFrame
					// value. ra = 1 takes lastFrame fully.
					float ra = alpha / 255f;
					
					float g1 = (pixel & 0x00FF0000) >> 16;
					float g2 = maskPixel & 0xFF;
					int gm = (int) (g1 * (1-ra) + g2 * ra);

					float r1 = pixel & 0xFF;
					float r2 = (maskPixel & 0x00FF0000) >> 16;
					int rm = (int) (r1 * (1-ra) + r2 * ra);
					
					float b1 = (pixel & 0xFF00) >> 8;										
					float b2 = (maskPixel & 0xFF00) >> 8;
					int bm = (int) (b1 * (1-ra) + b2 * ra);

					// Blended pixels are always made fully opaque.
					pixel = 0xff000000 | (rm & 0xFF) | ((gm << 16) & 0xFF0000) | ((bm << 8) & 0xFF00);
					pixels[j + offset2] = pixel;
				} else {
					pixels[j + offset2] = pixel;					
				}
			}
		}
		return pixels;
	}
	
	/* (non-Javadoc)
	 * @see com.rennonex.android.renderer.Renderer#setSize(int, int)
	 */
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		setOrthoProjection(width, height);
	}
	
	/* (non-Javadoc)
	 * @see com.rennonex.android.renderer.Renderer#invalidate(int, int, int, int)
	 */
	@Override
	public void invalidateRect(int left, int top, int right, int bottom) {
		// intentionally empty
	}

	/**
	 * Called from onSurfaceCreated, so the helper and materials are rebuilt for every new GL
	 * context.
	 */
	public void initialize(Context context, View glSurfaceView) {
		glHelper = new Ogles20Renderer(context, (GLSurfaceView)glSurfaceView);
		Material.loadTemplates(context, R.xml.gl_materials);
	}

	@Override
	public void resume() {
		super.resume();
		// renderFrame draws only while resumed is true.
		resumed  = true;
		if (viewRef != null && viewRef.get() != null)
			((GLSurfaceView)viewRef.get()).onResume();
	}

	@Override
	public void pause() {
		super.pause();
		resumed = false;
		if (viewRef != null && viewRef.get() != null)
			((GLSurfaceView)viewRef.get()).onPause();
	}

	/* (non-Javadoc)
	 * @see com.rennonex.android.renderer.Renderer#freezeFrame()
	 */
	@Override
	public void freezeFrame() {
		super.freezeFrame();
		// Takes the lock shared with renderFrame, so the capture starts on a whole frame.
		synchronized(GlStateManager.getLock()){
			capturePending = true; // Capture the next frame
			if (snapshot != null) releaseSnapshot();
			snapshot = null; // Don't display the capture while waiting for the snapshot
		}
	}

	/* (non-Javadoc)
	 * @see com.rennonex.android.renderer.Renderer#unfreezeFrame()
	 */
	@Override
	public void unfreezeFrame() {
		super.unfreezeFrame();
		synchronized(GlStateManager.getLock()){
			if (snapshot != null) {
				releaseSnapshot();
			}
			snapshot = null;
			// Undoes the global GUI pause that createSnapshot set.
			GUITopContainer.setGlobalPaused(false);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Renders the frame first, so a screenshot reads the pixels just drawn.
		renderFrame();
		if(screenshotRequested){
			screenshotRequested = false;
			saveScreenshot(screenshotDirectory, screenshotName);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		setSize(width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The context and view references supply the Context and GLSurfaceView that initialize
		// needs for the helper.
		initialize((Context)contextRef.get(), (View)viewRef.get());
		// The maximum texture size is queried again because the surface, and with it the GL context,
		// is new.
		glHelper.renderState.queryMaxTextureSize();
	}
	
}
