/*
 * Keeps a fixed set of named font faces as shared constants and looks them up by exact name
 * through fromName. Each constant wraps only its name string, which getName hands to font-loading
 * code. Identity matters here: DEFAULT and ARIAL carry the same name but are separate objects, and
 * FontBuilder tells them apart with ==.
 */
package com.rennonex.d.a.text;

import com.rennonex.logging.Log2;

/**
 * Font face, identified by its name.
 *
 */
public class FontFace {

   public static final FontFace ARIAL = new FontFace("arial");

   /**
    * Has the same name as ARIAL but is a different object. FontBuilder checks for this instance by
    * identity and maps it to bold ARIAL.
    */
   public static final FontFace DEFAULT = new FontFace("arial");

   public static final FontFace COURIER_NEW = new FontFace("courier new");

   public static final FontFace GEORGIA = new FontFace("georgia");

   public static final FontFace TIMES_NEW_ROMAN = new FontFace("times new roman");

   public static final FontFace VERDANA = new FontFace("verdana");

   public static final FontFace AUGUSTA = new FontFace("augusta_mod_1v");

   public static final FontFace BASKE = new FontFace("baske18_mod_01_1v");

   public static final FontFace BUCKINGHAM = new FontFace("buckingham_mod_01_1v");

   public static final FontFace EVILDEAD = new FontFace("evildead_mod_2v");

   public static final FontFace KABEL = new FontFace("KabelCTTBook_Mod_1v");

   public static final FontFace OIL_MAKES = new FontFace(
      "OilMakesYouRunFaster_Mod_1");

   public static final FontFace FONTDINER = new FontFace("FontdinerdotcomLoungy");

   public static final FontFace FUTURICA = new FontFace(
      "a_FuturicaExtraBlack_Mod_1v");

   public static final FontFace ALBERTUS = new FontFace("Albertus Extra Bold");

   public static final FontFace GLECB = new FontFace("GLECB");

   public static final FontFace AGBB = new FontFace("AGBB_Final");

   public static final FontFace AERO = new FontFace("AERO_L_MODIFIC_12v");

   private final String name;


   /**
    * Protected, so subclasses can create further faces; fromName still knows only the constants
    * listed here.
    */
   protected FontFace(final String name) {

      this.name = name;
   }


   /**
    * Matches with case-sensitive String.equals in the order written, so the first constant with an
    * equal name wins. For example, "arial" reaches the DEFAULT branch before the ARIAL one and
    * returns DEFAULT. A null name returns null without any report. An unknown name is reported
    * through Log2.checkCondition and, if that call returns, also yields null.
    */
   public static FontFace fromName(final String name) {

      FontFace font = null;

      if (name != null) {
         if (name.equals(FontFace.AERO.name)) {
            font = FontFace.AERO;
         } else if (name.equals(FontFace.DEFAULT.name)) {
            font = FontFace.DEFAULT;
         } else if (name.equals(FontFace.ARIAL.name)) {
            font = FontFace.ARIAL;
         } else if (name.equals(FontFace.COURIER_NEW.name)) {
            font = FontFace.COURIER_NEW;
         } else if (name.equals(FontFace.GEORGIA.name)) {
            font = FontFace.GEORGIA;
         } else if (name.equals(FontFace.TIMES_NEW_ROMAN.name)) {
            font = FontFace.TIMES_NEW_ROMAN;
         } else if (name.equals(FontFace.VERDANA.name)) {
            font = FontFace.VERDANA;
         } else if (name.equals(FontFace.AUGUSTA.name)) {
            font = FontFace.AUGUSTA;
         } else if (name.equals(FontFace.BASKE.name)) {
            font = FontFace.BASKE;
         } else if (name.equals(FontFace.BUCKINGHAM.name)) {
            font = FontFace.BUCKINGHAM;
         } else if (name.equals(FontFace.EVILDEAD.name)) {
            font = FontFace.EVILDEAD;
         } else if (name.equals(FontFace.KABEL.name)) {
            font = FontFace.KABEL;
         } else if (name.equals(FontFace.OIL_MAKES.name)) {
            font = FontFace.OIL_MAKES;
         } else if (name.equals(FontFace.FONTDINER.name)) {
            font = FontFace.FONTDINER;
         } else if (name.equals(FontFace.FUTURICA.name)) {
            font = FontFace.FUTURICA;
         } else if (name.equals(FontFace.ALBERTUS.name)) {
            font = FontFace.ALBERTUS;
         } else if (name.equals(FontFace.GLECB.name)) {
            font = FontFace.GLECB;
         } else if (name.equals(FontFace.AGBB.name)) {
            font = FontFace.AGBB;
         } else if (name.equals(FontFace.AERO.name)) {
            font = FontFace.AERO;
         } else {
            Log2.checkCondition(false, "Font not found " + name);
         }
      }

      return font;
   }


   /**
    * Gets the name field.
    * 
    * @return the name.
    */
   public String getName() {

      return this.name;
   }
}
