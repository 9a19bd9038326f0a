package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.builder.ReelStopBuilder;
import com.rennonex.slot.client.builder.ReelsBuilder;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.ui.descriptor.BaseDescriptor;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.descriptor.BaseDescriptor2;

/**
 * Builds playing cards instead of symbols.
 */
public class DecoratorPlayingCard extends SkinDecorator {

    /**
     * These fields are static and not final, so a change affects every instance and every later
     * build.
     */
    static int reelCount = 5;
    static int reelStep = 100;
    static int cardHeight = 200;
    static int cardWidth = 100;
    static int reelSpan = 750;
    static int cardSpacingY = 150;
    static int cardBackHeight = 200;

    /**
     * background id.
     */
    public static final int gameBgId = GuiObject.nextId();

    public static final int cardAreaId = GuiObject.nextId();

    /**
     * Without an argument, the priority is whatever SkinDecorator's own constructor sets.
     */
    public DecoratorPlayingCard() {
    }

    /**
     * The priority is handed on unchanged.
     */
    public DecoratorPlayingCard(int priority) {
        super(priority);
    }

    /**
     * Computes the x coordinate of the background of a reel.
     * 
     * @param reelIndex
     *            the zero-based index of the reel
     * @param skin
     *            the decorations being applied
     * @return the x coordinate of the reel background
     */
    protected static int computeReelX(int reelIndex, DecoratorChainSkin skin) {
        // Each reel adds 22 + 222 = 244. With skin width W, reel 0 is at W + 256 and reel 4 at W +
        // 256 + 976 = W + 1232.
        return skin.getReelX() + 256 + reelIndex * 22 + reelIndex * 222;
    }

    /**
     * Builds the card turning setup of one reel.
     * 
     * @param skin
     *            decorations being applied
     * @return the card flipper builder
     */
    protected ReelStopBuilder buildCardFlipper(DecoratorChainSkin skin) {
        // With the defaults, the delay is 100 (cardWidth), the offset 150 (cardSpacingY) and the
        // duration 200 (cardBackHeight). This is called once per reel so each reel's reveal sounds
        // are set on its own builder.
        return ReelStopBuilder.create().setDelay(cardWidth).setOffset(cardSpacingY).setDuration(cardBackHeight)
                .setSpinSound("/com/rennonex/slot/client/res/playingcards/turn_card.mp3").setStopAnimation(
                        ImageDescriptor.create().setImageName("playingcards/cardback_single.jpg")
                                .setGrid(1, 1)).setSymbolSet(skin.createSymbolsTable());
    }

    /**
     * Builds five reels of playing cards, each with its own three reveal sounds.
     * 
     * @param reels
     *            the previous reels description
     * @param skin
     *            the decorations being applied
     * @return the new reels builder
     * @see com.rennonex.slot.client.skin.SkinDecorator#decorateCreateReels(com.rennonex.slot.client.builder.ReelsBuilder,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public ReelsBuilder decorateCreateReels(ReelsBuilder reels, DecoratorChainSkin skin) {
        // The incoming reels are ignored and new ones are built at full skin size. Reel r gets
        // reveal sounds card(3r+1) to card(3r+3), so reel 0 uses card1 to card3 and reel 4 uses
        // card13 to card15.
        ReelsBuilder b = ReelsBuilder.create().setZOrder(SkinIds.REELS_VIEW).setPosition(skin.getReelX(),
                skin.getReelY()).setGridSize(skin.getReelMetrics())
                .setReel(
                        0,
                        buildCardFlipper(skin).setRevealSound(0, "/com/rennonex/slot/client/res/playingcards/card1.mp3")
                                .setRevealSound(1, "/com/rennonex/slot/client/res/playingcards/card2.mp3").setRevealSound(2, "/com/rennonex/slot/client/res/playingcards/card3.mp3"))
                .setReel(
                        1,
                        buildCardFlipper(skin).setRevealSound(0, "/com/rennonex/slot/client/res/playingcards/card4.mp3")
                                .setRevealSound(1, "/com/rennonex/slot/client/res/playingcards/card5.mp3").setRevealSound(2, "/com/rennonex/slot/client/res/playingcards/card6.mp3"))
                .setReel(
                        2,
                        buildCardFlipper(skin).setRevealSound(0, "/com/rennonex/slot/client/res/playingcards/card7.mp3")
                                .setRevealSound(1, "/com/rennonex/slot/client/res/playingcards/card8.mp3").setRevealSound(2, "/com/rennonex/slot/client/res/playingcards/card9.mp3"))
                .setReel(
                        3,
                        buildCardFlipper(skin).setRevealSound(0, "/com/rennonex/slot/client/res/playingcards/card10.mp3")
                                .setRevealSound(1, "/com/rennonex/slot/client/res/playingcards/card11.mp3").setRevealSound(2, "/com/rennonex/slot/client/res/playingcards/card12.mp3"))
                .setReel(
                        4,
                        buildCardFlipper(skin).setRevealSound(0, "/com/rennonex/slot/client/res/playingcards/card13.mp3")
                                .setRevealSound(1, "/com/rennonex/slot/client/res/playingcards/card14.mp3").setRevealSound(2, "/com/rennonex/slot/client/res/playingcards/card15.mp3"));
        // The reel delay comes from computeTotalWidth, which is 1250 with the defaults. Row
        // spacing is reelStep (100) and run duration is cardHeight (200).
        return b.setSymbolSet(skin.createSymbolsTable()).setReelDelay(computeTotalWidth()).setRowCount(reelStep).setReelRunDuration(
                cardHeight);
    }

    /**
     * Computes the reel delay from the card settings.
     * 
     * @return the reel delay
     */
    protected int computeTotalWidth() {
        // With the defaults: (5 - 1) * 100 + 100 + 750 = 1250.
        return (reelCount - 1) * reelStep + cardWidth + reelSpan;
    }

    /**
     * Replaces the reel backgrounds by the game background and one tiled background image per reel.
     * 
     * @param descriptor
     *            the previous background description
     * @param skin
     *            the decorations being applied
     * @return the new background group
     * @see com.rennonex.slot.client.skin.SkinDecorator#decorateGetGameBackground(com.rennonex.ui.descriptor.BaseDescriptor2,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public BaseDescriptor2 decorateGetGameBackground(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
        // The incoming descriptor is ignored. The game background is added first, then bg_0 to
        // bg_4, each tiled, at y equal to the skin height and x from computeReelX.
        return ContainerDescriptor.create().addChild2(
                ImageDescriptor2.create().setZOrder(gameBgId).setFile("playingcards/game.jpg"))
                .addChild2(
                        ImageDescriptor2.create().setFile("playingcards/reel/bg_" + 0 + ".jpg").setLocation(
                                computeReelX(0, skin), skin.getReelY()).setTiled(true))
                .addChild2(
                        ImageDescriptor2.create().setFile("playingcards/reel/bg_" + 1 + ".jpg").setLocation(
                                computeReelX(1, skin), skin.getReelY()).setTiled(true))
                .addChild2(
                        ImageDescriptor2.create().setFile("playingcards/reel/bg_" + 2 + ".jpg").setLocation(
                                computeReelX(2, skin), skin.getReelY()).setTiled(true))
                .addChild2(
                        ImageDescriptor2.create().setFile("playingcards/reel/bg_" + 3 + ".jpg").setLocation(
                                computeReelX(3, skin), skin.getReelY()).setTiled(true))
                .addChild2(
                        ImageDescriptor2.create().setFile("playingcards/reel/bg_" + 4 + ".jpg").setLocation(
                                computeReelX(4, skin), skin.getReelY()).setTiled(true));
    }

}
