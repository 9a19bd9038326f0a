package com.rennonex.downloader;

/**
 * Delegate that gets notified about the status of a download
 */
public interface DownloadListener
{

	/**
	 * update download progress
	 * 
	 * @param progress
	 * @param name
	 */
	void onProgress(String name, int progress);

	/**
	 * notify client on error
	 * 
	 * @param name
	 * @param error
	 */
	void onError(String name, DownloadError error);

	/**
	 * notify download pause
	 * 
	 * @param name
	 */
	void onPaused(String name, boolean servicePausing);

	/**
	 * notify client about finished download
	 * 
	 * @param name
	 */
	void onComplete(String name);

}
