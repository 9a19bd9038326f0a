package com.rennonex.android.statelayout;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the state layouts from XML resources of the form
 * <pre>
 * &lt;states&gt;
 *   &lt;state id="@id/state_help" layout="@layout/..." parent="@id/..." template="@layout/..."
 *          title="@string/..." popup="true" category="2"/&gt;
 * &lt;/states&gt;
 * </pre>
 * A later resource overrides a state of an earlier one.
 */
public class StateConfig {

    private final SparseArray states = new SparseArray();

    public StateConfig(Activity activity, int... xmlIds) {
        for (int xmlId : xmlIds) {
            XmlResourceParser parser = activity.getResources().getXml(xmlId);
            try {
                while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlResourceParser.START_TAG && "state".equals(parser.getName())) {
                        int id = parser.getAttributeResourceValue(null, "id", 0);
                        StateInfo info = new StateInfo();
                        info.layoutId = parser.getAttributeResourceValue(null, "layout", 0);
                        info.parentId = parser.getAttributeResourceValue(null, "parent", 0);
                        info.template = parser.getAttributeResourceValue(null, "template", 0);
                        info.title = parser.getAttributeResourceValue(null, "title", 0);
                        info.popup = parser.getAttributeBooleanValue(null, "popup", false);
                        info.category = parser.getAttributeIntValue(null, "category", 0);
                        // The frame is tagged with the name of its state.
                        info.tag = activity.getResources().getResourceEntryName(id);
                        states.put(id, info);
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
    }

    /**
     * Returns the layout of the state with the given id resource, null for an unknown one.
     */
    public StateInfo getState(int resId) {
        return (StateInfo) states.get(resId);
    }
}
