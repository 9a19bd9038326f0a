package com.rennonex.util;

/**
 * Number parsing, rounding and formatting helpers. Parsing never throws: text that is null or
 * not a number gives the default (0 where none is passed). Amounts are kept in cents.
 */
public class MathUtil {

    public static int parseInt(final String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(final String s, final int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseIntWithDefault(final String s, final int def) {
        return parseInt(s, def);
    }

    public static int parseIntOrDefault(final String s, final int def) {
        return parseInt(s, def);
    }

    public static int parseIntOr(final String s, final int def) {
        return parseInt(s, def);
    }

    /**
     * Parses the decimal number of len characters at start in s; def when they are no number.
     */
    public static int parseIntOr(final String s, final int start, final int len, final char def) {
        if (s == null || start < 0 || len <= 0 || start + len > s.length()) {
            return def;
        }
        return parseInt(s.substring(start, start + len), def);
    }

    public static int parseIntOrZero(final String s) {
        return parseInt(s, 0);
    }

    public static int parseNumber(final String s) {
        return parseInt(s, 0);
    }

    public static int parseNumber(final String s, final int def) {
        return parseInt(s, def);
    }

    public static int parse(final String s) {
        return parseInt(s, 0);
    }

    /** A flag argument: its number, 1 for "true"/"yes"/"on", else 0. */
    public static int parseFlag(final String s) {
        if (s == null) {
            return 0;
        }
        final String t = Utils.toLowerAscii(s.trim());
        if (t.equals("true") || t.equals("yes") || t.equals("on")) {
            return 1;
        }
        return parseInt(t, 0);
    }

    public static long parseLong(final String s) {
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long parseLongOrZero(final String s) {
        return parseLong(s);
    }

    public static double parseDouble(final String s) {
        return parseDouble(s, 0.0);
    }

    public static double parseDouble(final String s, final double def) {
        if (s == null) {
            return def;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double parseDoubleOr(final String s, final double def) {
        return parseDouble(s, def);
    }

    public static double parseDoubleOrDefault(final String s, final double def) {
        return parseDouble(s, def);
    }

    public static double parseOr(final String s, final double def) {
        return parseDouble(s, def);
    }

    /** A rate or factor such as "100.0". */
    public static double parseRate(final String s) {
        return parseDouble(s, 0.0);
    }

    /** An amount in cents given as a whole number of cents ("1250" = 12.50). */
    public static int parseCents(final String s) {
        return toCents(parseDouble(s, 0.0));
    }

    public static int round(final double d) {
        return (int) Math.floor(d + 0.5);
    }

    public static int roundUp(final double d) {
        return (int) Math.ceil(d);
    }

    public static int toInt(final double d) {
        return (int) d;
    }

    public static int toCents(final double d) {
        return round(d);
    }

    /** Layout units to surface units; both are the same units here. */
    public static int scale(final int v) {
        return v;
    }

    /** (a * b) mod m without overflow, for a, b >= 0. */
    public static int multiplyMod(final int a, final int b, final int m) {
        return (int) (((long) a * (long) b) % m);
    }

    public static String charToString(final char c) {
        return String.valueOf(c);
    }

    public static String symbolName(final char c) {
        return String.valueOf(c);
    }

    public static String keyOf(final char c) {
        return String.valueOf(c);
    }

    /** An amount in cents as the whole number the protocol sends. */
    public static String toAmountString(final double cents) {
        return Long.toString(Math.round(cents));
    }

    public static String formatAmount(final double cents) {
        return toAmountString(cents);
    }

    /**
     * The whole part of value with groupSep between groups of three digits: formatNumber(1234567, ".") =
     * "1.234.567".
     */
    public static String formatNumber(final double value, final String groupSep) {
        long v = (long) Math.floor(Math.abs(value));
        final String digits = Long.toString(v);
        final StringBuffer sb = new StringBuffer();
        if (value <= -1.0) {
            sb.append('-');
        }
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append(groupSep);
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
