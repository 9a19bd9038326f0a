/*
 * Pairs a download's outcome with its error, which is NONE unless status is ERROR.
 */
package com.rennonex.downloader;

public class DownloadResult
{

	public DownloadStatus status;
	public DownloadError error;

	public DownloadResult(DownloadStatus status, DownloadError error)
	{
		this.status = status;
		this.error = error;
	}

}
