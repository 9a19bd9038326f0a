/*
 * Builds the slot decorator chain for a ClientSlotApplet from the flags that ConfigurableSkin
 * reads in init. It follows the parent's rules with three changes. In the big-button or mobile
 * branch, useMobileConsole chooses between the left-right paytable buttons and a
 * MobileSlotGameBaseDecorator bound to the applet. The currency-symbol decorator is not added. The
 * chain ends with a hook that subclasses can fill.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.MobileSlotGameBaseDecorator;

public class AppletSkin extends ConfigurableSkin
{

	protected ClientSlotApplet applet;
	protected boolean useMobileConsole;
	
	/**
	 * The applet is passed as both the localizer and the bounds source, so every argument lookup
	 * and every getBounds call goes to the same object.
	 */
	public AppletSkin(ClientSlotApplet applet, boolean useMobileConsole)
	{
		super(applet, applet);
		this.applet = applet;
		this.useMobileConsole = useMobileConsole;
	}
	
	
	
	/**
	 * Fills the chain in the same order as ConfigurableSkin, but the chain sorts by priority, so
	 * 100000 decorators still run before 300000 and 400000 ones whatever order they are added in.
	 */
	@Override
	public void addSkinDecorators(DecoratorChainSkin skinB)
	{
		int offset = 0;
		int slotWidth = getSlotWidthOrMax();
		if (dynScreens) skinB.addDecorator(new DecoratorDynScreens(100000));
		
		if (bigButton || mobile)
		{
			if (dynScreens) skinB.addDecorator(new DecoratorBigButtonDynScreens(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : 0, 100000));
			else skinB.addDecorator(new DecoratorBigButton(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : 0, 100000));

			if (valueSelector) skinB.addDecorator(new DecoratorBigButtonValueSelector(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : 0, 300000));

			if(!bottomInset)
			{
				skinB.addDecorator(new DecoratorExtendedBackground(slotContext.getBounds(),  300000));
			}
			
			// Both choices sit inside the big-button or mobile branch, so neither decorator is
			// added on a plain layout.
			if (useMobileConsole) skinB.addDecorator(new DecoratorPaytableLeftRightButton(400000));
			else skinB.addDecorator(new MobileSlotGameBaseDecorator(applet,300000));
		}
		if (playingCards) skinB.addDecorator(new DecoratorPlayingCard(300000));
		if (bigPaytable || mobile)
		{
			if (dynScreens) skinB.addDecorator(new DecoratorBigPaytableDynScreens(slotContext.getBounds(), 300000));
			else skinB.addDecorator(new DecoratorBigPaytable(slotContext.getBounds(), slotWidth, 300000));
		}
		if (mobileGamble || mobile)
		{
			if (dynScreens) skinB.addDecorator(new DecoratorMobileGambleDynScreens(300000));
			else skinB.addDecorator(new DecoratorMobileGamble(300000));
		}
		if ((bigGamble || mobile) && !dynScreens)
		{
			skinB.addDecorator(new DecoratorBigGamble(slotContext.getBounds(), slotWidth, 300000));
		}
		if (!noAutoplay)
		{
			if (bigButton) skinB.addDecorator(new DecoratorBigButtonNoAutoplay(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : 0, 300000));
			else skinB.addDecorator(new DecoratorNoAutoplay(300000));
		}
		// Here skinContext is the applet itself, so the cast to ClientSlotApplet always holds.
		if(starVegas) skinB.addDecorator(new StarVegasSlotDecorator(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : offset, 300000, (ClientSlotApplet)skinContext));
		
		// Runs last, so extra decorators with equal priority land after the built-in ones.
		addExtraDecorators(skinB);
	}
	
	
	/**
	 * Adds nothing by default.
	 */
	protected void addExtraDecorators(DecoratorChainSkin skinB)
	{
	}
	
}
