/*
 * Declares an empty public class with no fields or methods.
 */
package com.rennonex.ui.widget;

public class Marker
{
}
