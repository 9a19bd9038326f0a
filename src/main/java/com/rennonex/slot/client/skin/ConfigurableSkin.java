/*
 * Turns skin arguments into boolean layout flags and uses them to pick decorators for three
 * targets: the lobby menu host, the footer factory and the slot decorator chain. init reads the
 * flags from the localizer once. It must run before any add method, and setSlotWidth must run
 * before any of them too, or the flags stay false and the width stays 0. Each flag then enables,
 * or swaps between, decorator classes. Priorities of 100000, 300000 and 400000 fix the order in
 * which the chain applies decorators, whatever order they are added in.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.DefaultLayoutTransform;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.SideLayoutTransform;
import com.rennonex.ui.widget.Bounded;
import com.rennonex.ui.widget.Localizer;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

/**
 * AbstractSkin whose decorators are chosen by flags and skin names read from the skin context.
 * @see com.rennonex.slot.client.skin.AbstractSkin
 *
 */
public class ConfigurableSkin extends AbstractSkin
{
	// skin flags
	protected boolean dynScreens;
	/**
	 * bigMenuButton and mobile also decide, through getSlotWidthOrMax, whether decorators get the
	 * real slot width.
	 */
	protected boolean bigMenuButton;
	protected boolean bottomInset;
	protected boolean bigButton;
	protected boolean valueSelector;
	protected boolean mobileGamble;
	protected boolean bigGamble;
	protected boolean bigPaytable;
	/**
	 * Holds the negation of the "noautoplay" skin name, so it is true when that name is absent.
	 */
	protected boolean noAutoplay;
	protected boolean mobile;
	protected boolean playingCards;
	protected boolean starVegas;
	protected boolean skyVegas;
	protected boolean hideCurrencySymbols;
	
	/**
	 * Footer panel scale, 0.166 unless "pmobileconsole" gives another value.
	 */
	protected double mobileConsoleScale; 
	
	
	
	//used internally
	protected Localizer skinContext;
	protected Bounded slotContext;


	/**
	 * Flags are only read later, in init, not here.
	 */
	public ConfigurableSkin(Localizer skinContext, Bounded slotContext)
	{
		this.skinContext = skinContext;
		this.slotContext = slotContext;
	}


	/**
	 * init never sets dynScreens, which stays false unless setDynScreens is called.
	 */
	@Override
	public void init()
	{
		setBigMenuButton(isSkinFlag("bigmenubutton"));
		setBottomInset(isSkinFlag("bottominset"));
		setBigButton(isSkinFlag("bigbutton"));
		setValueSelector(isSkinFlag("valueselector"));
		setMobileGamble(isSkinFlag("mobilegamble"));
		setBigGamble(isSkinFlag("biggamble"));
		setBigPaytable(isSkinFlag("bigpaytable"));
		setMobile(hasSkinName("mobile"));
		setPlayingCards(hasSkinName("playingcards"));
		// Example: with skin "noautoplay" this stores false, and addSkinDecorators then adds a
		// no-autoplay decorator.
		setNoAutoplay(!hasSkinName("noautoplay"));
		setStarVegas(hasSkinName("starvegas"));
		setSkyVegas(hasSkinName("skyvegas"));
		setHideCurrencySymbols(isSkinFlag("hidecurrencysymbols"));
		String mobileConsole = skinContext.getArg("pmobileconsole");
		// 0.166 is used when the argument is missing and is also passed as the fallback to
		// MathUtil.parseDoubleOr.
		setMobileConsoleScale(mobileConsole != null ? MathUtil.parseDoubleOr(mobileConsole, 0.166) : 0.166);
	}


	/**
	 * @param mobileConsoleScale the mobileConsoleScale to set
	 */
	public void setMobileConsoleScale(double mobileConsoleScale)
	{
		this.mobileConsoleScale = mobileConsoleScale;
	}


	/**
	 * BaseFeature is always added first; the other menu decorators depend on the flags.
	 */
	@Override
	public void addMenuDecorators(FeatureHost host)
	{
		host.add(new BaseFeature(100000));
		if (dynScreens) host.add(new RightPanelLayout(100000));
		if (bigButton) host.add(new EmptyMenuLayout(100000));
		if (mobile || bigMenuButton)
		{
			// Uses the raw width, not getSlotWidthOrMax; inside this branch the two give the same
			// value.
			int slotWidth = this.slotWidth;
			if (dynScreens) host.add(new DynScreensTwistMenuSkin(slotContext.getBounds(), slotWidth, 100000));
			else host.add(new TwistMenuSkin(slotContext.getBounds(), slotWidth, 100000));
		}
		if (skyVegas)
		{
			host.add(new SideLayoutTransform(100000));
			host.add(new DefaultLayoutTransform(100000));
		}
		
		if(starVegas) host.add(new MobileMenuSkin(slotContext.getBounds(), 100000));
		
	}
	
	@Override
	public void addFooterDecorators(AppletFactory factory)
	{
		// The playing-cards layout is added before the default footer.
		if (playingCards) factory.add(new PlayingCardsLayout(100000));
		factory.add(new DefaultFooterLayout(100000));
		if (dynScreens) factory.add(new ScreenLayout(100000));
		if (mobile || bigButton)
		{
			if (dynScreens) factory.add(new WidePanelLayout(mobileConsoleScale, 100000));
			else factory.add(new ScaledPanelLayout(mobileConsoleScale, 100000));
		}
		// Pairs with the TopOffsetLayout.OFFSET that the skin decorators receive when bottomInset
		// is true.
		if (bottomInset) factory.add(new TopOffsetLayout(100000));
	}


	@Override
	public void addSkinDecorators(DecoratorChainSkin skinB)
	{
		// offset only reaches the StarVegas decorator, and only when bottomInset is false.
		int offset = 0;
		// Integer.MAX_VALUE takes the place of the width unless mobile or bigMenuButton is set.
		int slotWidth = getSlotWidthOrMax();
		if (dynScreens) skinB.addDecorator(new DecoratorDynScreens(100000));
		
		if (bigButton || mobile)
		{
			if (dynScreens) skinB.addDecorator(new DecoratorBigButtonDynScreens(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : 0, 100000));
			else skinB.addDecorator(new DecoratorBigButton(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : 0, 100000));

			if (valueSelector) skinB.addDecorator(new DecoratorBigButtonValueSelector(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : 0, 300000));

			// The extended background is added only when no bottom inset is in use.
			if(!bottomInset)
			{
				skinB.addDecorator(new DecoratorExtendedBackground(slotContext.getBounds(),  300000));
			}
			
			if (dynScreens) skinB.addDecorator(new DecoratorPaytableLeftRightButtonDynScreens(400000));
			else skinB.addDecorator(new DecoratorPaytableLeftRightButton(400000));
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
		// With dynScreens set, no big gamble decorator is added at all.
		if ((bigGamble || mobile) && !dynScreens)
		{
			skinB.addDecorator(new DecoratorBigGamble(slotContext.getBounds(), slotWidth, 300000));
		}
		if (!noAutoplay)
		{
			if (bigButton) skinB.addDecorator(new DecoratorBigButtonNoAutoplay(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : 0, 300000));
			else skinB.addDecorator(new DecoratorNoAutoplay(300000));
		}
		// The cast requires skinContext to be a ClientSlotApplet whenever starVegas is set;
		// otherwise it throws ClassCastException.
		if(starVegas) skinB.addDecorator(new StarVegasSlotDecorator(slotContext.getBounds(), slotWidth, bottomInset ? TopOffsetLayout.OFFSET : offset, 300000, (ClientSlotApplet)skinContext));
		
		if (hideCurrencySymbols) skinB.addDecorator(new DecoratorNoCurrencySymbol(300000));
	}

	
	public void setDynScreens(boolean dynScreens)
	{
		this.dynScreens = dynScreens;

	}
	
	/**
	 * True only when MathUtil.parseFlag returns exactly 1 for the argument.
	 */
	public boolean isSkinFlag(String name)
	{
		return MathUtil.parseFlag(skinContext.getArg(name))==1;
	}
	
	
	/**
	 * Example: with mobile false, bigMenuButton false and a slot width of 800, this returns
	 * Integer.MAX_VALUE.
	 */
	protected int getSlotWidthOrMax()
	{
		return (mobile || bigMenuButton) ? slotWidth : Integer.MAX_VALUE;
	}


	public void setBigMenuButton(boolean big)
	{
		this.bigMenuButton = big;
	}

	/**
	 * Splits the "skin" argument with Utils.splitBy on the characters ,.:; and space, then returns
	 * true at the first piece that equals skinName when compared with Utils.equalsIgnoreCase. A
	 * missing argument gives false.
	 */
	public boolean hasSkinName(String skinName)
	{
		String skins = skinContext.getArg("skin");
		boolean r = false;
		if (skins != null)
		{
			String[] list = Utils.splitBy(skins, ",.:; ");
			for (int i = 0; i < list.length; i++)
			{
				if (Utils.equalsIgnoreCase(list[i],
						skinName)) return true;
			}
		}
		return r;
	}


	public void setBottomInset(boolean inset)
	{
		bottomInset = inset;
	}


	public void setBigButton(boolean big)
	{
		bigButton = big;
	}


	public void setValueSelector(boolean selector)
	{
		valueSelector = selector;
	}


	public void setMobileGamble(boolean gamble)
	{
		mobileGamble = gamble;
	}


	public void setBigGamble(boolean gamble)
	{
		bigGamble = gamble;
	}


	public void setBigPaytable(boolean paytable)
	{
		bigPaytable = paytable;
	}


	public void setMobile(boolean mobile)
	{
		this.mobile = mobile;
	}


	public void setPlayingCards(boolean b)
	{
		playingCards = b;
	}


	public void setNoAutoplay(boolean b)
	{
		noAutoplay = b;
	}


	public void setStarVegas(boolean b)
	{
		starVegas = b;
	}

	public void setSkyVegas(boolean b)
	{
		skyVegas = b;
	}


	public void setHideCurrencySymbols(boolean b)
	{
		hideCurrencySymbols = b;
	}

	
}
