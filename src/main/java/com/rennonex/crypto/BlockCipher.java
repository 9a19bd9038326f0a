/*
 * Base for the block ciphers: subclasses supply encrypt, decrypt and getKey, and appendHex uses
 * getKey to encrypt the key with an RsaCipher and append the result as hex.
 */
package com.rennonex.crypto;

public abstract class BlockCipher
{
    protected boolean initialized = false;
    
    BlockCipher()
    {
    }

    public String getName()
    {
        return null;
    }
    
    public abstract byte[] encrypt(byte[] input, int offset);
    
    public abstract byte[] decrypt(byte[] input, int offset);
    
    public abstract void getKey(byte[] outKey);

    /**
     * Encrypts this cipher's key with the given RSA cipher and appends the
     * result as upper-case hex digits.
     */
    public void appendHex(StringBuffer sb, Object objCipher)
    {
        // The key buffer has the RSA input size and starts zeroed, so any bytes getKey leaves
        // unwritten stay zero; an argument that is not an RsaCipher throws ClassCastException.
        byte[] baKey = new byte[((RsaCipher)objCipher).modulusBytes()];
        byte[] baResult = new byte[((RsaCipher)objCipher).outputSize()];
        getKey(baKey);
        ((RsaCipher)objCipher).process(baKey, 0, baResult, 0);
        String digits = "0123456789ABCDEF";
        for (int i=0; i<baResult.length; i++)
        {
            int c = baResult[i] & 0xFF;
            // Each byte gives two hex digits, high nibble first; for example 0xA7 = 167 gives
            // 167/16 = 10, 'A', then 167%16 = 7, '7'.
            sb.append(digits.charAt(c/16));
            sb.append(digits.charAt(c%16));
        }
    }
}
