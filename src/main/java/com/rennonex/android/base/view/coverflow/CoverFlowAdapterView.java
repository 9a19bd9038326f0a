/*
 * Wraps Gallery so callers set and get their own SpinnerAdapter while the Gallery itself holds a
 * StripAdapter that fixes each item's layout params. Gallery's click and selection listeners are
 * installed once in the constructor and forward to the cover-flow listener interfaces, passing
 * this view as parent. A flag cleared on each touch down makes onScrollStart fire once per drag
 * gesture.
 */
package com.rennonex.android.base.view.coverflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * A horizontal strip of adapter items, one of them selected in the middle, that reports taps,
 * selection and the start of scrolling to its cover flow listeners.
 */
@SuppressWarnings("deprecation")
public abstract class CoverFlowAdapterView extends Gallery {

    /**
     * Null until set; the forwarding listener then does nothing.
     */
    private ItemClickListener itemClickListener;

    private ItemSelectedListener itemSelectedListener;

    /**
     * True once the current gesture has scrolled; cleared in onDown.
     */
    private boolean scrolling;

    /**
     * The caller's unwrapped adapter, which getAdapter returns instead of the StripAdapter.
     */
    private SpinnerAdapter source;

    /**
     * Hands the items on with the layout parameters the strip needs, keeping their size.
     */
    private static class StripAdapter extends BaseAdapter {

        private final SpinnerAdapter source;

        StripAdapter(SpinnerAdapter source) {
            this.source = source;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the source so its data changes reach the Gallery, which
            // only holds the wrapper.
            source.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            source.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return source.getCount();
        }

        @Override
        public Object getItem(int position) {
            return source.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return source.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = source.getView(position, convertView, parent);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Gallery needs Gallery.LayoutParams; other params are swapped for ones of the same
            // width and height, while views with Gallery params or none are left alone.
            if (params != null && !(params instanceof Gallery.LayoutParams)) {
                view.setLayoutParams(new Gallery.LayoutParams(params.width, params.height));
            }
            return view;
        }
    }

    public CoverFlowAdapterView(Context context) {
        this(context, null);
    }

    public CoverFlowAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The forwarders are installed only here; the public setters below just replace the target
        // field, so changing a listener later needs no re-registration.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(CoverFlowAdapterView.this, view, position, id);
                }
            }
        });
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(CoverFlowAdapterView.this, view, position, id);
                }
            }

            // Empty because ItemSelectedListener has no callback for losing the selection.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The adapter as it was set.
     */
    @Override
    public SpinnerAdapter getAdapter() {
        return source;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        source = adapter;
        // Null is passed on as null, so clearing the adapter empties the strip instead of wrapping
        // null.
        super.setAdapter(adapter == null ? null : new StripAdapter(adapter));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each touch down starts a possible new drag.
        scrolling = false;
        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A drag gives many onScroll calls; only the first after onDown reaches onScrollStart,
        // e.g. three moves in one drag give one callback.
        if (!scrolling) {
            scrolling = true;
            if (itemSelectedListener != null) {
                itemSelectedListener.onScrollStart(this);
            }
        }
        // The base scroll handling still runs on every call.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
