/*
 * Callback that ShakeDetector invokes when it recognises a shake.
 */
package com.rennonex.android.base;

public interface ShakeListener {
    void onShake();
}
