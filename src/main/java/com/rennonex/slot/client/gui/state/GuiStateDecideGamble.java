package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.PayoutMeter;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.ui.widget.Group;

/**
 * Shows the decide gamble console state together with the current win.
 */
public class GuiStateDecideGamble extends GuiState {
	
	/** The state machine key of a {@link GuiStateDecideGamble}. */
	public static final int stateType = GuiStateManager.nextId();
	
	public GuiStateDecideGamble( SpinController slot) {
		super( slot);
	}
	
	@Override
	public int getStateId() {
		return stateType;
	}

	@Override
	protected void enter( SlotEvent event) {
		// own game console and animation
		if( getSlot().getSession().getSpecialReels().amountCount() > 0)
			getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.WIN_PENDING);
		else
			getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.WIN_PENDING_NO_GAMBLE);
		// bet stats visible
		if( getSlot().getSession().getSymbolCount() > 0 && !getSlot().getWinSwitcher().isRunning()) {
			getSlot().refreshBetDisplay();
			getSlot().presentSessionWins( true);
		}
		// results visible
		getSlot().getWinDisplay().setBetAmount( getSlot().getSession().computeTotalWeight(true), true);
		PayoutMeter meter = getSlot().getSession().getPayoutMeter();
		int amount = getSlot().getSession().computeTotalValue( true);
		getSlot().getWinDisplay().showPayout( amount, meter.getTierLabel(), true);
		// start the loop animation if gambling is possible
		if( this.isGambleAvailable())
			getSlot().getWinDisplay().setLoopPlaying( true);
		finish();
	}

	@Override
	protected void onSlotEvent( SlotEvent event) {
		// Only reel stop events are handled; sound stays on only while the host is both visible
		// and active.
		if( event.getType() == SlotEvent.REEL_STOPPED || event.getType() == SlotEvent.ALL_REELS_STOPPED)
			getSlot().getWinDisplay().setSoundEnabled( getSlot().getSession().getHost().isAudioOn()
					&& getSlot().getSession().getHost().isTimed());
	}
	
	@Override
	protected void leave() {
		// Stops the loop animation that enter may have started.
		getSlot().getWinDisplay().setLoopPlaying( false);
	}
	
	private boolean isGambleAvailable() {
		// A gamble needs a gamble step from the server, a counter panel in the component tree, and bet
		// stats that have not started; any one missing keeps the loop off.
		return getSlot().getSession().getSpecialReels().amountCount() > 0
				&& (Group) getSlot().getComponents().findById( GameConsole.counterPanel) != null
				&& !getSlot().getWinEffects().isPlaying();
	}

	@Override
	public String toString() {
		return "GuiStateDecideGamble (" + getStateId() + ")";
	}

}
