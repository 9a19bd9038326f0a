/*
 * Base for painted shapes: paint does nothing here, and clearCache signals any cached renderer
 * object through onTick.
 */
package com.rennonex.ui.widget;

class Shape {
    EmptyListener cache = null;

    void clearCache() {
        if (cache != null) {
            cache.onTick();
        }
    }
    
    void paint(com.rennonex.graphics.RenderTarget target, double x, double y, double[] matrix, ColorTransformation captMod, int alpha, GraphicsRenderer rend) {
        
    }
    
}
