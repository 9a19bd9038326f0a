/*
 * Group that passes an alpha value to every direct child implementing ValueListener, after
 * rescaling the 0..255 input into the min..max range set by setAlphaRange.
 */
package com.rennonex.ui.widget;

public class AlphaGroupNode extends Group implements ValueListener {
	int alpha = 0xff;
	int minAlpha = 0;
	int maxAlpha = 0xff;
	
	public AlphaGroupNode(Group parent, int x, int y, int width, int height) {
		super(parent, x, y, width, height);
	}
	
	public AlphaGroupNode(Group parent) {
		super(parent);
	}

	/**
	 * The alpha values 0 to 255 the children receive are mapped into min..max.
	 */
	public void setAlphaRange(int min, int max) {
		this.minAlpha = min;
		this.maxAlpha = max;
	}

	@Override
	public void onValue(int value) {
		// Only a changed value is forwarded. With min 64 and max 192, input 128 gives 64 +
		// 128*128/255 = 64 + 64 = 128 in integer math.
		if (this.alpha != value) {
			this.alpha = value;
			for (int i = 0; i < getChildCount(); i++) {
				GuiObject g = getChild(i);
				if (g instanceof ValueListener) {
					((ValueListener) g).onValue(minAlpha + value * (maxAlpha - minAlpha) / 0xff);
				}
			}
		}
	}
}
