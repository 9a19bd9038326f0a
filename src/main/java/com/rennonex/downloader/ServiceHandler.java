/*
 * Reacts to numeric codes posted to the download service. Each message first cancels the download
 * named in currentName, then shows an error dialog or clears autoStart depending on the code.
 */
package com.rennonex.downloader;

import android.os.Handler;
import android.os.Message;

import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.mynovo.R;

/**
 * Handles messages coming from the downloader service and shows appropriate
 * messages and alerts on the UI if necessary.
 */
class ServiceHandler extends Handler
{

	final DownloaderService service;

	ServiceHandler(DownloaderService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message message)
	{
		// This runs for every code, so even 3001, which otherwise does nothing, cancels the
		// current download.
		if (this.service.currentName != null)
		{
			this.service.cancelDownload(this.service.currentName);
		}

		switch (message.what)
		{
			case 3001:
				break;
			// Downloader sends -1 to its handler when the index has no entry for the requested
			// package.
			case -1:
				MessageHelper.showDialog(this.service.activity, "Download Package undefined", Severity.ERROR,
						R.string.ok, -1, null, null);
				break;
			case 2004:
				this.service.autoStart = false;
				break;
			case 4000:
				MessageHelper.showDialog(this.service.activity, R.string.shell_download_error_network, Severity.ERROR,
						R.string.ok, -1, null, null);
				break;
			// Unlisted codes show their number in an Unknown Error dialog.
			default:
				MessageHelper.showDialog(this.service.activity, "Unknown Error: " + message.what, Severity.ERROR,
						R.string.ok, -1, null, null);
				break;
		}
	}

}
