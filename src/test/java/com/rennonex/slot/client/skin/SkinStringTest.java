/*
 * Builds a decorator chain from a skin string the way a game-list item does and checks what the
 * chosen decorators change. skinFor makes a ConfigurableSkin that answers only the "skin" key,
 * sets its slot width, calls init and then lets it add its decorators to a new DecoratorChainSkin.
 * The empty string serves as the plain case each test compares against. Adding the thin-client
 * decorators on top of a plain chain shows they work without a skin-string set.
 */
package com.rennonex.slot.client.skin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.thinclient.skin.DecoratorThinClientConsole;
import com.rennonex.slot.client.thinclient.skin.ThinClientSkins;
import com.rennonex.ui.descriptor.ContainerDescriptor;

/**
 * The skin string of a game-list item picks the decorators the applet puts on its skin chain
 * (ConfigurableSkin for the common sets, ThinClientSkins for "thinclient"), and they change what
 * the skin builds.
 */
public class SkinStringTest {

    /**
     * The screen area handed both to the config's screen supplier and to the thin-client
     * decorators, so both lay out against the same size.
     */
    private static final Rectangle SCREEN = new Rectangle(0, 0, 1280, 1000);

    private static DecoratorChainSkin skinFor(final String skin) {
        // The lambda returns the given string for the "skin" key and null for every other key; the
        // supplier always returns SCREEN.
        ConfigurableSkin config = new ConfigurableSkin(key -> "skin".equals(key) ? skin : null, () -> SCREEN);
        config.setSlotWidth(1200);
        // The helper sets the slot width and calls init before addSkinDecorators; each call builds
        // a new config and chain, so tests share no decorators.
        config.init();
        DecoratorChainSkin chain = new DecoratorChainSkin();
        config.addSkinDecorators(chain);
        return chain;
    }

    @Test
    public void mobileGivesTheBigButtonConsoleThePlainSkinLacks() {
        // Same build call for both strings: only "mobile" adds the big-button bet-per-line label.
        assertFalse(skinFor("").createSymbolGroup().build(0).containsThird(DecoratorBigButton.labelBetPerLine));
        assertTrue(skinFor("mobile").createSymbolGroup().build(0).containsThird(DecoratorBigButton.labelBetPerLine));
    }

    @Test
    public void playingCardsPutCardReelBackgroundsBehindTheReels() {
        // The plain background is not a ContainerDescriptor; "playingcards" makes it one, holding
        // the card reel backgrounds.
        assertFalse(skinFor("").getGameBackground() instanceof ContainerDescriptor);
        assertTrue(skinFor("playingcards").getGameBackground() instanceof ContainerDescriptor);
    }

    @Test
    public void thinClientConsoleShowsItsLogoAndInfoBackground() {
        DecoratorChainSkin skin = skinFor("");
        // Applies the thin-client decorators on top of the plain chain built from the empty
        // string.
        ThinClientSkins.applyDecorators(skin, true, SCREEN);
        // Each assert builds its own symbol group from the same decorated skin.
        assertTrue(skin.createSymbolGroup().build(0).containsThird(DecoratorThinClientConsole.logoId));
        assertTrue(skin.createSymbolGroup().build(0).containsThird(DecoratorThinClientConsole.infoBackId));
    }
}
