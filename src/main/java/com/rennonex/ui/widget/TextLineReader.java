package com.rennonex.ui.widget;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/** Helper for processing text files on a line by line basis. Defaults to an 8-bit
encoding and recognizes UTF-8 and UTF-16 byte order marks. */
public class TextLineReader extends Reader
{

	/** The InputStream being read */
	InputStream stream;

	/** Fixed size prefetch buffer for the bytes read from the stream. */
	byte[] buffer;

	/** Number of bytes currently in the buffer */
	int bufferEnd;

	/** Buffer read position */
	int bufferPos;

	/** Text file encoding: 0 = not yet detected, 1 = 8-bit, 2 = UTF-16 little endian,
	3 = UTF-16 big endian, 4 = UTF-8 */
	int encoding;

	/** Helper flag for readLine() that indicates that the previous line was
	terminated by CR rather than LF, and that the next read shall skip a
	comming LF. Reset when not applicable. */
	boolean skipLF;

	/** Initialize with an InputStream that contains the desired text file. */
	public TextLineReader(InputStream s)
	{
		this.stream = s;

		// initialize some variables

		this.buffer = new byte[256];
		this.bufferEnd = 0;
		this.bufferPos = 0;
		this.encoding = 0;

		// more inits

		this.skipLF = false;
	}

	/** Like in a java.io.BufferedReader, read the next line */
	public String readLine() throws IOException
	{
		int c = this.read();
		// Completes a CR LF pair, so it counts as one line break.
		if (c == '\n' && this.skipLF)
		{
			c = this.read();
		}
		if (c < 0)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// A NUL character also ends the line. A last line without a terminator is still returned.
		while (c != '\r' && c != '\n' && c > 0)
		{
			sb.append((char) c);
			c = this.read();
		}
		this.skipLF = c == '\r';
		return sb.toString();
	}

	/** Like for a real Reader object, close the provider when done. */
	@Override
	public void close() throws IOException
	{
		this.stream.close();
	}

	/** Decode one character from the stream. The encoding is detected from a byte
	order mark on the first call. Returns -1 at the end of the stream. */
	@Override
	public int read() throws IOException
	{
		// refill the prefetch buffer if it gets too small
		if (this.bufferPos + 10 > this.bufferEnd)
		{
			if (this.bufferPos > 0)
			{
				System.arraycopy(this.buffer, this.bufferPos, this.buffer, 0, this.bufferEnd -
					this.bufferPos);
				this.bufferEnd = this.bufferEnd - this.bufferPos;
				this.bufferPos = 0;
			}
			int n;
			while ((n = this.stream.read(this.buffer, this.bufferEnd, this.buffer.length -
				this.bufferEnd)) > 0)
			{
				this.bufferEnd = this.bufferEnd + n;
			}
			// we don't need an EOF in the loop anyway, since !0 catches it
			// well enough
		}

		// detect UTF-8 and UTF-16 byte order marks

		if (this.encoding == 0)
		{
			// Checked once. A byte order mark is skipped, and a stream too short for one is read
			// as 8-bit.
			if (this.bufferEnd >= 2 && this.buffer[0] == (byte) 255 &&
				this.buffer[1] == (byte) 254)
			{
				this.encoding = 2;
				this.bufferPos = 2;
			}
			else if (this.bufferEnd >= 2 && this.buffer[0] == (byte) 254 &&
				this.buffer[1] == (byte) 255)
			{
				this.encoding = 3;
				this.bufferPos = 2;
			}
			else if (this.bufferEnd >= 3 && (this.buffer[0] & 255) == 239 &&
				(this.buffer[1] & 255) == 187 && (this.buffer[2] & 255) ==
				191)
			{
				this.encoding = 4;
				this.bufferPos = 3;
			}
			else
			{
				this.encoding = 1;
			}
		}

		// now extract the next character from the buffer
		switch (this.encoding)
		{
			// 8-bit encoding, 0x80 is read as the euro sign
			case 1:
				if (this.bufferPos < this.bufferEnd)
				{
					int i = this.buffer[this.bufferPos++] & 255;
					// All other bytes map to the same code point.
					return i == 128 ? '\u20ac' : i & 255;
				}
				break;
			// UTF-16, little endian
			case 2:
				if (this.bufferPos + 1 < this.bufferEnd)
				{
					return (this.buffer[this.bufferPos++] & 255)
						| ((this.buffer[this.bufferPos++] & 255) << 8);
				}
				break;
			// UTF-16, big endian
			case 3:
				if (this.bufferPos + 1 < this.bufferEnd)
				{
					return ((this.buffer[this.bufferPos++] & 255) << 8)
						| (this.buffer[this.bufferPos++] & 255);
				}
				break;
			// UTF-8
			case 4:
				if (this.bufferPos < this.bufferEnd)
				{
					int i = this.buffer[this.bufferPos++] & 255;
					int len;
					// Continuation bytes without a lead byte are returned as their raw value. A
					// sequence cut off at the end uses the bytes available.
					if ((i & 224) == 192)
					{
						len = 1;
						i &= 31;
					}
					else if ((i & 240) == 224)
					{
						len = 2;
						i &= 15;
					}
					else if ((i & 248) == 240)
					{
						len = 3;
						i &= 7;
					}
					else if ((i & 252) == 248)
					{
						len = 4;
						i &= 3;
					}
					else if ((i & 254) == 252)
					{
						len = 5;
						i &= 1;
					}
					else
					{
						len = 0;
					}
					for (int b = 0; b < len; b++)
					{
						if (this.bufferPos < this.bufferEnd)
						{
							byte t = this.buffer[this.bufferPos++];
							i = (i << 6) | (t & 255 & 63);
						}
					}
					return i;
				}
				break;
		}
		return -1;
	}

	@Override
	public int read(char[] cbuf) throws IOException
	{
		return read(cbuf, 0, cbuf.length);
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		boolean isEOF = false;
		int r;
		int l;
		for (l = 0; l < len; l++) {
			r = read();
			if (r >= 0)
				cbuf[off + l] = (char) (r & 0XFFFF);
			else {
				isEOF = true;
				break;
			}
		}
		// -1 is returned only when nothing was read. A partial read returns its count.
		if (isEOF && l == 0) {
			return -1;
		} else {
			return l;
		}
	}
}
