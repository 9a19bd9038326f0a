/*
 * Download task for one shell item; it hands the service's activity and downloader to DownloadTask
 * and ignores the result it receives.
 */
package com.rennonex.downloader;

import com.rennonex.android.shell.ShellConfig.Item;

/**
 * Startable download task for specific package
 */
public class ItemDownloadTask extends DownloadTask
{

	final DownloaderService service;

	public ItemDownloadTask(DownloaderService service, Item item)
	{
		super(service.activity, service.downloader, item);
		this.service = service;

	}

	@Override
	public void onResult(DownloadResult result)
	{

	}

}
