/*
 * Plays an Animation2 inside a Group. The scheduler calls run once per frame, and run asks the
 * Renderer made by start for the next ImageAsset. When the frame changes, run rebuilds a full-size
 * TileSprite child and copies it into every registered ImageOverlay. Replaced frames go back to
 * the renderer through attach. Start tasks are queued when the first frame appears, and end tasks
 * each time the renderer reports the end of a pass. Nothing is drawn until start has run with a
 * parent present, and detach tears down the renderer, the overlays and the frame task.
 */
package com.rennonex.ui.widget;

import java.util.Vector;

public class AnimatedImage extends Group implements ValueListener, Runnable
{
    private Animation2 imageSource;   // The source of images
    /**
     * Passed to the renderer through setLayer in start, and used by setIndex as the rewind
     * position after each completed pass.
     */
    private int loops;                  // The layer  0...loops - 1
    /**
     * Taken from the constructor's layer argument. A value of 0 or below rewinds forever, while N
     * greater than 0 allows N passes in total, because the rewind stops once the count reaches 1.
     */
    private int remainingLoops;         // For loop termination
    private Vector startTasks;          // Run on the first frame
    private Vector endTasks;            // Run after each completed loop
    private Vector overlays;            // Overlays that mirror the frame
    private Renderer player;              // The controller
    private ImageAsset currentImage;                  // The displayed frame
    /**
     * Last end-of-pass flag returned by select; run counts a pass only when this goes from false
     * to true.
     */
    private boolean finished;           // Reached the last frame?
    /**
     * Starts at 255; any other value is applied to each TileSprite built for a new frame.
     */
    private int alpha;                  // Alpha applied to the frames

    public AnimatedImage(Group parent, int x, int y, int width, int height, Animation2 animation)
    {
        this(parent, x, y, width, height, animation, 0, 0, 0, 0);
    }    
    
    public AnimatedImage(Group parent, int x, int y, int width, int height, Animation2 animation, int layer, int loops)
    {
        this(parent, x, y, width, height, animation, layer, loops, 0, 0);
    }    

    public AnimatedImage(Group parent, int x, int y, int width, int height, 
            Animation2 animation, int layer, int loops, int imageOffsetX, int imageOffsetY)
    {
        super(parent, x, y, width, height); 
        this.imageSource = animation;    
        this.loops = loops;
        this.remainingLoops = layer;
        
        this.startTasks = new Vector();
        this.endTasks = new Vector();
        this.overlays = new Vector();
        this.player = null;
        this.currentImage = null;
        this.finished = false;
        this.alpha = 255;
        
        // Registers run as a frame task right away; it does nothing until start has created a
        // renderer.
        this.imageSource.getScheduler().addFrameTask(this);
    }    

    public Animation2 getImageSource()
    {
        return this.imageSource;
    }
    
    @Override
    public void onValue(int value)
    {
        // Only stored: tiles already on screen keep their alpha, and the value takes effect from
        // the next frame change in run.
        this.alpha = value;
    }
    
    @Override
    protected void detach(int index, boolean scheduleRepaint)
    {
        super.detach(index, scheduleRepaint);
        
        // Clear the callbacks
        this.startTasks.clear();
        this.endTasks.clear();
        for (int i = 0; i < this.overlays.size(); i++)
        {
            // The parent may have released them
            ImageOverlay image = (ImageOverlay)this.overlays.elementAt(i);
            if (image.hasParent())
            {
                image.clearChildren();
            }
        }
        this.overlays.clear();

        if (this.currentImage != null)
        {
            if (this.player != null)
            {
                // Return the frame to the renderer
                this.player.attach(this.currentImage);
            }
            this.currentImage = null;
        }
       
        // Stop playing
        if (this.player != null)
        {
            this.player.start();
            this.player = null;
        }
        
        // Stop receiving frame callbacks
        this.imageSource.getScheduler().removeFrameTask(this);
    }
    
    /**
     * Called by the ImageOverlay constructor. When a frame is already showing, the overlay gets
     * its copy at once instead of waiting for the next frame change.
     */
    void addChild(ImageOverlay image)
    {
        this.overlays.addElement(image);
        
        ImageAsset img = this.currentImage;
        if (img != null)
        {
            new TileSprite(image, 0, 0, getWidth(), getHeight(), img,
                    0, 0, img.getPixelWidth(), img.getPixelHeight());
        }
    }
    
    public void addStartTask(Runnable task)
    {
        // currentImage is non-null only after run has shown a frame, so late tasks are queued
        // directly with a delay of 50, while early ones wait in startTasks.
        if (this.currentImage != null)
        {
            // Notify with a gap
            this.imageSource.getScheduler().enqueueAfter(task, 50);
        }
        else
        {
            // Wait until the first frame is shown
            this.startTasks.addElement(task);
        }
    }
    
    /**
     * Starts the animation once it is attached to a parent.
     */
    public void start()
    {
        // Does nothing when there is no parent or a renderer already exists, so repeated calls
        // keep the same renderer.
        if (hasParent() && this.player == null)
        {        
            this.player = this.imageSource.createRenderer();
            this.player.setLayer(this.loops);
        }
    }
    
    void removeChild(ImageOverlay image)
    {
        this.overlays.removeElement(image);
    }
    
    public void addEndTask(Runnable task)
    {
        this.endTasks.addElement(task);
    }
    
    public void pause()
    {
        if (this.player != null)
        {
            this.player.pause();
        }
    }
    
    public void resume()
    {
        if (this.player != null)
        {
            this.player.resume();
        }
    }

    /**
     * Seek to a specific frame in the animation sequence
     */
    public void seekFrame(int index)
    {
        // Set for the next selection
        if (this.player != null)
        {
            this.player.setIndex(index);
        }
    }

    @Override
    public void run()
    {
        if (this.player != null)
        {
            // One-element array that select fills; queue[0] reports that the renderer is at the
            // end of a pass.
            boolean[] queue = new boolean[1];
            ImageAsset next = this.player.select(queue);
            if (next != null)
            {
                boolean first = (this.currentImage == null);
                // True only on the step where the end flag first turns on, so a renderer that
                // keeps reporting the end counts a single pass.
                boolean loop = (!this.finished && queue[0]);
                this.finished = queue[0];

                if (this.currentImage == null || this.currentImage != next)
                {
                    // Release all the children (external references still apply)
                    clearChildren();

                    // Show the new frame
                    TileSprite tile = new TileSprite(this, 0, 0, getWidth(), getHeight(), next,
                            0, 0, next.getPixelWidth(), next.getPixelHeight());
                    if (this.alpha != 255)
                    {
                        tile.onValue(this.alpha);
                    }

                    // Show it in the overlays as well
                    for (int i = 0; i < this.overlays.size(); i++)
                    {
                        ImageOverlay image = (ImageOverlay)this.overlays.elementAt(i);
                        image.clearChildren();
                        TileSprite child = new TileSprite(image, 0, 0, getWidth(), getHeight(), next,
                                0, 0, next.getPixelWidth(), next.getPixelHeight());
                        if (this.alpha != 255)
                        {
                            child.onValue(this.alpha);
                        }
                    }
                    
                    // Release the old frame
                    if (this.currentImage != null)
                    {
                        // The outgoing frame is handed back only after the new tiles already
                        // reference next.
                        this.player.attach(this.currentImage);
                    }
                    this.currentImage = next;
                }
                
                // Full loop completed?
                if (loop && this.remainingLoops != 1)
                {
                    // With remainingLoops 3, the count goes to 2 and then to 1, with a rewind each
                    // time. The third end of pass finds 1 and leaves the renderer at its end. A
                    // value of 0 or below is never decremented.
                    if (this.remainingLoops > 0)
                    {
                        // Finite count, decrement
                        this.remainingLoops--;
                    }
                    
                    // Rewind for the next loop
                    this.player.setIndex(this.loops);
                }

                // first was read before currentImage was set, so start tasks are queued only when
                // a frame fills an empty currentImage. The list is not cleared here, only on
                // detach.
                if (first)
                {
                    // Run the start tasks
                    for (int i = 0; i < this.startTasks.size(); i++)
                    {
                        this.imageSource.getScheduler().enqueueAfter((Runnable)this.startTasks.elementAt(i), 1);
                    }
                }
                
                // End tasks run on every detected pass end, including the final one that is not
                // rewound.
                if (loop)
                {
                    // Run the end tasks
                    for (int i = 0; i < this.endTasks.size(); i++)
                    {
                        this.imageSource.getScheduler().enqueueAfter((Runnable)this.endTasks.elementAt(i), 1);
                    }
                }
            }
        }
    }
}
