/*
 * Defines how game code requests resources: in ResourceLoader, the get and loadFont calls queue an
 * item for background loading and return its handle at once. The getLoaded calls and isLoaded only
 * look up items that were already requested.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.TextMeasurer;

/// interface for encapsulating implementation of resource loading.
public interface ResourceProvider {
    TextMeasurer getFont(String name, boolean bold, boolean italic, int minSize, int maxWidth, int maxHeight);

    ImageAsset getImage(String name, int cols, int rows, boolean downsample);

    /**
     * In ResourceLoader, passing -1 for either cell size makes the cell sizes come from the image
     * index.
     */
    ImageAsset getImage(String name, int cols, int rows, boolean downsample, int scaledCellWidth, int scaledCellHeight);

    void setListener(LoadListener loadingScreen);

    void loadFont(String name, boolean bold, boolean italic);

    LineReader getText(String name);

    SoundClip getSound(String name);

    Animation2 getVideo(String name);


    boolean isLoaded(String name);


    Animation2 getLoadedVideo(String name);


    LineReader getLoadedText(String name);

    ImageAsset getLoadedImage(String name);

    SoundClip getLoadedSound(String name);
}
