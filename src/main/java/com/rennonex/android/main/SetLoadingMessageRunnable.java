/*
 * Created by GameActivity.showLoadingMessage and run on the UI thread; it sets the message on the
 * loading progress text view and does nothing when the current layout lacks that view.
 */
package com.rennonex.android.main;

import android.widget.TextView;

import com.rennonex.mynovo.R;

class SetLoadingMessageRunnable implements Runnable {
    final GameActivity activity;
    final CharSequence message;

    SetLoadingMessageRunnable(GameActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run()
    {
        TextView tv = (TextView)activity.findViewById(R.id.shell_loading_progress_message);
        if(tv != null)  {
            tv.setText(message);
        }
    }
}
