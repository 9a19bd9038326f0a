/*
 * Binds to DownloaderService as soon as it is constructed and, on the first connection, starts the
 * service with the activity, shell config, listener and download URL. Each public method forwards
 * to the bound service; before the service is bound they do nothing, return false or -1, while
 * isAvailable falls back to Downloader.isGameDownloaded.
 */
package com.rennonex.android.shell;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennonex.downloader.Downloader;
import com.rennonex.downloader.DownloaderService;
import com.rennonex.downloader.IndexException;
import com.rennonex.downloader.ServiceBinder;

public class DownloaderConnection implements ServiceConnection {

    private DownloaderService service;

    private Activity activity;

    private ShellConfig config;

    private boolean bound;

    private ShellDownloadListener listener;

    private String downloadUrl;

    public DownloaderConnection(Activity activity, ShellConfig config, ShellDownloadListener listener, String url) {
        this.activity = activity;
        this.config = config;
        this.listener = listener;
        this.downloadUrl = url;

        // BIND_AUTO_CREATE creates the service if it is not running; BIND_IMPORTANT raises the
        // service's priority to that of the client.
        activity.bindService(new Intent(activity, DownloaderService.class), this, Context.BIND_AUTO_CREATE
                | Context.BIND_IMPORTANT);
    }

    public void saveQueue() {
        if (service != null) {
            service.saveQueue();
        }
    }

    public void enqueue(String name) {
        if (service != null) {
            service.enqueue(name);
        }
    }

    public void processPending() {
        if (service != null) {
            service.processPending();
        }
    }

    public void cancelDownload(String name) {
        if (service != null) {
            service.cancelDownload(name);
        }
    }

    public boolean isQueued(String name) {
        return service != null ? service.isQueued(name) : false;
    }

    public int getDownloadSize(String name) throws IndexException {
        // -1 signals that no service is bound yet, not a real size.
        return service != null ? service.getDownloadSize(name) : -1;
    }

    public boolean isAvailable(String name) throws IndexException {
        // Without a bound service, availability is checked directly on the device through
        // Downloader.isGameDownloaded instead of reporting false.
        return service != null ? service.isAvailable(name) : Downloader.isGameDownloaded(activity, name);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // bound keeps a repeated connection callback from starting the service twice;
        // onServiceDisconnected clears it, so a later reconnection takes the new service and calls
        // start again.
        if (!bound) {
            service = ((ServiceBinder) binder).getService();
            bound = true;
            service.start(activity, config, listener, downloadUrl);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only bound is cleared; service keeps its reference until the next onServiceConnected
        // replaces it.
        bound = false;
    }
}
