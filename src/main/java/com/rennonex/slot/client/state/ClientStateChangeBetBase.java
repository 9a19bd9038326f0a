package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.BetPerLineEvent;
import com.rennonex.slot.client.event.Event;
import com.rennonex.slot.client.event.LinesEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.GuiStateChangeBet;

abstract class ClientStateChangeBetBase extends ClientState
{
	public ClientStateChangeBetBase(SlotController controller)
	{
		super(controller);
	}
	
	/**
	 * A reel count of exactly 5 sends the spin through the free games spinning state. Any other
	 * count uses the normal spinning state.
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
	protected void onEvent(Event event)
	{
		if (event.getType() == Event.SPIN)
		{
			// A spin starts only when the host is ready and canAfford() reports false. Otherwise
			// the event is dropped without any message.
			if (getGameData().getHost().isReady() && getGameData().canAfford() == false)
			{
				// enter spinning
				chooseNext();
			}
		}
		else if (event.getType() == Event.AUTOPLAY)
		{
			if (getGameData().getHost().isReady() && getGameData().canAfford() == false)
			{
				getClient().setAutoplay(true);
				getClient().tickAutoplay();
				// enter spinning
				chooseNext();
			}
		}
		else if (event.getType() == Event.BET_PER_LINE)
		{
			if (getGameData().getHost().isReady())
			{
				// Bet changes are accepted only with no matches or with all of them matched.
				// During an unfinished free games series they are ignored.
				if (getGameData().getPaySettings().hasMatches() == false || getGameData().getPaySettings().isAllMatched())
				{
					// An unchanged value is ignored, so the GUI is re-signalled only on a real
					// change.
					if (((BetPerLineEvent)event).getBetPerLine() != getGameData().getReelHeight())
					{
						getClient().setBetPerLine(((BetPerLineEvent)event).getBetPerLine());
						queueSignal(GuiStateChangeBet.stateId);
					}
				}
			}
		}
		else if (event.getType() == Event.LINES)
		{
			if (getGameData().getHost().isReady())
			{
				if (getGameData().getPaySettings().hasMatches() == false || getGameData().getPaySettings().isAllMatched())
				{
					if (((LinesEvent)event).getLines() != getGameData().getReelWidth())
					{
						getClient().setLines(((LinesEvent)event).getLines());
						queueSignal(GuiStateChangeBet.stateId);
					}
				}
			}
		}
		else if (event.getType() == Event.SHOW_PAYOUT)
		{
			Message message = new Message(Event.MESSAGE, "PAYOUT", "OK", true);
			getClient().getEventBus().post(message);
		}
		else if (event.getType() == Event.SHOW_GAME_SELECT)
		{
			Message message = new Message(Event.MESSAGE, "GAME_SELECT", "", true);
			getClient().getEventBus().post(message);
		}
	}
	
	@Override
	public String toString()
	{
		return "ClientStateChangeBet (" + getStateId() + ")";
	}
}
