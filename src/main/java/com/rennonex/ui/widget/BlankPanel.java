/*
 * Adds no members and behaves exactly as RotatedImage, under its own type.
 */
package com.rennonex.ui.widget;

public class BlankPanel extends RotatedImage
{
}
