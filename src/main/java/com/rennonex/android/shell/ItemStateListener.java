/*
 * Receives per-item state and progress changes, plus a request to refresh everything.
 */
package com.rennonex.android.shell;

import com.rennonex.android.base.model.ItemResponse;

public interface ItemStateListener {

    void onItemStateChanged(String itemId, ItemResponse item, int progress, int index);

    void onRefresh();
}
