package com.rennonex.slot.client;

import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.util.MathUtil;
import com.rennonex.logging.Log2;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds the symbol buffer for one reel: visible rows from reelStrip, fill symbols above them,
 * then delay symbols from fillStrip chosen under the cluster rules in clusterStats.
 */
public class ReelSequenceBuilder {

    private char[] buffer;
    private char[] reelStrip;
    private char[] fillStrip;
    private ReelClusterStats clusterStats;
    private int delayCount;
    private ReelLayout layout;

    private int offset;
    private int startIndex;

    public ReelSequenceBuilder(char[] reelStrip, char[] fillStrip, ReelClusterStats clusterStats, ReelLayout layout,
            int delayCount, int offset, int startIndex) {
        this.reelStrip = reelStrip;
        this.fillStrip = fillStrip;
        this.clusterStats = clusterStats;
        this.delayCount = delayCount;
        this.layout = layout;
        this.offset = offset;
        this.startIndex = startIndex;
    }

    /**
     * Counts cells equal to buffer[start] from start downwards, stopping at index 0 without
     * wrapping. The result is always at least 1.
     */
    private int countRunBefore(int start) {
        int result = 0;
        char symbol = buffer[start];
        for (int i = start; i >= 0; i--) {
            if (buffer[i] == symbol) {
                result++;
            } else {
                return result;
            }
        }
        return result;
    }

    /**
     * Writes count cells from start, wrapping past the end of the buffer.
     */
    private void fillSymbols(int start, int count, char symbol) {
        for (int i = start; i < start + count; i++) {
            buffer[i % buffer.length] = symbol;
        }
    }

    private boolean containsSymbol(char sym, char[] seq) {
        boolean result = false;
        for (int i = 0; i < seq.length; i++) {
            if (sym == seq[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Checks wrapped indices from start-length to start+length-1 when down is true, and from start
     * to start+length-1 otherwise. Example: start 10, length 2 and down give 8..11.
     */
    private boolean hasSymbolInWindow(int start, char sym, int length, boolean down) {
        boolean result = false;
        for (int i = start - (down ? length : 0); i < start + length; i++) {
            if (buffer[(buffer.length + i) % buffer.length] == sym) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Fills count cells from start with stats symbols not in seqBefore. Returns true once the gap
     * is filled, and false when the gap would have to grow below minStart.
     */
    private boolean fillRecursive(int start, int count, char[] seqBefore, int minStart) {
        boolean result = false;
        //find symbols that fit from stats for filling
        Enumeration<String> syms = clusterStats.getMinClusterSizes().keys();
        // Hashtable keys come in no defined order, so which candidate comes first is not fixed by
        // the strip.
        Vector<String> candidates = new Vector<String>();
        while (syms.hasMoreElements()) {
            String current = syms.nextElement();
            //symbols for filling should not ocurr in sequence before
            if (!containsSymbol(current.charAt(0), seqBefore)) {
                //Don't want to cut the current symbol !!!
                if (clusterStats.getMinClusterSizes().get(current) <= count) {
                    //fill up delays with current symbol
                    int delay = clusterStats.getDelays().get(current);
                    //if current symbol is possible at the current position.....
                    if (delay == 0 || !hasSymbolInWindow(start, current.charAt(0), delay, true)) {
                        //symbol would fill up perfectly --> take it !!!
                        if (clusterStats.getMaxClusterSizes().get(current) >= count) {
                            // A max cluster size of at least count covers the whole gap in one
                            // run; 999 always does.
                            fillSymbols(start, count, current.charAt(0));
                            return true;
                        }
                        //symbol possible to fill up --> still need some more...
                        candidates.add(current);
                    }
                }
            }
        }

        if (candidates.size() > 0) {
            //take first candidate
            char chosenSymbol = candidates.get(0).charAt(0);
            // maxSize is below count here, otherwise the symbol would have filled the gap above,
            // so each step shrinks the gap. The chosen symbol then overwrites the last slot of
            // seqBefore in place, which also changes the caller's array.
            int maxSize = clusterStats.getMaxClusterSizes().get(MathUtil.charToString(chosenSymbol));
            fillSymbols(start, maxSize, chosenSymbol);
            //add sym to sequence
            seqBefore[seqBefore.length - 1] = chosenSymbol;
            //fill recursive with new table and leave out some fields...
            result = fillRecursive((start + maxSize) % buffer.length, count - maxSize, seqBefore, minStart);
        } else {
            //extend sequence before to left
            char[] newSeq = new char[seqBefore.length + 1];
            for (int i = 0; i < seqBefore.length; i++) {
                newSeq[i] = seqBefore[i];
            }
            newSeq[seqBefore.length] = buffer[start];
            // With no candidate, the gap grows downward by the run at start, and that symbol joins
            // the excluded list.
            int adjust = countRunBefore(start);
            //extend run to the left only while not passing minStart
            if (start - adjust >= minStart) {
                // minStart bounds this growth; below it the call returns false.
                result = fillRecursive(start - adjust, adjust + count, newSeq, minStart);
            }
        }
        return result;
    }

    /**
     * Takes a reel's strip sequence and returns a complete prepared strip with delay symbols, and fill symbols both at the beginning and the end of the sequence<br />
     * In addition any symbol particles will be determined dynamically
     */
    public char[] buildSequence() {

        // Example: rowCount 3 and delayCount 4 give 12 cells.
        int sequenceSize = (layout.rowCount + 1) * 2 + delayCount;
        // Rounds to whole strip lengths and always lands strictly above sequenceSize: 12 with a
        // strip of 5 gives 15, and 10 also gives 15.
        int bufferSize = ((sequenceSize / reelStrip.length) + 1) * reelStrip.length;
        buffer = new char[bufferSize];

        //fill bottom part of sequence
        int strpOff = ((reelStrip.length * layout.symbolHeight) - (offset % (reelStrip.length * layout.symbolHeight))) / layout.symbolHeight;
        // strpOff counts offset, in units of symbolHeight, back from the strip end. An offset of 0
        // gives reelStrip.length, which this modulo brings to 0. Example: length 5, height 100 and
        // offset 250 give index 2.
        int offRe = strpOff % reelStrip.length;
        int buffOff = ((buffer.length * layout.symbolHeight) - (offset % (buffer.length * layout.symbolHeight))) / layout.symbolHeight;
        // The same conversion against the buffer length gives where the visible rows start in
        // buffer.
        int buffOff2 = buffOff % (buffer.length);

        //remember which symbols we choose
        char lastChoosenSymbol = reelStrip[offRe % reelStrip.length];
        // The delay cells must respect the cluster rules of this first visible symbol.
        char startSymbol = reelStrip[offRe % reelStrip.length];

        //reserve on top of reel sequence symbols for delays to match minClusterSizes
        int reserve = 0;
        //overall cluster size of the start symbol
        int clusterSize = 0;
        //determine symbol size for first symbol before bottom visibility
        int symbolSize = 0;

        //INPUT POINT, calculate tripel of minClusterSize, cluster size of whole strip and cluster left for symbol cut off
        if (clusterStats != null) {
            int minSize;
            // Symbols missing from the stats default to a min size and a cluster size of 1.
            if (clusterStats.getMinClusterSizes().containsKey(MathUtil.charToString(startSymbol))) {
                //determine count
                minSize = clusterStats.getMinClusterSizes().get(MathUtil.charToString(startSymbol));
            } else {
                minSize = 1;
            }

            clusterSize = 1;
            if (clusterStats.getMaxClusterSizes().containsKey(MathUtil.charToString(startSymbol))) {
                //determine overall cluster size
                clusterSize = clusterStats.getMaxClusterSizes().get(MathUtil.charToString(startSymbol));
            }
            //determine size we have left for symbol to display
            for (int k = 0; k < clusterStats.getMaxRun(); k++) {
                // Counts the startSymbol cells that follow from offRe, at most maxRun of them.
                char lastSymb = reelStrip[(offRe + k) % reelStrip.length];
                if (startSymbol == lastSymb) {
                    symbolSize++;
                } else {
                    break;
                }
            }

            // reserve is how many more startSymbol cells are needed to reach minSize: minSize 3
            // with symbolSize 1 gives 2. A symbolSize equal to minSize also gives 0.
            if (symbolSize > minSize) {
                reserve = 0;
            } else {
                reserve = minSize - symbolSize;
            }

            if (reserve > delayCount) {
                // This is only logged. The delay loop below then runs no iterations, because
                // delayCount - reserve is negative.
                Log2.print("too few delaysymbols (" + delayCount + ") for adding " + reserve + " symbols to fit minClusterSize of " + minSize + " for symbol " + startSymbol);
            }
        }

        //fill in row fields plus reserve in order to traverse sequence where needed for finding nearest delay symbols
        for (int i = -reserve; i < layout.rowCount + 1; i++) {
            // Copies rowCount+1 strip cells plus reserve cells below them, wrapping both indices.
            buffer[(buffOff2 + i + buffer.length) % buffer.length] = reelStrip[(offRe + i + reelStrip.length) % reelStrip.length];
        }

        //add fill symbols on top of sequence
        int fillStart = buffOff2 + (layout.rowCount + 1);
        // This is at least 1, since bufferSize is always above sequenceSize.
        int fillCount = bufferSize - sequenceSize;
        // Reads fillStrip so that this block ends just before startIndex when startIndex is at
        // least fillCount.
        for (int i = 0; i < fillCount; i++) {
            //fill upper part of sequence
            buffer[(fillStart + i + buffer.length) % buffer.length] = fillStrip[(Math.max(0, startIndex - fillCount) + i) % fillStrip.length];
        }

        //fill first row in fillstrip to have reference symbols for variable delay size
        int rowStart = fillCount + fillStart;
        for (int j = -1; j < layout.rowCount; j++) {
            // Continues fillStrip from startIndex-1 for rowCount+1 cells, giving the reference the
            // delay choice starts from.
            buffer[(rowStart + j + 1) % buffer.length] = fillStrip[(startIndex + j + fillStrip.length) % fillStrip.length];
        }

        //now we have fill symbols plus 1 from below that tells us what to do on our variable fill sequence
        int fillIndex = rowStart + (layout.rowCount + 1);
        // The fillStrip index right after the cells just copied, so the delay cells continue the
        // same strip.
        int fillOff = startIndex + layout.rowCount;

        //determine first delay symbol
        char delaySym = fillStrip[fillOff % fillStrip.length];
        char currDelaySym = fillStrip[fillOff % fillStrip.length];

        //iterate through sequence to determine if we have all rules
        //(max/min cluster size differ in that each time we do have solution we have to check for some symbols before
        int currLength = 0;
        boolean useClusterStats = true;
        // Fewer delay cells remain when reserve cells were taken below the rows.
        for (int i = 0; i < delayCount - reserve; i++) {
            //take next value from sequence
            char test = fillStrip[(fillOff + i) % fillStrip.length];

            if (test == currDelaySym) {
                //still same symbol --> increase cluster length
                currLength++;
            } else {
                //otherwise reset length
                currLength = 1;
            }

            if (clusterStats != null && useClusterStats) {
                //determine info of current symbol
                int minSize = clusterStats.getMinClusterSizes().get(MathUtil.charToString(test));
                int delay = clusterStats.getDelays().get(MathUtil.charToString(test));
                //determine space we have for rest of sequence
                int rest = delayCount - reserve - (i + 1);

                //determine matching and not matching condition
                boolean matching = test == startSymbol && currLength + rest + symbolSize + reserve > clusterSize && minSize >= currLength + rest;
                // Each flag marks a cell where plain copying would break a cluster or delay rule
                // for test or startSymbol. rest counts the cells after this one.
                boolean notMatching = test != startSymbol && minSize > currLength + rest;
                boolean close = rest == 0 && test == startSymbol && currLength + rest + symbolSize + reserve > clusterSize;
                boolean allowed = delay > 0 && hasSymbolInWindow((fillIndex + i) % buffer.length, test, delay, false);

                if (matching || notMatching || close || allowed) {
                    if (test != startSymbol && symbolSize + reserve + currLength + rest <= clusterSize) {
                        //if we have solution by starting new run,...
                        fillSymbols((fillIndex + i) % buffer.length, rest + 1, startSymbol);
                        return buffer;
                    } else {
                        //if we found one !!!!!!!!!!!!!!!!!!!!!!!!!!!!!
                        boolean success = fillRecursive((fillIndex + i) % buffer.length, rest + 1, new char[]{startSymbol, test}, fillIndex % buffer.length);

                        // fillRecursive excludes startSymbol and test and cannot move below
                        // fillIndex, so the fill and row cells stay untouched.
                        if (success) {
                            return buffer;
                        } else {
                            //alarm in log, try again ignoring cluster stats to get a solution soon
                            Log2.print("No solution found - fill delay symbols without considering min/maxcluster size,...");
                            // All delay cells are copied again from fillStrip as they come, with
                            // no rule checks.
                            useClusterStats = false;
                            i = -1;
                            continue;
                        }
                    }
                }
            }

            // Plain copy when no rule fires or the stats are off.
            buffer[(fillIndex + i) % buffer.length] = test;
            currDelaySym = test;
        }
        return buffer;
    }

}
