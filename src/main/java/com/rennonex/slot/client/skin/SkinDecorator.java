package com.rennonex.slot.client.skin;

import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.slot.client.builder.CharActionBuilder;
import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;
import com.rennonex.slot.client.builder.GlyphTable;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.builder.GridFrame;
import com.rennonex.slot.client.builder.GridSizeBuilder;
import com.rennonex.slot.client.builder.IndexedSymbolBuilder;
import com.rennonex.slot.client.builder.LayerRegistry;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.builder.PaytableEntryDescriptor;
import com.rennonex.slot.client.builder.PositionSetBuilder;
import com.rennonex.slot.client.builder.ReelsBuilder;
import com.rennonex.slot.client.builder.SpinReelBuilder;
import com.rennonex.slot.client.builder.StripBuilder;
import com.rennonex.slot.client.builder.SymbolBuilder;
import com.rennonex.slot.client.builder.SymbolSetBuilder;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Base of all skin decorators. DecoratorChainSkin hands every value its DefaultSlotSkin part
 * builds to the matching decorate hook of each decorator, in ascending priority order. Each hook
 * here returns the value it is given, so a decorator overrides only the hooks it changes.
 */
public class SkinDecorator
{
	/**
	 * Read once by DecoratorChainSkin.addDecorator; lower priorities run first.
	 */
	private int priority;


	/**
	 * Priority 0: runs before the generic decorators, which use 100000 and up.
	 */
	public SkinDecorator()
	{
		this(0);
	}


	public SkinDecorator(int priority)
	{
		this.priority = priority;
	}


	public int getPriority()
	{
		return priority;
	}


	public void setPriority(int priority)
	{
		this.priority = priority;
	}


	/**
	 * Called by DecoratorChainSkin.applyLayout after the skin is loaded, to register or preload
	 * what this decorator adds. Does nothing here.
	 */
	public void load(ResourceContext context)
	{
	}

	/**
	 * Hook of createBackground. Returns the value unchanged.
	 */
	public GlyphTable decorateCreateBackground(GlyphTable value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getWinLinesPrimary. Returns the value unchanged.
	 */
	public StripBuilder decorateGetWinLinesPrimary(StripBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getWinLinesSecondary. Returns the value unchanged.
	 */
	public StripBuilder decorateGetWinLinesSecondary(StripBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createInfoPanel. Returns the value unchanged.
	 */
	public GridBuilder decorateCreateInfoPanel(GridBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createSymbolLayouts. Returns the value unchanged.
	 */
	public GridBuilder decorateCreateSymbolLayouts(GridBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createSymbolGroup. Returns the value unchanged.
	 */
	public PositionSetBuilder decorateCreateSymbolGroup(PositionSetBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createPaytable. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getGambleScreen. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateGetGambleScreen(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createGambleBackground. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateCreatePaytableBackground(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getInfoOverlay. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateGetInfoOverlay(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createBottomBar. Returns the value unchanged.
	 */
	public SymbolBuilder decorateCreateBottomBar(SymbolBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getBottomBarOverlay. Returns the value unchanged.
	 */
	public SymbolBuilder decorateGetBottomBarOverlay(SymbolBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getExtraOverlay. Returns the value unchanged.
	 */
	public LayerRegistry decorateGetExtraOverlay(LayerRegistry value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createWinLines. Returns the value unchanged.
	 */
	public StripBuilder decorateCreateWinLines(StripBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createWinLinesAlt. Returns the value unchanged.
	 */
	public StripBuilder decorateCreateWinLinesAlt(StripBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getWinLines. Returns the value unchanged.
	 */
	public StripBuilder decorateGetWinLines(StripBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getWinLinesAlt. Returns the value unchanged.
	 */
	public StripBuilder decorateGetWinLinesAlt(StripBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createReels. Returns the value unchanged.
	 */
	public ReelsBuilder decorateCreateReels(ReelsBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createPayoutsInfo. Returns the value unchanged.
	 */
	public PaytableDescriptor decorateCreatePayoutsInfo(PaytableDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createFreeSpinsBase. Returns the value unchanged.
	 */
	public GridFrame decorateCreateFreeSpinsBase(GridFrame value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createBetPanel. Returns the value unchanged.
	 */
	public PaytableEntryDescriptor decorateCreateBetPanel(PaytableEntryDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createSmallLabel. Returns the value unchanged.
	 */
	public TextAreaDescriptor decorateCreateSmallLabel(TextAreaDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createLargeLabel. Returns the value unchanged.
	 */
	public TextAreaDescriptor decorateCreateLargeLabel(TextAreaDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createCreditStyle. Returns the value unchanged.
	 */
	public DynamicTextDescriptor decorateCreateCreditStyle(DynamicTextDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createLineStyle. Returns the value unchanged.
	 */
	public DynamicTextDescriptor decorateCreateLineStyle(DynamicTextDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createWinStyle. Returns the value unchanged.
	 */
	public DynamicTextDescriptor decorateCreateWinStyle(DynamicTextDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createGambleScreen. Returns the value unchanged.
	 */
	public GambleRedBlackDescriptor decorateCreateGambleScreenAlt(GambleRedBlackDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getReelX. Returns the value unchanged.
	 */
	public int decorateGetReelX(int value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getReelY. Returns the value unchanged.
	 */
	public int decorateGetReelY(int value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getFrameX. Returns the value unchanged.
	 */
	public int decorateGetFrameHeight(int value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getReelMetrics. Returns the value unchanged.
	 */
	public GridSizeBuilder decorateGetReelMetrics(GridSizeBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createRootLayer. Returns the value unchanged.
	 */
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getGameBackground. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateGetGameBackground(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getBackground. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateGetBackground(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getReelLayer. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateGetReelLayer(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getSidePanelWidth. Returns the value unchanged.
	 */
	public int decorateGetSidePanelWidth(int value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getReelStopSounds. Returns the value unchanged.
	 */
	public SpinReelBuilder decorateGetReelStopSounds(SpinReelBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getReelBackground. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateGetReelBackground(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createFrameView. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateCreateFrameView(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getFrameView. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateGetFrameView(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createWildLayer. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateCreateWildLayer(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of getWildLayer. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateGetWildLayer(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createFreeSpinsWonMessages. Returns the value unchanged.
	 */
	public GridFrame decorateCreateFreeSpinsWonMessages(GridFrame value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createFreeSpinsMoreMessages. Returns the value unchanged.
	 */
	public GridFrame decorateCreateFreeSpinsMoreMessages(GridFrame value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createFreeSpinsEndMessages. Returns the value unchanged.
	 */
	public GridFrame decorateCreateFreeSpinsEndMessages(GridFrame value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createEmptyDecor. Returns the value unchanged.
	 */
	public BaseDescriptor2 decorateCreateEmptyDecor(BaseDescriptor2 value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createMessageStyle. Returns the value unchanged.
	 */
	public DynamicTextDescriptor decorateCreateMessageStyle(DynamicTextDescriptor value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createWinEffects. Returns the value unchanged.
	 */
	public SymbolSetBuilder decorateCreateWinEffects(SymbolSetBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createSymbolsTable. Returns the value unchanged.
	 */
	public IndexedSymbolBuilder decorateCreateSymbolsTable(IndexedSymbolBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createAnimationSet. Returns the value unchanged.
	 */
	public IndexedSymbolBuilder decorateCreateAnimationSet(IndexedSymbolBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}

	/**
	 * Hook of createPayAnimations. Returns the value unchanged.
	 */
	public CharActionBuilder decorateCreatePayAnimations(CharActionBuilder value, DecoratorChainSkin skin)
	{
		return value;
	}
}
