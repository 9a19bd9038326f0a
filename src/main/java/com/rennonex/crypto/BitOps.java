package com.rennonex.crypto;

public class BitOps
{

    /**
     * Rearrange bits in a 64-bit word according to permutation indexes in a table. For each 
     * bit in the output, the corresponding index in the table indicates which bit from the input
     * will be assigned to it. Note that the order of the input bits corresponds to their digit
     * values, while the order of bits in the table corresponds to their alphanumeric name
     * as described in the DES standard.
     */
    static final long bitPermute(long input, byte table[])
    {
        long out = 0;
        long mask = 1;
        int idx;
        
        for (int i=0, im=table.length; i<im; i++)
        {
            idx = 63 - table[i];
            out = (out << 1) | ((input >>> idx) & mask);
        }
        return out;
    }

    /**
     * Read n bytes (up to 8) from an array starting at a given offset and construct
     * a long integer.
     */
    static final long readLong(byte inby[], int offset, int n)
    {
        long val = 0;
        
        for (int i=offset, im=offset+n; i<im; i++)
        {
            val = (val << 8) | (inby[i] & 0xFF);
        }
        return val;
    }

    /**
     * Write n bytes from the LSB of a long integer to the output byte array
     * starting at a specified offset, working from LSB to MSB.
     */
    static final void writeLong(long val, byte outby[], int offset, int n)
    {
        for (int i=offset+n-1; i>=offset; i--)
        {
            outby[i] = (byte)val;
            val >>>= 8;
        }
    }
    
}
