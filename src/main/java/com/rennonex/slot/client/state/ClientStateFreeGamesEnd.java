/*
 * Closes the free games. onEnter queues the free-games-end GUI state and reports zero free bets,
 * and input that arrives before that GUI answers is held. When the free-games-end signal arrives,
 * the round is marked ready, any held event is replayed through handleEvent, and an automatic spin
 * may start. A FORWARD is held separately until the before-spin GUI signal arrives, then sent to
 * the view. Spins go to SpinningState, bet and line changes go to ClientStateChangeBet, and WAIT
 * goes to PaytableState.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.event.IndexedEvent;
import com.rennonex.slot.client.gui.state.GuiStateBeforeSpin;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesEnd;

/**
 * keeps input events until the free games end display has finished, then handles them.
 */
public class ClientStateFreeGamesEnd extends ClientState
{
	/**
	 * the unique identification as an integer.
	 */
	public static final int ID = StateManager.nextId();
	
	/**
	 * Set by the free-games-end GUI signal; until then the gated input types are held instead of
	 * handled.
	 */
	private boolean roundReady;
	
	/**
	 * Only the latest event is kept, so a second input before the round is ready replaces the
	 * first.
	 */
	private SlotEvent queuedEvent;
	/**
	 * Holds a FORWARD until the before-spin GUI signal comes back, then it goes to the view.
	 */
	private SlotEvent deferredEvent;
	
	public ClientStateFreeGamesEnd(SlotController controller)
	{
		super(controller);
	}
	
	/**
	 * SPIN and AUTOPLAY need canBet and a balance that is not too low. WAIT, FORWARD, BET_PER_LINE
	 * and LINES need only canBet. Payout and game select just send a message.
	 */
	private void handleEvent(SlotEvent event)
	{
		if (event.getType() == SlotEvent.SPIN)
		{
			if (getGameData().getHost().canBet() && getGameData().isBalanceTooLow() == false)
			{
				goToSpin();
			}
		}
		else if (event.getType() == SlotEvent.AUTOPLAY)
		{
			if (getGameData().getHost().canBet() && getGameData().isBalanceTooLow() == false)
			{
				getClient().setAutoplay(true);
				getClient().tickAutoplay();
				goToSpin();
			}
		}
		else if (event.getType() == SlotEvent.WAIT)
		{
			if (getGameData().getHost().canBet())
			{
				goToWait();
			}
		}
		else if (event.getType() == SlotEvent.FORWARD)
		{
			if (getGameData().getHost().canBet())
			{
				// defer the forward event until the GUI has answered
				queueSignal(GuiStateBeforeSpin.stateId);
				this.deferredEvent = event;
			}
		}
		else if (event.getType() == SlotEvent.BET_PER_LINE)
		{
			if (getGameData().getHost().canBet())
			{
				int betperline = ((SlotIntEvent)event).getValue();
				// A value equal to the current reel width means no change, so the state is kept.
				if (betperline != getGameData().getReelWidth())
				{
					getClient().setBetPerLine(betperline);
					goToChangeBet();
				}
			}
		}
		else if (event.getType() == SlotEvent.LINES)
		{
			if (getGameData().getHost().canBet())
			{
				int lines = ((SlotIntEvent)event).getValue();
				if (lines != getGameData().getReelHeight())
				{
					getClient().setLines(lines);
					goToChangeBet();
				}
			}
		}
		else if (event.getType() == SlotEvent.SHOW_PAYOUT)
		{
			Message message = new Message(SlotEvent.MESSAGE, "PAYOUT", "OK", true);
			getClient().getEventBus().send(message);
		}
		else if (event.getType() == SlotEvent.SHOW_GAME_SELECT)
		{
			Message message = new Message(SlotEvent.MESSAGE, "GAME_SELECT", "", true);
			getClient().getEventBus().send(message);
		}
	}
	
	protected void requestStart()
	{
		// dispatch to GUI
		queueSignal(GuiStateFreeGamesEnd.stateType);
	}
	
	@Override
	protected void onSignal(int type)
	{
		if (type == GuiStateFreeGamesEnd.stateType)
		{
			getBank().setSpinEnabled(false);
			
			this.roundReady = true;
			
			// A low balance stops autoplay and re-queues the before-spin GUI. An automatic spin is
			// tried only with enough balance, an unsettled result, no held event and ready data.
			if (getGameData().isBalanceTooLow())
			{
				getClient().setAutoplayAndNotify(false, false);
				
				// dispatch to GUI
				queueSignal(GuiStateBeforeSpin.stateId);
			}
			else if (getGameData().isResultSettled() == false && this.queuedEvent == null && getGameData().isReady())
			{
				getClient().tickAutoplay();
				
				// start autoplay or spin request
				if (getGameData().isReady())
				{
					// Goes through onEvent, which handles it at once because roundReady is already
					// true.
					onEvent(new SlotEvent(SlotEvent.SPIN));
				}
			}
			
			// Checked after the branch above, so a held event is replayed even on a low balance;
			// handleEvent then refuses SPIN and AUTOPLAY on its own checks.
			if (this.queuedEvent != null)
			{
				this.handleEvent(this.queuedEvent);
			}
		}
		else if (type == GuiStateBeforeSpin.stateId)
		{
			if (this.deferredEvent != null)
			{
				// send the deferred event to the view
				getClient().getView().dispatchInput(this.deferredEvent);
				this.deferredEvent = null;
			}
		}
	}
	
	@Override
	protected void onEnter(SlotEvent event)
	{
		// Clears anything left from an earlier entry of this state object before the end display
		// starts.
		this.roundReady = false;
		this.queuedEvent = null;
		this.deferredEvent = null;
		
		getBank().setSpinEnabled(true);
		
		// A settled result turns autoplay off before the end display is requested.
		if (getGameData().isResultSettled())
		{
			getClient().setAutoplayAndNotify(false, false);
		}
		
		this.requestStart();
		
		// report remaining bets
		Message message = new Message(SlotEvent.MESSAGE, "FREE_BETS", "0");
		getClient().getEventBus().send(message);
		
		// report status
		reportStatus("READY");
		
		// flush pending signals if a spin was requested
		if (getSpinRequested())
		{
			// A spin requested before entry makes the view update right away instead of waiting.
			this.flushSignals();
		}
	}
	
	@Override
	protected void onEvent(SlotEvent event)
	{
		if (event.getType() == SlotEvent.REEL_STOP || event.getType() == SlotEvent.REEL_STOP_ALL)
		{
			// not all reels have stopped yet
			if (event instanceof IndexedEvent)
			{
				IndexedEvent stop = (IndexedEvent)event;
				// Partial reel stops re-signal the before-spin GUI. A complete stop, or a reel
				// stop that is not a IndexedEvent, does nothing.
				if (stop.getValue() != stop.getTarget())
				{
					queueSignal(GuiStateBeforeSpin.stateId);
				}
			}
		}
		
		// These inputs wait for the end display. Payout and game select, below, are handled even
		// before it.
		if (event.getType() == SlotEvent.SPIN || event.getType() == SlotEvent.AUTOPLAY || event.getType() == SlotEvent.WAIT || event.getType() == SlotEvent.FORWARD || event.getType() == SlotEvent.BET_PER_LINE || event.getType() == SlotEvent.LINES)
		{
			if (this.roundReady)
			{
				this.handleEvent(event);
			}
			else
			{
				// keep the event until the round is ready
				this.queuedEvent = event;
				this.flushSignals();
			}
		}
		else if (event.getType() == SlotEvent.SHOW_PAYOUT || event.getType() == SlotEvent.SHOW_GAME_SELECT)
		{
			this.handleEvent(event);
		}
	}
	
	@Override
	protected void onActivate()
	{
		prepare();
	}
	
	@Override
	public int getStateId()
	{
		return ID;
	}
	
	@Override
	protected void prepare()
	{
		// The same low-balance check as in the free-games-end signal, run again when the state is
		// reactivated through onActivate.
		if (getGameData().isBalanceTooLow())
		{
			getClient().setAutoplayAndNotify(false, false);
		}
		
		// dispatch to GUI
		queueSignal(GuiStateBeforeSpin.stateId);
	}
	
	protected void goToSpin()
	{
		dispatchSignal(SpinningState.STATE_ID);
	}
	
	protected void goToChangeBet()
	{
		dispatchSignal(ClientStateChangeBet.ID);
	}
	
	protected void goToWait()
	{
		dispatchSignal(PaytableState.STATE_ID);
	}
	
	@Override
	public String toString()
	{
		return "ClientStateFreeGamesEnd (" + getStateId() + ")";
	}
}
