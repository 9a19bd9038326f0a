/*
 * Returns one read's worth of a stream's opening bytes as text; end of stream yields an empty
 * string.
 */
package com.rennonex.downloader;

import java.io.IOException;
import java.io.InputStream;

public class StreamReader
{
  public static String readHeader(InputStream stream)
    throws IOException
  {
    byte[] buffer = new byte['d'];
    int bytes_read = stream.read(buffer, 0, buffer.length);
    return new String(buffer, 0, Math.max(bytes_read, 0));
  }
}
