package com.rennonex.slot.client.skin;

import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.widget.ResourceContext;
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

/**
 * Every overridden hook below takes the DefaultSlotSkin value and passes it through the decorators
 * in ascending priority order. Each decorator gets the previous result and this skin, and its
 * return value replaces the result, so the highest-priority decorator has the last word. With no
 * decorators, every hook returns the super value unchanged.
 */
public class DecoratorChainSkin extends DefaultSlotSkin
{
	/**
	 * Decorators, sorted by ascending priority.
	 */
	private SkinDecorator[] decorators = new SkinDecorator[0];

	/**
	 * Creates background GlyphTable and uses decorator object.
	 */
	@Override
	public GlyphTable createBackground()
	{
		GlyphTable r = super.createBackground();
		// Decorator i sees what decorators 0 to i-1 made of the super value, including a null if
		// one of them returned null. A decorator that calls this same hook on the skin it is
		// handed re-enters this loop and recurses without end.
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateBackground(r, this);
		return r;
	}
	
	
	/**
	 * Creates winLinesPrimary StripBuilder and uses decorator object.
	 */
	@Override
	public StripBuilder getWinLinesPrimary()
	{
		StripBuilder r = super.getWinLinesPrimary();
		// This chain is separate from the one in getWinLinesSecondary and the createWinLines
		// variants; a decorator's change here does not reach their results.
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetWinLinesPrimary(r, this);
		return r;
	}

	
	/**
	 * Creates winLinesSecondary StripBuilder and uses decorator object.
	 */
	@Override
	public StripBuilder getWinLinesSecondary()
	{
		StripBuilder r = super.getWinLinesSecondary();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetWinLinesSecondary(r, this);
		return r;
	}

	
	/**
	 * Creates infoPanel GridBuilder object and uses decorator object.
	 */
	@Override
	public GridBuilder createInfoPanel()
	{
		GridBuilder r = super.createInfoPanel();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateInfoPanel(r, this);
		return r;
	}


	/**
	 * Creates symbolLayouts GridBuilder object and uses decorator object.
	 */
	@Override
	public GridBuilder createSymbolLayouts()
	{
		GridBuilder r = super.createSymbolLayouts();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateSymbolLayouts(r, this);
		return r;
	}


	/**
	 * Creates PositionSetBuilder object and uses decorator object.
	 */
	@Override
	public PositionSetBuilder createSymbolGroup()
	{
		PositionSetBuilder r = super.createSymbolGroup();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateSymbolGroup(r, this);
		return r;
	}


	/**
	 * Creates and returns paytableDescriptor and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 createPaytable()
	{
		BaseDescriptor2 r = super.createPaytable();
		// The paytable, its background and the payouts info each run their own chain, so a
		// decorator must handle every one it wants to change.
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreatePaytable(r, this);
		return r;
	}


	/**
	 * Creates and returns gambleScreenDescriptor and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 getGambleScreen()
	{
		// The gamble screen in createGambleScreen runs a separate chain with a
		// different result type.
		BaseDescriptor2 r = super.getGambleScreen();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetGambleScreen(r, this);
		return r;
	}
	

	/**
	 * Creates and returns the gamble background and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 createGambleBackground()
	{
		BaseDescriptor2 r = super.createGambleBackground();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreatePaytableBackground(r, this);
		return r;
	}


	/**
	 * Creates infoOverlayDescriptor and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 getInfoOverlay()
	{
		BaseDescriptor2 r = super.getInfoOverlay();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetInfoOverlay(r, this);
		return r;
	}

	
	/**
	 * Creates bottom bar SymbolBuilder object and uses decorator object.
	 */
	@Override
	public SymbolBuilder createBottomBar()
	{
		SymbolBuilder r = super.createBottomBar();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateBottomBar(r, this);
		return r;
	}

	/**
	 * Creates bottom bar overlay SymbolBuilder object and uses decorator object.
	 */
	@Override
	public SymbolBuilder getBottomBarOverlay()
	{
		SymbolBuilder r = super.getBottomBarOverlay();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetBottomBarOverlay(r, this);
		return r;
	}
	

	/**
	 * Creates extraOverlay LayerRegistry and uses decorator object.
	 */
	@Override
	public LayerRegistry getExtraOverlay()
	{
		LayerRegistry r = super.getExtraOverlay();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetExtraOverlay(r, this);
		return r;
	}


	/**
	 * Creates winLines StripBuilder and uses decorator object.
	 */
	@Override
	public StripBuilder createWinLines()
	{
		// createWinLines and getWinLines are decorated independently; each call runs the full
		// chain again.
		StripBuilder r = super.createWinLines();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateWinLines(r, this);
		return r;
	}

	/**
	 * Creates alternative winLines StripBuilder and uses decorator object.
	 */
	@Override
	public StripBuilder createWinLinesAlt()
	{
		StripBuilder r = super.createWinLinesAlt();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateWinLinesAlt(r, this);
		return r;
	}

	/**
	 * Returns winLines StripBuilder and uses decorator object.
	 */
	@Override
	public StripBuilder getWinLines()
	{
		StripBuilder r = super.getWinLines();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetWinLines(r, this);
		return r;
	}

	/**
	 * Returns alternative winLines StripBuilder and uses decorator object.
	 */
	@Override
	public StripBuilder getWinLinesAlt()
	{
		StripBuilder r = super.getWinLinesAlt();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetWinLinesAlt(r, this);
		return r;
	}


	/**
	 * Creates reels builder and uses decorator object.
	 */
	@Override
	public ReelsBuilder createReels()
	{
		ReelsBuilder r = super.createReels();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateReels(r, this);
		return r;
	}


	/**
	 * Creates payoutsInfoDescr PaytableDescriptor and uses decorator object.
	 */
	@Override
	public PaytableDescriptor createPayoutsInfo()
	{
		PaytableDescriptor r = super.createPayoutsInfo();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreatePayoutsInfo(r, this);
		return r;
	}


	/**
	 * Creates freeSpinsBase GridFrame and uses decorator object.
	 */
	@Override
	public GridFrame createFreeSpinsBase()
	{
		GridFrame r = super.createFreeSpinsBase();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateFreeSpinsBase(r, this);
		return r;
	}


	/**
	 * Creates betPanel PaytableEntryDescriptor and uses decorator object.
	 */
	@Override
	public PaytableEntryDescriptor createBetPanel()
	{
		PaytableEntryDescriptor r = super.createBetPanel();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateBetPanel(r, this);
		return r;
	}


	/**
	 * Creates smallLabelStyle TextAreaDescriptor and uses decorator object.
	 */
	@Override
	public TextAreaDescriptor createSmallLabel()
	{
		TextAreaDescriptor r = super.createSmallLabel();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateSmallLabel(r, this);
		return r;
	}


	/**
	 * Creates largeLabelStyle TextAreaDescriptor and uses decorator object.
	 */
	@Override
	public TextAreaDescriptor createLargeLabel()
	{
		TextAreaDescriptor r = super.createLargeLabel();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateLargeLabel(r, this);
		return r;
	}


	/**
	 * Creates creditsStyle DynamicTextDescriptor and uses decorator object.
	 */
	@Override
	public DynamicTextDescriptor createCreditStyle()
	{
		DynamicTextDescriptor r = super.createCreditStyle();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateCreditStyle(r, this);
		return r;
	}


	/**
	 * Creates linesStyle DynamicTextDescriptor and uses decorator object.
	 */
	@Override
	public DynamicTextDescriptor createLineStyle()
	{
		DynamicTextDescriptor r = super.createLineStyle();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateLineStyle(r, this);
		return r;
	}


	/**
	 * Creates winStyle DynamicTextDescriptor and uses decorator object.
	 */
	@Override
	public DynamicTextDescriptor createWinStyle()
	{
		DynamicTextDescriptor r = super.createWinStyle();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateWinStyle(r, this);
		return r;
	}


	/**
	 * Applies the layout and lets every decorator load with the given context.
	 */
	@Override
	public void applyLayout(ResourceContext c)
	{
		// The base layout is applied first, so decorators load after it. They load in the same
		// ascending priority order the hooks use.
		super.applyLayout(c);
		for (int i = 0; i < decorators.length; i++) decorators[i].load(c);
	}
	
	
	/**
	 * Inserts d so the array stays sorted by ascending priority. A decorator with the same
	 * priority as existing ones goes after them, so among equal priorities the order of
	 * addDecorator calls is the order they run in.
	 */
	public void addDecorator(SkinDecorator d)
	{
		// Write index into the new array.
		int p = 0;
		// Insert element respecting list order.
		SkinDecorator[] r = new SkinDecorator[decorators.length + 1];
		// Priority is read only here. Changing it after this call does not re-sort the array. A
		// null d throws NullPointerException here, before the array is replaced.
		int priority = d.getPriority();
		// Iterate through existing elements and add them to r until respective position is reached.
		for (int i = 0; i < decorators.length && decorators[i].getPriority() <= priority; i++) r[p++] = decorators[i];
		// Insert new element at this position.
		r[p++] = d;
		// Iterate through the rest of elements and add them to tail.
		for (int i = p - 1; i < decorators.length; i++) r[p++] = decorators[i];
		// Example: priorities [100000, 300000, 400000] plus a new 300000 give [100000, 300000,
		// new, 400000]. The tail loop starts at p - 1 because p has already moved past d, so p - 1
		// is the index of the first old decorator not yet copied.
		decorators = r;
	}

	
	/**
	 * Creates the gamble screen builder and uses decorator object.
	 */
	@Override
	public GambleRedBlackDescriptor createGambleScreen()
	{
		GambleRedBlackDescriptor r = super.createGambleScreen();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateGambleScreenAlt(r, this);
		return r;
	}


	/**
	 * Returns reelX value and uses decorator object.
	 */
	@Override
	public int getReelX()
	{
		// Integer hooks compose in priority order. Example: super gives 40, a 100000 decorator
		// adds 10 and a 300000 decorator doubles, giving (40 + 10) * 2 = 100. With the priorities
		// swapped the result is 40 * 2 + 10 = 90.
		int r = super.getReelX();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetReelX(r, this);
		return r;
	}

	
	/**
	 * Returns reelY value and uses decorator object.
	 */
	@Override
	public int getReelY()
	{
		int r = super.getReelY();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetReelY(r, this);
		return r;
	}
	
	
	/**
	 * Returns frameX value and uses decorator object.
	 */
	@Override
	public int getFrameX()
	{
		// The last decorator's value is returned as is, with no range applied here.
		int r = super.getFrameX();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetFrameHeight(r, this);
		return r;
	}
	
	
	/**
	 * Returns reel metrics and uses decorator object.
	 */
	@Override
	public GridSizeBuilder getReelMetrics()
	{
		// The metrics object handed along is whatever the previous decorator returned, which is
		// not necessarily the one super created.
		GridSizeBuilder r = super.getReelMetrics();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetReelMetrics(r, this);
		return r;
	}
	
	
	/**
	 * Creates rootLayer ContainerDescriptor and uses decorator object.
	 */
	@Override
	public ContainerDescriptor createRootLayer()
	{
		ContainerDescriptor r = super.createRootLayer();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateRootLayer(r, this);
		return r;
	}


	/**
	 * Creates gameBackgroundDescriptor and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 getGameBackground()
	{
		BaseDescriptor2 r = super.getGameBackground();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetGameBackground(r, this);
		return r;
	}


	/**
	 * Creates backgroundDescriptor and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 getBackground()
	{
		BaseDescriptor2 r = super.getBackground();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetBackground(r, this);
		return r;
	}
	
	
	/**
	 * Creates reelLayerDescriptor and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 getReelLayer()
	{
		BaseDescriptor2 r = super.getReelLayer();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetReelLayer(r, this);
		return r;
	}
	
	
	/**
	 * Returns sidePanelWidth value and uses decorator object.
	 */
	@Override
	public int getSidePanelWidth()
	{
		// Same composition rule as getReelX: each decorator adjusts the width left by the one
		// before it.
		int r = super.getSidePanelWidth();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetSidePanelWidth(r, this);
		return r;
	}

	
	/**
	 * SpinReelBuilder object is created when this method is called and uses decorator object.
	 */
	@Override
	public SpinReelBuilder getReelStopSounds()
	{
		SpinReelBuilder r = super.getReelStopSounds();
	
		// An empty decorator array returns the super value untouched.
		for (int i = 0; i < decorators.length; i++)
			r = decorators[i].decorateGetReelStopSounds(r, this);
	
		return r;
	}
	
	
	/**
	 * Creates reelBackground and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 getReelBackground()
	{
		BaseDescriptor2 r = super.getReelBackground();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetReelBackground(r, this);
		return r;
	}
	
	
	/**
	 * Creates frameView BaseDescriptor2 and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 createFrameView()
	{
		BaseDescriptor2 r = super.createFrameView();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateFrameView(r, this);
		return r;
	}


	/**
	 * Returns frameView and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 getFrameView()
	{
		BaseDescriptor2 r = super.getFrameView();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetFrameView(r, this);
		return r;
	}


	/**
	 * Creates wildLayer and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 createWildLayer()
	{
		BaseDescriptor2 r = super.createWildLayer();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateWildLayer(r, this);
		return r;
	}


	/**
	 * Creates and returns wildLayer and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 getWildLayer()
	{
		// getWildLayer and createWildLayer run separate chains, as do the frame view pair above.
		BaseDescriptor2 r = super.getWildLayer();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateGetWildLayer(r, this);
		return r;
	}
	
	
	/**
	 * Creates freeSpinsWonMessages GridFrame and uses decorator object.
	 */
	@Override
	public GridFrame createFreeSpinsWonMessages()
	{
		GridFrame r = super.createFreeSpinsWonMessages();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateFreeSpinsWonMessages(r, this);
		return r;
	}
	

	/**
	 * Creates freeSpinsMoreMessages GridFrame and uses decorator object.
	 */
	@Override
	public GridFrame createFreeSpinsMoreMessages()
	{
		GridFrame r = super.createFreeSpinsMoreMessages();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateFreeSpinsMoreMessages(r, this);
		return r;
	}


	/**
	 * Creates freeSpinsEndMessages GridFrame and uses decorator object.
	 */
	@Override
	public GridFrame createFreeSpinsEndMessages()
	{
		GridFrame r = super.createFreeSpinsEndMessages();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateFreeSpinsEndMessages(r, this);
		return r;
	}
	

	/**
	 * Creates emptyDecor BaseDescriptor2 and uses decorator object.
	 */
	@Override
	public BaseDescriptor2 createEmptyDecor()
	{
		BaseDescriptor2 r = super.createEmptyDecor();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateEmptyDecor(r, this);
		return r;
	}
	
	
	/**
	 * Creates messageStyle DynamicTextDescriptor object and uses decorator object.
	 */
	@Override
	public DynamicTextDescriptor createMessageStyle()
	{
		DynamicTextDescriptor r = super.createMessageStyle();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateMessageStyle(r, this);
		return r;
	}
	
	
	/**
	 * Creates win effects SymbolSetBuilder object and uses decorator object.
	 */
	@Override
	public SymbolSetBuilder createWinEffects()
	{
		SymbolSetBuilder r = super.createWinEffects();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateWinEffects(r, this);
		return r;
	}
	
	
	/**
	 * Creates symbols table IndexedSymbolBuilder object and uses decorator object.
	 */
	@Override
	public IndexedSymbolBuilder createSymbolsTable()
	{
		IndexedSymbolBuilder r = super.createSymbolsTable();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateSymbolsTable(r, this);
		return r;
	}
	
	
	/**
	 * Creates animation set IndexedSymbolBuilder object and uses decorator object.
	 */
	@Override
	public IndexedSymbolBuilder createAnimationSet()
	{
		IndexedSymbolBuilder r = super.createAnimationSet();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreateAnimationSet(r, this);
		return r;
	}
	

	/**
	 * Creates pay animations CharActionBuilder object and uses decorator object.
	 */
	@Override
	public CharActionBuilder createPayAnimations()
	{
		CharActionBuilder r = super.createPayAnimations();
		for (int i = 0; i < decorators.length; i++) r = decorators[i].decorateCreatePayAnimations(r, this);
		return r;
	}
}
