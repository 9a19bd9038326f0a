package com.rennonex.slot.client.sizzlinghot.skin;

import com.rennonex.slot.client.builder.IndexedSymbolBuilder;
import com.rennonex.slot.client.sizzlinghot.game.SizzlingHotGame;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.WidgetModifier;

/**
 * Thin-client overrides. It resizes the logo holder, keeps the skin's symbol images instead of the
 * "_b" set, and swaps the game image.
 */
public class SizzlingHotThinClientDecorator extends SkinDecorator {

	@Override
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor layout,
			DecoratorChainSkin skin) {
		// Modifies the reelsKey holder that already exists, setting its size to 749 by 808, rather than
		// adding a new one. SizzlingHotDecorator must run first, which onSkinApplied ensures.
		return layout.setModifier(SizzlingHotGame.reelsKey,
				ContainerDescriptor.create().setLocation(749, 808));
	}

	@Override
	public IndexedSymbolBuilder decorateCreateAnimationSet(
			IndexedSymbolBuilder symbols, DecoratorChainSkin skin) {
		return skin.createSymbolsTable();
	}

	@Override
	public BaseDescriptor2 decorateGetGameBackground(BaseDescriptor2 game,
			DecoratorChainSkin skin) {
		// Unlike SizzlingHotDecorator, no location is set on this image.
		return ImageDescriptor2.create().setFile("game_tc.jpg");
	}
}
