package com.rennonex.slot.client.state;

import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.gui.state.GuiStateChangeBet;

/**
 * entered by ClientStateBeforeSpin when lines and/or bet per line are to be changed.
 */
public class ClientStateChangeBet extends ClientStateChangeBetBase
{
	/**
	 * the unique identification as an integer.
	 */
	public static final int ID = StateManager.nextId();
	
	public ClientStateChangeBet(SlotController controller)
	{
		super(controller);
	}
	
	/**
	 * Same target as goToWait in ClientStateBeforeSpin.
	 */
	protected void goToWait()
	{
		dispatchSignal(PaytableState.STATE_ID);
	}
	
	@Override
	protected void onSignal(int type)
	{
		// do nothing
	}
	
	@Override
	protected void onEnter(SlotEvent event)
	{
		// dispatch to GUI
		queueSignal(GuiStateChangeBet.stateId);
	}
	
	/**
	 * WAIT, FORWARD and reel stops are handled here without the host-ready check. All other events
	 * fall through to the base class.
	 */
	@Override
	protected void onEvent(SlotEvent event)
	{
		if (event.getType() == SlotEvent.WAIT)
		{
			goToWait();
		}
		else if (event.getType() == SlotEvent.FORWARD)
		{
			getClient().getView().dispatchInput(event);
		}
		else if (event.getType() == SlotEvent.REEL_STOP || event.getType() == SlotEvent.REEL_STOP_ALL)
		{
			// send to view
			getClient().getView().dispatchInput(event);
		}
		else
		{
			super.onEvent(event);
		}
	}
	
	@Override
	protected void prepare()
	{
		
	}
	
	/**
	 * Entry and activation both only re-signal the GUI; prepare does nothing.
	 */
	@Override
	protected void onActivate()
	{
		// dispatch to GUI
		queueSignal(GuiStateChangeBet.stateId);
	}
	
	@Override
	public int getStateId()
	{
		return ID;
	}
	
	@Override
	public String toString()
	{
		return "ClientStateChangeBet (" + getStateId() + ")";
	}
}
