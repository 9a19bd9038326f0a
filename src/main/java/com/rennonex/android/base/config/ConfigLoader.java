/*
 * Walks an XML resource once in the constructor and copies recognised config entries into a
 * ConfigValues object. A device element sets a lowercased manufacturer and model filter for the
 * config elements inside it, and its end tag clears the filter; config elements outside any device
 * element always apply. Only the names fade_iteminfo and show_dolby_popup are read, and exactly
 * "1" means true, while any other or missing value means false. Later matching entries override
 * earlier ones. A parse error is printed and ends the walk, keeping the values read so far.
 */
package com.rennonex.android.base.config;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.os.Build;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads configurations from an XML resource. 
 */
public class ConfigLoader {

    private ConfigValues config;
    
    public ConfigLoader(Application app, int resid) {

        XmlResourceParser parser = app.getResources().getXml(resid);
        config = new ConfigValues();
        DeviceFilter filter = new DeviceFilter();

        try {
            while (!(parser.getEventType() == XmlPullParser.END_DOCUMENT)) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagname = parser.getName();
                    if ("config".equals(tagname)) {
                        if (matchesDevice(filter)) {
                            String name = parser.getAttributeValue(null, "name");
                            String value = parser.getAttributeValue(null, "value");
                            if ("fade_iteminfo".equals(name)) {
                                config.fadeItemInfo = "1".equals(value);
                            }
                            if ("show_dolby_popup".equals(name)) {
                                config.showDolbyPopup = "1".equals(value);
                            }
                        }
                    } else if ("device".equals(tagname)) {
                        filter.manufacturer = parser.getAttributeValue(null, "manufacturer");
                        if (null != filter.manufacturer) {
                            filter.manufacturer = filter.manufacturer.toLowerCase();
                        }
                        // The model filter comes from the attribute named device, not model.
                        filter.model = parser.getAttributeValue(null, "device");
                        if (null != filter.model) {
                            filter.model = filter.model.toLowerCase();
                        }
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    if ("device".equals(parser.getName())) {
                        filter.manufacturer = null;
                        filter.model = null;
                    }
                }
                parser.next();
            }
            parser.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean matchesDevice(DeviceFilter filter) {
        // Build values are lowercased here, matching the lowercased filter, so comparison ignores
        // case; a null filter field matches any device.
        return (null == filter.manufacturer || Build.MANUFACTURER.toLowerCase().equals(filter.manufacturer)) && 
                (null == filter.model || Build.MODEL.toLowerCase().equals(filter.model));
    }

    public ConfigValues getConfig() {
        return config;
    }

}
