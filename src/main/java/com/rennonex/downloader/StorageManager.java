/*
 * Resolves one storage directory for downloads and offers static file helpers relative to it. The
 * constructor stores itself in the static instance and runs initStorage. A StorageManager must
 * therefore be built before any static method runs, or those methods dereference a null instance.
 * initStorage prefers the external cache dir, then Android/data/<package>/files on external
 * storage. It uses the app-private "cache" dir when storage isn't mounted.
 */
package com.rennonex.downloader;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;

import com.rennonex.android.base.GameLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StorageManager
{
  private static StorageManager instance;
  private File storageDir;
  
  public StorageManager(Context ctx)
  {
    instance = this;
    instance.initStorage(ctx);
  }
  
  public static File getStorageDir()
  {
    if (instance.storageDir == null) {
      throw new RuntimeException("You must init the storage system by calling checkStorage");
    }
    return instance.storageDir;
  }
  
  /**
   * Returns null rather than a File when nothing exists at path under the storage dir.
   */
  public static File getExistingFile(String path)
  {
    File retVal = new File(instance.storageDir, path);
    if (!retVal.exists()) {
      retVal = null;
    }
    return retVal;
  }
  
  /**
   * True if the directory already existed or mkdirs managed to create it.
   */
  private boolean ensureDirectory(File dir)
  {
    boolean flag = dir.exists();
    if (!flag) {
      flag = dir.mkdirs();
    }
    return flag;
  }
  
  /**
   * Any Exception, e.g. from getStorageDir or StatFs, leaves the 100000000-byte default. The block
   * count is widened to long before multiplying so the product doesn't overflow int.
   */
  public static long getAvailableBytes()
  {
    long result = 100000000L;
    try
    {
      String sdcard = getStorageDir().toString();
      StatFs stat = new StatFs(sdcard);
      stat.restat(sdcard);
      long bytesAvailable = (long)stat.getAvailableBlocks() * stat.getBlockSize();
      result = bytesAvailable;
    }
    catch (Exception e) {}
    return result;
  }
  
  public static boolean exists(String path)
  {
    File checkfile = new File(instance.storageDir, path);
    return checkfile.exists();
  }
  
  public static InputStream openInputStream(String path)
    throws FileNotFoundException
  {
    File file = new File(instance.storageDir, path);
    return new FileInputStream(file);
  }
  
  /** The caller closes the descriptor when it is done with it. */
  public static ParcelFileDescriptor openFileDescriptor(String path)
    throws IOException
  {
    File file = new File(instance.storageDir, path);
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }
  
  public boolean initStorage(Context ctx)
  {
    // Returns true only when the manual Android/data path was created; the external-cache and
    // private-dir cases set storageDir but return false.
    boolean reval = false;
    String state = Environment.getExternalStorageState();
    boolean ready = false;
    if ("mounted".equals(state))
    {
      ready = true;
    }
    if (ready)
    {
      // getExternalCacheDir exists from API 8 and may return null, which sends control to the
      // manual path below.
      if (Build.VERSION.SDK_INT >= 8)
      {
        storageDir = ctx.getExternalCacheDir();
      }
      if (storageDir == null)
      {
        storageDir = Environment.getExternalStorageDirectory();
        String data_path = "Android/data";
        File data_dir = new File(new File(storageDir, data_path), ctx.getPackageName());
        storageDir = new File(data_dir, "files");
        if (ensureDirectory(storageDir))
        {
          if (!storageDir.toString().endsWith("/")) {
            storageDir = new File(storageDir, "/");
          }
          reval = true;
        }
      }
    }
    else
    {
      GameLog.logVerbose("ERROR> SD CARD STATE: " + state);
      storageDir = ctx.getDir("cache", 0);
    }
    return reval;
  }
  
  /**
   * sPath stays relative so each recursive call re-resolves it against storageDir. A plain file or
   * missing path makes list() null, so nothing is deleted and true is returned.
   */
  public static boolean deleteRecursive(String sPath)
  {
    boolean retVal = true;
    File basePath = new File(sPath);
    File fileToDelete = new File(instance.storageDir, sPath);
    String[] list = fileToDelete.list();
    if (list != null)
    {
      for (String name : list)
      {
        File temppath = new File(basePath, name);
        File deletePath = new File(fileToDelete, name);
        if (deletePath.isDirectory()) {
          deleteRecursive(temppath.toString());
        } else {
          retVal &= deletePath.delete();
        }
      }
      retVal &= fileToDelete.delete();
    }
    return retVal;
  }
}
