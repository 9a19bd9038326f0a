/*
 * Waits before a spin for bet input and routes it. onEnter stops autoplay when betting is blocked
 * or the balance is too low, then queues the before-spin GUI state. It feeds itself a SPIN when
 * the data is ready or the entering event was a SPIN. onEvent acts only while active is set;
 * showing the payout or the game select clears it, and onActivate sets it again after running
 * prepare. Spins go to SpinningState, bet or line changes go to ClientStateChangeBet, and WAIT
 * goes to PaytableState.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.GuiStateBeforeSpin;

/**
 * allows to place a bet or to choose the lines and bet per line before spin.
 */
public class ClientStateBeforeSpin extends ClientState
{
	/**
	 * the unique identification as an integer.
	 */
	public static final int ID = StateManager.nextId();
	
	/**
	 * Gate for onEvent: set in onEnter and onActivate, and cleared when a payout or game-select
	 * message is sent.
	 */
	private boolean active;
	/**
	 * True when the state was entered with a SPIN while betting was allowed; cleared when the
	 * balance is too low.
	 */
	private boolean spinPending;
	
	public ClientStateBeforeSpin(SlotController controller)
	{
		super(controller);
	}
	
	protected void proceedToSpin()
	{
		dispatchSignal(SpinningState.STATE_ID);
	}
	
	@Override
	protected void onSignal(int type)
	{
		// do nothing
	}
	
	@Override
	protected void onEnter(SlotEvent event)
	{
		if (getGameData().getHost().canBet() == false)
		{
			getClient().setAutoplayAndNotify(false, false);
		}
		else
		{
			// Set only in this branch, so with canBet false an old value may remain until the
			// check below clears it.
			this.spinPending = (event != null && event.getType() == SlotEvent.SPIN);
		}
		
		getClient().tickAutoplay();
		
		reportStatus("READY");
		
		if (getGameData().isBalanceTooLow() || getGameData().getHost().canBet() == false)
		{
			getClient().setAutoplayAndNotify(false, false);
			this.spinPending = false;
		}
		
		this.active = true;
		
		queueSignal(GuiStateBeforeSpin.stateId);
		
		// active must already be true here, because the synthetic SPIN passes through onEvent's
		// gate.
		if (getGameData().isReady() || this.spinPending)
		{
			onEvent(new SlotEvent(SlotEvent.SPIN));
		}
	}
	
	@Override
	protected void onEvent(SlotEvent event)
	{
		if (this.active)
		{
			if (event.getType() == SlotEvent.SPIN)
			{
				// The spin is dropped silently when betting is blocked or the balance is too low,
				// and the state stays as it is.
				if (getGameData().getHost().canBet() && getGameData().isBalanceTooLow() == false)
				{
					proceedToSpin();
				}
			}
			else if (event.getType() == SlotEvent.AUTOPLAY)
			{
				if (getGameData().getHost().canBet() && getGameData().isBalanceTooLow() == false)
				{
					getClient().setAutoplay(true);
					getClient().tickAutoplay();
					proceedToSpin();
				}
			}
			else if (event.getType() == SlotEvent.CANCEL)
			{
				getClient().setAutoplay(false);
				queueSignal(GuiStateBeforeSpin.stateId);
			}
			else if (event.getType() == SlotEvent.BET_PER_LINE)
			{
				if (getGameData().getHost().canBet())
				{
					int betperline = ((SlotIntEvent)event).getValue();
					// The new bet per line is compared with getReelWidth; if they are equal,
					// nothing is set and the state is kept.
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
					// Lines are compared with getReelHeight in the same way; an equal value
					// changes nothing.
					if (lines != getGameData().getReelHeight())
					{
						getClient().setLines(lines);
						goToChangeBet();
					}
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
				// send to view
				if (getGameData().getHost().canBet())
				{
					getClient().getView().dispatchInput(event);
				}
			}
			else if (event.getType() == SlotEvent.REEL_STOP || event.getType() == SlotEvent.REEL_STOP_ALL)
			{
				// dispatch to GUI
				queueSignal(GuiStateBeforeSpin.stateId);
			}
			else if (event.getType() == SlotEvent.SHOW_PAYOUT)
			{
				// Clearing active makes this state ignore all input until onActivate runs again.
				this.active = false;
				Message message = new Message(SlotEvent.MESSAGE, "PAYOUT", "OK", true);
				getClient().getEventBus().send(message);
			}
			else if (event.getType() == SlotEvent.SHOW_GAME_SELECT)
			{
				this.active = false;
				Message message = new Message(SlotEvent.MESSAGE, "GAME_SELECT", "", true);
				getClient().getEventBus().send(message);
			}
		}
	}
	
	@Override
	protected void onActivate()
	{
		prepare();
		this.active = true;
	}
	
	@Override
	public int getStateId()
	{
		return ID;
	}
	
	@Override
	protected void prepare()
	{
		// onActivate also runs prepare, so this repeats the low-balance check from onEnter when
		// the state is reactivated.
		if (getGameData().isBalanceTooLow())
		{
			getClient().setAutoplayAndNotify(false, false);
			this.spinPending = false;
		}
		
		queueSignal(GuiStateBeforeSpin.stateId);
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
		return "ClientStateBeforeSpin (" + getStateId() + ")";
	}
}
