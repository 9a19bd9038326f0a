/*
 * Skins the game console of the double-screen thin client. decorateCreateInfoPanel replaces the
 * console grid with a fixed 1600 by 194 layout at (224, 820). The layout holds fields, labels, a
 * bet-per-line spinner and buttons, several of them from DecoratorThinClientConsole's static
 * builders. decorateCreateSymbolGroup edits the id lists of the group it is handed.
 * decorateCreateSymbolLayouts registers one control rule per ConsoleState, each on a group from
 * skin.createSymbolGroup(). ThinClientSkins.applyDecoratorVariant adds this decorator when double_
 * is true and large is false, before DecoratorThinClientDoubleScreen. The DynScreens subclass
 * reuses its info panel and then resizes parts of it by id.
 */
package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.builder.PositionSetBuilder;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.FrameSetBuilder;
import com.rennonex.ui.descriptor.ButtonContainerDescriptor;
import com.rennonex.ui.descriptor.PositionBuilder;
import com.rennonex.ui.descriptor.SizeBuilder;
import com.rennonex.ui.descriptor.SpinnerDescriptor;
import com.rennonex.ui.descriptor.StretchImageDescriptor;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;

/**
 * Holds no fields, so each result depends only on the arguments and on what the skin returns. The
 * ids given to setZOrder and setModifier in decorateCreateInfoPanel are the same keys that
 * decorateCreateSymbolGroup, decorateCreateSymbolLayouts and
 * DecoratorThinClientSimpleConsoleDynScreens address. An id changed here must also be changed
 * everywhere else it appears.
 */
public class DecoratorThinClientSimpleConsole extends SkinDecorator {

    // Caption style shared by the console buttons.
    private DynamicTextDescriptor buildTextStyle () {
    	// Centers the caption both ways in bold Verdana, with two fonts added in order, size 180
    	// then 140. It uses the text preset color, a 1-pixel border in the shadow preset, padding
    	// (10, 10, 0, 0) and fitting turned off. It is called once per button caption, and each
    	// caller then sets its own text: "+" and "-" on the spinner buttons, the info caption on
    	// the two paytable buttons, and the gamble caption.
    	return DynamicTextDescriptor.create ().setHorizontalAlign (HorizontalAlign.CENTER)
		    .setVerticalAlign (VerticalAlign.CENTER).addFont (FontBuilder.create ()
		    .setFont (FontFace.VERDANA).setBold ()
		    .setSize (180)).addFont (FontBuilder.create ()
		    .setFont (FontFace.VERDANA).setBold ()
		    .setSize (140)).setTextColor (ColorBuilder.create ()
		    .setTextPreset ()).setBorder (1, ColorBuilder.create ()
		    .setShadowPreset ()).setPadding (10, 10, 0, 0)
		    .setFit (false);
    }

    /**
     * topLevel is never read: the console is rebuilt from skin.createSymbolLayouts(), so console changes
     * made earlier in the chain do not carry over.
     */
    @Override
    public GridBuilder decorateCreateInfoPanel (
        GridBuilder topLevel,
        DecoratorChainSkin skin
    ) {
        // The grid spans x 224 to 1824 and y 820 to 1014. Each field and its label share one
        // location and width: bet per line at (1327, 124), 125 wide, with an 18-high label and a
        // 52-high field. Bet at (1281, 20) and credit at (103, 20) are each 216 wide, with a
        // 30-high label and an 80-high field. The lines caption ends at x 1401 (1281 plus 120),
        // where the count starts, and the count ends at 1497, the right edge of the bet field.
        // freeGamesInfoId and spinButton each get one size modifier and one position modifier.
        return skin.createSymbolLayouts ()
            .setPosition (224, 820).setDimensions (1600, 194)
            .setText ("${console_wintext}")
            .setLoopSound (
                "/com/rennonex/slot/client/res/thinclient/decidegamble.mp3",
                60.0,
                4070.0
            )
            .setBonusSoundName (
                "/com/rennonex/slot/client/res/thinclient/autoplaystart.mp3"
            )
            .setSoundName1 (
                "/com/rennonex/slot/client/res/thinclient/autoplaystop.mp3"
            )
            .setSoundName2 (
                "/com/rennonex/slot/client/res/autoplayforcedstop.mp3"
            )
            .setName (
                "/com/rennonex/slot/client/res/thinclient/changebet.mp3"
            )
            .setWinSoundName (
                "/com/rennonex/slot/client/res/changemaxbet.mp3"
            )
            .setBigWinSound (
                "/com/rennonex/slot/client/res/supergame/supergamewon.mp3"
            )
            .setPrimaryColor (ColorBuilder.create ().setRgb (255, 0, 0))
            .setSecondaryColor (ColorBuilder.create ().setRgb (50, 150, 255))
            .setTertiaryColor (ColorBuilder.create ().setRgb (222, 0, 255))
            .addComponent (
                DecoratorThinClientConsole.buildConsoleLogo ()
            )
            .addComponent (
                DecoratorThinClientConsole.buildInfoBackground ()
            )
            .setModifier (
                DecoratorThinClientConsole.infoBackId,
                SizeBuilder.create ().setHeight (115)
            )
            .addComponent (
                DecoratorThinClientConsole.buildFreeGamesInfo ()
            )
            .setModifier (
                DecoratorThinClientConsole.freeGamesInfoId,
                SizeBuilder.create ().setSize (400, 107)
            )
            .setModifier (
                DecoratorThinClientConsole.freeGamesInfoId,
                PositionBuilder.create ().setPosition (800, 85)
            )
            .setModifier (
                GameConsole.spinButton,
                SizeBuilder.create ().setSize (0, 12)
            )
            .setModifier (
                GameConsole.spinButton,
                PositionBuilder.create ().setPosition (800, 65)
            )
            .addComponent (
                DecoratorThinClientConsole.buildFieldBackground ()
                    .setZOrder (GameConsole.stakeLabel)
                    .setLocation (1327, 124)
                    .setDimensions (125, 52)
            )
            .addComponent (
                DecoratorThinClientConsole.buildLabelStyle ()
                    .setZOrder (GameConsole.noticePanel)
                    .setFont (
                        FontBuilder.create ().setFont (FontFace.VERDANA)
                            .setBold ().setSize (70)
                    )
                    .setLocation (1327, 124)
                    .setDimensions (125, 18)
                    .setText ("${console_label_betperline}")
            )
            .addComponent (
                SpinnerDescriptor.create ().setZOrder (
                    GameConsole.secondReel
                ).setLocation (1271, 114).setDimensions (
                    236,
                    100
                ).setUpButton (
                    ButtonDescriptor.create ()
                        .setZOrder (ConsoleIds.BET_PER_LINE_PLUS)
                        .setImageFile (
                            "/com/rennonex/slot/client/res/thinclient/b_plus_bordered.png"
                        )
                        .setContent (
                            buildTextStyle ().setText ("+")
                        )
                        .setGradient (
                            ColorBuilder.create ().setRgb (
                                120,
                                120,
                                120
                            ),
                            ColorBuilder.create ().setRgb (
                                150,
                                150,
                                150
                            )
                        )
                        .setPosition (
                            170,
                            0
                        )
                ).setDownButton (
                    ButtonDescriptor.create ()
                        .setZOrder (ConsoleIds.BET_PER_LINE_MINUS)
                        .setImageFile (
                            "/com/rennonex/slot/client/res/thinclient/b_plus_bordered.png"
                        )
                        .setContent (
                            buildTextStyle ().setText ("-")
                        )
                        .setGradient (
                            ColorBuilder.create ().setRgb (
                                120,
                                120,
                                120
                            ),
                            ColorBuilder.create ().setRgb (
                                150,
                                150,
                                150
                            )
                        )
                        .setPosition (
                            0,
                            0
                        )
                )
            )
            .addComponent (
                DecoratorThinClientConsole.buildFieldBackground ()
                    .setZOrder (GameConsole.totalLabel)
                    .setLocation (1281, 20)
                    .setDimensions (216, 80)
            )
            .addComponent (
                DecoratorThinClientConsole.buildLabelStyle ()
                    .setZOrder (GameConsole.overlayPanel)
                    .setPadding (7, 7, 5, 0)
                    .setLocation (1281, 20)
                    .setDimensions (216, 30)
                    .setVerticalAlign (VerticalAlign.CENTER)
                    .setHorizontalAlign (HorizontalAlign.CENTER)
                    .setText ("${console_label_bet}")
            )
            .addComponent (
                DecoratorThinClientConsole.buildFieldBackground ()
                    .setZOrder (GameConsole.balanceLabel)
                    .setPadding (7, 7, 5, 5)
                    .setLocation (103, 20)
                    .setDimensions (216, 80)
                    .setTabIndex (3000)
                    .setTextKey (
                        "/com/rennonex/slot/client/res/creditincrease.mp3"
                    )
            )
            .addComponent (
                DecoratorThinClientConsole.buildLabelStyle ()
                    .setZOrder (GameConsole.statusPanel)
                    .setPadding (7, 7, 5, 0)
                    .setLocation (103, 20)
                    .setDimensions (216, 30)
                    .setVerticalAlign (VerticalAlign.CENTER)
                    .setHorizontalAlign (HorizontalAlign.CENTER)
                    .setText ("${console_label_credit}")
            )
            .addComponent (
            	DecoratorThinClientConsole.buildLabelStyle ()
                .setZOrder (GameConsole.lineCountLabel)
                .setPadding (3, 7, 0, 3)
                .setLocation (1401, 70)
                .setDimensions (96, 30)
                .setVerticalAlign (VerticalAlign.CENTER)
                .setHorizontalAlign (HorizontalAlign.LEFT)
                .setTextColor (ColorBuilder.create ().setHighlightPreset ())
            )
            .addComponent (
            	DecoratorThinClientConsole.buildLabelStyle ()
                .setZOrder (GameConsole.menuPanel)
                .setPadding (7, 3, 0, 3)
                .setLocation (1281, 70)
                .setDimensions (120, 30)
                .setVerticalAlign (VerticalAlign.CENTER)
                .setHorizontalAlign (HorizontalAlign.RIGHT)
                .setText ("${console_label_lines}")
            )
            .addComponent (
                ButtonContainerDescriptor.create ().setZOrder (GameConsole.markerPanel)
                    .setDimensions (103, 124)
                    .setLocation (216, 52)
                    .setFrameSource (FrameSetBuilder.create ().setFrame (0, ButtonState.NORMAL).setFrame (0, ButtonState.HOVER).setFrame (0, ButtonState.DISABLED).setFrame (0, ButtonState.PRESSED))
                    .addChild3 (
                        DynamicTextDescriptor.create ().setZOrder (GameConsole.sidePanel)
                            .setHorizontalAlign (HorizontalAlign.CENTER)
                            .setVerticalAlign (VerticalAlign.CENTER)
                            .addFont (FontBuilder.create ().setFont (FontFace.VERDANA).setBold ().setSize (200))
                            .addFont (FontBuilder.create ().setFont (FontFace.VERDANA).setBold ().setSize (170))
                            .addFont (FontBuilder.create ().setFont (FontFace.VERDANA).setBold ().setSize (140))
                            .addFont (FontBuilder.create ().setFont (FontFace.VERDANA).setBold ().setSize (100))
                            .setTextColor (ColorBuilder.create ().setHighlightPreset ())
                            .setBorder (2, ColorBuilder.create ().setTextPreset ())
                            .setPadding (5, 5, 5, 5)
                            .setFit (false)
                            .setChild (StretchImageDescriptor.create ().setImageFile ("/com/rennonex/slot/client/res/thinclient/fieldbackground3.png").setMargins (6, 6, 6, 6))
                            .setText ("${buttontext_autoplay}")
                    )
            )
            .addComponent (
            	ButtonDescriptor.create ().setZOrder (
        			GameConsole.zonePanel
               	).setLocation (103, 124
               	).setImageFile (
            		"/com/rennonex/slot/client/res/thinclient/b_paytable.png"  
                ).setContent (
                	buildTextStyle ().setText ("${buttontext_info}")
                ).setGradient (
                	ColorBuilder.create ().setRgb (120, 120, 120), 
                	ColorBuilder.create ().setRgb (150, 150, 150)
                )
           )
            .addComponent (
            	ButtonDescriptor.create ().setZOrder (
        			GameConsole.bonusPanel
               	).setLocation (103, 124
               	).setImageFile (
            		"/com/rennonex/slot/client/res/thinclient/b_paytable.png"  
                ).setContent (
                	buildTextStyle ().setText ("${buttontext_info}")
                ).setGradient (
                	ColorBuilder.create ().setRgb (120, 120, 120), 
                	ColorBuilder.create ().setRgb (150, 150, 150)
                )
            )
            .addComponent (
                ButtonDescriptor.create ()
                    .setZOrder (GameConsole.counterPanel)
                    .setPosition (-860, 127)
                    .setImageFile (
                        "/com/rennonex/slot/client/res/thinclient/b_gamble.png"
                    )
                    .setContent (buildTextStyle ()
                        .setText ("${buttontext_gamble}")
                    )
                    .setGradient (
                        ColorBuilder.create ().setRgb (120, 120, 120), 
                        ColorBuilder.create ().setRgb (150, 150, 150)
                    )
                );
            }

    /**
     * Adjusts the position sets for the ids added in decorateCreateInfoPanel.
     */
    @Override
    public PositionSetBuilder decorateCreateSymbolGroup (
        PositionSetBuilder topLevel,
        DecoratorChainSkin skin
    ) {
        // lineCountLabel and menuPanel are removed here even though decorateCreateInfoPanel adds them as
        // the lines caption and count pair. The state rules below still list both under several
        // states.
        return topLevel
            .addScatter (
                DecoratorThinClientConsole.infoBackId
            )
            .addScatter (
                DecoratorThinClientConsole.freeGamesInfoId
            )
            .addScatter (
                DecoratorThinClientConsole.logoId
            )
            .addActive (
                GameConsole.headerPanel
            )
            .addActive (
                GameConsole.infoPanel
            )
            .removeId (GameConsole.lineCountLabel)
            .removeId (GameConsole.menuPanel);
    }

    /**
     * Sets one rule per ReelMap state. Each rule starts from a new skin.createSymbolGroup(), so no
     * state shares lists with another.
     */
    @Override
    public GridBuilder decorateCreateSymbolLayouts (
        GridBuilder topLevel,
        DecoratorChainSkin skin
    ) {
        // START_DISABLED and START_BLOCKED differ only in that the latter also scatters menuPanel and
        // lineCountLabel. BET_SETUP_MIN_BET makes the four wild ids of those active and adds the skip
        // and bet-per-line minus buttons as wild. BET_SETUP additionally makes headerPanel active
        // instead of scattered.
        return topLevel
            .addControl (
                ConsoleState.START_DISABLED,
                skin.createSymbolGroup ()
                    .addWild (GameConsole.topBar)
                    .addWild (GameConsole.reelBoard)
                    .addWild (GameConsole.lowerPanel)
                    .addWild (GameConsole.zoomPanel)
                    .addScatter (GameConsole.bonusPanel)
                    .addScatter (GameConsole.secondReel)
                    .addScatter (GameConsole.reelsPanel)
                    .addScatter (GameConsole.headerPanel)
                    .addScatter (GameConsole.infoPanel)
            )
            .addControl (
                ConsoleState.START_BLOCKED,
                skin.createSymbolGroup ()
                    .addWild (GameConsole.topBar)
                    .addWild (GameConsole.reelBoard)
                    .addWild (GameConsole.lowerPanel)
                    .addWild (GameConsole.zoomPanel)
                    .addScatter (GameConsole.bonusPanel)
                    .addScatter (GameConsole.secondReel)
                    .addScatter (GameConsole.menuPanel)
                    .addScatter (GameConsole.lineCountLabel)
                    .addScatter (GameConsole.reelsPanel)
                    .addScatter (GameConsole.headerPanel)
                    .addScatter (GameConsole.infoPanel)
            )
            .addControl (
                ConsoleState.BET_SETUP_MIN_BET,
                skin.createSymbolGroup ()
                    .addActive (GameConsole.topBar)
                    .addActive (GameConsole.lowerPanel)
                    .addActive (GameConsole.zoomPanel)
                    .addActive (GameConsole.reelBoard)
                    .addWild (ConsoleIds.SKIP_BUTTON)
                    .addWild (ConsoleIds.BET_PER_LINE_MINUS)
                    .addScatter (GameConsole.bonusPanel)
                    .addScatter (GameConsole.secondReel)
                    .addScatter (GameConsole.menuPanel)
                    .addScatter (GameConsole.lineCountLabel)
                    .addScatter (GameConsole.reelsPanel)
                    .addScatter (GameConsole.headerPanel)
                    .addScatter (GameConsole.infoPanel)
            )
            .addControl (
                ConsoleState.BET_SETUP,
                skin.createSymbolGroup ()
                    .addActive (GameConsole.topBar)
                    .addActive (GameConsole.lowerPanel)
                    .addActive (GameConsole.zoomPanel)
                    .addActive (GameConsole.reelBoard)
                    .addActive (GameConsole.headerPanel)
                    .addScatter (GameConsole.bonusPanel)
                    .addScatter (GameConsole.secondReel)
                    .addScatter (GameConsole.menuPanel)
                    .addScatter (GameConsole.lineCountLabel)
                    .addScatter (GameConsole.reelsPanel)
                    .addScatter (GameConsole.infoPanel)
            )
            .addControl (
                ConsoleState.BET_LOCKED,
                skin.createSymbolGroup ()
                    .addActive (GameConsole.reelsPanel)
                    .addActive (GameConsole.secondReel)
                    .addWild (GameConsole.topBar)
                    .addWild (GameConsole.reelBoard)
                    .addWild (GameConsole.lowerPanel)
                    .addWild (GameConsole.zoomPanel)
                    .addScatter (GameConsole.bonusPanel)
            )
            .addControl (
                ConsoleState.COLLECT_ONLY,
                skin.createSymbolGroup ()
                    .addActive (GameConsole.zonePanel)
                    .addActive (GameConsole.reelsPanel)
                    .addActive (GameConsole.secondReel)
                    .addActive (GameConsole.reelBoard)
                    .addActive (GameConsole.lowerPanel)
                    .addActive (GameConsole.zoomPanel)
                    .addWild (GameConsole.vaultPanel)
                    .addWild (GameConsole.counterPanel)
            )
            .addControl (
                ConsoleState.GAMBLE_COLORS_DISABLED,
                skin.createSymbolGroup ()
                    .addActive (GameConsole.zonePanel)
                    .addActive (GameConsole.reelsPanel)
                    .addActive (GameConsole.secondReel)
                    .addActive (GameConsole.counterPanel)
                    .addWild (GameConsole.vaultPanel)
                    .addWild (GameConsole.dialPanel)
                    .addWild (GameConsole.eventPanel)
            )
            .addControl (
                ConsoleState.GAMBLE_COLORS_HIDDEN,
                skin.createSymbolGroup ()
                    .addActive (GameConsole.zonePanel)
                    .addActive (GameConsole.reelsPanel)
                    .addActive (GameConsole.secondReel)
                    .addActive (GameConsole.counterPanel)
                    .addActive (GameConsole.dialPanel)
                    .addActive (GameConsole.eventPanel)
                    .addWild (GameConsole.vaultPanel)
            )
            .addControl (
                ConsoleState.AUTO_PLAY,
                skin.createSymbolGroup ()
                    .addActive (GameConsole.topBar)
                    .addActive (GameConsole.reelsPanel)
                    .addActive (GameConsole.secondReel)
                    .addActive (GameConsole.reelBoard)
                    .addScatter (GameConsole.markerPanel)
                    .addScatter (GameConsole.altPanel)
            )
            .addControl (
                ConsoleState.AUTO_PLAY_COLLECT_SKIP,
                skin.createSymbolGroup ()
                    .addActive (GameConsole.reelsPanel)
                    .addActive (GameConsole.secondReel)
                    .addActive (GameConsole.reelBoard)
                    .addScatter (GameConsole.vaultPanel)
                    .addScatter (GameConsole.markerPanel)
                    .addScatter (GameConsole.altPanel)
            )
            .addControl (
                ConsoleState.AUTO_PLAY_SKIP,
                skin.createSymbolGroup ()
                    .addActive (GameConsole.reelsPanel)
                    .addActive (GameConsole.secondReel)
                    .addActive (GameConsole.reelBoard)
                    .addScatter (GameConsole.extraPanel)
                    .addScatter (GameConsole.markerPanel)
                    .addScatter (GameConsole.altPanel)
            );
    }
}
