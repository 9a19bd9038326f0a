package com.rennonex.android.base.gfx;

import android.graphics.Matrix;

/**
 * {@link Matrix} with a small static pool of reusable instances.
 */
public class PooledMatrix extends Matrix {

    /**
     * Ten shared matrices, handed out and returned in stack order.
     */
    private static PooledMatrix[] pool = new PooledMatrix[10];
    private static int poolIndex;
    static {
        for (int i = 0; i < pool.length; i++) {
            pool[i] = new PooledMatrix();
        }
        poolIndex = 0;
    }

    protected PooledMatrix() {
        super();
    }

    /**
     * Retrieve the next object from the pool.
     * @return The next pooled object.
     */
    public static PooledMatrix obtain() {
        // Returns the matrix with its previous user's values. Call reset() when identity is
        // needed.
        return pool[poolIndex++];
    }

    /**
     * Declare the last pooled object as ready to use again.
     */
    public static void recycle() {
        poolIndex--;
    }

}
