/*
 * Draws images, filled polygons, stroked paths and text onto the Android Canvas of a
 * CanvasGraphics render target; the drawing methods cast RenderTarget to that type. Caller
 * transforms arrive as 4- or 6-value affine arrays, which applyMatrixValues writes into Matrix
 * objects. Color transformations become a ColorMatrix filter on a reused Paint. The Matrix, Rect,
 * Paint and array fields are scratch state that each call overwrites. Methods that change the
 * canvas matrix put the previous one back before returning, and the polygon methods return a
 * PathHolder that a caller can pass back to skip rebuilding the path.
 */
package com.rennonex.android.renderer.canvas;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.rennonex.android.renderer.TextRenderer;
import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.graphics2.SharedMatrix;
import com.rennonex.ui.widget.ClippedImage;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.EmptyListener;
import com.rennonex.ui.widget.GUITopContainer;
import com.rennonex.ui.widget.GraphicsRenderer;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.PathUtils;

import java.util.HashMap;

public class CanvasDrawer extends GraphicsRenderer
{
    /**
     * Static, so the Paint made by the latest constructor is the one every instance uses for
     * polygons and for text drawn along a transform.
     */
    static Paint sharedPaint;

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();


    Matrix bitmapMatrix = new Matrix();
    ColorMatrix colorMatrix = new ColorMatrix();
    public SharedMatrix sharedMatrix = new SharedMatrix();
    Matrix tempMatrix = new Matrix();
    /**
     * Scratch buffer in Matrix value order: scale X, skew X, translate X, skew Y, scale Y,
     * translate Y, then three perspective values.
     */
    float[] matrixValues = new float[9];
    
    HashMap bitmapCache = new HashMap();
    
    /**
     * Kept between polygon calls, and reset only when no shear matrix is given.
     */
    Matrix pathMatrix = new Matrix();
    float[] pathPoint = new float[2];
    Paint strokePaint = new Paint();
    Matrix savedMatrix = new Matrix();
    private TextRenderer textRenderer;
    
    public CanvasDrawer()
    {
       sharedPaint = new Paint();
       
       textRenderer = new TextRenderer();
    }

    // Copies a 2x2 (a, b, c, d) or 2x3 (a, b, c, d, tx, ty) matrix into the given Matrix
    private void applyMatrixValues(Matrix bitmapMatrix, double[] shearMatrix)
    {
        // Reading the current values first keeps the perspective row, and for a 4-value array it
        // also keeps the existing translation. The array is ordered a, b, c, d, with b feeding
        // skew Y and c feeding skew X. So {2, 0, 0, 3} scales x by 2 and y by 3, and {1, 0, 0, 1,
        // 5, 7} shifts by (5, 7).
        bitmapMatrix.getValues(matrixValues);
        if(shearMatrix.length == 4)
        {
            matrixValues[0] = (float) shearMatrix[0];
            matrixValues[1] = (float) shearMatrix[2];
            matrixValues[3] = (float) shearMatrix[1];
            matrixValues[4] = (float) shearMatrix[3];
        }
        else if(shearMatrix.length == 6)
        {
            matrixValues[0] = (float) shearMatrix[0];
            matrixValues[1] = (float) shearMatrix[2];
            matrixValues[3] = (float) shearMatrix[1];
            matrixValues[4] = (float) shearMatrix[3];
            matrixValues[2] = (float) shearMatrix[4];
            matrixValues[5] = (float) shearMatrix[5];
        }
        else
        {
            // Any other length, including an empty array, ends the call before the matrix is
            // touched.
            throw new UnsupportedOperationException("Unsupported matrix format");
        }
        
        bitmapMatrix.setValues(matrixValues);
    }

    /**
     * Fills colorMatrix from a color transformation. With no transformation and alpha below 255,
     * it only scales alpha, so alpha 128 keeps about half of each pixel's opacity.
     */
    private void applyColorMatrix(ColorTransformation colorTransform, int alpha,
            ColorMatrix colorMatrix)
    {
        if(colorTransform == null && alpha != 0xff)
            colorMatrix.setScale(1f, 1f, 1f, ((float) alpha) / 255f);
        else
        {
            // Rows follow the ColorMatrix 4x5 layout: R, G, B, A and offset for each output
            // channel. Channel factors are divided by 100, so a red-from-red value of 100 copies
            // red unchanged and 50 halves it. Offsets are added unscaled, and the alpha row only
            // multiplies source alpha by alpha / 255.
            colorValues[0] = (float) colorTransform.getRedFromRed() / 100f;
            colorValues[1] = (float) colorTransform.getRedFromGreen() / 100f;
            colorValues[2] = (float) colorTransform.getRedFromBlue() / 100f;
            colorValues[3] = 0f;
            colorValues[4] = (float) colorTransform.getRedOffset();
            colorValues[5] = (float) colorTransform.getGreenFromRed() / 100f;
            colorValues[6] = (float) colorTransform.getGreenFromGreen() / 100f;
            colorValues[7] = (float) colorTransform.getGreenFromBlue() / 100f;
            colorValues[8] = 0f;
            colorValues[9] = (float) colorTransform.getGreenOffset();
            colorValues[10] = (float) colorTransform.getBlueFromRed() / 100f;
            colorValues[11] = (float) colorTransform.getBlueFromGreen() / 100f;
            colorValues[12] = (float) colorTransform.getBlueFromBlue() / 100f;
            colorValues[13] = 0f;
            colorValues[14] = (float) colorTransform.getBlueOffset();
            colorValues[15] = 0f;
            colorValues[16] = 0f;
            colorValues[17] = 0f;
            colorValues[18] = (float) alpha / 255f;
            colorValues[19] = 0f;
           
    
            colorMatrix.set(colorValues);
        }
    }
    
    Matrix canvasMatrix = new Matrix();
    /**
     * Twenty entries, four output rows of five values each, as ColorMatrix.set expects.
     */
    float[] colorValues = new float[20];
    
    /**
     * Replaces the affine part of the canvas matrix with the given one, then pre-multiplies the
     * screen scale and offset. A point is therefore first shifted by the screen offset, then
     * scaled, then mapped by the matrix. A 6-value matrix replaces any translation already on the
     * canvas, while a 4-value one keeps it.
     */
    private void applyCanvasTransform(double[] matrix, Canvas canvas)
    {
        canvasMatrix.reset();
        canvas.getMatrix(canvasMatrix);
        applyMatrixValues(canvasMatrix, matrix);
        
        // Applies a special Matrix for the GUITopContainer
        
        canvasMatrix.preScale(GUITopContainer.screenScaleX, GUITopContainer.screenScaleY);
        canvasMatrix.preTranslate(GUITopContainer.screenOffsetX, GUITopContainer.screenOffsetY);
        
        canvas.setMatrix(canvasMatrix);
    }
                    
    @Override
    public EmptyListener drawScaledImage(RenderTarget g,
                                         EmptyListener listener, ImageAsset image,
                                         int originX, int originY, int srcx, int srcy,
                                         int srcwidth, int srcheight,
                                         double[] matrix, double x, double y,
                                         ColorTransformation colorTransform, int alpha1)
    {

        // A missing image draws nothing and returns the listener untouched.
        if (image == null || image.image == null)
            return listener;

        CanvasGraphics canvasGraphics = (CanvasGraphics) g;

        int imageWidth = image.getPixelWidth();
        int imageHeight = image.getPixelHeight();

        // Source coordinates are in bitmap pixels and are converted to the image's logical size by
        // integer division. With width 100 over 200 pixels, srcx 50 maps to 25.
        int sx = srcx * image.width / imageWidth;
        int sy = srcy * image.height / imageHeight;

        int dx = sx;
        int dy = sy;
        int dwidth = srcwidth * image.width / imageWidth;
        int dheight = srcheight * image.height / imageHeight;

        // Nothing is drawn when alpha is zero or below, or when the region shrinks below one
        // logical unit.
        if (alpha1 <= 0 || dwidth < 1 || dheight < 1)
            return listener;

        Canvas canvas = canvasGraphics.getCanvas();
        // Only the matrix is saved, and it is restored after drawing.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);

        canvas.getMatrix(bitmapMatrix);

        // Pre-multiplied steps apply in reverse order. A point is moved by minus the origin, then
        // through the optional matrix, then placed at (x, y), so the image origin lands on (x, y).
        bitmapMatrix.preTranslate((float) x, (float) y);

        if(matrix != null)
        {
            tempMatrix.reset();
            applyMatrixValues(tempMatrix, matrix);
        
            bitmapMatrix.preConcat(tempMatrix);
        }

        bitmapMatrix.preTranslate(-originX, -originY);

        canvas.setMatrix(bitmapMatrix);

        // The paint is shared, so each call sets or clears its filter to drop the filter from the
        // previous call.
        Paint paint = getSharedPaint();
        if (colorTransform != null)
        {
            applyColorMatrix(colorTransform, 255, colorMatrix);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        else
        {
            paint.setColorFilter(null);
        }
        
        paint.setAlpha(alpha1);

        dstRect.set(dx, dy, dx + dwidth, dy + dheight);
        srcRect.set(srcx, srcy, srcx + srcwidth, srcy + srcheight);

        canvas.drawBitmap(image.image.getBitmap(), dstRect, srcRect, paint);

        canvas.restore();
        return listener;
    }

    @Override
    public EmptyListener drawTexturedPolygon(RenderTarget rt, EmptyListener cbi, double[] points, RgbColor[] colors,
            double [] shear, double x, double y, double[] shearMatrix, ColorTransformation rgb,
            int alpha)
    {
        // When alpha is zero or below, nothing is drawn and the given listener is returned.
        if (alpha > 0)
        {
            CanvasGraphics canvasGraphics = (CanvasGraphics) rt;

            Canvas canvas = canvasGraphics.getCanvas();
            // getMatrix returns a copy, which setMatrix puts back after drawing. x and y are
            // truncated to whole units.
            Matrix m = canvas.getMatrix();
            canvas.translate((int) x, (int) y);
            
            if(shearMatrix != null)
                applyMatrixValues(pathMatrix, shearMatrix);
            else
                pathMatrix.reset();

            sharedPaint.reset();
            // Only the first color fills the polygon. setAlpha after setColor overrides the
            // color's own alpha; at 255 the color's alpha stays.
            sharedPaint.setColor(colors[0].argb);
            if (alpha != 0xff)
                sharedPaint.setAlpha(alpha);

            sharedPaint.setAntiAlias(true);

            EmptyListener holder = cbi; 
            
            // A cached PathHolder skips rebuilding, so the points and shear matrix of this call
            // are then ignored.
            if(holder == null)
            {
                // Points are flat x, y pairs, and an odd trailing value is dropped.
                int length = points.length / 2;

                Path path = new Path();
                
                for (int i = 0; i < length; i++)
                {
                    // mapVectors applies the matrix's scale, rotation and skew but not its
                    // translation, so the translation never moves the points. For example, a
                    // uniform scale of 2 maps (3, 4) to (6, 8).
                    pathPoint[0] = (float)points[i * 2];
                    pathPoint[1] = (float)points[i * 2 + 1];
                    pathMatrix.mapVectors(pathPoint);
                    if (i == 0)
                    {
                        path.moveTo(pathPoint[0], pathPoint[1]);
                    }
                    else
                    {
                        path.lineTo(pathPoint[0], pathPoint[1]);
                    }
                }
            
                holder = new PathHolder(path);
            }
            
            // A non-null listener must be a PathHolder from an earlier call.
            PathHolder holder1 = (PathHolder) holder;
            
            canvas.drawPath(holder1.getPath(), sharedPaint);

            canvas.setMatrix(m);

            // Returning the holder lets the caller pass it back on the next call.
            return holder1;

        }
        return cbi;

    }

    // Builds the line representation (a Path) from flat x/y pairs; closed outlines repeat the second point
    @Override
    public Object createBitmap(int points[], int stripWidth)
    {
        Path path = new Path();
        
        int len = points.length;

        // Even indices start each pair: the first pair moves the pen and later pairs draw lines.
        // So {0, 0, 10, 0, 10, 10} gives (0, 0) to (10, 0) to (10, 10).
        for (int i = 0; i < len; i+=2)
        {
            if (i == 0)
                path.moveTo(points[i], points[i + 1]);
            else
                path.lineTo(points[i], points[i + 1]);
            
        }
        
        if (points.length > 3 && PathUtils.isClosed(points))
            path.lineTo(points[2], points[3]);

        // This Path is the representation that drawBufferAt expects.
        return path;
    }

    @Override
    public void release()
    {
        super.release();
        // Cached text data is dropped after the base class releases its own resources.
        textRenderer.clearCache();
    }

    @Override
    public void endFrame(RenderTarget renderTarget)
    {
        renderTarget.convertState(sharedMatrix);
    }

    @Override
    public void drawGradient(RenderTarget renderTarget,  double x, double y1, double x2, double y2,
            SharedMatrix matrix)
    {
        renderTarget.convertState(matrix);
        renderTarget.scale(x2, y2);
        renderTarget.translate(x, y1);
    }

    /**
     * Set when the instance is built, and shared by drawImageRegion and drawStringAt.
     */
    private Paint fillPaint = getSharedPaint();
    
    @Override
    public void drawImageRegion(RenderTarget renderTarget, ImageAsset image2, int dx1, int dy1, int dx2,
            int dy2, int sx1, int sy1, int sx2, int sy2, ColorTransformation colorTransform,
            ColorTransformation colorTransform2, int alpha)
    {
        if (image2 == null)
            return;
            
        ClippedImage clippedImage = null;
        
        CanvasGraphics canvasGraphics = (CanvasGraphics) renderTarget;

        // A clipped image is drawn from its source bitmap, and the top-left corner of its bounds
        // moves the destination.
        if (image2 instanceof ClippedImage)
        {
           clippedImage = (ClippedImage) image2;
           image2 = clippedImage.getSource();
        }
        
        if (image2 == null || image2.image == null)
            return;

        int imageWidth = image2.getPixelWidth();
        int imageHeight = image2.getPixelHeight();

        // Here sx2 and sy2 act as sizes and are scaled like the offsets. With width 100 over 200
        // pixels, sx2 40 gives a width of 20.
        int sx = sx1 * image2.width / imageWidth;
        int sy = sy1 * image2.height / imageHeight;

        int dx = sx;
        int dy = sy;
        int dwidth = sx2 * image2.width / imageWidth;
        int dheight = sy2 * image2.height / imageHeight;

        
        if(clippedImage != null)
        {
            android.graphics.Rect bounds = clippedImage.getBounds();
            
            dx+=bounds.left;
            dy+=bounds.top;
        }
        
        
        // dx2 and dy2 are the size of the second rectangle, so a zero or negative size draws
        // nothing.
        if (alpha <= 0 || dx2 <= 0 || dy2 <= 0 || dwidth <= 0 || dheight <= 0)
            return;

        Canvas canvas = canvasGraphics.getCanvas();
        
        Paint paint = fillPaint;
        
        // If only one transformation is present, it is used as is. With both, colorTransform2 is
        // combined with colorTransform; with neither, no filter is set.
        ColorTransformation colorTransformResult = colorTransform2 == null && colorTransform != null ? colorTransform : 
                        colorTransform2 != null && colorTransform == null ? colorTransform2 : 
                            colorTransform2 != null && colorTransform != null ? colorTransform2.combine(colorTransform) : null;
        
        if (colorTransformResult != null)
        {
            applyColorMatrix(colorTransformResult, 255, colorMatrix);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        else
        {
            paint.setColorFilter(null);
        }
        
        paint.setAlpha(alpha);

        dstRect.set(dx, dy, dx + dwidth, dy + dheight);
        srcRect.set(dx1, dy1, dx1 + dx2, dy1 + dy2);

        // The canvas matrix is not changed here, so nothing needs restoring.
        canvas.drawBitmap(image2.image.getBitmap(), dstRect, srcRect, paint);
      
    }

    @Override
    public void drawBuffer(RenderTarget renderTarget, Object bitmap)
    {
        // The object must be a SharedMatrix, or the cast throws ClassCastException.
        SharedMatrix matrix = (SharedMatrix) bitmap;
        renderTarget.setState(matrix);
        
    }

    @Override
    public void drawBufferAt(RenderTarget renderTarget, Object representation, RgbColor lineColor, int lineThickness, int ox, int oy,
            double[] shearMatrix, int lineAlpha)
    {
        // Only Path objects, as built by createBitmap, are accepted.
        if(!(representation instanceof Path))
            throw new RuntimeException("Illegal line representation passed to drawLineRepresentation. A Path object is expected");
        
        CanvasGraphics canvasGraphics = (CanvasGraphics) renderTarget;
        
        Canvas canvas = canvasGraphics.getCanvas();
        
        // The current matrix is copied out here and set back after the stroke.
        savedMatrix.reset();
        canvas.getMatrix(savedMatrix);
        
        canvas.translate(ox, oy);
        
        if(shearMatrix != null)
            applyCanvasTransform(shearMatrix, canvas);
        
        // Stroke settings are rewritten on each call because the paint is reused, and lineAlpha
        // always replaces the color's alpha.
        strokePaint.setStrokeWidth(lineThickness);
        strokePaint.setColor(lineColor.argb);
        strokePaint.setAlpha(lineAlpha);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStyle(Paint.Style.STROKE);
        
        canvas.drawPath((Path)representation, strokePaint);
        
        canvas.setMatrix(savedMatrix);
    }

    @Override
    public void drawStringAt(RenderTarget renderTarget, String s, int x, int y, int totalWidth, int totalHeight,
            TextMeasurer textMeasurer, RgbColor fontColor, int alpha, boolean underline, int fontSize, RgbColor backColor)
    {
        CanvasGraphics canvasGraphics = (CanvasGraphics) renderTarget;
        if(alpha <= 0)
            return;

        canvasGraphics.getCanvas();
        
        
        // Text layout and drawing are handed to the TextRenderer, along with the inherited scale
        // and the shared fill paint.
        textRenderer.drawText(renderTarget, s, x, y, totalWidth, totalHeight, textMeasurer, fontColor, alpha, underline, fontSize, backColor, scale, fillPaint);
    }

    @Override
    public void drawStringAlong(RenderTarget renderTarget, String s, int ox, int oy, double[] shearMatrix, double x, double y,
            TextMeasurer textMeasurer, RgbColor fontColor, int alpha)
    {
        if(alpha <= 0)
            return;
        
        CanvasGraphics canvasGraphics = (CanvasGraphics) renderTarget;
        
        Canvas canvas = canvasGraphics.getCanvas();

        // The matrix is saved and restored around the text. The string is drawn at (-ox, -oy), so
        // the point ox to the right of and oy below its anchor lands on (x, y) after the optional
        // shear. The y of drawText is the baseline.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
   
        Matrix m = canvas.getMatrix();
        m.preTranslate((int) x, (int) y);
        
        if(shearMatrix != null)
        {
            tempMatrix.reset();
            applyMatrixValues(tempMatrix, shearMatrix);
            m.preConcat(tempMatrix);
        }

        canvas.setMatrix(m);
        
        // The shared paint is reset so settings from an earlier polygon or text call do not carry
        // over.
        sharedPaint.reset();
        sharedPaint.setColor(fontColor.argb);
        sharedPaint.setTypeface(textMeasurer.getFont().getTypeface());
        
        // The font size is used unscaled, since the canvas matrix already applies the scale.
        float textSize = textMeasurer.getFont().getSize();
        
        sharedPaint.setTextSize(textSize);
        sharedPaint.setAntiAlias(true);

        if (alpha != 0xff)
            sharedPaint.setAlpha(alpha);

        int ty = textMeasurer.getAscent() + textMeasurer.getLeading();
        
        canvas.drawText(s, -ox, -oy, sharedPaint);
        
        canvas.restore();
    }

    @Override
    public EmptyListener drawTexturedPolygonBlended(RenderTarget rt, EmptyListener cbi, double[] points, RgbColor[] colors,
            double[] shear, double x, double y, double[] shearMatrix, ColorTransformation rgb, int alpha)
    {
        // Follows the same flow as drawTexturedPolygon, but the points are reordered before the
        // path is built.
        if (alpha > 0)
        {
            CanvasGraphics canvasGraphics = (CanvasGraphics) rt;

            Canvas canvas = canvasGraphics.getCanvas();
            Matrix m = canvas.getMatrix();
            canvas.translate((int) x, (int) y);
            
            if(shearMatrix != null)
                applyMatrixValues(pathMatrix, shearMatrix);
            else
                pathMatrix.reset();
            
            sharedPaint.reset();

            sharedPaint.setColor(colors[0].argb);
            if (alpha != 0xff)
                sharedPaint.setAlpha(alpha);

            sharedPaint.setAntiAlias(true);
            
            EmptyListener holder = cbi;
            
            if(holder == null)
            {
                int length = points.length / 2;
                float[] xPoints = new float[length];
                float[] yPoints = new float[length];
            
                int indexCoord = 0;
            
                // every second point forwards, then the remaining ones backwards
                int indexIn;
                // With five points, the first loop takes indices 0, 2, 4 and the second starts at
                // 5 - 1 - 1 = 3 and takes 3, 1, giving 0, 2, 4, 3, 1. With four points the order
                // is 0, 2, 3, 1.
                for(indexIn = 0; indexIn < length; indexIn += 2)
                {
                    // Coordinates are truncated to whole units before mapping.
                    xPoints[indexCoord] = (int)points[indexIn * 2];
                    yPoints[indexCoord] = (int)points[indexIn * 2 + 1];
                    indexCoord++;
                }
            
                int indexOut = indexCoord;
                int index;
                for(index = length - 1 - length % 2; index > 0; index -= 2)
                {
                    xPoints[indexOut] = (int)points[index * 2];
                    yPoints[indexOut] = (int)points[index * 2 + 1];
                    indexOut++;
                }
                
                
                Path path = new Path();
                for (int i = 0; i < xPoints.length; i++)
                {
                    pathPoint[0] = xPoints[i];
                    pathPoint[1] = yPoints[i];
                    pathMatrix.mapVectors(pathPoint);
                    if (i == 0)
                        path.moveTo(pathPoint[0], pathPoint[1]);
                    else
                        path.lineTo(pathPoint[0], pathPoint[1]);
                }
                
                holder = new PathHolder(path);
            }
            
               
            PathHolder holder1 = (PathHolder) holder;
            
            canvas.drawPath(holder1.getPath(), sharedPaint);
            
            canvas.setMatrix(m);
            
            return holder1;
            
        }
        return cbi;
        
    }
}
