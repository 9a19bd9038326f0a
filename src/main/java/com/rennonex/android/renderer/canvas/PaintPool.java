/*
 * Static pool of ten Paint objects handed out like a stack: obtain resets and returns the next
 * one, and release or recycle steps back. At most ten may be held at once, and callers return as
 * many as they obtained.
 */
package com.rennonex.android.renderer.canvas;

import android.graphics.Paint;

public class PaintPool
{
    private static Paint [] pool;
    private static int poolIndex;
    static {
        pool = new Paint[10];
        for (int i=0; i < 10; i++)
            pool[i] = new Paint();
        poolIndex = 0;
    }

    public static Paint obtain()
    {
        Paint paint = pool[poolIndex++];
        paint.reset();
        return paint;
    }

    public static Paint obtainCopy(Paint source)
    {
        Paint paint = obtain();
        paint.set(source);
        return paint;
    }

    public static void release(int count)
    {
        for (int i=0; i < count; i++)
            recycle();
    }

    public static void recycle()
    {
        poolIndex--;
    }
}
