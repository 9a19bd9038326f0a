/*
 * Reuses ScaledPanelLayout with base 825 and its own size hooks; its clamp limit, 1290 + 379*2, is
 * 2048, the same as the parent's.
 */
package com.rennonex.slot.client.skin;

public class WidePanelLayout extends ScaledPanelLayout {

	public WidePanelLayout( double ratio, int flags ) {
		this(ratio, 825, flags);
	}

	protected WidePanelLayout( double ratio, int base, int flags ) {
		super(ratio, base, flags);
	}

	@Override
	protected int baseWidth() {
		return 379;
	}

	@Override
	protected int fullWidth() {
		return 1290;
	}

	@Override
	protected int ratioHeight() {
		return 137;
	}

	@Override
	protected int minWidth() {
		return 1000;
	}
}
