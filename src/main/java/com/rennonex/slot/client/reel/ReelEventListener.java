package com.rennonex.slot.client.reel;

/**
 * Receives start, symbol and stop events of a reel.
 */
public interface ReelEventListener
{

    void onReelStart(ReelBase reel);


    void onSymbolShown(ReelBase reel, char symbol, int index);


    /**
     * Called once per stop; ReelCompletionTracker counts these calls.
     */
    void onReelStop(ReelBase reel);

}
