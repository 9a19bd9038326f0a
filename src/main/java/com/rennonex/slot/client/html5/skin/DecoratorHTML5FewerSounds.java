/*
 * Strips art and sound-related settings in the HTML5 skin, with a default priority of 400001. It
 * touches only the info panel's win label, the red/black gamble screen and the paytable.
 * Descriptors of other types pass through unchanged.
 */
package com.rennonex.slot.client.html5.skin;

import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.ui.descriptor.WidgetModifier;

public class DecoratorHTML5FewerSounds extends SkinDecorator {
	
	
	public DecoratorHTML5FewerSounds() {
		super(400001);
	}
	
	public DecoratorHTML5FewerSounds(int priority) {
		super(priority);
	}
	
	/**
	 * Only the win label modifier is set here; nothing else on the grid builder is touched. The
	 * secondary text key string is passed exactly as written.
	 */
	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder builder, DecoratorChainSkin skin) {
		return builder.setModifier(GameConsole.winLabel, ValueFieldDescriptor.create().setSecondaryTextKey("uglyworkaround"));
	}
	
	@Override
	public BaseDescriptor2 decorateGetGambleScreen(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
		// Nulls both the frame name and the highlight name of the gamble descriptor.
		if (descriptor instanceof GambleRedBlackDescriptor) return ((GambleRedBlackDescriptor) descriptor).setFrameName(null).setHighlightName(null);
		return descriptor;
	}
	
	@Override
	public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
		// Sets the overlay name to null. The cast fixes which setBackgroundName signature the null
		// argument binds to.
		if (descriptor instanceof PaytableDescriptor) return ((PaytableDescriptor) descriptor).setOverlayName(null).setBackgroundName((String) null);
		return descriptor;
	}
	
}
