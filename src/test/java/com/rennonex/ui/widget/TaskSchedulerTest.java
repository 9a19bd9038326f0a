package com.rennonex.ui.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The scheduler an applet runs once per frame: frame tasks every update, queued tasks once their
 * time on the frame clock has come, in due order and first come first served at equal times.
 */
public class TaskSchedulerTest {

    private static Runnable append(final StringBuffer log, final char c) {
        return new Runnable() {
            @Override
            public void run() {
                log.append(c);
            }
        };
    }

    @Test
    public void runsTasksInDueOrder() {
        StringBuffer log = new StringBuffer();
        FrameClock clock = new FrameClock();
        clock.elapsedMillis = 0;
        TaskScheduler scheduler = new TaskScheduler(clock);
        scheduler.enqueueAfter(append(log, 'c'), 300);
        scheduler.enqueueAfter(append(log, 'a'), 100);
        scheduler.enqueueAfter(append(log, 'b'), 100);
        Runnable dropped = append(log, 'x');
        scheduler.enqueueAfter(dropped, 200);
        scheduler.cancel(dropped, false);
        scheduler.addFrameTask(append(log, '.'));

        scheduler.update();
        clock.elapsedMillis = 150;
        scheduler.update();
        clock.elapsedMillis = 400;
        scheduler.update();

        assertEquals("..ab.c", log.toString());
    }
}
