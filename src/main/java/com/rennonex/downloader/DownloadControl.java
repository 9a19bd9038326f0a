package com.rennonex.downloader;

/**
 * Interface for classes that want to control the asset downloads
 */
public interface DownloadControl
{
	/**
	 * Polled before each file; a pause is checked before a cancel.
	 */
	boolean isPaused();

	boolean isCancelled();
}
