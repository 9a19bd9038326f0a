/*
 * Empty class with no members.
 */
package com.rennonex.android.base.model;

public class EmptyMarker { }
