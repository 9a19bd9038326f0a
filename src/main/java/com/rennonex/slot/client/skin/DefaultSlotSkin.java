/*
 * Builds the complete default slot screen as trees of UI descriptors: a root layer holding
 * background, reels, symbol and animation views, two win-line strips and the bottom console, plus
 * separate paytable, red/black gamble and free-spin message screens. Positions come from getReelX,
 * getReelY, getFrameX and the 5x3 grid of getReelMetrics, so most reel-bound views move together
 * when those change. The console pairs its widgets, keyed by ConsoleIds, with a per-state table of
 * the same ids built from one shared base set. applyLayout builds each screen again through its
 * getter and loads it into a ResourceContext in a fixed order.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.ui.descriptor.ReflowContainerDescriptor;
import com.rennonex.ui.descriptor.AlphaValue;
import com.rennonex.gfx.ui.descriptor.AnimationDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.TextDescriptor2;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.gfx.ui.descriptor.Skin;
import com.rennonex.ui.descriptor.StretchImageDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.SpinnerDescriptor;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.slot.client.core.SkinIds;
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
import com.rennonex.slot.client.builder.ReelStripBuilder;
import com.rennonex.slot.client.builder.ReelsBuilder;
import com.rennonex.slot.client.builder.SpinReelBuilder;
import com.rennonex.slot.client.builder.StripBuilder;
import com.rennonex.slot.client.builder.ContainerBuilder;
import com.rennonex.slot.client.builder.FadeInOutBuilder;
import com.rennonex.slot.client.builder.ReelGridBuilder;
import com.rennonex.slot.client.builder.SymbolBuilder;
import com.rennonex.slot.client.builder.SymbolSetBuilder;
import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.gamepanel.FormattedTextPage;
import com.rennonex.slot.client.game.ids.gamble.GambleIds;

/**
 * Skin subclass with no fields, so nothing is cached: every method rebuilds its descriptor from
 * create() calls each time it runs. All layout methods are public and non-final, and many call one
 * another (getX forwards to createX, and sizes come from getReelMetrics), so overriding one method
 * changes every caller that reaches it.
 */
public class DefaultSlotSkin extends Skin {

    /**
     * Text style for the captions inside the auto-play and auto-stop animation frames; its 171x74
     * size equals the frame size, it lists bold Verdana 140 then 120, and callers add the z-order
     * and text.
     */
    private DynamicTextDescriptor buildButtonLook() {
        // Both animations in createInfoPanel have four frames, frame k drawing tile (0, k) for k
        // from 0 to 3 of b_start.png cut with setGrid(1, 4). Only frame 0 recolours this text and
        // the caption from buildCaptionStyle to RGB 120 with a 150 border, the same two greys used
        // as the gradient on every console button; frames 1 to 3 keep the primary text on the
        // contrast border set here.
        return DynamicTextDescriptor.create().setDimensions(171, 74).setHorizontalAlign(HorizontalAlign.CENTER)
                .setVerticalAlign(VerticalAlign.CENTER)
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
                .setTextColor(ColorBuilder.create().primary()).setBorder(1, ColorBuilder.create().contrast())
                .setFit(false).setPadding(32, 10, 0, 15);
    }

    /**
     * Label for console buttons. createInfoPanel calls it once per button and then sets the text;
     * for GAMBLE_RED_BUTTON and GAMBLE_BLACK_BUTTON it also turns the text to contrast with a
     * primary border, the reverse of the colours set here. Each call starts from its own
     * DynamicTextDescriptor.create() call, so the class keeps no shared label.
     */
    private DynamicTextDescriptor buildLabelStyle() {
        // Several buttons share a spot and the state table lists them under different states:
        // GAMBLE_RED_BUTTON sits at (0, 96) with the two auto-play groups, GAMBLE_BLACK_BUTTON at
        // (180, 96) with PAYTABLE_BUTTON, and GAMBLE_BUTTON at (869, 96) with
        // PAYTABLE_NEXT_BUTTON. For example GAMBLE_COLORS_DISABLED removes GAMBLE_BUTTON and adds
        // the red and black buttons through addActive.
        return DynamicTextDescriptor.create().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER)
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                .setTextColor(ColorBuilder.create().primary()).setBorder(1, ColorBuilder.create().contrast())
                .setPadding(10, 10, 0, 0).setFit(false);
    }

    /**
     * Caption for the credit, last-win, lines, bet-per-line and bet labels; a single bold Verdana
     * 100 in the contrast colour, with callers setting place, size and text through setText2.
     */
    private TextAreaDescriptor buildTextLabel() {
        return TextAreaDescriptor.create().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER)
                .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100))
                .setTextColor(ColorBuilder.create().contrast()).setPadding(0, 0, 0, 3);
    }

    /**
     * Value field with four bold fonts from 250 down to 100, highlight background, 1-pixel primary
     * border, padding 5 and not selectable. INFO_VALUE uses it with the border raised to 2;
     * LINES_FIELD, BET_PER_LINE_FIELD and BET_FIELD replace padding, location and size and add a
     * stretched field background image.
     */
    private ValueFieldDescriptor buildPanelLarge() {
        // Lines spinner geometry: the spinner starts at x 360 with its minus button at spinner x 0
        // and its plus button at x 100, that is 360 + 100 = 460, while LINES_FIELD spans 403 to
        // 464. The bet-per-line spinner at 520 has its plus button at 520 + 160 = 680, and
        // BET_PER_LINE_FIELD spans 563 to 684. BET_FIELD, 740 to 860, has no spinner.
        return ValueFieldDescriptor.create().setHorizontalAlignment(HorizontalAlign.CENTER).setVerticalAlignment(VerticalAlign.CENTER)
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(250))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(170))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100))
                .setBackground(ColorBuilder.create().highlight()).setBorder(1, ColorBuilder.create().primary())
                .setPadding(5, 5, 5, 5).setSelectable(false);
    }

    /**
     * Like buildPanelLarge but with five fonts starting at 200; used for the 215x85 CREDIT_FIELD
     * and LAST_WIN_FIELD, whose callers replace the padding with (10, 10, 30, 10) and attach a
     * stretched background as child.
     */
    private ValueFieldDescriptor buildPanelMedium() {
        // Both fields get infoback.png with margins 15 and alpha 230 as child, the same image,
        // margins and alpha as INFO_BACKGROUND inside INFO_PANEL. Only CREDIT_FIELD receives tab
        // index 3000, the same value as INFO_VALUE.
        return ValueFieldDescriptor.create().setHorizontalAlignment(HorizontalAlign.CENTER).setVerticalAlignment(VerticalAlign.CENTER)
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(170))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100))
                .setBackground(ColorBuilder.create().highlight()).setBorder(1, ColorBuilder.create().primary())
                .setPadding(5, 5, 5, 5).setSelectable(false);
    }

    /**
     * Caption added to each animation frame under z-order AUTO_PLAY_COUNT_TEXT, an id that
     * createSymbolGroup lists for every state. Its location (171, 74) equals the 171x74 size of
     * the frames it is placed in; no size is set here.
     */
    private TextAreaDescriptor buildCaptionStyle() {
        // The same animated group also holds AUTO_PLAY_SPINNER, 171x74 as well, which stacks its
        // plus button at (0, 0) and its minus button at (0, 37), half of the 74 height; the two
        // small button texts use padding (8, 5, 10, 5) and (8, 5, 5, 10), mirrored in their last
        // two values. Frame 0 of each animation swaps this caption's colours to the 120 and 150
        // greys.
        return TextAreaDescriptor.create().setZOrder(ConsoleIds.AUTO_PLAY_COUNT_TEXT).setLocation(171, 74)
                .setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER)
                .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
                .setTextColor(ColorBuilder.create().primary()).setBorder(1, ColorBuilder.create().contrast())
                .setPadding(32, 10, 25, 0);
    }

    /**
     * Empty GlyphTable; createWildLayer uses it as the listener of its ReelGridBuilder, and that
     * is its only caller here.
     */
    public GlyphTable createBackground() {
        return GlyphTable.create();
    }

    /**
     * Strip placed in the root tree with id WIN_LINES, taken from getWinLines.
     */
    public StripBuilder getWinLinesPrimary() {
        // The default path runs getWinLines then createWinLines; createRootLayer attaches the
        // result with setFrame, so an override of either of those methods changes this strip.
        return getWinLines();
    }

    /**
     * Strip placed in the root tree with id WIN_LINES_SECONDARY, taken from getWinLinesAlt.
     */
    public StripBuilder getWinLinesSecondary() {
        // Reaches createWinLines through getWinLinesAlt, createWinLinesAlt and getWinLines, so
        // this strip carries every path and paint of the primary strip except path 9.
        return getWinLinesAlt();
    }

    /**
     * Bottom console, 1220x170 at (414, 838), built on the state table from createSymbolLayouts
     * with every widget added as a component keyed by its ConsoleIds z-order. The state table
     * names these same ids, so an id added, renamed or dropped here needs the matching change
     * there. Inside INFO_PANEL (780x85) FREE_GAMES_HIGHLIGHT sits at (5, 5) with size 770x75,
     * leaving 5 pixels on each side: 5 + 770 + 5 = 780 and 5 + 75 + 5 = 85. createRootLayer places
     * the console last, under SkinIds.CONSOLE.
     */
    public GridBuilder createInfoPanel() {
        // Top row: CREDIT_FIELD spans x 0 to 215, INFO_PANEL 220 to 1000 and the last-win spot
        // 1005 to 1220, ending exactly at the 1220 width. That last spot is shared by
        // LAST_WIN_FIELD, LAST_WIN_NA_GROUP, LAST_WIN_LABEL and an unnamed container holding
        // SUPER_GAME_FIELD. Second row: labels and buttons at y 96, value fields at y 118; START,
        // SKIP, COLLECT and COLLECT_SKIP all sit at (1049, 96), and each state in
        // createSymbolLayouts lists which of them it uses. SUPER_GAME_FIELD appends fonts 250 and
        // 225 after the three from createWinStyle.
        return createSymbolLayouts().setPosition(414, 838).setDimensions(1220, 170).setText("${console_wintext}")
                .setWinSoundName("/com/rennonex/slot/client/res/changemaxbet.mp3")
                .setName("/com/rennonex/slot/client/res/changebet.mp3")
                .setLoopSound("/com/rennonex/slot/client/res/decidegamble.mp3", 20.0, 2460.0)
                .setBigWinSound("/com/rennonex/slot/client/res/supergame/supergamewon.mp3")
                .setBonusSoundName("/com/rennonex/slot/client/res/autoplaystart.mp3")
                .setSoundName1("/com/rennonex/slot/client/res/autoplaystop.mp3")
                .setSoundName2("/com/rennonex/slot/client/res/autoplayforcedstop.mp3")
                .setPrimaryColor(ColorBuilder.create().setRgb(255, 0, 0))
                .setSecondaryColor(ColorBuilder.create().setRgb(50, 150, 255))
                .setTertiaryColor(ColorBuilder.create().setRgb(222, 0, 255))
                .addComponent(ContainerDescriptor.create().setZOrder(ConsoleIds.INFO_PANEL).setLocation(220, 0).setDimensions(780, 85)
                        .addChild2(StretchImageDescriptor.create().setZOrder(ConsoleIds.INFO_BACKGROUND)
                                .setImageFile("/com/rennonex/slot/client/res/infoback.png")
                                .setMargins(15, 15, 15, 15).setAlpha(AlphaValue.create().setAlpha(230)))
                        .addChild2(StretchImageDescriptor.create().setZOrder(ConsoleIds.FREE_GAMES_HIGHLIGHT)
                                .setImageFile("/com/rennonex/slot/client/res/info_highlight_freegames.png")
                                .setMargins(15, 15, 15, 15).setLocation(5, 5).setSize(770, 75))
                        .addChild2(ValueFieldDescriptor.create().setZOrder(ConsoleIds.INFO_MESSAGE)
                                .setHorizontalAlignment(HorizontalAlign.CENTER).setVerticalAlignment(VerticalAlign.CENTER)
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(250))
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(170))
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100))
                                .setBackground(ColorBuilder.create().highlight()).setBorder(2, ColorBuilder.create().primary())
                                .setPadding(5, 5, 5, 5).setSelectable(false))
                        .addChild2(buildPanelLarge().setZOrder(ConsoleIds.INFO_VALUE).setBorder(2, ColorBuilder.create().primary())
                                .setTabIndex(3000)))
                .addComponent(StretchImageDescriptor.create().setZOrder(ConsoleIds.SMALL_INFO_BACKGROUND).setLocation(360, 96)
                        .setSize(500, 17).setImageFile("/com/rennonex/slot/client/res/infoback_small.png")
                        .setMargins(10, 10, 10, 10).setAlpha(AlphaValue.create().setAlpha(230)))
                .addComponent(buildPanelMedium().setZOrder(ConsoleIds.CREDIT_FIELD).setLocation(0, 0).setDimensions(215, 85)
                        .setChild(StretchImageDescriptor.create().setImageFile("/com/rennonex/slot/client/res/infoback.png")
                                .setMargins(15, 15, 15, 15).setAlpha(AlphaValue.create().setAlpha(230)))
                        .setTabIndex(3000).setHorizontalAlignment(HorizontalAlign.CENTER).setPadding(10, 10, 30, 10)
                        .setTextKey("/com/rennonex/slot/client/res/creditincrease.mp3"))
                .addComponent(buildPanelMedium().setZOrder(ConsoleIds.LAST_WIN_FIELD).setLocation(1005, 0).setDimensions(215, 85)
                        .setChild(StretchImageDescriptor.create().setImageFile("/com/rennonex/slot/client/res/infoback.png")
                                .setMargins(15, 15, 15, 15).setAlpha(AlphaValue.create().setAlpha(230)))
                        .setHorizontalAlignment(HorizontalAlign.CENTER).setPadding(10, 10, 30, 10))
                .addComponent(ContainerDescriptor.create().setZOrder(ConsoleIds.LAST_WIN_NA_GROUP).setLocation(1005, 0).setDimensions(215, 85)
                        .addChild2(DynamicTextDescriptor.create().setZOrder(ConsoleIds.LAST_WIN_NA_TEXT)
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setItalic().setBold().setSize(100))
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setItalic().setBold().setSize(90))
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setItalic().setBold().setSize(80))
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setItalic().setBold().setSize(70))
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setItalic().setBold().setSize(60))
                                .setTextColor(ColorBuilder.create().dimmed()).setHorizontalAlign(HorizontalAlign.CENTER)
                                .setVerticalAlign(VerticalAlign.CENTER).setPadding(15, 15, 30, 10)
                                .setText("${console_lastwin_na}")))
                .addComponent(buildTextLabel().setZOrder(ConsoleIds.LAST_WIN_LABEL).setLocation(1005, 0).setDimensions(215, 85)
                        .setPadding(10, 10, 15, 55).setVerticalAlign(VerticalAlign.CENTER)
                        .setHorizontalAlign(HorizontalAlign.CENTER).setText2("${console_label_lastwin}"))
                .addComponent(ContainerDescriptor.create().setLocation(1005, 0).setDimensions(215, 85)
                        .addChild2(createWinStyle().setZOrder(ConsoleIds.SUPER_GAME_FIELD)
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(250))
                                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(225))
                                .setBorder(2, ColorBuilder.create().primary()).setVerticalAlign(VerticalAlign.CENTER)
                                .setHorizontalAlign(HorizontalAlign.CENTER)
                                .setChild(StretchImageDescriptor.create()
                                        .setImageFile("/com/rennonex/slot/client/res/info_highlight_supergame.png")
                                        .setMargins(10, 10, 10, 10))
                                .setPadding(5, 5, 5, 5)))
                .addComponent(buildPanelLarge().setZOrder(ConsoleIds.LINES_FIELD).setPadding(7, 7, 5, 5).setLocation(403, 118)
                        .setDimensions(61, 52)
                        .setChild(StretchImageDescriptor.create()
                                .setImageFile("/com/rennonex/slot/client/res/fieldbackground2.png").setMargins(10, 10, 10, 10)))
                .addComponent(SpinnerDescriptor.create().setZOrder(ConsoleIds.LINES_SPINNER).setLocation(360, 118).setDimensions(147, 100)
                        .setUpButton(ButtonDescriptor.create().setZOrder(ConsoleIds.LINES_PLUS)
                                .setImageFile("/com/rennonex/slot/client/res/b_plus.png").setContent(buildLabelStyle().setText("+"))
                                .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))
                                .setLocation(100, 0))
                        .setDownButton(ButtonDescriptor.create().setZOrder(ConsoleIds.LINES_MINUS)
                                .setImageFile("/com/rennonex/slot/client/res/b_plus.png").setContent(buildLabelStyle().setText("-"))
                                .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))
                                .setLocation(0, 0)))
                .addComponent(buildPanelLarge().setZOrder(ConsoleIds.BET_PER_LINE_FIELD).setPadding(7, 7, 5, 5).setLocation(563, 118)
                        .setDimensions(121, 52)
                        .setChild(StretchImageDescriptor.create()
                                .setImageFile("/com/rennonex/slot/client/res/fieldbackground2.png").setMargins(10, 10, 10, 10)))
                .addComponent(SpinnerDescriptor.create().setZOrder(ConsoleIds.BET_PER_LINE_SPINNER).setLocation(520, 118).setDimensions(207, 100)
                        .setUpButton(ButtonDescriptor.create().setZOrder(ConsoleIds.BET_PER_LINE_PLUS)
                                .setImageFile("/com/rennonex/slot/client/res/b_plus.png").setContent(buildLabelStyle().setText("+"))
                                .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))
                                .setLocation(160, 0))
                        .setDownButton(ButtonDescriptor.create().setZOrder(ConsoleIds.BET_PER_LINE_MINUS)
                                .setImageFile("/com/rennonex/slot/client/res/b_plus.png").setContent(buildLabelStyle().setText("-"))
                                .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))
                                .setLocation(0, 0)))
                .addComponent(buildPanelLarge().setZOrder(ConsoleIds.BET_FIELD).setPadding(6, 7, 5, 5).setLocation(740, 118)
                        .setDimensions(120, 52)
                        .setChild(StretchImageDescriptor.create()
                                .setImageFile("/com/rennonex/slot/client/res/fieldbackground.png").setMargins(10, 10, 10, 10)))
                .addComponent(buildTextLabel().setZOrder(ConsoleIds.CREDIT_LABEL).setLocation(0, 0).setDimensions(215, 85)
                        .setPadding(10, 10, 15, 55).setVerticalAlign(VerticalAlign.CENTER)
                        .setHorizontalAlign(HorizontalAlign.CENTER).setText2("${console_label_credit}"))
                .addComponent(buildTextLabel().setZOrder(ConsoleIds.LINES_LABEL).setLocation(360, 96).setDimensions(147, 17)
                        .setVerticalAlign(VerticalAlign.CENTER).setHorizontalAlign(HorizontalAlign.CENTER)
                        .setText2("${console_label_lines}"))
                .addComponent(buildTextLabel().setZOrder(ConsoleIds.BET_PER_LINE_LABEL).setLocation(520, 96).setDimensions(207, 17)
                        .setText2("${console_label_betperline}"))
                .addComponent(buildTextLabel().setZOrder(ConsoleIds.BET_LABEL).setLocation(740, 96).setDimensions(120, 17)
                        .setVerticalAlign(VerticalAlign.CENTER).setHorizontalAlign(HorizontalAlign.CENTER)
                        .setText2("${console_label_bet}"))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.PAYTABLE_BUTTON).setLocation(180, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_paytable.png")
                        .setContent(buildLabelStyle().setZOrder(ConsoleIds.PAYTABLE_BUTTON_TEXT).setText("${buttontext_paytable}"))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.PAYTABLE_NEXT_BUTTON).setLocation(869, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_paytable.png")
                        .setContent(buildLabelStyle().setText("${buttontext_paytablenext}"))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.GAMBLE_BUTTON).setLocation(869, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_gamble.png")
                        .setContent(buildLabelStyle().setText("${buttontext_gamble}"))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.GAMBLE_BLACK_BUTTON).setLocation(180, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_gamble_black.png")
                        .setContent(buildLabelStyle().setText("${buttontext_gambleblack}")
                                .setTextColor(ColorBuilder.create().contrast()).setBorder(1, ColorBuilder.create().primary()))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.GAMBLE_RED_BUTTON).setLocation(0, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_gamble_red.png")
                        .setContent(buildLabelStyle().setText("${buttontext_gamblered}")
                                .setTextColor(ColorBuilder.create().contrast()).setBorder(1, ColorBuilder.create().primary()))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.COLLECT_HALF_BUTTON).setLocation(680, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_gamble.png")
                        .setContent(buildLabelStyle().setText("${buttontext_collecthalf}"))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.START_BUTTON).setLocation(1049, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_start.png")
                        .setContent(buildLabelStyle().setZOrder(ConsoleIds.START_BUTTON_TEXT).setText("${buttontext_start}"))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.SKIP_BUTTON).setLocation(1049, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_skip.png")
                        .setContent(buildLabelStyle().setZOrder(ConsoleIds.SKIP_BUTTON_TEXT).setText("${buttontext_start}"))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.COLLECT_BUTTON).setLocation(1049, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_start.png")
                        .setContent(buildLabelStyle().setText("${buttontext_collect}"))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ButtonDescriptor.create().setZOrder(ConsoleIds.COLLECT_SKIP_BUTTON).setLocation(1049, 96)
                        .setImageFile("/com/rennonex/slot/client/res/b_skip.png")
                        .setContent(buildLabelStyle().setText("${buttontext_collect}"))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                .addComponent(ContainerDescriptor.create().setZOrder(ConsoleIds.AUTO_PLAY_GROUP).setLocation(0, 96).setDimensions(171, 74)
                        .addChild2(ButtonDescriptor.create().setZOrder(ConsoleIds.AUTO_PLAY_BUTTON).setLocation(0, 0)
                                .setImageFile("/com/rennonex/slot/client/res/b_start.png")
                                .setContent(buildLabelStyle().setZOrder(ConsoleIds.AUTO_PLAY_TEXT).setText("${buttontext_autoplay}"))
                                .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150)))
                        .addChild2(ButtonDescriptor.create().setZOrder(ConsoleIds.AUTO_STOP_BUTTON).setLocation(0, 0)
                                .setImageFile("/com/rennonex/slot/client/res/b_start.png")
                                .setContent(buildLabelStyle().setZOrder(ConsoleIds.AUTO_STOP_TEXT).setText("${buttontext_autostop}"))
                                .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))))
                .addComponent(ContainerDescriptor.create().setZOrder(ConsoleIds.AUTO_PLAY_ANIMATED_GROUP).setLocation(0, 96).setDimensions(171, 74)
                        .addChild2(AnimationDescriptor.create().setId(ConsoleIds.AUTO_PLAY_ANIMATION).setSize(171, 74)
                                .addFrame(ContainerDescriptor.create()
                                        .addChild2(ImageDescriptor2.create().setImage(ImageDescriptor.create()
                                                .setImageName("/com/rennonex/slot/client/res/b_start.png").setGrid(1, 4)).setTile(0, 0))
                                        .addChild2(buildButtonLook().setZOrder(ConsoleIds.AUTO_PLAY_TEXT)
                                                .setTextColor(ColorBuilder.create().setRgb(120, 120, 120))
                                                .setBorder(1, ColorBuilder.create().setRgb(150, 150, 150))
                                                .setText("${buttontext_autoplay}"))
                                        .addChild2(buildCaptionStyle().setTextColor(ColorBuilder.create().setRgb(120, 120, 120))
                                                .setBorder(1, ColorBuilder.create().setRgb(150, 150, 150))))
                                .addFrame(ContainerDescriptor.create()
                                        .addChild2(ImageDescriptor2.create().setImage(ImageDescriptor.create()
                                                .setImageName("/com/rennonex/slot/client/res/b_start.png").setGrid(1, 4)).setTile(0, 1))
                                        .addChild2(buildButtonLook().setZOrder(ConsoleIds.AUTO_PLAY_TEXT).setText("${buttontext_autoplay}"))
                                        .addChild2(buildCaptionStyle()))
                                .addFrame(ContainerDescriptor.create()
                                        .addChild2(ImageDescriptor2.create().setImage(ImageDescriptor.create()
                                                .setImageName("/com/rennonex/slot/client/res/b_start.png").setGrid(1, 4)).setTile(0, 2))
                                        .addChild2(buildButtonLook().setZOrder(ConsoleIds.AUTO_PLAY_TEXT).setText("${buttontext_autoplay}"))
                                        .addChild2(buildCaptionStyle()))
                                .addFrame(ContainerDescriptor.create()
                                        .addChild2(ImageDescriptor2.create().setImage(ImageDescriptor.create()
                                                .setImageName("/com/rennonex/slot/client/res/b_start.png").setGrid(1, 4)).setTile(0, 3))
                                        .addChild2(buildButtonLook().setZOrder(ConsoleIds.AUTO_PLAY_TEXT).setText("${buttontext_autoplay}"))
                                        .addChild2(buildCaptionStyle())))
                        .addChild2(AnimationDescriptor.create().setId(ConsoleIds.AUTO_STOP_ANIMATION).setSize(171, 74)
                                .addFrame(ContainerDescriptor.create()
                                        .addChild2(ImageDescriptor2.create().setImage(ImageDescriptor.create()
                                                .setImageName("/com/rennonex/slot/client/res/b_start.png").setGrid(1, 4)).setTile(0, 0))
                                        .addChild2(buildButtonLook().setZOrder(ConsoleIds.AUTO_STOP_TEXT)
                                                .setTextColor(ColorBuilder.create().setRgb(120, 120, 120))
                                                .setBorder(1, ColorBuilder.create().setRgb(150, 150, 150))
                                                .setText("${buttontext_autostop}"))
                                        .addChild2(buildCaptionStyle().setTextColor(ColorBuilder.create().setRgb(120, 120, 120))
                                                .setBorder(1, ColorBuilder.create().setRgb(150, 150, 150))))
                                .addFrame(ContainerDescriptor.create()
                                        .addChild2(ImageDescriptor2.create().setImage(ImageDescriptor.create()
                                                .setImageName("/com/rennonex/slot/client/res/b_start.png").setGrid(1, 4)).setTile(0, 1))
                                        .addChild2(buildButtonLook().setZOrder(ConsoleIds.AUTO_STOP_TEXT).setText("${buttontext_autostop}"))
                                        .addChild2(buildCaptionStyle()))
                                .addFrame(ContainerDescriptor.create()
                                        .addChild2(ImageDescriptor2.create().setImage(ImageDescriptor.create()
                                                .setImageName("/com/rennonex/slot/client/res/b_start.png").setGrid(1, 4)).setTile(0, 2))
                                        .addChild2(buildButtonLook().setZOrder(ConsoleIds.AUTO_STOP_TEXT).setText("${buttontext_autostop}"))
                                        .addChild2(buildCaptionStyle()))
                                .addFrame(ContainerDescriptor.create()
                                        .addChild2(ImageDescriptor2.create().setImage(ImageDescriptor.create()
                                                .setImageName("/com/rennonex/slot/client/res/b_start.png").setGrid(1, 4)).setTile(0, 3))
                                        .addChild2(buildButtonLook().setZOrder(ConsoleIds.AUTO_STOP_TEXT).setText("${buttontext_autostop}"))
                                        .addChild2(buildCaptionStyle())))
                        .addChild2(SpinnerDescriptor.create().setZOrder(ConsoleIds.AUTO_PLAY_SPINNER).setDimensions(171, 74)
                                .setUpButton(ButtonDescriptor.create()
                                        .setImageFile("/com/rennonex/slot/client/res/b_auto_plus.png")
                                        .setContent(TextAreaDescriptor.create().setText2("+").setHorizontalAlign(HorizontalAlign.CENTER)
                                                .setVerticalAlign(VerticalAlign.CENTER)
                                                .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
                                                .setTextColor(ColorBuilder.create().primary())
                                                .setBorder(1, ColorBuilder.create().contrast()).setPadding(8, 5, 10, 5))
                                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))
                                        .setLocation(0, 0))
                                .setDownButton(ButtonDescriptor.create()
                                        .setImageFile("/com/rennonex/slot/client/res/b_auto_minus.png")
                                        .setContent(TextAreaDescriptor.create().setText2("-").setHorizontalAlign(HorizontalAlign.CENTER)
                                                .setVerticalAlign(VerticalAlign.CENTER)
                                                .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
                                                .setTextColor(ColorBuilder.create().primary())
                                                .setBorder(1, ColorBuilder.create().contrast()).setPadding(8, 5, 5, 10))
                                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))
                                        .setLocation(0, 37))));
    }

    // Which console elements are hidden, disabled or shown in each console state
    public GridBuilder createSymbolLayouts() {
        // Each state begins with its own createSymbolGroup() call rather than a shared builder,
        // then adds or removes ids from it. Some entries are identical: START_DISABLED and
        // START_BLOCKED, and likewise the two AUTO_PLAY_ONLY_START states. BET_SETUP_MIN_BET
        // differs from BET_SETUP, and BET_AND_PAYTABLE_MIN_BET from BET_AND_PAYTABLE, only by
        // addActive on LINES_MINUS and BET_PER_LINE_MINUS, the minus buttons of the two bet
        // spinners. IDLE_FIXED_BET matches IDLE except that it removes the two bet spinners
        // instead of adding them, and IDLE is the one state with no removeId at all.
        return GridBuilder.create()
                .addControl(ConsoleState.START_DISABLED,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .addActive(ConsoleIds.START_BUTTON).addScatter(ConsoleIds.PAYTABLE_BUTTON)
                                .addScatter(ConsoleIds.BET_PER_LINE_SPINNER).addScatter(ConsoleIds.LINES_SPINNER)
                                .addScatter(ConsoleIds.AUTO_PLAY_SPINNER).addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_ANIMATION))
                .addControl(ConsoleState.START_BLOCKED,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .addActive(ConsoleIds.START_BUTTON).addScatter(ConsoleIds.PAYTABLE_BUTTON)
                                .addScatter(ConsoleIds.BET_PER_LINE_SPINNER).addScatter(ConsoleIds.LINES_SPINNER)
                                .addScatter(ConsoleIds.AUTO_PLAY_SPINNER).addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_ANIMATION))
                .addControl(ConsoleState.BET_SETUP_MIN_BET,
                        createSymbolGroup().removeId(ConsoleIds.START_BUTTON).removeId(ConsoleIds.GAMBLE_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_BUTTON).removeId(ConsoleIds.AUTO_PLAY_ANIMATION)
                                .removeId(ConsoleIds.AUTO_PLAY_SPINNER).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .addActive(ConsoleIds.LINES_MINUS).addActive(ConsoleIds.BET_PER_LINE_MINUS)
                                .addScatter(ConsoleIds.PAYTABLE_BUTTON).addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
                                .addScatter(ConsoleIds.LINES_SPINNER))
                .addControl(ConsoleState.BET_SETUP,
                        createSymbolGroup().removeId(ConsoleIds.START_BUTTON).removeId(ConsoleIds.GAMBLE_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_BUTTON).removeId(ConsoleIds.AUTO_PLAY_ANIMATION)
                                .removeId(ConsoleIds.AUTO_PLAY_SPINNER).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .addScatter(ConsoleIds.PAYTABLE_BUTTON).addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
                                .addScatter(ConsoleIds.LINES_SPINNER))
                .addControl(ConsoleState.BET_LOCKED,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.LINES_SPINNER)
                                .removeId(ConsoleIds.BET_PER_LINE_SPINNER).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .addActive(ConsoleIds.START_BUTTON).addScatter(ConsoleIds.PAYTABLE_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_SPINNER).addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_ANIMATION))
                .addControl(ConsoleState.BET_AND_AUTO_PLAY_LOCKED,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.LINES_SPINNER)
                                .removeId(ConsoleIds.BET_PER_LINE_SPINNER).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_BUTTON).removeId(ConsoleIds.AUTO_PLAY_ANIMATION)
                                .removeId(ConsoleIds.AUTO_PLAY_SPINNER).addActive(ConsoleIds.START_BUTTON)
                                .addScatter(ConsoleIds.PAYTABLE_BUTTON))
                .addControl(ConsoleState.ALL_HIDDEN,
                        createSymbolGroup().removeId(ConsoleIds.START_BUTTON).removeId(ConsoleIds.GAMBLE_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_BUTTON).removeId(ConsoleIds.AUTO_PLAY_ANIMATION)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.AUTO_PLAY_SPINNER))
                .addControl(ConsoleState.SKIP_ONLY,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.PAYTABLE_BUTTON)
                                .removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON).removeId(ConsoleIds.LINES_SPINNER)
                                .removeId(ConsoleIds.BET_PER_LINE_SPINNER).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addScatter(ConsoleIds.SKIP_BUTTON))
                .addControl(ConsoleState.COLLECT_ONLY,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.PAYTABLE_BUTTON)
                                .removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON).removeId(ConsoleIds.LINES_SPINNER)
                                .removeId(ConsoleIds.BET_PER_LINE_SPINNER).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addScatter(ConsoleIds.COLLECT_BUTTON))
                .addControl(ConsoleState.COLLECT_SKIP_ONLY,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.PAYTABLE_BUTTON)
                                .removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON).removeId(ConsoleIds.LINES_SPINNER)
                                .removeId(ConsoleIds.BET_PER_LINE_SPINNER).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addScatter(ConsoleIds.COLLECT_SKIP_BUTTON))
                .addControl(ConsoleState.START_ONLY,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.PAYTABLE_BUTTON)
                                .removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON).removeId(ConsoleIds.LINES_SPINNER)
                                .removeId(ConsoleIds.BET_PER_LINE_SPINNER).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addScatter(ConsoleIds.START_BUTTON))
                .addControl(ConsoleState.GAMBLE_OR_COLLECT,
                        createSymbolGroup().removeId(ConsoleIds.AUTO_PLAY_BUTTON).removeId(ConsoleIds.AUTO_PLAY_ANIMATION)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.AUTO_PLAY_SPINNER).addScatter(ConsoleIds.GAMBLE_BUTTON)
                                .addScatter(ConsoleIds.COLLECT_BUTTON))
                .addControl(ConsoleState.WIN_PENDING,
                        createSymbolGroup().removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .addActive(ConsoleIds.COLLECT_BUTTON).addActive(ConsoleIds.GAMBLE_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_SPINNER).addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_ANIMATION))
                .addControl(ConsoleState.WIN_PENDING_NO_GAMBLE,
                        createSymbolGroup().removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.GAMBLE_BUTTON).addActive(ConsoleIds.COLLECT_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_SPINNER).addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_ANIMATION))
                .addControl(ConsoleState.WIN_PENDING_NO_AUTO_PLAY,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addActive(ConsoleIds.COLLECT_BUTTON).addActive(ConsoleIds.GAMBLE_BUTTON))
                .addControl(ConsoleState.WIN_PENDING_NO_AUTO_PLAY_NO_GAMBLE,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .removeId(ConsoleIds.GAMBLE_BUTTON).addActive(ConsoleIds.COLLECT_BUTTON))
                .addControl(ConsoleState.COLLECT_HALF_DISABLED,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addActive(ConsoleIds.COLLECT_BUTTON).addActive(ConsoleIds.GAMBLE_BUTTON)
                                .addActive(ConsoleIds.COLLECT_HALF_BUTTON))
                .addControl(ConsoleState.COLLECT_HALF_HIDDEN,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .removeId(ConsoleIds.COLLECT_HALF_BUTTON).addActive(ConsoleIds.COLLECT_BUTTON)
                                .addActive(ConsoleIds.GAMBLE_BUTTON))
                .addControl(ConsoleState.COLLECT_HALF_AND_GAMBLE_HIDDEN,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .removeId(ConsoleIds.COLLECT_HALF_BUTTON).removeId(ConsoleIds.GAMBLE_BUTTON)
                                .addActive(ConsoleIds.COLLECT_BUTTON))
                .addControl(ConsoleState.GAMBLE_COLORS_DISABLED,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.GAMBLE_BUTTON).addActive(ConsoleIds.COLLECT_BUTTON)
                                .addActive(ConsoleIds.GAMBLE_RED_BUTTON).addActive(ConsoleIds.GAMBLE_BLACK_BUTTON))
                .addControl(ConsoleState.GAMBLE_COLORS_HIDDEN,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.GAMBLE_RED_BUTTON)
                                .removeId(ConsoleIds.GAMBLE_BLACK_BUTTON).addActive(ConsoleIds.COLLECT_BUTTON))
                .addControl(ConsoleState.AUTO_PLAY,
                        createSymbolGroup().removeId(ConsoleIds.START_BUTTON).removeId(ConsoleIds.GAMBLE_BUTTON)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.AUTO_PLAY_SPINNER).addScatter(ConsoleIds.AUTO_STOP_BUTTON)
                                .addScatter(ConsoleIds.AUTO_STOP_ANIMATION))
                .addControl(ConsoleState.AUTO_PLAY_COLLECT_SKIP,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.PAYTABLE_BUTTON)
                                .removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON).removeId(ConsoleIds.LINES_SPINNER)
                                .removeId(ConsoleIds.BET_PER_LINE_SPINNER).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addScatter(ConsoleIds.COLLECT_SKIP_BUTTON).addScatter(ConsoleIds.AUTO_STOP_BUTTON)
                                .addScatter(ConsoleIds.AUTO_STOP_ANIMATION))
                .addControl(ConsoleState.AUTO_PLAY_SKIP,
                        createSymbolGroup().removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.PAYTABLE_BUTTON)
                                .removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON).removeId(ConsoleIds.LINES_SPINNER)
                                .removeId(ConsoleIds.BET_PER_LINE_SPINNER).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addScatter(ConsoleIds.SKIP_BUTTON).addScatter(ConsoleIds.AUTO_STOP_BUTTON)
                                .addScatter(ConsoleIds.AUTO_STOP_ANIMATION))
                .addControl(ConsoleState.IDLE,
                        createSymbolGroup().addScatter(ConsoleIds.PAYTABLE_BUTTON).addScatter(ConsoleIds.BET_PER_LINE_SPINNER)
                                .addScatter(ConsoleIds.LINES_SPINNER).addScatter(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addScatter(ConsoleIds.AUTO_PLAY_BUTTON).addScatter(ConsoleIds.AUTO_PLAY_ANIMATION)
                                .addScatter(ConsoleIds.PAYTABLE_NEXT_BUTTON).addScatter(ConsoleIds.START_BUTTON))
                .addControl(ConsoleState.IDLE_FIXED_BET,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .addScatter(ConsoleIds.PAYTABLE_BUTTON).addScatter(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addScatter(ConsoleIds.AUTO_PLAY_BUTTON).addScatter(ConsoleIds.AUTO_PLAY_ANIMATION)
                                .addScatter(ConsoleIds.PAYTABLE_NEXT_BUTTON).addScatter(ConsoleIds.START_BUTTON))
                .addControl(ConsoleState.IDLE_NO_AUTO_PLAY,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.AUTO_PLAY_SPINNER).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).addScatter(ConsoleIds.PAYTABLE_BUTTON)
                                .addScatter(ConsoleIds.PAYTABLE_NEXT_BUTTON).addScatter(ConsoleIds.START_BUTTON))
                .addControl(ConsoleState.BET_AND_PAYTABLE_MIN_BET,
                        createSymbolGroup().removeId(ConsoleIds.START_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addActive(ConsoleIds.LINES_MINUS).addActive(ConsoleIds.BET_PER_LINE_MINUS)
                                .addScatter(ConsoleIds.BET_PER_LINE_SPINNER).addScatter(ConsoleIds.LINES_SPINNER)
                                .addScatter(ConsoleIds.PAYTABLE_BUTTON).addScatter(ConsoleIds.PAYTABLE_NEXT_BUTTON))
                .addControl(ConsoleState.BET_AND_PAYTABLE,
                        createSymbolGroup().removeId(ConsoleIds.START_BUTTON).removeId(ConsoleIds.AUTO_PLAY_BUTTON)
                                .removeId(ConsoleIds.AUTO_PLAY_ANIMATION).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .addScatter(ConsoleIds.BET_PER_LINE_SPINNER).addScatter(ConsoleIds.LINES_SPINNER)
                                .addScatter(ConsoleIds.PAYTABLE_BUTTON).addScatter(ConsoleIds.PAYTABLE_NEXT_BUTTON))
                .addControl(ConsoleState.AUTO_PLAY_ONLY_START_DISABLED,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .removeId(ConsoleIds.GAMBLE_BUTTON).addActive(ConsoleIds.START_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_SPINNER).addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_ANIMATION))
                .addControl(ConsoleState.AUTO_PLAY_ONLY_START_BLOCKED,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .removeId(ConsoleIds.GAMBLE_BUTTON).addActive(ConsoleIds.START_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_SPINNER).addScatter(ConsoleIds.AUTO_PLAY_BUTTON)
                                .addScatter(ConsoleIds.AUTO_PLAY_ANIMATION))
                .addControl(ConsoleState.START_DISABLED_ALL_HIDDEN,
                        createSymbolGroup().removeId(ConsoleIds.LINES_SPINNER).removeId(ConsoleIds.BET_PER_LINE_SPINNER)
                                .removeId(ConsoleIds.PAYTABLE_BUTTON).removeId(ConsoleIds.PAYTABLE_NEXT_BUTTON)
                                .removeId(ConsoleIds.GAMBLE_BUTTON).removeId(ConsoleIds.AUTO_PLAY_SPINNER)
                                .removeId(ConsoleIds.AUTO_PLAY_BUTTON).removeId(ConsoleIds.AUTO_PLAY_ANIMATION)
                                .addActive(ConsoleIds.START_BUTTON));
    }

    // Console elements shown in every state
    public PositionSetBuilder createSymbolGroup() {
        // Holds the value fields, their labels, the info panel with its message and value, both
        // auto-play group containers, AUTO_PLAY_COUNT_TEXT and SMALL_INFO_BACKGROUND; no
        // individual button or spinner id is in it, so each state in createSymbolLayouts adds or
        // removes those itself. Overriding this changes the starting set of every state at once.
        return PositionSetBuilder.create().addScatter(ConsoleIds.INFO_MESSAGE)
                .addScatter(ConsoleIds.INFO_VALUE).addScatter(ConsoleIds.LAST_WIN_FIELD)
                .addScatter(ConsoleIds.LAST_WIN_NA_GROUP).addScatter(ConsoleIds.CREDIT_FIELD)
                .addScatter(ConsoleIds.LINES_FIELD).addScatter(ConsoleIds.BET_PER_LINE_FIELD)
                .addScatter(ConsoleIds.BET_FIELD).addScatter(ConsoleIds.SMALL_INFO_BACKGROUND)
                .addScatter(ConsoleIds.CREDIT_LABEL).addScatter(ConsoleIds.LAST_WIN_LABEL)
                .addScatter(ConsoleIds.LINES_LABEL).addScatter(ConsoleIds.BET_PER_LINE_LABEL)
                .addScatter(ConsoleIds.BET_LABEL).addScatter(ConsoleIds.AUTO_PLAY_GROUP)
                .addScatter(ConsoleIds.AUTO_PLAY_ANIMATED_GROUP).addScatter(ConsoleIds.AUTO_PLAY_COUNT_TEXT)
                .addScatter(ConsoleIds.INFO_PANEL);
    }

    /**
     * Paytable screen: the box from createPayoutsInfo with one container appended that holds the
     * paytable background and a size-300 placeholder text; position, size, title and footer all
     * come from createPayoutsInfo.
     */
    public BaseDescriptor2 createPaytable() {
        return createPayoutsInfo()
                .appendChild(ContainerDescriptor.create()
                        .addChild2(ImageDescriptor2.create().setFile("/com/rennonex/slot/client/res/paytableback.jpg"))
                        .addChild2(TextAreaDescriptor.create().setFont2(FontBuilder.create().setFont(FontFace.DEFAULT).setSize(300))
                                .setTextColor(ColorBuilder.create().contrast()).setHorizontalAlign(HorizontalAlign.CENTER)
                                .setVerticalAlign(VerticalAlign.CENTER)
                                .setText2("Add paytable entries\n(override SlotSkin.paytable())")));
    }

    /**
     * applyLayout loads the gamble screen through this method; it forwards to createGambleScreen,
     * whose only caller here it is, so overriding either one changes what is loaded.
     */
    public BaseDescriptor2 getGambleScreen() {
        return createGambleScreen();
    }

    /**
     * First child added by createGambleScreen; it reuses paytableback.jpg, the same image
     * createPaytable shows, so both screens share it unless this is overridden.
     */
    public BaseDescriptor2 createGambleBackground() {
        return ImageDescriptor2.create().setFile("/com/rennonex/slot/client/res/paytableback.jpg");
    }

    /**
     * Null here, so applyLayout skips the info overlay.
     */
    public BaseDescriptor2 getInfoOverlay() {
        return null;
    }

    /**
     * Empty SymbolBuilder. applyLayout calls releaseResources on it with the context's resource
     * manager and never checks it for null, so an override has to return an object.
     */
    public SymbolBuilder createBottomBar() {
        return SymbolBuilder.create();
    }

    /**
     * Null here; applyLayout checks it and, when it is not null, calls it a second time and passes
     * the resource manager to releaseResources.
     */
    public SymbolBuilder getBottomBarOverlay() {
        return null;
    }

    /**
     * Null here: a skin with super games returns its super game screen.
     */
    public BaseDescriptor2 superGame() {
        return null;
    }

    /**
     * Null here; when an override returns one, applyLayout calls it again and runs applyAll with
     * the context as its very last step.
     */
    public LayerRegistry getExtraOverlay() {
        return null;
    }

    /**
     * Primary win-line strip for ten paths, indexes 0 to 9, each with a path string and a pair of
     * RGB paints in which the second colour is about three quarters of the first, for example 216
     * to 163 and 255 to 192. setAlignColors repeats the pair used by path 5. Height is getReelY()
     * + 666, which is 142 + 666 = 808 with defaults, and the cell is (60, getReelY()), while the
     * position (109, 0) is fixed, so moving the reels down makes the strip taller but does not
     * move it.
     */
    public StripBuilder createWinLines() {
        // The strip layout is getReelMetrics(), the same 5-reel, 3-row grid as the reels and
        // symbols; setRows(8), setGap(64), setDelay(13), setSpinCount(49) and the 20 passed with
        // winline20.png are plain constants not derived from any other method.
        return StripBuilder.create().setRows(8).setPosition(109, 0).setSize(1318, getReelY() + 666).setGap(64).setDelay(13)
                .setCell(60, getReelY()).setLabel("/com/rennonex/slot/client/res/winline20.png", 20).setSpinCount(49)
                .setStripLayout(getReelMetrics()).addSymbolName(0, "SX,SY5, EX,SY5")
                .addSymbolName(1, "SX,SY2, EX,SY2").addSymbolName(2, "SX,SY8, EX,SY8")
                .addSymbolName(3, "SX,SY1, R,SY1, MX1,MY1, MX2,L, MX3,MY1, L,SY1, EX,SY1")
                .addSymbolName(4, "SX,SY9, R,SY9, MX1,MY1, MX2,L, MX3,MY1, L,SY9, EX,SY9")
                .addSymbolName(5, "SX,SY4, R,SY4, MX0,MY1, L,SY9, R,SY9, MX4,MY1, L,SY4, EX,SY4")
                .addSymbolName(6, "SX,SY6, R,SY6, MX0,MY1, L,SY1, R,SY1, MX4,MY1, L,SY6, EX,SY6")
                .addSymbolName(7, "SX,SY7, R,SY7, MX2,MY1, L,SY3, EX,SY3")
                .addSymbolName(8, "SX,SY3, R,SY3, MX2,MY1, L,SY7, EX,SY7")
                .addSymbolName(9, "SX,SY10, R,SY10, MX1,MY1, MX2,MY1, MX3,MY1, L,SY0, EX,SY0")
                .setPaints(0, ColorBuilder.create().setRgb(216, 9, 9), ColorBuilder.create().setRgb(163, 7, 7))
                .setPaints(1, ColorBuilder.create().setRgb(217, 215, 9), ColorBuilder.create().setRgb(163, 162, 7))
                .setPaints(2, ColorBuilder.create().setRgb(67, 157, 17), ColorBuilder.create().setRgb(59, 118, 13))
                .setPaints(3, ColorBuilder.create().setRgb(12, 177, 201), ColorBuilder.create().setRgb(9, 133, 151))
                .setPaints(4, ColorBuilder.create().setRgb(58, 103, 170), ColorBuilder.create().setRgb(47, 81, 134))
                .setPaints(5, ColorBuilder.create().setRgb(255, 180, 0), ColorBuilder.create().setRgb(192, 136, 0))
                .setPaints(6, ColorBuilder.create().setRgb(174, 174, 174), ColorBuilder.create().setRgb(131, 131, 131))
                .setPaints(7, ColorBuilder.create().setRgb(170, 77, 181), ColorBuilder.create().setRgb(128, 58, 136))
                .setPaints(8, ColorBuilder.create().setRgb(2, 193, 146), ColorBuilder.create().setRgb(2, 145, 110))
                .setPaints(9, ColorBuilder.create().setRgb(207, 141, 0), ColorBuilder.create().setRgb(156, 106, 0))
                .setAlignColors(ColorBuilder.create().setRgb(255, 180, 0), ColorBuilder.create().setRgb(192, 136, 0));
    }

    /**
     * Same strip as the primary one except for line path 9. It is built from
     * getWinLines, so any override of that method also changes this alternative strip.
     */
    public StripBuilder createWinLinesAlt() {
        // addSymbolName is called on the builder just returned by getWinLines; if an override of
        // getWinLines returned a shared strip instead of a newly created one, this call would also
        // change the primary strip.
        return getWinLines().addSymbolName(9, "SX,SY10, SX0.3,SY10, L,SY5.5, R,SY5.5, SX4.7,SY0, EX,SY0");
    }

    /**
     * Override point shared by getWinLinesPrimary and createWinLinesAlt. An override must not call
     * getWinLinesAlt, createWinLinesAlt or getWinLinesSecondary, because those call back into
     * this method and the calls would recurse without end.
     */
    public StripBuilder getWinLines() {
        // By default both strips in createRootLayer start from createWinLines through this method.
        return createWinLines();
    }

    /**
     * Forwards to createWinLinesAlt; createRootLayer reaches it through getWinLinesSecondary and
     * places the result under WIN_LINES_SECONDARY.
     */
    public StripBuilder getWinLinesAlt() {
        return createWinLinesAlt();
    }

    /**
     * Reel view at (getReelX(), getReelY()), (169, 142) with defaults, with the grid from
     * getReelMetrics. setReel receives index 0 and the builder from getReelStopSounds, which
     * carries the symbol table, the animation set and the stop sound. Five run sounds are added in
     * order and then an end sound; the 800 reel delay and 300 run duration are fixed here.
     */
    public ReelsBuilder createReels() {
        return ReelsBuilder.create().setZOrder(SkinIds.REELS_VIEW).setPosition(getReelX(), getReelY())
                .setReel(0, getReelStopSounds()).setGridSize(getReelMetrics())
                .setReelDelay(800).setReelRunDuration(300).addSound("/com/rennonex/slot/client/res/reelrun1.mp3")
                .addSound("/com/rennonex/slot/client/res/reelrun2.mp3").addSound("/com/rennonex/slot/client/res/reelrun3.mp3")
                .addSound("/com/rennonex/slot/client/res/reelrun4.mp3").addSound("/com/rennonex/slot/client/res/reelrun5.mp3")
                .setEndSound("/com/rennonex/slot/client/res/reelrun_clickering.mp3");
    }

    /**
     * Payouts box whose origin follows the reels: x = getReelX() - 3 + 244 = 410 and y =
     * getReelY() - 20 = 122 with defaults, size 1232x708 like the free-spin and gamble screens.
     * Title, footer and label take ${...} strings, setImageNames takes three strings each joining
     * two keys, setOverlayName and setBackgroundName take the overlayclose and overlayopen mp3
     * paths, and the layer is SkinIds.PAYOUTS_INFO.
     */
    public PaytableDescriptor createPayoutsInfo() {
        return PaytableDescriptor.create().setExtent(getReelX() - 3 + 244, getReelY() - 20).setDimensions(1232, 708)
                .setTitleName("${infopt_payouts_theoreticalrtp}").setFooterName("${infopt_payouts_explanation}")
                .setLabelName("${infopt_payouts_mintotalbet}")
                .setImageNames("${infopt_payouts_maxgamblewin} ${infopt_payouts_gamblepossible_autoplayorwin}",
                        "${infopt_payouts_maxgamblestepsandwin} ${infopt_payouts_gamblepossible_autoplayorwin}",
                        "${infopt_payouts_maxgamblesteps} ${infopt_payouts_gamblepossible_autoplay}")
                .setOverlayName("/com/rennonex/slot/client/res/overlayclose.mp3")
                .setBackgroundName("/com/rennonex/slot/client/res/overlayopen.mp3").setLayer(SkinIds.PAYOUTS_INFO);
    }

    /**
     * Common frame for the three free-spin message screens, at (getReelX() - 15, getReelY() - 20)
     * = (154, 122) with defaults and 1232x708, the same box as the gamble screen; createEmptyDecor
     * is appended first, so the message pages of each screen come after it.
     */
    public GridFrame createFreeSpinsBase() {
        return GridFrame.create().setZOrder(SkinIds.FREE_SPINS_MESSAGE).setLocation(getReelX() - 15, getReelY() - 20)
                .setDimensions(1232, 708).appendChild(createEmptyDecor());
    }

    /**
     * Paytable entry style with bold Verdana 200, 170 and 155, highlight fill, line spacing 36 and
     * a 1-pixel primary line; nothing in it depends on the reel position or grid.
     */
    public PaytableEntryDescriptor createBetPanel() {
        return PaytableEntryDescriptor.create().setExtent(180, 110)
                .addWinAmount(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
                .addWinAmount(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(170))
                .addWinAmount(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(155))
                .setFillColor(ColorBuilder.create().highlight()).setBorderStyle(HorizontalAlign.CENTER)
                .setFrameStyle(VerticalAlign.CENTER).setLineSpacing(36).setLine(1, ColorBuilder.create().primary());
    }

    /**
     * Bold Verdana 150 text in the highlight colour with a 1-pixel primary border;
     * createLargeLabel is the same at size 200.
     */
    public TextAreaDescriptor createSmallLabel() {
        return TextAreaDescriptor.create().setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(150))
                .setBorder(1, ColorBuilder.create().primary()).setTextColor(ColorBuilder.create().highlight());
    }

    public TextAreaDescriptor createLargeLabel() {
        return TextAreaDescriptor.create().setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
                .setBorder(1, ColorBuilder.create().primary()).setTextColor(ColorBuilder.create().highlight());
    }

    /**
     * Three bold fonts 120, 110 and 100, highlight text and a 1-pixel primary border;
     * createLineStyle (150, 140, 130) and createWinStyle (200, 180, 160) follow the same pattern
     * with larger sizes.
     */
    public DynamicTextDescriptor createCreditStyle() {
        return DynamicTextDescriptor.create().addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(110))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(100))
                .setBorder(1, ColorBuilder.create().primary()).setTextColor(ColorBuilder.create().highlight());
    }

    public DynamicTextDescriptor createLineStyle() {
        return DynamicTextDescriptor.create().addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(150))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(130))
                .setBorder(1, ColorBuilder.create().primary()).setTextColor(ColorBuilder.create().highlight());
    }

    /**
     * createInfoPanel uses this for SUPER_GAME_FIELD, appending 250 and 225 after these three,
     * raising the border to 2 and adding the supergame highlight image as child.
     */
    public DynamicTextDescriptor createWinStyle() {
        return DynamicTextDescriptor.create().addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(160))
                .setBorder(1, ColorBuilder.create().primary()).setTextColor(ColorBuilder.create().highlight());
    }

    /**
     * Loads the whole skin into the context in a fixed order: root layer, reel background, frame
     * view, wild layer, paytable, gamble screen, the bottom-bar steps, the three free-spin message
     * screens, the optional background and info overlay, the win effects' keys and last the
     * optional extra overlay. Since each getter builds its descriptor anew, the reels, symbol view
     * and wild layer are built once inside the root layer and once more for their own load.
     * Optional parts are fetched twice, once for the null check and once for the call.
     */
    public void applyLayout(ResourceContext context) {
        // Root layer first; it nests the reels, symbol view, wild layer, both win-line strips and
        // the console.
        this.createRootLayer().load(context);
        // getReelBackground returns getReelLayer by default, which runs createReels again.
        this.getReelBackground().load(context);
        // An override of getFrameView changes this load but not the symbol view inside the root
        // layer, which calls createFrameView directly.
        this.getFrameView().load(context);
        // Same split for the wild layer: createRootLayer calls createWildLayer, while this step
        // calls getWildLayer.
        this.getWildLayer().load(context);
        // The paytable and gamble screen are not part of the root tree and are loaded only here.
        this.createPaytable().load(context);
        this.getGambleScreen().load(context);
        // The bottom bar is not loaded; it is handed the context's resource manager through
        // releaseResources, with no null check.
        this.createBottomBar().releaseResources(context.getResourceManager());
        // With the default null this step is skipped.
        if (this.getBottomBarOverlay() != null) {
            this.getBottomBarOverlay().releaseResources(context.getResourceManager());
        }
        // All three screens start from createFreeSpinsBase, so they share its (154, 122) origin
        // and 1232x708 size by default.
        this.createFreeSpinsWonMessages().load(context);
        this.createFreeSpinsMoreMessages().load(context);
        this.createFreeSpinsEndMessages().load(context);
        // getBackground defaults to getGameBackground, so the game image loads here as well as
        // inside the root layer's BACKGROUND container; an override returning null drops only this
        // load.
        if (this.getBackground() != null) {
            this.getBackground().load(context);
        }

        // Default null skips this step.
        if (this.getInfoOverlay() != null) {
            this.getInfoOverlay().load(context);
        }

        // The win effects set is not loaded; registerKeys is called on it with the context.
        this.createWinEffects().registerKeys(context);
        // Last step; with the default null it never runs.
        if (this.getExtraOverlay() != null) {
            this.getExtraOverlay().applyAll(context);
        }
    }

    /**
     * Red/black gamble screen on layer SkinIds.GAMBLE at (getReelX() - 15, getReelY() - 20),
     * 1232x708, the same box as createFreeSpinsBase. setBackgroundName, setRedCardName,
     * setBlackCardName, setHiddenCardName, setFrameName and setHighlightName all receive mp3
     * paths, and two card images are given with a true flag each. Children follow the order added:
     * the background from createGambleBackground, labels and value fields, two info texts, empty
     * card and history groups, then the red and black buttons at (160, 380) and (820, 380).
     */
    public GambleRedBlackDescriptor createGambleScreen() {
        // setCardOrder holds five x values 430, 644, 858, 1078 and 1294, spaced 214, 214, 220 and
        // 216 apart; the history positions are six x values 90 apart with every y 0. The value
        // fields are 300 wide at x 160 and 772, so their centres, 310 and 922, are within two
        // pixels of their labels at x 308 and 924. The two info texts share (66, 600) and 1100x70,
        // and only INFO_AFTER_GAMBLE_TEXT starts hidden.
        return GambleRedBlackDescriptor.create().setLayer(SkinIds.GAMBLE).setOrigin(getReelX() - 15, getReelY() - 20)
                .setDimensions(1232, 708)
                .setBackgroundName("/com/rennonex/slot/client/res/gamble/gamblesuspense.mp3").setTintColors(0.0, 1176.0, 37.0)
                .setRedCardName("/com/rennonex/slot/client/res/gamble/gamblewin12.mp3")
                .setCardOrder(new int[]{430, 644, 858, 1078, 1294})
                .setBlackCardName("/com/rennonex/slot/client/res/gamble/gamblewintop.mp3")
                .setHiddenCardName("/com/rennonex/slot/client/res/gamble/gamblelost.mp3")
                .setGambleCardImage("/com/rennonex/slot/client/res/gamble/gamble_card.jpg", true)
                .setIgnoredFlag("/com/rennonex/slot/client/res/gamble/gamble_card_tiny.jpg", true)
                .setFrameName("/com/rennonex/slot/client/res/overlayclose.mp3")
                .setHighlightName("/com/rennonex/slot/client/res/overlayopen.mp3")
                .setHistoryCardPositions(new int[]{0, 90, 180, 270, 360, 450}, new int[]{0, 0, 0, 0, 0, 0})
                .addChildObject(createGambleBackground())
                .addChildObject(TextDescriptor2.create().setZOrder(GambleIds.GRATULATION_LABEL).setLocation(616, 374)
                        .setText("${gamble_redblack_info_gratulation_capitalized}")
                        .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
                        .setColor(ColorBuilder.create().contrast()).setHorizontalAlign(HorizontalAlign.CENTER)
                        .setOutline(1, ColorBuilder.create().primary()))
                .addChildObject(TextDescriptor2.create().setZOrder(GambleIds.VALUE_LABEL).setLocation(308, 45)
                        .setText("${gamble_redblack_info_value_capitalized}")
                        .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
                        .setColor(ColorBuilder.create().contrast()).setHorizontalAlign(HorizontalAlign.CENTER)
                        .setOutline(1, ColorBuilder.create().primary()))
                .addChildObject(ValueFieldDescriptor.create().setZOrder(GambleIds.VALUE_FIELD).setLocation(160, 75).setDimensions(300, 60)
                        .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(220))
                        .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180))
                        .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                        .setBackground(ColorBuilder.create().highlight()).setBorder(1, ColorBuilder.create().primary())
                        .setVerticalAlignment(VerticalAlign.CENTER).setHorizontalAlignment(HorizontalAlign.CENTER)
                        .setSelectable(false).setPadding(0, 0, 0, 0))
                .addChildObject(TextDescriptor2.create().setZOrder(GambleIds.FOR_WIN_LABEL).setLocation(924, 45)
                        .setText("${gamble_redblack_info_forwin_capitalized}")
                        .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
                        .setColor(ColorBuilder.create().contrast()).setHorizontalAlign(HorizontalAlign.CENTER)
                        .setOutline(1, ColorBuilder.create().primary()))
                .addChildObject(ValueFieldDescriptor.create().setZOrder(GambleIds.FOR_WIN_FIELD).setLocation(772, 75).setDimensions(300, 60)
                        .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(220))
                        .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180))
                        .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                        .setBackground(ColorBuilder.create().highlight()).setBorder(1, ColorBuilder.create().primary())
                        .setVerticalAlignment(VerticalAlign.CENTER).setHorizontalAlignment(HorizontalAlign.CENTER)
                        .setSelectable(false).setPadding(0, 0, 0, 0))
                .addChildObject(TextDescriptor2.create().setZOrder(GambleIds.HISTORY_LABEL).setLocation(520, 195)
                        .setText("${gamble_redblack_info_history_capitalized}")
                        .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
                        .setColor(ColorBuilder.create().contrast()).setHorizontalAlign(HorizontalAlign.RIGHT)
                        .setOutline(1, ColorBuilder.create().primary()))
                .addChildObject(TextAreaDescriptor.create().setZOrder(GambleIds.INFO_TEXT).setLocation(66, 600).setDimensions(1100, 70)
                        .setText2("${gamble_redblack_info}")
                        .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                        .setTextColor(ColorBuilder.create().contrast()).setBorder(1, ColorBuilder.create().primary())
                        .setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER))
                .addChildObject(TextAreaDescriptor.create().setZOrder(GambleIds.INFO_AFTER_GAMBLE_TEXT).setLocation(66, 600)
                        .setDimensions(1100, 70).setText2("${gamble_redblack_info_after_gamble}")
                        .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(140))
                        .setTextColor(ColorBuilder.create().contrast()).setBorder(1, ColorBuilder.create().primary())
                        .setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).setHidden(true))
                .addChildObject(ContainerDescriptor.create().setZOrder(GambleIds.CARD_GROUP).setLocation(515, 300))
                .addChildObject(ContainerDescriptor.create().setZOrder(GambleIds.HISTORY_GROUP).setLocation(585, 160))
                .addChildObject(ButtonDescriptor.create().setZOrder(GambleIds.RED_BUTTON)
                        .setImageFile("/com/rennonex/slot/client/res/b_gamble_red_v3.png")
                        .setContent(TextAreaDescriptor.create().setZOrder(GambleIds.RED_BUTTON_TEXT).setText2("${buttontext_gamblered}")
                                .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setSize(190).setBold())
                                .setTextColor(ColorBuilder.create().accent()).setHorizontalAlign(HorizontalAlign.CENTER)
                                .setVerticalAlign(VerticalAlign.CENTER).setBorder(1, ColorBuilder.create().contrast())
                                .setPadding(0, 0, 0, 10))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))
                        .setLocation(160, 380))
                .addChildObject(ButtonDescriptor.create().setZOrder(GambleIds.BLACK_BUTTON)
                        .setImageFile("/com/rennonex/slot/client/res/b_gamble_black_v3.png")
                        .setContent(TextAreaDescriptor.create().setZOrder(GambleIds.BLACK_BUTTON_TEXT).setText2("${buttontext_gambleblack}")
                                .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setSize(190).setBold())
                                .setTextColor(ColorBuilder.create().primary()).setHorizontalAlign(HorizontalAlign.CENTER)
                                .setVerticalAlign(VerticalAlign.CENTER).setBorder(1, ColorBuilder.create().contrast())
                                .setPadding(0, 0, 0, 10))
                        .setGradient(ColorBuilder.create().setRgb(120, 120, 120), ColorBuilder.create().setRgb(150, 150, 150))
                        .setLocation(820, 380));
    }

    /**
     * Default reel x. createReels, createFrameView, createWildLayer, createPayoutsInfo,
     * createFreeSpinsBase and createGambleScreen all read it, so they shift together;
     * createWinLines does not, and its strip stays at x 109.
     */
    public int getReelX() {
        return 169;
    }

    /**
     * Default reel y, read by the same six methods and also by createWinLines for its height (142
     * + 666 = 808) and cell, so unlike getReelX it resizes the win-line strip.
     */
    public int getReelY() {
        return 142;
    }

    /**
     * x of the 1536x1024 container in createRootLayer that holds reels, symbols, animations, win
     * lines and the upper layers; the reel views inside it add their own getReelX offset.
     */
    public int getFrameX() {
        return 256;
    }

    /**
     * Grid of 5 reels by 3 rows, 222x222 symbols and padding 22, passed to createReels,
     * createWinLines, createFrameView and both children of createWildLayer, so one change here
     * keeps them in step.
     */
    public GridSizeBuilder getReelMetrics() {
        return GridSizeBuilder.create().setReelCount(5).setRowCount(3).setSymbolHeight(222).setSymbolWidth(222).setPadding(22);
    }

    /**
     * Top of the display tree, in child order: a centred reflow container holding the stretched
     * game background, an empty UNDERLAY, the game frame at (getFrameX(), 0), an empty
     * OVERLAY_LAYER and the console from createInfoPanel under SkinIds.CONSOLE.
     */
    public ContainerDescriptor createRootLayer() {
        // Inside the game frame come REELS, SYMBOLS, ANIMATIONS, the WIN_LINES and
        // WIN_LINES_SECONDARY strips, a hidden CLIPPED_LAYER and empty DECOR, FEATURE, MESSAGE and
        // TOP layers. The reels come through getReelLayer, but symbols and animations through
        // createFrameView and createWildLayer, so overriding getFrameView or getWildLayer leaves
        // this tree unchanged.
        return ContainerDescriptor.create().setZOrder(SkinIds.ROOT)
                .addChild2(ReflowContainerDescriptor.create().setZOrder(SkinIds.BACKGROUND_CONTAINER)
                        .setHorizontalAlign(HorizontalAlign.CENTER)
                        .setChild(ContainerDescriptor.create().setZOrder(SkinIds.BACKGROUND).addChild2(getGameBackground())
                                .setStretched(true)))
                .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.UNDERLAY))
                .addChild2(ContainerDescriptor.create().setLocation(getFrameX(), 0).setDimensions(1536, 1024)
                        .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.REELS).addChild2(getReelLayer()))
                        .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.SYMBOLS).addChild2(createFrameView()))
                        .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.ANIMATIONS).addChild2(createWildLayer()))
                        .addChild2(getWinLinesPrimary().setFrame(SkinIds.WIN_LINES))
                        .addChild2(getWinLinesSecondary().setFrame(SkinIds.WIN_LINES_SECONDARY))
                        .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.CLIPPED_LAYER).setHidden(true))
                        .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.DECOR_LAYER))
                        .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.FEATURE_LAYER))
                        .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.MESSAGE_LAYER))
                        .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.TOP_LAYER)))
                .addChild2(ContainerDescriptor.create().setZOrder(SkinIds.OVERLAY_LAYER))
                .addChild2(createInfoPanel().setZOrder(SkinIds.CONSOLE));
    }

    /**
     * Game image used twice: directly in the root layer's BACKGROUND container and, through
     * getBackground, in applyLayout.
     */
    public BaseDescriptor2 getGameBackground() {
        return ImageDescriptor2.create().setFile("/com/rennonex/slot/client/res/game.jpg");
    }

    /**
     * Returning null here skips only applyLayout's separate load; the root layer still gets
     * getGameBackground.
     */
    public BaseDescriptor2 getBackground() {
        return this.getGameBackground();
    }

    /**
     * Used for the root layer's REELS container and, through getReelBackground, by applyLayout.
     */
    public BaseDescriptor2 getReelLayer() {
        return this.createReels();
    }

    public int getSidePanelWidth() {
        return 200;
    }

    /**
     * Builder given to createReels with index 0: symbol set from createSymbolsTable, reel set from
     * createAnimationSet and the reel stop sound. createFrameView also calls createSymbolsTable,
     * so the reels and the symbol view take their tables from the same method.
     */
    public SpinReelBuilder getReelStopSounds() {
        return SpinReelBuilder.create().setSymbolSet(createSymbolsTable()).setReelSet(createAnimationSet())
                .setStopSound("/com/rennonex/slot/client/res/reelstop.mp3");
    }

    /**
     * By default the same reels as getReelLayer; applyLayout loads it right after the root layer.
     */
    public BaseDescriptor2 getReelBackground() {
        return this.getReelLayer();
    }

    /**
     * Symbol strip view at the reel origin, fed by createSymbolsTable and getReelMetrics;
     * createRootLayer puts it under SkinIds.SYMBOLS.
     */
    public BaseDescriptor2 createFrameView() {
        return ReelStripBuilder.create().setZOrder(SkinIds.SYMBOLS_VIEW).setPosition(getReelX(), getReelY())
                .setReelSource(createSymbolsTable()).setReelLayout(getReelMetrics());
    }

    /**
     * applyLayout's entry point for the symbol view; the root layer does not go through it.
     */
    public BaseDescriptor2 getFrameView() {
        return this.createFrameView();
    }

    /**
     * Container at the reel origin on depth ANIMATIONS_VIEW with two children sharing
     * getReelMetrics: a fade in/out builder given createPayAnimations, and a ReelGridBuilder whose
     * listener is the GlyphTable from createBackground, marked sticky.
     */
    public BaseDescriptor2 createWildLayer() {
        return ContainerBuilder.create().setDepth(SkinIds.ANIMATIONS_VIEW).setPosition(getReelX(), getReelY())
                .addChild(FadeInOutBuilder.create().setCharActions(createPayAnimations()).setGridSize(getReelMetrics()))
                .addChild(ReelGridBuilder.create().setListener(createBackground()).setLayout(getReelMetrics()).makeSticky());
    }

    /**
     * applyLayout's entry point for this layer; the root layer calls createWildLayer instead.
     */
    public BaseDescriptor2 getWildLayer() {
        return this.createWildLayer();
    }

    /**
     * Two pages appended to createFreeSpinsBase, under FormattedTextPage.onePageIndex and
     * manyPageIndex, each a createMessageStyle text with its own key; createFreeSpinsMoreMessages
     * has the same shape with other keys.
     */
    public GridFrame createFreeSpinsWonMessages() {
        return createFreeSpinsBase()
                .appendChild(ContainerDescriptor.create().setZOrder(FormattedTextPage.onePageIndex)
                        .addChild2(createMessageStyle().setText("${freespins_won}")))
                .appendChild(ContainerDescriptor.create().setZOrder(FormattedTextPage.manyPageIndex)
                        .addChild2(createMessageStyle().setText("${freespin_won}")));
    }

    public GridFrame createFreeSpinsMoreMessages() {
        return createFreeSpinsBase()
                .appendChild(ContainerDescriptor.create().setZOrder(FormattedTextPage.onePageIndex)
                        .addChild2(createMessageStyle().setText("${freespins_more}")))
                .appendChild(ContainerDescriptor.create().setZOrder(FormattedTextPage.manyPageIndex)
                        .addChild2(createMessageStyle().setText("${freespin_more}")));
    }

    /**
     * Two top pages, positivePageIndex and negativePageIndex. The positive page nests onePageIndex
     * and manyPageIndex pages, each showing the prize key and, after a line break, a count key;
     * the negative page shows ${freespins_end_nowin} alone.
     */
    public GridFrame createFreeSpinsEndMessages() {
        return createFreeSpinsBase()
                .appendChild(ContainerDescriptor.create().setZOrder(FormattedTextPage.positivePageIndex)
                        .addChild2(ContainerDescriptor.create().setZOrder(FormattedTextPage.onePageIndex)
                                .addChild2(createMessageStyle().setText("${freespins_end_prize}\n${freespins_end_count}")))
                        .addChild2(ContainerDescriptor.create().setZOrder(FormattedTextPage.manyPageIndex)
                                .addChild2(createMessageStyle().setText("${freespins_end_prize}\n${freespin_end_count}"))))
                .appendChild(ContainerDescriptor.create().setZOrder(FormattedTextPage.negativePageIndex)
                        .addChild2(createMessageStyle().setText("${freespins_end_nowin}")));
    }

    /**
     * Appended first by createFreeSpinsBase, so a child returned here appears in all three
     * free-spin screens.
     */
    public BaseDescriptor2 createEmptyDecor() {
        return ContainerDescriptor.create();
    }

    /**
     * Centred message text: bold Verdana 450 then 350, RGB (255, 102, 0), 2-pixel primary border,
     * padding 5 and fit off. Each free-spin page calls it again and sets its own text.
     */
    public DynamicTextDescriptor createMessageStyle() {
        return DynamicTextDescriptor.create().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER)
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(450))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(350))
                .setTextColor(ColorBuilder.create().setRgb(255, 102, 0)).setBorder(2, ColorBuilder.create().primary())
                .setPadding(5, 5, 5, 5).setFit(false);
    }

    /**
     * Empty; applyLayout calls registerKeys on it.
     */
    public SymbolSetBuilder createWinEffects() {
        return SymbolSetBuilder.create();
    }

    /**
     * Empty table; getReelStopSounds and createFrameView each call it, so each receives the result
     * of its own call.
     */
    public IndexedSymbolBuilder createSymbolsTable() {
        return IndexedSymbolBuilder.create();
    }

    /**
     * Empty; getReelStopSounds uses it as the reel set.
     */
    public IndexedSymbolBuilder createAnimationSet() {
        return IndexedSymbolBuilder.create();
    }

    /**
     * Empty; the fade in/out builder of createWildLayer receives it.
     */
    public CharActionBuilder createPayAnimations() {
        return CharActionBuilder.create();
    }
}
