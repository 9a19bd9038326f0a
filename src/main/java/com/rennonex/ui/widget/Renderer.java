package com.rennonex.ui.widget;

/**
 * Base renderer used by {@link Animation2}. All methods do nothing
 * by default and are meant to be overridden.
 */
public class Renderer {
    /**
     * Constructs a new renderer
     */
    protected Renderer() {
        // Protected so that only subclasses, or classes in this package, create renderers.
        super();
    }

    /**
     * Selects an image.
     *
     * @param preview selection flags
     * @return the selected image; null by default
     */
    public ImageAsset select(boolean[] preview) {
        // Callers must handle null, since the base renderer selects nothing.
        return null;
    }

    /**
     * Starts rendering.
     */
    public void start() {
    }

    /**
     * Makes the given image the active one.
     *
     * @param next the image to be used for further drawing
     */
    public void attach(ImageAsset next) {
    }

    /**
     * Sets the layer that is used for rendering.
     *
     * @param layer the layer
     */
    public void setLayer(int layer) {
    }

    /**
     * Pauses the animation.
     */
    public void pause() {
    }

    /**
     * Sets the index for the next render.
     */
    public void setIndex(int nextRender) {
    }

    /**
     * Resumes an animation paused with {@link #pause}.
     */
    public void resume() {
    }

}
