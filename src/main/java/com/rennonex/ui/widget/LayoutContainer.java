/*
 * Stacks its children along one axis, horizontal or vertical, and aligns each one across the other
 * axis. layout must be called after the setters, which only store values. onChildChanged runs
 * layout again and passes the change to an enclosing LayoutContainer when resizeToFit is on and
 * the size changed. An optional focus child that is a PositionListener is resized to take the
 * space the other children leave.
 */
package com.rennonex.ui.widget;

import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;

public class LayoutContainer extends Group {
	private boolean resizeToFit;

	private boolean horizontal;

	private HorizontalAlign hAlign;
	private VerticalAlign vAlign;
	
	private int offsetX;
	private int paddingRight;
	
	private int offsetY;
	private int paddingBottom;

	/**
	 * -1 means no child is stretched.
	 */
	private int focusIndex = -1;

	public LayoutContainer(Group parent, int x, int y, int width, int height) {
		super(parent, x, y, width, height);
	}
	
	/**
	 * Once the layout is set up, invoke this to position the existing child components
	 * within the current width and height.
	 */
	public void layout() {
		int offset = horizontal ? this.offsetX : this.offsetY;
		// The focus child is used only when the index is in range, the child is attached and it
		// can be resized; otherwise the alignment branches below pick the start offset.
		if (focusIndex >= 0 && focusIndex < getChildCount() && getChild(focusIndex).hasParent()
				&& getChild(focusIndex) instanceof PositionListener) {
			PositionListener l = (PositionListener) getChild(focusIndex);
			if (horizontal) {
				int left = 0;
				for (int n = 0; n < getChildCount(); n++) {
					if (focusIndex != n) {
						left += getChild(n).getWidth();
					}
				}
				// E.g. width 300, other children 200 wide, and offsetX and paddingRight of 10 give
				// the focus child 80.
				int focusWidth = getWidth() - left - offsetX - paddingRight;
				if (focusWidth <= 0) {
					// no room!
					l.onPosition(0, getChild(focusIndex).height);
					// With no room the focus child gets size 0 and the others are centered.
					offset = (getWidth() - left) / 2; // best effort
				} else {
					l.onPosition(focusWidth, getChild(focusIndex).height);
				}				
			} else {
				int top = 0;
				for (int n = 0; n < getChildCount(); n++) {
					if (focusIndex != n) {
						top += getChild(n).getHeight();
					}
				}
				int focusHeight = getHeight() - top - offsetY - paddingBottom;
				if (focusHeight <= 0) {
					// no room!
					l.onPosition(getChild(focusIndex).width, 0);
					offset = (getHeight() - top) / 2; // best effort
				} else {
					l.onPosition(getChild(focusIndex).width, focusHeight);
				}				
			}
		} else 	if (horizontal && (hAlign == HorizontalAlign.RIGHT || hAlign == HorizontalAlign.CENTER)) {
			int w = 0;
			for (int i = 0; i < getChildCount(); i++) {
				w += getChild(i).getWidth();
			}
			// RIGHT ends the row paddingRight before the edge; CENTER splits the spare width
			// evenly, e.g. width 200 with children totalling 120 starts at 40.
			offset = hAlign == HorizontalAlign.RIGHT ? getWidth() - paddingRight - w : (getWidth() - w) / 2;
		} else if (!horizontal && (vAlign == VerticalAlign.BOTTOM || vAlign == VerticalAlign.CENTER)) {
			int w = 0;
			for (int i = 0; i < getChildCount(); i++) {
				w += getChild(i).getHeight();
			}
			offset = vAlign == VerticalAlign.BOTTOM ? getHeight() - paddingBottom - w : (getHeight() - w) / 2;
		}
		for (int i = 0; i < getChildCount(); i++) {
			GuiObject child = getChild(i);
			if (horizontal) {
				// Without a vertical alignment the child keeps its current y.
				int y = child.getY();
				if (vAlign == VerticalAlign.TOP) {
					y = this.offsetY;
				} else if (vAlign == VerticalAlign.BOTTOM) {
					y = getHeight() - child.getHeight() - paddingBottom;
				} else if (vAlign == VerticalAlign.CENTER) {
					y = (getHeight() - child.getHeight()) / 2;
				}				
				child.setPosition(offset, y);
				offset += child.getWidth();
			} else {
				int x = child.getX();
				if (hAlign == HorizontalAlign.LEFT) {
					x = this.offsetX;
				} else if (hAlign == HorizontalAlign.RIGHT) {
					x = getWidth() - child.getWidth() - paddingRight;
				} else if (hAlign == HorizontalAlign.CENTER) {
					x = (getWidth() - child.getWidth()) / 2;
				}
				child.setPosition(x, offset);
				offset += child.getHeight();
			}
			if (resizeToFit) {
				alignToOrigin();
				onPosition(getWidth() + paddingRight, getHeight() + paddingBottom);
			}
		}
	}

	public final void setFocusIndex(int focusIndex) {
		this.focusIndex = focusIndex;
	}

	public final void setHAlign(HorizontalAlign hAlign) {
		if (this.hAlign != hAlign) {
			this.hAlign = hAlign;
		}
	}

	public final void setVAlign(VerticalAlign vAlign) {
		if (this.vAlign != vAlign) {
			this.vAlign = vAlign;
		}
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public void onChildChanged(GuiObject child) {
		int w = getWidth();
		int h = getHeight();
		layout();
		// Only a size change is passed on, so nested containers relayout upward only as far as
		// sizes keep changing.
		if (resizeToFit && (w != getWidth() || h != getHeight())) {
			Group p = getParent();
			if (p instanceof LayoutContainer) {
				((LayoutContainer)p).onChildChanged(this);
			}
		}
	}
}
