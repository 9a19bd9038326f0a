/*
 * Base for states that end a round. A subclass stores the event to pass on with setEvent and then
 * calls advance, which picks the next state from the pay settings and the payout meter. The order
 * of checks matches ClientStateCheckingForOpenRound, except that both non-bonus fallbacks go back
 * to ClientStateCheckingForOpenRound.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.ReelCounters;
import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;

public abstract class ClientStatePostRound extends ClientState
{
	public ClientStatePostRound(SlotController controller)
	{
		super(controller);
	}
	
	/**
	 * Null unless a subclass set it; advance passes it unchanged to whichever state it picks.
	 */
	private SlotEvent event;
	
	protected final void setEvent(SlotEvent event)
	{
		this.event = event;
	}
	
	protected void advance()
	{
		ReelCounters settings = getGameData().getPaySettings();
		if (settings.hasMatches() == false)
		{
			if (getGameData().getPayoutMeter().getMaximum() > 0)
			{
				changeStateWith(ClientStateSuperGames.SUPER_GAMES_STATE, event);
			}
			else
			{
				changeStateWith(ClientStateCheckingForOpenRound.ID, event);
			}
		}
		else if (settings.isComplete())
		{
			changeStateWith(FreeGamesStartState.STATE_ID, event);
		}
		else if (settings.hasBonus())
		{
			changeStateWith(FreeGamesMoreState.STATE_ID, event);
		}
		else if (settings.isAllMatched() == false)
		{
			changeStateWith(ClientStateFreeGamesBeforeSpin.ID, event);
		}
		else if (getGameData().getPayoutMeter().getMaximum() > 0)
		{
			changeStateWith(ClientStateSuperGames.SUPER_GAMES_STATE, event);
		}
		else
		{
			changeStateWith(ClientStateCheckingForOpenRound.ID, event);
		}
	}
}
