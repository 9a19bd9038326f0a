/*
 * Events a connection worker reports, each fired while holding its shared lock.
 */
package com.rennonex.mux.clientlib;

import java.util.Vector;

public interface ConnectionCallbacks {

    void connected();

    void packetsReceived(Vector packets);

    void connectFailed();

    void connectionLost();

}
