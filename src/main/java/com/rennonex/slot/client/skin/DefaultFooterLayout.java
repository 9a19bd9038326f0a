package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.layout.TableLayout;

/**
 * Footer layout that changes nothing: every placement stays as TableLayout computes it.
 * ConfigurableSkin adds it to every footer chain.
 */
public class DefaultFooterLayout extends TableLayout {

	public DefaultFooterLayout( int flags ) {
		super(flags);
	}
}
