/*
 * Counts progress toward a target payout. The constructor may start progress partway along and
 * draws a threshold above target. addProgress raises progress, and collect pays one target and
 * keeps the remainder. Without a positive base and step, progress starts at 0 and threshold equals
 * target.
 */
package com.rennonex.americanpoker.server;

import com.rennonex.curves.RandomBase;

public class JackpotEntry {

    /*
     * values
     */

    public String label;
    public String tag;
    public long base;
    public long target;
    public long step;

    public long progress;
    public long threshold;
    public boolean fixed;

    /*
     * initialization
     */

    public JackpotEntry() {

        label = "";
        tag = "";

        base = 0;
        target = 0;
        step = 0;

        progress = 0;
        threshold = 0;
    }

    public JackpotEntry(RandomBase rng,
            boolean fixed,
            String label,
            String tag,
            long base,
            long target,
            long step) {

        this.fixed = fixed;

        this.label = label;
        this.tag = tag;

        this.base = base;
        this.target = target;
        this.step = step;

        progress = 0;
        // Kept as target when base or step is not positive.
        threshold = this.target;

        if (this.base > 0 && this.step > 0) {
            if (!this.fixed) {
                // > positions jackpot partially along the curve...
                progress = (this.target * (rng.nextUniform(10) + 20) / 100);
                // Integer division drops the part below a whole step, e.g. 2345 with step 100
                // gives 2300.
                progress = (progress / this.step) * this.step;
            }
            // > random per-instance threshold
            threshold = this.target * (rng.nextUniform(20) + 110) / 100;
        }
    }

    public long collect() {

        long collect = 0;

        if (this.progress >= this.target) {
            // Progress 1300 with target 1000 pays 1000 and leaves 300 toward the next payout.
            this.progress -= this.target;
            collect = this.target;
        }

        return collect;
    }

    public void addProgress(long delta) {

        this.progress += delta;
    }

    public long getProgress() {

        return this.progress;
    }

    public void setProgress(long progress) {

        this.progress = progress;
    }

    public long getCappedProgress() {

        // Progress 1300 with target 1000 reports 1000.
        return Math.min(this.progress, this.target);
    }

    public boolean isTargetReached() {

        return this.progress >= this.target;
    }

    public boolean isThresholdReached() {

        return this.progress >= this.threshold;
    }
}
