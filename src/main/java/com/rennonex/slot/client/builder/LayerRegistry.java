package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.CharIndexedTable;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.winpresent.WinPresenter;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.Widget;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;

/**
 * A registry of symbol win animation descriptors and their parameters,
 * indexed by symbol and count.
 * @see WinPresenter
 * @see SingleWin
 */
public class LayerRegistry extends Widget {
    private CharIndexedTable primaryMap;
    private CharIndexedTable secondaryMap;

    /**
     * Creates a win presenter for the symbol and count of the given win.
     * @see #paramsAt
     * @see WinPresenter
     * @param parent the parent group
     * @param win the symbol and count
     * @param clip the sound clip, may be null
     * @param layout the reel used
     * @param usePayTableSpeed whether the default speed parameter is kept
     * @param formatter the formatter to use
     * @param context the resource context
     * @return the created presenter, or null if no descriptor is registered
     */
    public WinPresenter createView(Group parent, SingleWin win, SoundClip clip,
                                   ReelLayout layout, boolean usePayTableSpeed,
                                   NumberFormatter formatter, ResourceContext context) {
        // The descriptor is looked up by symbol character and count. When nothing is registered,
        // the method returns null, and callers must handle that.
        WidgetGroup descriptor = (WidgetGroup) primaryMap.getEntry(win.symbol, win.count);
        WinPresenter presenter;
        if (descriptor == null) {
            presenter = null;
        } else {
            Group group = (Group)descriptor.toComponent(parent, context);
            // Index 2 holds the speed used by default. Index 5 overrides it, but only when
            // usePayTableSpeed is false and the value is not -1.
            int[] params = paramsAt(win.symbol, win.count);
            int speed = params[2];
            if (!usePayTableSpeed && params[5] != -1) {
                speed = params[5];
            }
            // Without a clip, the constructor that takes no sound player is used.
            if (clip == null) {
                presenter = new WinPresenter(context.getTimer(), params[0], params[1], speed, params[3], params[4], layout, group, formatter);
            } else {
                presenter = new WinPresenter(context.getTimer(), layout, group, clip, context.getSoundPlayer(), params[0], params[1], speed, params[3], params[4], formatter);
            }
        }
        return presenter;
    }

    /**
     * Loads the resources of all registered descriptors.
     * @param context the resource context
     */
    public void applyAll(ResourceContext context) {
        // Only characters 0 to 127 are scanned, so descriptors stored under higher characters are
        // never loaded here.
        char depth = 0;
        for (; depth < 128; depth++) {
            if (primaryMap.containsChar(depth)) {
                int size = primaryMap.getCount(depth);
                for (int i = 0; i < size; i++) {
                    BaseDescriptor2 descriptor = (BaseDescriptor2) primaryMap.getEntry(depth, i);
                    if (descriptor != null) {
                        descriptor.load(context);
                    }
                }
            }
        }

    }

    /**
     * Retrieve the parameters for the given symbol and count.
     * A default set of values is stored if none was registered.
     * @param c the symbol
     * @param count the count of symbol
     * @return array of values
     */
    protected final int[] paramsAt(char c, int count) {
        int[] result = (int[])secondaryMap.getEntry(c, count);
        if (result == null) {
            // These are the defaults, with -1 at index 5 meaning no speed override.
            result = new int[] { 2000, 1000, 10000, 1000, 1500, -1 };
        }
        // The array is stored back even when it was found. Later calls then return this same
        // instance, so changing the returned array changes the registry.
        secondaryMap.putEntry(c, count, result);
        return result;
    }
}
