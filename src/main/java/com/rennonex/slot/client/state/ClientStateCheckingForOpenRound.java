/*
 * Routes the client to its next state from the pay settings and the payout meter. If the host
 * reports an open round and matches are absent or all matched, it turns autoplay on in the bank
 * and waits; onRefresh later turns it off and routes. Otherwise it routes at once. In both paths
 * the controller's state is refreshed first when the notify flag is set. The event the state was
 * entered with travels on to the chosen state.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.ReelCounters;
import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;

/**
 * an intermediate state that decides the next state to be entered.
 * while a round is still open, waits for a refresh first.
 */
public class ClientStateCheckingForOpenRound extends ClientState
{
	public static final int ID = StateManager.nextId();
	
	/**
	 * The event given to onEnter, kept so that a later onRefresh can still pass it to the next
	 * state.
	 */
	protected SlotEvent pendingEvent;
	/**
	 * Defaults to true through the one-argument constructor.
	 */
	private boolean shouldNotify;
	
	public ClientStateCheckingForOpenRound(SlotController controller)
	{
		this(controller, true);
	}
	
	public ClientStateCheckingForOpenRound(SlotController controller, boolean notify)
	{
		super(controller);
		this.shouldNotify = notify;
	}
	
	@Override
	protected void onSignal(int type)
	{
		// do nothing
	}
	
	@Override
	protected void onEnter(SlotEvent event)
	{
		this.pendingEvent = event;
		
		if (getClient().getState().getHost().hasOpenRound() && (getClient().getState().getPaySettings().hasMatches() == false || getClient().getState().getPaySettings().isAllMatched()))
		{
			getBank().setAutoplay(true);
		}
		else
		{
			if (this.shouldNotify)
			{
				getClient().refreshState();
			}
			
			this.dispatchPending();
		}
	}
	
	protected void dispatchPending()
	{
		// The order of checks decides ties. For example, settings with matches that are complete
		// go to FreeGamesStartState even when the meter maximum is above zero. The meter is
		// consulted only with no matches, or with all matched and no bonus.
		ReelCounters settings = getGameData().getPaySettings();
		if (settings.hasMatches() == false)
		{
			if (getGameData().getPayoutMeter().getMaximum() > 0)
			{
				this.routeToT(this.pendingEvent);
			}
			else
			{
				this.routeToE(this.pendingEvent);
			}
		}
		else if (settings.isComplete())
		{
			this.routeToM(this.pendingEvent);
		}
		else if (settings.hasBonus())
		{
			this.routeToK(this.pendingEvent);
		}
		else if (settings.isAllMatched() == false)
		{
			this.routeToI(this.pendingEvent);
		}
		else if (getGameData().getPayoutMeter().getMaximum() > 0)
		{
			this.routeToT(this.pendingEvent);
		}
		else
		{
			this.routeToJ(this.pendingEvent);
		}
	}
	
	/**
	 * Input is ignored here; the state leaves only through onEnter or onRefresh.
	 */
	@Override
	protected void onEvent(SlotEvent event)
	{
		// do nothing
	}
	
	@Override
	protected void prepare()
	{
		// do nothing
		
	}
	
	protected void routeToE(SlotEvent event)
	{
		changeStateWith(ClientStateBeforeSpin.ID, event);
	}
	
	protected void routeToI(SlotEvent event)
	{
		changeStateWith(ClientStateFreeGamesBeforeSpin.ID, event);
	}
	
	protected void routeToM(SlotEvent event)
	{
		changeStateWith(FreeGamesStartState.STATE_ID, event);
	}
	
	protected void routeToK(SlotEvent event)
	{
		changeStateWith(FreeGamesMoreState.STATE_ID, event);
	}
	
	protected void routeToJ(SlotEvent event)
	{
		changeStateWith(ClientStateFreeGamesEnd.ID, event);
	}
	
	protected void routeToT(SlotEvent event)
	{
		changeStateWith(ClientStateSuperGames.SUPER_GAMES_STATE, event);
	}
	
	@Override
	public int getStateId()
	{
		return ID;
	}
	
	@Override
	protected void onRefresh()
	{
		// Reverses the setAutoplay(true) made in onEnter before routing onward.
		getBank().setAutoplay(false);
		
		if (this.shouldNotify)
		{
			getClient().refreshState();
		}
		
		this.dispatchPending();
	}
	
	@Override
	public String toString()
	{
		return "ClientStateCheckingForOpenRound (" + getStateId() + ")";
	}
}
