package com.rennonex.ui.widget;

/**
 * Playback that can loop, report its current frame, and say whether it has finished.
 */
public interface Activatable
{
    void setLooping(boolean loop);
    
    PointerState getFrame();
    
    boolean isFinished();
}
