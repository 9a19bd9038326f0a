/*
 * Sizes the gamble screen's red and black buttons to the dynamic-screen button dimensions. Each
 * image is tile-sized to DecoratorDynScreens' button width and height, and the inherited outline
 * is scaled by that size over the 350 by 239 base. Every other hook is inherited from
 * NovoSlotDecorator.
 */
package com.rennonex.slot.client.novo.skin;

import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.slot.client.game.ids.gamble.GambleIds;
import com.rennonex.slot.client.skin.DecoratorDynScreens;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;

public class NovoSlotDecoratorDynScreens extends NovoSlotDecorator
{
	
	public static double getScaleX()
	{
		// The cast forces floating division: a button width of 175 gives 0.5, where int division
		// would give 0.
		return (double)DecoratorDynScreens.getButtonWidth() / NovoSlotDecorator.getBaseWidth();
	}
	
	public static double getScaleY()
	{
		return (double)DecoratorDynScreens.getButtonHeight() / NovoSlotDecorator.getBaseHeight();
	}

	@Override
	public GambleRedBlackDescriptor decorateCreateGambleScreenAlt( GambleRedBlackDescriptor _gamble, DecoratorChainSkin _skin )
	{
		// Unlike the parent, this sets no location, card name or hidden card on the buttons.
		return _gamble
				.setChildAt( GambleIds.RED_BUTTON,
					ButtonDescriptor.create().setImage(
						ImageDescriptor.create().setImageName( "/com/rennonex/slot/client/res/novo/gamblebutton_r.png" ).setTileSize( DecoratorDynScreens.getButtonWidth(), DecoratorDynScreens.getButtonHeight() )
					).setPolygon( NovoSlotDecorator.gambleButtonShape().setScale( getScaleX(), getScaleY() ))
				)
				.setChildAt( GambleIds.BLACK_BUTTON,
					ButtonDescriptor.create().setImage(
						ImageDescriptor.create().setImageName( "/com/rennonex/slot/client/res/novo/gamblebutton_b.png" ).setTileSize( DecoratorDynScreens.getButtonWidth(), DecoratorDynScreens.getButtonHeight() )
					).setPolygon( NovoSlotDecorator.gambleButtonShape().setScale( getScaleX(), getScaleY() ))
				);
	}

}
