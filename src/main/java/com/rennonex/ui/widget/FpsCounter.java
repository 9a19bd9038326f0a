/*
 * Shows a frame rate averaged over the last five frame intervals. The scheduler calls run once per
 * frame after the constructor registers it, and detach unregisters it and drops the label, so run
 * stops being called.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;

public class FpsCounter extends Group implements Runnable
{
    TaskScheduler source;

    int lastValue;

    /**
     * Holds the last intervals, oldest first. It starts as zeros, so the first averages include
     * them.
     */
    int[] samples;

    WrappedText label;

    public FpsCounter(final Group parent, final int x, final int y,
            final int width, final int height, final RgbColor color,
            final RgbColor backColor, final TextMeasurer font,
            final TaskScheduler source)
    {
        super(parent, x, y, width, height);
        this.source = source;
        lastValue = source.now();
        samples = new int[5];
        new TexturedQuad(this, 0, 0, width, height, backColor);
        final int xmargin = width / 2;
        final int ymargin = height / 2;
        label = new WrappedText(this, xmargin, ymargin, 5, "?",
                font, color);
        source.addFrameTask(this);
    }

    @Override
    protected void detach(int index, boolean scheduleRepaint)
    {
        super.detach(index, scheduleRepaint);
        label = null;

        if (source != null)
        {
            source.removeFrameTask(this);
            source = null;          
        }           
    }

    @Override
    public void run()
    {
        final int value = source.now();
        int delta = value - lastValue;

        // Only update once the time value has advanced.
        if (delta > 0)
        {
            lastValue = value;
            // Shifts the window left while summing the four kept values, then adds the new delta
            // at the end. The total is therefore the sum of the window's new contents.
            int total = delta;
            for (int i = 0; i < samples.length - 1; ++i)
            {
                samples[i] = samples[i + 1];
                total += samples[i];
            }
            samples[samples.length - 1] = delta;

            if (total > 0)
            {
                final int n = samples.length;
                // Frames per 1000 time units. For example, a first interval of 20 gives 1000*5/20
                // = 250, and once five intervals of 20 are stored the total is 100 and it shows
                // 50.
                final double v = 1000 * n * 1.0 / total;
                label.setText("" + (int) Math.round(v));
            }
        }
    }
}
