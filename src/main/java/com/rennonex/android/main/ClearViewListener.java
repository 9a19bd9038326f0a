/*
 * GameActivity.onDestroy uses this predicate while traversing the content view: it stops the timer
 * of each AnimatedButton it meets and returns true for every view, null included.
 */
package com.rennonex.android.main;

import android.view.View;

import com.rennonex.android.animbutton.AnimatedButton;
import com.rennonex.android.base.view.ViewPredicate;

class ClearViewListener implements ViewPredicate {
    final GameActivity activity;

    ClearViewListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(View view) {
        if(view != null && view instanceof AnimatedButton) {
            ((AnimatedButton)view).stopTimer();
        }
        return true;
    }
}
