/*
 * Sets up the Sizzling Hot slot applet on top of ClientSlotApplet. It supplies SizzlingHotGame as
 * the spin controller, picks the skin, fills the skin's decorator chain and adds lobby styling to
 * the applet factory. The "thinclient" skin tag switches three things together: the skin class,
 * the lobby skins and layout, and the extra thin-client decorators. onSkinApplied adds the
 * decorators in a fixed order. SizzlingHotThinClientDecorator changes the logo holder that
 * SizzlingHotDecorator adds, so it has to come later.
 */
package com.rennonex.slot.client.sizzlinghot;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.client.novo.skin.NovoSlotDecorator;
import com.rennonex.slot.client.sizzlinghot.game.SizzlingHotGame;
import com.rennonex.slot.client.sizzlinghot.skin.LobbyDecorator;
import com.rennonex.slot.client.sizzlinghot.skin.SizzlingHotDecorator;
import com.rennonex.slot.client.sizzlinghot.skin.SizzlingHotSkin;
import com.rennonex.slot.client.sizzlinghot.skin.SizzlingHotThinClientDecorator;
import com.rennonex.slot.client.sizzlinghot.skin.SizzlingHotThinClientSkin;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.DecoratorVideoAsBlurredSpinningReel;
import com.rennonex.slot.client.thinclient.skin.ThinClientSkins;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TaskScheduler;

public class SizzlingHotClient extends ClientSlotApplet {
	@Override
	protected SpinController createSpinController(SlotReelModel model,
			DecoratorChainSkin skin, Group rootComponent,
			TaskScheduler toolkit, GuiStateManager guiStateManager,
			CommandSink sink, ResourceContext context, NumberFormatter location) {

		return new SizzlingHotGame(model, skin, rootComponent, toolkit,
				guiStateManager, sink, context, location);
	}

	@Override
	protected void initFeatures(FeatureHost host) {
		super.initFeatures(host);
		if (hasSkinTag("thinclient")) {
			ThinClientSkins.addLobbySkins(host);
		}
	}

	@Override
	protected void onFactoryReady(AppletFactory factory) {
		super.onFactoryReady(factory);
		factory.add(new LobbyDecorator());
		if (hasSkinTag("thinclient")) {
			// The flag is true only when the "screens" lookup yields "2", which is also the string
			// passed as its second argument. onSkinApplied runs the same test before calling
			// applyDecorators.
			ThinClientSkins.applyLayout(factory, getLocalizedString("screens", "2")
					.equals("2"));
		}
	}

	@Override
	protected void onSkinApplied(DecoratorChainSkin skin) {

		skin.addDecorator(new NovoSlotDecorator());

		skin.addDecorator(new SizzlingHotDecorator());
		if (hasSkinTag("thinclient")) {
			ThinClientSkins.applyDecorators(skin, getLocalizedString("screens", "2")
					.equals("2"), getBounds());
			skin.addDecorator(new SizzlingHotThinClientDecorator());
		}

		// The blurred spinning-reel decorator is added last, and only when the "blurredreel"
		// lookup yields exactly "1". Any other value, including the "0" given as second argument,
		// leaves it out.
		if (getLocalizedString("blurredreel", "0").equals("1"))
			skin.addDecorator(new DecoratorVideoAsBlurredSpinningReel());
	}

	@Override
	protected int getClientType() {
		return 54;
	}

	
	@Override
	protected boolean isSkinFlag(String feature){
		if(feature.equals("thinclient")||feature.equals("sizzlinghot")){
			return true;
		}
		// deal with super class case
		return super.isSkinFlag(feature);
	}
	
	@Override
	protected String getClientVersion() {
		return "1.0.2";
	}

	@Override
	protected DecoratorChainSkin createSkin() {
		// Both choices are SizzlingHotSkin, which is the type RoundStartStep and SpinStep cast the
		// skin to.
		return hasSkinTag("thinclient") ? new SizzlingHotThinClientSkin()
				: new SizzlingHotSkin();
	}

	@Override
	protected String getGameName() {
		return "sizzlinghot";
	}
}
