package com.rennonex.animation;

import com.rennonex.logging.Log2;

/**
 * Defines an easing function for the animation. The range of both
 * ease-in and ease-out fractions is from 0 (no portion) to 1 (all
 * of the animation).<br>
 * Please take care that the sum of the ease-in and ease-out fractions is not
 * bigger than 1.<br>
 * Both the ease-in and the ease-out sections are quadratic, the section
 * between them is linear.
 */
public class EaseCurve {
    /**
     * With in 0.0 and out 0.0, ease(r) returns r for every r inside (0, 1).
     */
    public static final EaseCurve LINEAR = new EaseCurve(0.0, 0.0);
    public static final EaseCurve EASE_OUT = new EaseCurve(0.0, 1.0);
    public static final EaseCurve SOFT_EASE_OUT = new EaseCurve(0.0, 0.5);
    public static final EaseCurve SOFT_EASE_IN = new EaseCurve(0.3, 0.2);
    public static final EaseCurve EASE_IN_OUT = new EaseCurve(0.5, 0.5);
    
    private double inFraction;
    private double outFraction;
    
    /**
     * Default constructor. Creates a linear easing function. Animation runs
     * with constant speed from start to end.
     */
    public EaseCurve () {
        this (0.0, 0.0);
    }
    
    /**
     * @param inFraction fraction of the animation where the speed is
     *     gradually increased towards the constant intermediate speed
     * @param outFraction fraction of the animation where the speed is
     *     gradually reduced towards the end of the animation.
     */
    public EaseCurve (final double inFraction, final double outFraction) {
        // Both fractions must lie in [0, 1], and their sum must not exceed 1. This keeps the
        // denominators in ease() positive.
        Log2.checkCondition(
            inFraction >= 0 &&
                inFraction <= 1 &&
                outFraction >= 0 &&
                outFraction <= 1 &&
                inFraction+outFraction <= 1,
            "values not in range"
        );
        this.inFraction = inFraction;
        this.outFraction = outFraction;
    }
    
    /**
     * Calculates the scale according to the easing function: quadratic
     * within the ease-in and ease-out fractions, linear in between.
     * @param ratio Current time divided by total time.
     * @return Scale factor.
     */
    public double ease (final double ratio) {
        double res;
        
        // Ratios outside (0, 1) are pinned to the end values, so callers may pass overshooting
        // times.
        if (ratio <= 0.0) {
            res = 0.0;
        } else if (ratio >= 1) {
            res = 1;
        } else {
            // Speed is continuous at both section borders, and the total distance is 1, so the top
            // speed is 2 / csDiv. For in 0.5 and out 0.5: csDiv 1, y1d 0.5 and ease(0.25) = 0.125.
            double csDiv = 2 - inFraction - outFraction;
            // Scale reached at the end of the ease-in section.
            double y1d = inFraction / csDiv;
            // Scale remaining at the start of the ease-out section.
            double y2d = outFraction / csDiv;
            
            // A zero in or out fraction never reaches its quadratic branch, because ratio is
            // strictly inside (0, 1). When the sum is 1, the linear branch is never reached.
            if (ratio <= inFraction) {
                res = y1d / (inFraction * inFraction) * ratio * ratio;
            } else if (ratio >= (1 - outFraction)) {
                res = 1 - y2d / (outFraction * outFraction) * (1 - ratio) * (1 - ratio);
            } else {
                res = (1 - y2d - y1d) / (1 - outFraction - inFraction) * (ratio - inFraction) + y1d;
            }
        }
        
        return res;
    }
    
}
