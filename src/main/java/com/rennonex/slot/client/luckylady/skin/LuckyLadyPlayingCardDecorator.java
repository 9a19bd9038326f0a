/*
 * Replaces two Lucky Lady images with playing-card variants: the bonus overlay on the game
 * background and the paytable background. The paytable method edits the descriptor passed down the
 * chain and swaps only the child keyed LuckyLadyDecorator.paytableBackgroundId.
 */
package com.rennonex.slot.client.luckylady.skin;

import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;

public class LuckyLadyPlayingCardDecorator extends SkinDecorator {
	
    @Override
    public BaseDescriptor2 decorateGetBackground(BaseDescriptor2 defaultBackground, DecoratorChainSkin skin) {
        return ContainerDescriptor.create()
            .addChild2(skin.getGameBackground())
            .addChild2(ImageDescriptor2.create().setFile("playingcards/bonus.jpg").setLocation(0, 0));
    }

    @Override
    public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 empty, DecoratorChainSkin skin) {
    	// The cast throws ClassCastException if the chain passes a descriptor that is not a
    	// PaytableDescriptor.
    	PaytableDescriptor paytable = (PaytableDescriptor) empty;
    	
    	return paytable
    		.setChildAt(LuckyLadyDecorator.paytableBackgroundId,ImageDescriptor2.create()
    				.setZOrder(LuckyLadyDecorator.paytableBackgroundId)
        			.setFile("playingcards/paytable.jpg")
        			.setLocation(0, 0));
    }

}
