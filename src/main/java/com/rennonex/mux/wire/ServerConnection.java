package com.rennonex.mux.wire;

import com.rennonex.db.HexUtils;

import java.util.Vector;

public abstract class ServerConnection
{
	// links

	Gateway transport = null;

	// data

	int userChannel = 0;

	int state = 0;

	ServerConnection sibling = null;
	ServerConnection peer = null;

	byte[] address = null;

	String format = null;


	// utf-8 conversion

	private static int writeUtf8(String string, byte[] buffer, int pos)
	{
		int start = pos;
		int length = string.length();

		for (int i = 0; i < length; i++)
		{
			char c = string.charAt(i);

			if (c <= 0x007f)
			{
				buffer[pos++] = (byte)c;
			}
			else if (c <= 0x07ff)
			{
				// 0x00e9 becomes 0xc3 0xa9.
				buffer[pos++] = (byte)(0xc0 | 0x1f & c >> 6);
				buffer[pos++] = (byte)(0x80 | 0x3f & c);
			}
			else
			{
				buffer[pos++] = (byte)(0xe0 | 0x0f & c >> 12);
				buffer[pos++] = (byte)(0x80 | 0x3f & c >> 6);
				buffer[pos++] = (byte)(0x80 | 0x3f & c);
			}
		}

		return pos - start;
	}


	// stringified buffers

	public static byte[] encodeValue(byte cmd, Object value)
	{
		// many values will be string arrays or vectors

		if (value instanceof String[])
		{
			return encodeStrings(cmd, (String[])value);
		}

		if (value instanceof Vector)
		{
			return encodeVector(cmd, (Vector)value);
		}

		// the rest will be converted to individual strings

		String v = value.toString();

		String[] list = new String[1];
		list[0] = v;

		return encodeStrings(cmd, list);
	}

	public static byte[] encodeVector(byte cmd, Vector value)
	{
		// create a vector with string objects

		String[] list = new String[value.size()];

		for (int i = 0; i < list.length; i++)
		{
			list[i] = value.elementAt(i).toString();
		}

		return encodeStrings(cmd, list);
	}

	/**
	 * Layout: the cmd byte, then the UTF-8 strings separated by 0xff. writeUtf8 never emits 0xfe
	 * or 0xff, so both can serve as markers.
	 */
	public static byte[] encodeStrings(byte cmd, String[] value)
	{
		if (value.length == 0)
		{
			// send empty packet for zero length vector

			byte[] buffer = new byte[1];
			buffer[0] = cmd;

			return buffer;
		}

		// Without the marker, a single empty string would encode to the bare cmd byte, the same as
		// an empty list.
		if (value.length == 1 && value[0].length() == 0)
		{
			// send escaped empty string for empty vector with one empty string

			byte[] buffer = new byte[2];
			buffer[0] = cmd;
			buffer[1] = (byte)0xfe;

			return buffer;
		}

		// compute the maximum size of the packet

		int size = 1;

		// Worst case is 3 bytes per char plus one per separator. ["ab","c"] allocates 12 bytes and
		// uses 5: cmd, a, b, 0xff, c.
		for (int i = 0; i < value.length; i++)
			size += (value[i].length() * 3) + 1;

		// now write the payload

		byte[] buffer = new byte[size];
		int pos = 0;

		buffer[pos++] = cmd;

		for (int i = 0; i < value.length; i++)
		{
			if (i != 0)
				buffer[pos++] = (byte)0xff;

			pos += writeUtf8(value[i], buffer, pos);
		}

		// shrink the result

		byte[] res = new byte[pos];
		System.arraycopy(buffer, 0, res, 0, pos);
		return res;
	}

	private static byte[] toUtf8(String value)
	{
		// create an utf-8 coded byte array from a string

		byte[] buffer = new byte[value.length() * 3];
		int len = writeUtf8(value, buffer, 0);

		byte[] res = new byte[len];
		System.arraycopy(buffer, 0, res, 0, len);

		return res;
	}


	/**
	 * Continuation bytes are not validated. 4-byte sequences and multibyte sequences cut off at
	 * the end are dropped.
	 */
	public static String decodeUtf8(byte[] buffer, int off, int length)
	{
		// buffer will grow as needed

		char[] res = new char[32];
		int ins = 0;

		int end = off + length;

		for (int i = off; i < end; i++)
		{
			// test for bigger buffer

			char[] rb = null;

			// Each input byte yields at most one char, so growing once per iteration is enough.
			// Capacity doubles from 32.
			if (ins >= res.length)
			{
				rb = new char[res.length * 2];

				System.arraycopy(res, 0, rb, 0, res.length);
				res = rb;
			}

			// initial byte

			int h = 0xff & buffer[i];

			// 1byte, 7bit code

			if (h <= 0x7f)
			{
				res[ins++] = (char)h;

				continue;
			}

			// 2byte, 11bit

			if ((h & 0xe0) == 0xc0 && i + 1 < end)
			{
				int b = 0xff & buffer[i + 1];

				res[ins++] = (char)(((h & 0x1f) << 6) | (b & 0x3f));
				i += 1;

				continue;
			}

			// 3byte, 16bit

			if ((h & 0xf0) == 0xe0 && i + 2 < end)
			{
				int b = 0xff & buffer[i + 1];
				int c = 0xff & buffer[i + 2];

				res[ins++] = (char)(((h & 0x0f) << 12)
									| ((b & 0x3f) << 6)
									| (c & 0x3f));
				i += 2;

				continue;
			}

			// the rest will be ignored
		}

		return new String(res, 0, ins);
	}


	/**
	 * Inverse of encodeStrings; the cmd byte at index 0 is skipped. A packet with only the cmd
	 * byte gives zero strings.
	 */
	public static String[] decodeStrings(byte[] buffer)
	{
		int iend = buffer.length;

		// packet too small or empty

		if (iend < 2)
		{
			return new String[0];
		}

		// vector with one empty element

		if (iend == 2 && buffer[1] == (byte)0xfe)
		{
			String[] res = new String[1];
			res[0] = "";

			return res;
		}

		// count the number of string elements

		int slen = 1;

		// Every 0xff adds one string, so a trailing 0xff yields a final empty string.
		for (int i = 1; i < iend; i++)
		{
			if ((0xff & buffer[i]) == 0xff)
				slen++;
		}

		// create the result vector and fill it

		String[] res = new String[slen];

		int ins = 0;
		int strstart = 1;

		for (int i = 1; i < iend; i++)
		{
			if ((0xff & buffer[i]) == 0xff)
			{
				res[ins++] = decodeUtf8(buffer, strstart, i - strstart);
				strstart = i + 1;
			}
		}

		res[ins] = decodeUtf8(buffer, strstart, iend - strstart);

		return res;
	}


	// implementation stubs

	public final void disconnect()
	{
		// A userChannel of 0 means there is no channel; disconnect and both send methods then do
		// nothing.
		if (userChannel != 0)
		{
			transport.closeConnection(this, false, false, false, false);
		}
	}

	public void sendWebServiceAnswer(JsonObject json)
	{
		if (!isWebService())
		{
			System.out.println("ServerConnection.sendWebServiceAnswer WARN: called on a non-Webservice-Connection. userchannel: " + userChannel);
			return;
		}

		// write the JSON data into a buffer

		byte[] buffer = null;

		// quit if we don't have a connection to send to

		if (userChannel == 0)
		{
			System.out.println();
			return;
		}

		// translate

		if (format.equals("json") || format.equals("JSON"))
		{
			StringBuffer sb = new StringBuffer();
			json.writeJson(sb);
			buffer = toUtf8(sb.toString());
		}

		else if (format.equals("xml") || format.equals("XML"))
		{
			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			// The root element is always named "r".
			json.writeXml(sb, "r");
			buffer = toUtf8(sb.toString());
		}

		else
		{
			System.out.println("WARN: unkown webservice format requested: " + format);
		}

		// send the data

		if (buffer != null)
			transport.sendBytes(buffer, 0, buffer.length, userChannel);
	}

	public void sendPacket(byte[] buffer)
	{
		if (userChannel != 0)
		{
			if (isWebService())
			{
				System.out.println("ServerConnection.sendPacket WARN: called on a Webservice-Connection. userchannel: " + userChannel + " data: " + HexUtils.toHex(buffer, 0, buffer.length));
			}
			else
			{
				transport.sendBytes(buffer, 0, buffer.length, userChannel);
			}
		}
	}


	protected void onData(byte[] buffer, int off, int length)
	{
	}

	/**
	 * Connections with a format take JsonObject answers; sendPacket refuses them.
	 */
	public boolean isWebService()
	{
		return format != null;
	}

	public String getAddress()
	{
		if (address == null)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < address.length; i++)
		{
			sb.append((int)(0xff & address[i]));

			if (i < address.length - 1)
				sb.append(".");
		}

		return sb.toString();
	}
}
