package com.rennonex.downloader;

/**
 * Status of an asset download task
 */
public enum TaskState
{
	/** Not started */
	PENDING,
	/** In progress */
	DOWNLOADING,
	/** Done */
	FINISHED,
	/** Error */
	ERROR
}
