package com.rennonex.android.base.view.coverflow;

import android.view.View;

/**
 * Told when an item of a cover flow is tapped.
 */
public interface ItemClickListener {

    void onItemClick(CoverFlowAdapterView parent, View view, int position, long id);
}
