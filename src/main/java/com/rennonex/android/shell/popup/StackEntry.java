package com.rennonex.android.shell.popup;

import com.rennonex.android.statelayout.StateInfo;

/**
 * Wrapper class for entries in the state stack.
 */
class StackEntry
{
    /**
     * Identifier for the state.
     */
    int stateId;
    
    
    /**
     * State's data object.
     */
    StateInfo stateData;

    
    /**
     * Default constructor.
     */
    public StackEntry()
    {
        this.stateId = -1;
    }
    
    
    /**
     * Main constructor taking the state id as parameter.
     */
    public StackEntry(int stateId, StateInfo stateData)
    {
        this.stateId = stateId;
        this.stateData = stateData;
    }
}
