/*
 * Holds one named package from the package index with its content variants. findContent returns
 * the first variant whose screen-size and dpi filters both accept the device's buckets, so the
 * order of contents decides ties.
 */
package com.rennonex.downloader;

import com.rennonex.android.base.DeviceInfo;

public class PackageEntry {
	public String name;
	public ContentItem[] contents;

	final PackageIndex owner;

	public PackageEntry(PackageIndex owner) {
		this.owner = owner;
	}

	/**
	 * A null filter or "*" matches anything; otherwise the filter is a comma list, e.g. "large,
	 * xlarge" matches "xlarge".
	 */
	private boolean matchesFilter(String value, String filter) {
		if (null == filter)
			return true;

		if (filter.equals("*"))
			return true;

		String[] wildcards = filter.split(",");
		for (String w : wildcards) {
			w = w.trim();
			if (w.equals(value))
				return true;
		}

		return false;
	}
	
	public ContentItem findContent(DeviceInfo deviceInfo) {
		for (ContentItem i : contents) {
			if (matchesFilter(deviceInfo.screenSizeBucket, i.screenSize) && matchesFilter(deviceInfo.densityBucket, i.dpi)) {
				return i;
			}
		}

		return null;
	}
}
