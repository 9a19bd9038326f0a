/*
 * Reacts to a cover-flow change by calling loadShellConfig on the activity, then shows a one-time
 * warning dialog on first start when the shell config enables showDolbyPopup.
 */
package com.rennonex.android.shell;

import com.rennonex.android.base.Settings;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.android.base.view.coverflow.CoverFlowListener;
import com.rennonex.android.main.AndroidApplication;
import com.rennonex.mynovo.R;

class DolbyListener implements CoverFlowListener {
    final ShellActivity activity;

    DolbyListener(ShellActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onChanged(int activeEffects, int capabilities) {
        activity.loadShellConfig();

        // loadShellConfig runs before this check. Clearing the first-start flag right after the
        // dialog keeps it from appearing again on later changes.
        if (Settings.isFirstStart() && ((AndroidApplication) activity.getApplication()).getShellConfig().showDolbyPopup) {
            MessageHelper.showDialog(ShellActivity.instance, R.string.shell_disable_dolby, Severity.WARNING, R.string.ok, -1, null, null);
            Settings.setFirstStart(false);
        }
    }
}
