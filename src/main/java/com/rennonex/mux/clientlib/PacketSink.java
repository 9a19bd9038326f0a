package com.rennonex.mux.clientlib;

import java.util.Vector;

/**
 * A PacketSink can be an attachable appender for raw packets received
 * from the multiplexer. Be careful about the time taken to process
 * the packets received, so as not to disrupt the flow.
 */
public interface PacketSink
{
	/**
	 * Runs on the worker thread under its lock. The vector is reused afterwards.
	 */
	public void accept(Vector packets);
}
