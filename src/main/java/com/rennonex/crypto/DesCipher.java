/*
 * Implements DES encryption and decryption of single 64-bit blocks held in longs. The constructor
 * derives the sixteen round keys from the key once, and rounds runs the Feistel network with them,
 * walking the keys forward to encrypt and backward to decrypt. Every permutation goes through
 * bitPermute, fed with the standard's tables after toIndexes has renumbered them. Nothing changes
 * after construction, so one instance serves any number of blocks.
 */
package com.rennonex.crypto;

/**
 * The DES block cipher with one 64-bit key (FIPS 46-3). encryptBlock and decryptBlock run the 16
 * rounds only; the caller applies INITIAL_PERMUTATION before and FINAL_PERMUTATION after, so that
 * several ciphers in a row need the two permutations once.
 */
public class DesCipher extends BitOps
{
    // the tables of the standard, bits numbered from 1 at the most significant end
    private static final int[] IP = {
        58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
        62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
        57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
        61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };
    private static final int[] FP = {
        40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31,
        38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29,
        36, 4, 44, 12, 52, 20, 60, 28, 35, 3, 43, 11, 51, 19, 59, 27,
        34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25 };
    private static final int[] E = {
        32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13, 12, 13, 14, 15, 16, 17,
        16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25, 24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1 };
    private static final int[] P = {
        16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
        2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };
    private static final int[] PC1 = {
        57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18,
        10, 2, 59, 51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36,
        63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22,
        14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4 };
    private static final int[] PC2 = {
        14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2,
        41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32 };
    /**
     * Per-round left rotations of the two key halves; they add up to 28, so after the sixteenth
     * round each half is back where it started.
     */
    private static final int[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };
    private static final byte[][] S = {
        { 14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7,
          0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
          4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0,
          15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13 },
        { 15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10,
          3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
          0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15,
          13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9 },
        { 10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8,
          13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
          13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7,
          1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12 },
        { 7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15,
          13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
          10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4,
          3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14 },
        { 2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9,
          14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
          4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14,
          11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3 },
        { 12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11,
          10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
          9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6,
          4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13 },
        { 4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1,
          13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
          1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2,
          6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12 },
        { 13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7,
          1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
          7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8,
          2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11 } };

    /** Tables for bitPermute: bit indexes from the most significant bit of the 64-bit word. */
    public static final byte[] INITIAL_PERMUTATION = toIndexes(IP, 64);
    /**
     * These initializers read the int tables above, which must stay declared first: static fields
     * initialize in text order, and a table declared below them would still be null here.
     */
    public static final byte[] FINAL_PERMUTATION = toIndexes(FP, 64);
    private static final byte[] EXPANSION = toIndexes(E, 32);
    private static final byte[] PERMUTATION = toIndexes(P, 32);
    private static final byte[] CHOICE1 = toIndexes(PC1, 64);
    private static final byte[] CHOICE2 = toIndexes(PC2, 56);

    /**
     * Kept only so getKeyBytes can return it; the rounds use subKeys alone.
     */
    private final long key;
    /**
     * The 48-bit round keys, index 0 for the first encryption round.
     */
    private final long[] subKeys;

    public DesCipher(long key)
    {
        this.key = key;
        subKeys = new long[16];
        // CHOICE1 has 56 entries, so cd holds 56 bits: the top 28 become c and the low 28 become
        // d.
        long cd = bitPermute(key, CHOICE1);
        long c = (cd >>> 28) & 0xFFFFFFFL;
        long d = cd & 0xFFFFFFFL;
        for (int i = 0; i < 16; i++)
        {
            // Rotates the 28-bit half left; bits pushed past bit 27 come back at bit 0 and the
            // mask drops the copies above it. With shift 1, c = 0x8000000 gives 0x10000000 | 0x1,
            // masked to 0x1.
            c = ((c << SHIFTS[i]) | (c >>> (28 - SHIFTS[i]))) & 0xFFFFFFFL;
            d = ((d << SHIFTS[i]) | (d >>> (28 - SHIFTS[i]))) & 0xFFFFFFFL;
            // Rejoins the halves into 56 bits, of which CHOICE2 picks 48.
            subKeys[i] = bitPermute((c << 28) | d, CHOICE2);
        }
    }

    /**
     * A table of the standard counts the bits of a width-bit word from 1; bitPermute counts them
     * from 0 at the top of a 64-bit word that holds the word in its low bits.
     */
    private static byte[] toIndexes(int[] table, int width)
    {
        byte[] result = new byte[table.length];
        for (int i = 0; i < table.length; i++)
            result[i] = (byte) (table[i] - 1 + 64 - width);
        return result;
    }

    private static long feistel(long r, long subKey)
    {
        // The expansion has 48 entries, so x is 48 bits, the same width as the round key it is
        // mixed with.
        long x = bitPermute(r, EXPANSION) ^ subKey;
        long out = 0;
        for (int j = 0; j < 8; j++)
        {
            // Takes six bits per S-box from the top: j = 0 reads bits 47..42, j = 7 reads bits
            // 5..0.
            int six = (int) (x >>> (42 - 6 * j)) & 0x3F;
            // The outer two bits pick the row, the middle four the column: six = 33 (binary
            // 100001) gives row 3 and column 0, so entry 48 of that box.
            int row = ((six >> 4) & 2) | (six & 1);
            int col = (six >> 1) & 0xF;
            // Each box yields four bits, so the eight boxes fill 32 bits with the first box
            // highest.
            out = (out << 4) | S[j][row * 16 + col];
        }
        return bitPermute(out, PERMUTATION);
    }

    private long rounds(long block, boolean decrypt)
    {
        // The masks keep each half to 32 bits, which for r drops the upper half of the block.
        long l = (block >>> 32) & 0xFFFFFFFFL;
        long r = block & 0xFFFFFFFFL;
        for (int i = 0; i < 16; i++)
        {
            long t = r;
            // Decryption runs the same steps with the round keys reversed, key 15 first.
            r = l ^ feistel(r, subKeys[decrypt ? 15 - i : i]);
            l = t;
        }
        // the halves leave the last round swapped
        return (r << 32) | l;
    }

    public long encryptBlock(long block)
    {
        return rounds(block, false);
    }

    public long decryptBlock(long block)
    {
        return rounds(block, true);
    }

    /**
     * Builds a new array on every call, so changing it does not affect this cipher.
     */
    public byte[] getKeyBytes()
    {
        byte[] result = new byte[8];
        writeLong(key, result, 0, 8);
        return result;
    }
}
