/*
 * Formats a double through MathUtil.formatNumber, passing "." as its second argument.
 */
package com.rennonex.d.a.format;

import com.rennonex.util.MathUtil;

public class NumberFormatter
{
  public String format(double value)
  {
    return MathUtil.formatNumber(value, ".");
  }
}
