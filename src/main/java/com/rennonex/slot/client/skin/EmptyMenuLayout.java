/*
 * Replaces the menu panel with a bare LobbyLayer.create2() result and discards the incoming
 * descriptor and feature host; every other table transform is inherited unchanged.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.LobbyLayer;
import com.rennonex.casinolobbymanager.client.skin.TableTransform;
import com.rennonex.ui.descriptor.ContainerDescriptor;

public class EmptyMenuLayout extends TableTransform {

	public EmptyMenuLayout( int flags ) {
		super(flags);
	}

	@Override
	public ContainerDescriptor transformMenuPanel( ContainerDescriptor descriptor, FeatureHost feature ) {
		return LobbyLayer.create2();
	}
}
