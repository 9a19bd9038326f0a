/*
 * Unpacks a zip file into a target directory; the constructor first makes sure the target folder
 * exists. extract streams entries in order and rejects any entry whose canonical path leaves the
 * target. It creates folders for directory entries and copies file entries in 1024-byte chunks.
 * Any exception stops extraction and returns false, and entries already written are left in place.
 */
package com.rennonex.downloader;

import com.rennonex.android.base.GameLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor
{
  private String targetDir;
  private String zipPath;
  
  /**
   * Throws IllegalArgumentException right away when targetDir is an existing file.
   */
  public ZipExtractor(String zipPath, String targetDir)
  {
    this.zipPath = zipPath;
    this.targetDir = targetDir;
    ensureFolder("");
  }
  
  private void ensureFolder(String name)
  {
    File folder = new File(targetDir, name);
    if (folder.isFile())
    {
      GameLog.logVerbose("ERROR> trying to create a folder with the same path as an existing file");
      throw new IllegalArgumentException("trying to create a folder with the same path as an existing file");
    }
    if (!folder.isDirectory()) {
      folder.mkdirs();
    }
  }
  
  /**
   * Canonical paths resolve "..", e.g. base /t with entry ../x gives /x, which fails. The appended
   * separator keeps /tother from matching /t.
   */
  private File resolveEntry(String name)
    throws IOException
  {
    String base = new File(targetDir, "").getCanonicalPath();
    File file = new File(targetDir, name);
    String path = file.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    if (!path.equals(base) && !path.startsWith(prefix)) {
      throw new IOException("zip entry outside of target folder: " + name);
    }
    return file;
  }
  
  public boolean extract()
  {
    boolean failed = false;
    ZipInputStream zis = null;
    FileOutputStream fos = null;
    try
    {
      FileInputStream fis = new FileInputStream(zipPath);
      zis = new ZipInputStream(fis);
      ZipEntry ze;
      while ((ze = zis.getNextEntry()) != null)
      {
        File entryFile = resolveEntry(ze.getName());
        // File entries rely on their parent folder already existing, e.g. from an earlier
        // directory entry; otherwise FileOutputStream throws and extract returns false.
        if (ze.isDirectory())
        {
          ensureFolder(ze.getName());
        }
        else
        {
          ze.getSize();
          fos = new FileOutputStream(entryFile);
          
          byte[] buffer = new byte[1024];
          int count;
          while ((count = zis.read(buffer, 0, buffer.length)) != -1)
          {
            fos.write(buffer, 0, count);
          }
          zis.closeEntry();
          fos.close();
        }
      }
      zis.close();
    }
    catch (Exception e)
    {
      failed = true;
    }
    finally
    {
      closeQuietly(fos);
      closeQuietly(zis);
    }
    return !failed;
  }
  
  private static void closeQuietly(Closeable c)
  {
    if (c != null)
    {
      try
      {
        c.close();
      }
      catch (IOException e)
      {
      }
    }
  }
}
