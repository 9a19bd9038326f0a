package com.rennonex.slot.client.gui.state;

import com.rennonex.logging.Log2;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;

/**
 * The base class for the gui states of the slot client.
 */
public abstract class GuiState {

    /**
     * Static, so the setting applies to every state of every slot.
     */
    private static boolean animationsEnabled = true;

    private final SpinController slot;

    /**
     * Constructs with the machine.
     *
     * @param slot
     *        the owner
     */
    public GuiState(SpinController slot) {
        this.slot = slot;
    }

    public static void setAnimationsEnabled(boolean animationsEnabled) {
        GuiState.animationsEnabled = animationsEnabled;
    }
    public static boolean isAnimationsEnabled() {
        return animationsEnabled;
    }

    /**
     * @return the id for this state
     */
    public abstract int getStateId();


    /**
     * Called if this state has been entered.
     *
     * @param causingEvent
     *            the event triggering the state
     */
    protected abstract void enter(SlotEvent causingEvent);

    /**
     * Called when the state is asked to exit; does nothing by default.
     */
    protected void onExit() {}
    /**
     * Called if another slot event has been raised. The default implementation reports that the subclass does not
     * handle it.
     *
     * @param evt
     *            the new event
     */
    protected void onSlotEvent(SlotEvent evt) {
        // Subclasses that receive slot events must override this without calling super, or every
        // event logs a failed check.
        Log2.checkCondition(
                false, "notifySlotEvent not implemented in " + toString() + " (or super method called)");
    }

    protected void onSpinChanged(boolean spinning) {}

    /**
     * Called if this state is being left.
     */
    protected void leave() {}

    public final SpinController getSlot() {
        return slot;
    }

    public final SlotReelModel getSlotState() {
        return slot.getSession();
    }

    /**
     * Posts a task that ends this state.
     */
    public final void finish() {
        // Posted rather than run, so code after a call to finish still runs within the current
        // state.
        getSlot().getScheduler().enqueue(new FinishStateTask(slot, getStateId()));
    }
}
