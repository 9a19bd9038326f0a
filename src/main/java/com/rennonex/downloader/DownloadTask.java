/*
 * Runs one download on its own thread. run hands the context, the item's gameId and the task
 * itself, as its DownloadControl, to Downloader.download. It blocks until that call returns, then
 * passes the DownloadResult to the subclass's onResult. cancel sets a flag that isCancelled
 * reports, and isPaused reads the separate finished flag.
 */
package com.rennonex.downloader;

import android.content.Context;

import com.rennonex.android.shell.ShellConfig;

public abstract class DownloadTask
  extends Thread
  implements DownloadControl
{
  private Context context;
  private Downloader downloader;
  private ShellConfig.Item item;
  private Boolean cancelled = Boolean.valueOf(false);
  private Boolean finished = Boolean.valueOf(false);
  
  public DownloadTask(Context ctx, Downloader downloader, ShellConfig.Item item)
  {
    context = ctx;
    this.downloader = downloader;
    this.item = item;
  }
  
  public void cancel()
  {
    synchronized (cancelled)
    {
      cancelled = Boolean.valueOf(true);
    }
  }
  
  public abstract void onResult(DownloadResult result);
  
  @Override
  public boolean isCancelled()
  {
    synchronized (cancelled)
    {
      return cancelled.booleanValue();
    }
  }
  
  @Override
  public boolean isPaused()
  {
    synchronized (finished)
    {
      return finished.booleanValue();
    }
  }
  
  @Override
  public void run()
  {
    super.run();
    onResult(downloader.download(context, item.gameId, this));
  }
}
