package com.rennonex.slot.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Win evaluation of the shipped game definitions, through the handler ServerSlotGame asks for
 * each spin. Stops name the top row of each reel; rows below follow on the strip.
 */
public class SlotHandlerTest
{
    private static Vector spin(GameVariation game, int lines, int reelSet, int[] stops)
    {
        Vector wins = new Vector();
        new SlotHandler(game).evaluate(lines, stops, reelSet, wins, null, null);
        return wins;
    }

    @Test
    public void lineWinPaysTheBestRuleOfTheLine()
    {
        // middle row 7 7 7 L O, no other line and no star
        Vector wins = spin(ServerSlotFactory.loadGame("sizzlinghot"), 5, 0, new int[] { 21, 2, 4, 0, 0 });
        assertEquals(1, wins.size());
        WinEntry win = (WinEntry) wins.elementAt(0);
        assertEquals('7', win.getRule().symbol);
        assertEquals(3, win.getRule().count);
        assertEquals(50, win.getRule().multipliers[0]);
        assertEquals(0, win.getPosition());
        assertEquals(1, win.getIndex());
        assertEquals("777--", win.getLabel());
    }

    @Test
    public void scatterPaysAnywhereTimesTheLines()
    {
        // three stars on the top row, which is a line but no line rule has the star
        Vector wins = spin(ServerSlotFactory.loadGame("sizzlinghot"), 5, 0, new int[] { 10, 11, 8, 0, 0 });
        assertEquals(1, wins.size());
        WinEntry win = (WinEntry) wins.elementAt(0);
        assertEquals(1, win.getRule().type);
        assertEquals('S', win.getRule().symbol);
        assertEquals(3, win.getRule().count);
        assertEquals(-1, win.getPosition());
        assertEquals(5, win.getIndex());
        assertTrue(!win.getRule().givesFreeSpins());
    }

    @Test
    public void jokerStandsInAndMultiplies()
    {
        // middle row C L C 1 9 on one line: three C with the lady doubling
        Vector wins = spin(ServerSlotFactory.loadGame("luckylady"), 1, 0, new int[] { 7, 12, 16, 0, 0 });
        assertEquals(1, wins.size());
        WinEntry win = (WinEntry) wins.elementAt(0);
        assertEquals('C', win.getRule().symbol);
        assertEquals(3, win.getRule().count);
        assertEquals(2, win.getIndex());
        assertEquals("CLC--", win.getLabel());
    }

    @Test
    public void threeScattersGiveFreeSpinsOnTheSecondReelSet()
    {
        Vector wins = spin(ServerSlotFactory.loadGame("luckylady"), 10, 0, new int[] { 10, 7, 12, 0, 0 });
        assertEquals(1, wins.size());
        WinEntry win = (WinEntry) wins.elementAt(0);
        assertEquals('H', win.getRule().symbol);
        assertEquals(10, win.getIndex());
        assertTrue(win.getRule().givesFreeSpins());
        assertArrayEquals(new int[] { 15 }, win.getRule().freeSpinCounts);
        assertArrayEquals(new int[] { 0, 1 }, win.getRule().freeSpinReelSetWeights);
    }

    @Test
    public void expandingSymbolFillsItsReelInTheFreeGames()
    {
        // reel set 2 of the book game: the expanding person on the first three reels, one row each,
        // fills them and pays once, on all nine lines
        Vector wins = spin(ServerSlotFactory.loadGame("bookofraclassic"), 9, 2, new int[] { 16, 16, 17, 0, 0 });
        assertEquals(1, wins.size());
        WinEntry win = (WinEntry) wins.elementAt(0);
        assertEquals('Z', win.getRule().symbol);
        assertEquals(3, win.getRule().count);
        assertEquals(9, win.getIndex());
        // the same stops in the base game: the plain person stands in one row only
        assertTrue(spin(ServerSlotFactory.loadGame("bookofraclassic"), 9, 0, new int[] { 16, 16, 17, 0, 0 }).size() < 9);
    }
}
