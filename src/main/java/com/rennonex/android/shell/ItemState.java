/*
 * States of a shop item; ShellItemAdapter2 grays out items that are not ready to play, download or
 * update.
 */
package com.rennonex.android.shell;

public enum ItemState {
    COMING_SOON, NEED_PURCHASE, READY_TO_PLAY, NEED_DOWNLOAD, NEED_UPDATE, DOWNLOADING
}
