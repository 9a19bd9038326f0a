/*
 * Plugs this game into the ClientSlotApplet base by overriding its factory hooks. It supplies
 * BookOfRaClassicSlot as the spin controller, BookOfRaClassicState as the slot controller,
 * BookOfRaClassicSkin with two decorators, and fixed name, version and type values. onFactoryReady
 * and onSkinApplied call super first and then add their own parts.
 */
package com.rennonex.slot.client.bookofraclassic;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.GameListener;
import com.rennonex.slot.client.SlotController;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.bookofraclassic.skin.BookOfRaClassicDecorator;
import com.rennonex.slot.client.bookofraclassic.skin.BookOfRaClassicLobbySkin;
import com.rennonex.slot.client.bookofraclassic.skin.BookOfRaClassicSkin;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.novo.skin.NovoSlotDecorator;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TaskScheduler;

public class BookOfRaClassicClient extends ClientSlotApplet {

	@Override
	protected void onFactoryReady(AppletFactory appletFactory) {
		super.onFactoryReady(appletFactory);
		// The lobby skin is added only after the base class has finished its own factory setup.
		appletFactory.add(new BookOfRaClassicLobbySkin());
	}

	@Override
	protected SpinController createSpinController(SlotReelModel model, DecoratorChainSkin decoratorChainSkin,
							   Group rootGroup, TaskScheduler taskScheduler,
							   GuiStateManager stateManager, CommandSink eventBus,
							   ResourceContext resourceContext, NumberFormatter numberFormatter) {

		// Every argument is handed through unchanged, in the same order.
		return new BookOfRaClassicSlot(model,
				decoratorChainSkin, rootGroup,
				taskScheduler,
				stateManager,
				eventBus,
				resourceContext,
				numberFormatter);
	}

	@Override
	protected SlotController createSlotController(GameListener gameListener, SlotReelModel model, GuiStateManager stateManager, CommandSink eventBus) {
		return new BookOfRaClassicState(gameListener, model, stateManager, eventBus);
	}

	@Override
	protected boolean isSkinFlag(String gameId) {
		// Only the exact, case-sensitive id "bookofraclassic" is claimed here; any other id is
		// left to the base class.
		if (gameId.equals("bookofraclassic")) {
			return true;
		}
		return super.isSkinFlag(gameId);
	}

	@Override
	protected DecoratorChainSkin createSkin() {
		return new BookOfRaClassicSkin();
	}

	@Override
	protected void onSkinApplied(DecoratorChainSkin skin) {
		super.onSkinApplied(skin);
		// Both decorators are added after the base setup, with NovoSlotDecorator ahead of
		// BookOfRaClassicDecorator.
		skin.addDecorator(new NovoSlotDecorator());
		skin.addDecorator(new BookOfRaClassicDecorator());
	}

	@Override
	protected String getClientVersion() {
		return "1.0.1";
	}

	@Override
	protected int getClientType() {
		// Fixed client type, returned as-is.
		return 54;
	}

	@Override
	protected String getGameName() {
		// Same string that isSkinFlag matches.
		return "bookofraclassic";
	}
}
