/*
 * After a round, decides whether to offer the gamble choice or to collect at once, then routes the
 * player's answer. A gamble goes to GambleState, and a collect or autoplay goes to
 * ClientStateCollectWin. Both transitions are sent through the controller's commands.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.gui.state.GuiStateDecideGamble;

/**
 * gives the gambling option to the player.
 * a collect event enters ClientStateCollectWin.
 */
public class ClientStateBeforeGamble extends ClientState
{
	/**
	 * the unique identification as an integer.
	 */
	public static final int ID = StateManager.nextId();
	
	public ClientStateBeforeGamble(SlotController controller)
	{
		super(controller);
	}
	
	protected void enterCollectWin()
	{
		dispatchSignal(ClientStateCollectWin.ID);
	}
	
	protected void continueGame()
	{
		dispatchSignal(GambleState.STATE_ID);
	}
	
	@Override
	protected void onSignal(int type)
	{
		// do nothing
	}
	
	@Override
	protected void onEnter(SlotEvent event)
	{
		// payout is true when either the weighted total or the value total, both computed with
		// false, is above zero.
		boolean payout = getGameData().computeTotalWeight(false) > 0.0 || getGameData().computeTotalValue(false) > 0;
		
		// The gamble screen is queued only when the data is not ready and there is a payout or
		// betting is blocked. Otherwise a synthetic COLLECT is fed to onEvent, which leaves at
		// once if betting is allowed.
		if (getGameData().isReady() == false && (payout || getGameData().getHost().canBet() == false))
		{
			queueSignal(GuiStateDecideGamble.stateType);
		}
		else
		{
			onEvent(new SlotEvent(SlotEvent.COLLECT));
		}
		
		// Runs after both branches, so DECIDE_GAMBLE is reported even when onEvent has already
		// dispatched a collect.
		reportStatus("DECIDE_GAMBLE");
	}
	
	@Override
	protected void onEvent(SlotEvent event)
	{
		if (event.getType() == SlotEvent.CANCEL)
		{
			getClient().setAutoplay(false);
		}
		
		if (event.getType() == SlotEvent.REEL_STOP || event.getType() == SlotEvent.REEL_STOP_ALL)
		{
			getClient().getView().dispatchInput(event);
		}
		
		// Every choice below needs canBet. A gamble also needs at least one special reel amount;
		// otherwise it is ignored and the state stays.
		if (getGameData().getHost().canBet())
		{
			if (event.getType() == SlotEvent.GAMBLE && getGameData().getSpecialReels().amountCount() > 0)
			{
				continueGame();
			}
			else if (event.getType() == SlotEvent.COLLECT)
			{
				enterCollectWin();
			}
			else if (event.getType() == SlotEvent.AUTOPLAY)
			{
				getClient().setAutoplay(true);
				enterCollectWin();
			}
		}
	}
	
	@Override
	protected void onActivate()
	{
		
	}
	
	@Override
	public int getStateId()
	{
		return ID;
	}
	
	@Override
	protected void prepare()
	{
		// do nothing
	}
	
	@Override
	public String toString()
	{
		return "ClientStateBeforeGamble (" + getStateId() + ")";
	}
}
