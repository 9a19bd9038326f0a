package com.rennonex.android.shell;

public interface ShellCallback2 {
    /**
     * Carries a game's score and whether it needs an update. onCancel carries no data.
     */
    void onResult(String gameId, int score, boolean needUpdate);

    void onCancel();
}
