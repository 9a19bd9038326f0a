package com.rennonex.slot.client.sizzlinghot.game;

import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.client.sizzlinghot.game.steps.ResetReelsStep;
import com.rennonex.slot.client.sizzlinghot.game.steps.RoundStartStep;
import com.rennonex.slot.client.sizzlinghot.game.steps.SpinStep;
import com.rennonex.slot.client.sizzlinghot.game.steps.StopReelsStep;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * 
 * Here we can override some default logic
 * 
 */
public class SizzlingHotGame extends SpinController {

	/**
	 * Shared id of the logo-animation holder. Layout decorators insert it under this id and the
	 * steps look it up with findById. Its value comes from GuiObject.nextId() once, at class
	 * initialisation, so always use this field and never a literal.
	 */
	public static final int reelsKey = GuiObject.nextId();;

	public SizzlingHotGame(SlotReelModel model, DecoratorChainSkin skin,
			Group rootComponent, TaskScheduler toolkit,
			GuiStateManager guiStateManager, CommandSink sink,
			ResourceContext context, NumberFormatter location) {
		super(model, skin, rootComponent, toolkit, guiStateManager, sink,
				context, location);
	}

	@Override
	public void registerControllers(){
		// Base controllers are registered first, then the game's own steps.
		super.registerControllers();

		// Each step subclasses a base GUI state and overrides enter to add logo-animation
		// handling around the base behaviour.
		getStateManager().addState(new RoundStartStep(this));
		getStateManager().addState(new SpinStep(this));
		getStateManager().addState(new StopReelsStep(this));
		getStateManager().addState(new ResetReelsStep(this));
		getStateManager().addState(new StopReelsStep(this));
	}


}
