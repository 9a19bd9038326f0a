package com.rennonex.americanpoker.client.marilynspoker2;

import com.rennonex.americanpoker.client.ClientAmericanPokerApplet;
import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;

public class MarilynsPoker2Client extends ClientAmericanPokerApplet
{

	@Override
	protected AppletFactory createAppletFactory()
	{
		return new MarilynsPokerRoom();
	}

	@Override
	protected FeatureHost createFeatureHost()
	{
		return new MarilynsPokerTable();
	}
	
	@Override
	protected void buildTable()
	{
		super.buildTable();
		// Runs after super.buildTable so winLayer and overlayLayer exist. The cast assumes layout
		// is a MarilynsPokerTable.
		winLayer.setPosition(getDepositsField().getMargin(), 0);
        ((MarilynsPokerTable)layout).getOverlayTemplate().create(overlayLayer, getLocalizer());
	}

	@Override
	protected void showPayinDescriptionError()
	{
		super.showPayinDescriptionError();
		// The win panel is redrawn only onto a payout panel that is still attached.
		if(payoutPanel != null && payoutPanel.isAttached())
		{
			((MarilynsPokerTable)layout).getWinPanelTemplate().create(payoutPanel, getLocalizer());
		}
	}

	@Override
	protected void buildNetBetWonText()
	{
		super.buildNetBetWonText();
	}

}
