/*
 * Runs each frame's game drawing from BaseCanvasRenderer's debug-overlay hook. After the base
 * overlay and an fps update, it hands the canvas, wrapped in a CanvasGraphics, to the
 * PanZoomController. The controller receives the current view size every frame and is attached
 * when found detached.
 */
package com.rennonex.android.renderer.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.view.View;

import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.PanZoomController;
import com.rennonex.graphics.Rectangle;

public class GameCanvasView extends BaseCanvasRenderer {
	
	private CanvasGraphics graphics = new CanvasGraphics();
	private boolean running = true;
	Rectangle clipArea = new Rectangle();
	
	public GameCanvasView(Context context, View view) {
		super(context, view);
	}	

	
	@Override
	public void drawDebugOverlay(Canvas canvas, boolean downmapped) {
		
		super.drawDebugOverlay (canvas, downmapped);
		updateFps();
		
		if (running && controllerRef!=null && controllerRef.get()!=null) {
			int width = getViewWidth();
			int height = getViewHeight();
			((PanZoomController) controllerRef.get()).setViewSize(width, height);
			if (!((PanZoomController) controllerRef.get()).isAttached()) {
				((PanZoomController) controllerRef.get()).attach(this);
				onControllerAttached();
			}
			
			graphics.setCanvas(canvas);
			long currentTime = System.currentTimeMillis();
			long dif = currentTime - lastFrameTime;
			// keep at least 20 ms between two frames
			if (dif > 0 && dif < 20) {
				// If the last frame began 12 ms ago the thread sleeps 8 ms; a gap of zero or less,
				// or of 20 ms or more, means no sleep.
				long sleep = 20 - dif;
				if (sleep > 0)
					try {
						Thread.sleep(sleep);
					} catch (InterruptedException e) {
					}
			}
			lastFrameTime = currentTime;
			try {
				// On Honeycomb and later the clip is reset to the whole view with REPLACE before
				// the controller draws.
				if (GameActivity.hasHoneycomb)
					canvas.clipRect(0, 0, getViewWidth(), getViewHeight(), Region.Op.REPLACE);
				((PanZoomController) controllerRef.get()).handleEvent(graphics);
			} catch (OutOfMemoryError error) {
				GameActivity.getInstance().exitOnMemoryError();
			}
		}
	}


}
