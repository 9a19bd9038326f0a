/*
 * Places the table at the given width plus OFFSET; OFFSET is a mutable static shared by every
 * instance.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;

public class TopOffsetLayout extends TableLayout {

	public static int	OFFSET	= 30;

	public TopOffsetLayout( int flags ) {
		super(flags);
	}

	@Override
	public int computeX( int w, AppletFactory factory ) {
		return OFFSET + w;
	}
}
