package com.rennonex.android.main;

import android.app.Dialog;
import android.view.View;

import com.rennonex.slot.client.ClientSlotApplet;

/**
 * Closes the dialog and finishes the listener's win info state.
 */
class SlotDialogCancelListener implements View.OnClickListener
{
    
    final SlotFeatureListener listener;
    final Dialog dialog;
    final GameActivity activity;

    SlotDialogCancelListener(SlotFeatureListener listener, Dialog dialog, GameActivity activity) {
        this.listener = listener;
        this.dialog = dialog;
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
		dialog.dismiss();
        // Expects the current game to be a ClientSlotApplet. The finish runs while holding the
        // applet's lock.
        ClientSlotApplet slotApplet = (ClientSlotApplet) GameActivity.getGame();
        if(slotApplet != null)
        {
            synchronized (slotApplet.lock)
            {
                listener.winInfo.finish();
            }
        }
    }
}
