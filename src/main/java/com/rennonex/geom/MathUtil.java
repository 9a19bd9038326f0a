package com.rennonex.geom;

public class MathUtil {
	
	public MathUtil() {
		
	}
	
	/**
	 * t = 0 gives from and t = 1 gives to; other t extrapolate. lerp(2, 6, 0.25) = 3.
	 */
	public static double lerp(double from, double to, double t) {
		return from + (to - from) * t;
	}

    /**
     * Wraps an integer into the range [lo, hi). Unlike Java's remainder
     * operator, this method also handles negative values. E.g. if lo = 0 and
     * hi = 10, -1 will be wrapped to 9. If the value is already inside lo and
     * hi, it will be unchanged. If hi is not greater than lo, lo is returned.
     * 
     * @param value
     *            Value to be wrapped.
     * @param lo
     *            Lower bounds.
     * @param hi
     *            Upper bounds.
     * @return Wrapped value.
     */
    public static int wrap(int value, int lo, int hi)
    {
        int diff = hi - lo;
        if (diff > 0)
        {
            // The remainder keeps the sign of value - lo. With lo 0 and hi 10: -1 % 10 = -1, plus
            // 10 gives 9.
            int result = (value - lo) % diff;
            lo += (result < 0 ? (result + diff) : result);
        }

        return lo;
    }

}
