package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.builder.PaytableEntryDescriptor;

/**
 * Adjust the paytable to leave out currency.
 */
public class DecoratorNoCurrencySymbol extends SkinDecorator {

    /**
     * Without an argument, the priority is whatever SkinDecorator's own constructor sets.
     */
    public DecoratorNoCurrencySymbol() {
    }

    /**
     * The priority is handed on unchanged.
     */
    public DecoratorNoCurrencySymbol(int priority) {
        super(priority);
    }

    /**
     * Turns on the borders of the paytable.
     * 
     * @see com.rennonex.slot.client.skin.SkinDecorator#decorateCreatePayoutsInfo(com.rennonex.slot.client.builder.PaytableDescriptor,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public PaytableDescriptor decorateCreatePayoutsInfo(PaytableDescriptor p, DecoratorChainSkin skin) {
        // The incoming paytable is kept and only its borders are switched on.
        return p.setBorders(true);
    }

    /**
     * Disables the paytable entry.
     * 
     * @param p
     *            the paytable entry
     * @param skin
     *            the decorations being applied
     * @return modified descriptor
     * @see com.rennonex.slot.client.skin.SkinDecorator#decorateCreateBetPanel(com.rennonex.slot.client.builder.PaytableEntryDescriptor,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public PaytableEntryDescriptor decorateCreateBetPanel(PaytableEntryDescriptor p, DecoratorChainSkin skin) {
        // Every entry passed through here is disabled, whatever its content.
        return p.setEnabled(false);
    }
}
