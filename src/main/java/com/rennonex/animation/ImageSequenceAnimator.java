package com.rennonex.animation;

import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * This animator displays a series of sprite frames as can be used
 * for simple two-dimensional sequential animations.
 * The sequence can be created in different ways from one input sprite.
 */
public class ImageSequenceAnimator extends Animator {
  /** The target used for displaying the animation. */
  private Group target;
  /** A set of frames contained in one sprite. */
  private ImageAsset image;
  /** The sprite display used on target. */
  private TileSprite segment;
  /** Number of maximum iterations of the sequence. */
  private int repeatsLeft;
  /** The frame to start each iteration of the sequence. */
  private int loopStartFrame;
  /** The frame to start the animation on. */
  private int startFrame;
  /** Whether to remove the last frame when the sequence ends. */
  private boolean removeLastFrame;
  /** The top-left pixel where to show the animation in target. */
  private int originX;
  /** The top-left pixel where to show the animation in target. */
  private int originY;
  /** frame duration linked to every frame in the frame sequence. */
  private int[] frameDurations;
  /** frames to display in order; linked to base (non-reordered) frames. */
  private int[] frameMap = null;
  /** listeners notified whenever a frame is shown. */
  private final Vector frameListeners = new Vector();
  /** The frame we are currently on. */
  private int frame;
  /** limit of number of frames per loop. */
  private int frameLimit;
  /** The image portion width of each defined frame. */
  private int segmentWidth;
  /** The image portion height of each defined frame. */
  private int segmentHeight;
  /** If true, the horizontal index increases at every next frame. */
  private boolean rowMajor;
  /** Passed to every sprite created for a frame. */
  private boolean vertical;

  /**
   * Constructs an animator that performs an image sequence animation.
   * @param target the graphical object to overlay the animation onto.
   * @param image the sprite to divide into frames.
   * @param frameTime the duration of each frame.
   * @param loop whether to loop the sequence.
   */
  public ImageSequenceAnimator(TaskScheduler t,
      Group target,
      ImageAsset image,
      int frameTime,
      boolean loop, boolean active) {

    // The large base interval is not used, because getDuration returns the duration of each frame.
    super(t, 100000, active);
    this.target = target;
    this.segment = null;
    this.image = image;
    if (!loop) {
      this.repeatsLeft = 1;
    }
    else {
      // Looping means 100000 passes, not an endless loop.
      this.repeatsLeft = 100000;
    }
    this.loopStartFrame = 0;
    this.startFrame = 0;
    this.removeLastFrame = false;
    this.originX = 0;
    this.originY = 0;
    // The image must be split into more than one column or row.
    Log2.checkCondition(image.getColumns() > 1 || image.getRows() > 1, "Image segemtation not set for image.");
    // Frame count: one row uses the column count, one column uses the row count, and a grid uses
    // rows times columns; for example, 4 columns and 3 rows give 12 frames.
    if (image.getColumns() > 1 && image.getRows() == 1) {
       this.frameDurations = createFilledArray(image.getColumns(), frameTime);
    }
    else
    if (image.getRows() > 1 && image.getColumns() == 1) {
       this.frameDurations = createFilledArray(image.getRows(), frameTime);
    }
    else {
        this.frameDurations = createFilledArray(image.getRows() * image.getColumns(), frameTime);
    }
    this.frameLimit = -1;
    // Example: 800 pixels wide with 4 columns gives 200-pixel segments.
    this.segmentWidth = this.image.getPixelWidth() / image.getColumns();
    this.segmentHeight = this.image.getPixelHeight() / image.getRows();
    this.vertical = false;
    this.rowMajor = true;
  }

  private void finishSegment() {
    if (removeLastFrame && segment != null && segment.hasParent()) {
      segment.remove();
    }
  }

  // Returns an array of the given size with every entry set to val.
  private static int[] createFilledArray(int size, int val) {
    int[] arr = new int[size];
    for (int i=0; i<size; ++i) {
      arr[i] = val;
    }
    return arr;
  }

  /**
   * Starts the animation from the start frame.
   */
  @Override
  public void start() {
    // Without a target that has a parent, start() does nothing and the animator never runs.
    if (target != null && target.hasParent()) {
      this.segment = new TileSprite(target,
          this.originX, this.originY, this.segmentWidth, this.segmentHeight,
          this.image, 0, 0, this.vertical);
      // Starts one frame early, because step increments frame before showing it.
      this.frame = startFrame - 1;
      super.start();
    }
  }

  /**
   * Sets this animator's origin; the topleft corner of the sprite.
   * @param x the x position on target to display the animation.
   * @param y the y position on target to display the animation.
   */
  public void setOrigin(int x, int y) {
    this.originX = x;
    this.originY = y;
  }

  /**
   * Sets the animation sequence from a set of indexes into the list of frames.
   * The time per frame remains the same as chosen during construction.
   * @param map indices into the frame sequence defined by the sprite.
   */
  public void setFrameMap(int[] map) {
    setFrameMapAndDurations(map, null);
  }

  /**
   * Sets the animation sequence from a set of indexes into the list of frames.
   * You can specifiy a duration per frame.
   * @param frameMap an array of indices into the current frame sequence.
   * @param frameDurations an array of durations - can be null.
   */
  public void setFrameMapAndDurations(int[] frameMap, int[] frameDurations) {
    int count = frameMap.length;
    Log2.checkCondition(frameDurations == null || frameDurations.length == frameMap.length, "Wrong array size.");
    if (frameDurations == null) {
      // Without durations, every mapped frame uses the current first duration, which is frameTime
      // unless it was replaced earlier.
      this.frameDurations = createFilledArray(count, this.frameDurations[0]);
    }
    else {
      this.frameDurations = new int[count];
      System.arraycopy(frameDurations, 0, this.frameDurations, 0, count);
    }
    // Both arrays are copied, so later changes by the caller have no effect.
    this.frameMap = new int[count];
    System.arraycopy(frameMap, 0, this.frameMap, 0, count);
  }

  /**
   * Displays the next frame, or dies when the sequence has finished.
   */
  @Override
  protected boolean step(int now) {
    boolean res = false;
    if (segment.hasParent() && target.hasParent()) {
      ++frame;
      // Sequence length is frameDurations.length (the map length once a map is set), optionally
      // capped by frameLimit. Wrapping returns to loopStartFrame and uses up one pass.
      if (frame >= frameDurations.length || (frameLimit != -1 && frame >= frameLimit)) {
        frame = loopStartFrame;
        --repeatsLeft;
        if (repeatsLeft <= 0) {
          // The last segment is removed only when removeLastFrame is set.
          finishSegment();
          return res;
        }
      }
      showFrame(frame);
      res = true;
    }
    return res;
  }

  protected void showFrame(int _frame) {
    int alpha = segment.getAlpha();
    if (segment != null && segment.hasParent()) {
      segment.remove();
    }
    if (frameMap != null) {
      // The map turns a sequence position into a frame index of the sprite.
      _frame = frameMap[_frame];
    }
    if ( image.getColumns() > 1 && image.getRows() == 1) {
       segment = new TileSprite(target, originX, originY, segmentWidth, segmentHeight, image, _frame, 0, vertical);
    }
    else
    if ( image.getRows() > 1 && image.getColumns() == 1) {
       segment = new TileSprite(target, originX, originY, segmentWidth, segmentHeight, image, 0, _frame, vertical);
    }
    else {
      int colIndex = 0;
      int rowIndex = 0;
      if (rowMajor) {
        // Row-major with 4 columns: frame 6 is column 2, row 1. Column-major with 3 rows: frame 6
        // is column 2, row 0.
        colIndex = _frame % image.getColumns();
        rowIndex = _frame / image.getColumns();
      } else {
        colIndex = _frame / image.getRows();
        rowIndex = _frame % image.getRows();
      }
    
      segment = new TileSprite(target, originX, originY, segmentWidth, segmentHeight, image, colIndex, rowIndex, vertical);
    }   
    
    // Each new sprite takes over the alpha of the one it replaces.
    this.segment.onValue(alpha);
    // Listeners run on a copy, so a listener may register others while being notified.
    Vector clone = (Vector)(this.frameListeners.clone());
    int n = clone.size();
    for (int i=0; i<n; ++i) {
      ((Runnable)(clone.elementAt(i))).run();
    }
  }

  public void setSegmentSize(int width, int height) {
     this.segmentWidth = width;
     this.segmentHeight = height;
  }

  /**
   * Adds a Runnable listener that gets executed every time the animator
   * changes to a new frame.
   * @param listener a Runnable that gets executed whenever a new frame has been shown.
   */
  public void addFrameListener(Runnable listener) {
    if (!this.frameListeners.contains(listener)) {
      this.frameListeners.addElement(listener);
    }
  }

  /**
   * If true, the last frame will be displayed until the animation is canceled or stopped.
   * @param keepLastFrame whether to keep the last frame of the sequence.
   */
  public void setDeferFinish(boolean keepLastFrame) {
    this.removeLastFrame = !keepLastFrame;
  }

  @Override
  protected int getDuration() {
    // frame is set by step before the scheduler asks for the duration, so this is the time the
    // frame just shown stays on screen.
    return frameDurations[frame];
  }
}
