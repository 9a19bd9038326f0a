package com.rennonex.slot.client.novo.skin;

import com.rennonex.gui.builder.widget.Button;
import com.rennonex.gui.builder.widget.ImageSource;
import com.rennonex.slot.client.game.ids.gamble.GambleIds;
import com.rennonex.slot.client.skin.DecoratorDynScreens;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;

public class NovoSlotDecoratorDynScreens extends NovoSlotDecorator
{
	
	/**
	 * Factor from the 350-wide base to the dynamic button width, e.g. a width of 175 gives 0.5.
	 * getScaleY does the same against 239. Scaling the base shape keeps the hit area on the
	 * resized image.
	 */
	public static double getScaleX()
	{
		return (double)DecoratorDynScreens.gambleButtonWidth() / NovoSlotDecorator.getBaseWidth();
	}
	
	public static double getScaleY()
	{
		return (double)DecoratorDynScreens.gambleButtonHeight() / NovoSlotDecorator.getBaseHeight();
	}

	@Override
	public GambleRedBlackDescriptor decorateCreateGambleScreenAlt( GambleRedBlackDescriptor _gamble, DecoratorChainSkin _skin )
	{
		// Only the images and hit shapes change; no positions or sounds are set here.
		return _gamble
				.replaceWidget( GambleIds.RED_BUTTON,
					Button.create().source(
						ImageSource.create().path( "/com/rennonex/slot/client/res/novo/gamblebutton_r.png" ).size( DecoratorDynScreens.gambleButtonWidth(), DecoratorDynScreens.gambleButtonHeight() )
					).shape( NovoSlotDecorator.gambleButtonShape().scale( getScaleX(), getScaleY() ))
				)
				.replaceWidget( GambleIds.BLACK_BUTTON,
					Button.create().source(
						ImageSource.create().path( "/com/rennonex/slot/client/res/novo/gamblebutton_b.png" ).size( DecoratorDynScreens.gambleButtonWidth(), DecoratorDynScreens.gambleButtonHeight() )
					).shape( NovoSlotDecorator.gambleButtonShape().scale( getScaleX(), getScaleY() ))
				);
	}

}
