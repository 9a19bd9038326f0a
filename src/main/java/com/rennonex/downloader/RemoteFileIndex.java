/*
 * Downloads a file manifest XML from a URL and fills the inherited entries table keyed by path,
 * keeping the URL's parent directory as the base URL. A file counts as present only when its
 * present attribute is exactly "true".
 */
package com.rennonex.downloader;

import android.os.Handler;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteFileIndex extends FileManifest {
	private String baseUrl;
	
	public RemoteFileIndex(String location, Handler listener) {
		baseUrl = NetworkUtils.getBaseUrl(location);
		load(location, listener);
	}

	public boolean load(String location, Handler listener) {
		Document doc = XmlLoader.downloadXml(location, listener);
		return parse(doc, listener);
	}

	/**
	 * A missing document or files element notifies the listener when one is given and returns
	 * false. Entries are reset only once a document exists, so a null document keeps the earlier
	 * entries.
	 */
	public boolean parse(Document doc, Handler listener) {
		if (null == doc) {
			if (listener != null)
				listener.sendEmptyMessage(4000);
			return false;
		}

		entries = new Hashtable<String, FileEntry>();
		NodeList files = doc.getElementsByTagName("files");
		if (0 == files.getLength())
		{
			if (listener != null)
				listener.sendEmptyMessage(4000);

			return false;
		}

		files = ((Element) (files.item(0))).getElementsByTagName("file");
		for (int i = 0, fs = files.getLength(); i < fs; i++)
		{
			Element file = (Element)(files.item(i));
			FileEntry entry = new FileEntry();
			entry.path = file.getAttribute("path");
			entry.hash = file.getAttribute("hash");
			entry.present = "true".equals(file.getAttribute("present"));

			try
			{
				String sizeStr = file.getAttribute("size");
				if (sizeStr.length() > 0)
					entry.size = Integer.parseInt(sizeStr);
			}
			catch (NumberFormatException e)
			{
				entry.size = 0;
			}

			entries.put(entry.path, entry);
		}

		return true;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

}
