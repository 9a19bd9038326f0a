/*
 * Tailors a skin for games without autoplay in two places: the paytable's gamble texts and the
 * console layout. decorateCreatePayoutsInfo sets three image-name strings on the paytable.
 * decorateCreateSymbolLayouts first strips the bonus and free-spin boards and resizes two panels.
 * It then registers, for each of four ReelMap layouts, a group saying which GameConsole elements
 * are added and which are removed.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelMap;
import com.rennonex.ui.descriptor.SizeBuilder;

/**
 * Adjusts the game console and the paytable for games without autoplay.
 */
public class DecoratorNoAutoplay extends SkinDecorator {

    public DecoratorNoAutoplay(int priority) {
        super(priority);
    }

    /**
     * Sets the gamble texts of the paytable.
     * 
     * @see com.rennonex.slot.client.skin.SkinDecorator#decorateCreatePayoutsInfo(com.rennonex.slot.client.builder.PaytableDescriptor,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public PaytableDescriptor decorateCreatePayoutsInfo(PaytableDescriptor p, DecoratorChainSkin skin) {
        // Each argument is built from ${...} keys. The first two put the same gamblepossible_win
        // key after the max-gamble-win key and the max-steps-and-win key. The third holds only the
        // max-steps key.
        return p.setImageNames("${infopt_payouts_maxgamblewin} ${infopt_payouts_gamblepossible_win}",
                "${infopt_payouts_maxgamblestepsandwin} ${infopt_payouts_gamblepossible_win}",
                "${infopt_payouts_maxgamblesteps}");
    }

    /**
     * Hides console elements, resizes two panels and sets which elements each layout variant shows or hides.
     * 
     * @see com.rennonex.slot.client.skin.SkinDecorator#decorateCreateSymbolLayouts(com.rennonex.slot.client.builder.GridBuilder,
     *      com.rennonex.slot.client.skin.DecoratorChainSkin)
     */
    @Override
    public GridBuilder decorateCreateSymbolLayouts(GridBuilder g, DecoratorChainSkin skin) {
        // Removals and width changes come before the layout variants are added. zonePanel and
        // bonusPanel are removed in all four variants. topBar is removed only in the reels and
        // counter variants. The two top-bar variants differ only by extraPanel and extraBar, which
        // are added with addWild rather than addScatter. Each variant gets its own
        // createSymbolGroup call from the skin.
        return g.removeChildAt(GameConsole.bonusBoard).removeChildAt(GameConsole.freeSpinBoard).setModifier(
                        GameConsole.zonePanel, SizeBuilder.create().setWidth(0)).setModifier(GameConsole.bonusPanel,
                        SizeBuilder.create().setWidth(180))
                .addControl(
                        ReelMap.reelsLayout,
                        skin.createSymbolGroup().addScatter(GameConsole.reelsPanel).addScatter(GameConsole.secondReel).addScatter(
                                GameConsole.counterPanel).removeId(GameConsole.zonePanel).removeId(GameConsole.lowerPanel)
                                .removeId(GameConsole.zoomPanel).removeId(GameConsole.sidePanel).removeId(GameConsole.bonusPanel)
                                .removeId(GameConsole.topBar))
                .addControl(
                        ReelMap.counterLayout,
                        skin.createSymbolGroup().addScatter(GameConsole.counterPanel).removeId(GameConsole.zonePanel).removeId(
                                GameConsole.secondReel).removeId(GameConsole.reelsPanel).removeId(GameConsole.bonusPanel).removeId(
                                GameConsole.topBar))
                .addControl(
                        ReelMap.topBarExtrasLayout,
                        skin.createSymbolGroup().addScatter(GameConsole.topBar).addScatter(GameConsole.counterPanel).addWild(
                                GameConsole.extraPanel).addWild(GameConsole.extraBar).removeId(GameConsole.secondReel).removeId(
                                GameConsole.reelsPanel).removeId(GameConsole.zonePanel).removeId(GameConsole.bonusPanel))
                .addControl(
                        ReelMap.topBarLayout,
                        skin.createSymbolGroup().addScatter(GameConsole.topBar).addScatter(GameConsole.counterPanel).removeId(
                                GameConsole.secondReel).removeId(GameConsole.reelsPanel).removeId(GameConsole.zonePanel).removeId(
                                GameConsole.bonusPanel));
    }
}
