/*
 * Supplies the Lucky Lady look to a decorator chain. Each override returns this game's part:
 * message and number styles, still, blurred and video symbol images, win and teaser sounds, reel
 * and wild layers, backgrounds, the gamble screen and the paytable. Most methods build a new
 * descriptor and ignore the one passed in; the two label methods and the bottom bar edit theirs
 * instead. Several methods read other parts back through the skin (createBetPanel,
 * createCreditStyle, createSymbolsTable, createBackground, createPayAnimations and more), so their
 * result depends on what the chain returns for those. The static IDs are shared keys, and
 * LuckyLadyPlayingCardDecorator reads paytableBackgroundId to replace one child of the paytable
 * built here.
 */
package com.rennonex.slot.client.luckylady.skin;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.slot.client.view.SlotKeys;
import com.rennonex.slot.client.builder.CharActionBuilder;
import com.rennonex.slot.client.builder.ContainerBuilder;
import com.rennonex.slot.client.builder.FadeInOutBuilder;
import com.rennonex.slot.client.builder.GlyphTable;
import com.rennonex.slot.client.builder.GridFrame;
import com.rennonex.slot.client.builder.IndexedSymbolBuilder;
import com.rennonex.slot.client.builder.LabelBuilder;
import com.rennonex.slot.client.builder.PaytableEntryDescriptor;
import com.rennonex.slot.client.builder.ReelBuilder;
import com.rennonex.slot.client.builder.ReelGridBuilder;
import com.rennonex.slot.client.builder.ReelStripBuilder;
import com.rennonex.slot.client.builder.ReelsBuilder;
import com.rennonex.slot.client.builder.SymbolBuilder;
import com.rennonex.slot.client.builder.SymbolSetBuilder;
import com.rennonex.slot.client.gamblecards.CardGamblePresenter;
import com.rennonex.slot.client.gamepanel.FormattedTextPage;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ReflowContainerDescriptor;
import com.rennonex.ui.descriptor.SizeBuilder;
import com.rennonex.ui.descriptor.SpacerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.TransformBuilder;

/**
 * Skin decorator for the Lucky Lady game.
 */
public class LuckyLadyDecorator extends SkinDecorator {

    /**
     * Each ID is drawn from GuiObject once, while this class is initialized, in the order
     * declared here. The IDs key children of the paytable as z-order or layer.
     * LuckyLadyPlayingCardDecorator reads paytableBackgroundId through this field, so always refer
     * to the fields and never copy a numeric value.
     */
    public static final int paytableCloverSymbolId = GuiObject.nextId();
    /**
     * Layer of the 'A' panel at (230, 383) in decorateCreatePaytable; the clover ID just above is
     * the layer of the 'C' panel at (101, 200).
     */
    public static final int paytableAceSymbolId = GuiObject.nextId();
    /**
     * Layer of the 'S' panel at (888, 383), in the same column as the 'Q' panel.
     */
    public static final int paytableHorseshoeSymbolId = GuiObject.nextId();
    /**
     * Layer of the 'Q' panel at (888, 546).
     */
    public static final int paytableQueenSymbolId = GuiObject.nextId();
    /**
     * Layer of the '9' panel at (230, 537), one of the three panels that set display index 30+0.
     */
    public static final int paytableNineSymbolId =  GuiObject.nextId();

    /**
     * Layer of the 'B' panel at (1011, 191), the right-most panel.
     */
    public static final int paytableLadybirdSymbolId = GuiObject.nextId();
    
    /**
     * Layer of the 'L' panel at (636, 26), which sets its own 200 x 125 extent.
     */
    public static final int paytableLadySymbolId = GuiObject.nextId();
    /**
     * Layer of the 'H' panel at (633, 405), which keeps display index 30+6 and sets a 160 x 160
     * extent.
     */
    public static final int paytableHandsSymbolId = GuiObject.nextId();

    /**
     * Z-order of the win-style text block at (432, 570), the only paytable text that calls
     * setFit(false).
     */
    public static final int paytableTextBottomId =  GuiObject.nextId();
    /**
     * Z-order of the left-aligned credit-style text at (572, 148), 277 x 63.
     */
    public static final int paytableTextTopId = GuiObject.nextId();
    /**
     * Z-order of the first wrapped small label in the free-spins column, placed at (320, 50) and
     * 760 wide.
     */
    public static final int freeSpinsTextTopId =  GuiObject.nextId();

    /**
     * Z-order of the left-aligned line-style text at (380, 210), 466 x 45.
     */
    public static final int paytableTextMiddleId =  GuiObject.nextId();
    /**
     * Z-order of the second free-spins label at (320, 150), 800 wide, so 40 wider than the first.
     */
    public static final int freeSpinsTextBottomId =  GuiObject.nextId();
    
    /**
     * Z-order of the first hands-section label; it uses the same position and size as
     * freeSpinsTextTopId.
     */
    public static final int handsTextTopId =  GuiObject.nextId();
    /**
     * Z-order of the second hands-section label, matching freeSpinsTextBottomId in position and
     * size.
     */
    public static final int handsTextBottomId =  GuiObject.nextId();
    /**
     * Keys the 0 x 50 spacer that is the first child of the free-spins reflow column.
     */
    public static final int freeSpinsPictureId=  GuiObject.nextId();
    /**
     * Keys the 0 x 40 spacer set between the two free-spins labels.
     */
    public static final int freeSpinsSectionTextId =  GuiObject.nextId();
    /**
     * Keys the spacer at (2, 300) added last to the free-spins container.
     */
    public static final int freeSpinsGroupId=  GuiObject.nextId();
    /**
     * Keys the 0 x 50 spacer that is the first child of the hands reflow column.
     */
    public static final int handsPictureId=  GuiObject.nextId();
    /**
     * Keys the 0 x 40 spacer set between the two hands labels.
     */
    public static final int handsSectionTextId=  GuiObject.nextId();
    /**
     * Shared by both large-label headers, the free-spins one and the rules one, which sit in
     * different hidden containers.
     */
    public static final int headerTextId =  GuiObject.nextId();
    public static final int rulesTextId =  GuiObject.nextId();
    /**
     * This is the key LuckyLadyPlayingCardDecorator uses to swap the paytable background. The
     * background image in decorateCreatePaytable must keep setZOrder with this ID.
     */
    public static final int paytableBackgroundId =  GuiObject.nextId();
    /**
     * Z-order of the 80 x 15 logo at (9, 661), whose bottom edge at 676 stays inside the 685-high
     * paytable.
     */
    public static final int providerLogoId =  GuiObject.nextId();
    /**
     * Z-order of the 180 x 180 hands image in the hands section.
     */
    public static final int handsImageId =  GuiObject.nextId();

    /**
     * Z-order of the 180 x 180 lady image; like the hands image it sits at (100, 50), so it ends
     * at x 280, left of the labels that start at x 320.
     */
    public static final int ladyImageId =  GuiObject.nextId();

    /**
     * Ignores metrics and builds a 644 x 512 box at (295, 100), so it spans x 295 to 939 and y 100
     * to 612, centred both ways. It holds two Georgia bold italic fonts, 290 then 200, a border of
     * width 2, padding 5 on each side and at most 65 lines. Both free-spins message methods take
     * this style through skin.createMessageStyle and only set the text.
     */
    @Override
    public DynamicTextDescriptor decorateCreateMessageStyle(DynamicTextDescriptor metrics, DecoratorChainSkin skin) {
        return DynamicTextDescriptor.create()
                .setLocation(295,100)
                .setDimensions(644,512)
                .setHorizontalAlign(HorizontalAlign.CENTER)
                .setVerticalAlign(VerticalAlign.CENTER)
                .addFont(FontBuilder.create().
                        setFont(FontFace.GEORGIA).setItalic().setBold().setSize(290))
                .addFont(FontBuilder.create()
						.setFont(FontFace.GEORGIA).setItalic().setBold().setSize(200))
                .setTextColor(ColorBuilder.create().setRgb(0xfb, 0xce, 0x2a))
                .setBorder(2, ColorBuilder.create().setPresetI())
                .setPadding(5,5,5,5)
                //no autosize
                .setFit(false)
                .setMaxLines(65);
   }

	/**
	 * Ignores background and builds a reel strip keyed by SLOT_KEY_P at the skin's reel origin,
	 * filled from the skin's symbols table and laid out with its reel metrics. The foreground gets
	 * a uniform scale of 50.
	 */
	@Override
	public BaseDescriptor2 decorateCreateFrameView(BaseDescriptor2 background, DecoratorChainSkin skin) {
		return ReelStripBuilder.create()
				.setZOrder(SlotKeys.SLOT_KEY_P)
				.setPosition(skin.getReelX(), skin.getReelY())
				.setReelSource(skin.createSymbolsTable())
				.setReelLayout(skin.getReelMetrics())
				.setForeground(TransformBuilder.create().setUniformScale(50));
	}

    /**
     * Unlike most builders in this class, this edits the bar it is given. Everything except the
     * font carries over. decorateCreateLargeLabel does the same with size 200.
     */
    @Override
    public TextAreaDescriptor decorateCreateSmallLabel(TextAreaDescriptor bar, DecoratorChainSkin skin) {
        
        // The paytable's free-spins and hands labels are taken from skin.createSmallLabel and each
        // then sets its own location, size, wrapping and text.
        return bar.setFont2(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(150));
    }

	/**
	 * Builds the video table for the seven picture symbols C, S, L, P, R, H and B; the six card
	 * ranks are the ones decorateCreatePayAnimations covers instead. Every clip gets size 222 x
	 * 222 and offset (0, 0). 'L' has a first entry for the short clip plus entries keyed 3, 4 and
	 * 5 for the long clip, so a lady win keyed 3 to 5 is given the long one.
	 */
	@Override
	public GlyphTable decorateCreateBackground(GlyphTable videoSymbols, DecoratorChainSkin skin) {
		// The paths are held in locals because the long clip is used three times. decorateGetWildLayer
		// repeats the long path as a literal, so rename both together.
		String lady = "/com/rennonex/slot/client/luckylady/res/lady_short_2f6db8c562630479.flv";
		// Used for the three 'L' entries keyed 3, 4 and 5 below.
		String ladyLong = "/com/rennonex/slot/client/luckylady/res/lady_long_077ea7902a55594b.flv";
		
		// The parameter is reassigned before any use, so the table passed in is never read.
		videoSymbols = GlyphTable.create()
            .putFirstText('C', "/com/rennonex/slot/client/luckylady/res/clover_296defd978d0a07f.flv")
            .putFirstText('S', "/com/rennonex/slot/client/luckylady/res/horseshoe_07d6b722276aeedf.flv")
            .putFirstText('L', lady)
            .putText('L', 3, ladyLong)
            .putText('L', 4, ladyLong)
            .putText('L', 5, ladyLong)
            .putFirstText('P', "/com/rennonex/slot/client/luckylady/res/penni_08a071f6284e2d74.flv")
            .putFirstText('R', "/com/rennonex/slot/client/luckylady/res/rabbids_0d7d36345f7103d1.flv")
            .putFirstText('H', "/com/rennonex/slot/client/luckylady/res/hands_586ebe2d1db6b608.flv")
            .putFirstText('B', "/com/rennonex/slot/client/luckylady/res/ladybird_18566e1e7e2af87e.flv")
            .setDefaultSize(222,222)
            .setDefaultOffset(0, 0);			
		
		return videoSymbols;
	}

	/**
	 * Unlike most methods here this adds to the builder it is given, after enable(). Each putText
	 * keys a sound by symbol and count. 'A' and 'K' share one set for 3 to 5, as do 'Q', 'J', '1'
	 * and '9'; 'R', 'B', 'S', 'C' and 'P' share the small, medium and large sounds for 3 to 5. 'H'
	 * plays one trigger sound at 3, 4 and 5. Only the count-2 entries of '9', 'R' and 'B' get
	 * putIntValue(…, 2, 600); the count-2 entries of 'L' and 'H' get none.
	 */
	@Override
	public SymbolBuilder decorateCreateBottomBar(SymbolBuilder soundSymbols, DecoratorChainSkin skin) {
		return soundSymbols
            .enable()
			.putText('H', 2, "/com/rennonex/slot/client/luckylady/res/lld_wintiny.mp3")
			.putText('H', 3, "/com/rennonex/slot/client/luckylady/res/lld_f_trigger.mp3")
			.putText('H', 4, "/com/rennonex/slot/client/luckylady/res/lld_f_trigger.mp3")
			.putText('H', 5, "/com/rennonex/slot/client/luckylady/res/lld_f_trigger.mp3")
			.putText('A', 3, "/com/rennonex/slot/client/res/novo/win10.mp3")
			.putText('A', 4, "/com/rennonex/slot/client/res/novo/win25.mp3")
			.putText('A', 5, "/com/rennonex/slot/client/res/novo/twoadmi.mp3")
			.putText('K', 3, "/com/rennonex/slot/client/res/novo/win10.mp3")
			.putText('K', 4, "/com/rennonex/slot/client/res/novo/win25.mp3")
			.putText('K', 5, "/com/rennonex/slot/client/res/novo/twoadmi.mp3")
			.putText('Q', 3, "/com/rennonex/slot/client/res/novo/win5.mp3")
			.putText('Q', 4, "/com/rennonex/slot/client/res/novo/win20.mp3")
			.putText('Q', 5, "/com/rennonex/slot/client/res/novo/oneadmi.mp3")
			.putText('J', 3, "/com/rennonex/slot/client/res/novo/win5.mp3")
			.putText('J', 4, "/com/rennonex/slot/client/res/novo/win20.mp3")
			.putText('J', 5, "/com/rennonex/slot/client/res/novo/oneadmi.mp3")
			.putText('1', 3, "/com/rennonex/slot/client/res/novo/win5.mp3")
			.putText('1', 4, "/com/rennonex/slot/client/res/novo/win20.mp3")
			.putText('1', 5, "/com/rennonex/slot/client/res/novo/oneadmi.mp3")			
			.putText('9', 2, "/com/rennonex/slot/client/res/novo/wintiny.mp3").putIntValue('9',2,600)
			.putText('9', 3, "/com/rennonex/slot/client/res/novo/win5.mp3")
			.putText('9', 4, "/com/rennonex/slot/client/res/novo/win20.mp3")
			.putText('9', 5, "/com/rennonex/slot/client/res/novo/oneadmi.mp3")
            .putText('L', 2, "/com/rennonex/slot/client/res/novo/win2.mp3")
            .putText('L', 3, "/com/rennonex/slot/client/luckylady/res/lld_winmedium.mp3")
            .putText('L', 4, "/com/rennonex/slot/client/luckylady/res/lld_winlarge.mp3")
            .putText('L', 5, "/com/rennonex/slot/client/res/novo/clou.mp3") 
            .putText('R', 2, "/com/rennonex/slot/client/res/novo/wintiny.mp3").putIntValue('R',2,600)
            .putText('R', 3, "/com/rennonex/slot/client/luckylady/res/lld_winsmall.mp3")
            .putText('R', 4, "/com/rennonex/slot/client/luckylady/res/lld_winmedium.mp3")
            .putText('R', 5, "/com/rennonex/slot/client/luckylady/res/lld_winlarge.mp3")
            .putText('B', 2, "/com/rennonex/slot/client/res/novo/wintiny.mp3").putIntValue('B',2,600)
            .putText('B', 3, "/com/rennonex/slot/client/luckylady/res/lld_winsmall.mp3")
            .putText('B', 4, "/com/rennonex/slot/client/luckylady/res/lld_winmedium.mp3")
            .putText('B', 5, "/com/rennonex/slot/client/luckylady/res/lld_winlarge.mp3")
            .putText('S', 3, "/com/rennonex/slot/client/luckylady/res/lld_winsmall.mp3")
            .putText('S', 4, "/com/rennonex/slot/client/luckylady/res/lld_winmedium.mp3")
            .putText('S', 5, "/com/rennonex/slot/client/luckylady/res/lld_winlarge.mp3")
            .putText('C', 3, "/com/rennonex/slot/client/luckylady/res/lld_winsmall.mp3")
            .putText('C', 4, "/com/rennonex/slot/client/luckylady/res/lld_winmedium.mp3")
            .putText('C', 5, "/com/rennonex/slot/client/luckylady/res/lld_winlarge.mp3")            
            .putText('P', 3, "/com/rennonex/slot/client/luckylady/res/lld_winsmall.mp3")
            .putText('P', 4, "/com/rennonex/slot/client/luckylady/res/lld_winmedium.mp3")
            .putText('P', 5, "/com/rennonex/slot/client/luckylady/res/lld_winlarge.mp3")
            ;
	}

    /**
     * Ignores message and appends one message-style text to the skin's free-spins base, so its
     * box, fonts and colour come from skin.createMessageStyle.
     */
    @Override
    public GridFrame decorateCreateFreeSpinsWonMessages(GridFrame message, DecoratorChainSkin skin) {
        return skin.createFreeSpinsBase()
	        .appendChild(skin.createMessageStyle()
	            .setText("${luckylady_congratulationfreespins}")
	            );
    }
    
    /**
     * A new entry; the base is ignored. The four Verdana sizes step down: 170, 155, 140, 120. The
     * display index 30+6 = 36 is the same one given to the 'H' panel in decorateCreatePaytable, while
     * the other indexed panels there use 30+0.
     */
    @Override
    public PaytableEntryDescriptor decorateCreateBetPanel(PaytableEntryDescriptor base, DecoratorChainSkin skin) {
        // Panels built from this that never call setDisplayIndex, such as 'C', 'A', 'S' and 'Q' in
        // the paytable, keep 30+6; the line width is 1 with colour preset I.
        return PaytableEntryDescriptor.create()
        	.setExtent(170,125)
        	.addWinAmount(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(170))
        	.addWinAmount(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(155))
        	.addWinAmount(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
        	.addWinAmount(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
        	.setFillColor(ColorBuilder.create().setPresetM())
        	.setBorderStyle(HorizontalAlign.CENTER)
        	.setFrameStyle(VerticalAlign.TOP)
        	.setDisplayIndex(30+6)
        	.setLine(1, ColorBuilder.create().setPresetI());
    }
    
    /**
     * Builds a new set instead of editing loopSound. The default value pairs the loop file with
     * two numbers, 16697.7551 and 31486.9390, the second larger than the first; the footer key
     * names the end sound and the fade duration is 0.
     */
    @Override
    public SymbolSetBuilder decorateCreateWinEffects(SymbolSetBuilder loopSound, DecoratorChainSkin skin) {
        return SymbolSetBuilder.create()
            .putDefaultValue("/com/rennonex/slot/client/luckylady/res/lld_loop.mp3", 16697.7551, 31486.9390)
            .setFooterKey("/com/rennonex/slot/client/luckylady/res/lld_f_end_long.mp3")
            .setFadeDuration(0);
    }

    /**
     * Maps only the six card ranks K, Q, J, '1', A and 9 to light images. Both wild layers pass
     * skin.createPayAnimations into their fade-in/out child.
     */
    @Override
    public CharActionBuilder decorateCreatePayAnimations(CharActionBuilder lightImages, DecoratorChainSkin skin) {
        return CharActionBuilder.create()
	    	.putFirstSymbol('K', "/com/rennonex/slot/client/luckylady/res/light_king.jpg")
		    .putFirstSymbol('Q', "/com/rennonex/slot/client/luckylady/res/light_queen.jpg")
		    .putFirstSymbol('J', "/com/rennonex/slot/client/luckylady/res/light_jack.jpg")
		    .putFirstSymbol('1', "/com/rennonex/slot/client/luckylady/res/light_ten.jpg")
		    .putFirstSymbol('A', "/com/rennonex/slot/client/luckylady/res/light_ace.jpg")
		    .putFirstSymbol('9', "/com/rennonex/slot/client/luckylady/res/light_nine.jpg")
		    ;
    }

    /**
     * Maps all thirteen symbol characters to a still image. decorateCreateAnimationSet must list the same
     * characters, each with its blur_ file.
     */
    @Override
    public IndexedSymbolBuilder decorateCreateSymbolsTable(IndexedSymbolBuilder images, DecoratorChainSkin skin) {
        return IndexedSymbolBuilder.create()
            .addSymbolText('K', "/com/rennonex/slot/client/luckylady/res/king.jpg")
            .addSymbolText('Q', "/com/rennonex/slot/client/luckylady/res/queen.jpg")
            .addSymbolText('J', "/com/rennonex/slot/client/luckylady/res/jack.jpg")
            .addSymbolText('1', "/com/rennonex/slot/client/luckylady/res/ten.jpg")
            .addSymbolText('A', "/com/rennonex/slot/client/luckylady/res/ace.jpg")
            .addSymbolText('C', "/com/rennonex/slot/client/luckylady/res/clover.jpg")
            .addSymbolText('S', "/com/rennonex/slot/client/luckylady/res/horseshoe.jpg")
            .addSymbolText('L', "/com/rennonex/slot/client/luckylady/res/lady.jpg")
            .addSymbolText('9', "/com/rennonex/slot/client/luckylady/res/nine.jpg")
            .addSymbolText('P', "/com/rennonex/slot/client/luckylady/res/penni.jpg")
            .addSymbolText('R', "/com/rennonex/slot/client/luckylady/res/rabbids.jpg")
            .addSymbolText('H', "/com/rennonex/slot/client/luckylady/res/hands.jpg")
            .addSymbolText('B', "/com/rennonex/slot/client/luckylady/res/ladybird.jpg")
            ;
    }

    /**
     * Three bold Georgia fonts at 120, 110 and 100. decorateCreateLineStyle (150, 140, 120) and
     * decorateCreateWinStyle (200, 180, 160) have the same shape with larger sizes and the same
     * border and colour presets.
     */
    @Override
    public DynamicTextDescriptor decorateCreateCreditStyle(DynamicTextDescriptor base, DecoratorChainSkin skin) {
        // Border width 1 with preset I, and text colour preset M, where decorateCreateMessageStyle
        // uses width 2 and an explicit RGB colour.
        return DynamicTextDescriptor.create()
	        .addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(120))
	        .addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(110))
	        .addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(100))
	        .setBorder(1, ColorBuilder.create().setPresetI())
	        .setTextColor(ColorBuilder.create().setPresetM())
        ;
    }

    /**
     * Same tree as decorateGetWildLayer except for setSpeed(2) on the grid and the default 'L' clip;
     * change both together. The fade-in/out child is added before the reel grid.
     */
    @Override
    public BaseDescriptor2 decorateCreateWildLayer(BaseDescriptor2 background, DecoratorChainSkin skin) {
        // Depth SLOT_KEY_T is shared by both wild layers, while the frame view uses SLOT_KEY_P and
        // the reel layer SLOT_KEY_O.
        return ContainerBuilder.create()
            .setDepth(SlotKeys.SLOT_KEY_T)
            .setPosition(skin.getReelX(), skin.getReelY())
            .addChild(FadeInOutBuilder.create().setCharActions(skin.createPayAnimations()).setGridSize(skin.getReelMetrics()))
            .addChild(ReelGridBuilder.create()
           		.setListener(skin.createBackground())
           		.setLayout(skin.getReelMetrics())
           		.makeSticky()
           		.setSpeed(2));
    }

    @Override
    public TextAreaDescriptor decorateCreateLargeLabel(TextAreaDescriptor base, DecoratorChainSkin skin) {
        return base.setFont2(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(200));
    }

    /**
     * Ignores images and maps the same thirteen characters as decorateCreateSymbolsTable, in the
     * same order, each to the blur_ version of its still image. A new symbol needs a line here,
     * one there, and a win animation in decorateCreateBackground or decorateCreatePayAnimations.
     */
    @Override
    public IndexedSymbolBuilder decorateCreateAnimationSet(IndexedSymbolBuilder images, DecoratorChainSkin skin) {
        return IndexedSymbolBuilder.create()
            .addSymbolText('K', "/com/rennonex/slot/client/luckylady/res/blur_king.jpg")
            .addSymbolText('Q', "/com/rennonex/slot/client/luckylady/res/blur_queen.jpg")
            .addSymbolText('J', "/com/rennonex/slot/client/luckylady/res/blur_jack.jpg")
            .addSymbolText('1', "/com/rennonex/slot/client/luckylady/res/blur_ten.jpg")
            .addSymbolText('A', "/com/rennonex/slot/client/luckylady/res/blur_ace.jpg")
            .addSymbolText('C', "/com/rennonex/slot/client/luckylady/res/blur_clover.jpg")
            .addSymbolText('S', "/com/rennonex/slot/client/luckylady/res/blur_horseshoe.jpg")
            .addSymbolText('L', "/com/rennonex/slot/client/luckylady/res/blur_lady.jpg")
            .addSymbolText('9', "/com/rennonex/slot/client/luckylady/res/blur_nine.jpg")
            .addSymbolText('P', "/com/rennonex/slot/client/luckylady/res/blur_penni.jpg")
            .addSymbolText('R', "/com/rennonex/slot/client/luckylady/res/blur_rabbids.jpg")
            .addSymbolText('H', "/com/rennonex/slot/client/luckylady/res/blur_hands.jpg")
            .addSymbolText('B', "/com/rennonex/slot/client/luckylady/res/blur_ladybird.jpg")
            ;
    }

    /**
     * Ignores messages and appends two message-style texts to the free-spins base, each inside its
     * own container keyed by FormattedTextPage's positive and negative page index. The positive
     * page carries the prize text and the negative page the no-win text; this method only sets the
     * keys, not which page shows.
     */
    @Override
    public GridFrame decorateCreateFreeSpinsEndMessages(GridFrame messages, DecoratorChainSkin skin) {
	    return skin.createFreeSpinsBase()
	        .appendChild(ContainerDescriptor.create()
	            .setZOrder(FormattedTextPage.positivePageIndex)
	            .addChild2(skin.createMessageStyle()
	                .setText("${freespins_end_prize}")
	                )
	            )
	        .appendChild(ContainerDescriptor.create()
	            .setZOrder(FormattedTextPage.negativePageIndex)
	            .addChild2(skin.createMessageStyle()
	                .setText("${freespins_end_nowin}")
	                 )
	            );
    }
    
    @Override
    public DynamicTextDescriptor decorateCreateLineStyle(DynamicTextDescriptor base, DecoratorChainSkin skin) {
        return DynamicTextDescriptor.create()
	        .addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(150))
	        .addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(140))
	        .addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(120))
	        .setBorder(1, ColorBuilder.create().setPresetI())
	        .setTextColor(ColorBuilder.create().setPresetM());
    }

    @Override
    public BaseDescriptor2 decorateGetReelBackground(BaseDescriptor2 descr,
            DecoratorChainSkin skin) {
        return skin.createReels()
            .addReelBuilder(LabelBuilder.create()
                .setSymbol('H', 3)
                .setLine(0, "/com/rennonex/slot/client/luckylady/res/lld_teaser1.mp3")
                .setLine(1, "/com/rennonex/slot/client/luckylady/res/lld_teaser2.mp3")
                .setLine(2, "/com/rennonex/slot/client/luckylady/res/lld_teaser3.mp3")
                .setLine(3, "/com/rennonex/slot/client/luckylady/res/lld_teaser4.mp3")
                .setLine(4, "/com/rennonex/slot/client/luckylady/res/lld_teaser5.mp3")
                );
    }

    @Override
    public DynamicTextDescriptor decorateCreateWinStyle(DynamicTextDescriptor base, DecoratorChainSkin skin) {
        return DynamicTextDescriptor.create()
            .addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(200))
            .addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(180))
            .addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(160))
            .setBorder(1, ColorBuilder.create().setPresetI())
            .setTextColor(ColorBuilder.create().setPresetM());
    }

    /**
     * Min and max duration are both 80, so reel time is fixed. Only reel 0 is configured here. The
     * sounds repeat decorateGetReelBackground's list.
     */
    @Override
    public BaseDescriptor2 decorateGetReelLayer(BaseDescriptor2 prepared, DecoratorChainSkin skin) {
        // The card back is a 1 x 3 grid image and the cover animation a 5 x 1 grid, both on reel
        // 0, which also takes the skin's symbols table and a gap of 320. Reel delay 400 and run
        // duration 850 are set on the whole reel set, not on reel 0.
        return ReelsBuilder.create().setZOrder(SlotKeys.SLOT_KEY_O)
	        .setPosition(skin.getReelX(), skin.getReelY())
	        .setReel(0, ReelBuilder.create()
	            .setSymbolSet(skin.createSymbolsTable())
	            .setFill(ImageDescriptor.create()
	                .setImageName("/com/rennonex/slot/client/luckylady/res/card_back.jpg")
	                .setGrid(1, 3))
	            .setMinDuration(80)
	            .setOverlay(ImageDescriptor.create()
	                .setImageName("/com/rennonex/slot/client/luckylady/res/coveranimation.png")
	                .setGrid(5, 1))
	            .setMaxDuration(80)
	            .setGap(320)
	            )
	        .setGridSize(skin.getReelMetrics())
	        .setReelDelay(400)
	        .setReelRunDuration(850)
	        .addReelBuilder(
               LabelBuilder.create()
	                .setSymbol('H', 3)
	                .setLine(0, "/com/rennonex/slot/client/luckylady/res/lld_teaser1.mp3")
	                .setLine(1, "/com/rennonex/slot/client/luckylady/res/lld_teaser2.mp3")
	                .setLine(2, "/com/rennonex/slot/client/luckylady/res/lld_teaser3.mp3")
	                .setLine(3, "/com/rennonex/slot/client/luckylady/res/lld_teaser4.mp3")
	                .setLine(4, "/com/rennonex/slot/client/luckylady/res/lld_teaser5.mp3")
            );
    }

    /**
     * Full game image at the origin. decorateGetBackground reads the game background back through
     * skin.getGameBackground, so a decorator that replaces this one, such as
     * LuckyLadyThinClientDecorator, changes that layer too.
     */
    @Override
    public BaseDescriptor2 decorateGetGameBackground(BaseDescriptor2 defaultBackground, DecoratorChainSkin skin) {
        return ImageDescriptor2.create().setFile("/com/rennonex/slot/client/luckylady/res/game.jpg").setLocation(0, 0);
    }

    /**
     * Uses gamble.jpg at (0, 0); the tiled paytable.jpg is a child of decorateCreatePaytable keyed
     * by paytableBackgroundId, not this background.
     */
    @Override
    public BaseDescriptor2 decorateCreatePaytableBackground(BaseDescriptor2 defaultBackground, DecoratorChainSkin skin) {
        return ImageDescriptor2.create().setFile("/com/rennonex/slot/client/luckylady/res/gamble.jpg").setLocation(0, 0);
    }
    
    /**
     * Two layers: the skin's game background is added first, then bonus.jpg at (0, 0) is added
     * second.
     */
    @Override
    public BaseDescriptor2 decorateGetBackground(BaseDescriptor2 defaultBackground, DecoratorChainSkin skin) {
        return ContainerDescriptor.create()
            .addChild2(skin.getGameBackground())
            .addChild2(ImageDescriptor2.create().setFile("/com/rennonex/slot/client/luckylady/res/bonus.jpg").setLocation(0, 0));
    }
    
    /**
     * Sizes the skin's gamble screen to 1232 x 685, the same as the paytable, and moves its origin
     * 15 left and 10 up from the reel origin, so a reel at (300, 200) gives (285, 190). The card
     * image tiles at 210 x 299 and the tiny card, given through ignoreImage, at 80 x 114. Both
     * side slots get height 590.
     */
    @Override
    public BaseDescriptor2 decorateGetGambleScreen(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
        return skin.createGambleScreen()
            .setDimensions(1232, 685)
            .setOrigin(skin.getReelX() - 15, skin.getReelY() - 10)
            .setImageGambleCard(ImageDescriptor.create().setImageName("gamble_card.jpg").setTiled(true).setTileSize(210, 299))
            .ignoreImage(ImageDescriptor.create().setImageName("gamble_card_tiny.jpg").setTiled(true).setTileSize(80, 114))
            .setChildAt(CardGamblePresenter.leftSlotId, SizeBuilder.create().setHeight(590))
            .setChildAt(CardGamblePresenter.rightSlotId, SizeBuilder.create().setHeight(590))
            ;
    }

    /**
     * Width is reelX - 15 + 256, i.e. reelX + 241, so a reel at x 300 gives 541. Height is reelY -
     * 7. The offset matches decorateGetGambleScreen.
     */
    @Override
    public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 empty, DecoratorChainSkin skin) {
        // The first container holds the background, logo, symbol panels and texts. The next two
        // are hidden containers with a tiled border: one reflows the free-spins and hands
        // sections, the other (keyed Paytable.limitsKey) holds the rules. The background must keep
        // paytableBackgroundId, because LuckyLadyPlayingCardDecorator replaces it by that key.
        // Symbol panels sit at fixed pixel positions. Only 'L' (200 x 125) and 'H' (160 x 160) set
        // their own anchors.
        return skin.createPayoutsInfo()
            .setExtent(skin.getReelX() - 15+256, skin.getReelY() - 7)
            .setDimensions(1232, 685)
            .appendChild(ContainerDescriptor.create()
                .addChild2(ImageDescriptor2.create()
                    .setZOrder(paytableBackgroundId)
                    .setImage(ImageDescriptor.create()
                        .setImageName("paytable.jpg")
                        .setTiled(true))
                    .setLocation(0, 0))
                //provider logo
                .addChild2(ImageDescriptor2.create()
        			.setZOrder(providerLogoId)
        			.setFile("/com/rennonex/slot/client/res/novo/novomatic.png")
        			.setLocation(9,661)
        			.setSize(80,15))
        			

	            .addChild2(skin.createBetPanel().setLayer(paytableCloverSymbolId)
		            .setSymbol('C')
		            .setEntryPosition(101, 200)
		            )
	            .addChild2(skin.createBetPanel().setLayer(paytableAceSymbolId)
		            .setSymbol('A')
		            .setEntryPosition(230, 383)
		            )
	            .addChild2(skin.createBetPanel().setLayer(paytableHorseshoeSymbolId)
		            .setSymbol('S')
		            .setEntryPosition(888, 383)
		            )
	            .addChild2(skin.createBetPanel().setLayer(paytableQueenSymbolId)
		            .setSymbol('Q')
		            .setEntryPosition(888, 546)
		            )
	        	.addChild2(skin.createBetPanel().setLayer(paytableNineSymbolId)
		            .setSymbol('9')
		            .setDisplayIndex(30+0)
		            .setEntryPosition(230, 537)
		            )
	            .addChild2(skin.createBetPanel().setLayer(paytableLadybirdSymbolId)
	                    .setSymbol('B')
	                    .setDisplayIndex(30+0)
	                    .setEntryPosition(1011, 191)
	                    )
	            
	            //center for visitor
				.addChild2(skin.createBetPanel().setLayer(paytableLadySymbolId)
					.setSymbol('L')
					.setDisplayIndex(30+0)
					.setExtent(200,125)
					.setEntryPosition(636,26))
				.addChild2(skin.createBetPanel().setLayer(paytableHandsSymbolId)
					.setSymbol('H')
					.setDisplayIndex(30+6)
					.setExtent(160,160)
	            	.setEntryPosition(633, 405))

				//TEXTS
	            .addChild2(skin.createCreditStyle().setZOrder(paytableTextTopId)
		            .setText("${luckylady_paytabletext1}")
		            .setDimensions(277, 63)
		            .setLocation(572,148)
		        	.setHorizontalAlign(HorizontalAlign.LEFT)
		            .setVerticalAlign(VerticalAlign.CENTER)
		            .setPadding(0, 0,0,0))
					
	            .addChild2(skin.createLineStyle().setZOrder(paytableTextMiddleId)
		            .setText("${luckylady_paytabletext3}")
		            .setDimensions(466, 45)
		            .setLocation(380,210)
		        	.setHorizontalAlign(HorizontalAlign.LEFT)
		            .setVerticalAlign(VerticalAlign.CENTER)
		            .setPadding(0, 0,0,0))

	            .addChild2(skin.createWinStyle() 
		            .setZOrder(paytableTextBottomId)
		            .setText("${luckylady_paytabletext0}")
		            .setDimensions( 372, 101)
		            .setLocation(432,570)
		        	.setHorizontalAlign(HorizontalAlign.CENTER)
		            .setVerticalAlign(VerticalAlign.CENTER)
		            .setPadding(0, 0,0,0)
		            .setFit(false))					

				//currency tag (example: EUR)
				.addChild2(skin.createCreditStyle()
		            .setVerticalAlign(VerticalAlign.CENTER)
			        .setZOrder(Paytable.currencyKey)
			        .setLocation(0,0)
			        .setDimensions(370, 50)
			        .setText("${infotable_currency}")
			        .setVisible(true)
		        )
	            )
        	.appendChild(ContainerDescriptor.create().setHidden(true)
				.addChild2(ImageDescriptor2.create()
					.setImage(ImageDescriptor.create()
						.setImageName("/com/rennonex/slot/client/luckylady/res/border.jpg")
						.setTiled(true)))
				.addChild2(ReflowContainerDescriptor.create()
					.alignLeft()
					.setChild(
						ContainerDescriptor.create().setFitToChildren(true)
							.addChild2(ImageDescriptor2.create()
								.setZOrder(ladyImageId)
								.setFile("/com/rennonex/slot/client/luckylady/res/lady.jpg")
								.setSize(180,180)
								.setLocation(100,50)
							)
							.addChild2(ReflowContainerDescriptor.create()
								.alignLeft()
								.setFitToChildren(true)
								.setChild(
									SpacerDescriptor.create()
										.setZOrder(freeSpinsPictureId)
										.setSize(0,50)
								)
								.setChild(skin.createSmallLabel()
                                    .setZOrder(freeSpinsTextTopId)
	                    			.setLocation(320,50)
	                    			.setDimensions(760,10000)
	                    			.setWordWrap(true)
	                    			.setText2("${luckylady_paytabletext2}"))
	                    			
								.setChild(SpacerDescriptor.create()
									.setZOrder(freeSpinsSectionTextId)
									.setSize(0,40)
								)
			
								.setChild(skin.createSmallLabel()
                                    .setZOrder(freeSpinsTextBottomId)
									.setLocation(320,150)
									.setDimensions(800,10000)
									.setWordWrap(true)
									.setText2("${luckylady_paytabletext4}")
	                    			)
								)
							.addChild2(SpacerDescriptor.create()
								.setZOrder(freeSpinsGroupId)
								.setLocation(2,300)
								)							
							)
					.setChild(skin.createLargeLabel()
						.setZOrder(headerTextId)
						.setHorizontalAlign(HorizontalAlign.CENTER)
						.setLocation(120,0)
						.setDimensions(1000,10000)
						.setText2("${infopt_header_freespins}")
						.setWordWrap(true)
						)

					.setChild(
						ContainerDescriptor.create().setFitToChildren(true)
						.addChild2(ImageDescriptor2.create()
							.setZOrder(handsImageId)
							.setFile("/com/rennonex/slot/client/luckylady/res/hands.jpg")
							.setSize(180,180)
							.setLocation(100,50)
							)
						.addChild2(
							ReflowContainerDescriptor.create()
							.alignLeft()
							.setFitToChildren(true)
							.setChild(SpacerDescriptor.create()
									.setZOrder(handsPictureId)
									.setSize(0,50)
							)
						.setChild(
						skin.createSmallLabel()
                                .setZOrder(handsTextTopId)
	                    		.setLocation(320,50)
	                    		.setDimensions(760,10000)
	                    		.setWordWrap(true)
	                    		.setText2("${luckylady_paytabletext5}")
	                    		)
            			.setChild(SpacerDescriptor.create()
									.setZOrder(handsSectionTextId)
									.setSize(0,40)
								)

			            .setChild(skin.createSmallLabel()
                                .setZOrder(handsTextBottomId)
			                    .setLocation(320,150)
			                    .setDimensions(800,10000)
			                    .setWordWrap(true)
			                    .setText2("${luckylady_paytabletext6}")
			                    )
							)
						)
					)
				)
				
			.appendChild( ContainerDescriptor.create()
		        .setHidden(true)
		        .setZOrder(Paytable.limitsKey)
		        .addChild2(ImageDescriptor2.create()
		        		.setImage(
		        				ImageDescriptor.create()
		        					.setImageName("/com/rennonex/slot/client/luckylady/res/border.jpg")
		        					.setTiled(true)))
		        .addChild2(skin.createLargeLabel()
		                .setZOrder(headerTextId)
		                .setHorizontalAlign(HorizontalAlign.CENTER)
		                .setLocation(120,80)
		                .setDimensions(1000,10000)
		                .setText2("${infopt_header_rules}")
		                .setWordWrap(true)
		                )
		        .addChild2(skin.createSmallLabel()
		                .setZOrder(rulesTextId)
		                .setZOrder(Paytable.gambleKey)
		                .setLocation(120,160)
		                .setDimensions(1000,10000)
		                .setWordWrap(true)
		                .setHorizontalAlign(HorizontalAlign.CENTER)
	                    .setLineSpacing2(40)
		        		.setText2("${infopt_prize_same} ${infopt_order_lefttorightexeptscatter} ${infopt_lines_selectedexeptscatter} ${infopt_scatter_anyposition} ${infopt_highestprize_eachlineandscatter} ${infopt_added_scatterandlines} ${infopt_paytable_shownprizes} GAMBLELIMITS MINIMUMTOTALBET THEORETICALRTP ${infopt_malfunction}")
		                )
		        )
        ;
    }

    /**
     * Ignores defaultDialog and returns the tiled dialog box image at (345, 100), 50 to the right
     * of the message box at (295, 100).
     */
    @Override
    public BaseDescriptor2 decorateCreateEmptyDecor(BaseDescriptor2 defaultDialog, DecoratorChainSkin skin) {
        return ImageDescriptor2.create()
            .setImage(ImageDescriptor.create().setImageName("/com/rennonex/slot/client/luckylady/res/dialogbox.jpg").setTiled(true))
            .setLocation(345, 100);
    }

    /**
     * Both children go in the same order as in decorateCreateWildLayer, the fade-in/out child
     * first and the sticky reel grid second, both sized from the skin's reel metrics.
     */
    @Override
    public BaseDescriptor2 decorateGetWildLayer(BaseDescriptor2 empty, DecoratorChainSkin skin) {
 		// Like decorateCreateWildLayer, but 'L' in the skin's video table is set to the long clip and
 		// the grid has no setSpeed call. The path equals ladyLong in decorateCreateBackground.
 		return ContainerBuilder.create()
	        .setDepth(SlotKeys.SLOT_KEY_T)
	        .setPosition(skin.getReelX(), skin.getReelY())
			.addChild(FadeInOutBuilder.create().setCharActions(skin.createPayAnimations()).setGridSize(skin.getReelMetrics()))
			.addChild(ReelGridBuilder.create()
				.setListener(
					skin.createBackground()
						.putFirstText('L', "/com/rennonex/slot/client/luckylady/res/lady_long_077ea7902a55594b.flv")
				)
				.setLayout(skin.getReelMetrics())
		        .makeSticky());
    }
    
}
