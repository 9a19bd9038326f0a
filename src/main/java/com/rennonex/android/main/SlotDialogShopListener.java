package com.rennonex.android.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.mynovo.R;
import com.rennonex.slot.client.ClientSlotApplet;

/**
 * Shop button. When the game is stopped on pause, it exits with result 1005. Otherwise it opens
 * the shop map activity over the game and finishes the win info state under the applet's lock.
 */
class SlotDialogShopListener implements View.OnClickListener
{
    
    final SlotFeatureListener listener;
    final Dialog dialog;
    final GameActivity activity;

    SlotDialogShopListener(SlotFeatureListener listener, Dialog dialog, GameActivity activity) {
        this.listener = listener;
        this.dialog = dialog;
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        // The game does not survive pausing here, so the activity finishes instead of opening the
        // shop on top.
        if (activity.stopGameOnPause)
        {
            activity.setResultValue(1005);
            activity.finish();
        }
        else
        {
        	try {
    			// Loaded by name. If the class is absent, an error dialog is shown and the win
    			// info state still finishes.
    			Class customer = Class.forName("com.rennonex.android.maps.ShopListMapActivity");
    			Intent intent = new Intent(activity, customer);
    			activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
            	MessageHelper.showDialog(GameActivity.getContext(), "Class not found: "+"com.rennonex.android.maps.ShopListMapActivity", 
            			Severity.ERROR, R.string.ok, -1, null,null);
    	        e.printStackTrace();
            }
            // Expects the current game to be a ClientSlotApplet.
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
}
