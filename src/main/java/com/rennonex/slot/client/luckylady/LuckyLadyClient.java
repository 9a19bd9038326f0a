/*
 * Configures the luckylady slot applet by overriding its framework hooks. It registers lobby skins
 * and a lobby skin on the factory, then builds the decorator chain from skin tags and localized
 * settings. The "thinclient" tag gates work in three hooks: initFeatures, onFactoryReady and
 * onSkinApplied. The last two also pass a flag that is true when the "screens" string equals "2".
 */
package com.rennonex.slot.client.luckylady;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.luckylady.skin.LuckyLadyDecorator;
import com.rennonex.slot.client.luckylady.skin.LuckyLadyLobbySkin;
import com.rennonex.slot.client.luckylady.skin.LuckyLadyPlayingCardDecorator;
import com.rennonex.slot.client.luckylady.skin.LuckyLadyThinClientDecorator;
import com.rennonex.slot.client.novo.skin.NovoSlotDecorator;
import com.rennonex.slot.client.skin.DecoratorVideoAsBlurredSpinningReel;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skyvegas.skin.SkyVegasConsoleDecorator;
import com.rennonex.slot.client.thinclient.skin.ThinClientSkins;

public class LuckyLadyClient extends ClientSlotApplet {
	
	
	@Override
	protected void initFeatures(FeatureHost featureHost) {
		super.initFeatures(featureHost);
		// Lobby skins for the thin client are added only when the tag is present, after the
		// parent's features are set up.
		if (hasSkinTag("thinclient")) ThinClientSkins.addLobbySkins(featureHost);
	}
	
	@Override
	protected void onFactoryReady(AppletFactory factory) {
		super.onFactoryReady(factory);
		factory.add(new LuckyLadyLobbySkin());
		// "2" is also the fallback argument, so a missing "screens" string yields true.
		if (hasSkinTag("thinclient")) ThinClientSkins.applyLayout(factory, getLocalizedString("screens", "2").equals("2"));
	}
	
	@Override
	protected void onSkinApplied(DecoratorChainSkin skin) {
		// The Novo and LuckyLady decorators are always added first. Tag-dependent decorators
		// follow in the order written below.
		skin.addDecorator(new NovoSlotDecorator());
		skin.addDecorator(new LuckyLadyDecorator());
		if (hasSkinTag("thinclient")) {
			ThinClientSkins.applyDecorators(skin, getLocalizedString("screens", "2").equals("2"), getBounds());
			// The LuckyLady thin-client decorator is added after the shared thin-client
			// decorators.
			skin.addDecorator(new LuckyLadyThinClientDecorator());
		}
		if (hasSkinTag("skyvegas")) skin.addDecorator(new SkyVegasConsoleDecorator());
		if (hasSkinTag("playingcards")) skin.addDecorator(new LuckyLadyPlayingCardDecorator());
		// The fallback "0" leaves the blurred-reel decorator off unless "blurredreel" is exactly
		// "1".
		if (getLocalizedString("blurredreel", "0").equals("1")) skin.addDecorator(new DecoratorVideoAsBlurredSpinningReel());
	}
	
	@Override
	protected int getClientType() {
		return 54;
	}
	
	@Override
	protected boolean isSkinFlag(String feature) {
		// thinclient, playingcards and luckylady report true no matter what the parent says. Every
		// other feature is decided by the parent.
		if (feature.equals("thinclient") || feature.equals("playingcards")) return true;
		if (feature.equals("luckylady")) return true;
		return super.isSkinFlag(feature);
	}
	
	@Override
	protected String getClientVersion() {
		return "1.0.1";
	}

	@Override
	protected String getGameName() {
		return "luckylady";
	}
}
