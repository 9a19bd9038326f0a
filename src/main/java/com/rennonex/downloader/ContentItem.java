/*
 * Holds one downloadable content variant: its path, hash, screen and density filters, and size,
 * resolved against a base URL. fetch joins the base URL and path, downloads the file index there,
 * and throws IndexException when the index has no entries. Equality and hashing use only hash and
 * size, so items at different paths can be equal.
 */
package com.rennonex.downloader;

import com.rennonex.geom.RandomUtil;

public class ContentItem {
	public String path;
	public String hash;
	public String screenSize;
	public String dpi;
	public int size;

	private String baseUrl;

	public ContentItem(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public RemoteFileIndex fetch()
	throws IndexException
	{
		// the appended query value keeps the request from being served from a cache
		String url = NetworkUtils.joinPaths(new String[] { baseUrl, path + "?" + RandomUtil.nextInt() });

		RemoteFileIndex fileIndex = new RemoteFileIndex(url, null);
		if (!fileIndex.hasEntries())
			throw new IndexException();

		return fileIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ContentItem) {
			ContentItem other = (ContentItem)o;
			boolean sameHash = (hash == null) ? (other.hash == null) : hash.equals(other.hash);
			return sameHash && (other.size == size);
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * ((hash == null) ? 0 : hash.hashCode()) + size;
	}
}
