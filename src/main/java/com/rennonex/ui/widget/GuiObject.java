/*
 * Base of the widget tree: each object holds its position and size relative to a parent Group and
 * is registered in that parent's children vector, whose order moveToIndex and moveToFront change.
 * Changes to position, visibility or order call repaint, which sends the dirty area up through
 * invalidate, clipped to each object and scaled by each parent. Screen, absolute and pointer
 * coordinates are likewise built by walking up the parents. Detaching clears the parent link,
 * after which hasParent and isAlive return false and the setters' alive checks fail.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.util.Utils;
import java.util.Vector;

public class GuiObject {
	private Group parent;
	protected boolean hidden;
	protected int x, y, width, height;
	private int zOrder;

	GuiObject() {
		parent = null;
		hidden = false;
	}

	public GuiObject(Group parent, int x, int y, int width, int height) {
		// The parent must itself be attached; a new object is invalidated before it joins and is
		// appended last, the index moveToFront(true) uses.
		Log2.checkCondition(parent.hasParent(), "parent is not alive");
		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		hidden = false;
		
		this.parent = parent;
		this.zOrder = 0;
		
		repaint();
		parent.children.addElement(this);
	}

	public static int nextId() {
		return Utils.nextId();
	}
	
	public static void destroy(GuiObject object) {
		if (object != null && object.hasParent()) {
			object.remove();
		}
	}
	
	private static void swapElements(Vector v, int i1, int i2) {
		Object o1 = v.elementAt(i1);
		Object o2 = v.elementAt(i2);
		v.setElementAt(o1, i2);
		v.setElementAt(o2, i1);
	}
	
	public static boolean isAlive(GuiObject object) {
		return object != null && object.hasParent();
	}
	
	void onAttach() {
		// do nothing
	}
	
	public final void remove() {
		// A detached object still calls detach, which returns at once because it has no parent.
		if (parent == null) {
			detach(0, true);
		} else {
			detach(parent.children.indexOf(this), true);
		}
	}
	
	public final Group getParent() {
		return parent;
	}
	
	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}
	
	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getIndex() {
		return parent.children.indexOf(this);
	}
	
	public final boolean isHidden() {
		return hidden;
	}
	
	public final boolean isHiddenInTree() {
		// True if this object or any ancestor is hidden.
		return hidden ? true : parent == null ? false : parent.isHiddenInTree();
	}
	
	public boolean hasParent() {
		return parent != null;
	}
	
	public final int getZOrder() {
		return zOrder;
	}
	
	int getScreenX() {
		return parent.getScreenX() + x;
	}
	
	int getScreenY() {
		return parent.getScreenY() + y;
	}
	
	public void repaint() {
		invalidate(0, 0, width, height);
	}
	
	/**
	 * The pointer's x relative to this object: the parent's less this object's x, up to the top
	 * container, which gives the pointer itself.
	 */
	public int getPointerX() {
		int result = 0;
		
		if (parent==null)
			Log2.checkCondition(false, "This line should never be reached");
		else {
			result = parent.getPointerX() - x;				
		}
		
		return result;
	}

	
	public int getPointerY() {
		int result = 0;
		
		if (parent==null)
			Log2.checkCondition(false, "This line should never be reached");
		else {
			result = parent.getPointerY() - y;				
		}
		
		return result;
	}


	public int getLocalX() {
		return x;
	}

	public int getLocalY() {
		return y;
	}	
	
	public int getAbsoluteX() {
		return parent != null ? x + parent.getAbsoluteX() : x;
	}
	
	public int getAbsoluteY() {
		return parent != null ? y + parent.getAbsoluteY() : y;
	}	
	
	public int getTextWidth(TextMeasurer rd, String text) {
		return getTextWidth(rd, text, 1.0, 1.0);
	}

	protected int getTextWidth(TextMeasurer rd, String text, double scaleX, double scaleY) {
		// Measurement is delegated up to the root object, which measures with rd; the scale
		// arguments are only passed along.
		return parent == null ? rd.measureWidth(text) : parent.getTextWidth(rd, text, scaleX, scaleY);
	}
	
	public void setPosition(int x, int y) {
		Log2.checkCondition(hasParent() && parent.hasParent(), "object is not alive");
		
		// Repainting before and after the move invalidates both the old and the new area.
		if (this.x!=x || this.y!=y) {
			repaint();
			this.x=x;
			this.y=y;
			repaint();
		}
	}
	
	protected void detach(int index, boolean scheduleRepaint) {
		if (parent == null) return;
		if (scheduleRepaint) {
			repaint();
		}
		parent.children.removeElementAt(index);
		if (parent.getFocusChild() == this) {
			parent.setFocusChild((Group) null);
		}
		parent = null;
	}
	
	void paint(RenderTarget g, int absoluteX, int absoluteY, ColorTransformation t, GraphicsRenderer context) {
	}
	
	void invalidate(int x, int y, int width, int height) {
		if (hidden) {
			return;
		}
		Log2.checkCondition(parent != null, "GUIObject must not have been destroyed already");
		if (parent == null) return;
		
		// clip to be inside this object
		if (x + width > this.width) width = this.width - x;
		if (y + height > this.height) height = this.height - y;
		if (x < 0) {width += x; x = 0; }
		if (y < 0) {height += y; y = 0; }
		
		// After clipping, e.g. a width-100 object asked for x 90 and width 20 keeps only width 10;
		// an empty result stops here.
		if (width <= 0 || height <= 0) {
			return;
		}
		
		final int nx = this.x + x;
		final int ny = this.y + y;
		// Under a scaled parent the area is scaled, floored at the origin and grown by one pixel
		// in each size to cover rounding.
		if (parent.scaleX == 1 && parent.scaleY == 1) {
			parent.invalidate(nx, ny, width, height);
		} else {
			parent.invalidate((int) Math.floor(nx * parent.scaleX), (int) Math.floor(ny * parent.scaleY), (int) Math.ceil(width * parent.scaleX) + 1, (int) Math.ceil(height * parent.scaleY) + 1);
		}
	}
	
	public void moveToIndex(int toIndex) {
		Log2.checkCondition(hasParent() && parent.hasParent(), "object is not alive");
		
		Vector v2 = parent.children;
		int fromIndex = v2.indexOf(this);
		if (fromIndex != toIndex) {
			// Adjacent swaps shift the objects in between by one place, e.g. moving index 1 to 3
			// in A,B,C,D gives A,C,D,B.
			if (fromIndex < toIndex) {
				for (int n = fromIndex; n < toIndex; n++) {
					swapElements(v2, n, n + 1);
				}
			} else {
				for (int n = fromIndex; n > toIndex; n--) {
					swapElements(v2, n, n - 1);
				}
			}
			repaint();
		}
	}
	
	public final void setZOrder(int z) {
		zOrder = z;
	}

	public void setLocation(int x, int y) {
		setPosition(x, y);
	}
	
	public void setHidden(boolean value) {
		Log2.checkCondition(hasParent() && parent.hasParent(), "object is not alive");
		
		if (value != hidden) {
			// The first repaint counts only while visible and the second only once visible, so
			// hiding invalidates the area before it disappears and showing invalidates it after.
			repaint();
			hidden = value;
			repaint();
		}
	}

	/**
	 * Moves this object to front/back child order inside its parent.
	 */
	public final void moveToFront(boolean front) {
		moveToIndex(front ? parent.children.size() - 1 : 0);
	}
	
}
