package com.rennonex.ui.widget;

/**
 * This interface can be used by client code to read and
 * change texts contained in widget implementations.
 */

public interface TextHolder {


    /**
     * Retrieve the text that this widget is currently displaying.
     *
     * @return UI text
     */
    public abstract String getText();

    /**
     * Sets the text that this widget shall be displaying.
     *
     * @param text UI text
     */
    public abstract void setText(String text);
}
