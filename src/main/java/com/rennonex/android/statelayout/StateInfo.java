package com.rennonex.android.statelayout;

/**
 * Layout of one state as read by {@link StateConfig}: which layout goes into which parent view,
 * inside which template, with which title.
 */
public class StateInfo {

    /**
     * Whether the state opens as an overlay over the state below it.
     */
    public boolean popup;

    /**
     * Id of the view the state's frame is added to.
     */
    public int parentId;

    /**
     * Layout of the state's frame.
     */
    public int layoutId;

    /**
     * Tag of the frame view, by which it is found in its parent.
     */
    public Object tag;

    /**
     * Layout that wraps the frame, 0 for none.
     */
    public int template;

    /**
     * String resource of the title, 0 for none.
     */
    public int title;

    /**
     * Transition type; states of one category share their screen.
     */
    public int category;
}
