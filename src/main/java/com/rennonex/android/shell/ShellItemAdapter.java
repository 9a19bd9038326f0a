/*
 * Base adapter that serves a fixed array of ItemImageView objects, one slot per item. Each view is
 * marked available only when its item's status is READY_TO_PLAY. This class never fills the array,
 * so each slot must be set before getView or releaseViews runs on it.
 */
package com.rennonex.android.shell;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ShellItemAdapter extends BaseAdapter {

	protected ItemImageView[] views;
	protected List items;
	protected Context context;

	public ShellItemAdapter(Context c, List items) {
		this.context = c;
        // The array is sized from the list at construction, so later changes to the list do not
        // change getCount.
        views = new ItemImageView[items.size()];
		this.items = items;
	}

    /**
     * Recycles each view's bitmap and drops the array. After this, getCount and getView throw
     * because views is null.
     */
    public void releaseViews() {
        int count = views.length;
        for (int i = 0;i < count;++i) {
            ItemImageView view = views[i];
            Drawable image = view.getDrawable();
            if (image instanceof BitmapDrawable) {
                BitmapDrawable bitmap = (BitmapDrawable) image;
                bitmap.getBitmap().recycle();
            }
            views[i] = null;
        }
        views = null;
    }

    public int getCount() {
		return views.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; the prebuilt view for the position is always returned.
        final ItemImageView i = views[position];
        i.setAvailable(((ShellConfig.Item) items.get(position)).status == ItemState.READY_TO_PLAY);
		return i;
	}
}
