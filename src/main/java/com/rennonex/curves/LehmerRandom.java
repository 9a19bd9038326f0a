/*
 * Byte generator whose state is advanced by MathUtil.multiplyMod with 16807 and Integer.MAX_VALUE,
 * plus one; each call returns the low eight bits.
 */
package com.rennonex.curves;

import com.rennonex.util.MathUtil;

/**
 * Implements a Lehmer-style random algorithm
 */
public class LehmerRandom extends RandomBase
{
    private int seed;
    private int state;

    public LehmerRandom(int seed)
    {
        // get rid of negatives
        seed &= 0x7fffffff;
        this.seed = seed;
        state = seed;
    }

    @Override
    public byte nextByte()
    {
        state = MathUtil.multiplyMod(state, 16807, Integer.MAX_VALUE) + 1;
        return (byte)(state & 255);
    }

    public void reseed(int seed)
    {
        this.seed = seed;
        state = seed;
        // Drops bits buffered from the previous sequence.
        bitBuffer = 0;
        bitCount = 0;
    }
}
