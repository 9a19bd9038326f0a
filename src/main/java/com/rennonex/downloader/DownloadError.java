/*
 * Failure reasons a download reports; NONE accompanies non-error outcomes.
 */
package com.rennonex.downloader;

public enum DownloadError
{
	NONE, UNKNOWN, NETWORK_ERROR, HASH_CHECK_FAILED
}
