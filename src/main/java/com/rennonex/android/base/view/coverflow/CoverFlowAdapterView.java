package com.rennonex.android.base.view.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A horizontal strip of adapter items, one of them selected in the middle, that reports taps,
 * selection and the start of scrolling to its cover flow listeners.
 */
@SuppressWarnings("deprecation")
public abstract class CoverFlowAdapterView extends Gallery {

    private ItemClickListener itemClickListener;

    private ItemSelectedListener itemSelectedListener;

    private boolean scrolling;

    public CoverFlowAdapterView(Context context) {
        this(context, null);
    }

    public CoverFlowAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scrolling = false;
        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!scrolling) {
            scrolling = true;
            if (itemSelectedListener != null) {
                itemSelectedListener.onScrollStart(this);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
