/*
 * Declares one no-argument refresh method for objects that can be told to update themselves.
 */
package com.rennonex.slot.client;

public interface Refreshable {

	void refresh();
}
