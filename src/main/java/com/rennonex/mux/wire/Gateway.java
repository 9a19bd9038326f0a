/*
 * Static version, server id and label strings with getters, plus a status report that joins the
 * names of stored entries; connection close and byte send are empty hooks.
 */
package com.rennonex.mux.wire;

import java.util.Vector;

public class Gateway
{
	static String version = "0.0.0.0";
	static String serverId = "0";

	static String label = "";

	static Vector entries = new Vector(); 


	public static String getVersion()
	{
		return version;
	}

	public static String getServerId()
	{
		return serverId;
	}

	public static String getLabel()
	{
		return label;
	}

	public static String buildStatusReport()
	{
		// names padded to a width of 15 characters

		StringBuffer res = new StringBuffer();

		for (int i = 0; i < entries.size(); i++)
		{
			String name = ((Gateway)entries.elementAt(i)).getName();

			if (name != null)
			{
				res.append(name);
				// Pads to column 15: "abc" gets 12 spaces; longer names get none.
				for (int j = name.length(); j < 15; j++)
					res.append(" ");
			}
		}

		return res.toString();
	}

	void closeConnection(ServerConnection connection, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag)
	{
	}

	void sendBytes(byte[] data, int offset, int length, int channel)
	{
	}

	String getName()
	{
		// Base returns null, which buildStatusReport skips.
		return null;
	}
}
