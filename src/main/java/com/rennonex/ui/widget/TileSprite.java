/*
 * Draws one rectangular region of an ImageAsset, chosen by a source point and tile size, into the
 * sprite's area through the GraphicsRenderer passed to paint. Every constructor ends in the full
 * one. That constructor reports through Log2.checkCondition when the source lies outside the image
 * grid, when the region crosses its cell's border, or when the image has no cell size. Alpha
 * arrives through onValue, and an alpha of zero skips drawing. The handle returned by each draw is
 * passed back on the next one, and detach ends it with onTick.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RenderTarget;
import com.rennonex.logging.Log2;

public class TileSprite extends GuiObject implements ValueListener
{
    ImageAsset image;

    /**
     * Starts at 255. A value of zero or below skips painting.
     */
    int alpha;

    int sourceX;

    int sourceY;

    int tileWidth;

    int tileHeight;

    boolean blendEnabled;

    ColorTransformation overlay;

    /**
     * Handle returned by drawImageClipped and passed back on the next paint. It is null before the
     * first draw and after detach.
     */
    EmptyListener tileRenderer;
    
    /**
     * Constructor.
     */

    public TileSprite(final Group parent, int x, int y, int width,
            int height, ImageAsset image, int sourcex, int sourcey,
            int tilewidth, int tileheight, boolean blend,
            ColorTransformation overlay)
    {
        super(parent, x, y, width, height);
        this.image = image;
        alpha = 255;
        this.sourceX = sourcex;
        this.sourceY = sourcey;
        this.tileWidth = tilewidth;
        this.tileHeight = tileheight;
        this.blendEnabled = blend;
        this.overlay = overlay;
        this.tileRenderer = null;

        int imgTileW = image.getCellWidth();
        int imgTileH = image.getCellHeight();

        // A cell size of zero means there is no bitmap data. The grid checks are skipped, which
        // also avoids dividing by zero.
        if (imgTileW > 0 && imgTileH > 0)
        {
            int imgTileX = sourcex / imgTileW;
            int imgTileY = sourcey / imgTileH;
            if (sourcex < 0 || sourcey < 0 || imgTileX >= image.getColumns()
                    || imgTileY >= image.getRows())
            {                                                       
                Log2.checkCondition(
                		false,
                        "sourcex or sourcey outside image borders: "
                                + sourcex + "," + sourcey + " "
                                + image.toString());
            }
            // Moves to the cell's right border. For example, with 32x32 cells, sourcex 40 is in
            // column 1, the border is at 64, and a tile width of 30 would end at 70 and be
            // reported.
            imgTileX++;
            if (sourcex + tilewidth > imgTileW * imgTileX
                    || sourcey + tileheight > imgTileH * (imgTileY + 1))
            {
                Log2.checkCondition(false,
                        "width or height extends beyond tile borders: "
                                + image.toString());
            }
        } else
        {
            
        	Log2.checkCondition(false,
                    "Encountered image without bitmap data: "
                            + image.toString());
        }
    }

    /**
     * Constructor.
     */

    public TileSprite(Group parent, int x, int y, int width,
            int height, ImageAsset image, int sourcex, int sourcey,
            int tilewidth, int tileheight)
    {
        this(parent, x, y, width, height, image, sourcex, sourcey,
                tilewidth, tileheight, false, null);
    }

    /**
     * Constructor.
     */

    public TileSprite(Group parent, int x, int y, int width,
            int height, ImageAsset image, int sourcex, int sourcey)
    {
        // Tile size equals the on-screen size.
        this(parent, x, y, width, height, image, sourcex, sourcey, width,
                height, false, null);
    }

    /**
     * Constructor.
     */

    public TileSprite(Group parent, int x, int y, int width,
            int height, ImageAsset image, int sourcex, int sourcey,
            int tilewidth, int tileheight, boolean blend)
    {
        this(parent, x, y, width, height, image, sourcex, sourcey, tilewidth,
                tileheight, blend, null);
    }

    /**
     * Constructor.
     */

    public TileSprite(Group parent, int x, int y, ImageAsset image)
    {
        // The whole image, drawn at its pixel size.
        this(parent, x, y, image.getPixelWidth(), image.getPixelHeight(),
                image, 0, 0, image.getPixelWidth(), image.getPixelHeight(),
                false, null);
    }

    /**
     * Constructor.
     */

    public TileSprite(Group parent, int x, int y, ImageAsset image,
            int column, int row)
    {
        // One grid cell picked by column and row. For example, 16x16 cells with column 2 and row 1
        // give source 32,16.
        this(parent, x, y, image.getCellWidth(), image.getCellHeight(),
                image, image.getCellWidth() * column, image.getCellHeight()
                        * row, image.getCellWidth(), image.getCellHeight(),
                false, null);
    }

    /**
     * Constructor.
     */

    public TileSprite(Group parent, int x, int y, int width,
            int height, ImageAsset image, int column, int row, boolean blend)
    {
        // A cell picked by column and row, but drawn at the given size.
        this(parent, x, y, width, height, image, image.getCellWidth()
                * column, image.getCellHeight() * row, image.getCellWidth(),
                image.getCellHeight(), blend, null);
    }

    /**
     * Retrieves the image used by this sprite.
     */

    public ImageAsset getImage()
    {
        return image;
    }

    /**
     * Sets the alpha value and repaints when visible.
     */

    @Override
    public void onValue(int alpha)
    {
        // Repaints only on a real change, and only while the sprite is visible.
        if (alpha != this.alpha)
        {
            this.alpha = alpha;
            if (!hidden) repaint();
        }
    }

    @Override
    protected void detach(int index, boolean scheduleRepaint) {
        super.detach(index, scheduleRepaint);
        if(tileRenderer != null)
        {
            // Ends the renderer handle once and forgets it, so a later paint starts from null.
            tileRenderer.onTick();
            tileRenderer = null;
        }
    }
    
    @Override
    void paint(RenderTarget canvas, int x, int y,
            ColorTransformation overlay, GraphicsRenderer provider)
    {
        if (alpha > 0)
        {
            ColorTransformation backOverlay = null;

            // With blending and its own overlay, that overlay goes to the renderer as the back
            // overlay and the incoming overlay passes unchanged. Otherwise its own overlay is
            // combined onto the incoming one, or used alone when none arrives.
            if (blendEnabled && (this.overlay != null))
            {
                // own overlay becomes the back overlay
                backOverlay = this.overlay;
            } else
            {
                if (this.overlay != null)
                    overlay = overlay == null ? this.overlay : overlay.combine(this.overlay);
            }

            tileRenderer = provider.drawImageClipped(canvas, tileRenderer,
                    image, x, y, width, height, sourceX, sourceY, tileWidth,
                    tileHeight, overlay, backOverlay, alpha);
        }
    }

    public int getAlpha()
    {
        return alpha;
    }

    public void setSourcePoint(int x, int y)
    {
        // Stores and repaints before the range check. The check covers only the image's pixel
        // size, not whether the tile still fits its cell as in the constructor.
        if (x != sourceX || y != sourceY)
        {
            sourceX = x;
            sourceY = y;
            if (!hidden) repaint();
            Log2.checkCondition(x >= 0 && y >= 0
                    && x < image.getPixelWidth()
                    && y < image.getPixelHeight(), "sourcepoint not in range");
        }
    }
}
