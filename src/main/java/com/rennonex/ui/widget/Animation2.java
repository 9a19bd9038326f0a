package com.rennonex.ui.widget;

/**
 * An abstract named animation that is run using a {@link TaskScheduler}.
 */

public abstract class Animation2 {

    /**
     * The name that is assigned to this animation.
     */
    private final String name;

    /**
     * The scheduler for running the animation.
     */
    private final TaskScheduler scheduler;

    /**
     * Constructs the animation.
     *
     * @param name The name of the animation
     * @param clockSync The scheduler used to run the animation
     */
    public Animation2(String name, TaskScheduler clockSync) {
        super();

        // Name and scheduler are fixed at construction and cannot be replaced later.
        this.name = name;
        this.scheduler = clockSync;
    }

    /**
     * Runs the animation.
     */
    public abstract void step();

    /**
     * Creates the renderer used by this animation.
     */
    protected abstract Renderer createRenderer();

    /**
     * Retrieves the name of the animation.
     *
     * @return animation name
     */
    public String getName() {
        return name;
    }

    /**
     * Retrieves the scheduler used to run the animation.
     *
     * @return the scheduler
     */
    public TaskScheduler getScheduler() {
        // Subclasses use this scheduler to queue their steps.
        return scheduler;
    }

}
