package com.rennonex.android.shell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennonex.mynovo.R;

/**
 * Inflates views with an optional outer template.
 */
public class ViewInflater {

    /**
     * Inflates given view as the main of given template. If no template is given with templateId value <=0, the view is
     * just inflated as {@link LayoutInflater} would do it. The template one should have the real view in the ViewGroup
     * with id content.
     * 
     * @param activity Activity for inflated view.
     * @param viewId Id of actual view.
     * @param templateId Optional id of a template. Pass 0 or negative value, if none.
     * @return Inflated actual view - possibly with the template.
     */
    public static View inflateWithTemplate(Activity activity, int viewId, int templateId, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = null;
        // Returns null if the activity has no inflater.
        if (inflater != null) {
            if (templateId > 0) {
                // Not attached: the parent only supplies layout params, and the caller adds the
                // view.
                view = inflater.inflate(templateId, parent, false);
                View content = view.findViewById(R.id.content);
                // Throws NullPointerException unless the template has a ViewGroup with id content.
                if (content == null || !(content instanceof ViewGroup)) {
                    throw new NullPointerException("tempalte must container a container with id @+id/content");
                }
                // Attached straight into the template's content container. The returned view is
                // the template root.
                inflater.inflate(viewId, (ViewGroup) content, true);
            } else {
                view = inflater.inflate(viewId, parent, false);
            }
        }
        return view;
    }

}
