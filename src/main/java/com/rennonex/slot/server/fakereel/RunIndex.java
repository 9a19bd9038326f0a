/*
 * Indexes a reel's runs of equal neighbouring symbols, mapping each symbol, as a one-character
 * string, to the distinct lengths of its runs. A run that wraps from the end of the reel to its
 * start counts as one run. The index also lists the boundaries where the symbol changes, trimmed
 * by the strip count. The constructor builds the run table, so getRuns and getSymbolKeys are ready
 * at once, while findInsertPositions works on whatever reel it is given.
 */
package com.rennonex.slot.server.fakereel;

import com.rennonex.util.MathUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RunIndex
{
    private Hashtable runsBySymbol; // Index key is the symbol string, value are lengthes of runs
    private int[] insertPositions; // list of positions where a new symbol run would start
    private String[] symbolKeys; // String keys to runsBySymbol
    private int stripCount;

    public RunIndex(char[] originalReel, int strips)
    {
        stripCount = strips;
        buildRuns(originalReel);
    }
    
    /**
     * Keeps each run length once per symbol, so the vectors hold distinct lengths in order of
     * first appearance.
     */
    private boolean containsCount(Vector counts, int count) {
        boolean result = false;
        for (int i = 0; i < counts.size(); i++) {
            if (((Integer) counts.get(i)).intValue() == count) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * Key order follows the Hashtable's enumeration, and the generator's random index picks from
     * this order.
     */
    private String[] keysArray(Hashtable ht) {
        String[] result = new String[ht.size()];
        Enumeration enu = ht.keys();
        int i = 0;
        while (enu.hasMoreElements()) {
            result[i] = (String) enu.nextElement();
            i++;
        }
        return result; 
    }
    
    private Hashtable buildRuns(char[] originalReel)
    {
        
        char[] reel = rotateToStart(originalReel);
        
        Hashtable runs = new Hashtable(); // Index key is the symbol string, value are lengthes of runs
        
        // The inner loop leaves i on the last character of a run, so the outer increment starts
        // the next run; e.g. "AABBB" gives A:[2] and B:[3].
        for (int i = 0; i < reel.length; i++) {
            int runLength = 1;
            while (((i + 1) < reel.length) && (reel[i] == reel[i+1])) {
                runLength++;
                i++;
            }
            String key = new String(reel, i, 1);
            if (!runs.containsKey(key)) {
                runs.put(key, new Vector());
            }
            Vector runsLength = (Vector) runs.get(key);
            if (!containsCount(runsLength, runLength)) runsLength.add(new Integer(runLength));
            runs.put(key, runsLength);
        }
        
        runsBySymbol = runs;
        symbolKeys = keysArray(runsBySymbol);
        return runsBySymbol;
    }
    
    // moves a run that wraps around the end of the reel to its start
    private char[] rotateToStart(char[] reel) {
        String rotated = new String(reel);
        // E.g. "ABBA" ends with the symbol it starts with, so the trailing A moves to the front,
        // giving "AABB"; a reel of a single symbol drops i to -1 and stays unchanged.
        if (reel[0] == reel[reel.length-1]) {
            int i = reel.length - 1;
            while (i >= 0 && reel[i] == reel[0]) i--;
            rotated = rotated.substring(i+1).concat(rotated.substring(0, i+1));
        }
        
        return rotated.toCharArray();
    }

    public Hashtable getRuns()
    {
        return runsBySymbol;
    }
    
    public int[] findInsertPositions(char[] reel)
    {
        Vector positions = new Vector();
        // A position i+1 qualifies when the symbols at i and i+1 differ and i+1 is below length
        // minus (stripCount - 2); e.g. "AABBC" with 2 strips gives 2 and 4.
        for (int i = 0; i < reel.length-(stripCount-2); i++) {
            if (i+1 < reel.length && i+1 < reel.length-(stripCount-2)) {
                if (reel[i] != reel[i+1]) positions.add("" + (i+1));
            }
        }
        int[] result = new int[positions.size()];
        for (int i = 0; i < positions.size(); i++) {
            result[i] = MathUtil.parseInt((String) positions.get(i));
        }
        insertPositions = result;
        return insertPositions;
    }

    public String[] getSymbolKeys()
    {
        return symbolKeys;
    }
}
