package com.rennonex.android.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from the files that {@link FileFactory} opens.
 */
public class BitmapLoader {

    /**
     * Decodes and closes the stream; null when it holds no image.
     */
    public static Bitmap decodeStream(InputStream in, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                GameLog.logException(e);
            }
        }
    }

    /**
     * Decodes the file, sampled down by powers of two until it fits into maxWidth x maxHeight;
     * a bound below 1 does not limit. Null when the file can't be read.
     */
    public static Bitmap loadSampled(String path, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decodeStream(FileFactory.openStream(path, false), bounds);

            int sample = 1;
            while ((maxWidth > 0 && bounds.outWidth / sample > maxWidth)
                    || (maxHeight > 0 && bounds.outHeight / sample > maxHeight)) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return decodeStream(FileFactory.openStream(path, false), options);
        } catch (IOException e) {
            GameLog.logError("can't load image " + path);
            return null;
        }
    }

    /**
     * Decodes the file and scales it by the given factor. Null when the file can't be read.
     */
    public static Bitmap loadScaled(String path, float scale) {
        try {
            Bitmap bitmap = decodeStream(FileFactory.openStream(path, false), null);
            if (bitmap == null || scale == 1f) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (IOException e) {
            GameLog.logError("can't load image " + path);
            return null;
        }
    }
}
