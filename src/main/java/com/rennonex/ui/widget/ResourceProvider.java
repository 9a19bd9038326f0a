package com.rennonex.ui.widget;

import com.rennonex.graphics.TextMeasurer;

/// interface for encapsulating implementation of resource loading.
public interface ResourceProvider {
    TextMeasurer getFont(String tahoma, boolean b, boolean b1, int size, int maxWidth, int maxHeight);

    ImageAsset getImage(String logoName, int cols, int rows, boolean useSmallImages);

    ImageAsset getImage(String filename, int cols, int rows, boolean downsample, int scaledCellWidth, int scaledCellHeight);

    void setListener(LoadListener loadingScreen);

    void loadFont(String size1, boolean b, boolean b2);

    LineReader getText(String lang);

    SoundClip getSound(String sound);

    Animation2 getVideo(String reel);


    /**
     * In ResourceCache this is true as soon as a resource is requested, even while it still loads.
     */
    boolean isLoaded(String name);


    /**
     * The getLoaded methods only find resources already requested through the matching get method.
     */
    Animation2 getLoadedVideo(String name);


    LineReader getLoadedText(String name);

    ImageAsset getLoadedImage(String name);

    SoundClip getLoadedSound(String name);
}
