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
	protected void buildTable()
	{
		super.buildTable();
		// Runs after super.buildTable so winLayer and overlayLayer exist. The cast assumes layout
		// is a MarilynsPokerTable.
		winLayer.setPosition(getDepositsField().getMargin(), 0);
        ((MarilynsPokerTable)layout).getOverlayTemplate().create(overlayLayer, getOverlay());
	}

	@Override
	protected void showPayinDescriptionError()
	{
		super.showPayinDescriptionError();
		// The win panel is redrawn only onto a payout panel that is still attached.
		if(payoutPanel != null && payoutPanel.isAttached())
		{
			((MarilynsPokerTable)layout).getWinPanelTemplate().create(payoutPanel, getOverlay());
		}
	}

	@Override
	protected void buildNetBetWonText()
	{
		super.buildNetBetWonText();
	}

}
