package com.rennonex.roulette.client.controls;

import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;

/**
* An animation which moves a GuiObject along piecewise linear x and/or y time series.
*/
public class ValueAnimation extends Animator
  {
    GuiObject target;
    double duration;
    
    PiecewiseLinear xCurve, yCurve;
    
    public ValueAnimation(
    		TaskScheduler scheduler,
    		GuiObject zoomTarget,
    		double xt[], double xp[], 
    		double yt[], double yp[])
      {
        super (scheduler, 1, false);
        this.target = zoomTarget;
        duration = 0;
        
        
        if ((xt != null) && (xp != null))
          {
          	xCurve = new PiecewiseLinear(xt, xp);
          	duration = xt [xt.length - 1]; // last time
          }
        
        if ((yt != null) && (yp != null))
          {
          	yCurve = new PiecewiseLinear(yt, yp);
          	duration = Math.max (yt [yt.length - 1], duration); // duration is last known timestamp
          }
      }


    /**
     * adjust the target according to current time
     */
    @Override
    protected boolean step (int now)
      {
        if ((target == null) || (target.hasParent() == false))
          return true;
        double timePoint = (now - getStartTime ()) / 1000.0;
        
        int oX = target.getX(), oY = target.getY();
        // adjust position according to time series
        int X = xCurve !=null ? (int)xCurve.interpolate(timePoint) : oX;
        int Y = yCurve !=null ? (int)yCurve.interpolate(timePoint) : oY;

        target.setPosition (X, Y);
        
        if (timePoint > duration)
          return false; // finished
        return true;
      }
  }
