/*
 * Turns touch drags and pinch zoom into a pan position for the game view, kept within the bounds
 * of the scaled content. Touch down, move and up feed a VelocityTracker. The fling velocity taken
 * at touch-up is added to the position on each update call and decays there, while update eases a
 * smoothed position toward the clamped target. When zoomed, a long drag switches to zoom-panning:
 * the drag is doubled into an offset, which is folded into the position at touch-up. The bounds
 * are read by casting this object to GuiApplet, so subclasses must be one.
 */
package com.rennonex.android.main;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.geom.MathUtil;
import com.rennonex.geom.Point2D;
import com.rennonex.graphics.ContextHolder;
import com.rennonex.graphics.IntPair;
import com.rennonex.graphics.RenderTarget;
import com.rennonex.ui.widget.GUITopContainer;
import com.rennonex.ui.widget.GuiApplet;

import java.net.URL;
import java.util.Vector;

public abstract class PanZoomController {
	private AppletSessionBase session;
	protected ContextHolder displayContext;
	private boolean attached = false;
	public Vector pendingRequests;
	protected Bundle args;
	protected ShellConfig.Item config;
	private Point2D pressPoint = new Point2D();
	private Point2D offset = new Point2D();
	private Point2D position = new Point2D();
	private Point2D velocity = new Point2D();
	private VelocityTracker velocityTracker;
	/** the size of the display view in pixel */
	private IntPair viewSize = new IntPair(0, 0);
	private boolean dragging;
	private boolean panLocked;
	private boolean zoomSnapped;
	private float cumulativeZoom = 1;
	private Point2D worldOffset = new Point2D();
	private float currentZoom = 1;
	private float maxZoom = 1;
	private float scale;

	private long lastEventTime = 0;
	private long frameDelta = 0;
	private Point2D smoothPosition = new Point2D();
	private boolean zoomActive;

	/**
	 * onTouchUp uses neither of its arguments. This call therefore only takes the fling velocity,
	 * renews the tracker and folds in any zoom offset, and it needs a tracker created by an
	 * earlier onTouchDown.
	 */
	private void resetView() {
		Point2D zero = Point2D.obtain();
		zero.set(-1, -1);
		onTouchUp(zero, null);
		Point2D.recycle();
	}

	// keeps the position inside the bounds of the scaled game area
	private void applyViewTransform(Point2D curr) {
		// The bounds work out as min = (viewSize - viewOrigin) / viewScale - contentSize * scale
		// and max = -viewOrigin / viewScale. For example, a view width of 800, viewX 0, view scale
		// 1, content width 1000 and scale 1 give minX -200 and maxX 0.
		GUITopContainer game = ((GUITopContainer) ((GuiApplet) this).getGame());

		int ox = game.getContentWidth();
		int oy = game.getContentHeight();

		double sx2 = game.getViewScaleX();
		double sy2 = game.getViewScaleY();

		IntPair r = getViewSize();

		// target position
		double minX = ((r.x - game.getViewX()) / sx2) - ox * scale;
		double minY = ((r.y - game.getViewY()) / sy2) - oy * scale;

		double maxX = ((0 - game.getViewX()) / sx2);
		double maxY = ((0 - game.getViewY()) / sy2);

		curr.clamp(minX, minY, maxX, maxY);
	}	

	/**
	 * Turns screen drag amounts into content units. For example, a drag of -50 with view scale 2
	 * and scale 1.25 becomes -50 / 2.5 = -20, which is then clamped.
	 */
	private void scaleToView(Point2D curr) {
		GUITopContainer game = ((GUITopContainer) ((GuiApplet) this).getGame());
		
		double sx2 = game.getViewScaleX();
		double sy2 = game.getViewScaleY();
	
		curr.multiply(1d / (sx2*scale), 1d / (sy2*scale));

		applyViewTransform(curr);
	}

	/**
	 * Returns true when a move should count as a plain pan and false once zoom-panning has
	 * started. Only zoomed states (currentZoom or maxZoom above 1) can switch.
	 */
	private boolean filterPanMove(Point2D np) {
		if (currentZoom > 1 || maxZoom > 1) {
			// Obtained from the Point2D pool and paired with the recycle call below.
			Point2D p = Point2D.obtain();
			p.setDifference(np, pressPoint);

			// For example, a press at (100,100) and a move to (160,160) is about 84.9 away, so
			// zoom-panning starts and the offset becomes (120,120). resetView runs before
			// zoomActive is set, so its onTouchUp does not fold in an offset that is still stale.
			if (p.length() > 75 && !zoomActive) {

				resetView();

				zoomActive = true;
			}

			if (zoomActive) {
				offset.setScaled(p, 2);
			}
			Point2D.recycle();
			GameLog.logVerbose(this.position.x + "/"  +this.position.y+"....."+ offset.x+"/"+offset.y);
			if (zoomActive) {
				return false;
			}
		}
		
		return true;

	}

	public ContextHolder getDisplayContext() {
		return displayContext;
	}

	public Context getContext() {
		return displayContext.getContext();
	}

	public IntPair getViewSize() {
		return viewSize;
	}

	public URL getBaseUrl() {
		return null;
	}

	public boolean isAttached() {
		return attached;
	}

	public void detachSession() {
		if (session != null) {
			session.onStart();
			session = null;
		}
	}

	public void releaseIfAttached() {
		if (attached) {
			detachSession();
		}
	}

	public void onActivated() {

	}

	public abstract void onFrame();

	public AppletSessionBase getSession() {
		return session;
	}

	public Object getLock() {
		return null;
	}

	public void configureSession() {
		getSession().onEvent("10");
		getSession().onNotice("10");
	}

	public boolean canHandleInput() {
		return true;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	public Point2D getWorldOffset() {
		return worldOffset;
	}

	/**
	 * Multiplies the current zoom into cumulativeZoom but never lets it fall below 1. For example,
	 * 1.2 times 0.5 gives 0.6, which becomes 1.
	 */
	public void resetGesture() {
		dragging = false;
		cumulativeZoom = Math.max(1, cumulativeZoom * currentZoom);
		currentZoom = 1;
		panLocked = false;
		

		resetView();
	}

	public boolean isBusy() {
		return panLocked || zoomActive;
	}

	protected void resetZoomState() {
		dragging = false;
		currentZoom = 1;
		maxZoom = 1;
		panLocked = false;
	}

	public void setScale(float s) {
		this.scale = s;
	}

	/**
	 * Locks panning, so onTouchMove returns false until the next touch-down. The position starts
	 * at the negated drag factors, converted to content units.
	 */
	public void beginDrag(float dragFactorX, float dragFactorY) {
		panLocked = true;
		dragging = true;
		zoomSnapped = false;

		velocity.set(0, 0);
		position.set(-dragFactorX, -dragFactorY);
		scaleToView(position);
	}

	/**
	 * The first zoom factor above 1.5 or at most 0.8 sets maxZoom, and then later factors are
	 * ignored until beginDrag clears the snap. For example, 1.6 followed by 0.7 leaves maxZoom at
	 * scale; values in between change nothing.
	 */
	public void onZoomChanged(float zoomFactor, float fxSlot, float fySlot) {
		if (!zoomSnapped) {
			if (zoomFactor > 1.5) {
				maxZoom = scale;
				zoomSnapped = true;
			} else if (zoomFactor <= .8) {
				maxZoom = 1;
				zoomSnapped = true;
			}
		}
		
		currentZoom = zoomFactor;
	}

	public void createDisplayContext(Context context) {
		displayContext = new ContextHolder(context);
	}

	public void setArgs(Bundle extras) {
		this.args = extras;
	}

	/**
	 * pendingRequests stays null until attach runs.
	 */
	public void attach(Renderer renderer) {
		if (session != null) {
			session.onAttach(this);
		}
		attached = true;
		pendingRequests = new Vector();
	}

	public void setConfig(ShellConfig.Item item) {
		this.config = item;
	}

	public void setViewSize(int x, int y) {
		viewSize.x = x;
		viewSize.y = y;
	}

	public void onStatus(String raw) {
	}

	/**
	 * The instanceof test also rejects a null name, so missing args, a null name or an absent key
	 * all give null.
	 */
	public String getArg(String argName) {
		if (args == null || !(argName instanceof String) || !args.containsKey(argName)) {
			return null;
		} else {
			return args.getString(argName);
		}
	}

	public abstract void handleEvent(RenderTarget renderTarget);

	public void onTouchDown(Point2D stageCoordinate, MotionEvent event) {
		panLocked = false;
		pressPoint.set(stageCoordinate);

		// A tracker is taken on the first touch-down and reused after; move and up events rely on it existing.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.clear();
		velocityTracker.addMovement(event);

		velocity.set(0, 0);
	}

	public boolean onTouchMove(Point2D stageCoordinate, MotionEvent event) {
		velocity.set(0, 0);
		velocityTracker.addMovement(event);

		return panLocked?false:filterPanMove(stageCoordinate);
	}

	public boolean onTouchUp(Point2D stageCoordinate, MotionEvent event) {

		// Velocity is measured per frameDelta milliseconds, capped at 100. With a 16 ms frame that
		// is pixels per frame, which is the amount update adds on each call.
		velocityTracker.computeCurrentVelocity((int) Math.min(100, frameDelta));

		velocity.set(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());

		// A gesture ended early (resetView) goes on with moves and a real touch-up: it gets a
		// fresh tracker, as the recycled one is back in the pool.
		velocityTracker.recycle();
		velocityTracker = VelocityTracker.obtain();

		// True only when the gesture was a plain pan, that is, neither locked by a drag nor
		// zoom-panning.
		boolean result = !panLocked && !zoomActive;
		
		// zoomActive is copied before it is cleared, so the offset is folded into the position
		// exactly once.
		boolean za = zoomActive;
		zoomActive = false;
		
		if(za){
			
			position.add(offset);
			offset.set(0, 0);
			applyViewTransform(position);
		}
		
		return result;
	}

	/**
	 * Called once per frame; frameDelta feeds the velocity units used at touch-up. The fling
	 * decays by 0.99 per call and stops once its squared length drops below 10, a speed of about
	 * 3.16.
	 */
	public void update(Point2D p) {
		long timeNow = System.currentTimeMillis();
		frameDelta = timeNow - lastEventTime;
		lastEventTime = timeNow;

		if (velocity != null) {
			position.add(velocity);
			velocity.scale(.99);

			if (velocity.lengthSquared() < 10) {
				velocity.set(0, 0);
			}
		}

		if (position != null) {
			p.set(position);
		}

		if (offset != null) {
			p.add(offset);
		}

		// The target is position + offset + worldOffset.
		p.add(worldOffset);

		// While zoom-panning, the smoothed position jumps to the unclamped target instead of
		// easing toward it.
		if (zoomActive) {
			smoothPosition.set(p);
		}

		applyViewTransform(p);

		// ease towards the clamped target position
		if (p.x != smoothPosition.x) {
			// With a lerp weight of 0.8, a smoothed x of 0 and a target of 100 moves to about 80.
			// The fling on that axis is dropped while it eases.
			smoothPosition.x = MathUtil.lerp(smoothPosition.x, p.x, .8);
			velocity.x = 0;
		}

		if (p.y != smoothPosition.y) {
			smoothPosition.y = MathUtil.lerp(smoothPosition.y, p.y, .8);
			velocity.y = 0;
		}

		p.set(smoothPosition);
	}

	public void setSession(AppletSessionBase session) {
		this.session = session;
	}

}
