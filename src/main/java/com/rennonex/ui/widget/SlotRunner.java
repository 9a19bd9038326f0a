package com.rennonex.ui.widget;

import com.rennonex.curves.RandomBase;
import com.rennonex.logging.Log2;

/**
 * This is a runner to randomly select sounds from a list of sounds.
 */
public class SlotRunner implements Runnable {

    /** There was a call to start the runner. */
    private boolean running;

    /** The sounds to play */
    SoundClip slots[];

    /** Our timer to control the pause time. */
    TaskScheduler scheduler;

    /** The random to select our next sound. */
    RandomBase random;

    /** The currently active sound. */
    int currentIndex;

    /** The sound player */
    SoundPlayer host;

    /** The runner is ready to restart a sound loop. */
    private boolean ready;

    /** The wait time between sounds. */
    int pauseMs;

    /**
	 * A sound runner. Replays the given sound clips after the given pause. The random will
	 * determine the order and distribution of the clips. The host instance will be responsible to
	 * play the clips.
	 */
    public SlotRunner(SoundPlayer host, TaskScheduler scheduler, SoundClip slots[], RandomBase random,
            int pause) {
        // A pause of zero chains clips back to back.
        Log2.checkCondition(pause >= 0, "pause<0");
        this.slots = slots;
        this.scheduler = scheduler;
        this.random = random;
        currentIndex = -1;
        this.host = host;
        this.ready = true;
        pauseMs = pause;
    }

    /**
	 * Starts the runner unless a sound is currently active.
	 */
    public void requestStart() {
        // currentIndex -1 means no clip is active.
        if (currentIndex == -1)
            start();
    }

    /**
	 * Stops the active sound on the host and stops the runner.
	 */
    public void cancelSlot() {
        if (currentIndex != -1) {
            host.stopNow(slots[currentIndex]);
            currentIndex = -1;
            // Suspend before run, so run only sets ready and schedules nothing.
            suspend();
            run();
        } else
            suspend();
    }

    /**
	 * Explicit start.
	 */
    protected void start() {
        if (!running) {
            running = true;
            // ready blocks a second run while an earlier callback is still pending.
            if (ready) {
                ready = false;
                run();
            }
        }
    }

    /**
	 * Explicit release of sound processing. Does not kill the instance.
	 */
    protected void suspend() {
        if (running) {
            running = false;
            ready = true;
            scheduler.cancel(this, false);
        }
    }

    /**
     * Called by the host after a clip and by the scheduler after a pause. It alternates pause and
     * play while pauseMs > 0.
     */
    @Override
    public void run() {
        if (running) {
            if (currentIndex != -1 && pauseMs > 0) {
                currentIndex = -1;
                scheduler.enqueueAfter(this, pauseMs);
            } else {
                // The index stays set until the next pause or cancelSlot, so requestStart ignores
                // calls meanwhile.
                currentIndex = random.nextUniform(slots.length);
                host.playThen(slots[currentIndex], this);
            }
        } else
            ready = true;
    }

}
