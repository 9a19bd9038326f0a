package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

/**
 * State for changing the paytable to another page. Uses the event to
 * discover what direction was selected in the paytable.
 *
 */
public class PaytableNextState extends GuiState {

	/** Instance ID of the state. */
	public static final int STATE_ID = GuiStateManager.nextId();

	/**
	 * Creates and initializes the state, not yet entering it.
	 * @param controller the spin controller this state operates on.
	 */
	public PaytableNextState(SpinController controller) {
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
	 * Simply calls back to the paytable to switch pages up or down as
	 * supplied by the event. The given event might be null in which
	 * case the next page is shown.
	 */
	@Override
	protected void enter(SlotEvent event) {
		Group page = (Group) getSlot()
				.getComponents()
				.findById(SpinController.PAYTABLE_ID);
		// With one page or none there is nothing to switch to, so the state finishes without
		// changing pages.
		if (page.getChildCount() <= 1) {
			finish();
		} else {
			Log2.checkCondition(
				page instanceof Paytable,
				"Paytable is no GUIPaytable");

			((Paytable)page).setCell(
				getSlot().getSession().getReelWidth(),
				getSlot().getSession().getReelHeight());

			// The cell is set from the session's reel size before either switch. Only an event of
			// type previous goes back; a null event or any other type goes forward.
			if (event != null && event.getType() == SlotEvent.TYPE_PREVIOUS) {
				((Paytable)page).showPreviousPage();
			} else {
				((Paytable)page).showNextPage();
			}
			// The state finishes right after the switch in both branches and never waits for any
			// page animation.
			finish();
		}
	}

	/**
	 * Returns the over-all-state identification.
	 * @return identifying string
	 */
	public String toString() {
		return "GuiStatePaytableNext (" + getStateId() + ")";
	}
}
