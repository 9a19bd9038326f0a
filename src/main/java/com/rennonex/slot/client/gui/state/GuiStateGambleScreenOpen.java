/*
 * Runs the open gamble screen. Entering shows the last bet and win and builds the screen when none
 * is found. It registers a GambleScreenListener so that animation steps come back as slot events,
 * shows the screen and picks a console state from the kind of presenter. Reel-stop events toggle
 * sound and highlighting or stop the screen. Any other event is passed to the screen as a choice.
 * Leaving stops the screen and drops the listener.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.event.IndexedEvent;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamblecards.CardGamblePresenter;
import com.rennonex.slot.client.gamblecards.BasePresenter;
import com.rennonex.slot.client.gamblecards.WinAnimator;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

/**
 * Shows the gamble screen, forwards the player's actions to it
 * and stops it on leaving.
 *
 */
public class GuiStateGambleScreenOpen extends GuiState {
	
	/** the state machine key of a GuiStateGambleScreenOpen */
	public static final int stateType = GuiStateManager.nextId();

	
	/**
	 * Created anew on each entry and removed from the presenter in leave, which then sets it to
	 * null.
	 */
	private GambleScreenListener listener; 

	public GuiStateGambleScreenOpen( SpinController slot) {
		super( slot);
	}
	
	@Override
	public int getStateId() {
		return stateType;
	}
	
	@Override
	protected void enter( SlotEvent event) {
		// show bet and win of the former spin
		getSlot().getWinDisplay().setBetAmount( getSlotState().computeTotalWeight(true), true);
		getSlot().getWinDisplay().showPayout( getSlotState().computeTotalValue( true), 
				getSlotState().getPayoutMeter().getTierLabel(), true);
		// start the interaction with the gui representation of the gamble model
		Group oGuiScreen = (Group) getSlot().getComponents().findById( SkinIds.GAMBLE);
		// A missing screen is built here the same way GuiStateGambleScreenOpening builds it. Win
		// effects are silenced, and a running win switcher is reset.
		if( oGuiScreen == null) {
			getSlot().getWinEffects().setSilent( true);
			// open gamble screen
			oGuiScreen = (Group) ((Group) getSlot().getSkin().getGambleScreen()
					.toComponent( (Group) getSlot().getComponents().findById( SpinController.SLOT_KEY_GAMBLE_CONTAINER), getSlot().getResourceContext()))
					.findById( SkinIds.GAMBLE);

			((BasePresenter) oGuiScreen).setResultCode( getSlot().getSession().getPayoutMeter().getTierLabel());
			((BasePresenter) oGuiScreen).setProgress( getSlot().getSession().computeTotalWeight(true), 
					getSlot().getSession().computeTotalValue( true));
			// enter gamble specific data
			((BasePresenter) oGuiScreen).setGameScreen( getSlot().getSession().getSpecialReels());
			((BasePresenter) oGuiScreen).setFormatter( getSlot().getFormatter());
			((BasePresenter) oGuiScreen).setActive( getSlot().getSession().getHost().isTimed());
			((BasePresenter) oGuiScreen).init();
			if( getSlot().getWinSwitcher().isRunning())
				getSlot().getWinSwitcher().reset();
		}
		Log2.checkCondition( oGuiScreen instanceof BasePresenter, "gui container is no gamble screen");
		
		// A fresh listener on each entry; leave removed the previous one.
		this.listener = new GambleScreenListener( this);
		
		((BasePresenter) oGuiScreen).addListener( listener);
		((BasePresenter) oGuiScreen).show();
		
		// valueGame is true when the special reels are not enabled. Each branch below uses it to
		// choose between a disabled and a hidden console variant.
		boolean valueGame = !getSlot().getSession().getSpecialReels().isEnabled();
		
		// console machen
		if( oGuiScreen instanceof CardGamblePresenter) {
			if( valueGame)
				getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.GAMBLE_COLORS_DISABLED);
			else
				getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.GAMBLE_COLORS_HIDDEN);
		} else if( oGuiScreen instanceof WinAnimator && ((WinAnimator) oGuiScreen).isReady()) {
			if( valueGame) {
				getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.COLLECT_HALF_AND_GAMBLE_HIDDEN);
			} else {
				// Collect half is hidden when there are no amounts, or exactly one amount that is
				// negative. For example, amounts [-1] hide it, while [-1, 2] or [5] disable it.
				if( getSlot().getSession().getSpecialReels().amountCount() == 0 ||
						(getSlot().getSession().getSpecialReels().amountCount() == 1 && getSlot().getSession().getSpecialReels().amountAt( 0) < 0))
					getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.COLLECT_HALF_HIDDEN);
				else					
					getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.COLLECT_HALF_DISABLED);
			}
		} else {
			if( valueGame)
				getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.WIN_PENDING_NO_AUTO_PLAY_NO_GAMBLE);
			else
				getSlot().getWinDisplay().applyStateWithAnimation( ConsoleState.WIN_PENDING_NO_AUTO_PLAY);
		}
	}

	@Override
	protected void onSlotEvent( SlotEvent event) {
		Group oGuiScreen = (Group) getSlot().getComponents().findById( SkinIds.GAMBLE);
		if( event.getType() == SlotEvent.REEL_STOPPED || event.getType() == SlotEvent.ALL_REELS_STOPPED) {
			getSlot().getWinDisplay().setSoundEnabled( getSlot().getSession().getHost().isAudioOn()
					&& getSlot().getSession().getHost().isTimed());
			// forward event
			if( oGuiScreen != null && oGuiScreen.hasParent()) {
				// An IndexedEvent whose value equals its target stops the screen. Any other
				// reel-stop event sets highlighting to audio on and a timed host.
				if( event instanceof IndexedEvent && ((IndexedEvent) event).getValue() == ((IndexedEvent) event).getTarget())
					((BasePresenter) oGuiScreen).stop();
				else
					((BasePresenter) oGuiScreen).setHighlighted( getSlot().getSession().getHost().isAudioOn()
							&& getSlot().getSession().getHost().isTimed());
			}
		} else {
			// Events other than reel stops restore the console state, clear highlighting and go to
			// the presenter as a choice.
			getSlot().getWinDisplay().reapplyState();
			// forward event
			if( oGuiScreen != null && oGuiScreen.hasParent()) {
				((BasePresenter) oGuiScreen).setHighlighted( false);
				((BasePresenter) oGuiScreen).onChoice( event);
			}
		}
	}

	@Override
	protected void leave() {
		// stop and remove listener
		Group oGuiScreen = (Group) getSlot().getComponents().findById( SkinIds.GAMBLE);
		// Only an attached screen is stopped and unhooked, but the listener is cleared either way.
		if( oGuiScreen != null && oGuiScreen.hasParent()) {
			((BasePresenter) oGuiScreen).stop();
			((BasePresenter) oGuiScreen).removeListener( listener);
		}
		listener = null;
	}

	@Override
	public String toString() {
		return "GuiStateGambleScreenOpen (" + getStateId() + ")";
	}

}
