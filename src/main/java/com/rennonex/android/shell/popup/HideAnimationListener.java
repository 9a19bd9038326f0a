package com.rennonex.android.shell.popup;

import android.view.View;
import android.view.ViewGroup;

class HideAnimationListener extends com.a.a.c {

    final ScreenController owner;
    final ViewGroup container;
    final View view;

    HideAnimationListener(ScreenController owner, ViewGroup container, View view) {
        this.owner = owner;
        this.container = container;
        this.view = view;
    }

    @Override
    public void a(com.a.a.a animation) {
        // The view is removed before hidden is reported, so onVisibilityChanged(false) sees it
        // already detached.
        container.removeView(view);
        owner.onVisibilityChanged(false);
    }

}
