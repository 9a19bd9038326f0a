/*
 * Static helpers returning a fixed spacing character and a constant-false fallback flag.
 */
package com.rennonex.d.a.format;

public class FormatUtils
{
  public static String getThinSpace()
  {
    return "\u200a";
  }
  
  public static boolean isFallbackEnabled()
  {
    return false;
  }
}
