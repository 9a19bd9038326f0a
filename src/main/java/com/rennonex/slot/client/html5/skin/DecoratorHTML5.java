/*
 * Adjusts the slot skin for the HTML5 client. Each decorate method receives the value built so far
 * in the decorator chain and returns it changed. Type checks make most descriptor methods return
 * other descriptor types untouched. The changes set fixed sizes, clear sounds and win-effect keys,
 * set a gamble delay and set up the paytable. load asks the resource manager for two button
 * images.
 */
package com.rennonex.slot.client.html5.skin;

import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.builder.ReelsBuilder;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.builder.SymbolSetBuilder;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.skin.StarVegasSlotDecorator;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.SizeBuilder;
import com.rennonex.ui.widget.ResourceContext;

public class DecoratorHTML5 extends SkinDecorator {
	
	
	/**
	 * The default priority is 400000. The second constructor lets a caller choose a different one.
	 */
	public DecoratorHTML5() {
		super(400000);
	}
	
	public DecoratorHTML5(int priority) {
		super(priority);
	}
	
	/**
	 * Returns 21 whatever defaultValue holds, so any width handed down the chain is dropped.
	 */
	@Override
	public int decorateGetSidePanelWidth(int defaultValue, DecoratorChainSkin skin) {
		return 21;
	}
	
	/**
	 * Gives the background entry a fixed size of 82 by 706 on the group that was passed in, and
	 * returns the result of setModifier.
	 */
	@Override
	public ContainerDescriptor decorateCreateRootLayer(ContainerDescriptor group, DecoratorChainSkin skin) {
		return group.setModifier(StarVegasSlotDecorator.BACKGROUND_ID, SizeBuilder.create().setWidth(82).setHeight(706));
	}
	
	@Override
	public GridBuilder decorateCreateInfoPanel(GridBuilder builder, DecoratorChainSkin skin) {
		// Zone and grid panels both get height 720; the bonus sound and both console sounds the
		// earlier decorators set are cleared.
		return builder.setModifier(GameConsole.zonePanel, SizeBuilder.create().setHeight(720)).setModifier(GameConsole.gridPanel, SizeBuilder.create().setHeight(720)).clearBonusSound().clearSoundName1().clearSoundName2();
	}
	
	/**
	 * clearKeys empties the builder's win-effect keys, so no key set earlier in the chain survives
	 * this decorator.
	 */
	@Override
	public SymbolSetBuilder decorateCreateWinEffects(SymbolSetBuilder builder, DecoratorChainSkin skin) {
		return builder.clearKeys();
	}
	
	/**
	 * The images returned by getImage are not kept here. Only the requests to the resource manager
	 * matter, with the same trailing arguments 1, 4 and false for both paths.
	 */
	@Override
	public void load(ResourceContext context) {
		context.getResourceManager().getImage("/com/rennonex/slot/client/res/html5/b_menu.png", 1, 4, false);
		context.getResourceManager().getImage("/com/rennonex/slot/client/res/html5/b_close.png", 1, 4, false);
	}
	
	@Override
	public BaseDescriptor2 decorateGetReelBackground(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
		// Only ReelsBuilder descriptors lose their sounds here; null and any other type pass through
		// unchanged.
		if (descriptor != null && descriptor instanceof ReelsBuilder) return ((ReelsBuilder) descriptor).clearSounds();
		return descriptor;
	}
	
	/**
	 * Applies the same rule as the reel background: only a ReelsBuilder has its sounds cleared.
	 */
	@Override
	public BaseDescriptor2 decorateGetReelLayer(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
		if (descriptor != null && descriptor instanceof ReelsBuilder) return ((ReelsBuilder) descriptor).clearSounds();
		return descriptor;
	}
	
	/**
	 * instanceof is false for null, so null and other descriptors come back unchanged. Only a
	 * red/black gamble descriptor gets a delay of 1000.
	 */
	@Override
	public BaseDescriptor2 decorateGetGambleScreen(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
		if (descriptor instanceof GambleRedBlackDescriptor) return ((GambleRedBlackDescriptor) descriptor).setDelay(1000);
		return descriptor;
	}
	
	/**
	 * A paytable descriptor is set to skip rendering, with duration 0, offset 3 and index 0
	 * selected. The calls are chained on the returned builder.
	 */
	@Override
	public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
		if (descriptor instanceof PaytableDescriptor) return ((PaytableDescriptor) descriptor).setSkipRender(true).setDuration(0).setOffset(3).setSelectedIndex(0);
		return descriptor;
	}
	
}
