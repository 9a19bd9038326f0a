/*
 * Ear clipping works over a list of vertex indices. At each position v it tests the corner formed
 * by v, v+1 and v+2. A collinear middle vertex is dropped. A convex corner with no other remaining
 * vertex strictly inside becomes a triangle, and its middle index is removed. Otherwise the walk
 * moves on, and it stops after a full pass that clips nothing.
 */
package com.rennonex.geom;

/**
 * Triangulates a simple polygon by clipping its ears one by one.
 * The result is a list of vertex indices, three per triangle,
 * which can be used for drawing.
 */
public class Triangulator
{
    /**
     * Shifts the later entries left over the removed slot and returns the new logical length.
     * Example: [0,1,2,3] with index 1 and length 4 becomes [0,2,3,3] and returns 3; the last slot
     * is stale but lies beyond the length. Removing the last entry copies nothing.
     */
    private static int removeIndex( short[] _array, int _index, int _length )
    {
        if( _length - _index - 1 > 0 )
        {
            System.arraycopy( _array, _index + 1, _array, _index, _length - _index - 1 );
        }
        return _length - 1;
    }

    /**
     * A point counts as inside only if it is strictly on the convex side of all three edges. A
     * point lying exactly on an edge gives orientation 0, so it does not block the ear.
     */
    private static boolean containsPoint( Point2D[] _tri, int _orientation, Point2D _p )
    {
        boolean insideTriangle = true;

        for( int v = 0; v < 3; ++v )
        {
            Point2D p0 = _tri[ (v + 0) % 3 ];
            Point2D p1 = _tri[ (v + 1) % 3 ];

            if( _p.orientation( p0, p1 ) != _orientation )
            {
                insideTriangle = false;
                break;
            }
        }

        return insideTriangle;
    }

    /**
     * Expects at least three points, and no more than a short index can hold. n points give at
     * most n-2 triangles, and collinear vertices lower that count.
     */
    public static short[] triangulate( Point2D[] _points )
    {
        int available = _points.length;
        int trianglesLeft = available - 2;
        short[] resultIndices = new short[ trianglesLeft * 3 ];

        // temporary index list
        short[] tempIndices = new short[ available ];
        {
            for( int i = 0; i < available; ++i )
                tempIndices[ i ] = (short) i;
        }

        int v = 0;
        Point2D[] triangle = new Point2D[ 3 ];

        // orientation of a convex corner, derived from the polygon orientation
        int orientation;
        // The corner at the lowest point is always convex, so its sign defines convexity for every
        // corner. Example: the counterclockwise square (0,0),(1,0),(1,1),(0,1) gives
        // polygonOrientation 0, so convex corners have orientation 1.
        if( polygonOrientation( _points ) == 1 )
            orientation = -1;
        else
            orientation = 1;

        int triangleCount = 0;
        // removalCounter holds the previous v. When it exceeds v, the walk has wrapped past the
        // end of the list, and the loop ends unless an ear was clipped since the last wrap.
        int removalCounter = -1;
        boolean hadUpdate = false;
        int count = 0;

        while( triangleCount < trianglesLeft )
        {
            if( removalCounter > v )
            {
                if( hadUpdate )
                    hadUpdate = false;
                else
                    // prevent endless loop in case of stray points
                    break;
            }

            // Sign of the third vertex relative to the line through the first two, which is the
            // turn direction at the middle vertex.
            int o = _points[ tempIndices[ (v + 2) % available ] ].orientation( _points[ tempIndices[ (v + 0) % available ] ], _points[ tempIndices[ (v + 1) % available ] ] );
            boolean isConvex = (o == orientation);
            boolean isCollinear = (o == 0);

            // A straight corner is removed without producing a triangle. For three collinear
            // points, trianglesLeft drops to 0 and the result is trimmed to empty.
            if( isCollinear )
            {
                // drop the middle point, it cannot form a triangle
                --trianglesLeft;
                int newAvailable = removeIndex( tempIndices, (v + 1) % available, available );
                if( trianglesLeft == 0 )
                    break;

                int next = (v + 1) % available;
                available = newAvailable;
                removalCounter = v;
                v = next;
                continue;
            }

            if( isConvex )
            {
                boolean insideTriangle = false;
                {
                    triangle[ 0 ] = _points[ tempIndices[ (v + 0) % available ] ];
                    triangle[ 1 ] = _points[ tempIndices[ (v + 1) % available ] ];
                    triangle[ 2 ] = _points[ tempIndices[ (v + 2) % available ] ];

                    // Tests the other available-3 remaining vertices, starting just after the
                    // corner and wrapping around the list.
                    for( int j = 0; j < available - 3; ++j )
                    {
                        Point2D p = _points[ tempIndices[ (v + j + 3) % available ] ];
                        if( containsPoint( triangle, orientation, p ) )
                        {
                            insideTriangle = true;
                            break;
                        }
                    }
                }

                if( !insideTriangle )
                {
                    resultIndices[ count++ ] = tempIndices[ (v + 0) % available ];
                    resultIndices[ count++ ] = tempIndices[ (v + 1) % available ];
                    resultIndices[ count++ ] = tempIndices[ (v + 2) % available ];
                    ++triangleCount;

                    // After the last expected triangle nothing is left to clip, so the index list
                    // is not updated.
                    if( triangleCount == trianglesLeft )
                        break;

                    // v is kept, so the next corner starts at the same vertex and uses the one
                    // that followed the removed vertex.
                    available = removeIndex( tempIndices, (v + 1) % available, available );
                    removalCounter = v;
                    hadUpdate = true;
                    continue;
                }
            }

            // A reflex corner, or an ear blocked by another vertex, is skipped.
            removalCounter = v;
            v = (v + 1) % available;
        }

        // clip the last (empty) elements of the list
        if( count != resultIndices.length )
        {
            // Needed when collinear points reduced the triangle count or the loop stopped before
            // clipping every ear.
            short[] temp = new short[ count ];
            System.arraycopy( resultIndices, 0, temp, 0, count );
            resultIndices = temp;
        }

        return resultIndices;
    }

    /**
     * Returns 1 if the first non-collinear corner, starting at the lowest
     * point, has a non-positive orientation, otherwise 0.
     */
    private static int polygonOrientation( Point2D[] arr )
    {
        // Stays 0 if every corner is collinear.
        int orientation = 0;
        int count = arr.length;
        int lowestPt = lowestPointIndex( arr );

        for( int i = 0; i < count; ++i )
        {
            int o = arr[ (lowestPt + i + count - 1) % count ].orientation(
                         arr[ (lowestPt + i) % count ], arr[ (lowestPt + i + 1) % count ] );

            if( o != 0 )
            {
                if( o <= 0 )
                    orientation = 1;
                break;
            }
        }

        return orientation;
    }

    /**
     * Returns the first index with the smallest y, so ties keep the earliest point. An empty array
     * returns -1.
     */
    private static int lowestPointIndex( Point2D[] _arr )
    {
        int length = _arr.length;
        double min = Double.MAX_VALUE;
        int result = -1;

        for( int i = 0; i < length; ++i )
        {
            double h = _arr[ i ].y;
            if( h < min )
            {
                result = i;
                min = h;
            }
        }

        return result;
    }
}
