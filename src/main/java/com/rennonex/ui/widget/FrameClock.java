package com.rennonex.ui.widget;

/**
 * The clock used for gui animation scheduling. It measures the
 * milliseconds elapsed since its start, updated on {@link #measure}.
 */

public class FrameClock {


    /**
     * The starting time, set by {@link #markStart()}.
     */
    long startNanos;

    /**
     * The milliseconds elapsed since the start, as of the last {@link #measure}.
     */
    int elapsedMillis;

    /**
     * Creates a clock started at the current time.
     */
    public FrameClock() {
        super();
        markStart();
        // Measuring right after marking the start makes getElapsed() begin near 0 instead of an
        // unset value.
        measure();
    }

    /**
     * Reset the clock start to the current time instant.
     */
    protected void markStart() {
        startNanos = System.nanoTime();
    }

    /**
     * Returns the elapsed milliseconds as of the last {@link #measure}.
     *
     * @see #markStart
     * @see #measure
     */
    public int getElapsed() {
        // The value is frozen between measure() calls, so every read within one frame agrees.
        return elapsedMillis;
    }

    /**
     * Measure the time elapsed since the start.
     */
    public void measure() {
        // nanoTime differences don't depend on wall-clock changes.
        long diffNanos = (System.nanoTime() - startNanos);
        // The int cast wraps after about 24.8 days of elapsed time (2^31 ms).
        elapsedMillis = (int)(diffNanos / 1000000L);
    }

}
