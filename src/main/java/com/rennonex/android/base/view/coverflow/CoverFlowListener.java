package com.rennonex.android.base.view.coverflow;

/**
 * Told when the sound effects that lie over the app's output change: the active ones and those the
 * device can apply.
 */
public interface CoverFlowListener {

    void onChanged(int activeEffects, int capabilities);
}
