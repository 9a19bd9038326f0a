package com.rennonex.android.base.view.coverflow;

import android.view.View;

/**
 * Told when another item of a cover flow comes to the front, and when the user starts scrolling.
 */
public interface ItemSelectedListener {

    void onItemSelected(CoverFlowAdapterView parent, View view, int position, long id);

    void onScrollStart(CoverFlowAdapterView parent);
}
