package com.rennonex.android.base.gfx.animation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import com.rennonex.android.base.BitmapLoader;
import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameLog;
import com.rennonex.android.main.GameActivity;
import com.rennonex.graphics.BitmapImage;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays an animation from one or more sprite atlas images.<br/>
 * Will load a set of bitmap files from the local resources to build an animation from them.<br/>
 * Only the atlas image holding the current frame is kept loaded, the others are released.<br/>
 * This class makes use of the {@link com.rennonex.android.base.BitmapLoader} load and scaling mechanism.
 */
public class AtlasAnimation {

    /**
     * One slot per atlas image. After update() only the current atlas slot holds an image.
     */
    protected BitmapImage[] frames;
    private Rect bounds = new Rect();
    private String basePath;
    private Bitmap reuseBitmap = null;
    private String[] imageExtensions = new String[]{"png", "jpg", "jpeg"};
    private int frameCount, framesPerAtlas, loopFrames, loopCount, loopsDone;
    private int currentFrame, frameDuration, elapsed, pausedElapsed, imagesPerRow, imagesPerCol,
            frameWidth, frameHeight, atlasCount, insetOffset;
    private ArrayList listeners = new ArrayList();
    private boolean playing;
    private BitmapImage currentImage;
    private long startTime, lastDrawTime;
    private double frameSpeed;
    private int lastIndex = -1;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * BitmapFactory.Options.inBitmap and inMutable exist from API 11. Below that, atlases are
     * decoded by BitmapLoader.loadSampled and recycled on release.
     */
    public static final boolean canReuseBitmaps = Build.VERSION.SDK_INT >= 11;

    /**
     * Presets the values needed for playback.
     * @param path Base path of the atlas images, looked up as "<i>[path]_[n].[ext]</i>".
     * @param everything Not used.
     * @param frameWidth Width of a single frame, or 0 to derive it from the atlas image.
     * @param frameHeight Height of a single frame, or 0 to derive it from the atlas image.
     * @param numAtlas Number of sprite sheet images.
     * @param rows Number of frames per atlas row.
     * @param columns Number of frames per atlas column.
     * @param numframes Total number of frames.
     * @param frameOffset Inset applied to each frame side.
     */
    public void configure(final String path, final boolean everything, final int frameWidth, final int frameHeight, final int numAtlas, final int rows, final int columns, final int numframes, final int frameOffset) {
        basePath = path;
        imagesPerRow = rows;
        imagesPerCol = columns;
        framesPerAtlas = rows * columns;
        frameCount = numframes;
        lastIndex = -1;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        atlasCount = numAtlas;
        this.insetOffset = frameOffset;
    }

    protected BitmapImage createFrame(Bitmap bitmap) {
        return new BitmapImage(bitmap);
    }

    /**
     * Builds "<basePath>_<count+1><prefix>.<ext>", so atlas 0 uses suffix 1. Returns the first
     * extension that exists, in array order, or null if none does.
     */
    protected String findImagePath(String prefix, int numFrames, int count, String[] extensions) {
        if (prefix == null) {
            prefix = "";
        }

        for (String extension : extensions) {
            String path = String.format("%s_%d%s.%s", basePath, count + 1, prefix, extension);

            if (FileFactory.exists(path)) {
                return path;
            }
        }

        return null;
    }

    /**
     * Only allocates the per-atlas slots. Images are decoded lazily by update().
     */
    public void initFrames() {
        if (frames == null)
            frames = new BitmapImage[atlasCount];
    }

    public void setFrameRate(int framesPerSecond) {
        if (framesPerSecond != -1) {
            // Integer milliseconds per frame, e.g. 30 fps gives 33 ms. A value of -1 keeps the
            // previous duration, and 0 would divide by zero.
            frameDuration = 1000 / framesPerSecond;
        }
    }

    public void play(int fps, int loops, double speed) {
        playing = true;
        loopsDone = 0;
        loopCount = loops;
        frameSpeed = speed;
        // Frame that later loops restart from, e.g. speed 0.5 at 20 fps gives frame 10.
        loopFrames = (int)(frameSpeed * fps);
        setFrameRate(fps);
        if (frames == null)
            initFrames();
        currentFrame = 0;
        startTime = System.currentTimeMillis();
        for (Object object : listeners) {
            AnimationListener listener = (AnimationListener)object;
            listener.onStarted();
        }
    }

    public void seek(long milliseconds) {
        // The next update() then measures elapsed time from this shifted start, placing playback
        // the given milliseconds in.
        startTime = System.currentTimeMillis() - milliseconds;
    }

    /**
     * Called each cycle to update the internal playback values and select the current frame to use.
     * @param doneOnce Flag passed as pointer that gets set when the animation completes one cycle.
     * @return True if the current atlas image has changed.
     */
    public boolean update(Boolean[] doneOnce) {
        boolean isNew = false;
        if (playing) {
            long now = System.currentTimeMillis();
            // Skips the update when less than half a frame duration has passed since lastDrawTime.
            if (now - lastDrawTime < frameDuration / 2) {
                return false;
            }
            lastDrawTime = now;
            // frameDuration must be non-zero here, because the frame number is derived by dividing
            // by it.
            elapsed = (int)(now - startTime);
            currentFrame = elapsed / frameDuration;
            if (currentFrame >= frameCount) {
                // Only written when the caller stored a Boolean in the slot, so a null entry opts
                // out.
                if (doneOnce[0] != null)
                    doneOnce[0] = true;
                // A negative loop count or speed holds the last frame and reports onFinished on
                // every such update while playing stays true.
                if (loopCount < 0 || frameSpeed < 0) {
                    for (Object object : listeners) {
                        AnimationListener listener = (AnimationListener)object;
                        listener.onFinished();
                    }
                    currentFrame = frameCount - 1;
                } else {
                    loopsDone++;
                    if (loopCount > 0 && loopsDone >= loopCount) {
                        for (Object object : listeners) {
                            AnimationListener listener = (AnimationListener)object;
                            listener.onFinished();
                            currentFrame = frameCount - 1;
                        }

                        playing = false;
                        return isNew;
                    }
                    currentFrame = loopFrames;
                    // Rebases the clock so later frames continue from loopFrames, e.g. frame 10 at
                    // 50 ms per frame puts startTime 500 ms back.
                    startTime = now - loopFrames * frameDuration;
                }
            }
            // With 4 frames per row and 12 per atlas, frame 17 is atlas 1, block 5, which is row
            // 1, column 1.
            int imageIndex = currentFrame / framesPerAtlas;
            // Must run before frames[imageIndex] is read, since it decodes that atlas if missing
            // and frees all others.
            recycleFramesExcept(imageIndex);
            if (frames == null) {
                GameLog.logError("_videoBitmaps is null. ");
                GameActivity.getInstance().exitWithCode(2);
                return isNew;
            }
            if ((currentImage = frames[imageIndex]) == null) {
                GameLog.logError("Current video bitmap is null. " + basePath + " / " + imageIndex);
                GameActivity.getInstance().exitWithCode(2);
                return isNew;
            }
            int imageWidth = currentImage.getWidth();
            int imageHeight = currentImage.getHeight();
            int blockIndex = currentFrame % framesPerAtlas;
            int x = blockIndex / imagesPerRow;
            int y = blockIndex % imagesPerRow;
            // A zero frame size splits the atlas evenly, e.g. a 512-pixel-wide atlas with 4 per
            // row gives 128.
            int frameW = frameWidth == 0 ? imageWidth / imagesPerRow : frameWidth;
            int frameH = frameHeight == 0 ? imageHeight / imagesPerCol : frameHeight;
            int left = y * frameW;
            int top = x * frameH;

            // The inset shrinks every side, e.g. a 128-pixel frame at (128,128) with inset 2 spans
            // (130,130) to (254,254).
            bounds.set(insetOffset + left, insetOffset + top, frameW + left - insetOffset, frameH + top - insetOffset);
            // True only on the first update after the atlas image changes.
            isNew = imageIndex != lastIndex;
            lastIndex = imageIndex;
        }

        return isNew;
    }

    public void playForever() {
        // fps -1 keeps the current frame duration. Negative loops and speed make update() hold the
        // last frame once reached.
        play(-1, -1, -1);
    }

    protected void releaseFrame(int index) {
        // With reuse, the frame's bitmap is also held in reuseBitmap and may be decoded into next,
        // so it is not recycled here.
        if (!canReuseBitmaps)
            frames[index].recycle();
    }

    @SuppressLint("NewApi")
    protected void decodeFrame(int n, int i) {
        String img = findImagePath(null, n, i, imageExtensions);
        Bitmap bitmap = null;

        if (img != null) {
            try {
                if (canReuseBitmaps) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads the image size first, so inBitmap is offered only
                    // to an image of identical dimensions.
                    options.inJustDecodeBounds = true;
                    BitmapLoader.decodeStream(FileFactory.openStream(img, false), options);
                    options.inJustDecodeBounds = false;
                    options.inMutable = true;
                    options.inSampleSize = 1;// no downsampling
                    if (Build.VERSION.SDK_INT >= 11) {
                        if (reuseBitmap != null) {
                            if (options.outWidth == reuseBitmap.getWidth() && options.outHeight == reuseBitmap.getHeight())
                                options.inBitmap = reuseBitmap;
                            else {
                                reuseBitmap.recycle();// be sure to recycle any bitmaps we will not reuse!
                                reuseBitmap = null;
                            }
                        }
                        try {
                            bitmap = BitmapLoader.decodeStream(FileFactory.openStream(img, false), options);
                        } catch (IllegalArgumentException e) {
                            // The decoder rejects an unsuitable inBitmap with
                            // IllegalArgumentException. Decoding again allocates a fresh bitmap.
                            options.inBitmap = null;// drop the bitmap we had set to reuse
                            bitmap = BitmapLoader.decodeStream(FileFactory.openStream(img, false), options);
                        }
                        // The new bitmap becomes the next reuse candidate. When inBitmap was used
                        // it is the same object, and nothing is recycled.
                        if (reuseBitmap != bitmap) {
                            if (reuseBitmap != null)
                                reuseBitmap.recycle();
                            reuseBitmap = bitmap;
                        }
                    }
                } else
                    bitmap = BitmapLoader.loadSampled(img, -1, -1);
                frames[i] = createFrame(bitmap);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when no file exists for any extension or reading failed. Callers get an
        // unchecked exception naming the path.
        throw new NullPointerException("can't load animation file : " + img);
    }

    /**
     * Keeps only the atlas at index keep, decoding it on demand, and releases and clears every
     * other slot.
     */
    private void recycleFramesExcept(int keep) {
        if (frames != null) {
            for (int i = 0, n = frames.length; i < n; i++) {
                if (i == keep) {
                    if (frames[i] == null)
                        loadFrame(n, i);
                    continue;
                }
                if (frames[i] != null) {
                    releaseFrame(i);
                    frames[i] = null;
                }
            }
        }
    }

    protected void loadFrame(int n, int i) {
        decodeFrame(n, i);
    }

    public void release() {
        if (frames != null)
            for (BitmapImage img : frames)
                if (img != null)
                    img.recycle();
        // With the array gone, the next play() allocates new slots and atlases are decoded again.
        frames = null;
        // The next update() runs unthrottled, so no recycled image stays current.
        lastDrawTime = 0;

        if (reuseBitmap != null) {
            reuseBitmap.recycle();
            reuseBitmap = null;
        }
    }

    public BitmapImage getCurrentFrame() {
        return currentImage;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void pause() {
        // Stores the elapsed time of the last update() rather than of this call. resume() restarts
        // the clock from that point.
        pausedElapsed = elapsed;
        playing = false;
    }

    public void resume() {
        startTime = System.currentTimeMillis() - pausedElapsed;
        playing = true;
    }

}
