package com.rennonex.ui.widget;

/**
 * The TimeWarp abstract class is an abstraction of time warping algorithms that
 * may be attached to a scheduler to adjust the logical time that is
 * used for scheduling. By default, time is passed through unchanged.
 */

public abstract class TimeWarp {


    /**
     * Called by the scheduler before every time update.
     *
     * @param time the current time
     */
    public void onAdvance(int time) {
    }

    /**
     * Convert a time point referenced by the scheduler clock
     * to warped time.
     *
     * @param time a reference time in raw scheduler time
     * @return the equivalent warped time
     */
    public int warp(int time) {
        // Identity mapping, e.g. warp(500) returns 500. Subclasses override this and onAdvance to
        // change logical time.
        return time;
    }


}
