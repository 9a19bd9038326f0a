package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.ReelCounters;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.ui.widget.Group;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

/**
 * State to be active when the paytable is open. Entering this state
 * initializes the paytable with the game's data.
 *
 */
public class PaytableOpenState extends GuiState {

	/** Instance ID of the state. */
	public static final int STATE_ID = GuiStateManager.nextId();

	/**
	 * Creates and initializes the state, not yet entering it.
	 * @param controller the spin controller this state operates on.
	 */
	public PaytableOpenState(SpinController controller) {
		super(controller);
	}

	/**
	 * Sets the console title according to the state of the bonus games.
	 * @param controller the spin controller whose console is updated
	 */
	public static void updateConsole(SpinController controller) {
		final SlotReelModel model = controller.getSession();
		final GameConsole console = controller.getWinDisplay();
		final ReelCounters paySettings = model.getPaySettings();
		// The plain before-spin text shows when there are no matches or all are matched; the bonus
		// texts show only while matches are partly done.
		if (!paySettings.hasMatches() || paySettings.isAllMatched()) {
			console.setTitle(
					controller.getResourceContext().localize("${console_beforespintext}")
			);
		} else {
			String title;
			// A complete set shows the super game start text, which needs no counts filled in.
			if (paySettings.isComplete()) {
				title = controller.getResourceContext().localize(
								"${console_supergamestart}");
			} else {
				// Only the first "#0" and "#1" are replaced, with the pending and match counts as
				// they are, e.g. "#0/#1" with 2 pending of 5 gives "2/5". The spinning state shows
				// the pending count plus one.
				title = Utils.replaceFirst(
						controller.getResourceContext().localize(
								"${console_bonusgametext}"
						),
						"#0",
						"" + paySettings.getPendingCount()
				);
				title = Utils.replaceFirst(
						title,
						"#1",
						"" + paySettings.getMatchCount()
				);
			}
			console.setTitle(title);
		}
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
	 * Sets the console state and title and fills the open paytable with the
	 * current game data.
	 * @param event the event to trigger changing into this state; may be empty
	 */
	@Override
	protected void enter(SlotEvent event) {
		final SlotReelModel model = getSlot().getSession();
		final GameConsole console = getSlot().getWinDisplay();
		// Console sound needs gamble both allowed and active, not merely allowed as in the opening
		// state.
		console.setSoundEnabled(
				model.getHost().isGambleAllowed()
				&& model.getHost().isTimed()
		);
		final ReelCounters paySettings = model.getPaySettings();
		// Checks run in priority order: an unfinished bonus, then nothing spent, then affordable.
		// Only the affordable branch turns auto play on, and leave turns it off again.
		if (paySettings.hasMatches() && !paySettings.isAllMatched()) {
			console.applyStateWithAnimation(ConsoleState.BET_LOCKED);
		} else if (model.getSpent() == 0) {
			console.applyStateWithAnimation(ConsoleState.START_DISABLED);
		} else if (model.isBalanceTooLow()) {
			console.applyStateWithAnimation(ConsoleState.AUTO_PLAY_ONLY_START_DISABLED);
			console.setAutoPlayActive(true);
		} else {
			console.applyStateWithAnimation(ConsoleState.AUTO_PLAY);
		}
		getSlot().updateFromSession();
		updateConsole(getSlot());
		Group page = (Group) getSlot()
				.getComponents()
				.findById(SpinController.PAYTABLE_ID);
		// An empty paytable finishes the state after the console has been set, leaving all
		// paytable fields untouched.
		if (page.getChildCount() == 0) {
			finish();
		} else {
			Log2.checkCondition(
				page instanceof Paytable,
				"Paytable is no GUIPaytable");
			final Paytable paytable = (Paytable)page;
			paytable.setGambleEnabled(
				model.getHost().isGambleAllowed()
				&& model.getHost().isTimed()
			);
			paytable.setCell(model.getReelWidth(), model.getReelHeight());
			paytable.updateLimitText(
				model.getMaxPayout(),
				model.getReelStrip().getMaxBet()
			);
			finish();
		}
	}

	/**
	 * Switches the console's auto play flag off again.
	 *
	 */
	@Override
	protected void leave() {
		// This runs on every leave, whether or not auto play was turned on during entry.
		getSlot().getWinDisplay().setAutoPlayActive(false);
	}

	/**
	 * Returns the over-all-state identification.
	 * @return identifying string
	 */
	public String toString() {
		return "GuiStatePaytableOpen (" + getStateId() + ")";
	}
}
