package com.rennonex.ui.widget;

public class AlphaGroupNode extends Group implements ValueListener {
	int alpha = 0xff;
	
	public AlphaGroupNode(Group parent, int x, int y, int width, int height) {
		super(parent, x, y, width, height);
	}
	
	public AlphaGroupNode(Group parent) {
		super(parent);
	}

	/**
	 * Forwards only to direct children that implement ValueListener, and only when the value
	 * changed.
	 */
	@Override
	public void onValue(int value) {
		if (this.alpha != value) {
			this.alpha = value;
			for (int i = 0; i < getChildCount(); i++) {
				GuiObject g = getChild(i);
				if (g instanceof ValueListener) {
					((ValueListener) g).onValue(value);
				}
			}
		}
	}
}
