/*
 * Derives a panel position and width once from a ratio and clamps the width. Any width beyond
 * fullWidth() is reported as equal left and right padding through the compute methods. Subclasses
 * tune the result only through the four size hooks, and those hooks already run while this
 * constructor executes.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;

public class ScaledPanelLayout extends TableLayout {

	private int	panelX, panelWidth, sidePadding;

	public ScaledPanelLayout( double ratio, int flags ) {
		this(ratio, 840, flags);
	}

	protected ScaledPanelLayout( double ratio, int base, int flags ) {
		super(flags);
		// With ratio 0.5 and base 840, panelX is 1680 and panelWidth is (840*1000)/167 = 5029,
		// above the 2048 limit. It clamps to 2048, panelX becomes 840 + 342 = 1182 and sidePadding
		// becomes 334, which makes left and right 0.
		panelX = (int) ((double) base / (1.0 - ratio));
		panelWidth = ((int) ((double) panelX * ratio) * minWidth()) / ratioHeight();
		// clamp the panel to the widest supported layout
		if ( panelWidth > fullWidth() + baseWidth() * 2 ) {
			panelWidth = fullWidth() + baseWidth() * 2;
			panelX = base + (panelWidth * ratioHeight()) / minWidth();
		}
		sidePadding = 0;
		if ( panelWidth > fullWidth() ) {
			sidePadding = (panelWidth - fullWidth()) / 2;
		}
	}

	@Override
	public int computeX( int w, AppletFactory factory ) {
		return panelX;
	}

	@Override
	public int computeLeft( int w, AppletFactory factory ) {
		return baseWidth() - sidePadding;
	}

	@Override
	public int computeRight( int w, AppletFactory factory ) {
		return baseWidth() - sidePadding;
	}

	@Override
	public int computeWidth( int w, AppletFactory factory ) {
		return fullWidth() + sidePadding * 2;
	}

	protected int baseWidth() {
		return 184 + 150;
	}

	protected int fullWidth() {
		return 1230 + 150;
	}

	protected int ratioHeight() {
		return 167;
	}

	protected int minWidth() {
		return 1000;
	}
}
