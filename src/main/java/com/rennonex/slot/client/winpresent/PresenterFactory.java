package com.rennonex.slot.client.winpresent;

import com.rennonex.slot.client.SingleWin;

/**
 * Factory for presentations and gambles.
 */
public interface PresenterFactory {
    /**
     * Determines presenter for the given win.<br/>
     * This method is called each time a new presenter is needed.
     * @param wins the array of wins that the presenter shall show in order.
     * @param winIndex the index within the array to be presented
     * @param isBig true during the first cycle when not in instant mode
     */
    public BasePresenter createPresentation(SingleWin[] wins, int winIndex, boolean isBig);

    /**
     * Creates a win presenter for the gamble feature.
     */
    public GamblePresenter createGamble();

    /**
     * Returns whether the symbols of the given wins should be highlighted.
     * @param wins the array of wins that the presentations should show in order.
     * @param instantMode true to show the win quickly
     */
    public boolean needsPresentation(SingleWin[] wins, boolean instantMode);
}
