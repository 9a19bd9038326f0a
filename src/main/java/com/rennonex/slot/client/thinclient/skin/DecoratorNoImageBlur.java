package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.slot.client.builder.IndexedSymbolBuilder;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;

/**
 * Only the symbol hook is overridden here; other hooks keep the SkinDecorator behaviour.
 */
public class DecoratorNoImageBlur extends SkinDecorator
{
	// Ignores the incoming builder and starts over from the skin's own one.
	@Override
	public IndexedSymbolBuilder decorateCreateAnimationSet(IndexedSymbolBuilder builder, DecoratorChainSkin skin)
	{
		// Anything set on the passed-in builder is lost.
		return skin.createSymbolsTable();
	}
}
