/*
 * Prerenders one ItemImageView per shop item: createImages decodes each item's icon, draws it over
 * a shadow bitmap at a size derived from the requested height, grays it out unless the item can be
 * played, downloaded or updated, and stamps a coming-soon badge on COMING_SOON items. getView then
 * returns the prebuilt view for a position, so createImages has to run before getView, and views
 * stay in step with the order of items.
 */
package com.rennonex.android.shell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.shell.ShellConfig.Item;
import com.rennonex.mynovo.R;

import java.util.List;

public class ShellItemAdapter2 extends ShellItemAdapter {

    private boolean enabled;

    public ShellItemAdapter2(Context context, List items) {
        super(context, items);
        this.enabled = true;
    }

    public boolean createImages(Resources resources, int size) {
        if (GameLog.debug) {
            GameLog.logVerbose("Creating images with size:" + size);
        }

        Bitmap shadow = BitmapFactory.decodeResource(resources, R.drawable.shell_item_shadow);
        Bitmap comingSoon = BitmapFactory.decodeResource(resources, R.drawable.shell_coming_soon);
        Paint paint2 = new Paint();
        paint2.setAlpha(128);
        Rect src = new Rect();
        Rect dst = new Rect();
        int count = 0;
        // One slot per item; count fills them in list order, so position i in getView maps to item
        // i.
        views = new ItemImageView[items.size()];
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        for (Item item : (List<Item>) items) {
            Bitmap bitmapSrc = BitmapFactory.decodeResource(resources, item.icon);
            int maxr = bitmapSrc.getWidth();
            int maxit = bitmapSrc.getHeight();
            // With Java assertions disabled, the default on Android, this check does not run; a
            // non-square icon is scaled into the square dst.
            assert maxr == maxit;

            // crop image and apply size conversion
            int imageWidth = (int) (((float) size) / (shadow.getHeight() / 2 + size) * size);
            // imageWidth = size * size / (shadowHeight/2 + size) with integer halving; e.g. size
            // 200 and shadow 100 give 200 / 250 * 200 = 160. The shadow fills the bottom
            // shadowHeight rows of the size-tall bitmap, and the icon the top imageWidth square.
            src.set(0, size - shadow.getHeight(), imageWidth, size);
            dst.set(0, 0, imageWidth, imageWidth);

            Bitmap rendered = Bitmap.createBitmap(imageWidth, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rendered);
            // The shadow is drawn first at alpha 128, so the icon drawn next lies over it.
            canvas.drawBitmap(shadow, null, src, paint2);

            Paint itemPaint = paint;

            // Items in any other state get a fresh paint with saturation 0; the shared paint stays
            // unfiltered for playable items and the badge.
            if (item.status != ItemState.READY_TO_PLAY && item.status != ItemState.NEED_DOWNLOAD
                    && item.status != ItemState.NEED_UPDATE) {
                // grayscale for items that cannot be played
                itemPaint = new Paint();
                itemPaint.setFilterBitmap(true);
                itemPaint.setAntiAlias(true);
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0f);
                itemPaint.setColorFilter(new ColorMatrixColorFilter(cm));
            }
            canvas.drawBitmap(bitmapSrc, null, dst, itemPaint);
            // The icon is recycled right after drawing, since only the composed bitmap is kept.
            bitmapSrc.recycle();
            if (item.status == ItemState.COMING_SOON) {
                // The badge is drawn unscaled at the top-left, over the icon.
                canvas.drawBitmap(comingSoon, 0, 0, paint);
            }

            ItemImageView view = new ItemImageView(context);
            view.setImageBitmap(rendered);
            view.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, size));
            // MATRIX draws the bitmap at its own size through the view's image matrix, which
            // starts as identity.
            view.setScaleType(ImageView.ScaleType.MATRIX);
            views[count++] = view;
        }

        // Shadow and badge are recycled only after the loop, because every item reuses them.
        shadow.recycle();
        comingSoon.recycle();
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemImageView view = views[position];
        Item item = (Item) items.get(position);
        // Each view is marked available, so ItemImageView's saturation step is skipped; grayscale
        // for items that cannot be played is already baked in by createImages.
        boolean currentIsAvillable = true;
        view.setAvailable(currentIsAvillable);
        return view;
    }

}
