package com.rennonex.ui.widget;

/** a gadget that can answer questions about paths. Paths are defined by a set of x/y tuples arranged into an array */
public class PathUtils {

	/**
	 * Closed when the last x/y pair equals the first; shape needs at least two entries.
	 */
	public static boolean isClosed(int[] shape) {
		return shape[0] == shape[shape.length - 2] && shape[1] == shape[shape.length - 1];
	}

}
