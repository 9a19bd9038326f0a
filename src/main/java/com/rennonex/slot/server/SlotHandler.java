package com.rennonex.slot.server;

import com.rennonex.curves.RandomBase;

import java.util.Vector;

/**
 * The game logic a ServerSlotGame asks for each spin: which reel set to use and which wins the
 * stops give. This one plays a game variation as its definition says: reel sets drawn by their
 * weights, wins from the expanded screen, no plugins of its own and nothing to undo.
 */
public class SlotHandler {
    private final GameVariation slotDef;
    private final char[] screen;
    private String[] plugins;

    public SlotHandler(GameVariation slotDef) {
        this.slotDef = slotDef;
        this.screen = new char[slotDef.getMaxReelCount() * slotDef.visibleRows];
    }

    public void beginSpin(boolean paid, int userChoice, RandomBase rng, Vector rnd) {
    }

    public int chooseReelSet(int lineCount, RandomBase rng, Vector rnd) {
        return rng.pickWeighted(slotDef.initialReelSets, rnd);
    }

    public int chooseFreeSpinReelSet(int reelSet, RandomBase rng, Vector rnd) {
        return reelSet;
    }

    /**
     * Returns true when the stops of the previous spin are kept for the next one.
     */
    public boolean keepReelPositions(int prevReelSet, int reelSet, int[] reelPositions, RandomBase rng, Vector rnd) {
        return false;
    }

    public void adjustStops(int[] reelPositions, int reelSet, RandomBase rng, Vector rnd) {
    }

    /**
     * Fills wins with the wins of the given stops on the given reel set.
     */
    public void evaluate(int lineCount, int[] reelPositions, int reelSet, Vector wins, RandomBase rng, Vector rnd) {
        slotDef.fillExpandedReels(reelPositions, reelSet, screen);
        slotDef.evaluateAllWins(lineCount, screen, reelSet, wins);
    }

    public String[] createVisualizations(ServerSlotGame game, RandomBase rng, Vector rnd) {
        return null;
    }

    /**
     * A lost gamble takes the whole win.
     */
    public boolean isGambledAway(WinEntry win) {
        return true;
    }

    public void rollback() {
    }

    public String[] getPlugins() {
        return plugins;
    }

    public void setPlugins(String[] plugins) {
        this.plugins = plugins;
    }

    public void onSessionStart() {
        plugins = null;
    }
}
