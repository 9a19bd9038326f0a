/*
 * Large-screen variant of the simple console: it keeps everything the parent's info panel builds,
 * then registers size, position and location modifiers by id to shrink and shift it. Its
 * symbol-group and control-state rules are inherited unchanged.
 */
package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ButtonContainerDescriptor;
import com.rennonex.ui.descriptor.PositionBuilder;
import com.rennonex.ui.descriptor.SizeBuilder;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.ui.descriptor.WidgetModifier;

public class DecoratorThinClientSimpleConsoleDynScreens extends
		DecoratorThinClientSimpleConsole {

    /**
     * Its modifiers are added to the parent's grid after the parent's own modifiers for the same
     * ids.
     */
    @Override
    public GridBuilder decorateCreateInfoPanel (
        GridBuilder topLevel,
        DecoratorChainSkin skin
    ) {
		// The grid moves up 30, from y 820 to 790. The info background goes from 115 to 102 high.
		// Free-games info goes from 400 by 107 at (800, 85) to 390 by 102 at (820, 60). The credit
		// field and its label are both set to width 168, and zonePanel and bonusPanel both get
		// location (168, 109).
		return super.decorateCreateInfoPanel (topLevel, skin)
			.setPosition (224, 790)
			.setModifier (DecoratorThinClientConsole.logoId, SizeBuilder.create ().setHeight (20))
	        .setModifier (GameConsole.balanceLabel, SizeBuilder.create ().setWidth (168))
	        .setModifier (GameConsole.statusPanel, SizeBuilder.create ().setWidth (168))
	        .setModifier (GameConsole.totalLabel, SizeBuilder.create ().setWidth (1216))
	        .setModifier (GameConsole.overlayPanel, SizeBuilder.create ().setWidth (1216))
	        .setModifier (GameConsole.lineCountLabel, SizeBuilder.create ().setWidth (1336))
	        .setModifier (GameConsole.menuPanel, SizeBuilder.create ().setWidth (1216))
	        .setModifier (GameConsole.zonePanel, ButtonDescriptor.create ().setLocation (168, 109))
	        .setModifier (GameConsole.bonusPanel, ButtonDescriptor.create ().setLocation (168, 109))
	        .setModifier (GameConsole.markerPanel, ButtonContainerDescriptor.create ().setDimensions (168, 109))
	        
	        .setModifier (DecoratorThinClientConsole.infoBackId, SizeBuilder.create ()
	            .setHeight (102))
	        .setModifier (
	            DecoratorThinClientConsole.freeGamesInfoId,
	            SizeBuilder.create ().setSize (390, 102)
	        )
	        .setModifier (
	            DecoratorThinClientConsole.freeGamesInfoId,
	            PositionBuilder.create ().setPosition (820, 60)
	        )
	        .setModifier (GameConsole.secondReel, SizeBuilder.create ().setWidth (1206).setHeight (99))
	        .setModifier (GameConsole.stakeLabel, ValueFieldDescriptor.create ().setLocation (1262, 109))
	        .setModifier (GameConsole.noticePanel, TextAreaDescriptor.create ().setLocation (1262, 109))
	        ;
    }
}
