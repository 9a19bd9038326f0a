/*
 * Turns a subclass's byte stream into uniform integers, doubles, booleans and weighted picks, all
 * built from nextBit, which shares bitBuffer and bitCount with subclasses.
 */
package com.rennonex.curves;

import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Base class for up-to 32-bit randoms
 */
public abstract class RandomBase
{
    /**
     * Unread bits of the last byte, taken least significant first; bitCount says how many remain.
     */
    protected int bitBuffer = 0;
    protected int bitCount = 0;

    public abstract byte nextByte();

    public int nextBelow(int maxValue, Vector calls)
    {
        int result = nextUniform(maxValue);
        // Each draw is appended as {maxValue, result} when a list is given.
        if(calls != null)
        {
            // add the call to the list
            calls.addElement(new int[]{maxValue, result});
        }
        return result;
    }

    /**
     * Picks an element, according to weights.
     * @param weights Weights
     * @param calls Optional variable to store results of the random calls
     * @return Index of random element
     */
    public int pickWeighted(int[] weights, Vector calls)
    {
        int sum = 0;
        for(int i = 0; i < weights.length; i++)
        {
            if(weights[i] > 0)
                sum += weights[i];
        }
        // Weights of zero or less are never picked; with none positive, 0 is returned without a
        // draw. Example {2, 0, 3}: a draw of 3 passes index 0 leaving 1, skips index 1 and stops
        // at index 2.
        if(sum > 0)
        {
            int val = nextBelow(sum, calls);
            for(int i = 0; i < weights.length; i++)
            {
                if(weights[i] > 0)
                {
                    val -= weights[i];
                    if (val < 0)
                        return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns true with the given probability
     */
    public boolean chance(double probability)
    {
        Log2.checkCondition(probability>=0 && probability<=1,"probability must be between 0 and 1");
        // Exactly one half costs one bit; 1 always wins because nextDouble stays below 1.
        if(probability==0.5)
            return nextBit()==1;
        else
        {
            double val = nextDouble();
            return val < probability;
        }
    }

    public double nextDouble()
    {
        int val = nextUniform(1000000000);
        return val / 1E9;
    }

    /**
     * Each bit doubles v and keeps result uniform below v; once v reaches maxValue, an
     * out-of-range result is shifted down by maxValue and the loop goes on. Example maxValue 5: a
     * 6 from three bits becomes 1 below 3, and one more bit gives a value below 6. Values up to 1
     * return 0 without using bits.
     */
    public int nextUniform(int maxValue)
    {
        if(maxValue<=1)
            return 0;
        else
        {
            int result = nextBit();
            int v = 2;
            while(true)
            {
                if(v < maxValue)
                {
                    if(nextBit() == 1)
                        result += v;
                    v = v * 2;
                }
                else
                {
                    if(result < maxValue)
                        return result;
                    else
                    {
                        v -= maxValue;
                        result -= maxValue;
                    }
                }
            }
        }
    }

    public int nextBit()
    {
        if(bitCount <= 0)
        {
            bitBuffer = (nextByte()&255);
            bitCount = 8;
        }
        int result = bitBuffer & 1;
        bitBuffer >>= 1;
        bitCount--;
        return result;
    }
}
