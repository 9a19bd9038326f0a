/*
 * Renders len bytes of data starting at offset as lowercase hexadecimal, two digits per byte, so
 * bytes 0x0A and 0xFF give "0aff".
 */
package com.rennonex.db;

public class HexUtils
{
    public static String toHex(byte[] data, int offset, int len)
    {
        String result = "";
        for (int i=0 ; i<len ; i++)
        {
            int n = (int)data[offset+i] & 0xff;
            if (n < 0x10) result += "0";
            result += Integer.toHexString(n);
        }
        return result;
    }
}
