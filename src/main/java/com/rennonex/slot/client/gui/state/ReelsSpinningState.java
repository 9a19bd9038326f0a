package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.ReelCounters;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.reel.ReelGroup;
import com.rennonex.ui.widget.Group;
import com.rennonex.util.Utils;

/**
 * State for spinning the reels. Entering it shows the reels instead of the reel
 * grid, starts the spin and updates the console.
 *
 */
public class ReelsSpinningState extends GuiState {

	/** Instance ID of the state. */
	public static final int STATE_ID = GuiStateManager.nextId();

	/**
	 * Creates and initializes the state, not yet entering it.
	 * @param controller the spin controller this state operates on.
	 */
	public ReelsSpinningState(SpinController controller) {
		super(controller);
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
	 * Allows subclasses to perform special operations on the reels before spinning.
	 * This class simply lets them spin.
	 * @param reels the reelgroup to prepare
	 */
	protected void spinReels(ReelGroup reels) {
		reels.spin();
	}

	/**
	 * Sets the console state depending on whether the session is ready and on
	 * the session's minimum round duration.
	 *
	 * @param console the console to update
	 */
	protected void updateSpinText(final GameConsole console) {
		if (getSlot().getSession().isReady()) {
			// The boundary is at a minimum round of 1000 ms; exactly 1000 counts as long in both branches.
			if (getSlotState().getMinimumRoundDuration() < 1000) {
				console.applyStateWithAnimation(ConsoleState.AUTO_PLAY_SKIP);
			} else {
				console.applyStateWithAnimation(ConsoleState.AUTO_PLAY);
			}
		} else {
			console.applyStateWithAnimation(ConsoleState.SKIP_ONLY);
			// While waiting, long spins reapply the state right after applying it.
			if (getSlotState().getMinimumRoundDuration() >= 1000) {
				console.reapplyState();
			}
		}
	}

	/**
	 * Hides the reel grid, updates and shows the reels with their extras, starts
	 * the spin and sets the console title and state.
	 */
	@Override
	protected void enter(SlotEvent event) {
		Paytable paytable = (Paytable) getSlot()
				.getComponents()
				.findById(SpinController.PAYTABLE_ID);
		// No paytable may exist at this point; the page is fetched only when one does.
		if (paytable != null) {
			paytable.getCurrentPageIndex();
		}
		ReelGrid grid = (ReelGrid) getSlot().getComponents().findById(
				SpinController.REEL_GRID_KEY);
		grid.setHidden(true);

		ReelGroup reels = (ReelGroup) getSlot()
				.getComponents()
				.findById(SpinController.REELS_KEY);
		reels.updateSymbols(
			getSlot().getSession().getSymbolGrid(),
			getSlot().getSession().getReelStops());
		reels.setHidden(false);

		Group page = (Group) getSlot()
			.getComponents()
			.findById(SpinController.REEL_EXTRAS_KEY);
		// Null extras are skipped; all others are shown together with the reels.
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChild(i) != null) {
				page.getChild(i).setHidden(false);
			}
		}

		// The stop strip is used only while the slot is active. It is set before the spin starts.
		reels.setUseStopStrip(getSlot().isActive());
		spinReels(reels);

		GameConsole console = getSlot().getWinDisplay();

		final ReelCounters paySettings =
			getSlot().getSession().getPaySettings();
		// The bonus title numbers the coming spin as pending plus one, e.g. 2 pending of 5 shows
		// "3/5". The test keeps that number at most the match count.
		if (paySettings.hasMatches() &&
			paySettings.getPendingCount() < paySettings.getMatchCount()) {
			console.setTitle(Utils.replaceFirst(
					Utils.replaceFirst(
							getSlot().getResourceContext().localize(
									"${console_bonusgametext}"
							),
							"#0",
							"" + (paySettings.getPendingCount() + 1)
					),
					"#1",
					"" + paySettings.getMatchCount())
			);
		} else {
			console.setTitle(
					getSlot().getResourceContext().localize("${console_whilespintext}")
			);
		}

		updateSpinText(console);
		// The state finishes right after starting the spin and does not wait for the reels.
		finish();
	}

	/**
	 * Reapplies the console state when a stop event arrives.
	 */
	@Override
	protected void onSlotEvent(SlotEvent event) {
		// Every event type other than stop is ignored.
		if (event.getType() == SlotEvent.TYPE_STOP) {
			getSlot().getWinDisplay().reapplyState();
		}
	}

	/**
	 * Returns the over-all-state identification.
	 * @return identifying string
	 */
	public String toString() {
		return "GuiStateReelsSpinning (" + getStateId() + ")";
	}
}
