/*
 * Base for the client's states: each subclass supplies the hooks onEnter, onEvent, onSignal and
 * prepare, and may override onActivate and onRefresh. Subclasses reach the controller only through
 * the protected helpers here. queueSignal and queueStateWith send a state to the controller's
 * view, while dispatchSignal and changeStateWith send it to the controller's commands. A subclass
 * therefore picks the target by choosing the helper.
 */
package com.rennonex.slot.client.state;

import com.rennonex.slot.client.GameListener;
import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.Message;

public abstract class ClientState
{
	/**
	 * Set only through the package-private setter, so subclasses can read it with getSpinRequested
	 * but cannot change it.
	 */
	private boolean spinRequested;
	
	private final SlotController client;
	
	public ClientState(SlotController controller)
	{
		this.client = controller;
	}
	
	protected abstract void onSignal(int type);
	
	public abstract int getStateId();
	
	protected abstract void onEnter(SlotEvent event);
	
	/**
	 * Publishes a GAME_MODE message carrying the given mode on the controller's event bus.
	 */
	protected void reportStatus(String mode)
	{
		Message message = new Message(SlotEvent.MESSAGE, "GAME_MODE", mode);
		getClient().getEventBus().send(message);
	}
	
	protected abstract void onEvent(SlotEvent event);
	
	protected abstract void prepare();
	
	protected void onActivate()
	{
		
	}
	
	void setSpinRequested(boolean spinRequested)
	{
		this.spinRequested = spinRequested;
	}
	
	protected final boolean getSpinRequested()
	{
		return this.spinRequested;
	}
	
	protected final SlotController getClient()
	{
		return this.client;
	}
	
	protected final void queueSignal(int signal)
	{
		client.getView().setState(signal);
	}
	
	protected final void dispatchSignal(int signal)
	{
		client.getCommands().setState(signal);
	}
	
	protected final void queueStateWith(int state, SlotEvent event)
	{
		client.getView().setState(state, event);
	}
	
	protected final void changeStateWith(int state, SlotEvent event)
	{
		client.getCommands().setState(state, event);
	}
	
	protected final GameListener getBank()
	{
		return client.getModel();
	}
	
	protected final SlotReelModel getGameData()
	{
		return client.getState();
	}
	
	/**
	 * Calls update on the controller's view; subclasses use it after holding an input or when a
	 * spin was requested.
	 */
	protected final void flushSignals()
	{
		client.getView().update();
	}
	
	protected void onRefresh()
	{
		
	}
}
