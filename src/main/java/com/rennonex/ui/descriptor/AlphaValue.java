/*
 * Holds an opacity value in 0..255 that starts fully opaque and is read by other descriptors
 * through getAlpha. Both setters clamp out-of-range input and return this so calls can be chained.
 * Equality and hash depend only on the stored value.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.logging.Log2;

public final class AlphaValue {

  protected int alpha;

  protected AlphaValue() {
    alpha = 255;
  }

  // ------------------------------- Construction
  // ------------------------------------------

  public static AlphaValue create() {
    return new AlphaValue();
  }

  // ------------------------------- Configuration
  // ------------------------------------------

  // sets the alpha in a range of 0..255
  public AlphaValue setAlpha(int alpha) {
    if (alpha > 255)
      this.alpha = 255;
    else if (alpha < 0)
      this.alpha = 0;
    else
      this.alpha = alpha;
    return this;
  }

  public int getAlpha() {
    return alpha;
  }

  // sets the alpha in a range of 0..100
  public AlphaValue setAlphaPercent(int alpha) {
    // Percent input is scaled with integer division, which rounds down: 50 gives 50 * 255 / 100 =
    // 127, and 100 gives 255.
    if (alpha > 100)
      this.alpha = 255;
    else if (alpha < 0)
      this.alpha = 0;
    else
      this.alpha = (alpha * 255) / 100;

    Log2.checkCondition(this.alpha >= 0 && this.alpha <= 255,
        "alphavalue not in range");
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (!(o instanceof AlphaValue))
      return false;

    AlphaValue other = (AlphaValue) o;

    if (alpha != other.alpha)
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    return alpha;
  }
}
