package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.reel.ReelGroup;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

/**
 * State to be active while the reels are stopping. The reels are told to stop on
 * the reel stops of the current state. Once the reels are stopped the callback
 * reelsStopped is run and this state finished.
 *
 */
public class ReelsStoppingState extends GuiState {

	/** Instance ID of the state. */
	public static final int STATE_ID = GuiStateManager.nextId();

	/* Convenience variable to avoid searching the reels. */
	private ReelGroup reels;

	/* Local instance for the reels stop callback so it's possible to remove it. */
	private Runnable reelsStopped;

	/**
	 * Creates and initializes the state, not yet entering it.
	 * @param controller the spin controller this state operates on.
	 */
	public ReelsStoppingState(SpinController controller) {
		super(controller);
	}

	/**
	 * Returns a callback executed when the reels finished their stopping
	 * animation.
	 * @param state the GUI state to call back to
	 * @return the callback Runnable that actually finishes the state
	 */
	public static Runnable createCallback(GuiState state) {
		return new StateTransitionTask(state);
	}

	/**
	 * Returns the unique ID of the state for identification.
	 * @return the state's ID
	 */
	@Override
	public int getStateId() {
		return STATE_ID;
	}

	/**
	 * Called when the stopping state is entered. Retrieves the handle to the reels
	 * and sets the callback to fire when the reels are done stopping.
	 */
	@Override
	protected void enter(SlotEvent event) {
		getSlot().playSymbolEffects(getSlotState().getSymbolsForReels());
		// The reels are cached and looked up again only when missing or detached from the tree.
		if (reels == null || !reels.hasParent()) {
			reels = (ReelGroup) getSlot().getComponents().findById(
					SpinController.REELS_KEY);
		}
		// A new callback is made on every entry and kept, so leave removes exactly this instance.
		// It is added before the reels are told to stop.
		reelsStopped = createCallback(this);
		reels.addCallback(reelsStopped);
		stopReels();

		// The win amount shown while stopping is the spent value of the slot state.
		getSlot().getWinDisplay().setWinAmount(
			getSlotState().getSpent(),
			true
			);
	}

	/**
	 * Forces the reels to exactly show the stop symbols if they are still
	 * running.
	 */
	@Override
	protected void onExit() {
		// The reels are set on the final stops and symbols again, even when they stopped by
		// themselves.
		reels.stopReels(
			getSlotState().getReelStops(),
			getSlotState().getSymbolGrid());
		getSlot().getWinDisplay().reapplyState();
	}

	/**
	 * Cleans up the reel stop callback.
	 */
	@Override
	protected void leave() {
		// leave relies on reels having been set by enter.
		Log2.checkCondition(
			reels.hasParent(),
			"Reels were destroyed while stopping"
		);
		reels.removeCallback(reelsStopped);
		reelsStopped = null;
		// Reels and extras are hidden before the reel grid is shown again, reversing the spinning
		// state.
		reels.setHidden(true);
		Group page = (Group) getSlot()
			.getComponents()
			.findById(SpinController.REEL_EXTRAS_KEY);
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChild(i) != null) {
				page.getChild(i).setHidden(true);
			}
		}
		getSlot().refreshBetDisplay();
		((ReelGrid)getSlot()
			.getComponents()
			.findById(SpinController.REEL_GRID_KEY))
		.setHidden(false);
	}

	/**
	 * Stops the reels on the reel stops: directly if the session is enabled,
	 * otherwise by laying them out.
	 * @return the result of laying out the reels, or 0 if they were stopped directly
	 */
	protected int stopReels() {
		int runs = 0;
		// An enabled session stops the reels directly. Otherwise they are laid out, and the result
		// of that layout is returned.
		if (getSlot().getSession().isEnabled() ) {
			reels.stopReels(
				getSlotState().getReelStops(),
				getSlotState().getSymbolGrid()
			);
		} else {
			runs = reels.layoutReels(
				getSlotState().getReelStops(),
				getSlotState().getSymbolGrid()
			);
		}
		return runs;
	}

	/**
	 * Advances to the next state once the reels are done stopping.
	 */
	protected void advance() {
		finish();
	}

	/**
	 * Returns the over-all-state identification.
	 * @return identifying string
	 */
	public String toString() {
		return "GuiStateReelsStopping (" + getStateId() + ")";
	}
}
