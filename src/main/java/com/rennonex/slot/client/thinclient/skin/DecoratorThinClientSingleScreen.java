/*
 * Fits the single-screen thin client: it moves the incoming root layer to (0, -116) and registers
 * a paytable modifier under SpinController.PAYTABLE_ID with selected index 500. It also hides the
 * bet panel.
 */
package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.builder.PaytableEntryDescriptor;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.WidgetModifier;

public class DecoratorThinClientSingleScreen extends SkinDecorator {
	
    @Override
    public ContainerDescriptor decorateCreateRootLayer (
        ContainerDescriptor root,
        DecoratorChainSkin skin
    ) {
    	// The root gets width 0 and height -116. The paytable is inserted under PAYTABLE_PANEL with selected
    	// index 500.
    	return root.setLocation (0, -116).setModifier (SpinController.PAYTABLE_ID, PaytableDescriptor.create ().setSelectedIndex (500));
    }

    /**
     * Returns the incoming entry with visibility turned off instead of a new descriptor, so the
     * settings earlier decorators made stay on it.
     */
    @Override
    public PaytableEntryDescriptor decorateCreateBetPanel (
        PaytableEntryDescriptor topLevel,
        DecoratorChainSkin skin
    ) {
    	return topLevel.setVisible (false);
    }
}
