/*
 * Bound Android Service that keeps a queue of game ids and downloads them one at a time. start
 * must run first, because it creates the lists and the Downloader that the other methods use.
 * enqueue appends ids, and each DownloadListener callback except onError drops the finished id and
 * launches the next queue head; onError abandons the queue instead. Each state is mirrored in a
 * notification keyed by the id's hashCode and forwarded to the attached ShellDownloadListener.
 */
package com.rennonex.downloader;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ah;
import android.widget.RemoteViews;

import com.rennonex.android.base.AppConfig;
import com.rennonex.android.base.DeviceInfo;
import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.NotificationIcons;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.android.shell.ShellDownloadListener;
import com.rennonex.mynovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DownloaderService
  extends Service
  implements DownloadListener
{
  private final ServiceBinder binder;
  Activity activity;
  private ShellDownloadListener listener;
  private ShellConfig config;
  Downloader downloader;
  String currentName;
  /**
   * Ids waiting or downloading, head first; the head is the running download and stays here until
   * startNext removes it. The list is accessed under a lock on itself.
   */
  private ArrayList pendingList;
  private ArrayList completedList;
  private Handler handler;
  /**
   * The single running task, or null when idle; enqueue starts a task only when this is null.
   */
  private DownloadTask downloadTask;
  boolean autoStart;
  private boolean unused;
  /**
   * The DOWNLOADING notification for each id, kept so onProgress can move its bar in place.
   */
  private HashMap notifications;
  /**
   * Last unfinished progress report, kept so processPending can replay it; completion, pause,
   * error and cancel reset it.
   */
  private String lastName;
  private int lastProgress;
  /**
   * While true, completions go into completedList; saveQueue sets it and processPending clears it
   * after one replay.
   */
  private boolean persistEnabled;
  private boolean restartPending;
  
  public DownloaderService()
  {
    binder = new ServiceBinder(this);
    
    handler = new ServiceHandler(this);
    autoStart = true;
    unused = false;
    notifications = new HashMap();
    
    persistEnabled = true;
    restartPending = false;
  }
  
  /**
   * The lists are replaced, so calling this again forgets any queue; this service becomes the
   * Downloader's DownloadListener.
   */
  public void start(Activity activity, ShellConfig config, ShellDownloadListener listener, String serversUrl)
  {
    this.activity = activity;
    this.config = config;
    this.listener = listener;
    pendingList = new ArrayList();
    completedList = new ArrayList();
    downloader = new Downloader(new DeviceInfo(activity, null));
    downloader.setHandler(handler);
    downloader.init(serversUrl, this);
  }
  
  /**
   * Any non-null id is appended if absent; it starts at once when no task runs, otherwise it is
   * marked pending.
   */
  public void enqueue(String gameId)
  {
    ShellConfig.Item item;
    if (gameId == null)
    {
      // no id given: queue every item that still needs a download
      Iterator iterator = config.items.iterator();
      while (iterator.hasNext())
      {
        item = (ShellConfig.Item)iterator.next();
        if (item.needsDownload()) {
          enqueue(item.gameId);
        }
      }
      if (listener != null) {
        listener.onStateChanged(false);
      }
    }
    else
    {
      synchronized (pendingList)
      {
        if (!pendingList.contains(gameId)) {
          pendingList.add(gameId);
        }
      }
      String nextName;
      // With no task running, the queue head starts, which is not always gameId: after
      // cancelDownload("a") on [a, b], enqueue("c") gives [b, c] and starts b.
      if (downloadTask == null)
      {
        item = null;
        synchronized (pendingList)
        {
          if (pendingList.size() > 0)
          {
            nextName = (String)pendingList.get(0);
            item = config.findItemByGameId(nextName);
          }
        }
        if (item != null)
        {
          downloadTask = new ItemDownloadTask(this, item);
          currentName = item.gameId;
          downloadTask.start();
          showNotification(item.gameId, TaskState.DOWNLOADING);
        }
      }
      else
      {
        // Another download holds the slot, so this id only gets a pending notification.
        showNotification(gameId, TaskState.PENDING);
      }
    }
  }
  
  /**
   * paused false counts as finishing the id, so it leaves the queue and the next id starts; paused
   * true keeps the id queued and starts nothing.
   */
  @Override
  public void onPaused(String gameId, boolean paused)
  {
    if (!paused) {
      startNext(gameId);
    }
    hideNotification(gameId);
    if (listener != null) {
      listener.onPaused(gameId, paused);
    }
    lastProgress = 0;
    lastName = null;
  }
  
  @Override
  public void onProgress(String caller, int progress)
  {
    if (listener != null) {
      listener.onProgress(caller, progress);
    }
    if (notifications.containsKey(caller))
    {
      Notification notification = (Notification)notifications.get(caller);
      notification.contentView.setProgressBar(R.id.progressBar1, 100, progress, false);
      NotificationManager nm = (NotificationManager)activity.getSystemService("notification");
      nm.notify(caller.hashCode(), notification);
    }
    // Values below 100 are remembered for replay, e.g. (a, 40) stores a and 40; 100 or more resets
    // them to null and 0.
    lastProgress = (progress < 100 ? progress : 0);
    lastName = (progress < 100 ? caller : null);
  }
  
  /**
   * Any error abandons the whole queue, not just gameId: pending ids are cleared and no next task
   * is started.
   */
  @Override
  public void onError(String gameId, DownloadError error)
  {
    synchronized (pendingList)
    {
      pendingList.clear();
      currentName = null;
    }
    if (listener != null) {
      listener.onError(gameId, error);
    }
    showNotification(gameId, TaskState.ERROR);
    downloadTask = null;
    lastName = null;
  }
  
  @Override
  public void onComplete(String gameId)
  {
    startNext(gameId);
    if (listener != null) {
      listener.onComplete(gameId);
    }
    // The FINISHED notification replaces the progress one under the same hashCode, and the map
    // entry is dropped, so later progress for this id updates nothing.
    showNotification(gameId, TaskState.FINISHED);
    if (notifications.containsKey(gameId)) {
      notifications.remove(gameId);
    }
    if (persistEnabled) {
      synchronized (completedList)
      {
        completedList.add(gameId);
      }
    }
    lastProgress = 0;
    lastName = null;
  }
  
  /**
   * Removes excludedName and starts a task for the new head. An empty queue or an unknown head
   * leaves the service idle with currentName null.
   */
  private void startNext(String excludedName)
  {
    String nextName = null;
    synchronized (pendingList)
    {
      if (excludedName != null) {
        pendingList.remove(excludedName);
      }
      if (pendingList.size() > 0) {
        nextName = (String)pendingList.get(0);
      }
    }
    if (listener != null) {
      listener.onStateChanged(false);
    }
    downloadTask = null;
    ShellConfig.Item item = config.findItemByGameId(nextName);
    if (item != null)
    {
      downloadTask = new ItemDownloadTask(this, item);
      currentName = item.gameId;
      downloadTask.start();
      showNotification(item.gameId, TaskState.DOWNLOADING);
    }
    else
    {
      currentName = null;
    }
  }
  
  public void cancelDownload(String gameId)
  {
    removeDownload(gameId, true);
  }
  
  /**
   * Empties the queue and cancels the running task, reporting the state change with true where
   * queue changes elsewhere send false.
   */
  public void cancelAll()
  {
    synchronized (pendingList)
    {
      pendingList.clear();
    }
    if (downloadTask != null)
    {
      downloadTask.cancel();
      downloadTask = null;
    }
    currentName = null;
    if (listener != null) {
      listener.onStateChanged(true);
    }
    lastProgress = 0;
    lastName = null;
  }
  
  /**
   * Cancels the task only when gameId is the current download; a merely queued id just loses its
   * slot and notification. Nothing next is started here.
   */
  private void removeDownload(String gameId, boolean cancelPending)
  {
    if (cancelPending) {
      synchronized (pendingList)
      {
        pendingList.remove(gameId);
      }
    }
    if (gameId != null)
    {
      if ((gameId.equals(currentName)) && (downloadTask != null))
      {
        downloadTask.cancel();
        downloadTask = null;
      }
      hideNotification(gameId);
      lastProgress = 0;
      lastName = null;
    }
  }
  
  /**
   * Notification ids are name.hashCode(), matching showNotification and onProgress; name must not
   * be null.
   */
  public void hideNotification(String name)
  {
    GameLog.logVerbose("Hide notification for: " + name + "(" + name.hashCode() + ")");
    Context context = activity.getApplicationContext();
    NotificationManager nm = (NotificationManager)context.getSystemService("notification");
    nm.cancel(name.hashCode());
  }
  
  public boolean isQueued(String gameId)
  {
    synchronized (pendingList)
    {
      return pendingList.contains(gameId);
    }
  }
  
  public int getDownloadSize(String gameId)
    throws IndexException
  {
    return downloader != null ? downloader.getRemainingSize(activity, gameId) : -1;
  }
  
  /**
   * Before start, or before the index loads, the answer comes from the static
   * Downloader.isGameDownloaded instead of needsUpdate.
   */
  public boolean isAvailable(String gameId)
    throws IndexException
  {
    boolean availible;
    if ((downloader != null) && (downloader.isIndexLoaded())) {
      availible = downloader.needsUpdate(activity, gameId);
    } else {
      availible = Downloader.isGameDownloaded(activity, gameId);
    }
    return availible;
  }
  
  /**
   * Posts the notification under gameId.hashCode(), replacing any earlier one for that id; ids
   * missing from config show nothing.
   */
  public void showNotification(String gameId, TaskState state)
  {
    Context context = activity.getApplicationContext();
    
    GameLog.logVerbose("Show notification for: " + gameId + "(" + gameId.hashCode() + "):" + state);
    
    ShellConfig.Item item = config.findItemByGameId(gameId);
    if (item != null)
    {
      int title_id = item.title;
      String title = activity.getResources().getString(title_id);
      int tickerText = -1;
      switch (state)
      {
      case PENDING: 
        tickerText = R.string.shell_download_pending;
        break;
      case DOWNLOADING: 
        tickerText = R.string.shell_download_in_progress;
        break;
      case FINISHED: 
        tickerText = R.string.shell_download_complete;
        break;
      case ERROR: 
        tickerText = R.string.shell_download_error;
      }
      String tt = context.getResources().getString(tickerText);
      // The "[game]" placeholder in the chosen string is replaced by the item's localised title.
      tt = tt.replace("[game]", title);
      
      Intent notificationIntent = new Intent(activity, activity.getClass());
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
      
      int icon = NotificationIcons.getNotificationIcon();
      Notification notification;
      if (state == TaskState.DOWNLOADING)
      {
        // running downloads get a custom view with a progress bar
        notification = new Notification();
        RemoteViews progressBar = new RemoteViews(context.getPackageName(), R.layout.shell_download_progress_notification);
        
        progressBar.setImageViewResource(R.id.icon, icon);
        progressBar.setProgressBar(R.id.progressBar1, 100, 0, false);
        progressBar.setTextViewText(R.id.message, tt);
        notification.contentView = progressBar;
        notification.icon = icon;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.contentIntent = contentIntent;
        
        notifications.put(gameId, notification);
      }
      else
      {
        ah builder = new ah(context);
        notification = builder.a(icon).a(false).a(tt).a(contentIntent).b(true).a();
      }
      NotificationManager nm = (NotificationManager)context.getSystemService("notification");
      
      nm.notify(gameId.hashCode(), notification);
    }
  }
  
  @Override
  public IBinder onBind(Intent arg0)
  {
    return binder;
  }
  
  /**
   * Losing the client drops the listener and cancels everything; returning false requests no
   * onRebind call.
   */
  @Override
  public boolean onUnbind(Intent intent)
  {
    listener = null;
    cancelAll();
    return false;
  }
  
  /**
   * Writes pending ids to the "downloadlist" preference, each prefixed by ';', e.g. [a, b] becomes
   * ";a;b". It also turns recording on for processPending.
   */
  public void saveQueue()
  {
    synchronized (completedList)
    {
      completedList.clear();
    }
    persistEnabled = true;
    
    String value = "";
    synchronized (pendingList)
    {
      for (String name : (ArrayList<String>)pendingList) {
        value = value + ";" + name;
      }
    }
    AppConfig.setStringPref("downloadlist", value);
  }
  
  public void processPending()
  {
    // report downloads that finished while no listener was attached
    if (persistEnabled)
    {
      synchronized (completedList)
      {
        for (String name : (ArrayList<String>)completedList) {
          if (listener != null) {
            listener.onComplete(name);
          }
        }
        completedList.clear();
      }
      // Recording stops after this replay until saveQueue turns it on again.
      persistEnabled = false;
    }
    if (lastName != null)
    {
      if (listener != null)
      {
        listener.onProgress(lastName, lastProgress);
        if (lastProgress == 100)
        {
          lastName = null;
          lastProgress = 0;
        }
      }
    }
    // restartPending is cleared only after startNext(null) has resumed the queue head.
    if (restartPending)
    {
      startNext(null);
      restartPending = false;
    }
  }
}
