package com.rennonex.ui.widget;

import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Elementary queued dispatcher of task runnables, at particular times.
 *
 * <p>Tasks can be enqueued at particular times, or after specified periods
 * from the current time. Enqueued tasks are executed in chronological order
 * of their scheduled execution times; tasks with equal times run in the
 * order they were enqueued.
 *
 * <p>Besides queued tasks, frame tasks can be attached, which are run on
 * every {@link #update}.
 *
 * <p>TaskScheduler is based on a {@link FrameClock}. An optional
 * {@link TimeWarp} may convert the clock time into the logical time used
 * for scheduling.
 */

public class TaskScheduler {


    /**
     * The clock providing the current time.
     */
    private FrameClock clock;

    /**
     * The time warping provider, if time has to be warped before being used
     * by the scheduler.
     */
    private TimeWarp timeWarp;

    /**
     * The queued tasks, ordered by their due times.
     **/
    private Vector queue;


    /**
     * holds the due time for every entry in 'queue', at the same index
     **/
    private int[] priorities;

    /**
     * The tasks that are to be invoked at every update.
     */
    Vector frameTasks;

    /**
     * The current blocking depth.
     */
    private int blockCount;

    /**
     * The listener that is run when the blocked state changes, if any.
     */
    private Runnable blockListener;

    /**
     * Constructs a TaskScheduler. To integrate it into the client application,
     * you will also need to provide suitable hooking so that
     * {@link #update} will be called at every game (repaint) step.
     */
    public TaskScheduler(FrameClock counter) {
        clock = counter;

        queue = new Vector();
        // The priorities array starts with room for four due times and grows four at a time in
        // insertPriority.
        priorities = new int[4];

        frameTasks = new Vector();

        blockCount = 0;
        blockListener = null;
    }

    /**
     * numberOfEntries is the count before removal. The matching queue element must be removed
     * after this call, never before. The last slot is left stale, not cleared.
     */
    private static void removePriority(int[] priorities, int numberOfEntries, int index) {
        for (int i = index + 1; i < numberOfEntries; i++) {
            priorities[i - 1] = priorities[i];
        }
    }

    /**
     * helper for {@link #enqueueAt}, grows the array if needed
     **/
    private static int[] insertPriority(int[] priorities, int numberOfEntries, int atIndex, int value) {
        // When full, the array grows by four slots, e.g. capacity 4 with 4 entries becomes 8.
        // Callers must store the returned array because it may be a new one.
        if (numberOfEntries >= priorities.length) {
            int[] tmp = new int[priorities.length + 4];
            for (int i = 0; i < priorities.length; i++) {
                tmp[i] = priorities[i];
            }
            priorities = tmp;
        }
        // The shift runs from the end toward atIndex so that no value is overwritten before it has
        // been moved.
        for (int i = numberOfEntries; i > atIndex; i--) {
            priorities[i] = priorities[i - 1];
        }
        priorities[atIndex] = value;
        return priorities;
    }

    /**
     * Runs all the task handlers as appropriate to the current time.
     */
    public void update() {
        int time = clock.getElapsed();

        // warp time if this is necessary
        if (timeWarp != null) {
            // notify an update of the time
            timeWarp.onAdvance(time);

            // run using the logical time
            time = timeWarp.warp(time);
        }

        runDue(time);
    }

    /**
     * Runs all frame tasks, then invokes all queued tasks
     * that are due at the given time.
     *
     * @param when logical time
     */
    protected void runDue(int when) {
        // The count is fixed before the loop, so frame tasks added during this pass first run on
        // the next update. Removed tasks are nulled, not deleted, so indices stay stable while
        // iterating.
        int total = frameTasks.size();
        for (int j = 0; j < total; j++) {
            Runnable task = (Runnable)(frameTasks.elementAt(j));
            if (task != null) {
                task.run();
            }
        }

        // Nulled frame tasks are compacted here, walking backwards so that removals don't shift
        // entries not yet visited.
        for (int i = frameTasks.size() - 1; i >= 0; i--) {
            if (frameTasks.elementAt(i) == null) {
                frameTasks.removeElementAt(i);
            }
        }

        // Size and head are re-read each pass, so tasks a running task enqueues for a time no
        // later than when also run in this call.
        for (; (queue.size() > 0) && (when >= priorities[0]); ) {
            Runnable task = (Runnable)(queue.elementAt(0));
            // Priorities are shifted while queue.size() still counts the head. Each task leaves
            // the queue before it runs, so it can reschedule or cancel itself.
            removePriority(priorities, queue.size(), 0);
            queue.removeElementAt(0);

            task.run();
        }
    }

    /**
     * Sets the time warp provider that is to be used to define logical time
     * for the scheduler.
     *
     * @param warp a TimeWarp implementation
     */
    public void setTimeWarp(TimeWarp warp) {
        timeWarp = warp;
    }

    /**
     * Sets the listener that is run when the blocked state of the
     * scheduler changes.
     *
     * @param listener a Runnable; or null, if no listener is used.
     */
    public void setBlockListener(Runnable listener) {
        blockListener = listener;
    }

    /**
     * Enqueue a task at a particular time. Null tasks are ignored.
     *
     * @param task the task to perform
     * @param when time to activate
     */
    public void enqueueAt(Runnable task, int when) {
        if (task != null) {
            int index;
            // Scan from the back for the last entry due no later than when, and insert after it.
            // This keeps equal due times in FIFO order. index < 0 means the queue is empty or
            // every entry is later.
            for (index = queue.size() - 1; index >= 0; index--) {
                if (when >= priorities[index]) {
                    priorities = insertPriority(priorities, queue.size(), index + 1, when);
                    queue.insertElementAt(task, index + 1);
                    break;
                }
            }
            if (index < 0) {
                priorities = insertPriority(priorities, queue.size(), 0, when);
                queue.insertElementAt(task, 0);
            }
        }
    }

    /**
     * Removes all queued occurrences of a task. If runOnRemove is set,
     * the task is run once for every removed occurrence.
     */
    public void cancel(Runnable task, boolean runOnRemove) {
        int killed = 0;

        for (int i = 0; i < queue.size(); i++) {
            // Tasks are matched by identity, not equals().
            if ((Runnable)queue.elementAt(i) == task) {
                removePriority(priorities, queue.size(), i);
                queue.removeElementAt(i);
                // Step back because the removal shifted the next element into slot i.
                i--;

                if (runOnRemove) {
                    killed++;
                }
            }
        }

        // Removed tasks run only after every removal, so a task that re-enqueues itself here is
        // not cancelled again.
        for (int i = 0; i < killed; i++) {
            task.run();
        }
    }

    /**
     * Queries the current time, in milliseconds.
     */
    public int now() {
        return (timeWarp != null) ?
                timeWarp.warp(clock.getElapsed()) : clock.getElapsed();
    }

    /**
     * Modifies the blocking depth.
     */
    public void adjustBlocking(int x) {
        // The listener fires only when the count crosses zero. For example, 0 to 1 or 1 to 0
        // notifies, while 1 to 2 does not.
        boolean wasBlocked = isBlocked();
        blockCount += x;
        Log2.checkCondition(blockCount >= 0,
                "More blocking animators counted down than up");

        // if block status has changed, notify listener
        if (wasBlocked != isBlocked()) {
            if (blockListener != null) {
                blockListener.run();
            }
        }
    }

    /**
     * Enqueues a task at the current time.
     *
     * @param task the task to perform
     */
    public void enqueue(Runnable task) {
        enqueueAt(task, now());
    }

    /**
     * Enqueue a task after a given duration has elapsed.
     *
     * @param task     the task to perform
     * @param duration delay duration
     */
    public void enqueueAfter(Runnable task, int duration) {
        // The delay is added to now(), which is already warped when a TimeWarp is set.
        enqueueAt(task, now() + duration);
    }

    /**
     * Attach a frame task to the scheduler. A frame task is run on
     * every {@link #update}.
     *
     * @param task a Runnable that is run on every update
     */
    public void addFrameTask(Runnable task) {
        frameTasks.addElement(task);
    }

    /**
     * Detaches a frame task from the scheduler.
     *
     * @param task a Runnable that is run on every update
     */
    public void removeFrameTask(Runnable task) {
        int i = frameTasks.indexOf(task);
        if (i >= 0) {
            // The task is nulled rather than removed, so it is safe to call from within runDue's
            // loop. Only the first occurrence is detached.
            frameTasks.setElementAt(null, i);
        }
    }

    /**
     * Query whether the blocking depth is currently above zero.
     */
    public boolean isBlocked() {
        return blockCount > 0;
    }
}
