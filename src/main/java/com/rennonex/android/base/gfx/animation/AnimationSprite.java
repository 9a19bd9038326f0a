/*
 * Sprite animation task whose drawing comes from an AnimationSpriteRenderer built from the task,
 * while its own per-step hook does nothing.
 */
package com.rennonex.android.base.gfx.animation;

import com.rennonex.ui.widget.Animation2;
import com.rennonex.ui.widget.Renderer;
import com.rennonex.ui.widget.TaskScheduler;

public class AnimationSprite extends Animation2 {

    public AnimationSprite(final String name, final TaskScheduler scheduler) {
        super(name, scheduler);
    }

    @Override
    public void step() {

    }

    /**
     * Each renderer loads its animation from the file named by this task's name.
     */
    @Override
    protected Renderer createRenderer() {
        return new AnimationSpriteRenderer(this);
    }

}
