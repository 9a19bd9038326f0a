/*
 * Posted by BaseGameActivity.showLoadingDialog; it shows or dismisses managed dialog id 0, whose
 * content comes from the activity's onCreateDialog.
 */
package com.rennonex.android.main;

class ShowDialogRunnable implements Runnable {

    final BaseGameActivity activity;
    final boolean show;

    ShowDialogRunnable(BaseGameActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run()
    {
    	if (show) {
    		activity.showDialog(0);
    	} else 	{
    		activity.dismissDialog(0);
    	}

    }
}
