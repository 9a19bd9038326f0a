/*
 * Collects a font face, bold and italic flags and a size, either through chained setters or by
 * parsing a text description. It turns them into a font through a ResourceProvider. build asks the
 * provider for a TextMeasurer sized by the stored size, while draw only has the provider load the
 * face with its style flags. Both need a face set first and map FontFace.DEFAULT to bold ARIAL.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.ResourceProvider;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

/**
 * Font descriptor.
 *
 */
public final class FontBuilder extends Widget {

   protected FontFace font;

   protected boolean bold;

   protected boolean italic;

   protected int size;


   /**
    * Constructor.
    */
   protected FontBuilder() {
      super();
   }


   /**
    * Picks the earlier of two indexOf results, where -1 means "not found". For "a?b&c", '&' is at
    * 3 and '?' at 1, giving 1. With '&' missing, the '?' index is returned, even when that is -1.
    * With '?' missing, the '&' index is returned.
    */
   private static int clampIndex(final int aPosition, final int aCount) {

      return (aPosition < 0 || (aPosition >= aCount && aCount >= 0)) ? aCount
         : aPosition;
   }


   public static FontBuilder create() {

      return new FontBuilder();
   }

   
   public TextMeasurer build(final ResourceProvider provider) {

      Log2.checkCondition(this.font != null, "fontname is null");

      boolean bo = this.bold;
      FontFace fontFace = this.font;

      // the default font is used as bold arial
      if (this.font == FontFace.DEFAULT) {
         bo = true;
         fontFace = FontFace.ARIAL;
      }

      // The two zeros and the size are passed positionally; only the size comes from this builder.
      final TextMeasurer result = provider.getFont(fontFace.getName(), bo,
         this.italic, 0, this.size, 0);
      return result;
   }


   public FontBuilder setSize(final int size) {

      this.size = size;
      return this;
   }


   public FontBuilder setFont(final FontFace font) {

      this.font = font;
      return this;
   }


   /**
    * Reads a font description of the form name&amp;style=...&amp;width=..., with '?' also accepted as separator.
    */
   public FontBuilder parseSpec(final String desc, final double scale) {

      // Because the text is lowercased first, fromName can match only faces whose names are
      // written in lower case in FontFace. A description with no separator leaves the name at
      // "arial".
      String src = Utils.toLowerAscii(desc);
      String loaded = "plain";
      String name = "arial";
      int fontSize = 0;

      int cutPos = clampIndex(src.indexOf('&'), src.indexOf('?'));
      if (cutPos >= 0) {
         name = src.substring(0, cutPos);
         src = src.substring(cutPos + 1);
      }

      while (src.length() > 0) {
         cutPos = clampIndex(src.indexOf('&'), src.indexOf('?'));
         String param;
         if (cutPos >= 0) {
            param = src.substring(0, cutPos);
            src = src.substring(cutPos + 1);
         } else {
            param = src;
            src = "";
         }

         // Unknown parameters fall through and are skipped. The size= and height= parameters are
         // reported through Log2.checkCondition and do not change the result.
         if (param.startsWith("style=")) {
            loaded = param.substring(6);
            continue;
         } else if (param.startsWith("size=")) {
            Log2.checkCondition(false, "size used in font");
            final int lFontSize = (int)(MathUtil.parseNumber(param.substring(5), 10) * scale);
            continue;
         } else if (param.startsWith("width=")) {
            // Example: "verdana&style=bold italic&width=12" at scale 1.5 sets the size to (int)(12
            // * 1.5) = 18, provided the number parses as 12.
            fontSize = (int)(MathUtil.parseNumber(param.substring(6), 10) * scale);
            continue;
         } else if (param.startsWith("height=")) {
            Log2.checkCondition(false, "height used in font");
            final int lFontHeight = (int)(MathUtil.parseNumber(param
               .substring(7), 100) * scale);
            continue;
         }
      }

      loaded = Utils.toLowerAscii(loaded);
      // Italic and bold are only ever switched on here, never cleared, so flags from earlier calls
      // stay set.
      if (loaded.indexOf("italic") >= 0) {
         this.italic = true;
      }
      
      // Bold is dropped when the scale is below 1.0, even if the style asks for it.
      if (loaded.indexOf("bold") >= 0 && scale >= 1.0) {
         this.bold = true;
      }
      
      this.size = fontSize;
      this.font = FontFace.fromName(name);

      return this;
   }


   public FontBuilder setBold() {

      this.bold = true;
      return this;
   }


   /**
    * Uses the same DEFAULT-to-bold-ARIAL mapping as build but passes no size, so only the face and
    * style reach the provider.
    */
   public void draw(final ResourceProvider provider) {

      Log2.checkCondition(this.font != null, "fontname is null");

      boolean bo = this.bold;
      FontFace fontFace = this.font;

      // the default font is used as bold arial
      if (this.font == FontFace.DEFAULT) {
         bo = true;
         fontFace = FontFace.ARIAL;
      }

      provider.loadFont(fontFace.getName(), bo, this.italic);
   }


   public FontBuilder setItalic() {

      this.italic = true;
      return this;
   }


   @Override
   public String toString() {

      // The face object is followed by bold and italic as 1 or 0, then the size. A bold,
      // non-italic size-12 font ends in "1012".
      return this.font + (this.bold ? "1" : "0") + (this.italic ? "1" : "0")
         + this.size;
   }
}
