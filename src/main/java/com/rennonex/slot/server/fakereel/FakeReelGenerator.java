/*
 * Builds a longer reel by repeating the original reel once per strip and splicing randomly chosen
 * runs of existing symbols into each copy. RunIndex supplies the boundaries where neighbouring
 * symbols differ and, for each symbol, the run lengths seen in the original. Half of those
 * boundaries are drawn, sorted and dealt round-robin to the strips. The random generator is seeded
 * from the reel's string hash, so the same reel and strip count give the same output each time.
 * The strips are then concatenated in order.
 */
package com.rennonex.slot.server.fakereel;

import com.rennonex.util.Sorter;
import com.rennonex.logging.Log2;
import com.rennonex.logging.LogChannel;
import com.rennonex.curves.LehmerRandom;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Responsible for adding fake symbols to a reel
 */
public class FakeReelGenerator
{
    private static final LogChannel debugFlag = Log2.getChannel("FAKEREELGENERATOR");
    /**
     * The reel is copied this many times, and RunIndex uses the same count to narrow which
     * boundaries may take an insert.
     */
    private final int stripCount; // number of strips of the combined reel

    public FakeReelGenerator(int stripCount)
    {
        this.stripCount = stripCount;
    }
    
    private void logLine(String line) {
        if (debugFlag.verboseEnabled) Log2.print(line);
    }
    private void logBlock(String block, String name) {
        if (debugFlag.verboseEnabled) {
            Log2.print(block);
            Log2.print(name);
            Log2.print("------------------------------------------------------");
        }
    }
    private void logChars(char[] chars, String name) {
        if (debugFlag.verboseEnabled) {
            String s = "";
            for (int i = 0; i < chars.length; i++) {
                s = s.concat(new String(chars, i, 1));
            }
            Log2.print(name +":" + s);
            Log2.print("--------------------------------------");
        }
    }
    private void logInts(int[] ints, String name) {
        if (debugFlag.verboseEnabled) {
            String s = "";
            for (int i = 0; i < ints.length; i++) {
                s = s + " " + ints[i];
            }
            Log2.print(name +":" + s);
            Log2.print("--------------------------------------");
        }
    }
    /**
     * Returns a copy one element shorter with the element at index dropped; e.g. [2,4,7] with
     * index 1 gives [2,7].
     */
    private int[] withoutIndex(int[] array, int index) {
        int[] result = new int[array.length - 1];
        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }
    
    public char[] generateFakeReel(char[] originalReel)
    {
        if (originalReel.length < 5) throw new IllegalArgumentException("Can not generate fake sets for less than 5 symbols");
        
        logChars(originalReel, "reel");
        RunIndex index = new RunIndex(originalReel, stripCount);
        int[] insertPositions = index.findInsertPositions(originalReel);
        logInts(insertPositions, "insertPositions");
        
        // a distinct value for a given reel string in order to vary a reels choice
        int distinctValue = new String(originalReel).hashCode();
        LehmerRandom rand = new LehmerRandom(distinctValue);
        
        // Only half of the boundaries, rounded down, get a fake run; e.g. 5 positions give 2
        // inserts.
        int halfInserts = insertPositions.length / 2;
        String[] strips = new String[stripCount];
        for (int i = 0; i < strips.length; i++) {
            strips[i] = new String(originalReel);
        }
        
        int[] chosenInsertPositions = new int[halfInserts];
        // Each draw removes the picked position from the pool, so no boundary is chosen twice.
        for (int i = 0; i < halfInserts; i++) {
            int idx = rand.nextUniform(insertPositions.length);
            chosenInsertPositions[i] = insertPositions[idx];
            insertPositions = withoutIndex(insertPositions, idx);
        }
        // Ascending order matters because each strip's inserts are applied left to right, so
        // offsets[strip] only has to shift later positions by what was already spliced in front of
        // them.
        Sorter.sortInts(chosenInsertPositions, true);
        logInts(chosenInsertPositions, "chosenInsertPositions");
        
        int insertCount = chosenInsertPositions.length;
        
        Hashtable runs = index.getRuns();
        String[] symbols = index.getSymbolKeys();
        // Counts the characters already inserted into each strip and is added to an original-reel
        // position to map it into the grown strip.
        int[] offsets = new int[stripCount];
        
        // Insert k goes to strip k % stripCount in round k / stripCount; e.g. 5 inserts over 2
        // strips take 3 rounds, with strip 0 getting inserts 0, 2 and 4 and strip 1 getting 1 and
        // 3.
        for (int insertRound = 0; insertRound < Math.ceil((double) insertCount / (double) strips.length) ; insertRound++) {
            
            for (int strip = 0; strip < strips.length; strip++) {
                
                
                int idx = stripCount * insertRound + strip;
                if (idx >= insertCount) break;
                int pos = chosenInsertPositions[idx] + offsets[strip];
                String dummy = "";
                String fakeChar = strips[strip];
                // The symbol and run length are drawn before the merge check, so a skipped insert
                // still advances the random sequence.
                String symbol = symbols[rand.nextUniform(symbols.length)];
                
                Vector runsLength = (Vector) runs.get(symbol);
                // The length is one of the distinct run lengths this symbol has in the original
                // reel.
                int size = ((Integer) runsLength.toArray()[rand.nextUniform(runsLength.size())]).intValue();
                
                // skip if the fake run would merge with a neighbouring run of the same symbol
                if (symbol.charAt(0) == fakeChar.charAt(pos-1)) continue;
                if (symbol.charAt(0) == fakeChar.charAt(pos)) continue;
                for (int i = 0; i < size; i++) {   
                    dummy = dummy.concat(symbol);
                }
                
                logLine("" + pos);
                logBlock(dummy, "fakesymbols");
                // The fake run goes in just before pos, between the two differing symbols at that
                // boundary.
                strips[strip] = (fakeChar.substring(0, pos)).concat(dummy).concat(fakeChar.substring(pos));
                offsets[strip] += dummy.length();
                logBlock(strips[strip], "intermediatedummy");
            }
            
        }
        
        // Strips are joined in index order, so the result is stripCount times the original length
        // plus all inserted runs.
        String fakeReelString = "";
        for (int i = 0; i < strips.length; i++) {
            fakeReelString = fakeReelString.concat(strips[i]);
        }
        
        char[] result = fakeReelString.toCharArray();
        logChars(result, "fakereel");
        return result;
    }

          
}
