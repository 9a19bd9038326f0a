package com.rennonex.graphics;

/**
 * A region of the screen that needs repainting.
 */
public class Region {
}
