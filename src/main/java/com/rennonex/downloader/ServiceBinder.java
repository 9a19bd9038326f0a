package com.rennonex.downloader;

import android.os.Binder;

/**
 * Binder that allows access to the downloader service
 */
public class ServiceBinder extends Binder
{

	final DownloaderService service;

	public ServiceBinder(DownloaderService service)
	{
		super();
		this.service = service;
	}

	/**
	 * Gives bound clients direct access to the service instance.
	 */
	public DownloaderService getService()
	{
		return this.service;
	}

}
