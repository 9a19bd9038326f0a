/*
 * Adapts the PresenterFactory callbacks to the controller and forwards each one unchanged;
 * needsPresentation passes isQuickSpin into the lastAnimation parameter of isAllowedToSpin, whose
 * base version always returns true.
 */
package com.rennonex.slot.client.paytable;

import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.winpresent.BasePresenter;
import com.rennonex.slot.client.winpresent.GamblePresenter;
import com.rennonex.slot.client.winpresent.PresenterFactory;

class SpinDelegate implements PresenterFactory {
    private final SpinController controller;
    
    
    SpinDelegate(SpinController controller) {
        this.controller = controller;            
    }


    @Override
    public GamblePresenter createGamble() {
        // Goes to createPresenter, which always uses the base pay table.
        return controller.createPresenter(); 
    }


    @Override
    public BasePresenter createPresentation(SingleWin[] winActions, int index, boolean hasWin) {
        return controller.createSpinPresentation(winActions, index, hasWin);
    }


    @Override
    public boolean needsPresentation(SingleWin[] winActions, boolean isQuickSpin) {
        return controller.isAllowedToSpin(winActions, isQuickSpin);
    }
}
