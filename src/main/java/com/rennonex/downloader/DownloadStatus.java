/*
 * Outcome of one download call: finished, cancelled, paused or failed.
 */
package com.rennonex.downloader;

public enum DownloadStatus
{
	FINISHED, CANCELLED, PAUSED, ERROR;
}
