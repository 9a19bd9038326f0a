/*
 * Holds one bitmap together with a columns by rows grid of cells and cached drawing state. The
 * bitmap arrives through setImage, which treats the whole image as one cell, or through loadImage,
 * which can halve it first with halveImage and derives the cell size from the grid when none is
 * set. Both record the size and flag images of 180000 or more pixels as large. releaseImage and
 * unload recycle the bitmap and drop the texture and paint caches.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.ArgbBitmap;
import com.rennonex.graphics.BitmapImage;
import com.rennonex.graphics.RenderTarget;

public class ImageAsset
{
    /**
     * Set only by loadImage and cleared by unload; setImage leaves it unchanged.
     */
    private boolean loaded = false;
    private boolean large = false;

    public String name = null;
    public boolean downsample = false;
    public int columns = 1;
    public int rows = 1;
    public BitmapImage image = null;
    public int cellWidth = 0;
    public int cellHeight = 0;
    public BitmapImage textureCache = null;
    public ColorTransformation paintCache = null;

    // Image size
    public int width = 0;
    public int height = 0;

    ImageAsset()
    {
    }
    
    /**
     * Size-only asset with no bitmap, holding a single cell that covers the full size.
     */
    ImageAsset(int width, int height)
    {
        this();
        this.image = null;
        this.width = width;
        this.height = height;
        this.cellWidth = width;
        this.cellHeight = height;
        updateLargeFlag(this.width, this.height);
    }
    
    public ImageAsset(BitmapImage image)
    {
        this();
        setImage(image);
    }
    
    private void updateLargeFlag(int width, int height)
    {
        // Pixel-count threshold: 600 by 300 is exactly 180000 and counts as large, while 599 by
        // 300 does not.
        this.large = ((width * height) >= 180000);
    }
    
    public static BitmapImage halveImage(BitmapImage image)
    {
        final int width = image.getWidthFor(null);
        // An odd height drops its last row: a height of 101 gives split 50 and uses rows 0 to 99.
        final int split = image.getHeightFor(null) / 2;
        final int[] argb1 = new int[width];
        final int[] argb2 = new int[width];
        
        ArgbBitmap background = null;
        ArgbBitmap answer = null;
        try
        {
            background = new ArgbBitmap(width, split * 2, 
                    ArgbBitmap.ARGB_8888_CONFIG);
            answer = new ArgbBitmap(width, split, 
                    ArgbBitmap.ARGB_8888_CONFIG);
        }
        catch (Exception e)
        {
            // If either allocation fails, the input image is returned unchanged.
            e.printStackTrace();
        }
        if (background != null && answer != null)
        {
            RenderTarget bg = background.createRenderer();
            bg.drawImage(image, 0, 0, null);
            bg.flush();

            // Take the alpha from the red channel of the lower half
            for (int y = 0; y < split; y++)
            {
                background.getPixels(0, y, width, 1, argb1, 0, width);
                background.getPixels(0, split + y, width, 1, argb2, 0, width);
                for (int x = 0; x < width; x++) 
                {
                    // Keeps the RGB of the upper row and moves the red byte of the matching lower
                    // row into the alpha byte, so a lower red of 0x80 gives alpha 0x80.
                    argb1[x] = (argb1[x] & 0x00FFFFFF) | ((argb2[x] & 0x00FF0000) << 8);        
                }
                answer.setPixels(0, y, width, 1, argb1, 0, width);
            }

            image = answer;
        }
        
        return image;
    }
    
    public int getPixelWidth()
    {
        // Width of the cell grid, not of the bitmap: cells of 64 pixels in 4 columns give 256.
        return this.cellWidth * this.columns;
    }
    
    public ClippedImage createSubImage(int left, int top, int width, int height)
    {
        return new ClippedImage(this, left, top, width, height);
    }
    
    public void setImage(BitmapImage image)
    {
        this.image = image;
        this.width = image.getWidthFor(null);
        this.height = image.getHeightFor(null);
        // Resets the cell to the whole image, replacing any earlier cell size.
        this.cellWidth = this.width;
        this.cellHeight = this.height;
        updateLargeFlag(this.width, this.height);
    }
    
    public int getPixelHeight()
    {
        return this.cellHeight * this.rows;
    }

    /**
     * Sets the loaded image, halving it first when downsample is set.
     */
    boolean loadImage(BitmapImage image)
    {
        // Adjust the size and rearrange the color components
        if (this.downsample)
        {
            this.image = halveImage(image);
        }            
        else
        {
            this.image = image;
        }
        this.width = this.image.getWidthFor(null);
        this.height = this.image.getHeightFor(null);

        // No effect
        if (this.width > 0 && this.width / this.columns * this.columns == this.width
                && this.height > 0 && this.height / this.rows * this.rows != this.height)
        {
        }

        // Only an unset cell size is derived. A 256-pixel width with 4 columns gives cells of 64,
        // while a size set earlier is kept.
        if (this.cellWidth < 1)
        {
            this.cellWidth = this.width / this.columns;
        }
        if (this.cellHeight < 1)
        {
            this.cellHeight = this.height / this.rows;
        }
        updateLargeFlag(this.width, this.height);

        this.loaded = true;
        // Always reports success.
        return true;
    }

    public int getCellWidth()
    {
        return this.cellWidth;
    }

    public int getCellHeight()
    {
        return this.cellHeight;
    }

    public int getRows()
    {
        return this.rows;
    }

    public int getColumns()
    {
        return this.columns;
    }

    public boolean hasImage()
    {
        return (this.image != null);
    }
    
    void clearCaches()
    {
        this.textureCache = null;
        this.paintCache = null;
    }


    public void releaseImage()
    {
        // The image reference is kept after recycle, so hasImage still returns true.
        if (this.image != null)
        {
            this.image.recycle();
            
            clearCaches();
        }
    }    
    
    public void unload()
    {
        releaseImage();

        this.loaded = false;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public boolean isLarge()
    {
        return large;
    }

}
