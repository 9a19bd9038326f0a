/*
 * Lets a caller hold back delivery based on the queued packet ids.
 */
package com.rennonex.mux.clientlib;

import java.util.Vector;

public interface PacketFilter
{
    boolean filter(Vector packets, boolean containsEvents);
}
