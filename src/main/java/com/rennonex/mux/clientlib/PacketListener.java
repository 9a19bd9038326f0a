/*
 * Receives connection events and packets as an id plus string fields.
 */
package com.rennonex.mux.clientlib;

public interface PacketListener {
    void onEstablished();
    void onNotEstablished();
    void onLost();
    void onPacket(byte packetId, String[] data);
}
