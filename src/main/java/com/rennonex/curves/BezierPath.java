/*
 * Keeps an ordered list of Point2 vertices and turns them into a smooth polyline. sample works on
 * x and y separately: controlPoints solves a tridiagonal system for the slope at each vertex and
 * turns each segment into four cubic coefficients in u from 0 to 1. cubic then evaluates them at
 * even steps, and the results are rounded to integer points.
 */
package com.rennonex.curves;

import com.rennonex.graphics.Point2;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Describes a smooth path through a set of points
 * 
 */
public class BezierPath
{
    /**
     * Elements are Point2 objects in the order they were added; the casts in getPoint and
     * toCoordinates rely on that.
     */
    protected Vector points = new Vector();

    /**
     * Evaluates p0 + p1*u + p2*u^2 + p3*u^3, in the coefficient order that controlPoints produces.
     */
    private static double cubic(double p0, double p1, double p2, double p3, double u)
    {
        // Horner's method => 3 multiplications
        return p0 + u * (p1 + u * (p2 + u * p3));
    }

    /**
     * Flattens the points to x0,y0,x1,y1,...; an empty Vector gives an empty array.
     */
    public static int[] toCoordinates(Vector points)
    {
        int[] result = new int[points.size() * 2];
        int p = 0;
        for(int i = 0; i < points.size(); i++)
        {
            Point2 pt = (Point2) points.elementAt(i);
            result[p] = pt.x;
            p++;
            result[p] = pt.y;
            p++;
        }
        return result;
    }

    private double[][] controlPoints(int[] p)
    {
        int segCount = p.length - 1;
        double[] first = new double[segCount + 1];
        double[] second = new double[segCount + 1];
        double[] tmp = new double[segCount + 1];

        first[0] = 0.5;
        // Decomposition phase of the Tridiagonal matrix algorithm:
        // ----------------------------------------------------
        for(int i = 1; i < segCount; i++)
            first[i] = 1.0 / (4.0 - first[i - 1]);
        first[segCount] = 1.0 / (2.0 - first[segCount - 1]);

        second[0] = 3.0 * (p[1] - p[0]) * first[0];
        for(int i = 1; i < segCount; i++)
            second[i] = (3.0 * (p[i + 1] - p[i - 1]) - second[i - 1]) * first[i];
        second[segCount] = (3.0 * (p[segCount] - p[segCount - 1]) - second[segCount - 1]) * first[segCount];

        // Back-substitution phase of the Tridiagonal matrix algorithm:
        // -----------------------------------------------------------
        tmp[segCount] = second[segCount];
        for(int i = segCount - 1; i >= 0; i--)
            tmp[i] = second[i] - first[i] * tmp[i + 1];

        // Outputs:
        // ---------------------------
        double[][] result = new double[segCount][4];
        for(int i = 0; i < segCount; i++)
        {
            result[i][0] = p[i];
            result[i][1] = tmp[i];
            result[i][2] = 3.0 * (p[i + 1] - p[i]) - 2.0 * (tmp[i]) - tmp[i + 1];
            result[i][3] = 2.0 * (p[i] - p[i + 1]) + tmp[i] + tmp[i + 1];
        }
        return result;
    }

    public Point2 getPoint(int index)
    {
        return (Point2)points.elementAt(index);
    }

    public void clear()
    {
        points.setSize(0);
    }

    public void addPoint(int x, int y)
    {
        points.addElement(new Point2(x, y));
    }

    public void addPoints(int[] p)
    {
        // The check only reports an odd count; unless debug mode ends the process, the loop then
        // drops the unpaired last value.
        Log2.checkCondition(p.length % 2 == 0, "coordinates not paired");
        int pos=0;
        while(pos+1<p.length)
        {
            addPoint(p[pos],p[pos+1]);
            pos+=2;
        }
    }

    public Vector sample(int steps)
    {
        // A curve needs two vertices, so callers must handle null here.
        if(points.size() < 2)
            return null;

        int[] xs = getXs();
        int[] ys = getYs();
        double[][] xpar = controlPoints(xs);
        double[][] ypar = controlPoints(ys);
        Vector res = new Vector();
        double u;
        double stepSize = 1.0 / steps;
        // Takes segments*steps samples at u = k/steps, whose integer part picks the segment and
        // whose fraction is the position in it; with 3 points and steps 4, k = 5 gives segment 1
        // at 0.25.
        for(int k = 0; k < xpar.length * steps; k++)
        {
            u = (double) k / steps;
            Log2.checkCondition(u >= 0, "u2 is minus:" + u);
            int i = (int) u;
            double m = u - i;
            double x = cubic(xpar[i][0], xpar[i][1], xpar[i][2], xpar[i][3], m);
            double y = cubic(ypar[i][0], ypar[i][1], ypar[i][2], ypar[i][3], m);
            res.addElement(new Point2((int) (Math.round(x)), (int)(Math.round(y))));
        }
        // add last point
        int segmentIx = xpar.length - 1;
        // The loop stops short of u = 1 on the last segment, so the final vertex is added here,
        // for segments*steps + 1 points in all.
        double x = cubic (xpar[segmentIx][0], xpar[segmentIx][1], xpar[segmentIx][2], xpar[segmentIx][3], 1.0);
        double y = cubic (ypar[segmentIx][0], ypar[segmentIx][1], ypar[segmentIx][2], ypar[segmentIx][3], 1.0);
        res.addElement(new Point2((int)(Math.round(x)), (int)(Math.round(y))));
        return res;
    }

    public int[] getXs()
    {
        int[] result = new int[points.size()];
        for(int i = 0; i<result.length; i++)
            result[i] = getPoint(i).x;
        return result;
    }

    public int[] getYs()
    {
        int[] result = new int[points.size()];
        for(int i = 0; i<result.length; i++)
            result[i] = getPoint(i).y;
        return result;
    }
}
