/*
 * Abstract drawing back end for the widget layer. create builds the concrete subclass chosen by
 * RendererConfig through RendererFactory and attaches the ContextHolder, which loadFont then uses
 * to make text paints. Subclasses supply primitives such as drawImageRegion and drawStringAt. The
 * base class builds composite calls on top of them: nine-patch drawing as nine region draws, and
 * clipped image and text drawing as single delegations. Buffer helpers delegate to the
 * RenderTarget, and all instances share one lazily built Paint.
 */
package com.rennonex.ui.widget;

import android.graphics.Paint;
import com.rennonex.android.main.RendererConfig;
import com.rennonex.android.renderer.RendererFactory;
import com.rennonex.graphics.ContextHolder;
import com.rennonex.graphics.FontSpec;
import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.graphics2.SharedMatrix;

public abstract class GraphicsRenderer 
{
    /**
     * Built on the first getSharedPaint call and then reused by every caller.
     */
    private static Paint sharedPaint;
    
    /**
     * Set only by create; loadFont and getCanvas depend on it being non-null.
     */
    ContextHolder canvas;
    
    /**
     * Stored by setScale for subclasses; nothing in this class reads it.
     */
    protected float scale = 1.0f;
    
    static GraphicsRenderer create(ContextHolder context)
    {
        // The factory picks the subclass from the configured renderer type, so callers never name
        // a concrete renderer.
        GraphicsRenderer rendererInstance = RendererFactory.create(RendererConfig.getRendererType());
        
        rendererInstance.canvas = context;
        
        return rendererInstance;
    }
    
    public static boolean isSupported(TextMeasurer info)
    {
        // Returns false for every font passed.
        return false;
    }

    public static Paint getSharedPaint()
    {
        if (sharedPaint == null)
        {
            // Bitmap filtering and dither are on and anti-aliasing is off. Because the instance is
            // shared, changing these settings affects every caller.
            sharedPaint = new Paint();
            sharedPaint.setFilterBitmap(true);
            sharedPaint.setAntiAlias(false);
            sharedPaint.setDither(true);
        }
        
        return sharedPaint;
    }
    
    public final TextMeasurer loadFont(String family, boolean bold, boolean italic, int size) 
    {
        // Style flags: 1 bold, 2 italic, 3 both
        int style = 0;
        
        if (bold && italic)
        {
            style = 3;
        }
        else if (bold)
        {
            style = 1;
        }
        else if (italic)
        {
            style = 2;
        }
            
        // The style code and the size go into a FontSpec, and the canvas turns it into the
        // returned TextMeasurer.
        FontSpec fontSpec = new FontSpec(family, style, size);
        return getCanvas().createPaint(fontSpec);
    }

    /**
     * Splits the source rectangle into a 3 by 3 grid using the four metrics and draws each cell
     * with drawImageRegion. Corners keep their source size, the top and bottom edges stretch to
     * contentWidth, the side edges stretch to contentHeight, and the center stretches to both. The
     * right and bottom cells are placed from width and height, so if contentWidth differs from
     * width minus the side metrics, the middle and right columns overlap or leave a gap.
     */
    public EmptyListener drawNinePatch(RenderTarget ctx, EmptyListener result, ImageAsset answer, 
            int textureX, int textureY, int textureWidth, int textureHeight, 
            int x, int y, int width, int height, int leftMetric, int contentWidth, int rightMetric, int topMetric, 
            int contentHeight, int bottomMetric, ColorTransformation tf, int clipMode)
    {
        // Center textures
        int contentColumn = textureWidth - leftMetric - rightMetric; 
        // Source size of the middle row and column. A 30 by 30 texture with every metric at 8
        // gives a 14 by 14 center region, stretched to the destination content size.
        int contentRow = textureHeight - topMetric - bottomMetric;
        
        // Corners and edges, then the center
        drawImageRegion(ctx, answer, x, y, leftMetric, topMetric,
                textureX, textureY, leftMetric, topMetric, 
                tf, null, clipMode);
        // Cells go clockwise from the top-left corner to the left edge, with the center last. Only
        // tf is passed as a transform; the second transform is null.
        drawImageRegion(ctx, answer, x + leftMetric, y, contentWidth, topMetric,
                textureX + leftMetric, textureY, contentColumn, topMetric, 
                tf, null, clipMode);
        drawImageRegion(ctx, answer, x + width - rightMetric, y, rightMetric, topMetric,
                textureX + textureWidth - rightMetric, textureY, rightMetric, topMetric, 
                tf, null, clipMode);
        drawImageRegion(ctx, answer, x + width - rightMetric, y + topMetric, rightMetric, contentHeight,
                textureX + textureWidth - rightMetric, textureY + topMetric, 
                    rightMetric, contentRow, tf, null, clipMode);
        drawImageRegion(ctx, answer, x + width - rightMetric, y + height - bottomMetric, rightMetric, bottomMetric,
                textureX + textureWidth - rightMetric, textureY + textureHeight - bottomMetric, rightMetric, bottomMetric, 
                tf, null, clipMode);
        drawImageRegion(ctx, answer, x + leftMetric, y + height - bottomMetric, contentWidth, bottomMetric,
                textureX + leftMetric, textureY + textureHeight - bottomMetric, contentColumn, bottomMetric, 
                tf, null, clipMode);
        drawImageRegion(ctx, answer, x, y + height - bottomMetric, leftMetric, bottomMetric,
                textureX, textureY + textureHeight - bottomMetric, leftMetric, bottomMetric, 
                tf, null, clipMode);
        drawImageRegion(ctx, answer, x, y + topMetric, leftMetric, contentHeight,
                textureX, textureY + topMetric, leftMetric, contentRow, 
                tf, null, clipMode);
        drawImageRegion(ctx, answer, x + leftMetric, y + topMetric, contentWidth, contentHeight,
                textureX + leftMetric, textureY + topMetric, contentColumn, contentRow, 
                tf, null, clipMode);
        
        // result is returned unchanged; all drawing goes through drawImageRegion.
        return result;
    }

    public EmptyListener drawImageClipped(RenderTarget ctx, EmptyListener result, ImageAsset answer, 
            int targetX, int targetY, int targetWidth, int targetHeight, 
            int sourceX, int sourceY, int sourceWidth, int sourceHeight, 
            ColorTransformation tf, ColorTransformation countdown, int clipMode)
    {
        // Unlike drawNinePatch, both transformations reach drawImageRegion here.
        drawImageRegion(ctx, answer, targetX, targetY, targetWidth, targetHeight, sourceX, sourceY, sourceWidth, sourceHeight, 
                tf, countdown, clipMode);
    
        return result;
    }

    public abstract EmptyListener drawScaledImage(RenderTarget ctx, EmptyListener result, ImageAsset image,
            int x, int y, int width, int height, int sourceX, int sourceY,
            double[] numbers, double release, double animation, ColorTransformation tf, int mode);

    public EmptyListener drawText(RenderTarget ctx, EmptyListener result, String  buffer, 
            int  x, int  y, int tileWidth, int tileHeight, 
            TextMeasurer font, RgbColor color, ColorTransformation toggle, int frameOffset, 
            int shadowWidth, RgbColor target, int widthMetric, int delay, RgbColor next)
    {
        // frameOffset becomes the anchor, shadowWidth becomes bgColor and target becomes edge,
        // with the flag fixed to false; the remaining arguments are not passed on.
        drawStringAt(ctx, buffer, x, y, tileWidth, tileHeight, font, color, frameOffset, false, shadowWidth, target);
        
        return result;
    }
    
    public abstract EmptyListener drawTexturedPolygon(RenderTarget ctx, EmptyListener result, 
            double[] points, RgbColor[] colors, double[] texture, 
            double offsetX, double offsetY, double[] perspective, ColorTransformation tf, int mode);
    
    public abstract Object createBitmap(int[] pixels, int size);
    
    public abstract void drawGradient(RenderTarget ctx, double centerX, double centerY, double radius, double scaleY, SharedMatrix matrix);

    /**
     * Ends what drawGradient began: puts back the transform drawGradient saved into matrix.
     */
    public void endGradient(RenderTarget ctx, SharedMatrix matrix)
    {
        ctx.setState(matrix);
    }
    
    public abstract void drawImageRegion(RenderTarget ctx, ImageAsset answer, 
            int targetX, int targetY, int targetWidth, int targetHeight, 
            int sourceX, int sourceY, int sourceWidth, int sourceHeight, 
            ColorTransformation tf, ColorTransformation countdown, int clipMode);
    
    public abstract void drawBuffer(RenderTarget ctx, Object source);
    
    public abstract void drawBufferAt(RenderTarget swipe, Object frame, RgbColor  offset, 
            int width, int height, int angle, double[] releasePoint, int size);
    
    public abstract void drawStringAt(RenderTarget ctx, String buffer, 
            int x, int y, int width, int height, 
            TextMeasurer font, RgbColor color, int anchor, boolean flag, int bgColor, RgbColor edge);

    public abstract void drawStringAlong(RenderTarget canvas, String text, int x, int y,
            double[] coordinates, double startAngle, double radius, TextMeasurer extent, RgbColor counter, int limit);
    
    public abstract EmptyListener drawTexturedPolygonBlended(RenderTarget ctx, EmptyListener result, 
            double[] cx, RgbColor[] previousOffset, double[] numbers, 
            double release, double animation, double[] releasePoint, ColorTransformation tf, int mode);
    
    /**
     * Returns whatever the RenderTarget's createSurface returns for the given size, state version
     * and cache mode.
     */
    public Object createBuffer(RenderTarget canvas, int width, int height, int stateVersion, int cacheMode)
    {
        // Custom buffer
        return canvas.createSurface(width, height, stateVersion, cacheMode);
    }
    
    public void release()
    {
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public abstract void endFrame(RenderTarget ctx);
    
    public void releaseBuffer(RenderTarget canvas, Object previousBuffer)
    {
        // Makes previousBuffer the canvas's drawing target again.
        canvas.setTarget(previousBuffer);
    }
    
    public boolean isReady(RenderTarget ctx)
    {
        // Readiness depends only on the target's own validity; no renderer state is checked.
        return ctx.isValid();
    }
    
    ContextHolder getCanvas()
    {
        return this.canvas;
    }
}
