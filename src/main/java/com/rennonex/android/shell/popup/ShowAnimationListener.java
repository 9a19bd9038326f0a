package com.rennonex.android.shell.popup;

/**
 * Calls owner.onVisibilityChanged(true) whenever its overridden callback is invoked.
 */
class ShowAnimationListener extends com.a.a.c {

    final ScreenController owner;

    ShowAnimationListener(ScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.a animation) {
        owner.onVisibilityChanged(true);
    }
}
