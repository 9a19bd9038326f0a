/*
 * Root of the widget tree that fits a logical game area onto the physical screen and paints it.
 * computeLayout and updateLayout derive the scaled view rectangle from the screen size, source
 * size, margins and horizontal zoom. render turns that rectangle into static screen scale and
 * offset values and applies them to the render target. It then loads the images needed this frame,
 * paints the tree and unloads images left over from the previous frame. Touch handlers map raw
 * positions back into logical coordinates and report them to a LayoutListener under the shared
 * lock, while invalidate gathers dirty areas.
 */
package com.rennonex.ui.widget;

import android.os.Build;

import com.rennonex.android.base.gfx.PooledMatrix;
import com.rennonex.android.base.gfx.RectF;
import com.rennonex.android.main.GameActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class GUITopContainer extends Group implements PointMapper {

	GuiApplet host;

	GraphicsRenderer renderer;
	FrameClock owner;
	/**
	 * Full logical size, set by setLayoutParams; the -1 from the constructor makes computeLayout
	 * fill the screen until then.
	 */
	int sourceWidth;
	public int sourceHeight;
	int marginLeft;
	int marginTop;
	int contentHeight;
	int contentWidth;
	/**
	 * Horizontal stretch factor; computeLayout applies it to widths only.
	 */
	double zoom;
	int screenWidth;
	int screenHeight;
	/**
	 * Where the scaled source area lands on the screen, in screen pixels; x and y can be negative
	 * when margins are cropped.
	 */
	int viewX;
	int viewY;
	int viewWidth;
	int viewHeight;

	com.rennonex.graphics.IntBox drawQueue;
	com.rennonex.graphics.IntBox idleQueue;
	boolean ready;
	boolean active;
	boolean suspended;
	int lastX;
	int lastY;
	boolean touchDown;
	boolean usesCurrentState = true;

	com.rennonex.graphics.Region dirtyRegion;
	com.rennonex.graphics.RenderTarget renderTarget;
	LayoutListener layoutListener;
	Vector panels;
	/**
	 * Three dirty rectangles that invalidate unions into and render rotates.
	 */
	com.rennonex.graphics.Rectangle[] layers;
	com.rennonex.graphics.Rectangle scratchRect;
	Marker transformHelper;

	//temporaere variablen zwecks minimierung der objekte
	//dadurch nicht thread-safe
	com.rennonex.graphics.Rectangle scaledRect = new com.rennonex.graphics.Rectangle();
	com.rennonex.graphics.Rectangle visibleRect = new com.rennonex.graphics.Rectangle();
	com.rennonex.graphics.Rectangle baseRect = new com.rennonex.graphics.Rectangle();
	com.rennonex.graphics.Rectangle tempRect = new com.rennonex.graphics.Rectangle();
	private Runnable onResize;
	private int frameIndex;

	/**
	 * Screen transform computed in render and read by mapPoint and invalidate: a logical x appears
	 * at x*screenScaleX + screenOffsetX.
	 */
	public static float screenScaleX;
	public static float screenScaleY;
	public static float screenOffsetX;
	public static float screenOffsetY;

	private com.rennonex.geom.Point2D lastTouch = new com.rennonex.geom.Point2D();
	private com.rennonex.geom.Point2D prevTouch = new com.rennonex.geom.Point2D();
	private long prevTouchTime = 0L;

	/**
	 * Latest raw touch position, replaced by each touch handler before it takes the lock.
	 */
	public static com.rennonex.geom.Point2D touchPoint;

	@Override
	public final boolean hasParent() {
		// The root counts as attached only while active, from initialize until deactivate.
		return this.active;
	}

	/**
	 * Global switch checked by render; false skips every frame.
	 */
	private static boolean enabled;

	public static void setGlobalPaused(boolean paused) {
		enabled = !paused;
	}

	/**
	 * Writes the logical size into sizes and returns the view rectangle. The scale is the largest
	 * at which the content, widened by zoom, fits the screen. Margins shift the source so the
	 * content starts at the view origin, and spare space is split in the ratio of the margin to
	 * the whole unused source border. Example: screen 1000x600, source 1000x800, content 800x600
	 * at margin 100,100, zoom 1. That gives scale 1, fw 200, rx 100/200 = 0.5, ox -100 + 100 = 0,
	 * oy -100, so the result is (0,-100,1000,800).
	 */
	private com.rennonex.graphics.Rectangle computeLayout(int[] sizes){
		com.rennonex.graphics.Rectangle re=null;
		if (this.sourceWidth <= 0 || this.sourceHeight <= 0) {
			sizes[0] = this.screenWidth;
			sizes[1] = this.screenHeight;
			re = new com.rennonex.graphics.Rectangle(0, 0,this.screenWidth, this.screenHeight);
		} else {
			double sx = this.screenWidth;
			double sy = this.screenHeight;
			double scale = Math.min(sx / (this.contentWidth * this.zoom), sy / this.contentHeight);
			double scaleW = this.zoom * scale;
			double scw = this.sourceWidth * scaleW;
			double sch = this.sourceHeight * scale;
			double ew = this.contentWidth * scaleW;
			double eh = this.contentHeight * scale;
			double ox = -(scaleW * this.marginLeft);
			double oy = -(scale * this.marginTop);
			double fw = sx - ew;
			double fh = sy - eh;
			if (fw > 0.0D)
				if (this.contentWidth < this.sourceWidth) {
					double rx = 1.0D * this.marginLeft/(this.sourceWidth - this.contentWidth);
					ox += fw * rx;
				} else {
					ox += fw * 0.5D;
				}
			if (fh > 0.0D)
				if (this.contentHeight < this.sourceHeight) {
					double ry = 1.0D * this.marginTop/(this.sourceHeight - this.contentHeight);
					oy += fh * ry;
				} else {
					oy += fh * 0.5D;
				}
			sizes[0] = this.sourceWidth;
			sizes[1] = this.sourceHeight;
			re = new com.rennonex.graphics.Rectangle((int) ox, (int) oy, (int) scw, (int) sch);
		}
		return re;
		
	}
	
	private void updateLayout() {
		int[] sizes=new int[2];
		com.rennonex.graphics.Rectangle rect=computeLayout(sizes);
		int width=sizes[0];
		int height=sizes[1];
		// test, ob render target vorhanden
		if (width != this.width
				|| height!=this.height
				|| viewWidth!=rect.width
				|| viewHeight!=rect.height
				|| viewX!=rect.x
				|| viewY!=rect.y
				|| this.renderTarget==null) {
			//darstellung ganz neu berechnen
			//definition der masse des spiels
			this.width = width;
			this.height = height;
			//position und skalierung des bildes
			viewX=rect.x;
			viewY=rect.y;
			//scallierte masse
			viewWidth=rect.width;
			viewHeight=rect.height;
			//skalierung auf den graphics renderer anwenden
			double w=getViewScaleX();
			double h=getViewScaleY();
			// The renderer gets the larger of the two view scales; a 1500x800 view over a 1000x800
			// area gives 1.5.
			this.renderer.setScale((float)Math.max(w, h));
			
			if (this.active) {
				prepareLayer();
				// After a layout change each panel is shown and hidden again, then the tree is
				// attached and fully repainted, but only while active.
				for (int i = 0; this.panels != null
						&& i < this.panels.size(); i++) {
					TextPanel p = (TextPanel) this.panels
							.elementAt(i);
					p.onShow();
					p.onHide();
				}
				
				onAttach();
				repaint();
			}
		} 
	}

	final Object lock;

	private void prepareLayer() {
	}

	private Activatable stateSource;
	private LinkedList deferredOps;
	private LinkedList pendingOps;
	

	/**
	 * Runs before painting. deferredOps takes last frame's image list and pendingOps is refilled
	 * by collectImages. Each of those images is waited for if not loaded and is removed from
	 * deferredOps, which ends up holding only images used last frame but not this one.
	 */
	private void flushPending() {
		this.deferredOps.clear();
		this.deferredOps.addAll(this.pendingOps);
		this.pendingOps.clear();
		collectImages(this.pendingOps);
		ResourceLoader loader = (ResourceLoader)this.host.getRenderer();
		Iterator it=this.pendingOps.iterator();
		while(it.hasNext()){
			ImageAsset a=(ImageAsset)it.next();
			if(!a.isLoaded()){
				loader.waitForImage(a);
			}
			this.deferredOps.remove(a);
		}
	}

	/**
	 * Runs after painting and unloads the leftovers from flushPending that are still loaded.
	 */
	private void processDeferredOps() {
		Iterator it=this.deferredOps.iterator();
		while(it.hasNext()){
			ImageAsset a=(ImageAsset)it.next();
			if(a.isLoaded())
				a.unload();
		}
	}
	
	GUITopContainer(GuiApplet host, int width, int height, Object lock, GraphicsRenderer g, FrameClock clock) {
		this.x=0;
		this.y=0;
		this.width = width;
		this.height = height;
		this.renderer = g;
		this.owner=clock;
		// -1 keeps computeLayout on the full screen until setLayoutParams supplies real sizes.
		this.sourceHeight = (this.sourceWidth = -1);
		this.zoom = 1.0D;
		this.screenWidth = width;
		this.screenHeight = height;
		this.viewWidth = width;
		this.viewHeight = height;
		// The statics are reset here, so a newly built root starts with an identity screen
		// transform and rendering enabled.
		screenScaleY = (screenScaleX = 1.0F);
		enabled = true;

		this.host = host;
		this.lock = lock;
		this.layoutListener = null;
		this.panels = new Vector();
		this.layers = new com.rennonex.graphics.Rectangle[3];
		for (int i = 0; i < 3; i++) {
			this.layers[i] = new com.rennonex.graphics.Rectangle();
		}

		this.scratchRect = new com.rennonex.graphics.Rectangle();
		this.transformHelper = new Marker();
		touchPoint = new com.rennonex.geom.Point2D();
		this.host.setScale(1.5F);
		this.stateSource=null;
		this.deferredOps = new LinkedList();
		this.pendingOps = new LinkedList();
	}

	@Override
	public double getScaleX() {
		return 1.0D;
	}

	@Override
	public double getScaleY() {
		return 1.0D;
	}

	@Override
	int getScreenX() {
		return 0;
	}

	@Override
	int getScreenY() {
		return 0;
	}

	@Override
	public int getPointerX() {
		// With usesCurrentState the pointer comes from the state source's down position, or -1
		// when there is no source or no pointer state; otherwise it is the last mapped touch.
		return this.usesCurrentState ? (this.stateSource == null ? -1 : (this.stateSource.getPointerState()==null?-1:this.stateSource.getPointerState().downPosition.x))
				: this.lastX;
	}

	@Override
	public int getPointerY() {
		return this.usesCurrentState ? (this.stateSource == null ? -1 : (this.stateSource.getPointerState()==null?-1:this.stateSource.getPointerState().downPosition.y))
				: this.lastY;
	}

	@Override
	public int getTextWidth(com.rennonex.graphics.TextMeasurer font, String text) {
		return this.width == this.viewWidth && this.height == this.viewHeight
				|| this.renderTarget == null ? font.measureWidth(text)
				: font.measureWidth(text);
	}

	/**
	 * active must be true before updateLayout, which re-shows panels, attaches and repaints only
	 * while active.
	 */
	void initialize() {
		this.drawQueue = new com.rennonex.graphics.IntBox(12);
		this.idleQueue = new com.rennonex.graphics.IntBox(0);
		this.ready = false;
		this.active = true;
		this.suspended = false;
		updateLayout();
	}

	void setZoom(double d) {
		this.zoom = d;
		updateLayout();
	}


	
	@Override
	public void setPosition(int x, int y) {
		// The root always sits at the origin, so moving it is rejected.
		throw new RuntimeException("not supported in GUITopContainer");
	}

	void setLayoutParams(int largeWidth, int largeHeight, int marginLeft,
			int marginTop, int clipWidth, int clipHeight) {
		this.sourceWidth = largeWidth;
		this.sourceHeight = largeHeight;
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.contentWidth = clipWidth;
		this.contentHeight = clipHeight;
		updateLayout();
	}

	@Override
	protected void detach(int index, boolean scheduleRepaint) {
		// The root removes all its children and drops the resize callback without calling the
		// superclass.
		clearChildren();
		this.onResize = null;
	}
	void render(com.rennonex.graphics.RenderTarget target, com.rennonex.graphics.IntPair dimensions) {
		if (!enabled)
			return;
		if (dimensions.x < 1)
			dimensions.x = 1;
		if (dimensions.y < 1)
			dimensions.y = 1;
		if (dimensions.x != this.screenWidth || dimensions.y != this.screenHeight)
			setScreenSize(dimensions.x, dimensions.y);
		target.setDirtyRect(com.rennonex.graphics.Rectangle.obtain(0, 0, this.width, this.height), true);
		com.rennonex.graphics.Rectangle.recycle();
		GameActivity.getInstance().getResources().getConfiguration();
		int mode = this.host.getDefaultMode();
		// Mode 0 takes the view rectangle directly. Mode 1 composes the host zoom and render
		// offset with the view transform, then reads scale and offset back by mapping the unit
		// square. Example: zoom 2, offset (10,0), view scale 1.5 at x 50 maps 0 to (0*2 + 10)*1.5
		// + 50 = 65, with width 2*1.5 = 3. Any other mode keeps the previous values.
		switch (mode) {
			case 0:
				screenScaleX = ((float) getViewScaleX());
				screenScaleY = ((float) getViewScaleY());
				screenOffsetX = this.viewX;
				screenOffsetY = this.viewY;
				break;
			case 1:
				PooledMatrix xform = PooledMatrix.obtain();
				float scale = this.host.getMaxZoom();
				com.rennonex.geom.Point2D anchor = this.host.getWorldOffset();
				com.rennonex.geom.Point2D renderOffset = com.rennonex.geom.Point2D.obtain();
				this.host.update(renderOffset);
		
				// At zoom 1 the host's world offset and the render offset are both zeroed, so only
				// the view transform remains.
				if (scale == 1.0F) {
					anchor.set(0.0D, 0.0D);
					renderOffset.set(0.0D, 0.0D);
				}
		
				xform.reset();
				xform.postScale(scale, scale);
				xform.postTranslate((float) renderOffset.x, (float) renderOffset.y);
				xform.postScale((float) getViewScaleX(), (float) getViewScaleY());
				xform.postTranslate(this.viewX, this.viewY);
		
				RectF bounds = RectF.obtain();
				bounds.set(0.0F, 0.0F, 1.0F, 1.0F);
				xform.mapRect(bounds);
		
				screenScaleX = bounds.width();
				screenScaleY = bounds.height();
				screenOffsetX = bounds.left;
				screenOffsetY = bounds.top;
		
				com.rennonex.geom.Point2D.recycle();
				RectF.recycle();
				PooledMatrix.recycle();
				break;
			default:
				break;
		}
		// Non-default static values on GuiApplet override whatever the mode computed.
		if (GuiApplet.offsetX != 0.0D)
			screenOffsetX = ((float) GuiApplet.offsetX);
		if (GuiApplet.offsetY != 0.0D)
			screenOffsetY = ((float) GuiApplet.offsetY);
		if (GuiApplet.scaleX != 1.0D)
			screenScaleX = ((float) GuiApplet.scaleX);
		if (GuiApplet.scaleY != 1.0D)
			screenScaleY = ((float) GuiApplet.scaleY);
		// The instance scale and offset hold the screen transform only while the target is set up;
		// they go back to identity before the tree is painted.
		this.scaleX = screenScaleX;
		this.scaleY = screenScaleY;
		this.offsetX = screenOffsetX;
		this.offsetY = screenOffsetY;
		if (GameActivity.hasHoneycomb && Build.VERSION.SDK_INT >= 11)
			target.setViewport(0, 0, dimensions.x, dimensions.y, true);
		target.translate(screenOffsetX, screenOffsetY);
		target.scale(screenScaleX, screenScaleY);
		this.scaleX = (this.scaleY = 1.0D);
		this.offsetX = (this.offsetY = 0.0D);
		// The oldest dirty rectangle is handed over, then moved to the last slot and emptied. An
		// area invalidated once is therefore included in three consecutive frames.
		if(target.supportsDirtyRects()){
			target.setDirtyRect(this.layers[0],true);
		}
		// die dirty-bereiche der letzten frames rotieren
		com.rennonex.graphics.Rectangle old=this.layers[0];
		for(int i=0;i<2;i++)this.layers[i] = this.layers[(i + 1)];
		this.layers[2] = old;
		this.layers[2].setEmpty();
		this.depth=0;
		// Loading must come before paint and unloading after it, so no image painted this frame is
		// unloaded.
		flushPending();
		paint(target,0,0,null,this.renderer);
		processDeferredOps();
	}

	public void setStateSource(Activatable a) {
		this.stateSource=a;
	}

	void onEvent(CursorType cursor) {
	}
	void setLayoutListener(LayoutListener listener) {
		this.layoutListener=listener;
	}
	/**
	 * Acts only when a layout listener is set. It records the clock's elapsed time and reports a
	 * move from the previous position to the new one with the pressed flag false, then reports the
	 * press.
	 */
	public void touchBegin(com.rennonex.geom.Point2D pos) {
		touchPoint = pos;
		synchronized (this.lock) {
			if(this.layoutListener!=null) {
				this.owner.measure();
				this.touchDown = true;
				this.frameIndex = this.owner.elapsedMillis;
				com.rennonex.graphics.Point2 lastBegin = new com.rennonex.graphics.Point2(
						this.lastX, this.lastY);
				updateTouchPosition(pos);
				this.layoutListener.onPointerMoved(lastBegin, new com.rennonex.graphics.Point2(
						this.lastX, this.lastY),false);
				this.layoutListener.onPointerState(new com.rennonex.graphics.Point2(this.lastX,
						this.lastY), this.touchDown);
			}
		}
	}
	
	void setResizeListener(Runnable r) {
		this.onResize = r;
	}

	public boolean isVisibleRect(com.rennonex.graphics.Rectangle rect) {
			return false;
	}

	@Override
	public com.rennonex.graphics.Point2 mapPoint(double x, double y) {
			// Inverse of the screen transform, truncated toward zero: offset 20 and scale 2 turn x
			// 120 into 50.
			return new com.rennonex.graphics.Point2((int)((x-screenOffsetX)/screenScaleX),(int)((y-screenOffsetY)/screenScaleY));
	}

	void deactivate() {
		this.active = false;
		this.dirtyRegion = null;
		this.renderTarget = null;
		// notifyAll requires the caller to hold lock's monitor, otherwise it throws
		// IllegalMonitorStateException.
		this.lock.notifyAll();
	}

	void setScreenSize(int x, int y) {
		// Only a real change triggers a new layout, followed by the resize callback.
		if (this.screenWidth != x || this.screenHeight != y) {
			this.screenWidth = x;
			this.screenHeight = y;
			updateLayout();
			if (this.onResize != null){
				this.onResize.run();
			}
		}
	}

	@Override
	void invalidate(int x, int y, int w, int h) {
		// Clips to the logical bounds, so x -10 with w 30 becomes x 0 with w 20; an empty result
		// is dropped.
		if (x + w > this.width)
			w = this.width - x;
		if (y + h > this.height)
			h = this.height - y;
		if (x < 0) {
			w -= 0 - x;
			x = 0;
		}
		if (y < 0) {
			h -= 0 - y;
			y = 0;
		}
		if (w > 0 && h > 0) {
			com.rennonex.graphics.Rectangle r = com.rennonex.graphics.Rectangle.obtain(x, y, w, h);
			for (int i = 0; i < 3; i++)
				if (this.layers[i].isEmpty()) {
					this.layers[i].copyFrom(r);
				} else {
					this.layers[i].union(r);
				}
			com.rennonex.graphics.Rectangle.recycle();
			// Converts to screen pixels and pads the right and bottom edges by 2 and 1. With scale
			// 1.5 and offset 20, x 10 and w 20 give left 35 and right 35 + 30 + 2 = 67.
			int rx = (int) (x * screenScaleX);
			int ry = (int) (y * screenScaleY);
			int rw = (int) (w * screenScaleX);
			int rh = (int) (h * screenScaleY);
			int ox = (int) (rx + screenOffsetX);
			int oy = (int) (ry + screenOffsetY);
			this.host.surface.invalidateRect(ox, oy, ox + rw + 2,oy + rh + 1);
		}
	}

	/**
	 * Reports the release at the mapped position first, then a move to (-1,-1). Unlike in
	 * touchBegin, measure runs even without a listener.
	 */
	public void touchEnd(com.rennonex.geom.Point2D pos) {
		touchPoint = pos;
		synchronized (this.lock) {
			this.owner.measure();
			if (this.layoutListener != null) {
				this.touchDown = false;
				updateTouchPosition(pos);
				this.layoutListener.onPointerState(new com.rennonex.graphics.Point2(
						this.lastX, this.lastY), this.touchDown);
				com.rennonex.graphics.Point2 lastEnd = new com.rennonex.graphics.Point2(
						-1, -1);
				this.layoutListener.onPointerMoved(new com.rennonex.graphics.Point2(this.lastX,
						this.lastY), lastEnd,false);
			}
		}
	}

	com.rennonex.graphics.Rectangle getVisibleRect() {
		this.baseRect.set(0, 0, this.viewWidth, this.viewHeight);
		this.scaledRect.set(-this.viewX, -this.viewY, this.screenWidth, this.screenHeight);
		// Clips the screen, taken relative to the view, to the view and scales the result to
		// logical units. A view at (-100,-100) sized 1000x800 on an 800x600 screen with width 1000
		// yields (100,100,800,600). The returned rectangle is reused by the next call.
		this.scaledRect.intersectInto(this.baseRect, this.scaledRect);
		double scx = (double) this.width / this.viewWidth;
		double scy = (double) this.height / this.viewHeight;
		this.visibleRect.set((int) (this.scaledRect.x * scx),
				(int) (this.scaledRect.y * scy),
				(int) (this.scaledRect.width * scx),
				(int) (this.scaledRect.height * scy));

		return this.visibleRect;
	}

	/**
	 * A move without an earlier press marks the pointer pressed and reports that at the old
	 * position before reporting the move.
	 */
	public void touchMove(com.rennonex.geom.Point2D pos) {
		touchPoint = pos;
		synchronized (this.lock) {
			this.owner.measure();
			if (this.layoutListener != null) {
				com.rennonex.graphics.Point2 lastBegin = new com.rennonex.graphics.Point2(
						this.lastX, this.lastY);
				if (!this.touchDown) {
					this.touchDown = true;
					this.layoutListener.onPointerState(lastBegin, this.touchDown);
				}
				updateTouchPosition(pos);
				this.layoutListener.onPointerMoved(lastBegin, new com.rennonex.graphics.Point2(
						this.lastX, this.lastY), this.touchDown);
			}
		}
	}

	/**
	 * Screen pixels per logical unit horizontally; a view width of 1500 over a width of 1000 gives
	 * 1.5.
	 */
	public double getViewScaleX() {
		return this.viewWidth * 1.0D / this.width;
	}

	public void updateTouchPosition(com.rennonex.geom.Point2D pos) {
		com.rennonex.graphics.Point2 p = mapPoint(pos.x, pos.y);
		this.lastX =p.x;
		this.lastY =p.y;
	}

	public double getViewScaleY() {
		return this.viewHeight * 1.0D / this.height;
	}

	public int getContentWidth() {
		return this.contentWidth;
	}

	public int getContentHeight() {
		return this.contentHeight;
	}

	private long lastTouchTime = -1L;

	public int getViewX() {
		return this.viewX;
	}

	public int getViewY() {
		return this.viewY;
	}

	public boolean isReady() {
		// Ready only while active and while the pointer is pressed, read from the state source or
		// from the touch flag depending on usesCurrentState.
		if (this.usesCurrentState) {
			if (this.stateSource==null||this.stateSource.getPointerState()==null||!hasParent() || !this.stateSource.getPointerState().pressed)
				return false;
		} else if (!hasParent() || !this.touchDown) {
			return false;
		}
		return true;
	}

	@Override
	public void setHidden(boolean state) {
		throw new RuntimeException("not supported in GUITopContainer");
	}

	public byte[] getSnapshot() {
		return null;
	}

}
