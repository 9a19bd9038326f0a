/*
 * Marker interface with no methods; AbstractWidget keeps its instances as listeners.
 */
package com.rennonex.slot.client.widget;

public interface WidgetListener {

}
