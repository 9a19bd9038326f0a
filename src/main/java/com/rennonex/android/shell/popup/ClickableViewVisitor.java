/*
 * Visitor for a screen's view tree. It makes each clickable button, image button or text view send
 * its clicks to the owning screen's activity.
 */
package com.rennonex.android.shell.popup;

import android.view.View;

import com.rennonex.android.base.view.ViewPredicate;

class ClickableViewVisitor implements ViewPredicate {

    final ScreenController owner;

    ClickableViewVisitor(ScreenController owner) {
        this.owner = owner;
    }

    @Override
    public boolean test(View view) {
        boolean isButton = view instanceof android.widget.Button;
        boolean isImageButton = view instanceof android.widget.ImageButton;
        boolean isText = view instanceof android.widget.TextView;

        if (isButton || isImageButton || isText) {
            if (view.isClickable()) {
                try {
                    // Only views that are already clickable get the listener. Other matching views
                    // are left as they are.
                    view.setOnClickListener(owner.activity);
                } catch (ClassCastException e) {
                    throw new ClassCastException("The used Activity must implement View.OnClickListener");
                }
            }
        }

        // Always returns true, so the traversal visits the whole tree.
        return true;
    };

}
