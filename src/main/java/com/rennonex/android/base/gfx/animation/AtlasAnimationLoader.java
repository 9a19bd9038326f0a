/*
 * Builds an AtlasAnimation from a JSON description file. The text is read, an instance is obtained
 * from the current renderer, and the frame rate and atlas layout are set from the JSON fields. A
 * missing file or a JSON error gives null.
 */
package com.rennonex.android.base.gfx.animation;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.renderer.RendererFactory;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AtlasAnimationLoader {

    /**
     * Creates an animation from a JSON description file.
     * @return The configured animation, or null if the file can't be read or parsed.
     */
    public static AtlasAnimation loadAnimation(final String name) {
        final String json = FileFactory.readTextFile(name);
        final String parentPath = new File(name).getParent();
        AtlasAnimation res = null;

        if (json != null) {
            res = RendererFactory.getRenderer().createAnimation();

            try {
                JSONObject obj = new JSONObject(json);

                // Resolves imagebase relative to the JSON file's directory, or uses it as is when
                // the name has no directory part.
                String imageBase = parentPath != null
                        ? parentPath + "/" + obj.getString("imagebase")
                        : obj.getString("imagebase");
                // images_per_row is passed as configure's rows argument and becomes imagesPerRow,
                // so these local names are crossed relative to configure's.
                int cols = obj.getInt("images_per_row");
                int rows = obj.getInt("images_per_col");
                boolean loadAll = obj.getBoolean("cache_all");
                int frameCount = obj.getInt("num_frames");
                int frameWidth = obj.getInt("image_width");
                int frameHeight = obj.getInt("image_height");
                int imageCount = obj.getInt("num_atlas_images");
                // padding alone is optional and defaults to 0. Any other missing key throws
                // JSONException, which yields null.
                int insets = obj.has("padding") ? obj.getInt("padding") : 0;
                int fps = obj.getInt("framerate");

                // A framerate of -1 leaves the frame duration unchanged.
                res.setFrameRate(fps);
                res.configure(imageBase, loadAll, frameWidth, frameHeight, imageCount, cols, rows, frameCount, insets);
            } catch (JSONException je) {
                je.printStackTrace();
                res = null;
            }
        }

        return res;
    }

}
