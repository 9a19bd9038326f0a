/*
 * Checks RsaCipher's block step against BigInteger.modPow on a small key, and undoes the result
 * with the matching private exponent.
 */
package com.rennonex.crypto;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import org.junit.Test;

public class RsaCipherTest
{
    // p = 1000003, q = 1000033: a 40-bit modulus, e = 65537
    private static final BigInteger P = BigInteger.valueOf(1000003), Q = BigInteger.valueOf(1000033);
    private static final BigInteger N = P.multiply(Q), E = BigInteger.valueOf(65537);
    /**
     * D is the inverse of E modulo (p - 1)(q - 1).
     */
    private static final BigInteger D = E.modInverse(P.subtract(BigInteger.ONE).multiply(Q.subtract(BigInteger.ONE)));

    @Test
    public void processRaisesTheBlockToTheExponentAndPadsToOutputSize()
    {
        RsaCipher enc = new RsaCipher(E, N, false);
        assertEquals(4, enc.modulusBytes());
        byte[] plain = { 0x01, (byte)0xfe, 0x00, 0x7f };
        byte[] cipher = new byte[enc.outputSize() + 2];
        // Input starts at offset 1, so the leading 9 is skipped. Output starts at offset 2 of a
        // buffer two bytes longer than outputSize, so the range copied next is exactly outputSize
        // bytes.
        enc.process(new byte[] { 9, 0x01, (byte)0xfe, 0x00, 0x7f }, 1, cipher, 2);
        // Sign 1 reads the bytes as unsigned, so 0xfe stays positive.
        BigInteger c = new BigInteger(1, java.util.Arrays.copyOfRange(cipher, 2, cipher.length));
        assertEquals(new BigInteger(1, plain).modPow(E, N), c);
        // the private exponent brings the block back
        assertEquals(new BigInteger(1, plain), c.modPow(D, N));
    }
}
