/*
 * Defines the Dolphins Pearl look as one link of a decorator chain: each override gets the chain's
 * result so far as params plus the skin, and returns the descriptor or builder used for that hook.
 * Many hooks build not from params but from other skin calls such as createSymbolsTable,
 * createBackground, createMessageStyle, createBetPanel, createLineStyle and createFreeSpinsBase,
 * so a change to what the skin returns there reaches every screen built on it. Repeated settings
 * are shared only by copy: the offset 100, 100, 150, the gold 251, 206, 42 and the P teaser block
 * appear in several hooks and must be edited together.
 */
package com.rennonex.slot.client.dolphinspearl.skin;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.ContainerBuilder;
import com.rennonex.slot.client.builder.FadeInOutBuilder;
import com.rennonex.slot.client.gamepanel.FormattedTextPage;
import com.rennonex.slot.client.builder.GlyphTable;
import com.rennonex.slot.client.builder.IndexedSymbolBuilder;
import com.rennonex.slot.client.builder.LabelBuilder;
import com.rennonex.slot.client.builder.PaytableEntryDescriptor;
import com.rennonex.slot.client.builder.ReelGridBuilder;
import com.rennonex.slot.client.builder.ReelStripBuilder;
import com.rennonex.slot.client.builder.ReelsBuilder;
import com.rennonex.slot.client.builder.SymbolBuilder;
import com.rennonex.slot.client.builder.StripBuilder;
import com.rennonex.slot.client.builder.SymbolSetBuilder;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ReflowContainerDescriptor;
import com.rennonex.ui.descriptor.SpacerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.TransformBuilder;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.slot.client.builder.GridFrame;

/**
 * Most hooks here ignore params and return a newly built descriptor, so anything an earlier
 * decorator in the chain set is dropped. Only decorateCreateSmallLabel, decorateCreateLargeLabel and
 * decorateCreateBottomBar edit and return the object they are given. The symbol letters D, L, R, S, F,
 * I, A, K, Q, J, 1, 9 and P must stay the same across images, alternate images, videos, win sounds
 * and the paytable. '1' is the 10 symbol, as its file names show.
 */
public class DolphinsPearlDecorator extends SkinDecorator
{
	/**
	 * Builds a new message style. The box starts at 295, 100 and is 644 by 512, so it spans x 295
	 * to 939 and y 100 to 612. Fonts run largest first, 290 then 200, with fit off and up to 65
	 * lines. The three free-spins message hooks start from skin.createMessageStyle() and then set
	 * this gold and a black border of 2 themselves, so a colour change here does not reach them.
	 */
	@Override
	public DynamicTextDescriptor decorateCreateMessageStyle(DynamicTextDescriptor params, DecoratorChainSkin skin)
	{
		return DynamicTextDescriptor.create()
				.setLocation(295,100)
				.setDimensions(644,512)
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.CENTER)
				.addFont(FontBuilder.create()
						.setFont(FontFace.GEORGIA)
						.setItalic()
						.setBold()
						.setSize(290))
				.addFont(FontBuilder.create()
						.setFont(FontFace.GEORGIA)
						.setItalic()
						.setBold()
						.setSize(200))
				.setTextColor(ColorBuilder.create().setRgb(251,206,42))
				.setBorder(2,ColorBuilder.create().setPresetI())
				.setPadding(5, 5, 5, 5)
				.setFit(false)
				.setMaxLines(65);
	}

	/**
	 * decorateGetFrameView repeats this setup, with a frame offset in place of setStops, so
	 * change the two together.
	 */
	@Override
	public BaseDescriptor2 decorateCreateFrameView(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		// A new strip is built on each call from the skin's reel position, reel metrics and
		// skin.createSymbolsTable(); params is not used.
		return ReelStripBuilder.create()
				.setZOrder(SkinIds.SYMBOLS_VIEW)
				.setPosition(skin.getReelX(),skin.getReelY())
				.setReelLayout(skin.getReelMetrics())
				.setReelSource(skin.createSymbolsTable())
				.setForeground(TransformBuilder.create().setUniformScale(50))
				.setStops(0,0);
	}

	/**
	 * params itself is returned with only its second font set to Georgia italic bold 170, so
	 * whatever earlier links put on it is kept; a null params throws NullPointerException here.
	 */
	@Override
	public TextAreaDescriptor decorateCreateSmallLabel(TextAreaDescriptor params, DecoratorChainSkin skin)
	{
		return params.setFont2(FontBuilder.create()
				.setFont(FontFace.GEORGIA)
				.setItalic()
				.setBold()
				.setSize(170));
	}
	
	/**
	 * Keys clips by symbol letter: putFirstText gives a symbol one clip, putText ties a clip to a
	 * symbol and a count. P adds its long clip for counts 3, 4 and 5, and D has no putFirstText
	 * entry at all, only counts 1 to 5. D's short clip uses offset 0, 0 and size 222 by 260, the
	 * long one -117, -165 and 458 by 424, so the long clip starts 117 px further left and 165 px
	 * higher and is 236 px wider and 164 px taller.
	 */
	@Override
	public GlyphTable decorateCreateBackground(GlyphTable params, DecoratorChainSkin skin)
	{
		// A new table is built, so clips set by earlier links in the chain are lost.
		return GlyphTable.create()
				.putFirstText('L',"videos/lobster_686d6f0420dc1f00.flv")
				.putFirstText('R',"videos/ray_02fdf8f212c875f0.flv")
				.putFirstText('S',"videos/seahorse_46ad79cd49bf2967.flv")
				.putFirstText('F',"videos/fish_6fa6744067e2de3f.flv")
				.putFirstText('I',"videos/swarm_27aa4b0055dedc1d.flv")
				.putFirstText('A',"videos/a_656e55152714084d.flv")
				.putFirstText('K',"videos/k_074a43bc15560785.flv")
				.putFirstText('Q',"videos/q_656063031f7e10a4.flv")
				.putFirstText('J',"videos/j_026bb2737f24d028.flv")
				.putFirstText('1',"videos/10_05b5ede89821c270.flv")
				.putFirstText('9',"videos/9_61f4fab52f7479f1.flv")
				
				.putFirstText('P',"videos/pearl_short_01194c264e7538bb.flv")
					.putText('P',3,"videos/pearl_long_1034ed51371ad688.flv")
					.putText('P',4,"videos/pearl_long_1034ed51371ad688.flv")
					.putText('P',5,"videos/pearl_long_1034ed51371ad688.flv")
				
				.putText('D',1,"videos/dolphin_short_54293515765.flv")
				.putText('D',2,"videos/dolphin_short_54293515765.flv")
				.putText('D',3,"videos/dolphin_short_54293515765.flv")
					.putRect('D',1,0,0)
					.putRect('D',2,0,0)
					.putRect('D',3,0,0)
					.putSize('D',1,222,260)
					.putSize('D',2,222,260)
					.putSize('D',3,222,260)
				
				.putText('D',4,"videos/dolphin_long_0de5011f50eaee37.flv")
				.putText('D',5,"videos/dolphin_long_0de5011f50eaee37.flv")
					.putRect('D',4,-117,-165)
					.putRect('D',5,-117,-165)
					.putSize('D',4,458,424)
					.putSize('D',5,458,424);
		
	}

	/**
	 * Keys are a symbol letter and a count from 2 to 5; no count-1 sound is set. Files are shared
	 * across keys: winlarge.mp3 serves D at 4 and 5 and L and R at 5, while A, K, Q, J, 1 and 9
	 * use the win2, win5, win25, oneadmi and twoadmi files instead of the tiny-to-large ones. The
	 * result is params after enable(), so a null params throws NullPointerException.
	 */
	@Override
	public SymbolBuilder decorateCreateBottomBar(SymbolBuilder params,	DecoratorChainSkin skin)
	{
		// This adds to the builder it is given rather than replacing it, so entries already held
		// there stay. D, L, R, 9 and P have a sound from a count of 2, the other symbols only from
		// 3. P's counts 3 to 5 share the feature trigger sound, in line with the long pearl clip
		// in decorateCreateBackground and the P count of 3 in both teasers.
		return params.enable()
				.putText('S',3,"sounds/wintiny.mp3")
				.putText('S',4,"sounds/winsmall.mp3")
				.putText('S',5,"sounds/winmedium.mp3")
				
				.putText('D',2,"sounds/win2.mp3")
				.putText('D',3,"sounds/winsmall.mp3")
				.putText('D',4,"sounds/winlarge.mp3")
				.putText('D',5,"sounds/winlarge.mp3")
				
				.putText('L',2,"sounds/wintiny.mp3")
				.putText('L',3,"sounds/winsmall.mp3")
				.putText('L',4,"sounds/winmedium.mp3")
				.putText('L',5,"sounds/winlarge.mp3")
				
				.putText('R',2,"sounds/wintiny.mp3")
				.putText('R',3,"sounds/winsmall.mp3")
				.putText('R',4,"sounds/winmedium.mp3")
				.putText('R',5,"sounds/winlarge.mp3")
				
				.putText('F',3,"sounds/wintiny.mp3")
				.putText('F',4,"sounds/winsmall.mp3")
				.putText('F',5,"sounds/winmedium.mp3")
				
				.putText('I',3,"sounds/wintiny.mp3")
				.putText('I',4,"sounds/winsmall.mp3")
				.putText('I',5,"sounds/winmedium.mp3")
				
				.putText('A',3,"sounds/win5.mp3")
				.putText('A',4,"sounds/win25.mp3")
				.putText('A',5,"sounds/twoadmi.mp3")
				
				.putText('K',3,"sounds/win5.mp3")
				.putText('K',4,"sounds/win25.mp3")
				.putText('K',5,"sounds/twoadmi.mp3")
				
				.putText('Q',3,"sounds/win2.mp3")
				.putText('Q',4,"sounds/win25.mp3")
				.putText('Q',5,"sounds/oneadmi.mp3")
				
				.putText('J',3,"sounds/win2.mp3")
				.putText('J',4,"sounds/win25.mp3")
				.putText('J',5,"sounds/oneadmi.mp3")

				.putText('1',3,"sounds/win2.mp3")
				.putText('1',4,"sounds/win25.mp3")
				.putText('1',5,"sounds/oneadmi.mp3")
				
				.putText('9',2,"sounds/win2.mp3")
				.putText('9',3,"sounds/win2.mp3")
				.putText('9',4,"sounds/win25.mp3")
				.putText('9',5,"sounds/oneadmi.mp3")
				
				
				.putText('P',2,"sounds/wintiny.mp3")
				.putText('P',3,"sounds/feature_trigger.mp3")
				.putText('P',4,"sounds/feature_trigger.mp3")
				.putText('P',5,"sounds/feature_trigger.mp3");
	}

	/**
	 * Starts from skin.createFreeSpinsBase() and appends one message built on
	 * skin.createMessageStyle(). The gold repeats decorateCreateMessageStyle, and the border
	 * becomes black, width 2. decorateCreateFreeSpinsMoreMessages builds the same way and differs
	 * only in its text key.
	 */
	@Override
	public GridFrame decorateCreateFreeSpinsWonMessages(GridFrame params, DecoratorChainSkin skin)
	{
		return skin.createFreeSpinsBase()
				.appendChild(skin.createMessageStyle()
						.setText("${dolphinspearl_congratulationfreespins}")
						.setTextColor(ColorBuilder.create().setRgb(251,206,42))
						.setBorder(2,ColorBuilder.create().setRgb(0,0,0)));
	}
	
	/**
	 * The win amount fonts run largest first, 180 to 155. decorateCreatePaytable sets a different anchor
	 * on D and P and a different display index on D, P, 9 and L.
	 */
	@Override
	public PaytableEntryDescriptor decorateCreateBetPanel(PaytableEntryDescriptor params,
			DecoratorChainSkin skin)
	{
		// The panels in decorateCreatePaytable start from skin.createBetPanel(); of them A, S, Q
		// and F change neither extent nor display index, D sets 200 by 160 and index 35, P sets
		// 200 by 200 and index 33, and 9 and L set index 29.
		return PaytableEntryDescriptor.create()
				.setExtent(175,140)
				.addWinAmount(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(180))
				.addWinAmount(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(170))
				.addWinAmount(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(155))
				.setFillColor(ColorBuilder.create().setPresetM())
				.setBorderStyle(HorizontalAlign.CENTER)
				.setFrameStyle(VerticalAlign.CENTER)
				.setDisplayIndex(30)
				.setLine(1,ColorBuilder.create().setPresetI());
	}
	
	/**
	 * Takes the skin's primary win line strip rather than params and sets two colours on it, a
	 * yellow 255, 239, 63 and an orange 255, 175, 15.
	 */
	@Override
	public StripBuilder decorateGetWinLinesPrimary(StripBuilder params, DecoratorChainSkin skin)
	{
		return skin.getWinLines()
				.setAlignColors(ColorBuilder.create().setRgb(255,239,63),ColorBuilder.create().setRgb(255,175,15));
	}

	/**
	 * A new set is built: the feature background track with two numbers whose meaning is defined
	 * by putDefaultValue, the feature end track as footer key, and a fade duration of 0.
	 */
	@Override
	public SymbolSetBuilder decorateCreateWinEffects(SymbolSetBuilder params, DecoratorChainSkin skin)
	{
		return (SymbolSetBuilder.create()
				.putDefaultValue("sounds/feature_background.mp3",2288.413,11356.667)
				.setFooterKey("sounds/feature_end_long.mp3")
				.setFadeDuration(0));
	}
	
	/**
	 * The table is built new on each call, so entries from earlier links are dropped. The frame
	 * views and decorateGetReelBackground take their symbols from skin.createSymbolsTable().
	 */
	@Override
	public IndexedSymbolBuilder decorateCreateSymbolsTable(IndexedSymbolBuilder params,
			DecoratorChainSkin skin)
	{
		// These are the same thirteen letters as in decorateCreateAnimationSet, whose files add
		// a _b suffix. Add or remove a symbol in both.
		return IndexedSymbolBuilder.create()
				.addSymbolText('D',"symbols/dolphin.jpg")
				.addSymbolText('L',"symbols/lobster.jpg")
				.addSymbolText('R',"symbols/ray.jpg")
				.addSymbolText('S',"symbols/seahorse.jpg")
				.addSymbolText('F',"symbols/fish.jpg")
				.addSymbolText('I',"symbols/swarm.jpg")
				.addSymbolText('A',"symbols/a.jpg")
				.addSymbolText('K',"symbols/k.jpg")
				.addSymbolText('Q',"symbols/q.jpg")
				.addSymbolText('J',"symbols/j.jpg")
				.addSymbolText('1',"symbols/10.jpg")
				.addSymbolText('9',"symbols/9.jpg")
				.addSymbolText('P',"symbols/pearl.jpg");
	}
	
	/**
	 * decorateCreatePaytable calls this for the rules page. A new descriptor is returned per call, so
	 * setText on it touches no other header.
	 */
	DynamicTextDescriptor createRulesHeader()
	{	
		// The header box spans y 0 to 170 while createRulesText starts at y 140, so the two
		// overlap by 30 px. The literal 00 is an octal zero, the same value as 0. Width 1232
		// matches the page width set in decorateCreatePaytable, and the padding 70, 70, 0, 0
		// matches the rules text.
		return DynamicTextDescriptor.create()
				.setDimensions(1232,170)
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.CENTER)
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(450))
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(400))
				.setLocation(0,00)
				.setTextColor(ColorBuilder.create().setPresetM())
				.setBorder(1,ColorBuilder.create().setPresetI())
		.setPadding(70, 70, 0, 0);	
	}

	/**
	 * No location or size is set here; the currency line in decorateCreatePaytable places it at
	 * 400, 640, 460 by 50, with fit on. Fonts step down 120, 110, 100.
	 */
	@Override
	public DynamicTextDescriptor decorateCreateCreditStyle(DynamicTextDescriptor params, DecoratorChainSkin skin)
	{
		return DynamicTextDescriptor.create()
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(120))
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(110))
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(100))
				.setBorder(1,ColorBuilder.create().setPresetI())
				.setTextColor(ColorBuilder.create().setPresetM());
	}

	/**
	 * A container at the animations depth, placed at the reel origin, holds two children in this
	 * order: a fade layer sized by the reel metrics with skin.createPayAnimations() as its
	 * actions, then a sticky reel grid at speed 2, reversed, that takes skin.createBackground() as
	 * its listener. Both children are rebuilt on each call from skin calls, and params is not
	 * used.
	 */
	@Override
	public BaseDescriptor2 decorateCreateWildLayer(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		return (ContainerBuilder.create()	
				.setDepth(SkinIds.ANIMATIONS_VIEW)
				.setPosition(skin.getReelX(),skin.getReelY())
				.addChild((FadeInOutBuilder.create()
						.setGridSize(skin.getReelMetrics())
						.setCharActions(skin.createPayAnimations())))
				.addChild((ReelGridBuilder.create()
						.setLayout(skin.getReelMetrics())
						.setListener(skin.createBackground())
						.makeSticky()
						.setSpeed(2)
						.setReversed(true))));
	}

	/**
	 * This works like decorateCreateSmallLabel at a larger size, 250 against 170.
	 */
	@Override
	public TextAreaDescriptor decorateCreateLargeLabel(TextAreaDescriptor params, DecoratorChainSkin skin)
	{
		// As in decorateCreateSmallLabel, params comes back with its other settings kept, and a
		// null params throws NullPointerException.
		return params.setFont2(FontBuilder.create()
				.setFont(FontFace.GEORGIA)
				.setItalic()
				.setBold()
				.setSize(250));
	}

	/**
	 * Same build as decorateCreateFreeSpinsWonMessages, with the ${freespins_more} key in place of
	 * the congratulation key.
	 */
	@Override
	public GridFrame decorateCreateFreeSpinsMoreMessages(GridFrame params, DecoratorChainSkin skin)
	{
		return skin.createFreeSpinsBase()
				.appendChild(skin.createMessageStyle()
						.setText("${freespins_more}")
						.setTextColor(ColorBuilder.create().setRgb(251,206,42))
						.setBorder(2,ColorBuilder.create().setRgb(0,0,0)));
	}

	/**
	 * This ignores params and returns the skin's own alternate strip, so no earlier decorator in
	 * the chain can change it.
	 */
	@Override
	public StripBuilder decorateGetWinLinesSecondary(StripBuilder params, DecoratorChainSkin skin)
	{
		return skin.getWinLinesAlt();
	}
	
	@Override
	public IndexedSymbolBuilder decorateCreateAnimationSet(IndexedSymbolBuilder params,
			DecoratorChainSkin skin)
	{
		// Built new on each call; params is dropped, and the letter keys match
		// decorateCreateSymbolsTable one for one.
		return IndexedSymbolBuilder.create()
				.addSymbolText('D',"symbols/dolphin_b.jpg")
				.addSymbolText('L',"symbols/lobster_b.jpg")
				.addSymbolText('R',"symbols/ray_b.jpg")
				.addSymbolText('S',"symbols/seahorse_b.jpg")
				.addSymbolText('F',"symbols/fish_b.jpg")
				.addSymbolText('I',"symbols/swarm_b.jpg")
				.addSymbolText('A',"symbols/a_b.jpg")
				.addSymbolText('K',"symbols/k_b.jpg")
				.addSymbolText('Q',"symbols/q_b.jpg")
				.addSymbolText('J',"symbols/j_b.jpg")
				.addSymbolText('1',"symbols/10_b.jpg")
				.addSymbolText('9',"symbols/9_b.jpg")
				.addSymbolText('P',"symbols/pearl_b.jpg");
	}
	
	/**
	 * Returns a new descriptor on each call, like createRulesHeader. The box runs from y 140 to
	 * 640 inside the 685 px tall page, leaving 45 px below it. Four fonts step down 170, 155, 140,
	 * 125, and the text is top aligned.
	 */
	DynamicTextDescriptor createRulesText()
	{	
		return DynamicTextDescriptor.create()
				.setDimensions(1232,500)
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.TOP)
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(170))
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(155))
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(140))
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(125))		
				.setLocation(0,140)
				.setTextColor(ColorBuilder.create().setPresetM())
				.setBorder(1,ColorBuilder.create().setPresetI())
				.setPadding(70, 70, 0, 0);	
	}

	/**
	 * Sets three fonts, 170, 150 and 130, plus the preset border and colour only; the two-line
	 * text block in decorateCreatePaytable built on skin.createLineStyle() sets its own place,
	 * size, centring and zero padding.
	 */
	@Override
	public DynamicTextDescriptor decorateCreateLineStyle(DynamicTextDescriptor params, DecoratorChainSkin skin)
	{
		return DynamicTextDescriptor.create()
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(170))
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(150))
				.addFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(130))
				.setBorder(1,ColorBuilder.create().setPresetI())
				.setTextColor(ColorBuilder.create().setPresetM());
	}

	/**
	 * Starts from skin.createReels() and adds one label builder: symbol P with count 3 and five
	 * sounds at indices 0 to 4, teaser_a to teaser_e. decorateGetReelBackground adds the same
	 * block, so change both together.
	 */
	@Override
	public BaseDescriptor2 decorateGetReelLayer(BaseDescriptor2 params, DecoratorChainSkin skin)
	{
		return skin.createReels()
				.addReelBuilder(LabelBuilder.create()
						.setSymbol('P',3)
						.setLine(0,"sounds/teaser_a.mp3")
						.setLine(1,"sounds/teaser_b.mp3")
						.setLine(2,"sounds/teaser_c.mp3")
						.setLine(3,"sounds/teaser_d.mp3")
						.setLine(4,"sounds/teaser_e.mp3"));
	}

	/**
	 * The two pages are told apart by their z order, FormattedTextPage.positivePageIndex and
	 * negativePageIndex; each message repeats the gold text and black border of the other
	 * free-spins messages.
	 */
	@Override
	public GridFrame decorateCreateFreeSpinsEndMessages(GridFrame params, DecoratorChainSkin skin)
	{
		// one message for an ended feature with a prize, one for an ended feature without
		return skin.createFreeSpinsBase()
				.appendChild(ContainerDescriptor.create()
						.setZOrder(FormattedTextPage.positivePageIndex)
						.addChild2(skin.createMessageStyle()
								.setText("${freespins_end_prize}")
								.setTextColor(ColorBuilder.create().setRgb(251,206,42))
								.setBorder(2,ColorBuilder.create().setRgb(0,0,0))))
				.appendChild(ContainerDescriptor.create()
						.setZOrder(FormattedTextPage.negativePageIndex)
						.addChild2(skin.createMessageStyle()
								.setText("${freespins_end_nowin}")
								.setTextColor(ColorBuilder.create().setRgb(251,206,42))
								.setBorder(2,ColorBuilder.create().setRgb(0,0,0))));
	}

	/**
	 * Unlike the message style this is bold but not italic, and fonts step down 200, 180, 160. It
	 * sets no place or size; the paytable block built on skin.createWinStyle() sets 365 by 80 at
	 * 444, 356.
	 */
	@Override
	public DynamicTextDescriptor decorateCreateWinStyle(DynamicTextDescriptor params, DecoratorChainSkin skin)
	{
		return DynamicTextDescriptor.create()
				.addFont(FontBuilder.create()
						.setFont(FontFace.GEORGIA)
						.setBold()
						.setSize(200))
				.addFont(FontBuilder.create()
						.setFont(FontFace.GEORGIA)
						.setBold()
						.setSize(180))
				.addFont(FontBuilder.create()
						.setFont(FontFace.GEORGIA)
						.setBold()
						.setSize(160))
				.setBorder(1,ColorBuilder.create().setPresetI())
				.setTextColor(ColorBuilder.create().setPresetM());
	}
		
	/**
	 * Reel 0 takes skin.getReelStopSounds() and gets the offset 100, 100, 150 as spin frames, the
	 * same offset used by decorateGetFrameView, decorateGetWildLayer and decorateGetBackground.
	 * The silent reel sound is an absolute resource path with a leading slash, unlike the relative
	 * sounds/ paths. The P teaser block is the same as in decorateGetReelLayer.
	 */
	@Override
	public BaseDescriptor2 decorateGetReelBackground(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		// Spin time 800, reel delay 300 and the stop sound are set only for the dimmed reels.
		// decorateGetReelLayer keeps whatever skin.createReels provides and sets only the teaser.
		return ReelsBuilder.create()
				.setZOrder(SkinIds.REELS_VIEW)
				.setPosition(skin.getReelX(),skin.getReelY())
				.setReel(0,skin.getReelStopSounds()
						.setSpinFrames(TransformBuilder.create().setOffset(100, 100, 150)))
				.setSymbolSet(skin.createSymbolsTable())
				.setReelDelay(800)
				.setReelRunDuration(300)
				.setSoundName("/com/rennonex/slot/client/res/novo/reelsilent.mp3")
				.addReelBuilder(LabelBuilder.create()
						.setSymbol('P',3)
						.setLine(0,"sounds/teaser_a.mp3")
						.setLine(1,"sounds/teaser_b.mp3")
						.setLine(2,"sounds/teaser_c.mp3")
						.setLine(3,"sounds/teaser_d.mp3")
						.setLine(4,"sounds/teaser_e.mp3"));
	}

	/**
	 * The logo sits at x 670 over game.jpg. decorateGetBackground repeats both images and must
	 * keep the same position.
	 */
	@Override
	public BaseDescriptor2 decorateGetGameBackground(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		// params is dropped; game.jpg sits at the origin, so the logo's x of 670 is measured from
		// the image's left edge.
		return ContainerDescriptor.create()
				.addChild2((ImageDescriptor2.create()
						.setFile("game.jpg")
						.setLocation(0,0)))
				.addChild2((ImageDescriptor2.create()
						.setFile("logo.png")
						.setLocation(670,0)))
				.setFitToChildren(true);
	}

	/**
	 * A single gamble.jpg image at the origin, built new on each call in place of params.
	 */
	@Override
	public BaseDescriptor2 decorateCreatePaytableBackground(BaseDescriptor2 params, DecoratorChainSkin skin)
	{
		return ImageDescriptor2.create()
				.setFile("gamble.jpg")
				.setLocation(0,0);
	}
	
	/**
	 * Only game.jpg is tiled and given the 100, 100, 150 frame; the logo at 670, 0 is set as in
	 * decorateGetGameBackground.
	 */
	@Override
	public BaseDescriptor2 decorateGetBackground(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		return ContainerDescriptor.create()
				.addChild2((ImageDescriptor2.create()
						.setFile("game.jpg")
						.setLocation(0,0)
						.setTiled(true)
						.setFrame(TransformBuilder.create().setOffset(100, 100, 150))))
				.addChild2((ImageDescriptor2.create()
						.setFile("logo.png")
						.setLocation(670,0)))
				.setFitToChildren(true);
	}

	/**
	 * Starts from skin.createGambleScreen(). The large card, tiled at 210 by 309, goes to
	 * setImageGambleCard; the small one, tiled at 80 by 124, goes to ignoreImage.
	 */
	@Override
	public BaseDescriptor2 decorateGetGambleScreen(BaseDescriptor2 params, DecoratorChainSkin skin)
	{
		return skin.createGambleScreen()
				.setImageGambleCard(ImageDescriptor.create().setImageName("gamble_card.jpg").setTiled(true).setTileSize(210, 309))
				.ignoreImage(ImageDescriptor.create().setImageName("gamble_card_tiny.jpg").setTiled(true).setTileSize(80, 124));
	}

	/**
	 * Three pages are appended to skin.createPayoutsInfo() in order: the paytable page, shown,
	 * then the info and rules pages, both hidden. On the paytable page the bet panels sit in two
	 * columns, x 200 for L, S and Q at y 148, 319 and 516, and x 950 for F, A and 9 at y 132, 333
	 * and 520, with D at 453, 52 and P at 456, 462. The currency line uses Paytable.currencyKey as
	 * its z order. The rules header and text come from createRulesHeader and createRulesText, one
	 * call each.
	 */
	@Override
	public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 params, DecoratorChainSkin skin)
	{
		// The x sum puts the page 241 px right of the content origin and 7 px above it. With
		// content at (40, 60) it lands at (281, 53). D and P get their own anchor, and D, P, 9 and
		// L their own display index, apart from the 175, 140 and 30 set in decorateCreateBetPanel.
		// P's prize format keeps a blank line before its fourth value. In the rules text the four
		// uppercase words are plain text, not ${...} keys like those around them.
		return skin.createPayoutsInfo()
				.setExtent(skin.getReelX() - 15 + 256, skin.getReelY() - 7)
				.setDimensions(1232, 685)
				// paytable page
				.appendChild(ContainerDescriptor.create()
						.addChild2(ImageDescriptor2.create()
								.setFile("paytable.jpg")
								.setLocation(0,0))
						.addChild2(skin.createBetPanel()
								.setSymbol('A')
								.setEntryPosition(950, 333))
						.addChild2(skin.createBetPanel()
								.setSymbol('S')
								.setEntryPosition(200, 319))
						.addChild2(skin.createBetPanel()
								.setSymbol('Q')
								.setEntryPosition(200, 516))
						.addChild2(skin.createBetPanel()
								.setSymbol('9')
								.setDisplayIndex(29)
								.setEntryPosition(950, 520))
						.addChild2(skin.createBetPanel()
								.setSymbol('L')
								.setDisplayIndex(29)
								.setEntryPosition(200, 148))
						.addChild2(skin.createBetPanel()
								.setSymbol('F')
								.setEntryPosition(950, 132))
						.addChild2(skin.createBetPanel()
								.setSymbol('D')
								.setDisplayIndex(35)
								.setExtent(200, 160)
								.setEntryPosition(453, 52))
						.addChild2(skin.createBetPanel()
								.setSymbol('P')
								.setDisplayIndex(33)
								.setText("#0\n#1\n#2\n\n#3")
								.setExtent(200, 200)
								.setEntryPosition(456, 462))
						.addChild2(skin.createLineStyle()
								.setText("${dolphinspearl_paytabletext2}\n${dolphinspearl_paytabletext3}")
								.setDimensions(476, 117)
								.setLocation(395, 215)
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER).setPadding(0, 0, 0, 0))
						.addChild2(skin.createWinStyle()
								.setText("${dolphinspearl_paytabletext0}\n${dolphinspearl_paytabletext1}")
								.setDimensions(365,80)
								.setLocation(444, 356)
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER).setPadding(0, 0, 0, 0))
						.addChild2((ImageDescriptor2.create()
								.setFile("/com/rennonex/slot/client/res/novo/novomatic.png")
								.setLocation(1125,660)))
						.addChild2(skin.createCreditStyle()
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setZOrder(Paytable.currencyKey)
								.setLocation(400, 640)
								.setDimensions(460, 50)
								.setText("${infotable_currency}")
								.setPadding(0, 0, 0, 0)
								.setFit(true)))
				// info page
				.appendChild(ContainerDescriptor.create()
						.setHidden(true)
						.setLocation(0,0)
						.addChild2(ImageDescriptor2.create()
								.setFile("info.jpg"))
						.addChild2(ReflowContainerDescriptor.create()
								.alignLeft()
								.setLocation(25,0)	
								.setChild(ContainerDescriptor.create()
										.setFitToChildren(true)
										.addChild2((ImageDescriptor2.create()
												.setFile("symbols/dolphin.jpg")
												.setSize(180,180)
												.setLocation(100,70)))
										.addChild2((ReflowContainerDescriptor.create()
												.setLocation(295,15)
												.alignLeft()
												.setFitToChildren(true)
												.setChild(SpacerDescriptor.create().setSize(0,50))
												.setChild(skin.createSmallLabel()
														.setLocation(825,10000)
														.setWrapMode(true)
														.setText2("${dolphinspearl_paytabletext2}"))
												.setChild(skin.createSmallLabel()
														.setLocation(825,10000)
														.setWrapMode(true)
														.setText2("${dolphinspearl_paytabletext4}"))))))
						.addChild2((ReflowContainerDescriptor.create()
								.alignLeft()
								.setLocation(25,300)	
								.setChild(ContainerDescriptor.create()
										.setFitToChildren(true)
										.addChild2(skin.createLargeLabel()
												.setHorizontalAlign(HorizontalAlign.CENTER)
												.setDimensions(120,0)
												.setLocation(1000,10000)
												.setText2("${infopt_header_freespins}")
												.setWrapMode(true))
										.addChild2((ImageDescriptor2.create()
												.setFile("symbols/pearl.jpg")
												.setSize(180,180)
												.setLocation(100,55)))
										.addChild2((ReflowContainerDescriptor.create()
												.alignLeft()
												.setLocation(295,0)
												.setFitToChildren(true)
												.setChild(SpacerDescriptor.create().setSize(0,50))
												.setChild(skin.createSmallLabel()
														.setDimensions(0,0)
														.setLocation(825,10000)
														.setWrapMode(true)
														.setText2("${dolphinspearl_paytabletext5}"))
												.setChild(SpacerDescriptor.create().setSize(0,40))
												.setChild(skin.createSmallLabel()
														.setDimensions(0,0)
														.setLocation(825,10000)
														.setWrapMode(true)
														.setText2("${dolphinspearl_paytabletext6}"))))))))
				// rules page
				.appendChild(ContainerDescriptor.create()
						.setHidden(true)
						.addChild2(ImageDescriptor2.create()
								.setFile("info.jpg"))
						.addChild2(createRulesHeader()
								.setText("${infopt_header_rules}"))
						.addChild2(createRulesText()
								.setText("${infopt_prize_same} ${infopt_order_lefttorightexeptscatter} ${infopt_lines_selectedexeptscatter} ${infopt_scatter_anyposition} ${infopt_highestprize_eachlineandscatter} ${infopt_added_scatterandlines} ${infopt_freegames_samelinesandbet} ${infopt_paytable_shownprizes} GAMBLELIMITS MINIMUMTOTALBET THEORETICALRTP RTPEXPLANATION ${infopt_malfunction}")));
	}

	/**
	 * The dialog image is tiled and its x follows the reels: with a reel x of 40 it lands at 160,
	 * while y stays fixed at 102.
	 */
	@Override
	public BaseDescriptor2 decorateCreateEmptyDecor(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		return ImageDescriptor2.create()
				.setImage(ImageDescriptor.create()
						.setImageName("dialogbox.jpg")
						.setTiled(true))
				.setLocation(skin.getReelX()+120,102);
	}

	/**
	 * This mirrors decorateCreateFrameView, but it has no setStops call and adds the shared dimmed frame
	 * offset 100, 100, 150.
	 */
	@Override
	public BaseDescriptor2 decorateGetFrameView(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		return ReelStripBuilder.create()
				.setZOrder(SkinIds.SYMBOLS_VIEW)
				.setPosition(skin.getReelX(),skin.getReelY())
				.setReelLayout(skin.getReelMetrics())
				.setReelSource(skin.createSymbolsTable())
				.setForeground(TransformBuilder.create().setUniformScale(50))
				.setBackground(TransformBuilder.create().setOffset(100, 100, 150));
	}

	/**
	 * This is identical to decorateCreateWildLayer except for the frame offset on the grid. Keep
	 * speed, direction and stickiness in step.
	 */
	@Override
	public BaseDescriptor2 decorateGetWildLayer(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		return (ContainerBuilder.create()	
				.setDepth(SkinIds.ANIMATIONS_VIEW)
				.setPosition(skin.getReelX(),skin.getReelY())
				.addChild((FadeInOutBuilder.create()
						.setGridSize(skin.getReelMetrics())
						.setCharActions(skin.createPayAnimations())))
				.addChild((ReelGridBuilder.create()
						.setLayout(skin.getReelMetrics())
						.setListener(skin.createBackground())
						.makeSticky()
						.setSpeed(2)
						.setReversed(true)
						.setTint(TransformBuilder.create().setOffset(100, 100, 150)))));
	}
}
