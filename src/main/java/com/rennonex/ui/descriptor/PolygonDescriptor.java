/*
 * Holds polygon points as a flat x,y int array with optional scale factors, and builds a Polygon
 * from a scaled copy of them.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.ui.widget.Polygon;

public class PolygonDescriptor {

  protected int[] points;
  /**
   * Factors of 0 or below, including the default 0, leave that axis unscaled in build.
   */
  protected double scaleX;
  protected double scaleY;

  protected PolygonDescriptor() {
    points = null;
  }

  // ------------------------------- Construction
  // ------------------------------------------

  public static PolygonDescriptor create() {
    return new PolygonDescriptor();
  }

  // ------------------------------- Configuration
  // ------------------------------------------

  public PolygonDescriptor setScale(double scaleX, double scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    return this;
  }
  
  public PolygonDescriptor setPoints(int[] points) {
    this.points = points;
    return this;
  }

  public Polygon build() {
    // Null points stay null and are passed to setVertices as they are.
    int[] scaled = points == null ? null : points.clone();
    if (scaled != null) {
      // Even indices are x and odd indices are y: scale 2 by 0 turns point 3,4 into 6,4.
      for (int i = 0; i < scaled.length; i += 2) {
        if (scaleX > 0) {
          // Writes into a copy, so the array passed to setPoints is left as it was. Casting
          // truncates: 7 * 1.5 = 10.5 becomes 10.
          scaled[i] = (int)(scaled[i] * scaleX);
        }
        if (scaleY > 0) {
          scaled[i + 1] = (int)(scaled[i + 1] * scaleY);
        }
      }
    }
    Polygon result = new Polygon();
    result.setVertices(scaled);
    return result;
  }
}
