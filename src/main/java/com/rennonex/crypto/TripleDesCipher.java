/*
 * Triple-DES with CBC chaining and byte padding, built from three DesCipher keys taken from a
 * 24-byte key. encryptLong runs encrypt-decrypt-encrypt inside the DES initial and final
 * permutations, and decryptLong runs the reverse. cbcEncrypt and cbcDecrypt chain 8-byte blocks
 * through these two, starting from the encrypted IV. encrypt pads the input and runs cbcEncrypt in
 * place; decrypt runs cbcDecrypt and strips the padding by its last byte.
 */
package com.rennonex.crypto;

public class TripleDesCipher extends BlockCipher
{
    private DesCipher   desKey1;
    private DesCipher   desKey2;
    private DesCipher   desKey3;
    
    /**
     * Checks length bytes starting at offset; a length of 0 gives true.
     */
    private static boolean isZeroed(byte[] array, int offset, int length)
    {
        for (int i=0; i<length; i++)
        {
            if (array[offset+i] != (byte)0)
            {
                return false;
            }
        }
        return true;
    }
    
    public TripleDesCipher(byte[] inby)
    {
        byte[] key = inby;
        
        if (key.length == 0)
        {
            throw new ArrayIndexOutOfBoundsException("Creating a zero-length triple-DES key");
        }
        
        // Shorter keys are zero-filled to 24 bytes, so a 16-byte key fills key bytes 0 to 15 and
        // leaves 8 zero bytes for the third DES key.
        if (key.length < 24)
        {
            key = new byte[24];
            System.arraycopy(inby, 0, key, 0, inby.length);
        } 
        
        // Longer keys keep their first 24 bytes when every byte past index 23 is zero, and
        // otherwise their last 24; a 32-byte key with a nonzero byte at index 30 uses bytes 8 to
        // 31.
        if (key.length > 24 && !isZeroed(key, 24, key.length-24))
        {
            key = java.util.Arrays.copyOfRange(key, key.length-24, key.length);
        }
        
        // Each DES key is read big-endian from 8 consecutive key bytes, in key order.
        desKey1 = new DesCipher(BitOps.readLong(key, 0, 8));
        desKey2 = new DesCipher(BitOps.readLong(key, 8, 8));
        desKey3 = new DesCipher(BitOps.readLong(key, 16, 8));
    }

    public long encryptLong(long inLong)
    {
        long outLong;
        
        // initial permutation
        outLong = BitOps.bitPermute(inLong, DesCipher.INITIAL_PERMUTATION);
        
        // encrypt - decrypt - encrypt
        outLong = desKey1.encryptBlock(outLong);
        outLong = desKey2.decryptBlock(outLong);
        outLong = desKey3.encryptBlock(outLong);
        
        // final permutation
        outLong = BitOps.bitPermute(outLong, DesCipher.FINAL_PERMUTATION);
        
        return outLong;        
    }
    
    @Override
    public void getKey(byte[] outKey)
    {
        // If outKey holds fewer than 24 bytes it is left untouched; otherwise 8 bytes from each
        // DES key are written in order, and any bytes past 24 are left as they were.
        if (outKey.length >= 24)
        {
            System.arraycopy(desKey1.getKeyBytes(), 0, outKey, 0, 8);
            System.arraycopy(desKey2.getKeyBytes(), 0, outKey, 8, 8);
            System.arraycopy(desKey3.getKeyBytes(), 0, outKey, 16, 8);
        }
    }

    public void cbcEncrypt(byte[] inBytes, byte[] outBytes, long iv)
    {
        long inLong;
        // The chaining value starts as the encrypted IV rather than the IV itself, and cbcDecrypt
        // matches this; only whole 8-byte blocks that fit in both arrays are processed, so
        // trailing bytes stay as they are.
        long outLong = encryptLong(iv);
        for (int i=0; (i+7)<inBytes.length && (i+7)<outBytes.length; i+=8)
        {
            // Each block is read before its output is written, so inBytes and outBytes may be the
            // same array, as encrypt uses them.
            inLong = BitOps.readLong(inBytes,i,8);
            outLong = encryptLong(inLong ^ outLong);
            BitOps.writeLong(outLong,outBytes,i,8);
        };        
    }
    
    @Override
    public byte[] encrypt(byte[] inBytes, int iv)
    {
        // Padding adds 1 to 8 bytes, each holding the pad count; 5 input bytes give 8 bytes ending
        // in three 3s, and 8 input bytes give 16 ending in eight 8s.
        byte[] outBytes = new byte[paddedLength(inBytes)];
        int pad = outBytes.length - inBytes.length;
        
        for (int i=0; i<outBytes.length; i++)
        {
            outBytes[i] = (i < inBytes.length) ? inBytes[i] : (byte)pad;
        }
        
        // The int iv is sign-extended to the long chaining seed.
        cbcEncrypt(outBytes, outBytes, iv);
        
        return outBytes;
    }
    
    public int paddedLength(byte[] inBytes)
    {
        int L = inBytes.length + 1; // padding is always at least one
        
        // Rounds n + 1 up to a multiple of 8, so 5 gives 8, 7 gives 8 and 8 gives 16.
        L = ((L + 7) / 8) * 8;
        
        return L;
    }
    
    public long decryptLong(long inLong)
    {
        long outLong;
        
        // initial permutation
        outLong = BitOps.bitPermute(inLong, DesCipher.INITIAL_PERMUTATION);
        
        // decrypt - encrypt - decrypt
        outLong = desKey3.decryptBlock(outLong);
        outLong = desKey2.encryptBlock(outLong);
        outLong = desKey1.decryptBlock(outLong);
        
        // final permutation
        outLong = BitOps.bitPermute(outLong, DesCipher.FINAL_PERMUTATION);
        
        return outLong;        
    }
    
    public void cbcDecrypt(byte[] inBytes, byte[] outBytes, long iv)
    {
        long inLong, outLong, keyLong;
        inLong = 0;
        outLong = 0;
        keyLong = encryptLong(iv);
        for (int i=0; (i+7)<outBytes.length && (i+7)<inBytes.length; i+=8)
        {
            inLong = BitOps.readLong(inBytes,i,8);
            // Plaintext is the decrypted block xored with the previous ciphertext block, or with
            // the encrypted IV for the first block.
            outLong = keyLong ^ decryptLong(inLong);
            BitOps.writeLong(outLong,outBytes,i,8);
            keyLong = inLong;
        };        
    }

    @Override
    public byte[] decrypt(byte[] inBytes, int iv)
    {
        int L = 0;
        
        // Bytes past the last whole 8-byte block are ignored, and input shorter than 8 bytes
        // decrypts to an empty array.
        byte[] lastBytes = new byte[inBytes.length / 8 * 8];
        
        cbcDecrypt(inBytes, lastBytes, iv);
        
        if (lastBytes.length > 0)
        {
            byte pad = lastBytes[lastBytes.length - 1];
            // A last byte outside 1 to 8, or one not smaller than the data length, leaves L at 0
            // and gives an empty result; 16 bytes ending in 8 give 8 bytes, but 8 bytes ending in
            // 8 give none.
            if (pad > 0 && pad <= 8 && lastBytes.length > pad)
            {
                L = lastBytes.length - pad;
            }
        }
        
        byte[] result = new byte[L];
        
        for (int i=0; i<L; i++)
        {
            result[i] = lastBytes[i];
        }
        
        return result;
    }
}
