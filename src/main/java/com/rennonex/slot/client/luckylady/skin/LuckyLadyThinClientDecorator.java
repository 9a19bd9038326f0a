/*
 * Swaps in thin-client images: its own game background, and a bonus image stacked over the skin's
 * game background at (0, 807) instead of the origin. The game background here sets no location,
 * unlike LuckyLadyDecorator's, which sets (0, 0).
 */
package com.rennonex.slot.client.luckylady.skin;

import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;

public class LuckyLadyThinClientDecorator extends SkinDecorator {
	
    @Override
    public BaseDescriptor2 decorateGetGameBackground(BaseDescriptor2 defaultBackground, DecoratorChainSkin skin) {
        return ImageDescriptor2.create().setFile("/com/rennonex/slot/client/luckylady/res/game_tc.jpg");
    }

    @Override
    public BaseDescriptor2 decorateGetBackground(BaseDescriptor2 defaultBackground, DecoratorChainSkin skin) {
        // The bonus layer is added after the game background, taken through
        // skin.getGameBackground, so it uses game_tc.jpg when this decorator supplies that
        // background.
        return ContainerDescriptor.create()
            .addChild2(skin.getGameBackground())
            .addChild2(ImageDescriptor2.create().setFile("/com/rennonex/slot/client/luckylady/res/bonus_tc.jpg").setLocation(0, 807));
    }

}
