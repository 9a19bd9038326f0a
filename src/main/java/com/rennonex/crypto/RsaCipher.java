/*
 * Raw RSA transform: process reads a block as an unsigned big-endian number, raises it to the
 * exponent modulo the modulus, and writes a fixed-width big-endian block one byte longer than the
 * input. modulusBytes and outputSize give those two widths.
 */
package com.rennonex.crypto;

import java.math.BigInteger;

public class RsaCipher extends BitOps
{
	public boolean padded;
    public BigInteger exponent, modulus;
    
    public RsaCipher(BigInteger d, BigInteger n, boolean bPadded)
    {
    	padded = bPadded;
        exponent = d;
        modulus = n;
    }
    
    /**
     * Number of bytes allowed in the input to the process() function.
     */
    public int modulusBytes()
    {
    	// Whole bytes strictly below the modulus bit length, so any input value is smaller than
    	// the modulus; a 1024-bit modulus gives 1023/8 = 127 input bytes and 128 output bytes.
    	return (modulus.bitLength() - 1) / 8;
    }
    
    /**
     * Process (modulusBytes) bytes starting at input[inputOffset] and store exactly
     * outputSize() bytes starting at output[outputOffset]. 
     */
    public void process(byte[] input, int inputOffset, byte[] output, int outputOffset)
    {
        byte[] workArray;
        
        int modulusLength = modulusBytes();
        
        // The input window is copied unless the array already is exactly that window; arraycopy
        // throws if fewer than modulusBytes bytes follow inputOffset.
        if (inputOffset != 0 || input.length != modulusLength)
        {
            workArray = new byte[modulusLength];
            System.arraycopy(input, inputOffset, workArray, 0, modulusLength);
        }
        else
        {
            workArray = input;
        }
        
        BigInteger src = new BigInteger(1, workArray).modPow(exponent, modulus);
        // toByteArray gives minimal two's complement, so its length varies and may start with a
        // sign zero byte.
        workArray = src.toByteArray();
        
        if (workArray.length >= modulusLength+1)
        {
            // For a 128-byte output, a 129-byte result keeps its last 128 bytes, which drops the
            // sign byte.
            System.arraycopy(workArray, workArray.length - (modulusLength+1), 
                             output, outputOffset, modulusLength+1);
        }
        else
        {
            // Shorter results are right-aligned and the leading bytes zeroed; 126 bytes into 128
            // are copied to positions 2 to 127, and the loop clears positions 1 and 0.
            System.arraycopy(workArray, 0, output, 
                             outputOffset + modulusLength + 1 - workArray.length, 
                             workArray.length);
            for (int i=modulusLength - workArray.length; i>=0; i--)
            {
                output[outputOffset+i] = 0;
            }
        }
    }
    
    public int outputSize()
    {
        return modulusBytes()+1;
    }
}
