/*
 * GameActivity loads an implementation by name, attaches itself, then sends result codes.
 */
package com.rennonex.android.main;

public interface OmnitureWrapper
{
    public void onResultCode(int code);

    public void attachActivity(GameActivity activity);
}
