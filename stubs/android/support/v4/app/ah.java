/*
 * Stand-in for android.support.v4.app.ah, the support library's notification builder under its
 * shrunk name (the library is published only as an AAR). Only the calls DownloaderService makes:
 * a(int) small icon, a(boolean) ongoing, a(CharSequence) ticker and title, a(PendingIntent) content
 * intent, b(boolean) auto-cancel, a() build. The work is handed on to Notification.Builder; from
 * Android 8 a notification needs a channel, so one default channel is made on first use.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class ah {
	private static final String CHANNEL_ID = "downloads";

	private final Notification.Builder builder;

	public ah(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
	}

	public ah a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	public ah a(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	public ah a(CharSequence text) {
		builder.setTicker(text);
		builder.setContentTitle(text);
		return this;
	}

	public ah a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	public ah b(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	public Notification a() {
		return builder.build();
	}
}
