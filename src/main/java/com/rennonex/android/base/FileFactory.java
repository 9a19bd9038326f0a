package com.rennonex.android.base;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import com.rennonex.android.base.locale.LocaleUtils;
import com.rennonex.downloader.StorageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the app's files by path. A file is looked up first in the download storage
 * ({@link StorageManager}), then in the app's assets. A leading "/" is ignored.
 * {@link #init(Context)} must run first, which the application does in its onCreate.
 */
public class FileFactory {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static String assetPath(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static File storageFile(String path) {
        try {
            return StorageManager.getExistingFile(path);
        } catch (RuntimeException noStorage) {
            return null;
        }
    }

    /**
     * Opens the file; with assetsOnly the download storage is skipped.
     */
    public static InputStream openStream(String path, boolean assetsOnly) throws IOException {
        if (!assetsOnly && storageFile(path) != null) {
            return StorageManager.openInputStream(path);
        }
        return context.getAssets().open(assetPath(path));
    }

    public static boolean exists(String path) {
        if (storageFile(path) != null) {
            return true;
        }
        try {
            context.getAssets().open(assetPath(path)).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the whole file as UTF-8 text, null when it can't be read.
     */
    public static String readTextFile(String path) {
        try {
            InputStream in = openStream(path, false);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the variant of the path in the folder of the device language, e.g.
     * "shell_app/text/de/help.html" for "shell_app/text/help.html", when that file exists;
     * otherwise the path itself.
     */
    public static String localize(String path) {
        int slash = path.lastIndexOf('/');
        String localized = path.substring(0, slash + 1) + LocaleUtils.getLocale().getLanguage() + "/"
                + path.substring(slash + 1);
        return exists(localized) ? localized : path;
    }

    public static AssetFileDescriptor openAssetFd(String path) throws IOException {
        return context.getAssets().openFd(assetPath(path));
    }

    public static ParcelFileDescriptor getFileDescriptor(String path) throws IOException {
        return StorageManager.openFileDescriptor(path);
    }

    /**
     * Opens a file of the app's private storage, null when there is none.
     */
    public static InputStream openInternal(String name) {
        try {
            return context.openFileInput(name);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Creates or replaces a file of the app's private storage, null when that fails.
     */
    public static OutputStream openOutput(String name) {
        try {
            return context.openFileOutput(name, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
