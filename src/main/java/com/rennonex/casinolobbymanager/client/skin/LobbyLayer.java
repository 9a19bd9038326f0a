/*
 * A container descriptor whose layout is a CasinoPanel built with the given parent and bounds.
 * create2 constructs one, since the constructor is protected.
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.casinolobbymanager.client.CasinoPanel;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.widget.Group;

public class LobbyLayer extends ContainerDescriptor
{
	protected LobbyLayer()
	{
		super();
	}

	public static LobbyLayer create2()
	{
		return new LobbyLayer();
	}

	@Override
	protected Group createLayout(Group parent, int x, int y, int w, int h)
	{
		return new CasinoPanel(parent, x, y, w, h);
	}
}
