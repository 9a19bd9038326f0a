package com.rennonex.android.base.gfx;

/**
 * {@link android.graphics.RectF} with a small static pool of reusable instances.
 */
public class RectF extends android.graphics.RectF {

    /**
     * Ten shared instances. At most ten may be held at once; an eleventh obtain() without a
     * recycle() runs past the array.
     */
    private static RectF[] pool = new RectF[10];
    private static int poolIndex;
    static {
        for (int i = 0; i < pool.length; i++) {
            pool[i] = new RectF(0, 0, 0, 0);
        }
        poolIndex = 0;
    }

    public RectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    /**
     * Retrieve the next object from the pool.
     * @return The next pooled object.
     */
    public static RectF obtain() {
        // The returned rectangle keeps whatever values its previous user left in it.
        return pool[poolIndex++];
    }

    public static RectF obtain(float left, float top, float right, float bottom) {
        RectF rect = RectF.obtain();
        rect.set(left, top, right, bottom);
        return rect;
    }

    public static RectF obtain(android.graphics.RectF fixed) {
        RectF rect = RectF.obtain();
        rect.set(fixed);
        return rect;
    }

    /**
     * Declare pooled objects as ready to use again.
     * @param count Number of pooled objects to release.
     */
    public static void recycleMany(int count) {
        for (int i = 0; i < count; i++)
            RectF.recycle();
    }

    /**
     * Declare the last pooled object as ready to use again.
     */
    public static void recycle() {
        // Only moves the index back, so releases must mirror obtains in reverse order. Releasing
        // an object that was not the last obtained leaves it handed out twice.
        poolIndex--;
    }

}
