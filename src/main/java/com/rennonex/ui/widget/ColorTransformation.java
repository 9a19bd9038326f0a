package com.rennonex.ui.widget;

import com.rennonex.graphics.RgbColor;

/**
 * Maps color to color.
 */
public class ColorTransformation {
    /**
     * Scales every component to 120 percent and adds 30, then clamps; for example 100 becomes 150
     * and 200 becomes 255.
     */
    public static final ColorTransformation brighten = new ColorTransformation( 120, 30 );
    /**
     * Each output component takes 33 percent of each input, so white 255 gives 84 + 84 + 84 = 252,
     * not 255, because each term is truncated separately.
     */
    public static final ColorTransformation grayscale = new ColorTransformation(
        33, 33, 33, 0, 33, 33, 33, 0, 33, 33, 33, 0 );

    /**
     * Factors are percentages, so 100 keeps a component unchanged; offsets are added in component
     * units after scaling. All twelve are final, so an instance never changes and can be shared
     * like the constants above.
     */
    final int redFromRed;
    final int redFromGreen;
    final int redFromBlue;
    final int redOffset;
    final int greenFromRed;
    final int greenFromGreen;
    final int greenFromBlue;
    final int greenOffset;
    final int blueFromRed;
    final int blueFromGreen;
    final int blueFromBlue;
    final int blueOffset;

    /**
     * Constructs a scaling transform.
     *
     * @param factor The scaling factor in percent.
     */
    public ColorTransformation( final int factor ) {
        // Offset zero gives a pure scale; 50 halves each component.
        this(
            factor, 0,
            factor, 0,
            factor, 0 );
    }

	/**
	 * Returns the factor for a red pixel in the resulting red component.
	 *
	 * @return the conversion factor.
	 */
	public int getRedFromRed() { return redFromRed; }

	/**
	 * Returns the factor for a green pixel in the resulting red component.
	 *
	 * @return the conversion factor.
	 */
	public int getRedFromGreen() { return redFromGreen; }

	/**
	 * Returns the factor for a blue pixel in the resulting red component.
	 *
	 * @return the conversion factor.
	 */
	public int getRedFromBlue() { return redFromBlue; }

	/**
	 * Returns the red's constant offset.
	 *
	 * @return the red's constant offset.
	 */
	public int getRedOffset() { return redOffset; }

	/**
	 * Returns the factor for a red pixel in the resulting green component.
	 *
	 * @return the conversion factor.
	 */
	public int getGreenFromRed() { return greenFromRed; }

	/**
	 * Returns the factor for a green pixel in the resulting green component.
	 *
	 * @return the conversion factor.
	 */
	public int getGreenFromGreen() { return greenFromGreen; }

	/**
	 * Returns the factor for a blue pixel in the resulting green component.
	 *
	 * @return the conversion factor.
	 */
	public int getGreenFromBlue() { return greenFromBlue; }

	/**
	 * Returns the green's constant offset.
	 *
	 * @return the green's constant offset.
	 */
	public int getGreenOffset() { return greenOffset; }

	/**
	 * Returns the factor for a red pixel in the resulting blue component.
	 *
	 * @return the conversion factor.
	 */
	public int getBlueFromRed() { return blueFromRed; }

	/**
	 * Returns the factor for a green pixel in the resulting blue component.
	 *
	 * @return the conversion factor.
	 */
	public int getBlueFromGreen() { return blueFromGreen; }

	/**
	 * Returns the factor for a blue pixel in the resulting blue component.
	 *
	 * @return the conversion factor.
	 */
	public int getBlueFromBlue() { return blueFromBlue; }

	/**
	 * Returns the blue's constant offset.
	 *
	 * @return the blue's constant offset.
	 */
	public int getBlueOffset() { return blueOffset; }

    /**
     * Constructs a scaling transform.
     *
     * @param factor The scaling factor in percent.
     * @param offset An offset added to each color component.
     */
    public ColorTransformation( final int factor, final int offset ) {
        this(
            factor, offset,
            factor, offset,
            factor, offset );
    }

    /**
     * Constructs a scaling transform with only diagonal non-null values.
     *
     * @param redFactor   The scaling factor for the red component in percent.
     * @param redOffset   An offset added to the red component.
     * @param greenFactor The scaling factor for the green component in percent.
     * @param greenOffset An offset added to the green component.
     * @param blueFactor  The scaling factor for the blue component in percent.
     * @param blueOffset  An offset added to the blue component.
     */
    public ColorTransformation(
        final int redFactor, final int redOffset,
        final int greenFactor, final int greenOffset,
        final int blueFactor, final int blueOffset ) {
        // Cross-channel factors are zero, so each output component depends only on the same input
        // component.
        this.redFromRed = redFactor;
        this.redFromGreen = 0;
        this.redFromBlue = 0;
        this.redOffset = redOffset;
        this.greenFromRed = 0;
        this.greenFromGreen = greenFactor;
        this.greenFromBlue = 0;
        this.greenOffset = greenOffset;
        this.blueFromRed = 0;
        this.blueFromGreen = 0;
        this.blueFromBlue = blueFactor;
        this.blueOffset = blueOffset;
    }

    /**
     * Constructs a full color transformation.
     *
     * @param redFromRed     Factor for the red component of a pixel into the red
     *                       component of the color transformation result (percent / 100).
     * @param redFromGreen   Factor for the green component of a pixel into the red
     *                       component of the color transformation result (percent / 100).
     * @param redFromBlue    Factor for the blue component of a pixel into the red
     *                       component of the color transformation result (percent / 100).
     * @param redOffset      Constant value added to the red component of the color
     *                       transformation result.
     * @param greenFromRed   Factor for the red component of a pixel into the
     *                       green component of the color transformation result (percent / 100).
     * @param greenFromGreen Factor for the green component of a pixel into the
     *                       green component of the color transformation result (percent / 100).
     * @param greenFromBlue  Factor for the blue component of a pixel into the
     *                       green component of the color transformation result (percent / 100).
     * @param greenOffset    Constant value added to the green component of the color
     *                       transformation result.
     * @param blueFromRed    Factor for the red component of a pixel into the blue
     *                       component of the color transformation result (percent / 100).
     * @param blueFromGreen  Factor for the green component of a pixel into the blue
     *                       component of the color transformation result (percent / 100).
     * @param blueFromBlue   Factor for the blue component of a pixel into the blue
     *                       component of the color transformation result (percent / 100).
     * @param blueOffset     Constant value added to the blue component of the color
     *                       transformation result.
     */
    public ColorTransformation(
        final int redFromRed, final int redFromGreen, final int redFromBlue, final int redOffset,
        final int greenFromRed, final int greenFromGreen, final int greenFromBlue, final int greenOffset,
        final int blueFromRed, final int blueFromGreen, final int blueFromBlue, final int blueOffset ) {
        this.redFromRed = redFromRed;
        this.redFromGreen = redFromGreen;
        this.redFromBlue = redFromBlue;
        this.redOffset = redOffset;
        this.greenFromRed = greenFromRed;
        this.greenFromGreen = greenFromGreen;
        this.greenFromBlue = greenFromBlue;
        this.greenOffset = greenOffset;
        this.blueFromRed = blueFromRed;
        this.blueFromGreen = blueFromGreen;
        this.blueFromBlue = blueFromBlue;
        this.blueOffset = blueOffset;
    }

    /**
     * Translate an color value according to this transform.
     *
     * @param pixel The source color value.
     * @return The transformed color.
     */
    public RgbColor apply( final RgbColor pixel ) {
        // The packed value is already clamped, so every component of the new color lies in 0..255.
        return new RgbColor( toPacked( pixel ) );
    }

    /**
     * Tests two color transformation for equalsTransform in the exact scaling factors.
     *
     * @param obj The object to compare with.
     * @return <code>true</code> if and only if <code>obj</code> transforms a color equal to
     *         this transform, <code>false</code> otherwise.
     */
    boolean equalsTransform( final ColorTransformation obj ) {
        // The same instance always matches; null never does.
        if ( obj == this ) {
            return true;
        }
        if ( ( obj == null )
            || ( obj.redFromRed != redFromRed )
            || ( obj.redFromGreen != redFromGreen )
            || ( obj.redFromBlue != redFromBlue )
            || ( obj.redOffset != redOffset )
            || ( obj.greenFromRed != greenFromRed )
            || ( obj.greenFromGreen != greenFromGreen )
            || ( obj.greenFromBlue != greenFromBlue )
            || ( obj.greenOffset != greenOffset )
            || ( obj.blueFromRed != blueFromRed )
            || ( obj.blueFromGreen != blueFromGreen )
            || ( obj.blueFromBlue != blueFromBlue )
            || ( obj.blueOffset != blueOffset ) ) {
            return false;
        }
        return true;
    }

    /**
     * Transforms a color and returns it packed as 0xRRGGBB, each component clamped to 0..255.
     *
     * @param pixel The source color value.
     * @return The packed transformed color.
     */
    public int toPacked( final RgbColor pixel ) {
        int newR, newG, newB;
        final int r = pixel.getRed();
        final int g = pixel.getGreen();
        final int b = pixel.getBlue();

        // Each product is divided by 100 on its own, so remainders are lost per term. Java integer
        // division truncates toward zero, so negative terms also round toward zero. Factor times
        // component must fit in an int.
        newR = ( redFromRed * r ) / 100
            + ( redFromGreen * g ) / 100
            + ( redFromBlue * b ) / 100
            + redOffset;
        newG = ( greenFromRed * r ) / 100
            + ( greenFromGreen * g ) / 100
            + ( greenFromBlue * b ) / 100
            + greenOffset;
        newB = ( blueFromRed * r ) / 100
            + ( blueFromGreen * g ) / 100
            + ( blueFromBlue * b ) / 100
            + blueOffset;
        // Clamping must come before the shift; a value below 0 or above 255 would otherwise
        // corrupt the bits of the neighbouring component.
        if ( newR < 0 ) {
            newR = 0;
        } else if ( newR > 255 ) {
            newR = 255;
        }
        newR <<= 16;
        if ( newG < 0 ) {
            newG = 0;
        } else if ( newG > 255 ) {
            newG = 255;
        }
        newG <<= 8;
        if ( newB < 0 ) {
            newB = 0;
        } else if ( newB > 255 ) {
            newB = 255;
        }
        // After clamping the components occupy disjoint bits, so adding them equals OR-ing; 255,
        // 128, 0 packs to 0xFF8000.
        return newR + newG + newB;
    }

    /**
     * Combine this transform with another.  This returns a new transformation, equivalent to
     * applying <code>this</code> tranformation followed by <code>second</code>.
     * This can be represented as a matrix multiplication.
     *
     * @param second the second in the pair to combine.
     * @return the new combined color transformation.
     */
    public ColorTransformation combine( final ColorTransformation second ) {
        // a to i hold this transform's factors grouped by source component, and j to l its
        // offsets; a2 to l2 hold the same values for second.
        final int a = this.redFromRed;
        final int b = this.greenFromRed;
        final int c = this.blueFromRed;

        final int d = this.redFromGreen;
        final int e = this.greenFromGreen;
        final int f = this.blueFromGreen;

        final int g = this.redFromBlue;
        final int h = this.greenFromBlue;
        final int i = this.blueFromBlue;

        final int j = this.redOffset;
        final int k = this.greenOffset;
        final int l = this.blueOffset;

        final int a2 = second.redFromRed;
        final int b2 = second.greenFromRed;
        final int c2 = second.blueFromRed;

        final int d2 = second.redFromGreen;
        final int e2 = second.greenFromGreen;
        final int f2 = second.blueFromGreen;

        final int g2 = second.redFromBlue;
        final int h2 = second.greenFromBlue;
        final int i2 = second.blueFromBlue;

        final int j2 = second.redOffset;
        final int k2 = second.greenOffset;
        final int l2 = second.blueOffset;

        // Matrix product of second and this, both in percent: each sum of products is scaled by
        // 10000 and divided by 100 once. Brighten combined with itself gives 120 * 120 / 100 = 144
        // percent.
        final int outRedFromRed     =  ( ( ( a2 * a ) + ( d2 * b ) + ( g2 * c ) ) / 100 );
        final int outGreenFromRed   =  ( ( ( b2 * a ) + ( e2 * b ) + ( h2 * c ) ) / 100 );
        final int outBlueFromRed    =  ( ( ( c2 * a ) + ( f2 * b ) + ( i2 * c ) ) / 100 );
        final int outRedFromGreen   =  ( ( ( a2 * d ) + ( d2 * e ) + ( g2 * f ) ) / 100 );
        final int outGreenFromGreen =  ( ( ( b2 * d ) + ( e2 * e ) + ( h2 * f ) ) / 100 );
        final int outBlueFromGreen  =  ( ( ( c2 * d ) + ( f2 * e ) + ( i2 * f ) ) / 100 );
        final int outRedFromBlue    =  ( ( ( a2 * g ) + ( d2 * h ) + ( g2 * i ) ) / 100 );
        final int outGreenFromBlue  =  ( ( ( b2 * g ) + ( e2 * h ) + ( h2 * i ) ) / 100 );
        final int outBlueFromBlue   =  ( ( ( c2 * g ) + ( f2 * h ) + ( i2 * i ) ) / 100 );
        // This offset passes through second's factors before second's own offset is added; for
        // brighten twice that is 120 * 30 / 100 + 30 = 66.
        final int outRedOffset      =  ( ( ( a2 * j ) + ( d2 * k ) + ( g2 * l ) ) / 100 ) + j2;
        final int outGreenOffset    =  ( ( ( b2 * j ) + ( e2 * k ) + ( h2 * l ) ) / 100 ) + k2;
        final int outBlueOffset     =  ( ( ( c2 * j ) + ( f2 * k ) + ( i2 * l ) ) / 100 ) + l2;
        // The result clamps only once, while applying both in turn clamps in between. Scale 200
        // then 50 on 250 gives 500, clamped to 255, then 127 in turn, but 250 combined.
        return new ColorTransformation(
            outRedFromRed, outRedFromGreen, outRedFromBlue, outRedOffset,
            outGreenFromRed, outGreenFromGreen, outGreenFromBlue, outGreenOffset,
            outBlueFromRed, outBlueFromGreen, outBlueFromBlue, outBlueOffset );
    }

	/**
	 * Tests two color transformation for equality in the exact scaling factors and offsets.
	 *
	 * @param obj The object to compare with.
	 * @return <code>true</code> if and only if <code>obj</code> has the same factors and offsets
	 * as this transform, <code>false</code> otherwise.
	 */
	public boolean matches( final ColorTransformation obj ) {
		// Identity matches, null fails, otherwise all twelve values must be equal, as in
		// equalsTransform.
		if ( obj == this) {
			return true;
		}
		if ((obj == null)
		|| (obj.redFromRed != redFromRed)
		|| (obj.redFromGreen != redFromGreen)
		|| (obj.redFromBlue != redFromBlue)
		|| (obj.redOffset != redOffset)
		|| (obj.greenFromRed != greenFromRed)
		|| (obj.greenFromGreen != greenFromGreen)
		|| (obj.greenFromBlue != greenFromBlue)
		|| (obj.greenOffset != greenOffset)
		|| (obj.blueFromRed != blueFromRed)
		|| (obj.blueFromGreen != blueFromGreen)
		|| (obj.blueFromBlue != blueFromBlue)
		|| (obj.blueOffset != blueOffset)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Rows follow output order; each bracket lists the factors from red, green and blue, then
		// the offset.
		final StringBuilder buf = new StringBuilder();
		buf.append( "ColorTransformation: R[" );
		buf.append( redFromRed );
		buf.append( "," );
		buf.append( redFromGreen );
		buf.append( "," );
		buf.append( redFromBlue );
		buf.append( "," );
		buf.append( redOffset );
		buf.append( "] G[" );
		buf.append( greenFromRed );
		buf.append( "," );
		buf.append( greenFromGreen );
		buf.append( "," );
		buf.append( greenFromBlue );
		buf.append( "," );
		buf.append( greenOffset );
		buf.append( "] B[" );
		buf.append( blueFromRed );
		buf.append( "," );
		buf.append( blueFromGreen );
		buf.append( "," );
		buf.append( blueFromBlue );
		buf.append( "," );
		buf.append( blueOffset );
		buf.append( "]" );
		return buf.toString();
	}
}
