/*
 * Supplies the images, sounds, layouts and texts for one slot skin by overriding SkinDecorator
 * hooks. Each hook receives the value built so far and the DecoratorChainSkin, and returns the
 * value to use instead. Most hooks drop the incoming value and build a fresh one, while
 * decorateCreateRootLayer, decorateCreateBottomBar and decorateCreateBetPanel change the one
 * passed in. Several hooks read shared pieces back from the chain skin, such as reel position,
 * reel metrics, message style, bet panels and the reels, so the layers they build line up. Symbol
 * letters are the common key of the image, blur, glyph, animation and sound tables, and load hands
 * the win sound table to releaseResources after the superclass has loaded.
 */
package com.rennonex.slot.client.bookofraclassic.skin;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ReflowContainerDescriptor;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ColorFillDescriptor;
import com.rennonex.ui.descriptor.TransformBuilder;
import com.rennonex.ui.descriptor.SpacerDescriptor;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.TextDescriptor2;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.slot.client.bookofraclassic.DSymbolSwitcherBuilder;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.CharActionBuilder;
import com.rennonex.slot.client.builder.ContainerBuilder;
import com.rennonex.slot.client.builder.FadeInOutBuilder;
import com.rennonex.slot.client.builder.GlyphTable;
import com.rennonex.slot.client.builder.GridFrame;
import com.rennonex.slot.client.builder.GridSizeBuilder;
import com.rennonex.slot.client.builder.IndexedSymbolBuilder;
import com.rennonex.slot.client.builder.LabelBuilder;
import com.rennonex.slot.client.builder.ListFrame;
import com.rennonex.slot.client.builder.PaytableEntryDescriptor;
import com.rennonex.slot.client.builder.ReelGridBuilder;
import com.rennonex.slot.client.builder.ReelStripBuilder;
import com.rennonex.slot.client.builder.StripBuilder;
import com.rennonex.slot.client.builder.SymbolBuilder;
import com.rennonex.slot.client.builder.SymbolSetBuilder;
import com.rennonex.slot.client.gamepanel.FormattedTextPage;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;

/**
 * Holds no fields, so no hook keeps state between calls; each result depends only on its arguments
 * and the chain skin.
 */
public class BookOfRaClassicDecorator extends SkinDecorator {
    /**
     * Keeps the incoming group object and changes only its ROOT child.
     */
    @Override
    public ContainerDescriptor decorateCreateRootLayer(final ContainerDescriptor groupDescriptor, final DecoratorChainSkin decoratorChainSkin) {
        // removeChildAt takes any child under ROOT out of the incoming group and returns the group; the
        // new, empty group is then added to it under ROOT.
        final ContainerDescriptor child = groupDescriptor.removeChildAt(SkinIds.ROOT);
        // The new container is tagged with the same ROOT value that removeChildAt looked for, so
        // running the hook again swaps that empty group out rather than adding a second one beside
        // it.
        return child.addChild2(ContainerDescriptor.create().setZOrder(SkinIds.ROOT));
    }
    
    /**
     * Ignores the incoming style and builds a centred text style with three Georgia fonts, one
     * gold RGB text colour, a border and padding.
     */
    @Override
    public DynamicTextDescriptor decorateCreateWinStyle(final DynamicTextDescriptor textBoxDescriptor, final DecoratorChainSkin decoratorChainSkin) {
        // Fonts are added largest first, 310 then 210 then 160. The border is 2 wide in preset I,
        // the padding is 5 on all four sides, and setFit(false) is passed as given.
        return DynamicTextDescriptor.create().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setSize(310)).addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setSize(210)).addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setSize(160)).setTextColor(ColorBuilder.create().setRgb(251, 206, 42)).setBorder(2, ColorBuilder.create().setPresetI()).setPadding(5, 5, 5, 5).setFit(false);
    }
    
    /**
     * Places a reel strip on the SYMBOLS_VIEW layer at the chain skin's reel origin, fills it from
     * the chain's symbols table and sizes it by the chain's reel metrics.
     */
    @Override
    public BaseDescriptor2 decorateCreateFrameView(final BaseDescriptor2 element, final DecoratorChainSkin decoratorChainSkin) {
        // The foreground uniform scale of 50 is the only value in this strip that is not read from
        // the chain skin.
        return ReelStripBuilder.create().setZOrder(SkinIds.SYMBOLS_VIEW).setPosition(decoratorChainSkin.getReelX(), decoratorChainSkin.getReelY()).setReelSource(decoratorChainSkin.createSymbolsTable()).setReelLayout(decoratorChainSkin.getReelMetrics()).setForeground(TransformBuilder.create().setUniformScale(50));
    }
    
    /**
     * Ignores the incoming table and builds a GlyphTable that maps symbol letters, alone or with a
     * count, to .flv file names, plus left pads for some letter and count pairs.
     */
    @Override
    public GlyphTable decorateCreateBackground(final GlyphTable glyphTable, final DecoratorChainSkin decoratorChainSkin) {
        return GlyphTable.create().putFirstText('P', "p_klsdfjs.flv").putText('P', 4, "p_l_lsadjf3.flv").putText('P', 5, "p_l_lsadjf3.flv").putFirstText('M', "m_owieurwuio.flv").putText('M', 4, "m_l_29387s.flv").putText('M', 5, "m_l_29387s.flv").putFirstText('S', "s_lkj534.flv").putText('S', 4, "s_l_sldiw.flv").putText('S', 5, "s_l_sldiw.flv").putFirstText('C', "c_slkdjf2.flv").putText('C', 4, "c_l_slkdj2.flv").putText('C', 5, "c_l_slkdj2.flv").putText('B', 2, "b_po345.flv").putText('B', 3, "b_po345.flv").putText('B', 4, "b_po345.flv").putText('B', 5, "b_po345.flv").putText('B', 6, "b_l_sdfk.flv").putLeftPad('M', 4, 100).putLeftPad('M', 5, 100).putLeftPad('S', 4, 133).putLeftPad('S', 5, 133).putLeftPad('C', 4, 100).putLeftPad('C', 5, 100).putLeftPad('B', 2, 625).putLeftPad('B', 3, 625).putLeftPad('B', 4, 625).putLeftPad('B', 5, 625).putText('A', 5, "a_askdljfalksjf.flv").putText('K', 5, "k_sdkjfh38.flv").putText('Q', 5, "q_askjdhf89.flv").putText('J', 5, "j_asdfj39.flv").putText('1', 5, "10_sakdjfh4378.flv").putLeftPad('A', 5, 625).putLeftPad('K', 5, 625).putLeftPad('Q', 5, 625).putLeftPad('J', 5, 625).putLeftPad('1', 5, 625).putFirstText('Z', "p_f_sldkfj.flv").putFirstText('Y', "m_f_sldkfhq.flv").putFirstText('X', "s_f_lk23j.flv").putFirstText('I', "c_f_sdfj3.flv").putText('Z', 4, "p_f_l_skdjfow.flv").putText('Y', 4, "m_l_29387s.flv").putText('X', 4, "s_f_l_askldfj.flv").putText('I', 4, "c_f_l_23kl4.flv").putText('Z', 5, "p_f_l_skdjfow.flv").putText('Y', 5, "m_l_29387s.flv").putText('X', 5, "s_f_l_askldfj.flv").putText('I', 5, "c_f_l_23kl4.flv").putText('H', 5, "a_f_5xt5uo5rrqu.flv").putText('G', 5, "k_f_5lo57hujllw.flv").putText('F', 5, "q_f_5mw5o7o4e2z.flv").putText('E', 5, "j_f_5hpux6q3q1q.flv").putText('D', 5, "10_f_15cb2n9jsf6o.flv").putLeftPad('H', 5, 625).putLeftPad('G', 5, 625).putLeftPad('F', 5, 625).putLeftPad('E', 5, 625).putLeftPad('D', 5, 625);
    }
    
    /**
     * Extends the incoming SymbolBuilder instead of replacing it. It adds mp3 paths keyed by
     * letter and count, and int values for the Z to D letters.
     */
    @Override
    public SymbolBuilder decorateCreateBottomBar(final SymbolBuilder symbolBuilder, final DecoratorChainSkin decoratorChainSkin) {
        return symbolBuilder.putText('P', 5, "/com/rennonex/slot/client/res/novo/clou.mp3").putText('P', 4, "sound/person.mp3").putText('P', 3, "sound/person_3.mp3").putText('P', 2, "/com/rennonex/slot/client/res/novo/win10.mp3").putText('M', 5, "sound/mummy_extra.mp3").putText('M', 4, "sound/mummy_extra.mp3").putText('M', 3, "sound/mummy_3_extra.mp3").putText('M', 2, "/com/rennonex/slot/client/res/novo/win5.mp3").putText('S', 5, "sound/statue.mp3").putText('S', 4, "sound/statue.mp3").putText('S', 3, "sound/statue_3.mp3").putText('S', 2, "/com/rennonex/slot/client/res/novo/win5.mp3").putText('C', 5, "sound/scarab.mp3").putText('C', 4, "sound/scarab.mp3").putText('C', 3, "sound/scarab_3.mp3").putText('C', 2, "/com/rennonex/slot/client/res/novo/win5.mp3").putText('B', 3, "sound/trigger.mp3").putText('B', 4, "sound/trigger.mp3").putText('B', 5, "sound/trigger.mp3").putText('A', 5, "/com/rennonex/slot/client/res/novo/threeadmi.mp3").putText('A', 4, "/com/rennonex/slot/client/res/novo/anyadmi.mp3").putText('A', 3, "/com/rennonex/slot/client/res/novo/win10.mp3").putText('K', 5, "/com/rennonex/slot/client/res/novo/threeadmi.mp3").putText('K', 4, "/com/rennonex/slot/client/res/novo/anyadmi.mp3").putText('K', 3, "/com/rennonex/slot/client/res/novo/win10.mp3").putText('Q', 5, "/com/rennonex/slot/client/res/novo/twoadmi.mp3").putText('Q', 4, "/com/rennonex/slot/client/res/novo/win25.mp3").putText('Q', 3, "/com/rennonex/slot/client/res/novo/win5.mp3").putText('J', 5, "/com/rennonex/slot/client/res/novo/twoadmi.mp3").putText('J', 4, "/com/rennonex/slot/client/res/novo/win25.mp3").putText('J', 3, "/com/rennonex/slot/client/res/novo/win5.mp3").putText('1', 5, "/com/rennonex/slot/client/res/novo/twoadmi.mp3").putText('1', 4, "/com/rennonex/slot/client/res/novo/win25.mp3").putText('1', 3, "/com/rennonex/slot/client/res/novo/win5.mp3").putText('Z', 5, "sound/ding.mp3").putText('Z', 4, "sound/ding.mp3").putText('Z', 3, "sound/ding.mp3").putText('Z', 2, "sound/ding.mp3").putText('Y', 5, "sound/ding.mp3").putText('Y', 4, "sound/ding.mp3").putText('Y', 3, "sound/ding.mp3").putText('Y', 2, "sound/ding.mp3").putText('X', 5, "sound/ding.mp3").putText('X', 4, "sound/ding.mp3").putText('X', 3, "sound/ding.mp3").putText('X', 2, "sound/ding.mp3").putText('I', 5, "sound/ding.mp3").putText('I', 4, "sound/ding.mp3").putText('I', 3, "sound/ding.mp3").putText('I', 2, "sound/ding.mp3").putText('H', 5, "sound/ding.mp3").putText('H', 4, "sound/ding.mp3").putText('H', 3, "sound/ding.mp3").putText('G', 5, "sound/ding.mp3").putText('G', 4, "sound/ding.mp3").putText('G', 3, "sound/ding.mp3").putText('F', 5, "sound/ding.mp3").putText('F', 4, "sound/ding.mp3").putText('F', 3, "sound/ding.mp3").putText('E', 5, "sound/ding.mp3").putText('E', 4, "sound/ding.mp3").putText('E', 3, "sound/ding.mp3").putText('D', 5, "sound/ding.mp3").putText('D', 4, "sound/ding.mp3").putText('D', 3, "sound/ding.mp3").putIntValue('Z', 5, 200).putIntValue('Z', 4, 200).putIntValue('Z', 3, 200).putIntValue('Z', 2, 200).putIntValue('Y', 5, 200).putIntValue('Y', 4, 200).putIntValue('Y', 3, 200).putIntValue('Y', 2, 200).putIntValue('X', 5, 200).putIntValue('X', 4, 200).putIntValue('X', 3, 200).putIntValue('X', 2, 200).putIntValue('I', 5, 200).putIntValue('I', 4, 200).putIntValue('I', 3, 200).putIntValue('I', 2, 200).putIntValue('H', 5, 200).putIntValue('H', 4, 200).putIntValue('H', 3, 200).putIntValue('G', 5, 200).putIntValue('G', 4, 200).putIntValue('G', 3, 200).putIntValue('F', 5, 200).putIntValue('F', 4, 200).putIntValue('F', 3, 200).putIntValue('E', 5, 200).putIntValue('E', 4, 200).putIntValue('E', 3, 200).putIntValue('D', 5, 200).putIntValue('D', 4, 200).putIntValue('D', 3, 200);
    }
    
    /**
     * Starts from the chain's free-spins base, adds banner.png at (130, 100), then adds a message
     * box at (225, 180) sized 760 by 230 whose text is the ${freespins_won} placeholder.
     */
    @Override
    public GridFrame decorateCreateFreeSpinsWonMessages(final GridFrame gridFrame, final DecoratorChainSkin decoratorChainSkin) {
        return decoratorChainSkin.createFreeSpinsBase().appendChild(ImageDescriptor2.create().setFile("banner.png").setLocation(130, 100)).appendChild(decoratorChainSkin.createMessageStyle().setLocation(225, 180).setDimensions(760, 230).setText("${freespins_won}"));
    }
    
    /**
     * Returns the incoming entry with only its extent changed, so every other setting the chain
     * made on it is kept.
     */
    @Override
    public PaytableEntryDescriptor decorateCreateBetPanel(final PaytableEntryDescriptor paytableEntryDescriptor, final DecoratorChainSkin decoratorChainSkin) {
        // Entries built in decorateCreatePaytable that call setSize themselves override this 178 by 149.
        return paytableEntryDescriptor.setExtent(178, 149);
    }
    
    /**
     * Hands back the chain skin's own win lines and ignores the strip builder passed in, so this
     * decorator adds nothing to win lines.
     */
    @Override
    public StripBuilder decorateGetWinLinesPrimary(final StripBuilder stripBuilder, final DecoratorChainSkin decoratorChainSkin) {
        return decoratorChainSkin.getWinLines();
    }
    
    /**
     * Replaces the effect set with one default entry for background2.mp3 with the values 81.0 and
     * 19250.0. It also sets banner.mp3 as the footer key and a fade duration of 20.
     */
    @Override
    public SymbolSetBuilder decorateCreateWinEffects(final SymbolSetBuilder symbolSetBuilder, final DecoratorChainSkin decoratorChainSkin) {
        return SymbolSetBuilder.create().putDefaultValue("sound/background2.mp3", 81.0, 19250.0).setFooterKey("sound/banner.mp3").setFadeDuration(20);
    }
    
    /**
     * Ignores the incoming size and builds a fixed grid. With five reels of 222, the symbols alone
     * span 5 × 222 = 1110 across before the padding of 22 is counted.
     */
    @Override
    public GridSizeBuilder decorateGetReelMetrics(final GridSizeBuilder gridSizeBuilder, final DecoratorChainSkin decoratorChainSkin) {
        // Three rows of 222 give 3 × 222 = 666, the same height decorateCreatePaytable uses. Changing
        // the symbol size or row count means revisiting the paytable and gamble card sizes.
        return GridSizeBuilder.create().setReelCount(5).setRowCount(3).setSymbolHeight(222).setSymbolWidth(222).setPadding(22);
    }
    
    @Override
    public CharActionBuilder decorateCreatePayAnimations(final CharActionBuilder charActionBuilder, final DecoratorChainSkin decoratorChainSkin) {
        return CharActionBuilder.create().putFirstSymbol('A', "a2.png").putFirstSymbol('K', "k2.png").putFirstSymbol('Q', "q2.png").putFirstSymbol('J', "j2.png").putFirstSymbol('1', "10_2.png").putFirstSymbol('H', "a_feature2.png").putFirstSymbol('G', "k_feature2.png").putFirstSymbol('F', "q_feature2.png").putFirstSymbol('E', "j_feature2.png").putFirstSymbol('D', "10_feature2.png");
    }
    
    /**
     * Each of the 19 letters gets one image name. The nine letters Z to D use *_feature.png names,
     * and these match the nine feature images that decorateCreatePaytable shows in its frames for
     * sizes 2 to 10.
     */
    @Override
    public IndexedSymbolBuilder decorateCreateSymbolsTable(final IndexedSymbolBuilder indexedSymbolBuilder, final DecoratorChainSkin decoratorChainSkin) {
        // This letter set (P, M, S, C, A, K, Q, J, 1, B, Z, Y, X, I, H, G, F, E, D) must stay
        // aligned with decorateCreateAnimationSet, the glyph table and the sound tables, which key on
        // the same letters.
        return IndexedSymbolBuilder.create().addSymbolText('P', "person.png").addSymbolText('M', "mummy.png").addSymbolText('S', "statue.png").addSymbolText('C', "scarab.png").addSymbolText('A', "a.png").addSymbolText('K', "k.png").addSymbolText('Q', "q.png").addSymbolText('J', "j.png").addSymbolText('1', "10.png").addSymbolText('B', "book.png").addSymbolText('Z', "explorer_feature.png").addSymbolText('Y', "mummy_feature.png").addSymbolText('X', "statue_feature.png").addSymbolText('I', "scarab_feature.png").addSymbolText('H', "a_feature.png").addSymbolText('G', "k_feature.png").addSymbolText('F', "q_feature.png").addSymbolText('E', "j_feature.png").addSymbolText('D', "10_feature.png");
    }
    
    /**
     * Not a hook: builds a separate table of sound files named by size, for the letters Z to D
     * only, and load is its only caller here.
     */
    public SymbolBuilder getWinSounds() {
        return SymbolBuilder.create().putText('Z', 5, "sound/huge.mp3").putText('Z', 4, "sound/large.mp3").putText('Z', 3, "sound/medium.mp3").putText('Z', 2, "sound/small.mp3").putText('Y', 5, "sound/huge.mp3").putText('Y', 4, "sound/large.mp3").putText('Y', 3, "sound/medium.mp3").putText('Y', 2, "sound/small.mp3").putText('X', 5, "sound/huge.mp3").putText('X', 4, "sound/large.mp3").putText('X', 3, "sound/medium.mp3").putText('X', 2, "sound/small.mp3").putText('I', 5, "sound/huge.mp3").putText('I', 4, "sound/large.mp3").putText('I', 3, "sound/medium.mp3").putText('I', 2, "sound/small.mp3").putText('H', 5, "sound/large.mp3").putText('H', 4, "sound/medium.mp3").putText('H', 3, "sound/small.mp3").putText('G', 5, "sound/large.mp3").putText('G', 4, "sound/medium.mp3").putText('G', 3, "sound/small.mp3").putText('F', 5, "sound/large.mp3").putText('F', 4, "sound/medium.mp3").putText('F', 3, "sound/small.mp3").putText('E', 5, "sound/large.mp3").putText('E', 4, "sound/medium.mp3").putText('E', 3, "sound/small.mp3").putText('D', 5, "sound/large.mp3").putText('D', 4, "sound/medium.mp3").putText('D', 3, "sound/small.mp3");
    }
    
    /**
     * Adds one step to the superclass load: the win sound table is passed to releaseResources.
     */
    @Override
    public void load(final ResourceContext context) {
        // super.load runs before anything here touches the context.
        super.load(context);
        // releaseResources receives the resource manager of the same context that super.load has
        // just used.
        this.getWinSounds().releaseResources(context.getResourceManager());
    }
    
    /**
     * Builds a container on the ANIMATIONS_VIEW layer at the reel origin with two children. The
     * first is a fade layer that runs the chain's pay animations for a duration of 1000 with a
     * fade time of 0. The second is a sticky reel grid whose listener is the chain's
     * createBackground result.
     */
    @Override
    public BaseDescriptor2 decorateCreateWildLayer(final BaseDescriptor2 element, final DecoratorChainSkin decoratorChainSkin) {
        // Both children take the chain's getReelMetrics value, and the container sits at the same
        // reel origin as decorateCreateFrameView, which sizes its strip by the same metrics. The
        // animation cells therefore line up with the symbol cells.
        return ContainerBuilder.create().setDepth(SkinIds.ANIMATIONS_VIEW).setPosition(decoratorChainSkin.getReelX(), decoratorChainSkin.getReelY()).addChild(FadeInOutBuilder.create().setCharActions(decoratorChainSkin.createPayAnimations()).setDuration(1000).setFadeTime(0).setGridSize(decoratorChainSkin.getReelMetrics())).addChild(ReelGridBuilder.create().setListener(decoratorChainSkin.createBackground()).setLayout(decoratorChainSkin.getReelMetrics()).makeSticky());
    }
    
    /**
     * Uses the same base and banner as decorateCreateFreeSpinsWonMessages, but sets no location or
     * size on the message. The box therefore keeps whatever createMessageStyle gives it, and only
     * the ${freespins_more} text differs.
     */
    @Override
    public GridFrame decorateCreateFreeSpinsMoreMessages(final GridFrame gridFrame, final DecoratorChainSkin decoratorChainSkin) {
        return decoratorChainSkin.createFreeSpinsBase().appendChild(ImageDescriptor2.create().setFile("banner.png").setLocation(130, 100)).appendChild(decoratorChainSkin.createMessageStyle().setText("${freespins_more}"));
    }
    
    /**
     * Mirrors decorateCreateSymbolsTable letter for letter with blurred images. The first ten
     * letters use *_blur.png and Z to D use *_b.png, so a letter added to one table needs a
     * matching entry here.
     */
    @Override
    public IndexedSymbolBuilder decorateCreateAnimationSet(final IndexedSymbolBuilder indexedSymbolBuilder, final DecoratorChainSkin decoratorChainSkin) {
        return IndexedSymbolBuilder.create().addSymbolText('P', "person_blur.png").addSymbolText('M', "mummy_blur.png").addSymbolText('S', "statue_blur.png").addSymbolText('C', "scarab_blur.png").addSymbolText('A', "a_blur.png").addSymbolText('K', "k_blur.png").addSymbolText('Q', "q_blur.png").addSymbolText('J', "j_blur.png").addSymbolText('1', "10_blur.png").addSymbolText('B', "book_blur.png").addSymbolText('Z', "explorer_feature_b.png").addSymbolText('Y', "mummy_feature_b.png").addSymbolText('X', "statue_feature_b.png").addSymbolText('I', "scarab_feature_b.png").addSymbolText('H', "a_feature_b.png").addSymbolText('G', "k_feature_b.png").addSymbolText('F', "q_feature_b.png").addSymbolText('E', "j_feature_b.png").addSymbolText('D', "10_feature_b.png");
    }
    
    /**
     * Adds to the chain skin's reels instead of building new ones; the only change is one label
     * builder.
     */
    @Override
    public BaseDescriptor2 decorateGetReelLayer(final BaseDescriptor2 element, final DecoratorChainSkin decoratorChainSkin) {
        // The teaser is tied to B with 3 and has five sounds at indices 0 to 4. Keep it identical
        // to decorateGetReelBackground, which differs only by setFeatureMode.
        return decoratorChainSkin.createReels().addReelBuilder(LabelBuilder.create().setSymbol('B', 3).setLine(0, "sound/teaser_1.mp3").setLine(1, "sound/teaser_2.mp3").setLine(2, "sound/teaser_3.mp3").setLine(3, "sound/teaser_4.mp3").setLine(4, "sound/teaser_5.mp3"));
    }
    
    /**
     * The banner is appended first, then the two message groups. The z-order values come from
     * FormattedTextPage's page indices, and the prize text joins its two placeholders with a
     * newline.
     */
    @Override
    public GridFrame decorateCreateFreeSpinsEndMessages(final GridFrame gridFrame, final DecoratorChainSkin decoratorChainSkin) {
        // Two groups tagged positivePageIndex and negativePageIndex share the same 760 by 370 rectangle at (225, 180).
        // The box is taller than the won banner's 230 because the prize text has two lines.
        return decoratorChainSkin.createFreeSpinsBase().appendChild(ImageDescriptor2.create().setFile("banner.png").setLocation(130, 100)).appendChild(ContainerDescriptor.create().setZOrder(FormattedTextPage.positivePageIndex).addChild2(decoratorChainSkin.createMessageStyle().setText("${freespins_end_prize}\n${freespins_end_count}").setLocation(225, 180).setDimensions(760, 370))).appendChild(ContainerDescriptor.create().setZOrder(FormattedTextPage.negativePageIndex).addChild2(decoratorChainSkin.createMessageStyle().setText("${freespins_end_nowin}").setLocation(225, 180).setDimensions(760, 370)));
    }
    
    /**
     * Calls setFeatureMode on the chain's reels before adding the B teaser, which uses the same
     * five sound files at indices 0 to 4.
     */
    @Override
    public BaseDescriptor2 decorateGetReelBackground(final BaseDescriptor2 element, final DecoratorChainSkin decoratorChainSkin) {
        return decoratorChainSkin.createReels().setFeatureMode().addReelBuilder(LabelBuilder.create().setSymbol('B', 3).setLine(0, "sound/teaser_1.mp3").setLine(1, "sound/teaser_2.mp3").setLine(2, "sound/teaser_3.mp3").setLine(3, "sound/teaser_4.mp3").setLine(4, "sound/teaser_5.mp3"));
    }
    
    /**
     * Ignores the incoming element and returns game.jpg placed at (0, 0).
     */
    @Override
    public BaseDescriptor2 decorateGetGameBackground(final BaseDescriptor2 element, final DecoratorChainSkin decoratorChainSkin) {
        return ImageDescriptor2.create().setFile("game.jpg").setLocation(0, 0);
    }
    
    /**
     * Returns gamble.jpg at (0, 0). The paytable's own picture, paytable.jpg, is added separately
     * inside decorateCreatePaytable.
     */
    @Override
    public BaseDescriptor2 decorateCreatePaytableBackground(final BaseDescriptor2 element, final DecoratorChainSkin decoratorChainSkin) {
        return ImageDescriptor2.create().setFile("gamble.jpg").setLocation(0, 0);
    }
    
    /**
     * Unlike the other two background hooks, game_feature.jpg gets no setLocation, so its position
     * is left to ImageDescriptor2's default.
     */
    @Override
    public BaseDescriptor2 decorateGetBackground(final BaseDescriptor2 element, final DecoratorChainSkin decoratorChainSkin) {
        return ImageDescriptor2.create().setFile("game_feature.jpg");
    }
    
    /**
     * Sizes the gamble screen at 1232 by 672 and sets its origin 14 left of and 5 above the reel
     * origin, so a reel origin of (100, 50) gives (86, 45). Both card image names are passed with
     * true.
     */
    @Override
    public BaseDescriptor2 decorateGetGambleScreen(final BaseDescriptor2 element, final DecoratorChainSkin decoratorChainSkin) {
        return decoratorChainSkin.createGambleScreen().setDimensions(1232, 672).setOrigin(decoratorChainSkin.getReelX() - 14, decoratorChainSkin.getReelY() - 5).setGambleCardImage("gamble_card.jpg", true).setIgnoredFlag("gamble_card_tiny.jpg", true);
    }
    
    /**
     * Builds the payouts view at x = reelX − 14 + 256 and y = reelY, so a reel X of 100 gives 342,
     * and sizes it 1232 by 666. It then appends three containers in order: symbol prizes with bet
     * panels, a book text page, and a rules page.
     */
    @Override
    public BaseDescriptor2 decorateCreatePaytable(final BaseDescriptor2 element, final DecoratorChainSkin decoratorChainSkin) {
        // In the first container, a ListFrame for size 0 holds two labels, plus.png, arrowDown.png
        // and book_paytable.png. A second ListFrame covers sizes 2 to 10 and holds one nested
        // frame per size, each with one 114 by 114 feature image at (116, 285). Bet panels: B is
        // 240 by 130 at (500, 233) with display index 41, P and M are 235 by 149, S and C set no
        // extent, and A and J are 178 by 116. The second page stacks its children through a reflow
        // container with 15-high spacers. One of those children is a switcher that cuts
        // symbol_filmstrips.jpg as a 1 by 9 grid into a 115 by 115 box with a delay of 500.
        return decoratorChainSkin.createPayoutsInfo().setExtent(decoratorChainSkin.getReelX() - 14 + 256, decoratorChainSkin.getReelY()).setDimensions(1232, 666).appendChild(ContainerDescriptor.create().addChild2(ImageDescriptor2.create().setFile("paytable.jpg").setLocation(0, 0)).addChild2(ImageDescriptor2.create().setFile("/com/rennonex/slot/client/res/novo/novomatic.png").setLocation(9, 643).setSize(80, 15)).addChild2(ListFrame.create().addSize(0).setLocation(442, 218).setDimensions(345, 414).appendChild(decoratorChainSkin.createLargeLabel().setTextColor(ColorBuilder.create().setPresetD()).setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).setLocation(0, 142).setDimensions(345, 90).setText2("${bookofraclassic_paytabletext0}")).appendChild(ImageDescriptor2.create().setFile("plus.png").setLocation(154, 225)).appendChild(decoratorChainSkin.createSmallLabel().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).setLocation(0, 255).setPadding(5, 5, 0, 0).setDimensions(345, 40).setText2("${bookofraclassic_paytabletext1}")).appendChild(ImageDescriptor2.create().setFile("arrowDown.png").setLocation(150, 292)).appendChild(ImageDescriptor2.create().setFile("book_paytable.png").setLocation(39, 317))).addChild2(ListFrame.create().addSize(2).addSize(3).addSize(4).addSize(5).addSize(6).addSize(7).addSize(8).addSize(9).addSize(10).setLocation(444, 218).setDimensions(345, 414).appendChild(decoratorChainSkin.createSmallLabel().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).setLocation(0, 160).setDimensions(345, 120).setText2("${bookofraclassic_paytabletext5}")).appendChild(ListFrame.create().addSize(2).appendChild(ImageDescriptor2.create().setFile("explorer_feature.png").setLocation(116, 285).setSize(114, 114))).appendChild(ListFrame.create().addSize(3).appendChild(ImageDescriptor2.create().setFile("mummy_feature.png").setLocation(116, 285).setSize(114, 114))).appendChild(ListFrame.create().addSize(4).appendChild(ImageDescriptor2.create().setFile("statue_feature.png").setLocation(116, 285).setSize(114, 114))).appendChild(ListFrame.create().addSize(5).appendChild(ImageDescriptor2.create().setFile("scarab_feature.png").setLocation(116, 285).setSize(114, 114))).appendChild(ListFrame.create().addSize(6).appendChild(ImageDescriptor2.create().setFile("a_feature.png").setLocation(116, 285).setSize(114, 114))).appendChild(ListFrame.create().addSize(7).appendChild(ImageDescriptor2.create().setFile("k_feature.png").setLocation(116, 285).setSize(114, 114))).appendChild(ListFrame.create().addSize(8).appendChild(ImageDescriptor2.create().setFile("q_feature.png").setLocation(116, 285).setSize(114, 114))).appendChild(ListFrame.create().addSize(9).appendChild(ImageDescriptor2.create().setFile("j_feature.png").setLocation(116, 285).setSize(114, 114))).appendChild(ListFrame.create().addSize(10).appendChild(ImageDescriptor2.create().setFile("10_feature.png").setLocation(116, 285).setSize(114, 114)))).addChild2(decoratorChainSkin.createBetPanel().setEntryPosition(500, 233).setExtent(240, 130).setSymbol('B').setExtent(240, 130).setDisplayIndex(41)).addChild2(decoratorChainSkin.createBetPanel().setSymbol('P').setExtent(235, 149).setEntryPosition(237, 35)).addChild2(decoratorChainSkin.createBetPanel().setSymbol('M').setExtent(235, 149).setEntryPosition(959, 35)).addChild2(decoratorChainSkin.createBetPanel().setSymbol('S').setEntryPosition(237, 270)).addChild2(decoratorChainSkin.createBetPanel().setSymbol('C').setEntryPosition(1016, 270)).addChild2(decoratorChainSkin.createBetPanel().setExtent(178, 116).setSymbol('A').setEntryPosition(237, 509)).addChild2(decoratorChainSkin.createBetPanel().setExtent(178, 116).setSymbol('J').setEntryPosition(1016, 509))).appendChild(ContainerDescriptor.create().addChild2(ColorFillDescriptor.create().setColor(ColorBuilder.create().setPresetI()).setExplicitSize(1232, 666)).addChild2(ReflowContainerDescriptor.create().alignLeft().setLocation(0, 30).setChild(TextDescriptor2.create().setColor(ColorBuilder.create().setPresetM()).setFont(FontBuilder.create().setFont(FontFace.GEORGIA).setSize(400).setBold()).setHorizontalAlign(HorizontalAlign.CENTER).setLocation(600, 0).setText("${bookofraclassic_paytabletext2}")).setChild(SpacerDescriptor.create().setSize(0, 15)).setChild(decoratorChainSkin.createSmallLabel().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).setLocation(23, 0).setDimensions(1190, 80).setTextColor(ColorBuilder.create().setRgb(51, 204, 255)).setBorder(0, ColorBuilder.create().setPresetI()).setText2("${bookofra_paytabletext5}")).setChild(SpacerDescriptor.create().setSize(0, 15)).setChild(ContainerDescriptor.create().setFitToChildren(true).setLocation(393, 0).addChild2(ImageDescriptor2.create().setFile("F1_Book_026.png")).addChild2(DSymbolSwitcherBuilder.create().setImage(ImageDescriptor.create().setImageName("symbol_filmstrips.jpg").setGrid(1, 9)).setOrigin(53, 28).setSize(115, 115).setDelay(500))).setChild(SpacerDescriptor.create().setSize(0, 15)).setChild(decoratorChainSkin.createSmallLabel().setLocation(23, 0).setDimensions(1190, 270).setHorizontalAlign(HorizontalAlign.CENTER).setBorder(0, ColorBuilder.create().setPresetI()).setTextColor(ColorBuilder.create().setRgb(51, 204, 255)).setText2("${bookofra_paytabletext5a}")))).appendChild(ContainerDescriptor.create().addChild2(ColorFillDescriptor.create().setColor(ColorBuilder.create().setPresetI()).setExplicitSize(1232, 666)).addChild2(TextDescriptor2.create().setColor(ColorBuilder.create().setPresetM()).setFont(FontBuilder.create().setFont(FontFace.GEORGIA).setSize(400).setBold()).setHorizontalAlign(HorizontalAlign.CENTER).setLocation(600, 30).setText("${infopt_header_rules}")).addChild2(decoratorChainSkin.createSmallLabel().setLocation(17, 105).setDimensions(1200, 560).setHorizontalAlign(HorizontalAlign.CENTER).setTextColor(ColorBuilder.create().setRgb(51, 204, 255)).setBorder(0, ColorBuilder.create().setPresetI()).setText2("${infopt_prize_same} ${infopt_order_lefttorightexeptscatter} ${infopt_lines_selectedexeptscatter} ${infopt_scatter_anyposition} ${infopt_highestprize_eachlineandscatter} ${infopt_added_scatterandlines} ${infopt_paytable_shownprizes} ${infopt_freegames_canbewonduringfreegames} ${infopt_freegames_samelinesandbet} GAMBLELIMITS MINIMUMTOTALBET THEORETICALRTP ${infopt_malfunction}")));
    }
}
