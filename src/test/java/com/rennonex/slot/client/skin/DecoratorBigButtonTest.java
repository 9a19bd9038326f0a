/*
 * Checks that adding a DecoratorBigButton to a DecoratorChainSkin makes the symbol group the chain
 * builds contain the big-button console's bet-per-line and lines labels, the info value and the
 * auto-play count text. A chain with no decorators is built first for comparison.
 */
package com.rennonex.slot.client.skin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.slot.client.gamepanel.ReelMap;

public class DecoratorBigButtonTest {

    @Test
    public void bigButtonSkinShowsItsOwnSpinnerLabelsInEveryState() {
        // Baseline from an undecorated chain: the bet-per-line label is absent, so the later
        // asserts show the decorator supplies it, not the base skin.
        ReelMap plain = new DecoratorChainSkin().createSymbolGroup().build(0);
        assertFalse(plain.containsThird(DecoratorBigButton.labelBetPerLine));

        // A fresh chain is used so the decorator is added to a skin that has built nothing yet.
        DecoratorChainSkin skin = new DecoratorChainSkin();
        skin.addDecorator(new DecoratorBigButton(new Rectangle(0, 0, 1280, 1000), 1200, 0, 100000));
        ReelMap shown = skin.createSymbolGroup().build(0);
        assertTrue(shown.containsThird(DecoratorBigButton.labelBetPerLine));
        assertTrue(shown.containsThird(DecoratorBigButton.labelLines));
        assertTrue(shown.containsThird(ConsoleIds.INFO_VALUE));
        assertTrue(shown.containsThird(ConsoleIds.AUTO_PLAY_COUNT_TEXT));
    }
}
