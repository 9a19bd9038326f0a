package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.builder.PaytableEntryDescriptor;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.ContainerDescriptor;

/**
 * Two-screen layout: the game panel and the paytable go into one new group, and every offset comes
 * from the layout rectangle.
 */
public class DecoratorThinClientDoubleScreen extends SkinDecorator {
	private Rectangle layout;

	public DecoratorThinClientDoubleScreen (Rectangle layout) {
		this.layout = layout;
	}
	
    // Wraps the shifted game group and puts the paytable beside it for the second screen.
    @Override
    public ContainerDescriptor decorateCreateRootLayer (
        ContainerDescriptor root,
        DecoratorChainSkin skin
    ) {
    	// Root keeps no paytable (PAYTABLE_ID) of its own: the paytable stands beside it on the other
    	// screen. With a layout height of 1800, root gets height 788 (900 - 112). The paytable sits
    	// at layout.x with size width × height/2.
    	return ContainerDescriptor.create ().addChild2 (ContainerDescriptor.create ().addChild2 (root.setLocation (0, getLayout().height / 2 - 112).removeChildAt (SpinController.PAYTABLE_ID))).addChild2 (((PaytableDescriptor)skin.createPaytable ()).setDimensions (getLayout().width, getLayout().height / 2).setSelectedIndex (500).setPosition (getLayout().x, 0));
    }

    @Override
    public PaytableEntryDescriptor decorateCreateBetPanel (
        PaytableEntryDescriptor topLevel,
        DecoratorChainSkin skin
    ) {
    	// Every paytable entry passed through here is hidden.
    	return topLevel.setVisible (false);
    }

	Rectangle getLayout() {
		return layout;
	}
}
