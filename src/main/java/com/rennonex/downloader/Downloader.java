package com.rennonex.downloader;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.rennonex.android.base.DeviceInfo;
import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameLog;
import com.rennonex.geom.RandomUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;

/**
 * Wraps functionality for downloading packages
 */
public class Downloader
{

	/**
	 * Chunk size used both for the buffered stream and for the copy buffer in downloadFile: 5 *
	 * 1024 = 5120 bytes per read.
	 */
	public static int BUFFER_SIZE = 5 * 1024;

	private PackageIndex index;

	/**
	 * Host device
	 */
	private DeviceInfo host;

	/**
	 * Package Localization: The base URL of the server to download from
	 */
	private String baseUrl;

	private Handler handler;

	private DownloadListener listener;

	/**
	 * Default constructor
	 * 
	 * @param host
	 */
	public Downloader(DeviceInfo host)
	{
		this.host = host;
	}

	/**
	 * Formats a byte count for display. Values above 1 MiB are shown in megabytes and values above
	 * 1 KiB in kilobytes; anything else is the raw count followed by the string resource resId. A
	 * non-breaking space joins the number and its unit. The comparisons are strict: 1572864 gives
	 * "1.5 MB", but exactly 1024 still uses the resId text.
	 */
	public static String formatSize(Context context, long size, int resId)
	{
		String sizeMessage;
		Resources res = context.getResources();
		// Keeps at most two decimals and drops trailing zeros, so 2.50 prints as "2.5".
		DecimalFormat df = new DecimalFormat("#.##");

		if (size > 1024 * 1024)
		{

			double megyabyte = 1024;
			megyabyte *= 1024;
			double dSize = size / megyabyte;

			sizeMessage = df.format(dSize) + "\u00A0MB";

		}
		else if (size > 1024)
		{
			double dSize = size / 1024.0;

			sizeMessage = df.format(dSize) + "\u00A0KB";
		}
		else
			sizeMessage = String.valueOf(size) + "\u00A0" + res.getString(resId);

		return sizeMessage;
	}

	/**
	 * Get the MD5 hash for the given file
	 * 
	 * @param f
	 * @return
	 */
	public static String md5(File f)
	{
		// get an instance of the MD5 digest algorithm
		MessageDigest digest;
		// Any failure returns an empty string instead of throwing; callers compare the result with
		// the manifest hash.
		try
		{
			digest = MessageDigest.getInstance("MD5");

			FileInputStream fis = new FileInputStream(f);
			byte[] dataBytes;
			try
			{
				dataBytes = new byte[fis.available()];
				fis.read(dataBytes);
			}
			finally
			{
				fis.close();
			}

			// update the digest with the input bytes
			digest.update(dataBytes);

			// now finish the digest
			byte[] messageDigest = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
			{
				// Masks the signed byte to 0..255 and pads it to two digits, so 0x0A becomes "0a"
				// rather than "a". An MD5 digest always yields 32 lowercase hex characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				if (h.length() == 1)
					hexString.append('0');
				hexString.append(h);
			}
			return hexString.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Prefers an archived variant of the URL. Dots in the last path segment become underscores,
	 * then ".zip" and after it ".bin" are probed. If neither answers, the URL is returned
	 * unchanged. Example: ".../data/a.png" probes ".../data/a_png.zip". The segment keeps its
	 * leading slash, so path + filename rebuilds the full URL. Each probe opens a network
	 * connection.
	 */
	public static String resolveArchiveUrl(String url)
	{
		int lastS = url.lastIndexOf('/');
		// Without a slash the whole string is treated as the file name and the path is empty.
		if (lastS == -1)
		{
			lastS = 0;
		}

		String path = url.substring(0, lastS);
		String filename = url.substring(lastS);
		filename = filename.replace(".", "_");

		String archiveUrl = path + filename + ".zip";
		if (urlExists(archiveUrl))
		{
			url = archiveUrl;
		}
		else
		{
			archiveUrl = path + filename + ".bin";
			if (urlExists(archiveUrl))
				url = archiveUrl;
		}
		return url;
	}

	private void notifyProgress(String name, int progress)
	{
		if (this.listener != null)
		{
			this.listener.onProgress(name, progress);
		}
	}

	private void notifyError(String name, DownloadError error)
	{
		if (this.listener != null)
		{
			this.listener.onError(name, error);
		}

	}

	private void notifyPaused(String name, boolean owner)
	{
		if (this.listener != null)
		{
			this.listener.onPaused(name, owner);
		}

	}

	/**
	 * Saves into destFile's parent directory under the URL's last path segment, not under
	 * destFile's own name. A downloaded ".zip" or ".bin" archive is extracted there and then
	 * deleted. Returns true only when the download and any extraction both succeed.
	 */
	public static boolean downloadFile(String url, File destFile, int size, boolean zip)
	{
		if (zip)
			url = resolveArchiveUrl(url);
		try
		{
			// Download the file from the internet.
			URL u = new URL(url);
			destFile.getParentFile().mkdirs();

			// When the URL resolved to an archive, the saved name is the archive name, e.g.
			// "a_png.zip"; destFile itself only appears after extraction.
			File saveFile = new File(u.getFile());
			String fn = saveFile.getName();
			saveFile = new File(destFile.getParentFile(), fn);

			FileOutputStream out = new FileOutputStream(saveFile);
			InputStream is = null;
			try
			{
				url = url + "?" + RandomUtil.nextInt();
				URLConnection con = u.openConnection();

				is = con.getInputStream();

				BufferedInputStream bis = new BufferedInputStream(is, BUFFER_SIZE);

				byte[] buffer = new byte[BUFFER_SIZE];
				int numRead;
				while ((numRead = bis.read(buffer, 0, BUFFER_SIZE)) != -1)
				{
					out.write(buffer, 0, numRead);
				}
			}
			finally
			{
				// Both streams are closed on an error too; the connection's stream releases it.
				out.close();
				if (is != null)
					is.close();
			}

			// Extract Zip
			File tmp = saveFile;
			// Both archive variants are unpacked; a file fetched under its own name stays as it is.
			if (tmp.getName().endsWith(".zip") || tmp.getName().endsWith(".bin"))
			{
				ZipExtractor extractor = new ZipExtractor(saveFile.getAbsolutePath(), saveFile.getParent());
				if (extractor.extract())
				{
					// The archive is removed only after a successful extraction; on failure it is
					// kept and false is returned.
					saveFile.delete();
				}
				else
					return false;
			}
			return true;
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (IndexOutOfBoundsException e) 
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Finds package entry for given name
	 * 
	 * @param name
	 * @return
	 */
	private ContentItem findIndexEntry(String name)
	{
		// Requires a non-null index. Returns null when the index is not loaded, the package is
		// unknown, or no content matches the host device.
		if (this.index.isLoaded())
		{
			PackageEntry pe = this.index.findPackage(name);
			if (pe != null)
				return pe.findContent(host);
		}
		return null;
	}

	/**
	 * Reload index file if necessary
	 */
	private void refreshIndex()
	{
	    // A new PackageIndex is built only when none exists or the last one failed to load. The
	    // random query parameter makes every request URL differ.
	    if (this.index == null || !this.index.isLoaded())
		{
			this.index = new PackageIndex(this.baseUrl + "/index.xml?" + RandomUtil.nextInt(), this.handler);
		}
	}

	/**
	 * Checks whether the given game is downloaded
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isGameDownloaded(Context context, String name)
	{
		// A game counts as downloaded if its manifest file exists or the database marks it ready.
		return FileFactory.exists(name + ".xml") || DownloadDatabase.isGameReady(context, name);
	}

	/**
	 * Check whether a remote resource exists (by trying to open a connection)
	 * 
	 * @param url
	 * @return
	 */
	private static boolean urlExists(String url)
	{
		// The resource exists only if the connection yields a readable stream; any I/O error,
		// including an HTTP error status, counts as absent.
		try
		{
			(new URL(url)).openConnection().getInputStream();
			return true;
		}
		catch (java.net.MalformedURLException e)
		{
			return false;
		}
		catch (java.io.IOException e)
		{
			return false;
		}
	}

	/**
	 * Check whether the given file lies within the given directory
	 */
	private static boolean isInsideDir(File dir, File f)
	{
		try
		{
			// Canonical paths resolve ".." and symlinks, so an entry like "../x" lands outside and
			// is rejected. The trailing separator stops "/data/files2" from matching the base
			// "/data/files".
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return f.getCanonicalPath().startsWith(base);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Notify the listener that the given package has been downloaded
	 */
	private void notifyComplete(String name)
	{
		if (this.listener != null)
		{
			this.listener.onComplete(name);
		}
	}

	/**
	 * Download the files of the given package that are missing or outdated
	 */
	public DownloadResult download(Context context, String name, DownloadControl control)
	{
		// Only MOBILE and WIFI proceed; any other network type reports NETWORK_ERROR.
		NetworkType netType = NetworkUtils.getNetworkType(context);
		if (netType == NetworkType.MOBILE || netType == NetworkType.WIFI)
		{
			// make sure the index is present
			this.refreshIndex();
			File filesDir = StorageManager.getStorageDir();
			// The index can still be unloaded after refreshIndex; that case falls through to the
			// UNKNOWN error at the end.
			if (this.index.isLoaded())
			{
				ContentItem entry = this.findIndexEntry(name);

				if (entry != null)
				{

					// Check if the game needs to be (re-)downloaded
					// Cases:
					// (1) There is no local manifest yet; (2) the local manifest has a
					// different md5
					// (3) a file has a different size than that stored in the manifest; (4)
					// an archive is
					// missing

					LocalFileIndex local;
					RemoteFileIndex remote;

					// Read remote manifest

					try
					{
						remote = entry.fetch();
					}
					catch (IndexException e1)
					{
						this.notifyError(name, DownloadError.NETWORK_ERROR);
						return new DownloadResult(DownloadStatus.ERROR, DownloadError.NETWORK_ERROR);
					}
					local = new LocalFileIndex(context, this.handler);

					Collection c = null;
					if (remote.hasEntries())
					{
						int numUpdated = 0;
						int remoteSize = remote.values().size();

						if (local.hasEntries())
						{
							c = local.diff(remote);
							local.syncWith(remote);
							// numUpdated starts as the number of remote files already current, so
							// progress counts them. Example: 10 remote files with 3 changed gives
							// 7, and the first finished file reports 80%.
							numUpdated = Math.max(0, remoteSize - c.size());
						}
						else
						{
							c = remote.values();
						}

						// Download
						GameLog.logVerbose(String.valueOf(remoteSize - numUpdated) + " need to be updated");
						String remoteUrl = remote.getBaseUrl();

						// Marks the game not ready with a placeholder hash before any file is
						// fetched, so an interrupted download is never reported ready.
						DownloadDatabase.saveGame(context, name, "DOWNLOAD IN PROGRESS", false);
						int gameID = DownloadDatabase.getGameId(context, name);

						Iterator i = c.iterator();

						while (i.hasNext())
						{
							// Pause and cancel are checked once per file, so a file in progress
							// always finishes. Both report through onPaused, with true for a pause
							// and false for a cancel.
							if (control != null && control.isPaused())
							{
								// paused: abort download and wait
								GameLog.logVerbose("download paused");
								this.notifyPaused(name, true);
								return new DownloadResult(DownloadStatus.PAUSED, DownloadError.NONE);
							}
							else if (control != null && control.isCancelled())
							{
								// cancelled: abort download and quit
								GameLog.logVerbose("download cancelled");
								this.notifyPaused(name, false);
								return new DownloadResult(DownloadStatus.CANCELLED, DownloadError.NONE);
							}
							else
							{
								// normal, continue download

								FileEntry e = (FileEntry) i.next();
								GameLog.logVerbose(e.path);
								File f = new File(filesDir, e.path);
								// Manifest paths must resolve inside the storage directory;
								// otherwise the whole download stops with UNKNOWN.
								if (!isInsideDir(filesDir, f))
								{
									this.notifyError(name, DownloadError.UNKNOWN);
									return new DownloadResult(DownloadStatus.ERROR, DownloadError.UNKNOWN);
								}
								int count = 0;
								// retry only when a mobile download can switch to wifi
								while (!downloadFile(NetworkUtils.joinPaths(new String[] { remoteUrl, e.path }), f,
										e.size, true))
								{
									// A failed file is retried only when the download began on
									// mobile and WiFi is now available, with at most two attempts
									// in total. Any other failure ends the download.
									if (netType != NetworkType.MOBILE
											|| NetworkUtils.getNetworkType(context) != NetworkType.WIFI || ++count >= 2)
									{
										this.notifyError(name, DownloadError.NETWORK_ERROR);
										return new DownloadResult(DownloadStatus.ERROR, DownloadError.NETWORK_ERROR);
									}
									GameLog
											.logVerbose("Downloader: ** trying to switch from 3g download to wifi.**");
								}
								// Hash check

								String hash = md5(f);

								// A hash mismatch stops the whole download; files already recorded
								// stay recorded.
								if (!e.hash.equals(hash))
								{
									// Error
									this.notifyError(name, DownloadError.HASH_CHECK_FAILED);
									return new DownloadResult(DownloadStatus.ERROR, DownloadError.HASH_CHECK_FAILED);
								}
								else
								{
									// File OK
									numUpdated++;
									// Integer percentage of all remote files, e.g. 7 of 9 gives
									// 77.
									int progress = numUpdated * 100 / remoteSize;
									this.notifyProgress(name, progress);
									e.present = true;
									DownloadDatabase.saveFile(context, e, gameID);
								}
							}
						}

						// Only after every file passes its hash check is the game marked ready,
						// with the index entry's hash that needsUpdate later compares.
						DownloadDatabase.saveGame(context, name, entry.hash, true);

						// Done!
						this.notifyComplete(name);
						return new DownloadResult(DownloadStatus.FINISHED, DownloadError.NONE);
					}
					else
					{
						// Error: could not find remote manifest
						this.notifyError(name, DownloadError.UNKNOWN);
						return new DownloadResult(DownloadStatus.ERROR, DownloadError.UNKNOWN);
					}
				}
				else
				{
					// Error: could not find entry in index
					if (this.handler != null)
					{
						// -1 makes ServiceHandler show the "Download Package undefined" dialog.
						this.handler.sendEmptyMessage(-1); // Web Package name
						// not found
					}
					return new DownloadResult(DownloadStatus.ERROR, DownloadError.UNKNOWN);
				}
			}
			// Error: unknown
			this.notifyError(name, DownloadError.UNKNOWN);
			return new DownloadResult(DownloadStatus.ERROR, DownloadError.UNKNOWN);
		}
		else
		{
			// Error: network not available
			this.notifyError(name, DownloadError.NETWORK_ERROR);
			return new DownloadResult(DownloadStatus.ERROR, DownloadError.NETWORK_ERROR);
		}
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * needsUpdate reads the index without loading it, so init or download must have run first.
	 */
	public void init(String baseUrl, DownloadListener listener)
	{
		this.baseUrl = baseUrl;
		this.listener = listener;
		this.refreshIndex();
	}

	public boolean isIndexLoaded()
	{
		return this.index != null && this.index.isLoaded();
	}

	/**
	 * Checks whether the given game is downloaded and up to date
	 * 
	 * @param name
	 * @return
	 */
	public boolean needsUpdate(Context context, String name) throws IndexException
	{
		// Returns false only when the game is absent, its manifest cannot be loaded, or a file
		// differs. An unloaded index or an unknown entry falls through to true.
		if (this.isGameDownloaded(context, name))
		{
			if (this.index.isLoaded())
			{
				// find content entry for game
				ContentItem e = this.findIndexEntry(name);
				if (e != null)
				{
					// check hash in file
					String hash = null;
					try
					{
						hash = DownloadDatabase.getGameHash(context, name);
						if (hash == null)
							hash = StreamReader.readHeader(FileFactory.openStream("" + name + ".hash", false));
					}
					catch (IOException ex)
					{
					}

					if (hash != null && e.hash.equals(hash))
					{
						return true;
					}
					else
					{
						// check actual files
						LocalFileIndex local = new LocalFileIndex(context, this.handler);
						if (!local.hasEntries())
						{
							local.loadFromFile(new File(name + ".xml"), this.handler);
							if (!local.hasEntries())
							{
								return false;
							}
						}
						Collection<FileEntry> c = local.diff(e.fetch());
						return c.size() == 0;
					}
				}
			}
		}
		else
		{
			return false;
		}

		return true;
	}

	/**
	 *
	 * @param name
	 * @return remaining size of game with that name in bytes, or -1 on error
	 * @throws IndexException
	 */
	public int getRemainingSize(Context context, String name) throws IndexException
	{
		// Returns -1 when the index is unloaded, the entry is unknown, or the remote manifest is
		// empty. Otherwise returns the summed size of the files still to fetch.
		int result = -1;
		this.refreshIndex();
		if (this.index.isLoaded())
		{
			ContentItem entry = this.findIndexEntry(name);
			{
				if (entry != null)
				{

					// Check if the game needs to be (re-)downloaded
					// Cases:
					// (1) There is no local manifest yet; (2) the local manifest has a
					// different md5
					// (3) a file has a different size than that stored in the manifest; (4)
					// an archive is
					// missing

					LocalFileIndex local;
					FileManifest remote;

					// Read remote manifest

					remote = entry.fetch();
					local = new LocalFileIndex(context, this.handler);

					Collection c = null;
					if (remote.hasEntries())
					{
						if (local.hasEntries())
						{
							c = local.diff(remote);
							local.syncWith(remote);
						}
						else
						{
							c = remote.values();
						}

						result = 0;
						for (Object aC : c)
						{
							FileEntry e = (FileEntry) aC;
							result += e.size;
						}

						// Done!
					}
				}
				else
				{
					// Error: could not find entry in index
					if (this.handler != null)
					{
						this.handler.sendEmptyMessage(-1); // Web Package name
						// not found
					}
				}
			}
		}
		return result;
	}

}
