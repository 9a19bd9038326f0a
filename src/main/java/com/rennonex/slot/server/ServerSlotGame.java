/*
 * Runs one player's slot machine on the server. Client packets such as bet change, spin, free
 * spin, gamble, collect, collect half, supergame wheel, win visualization and paytable toggle
 * become changes to shared round fields, an XML step log, and the inherited round and step save
 * calls that carry a balance. The parallel vectors wins and payouts hold the current wins,
 * gambleSteps holds the gamble ladder, and the numeric status decides which packets are accepted.
 * Saving steps leave status at an intermediate value, which getQueryFlagsString advances through
 * nextStatus when onQueryStatus or onRoundIndexChanged fires. onRoundEvent rebuilds the same state
 * from a stored log through applyResultNode, and createMessage and addMarker report that state to
 * clients.
 */
package com.rennonex.slot.server;

import com.rennonex.casinolobbymanager.casino.CasinoGame;
import com.rennonex.casinolobbymanager.casino.Player;
import com.rennonex.db.query.ResultSet;
import com.rennonex.db.xml.XmlUtil;
import com.rennonex.mux.wire.JsonObject;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Sorter;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;
import com.rennonex.curves.LehmerRandom;
import com.rennonex.curves.RandomBase;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Slotgame encapsulates all of the Slotgame specific properties.
 */
public final class ServerSlotGame extends CasinoGame {
    // Constants -----------------------------------------------------------------------------------------------------

    // lucky loser: weights for the number of steps won back, indexed by the remaining gamble steps
    static final int[][] GAMBLE_ODDS = { new int[0], { 100 }, { 100 }, { 50, 50 }, { 40, 40, 20 }, { 40, 33, 18, 9 }, { 38, 33, 17, 8, 4 } };

    // Attributes ----------------------------------------------------------------------------------------------------

    // slotdefinition:
    GameVariation slotDef;

    // round-specific:
    int[] betsPerLine; // possible bets per line
    /**
     * Per-line stake, normally one of betsPerLine; the total bet is betPerLine * lineCount, which
     * reset() returns and most limits are measured against.
     */
    int betPerLine;
    /**
     * Number of played lines; initRound sets it to the last entry of slotDef.lines, and chooseBet
     * to the last entry of possibleLines when those exist.
     */
    int lineCount;
    /**
     * Running sum of win values for the current round; spins and readWins add to it, it is cleared
     * at each start spin, and rules flagged addsWinMeter pay out of it during free spins.
     */
    long winMeter;
    /**
     * Multiplier that was in force before the last free spin updated winMultiplier; reported next
     * to winMultiplier to clients.
     */
    int prevWinMultiplier;
    /**
     * Starts at 1 per round, grows by each win rule's multiplierIncrease and is capped at
     * slotDef.multiplierMaximum; during free spins a value above 1 makes tryStartPayout add extra
     * multiplier wins.
     */
    int winMultiplier;
    /**
     * Number of unplayed supergame wheel spins; each packet 55 spends one, and collects add the
     * supergame part of payouts.
     */
    int superGames; // supergames balance
    /**
     * Smallest supergame price, a 1, 2 or 5 times a power of ten from startPayout, or the base
     * attribute read back by readPayout.
     */
    int lowestSuperGamePrice;
    /**
     * Value of one supergame in cash units; totalValue, splitPayout and calcBalance price
     * supergames with it, and a value of 0 or one below the total bet turns off the conversion of
     * wins into supergames.
     */
    int superGamePrice;
    /**
     * Toggled by packet 60 and reported by addMarker as a "y" line; onSessionEnded closes it.
     */
    boolean paytableOpen;
    /**
     * Result of the last supergame spin as {cash, supergames}; read only while superGameSpin is 0
     * or above.
     */
    long[] prevSuperGameWin; // win of the previous supergame spin
    /**
     * Number of expanding wins in the round; in free spins an expanding win is worth its base
     * value times 2 to the power of this count before it is incremented.
     */
    int expandCount;

    // current:
    int status;
    /**
     * Counts free spins used; the round has free spins left while freeSpinsWon exceeds this.
     */
    int freeSpinsPlayed;
    /**
     * Total free spins awarded in the round; a value above 0 also marks the round as a free spin
     * round for freeSpinWinnings and reporting.
     */
    int freeSpinsWon;
    /**
     * Remaining free spins per reel set, indexed like slotDef.reelSets; its sum tracks
     * freeSpinsWon minus freeSpinsPlayed and it is the weight table for picking the next free
     * spin's reel set.
     */
    int[] freeSpinReelSets; // free spins left per reelset
    /**
     * Cash won during the free spin part of the round, summed from collects, collect halves and
     * supergame cash.
     */
    long freeSpinWinnings;
    /**
     * Index into slotDef.reelSets of the reels currently shown; readReelPositions and reelsXml
     * both depend on it being set first.
     */
    int reelSet;
    /**
     * Wheel field index of the last supergame spin, or -1 when no spin happened in this round,
     * which suppresses the supergame result in reports.
     */
    int superGameSpin;
    /**
     * When true, a successful bet change immediately runs the start spin packet and then clears
     * the flag.
     */
    boolean startAfterBetChange;
    /**
     * Set by onNoFunds when a spin could not be paid, reported to clients and cleared by the next
     * start spin.
     */
    boolean roundStartFailed;
    /**
     * One stop index per reel, sized from reel set 0 at construction and reused for every reel
     * set; the symbol shown in row j of reel i is reel[(pos + j) % length].
     */
    int[] reelPositions;
    /**
     * One entry per win: a WinEntry for a paytable or multiplier win, or null for a gamble step
     * taken; countHalfPending counts the nulls.
     */
    Vector wins;
    /**
     * Parallel to wins: a long[] of {cash, supergames} per entry; gamble entries hold the
     * increment over the previous total, and a third element marks a lucky loser step.
     */
    Vector payouts;
    /**
     * Gamble ladder of {cash, supergames} totals; entry k is the round total after k+1 gamble
     * steps, so the entry at countHalfPending() is the next reachable amount.
     */
    Vector gambleSteps;
    /**
     * Number of collect half actions in the current gamble.
     */
    int halfCollects;
    /**
     * Lowest number of entered gamble steps reached through collect half or through steps entered
     * at gamble start.
     */
    int lowestHalfCollectStep;
    /**
     * Up to ten most recent cards as characters of "HDCS"; older cards are dropped from the front.
     */
    String gambleHistory; // last drawn cards ('HDCS')
    /**
     * Queue of requests from packet 56; each spin, free spin, gamble and supergame takes the head
     * entry to force reel stops, a reel set, a multiplier or an outcome.
     */
    Vector debugTags;
    /**
     * Cash of the last collect or collect half with a positive amount; reset to 0 when a session
     * starts.
     */
    long lastCashWin; // payout in last set of wins

    /**
     * Set on session start so addMarker emits line and bet info even when not verbose; a bet
     * change or spin clears it.
     */
    boolean sendBetInfo;
    /**
     * Session overrides from onSessionStarted; null means the slotDef value applies.
     */
    Integer customGambleSteps;
    Integer customMaxGambleToBet;
    Integer customMaxGamblePayout;
    /**
     * Mode read by chooseBet: 0 or null, 1, or any other value select how min and max bet limit
     * the per-line bets.
     */
    Integer independentLinesAndBets;

    // autoplay:
    int maxAutoStartCount;
    /**
     * Autostart settings from the session query; only reported to clients.
     */
    int defaultAutoStartCount;

    // jackpots:
    String pendingJackpotLog; // pending log for a winning jackpot round
    /**
     * Jackpot cash already credited during the round by getQueryFlagsString; calcBalance and
     * collect subtract it so it is not paid twice, and collect half is refused while it is
     * nonzero.
     */
    long cashPaidToSession; // cash already issued to user in db session

    /**
     * Ensures room.sendUpdates(true) fires only once per round from getQueryFlagsString; the next
     * start spin clears it and then sends updates itself, and getGameName adds "W," while it is
     * set.
     */
    boolean winNotified;
    /**
     * Count of times lowestSuperGamePrice / 10 must be multiplied by ten to reach the total bet;
     * with base 100 and bet 250 the steps 10, 100 give 2, and getGameName adds "B2,".
     */
    int betDigits;
    /**
     * Line counts allowed by the session query, sorted; null means slotDef.lines applies in
     * chooseBet, bet changes and reports.
     */
    int[] possibleLines;

    // visualizations:
    String[] visualizations;
    /**
     * Integer user data stored per visualization in order; status 13 persists until it has one
     * entry per visualizations element.
     */
    Vector visualizationData; // winvisualization userdata
    /**
     * Client choice sent with start or free spin, passed to handler.beginSpin and logged only when
     * nonzero.
     */
    int userChoice;

    /**
     * Game-specific logic: reel set choice, evaluation into wins, stop adjustment, gamble-away
     * checks, visualizations and plugins.
     */
    SlotHandler handler;

    // Constructors --------------------------------------------------------------------------------------------------

    public ServerSlotGame(GameVariation slotDef, SlotHandler handler, RandomBase rng) {
        this.slotDef = slotDef;
        startAfterBetChange = false;
        // Reel count is taken from reel set 0 once; every later reel set is indexed with this same
        // length.
        reelPositions = new int[((char[][]) slotDef.reelSets.elementAt(0)).length];
        wins = new Vector();
        payouts = new Vector();
        visualizations = null;
        visualizationData = new Vector();
        gambleSteps = new Vector();
        gambleHistory = "";
        debugTags = new Vector();

        // handler must be assigned before initRound, which calls handler.beginSpin and evaluates
        // through it to place the initial reels.
        this.handler = handler;

        initRound(rng);
    }

    // Package -------------------------------------------------------------------------------------------------------

    private int chooseStop(int[] probs, String tag, int[] tagPos, Vector rnd) {
        // Draws a weighted index first and only then checks the request at tagPos; a request
        // replaces the draw when it names an index with positive weight, so with probs {0,3,1} the
        // tag "<2>" gives 2 while "<0>" keeps the random result. Empty or null weights give 0
        // without drawing.
        if (probs == null || probs.length < 1) {
            return 0;
        }
        int result = randomIndex(probs, rnd);
        int req = parseTag(tag, tagPos);
        if (req >= 0 && req < probs.length && probs[req] > 0) {
            result = req;
        }
        return result;
    }

    /**
     * Weighted pick through the game RNG; the rnd vector is the one rndToString later writes into
     * the step log.
     */
    private int randomIndex(int[] probabilities, Vector rnd) {
        return getRng().pickWeighted(probabilities, rnd);
    }

    /**
     * With adaptToSum, picks a point below the weight sum and walks the cumulative weights:
     * weights {2,0,3} and point 3 give 3-2=1, 1-0=1, 1-3=-2, so index 2; zero weights can never be
     * chosen. Without it, returns the first positive weight, and 0 if there is none.
     */
    private int weightedIndex(int[] weight, boolean adaptToSum, Vector rnd) {
        if (adaptToSum) {
            int mapSum = 0;
            for (int i = 0; i < weight.length; i++) {
                mapSum += weight[i];
            }
            int mapPos = pickIndex(mapSum, rnd);
            for (int i = 0; i < weight.length; i++) {
                mapPos -= weight[i];
                if (mapPos < 0) {
                    return i;
                }
            }
        } else if (weight != null) {
            for (int i = 0; i < weight.length; i++) {
                if (weight[i] > 0) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Cash plus supergames priced at the current superGamePrice; {300, 2} at price 500 is 1300, so
     * values shift when the price changes with the bet.
     */
    private long totalValue(long[] payout) {
        return payout[0] + payout[1] * superGamePrice;
    }

    /**
     * Wraps each visualization string in a V element; readVisualization reads these back during
     * replay, and a null array gives an empty string.
     */
    private String addRoundLog(String[] log) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; log != null && i < log.length; i++) {
            result.append("<V>");
            result.append(log[i]);
            result.append("</V>");
        }
        return result.toString();
    }

    /**
     * Puts the machine into a fresh status 1 round with no bet chosen yet; betsPerLine stays empty
     * until chooseBet runs in onSessionStarted.
     */
    private void initRound(RandomBase rng) {
        status = 1;
        lowestSuperGamePrice = 0;
        superGamePrice = 0;
        userChoice = 0;
        reelSet = 0;
        superGameSpin = -1;
        prevSuperGameWin = null;
        expandCount = 0;
        winMeter = 0;
        winMultiplier = 1;
        prevWinMultiplier = 1;
        paytableOpen = false;
        roundStartFailed = false;
        possibleLines = null;

        lineCount = slotDef.lines[slotDef.lines.length - 1];
        betsPerLine = new int[0];
        betPerLine = 0;
        superGames = 0;
        freeSpinsWon = 0;
        freeSpinsPlayed = 0;
        freeSpinWinnings = 0;
        // One counter per reel set, so reel set indexes from the log or from expandHits can
        // address it directly.
        freeSpinReelSets = new int[slotDef.reelSets.size()];
        gambleSteps.setSize(0);
        halfCollects = 0;
        lowestHalfCollectStep = 0;

        // beginSpin precedes buildNoWinSpin because its attempts call handler.evaluate.
        handler.beginSpin(true, 0, rng, null);
        buildNoWinSpin(rng);
    }

    private void chooseBet(Vector lines, int defaultBet) {
        // Bets depend on the session limits getMinBet and getMaxBet, so nothing is chosen before a
        // session exists.
        if (!hasSession()) {
            return;
        }
        // total lines:
        int min = slotDef.lines[0];
        lineCount = slotDef.lines[slotDef.lines.length - 1];
        // possibleLines, when present, is sorted, so its first entry is the fewest and its last
        // the most lines.
        if (possibleLines != null) {
            min = possibleLines[0];
            lineCount = possibleLines[possibleLines.length - 1];
        }

        // Default candidate per-line bets, used when the session gives no POSSIBLELINEBET list;
        // only candidates inside the limits computed below survive.
        int[] total = new int[] { 1, 2, 3, 4, 5, 8, 10, 15, 20, 30, 40, 50, 80, 100, 150, 200, 300, 400, 500, 800, 1000, 1500,
                2000, 3000, 4000, 5000, 8000, 10000, 15000, 20000, 30000, 40000, 50000, 80000, 100000, 150000, 200000, 300000, 400000,
                500000, 800000, 1000000, 1500000, 2000000, 3000000, 4000000, 5000000, 8000000, 10000000, 15000000, 20000000, 30000000,
                40000000, 50000000, 80000000, 100000000, 150000000, 200000000, 300000000, 400000000, 500000000, 800000000, 1000000000,
                1500000000, 2000000000 };
        // Session values replace the default candidates completely, keeping their given order.
        if (lines != null && lines.size() > 0) {
            total = new int[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                total[i] = ((Integer) lines.elementAt(i)).intValue();
            }
        }
        int actOutcomeTester = 0;
        // Example for the three modes with minBet 100, maxBet 10000 and lines from 5 to 20: mode 0
        // allows per-line bets 5 to 2000 (valid for some line count), mode 1 allows 20 to 500
        // (valid for every line count), and any other mode allows 5 to 500 and lowers the minimum
        // bet to 25.
        if (independentLinesAndBets != null) {
            actOutcomeTester = independentLinesAndBets.intValue();
        }
        // clip depending on independent lines and bets:
        double min2;
        double max2;
        if (actOutcomeTester == 0) {
            min2 = getMinBet() * 1.0 / lineCount;
            max2 = getMaxBet() * 1.0 / min;
        } else if (actOutcomeTester == 1) {
            min2 = getMinBet() * 1.0 / min;
            max2 = getMaxBet() * 1.0 / lineCount;
        } else {
            min2 = getMinBet() * 1.0 / lineCount;
            max2 = getMaxBet() * 1.0 / lineCount;
            // In the third mode the session minimum becomes the smallest per-line bet times the
            // fewest lines, so the smallest combination can pass the bet change check.
            setMinBet((int) Math.floor(min * min2));
        }

        // adjust betperlines possible:
        int elements = 0;
        // Counts the candidates inside the range first so the array can be sized exactly, then a
        // second pass fills it in the same order.
        for (int i = 0; i < total.length; i++) {
            int count = total[i];
            if (count >= min2 && count <= max2) {
                elements++;
            }
        }
        betsPerLine = new int[elements];
        elements = 0;
        for (int i = 0; i < total.length; i++) {
            int count = total[i];
            if (count >= min2 && count <= max2) {
                betsPerLine[elements++] = count;
            }
        }
        // With no candidate inside the range betPerLine becomes 0, which later makes the total bet
        // 0.
        if (betsPerLine.length > 0) {
            betPerLine = betsPerLine[0];
        } else {
            betPerLine = 0;
        }
        // Picks the bet whose total is closest to defaultBet, keeping the earlier one on ties;
        // with {5, 8, 10}, 20 lines and default 170 the totals 100, 160, 200 select 8.
        if (defaultBet > 0) {
            for (int i = 0; i < betsPerLine.length; i++) {
                int x = betPerLine * lineCount;
                if (Math.abs(betsPerLine[i] * lineCount - defaultBet) < Math.abs(x - defaultBet)) {
                    betPerLine = betsPerLine[i];
                }
            }
        }
    }

    private void readReelPositions(Node state) {
        // Reels with no R element, or with symbols that match nowhere, stay at stop 0.
        for (int i = 0; i < reelPositions.length; i++) {
            reelPositions[i] = 0;
        }
        // Restores stops from logged R elements, which reelsXml writes as the visible symbols from
        // the top row down.
        Vector rows = XmlUtil.getChildren(state, "R");
        for (int i = 0; i < rows.size() && i < reelPositions.length; i++) {
            Node child = (Node) rows.elementAt(i);
            String topRow = XmlUtil.getText(child).trim();

            // Uses the current reelSet, so callers must set reelSet before this runs.
            char[] stops = ((char[][]) slotDef.reelSets.elementAt(reelSet))[i];
            // Finds the first stop where the logged symbols match, wrapping past the reel end; for
            // reel "ABCA" the row "AA" fails at stops 0 to 2 and matches at stop 3.
            for (int j = 0; j < stops.length; j++) {
                boolean mismatch = false;
                for (int j2 = 0; j2 < topRow.length(); j2++) {
                    int idx = (j + j2) % stops.length;
                    if (stops[idx] != topRow.charAt(j2)) {
                        mismatch = true;
                        break;
                    }
                }
                if (!mismatch) {
                    reelPositions[i] = j;
                    break;
                }
            }
            // An explicit p attribute overrides the symbol match when it is in range; reelsXml
            // writes p for stops whose nonRepeatingPositions flag is false.
            String stop = XmlUtil.getAttribute(child, "p", "");
            if (stop != null && stop.length() > 0) {
                int idx = MathUtil.parseInt(stop);
                if (idx >= 0 && idx < stops.length) {
                    reelPositions[i] = idx;
                }
            }
        }
    }

    /**
     * Replays one logged step into the round state, following the same rules as the live packet
     * handler for that step; cash[0] collects debits and credits, and roundStep receives the
     * packets a client would have been sent.
     */
    private void applyResultNode(Node result, long[] cash, Vector roundStep) {
        String name = XmlUtil.getTagName(result);
        // S logs a spin: with a bet attribute it is a start spin, without one a free spin.
        if (name.equals("S")) {
            userChoice = MathUtil.parseInt(XmlUtil.getAttribute(result, "userchoice", "0"));
            String stake = XmlUtil.getAttribute(result, "bet", null);
            if (stake != null) {
                // Per-line bet is recovered from the logged total: bet 200 on 20 lines gives 10;
                // lineCount was set by onRoundEvent before the first step.
                betPerLine = MathUtil.parseInt(stake) / lineCount;
                reelSet = MathUtil.parseInt(XmlUtil.getAttribute(result, "reelset", "0"));
                // The stake is debited here, and collect, collect half and supergame steps credit
                // later.
                cash[0] -= (long) (lineCount * betPerLine);
                expandCount = 0;
                winMeter = 0;
                winMultiplier = 1;
                prevWinMultiplier = 1;
                freeSpinsWon = 0;
                freeSpinsPlayed = 0;
                freeSpinWinnings = 0;
                freeSpinReelSets = new int[slotDef.reelSets.size()];
                superGameSpin = -1;
                // Resets the same round fields as the live start spin packet, so earlier rounds in
                // the log do not leak into this one.
                prevSuperGameWin = new long[0];
                wins.setSize(0);
                payouts.setSize(0);
                gambleHistory = "";
                Vector rst = new Vector();
                rst.addElement("" + betPerLine);
                rst.addElement("" + lineCount);
                // Emits the same bet and lines packet the live bet change broadcasts, so a replay
                // viewer learns the stake of the round.
                roundStep.addElement(ServerConnection.encodeVector((byte) 71, rst));
            } else {
                // A free spin step lists one reel set per spin played in it, comma separated,
                // because skipped non-winning free spins are logged in one step.
                final String[] freeset = Utils.splitBy(XmlUtil.getAttribute(result, "reelset", "0"), ",");
                if (freeset.length < 1) {
                    throw new IllegalArgumentException("no reelsets given for free spin");
                }
                // Each listed reel set counts one played spin and uses up one of that reel set's
                // free spins; reelSet ends as the last one, as in the live loop.
                for (int i = 0; i < freeset.length; i++) {
                    reelSet = MathUtil.parseInt(freeset[i]);
                    freeSpinsPlayed++;
                    freeSpinReelSets[reelSet]--;
                }
            }
            // Order matters: reels need reelSet, readWins feeds hasUnresolved and the free spin
            // counts through readBonusHits, and readVisualization decides between status 11 and
            // 13.
            readReelPositions(result);
            readWins(result);
            readVisualization(result);
            readPlugins(result);

            // Status is computed here, as nextStatus does for status 2, because replay never goes
            // through the save callback that advances it live.
            if (hasUnresolved()) {
                // Only the count of offered gamble steps is logged with a spin, so one empty entry
                // marks that gambling was offered; the real ladder arrives with a later G step.
                if (MathUtil.parseInt(XmlUtil.getAttribute(result, "gamblesteps", "0")) > 0) {
                    gambleSteps.setSize(0);
                    gambleSteps.addElement(new long[2]);
                }
                status = visualizations == null ? 11 : 13;
            } else if (freeSpinsWon > freeSpinsPlayed) {
                status = 5;
            } else {
                status = superGames > 0 ? 6 : 1;
            }
            // Same user choice packet the live spin handlers broadcast.
            if (userChoice != 0) {
                roundStep.addElement(ServerConnection.encodeStrings((byte) 65, new String[] { "" + userChoice }));
            } else {
                roundStep.addElement(ServerConnection.encodeStrings((byte) 65, new String[0]));
            }
        } else if (name.equals("C")) {
            // Collect credits the summed cash, and supergame parts become playable supergames.
            long[] payout = sumPayouts();
            cash[0] += payout[0];
            if (payout.length > 1) {
                superGames += (int) payout[1];
            }
            if (freeSpinsWon > 0 && payout.length > 0) {
                freeSpinWinnings += payout[0];
            }
            // Ladder is dropped; the status follows the rules nextStatus uses for status 10.
            gambleSteps.setSize(0);
            if (freeSpinsWon > freeSpinsPlayed) {
                status = 5;
            } else {
                status = superGames <= 0 ? 1 : 6;
            }
            roundStep.addElement(ServerConnection.encodeVector((byte) 66, new Vector()));
        } else if (name.equals("CH")) {
            // Collect half removes the last gamble entry, and the cash credited is the difference
            // of the sums before and after: 1600 before and 800 after credit 800.
            long[] payout = sumPayouts();
            int lastIdx = wins.size() - 1;
            wins.setSize(lastIdx);
            payouts.setSize(lastIdx);
            long[] newPayout = sumPayouts();
            halfCollects++;
            // The count of entered steps after the removal may lower the recorded minimum.
            final int iFirstGambleStepReached = countHalfPending();
            if (iFirstGambleStepReached < lowestHalfCollectStep) {
                lowestHalfCollectStep = iFirstGambleStepReached;
            }
            cash[0] += payout[0] - newPayout[0];
            if (freeSpinsWon > 0 && newPayout.length > 0) {
                freeSpinWinnings = payout[0] - newPayout[0] + freeSpinWinnings;
            }
            roundStep.addElement(ServerConnection.encodeVector((byte) 73, new Vector()));
        } else if (name.equals("G")) {
            // G rebuilds the ladder from its W children; readPayout also restores superGamePrice
            // and lowestSuperGamePrice from any X child.
            gambleSteps.setSize(0);
            halfCollects = 0;
            Vector ginfo = XmlUtil.getChildren(result, "W");
            for (int i = 0; i < ginfo.size(); i++) {
                Node child = (Node) ginfo.elementAt(i);
                gambleSteps.addElement(readPayout(child));
            }
            // step is the number of ladder entries the live start gamble entered right away; each
            // is re-added as a null win with its increment over the running sum.
            int currentStep = MathUtil.parseInt(XmlUtil.getAttribute(result, "step", "0"));
            for (int i = 0; i < currentStep; i++) {
                long[] startPayout = new long[2];
                copyLongs((long[]) gambleSteps.elementAt(i), startPayout);
                subtractLongs(startPayout, sumPayouts());
                wins.addElement(null);
                payouts.addElement(startPayout);
            }
            // Matches the live start gamble, which records the number of entries it entered.
            lowestHalfCollectStep = countHalfPending();
            // Keeps the current history when the attribute is missing.
            gambleHistory = XmlUtil.getAttribute(result, "history", gambleHistory);
            status = 3;
            roundStep.addElement(ServerConnection.encodeVector((byte) 70, new Vector()));
        } else if (name.equals("GW") || name.equals("GL") || name.equals("GLL")) {
            String chosencolor = XmlUtil.getAttribute(result, "chosencolor", "R");
            // Only the first character of the card is kept, the same single character the live
            // handler writes.
            String card = XmlUtil.getAttribute(result, "card", "H").substring(0, 1);
            gambleHistory = gambleHistory + card;
            if (gambleHistory.length() > 10) {
                gambleHistory = gambleHistory.substring(1);
            }
            Vector rcfg = new Vector();
            rcfg.addElement(chosencolor);
            roundStep.addElement(ServerConnection.encodeVector((byte) 67, rcfg));
            // A plain loss wipes gambled wins through getPayoutInfo and leaves gambling, with the
            // same order of checks nextStatus uses for status 4 when no win remains.
            if (name.equals("GL")) {
                getPayoutInfo();
                gambleSteps.setSize(0);
                if (freeSpinsWon > freeSpinsPlayed) {
                    status = 5;
                } else {
                    status = superGames <= 0 ? 1 : 6;
                }
            } else {
                // Win and lucky loser both climb from the ladder entry at the current count; GW
                // has no steps attribute and so climbs one step.
                int i = countHalfPending();
                int steps = MathUtil.parseInt(XmlUtil.getAttribute(result, "steps", "1"));
                for (int j = 0; j < steps; j++) {
                    // A third element, left at 0 by copyLongs, is what marks a lucky loser step in
                    // reports.
                    long[] startPayout = new long[name.equals("GLL") ? 3 : 2];
                    copyLongs((long[]) gambleSteps.elementAt(i), startPayout);
                    subtractLongs(startPayout, sumPayouts());
                    wins.addElement(null);
                    payouts.addElement(startPayout);
                    i++;
                }
                status = 3;
            }
        } else if (name.equals("Z")) {
            // Z replays a supergame wheel spin: p is the wheel field and the node text with its
            // optional X child is the win.
            superGameSpin = MathUtil.parseInt(XmlUtil.getAttribute(result, "p", "0"));
            prevSuperGameWin = readPayout(result);
            if (freeSpinsWon > 0 && prevSuperGameWin.length > 0) {
                freeSpinWinnings += prevSuperGameWin[0];
            }
            cash[0] += prevSuperGameWin[0];
            // One supergame is spent and the won ones are added: 3 held, 1 won leaves 3.
            superGames = superGames - 1 + (int) prevSuperGameWin[1];
            status = superGames <= 0 ? 1 : 6;
            roundStep.addElement(ServerConnection.encodeVector((byte) 65, new Vector()));
        } else if (name.equals("VS") && visualizations != null) {
            // Stores the logged visualization value; status returns to 11 once every visualization
            // has a value, as nextStatus does for status 14.
            int i = MathUtil.parseInt(XmlUtil.getAttribute(result, "userdata", "0"));
            visualizationData.addElement(new Integer(i));
            status = visualizationData.size() >= visualizations.length ? 11 : 13;
            Vector rcfg = new Vector();
            rcfg.addElement("" + i);
            roundStep.addElement(ServerConnection.encodeVector((byte) 72, rcfg));
        }
    }

    /**
     * Copies as many elements as from holds, so to must be at least that long; extra elements of
     * to keep their values.
     */
    public static void copyLongs(long[] from, long[] to) {
        for (int i = 0; i < from.length; i++) {
            to[i] = from[i];
        }
    }

    private int[] expandHits(PayRule rule, String tag, int[] tagPos, Vector rnd) {
        // The free spin count is drawn uniformly from the rule's list; requests in tag can steer
        // only the reel set choice, not the count.
        final int count = rule.freeSpinCounts[pickIndex(rule.freeSpinCounts.length, rnd)];
        int[] result = new int[slotDef.reelSets.size()];
        // Mode 1 sends each free spin to its own weighted reel set; mode 2 uses the weights as
        // exact per-reel-set counts when they add up to the drawn count, so weights {5,5} with 10
        // spins give {5,5}; otherwise mode 2 falls through to default, which puts every spin on
        // one weighted reel set.
        switch (rule.freeSpinMode) {
        case 1:
            for (int i = 0; i < count; i++) {
                result[chooseStop(rule.freeSpinReelSetWeights, tag, tagPos, rnd)]++;
            }
            break;
        case 2: {
            int sum = 0;
            for (int i = 0; i < rule.freeSpinReelSetWeights.length; i++) {
                sum += rule.freeSpinReelSetWeights[i];
            }
            if (sum == count) {
                for (int i = 0; i < rule.freeSpinReelSetWeights.length; i++) {
                    result[i] += rule.freeSpinReelSetWeights[i];
                }
                break;
            }
        }
            // fallthru
        default:
            result[chooseStop(rule.freeSpinReelSetWeights, tag, tagPos, rnd)] += count;
            break;
        }
        return result;
    }

    private long[] splitPayout(long importantPayout, int probPercent) {
        // Moves a percentage of a win into supergames: result is {cash, supergames} with the same
        // total value at the current price.
        long[] result = new long[2];
        // A negative percentage means the slot definition's default share.
        if (probPercent < 0) {
            probPercent = slotDef.percentPayoutAsGames;
        }
        final int bet = betPerLine * lineCount;
        // No conversion when supergames have no price or cost less than the total bet.
        if (superGamePrice <= 0 || superGamePrice < bet) {
            result[0] = importantPayout;
            return result;
        }
        // Example: payout 5000, 50 percent, price 1000 and bet 500 give a share of 2500, so two
        // supergames and cash 3000.
        long sgWins = probPercent * importantPayout / 100L;
        result[0] = importantPayout;
        while (sgWins >= superGamePrice) {
            sgWins -= (long) superGamePrice;
            result[0] -= (long) superGamePrice;
            result[1] += 1L;
        }
        return result;
    }

    private int nextStatus() {
        // Maps an intermediate status set by a handler to the status in which the player acts
        // next; handlers also call it before saving to learn whether the round ends with this
        // step.
        boolean anySuperGames = superGames > 0;
        switch (status) {
        // After a spin: unresolved wins wait at 11, or 13 when visualizations need input; then
        // remaining free spins, then supergames, otherwise the round is over.
        case 2:
            if (hasUnresolved()) {
                return visualizations == null ? 11 : 13;
            } else if (freeSpinsWon > freeSpinsPlayed) {
                return 5;
            }
            return anySuperGames ? 6 : 1;

        case 4:
            // After a gamble or collect half, any entry with positive value keeps the player on
            // the ladder at 3.
            if (hasWin()) {
                return 3;
            }
            if (freeSpinsWon > freeSpinsPlayed) {
                return 5;
            }
            return anySuperGames ? 6 : 1;

        case 7:
            return anySuperGames ? 6 : 1;

        case 10:
            if (freeSpinsWon > freeSpinsPlayed) {
                return 5;
            }
            return anySuperGames ? 6 : 1;

        case 12:
            // After start gamble the player is always on the ladder.
            return 3;

        case 14:
            // After a stored visualization, 13 repeats until every visualization has data.
            return visualizationData.size() < visualizations.length ? 13 : 11;

        default:
            // Every other status, including ones already waiting for the player, maps to 1.
            return 1;
        }
    }

    private int countHalfPending() {
        // Null wins are gamble steps entered, so this count is also the index of the next
        // gambleSteps entry.
        int count = 0;
        for (int i = 0; i < wins.size(); i++) {
            if (wins.elementAt(i) == null) {
                count++;
            }
        }
        return count;
    }

    private long[] sumPayouts() {
        // Always returns two elements; the lucky loser third element is ignored, and an empty
        // vector gives {0, 0}.
        long[] result = new long[2];
        for (int i = 0; i < payouts.size(); i++) {
            long[] payout = (long[]) payouts.elementAt(i);
            result[0] += payout[0];
            if (payout.length > 1) {
                result[1] += payout[1];
            }
        }
        return result;
    }

    private long calcBalance() {
        // Value still owed to the player for the open round, passed to every save call.
        long result = 0;
        long supergameVal = superGamePrice * superGames;
        long payout = 0;
        for (int i = 0; i < payouts.size(); i++) {
            payout += totalValue((long[]) payouts.elementAt(i));
        }
        long freespinVal = 0;
        // Unplayed free spins are compensated per reel set: 4 left at 0.5 on a total bet of 200
        // adds ceil(0.5 * 4 * 200) = 400. A per-reel-set entry in compensations replaces the
        // default percentage.
        if (freeSpinsWon > 0) {
            for (int i = 0; i < freeSpinReelSets.length; i++) {
                int left = freeSpinReelSets[i];
                if (left > 0) {
                    double percent = slotDef.freeSpinCompensation;
                    if (i < slotDef.compensations.size() && slotDef.compensations.elementAt(i) != null) {
                        percent = ((Double) slotDef.compensations.elementAt(i)).doubleValue();
                    }
                    freespinVal = (long) Math.ceil(percent * left * betPerLine * lineCount) + freespinVal;
                }
            }
        }
        // After a spin or visualization step the current win counts, minus jackpot cash already
        // paid.
        switch (status) {
        case 2:
        case 11:
        case 13:
        case 14:
            result = supergameVal + freespinVal + payout - cashPaidToSession;
            break;
        // While gambling, the full ladder position counts.
        case 3:
        case 4:
        case 12:
            result = supergameVal + freespinVal + payout;
            break;
        // After a collect or supergame the win has been paid, so only supergames and free spins
        // remain; status 1 and any unlisted status owe nothing.
        case 5:
        case 6:
        case 7:
        case 10:
            result = supergameVal + freespinVal;
            break;
        default:
            break;
        }
        return result;
    }

    private String pluginAttr() {
        // Gives the plugin attribute for the spin log, a comma list that readPlugins splits again;
        // empty when the handler has no plugins.
        String[] list = handler.getPlugins();
        if (list == null || list.length < 1) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        buf.append(" plugin=\"");
        for (int i = 0; i < list.length; i++) {
            if (i != 0) {
                buf.append(",");
            }
            buf.append(list[i]);
        }
        buf.append("\"");
        return buf.toString();
    }

    private String reelsXml() {
        // Writes one R element per reel with slotDef.visibleRows symbols; reel "ABCDE" at stop 3
        // with three rows gives "DEA".
        final char[][] selectedReelSet = (char[][]) slotDef.reelSets.elementAt(reelSet);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < selectedReelSet.length; i++) {
            int offset = reelPositions[i];
            // The p attribute is written only when this stop's nonRepeatingPositions flag is
            // false; otherwise readReelPositions finds the stop from the symbols alone.
            if (!slotDef.nonRepeatingPositions[reelSet][i][offset]) {
                buf.append("<R p=\"");
                buf.append(offset);
                buf.append("\">");
            } else {
                buf.append("<R>");
            }
            for (int j = 0; j < slotDef.visibleRows; j++) {
                buf.append(selectedReelSet[i][(offset + j) % selectedReelSet[i].length]);
            }
            buf.append("</R>");
        }
        return buf.toString();
    }

    private String winSymbols() {
        // Collects labels of notable wins for the round record: a rule code when present, or count
        // and symbol such as "5A" for rules whose first multiplier is at least 400; gamble entries
        // are skipped, and null means nothing qualified.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < wins.size(); i++) {
            WinEntry win = (WinEntry) wins.elementAt(i);
            if (win != null && win.getRule() != null) {
                if (win.getRule().code != null) {
                    if (result.length() != 0) {
                        result.append(",");
                    }
                    result.append(win.getRule().code);
                } else if (win.getRule().multipliers[0] >= 400) {
                    if (result.length() != 0) {
                        result.append(",");
                    }
                    result.append(win.getRule().count);
                    result.append(win.getRule().symbol);
                }
            }
        }
        if (result.length() < 1) {
            return null;
        }
        return result.toString();
    }

    private boolean hasWin() {
        // Gamble entries count as well, so hasWin stays true while any ladder position has value.
        boolean gamblePossible = false;
        for (int i = 0; i < payouts.size(); i++) {
            if (totalValue((long[]) payouts.elementAt(i)) > 0) {
                gamblePossible = true;
                break;
            }
        }
        return gamblePossible;
    }

    private double jackpotValue() {
        double jackpot;
        // check for jackpot in current round:
        for (int i = 0; i < wins.size(); i++) {
            // Returns the first positive jackpot among the wins; callers use it right after
            // evaluation, before null gamble entries are added.
            jackpot = ((WinEntry) wins.elementAt(i)).getRule().jackpot;
            if (jackpot > 0.0) {
                return jackpot;
            }
        }
        return 0.0;
    }

    private boolean hasUnresolved() {
        // Wins that still need action pause the round at 11 or 13 instead of continuing to free
        // spins, supergames or the next round.
        for (int i = 0; i < wins.size(); i++) {
            WinEntry entry = (WinEntry) wins.elementAt(i);
            if (entry != null && !entry.getRule().isResolved()) {
                return true;
            }
        }
        return false;
    }

    public static int min(int val1, int val2) {
        return val1 >= val2 ? val2 : val1;
    }

    private int chooseMultiplier(PayRule rule, String tag, int[] pos, Vector rand) {
        // A single multiplier is used as is; with several, one is drawn uniformly and a request in
        // tag may replace it by a value present in the list, so {2,5,10} with "<5>" gives 5 and
        // "<7>" keeps the draw.
        final int count = rule.multipliers.length;
        int multiplier;
        if (count < 2) {
            multiplier = rule.multipliers[0];
        } else {
            multiplier = rule.multipliers[pickIndex(count, rand)];
            int req = parseTag(tag, pos);
            if (req > 0) {
                for (int j = 0; j < rule.multipliers.length; j++) {
                    if (rule.multipliers[j] == req) {
                        multiplier = req;
                    }
                }
            }
        }
        return multiplier;
    }

    private String winsXml(Vector positions) {
        // Serializes wins into W elements in the shape readWins parses back; positions must be
        // parallel to wins, one free spin array or null per entry.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < wins.size(); i++) {
            WinEntry entry = (WinEntry) wins.elementAt(i);
            if (entry == null) {
                continue;
            }
            int[] reelHits = (int[]) positions.elementAt(i);
            PayRule rule = entry.getRule();
            result.append("<W");
            // Type letters l, s, o, m and d are the same ones readWins maps back to types 0 to 4.
            switch (rule.type) {
            case 0:
                result.append(" type=\"l\"");
                break;
            case 1:
                result.append(" type=\"s\"");
                break;
            case 2:
                result.append(" type=\"o\"");
                break;
            case 3:
                result.append(" type=\"m\"");
                break;
            case 4:
                result.append(" type=\"d\"");
                break;
            default:
                break;
            }
            // Line, symbol, start, count and jackpot are written only for line and scatter types;
            // multiplier and details entries carry only payout and details.
            if (rule.type == 0 || rule.type == 1 || rule.type == 2) {
                if (rule.type == 0) {
                    result.append(" line=\"");
                    result.append(entry.getPosition());
                    result.append("\"");
                }
                result.append(" symbol=\"");
                result.append(rule.symbol);
                result.append("\"");
                if (rule.start != 0) {
                    result.append(" start=\"");
                    result.append(rule.start);
                    result.append("\"");
                }
                result.append(" number=\"");
                result.append(rule.count);
                result.append("\"");
                if (rule.jackpot > 0.0) {
                    result.append(" jackpot=\"" + rule.jackpot + "\"");
                }
            }
            if (entry.getLabel() != null) {
                result.append(" details=\"" + entry.getLabel() + "\"");
            }
            result.append(">");
            result.append(payoutXml((long[]) payouts.elementAt(i)));
            // B children record free spins per reel set, which readBonusHits adds to the counters
            // during replay.
            if (reelHits != null && rule.givesFreeSpins()) {
                for (int j = 0; j < reelHits.length; j++) {
                    if (reelHits[j] > 0) {
                        result.append("<B reelset=\"" + j + "\">");
                        result.append(reelHits[j]);
                        result.append("</B>");
                    }
                }
            }
            result.append("</W>");
        }
        return result.toString();
    }

    private String payoutXml(long[] payout) {
        // Writes the cash amount as text and each positive further element as an X child carrying
        // the current and lowest supergame prices, which readPayout reads back.
        StringBuffer result = new StringBuffer();
        if (payout.length > 0) {
            result.append(payout[0]);
        }
        for (int i = 1; i < payout.length; i++) {
            if (payout[i] > 0L) {
                result.append("<X value=\"");
                result.append(superGamePrice);
                result.append("\" ");
                result.append("base=\"");
                result.append(lowestSuperGamePrice);
                result.append("\">");
                result.append(payout[i]);
                result.append("</X>");
            }
        }
        return result.toString();
    }

    private void startPayout() {
        // according to percent payout, estimate the lowest supergame price (1, 2 or 5 times a power of ten):
        double percentFactor = getCurrencyFactor();
        // Picks the smallest of 1, 2 or 5 times a power of ten that is at least min; with a
        // currency factor of 1, min is 800 and the search passes 1, 2, 5, 10, 20, 50, 100, 200,
        // 500 and stops at 1000.
        int min = (int) (800.0 / (percentFactor != 1.0 ? percentFactor / 100.0 : percentFactor));

        int base = 1;
        while (true) {
            // Guards the loop against int overflow; beyond 1e9 the raw min is used.
            if (base >= 1000000000) {
                base = min;
                break;
            }
            if (min <= base) {
                break;
            }
            if (min <= base * 2) {
                base *= 2;
                break;
            }
            if (min <= base * 5) {
                base *= 5;
                break;
            }
            base *= 10;
        }
        lowestSuperGamePrice = base;
        // fit value into the total bet:
        int bet = betPerLine * lineCount;
        // The working price is raised in factors of ten until it is not below the total bet: base
        // 1000 and bet 2500 give 10000. A total bet of 0 keeps the base.
        while (base > 0 && base < bet) {
            base *= 10;
        }
        superGamePrice = base;
    }

    /**
     * build nowin spin for f. ex. reset, and other reelset dependent info
     */
    private void buildNoWinSpin(RandomBase rng) {
        // Puts up reels showing no win, for the start state and after a failed spin.
        for (int i = 0; i < reelPositions.length; i++) {
            reelPositions[i] = 0;
        }
        reelSet = 0;
        Vector sg = new Vector();
        // Without an RNG the reels stay at stop 0 of reel set 0.
        if (rng != null) {
            // Tries up to 10000 random spins, keeping the first whose evaluation yields no wins
            // and calling handler.rollback after each winning attempt before the next one.
            for (int tries = 0; tries < 10000; tries++) {
                handler.beginSpin(true, 0, rng, null);
                reelSet = handler.chooseReelSet(lineCount, rng, null);
                for (int i = 0; i < reelPositions.length; i++) {
                    char[][] array = (char[][]) slotDef.reelSets.elementAt(reelSet);
                    reelPositions[i] = rng.nextUniform(array[i].length);
                }
                // Wins go into the local sg vector so the real wins vector is not touched by the
                // attempts.
                handler.evaluate(lineCount, reelPositions, reelSet, sg, rng, null);
                if (sg.size() < 1) {
                    break;
                }
                handler.rollback();
            }
            // If all attempts won, the last attempt's reels stay and only a warning is logged.
            if (sg.size() > 0) {
                Log2.print("WARN ServerSlotGame.buildNoWinningSpin - could not find nowinsituation after 10000 testspins");
            }
        }
        // Whatever reels were chosen, the round shows no wins, payouts or visualizations
        // afterwards.
        wins.setSize(0);
        payouts.setSize(0);
        visualizations = null;
        visualizationData.setSize(0);
    }

    private void readWins(Node msg) {
        // Rebuilds wins and payouts from a spin log's W children, the shape winsXml writes.
        wins.setSize(0);
        payouts.setSize(0);
        Vector winNodes = XmlUtil.getChildren(msg, "W");
        for (int i = 0; i < winNodes.size(); i++) {
            final Node child = (Node) winNodes.elementAt(i);
            long[] payout = readPayout(child);
            // Each W gets a fresh PayRule holding only what the log records: type, symbol, start,
            // count, jackpot, free spin count and a multiplier list of {1} when cash was paid.
            PayRule rule = new PayRule(0);
            String wintype = XmlUtil.getAttribute(child, "type", "l");
            if (wintype.equals("s")) {
                rule.type = 1;
            }
            if (wintype.equals("o")) {
                rule.type = 2;
            }
            if (wintype.equals("m")) {
                rule.type = 3;
            }
            if (wintype.equals("d")) {
                rule.type = 4;
            }
            rule.symbol = XmlUtil.getAttribute(child, "symbol", "?").charAt(0);
            rule.start = MathUtil.parseInt(XmlUtil.getAttribute(child, "start", "0"));
            rule.count = MathUtil.parseInt(XmlUtil.getAttribute(child, "number", "0"));
            rule.jackpot = MathUtil.parseDouble(XmlUtil.getAttribute(child, "jackpot", "0"));
            // readBonusHits also adds the free spins to freeSpinsWon and to the per-reel-set
            // counters as a side effect.
            int freespinCount = readBonusHits(child);
            if (freespinCount <= 0) {
                rule.freeSpinCounts = new int[0];
            } else {
                rule.freeSpinCounts = new int[] { freespinCount };
            }
            if (payout[0] > 0L) {
                rule.multipliers = new int[] { 1 };
            } else {
                rule.multipliers = new int[0];
            }

            // A jackpot amount on the S element, which getQueryFlagsString inserts once the
            // jackpot is known, is added to each jackpot win's cash.
            if (rule.jackpot > 0.0) {
                payout[0] += (long) MathUtil.parseDouble(XmlUtil.getAttribute(msg, "jackpot", "0"));
            }

            String details = XmlUtil.getAttribute(child, "details", null);
            WinEntry entry = new WinEntry(rule, MathUtil.parseInt(XmlUtil.getAttribute(child, "line", "0")), 0, details);
            wins.addElement(entry);
            payouts.addElement(payout);
            // winMeter accumulates here as in the live spins.
            winMeter += totalValue(payout);
        }
    }

    public static void subtractLongs(long[] dest, long[] subtract) {
        // Subtracts element by element up to the shorter length; a ladder total {1600,0} minus the
        // running sum {800,0} leaves the increment {800,0}.
        for (int i = 0; i < dest.length && i < subtract.length; i++) {
            dest[i] -= subtract[i];
        }
    }

    /**
     * reads a cash payout with an optional supergame part (X child)
     */
    private long[] readPayout(Node state) {
        // Missing X leaves the supergame part at 0 and the prices untouched.
        long[] result = new long[2];
        result[0] = MathUtil.parseLong(XmlUtil.getText(state));
        Node payout = XmlUtil.getChild(state, "X");
        if (payout != null) {
            result[1] = MathUtil.parseLong(XmlUtil.getText(payout));
            // Replaying any payout with an X child resets both supergame prices to the logged
            // ones, so later totals use the prices of that time.
            superGamePrice = MathUtil.parseInt(XmlUtil.getAttribute(payout, "value", "0"));
            lowestSuperGamePrice = MathUtil.parseInt(XmlUtil.getAttribute(payout, "base", "0"));
        }
        return result;
    }

    /**
     * reads the free spins won per reelset (B children)
     */
    private int readBonusHits(Node msg) {
        // The reelset attribute indexes freeSpinReelSets directly; the return value is the total
        // over all B children.
        int hitCount = 0;
        Vector hits = XmlUtil.getChildren(msg, "B");
        for (int i = 0; i < hits.size(); i++) {
            Node node = (Node) hits.elementAt(i);
            int rs = MathUtil.parseInt(XmlUtil.getAttribute(node, "reelset", "0"));
            int count = MathUtil.parseInt(XmlUtil.getText(node));
            freeSpinsWon += count;
            freeSpinReelSets[rs] = freeSpinReelSets[rs] + count;
            hitCount += count;
        }
        return hitCount;
    }

    /**
     * reads visualizations
     */
    private void readVisualization(Node msg) {
        // Matches the live rule that an empty list means no visualizations, so status 11 follows
        // instead of 13.
        visualizationData.setSize(0);
        visualizations = null;
        Vector list = new Vector();
        Vector vs = XmlUtil.getChildren(msg, "V");
        for (int i = 0; i < vs.size(); i++) {
            final Node v = (Node) vs.elementAt(i);
            list.addElement(XmlUtil.getText(v));
        }
        if (list.size() > 0) {
            visualizations = new String[list.size()];
            for (int i = 0; i < visualizations.length; i++) {
                visualizations[i] = (String) list.elementAt(i);
            }
        }
    }

    private void readPlugins(Node msg) {
        // An empty or missing attribute clears the handler's plugin list.
        String affectedby = XmlUtil.getAttribute(msg, "plugin", "");
        if (!affectedby.equals("")) {
            handler.setPlugins(Utils.split(affectedby, ",", true));
        } else {
            handler.setPlugins((String[]) null);
        }
    }

    private int tryStartPayout() {
        // In a free spin with multiplier m, adds m-1 multiplier entries that raise the spin's
        // value to 2, 3, ... m times; value 1000 with m 3 adds entries of 1000 and 1000, for 3000
        // in all.
        int currentWins = winMultiplier - 1;
        long[] payout = sumPayouts();
        long val = totalValue(payout);
        // No value on this spin means nothing to multiply and no entries.
        if (val <= 0L) {
            currentWins = 0;
        } else {
            long next = 1L;
            for (int i = 0; i < currentWins; i++) {
                // Each stage is split into supergames afresh, and supergames are traded back for
                // cash while cash is below next, so cash does not drop below an earlier level
                // while supergames remain.
                long[] split = splitPayout((i + 2) * val, slotDef.percentPayoutAsGames);
                while (split[0] < next && split[1] > 0L) {
                    split[1] -= 1L;
                    split[0] += (long) superGamePrice;
                }
                // The entry holds only the difference to the previous stage, keeping sumPayouts
                // equal to the multiplied total.
                long[] splitVal = new long[] { split[0] - payout[0], split[1] - payout[1] };
                wins.addElement(new WinEntry(new PayRule(3), -1, 0));
                payouts.addElement(splitVal);
                if (splitVal[0] < 0L) {
                    next = split[0];
                }
                payout = split;
            }
        }
        // The caller adds one null free spin array per entry so winsXml stays aligned with wins.
        return currentWins;
    }

    private void getPayoutInfo() {
        // Walks backwards so removing an element does not shift entries not yet visited.
        for (int i = wins.size() - 1; i >= 0; i--) {
            long[] payout = (long[]) payouts.elementAt(i);
            WinEntry winInfo = (WinEntry) wins.elementAt(i);
            // Gamble entries always go.
            if (winInfo == null) {
                wins.removeElementAt(i);
            } else if (handler.isGambledAway(winInfo)) {
                PayRule rule = winInfo.getRule();
                // Gambled-away wins go unless they give free spins and are either not exclusive or
                // carry no value, so their free spins survive a lost gamble.
                if (!rule.givesFreeSpins() || rule.exclusiveFreeSpins && totalValue(payout) > 0L) {
                    wins.removeElementAt(i);
                }
            }
        }
        // Every remaining win gets a zeroed payout, realigning payouts with wins after the
        // removals.
        payouts.setSize(0);
        for (int i = 0; i < wins.size(); i++) {
            payouts.addElement(new long[2]);
        }
    }

    private void sendSessionInfo() {
        // Builds the gamble ladder for the current win; it stays empty when there is no win value
        // or the round has a jackpot.
        gambleSteps = new Vector();
        halfCollects = 0;
        if (totalValue(sumPayouts()) > 0L && !(jackpotValue() > 0.0)) {
            // Steps: the session override, else the slot definition; the cap: total bet times the
            // ratio, or an absolute session payout limit, which wins over both.
            long allowedSteps = slotDef.maxGambleSteps;
            if (customGambleSteps != null) {
                allowedSteps = customGambleSteps.intValue();
            }
            if (allowedSteps >= 1L) {
                long max = (long) betPerLine * lineCount * slotDef.maxGambleToBet;
                if (customMaxGambleToBet != null) {
                    max = (long) betPerLine * lineCount * customMaxGambleToBet.intValue();
                }
                if (customMaxGamblePayout != null) {
                    max = customMaxGamblePayout.intValue();
                }
                long[] next = sumPayouts();
                // With collect half and no supergames in the win, the cash is halved while even
                // and above the total bet: 800 at bet 100 becomes 400, 200, 100, three halvings.
                // That lowest amount becomes the first entry, and 1 plus the halvings are added to
                // the allowed steps so the ladder can climb back past the win.
                if (slotDef.collectHalf && next[1] == 0L) {
                    int allowLoss = 0;
                    while (next[0] % 2L == 0L && next[0] > reset()) {
                        next[0] /= 2L;
                        allowLoss++;
                    }
                    if (allowLoss > 0) {
                        gambleSteps.addElement(next);
                        allowedSteps = allowedSteps + 1L + allowLoss;
                    }
                }
                // Each step doubles the last value until the cap or step limit: a win of 500 with
                // cap 2000 gives 1000 and 2000. A doubling past the cap either ends the ladder, or
                // is clipped to the cap when gambleHitsMaximumExactly is set.
                while (totalValue(next) < max && gambleSteps.size() < allowedSteps) {
                    long newVal = totalValue(next) * 2L;
                    if (slotDef.gambleHitsMaximumExactly) {
                        if (newVal > max) {
                            newVal = max;
                        }
                    } else if (newVal > max) {
                        return;
                    }
                    long[] step = splitPayout(newVal, -1);
                    // Supergames from splitPayout are traded back into cash until the step's cash
                    // exceeds the previous step's cash.
                    while (step[0] <= next[0] && step.length >= 2 && step[1] > 0L) {
                        step[1] -= 1L;
                        step[0] += (long) superGamePrice;
                    }
                    gambleSteps.addElement(step);
                    next = step;
                }
            }
        }
    }

    private void getQueryFlagsString() {
        // Runs after the query status or round index changes and moves intermediate statuses on;
        // it first settles a deferred jackpot step.
        boolean notifyUsers = false;
        // A spin that kept its round open while a jackpot was won left its log in
        // pendingJackpotLog; the jackpot amount is now added to the first jackpot win and to
        // cashPaidToSession.
        if (status == 2 && pendingJackpotLog != null && pendingJackpotLog.length() > 0) {
            final long jackpotValueDue = getJackpotWin();
            for (int i = 0; i < wins.size() && i < payouts.size(); i++) {
                PayRule rule = ((WinEntry) wins.elementAt(i)).getRule();
                long[] payout = (long[]) payouts.elementAt(i);
                if (rule != null && rule.jackpot > 0.0 && payout != null && payout.length > 0) {
                    payout[0] += jackpotValueDue;
                    cashPaidToSession += jackpotValueDue;
                    break;
                }
            }
            String jackpotPacket = pendingJackpotLog;
            pendingJackpotLog = null;
            // The amount is inserted as a jackpot attribute on the S element, which readWins adds
            // back to the jackpot wins on replay.
            String log = jackpotValueDue > 0L && jackpotPacket.startsWith("<S ")
                    ? "<S jackpot=\"" + jackpotValueDue + "\" " + jackpotPacket.substring(3) : jackpotPacket;
            saveRoundStepDetailed(0L, 0L, false, false, calcBalance(), log, null, 0L);
            // Status stays 2 here; a later call takes the normal path below, as pendingJackpotLog
            // is now cleared.
            return;
        }
        switch (status) {
        case 2:
            // Only rounds that pause on unresolved wins are checked for notification: jackpots,
            // coded wins, free spins, visualizations, or a win of at least the total bet times
            // maxGambleToBet.
            if (hasUnresolved()) {
                long payoutSum = 0L;
                int jackpot = -1;
                for (int i = 0; i < wins.size(); i++) {
                    PayRule entry = ((WinEntry) wins.elementAt(i)).getRule();
                    if (entry.jackpot > 0.0) {
                        jackpot = i;
                    }
                    if (entry.code != null) {
                        notifyUsers = true;
                    }
                    payoutSum += totalValue((long[]) payouts.elementAt(i));
                }

                // A jackpot that was not deferred is credited here, announced to the room with the
                // player's nickname and amount, and counted in cashPaidToSession.
                if (jackpot >= 0 && ((long[]) payouts.elementAt(jackpot)).length > 0) {
                    final long jpv = getJackpotWin();
                    ((long[]) payouts.elementAt(jackpot))[0] += jpv;
                    cashPaidToSession += jpv;
                    Player player = getActivePlayer();
                    if (player != null) {
                        room.broadcast(ServerConnection.encodeStrings((byte) 68, new String[] { player.getNickname(), "" + jpv }));
                    }
                    notifyUsers = true;
                }
                if (freeSpinsWon > 0) {
                    notifyUsers = true;
                }
                if (visualizations != null) {
                    notifyUsers = true;
                }
                if (payoutSum >= 1.0 * reset() * slotDef.maxGambleToBet) {
                    notifyUsers = true;
                }
            }
            // updateAll follows each change so clients see the new status.
            status = nextStatus();
            updateAll();
            break;
        case 4:
            status = nextStatus();
            updateAll();
            // Reaching the top of the ladder after a gamble win is also announced.
            if (status == 3 && countHalfPending() >= gambleSteps.size()) {
                notifyUsers = true;
            }
            break;
        case 7:
        case 10:
        case 12:
        case 14:
            status = nextStatus();
            updateAll();
            break;
        default:
            break;
        }
        // At most one room update per round, because winNotified stays set until the next start
        // spin.
        if (notifyUsers && !winNotified) {
            winNotified = true;
            room.sendUpdates(true);
        }
    }

    @Override
    public void onNoFunds() {
        super.onNoFunds();
        // Only a spin waiting for its save can be undone; the round goes back to status 1 with no
        // free spins, supergames or ladder.
        if (status == 2) {
            status = 1;
            // handler.rollback runs before and after buildNoWinSpin, because that method does not
            // roll back the evaluation of the attempt it keeps.
            handler.rollback();
            buildNoWinSpin(getRng());
            handler.rollback();
            roundStartFailed = true;
            superGames = 0;
            freeSpinsWon = 0;
            freeSpinsPlayed = 0;
            freeSpinWinnings = 0L;
            freeSpinReelSets = new int[slotDef.reelSets.size()];
            gambleSteps.setSize(0);
        }
    }

    public int reset() {
        // Total bet in cash units, used as the threshold for collect half halving and for win
        // notification.
        return betPerLine * lineCount;
    }

    public int pickIndex(int range, Vector rnd) {
        // Uniform index below range from the game RNG, with the draw going into rnd like the
        // weighted picks.
        return getRng().nextBelow(range, rnd);
    }

    public int parseTag(String tag, int[] pos) {
        // Reads one request at pos[0] and moves pos[0] past it; returns -1 when there is none,
        // leaving pos unchanged.
        int wishes = -1;
        int start = pos[0];
        // At least two characters must remain, so a trailing single character is never read as a
        // request.
        if (tag != null && start + 2 <= tag.length()) {
            // "<n>" gives n, with negative numbers turned into 0; tag "<3>!5" from 0 gives 3 and
            // moves to 3, then 5 and moves to 5. Without a closing '>' nothing is read.
            if (tag.charAt(start) == '<') { // reelspec
                int endIndex = tag.indexOf('>', start + 1);
                if (endIndex >= 0) {
                    wishes = MathUtil.parseInt(tag.substring(start + 1, endIndex));
                    if (wishes < 0) {
                        wishes = 0;
                    }
                    pos[0] = endIndex + 1;
                }
            } else if (tag.charAt(start) == '!') { // digit spec
                // "!d" gives one digit; any other character after '!' gives 0.
                wishes = tag.charAt(start + 1) - '0';
                if (wishes < 0 || wishes > 9) {
                    wishes = 0;
                }
                start += 2;
                pos[0] = start;
            }
        }
        return wishes;
    }

    /**
     * Finds the stop of a reel that best matches the requested symbols: either one symbol for all three rows or
     * ':' followed by the top, middle and bottom symbol. A match in the middle row weighs most.
     *
     * @param stops
     *            the symbols of the reel
     * @param tag
     *            the request
     * @param tagPos
     *            position of parsing in tag, in chars. This is updated.
     */
    public int matchReel(char[] stops, String tag, int[] tagPos) {
        // Returns -1 without consuming anything when the tag is used up or the next request is a
        // '<' or '!' form that parseTag reads.
        char[] tagTop = new char[3];
        int start = tagPos[0];
        int result;
        if (tag.length() > start && tag.charAt(start) != '<' && tag.charAt(start) != '!') {
            // A ':' with fewer than three characters after it falls to the single-symbol branch,
            // using ':' as the symbol.
            if (tag.charAt(start) == ':' && tag.length() > start + 3) {
                tagTop[0] = tag.charAt(start + 1);
                tagTop[1] = tag.charAt(start + 2);
                tagTop[2] = tag.charAt(start + 3);
                start += 4;
                tagPos[0] = start;
            } else {
                char here = tag.charAt(start);
                tagTop[2] = here;
                tagTop[1] = here;
                tagTop[0] = here;
                start++;
                tagPos[0] = start;
            }
            // Ties keep the earlier stop, and a stop must score above 0, so a reel with no
            // matching or joker symbol gives -1: for reel "AXBA" and tag "B", stop 1 scores 10 for
            // the middle row and wins over stop 2 with 3.
            result = -1;
            int score = 0;
            for (int i = 0; i < stops.length; i++) {
                int thisScore = 0;
                for (int j = 0; j < 3; j++) {
                    final char here = stops[(i + j) % stops.length];
                    if (tagTop[j] == here) {
                        thisScore += j == 1 ? 10 : 3;
                    } else if (slotDef.findJoker(here, tagTop[j]) != null) {
                        thisScore += 1;
                    }
                }
                if (thisScore > score) {
                    result = i;
                    score = thisScore;
                }
            }
        } else {
            result = -1;
        }
        return result;
    }

    // packet overrides:

    @Override
    public JsonObject createMessage(boolean sessionStart) {
        // Builds the JSON state under slotgame: the full definition only when sessionStart is set,
        // and the current state only while no query is running.
        JsonObject res = new JsonObject();
        res.put("version", getServer().getVersion());
        if (sessionStart) {
            JsonObject definition = new JsonObject();
            res.put("slotdefinition", definition);

            definition.put("name", slotDef.name);
            definition.put("percentagepayoutasgames", new Double(slotDef.percentPayoutAsGames));

            // Clients get the display reel sets from fakeReelSets when one exists, which is why
            // reel positions below go through getCachedFakePosition.
            Object[] pLines = new Object[slotDef.linePositions.length];
            for (int i = 0; i < slotDef.linePositions.length; i++) {
                pLines[i] = slotDef.describePositions(i);
            }
            definition.put("winlines", pLines);

            Object[] reelsets = new Object[slotDef.reelSets.size()];
            for (int i = 0; i < slotDef.reelSets.size(); i++) {
                JsonObject reelset = new JsonObject();
                reelsets[i] = reelset;
                reelset.put("id", new Double(i));
                char[][] reels = (char[][]) slotDef.fakeReelSets.elementAt(i);
                if (reels == null) {
                    reels = (char[][]) slotDef.reelSets.elementAt(i);
                }
                Object[] phases = new Object[reels.length];
                for (int j = 0; j < reels.length; j++) {
                    phases[j] = new String(reels[j]);
                }
                reelset.put("reels", phases);
            }
            definition.put("reelsets", reelsets);
            definition.put("supergamewheel", new String(slotDef.superGameWheel));

            Vector payTable = new Vector();
            for (int i = 0; i < slotDef.winRules.length; i++) {
                PayRule win = slotDef.winRules[i];
                // Paytable filter, the same as addMarker uses: rules with flag bit 1 or expanding,
                // starting at 0, paying or with a jackpot, not hidden; non-line rules without a
                // per-line multiplier report a negative payout.
                if (((win.flags & 1) == 1 || win.expanding) && win.start == 0) {
                    int payMult = win.multipliers[0];
                    if ((payMult > 0 || win.jackpot > 0.0) && !win.hidden) {
                        if (win.type != 0 && win.noNumLineMultiplier) {
                            payMult = -payMult;
                        }
                        JsonObject obj = new JsonObject();
                        payTable.addElement(obj);
                        obj.put("symbol", "" + win.symbol);
                        obj.put("count", new Double(win.count));
                        obj.put("payout", new Double(payMult));
                        // A jackpot of 0 or 1 is sent as a boolean, any other value as a number.
                        if (win.jackpot != 0.0 && win.jackpot != 1.0) {
                            obj.put("jackpot", new Double(win.jackpot));
                        } else {
                            obj.put("jackpot", new Boolean(win.jackpot != 0.0));
                        }
                    }
                }
            }
            definition.put("paytable", payTable.toArray());

            Vector paylines = new Vector();
            if (possibleLines != null) {
                for (int i = 0; i < possibleLines.length; i++) {
                    paylines.addElement(new Double(possibleLines[i]));
                }
            } else {
                for (int i = 0; i < slotDef.lines.length; i++) {
                    paylines.addElement(new Double(slotDef.lines[i]));
                }
            }
            definition.put("playlines", paylines.toArray());

            if (betsPerLine != null && betsPerLine.length > 0) {
                Object[] possible = new Object[betsPerLine.length];
                for (int i = 0; i < betsPerLine.length; i++) {
                    possible[i] = new Double(betsPerLine[i]);
                }
                definition.put("betsperline", possible);
            }

            JsonObject autoStart = new JsonObject();
            definition.put("autostart", autoStart);
            autoStart.put("count", new Double(maxAutoStartCount));
            autoStart.put("default", new Double(defaultAutoStartCount));

            // Session overrides replace the definition limits; -1 means no absolute gamble limit.
            int maxSteps = customGambleSteps != null ? customGambleSteps.intValue() : slotDef.maxGambleSteps;
            int maxWinRatio = customMaxGambleToBet != null ? customMaxGambleToBet.intValue() : slotDef.maxGambleToBet;
            int maxWinValue = customMaxGamblePayout != null ? customMaxGamblePayout.intValue() : -1;
            JsonObject gambleLimits = new JsonObject();
            definition.put("gamble", gambleLimits);
            gambleLimits.put("maxgamblesteps", new Double(maxSteps));
            gambleLimits.put("maxgamblewin", new Double(maxWinRatio));
            gambleLimits.put("maxgambleabsolutwin", new Double(maxWinValue));
        }

        // State is left out while a query runs because fields such as status are between two
        // steps.
        if (!isQueryInProgress()) {
            JsonObject st = new JsonObject();
            res.put("slotstate", st);

            st.put("numlines", new Double(lineCount));
            st.put("betperline", new Double(betPerLine));
            st.put("lowestsupergameprice", new Double(lowestSuperGamePrice));
            st.put("supergameprice", new Double(superGamePrice));
            st.put("supergamesbalance", new Double(superGames));
            if (freeSpinsWon > 0) {
                st.put("freespinswon", new Double(freeSpinsWon));
                st.put("freespinsplayed", new Double(freeSpinsPlayed));
                st.put("winmultiplicator", new Double(winMultiplier));
                st.put("prevwinmultiplicator", new Double(prevWinMultiplier));
                st.put("freespinreelsets", new Double(GameVariation.firstEnabledIndex(freeSpinReelSets)));
                st.put("freespinwinnings", new Double(freeSpinWinnings));
                st.put("winmeter", new Double(winMeter));
            }
            if (cashPaidToSession > 0L) {
                st.put("cashalreadypayedtosession", new Double(cashPaidToSession));
            }
            if (lastCashWin > 0L) {
                st.put("lastcashwinvalue", new Double(lastCashWin));
            }
            st.put("previousroundstartfailed", new Boolean(roundStartFailed));
            st.put("status", new Double(status));
            // The ladder and collect half counts are sent only while the player is on the ladder.
            if (status == 3) {
                Vector possible = new Vector();
                for (int i = 0; i < gambleSteps.size(); i++) {
                    long[] entry = (long[]) gambleSteps.elementAt(i);
                    possible.addElement(new JsonObject().put("payout", new Double(entry[0])).put("supergames", new Double(entry[1])));
                }
                st.put("possiblegamblesteps", possible.toArray());
                if (halfCollects > 0) {
                    st.put("numberofhalfcollects", new Double(halfCollects));
                    st.put("loweststepreachedbyhalfcollect", new Double(lowestHalfCollectStep));
                }
            }
            if (status == 11) {
                st.put("numberofpossiblegamblesteps", new Double(gambleSteps.size()));
            }
            if (gambleHistory.length() > 0) {
                st.put("gamblehistory", gambleHistory);
            }

            // The supergame field count is the same number the 'A' wheel field awards.
            if (status == 6 || superGameSpin >= 0) {
                int numSuperGameSpaces = slotDef.countNonStandardPatternChars() + 1;
                st.put("supergames", new Double(numSuperGameSpaces));
            }

            if (superGameSpin >= 0) {
                st.put("prevsupergamespin", new Double(superGameSpin));
                st.put("prevsupergamewin",
                        new JsonObject().put("payout", new Double(prevSuperGameWin[0])).put("supergames", new Double(prevSuperGameWin[1])));
            }
            if (userChoice != 0) {
                st.put("userchoice", new Double(userChoice));
            }
            JsonObject reelState = new JsonObject();
            st.put("reelstate", reelState);
            reelState.put("reelset", new Double(reelSet));
            Vector reelPos = new Vector();
            for (int i = 0; i < reelPositions.length; i++) {
                // Positions are mapped to the display reels sent in the definition.
                int idx = slotDef.getCachedFakePosition(reelSet, i, reelPositions[i]);
                reelPos.addElement(new Double(idx));
            }
            reelState.put("reelpositions", reelPos.toArray());

            Vector winList = new Vector();
            for (int i = 0; i < wins.size(); i++) {
                WinEntry entry = (WinEntry) wins.elementAt(i);
                long[] payout = (long[]) payouts.elementAt(i);
                JsonObject type = new JsonObject();
                winList.addElement(type);
                type.put("payout", new Double(payout[0]));
                type.put("supergames", new Double(payout[1]));
                // A null entry is a gamble step, and a third payout element marks it as a lucky
                // loser step.
                if (entry == null) {
                    if (payout.length > 2) {
                        type.put("type", "gamble");
                        type.put("luckyloser", new Boolean(true));
                    } else {
                        type.put("type", "gamble");
                    }
                } else {
                    PayRule rule = entry.getRule();
                    // "freespins" carries entry.getPayout, which reflects the free spin count set
                    // through setPayoutOverride when spins were awarded.
                    final int winPayout = entry.getPayout(payout[0]);
                    if (entry.getLabel() != null) {
                        type.put("details", entry.getLabel());
                    }
                    switch (rule.type) {
                    case 0:
                        type.put("type", "linewin");
                        type.put("symbol", "" + rule.symbol);
                        type.put("count", new Double(rule.count));
                        type.put("winline", new Double(entry.getPosition()));
                        type.put("freespins", new Double(winPayout));
                        if (rule.jackpot != 0.0 && rule.jackpot != 1.0) {
                            type.put("jackpot", new Double(rule.jackpot));
                        } else {
                            type.put("jackpot", new Boolean(rule.jackpot != 0.0));
                        }
                        type.put("start", new Double(rule.start));
                        break;
                    case 1:
                        type.put("type", "freescatter");
                        type.put("symbol", "" + rule.symbol);
                        type.put("count", new Double(rule.count));
                        type.put("freespins", new Double(winPayout));
                        if (rule.jackpot != 0.0 && rule.jackpot != 1.0) {
                            type.put("jackpot", new Double(rule.jackpot));
                        } else {
                            type.put("jackpot", new Boolean(rule.jackpot != 0.0));
                        }
                        break;
                    case 2:
                        type.put("type", "orderedscatter");
                        type.put("symbol", "" + rule.symbol);
                        type.put("count", new Double(rule.count));
                        type.put("freespins", new Double(winPayout));
                        if (rule.jackpot != 0.0 && rule.jackpot != 1.0) {
                            type.put("jackpot", new Double(rule.jackpot));
                        } else {
                            type.put("jackpot", new Boolean(rule.jackpot != 0.0));
                        }
                        type.put("start", new Double(rule.start));
                        break;
                    case 3:
                        type.put("type", "multiplicator");
                        break;
                    case 4:
                        type.put("type", "detailsonly");
                        break;
                    default:
                        break;
                    }
                }
            }
            st.put("wins", winList.toArray());

            if (freeSpinsWon > freeSpinsPlayed) {
                // While free spins remain, a forecast from the definition's exponential payout for
                // the current expand count is sent, split into cash and supergames.
                long prog = betPerLine * slotDef.getExponentialPayout(lineCount, expandCount);
                if (prog > 0L) {
                    long[] possibleWin = splitPayout(prog, -1);
                    st.put("winprognosis", new JsonObject().put("payout", new Double(possibleWin[0])).put("supergames", new Double(possibleWin[1])));
                }
            }

            String[] list = handler.getPlugins();
            if (list != null && list.length > 0) {
                Object[] plugins = new Object[list.length];
                System.arraycopy(list, 0, plugins, 0, list.length);
                st.put("plugin", plugins);
            }

            // Visualizations alternate with their stored values and stop after the first one that
            // has none.
            if (status == 13 && visualizations != null) {
                Vector vd = new Vector();
                for (int i = 0; i < visualizations.length; i++) {
                    vd.addElement(visualizations[i]);
                    if (visualizationData.size() <= i) {
                        break;
                    }
                    vd.addElement(new Double(((Integer) visualizationData.elementAt(i)).intValue()));
                }
                st.put("winvisualization", vd.toArray());
            }
        }

        // The base message is built after this state and gets the slot state attached under
        // slotgame.
        JsonObject msg = super.createMessage(sessionStart);
        msg.put("slotgame", res);
        return msg;
    }

    public String rndToString(Vector rnd) {
        // Writes the int[] pairs collected in rnd as "a:b,c:d"; an empty vector gives an empty
        // string.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < rnd.size(); i++) {
            int[] rndCurve = (int[]) rnd.elementAt(i);
            if (i != 0) {
                result.append(",");
            }
            result.append(rndCurve[0]);
            result.append(":");
            result.append(rndCurve[1]);
        }
        return result.toString();
    }

    @Override
    public void handlePacket(byte packetId, String[] args) {
        // Every request is refused while a save query runs, so steps are strictly ordered with
        // their saves.
        final Player p = getActivePlayer();
        Log2.checkCondition(p != null, "player object must not be null");
        if (isQueryInProgress()) {
            p.sendError("Database query in progress");
            return;
        }
        String roundType = null;
        boolean beforeFirstSpin = false;
        Vector rnd = new Vector();
        // Elapsed time since the last save is written into each step log and read back by
        // onRoundEvent.
        final String time = " time=\"" + (System.currentTimeMillis() - getSaveTime()) + "\"";
        final String disconnected = p.isConnected() ? "" : " disconnected=\"1\"";
        switch (packetId) {
        case 50: { // change bet
            if (args.length < 1) {
                p.sendError("Too few arguments to REQ_CHANGEBET");
                return;
            }
            if (!hasSession()) {
                p.sendError("Can not change bet without open session");
                return;
            }
            if (status != 1) {
                p.sendError("Can only change bet in STATUS_BEFORESPIN");
                return;
            }
            final int newBetPerLine = MathUtil.parseInt(args[0]);
            int newLineCount;
            // The line count argument is optional and defaults to the current count.
            if (args.length > 1) {
                newLineCount = MathUtil.parseInt(args[1]);
            } else {
                newLineCount = lineCount;
            }
            // check lines against line array:
            boolean isLineCount = false;
            // Lines must be in the session list when one exists, otherwise in the definition.
            if (possibleLines != null) {
                for (int i = 0; i < possibleLines.length; i++) {
                    if (possibleLines[i] == newLineCount) {
                        isLineCount = true;
                    }
                }
            } else {
                for (int i = 0; i < slotDef.lines.length; i++) {
                    if (slotDef.lines[i] == newLineCount) {
                        isLineCount = true;
                    }
                }
            }
            if (!isLineCount) {
                p.sendError("Illegal number of lines requested");
                return;
            }
            // check betperline:
            boolean isBet = false;
            for (int i = 0; i < betsPerLine.length; i++) {
                if (betsPerLine[i] == newBetPerLine) {
                    isBet = true;
                }
            }
            // The per-line bet must be offered and the total must fall within the session limits:
            // betsPerLine {1,2,5} on 20 lines with minBet 30 rejects 1.
            if (!isBet || newBetPerLine * newLineCount < getMinBet() || newBetPerLine * newLineCount > getMaxBet()) {
                p.sendError("Illegal bet per line requested");
                return;
            }
            // change bet:
            if (newBetPerLine != betPerLine || newLineCount != lineCount) {
                // Payouts are zeroed in place, keeping their lengths and alignment with wins.
                betPerLine = newBetPerLine;
                lineCount = newLineCount;
                for (int i = 0; i < payouts.size(); i++) {
                    long[] payout = (long[]) payouts.elementAt(i);
                    if (payout != null) {
                        payouts.setElementAt(new long[payout.length], i);
                    }
                }
            }
            sendBetInfo = false;
            // Supergame prices follow the total bet, so they are recomputed after every accepted
            // change.
            startPayout();

            Vector rst = new Vector();
            rst.addElement("" + betPerLine);
            rst.addElement("" + lineCount);
            broadcastActive(ServerConnection.encodeVector((byte) 71, rst));
            if (startAfterBetChange) {
                handlePacket((byte) 51, new String[0]);
                startAfterBetChange = false;
            }
            break;
        }

        case 51: { // start spin
            if (!hasSession()) {
                p.sendError("Can not start first spin without open session");
                return;
            }
            if (status != 1) {
                p.sendError("Can only start first spin in STATUS_BEFORESPIN");
                return;
            }
            // The total bet must be covered by the session tickets before anything changes.
            long bet = betPerLine * lineCount;
            if (bet > getSessionTickets()) {
                p.sendError("Have not enough money to start the spin");
                return;
            }

            // Resets the round fields, the same ones applyResultNode resets for a logged S with a
            // bet.
            userChoice = args.length > 0 ? MathUtil.parseInt(args[0]) : 0;
            expandCount = 0;
            winMeter = 0L;
            winMultiplier = 1;
            prevWinMultiplier = 1;
            freeSpinsWon = 0;
            freeSpinsPlayed = 0;
            freeSpinWinnings = 0L;
            freeSpinReelSets = new int[slotDef.reelSets.size()];
            superGameSpin = -1;
            prevSuperGameWin = new long[0];
            wins.setSize(0);
            payouts.setSize(0);
            roundStartFailed = false;
            paytableOpen = false;
            cashPaidToSession = 0L;
            sendBetInfo = false;
            // A round that notified others ends here, and the room gets updates at the end of this
            // packet.
            if (winNotified) {
                winNotified = false;
                beforeFirstSpin = true;
            } else {
                beforeFirstSpin = false;
            }
            // A change in bet digits also triggers room updates, as getGameName includes the
            // digits.
            int digits = 0;
            for (int betSize = lowestSuperGamePrice / 10; betSize < bet; betSize *= 10) {
                digits++;
            }
            if (digits != betDigits) {
                betDigits = digits;
                beforeFirstSpin = true;
            }

            String tag = null;
            int[] tagPos = new int[1];
            // Takes at most one request per spin from the queue; it can hold a reel set, stops and
            // multipliers read in order through tagPos.
            if (debugTags.size() > 0) {
                tag = Utils.toUpperAscii((String) debugTags.elementAt(0));
                debugTags.removeElementAt(0);
            }
            // KEEPONLY=n changes only the bet passed to the round start and log to the tickets
            // above n; payouts still use betPerLine.
            if (tag != null && tag.startsWith("KEEPONLY=")) {
                long keepBalance = MathUtil.parseLong(tag.substring(9));
                bet = keepBalance < getSessionTickets() ? getSessionTickets() - keepBalance : bet;
                tag = "";
            }

            handler.beginSpin(true, userChoice, getRng(), rnd);
            reelSet = handler.chooseReelSet(lineCount, getRng(), rnd);

            // check for wanted reelset or wished stops:
            int index = parseTag(tag, tagPos);
            // A reel set request counts only when that reel set has a positive initial weight.
            if (index >= 0 && index < slotDef.initialReelSets.length && slotDef.initialReelSets[index] > 0) {
                reelSet = index;
            }
            char[][] reelArray = (char[][]) slotDef.reelSets.elementAt(reelSet);
            boolean setReelsWished = false;
            for (int i = 0; i < reelPositions.length; i++) {
                int realStops = reelArray[i].length;
                // The random stop is drawn for every reel even when a request replaces it, so the
                // draws recorded in rnd follow the same pattern either way.
                reelPositions[i] = pickIndex(realStops, rnd);
                if (tag != null) {
                    int wishes = matchReel(reelArray[i], tag, tagPos);
                    if (wishes >= 0) {
                        reelPositions[i] = wishes;
                        setReelsWished = true;
                    }
                }
            }
            // Requested stops are left alone; only random stops go through handler.adjustStops.
            if (!setReelsWished) {
                handler.adjustStops(reelPositions, reelSet, getRng(), rnd);
            }
            handler.evaluate(lineCount, reelPositions, reelSet, wins, getRng(), rnd);
            // payouts is rebuilt to match the wins the evaluation produced.
            payouts.setSize(0);
            int nextMultiplier = winMultiplier;
            Vector reelHits = new Vector();
            for (int i = 0; i < wins.size(); i++) {
                WinEntry entry = (WinEntry) wins.elementAt(i);
                PayRule rule = entry.getRule();
                // Win value is per-line bet times the chosen multiplier times the entry's index:
                // 10 * 5 * 2 gives 100.
                long possWin = (long) betPerLine * chooseMultiplier(rule, tag, tagPos, rnd) * entry.getIndex();
                if (rule.expanding) {
                    expandCount++;
                }
                int addedFreeSpins = 0;
                winMeter += possWin;
                nextMultiplier += rule.multiplierIncrease;
                payouts.addElement(splitPayout(possWin, rule.superGamePercent));
                // Free spins are awarded when the rule gives them and the win paid nothing or the
                // rule is not exclusive.
                if (rule.givesFreeSpins() && (possWin == 0L || !rule.exclusiveFreeSpins)) {
                    int[] addedSpins = expandHits(rule, tag, tagPos, rnd);
                    for (int j = 0; j < freeSpinReelSets.length; j++) {
                        freeSpinReelSets[j] = freeSpinReelSets[j] + addedSpins[j];
                        freeSpinsWon += addedSpins[j];
                        addedFreeSpins += addedSpins[j];
                    }
                    reelHits.addElement(addedSpins);
                } else {
                    reelHits.addElement(null);
                }
                // The entry then reports the number of spins added.
                if (addedFreeSpins > 0) {
                    entry.setPayoutOverride(addedFreeSpins);
                }
            }
            winMultiplier = min(nextMultiplier, slotDef.multiplierMaximum);
            double jackpot = jackpotValue();
            // The ladder is built before the log, which records its size.
            sendSessionInfo();

            // visualizations:
            visualizations = handler.createVisualizations(this, getRng(), rnd);
            if (visualizations != null && visualizations.length == 0) {
                visualizations = null;
            }
            visualizationData.setSize(0);
            // Status 2 waits for the save; getQueryFlagsString advances it through nextStatus.
            status = 2;

            String log = new StringBuilder().append("<S bet=\"").append(bet).append("\" reelset=\"").append(reelSet).append("\" rnd=\"")
                    .append(rndToString(rnd)).append("\"").append(pluginAttr())
                    .append(userChoice != 0 ? " userchoice=\"" + userChoice + "\"" : "")
                    .append(gambleSteps.size() > 0 ? " gamblesteps=\"" + gambleSteps.size() + "\"" : "").append(">")
                    .append(reelsXml()).append(winsXml(reelHits)).append(addRoundLog(visualizations)).append("</S>").toString();
            // Management labels are taken before the save call.
            final String winVisStore = winSymbols();
            if (userChoice != 0) {
                broadcastActive(ServerConnection.encodeStrings((byte) 65, new String[] { "" + userChoice }));
            } else {
                broadcastActive(ServerConnection.encodeStrings((byte) 65, new String[0]));
            }

            // A jump means the round ends with this step.
            boolean hasJump = nextStatus() == 1;
            // With a jackpot and an open round, the log is kept back until getQueryFlagsString
            // knows the jackpot value, and an empty log is saved now.
            if (jackpot > 0.0 && !hasJump) {
                // the log is stored once the jackpot value is known
                pendingJackpotLog = log;
                log = "";
            } else {
                pendingJackpotLog = null;
            }
            // Free spins are flagged for autostart only without a jackpot and when the definition
            // allows it; the last argument is the jackpot scaled by the total bet.
            startRoundDetailed(lineCount, bet, 0L, jackpot > 0.0, hasJump, calcBalance(), log, jackpot == 0.0 && freeSpinsWon > 0 && slotDef.autoStartFreeSpins(),
                    winVisStore, (int) (jackpot * betPerLine * lineCount));
            break;
        }

        case 52: { // collect
            if (!hasSession()) {
                p.sendError("Can not collect win without open session");
                return;
            }
            // Collect is allowed on the ladder and before starting to gamble.
            if (status != 3 && status != 11) {
                p.sendError("Can only collect win in STATUS_BEFOREGAMBLE or STATUS_GAMBLE");
                return;
            }
            // Supergames in the win become playable, and cash won in a free spin round adds to
            // freeSpinWinnings.
            long[] payout = sumPayouts();
            if (payout.length > 1) {
                superGames += (int) payout[1];
            }
            if (freeSpinsWon > 0 && payout.length > 0) {
                freeSpinWinnings += payout[0];
            }
            status = 10;
            // Labels collects near the ladder top: -1 remaining gives "COL", 0 or 1 give "CO0" or
            // "CO1"; a ladder of 4 with 2 entered leaves 1, so "CO1".
            int steps = gambleSteps.size() - countHalfPending() - 1;
            if (steps < 0) {
                roundType = "COL";
            } else if (steps < 2) {
                roundType = "CO" + steps;
            }
            String log = "<C" + time + disconnected + "/>";
            broadcastActive(ServerConnection.encodeVector((byte) 66, new Vector()));
            // Jackpot cash already credited is subtracted from the paid amount and then reset.
            saveRoundStepDetailed(0L, payout[0] - cashPaidToSession, false, nextStatus() == 1, calcBalance(), log, roundType, 0L);
            cashPaidToSession = 0L;
            if (payout[0] > 0L) {
                lastCashWin = payout[0];
            }
            break;
        }

        case 53: { // gamble: choose a color
            if (!hasSession()) {
                p.sendError("Can not gamble without open session");
                return;
            }
            if (status != 3) {
                p.sendError("Can only gamble in STATUS_GAMBLE");
                return;
            }
            // The number of entered steps is also the index of the next ladder entry, so at least
            // one entry must remain.
            int played = countHalfPending();
            int freeSteps = gambleSteps.size() - played;
            if (freeSteps <= 0) {
                p.sendError("Can not continue gambling after maximum steps");
                return;
            }
            int color; // 0: red, 1: black
            // Any argument other than "B" picks red.
            if (args.length > 0 && Utils.toUpperAscii(args[0]).equals("B")) {
                color = 1;
            } else {
                color = 0;
            }
            // calculate chance to win:
            long prize = totalValue(sumPayouts());
            // Win chance in per mille is the ratio of current to next value, so 800 against 2000
            // gives 400; an exact doubling keeps an even chance.
            long possible = totalValue((long[]) gambleSteps.elementAt(played));
            int prob = 500;
            int luckyLoserProb = 0;
            if (possible != 2L * prize) {
                prob = (int) (prize * 1000L / possible);
            }
            // calculate chance to be a lucky loser:
            if (slotDef.luckyLoserGamble && prob == 500) {
                // Lucky loser applies only to exact doublings; it lowers the win chance and gives
                // a chance, by the number of remaining steps, that a loss still climbs.
                switch (freeSteps) {
                case 1:
                    prob = 480;
                    luckyLoserProb = 20;
                    break;
                case 2:
                    prob = 480;
                    luckyLoserProb = 20;
                    break;
                case 3:
                    prob = 470;
                    luckyLoserProb = 20;
                    break;
                case 4:
                    prob = 470;
                    luckyLoserProb = 15;
                    break;
                case 5:
                    prob = 470;
                    luckyLoserProb = 12;
                    break;
                default:
                    prob = 470;
                    luckyLoserProb = 10;
                    break;
                }
            }
            // forced outcome for testing:
            if (debugTags.size() > 0) {
                // Requests force a lucky loser (only when possible), a win or a loss.
                final String req = Utils.toUpperAscii((String) debugTags.elementAt(0));
                debugTags.removeElementAt(0);
                if (req.startsWith("LL") && luckyLoserProb > 0) {
                    prob = 0;
                    luckyLoserProb = 1000;
                } else if (req.startsWith("W")) {
                    prob = 1000;
                    luckyLoserProb = 0;
                } else if (req.startsWith("L")) {
                    prob = 0;
                    luckyLoserProb = 0;
                }
            }
            // Suits at indexes 0 and 1 count as color 0 and 2 and 3 as color 1, each pair getting
            // the chosen or opposite chance; with an even chance all four suits weigh the same.
            int[] suiteProb = { 1, 1, 1, 1 };
            int suite = randomIndex(prob != 500
                    ? color == 0 ? new int[] { prob, prob, 1000 - prob, 1000 - prob } : new int[] { 1000 - prob, 1000 - prob, prob, prob }
                    : suiteProb, rnd);
            // The bit for value 2 of the suit index gives its color.
            boolean won = (suite & 2) >> 1 == color;
            int steps = won ? 1 : 0;
            gambleHistory = gambleHistory + "HDCS".charAt(suite);
            if (gambleHistory.length() > 10) {
                gambleHistory = gambleHistory.substring(1);
            }

            // Outcome labels are set only for the last ladder step.
            if (freeSteps <= 1) {
                roundType = (won ? "GW" : "GL") + freeSteps;
            }
            // A loss becomes a lucky loser step with luckyLoserProb out of the 1000 - prob losing
            // draws: prob 480 and 20 give 20 in 1000 overall.
            if (!won && luckyLoserProb > 0 && pickIndex(1000 - prob, rnd) < luckyLoserProb) {
                // Rows for 7 or more steps use the last row; each row offers at most one step
                // fewer than the steps left, except the rows for 1 and 2 with one step, so row 3
                // gives 1 or 2.
                int oddsIndex = freeSteps >= GAMBLE_ODDS.length ? GAMBLE_ODDS.length - 1 : freeSteps;
                steps = randomIndex(GAMBLE_ODDS[oddsIndex], rnd) + 1;
                roundType = "GLL" + freeSteps + ":" + steps;
            }
            if (steps > 0) {
                for (int j = 0; j < steps; j++) {
                    // Three elements mark a lucky loser step; copyLongs leaves the third at 0.
                    long[] startPayout = new long[won ? 2 : 3];
                    copyLongs((long[]) gambleSteps.elementAt(countHalfPending()), startPayout);
                    subtractLongs(startPayout, sumPayouts());
                    wins.addElement(null);
                    payouts.addElement(startPayout);
                }
            } else {
                // A plain loss drops the gamble entries and the gambled wins.
                getPayoutInfo();
            }
            status = 4;
            Vector rst = new Vector();
            rst.addElement(color == 1 ? "B" : "R");
            broadcastActive(ServerConnection.encodeVector((byte) 67, rst));

            final String log;
            // Lucky loser logs the step count and its odds, other outcomes log the win chance;
            // applyResultNode reads steps and card back.
            if (!won && steps > 0) {
                log = "<GLL " + time + disconnected + " steps=\"" + steps + "\" odds=\"" + luckyLoserProb + "\" rnd=\"" + rndToString(rnd)
                        + "\" chosencolor=\"" + "RB".charAt(color) + "\" card=\"" + gambleHistory.substring(gambleHistory.length() - 1) + "\"/>";
            } else {
                log = "<" + (won ? "GW" : "GL") + " " + time + disconnected + " odds=\"" + prob + "\" rnd=\"" + rndToString(rnd)
                        + "\" chosencolor=\"" + "RB".charAt(color) + "\" card=\"" + gambleHistory.substring(gambleHistory.length() - 1) + "\"/>";
            }
            saveRoundStepDetailed(0L, 0L, false, nextStatus() == 1, calcBalance(), log, roundType, 0L);
            break;
        }

        // Free spin; all awarded free spins are counted in freeSpinsWon, and freeSpinReelSets
        // holds what is left per reel set.
        case 54: { // free spin
            if (!hasSession()) {
                p.sendError("Can not start free spin without open session");
                return;
            }
            if (status != 5) {
                p.sendError("Can not start free spin in wrong status");
                return;
            }
            if (freeSpinsPlayed >= freeSpinsWon) {
                p.sendError("Have no more free spins to play");
                return;
            }

            userChoice = args.length > 0 ? MathUtil.parseInt(args[0]) : 0;
            paytableOpen = false;
            wins.setSize(0);
            payouts.setSize(0);
            Vector reelHits = new Vector();
            String reelsets = "";
            // With skipNonWinningFreeSpins, spins repeat without a win until one wins or none are
            // left, and all of them go into one step and one log.
            do {
                freeSpinsPlayed++;
                handler.beginSpin(false, userChoice, getRng(), rnd);
                int[] tagPos = new int[1];
                String tag;
                if (debugTags.size() > 0) {
                    tag = Utils.toUpperAscii((String) debugTags.elementAt(0));
                    debugTags.removeElementAt(0);
                } else {
                    tag = null;
                }
                int prevReelset = reelSet;
                // The next reel set is drawn with the remaining counts as weights, or is the first
                // with spins left when randomFreeSpinReelSets is off.
                reelSet = weightedIndex(freeSpinReelSets, slotDef.randomFreeSpinReelSets, rnd);
                Log2.checkCondition(freeSpinReelSets[reelSet] > 0, "currentreelset should be nonzero");
                freeSpinReelSets[reelSet]--;
                // The count is taken from the drawn reel set before the handler may map it to
                // another one for play and logging.
                reelSet = handler.chooseFreeSpinReelSet(reelSet, getRng(), rnd);
                reelsets = (reelsets.length() == 0 ? "" : reelsets + ",") + reelSet;
                // STOP marks every remaining free spin as played, so this spin is the last one;
                // tagPos skips the four letters.
                if (tag != null && tag.startsWith("STOP")) {
                    for (int j = 0; j < freeSpinReelSets.length; j++) {
                        freeSpinsPlayed += freeSpinReelSets[j];
                        freeSpinReelSets[j] = 0;
                    }
                    tagPos[0] = 4;
                }
                // The handler may keep the current stops across reel sets; otherwise stops are
                // drawn or requested as in a start spin.
                if (!handler.keepReelPositions(prevReelset, reelSet, reelPositions, getRng(), rnd)) {
                    char[][] reelArray = (char[][]) slotDef.reelSets.elementAt(reelSet);
                    boolean setReelsWished = false;
                    for (int i = 0; i < reelPositions.length; i++) {
                        int realStops = reelArray[i].length;
                        reelPositions[i] = pickIndex(realStops, rnd);
                        if (tag != null) {
                            int wishes = matchReel(reelArray[i], tag, tagPos);
                            if (wishes >= 0) {
                                reelPositions[i] = wishes;
                                setReelsWished = true;
                            }
                        }
                    }
                    if (!setReelsWished) {
                        handler.adjustStops(reelPositions, reelSet, getRng(), rnd);
                    }
                }
                handler.evaluate(lineCount, reelPositions, reelSet, wins, getRng(), rnd);
                payouts.setSize(0);
                int nextMultiplier = winMultiplier;
                for (int i = 0; i < wins.size(); i++) {
                    WinEntry entry = (WinEntry) wins.elementAt(i);
                    PayRule rule = entry.getRule();
                    long possWin = (long) betPerLine * chooseMultiplier(rule, tag, tagPos, rnd) * entry.getIndex();
                    if (rule.expanding) {
                        // Expanding wins double with each earlier expansion: base 5, bet 10, index
                        // 1 and expandCount 2 give 200.
                        possWin = (long) betPerLine * rule.multipliers[0] * entry.getIndex() * (1 << expandCount);
                        expandCount++;
                    }
                    // Adds the meter plus this win, capped at doubleWinMeterLimit times the bet
                    // when that is positive: win 100, meter 300, limit 20 and bet 10 give 100 +
                    // 200 = 300.
                    if (rule.addsWinMeter) {
                        long add = possWin + winMeter;
                        long chkMax = slotDef.doubleWinMeterLimit * betPerLine;
                        // if the new val is above the max, give max value only
                        if (chkMax <= 0L || chkMax >= add) {
                            chkMax = add;
                        }
                        possWin += chkMax;
                    }
                    winMeter += possWin;
                    nextMultiplier += rule.multiplierIncrease;
                    payouts.addElement(splitPayout(possWin, rule.superGamePercent));
                    int addedFreeSpins;
                    if (rule.givesFreeSpins() && (possWin == 0L || !rule.exclusiveFreeSpins)) {
                        int[] addedSpins = expandHits(rule, tag, tagPos, rnd);
                        addedFreeSpins = 0;
                        for (int j = 0; j < freeSpinReelSets.length; j++) {
                            freeSpinReelSets[j] = freeSpinReelSets[j] + addedSpins[j];
                            freeSpinsWon += addedSpins[j];
                            addedFreeSpins += addedSpins[j];
                        }
                        reelHits.addElement(addedSpins);
                    } else {
                        reelHits.addElement(null);
                        addedFreeSpins = 0;
                    }
                    if (addedFreeSpins > 0) {
                        entry.setPayoutOverride(addedFreeSpins);
                    }
                }
                // The multiplier from earlier spins applies to this spin's wins through extra
                // multiplier entries.
                if (winMultiplier > 1) {
                    int added = tryStartPayout();
                    for (int i = 0; i < added; i++) {
                        reelHits.addElement(null);
                    }
                }
                // The multiplier grown by this spin's wins applies from the next spin on.
                prevWinMultiplier = winMultiplier;
                winMultiplier = min(nextMultiplier, slotDef.multiplierMaximum);
            } while (slotDef.skipNonWinningFreeSpins && wins.size() == 0 && freeSpinsPlayed < freeSpinsWon);
            double jackpot = jackpotValue();
            sendSessionInfo();

            // visualizations:
            visualizations = handler.createVisualizations(this, getRng(), rnd);
            if (visualizations != null && visualizations.length == 0) {
                visualizations = null;
            }
            visualizationData.setSize(0);
            status = 2;
            String managementInfo = winSymbols();

            // The final free spin adds the free spin count, the expansions and the multiplier to
            // the management labels.
            if (freeSpinsPlayed >= freeSpinsWon) {
                if (managementInfo == null) {
                    managementInfo = "FS" + freeSpinsWon;
                } else {
                    managementInfo = managementInfo + ",FS" + freeSpinsWon;
                }
                if (expandCount > 0) {
                    managementInfo = managementInfo + ",EX" + expandCount;
                }
                if (winMultiplier > 1) {
                    managementInfo = managementInfo + ",MU" + winMultiplier;
                }
            }
            if (userChoice != 0) {
                broadcastActive(ServerConnection.encodeStrings((byte) 65, new String[] { "" + userChoice }));
            } else {
                broadcastActive(ServerConnection.encodeStrings((byte) 65, new String[0]));
            }

            String log = new StringBuilder().append("<S reelset=\"").append(reelsets).append("\" rnd=\"").append(rndToString(rnd)).append("\" ")
                    .append(time).append(disconnected).append(pluginAttr())
                    .append(userChoice != 0 ? " userchoice=\"" + userChoice + "\"" : "")
                    .append(gambleSteps.size() > 0 ? " gamblesteps=\"" + gambleSteps.size() + "\"" : "").append(">")
                    .append(reelsXml()).append(winsXml(reelHits)).append(addRoundLog(visualizations)).append("</S>").toString();
            boolean hasJump = nextStatus() == 1;
            if (jackpot > 0.0 && !hasJump) {
                pendingJackpotLog = log;
                log = "";
            } else {
                pendingJackpotLog = null;
            }
            // Free spin steps use saveRoundStepDetailed with no stake, and defer a jackpot log
            // like the start spin.
            saveRoundStepDetailed(0L, 0L, jackpot > 0.0, hasJump, calcBalance(), log, managementInfo, (int) (betPerLine * jackpot * lineCount));
            break;
        }

        case 55: { // supergame
            if (!hasSession()) {
                p.sendError("Can not start super game without open session");
                return;
            }
            if (status != 6) {
                p.sendError("Can not start supergame in wrong status");
                return;
            }
            // One supergame is spent before the wheel field is drawn uniformly.
            superGames--;
            superGameSpin = pickIndex(slotDef.superGameWheel.length, rnd);
            prevSuperGameWin = new long[2];
            if (debugTags.size() > 0) {
                final String req = Utils.toUpperAscii((String) debugTags.elementAt(0));
                debugTags.removeElementAt(0);
                // A request picks the first wheel field with the given letter.
                for (int i = 0; i < slotDef.superGameWheel.length; i++) {
                    if (req.length() > 0 && req.charAt(0) == slotDef.superGameWheel[i]) {
                        superGameSpin = i;
                        break;
                    }
                }
            }
            // win depending on the wheel field:
            long cashWin = 0L;
            char choice = slotDef.superGameWheel[superGameSpin];
            // 'A' awards this many supergames: with 3 non-standard pattern characters, 4.
            final int hits = slotDef.countNonStandardPatternChars() + 1;
            switch (choice) {
            case '+':
                superGames++;
                prevSuperGameWin = new long[] { 0L, 1L };
                break;
            case 'A':
                superGames += hits;
                prevSuperGameWin = new long[] { 0L, hits };
                break;
            // 'P' pays one supergame price in cash; other fields pay nothing.
            case 'P':
                if (freeSpinsPlayed > 0) {
                    freeSpinWinnings += (long) superGamePrice;
                }
                cashWin = 0L + superGamePrice;
                prevSuperGameWin = new long[] { superGamePrice, 0L };
                break;
            default:
                break;
            }
            // Status 7 waits for the save, and nextStatus then returns 6 while supergames remain.
            status = 7;
            broadcastActive(ServerConnection.encodeVector((byte) 65, new Vector()));
            String logString = "<Z p=\"" + superGameSpin + "\" rnd=\"" + rndToString(rnd) + "\" " + time + disconnected + ">"
                    + payoutXml(prevSuperGameWin) + "</Z>";
            saveRoundStepDetailed(0L, cashWin, false, nextStatus() == 1, calcBalance(), logString, null, 0L);
            break;
        }

        case 56: // debug requests for the next actions
            // Requests are queued only in debug mode; "CLEAR" empties the queue.
            if (Log2.isDebugMode()) {
                for (int i = 0; i < args.length; i++) {
                    final String[] req = Utils.splitWhitespace(args[i]);
                    for (int j = 0; j < req.length; j++) {
                        String r = req[j];
                        if (r.length() > 0) {
                            if ("CLEAR".equals(r)) {
                                debugTags.clear();
                            } else {
                                debugTags.addElement(r);
                            }
                        }
                    }
                }
                if (getActivePlayer().isReady()) {
                    updateAll();
                }
                break;
            }
            p.sendError("Debug mode not active");
            return;

        case 57: { // start gamble
            if (!hasSession()) {
                p.sendError("Can not start gambling without open session");
                return;
            }
            if (status != 11) {
                p.sendError("Can not do start gambling in wrong status");
                return;
            }
            if (gambleSteps.size() < 1) {
                p.sendError("Can not do start gambling when no possible steps are available");
                return;
            }

            // Status 12 waits for the save and then becomes 3.
            status = 12;

            // steps below the current win are entered right away:
            long[] payout = sumPayouts();
            // A ladder starting below the current win, as with collect half halving, is entered at
            // once up to the current value: ladder {100,200,400,800,1600} with win 800 enters 100
            // (increment -700), 200, 400 and 800, leaving 1600 next.
            long[] debounceStep = (long[]) gambleSteps.elementAt(0);
            if (totalValue(debounceStep) < totalValue(payout)) {
                long[] runningWin = new long[2];
                copyLongs(debounceStep, runningWin);
                subtractLongs(runningWin, payout);
                wins.addElement(null);
                payouts.addElement(runningWin);
                int i;
                for (i = 1; i < gambleSteps.size() && totalValue(sumPayouts()) < totalValue(payout); i++) {
                    long[] stepWin = new long[2];
                    copyLongs((long[]) gambleSteps.elementAt(i), stepWin);
                    subtractLongs(stepWin, sumPayouts());
                    wins.addElement(null);
                    payouts.addElement(stepWin);
                }
                // The loop counter equals the number of entries made here.
                lowestHalfCollectStep = i;
            } else {
                lowestHalfCollectStep = 0;
            }

            broadcastActive(ServerConnection.encodeVector((byte) 70, new Vector()));
            // Logs the entered step count and the full ladder, which applyResultNode uses to
            // rebuild the position.
            String logString = "<G " + time + disconnected + " step=\"" + countHalfPending() + "\" history=\"" + gambleHistory + "\">";
            for (int i = 0; i < gambleSteps.size(); i++) {
                logString = logString + "<W>" + payoutXml((long[]) gambleSteps.elementAt(i)) + "</W>";
            }
            String log = logString + "</G>";
            saveRoundStepDetailed(0L, 0L, false, false, calcBalance(), log, null, 0L);
            break;
        }

        case 58: { // store win visualization
            if (!hasSession()) {
                p.sendError("Can not store win visualization without open session");
                return;
            }
            if (status != 13) {
                p.sendError("Can not store win visualization in wrong status");
                return;
            }
            int data = 0;
            if (args.length > 0) {
                data = MathUtil.parseInt(args[0]);
            }
            // Status 14 stores one value per visualization; nextStatus returns 13 until all have
            // one.
            status = 14;
            Vector vx = new Vector();
            vx.addElement("" + data);
            broadcastActive(ServerConnection.encodeVector((byte) 72, vx));
            visualizationData.addElement(new Integer(data));
            String logString = "<VS" + time + disconnected + " userdata=\"" + data + "\"/>";
            saveRoundStepDetailed(0L, 0L, false, nextStatus() == 1, calcBalance(), logString, null, 0L);
            break;
        }

        case 60: // open or close paytable
            if (!hasSession()) {
                p.sendError("Can not do opening or closing paytable without open session");
                return;
            }
            if (status != 1 && status != 5) {
                p.sendError("Can not do opening or closing paytable in wrong status");
                return;
            }
            // Allowed before a spin or free spin; the toggle is announced to the room.
            paytableOpen = !paytableOpen;
            broadcastActive(ServerConnection.encodeVector((byte) 69, new Vector()));
            break;

        case 61: { // collect half
            if (!hasSession()) {
                p.sendError("Can not collect half win without open session");
                return;
            }
            if (status != 3) {
                p.sendError("Can only collect half in STATUS_GAMBLE");
                return;
            }
            // Collect half is refused after jackpot cash was credited in the round.
            if (cashPaidToSession != 0L) {
                p.sendError("Can not collect half when there was some cash already stored in DB session");
                return;
            }

            // Takes the last gamble entry back as cash, one step down the ladder.
            int halfCollectIdx = countHalfPending();
            int lastIdx = wins.size() - 1;
            if (halfCollectIdx <= 0 || lastIdx < 0 || wins.elementAt(lastIdx) != null) {
                p.sendError("Can not collect half when on lowest gamble step already");
                return;
            }
            // no negative steps and no change of supergames:
            long[] colPayout = (long[]) payouts.elementAt(lastIdx);
            // Entries made below the current win at gamble start have negative cash and cannot be
            // collected; supergame entries are also refused, so the supergame addition below adds
            // nothing.
            if (colPayout[0] < 0L || (colPayout.length > 1 && colPayout[1] != 0L)) {
                p.sendError("Can not collect half when changing supergames or at 'negative' gamble step");
                return;
            }
            if (colPayout.length > 1) {
                superGames += (int) colPayout[1];
            }
            if (freeSpinsWon > 0) {
                freeSpinWinnings += colPayout[0];
            }
            // The removed increment is paid: standing at 1600 after climbing from 800 pays 800,
            // and 800 stays on the ladder.
            wins.setSize(lastIdx);
            payouts.setSize(lastIdx);
            status = 4;
            broadcastActive(ServerConnection.encodeVector((byte) 73, new Vector()));
            String logString = "<CH" + time + disconnected + "/>";
            saveRoundStepDetailed(0L, colPayout[0], false, nextStatus() == 1, calcBalance(), logString, null, 0L);
            halfCollects++;
            // Record the lowest number of entered steps.
            if (halfCollectIdx - 1 < lowestHalfCollectStep) {
                lowestHalfCollectStep = halfCollectIdx - 1;
            }
            if (colPayout[0] > 0L) {
                lastCashWin = colPayout[0];
            }
            break;
        }

        default:
            super.handlePacket(packetId, args);
            break;
        }
        // Room updates are sent after a start spin ended a notified round or changed the bet
        // digits.
        if (beforeFirstSpin) {
            room.sendUpdates(true);
        }
    }

    @Override
    public void onQueryStatus(int status) {
        super.onQueryStatus(status);
        // Status transitions run after the base class has handled the query status.
        getQueryFlagsString();
    }

    @Override
    public void addMarker(Vector log, boolean verbose, boolean showBetLineInfo) {
        // Appends the state in the compact line format; the same values appear in createMessage.
        super.addMarker(log, verbose, showBetLineInfo);
        if (verbose) {
            log.addElement(":n," + slotDef.name);
            for (int i = 0; i < slotDef.linePositions.length; i++) {
                log.addElement(":l," + slotDef.describePositions(i));
            }
            for (int i = 0; i < slotDef.reelSets.size(); i++) {
                // Display reel sets take the place of the real ones, as in createMessage.
                char[][] reels = (char[][]) slotDef.fakeReelSets.elementAt(i);
                if (reels == null) {
                    reels = (char[][]) slotDef.reelSets.elementAt(i);
                }
                for (int j = 0; j < reels.length; j++) {
                    log.addElement(":r," + i + "," + new String(reels[j]));
                }
            }
            for (int i = 0; i < slotDef.jokers.length; i++) {
                JackpotLine winInfo = slotDef.jokers[i];
                String pInfo = winInfo.replaces;
                log.addElement(":j," + winInfo.symbol + "," + winInfo.multiplier + "," + winInfo.extension + "," + (pInfo == null ? "" : pInfo));
            }
            log.addElement(":u," + new String(slotDef.superGameWheel));
            for (int i = 0; i < slotDef.winRules.length; i++) {
                PayRule win = slotDef.winRules[i];
                // Same paytable filter and negative payout rule as createMessage.
                if (((win.flags & 1) == 1 || win.expanding) && win.start == 0) {
                    int payMult = win.multipliers[0];
                    if ((payMult > 0 || win.jackpot > 0.0) && !win.hidden) {
                        if (win.type != 0 && win.noNumLineMultiplier) {
                            payMult = -payMult;
                        }
                        log.addElement(":w," + new String(new char[] { win.symbol }) + "," + win.count + "," + payMult + "," + win.getExtraInfo());
                    }
                }
            }
            log.addElement(":s," + slotDef.percentPayoutAsGames);
            if (paytableOpen) {
                log.addElement("y");
            }
        }
        // Bet info goes out in verbose mode or once after session start, until a bet change or
        // spin clears sendBetInfo.
        if (verbose || sendBetInfo) {
            if (possibleLines != null) {
                for (int i = 0; i < possibleLines.length; i++) {
                    log.addElement(":i," + possibleLines[i]);
                }
            } else {
                for (int i = 0; i < slotDef.lines.length; i++) {
                    log.addElement(":i," + slotDef.lines[i]);
                }
            }
            if (betsPerLine != null && betsPerLine.length > 0) {
                String betPerLineList = "";
                for (int i = 0; i < betsPerLine.length; i++) {
                    betPerLineList = betPerLineList + "," + betsPerLine[i];
                }
                log.addElement(":b," + betsPerLine.length + betPerLineList);
            }
            log.addElement(":a," + maxAutoStartCount + "," + defaultAutoStartCount);
            int maxSteps = customGambleSteps != null ? customGambleSteps.intValue() : slotDef.maxGambleSteps;
            int maxWinRatio = customMaxGambleToBet != null ? customMaxGambleToBet.intValue() : slotDef.maxGambleToBet;
            log.addElement(":g," + maxSteps + "," + maxWinRatio + "," + (customMaxGamblePayout != null ? customMaxGamblePayout.intValue() : -1));
        }
        // which state is the user in?
        if (isQueryInProgress()) {
            // While a query runs only status 0 is reported.
            log.addElement("s,0");
            return;
        }
        log.addElement("e," + lineCount + "," + betPerLine);
        log.addElement("b," + lowestSuperGamePrice + "," + superGamePrice + "," + superGames);
        if (freeSpinsWon > 0) {
            log.addElement("f," + freeSpinsWon + "," + freeSpinsPlayed + "," + winMultiplier + "," + prevWinMultiplier + ","
                    + GameVariation.firstEnabledIndex(freeSpinReelSets) + "," + freeSpinWinnings + "," + winMeter);
        }
        if (cashPaidToSession > 0L) {
            log.addElement(":c," + cashPaidToSession);
        }
        if (lastCashWin > 0L) {
            log.addElement(":x," + lastCashWin);
        }
        // A failed round start adds a marker to the status line.
        if (roundStartFailed) {
            log.addElement("s," + status + ",1");
        } else {
            log.addElement("s," + status);
        }
        if (status == 3) {
            for (int i = 0; i < gambleSteps.size(); i++) {
                long[] entry = (long[]) gambleSteps.elementAt(i);
                log.addElement("q," + entry[0] + "," + entry[1]);
            }
            if (halfCollects > 0) {
                log.addElement(":h," + halfCollects + "," + lowestHalfCollectStep);
            }
        }
        // Before gambling only whether a ladder exists is reported.
        if (status == 11) {
            log.addElement(gambleSteps.size() > 0 ? "q,1" : "q,0");
        }
        if (gambleHistory.length() > 0) {
            log.addElement("h," + gambleHistory);
        }

        if (status == 6 || superGameSpin >= 0) {
            log.addElement("a," + (slotDef.countNonStandardPatternChars() + 1));
        }
        if (superGameSpin >= 0) {
            log.addElement("u," + superGameSpin + "," + prevSuperGameWin[0] + "," + prevSuperGameWin[1]);
        }
        if (userChoice != 0) {
            log.addElement(":U," + userChoice);
        }
        StringBuffer str = new StringBuffer();
        str.append("r," + reelSet + "," + reelPositions.length);
        for (int i = 0; i < reelPositions.length; i++) {
            str.append("," + slotDef.getCachedFakePosition(reelSet, i, reelPositions[i]));
        }
        log.addElement(str.toString());
        if (freeSpinsWon > freeSpinsPlayed) {
            long prog = betPerLine * slotDef.getExponentialPayout(lineCount, expandCount);
            if (prog > 0L) {
                long[] possibleWin = splitPayout(prog, -1);
                log.addElement("w," + possibleWin[0] + "," + possibleWin[1]);
            }
        }
        String[] list = handler.getPlugins();
        if (list != null && list.length > 0) {
            StringBuffer plugins = new StringBuffer();
            plugins.append("x," + list.length);
            for (int i = 0; i < list.length; i++) {
                plugins.append(",");
                plugins.append(list[i]);
            }
            log.addElement(plugins.toString());
        }
        // Gamble entries are g lines with a trailing 1 for lucky loser steps; other wins are
        // written by their rule type.
        for (int i = 0; i < wins.size(); i++) {
            WinEntry entry = (WinEntry) wins.elementAt(i);
            long[] payout = (long[]) payouts.elementAt(i);
            if (entry == null) {
                if (payout.length > 2) { // lucky loser win
                    log.addElement("g," + payout[0] + "," + payout[1] + ",1");
                } else {
                    log.addElement("g," + payout[0] + "," + payout[1]);
                }
            } else {
                PayRule rule = entry.getRule();
                String symbol = new String(new char[] { rule.symbol });
                String details = entry.getLabel() == null ? "" : "," + entry.getLabel();
                final int winPayout = entry.getPayout(payout[0]);
                switch (rule.type) {
                case 0:
                    log.addElement("l," + symbol + "," + rule.count + "," + entry.getPosition() + "," + winPayout + "," + rule.getExtraInfo() + ","
                            + payout[0] + "," + payout[1] + "," + rule.start + details);
                    break;
                case 1:
                    log.addElement("c," + symbol + "," + rule.count + "," + winPayout + "," + rule.getExtraInfo() + "," + payout[0] + ","
                            + payout[1] + details);
                    break;
                case 2:
                    log.addElement("o," + symbol + "," + rule.count + "," + winPayout + "," + rule.getExtraInfo() + "," + payout[0] + ","
                            + payout[1] + "," + rule.start + details);
                    break;
                case 3:
                    log.addElement("m," + payout[0] + "," + payout[1] + details);
                    break;
                case 4:
                    log.addElement(":d" + details);
                    break;
                default:
                    break;
                }
            }
        }
        // Visualization line: each visualization followed by its value, stopping after the first
        // without one.
        if (status == 13 && visualizations != null) {
            StringBuffer res = new StringBuffer();
            res.append("v");
            for (int i = 0; i < visualizations.length; i++) {
                res.append(",");
                res.append(visualizations[i]);
                if (visualizationData.size() <= i) {
                    break;
                }
                res.append(",");
                res.append(visualizationData.elementAt(i).toString());
            }
            log.addElement(res.toString());
        }
    }

    @Override
    public boolean onRoundEvent(String completeLog, int betLines, int gotoIndex, long[] cash, long[] elapsedTime, boolean[] outActState, Vector msg) {
        // Replays a stored round log up to a given step, filling cash, elapsed time, a round-end
        // flag and the client packets of that step.
        boolean success = true;
        // A fixed-seed RNG makes the no-win starting reels the same for every replay.
        initRound(new LehmerRandom(534514));
        /* use bet lines to recreate */
        lineCount = betLines;
        // The log's steps are wrapped into one element so they parse as a single document.
        Node game = XmlUtil.parseXml("<round>" + completeLog + "</round>");
        if (game != null) {
            Node round = XmlUtil.getChild(game, "round");
            if (round != null) {
                Vector logLine = XmlUtil.getChildren(round, null);

                /* perform recreation step by step */
                int roundStep = 0;
                for (int i = 0; i < logLine.size(); i++) {
                    Node logStep = (Node) logLine.elementAt(i);
                    // msg is cleared for each step, so it holds only the packets of the last
                    // applied step.
                    msg.setSize(0);
                    applyResultNode(logStep, cash, msg);
                    roundStep++;
                    // gotoIndex 0 stops after the first step; a negative index replays the whole
                    // log.
                    if (roundStep == gotoIndex + 1) {
                        // Only the last applied step's time is added to elapsedTime.
                        elapsedTime[0] = MathUtil.parseLong(XmlUtil.getAttribute(logStep, "time", "0")) + elapsedTime[0];
                        // True when the replayed state is back at status 1, the end of the round.
                        outActState[0] = status == 1;
                        return success;
                    }
                }
                outActState[0] = status == 1;
                // A log with no steps counts as a failed replay.
                if (roundStep <= 0) {
                    success = false;
                }
                return success;
            }
        }
        Log2.print("Error parsing replay-info from database");
        return false;
    }

    @Override
    public void onRoundIndexChanged(int newRoundIndex) {
        super.onRoundIndexChanged(newRoundIndex);
        // Status transitions also run when the round index changes.
        getQueryFlagsString();
    }

    @Override
    public void onSessionClose() {
        super.onSessionClose();
        // Sends the factory's version info to the active player when the session closes.
        broadcastActive(((ServerSlotFactory) getServer()).getVersionInfo());
    }

    @Override
    public void onSessionStarted() {
        // Session overrides are cleared first, so columns missing from the query fall back to
        // definition values.
        super.onSessionStarted();
        customGambleSteps = null;
        customMaxGambleToBet = null;
        customMaxGamblePayout = null;
        independentLinesAndBets = null;
        possibleLines = null;
        maxAutoStartCount = 0;
        defaultAutoStartCount = 0;
        int dB = 0;
        Vector possLines = null;

        // Walks every result set in the chain; a later one overrides values from an earlier one.
        for (ResultSet rs = getLastResult(); rs != null; rs = rs.getNext()) {
            int idx = rs.indexOfColumn("GAMBLESTEPS");
            if (idx >= 0 && !rs.isNull(0, idx)) {
                int value = rs.getInt(0, idx);
                // Negative gamble steps or ratios are ignored; the absolute payout limit is taken
                // as given.
                if (value >= 0) {
                    customGambleSteps = new Integer(value);
                }
            }
            idx = rs.indexOfColumn("MAXGAMBLETOBET");
            if (idx >= 0 && !rs.isNull(0, idx)) {
                int value = rs.getInt(0, idx);
                if (value >= 0) {
                    customMaxGambleToBet = new Integer(value);
                }
            }
            idx = rs.indexOfColumn("MAXGAMBLEPAYOUT");
            if (idx >= 0 && !rs.isNull(0, idx)) {
                int value = rs.getInt(0, idx);
                customMaxGamblePayout = new Integer(value);
            }
            idx = rs.indexOfColumn("INDEPENDENTLINESANDBETS");
            if (idx >= 0 && !rs.isNull(0, idx)) {
                independentLinesAndBets = new Integer(rs.getInt(0, idx));
            }
            idx = rs.indexOfColumn("MAXAUTOSTARTCOUNT");
            if (idx >= 0 && !rs.isNull(0, idx)) {
                maxAutoStartCount = rs.getInt(0, idx);
            }
            idx = rs.indexOfColumn("DEFAUTOSTARTCOUNT");
            if (idx >= 0 && !rs.isNull(0, idx)) {
                defaultAutoStartCount = rs.getInt(0, idx);
            }
            idx = rs.indexOfColumn("DEFAULTBET");
            if (idx >= 0 && !rs.isNull(0, idx)) {
                dB = rs.getInt(0, idx);
            }
            idx = rs.indexOfColumn("POSSIBLELINES");
            // Every row must be a line count the definition supports, otherwise the list is
            // discarded.
            if (idx >= 0 && rs.getRowCount() > 0) {
                possibleLines = new int[rs.getRowCount()];
                for (int i = 0; i < possibleLines.length; i++) {
                    int lines = rs.getInt(i, idx);
                    if (!slotDef.hasLineCount(lines)) {
                        possibleLines = null;
                        break;
                    }
                    possibleLines[i] = lines;
                }
                if (possibleLines != null) {
                    // Sorted so chooseBet can read the first entry as min and the last as
                    // lineCount.
                    Sorter.sortInts(possibleLines, true);
                }
            }
            idx = rs.indexOfColumn("POSSIBLELINEBET");
            if (idx >= 0 && rs.getRowCount() > 0) {
                possLines = new Vector();
                for (int i = 0; i < rs.getRowCount(); i++) {
                    int val = rs.getInt(i, idx);
                    // A value below 1 discards the whole list, so chooseBet uses the default
                    // candidates.
                    if (val < 1) {
                        possLines = null;
                        break;
                    }
                    possLines.addElement(new Integer(val));
                }
            }
        }

        // Payouts of a resumed round are zeroed in place, keeping their lengths.
        for (int i = 0; i < payouts.size(); i++) {
            long[] payout = (long[]) payouts.elementAt(i);
            if (payout != null) {
                payouts.setElementAt(new long[payout.length], i);
            }
        }
        // Bets must exist before startPayout, which prices supergames from the total bet.
        chooseBet(possLines, dB);
        startPayout();
        winNotified = false;
        sendBetInfo = true;
        lastCashWin = 0L;
        handler.onSessionStart();
    }

    @Override
    public void onSessionEnded() {
        super.onSessionEnded();
        // Zeroes payouts and free spin counts and clears the bet, so no stake carries into the
        // next session.
        for (int i = 0; i < payouts.size(); i++) {
            long[] payout = (long[]) payouts.elementAt(i);
            if (payout != null) {
                payouts.setElementAt(new long[payout.length], i);
            }
        }
        freeSpinsWon = 0;
        freeSpinsPlayed = 0;
        betPerLine = 0;
        // An open paytable is closed and the change announced.
        if (paytableOpen) {
            paytableOpen = false;
            broadcastActive(ServerConnection.encodeVector((byte) 69, new Vector()));
        }
    }

    @Override
    public void onResumeDue() {
        // A pending decision is resolved through handlePacket, so the usual checks and logs apply:
        // ladder and pre-gamble states collect, status 5 plays a free spin, status 6 a supergame,
        // status 13 stores a visualization with value 0.
        switch (status) {
        case 3:
            handlePacket((byte) 52, new String[0]);
            break;
        case 5:
            handlePacket((byte) 54, new String[0]);
            break;
        case 6:
            handlePacket((byte) 55, new String[0]);
            break;
        case 11:
            handlePacket((byte) 52, new String[0]);
            break;
        case 13:
            handlePacket((byte) 58, new String[0]);
            break;
        default:
            break;
        }
    }

    @Override
    public String getGameName() {
        // Adds "W," after a win notification and "B" with the bet digits, only while a session is
        // open.
        String name = super.getGameName();
        if (hasSession()) {
            if (winNotified) {
                name = name + "W,";
            }
            if (betDigits > 0) {
                name = name + "B" + betDigits + ",";
            }
        }
        return name;
    }
}
