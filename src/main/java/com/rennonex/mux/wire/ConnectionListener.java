/*
 * Abstract callback base whose timestamp and message hooks do nothing unless overridden.
 */
package com.rennonex.mux.wire;

public abstract class ConnectionListener
{
	protected void onTimestamp(long millies)
	{
	}

	protected void onMessage(String message)
	{
	}
}
