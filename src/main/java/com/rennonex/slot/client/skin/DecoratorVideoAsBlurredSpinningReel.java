package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.builder.ReelBuilder;
import com.rennonex.slot.client.builder.ReelsBuilder;
import com.rennonex.slot.client.builder.SymbolReelBuilder;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.ui.descriptor.BaseDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;

/**
 * Uses a video of blurred reels as the spinning reel.
 */
public class DecoratorVideoAsBlurredSpinningReel extends SkinDecorator {

    /**
     * Without an argument, the priority is 400000.
     */
    public DecoratorVideoAsBlurredSpinningReel() {
        super(400000);
    }

    /**
     * The priority is handed on unchanged.
     */
    public DecoratorVideoAsBlurredSpinningReel(int priority) {
        super(priority);
    }

    /**
     * Sets the blurred reel video as the first reel, or builds new reels with it if there are none.
     * 
     * @param in
     *            previous reel spin description
     * @param skin
     *            the decorations being applied
     * @return modified descriptor
     * @see com.rennonex.slot.client.skin.SkinDecorator#decorateGetReelLayer(com.rennonex.ui.descriptor.BaseDescriptor2,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public BaseDescriptor2 decorateGetReelLayer(BaseDescriptor2 in, DecoratorChainSkin skin) {
        // An existing reels builder always gets reel 0 replaced, with delay 1200 and run duration
        // 300. Its symbol set and sounds are left as they are. Null or any other type falls
        // through and gets new reels.
        if (in != null && in instanceof ReelsBuilder)
            return ((ReelsBuilder) in)
                    .setReel(
                            0,
                            blurredReel(skin)).setReelDelay(
                            1200).setReelRunDuration(300);
        // New reels cover the whole skin and use the same video, delay and run duration, plus run
        // and end sounds.
        return ReelsBuilder
                .create()
                .setZOrder(SkinIds.REELS_VIEW)
                .setPosition(skin.getReelX(), skin.getReelY()).setGridSize(skin.getReelMetrics())
                .setReel(0, blurredReel(skin))
                .setSymbolSet(skin.createSymbolsTable()).setReelDelay(1200).setReelRunDuration(
                        300).addSound("sound/snd_reel_run.mp3").setEndSound(
                        "sound/snd_reel_silent.mp3");
    }

    /**
     * Sets the blurred reel video as the first reel unless that already is a reel builder, or builds new reels with
     * it if there are none.
     * 
     * @param in
     *            previous reel spin description
     * @param skin
     *            the decorations being applied
     * @return modified descriptor
     * @see com.rennonex.slot.client.skin.SkinDecorator#decorateGetReelBackground(com.rennonex.ui.descriptor.BaseDescriptor2,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public BaseDescriptor2 decorateGetReelBackground(BaseDescriptor2 in, DecoratorChainSkin skin) {
        if (in != null && in instanceof ReelsBuilder) {
            // Unlike decorateGetReelLayer, an existing reel 0 that is a ReelBuilder is kept. Delay
            // and run duration are only set when reel 0 is replaced.
            if (((ReelsBuilder) in).reelAt(0) == null || !(((ReelsBuilder) in).reelAt(0) instanceof ReelBuilder))
                in = ((ReelsBuilder) in).setReel(0,
                        blurredReel(skin)).setReelDelay(
                        1200).setReelRunDuration(300);
        } else {
            in = ReelsBuilder.create().setZOrder(SkinIds.REELS_VIEW).setPosition(skin.getReelX(), skin.getReelY()).setGridSize(skin.getReelMetrics())
                    .setReel(0,
                            blurredReel(skin))
                    .setSymbolSet(skin.createSymbolsTable()).setReelDelay(1200)
                    .setReelRunDuration(300).addSound("sound/snd_reel_run.mp3")
                    .setEndSound("sound/snd_reel_silent.mp3");
        }
        // The result is the input itself when reel 0 was already a ReelBuilder.
        return in;
    }

    /** The blurred reel video over the skin's symbols. */
    private static SymbolReelBuilder blurredReel(DecoratorChainSkin skin) {
        return SymbolReelBuilder.create().setSymbolSet(skin.createSymbolsTable()).setSymbolName("game/blurredreel.flv");
    }
}
