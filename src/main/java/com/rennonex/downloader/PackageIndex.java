/*
 * Downloads a package index XML and maps each lower-cased package name to a PackageEntry whose
 * content items share the index's base URL. isLoaded is false only when no document could be
 * downloaded. A document without a packages element loads as an empty table, and findPackage
 * lower-cases its argument so lookups ignore case.
 */
package com.rennonex.downloader;

import android.os.Handler;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PackageIndex {
	private Hashtable packages;
	private String baseUrl;

	public PackageIndex(String location, Handler handler) {
		// The base URL must be set before loading, because each ContentItem captures it at parse
		// time.
		baseUrl = NetworkUtils.getBaseUrl(location);

		packages = loadPackages(location, handler);
	}

	private Hashtable loadPackages(String location, Handler handler) {
		Document doc = XmlLoader.downloadXml(location, handler);
		return parsePackages(doc, handler);
	}

	private Hashtable parsePackages(Document doc, Handler handler) {
		if (doc == null) {
			if (handler != null)
				handler.sendEmptyMessage(2004);
			return null;
		}

		Hashtable result = new Hashtable();

		NodeList packages = doc.getElementsByTagName("packages");
		if (0 == packages.getLength()) {
			if (handler != null)
				handler.sendEmptyMessage(2004);
			return result;
		}

		packages = ((Element) (packages.item(0))).getElementsByTagName("package");
		for (int i = 0, ps = packages.getLength(); i < ps; i++) {
			Element el = (Element) packages.item(i);

			PackageEntry entry = new PackageEntry(this);
			// A later package with the same lower-cased name replaces an earlier one.
			entry.name = el.getAttribute("name").toLowerCase();

			NodeList contents = el.getElementsByTagName("content");
			int cs = contents.getLength();

			entry.contents = new ContentItem[cs];
			for (int c = 0; c < cs; c++) {
				ContentItem ci = new ContentItem(baseUrl);

				el = (Element) contents.item(c);
				ci.path = el.getAttribute("path");
				ci.hash = el.getAttribute("hash");
				ci.screenSize = el.getAttribute("screensize");
				ci.dpi = el.getAttribute("dpi");
				// An empty dpi becomes "*" so it matches every density; an empty screensize is
				// left as it is.
				if (ci.dpi == null || ci.dpi.equals(""))
					ci.dpi = "*";

				// A missing or unparsable size leaves the item's size at 0.
				try {
					String sizeStr = el.getAttribute("size");
					if (sizeStr.length() > 0)
						ci.size = Integer.parseInt(sizeStr);
				}
				catch (NumberFormatException e) {
					ci.size = 0;
				}

				entry.contents[c] = ci;
			}

			result.put(entry.name, entry);
		}

		return result;
	}

	public PackageEntry findPackage(String packageName) {
		packageName = packageName.toLowerCase();
		if (!packages.containsKey(packageName))
			return null;

		return (PackageEntry) packages.get(packageName);
	}

	public boolean isLoaded() {
		return (null != packages);
	}
}
