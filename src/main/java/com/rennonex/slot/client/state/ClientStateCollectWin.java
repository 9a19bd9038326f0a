/*
 * Shows a collected win, then moves on through advance. Two GUI signals drive it: the collect-win
 * signal marks the win as shown, and the after-collect-win signal disables spin and advances. The
 * after-collect-win state is queued only once prepare has set winPending and the win has been
 * shown. Either of those two steps may happen first.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.command.StartCommand;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.GuiStateAfterCollectWin;
import com.rennonex.slot.client.gui.state.GuiStateCollectWin;

/**
 * reports the win and waits for the display to finish before moving on.
 */
public class ClientStateCollectWin extends ClientStatePostRound
{
	/**
	 * the unique identification as an integer.
	 */
	public static final int ID = StateManager.nextId();
	
	/**
	 * True from onEnter until the first COLLECT, SPIN or CANCEL; outside that window onEvent
	 * discards input.
	 */
	private boolean collecting;
	/**
	 * Both flags must be true before the after-collect-win GUI state is queued.
	 */
	private boolean winPending, winShown;
	
	public ClientStateCollectWin(SlotController controller)
	{
		super(controller);
	}
	
	@Override
	protected void onSignal(int type)
	{
		if (type == GuiStateCollectWin.stateId)
		{
			this.winShown = true;
			
			if (this.winPending)
			{
				// dispatch to GUI
				queueSignal(GuiStateAfterCollectWin.stateId);
			}
		}
		else if (type == GuiStateAfterCollectWin.stateId)
		{
			getBank().setSpinEnabled(false);
			this.advance();
		}
	}
	
	@Override
	protected void onEnter(SlotEvent event)
	{
		// With 5 or 1 reels the win display is skipped entirely, and no PAID message is sent.
		if (getGameData().getReelCount() == 5 || getGameData().getReelCount() == 1)
		{
			this.advance();
			return;
		}
		
		this.collecting = true;
		this.winPending = false;
		this.winShown = false;
		
		// A COLLECT is not passed on; any other event is stored for advance to hand to the next
		// state.
		if (event != null && event.getType() != SlotEvent.COLLECT)
		{
			this.setEvent(event);
		}
		else
		{
			this.setEvent(null);
		}
		
		// The collect-win GUI is queued only when there is no event; with an event, the win counts
		// as shown at once.
		if (event == null)
		{
			// dispatch to GUI
			queueSignal(GuiStateCollectWin.stateId);
		}
		else
		{
			this.winShown = true;
		}
		
		if (getGameData().getHost().canBet())
		{
			getBank().handle(new StartCommand());
			
			getBank().setAutoplay(true);
		}
		
		// report win
		Message message = new Message(SlotEvent.MESSAGE, "PAID", "" + getGameData().computeTotalWeight(true));
		getClient().getEventBus().send(message);
	}
	
	@Override
	protected void onEvent(SlotEvent event)
	{
		if (this.collecting)
		{
			if (event.getType() == SlotEvent.COLLECT)
			{
				this.collecting = false;
				this.flushSignals();
			}
			else if (event.getType() == SlotEvent.SPIN)
			{
				this.collecting = false;
				// Replaces the stored event so that the next state receives a SPIN request.
				setEvent(new SlotEvent(SlotEvent.SPIN));
				this.flushSignals();
			}
			else if (event.getType() == SlotEvent.CANCEL)
			{
				this.collecting = false;
				getClient().setAutoplay(false);
			}
		}
		// otherwise discard
	}
	
	@Override
	protected void prepare()
	{
		this.winPending = true;
		getBank().setSpinEnabled(true);
		getBank().setAutoplay(false);
		
		if (this.winShown)
		{
			// dispatch to GUI
			queueSignal(GuiStateAfterCollectWin.stateId);
		}
	}
	
	@Override
	public int getStateId()
	{
		return ID;
	}
	
	@Override
	public String toString()
	{
		return "ClientStateCollectWin (" + getStateId() + ")";
	}
}
