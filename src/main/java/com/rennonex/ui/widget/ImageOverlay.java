/*
 * Mirrors an AnimatedImage. It takes the owner's size, registers with the owner on construction so
 * it receives each shown frame, and unregisters on detach.
 */
package com.rennonex.ui.widget;

public class ImageOverlay extends Group
{
    AnimatedImage owner;
    
    public ImageOverlay(Group parent, int x, int y, AnimatedImage owner)
    {
        super(parent, x, y, owner.getWidth(), owner.getHeight());
        
        this.owner = owner;
        owner.addChild(this);
    }
    
    @Override
    protected void detach(int index, boolean scheduleRepaint)
    {
        super.detach(index, scheduleRepaint);
        
        this.owner.removeChild(this);
    }
}
