package com.rennonex.downloader;

/**
 * An exception indicating that the index was not loaded from the server
 */
public class IndexException extends Exception
{

	/**
	 * Carries no message or cause; the type alone signals the failure.
	 */
	public IndexException()
	{
		super();
	}

}
