/*
 * Keeps per-user pending purchases in a map and persists them to the file pendingStreams. It
 * resends the current user's purchase through the service client until an accepted return code
 * comes back. The constructor loads the file, and start marks the thread running before run loops
 * every 200 ms: it waits for sign-in, sends the purchase with host.itemPurchase, and on success
 * notifies the listener, removes the entry and exits. addPendingPurchase and removePendingPurchase
 * change the map under a static lock and rewrite the file each time. Ongoing notification 42 marks
 * a pending verification.
 */
package com.rennonex.purchase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.NotificationIcons;
import com.rennonex.android.base.Settings;
import com.rennonex.android.base.model.ItemResponse;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.shell.ItemStateListener;
import com.rennonex.mynovo.R;
import com.rennonex.purchase.google.v2.billing.DummyBroadcastReceiver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseSyncThread extends Thread {

	/**
	 * Maps username to PendingPurchase; null means nothing was loaded or added, and run then exits
	 * on its first pass.
	 */
	private HashMap pendingPurchases;

	private ServiceClient host;

	/**
	 * Set true in start and false on each return from run.
	 */
	private boolean running;

	/**
	 * Static, so map changes and file rewrites are serialized across all instances.
	 */
	private static Object LOCK = new Object();

	/**
	 * Weak so the thread does not keep the listener alive; each use checks get() for null first.
	 */
	private WeakReference listenerRef;

	public PurchaseSyncThread(final ServiceClient host, final ItemStateListener activity) {

		this.host = host;
		this.listenerRef = new WeakReference(activity);

		// Loading here means the map is ready before start runs the loop.
		loadPendingPurchases();

		this.setName("PurchaseNotificationListnerThread");

	}

	private void parsePurchasesV1(final ArrayList content) {
		// Replaces any existing map, so earlier entries are discarded.
		pendingPurchases = new HashMap();
		/*
		 * purchase pending protocol: line 0: "_v:1" line 1: username line2: state line3: json purchase data line4:
		 * username line5: state line6: json ...
		 */
		final int count = content.size();
		String json = null;

		for (int index = 1; index <= count - 3; index += 3) {
			try {
				final String username = (String) content.get(index);
				final String state = (String) content.get(index + 1);
				json = (String) content.get(index + 2);
				// A non-numeric state throws NumberFormatException. The JSONException catch below
				// does not handle it, so it propagates out through the constructor.
				final int status = Integer.valueOf(state);
				final PendingPurchase purchase = new PendingPurchase(status, new JSONObject(json));
				if (purchase.data == null) {
					continue;
				}
				final String savedUsername = Settings.getUsername();

				// The notification is shown only for the user saved in Settings; entries for other
				// users are still kept.
				if (username.equals(savedUsername)) {
					showVerificationNotification();
				}

				if (this.listenerRef.get() != null) {
					((ItemStateListener) this.listenerRef.get()).onRefresh();
				}

				// A repeated username overwrites the earlier record, so the last one in the file
				// wins.
				pendingPurchases.put(username, purchase);

			}
			catch (final JSONException e) {
				// json holds the record that failed to parse; that record is logged and skipped.
				if (json != null) {
					GameLog.logVerbose("json input: " + json);
				}
				e.printStackTrace();
			}
		}
	}

	private void parsePurchases(final ArrayList content, final int protoVersion) {

		// Only version 1 is known; any other header version throws out of loadPendingPurchases and
		// the constructor.
		switch (protoVersion) {
			case 1:
				parsePurchasesV1(content);
				break;

			default:
				throw new IllegalArgumentException("Illegal protocol version");
		}

	}

	private void setRunning(final boolean running) {
		this.running = running;
	}

	private void savePendingPurchases() {

		// Writes the full map on every call; throws if the stream cannot be opened.
		final OutputStream os = FileFactory.openOutput("pendingStreams");
		if (os == null) {
			throw new NullPointerException("can't open backup stream");
		}

		try {
			final BufferedWriter br = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

			if (pendingPurchases != null) {
				br.write("_v:" + String.valueOf(1) + "\n");
				for (final Object element : pendingPurchases.keySet()) {
					final String username = (String) element;
					final PendingPurchase purchase = (PendingPurchase) pendingPurchases.get(element);
					if (purchase != null) {
						br.write(username + "\n");
						br.write(String.valueOf(purchase.status) + "\n");
						// JSONObject's toString writes the data on one line, which the
						// three-lines-per-record reader depends on.
						br.write(purchase.data + "\n");
					}
				}
			}

			br.close();

		}
		catch (final IOException e) {

			e.printStackTrace();
			// I/O failures reach the caller of addPendingPurchase or removePendingPurchase as an
			// unchecked exception.
			throw new IllegalArgumentException("ERROR writing pending purchase notification buffer");
		}

	}

	public void showVerificationNotification() {
		final Context context = host.getContext().getApplicationContext();

		final int iconId = NotificationIcons.getNotificationIcon();

		final CharSequence tickerText = context.getResources().getString(R.string.shell_notification_purchase_verification);
		final long when = System.currentTimeMillis();

		Notification notification = new Notification(iconId, tickerText, when);

		Intent notificationIntent = new Intent(host.getContext(), DummyBroadcastReceiver.class);
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		// Ongoing, so it stays until cancelNotification clears id 42.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.shell_notification_view);
		notification.contentView = contentView;

		notification.contentIntent = contentIntent;

		contentView.setImageViewResource(R.id.shell_notification_icon, iconId);

		contentView.setTextViewText(R.id.shell_notification_text, tickerText);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 42 is shared with cancelNotification; notifying again replaces the earlier
		// notification.
		mNotificationManager.notify(42, notification);
	}

	public void removePendingPurchase(final String username) {
		// The notification is cancelled only if this user has an entry; removal and the file
		// rewrite then happen under LOCK.
		if (pendingPurchases != null && pendingPurchases.get(username) != null) cancelNotification();
		synchronized (LOCK) {
			if (pendingPurchases != null) {
				pendingPurchases.remove(username);
				GameLog.logVerbose("purchase object removed");
				savePendingPurchases();
			}
		}
	}

	public void addPendingPurchase(final String username, final JSONObject data, final int status) {

		synchronized (LOCK) {
			// Created lazily, so adding works after a missing or empty load; an existing entry for
			// the user is replaced.
			if (pendingPurchases == null) pendingPurchases = new HashMap();
			pendingPurchases.put(username, new PendingPurchase(status, data));
			GameLog.logVerbose("purchase object set");
			savePendingPurchases();
		}
	}

	public void cancelNotification() {
		Context context = host.getContext().getApplicationContext();
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(42);
	}

	public void loadPendingPurchases() {
		final InputStream fin = FileFactory.openInternal("pendingStreams");
		// if no input for pending purchases is found
		if (fin == null) {
			pendingPurchases = null;
			return;
		}
		try {

			final ArrayList content = new ArrayList();
			String line;

			final BufferedReader reader = new BufferedReader(new InputStreamReader(fin, "UTF-8"));
			while ((line = reader.readLine()) != null) {
				content.add(line);

			}

			int version;
			if (content.size() > 0) {
				final String versionStr = (String) content.get(0);
				// For "_v:1" the text after the three-character prefix parses to 1. A first line
				// without the prefix is only logged, and the map is left as it was.
				if (versionStr.startsWith("_v:")) {
					version = Integer.parseInt(versionStr.substring("_v:".length()));

					parsePurchases(content, version);
				}
				else GameLog.logVerbose("************** ERROR: cannot load purchase data");
			}

		}
		catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (final IOException e) {
			e.printStackTrace();
		}

	}

	public boolean isRunning() {
		return this.running;
	}

	@SuppressWarnings("fallthrough")
	@Override
	public void run() {

		GameLog.logVerbose("#### --- Purchase Syncher Thread starting loop");

		while (!this.isInterrupted()) {

			if (pendingPurchases == null) {

				GameLog.logVerbose("#### Nothing to do (yet). exiting");
				setRunning(false);
				return;
			}

			final String username = Settings.getUsername();
			final boolean guestAccountActive = Settings.isGuestAccountActive();
			final String password = Settings.getPassword();

			// wait until signed in
			if ((!Settings.hasSessionToken() || !guestAccountActive) && (username == null || password == null)) {
				try {
					Thread.sleep(200);
				}
				catch (final InterruptedException e) {
					e.printStackTrace();
					setRunning(false);
					return;
				}
				continue;
			}

			// get pending purchase for this user
			final PendingPurchase purchase = (PendingPurchase) pendingPurchases.get(username);
			// Only the current user's entry is synced; with none, the thread ends even if other
			// users have entries.
			if (purchase == null) {
				GameLog.logVerbose("#### Nothing to do for the current user (yet). exiting");
				setRunning(false);
				return;
			}

			// A null result or an unlisted return code falls through to the 200 ms sleep, and the
			// same purchase is sent again.
			final ItemResponse result = host.itemPurchase(purchase.data);

			if (result != null) {

				try {
					// A missing ExternalItemId throws JSONException, which is only printed, so the
					// purchase is retried.
					final String externalItemId = purchase.data.getString("ExternalItemId");

					// success, or return codes 4001 to 4005
					switch (result.returnCode) {

						case 0:
						case 4001:
						case 4002:
						case 4003:
						case 4004:
						case 4005:

							// The listener hears the result before the entry is removed and the
							// file rewritten.
							if (this.listenerRef.get() != null) {
								((ItemStateListener) this.listenerRef.get()).onItemStateChanged(externalItemId, result, 0, 1);
							}

							// Also cancels notification 42, since this user's entry still exists
							// at this point.
							removePendingPurchase(username);

							GameLog.logVerbose("#### Nothing to do (any more). exiting");
							setRunning(false);
							return;
					}
				}
				catch (final JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				Thread.sleep(200);
			}
			catch (final InterruptedException e) {
				e.printStackTrace();
				setRunning(false);
				return;
			}
		}

		GameLog.logVerbose("#### Purchase Syncher Thread will stop now, cause of an Interrupt request");
		setRunning(false);

	}

	@Override
	public synchronized void start() {
		GameLog.logVerbose("#### --- Purchase Syncher Thread start requested");
		// Set before super.start so isRunning is already true when start returns, before run
		// begins.
		setRunning(true);
		super.start();
	}

}
