package com.rennonex.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class TripleDesCipherTest
{
    @Test
    public void blocksMatchTheStandardTripleDes() throws Exception
    {
        Random random = new Random(7);
        for (int n = 0; n < 20; n++)
        {
            byte[] key = new byte[24], block = new byte[8];
            random.nextBytes(key);
            random.nextBytes(block);
            Cipher reference = Cipher.getInstance("DESede/ECB/NoPadding");
            reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            long expected = BitOps.readLong(reference.doFinal(block), 0, 8);

            TripleDesCipher cipher = new TripleDesCipher(key.clone());
            long plain = BitOps.readLong(block, 0, 8);
            assertEquals(expected, cipher.encryptLong(plain));
            assertEquals(plain, cipher.decryptLong(expected));
        }
    }

    @Test
    public void packetsComeBackWithTheSameSequenceNumberAndArePadded()
    {
        byte[] key = new byte[24];
        new Random(3).nextBytes(key);
        TripleDesCipher cipher = new TripleDesCipher(key);
        byte[] packet = "\u0007room;10;pw".getBytes();
        for (int len = 0; len <= packet.length; len++)
        {
            byte[] plain = java.util.Arrays.copyOf(packet, len);
            byte[] sealed = cipher.encrypt(plain, 41);
            // 1..8 bytes of padding up to whole blocks
            assertEquals((len / 8 + 1) * 8, sealed.length);
            assertArrayEquals(plain, cipher.decrypt(sealed, 41));
        }
        byte[] key2 = new byte[24];
        cipher.getKey(key2);
        assertArrayEquals(key, key2);
    }
}
