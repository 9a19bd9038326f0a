/*
 * Collects shapes in a pending list and paints them each frame with the node's matrix, pivot and
 * alpha. flush retires pending shapes, either releasing their caches or moving them into a
 * recycled list capped at 100 entries. Each add method first searches that list for a shape whose
 * matches check accepts the new data and reuses it. Otherwise it stores float-rounded copies in a
 * new shape.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;
import java.util.Vector;

/** 
 * Layer that draws buffered shapes and keeps drawn ones for reuse.
 */
public class ShapeLayer extends ScaleRotateNode implements ValueListener
{
    int alpha = 255;            // Alpha applied to all shapes
    /**
     * Painted in insertion order.
     */
    Vector pending;             // Shapes to draw
    /**
     * Created on the first flush(false) that finds pending shapes. Older entries sit at the front
     * and are evicted first.
     */
    Vector recycled = null;     // Already drawn shapes kept for reuse

    public ShapeLayer(Group parent, int x, int y, int width, int height)
    {
        super(parent, x, y, width, height);
        this.pending = new Vector();
    }
    
    @Override
    public void onValue(int strength)
    {
        // Repaints only when the value actually changes and the node is visible.
        if (strength != this.alpha)
        {
            this.alpha = strength;
            if (! this.hidden)
            {
                repaint();
            }
        }
    }

    @Override
    protected void detach(int index, boolean scheduleRepaint)
    {
        // Releases every shape cache before the node leaves its parent.
        flush(true);
        super.detach(index, scheduleRepaint);
    }

    @Override
    void paint(RenderTarget ctx, int x, int y, ColorTransformation filter, GraphicsRenderer surface)
    {
        if (this.pending.size() > 0)
        {
            // The matrix is fetched once per paint and shared by all shapes, each drawn relative
            // to the pivot-offset origin.
            double[] xfrm = getMatrix();
            for (int i = 0; i < this.pending.size(); i++)
            {
                ((Shape)this.pending.elementAt(i)).paint(ctx, x + getPivotX(), y + getPivotY(), 
                        xfrm, filter, this.alpha, surface);
            }
        }
    }
    
    public void flush(boolean release)
    {
        // A release also empties the reuse list, so no later add can pick up a shape whose cache
        // was cleared.
        if (release && this.recycled != null)
        {
            for (int i = 0; i < this.recycled.size(); i++)
            {
                ((Shape)this.recycled.elementAt(i)).clearCache();
            }
            this.recycled.setSize(0);
        }
        
        // Release the frames if necessary
        if (this.pending.size() != 0)
        {
            // The repaint below runs only when pending had shapes; flushing an empty pending list
            // repaints nothing.
            if (release)
            {
                for (int i = 0; i < this.pending.size(); i++)
                {
                    ((Shape)this.pending.elementAt(i)).clearCache();
                }
                this.pending.setSize(0);
            }
            else if (this.pending.size() > 0)
            {
                if (this.recycled == null)
                {
                    this.recycled = new Vector();
                }
                
                // Add to the end
                for (int i = 0; i < this.pending.size(); i++)
                {
                    this.recycled.addElement(this.pending.elementAt(i));
                }
                // Example: 95 recycled plus 10 pending makes 105, so the five oldest entries at
                // the front have their caches cleared and are removed.
                this.pending.setSize(0);
                
                // Limit the cache size
                while (this.recycled.size() > 100)
                {
                    ((Shape)this.recycled.elementAt(0)).clearCache();
                    this.recycled.removeElementAt(0);                            
                }            
            }
            
            repaint();
        }
    }
    
    public void addTexturedPolygon(double[] vertices, RgbColor[] colors, double[] tc)
    {
        // Fewer than six vertex values adds nothing and does not repaint.
        if (vertices.length >= 6)
        {
            // Check if a similar shape has been drawn before
            for (int i = 0; this.recycled != null && i < this.recycled.size(); i++)
            {
                Shape shape = (Shape)this.recycled.elementAt(i);
                if (shape instanceof DoubleTriangleStrip)
                {
                    DoubleTriangleStrip existing = (DoubleTriangleStrip)shape;
                    // The first matching recycled shape moves back into pending, and this path
                    // returns without calling repaint.
                    if (existing.matches(vertices, colors, tc))
                    {
                        this.recycled.removeElementAt(i);
                        this.pending.addElement(existing);
                        return;
                    }
                }
            }
            
            // Make snapshots of the mutable arrays, rounded to float precision
            double[] vcopy = new double[vertices.length];
            RgbColor[] ccopy = new RgbColor[colors.length];
            for (int i = 0; i < vcopy.length; i++)
            {
                // Values are rounded through float, so later matches checks compare against the
                // rounded values. The colors array is copied, but its RgbColor entries are shared.
                vcopy[i] = (float)vertices[i];
            }
            for (int i = 0; i < ccopy.length; i++)
            {
                ccopy[i] = colors[i];
            }

            double[] tcopy = null;
            // A null texture array stays null in the shape.
            if (tc != null)
            {
                tcopy = new double[tc.length];
                for (int i = 0; i < tcopy.length; i++)
                {
                    tcopy[i] = (float)tc[i];
                }
            }
            
            this.pending.addElement(new DoubleTriangleStrip(vcopy, ccopy, tcopy));
            repaint();
        }

    }

    public void addCircle(int[] points, double fill, RgbColor stroke)
    {
        // Needs at least four point values; the ints are widened to doubles without rounding.
        if (points.length >= 4)
        {
            // Check if a similar shape has been drawn before
            for (int i = 0; this.recycled != null && i < this.recycled.size(); i++)
            {
                Shape shape = (Shape)this.recycled.elementAt(i);
                if (shape instanceof PolyLine)
                {
                    PolyLine existing = (PolyLine)shape;
                    if (existing.matches(points, fill, stroke))
                    {
                        this.recycled.removeElementAt(i);
                        this.pending.addElement(existing);
                        return;
                    }
                }
            }
            
            double[] cache = new double[points.length];
            for (int i = 0; i < cache.length; i++)
            {
                cache[i] = points[i];
            }
            
            this.pending.addElement(new PolyLine(cache, fill, stroke));
            repaint();
        }        
    }
    
    public void addMesh(int[] vertices, RgbColor[] colors, int[] indices)
    {
        if (vertices.length >= 6)
        {
            // Check if a similar shape has been drawn before
            for (int i = 0; this.recycled != null && i < this.recycled.size(); i++)
            {
                Shape shape = (Shape)this.recycled.elementAt(i);
                if (shape instanceof IntTriangleStrip)
                {
                    IntTriangleStrip existing = (IntTriangleStrip)shape;
                    if (existing.matches(vertices, colors, indices))
                    {
                        this.recycled.removeElementAt(i);
                        this.pending.addElement(existing);
                        return;
                    }
                }
            }
            
            // Make snapshots of the mutable arrays
            double[] vcopy = new double[vertices.length];
            RgbColor[] ccopy = new RgbColor[colors.length];
            for (int i = 0; i < vcopy.length; i++)
            {
                vcopy[i] = (float)vertices[i];
            }
            for (int i = 0; i < ccopy.length; i++)
            {
                ccopy[i] = colors[i];
            }

            double[] icopy = null;
            if (indices != null)
            {
                // Indices are stored as doubles in the IntTriangleStrip.
                icopy = new double[indices.length];
                for (int i = 0; i < icopy.length; i++)
                {
                    icopy[i] = indices[i];
                }
            }
            
            this.pending.addElement(new IntTriangleStrip(vcopy, ccopy, icopy));
            repaint();
        }        
    }

    
    public void updateMatrix()
    {
        // Every pending shape moves to the reuse list and the layer repaints. Nothing is drawn
        // until shapes are added again, and those adds can reuse matching ones.
        flush(false);
    }

}
