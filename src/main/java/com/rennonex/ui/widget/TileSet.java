/*
 * Builds a ShapeLayer from one mesh of integer vertices and colors. When more than one color is
 * given without an explicit gradient, the gradient runs vertically from the smallest to the
 * largest vertex y.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RgbColor;

public class TileSet extends ShapeLayer {
    public TileSet(Group parent, int x, int y, int width, int height, int[] vertices, RgbColor[] colors) {
        // Vertices {0,10, 5,40, 8,25} give y values 10, 40 and 25, so the gradient is {0, 10, 0,
        // 40}; a single color gives null.
        this(parent, x, y, width, height, vertices, colors, (colors.length > 1) ? new int[]{0, findMinOffset(vertices), 0, findMaxOffset(vertices)} : null);
    }

    public TileSet(Group parent, int x, int y, int width, int height, int[] vertices, RgbColor[] colors, int yMin, int yMax) {
        this(parent, x, y, width, height, vertices, colors, new int[]{0, yMin, 0, yMax});
    }

    public TileSet(Group parent, int x, int y, int width, int height, int[] vertices, RgbColor[] colors, int[] gradient) {
        super(parent, x, y, width, height);
        addMesh(vertices, colors, gradient);
    }

    /**
     * Odd indices hold y values; an empty array returns Integer.MAX_VALUE.
     */
    private static int findMinOffset(int[] vertices) {
        int min = Integer.MAX_VALUE;
        for (int i = 1; i < vertices.length; i += 2)
            if (vertices[i] < min)
                min = vertices[i];
        return min;
    }

    private static int findMaxOffset(int[] vertices) {
        int max = Integer.MIN_VALUE;
        for (int i = 1; i < vertices.length; i += 2)
            if (vertices[i] > max)
                max = vertices[i];
        return max;
    }
}
