/*
 * Checks the order in which a DecoratorChainSkin applies its decorators' decorateGetReelX hooks.
 * Each hook receives the value produced so far and returns a new one, so the final getReelX shows
 * the order they ran in. Ascending priority decides the order, and decorators of equal priority
 * run in the order added. Results are stated relative to the undecorated chain's reel x, so the
 * tests do not depend on its value.
 */
package com.rennonex.slot.client.skin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecoratorChainSkinTest {

    /** Adds a fixed amount to the reel x. */
    private static class Shift extends SkinDecorator {
        /**
         * Added to whatever reel x reaches this decorator; a shift and a doubling do not commute,
         * which makes the running order visible.
         */
        private final int amount;

        Shift(int priority, int amount) {
            super(priority);
            this.amount = amount;
        }

        @Override
        public int decorateGetReelX(int value, DecoratorChainSkin skin) {
            // value is the reel x as left by the decorators that ran earlier, or the plain value
            // for the first one.
            return value + amount;
        }
    }

    /** Doubles the reel x. */
    private static class Double extends SkinDecorator {
        Double(int priority) {
            super(priority);
        }

        @Override
        public int decorateGetReelX(int value, DecoratorChainSkin skin) {
            return value * 2;
        }
    }

    @Test
    public void lowerPriorityRunsFirstWhateverTheOrderAdded() {
        // The undecorated reel x that every expected value below is built from.
        int plain = new DecoratorChainSkin().getReelX();

        DecoratorChainSkin skin = new DecoratorChainSkin();
        skin.addDecorator(new Double(300000));
        skin.addDecorator(new Shift(100000, 10));
        // Priority 100000 runs before 300000 although it was added second: if plain were 50, (50 +
        // 10) * 2 = 120, while the other order would give 110.
        assertEquals((plain + 10) * 2, skin.getReelX());

        skin = new DecoratorChainSkin();
        skin.addDecorator(new Shift(300000, 10));
        skin.addDecorator(new Double(100000));
        // With the priorities swapped, doubling comes first: for 50 that is 50 * 2 + 10 = 110.
        assertEquals(plain * 2 + 10, skin.getReelX());
    }

    @Test
    public void equalPrioritiesRunInTheOrderAdded() {
        int plain = new DecoratorChainSkin().getReelX();
        DecoratorChainSkin skin = new DecoratorChainSkin();
        skin.addDecorator(new Shift(100000, 10));
        skin.addDecorator(new Double(100000));
        skin.addDecorator(new Shift(100000, 1));
        // All three share one priority, so they run as added: for 50 that is 60, then 120, then
        // 121.
        assertEquals((plain + 10) * 2 + 1, skin.getReelX());
    }
}
