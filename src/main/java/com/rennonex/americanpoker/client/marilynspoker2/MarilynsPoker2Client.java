/*
 * Desktop client that plugs its own room factory and table layout into the base poker applet, then
 * adds the deal button to the overlay while loading and the hold-none style to a gamble panel once
 * one is shown.
 */
package com.rennonex.americanpoker.client.marilynspoker2;

import com.rennonex.americanpoker.client.ClientAmericanPokerApplet;
import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;

public class MarilynsPoker2Client extends ClientAmericanPokerApplet
{

	@Override
	protected AppletFactory createFactory()
	{
		return new MarilynsPokerRoom();
	}

	@Override
	protected FeatureHost createControls()
	{
		return new MarilynsPokerTable();
	}
	
	@Override
	protected void createLoadingGui()
	{
		super.createLoadingGui();
		// Runs after super.createLoadingGui so gameLayer and overlayLayer exist. The cast assumes layout
		// is a MarilynsPokerTable.
		gameLayer.setPosition(getCasinoFactory().getLeftMargin(), 0);
        ((MarilynsPokerTable)layout).dealButtonStyle().toComponent(overlayLayer, getOverlay());
	}

	@Override
	protected void showGamble()
	{
		super.showGamble();
		// The style is added only when super.showGamble left a gamble panel attached to a parent.
		if(gamblePanel != null && gamblePanel.hasParent())
		{
			((MarilynsPokerTable)layout).holdNoneStyle().toComponent(gamblePanel, getOverlay());
		}
	}

	@Override
	protected void addGamblePanelBackground()
	{
		super.addGamblePanelBackground();
	}

}
