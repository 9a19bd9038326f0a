/*
 * Collects table-view settings through chained setters that each return this, then turns them into
 * a TableLobbyPanel. load asks the resource manager for every named image and both fonts;
 * toComponent later fetches the same images with the same arguments, builds the fonts and passes
 * every setting to the panel constructor. Width and height start at -1, which toComponent reads as
 * filling the parent from the position onward. equals compares the settings field by field, so two
 * builders holding the same values are equal.
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.casinolobbymanager.client.TableLobbyPanel;
import com.rennonex.graphics.RgbColor;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.TransformBuilder;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.logging.Log2;

import java.util.Arrays;

public class TableViewBuilder extends BaseDescriptor2 {

   /**
    * Set only through setSeatBounds, together with the seat offset.
    */
   int innerPaddingX;
   int innerPaddingY;
   /** Name of table image. */
   String imageTableName;
   String imageBackdropName;
   int cardOffsetX;
   int cardOffsetY;
   int payoutOffsetX;
   int payoutOffsetY;
   int seatOffsetX;
   int seatOffsetY;
   /**
    * leftMargin, topMargin and cellPadding have no setter here, so these initial values are what
    * toComponent passes to the panel.
    */
   int leftMargin = 0;
   int topMargin = 0;
   int ticketSpacingX = 157;
   int ticketSpacingY = 157;
   int cellPadding = 10;
   int cellSpacing = 7;
   /**
    * Stays null until setUserPlayingImages or setSingleImageName is called; toComponent checks
    * that it has been set.
    */
   String[] imageUserPlayingNames = null;
   String[] imageSecondaryNames = null;
   int labelOffsetX = 0;
   int labelOffsetY = 0;
   int badgeOffsetX = 0;
   int badgeOffsetY = 0;
   boolean hidePayout = false;
   boolean mirrored = false;
   /**
    * The default delay comes from the AppletFactory.TABLE_BUTTON constant; it is the last argument
    * of the panel constructor.
    */
   int delay = AppletFactory.TABLE_BUTTON;

   FontBuilder primaryFont;
   FontBuilder secondaryFont;
   RgbColor primaryColor;
   RgbColor secondaryColor;
   ColorTransformation textStyle;
   int backgroundLayer;

   /**
    * Protected, so instances come from create. Size -1 on both axes makes toComponent fill the
    * parent; the fonts are bold Arial at sizes 50 and 80.
    */
   protected TableViewBuilder() {
      width = -1;
      height = -1;
      primaryFont = FontBuilder.create().setFont(FontFace.ARIAL).setSize(50).setBold();
      secondaryFont = FontBuilder.create().setFont(FontFace.ARIAL).setSize(80).setBold();
      primaryColor = RgbColor.WHITE;
      secondaryColor = RgbColor.YELLOW;
      textStyle = ColorTransformation.brighten;
      // Passed as the third argument when the backdrop image is requested, in both load and
      // toComponent.
      backgroundLayer = 6;
   }

   public static TableViewBuilder create() {
      return new TableViewBuilder();
   }

   public TableViewBuilder 	setPosition(int x, int y) {
      this.x = x;
      this.y = y;
      return this;
   }
   /**
    * Passing -1 for either value keeps the fill-the-parent rule of toComponent for that axis.
    */
   public TableViewBuilder 	setSize(int width, int height) {
      this.width = width;
      this.height = height;
      return this;
   }

   public TableViewBuilder 	setBackgroundLayer(int backgroundLayer) {
      this.backgroundLayer = backgroundLayer;
      return this;
   }

   public TableViewBuilder 	setCellSpacing(int cellSpacing) {
      this.cellSpacing = cellSpacing;
      return this;
   }

   public TableViewBuilder 	setTicketSpacing(int dx, int dy) {
      this.ticketSpacingX = dx;
      this.ticketSpacingY = dy;
      return this;
   }

   /**
    * Sets two separate pairs: the seat offset (dx, dy) and the inner padding (padx, pady), passed
    * to the panel in that order.
    */
   public TableViewBuilder 	setSeatBounds(int dx, int dy, int padx, int pady) {
      this.seatOffsetX = dx;
      this.seatOffsetY = dy;

      this.innerPaddingX = padx;
      this.innerPaddingY = pady;
      return this;
   }

   public TableViewBuilder 	setPayoutOffset(int dx, int dy) {
      this.payoutOffsetX = dx;
      this.payoutOffsetY = dy;
      return this;
   }

   public TableViewBuilder 	setCardOffset(int dx, int dy) {
      this.cardOffsetX = dx;
      this.cardOffsetY = dy;
      return this;
   }

   public TableViewBuilder 	setDelay(int delay) {
      this.delay = delay;
      return this;
   }

   public TableViewBuilder 	setBadgeOffset(int dx, int dy) {
      this.badgeOffsetX = dx;
      this.badgeOffsetY = dy;
      return this;
   }
   public TableViewBuilder 	setLabelOffset(int dx, int dy) {
      this.labelOffsetX = dx;
      this.labelOffsetY = dy;
      return this;
   }

   /**
    * A null builder sets the color to null instead of keeping the white default, and the panel
    * receives null.
    */
   public TableViewBuilder setPrimaryColor(ColorBuilder c) {
      this.primaryColor = (c != null ? c.getColor() : null);
      return this;
   }

   public TableViewBuilder setSecondaryColor(ColorBuilder c) {
      this.secondaryColor = (c != null ? c.getColor() : null);
      return this;
   }

   /**
    * As with the colors, a null builder clears the style to null rather than restoring brighten.
    */
   public TableViewBuilder setTextStyle(TransformBuilder t) {
      this.textStyle = (t != null ? t.getTransform() : null);
      return this;
   }

   public TableViewBuilder setSecondaryFont(FontBuilder font) {
      this.secondaryFont = font;
      return this;
   }

   public TableViewBuilder setPrimaryFont(FontBuilder font) {
      this.primaryFont = font;
      return this;
   }

   /**
    * Has no counterpart that turns hiding off; toComponent can also switch it on from a resource
    * setting.
    */
   public TableViewBuilder enableHidePayout() {
      this.hidePayout = true;
      return this;
   }

   public TableViewBuilder enableMirrored() {
      this.mirrored = true;
      return this;
   }

   public TableViewBuilder 	setImageTableName(String name) {
      this.imageTableName = name;
      return this;
   }

   public TableViewBuilder 	setImageBackdropName(String name) {
      this.imageBackdropName = name;
      return this;
   }

   /**
    * Replaces the whole array with three names; setSingleImageName replaces it with one, so
    * whichever is called last wins.
    */
   public TableViewBuilder setUserPlayingImages(String base, String upArrow, String downArrow) {
      this.imageUserPlayingNames = new String[] { base, upArrow, downArrow};
      return this;
   }

   public TableViewBuilder setSingleImageName(String value) {
      this.imageUserPlayingNames = new String[] { value };
      return this;
   }

   public TableViewBuilder setSecondaryImages(String base, String upArrow, String downArrow) {
      this.imageSecondaryNames = new String[] { base, upArrow, downArrow};
      return this;
   }

   @Override
   public boolean equals(Object object) {
      boolean equal = false;
      if ( this == object ) {
          equal = true;
      } else {
          if ( super.equals(object) ) {
              if ( object instanceof TableViewBuilder ) {
                  TableViewBuilder other = (TableViewBuilder)object;
                  if (this.delay == other.delay && this.labelOffsetX == other.labelOffsetX
                      && this.labelOffsetY == other.labelOffsetY
                      && (this.primaryColor == null ? other.primaryColor == null
                          : this.primaryColor.equals(other.primaryColor))
                      && (this.secondaryColor == null ? other.secondaryColor == null
                          : this.secondaryColor.equals(other.secondaryColor))
                      && this.badgeOffsetX == other.badgeOffsetX
                      && this.badgeOffsetY == other.badgeOffsetY
                      && (this.primaryFont == null ? other.primaryFont == null : this.primaryFont
                          .equals(other.primaryFont))
                      && (this.secondaryFont == null ? other.secondaryFont == null : this.secondaryFont
                          .equals(other.secondaryFont))
                      && this.backgroundLayer == other.backgroundLayer
                      && this.innerPaddingY == other.innerPaddingY
                      && this.innerPaddingX == other.innerPaddingX
                      && this.seatOffsetY == other.seatOffsetY
                      && this.seatOffsetX == other.seatOffsetX
                      && this.payoutOffsetX == other.payoutOffsetX
                      && this.payoutOffsetY == other.payoutOffsetY
                      && this.cardOffsetX == other.cardOffsetX
                      && this.cardOffsetY == other.cardOffsetY && this.mirrored == other.mirrored
                      && this.hidePayout == other.hidePayout
                      && Arrays.equals(this.imageUserPlayingNames, other.imageUserPlayingNames)) {
                      // Returning false here gives the same result as leaving equal false.
                      if (!Arrays.equals(this.imageSecondaryNames, other.imageSecondaryNames)) {
                          return false;
                      }
                      // Second group: image names null-safely, ticket spacing, text style and cell
                      // spacing.
                      if ((this.imageTableName == null ? other.imageTableName == null
                          : this.imageTableName.equals(other.imageTableName))
                          && (this.imageBackdropName == null ? other.imageBackdropName == null
                              : this.imageBackdropName.equals(other.imageBackdropName))
                          && this.ticketSpacingX == other.ticketSpacingX
                          && this.ticketSpacingY == other.ticketSpacingY
                          && (this.textStyle == null ? other.textStyle == null : this.textStyle.equals(other.textStyle))
                          && this.cellSpacing == other.cellSpacing) {
                          equal = true;
                      }
                  }
              }
          }
      }
      return equal;
   }

   /** Requests all images and fonts this view needs. */
   @Override
   public void load(ResourceContext context) {
      // Each request uses the same arguments as the matching fetch in toComponent, one name at a
      // time.
      if ( imageTableName != null ) {
         context.getResourceManager().getImage(imageTableName, 1, 1, false);
      }
      if ( imageBackdropName != null ) {
         // Only the backdrop passes backgroundLayer where the other images pass 1.
         context.getResourceManager().getImage(imageBackdropName, 1, backgroundLayer, false);
      }
      // Fonts are handed to the resource manager here; toComponent builds them later.
      if ( primaryFont != null ) {
         // Both fonts are handed to the resource manager here, before toComponent builds
         // them.
         primaryFont.draw(context.getResourceManager());
      }
      if ( secondaryFont != null ) {
         secondaryFont.draw(context.getResourceManager());
      }

      // count is reused for both name arrays.
      int count;

      // A null array is skipped; toComponent checks the user-playing images separately.
      if ( imageUserPlayingNames != null) {
         count = imageUserPlayingNames.length;
         for (int i = 0; i < count; ++i) {
            context.getResourceManager().getImage(imageUserPlayingNames[i], 1, 1,false);
         }
      }
      if ( imageSecondaryNames != null) {
         count = imageSecondaryNames.length;
         for (int i = 0; i < count; ++i) {
            context.getResourceManager().getImage(imageSecondaryNames[i], 1, 1,false);
         }
      }
   }

   @Override
   public GuiObject toComponent(Group parent, ResourceContext resource) {
      // Null references stand for images whose names were never set and are passed to the panel
      // unchanged.
      ImageAsset imageTable = null,
        imageBackdrop = null;
      ImageAsset[] imageUserPlaying = null;
      ImageAsset[] imageSecondary = null;
      if ( imageTableName != null ) {
         imageTable = resource.getResourceManager().getImage(imageTableName, 1, 1, false);
      }
      if ( imageBackdropName != null ) {
         imageBackdrop = resource.getResourceManager().getImage(imageBackdropName, 1, backgroundLayer, false);
      }
      if ( imageUserPlayingNames != null) {
         // The result keeps the order of the names, so base, up arrow and down arrow stay at
         // indexes 0, 1 and 2 when set through the three-name setter.
         imageUserPlaying = new ImageAsset[imageUserPlayingNames.length];
         for (int i = 0; i < imageUserPlayingNames.length; ++i) {
            imageUserPlaying[i] = resource.getResourceManager().getImage(imageUserPlayingNames[i], 1, 1, false);
         }
      }
      if ( imageSecondaryNames != null) {
         imageSecondary = new ImageAsset[imageSecondaryNames.length];
         for (int i = 0; i < imageSecondaryNames.length; ++i) {
            imageSecondary[i] = resource.getResourceManager().getImage(imageSecondaryNames[i], 1, 1, false);
         }
      }

      // Only the table image and the user-playing images are checked; backdrop and secondary
      // images may stay null.
      Log2.checkCondition( imageTable != null, "imageTable not set for TableView" );
      Log2.checkCondition( imageUserPlaying != null, "imageUserPlaying not set for TableView" );

      int w = width;
      int h = height;
      // Work out the size of the table view; -1 means the rest of the parent.
      if (width == -1) {
         w = parent.getWidth() - x;
      }
      if (height == -1) {
         h = parent.getHeight() - y;
      }

      // A non-null setting whose first character is not the zero character turns hidePayout on.
      String payoutLobbySetting = resource.getFallbackString("hidepayoutinlobby");
      // This writes the builder's own field, so it stays on for later toComponent calls and for
      // equals.
      if (payoutLobbySetting != null && payoutLobbySetting.charAt(0)!=0)
         hidePayout = true;

      // Fonts are built here from the resource manager; a null font builder passes a null font.
      TableLobbyPanel view = new TableLobbyPanel(
            parent, x, y, w, h, resource.getTimer(),
            leftMargin, topMargin, ticketSpacingX, ticketSpacingY,cellSpacing, cellPadding,
            imageTable, imageBackdrop, imageUserPlaying, imageSecondary, textStyle,
            labelOffsetX, labelOffsetY,
            (primaryFont != null ? primaryFont.build(resource.getResourceManager()): null),
            primaryColor,
            badgeOffsetX, badgeOffsetY,
            (secondaryFont != null ? secondaryFont.build(resource.getResourceManager()): null),
            secondaryColor,
            cardOffsetX, cardOffsetY,
            payoutOffsetX, payoutOffsetY,
            seatOffsetX, seatOffsetY,
            innerPaddingX, innerPaddingY,
            hidePayout,
            mirrored,
            delay);
      return view;
   }
}
