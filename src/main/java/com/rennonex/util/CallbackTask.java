/*
 * Binds a Callback to one argument so that any Runnable executor can later invoke accept with it.
 */
package com.rennonex.util;

public class CallbackTask implements Runnable {
    Callback callback;
    Object argument;

    public CallbackTask(final Callback callback, final Object argument) {
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public void run() {
        callback.accept(this.argument);
    }
}
