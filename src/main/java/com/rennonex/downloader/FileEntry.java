package com.rennonex.downloader;

/**
 * Entry of a file manifest; two entries are equal when hash and size match
 */
public class FileEntry
{

	public String path;
	public String hash;
	public int size;
	public boolean present;

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof FileEntry)
		{
			FileEntry e = (FileEntry) o;
			// path and present take no part; the other entry's hash must not be null.
			return e.hash.equals(this.hash) && e.size == this.size;
		}
		return false;
	}
}
