/*
 * Resolves text ids to Android string resources through a name-to-resource-id table. The table is
 * read from the text_mapping XML on the first lookup and cached in a static map. Unknown ids
 * return null.
 */
package com.rennonex.android.base.text;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.rennonex.mynovo.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class StringResourceMapping {
	private static HashMap mapping;
	
	public static String lookupString(Context src, String id) {
		if(mapping == null) {
			loadMapping(src);
		}
		
		if(mapping.containsKey(id)) {
			int stringID = ((Integer)mapping.get(id)).intValue();
			String result = src.getString(stringID);
			return result;
		}
		else {
			return null;
		}
	}

	private static void loadMapping(Context from) {
		XmlResourceParser xml = from.getResources().getXml(R.xml.text_mapping);
		// The map is assigned before parsing, so after a parse exception the partly filled table
		// stays in use and is not reloaded.
		StringResourceMapping.mapping = new HashMap();
		
		
		try {
			while(xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if(xml.getEventType() == XmlResourceParser.START_TAG) {
					if(xml.getName().equals("string")) {
						String key = xml.getAttributeValue(null, "name");
						
						// -1 when the value attribute is missing or is not a resource reference;
						// looking up that id later makes getString throw
						// Resources.NotFoundException.
						int value = xml.getAttributeResourceValue(null, "value", -1);
						StringResourceMapping.mapping.put(key, value);
					}
				}
				// Advancing on every event is what moves the loop toward END_DOCUMENT.
				xml.next();
			}
			xml.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
