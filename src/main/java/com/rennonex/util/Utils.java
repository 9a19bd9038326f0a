/*
 * Gathers static helpers for delimited-field extraction, padding, substring replacement,
 * splitting, ASCII case handling, percentage math, version comparison and relative path
 * resolution, plus a sequential integer id source. getIntField and getDoubleField parse
 * getCsvField's output, splitWhitespace and splitBy delegate to split, and nextId and padString
 * read the static fields.
 */
package com.rennonex.util;

import com.rennonex.logging.Log2;

public class Utils {
    //--- Private ---------(   ;-. ---------------(         ).oO

    private static int magicKey = 2155124;
    /**
     * Shared by nextId; ids start just above this value and rise by one per call.
     */
    private static int idCounter = 1000000000;
    /**
     * Index k holds k zeros, for k from 0 to 10, so padString can add up to ten zeros with one
     * concat.
     */
    private static String[] zeros = {"", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000", "000000000",
            "0000000000"};

    //-------------------------------------------------------------
    public static double percentOf(final double value, final double percent) {
        // A percent of exactly 1 is used as a multiplier of 1, so the whole value comes back;
        // otherwise percent is divided by 100, so percentOf(200, 50) gives 100.
        return value * (percent != 1 ? (percent / 100) : percent);
    }

    /**
     * Create a new unique ID
     */
    public static int nextId() {
        // The counter resets only when magicKey differs from its initial value; otherwise the
        // pre-increment makes the first id 1000000001.
        if (magicKey != 2155124) {
            magicKey = 2155124;
            idCounter = 1000000000;
        }

        return ++idCounter;
    }

    public static String getCsvField(final String strLine, final int nIndex) {
        if (strLine == null) {
            return "";
        }

        // start marks the comma before the wanted field and end the comma after it; a field with
        // no comma after it runs to the end of the line.
        int start = -1;
        int end = strLine.length();
        int count = 0;

        // For "a,b,c" and index 1, the comma at 1 sets start and the comma at 3 sets end, giving
        // "b"; index 0 keeps start at -1 and yields "a".
        for (int i = 0; i < strLine.length(); i++) {
            if (strLine.charAt(i) == ',') {
                if (count == nIndex) {
                    end = i;
                }
                if (++count == nIndex) {
                    start = i;
                }
            }
        }

        // An index past the last field, or below zero, never sets start, so an empty string is
        // returned.
        if (start < 0 && nIndex != 0) {
            return "";
        }

        return strLine.substring(start + 1, end);

    }

    //---------------------------------------------------------------------------------------
    public static String getDelimitedField(final String strLine, final int nIndex, final char cDelim) {
        if (strLine == null) {
            return "";
        }

        // Same scan as getCsvField with cDelim in place of the comma; for "x;y" with ';' and index
        // 1 it returns "y".
        int start = -1;
        int end = strLine.length();
        int count = 0;

        for (int i = 0; i < strLine.length(); i++) {
            if (strLine.charAt(i) == cDelim) {
                if (count == nIndex) {
                    end = i;
                }
                if (++count == nIndex) {
                    start = i;
                }
            }
        }

        if (start < 0 && nIndex != 0) {
            return "";
        }

        return strLine.substring(start + 1, end);

    }

    //---------------------------------------------------------------------------------------
    public static int getIntField(final String strLine, final int nIndex) {
        // Parses the comma-separated field with MathUtil.parseInt; a missing field arrives as an
        // empty string.
        return MathUtil.parseInt(getCsvField(strLine, nIndex));
    }

    //---------------------------------------------------------------------------------------
    public static double getDoubleField(final String strLine, final int nIndex) {
        return MathUtil.parseDouble(getCsvField(strLine, nIndex));
    }

    //-------------------------------------------------------------
    // --- Pad string with padChar up to a predetermined length
    public static String padString(final String numStr, final int len, final char padChar, final boolean bAtStart) {
        String rc = numStr;

        // A string already at or above len is returned unchanged. Zero pads of up to ten come from
        // the zeros table, and other pads are added one character at a time; padString("42", 5,
        // '0', true) gives "00042".
        final int nPadLength = len - numStr.length();
        if (nPadLength > 0) {
            if (nPadLength > 10
                    || padChar != '0') {
                final String strPad = MathUtil.charToString(padChar);
                for (int i = 0; i < nPadLength; i++) {
                    rc = bAtStart ? strPad.concat(rc) : rc.concat(strPad);
                }
            } else {
                rc = bAtStart ? zeros[nPadLength].concat(rc) : rc.concat(zeros[nPadLength]);
            }
        }

        return rc;
    }

    //-------------------------------------------------------------
    // --- Replace first occurrence of a substring within a string
    public static String replaceFirst(final String s, final String old, final String neu) {
        // Without a match the original string is returned; only the first match changes, so
        // replaceFirst("a.b.c", ".", "-") gives "a-b.c".
        final int left = s.indexOf(old);
        String res = s;
        if (left >= 0) {
            final int right = left + old.length();
            res = s.substring(0, left) + neu + s.substring(right);
        }
        return res;
    }

    //-------------------------------------------------------------
    // --- Convert array of Strings into one.
    public static String concatAll(final String[] arrString) {
        String rc = "";
        if (arrString != null && arrString.length >= 1) {
            rc = arrString[0];
            for (int i = 1; i < arrString.length; i++) {
                rc = rc.concat(arrString[i]);
            }
        }
        return rc;
    }

    //-------------------------------------------------------------
    // --- returns "true" if the current version (major, minor, release)
    // --- is the received version or higher.
    public static boolean isAtLeast(final int majorCurrent, final int minorCurrent, final int releaseCurrent, final int majorReceived, final int minorReceived, final int releaseReceived) {
        // Compares major, then minor, then release, checking a lower level only when the higher
        // ones are equal; current 2.1.0 gives true against received 1.9.9 and false against 2.1.1.
        boolean result = false;

        if (majorCurrent > majorReceived) {
            result = true;
        } else if (majorCurrent == majorReceived) {
            if (minorCurrent > minorReceived) {
                result = true;
            } else if (minorCurrent == minorReceived) {
                if (releaseCurrent >= releaseReceived) {
                    result = true;
                }
            }
        }

        return result;
    }


    //-------------------------------------------------------------
    public static boolean equalsNullSafe(final Object obj1, final Object obj2) {
        // Two nulls are equal, a null and a non-null are not, and otherwise the first object's
        // equals decides.
        if (obj1 == null) {
            return obj2 == null;
        } else {
            return obj1.equals(obj2);
        }

    }


    //-------------------------------------------------------------
    public static int[] concatInts(final int[] arrIntLeft, final int[] arrIntRight) {
        // The result holds arrIntLeft followed by arrIntRight, so {1,2} and {3} give {1,2,3}.
        final int[] arrResult = new int[arrIntLeft.length + arrIntRight.length];
        System.arraycopy(arrIntLeft, 0, arrResult, 0, arrIntLeft.length);
        System.arraycopy(arrIntRight, 0, arrResult, +arrIntLeft.length, arrIntRight.length);
        return arrResult;
    }

    //-------------------------------------------------------------
    public static String[] splitWhitespace(final String strIn) {
        return split(strIn, " \n\t", false);
    }

    //-------------------------------------------------------------
    public static String[] splitBy(final String strIn, final String strDelim) {
        return split(strIn, strDelim, false);
    }

    //-------------------------------------------------------------
    public static String[] split(final String strIn, final String strDelim, boolean bIgnoreSincleDelim) {
        String strPrep = strIn;
        String[] result;
        // A null or empty input gives an empty array; a null or empty delimiter set returns the
        // input as its only token.
        if (strIn == null || strIn.length() < 1) {
            result = new String[0];
        } else if (strDelim == null || strDelim.length() < 1) {
            result = new String[1];
            result[0] = strIn;
        } else {
            // Every delimiter character is first mapped to the first one, so later passes search
            // for a single character.
            final char cDelim = strDelim.charAt(0);

            for (int n = 1; n < strDelim.length(); n++) {
                strPrep = strPrep.replace(strDelim.charAt(n), cDelim);
            }

            if (!bIgnoreSincleDelim) {  // then drop leading, trailing and repeated delims.
                for (int n = 0; n < strPrep.length(); n++) {
                    if (strPrep.charAt(n) == cDelim) {
                        // Removes a delimiter at the start, at the end, or followed by another;
                        // --n re-examines the index the next character moved into. With
                        // bIgnoreSincleDelim false, " a  b " splits to {"a", "b"}; with it true,
                        // it gives {"", "a", "", "b", ""}.
                        if (n <= 0 || n >= strPrep.length() - 1 || strPrep.charAt(n + 1) == cDelim) {
                            strPrep = strPrep.substring(0, n).concat(strPrep.substring(n + 1));
                            --n;
                        }
                    }
                }
            }



            final int nLen = strPrep.length();

            if (nLen < 1) {
                result = new String[0];
            } else {
                // There is one more token than the remaining delimiters, so the array is sized
                // exactly before the second pass fills it.
                int nCount = 1;

                //--- first cycle to get the number of tokens
                for (int i = 0; i < nLen; i++) {
                    if (strPrep.charAt(i) == cDelim) {
                        ++nCount;
                    }
                }

                result = new String[nCount];

                int nTokensSoFar = 0;
                int nStart = 0;

                for (int i = 0; i < nLen; i++) {
                    if (strPrep.charAt(i) == cDelim) {
                        result[nTokensSoFar++] = strPrep.substring(nStart, i);
                        nStart = i + 1;
                    }
                }
                // The text after the last delimiter is the final token, empty if the string ends
                // with one.
                result[nTokensSoFar] = strPrep.substring(nStart);
            }

        }
        return result;
    }

    //-------------------------------------------------------------
    public static double toPercent(final double value, final double maxValue) {
        // As in percentOf, a maxValue of exactly 1 returns the plain ratio; otherwise the ratio is
        // scaled by 100, so toPercent(25, 50) gives 50.
        return (maxValue != 1 ? 100 : 1) * value / maxValue;
    }

    //-------------------------------------------------------------
    public static String toLowerAscii(final String strIn) {
        int nLength = strIn.length();
        String result = strIn;

        for (int n = 0; n < nLength; n++) {
            int ins = (int) result.charAt(n);
            // Only ASCII 'A' to 'Z' shift by 32. String.replace changes every occurrence of that
            // letter at once, so later repeats are already lowercase.
            if (ins >= 65 && ins <= 90) {
                result = result.replace((char) ins, (char) (ins + 32));
            }
        }

        return result;
    }

    //-------------------------------------------------------------
    public static String toUpperAscii(final String strIn) {
        int nLength = strIn.length();
        String result = strIn;

        for (int n = 0; n < nLength; n++) {
            int ins = (int) result.charAt(n);
            if (ins >= 97 && ins <= 122) {
                result = result.replace((char) ins, (char) (ins - 32));
            }
        }

        return result;
    }

    //-------------------------------------------------------------
    // --- Compares two strings, ignoring the case of ASCII letters.
    public static boolean equalsIgnoreCase(final String strA, final String strB) {
        if (strA == null || strB == null) {
            return strA == strB;
        }

        final int nLength = strA.length();
        if (nLength != strB.length()) {
            return false;
        }

        for (int n = 0; n < nLength; n++) {
            int chA = strA.charAt(n);
            int chB = strB.charAt(n);
            // Only ASCII letters are folded to uppercase, so accented or other non-ASCII letters
            // must match exactly.
            if (chA >= 97 && chA <= 122) {
                chA -= 32;
            }
            if (chB >= 97 && chB <= 122) {
                chB -= 32;
            }
            if (chA != chB) {
                return false;
            }
        }

        return true;
    }

    //-------------------------------------------------------------
    public static String replaceAll(final String s, final String old, final String neu) {
        String res = s;
        // Replace occurrences of old -> neu one at a time, each search starting after the text
        // put in last, so a neu that holds old ("%" -> " %") is not replaced again.
        int from = 0;
        int left;
        while ((left = res.indexOf(old, from)) >= 0) {
            res = res.substring(0, left) + neu + res.substring(left + old.length());
            from = left + neu.length();
        }

        return res;
    }

    //-------------------------------------------------------------
    public static boolean hasArabic(final String strIn) {
        boolean result = false;

        for (int i = 0; i < strIn.length(); i++) {
            char c = strIn.charAt(i);
            // 1536 to 1791 is U+0600 to U+06FF, the Unicode Arabic block; the scan stops at the
            // first such character.
            if (c >= 1536 && c <= 1791) {
                result = true;
                break;
            }
        }

        return result;
    }

    //---------------------------------------------------------------------------------------
    // TODO : check this method!!!
    public static String canonicalPath(String strPath) {
        int i, k, n;

        i = 0;    // --- skip all references leading above the tree's root
        // Leading "../" segments cannot be resolved, so they are moved into s1 and kept as they
        // are.
        while (strPath.indexOf("../", i) == i) {
            i += 3;
        }

        String s1 = strPath.substring(0, i);
        String s2 = strPath.substring(i);

        // --- resolve each "dir/../" in the remainder
        while ((n = s2.indexOf("../")) >= 0) {
            // Resolving can leave "../" at the head of the remainder, as "a/../../b" becomes
            // "../b"; it is moved to s1, giving "../b".
            if (n < 1) {
                s1 = s1.concat("../");
                s2 = s2.substring(3);

            } else {
                // Searching from n - 2 skips the slash just before "../", so k is the slash ending
                // the previous segment; "a/b/../c" gives k = 1 and "a/c".
                k = s2.lastIndexOf('/', n - 2);
                if (k < 0) {
                    // With no earlier slash the whole first segment is dropped. If it holds a
                    // colon, or the remainder starts with "/../", false and a message go to
                    // Log2.checkCondition first.
                    if (s2.substring(0, n).indexOf(":") >= 0 || s2.indexOf("/../") == 0) {
                        Log2.checkCondition(false, "Can't canonify " + strPath + ". Reference outside root.");
                    }

                    s2 = "" + s2.substring(n + 3);
                } else {
                    s2 = s2.substring(0, k + 1) + s2.substring(n + 3);
                }
            }
        }

        return s1 + s2;
    }

}
