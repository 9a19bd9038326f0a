package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.GuiStateBeforeSpin;

/**
 * reports the remaining free bets and waits for the next free spin.
 */
public class ClientStateFreeGamesBeforeSpin extends ClientState
{
	/**
	 * the unique identification as an integer.
	 */
	public static final int ID = StateManager.nextId();
	
	public ClientStateFreeGamesBeforeSpin(SlotController controller)
	{
		super(controller);
	}
	
	protected void goToFreeSpinStart()
	{
		// Free spins use STATE_ID2 of the free games spinning state.
		dispatchSignal(FreeGamesSpinningState.STATE_ID2);
	}
	
	protected void goToWait()
	{
		dispatchSignal(PaytableState.STATE_ID);
	}
	
	@Override
	protected void onSignal(int type)
	{
		// do nothing
	}
	
	/**
	 * Reports the remaining free bets as match count minus pending count; for example, 10 and 3
	 * give 7. It then starts a spin if game data is ready or a SPIN led here.
	 */
	@Override
	protected void onEnter(SlotEvent event)
	{
		// report remaining bets
		
		int remaining = getGameData().getPaySettings().getMatchCount() - getGameData().getPaySettings().getPendingCount();
		
		// report
		Message message = new Message(SlotEvent.MESSAGE, "FREE_BETS", "" + remaining);
		getClient().getEventBus().send(message);
		
		// report status
		reportStatus("BONUS_GAME");
		
		// check for autoplay
		getClient().tickAutoplay();
		
		// dispatch to GUI
		queueSignal(GuiStateBeforeSpin.stateId);
		
		// start autoplay or spin request
		if (getGameData().isReady() || (event != null && event.getType() == SlotEvent.SPIN))
		{
			onEvent(new SlotEvent(SlotEvent.SPIN));
		}
	}
	
	@Override
	protected void onEvent(SlotEvent event)
	{
		// Only the host-ready check applies here; canAfford() is not consulted for free spins.
		if (event.getType() == SlotEvent.SPIN)
		{
			if (getGameData().getHost().canBet())
			{
				// free spin game
				goToFreeSpinStart();
			}
		}
		else if (event.getType() == SlotEvent.AUTOPLAY)
		{
			if (getGameData().getHost().canBet())
			{
				// enter spinning
				getClient().setAutoplay(true);
				getClient().tickAutoplay();
				goToFreeSpinStart();
			}
		}
		else if (event.getType() == SlotEvent.WAIT)
		{
			// WAIT leaves for the paytable even when the host is not ready.
			goToWait();
		}
		else if(event.getType() == SlotEvent.FORWARD)
		{
			// send to view
			getClient().getView().dispatchInput(event);
		}
		else if (event.getType() == SlotEvent.REEL_STOP || event.getType() == SlotEvent.REEL_STOP_ALL)
		{
			// dispatch to GUI
			queueSignal(GuiStateBeforeSpin.stateId);
		}
	}
	
	@Override
	public int getStateId()
	{
		return ID;
	}
	
	@Override
	protected void onActivate()
	{
		
	}
	
	@Override
	protected void prepare()
	{
		// do nothing
	}
	
	@Override
	public String toString()
	{
		return "ClientStateFreeGamesBeforeSpin (" + getStateId() + ")";
	}
}
