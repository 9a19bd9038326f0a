package com.rennonex.slot.client;

import com.rennonex.util.MathUtil;

import java.util.Hashtable;

/**
 * Computes per-symbol run statistics of a circular reel strip. Each symbol is analysed only once,
 * keyed by MathUtil.charToString.
 */
public class ReelStripAnalyzer {

    /**
     * Returns the index of the non-matching cell just below the last run of symbol, so a scan from
     * there starts on a fresh run. Returns 0 when nothing but symbol precedes that run.
     */
    private static int findRunStart(char symbol, char[] reel) {
        boolean foundSymbol = false;
        for (int i = reel.length - 1; i >= 0; i--) {
            if (reel[i] == symbol) {
                foundSymbol = true;
            }
            if (reel[i] != symbol && foundSymbol) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the last index of symbol plus the strip length, so a scan from findRunStart wraps
     * past the end and counts runs that cross it whole. Example: for "ABBA" and A the range is
     * 2..6, reading B,A,A,B,B, which is one run of 2.
     */
    private static int findRunEnd(char symbol, char[] reelSequence) {
        for (int k = reelSequence.length - 1; k >= 0; k--) {
            if (reelSequence[k] == symbol) {
                return k + reelSequence.length;
            }
        }
        return reelSequence.length;
    }

    /**
     * analyse given reel strip - scans for min and max cluster size (=number of consecutive symbols at a position)
     */
    public static ReelClusterStats analyze(char[] reel, int maxDelaySize) {

        ReelClusterStats result = new ReelClusterStats();
        Hashtable<String, Integer> minClusterSizes = new Hashtable<String, Integer>();
        Hashtable<String, Integer> maxClusterSizes = new Hashtable<String, Integer>();
        Hashtable<String, Integer> delays = new Hashtable<String, Integer>();
        int maxRun = 0;

        //traverse whole strip
        for (int i = 0; i < reel.length; i++) {
            char symbol = reel[i];
            //min cluster size
            if (!minClusterSizes.containsKey(MathUtil.charToString(symbol))) {
                //if symbol is not already handled,...
                int min = reel.length;
                // Only runs closed by another symbol count. On a strip of one symbol no run
                // closes, so min stays reel.length.
                int test = 0;
                //go until symbol ocurs,...
                int runStart = findRunStart(symbol, reel);
                int runEnd = findRunEnd(symbol, reel);
                //traverse whole range
                for (int k = runStart; k < runEnd; k++) {
                    //if symbol at position,...
                    if (reel[(reel.length + k) % reel.length] == symbol) {
                        //increment run counter
                        test += 1;
                    } else {
                        //other wise test for results
                        if (test > 0 && test < min) {
                            //if we have a new minimum
                            min = test;
                            // A run of 1 is the lowest possible, so scanning further cannot lower
                            // min.
                            if (min == 1) {
                                //if we do not find any non-single wins, leave loop
                                break;
                            }
                        }

                        //in any case reset run counter
                        test = 0;
                    }
                }
                //store minimum for current symbol in strip
                minClusterSizes.put(MathUtil.charToString(symbol), new Integer(min));
            }
            //STEP 2: Max cluster size
            int maxCluster;
            if (!maxClusterSizes.containsKey(MathUtil.charToString(symbol))) {
                //go until symbol ocurs,...
                int startIndex = findRunStart(symbol, reel);
                int stopIndex = findRunEnd(symbol, reel);
                int test = 0;
                //traverse whole range
                maxCluster = 0;
                // Every run counts here, including one still open at the end of the range.
                for (int k = startIndex; k < stopIndex; k++) {
                    //if symbol at position,...
                    if (reel[(reel.length + k) % reel.length] == symbol) {
                        //increment run counter
                        test++;
                        if (test > maxCluster) {
                            //if we found more elements than the overall maximum,...
                            maxCluster = test;
                        }
                    } else {
                        //reset current run counter
                        test = 0;
                    }
                }
                // maxRun is taken before the 999 substitution below, so a one-symbol strip still
                // reports its raw count.
                if (maxCluster > maxRun) {
                    maxRun = maxCluster;
                }
                // Only a strip of one symbol reaches 2*length-1: findRunStart gives 0 and the
                // range covers the strip almost twice. Example: length 5 gives 9, which is stored
                // as 999.
                if (maxCluster == reel.length * 2 - 1) {
                    maxCluster = 999;
                }
                //store maximum for current symbol in strip
                maxClusterSizes.put(MathUtil.charToString(symbol), new Integer(maxCluster));
            }

            //Find Delay
            if (!delays.containsKey(MathUtil.charToString(symbol))) {
                //if symbol is not already handled,...
                int delay = reel.length;
                // -1 means the symbol has not been seen yet, so cells before its first occurrence
                // are not counted as a gap.
                int test = -1;
                //go until symbol ocurs,...
                int runStart = findRunStart(symbol, reel);
                // delay becomes the fewest other symbols between two occurrences, wrap included,
                // and 0 when any run is 2 or longer. Example: "ABCAD" gives A a delay of 1, since
                // only D lies between the last A and the first. A symbol that occurs once keeps
                // reel.length.
                int runEnd = findRunEnd(symbol, reel);
                //traverse whole range
                for (int k = runStart; k < runEnd; k++) {
                    //if symbol at position,...
                    if (reel[(reel.length + k) % reel.length] == symbol) {
                        //other wise test for results
                        if (test >= 0 && test < delay) {
                            //if we have a new minimum
                            delay = test;
                            // 0 is the lowest possible gap, so scanning further cannot lower it.
                            if (delay == 0) {
                                //if we do not find any delay, leave loop
                                break;
                            }
                        }

                        //in any case reset run counter
                        test = 0;
                    } else {
                        if (test != -1) {
                            test += 1;
                        }
                    }
                }
                // The cap also applies to the reel.length left for symbols that never repeat.
                if (delay > maxDelaySize) {
                    delay = maxDelaySize;
                }
                //store minimum for current symbol in strip
                delays.put(MathUtil.charToString(symbol), new Integer(delay));
            }
        }

        //fill stats
        result.setMaxRun(maxRun);
        result.setMaxClusterSizes(maxClusterSizes);
        result.setMinClusterSizes(minClusterSizes);
        result.setDelays(delays);
        return result;
    }

}
