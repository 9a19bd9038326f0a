/*
 * Jackpot entry whose progress, for fixed entries, is kept in a static table keyed by tag joined
 * to base, so fixed instances with the same key read and write one shared value. The constructor
 * seeds a missing key at a random percentage of target, rounded down to a multiple of step.
 * collect, addProgress and setProgress write their result back to the table. loadState and
 * saveState turn the table to and from "key:value" pairs joined by ";". The table must exist
 * first, from loadState or the seven-argument constructor, before saveState or the overrides run.
 */
package com.rennonex.americanpoker.server;

import com.rennonex.curves.RandomBase;
import java.util.Enumeration;
import java.util.Hashtable;

public class CachedJackpotEntry extends JackpotEntry {

    /*
     * global settings
     */

    private static Hashtable cache;
    /**
     * Stays -1 until the first fixed entry with positive base and step draws it, after which every
     * later seeded key uses the same percentage.
     */
    private static long rate = -1;

    /*
     * initialization
     */

    public CachedJackpotEntry() {

        super();
    }

    public CachedJackpotEntry(RandomBase rng,
            boolean fixed,
            String label,
            String tag,
            long base,
            long target,
            long step) {

        super(rng, fixed, label, tag, base, target, step);

        if (this.cache == null)
            this.cache = new Hashtable();

        if (this.base > 0 && this.step > 0 && this.fixed) {
            if (this.rate == -1) {
                this.rate = rng.nextUniform(10) + 20;
            }

            // Tag "A" with base 500 gives the key "A500".
            String key = tag + base;

            if (!cache.containsKey(key)) {
                long progress = (this.target * this.rate / 100);
                // Target 10000, rate 25, step 30: 2500 becomes 83 * 30 = 2490.
                progress = (progress / this.step) * this.step;

                cache.put(key, progress);
            }

            // A value already in the table, such as one from loadState, wins over the new seed.
            this.progress = (Long)cache.get(key);
        }
    }

    public static void loadState(String state) {

    	// Replaces the whole table, so a null or empty state leaves it empty.
    	cache = new Hashtable();

        if (state != null && !state.equals("")) {
            String[] entries = state.split(";");

            for (int index = 0; index < entries.length; ++index) {
                String[] entry = entries[index].split(":");

                // Each entry must be "key:number", or the split and parseLong fail.
                cache.put(entry[0], new Long(Long.parseLong(entry[1])));
            }
        }
    }

    public static String saveState() {

        String state = "";
        Enumeration keys = cache.keys();
        boolean first = true;

        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();

            if (!first)
                state += ";";
            first = false;

            state += key + ":" + cache.get(key).toString();
        }

        return state;
    }

    @Override
    public long collect() {

        long collect = 0;

        String key = tag + base;

        // The table is re-read only for fixed entries, but the remainder is written back for any
        // entry that pays out.
        if (this.fixed && cache.containsKey(key))
            this.progress = (Long)cache.get(key);

        if (this.progress >= this.target) {
            this.progress -= this.target;
            collect = this.target;

            cache.put(key, this.progress);
        }

        return collect;
    }

    @Override
    public void addProgress(long delta) {

        String key = tag + base;

        if (this.fixed && cache.containsKey(key))
            this.progress = (Long)cache.get(key);

        this.progress += delta;

        cache.put(key, this.progress);
    }

    @Override
    public void setProgress(long progress) {

        this.progress = progress;

        String key = tag + base;

        // Writes to the table even when the entry is not fixed.
        cache.put(key, this.progress);
    }
}
