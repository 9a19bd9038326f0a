/*
 * Shared input handling for the bet-changing state. Spin and autoplay requests leave for a
 * spinning state. Bet-per-line and line changes update the controller and re-queue the change-bet
 * GUI state without leaving. Changes are accepted only when betting is allowed and the pay
 * settings either have no matches or have all of them matched.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.GuiStateChangeBet;

abstract class ClientStateChangeBetBase extends ClientState
{
	public ClientStateChangeBetBase(SlotController controller)
	{
		super(controller);
	}
	
	/**
	 * A reel count of exactly 5 picks FreeGamesSpinningState.STATE_ID2; any other count, for
	 * example 3, picks SpinningState.STATE_ID.
	 */
	protected void chooseNext()
	{
		if (getGameData().getReelCount() == 5)
		{
			dispatchSignal(FreeGamesSpinningState.STATE_ID2);
		}
		else
		{
			dispatchSignal(SpinningState.STATE_ID);
		}
	}
	
	@Override
	protected void onEvent(SlotEvent event)
	{
		if (event.getType() == SlotEvent.SPIN)
		{
			// Spin and autoplay both need canBet and a balance that is not too low. Autoplay also
			// turns autoplay on and ticks it before leaving.
			if (getGameData().getHost().canBet() && getGameData().isBalanceTooLow() == false)
			{
				// enter spinning
				chooseNext();
			}
		}
		else if (event.getType() == SlotEvent.AUTOPLAY)
		{
			if (getGameData().getHost().canBet() && getGameData().isBalanceTooLow() == false)
			{
				getClient().setAutoplay(true);
				getClient().tickAutoplay();
				// enter spinning
				chooseNext();
			}
		}
		else if (event.getType() == SlotEvent.BET_PER_LINE)
		{
			if (getGameData().getHost().canBet())
			{
				// Changes are refused while matches exist but are not all matched, that is, when
				// hasMatches is true and isAllMatched is false.
				if (getGameData().getPaySettings().hasMatches() == false || getGameData().getPaySettings().isAllMatched())
				{
					// A value equal to the current reel width counts as no change, and the GUI is
					// not re-queued.
					if (((SlotIntEvent)event).getValue() != getGameData().getReelWidth())
					{
						getClient().setBetPerLine(((SlotIntEvent)event).getValue());
						queueSignal(GuiStateChangeBet.stateId);
					}
				}
			}
		}
		else if (event.getType() == SlotEvent.LINES)
		{
			if (getGameData().getHost().canBet())
			{
				if (getGameData().getPaySettings().hasMatches() == false || getGameData().getPaySettings().isAllMatched())
				{
					if (((SlotIntEvent)event).getValue() != getGameData().getReelHeight())
					{
						getClient().setLines(((SlotIntEvent)event).getValue());
						queueSignal(GuiStateChangeBet.stateId);
					}
				}
			}
		}
		else if (event.getType() == SlotEvent.SHOW_PAYOUT)
		{
			// Payout and game select only send a message; unlike the before-spin state, no flag is
			// cleared here.
			Message message = new Message(SlotEvent.MESSAGE, "PAYOUT", "OK", true);
			getClient().getEventBus().send(message);
		}
		else if (event.getType() == SlotEvent.SHOW_GAME_SELECT)
		{
			Message message = new Message(SlotEvent.MESSAGE, "GAME_SELECT", "", true);
			getClient().getEventBus().send(message);
		}
	}
	
	@Override
	public String toString()
	{
		return "ClientStateChangeBet (" + getStateId() + ")";
	}
}
