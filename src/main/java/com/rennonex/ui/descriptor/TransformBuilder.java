/*
 * Builds one ColorTransformation through chained setters, each of which replaces the previous
 * transform outright. getTransform hands the transform out, and WidgetGroup stores it. equals and
 * hashCode let builders holding matching transforms compare equal.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.ui.widget.ColorTransformation;

/**
 * Color Transform Builder.
 *
 */
public final class TransformBuilder extends Widget {

   /**
    * Stays null until a setter runs. equals and hashCode both treat null as its own case.
    */
   protected ColorTransformation transform;


   /**
    * Constructor.
    */
   protected TransformBuilder() {

   }


   public static TransformBuilder create() {
      
   	return new TransformBuilder();
	 }

   
   public TransformBuilder setUniformScale(final int num) {

      this.transform = new ColorTransformation(num);
      return this;
   }


   public TransformBuilder setScale(final int num, final int denom) {

      this.transform = new ColorTransformation(num, denom);
      return this;
   }

   
   public TransformBuilder setOffset(final int x, final int y, final int z) {

      // Only the first, third and fifth constructor arguments carry values here; the others are 0.
      // For example, setOffset(5, 6, 7) builds ColorTransformation(5, 0, 6, 0, 7, 0).
      this.transform = new ColorTransformation(x, 0, y, 0, z, 0);
      return this;
   }


   public TransformBuilder setMatrix(final int m1, final int m2, final int m3, final int m4, final int m5, final int m6) {

      this.transform = new ColorTransformation(m1, m2, m3, m4, m5, m6);
      return this;
   }

   /**
    * Returns null before any setter has run, and WidgetGroup.setTransform stores that null as "no
    * transform".
    */
   public ColorTransformation getTransform() {
   
      return this.transform;
   }


   @Override
   public boolean equals(final Object anObject) {

      boolean result = true;

      if (this == anObject) {
         result = true;
      } else if (anObject == null) {
         result = false;
      } else if (!(anObject instanceof TransformBuilder)) {
         result = false;
      } else {
         final TransformBuilder that = (TransformBuilder)anObject;
         if (this.transform == null) {
            if (that.transform != null) {
               result = false;
            }
         } else if (!this.transform.matches(that.transform)) {
            result = false;
         }
      }

      return result;
   }


   /**
    * Builders holding any transform all hash to 1 and empty ones to 0, so hash-based collections
    * sort these builders into just two buckets.
    */
   @Override
   public int hashCode() {

      // Transforms are compared with matches, so only presence contributes to the hash.
      return (this.transform == null) ? 0 : 1;
   }
}
