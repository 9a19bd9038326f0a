/*
 * Main shop screen built around a CoverFlow carousel of the configured items. initCoverFlow
 * creates the carousel lazily on the first refresh or on focus, replacing the layout's placeholder
 * with a new CoverFlow whose adapter draws icons sized to the placeholder's measured area.
 * releaseCoverFlow tears it down. selectedPosition tracks the selection, syncSelection writes it
 * to Settings, and initCoverFlow reads it back to restore the position. Clicking the front item
 * opens a URL for the voting and skill games items, and otherwise shows state 4 with the position.
 */
package com.rennonex.android.shell.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.Settings;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.android.base.view.coverflow.CoverFlow;
import com.rennonex.android.base.view.coverflow.CoverFlowAdapterView;
import com.rennonex.android.base.view.coverflow.ItemClickListener;
import com.rennonex.android.base.view.coverflow.ItemSelectedListener;
import com.rennonex.android.main.AndroidApplication;
import com.rennonex.android.shell.ShellActivity;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.android.shell.ShellItemAdapter2;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;

public class ShopCoverFlowPopup extends ActivityScreen implements ItemSelectedListener, ItemClickListener
{

	/**
	 * Static, so restorePurchases runs once per process, on the first refresh of any instance.
	 */
	private static boolean appInitialized = false;
    /**
     * The last position the carousel reported; it is written to Settings only when syncSelection
     * runs.
     */
    private int selectedPosition;
    CoverFlow coverFlow;
    /**
     * When set, onResume releases the carousel so that onFocus rebuilds it.
     */
    private boolean refreshOnResume;
    private boolean featureEnabled;
    
    public ShopCoverFlowPopup(ShellActivity activity, int stateId, StateInfo stateInfo)
    {
        super(activity, stateId, stateInfo);
        featureEnabled = ((AndroidApplication)activity.getApplication()).getShellConfig().fadeItemInfo;
    }

    /**
     * Opens href through ACTION_VIEW; when no app can handle it, a toast reports an internal
     * error.
     */
    private void openUrl(String href) {
			Intent votingIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(href));
			if (votingIntent != null) {
				try {
					activity.startActivity(votingIntent);
				} catch (ActivityNotFoundException unavailable) {
					MessageHelper.showToast(activity, R.string.shell_response_error_internal);
				}
			}
    }
	// remembers the currently selected position
	private void addFrame(int selectedIndex)
	{
		this.selectedPosition = selectedIndex;
	}

	/**
	 * Restores purchases on the very first refresh, then builds the carousel unless one exists.
	 * Java assertions are disabled by default, so the assert usually does not run.
	 */
	@Override
    public void onRefresh(int refreshAppId, Object stateResumeInfo)
    {
		if (!appInitialized) {
			appInitialized = true;
			getActivity().restorePurchases();
		}
		assert stateResumeInfo instanceof Bundle;	
		if(coverFlow == null) initCoverFlow();
    }
    
    
    // we need no implementation on the scrolling side
    @Override
    public void onScrollStart(CoverFlowAdapterView parent) {
    	
    }
    
    @Override
    public void onItemClick(CoverFlowAdapterView parent, View view, int position, long id) {

		// Only a click on the selected, front item acts; clicks on other positions do nothing in
		// this method.
		if (this.coverFlow.getSelectedItemPosition() == position)
		{
			// user clicked on the item in front
			if (this.activity != null && ((ShellActivity)this.getActivity()).getConfig() != null)
			{
				ShellConfig.Item item = (ShellConfig.Item)((ShellActivity)this.getActivity()).getConfig().items.get(position);
				// The voting item opens the state's main URL and the skill games item its fallback
				// URL, instead of showing the item info state.
				if ((item != null) && ((item.resourceId == R.id.item_game_voting) || (item.resourceId == R.id.item_skill_games))) {
					String href = item.resourceId == R.id.item_game_voting ? 
							getActivity().getCurrentState().getMainUrl().toString() : getActivity().getCurrentState().getFallbackUrl().toString();
					openUrl(href);
					return;
				}
			}
			// Any other front item, or any item when the config is missing, shows state 4 with the
			// position boxed as an Integer.
			getActivity().showState(4, new Integer(position));
		}
    }


    /**
     * Only records the position; Settings is not updated until syncSelection runs.
     */
    @Override
    public void onItemSelected(CoverFlowAdapterView parent, View view, int position, long id) {
		addFrame(position);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible)
    {
        super.onVisibilityChanged(isVisible);
        // Each time the screen becomes visible while the age check has not passed, state 12 is
        // shown.
        if (isVisible && !Settings.isAgeChecked()) {
        	getActivity().showState(12, (Object)null);
        }
    }
    
    
    
    /**
     * Handles no clicks and returns false; carousel clicks arrive through onItemClick.
     */
    @Override
    public boolean onClick(final View view) {
		return false;
    }


	/**
	 * Replaces the layout's CoverFlow placeholder with a new CoverFlow. The icon size comes from
	 * the placeholder's measured size, so it must already be laid out; for example, 720 by 480
	 * gives an icon size of 480. The new view is attached later by a posted AddCoverFlowTask,
	 * while its adapter and settings are applied now. Without the container, nothing happens.
	 */
	public void initCoverFlow()
	{
		GameLog.logVerbose( "init coverflow");
		GameLog.logVerbose( "Acticity: " + this.activity);
		// Requests a collection before the image creation below, which can run out of memory.
		System.gc();
    	ViewGroup c = (ViewGroup)this.activity.findViewById(R.id.shell_coverflow_container);
		GameLog.logVerbose( "container: " + c);
		if (c != null)
		{
			// Any previous carousel is released first, so its adapter's views are freed.
			if (this.coverFlow != null)
			{
				this.releaseCoverFlow();
			}
			
			this.coverFlow = (CoverFlow)this.activity.findViewById(R.id.shell_shopitems);
			GameLog.logVerbose( "CoverFlow: " + this.coverFlow);
			GameLog.logVerbose( "Measured space: " + this.coverFlow.getMeasuredWidth() + ", " + this.coverFlow.getMeasuredHeight());
			// Uses the smaller of the placeholder's width and height.
			int iconSize = Math.min(this.coverFlow.getMeasuredWidth(), this.coverFlow.getMeasuredHeight());
			// The placeholder is removed before a new view with the same id is created, so later
			// lookups by that id find the new one.
			c.removeView(this.coverFlow);

			this.coverFlow = new CoverFlow(activity);
			this.coverFlow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	        this.coverFlow.setAnimationDuration(400);  
	        
			// Gives the new view the placeholder's id, so later findViewById calls with
			// R.id.shell_shopitems reach it.
			this.coverFlow.setId(R.id.shell_shopitems);

			// Attachment is posted to the container's queue and happens after this method returns;
			// meanwhile the view is configured below.
			c.post(new AddCoverFlowTask(this, c));
			
	        selectedPosition = Settings.getSelectedItem();
	        // A negative stored selection, such as -1, makes the carousel open on position 1.
	        if (selectedPosition < 0) selectedPosition = 1;
	        ShellItemAdapter2 adapter = new ShellItemAdapter2(this.activity, ((ShellActivity)activity).getConfig().items);
	        CoverFlow flow = this.coverFlow;
	        try {
				adapter.createImages(activity.getResources(), iconSize);
			} catch (OutOfMemoryError ex) {
				MessageHelper.showDialog(activity, R.string.shell_error_out_of_memory,
						Severity.ERROR, R.string.ok, -1, new FinishActivityTask(this), null);
				return;
			}
	        flow.setAdapter(adapter);
	        flow.setSpacing(0);
	        flow.setRotationType(0);
	        flow.setScaleFactor(8.0f);
	        flow.setCenterAngle(10);
	        flow.setMaxRotationAngle(40);
	        flow.setDarkenFactor(3);
	        flow.setLightenFactor(0);
	        flow.setOnItemClickListener(this);
	        // This popup receives both click and selection events from the carousel.
	        flow.setOnItemSelectedListener(this);
	        // Starts the carousel on the restored position.
	        flow.setSelectedPosition(selectedPosition, true);    
            flow.setVisibility(View.VISIBLE);
			ViewGroup fx_c = (ViewGroup)this.activity.findViewById(R.id.shell_background_fx_container);
			if (fx_c != null)
			{
				// Exactly one of the two background effects is shown: the dynamic one from API 11
				// on, the static one on older devices.
				if (Build.VERSION.SDK_INT >= 11) // Honeycomb and later
				{
					fx_c.findViewById(R.id.shell_background_fx_dynamic).setVisibility(View.VISIBLE);
					fx_c.findViewById(R.id.shell_background_fx_static).setVisibility(View.GONE);
				}
				else
				{
					fx_c.findViewById(R.id.shell_background_fx_dynamic).setVisibility(View.GONE);
					fx_c.findViewById(R.id.shell_background_fx_static).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public void onEvent(int eventId) {
	}

	/**
	 * A pending refresh releases the carousel on resume; onFocus then builds a new one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (refreshOnResume) {
			releaseCoverFlow();
			refreshOnResume = false;
		}
	}
	
	/**
	 *  Releases all the resources acquired by the cover flow
	 */
	public void releaseCoverFlow() {
	    CoverFlow flow = this.coverFlow;
		if (this.coverFlow != null) {
			ShellItemAdapter2 adapter = (ShellItemAdapter2)flow.getAdapter();
			// The carousel is hidden and detached from its adapter before the adapter releases its
			// views, so it has no adapter attached when those views are freed.
			flow.setVisibility(View.INVISIBLE);
			flow.setAdapter(null);
			adapter.releaseViews();
			this.coverFlow.release();
			// Clearing the field lets onFocus and onRefresh build a new carousel.
			this.coverFlow = null;
			System.gc();
		}
	}
	
	/**
	 * Builds the carousel again on focus if it was released.
	 */
	@Override
	public void onFocus() {
		super.onFocus();
		if (coverFlow == null) initCoverFlow();
	}

	/**
	 * Writes the current position to Settings, where initCoverFlow reads it back on its next
	 * build.
	 */
	public void syncSelection() {
		Settings.setSelectedItem(selectedPosition);
	}
}
