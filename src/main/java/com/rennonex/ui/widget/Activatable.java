package com.rennonex.ui.widget;

/**
 * Pointer input that can accept input, reports its current pointer state, and says whether it holds a target.
 */
public interface Activatable
{
    void setAcceptingInput(boolean acceptingInput);
    
    PointerState getPointerState();
    
    boolean isHoldingTarget();
}
