/*
 * Links the shell's item catalogue to the download system. The constructor normalises the base
 * URL, syncs local file records with the catalogue, then opens a DownloaderConnection that reports
 * back through this object's callbacks. The callbacks forward progress to an optional
 * DownloadProgressListener and post error and completion messages to the activity's UI thread.
 * confirmAndDownload checks size, storage and network before asking the user, and
 * DownloadConfirmRunnable queues the item on acceptance. The remaining methods delegate to the
 * connection and return a default when it is null.
 */
package com.rennonex.android.shell;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameConfig;
import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.downloader.DownloadDatabase;
import com.rennonex.downloader.DownloadError;
import com.rennonex.downloader.DownloadListener;
import com.rennonex.downloader.Downloader;
import com.rennonex.downloader.IndexException;
import com.rennonex.downloader.LocalFileIndex;
import com.rennonex.downloader.NetworkUtils;
import com.rennonex.downloader.StorageManager;
import com.rennonex.downloader.StreamReader;
import com.rennonex.mynovo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShellDownloader implements ShellDownloadListener, DownloadListener {

	DownloaderConnection downloader;
	ShellConfig config;
	Activity activity;
	private DownloadProgressListener listener;

	public ShellDownloader(Activity activity, ShellConfig config, DownloadProgressListener result, String url) {
		// GameConfig.urlOverride, when set, replaces the given url. Otherwise url must not be
		// null, because endsWith is called on it.
		if (GameConfig.urlOverride != null) {
			url = GameConfig.urlOverride;
		}
		if (url.endsWith("/")) {
			// Only one trailing slash is removed: "base/" becomes "base", while "base//" becomes
			// "base/".
			url = url.substring(0, url.length() - 1); // remove trailing /
		}
		this.activity = activity;
		this.listener = result;
		this.config = config;
		// Runs before the connection is created, so downloader is still null while local records
		// are prepared.
		prepareDownloads(activity, config);
		this.downloader = new DownloaderConnection(this.activity, config, this, url);
	}

    /**
     * Either refreshItemHashes does its work or, when it returns false,
     * LocalFileIndex.removeMissingFiles runs instead; the two never both run.
     */
    private void prepareDownloads(Activity activity, ShellConfig config) {
        if (!refreshItemHashes(activity, config)) {
            removeMissingFiles(activity, config);
        }
	}

	/**
	 * Returns whether LocalFileIndex reports itself available, and only then rebuilds records. For
	 * each item with a gameId, it saves a game record with the literal "dummy hash" and loads
	 * <gameId>.xml into a fresh index. When that index has entries, it reads the header of
	 * <gameId>.hash and saves the manifest with that hash.
	 */
	public static boolean refreshItemHashes(Context context, ShellConfig config) {
	    boolean available = false;
        if (LocalFileIndex.isAvailable(context)) {
	        available = true;
            StorageManager.deleteRecursive("");
            for (ShellConfig.Item item : (ArrayList<ShellConfig.Item>) config.items) {
                if (item.gameId == null)
                    continue;
                String hash;
                DownloadDatabase.saveGame(context, item.gameId, "dummy hash", false);
                // A fresh index for each item keeps entries from one game out of the next game's
                // manifest.
                LocalFileIndex localIndex = new LocalFileIndex(context, null);
                localIndex.loadFromFile(new File(item.gameId + ".xml"), null);
                if (localIndex.hasEntries()) {
                    try {
                        hash = StreamReader.readHeader(FileFactory.openStream(item.gameId + ".hash", false));
                    } catch (IOException e) {
                        // A hash file that fails to open or read skips only this item's manifest.
                        // Its game record from above stays saved.
                        continue;
                    }
                    DownloadDatabase.saveManifest(context, localIndex, item.gameId, hash);
                }
            }
        }
        return available;
    }

	public static boolean isAssetAvailable(Context context, String gameId) {
		return Downloader.isGameDownloaded(context, gameId);
	}

	private void removeMissingFiles(Activity activity, ShellConfig config) {
        LocalFileIndex.removeMissingFiles(activity);
    }

	/**
	 * Posted to the UI thread because the toast shows on the activity.
	 */
	private void showDownloadComplete(String itemId) {
		activity.runOnUiThread(new DownloadCompleteRunnable(this, itemId));
	}

	public void saveQueue() {
		if (downloader != null) {
			downloader.saveQueue();
		}
	}

	// /////////////////////////////////////
	// Downloader callbacks
	// /////////////////////////////////////

	@Override
	public void onProgress(String gameId, int progress) {
		// Logs the progress value, then forwards it to the listener with the finished flag false.
		GameLog.logVerbose(gameId + ": " + progress);
        if (listener != null) {
            listener.onResult(gameId, progress, false);
        }
	}

	/**
	 * The error dialog is posted to the UI thread, while the listener's onCancel runs straight
	 * away on the calling thread.
	 */
	@Override
	public void onError(String gameId, DownloadError status) {
        activity.runOnUiThread(new DownloadErrorRunnable(this, status));
        if (listener != null) {
            listener.onCancel();
        }
	}

	/**
	 * Checks run in order: download size, free storage, then connectivity. Each failed check shows
	 * an error dialog and throws ShellException, so nothing is queued. When all pass, an OK/Cancel
	 * dialog shows the formatted size in place of [bytes]. OK runs DownloadConfirmRunnable, which
	 * queues the item and then onConfirm, and Cancel runs onCancel.
	 */
	public void confirmAndDownload(final String itemId, final Runnable onConfirm, final Runnable onCancel) throws ShellException {
		int size;
		try {
			size = getDownloadSize(itemId);
		} catch (IndexException e) {
			MessageHelper.showDialog(this.activity, R.string.shell_download_error_network, Severity.ERROR, R.string.ok, -1, null, null);
			throw new ShellException();
		}
		// -1 comes from getDownloadSize when there is no connection, or from the connection
		// itself.
		if (size == -1) {
			MessageHelper.showDialog(this.activity, R.string.shell_download_error_unknown, Severity.ERROR, R.string.ok, -1, null, null);
			throw new ShellException();
		}
		String fileSize = Downloader.formatSize(activity, size, R.string.shell_downloader_bytes);
		// Example: a size of 50000000 with 40000000 bytes free shows the not-enough-storage dialog
		// with the formatted size.
		if (size > StorageManager.getAvailableBytes()) {
			Resources resources = this.activity.getResources();
			String message = resources.getString(R.string.shell_downloader_not_enough_storage);
			message = message.replace("[bytes]", fileSize);
			MessageHelper.showDialog(this.activity, message, Severity.ERROR, R.string.ok, -1, null, null);
			throw new ShellException();
		}
		int message_id = -1;
		Severity severity = Severity.WARNING;
		// Wi-Fi gives an INFO message, any other network connection keeps the WARNING message, and
		// no connection fails with an error.
		if (NetworkUtils.isWifiConnected(this.activity)) {
			message_id = R.string.shell_download_over_wireless;
			severity = Severity.INFO;
		} else if (NetworkUtils.isNetworkConnected(activity)) {
			message_id = R.string.shell_download_over_3g_warning;
		} else {
			MessageHelper.showDialog(this.activity, R.string.shell_error_cant_download_asset_info, Severity.ERROR, R.string.ok, -1, null, null);
			throw new ShellException();
		}

		// message_id is always set by this point, because the only branch that leaves it at -1
		// throws.
		if (message_id != -1) {
			Resources resources = this.activity.getResources();
			String message = resources.getString(message_id);
			message = message.replace("[bytes]", fileSize);
			MessageHelper.showDialog(this.activity, message, severity, R.string.ok, R.string.cancel, new DownloadConfirmRunnable(this, itemId, onConfirm), onCancel);
		}
	}

	/**
	 * Any connection change cancels the listener, whether connected is true or false.
	 */
	@Override
	public void onStateChanged(boolean connected) {
        if (listener != null) {
            listener.onCancel();
        }
	}

	@Override
	public void onPaused(String gameId, boolean pause) {
	}

	/**
	 * Uses the connection when present; otherwise it asks Downloader whether the game is already
	 * downloaded.
	 */
	public boolean isItemAvailable(String gameId) throws IndexException {
        return downloader != null ? downloader.isAvailable(gameId) : Downloader.isGameDownloaded(activity, gameId);
    }

	public void processPending() {
		if (downloader != null) {
			downloader.processPending();
		}
	}

	/**
	 * Posts the completion toast to the UI thread, then reports progress 100 with the finished
	 * flag true.
	 */
	@Override
	public void onComplete(String gameId) {
		showDownloadComplete(gameId);
        if (listener != null) {
            listener.onResult(gameId, 100, true);
        }
	}

	public boolean isQueued(String gameId) {
		if (downloader != null) {
			return downloader.isQueued(gameId);
		}
		return false;
	}

	public int getDownloadSize(String gameId) throws IndexException {
		return downloader != null ? downloader.getDownloadSize(gameId) : -1;
	}

	public void cancelItem(String gameId) {
		if (downloader != null) {
			downloader.cancelDownload(gameId);
		}
	}

}
