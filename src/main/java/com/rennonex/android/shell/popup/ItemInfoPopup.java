/*
 * Item detail popup. onRefresh receives the chosen item's index and fills the logo, title and
 * description, then shows the one action element that matches the item's status: buy, play, vote,
 * download, pause or coming soon. Clicks trigger a purchase, a download, a cancellation, an
 * external URL or a game launch. Download-related view changes are wrapped in small Runnables and
 * posted with runOnUiThread. selectedIndex is shared state across these methods, and onClick
 * indexes the config's item list with it. Play sets launchPending, and the next onEvent then
 * starts AppletActivity.
 */
package com.rennonex.android.shell.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonex.android.base.Settings;
import com.rennonex.android.base.text.HelpText;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.shell.ShellActivity;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.android.shell.ShellDownloader;
import com.rennonex.android.shell.ShellException;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;

public class ItemInfoPopup extends ActivityScreen
{

    /**
     * Index into the shell config's item list, taken from the resume info in onRefresh; -1 when
     * the resume info was not an Integer.
     */
    private int selectedIndex;
    public ItemInfoPopup(ShellActivity activity, int stateId, StateInfo stateInfo)
    {
        super(activity, stateId, stateInfo);
    }

    /**
     * Runnables shared across downloads, each holding this popup. downloadPostTask posts
     * DownloadEnableTask to the UI thread. downloadEnableTask is a DownloadResetTask that
     * re-enables the button and clears busy. downloadDoneTask refreshes the panel and shows the
     * progress bar.
     */
    Runnable downloadPostTask = new DownloadPostTask(this);
    Runnable downloadDisableTask = new DownloadDisableTask(this);
    Runnable downloadEnableTask = new DownloadResetTask(this);
    Runnable downloadDoneTask = new DownloadDoneTask(this);

	/**
	 * Set by startGame and cleared by onRefresh and by both close buttons; onEvent launches the
	 * applet only while this is true.
	 */
	private boolean launchPending = false;
	
    /**
     * There are three routes. The skill games item opens the state's fallback URL instead of
     * downloading. With a downloader, the download is confirmed and started directly. Without one,
     * the downloader is prepared first and InstallTask starts the download afterwards.
     */
    private void startItemDownload(ShellConfig.Item item, ShellDownloader dl) {
    	if (item.resourceId == R.id.item_skill_games) {
    		openUrl(getActivity().getCurrentState().getFallbackUrl().toString());
    	}
    	else if (dl != null)
    	{
        	try {
				dl.confirmAndDownload(item.gameId, downloadDoneTask, downloadPostTask);
			} catch (ShellException e) {
				// A failed start re-enables the download button and clears the busy flag on the UI
				// thread.
				activity.runOnUiThread(downloadEnableTask);
			}
    	}
    	else {
			// InstallTask runs once the downloader is ready and checks needsDownload again before
			// downloading.
			getActivity().prepareDownloader(true, new InstallTask(this, item));
    	}
    }

    /**
     * Opens href in whichever app handles ACTION_VIEW; when no app can, a toast reports an
     * internal error instead of letting the exception escape.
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
    
    /**
     * Repopulates the info panel for item aIndex. It first hides and disables all five action
     * buttons and the coming soon label, then the status switch reveals exactly one of them. It
     * does nothing while there is no activity or no config.
     */
    private void animateOutOnChange(int aIndex)
    {
    	if (this.activity != null && ((ShellActivity)this.getActivity()).getConfig() != null)
		{
			ShellConfig.Item item = (ShellConfig.Item)((ShellActivity)this.getActivity()).getConfig().items.get(aIndex);
			if (item != null)
			{
				ViewGroup infocontainer = (ViewGroup)this.activity.findViewById(R.id.shell_info_popup_container);
				((ImageView)infocontainer.findViewById(R.id.shell_iteminfo_logo)).setImageResource(item.icon);

				// A title of -1 skips setText, so the title view keeps its previous text.
				if (item.title != -1)
				{
					((TextView)infocontainer.findViewById(R.id.shell_iteminfo_title)).setText(item.title);
				}
                TextView desc = (TextView)infocontainer.findViewById(R.id.shell_iteminfo_description);
                // The description view may be missing from the layout; in that case the
                // description is skipped.
                if (desc != null) HelpText.setHelpText(activity, desc, item.description);
				// Resetting every action element before the switch ensures a status change never
				// leaves a stale button visible or enabled.
				this.activity.findViewById(R.id.shell_iteminfo_button_play).setVisibility(View.GONE);
				this.activity.findViewById(R.id.shell_iteminfo_button_play).setEnabled(false);
				this.activity.findViewById(R.id.shell_iteminfo_button_buy).setVisibility(View.GONE);
				this.activity.findViewById(R.id.shell_iteminfo_button_buy).setEnabled(false);
				this.activity.findViewById(R.id.shell_iteminfo_button_download).setVisibility(View.GONE);
				this.activity.findViewById(R.id.shell_iteminfo_button_download).setEnabled(false);
				this.activity.findViewById(R.id.shell_iteminfo_button_pause_download).setVisibility(View.GONE);
				this.activity.findViewById(R.id.shell_iteminfo_button_pause_download).setEnabled(false);
				this.activity.findViewById(R.id.shell_iteminfo_button_vote).setVisibility(View.GONE);
				this.activity.findViewById(R.id.shell_iteminfo_button_vote).setEnabled(false);
				this.activity.findViewById(R.id.shell_iteminfo_coming_soon).setVisibility(View.GONE);
				// Records whether the pause button is shown; after the switch, this decides
				// whether the progress bar is visible.
				boolean pausable = false;
				switch (item.status)
    			{
    			case NEED_PURCHASE:
    				this.activity.findViewById(R.id.shell_iteminfo_button_buy).setVisibility(View.VISIBLE);
    				this.activity.findViewById(R.id.shell_iteminfo_button_buy).setEnabled(true);
    				break;
    			case READY_TO_PLAY:
					// The game voting item gets the vote button, which opens a URL, instead of the
					// play button.
					if (item.resourceId == R.id.item_game_voting)
					{
	    				this.activity.findViewById(R.id.shell_iteminfo_button_vote).setVisibility(View.VISIBLE);
	    				this.activity.findViewById(R.id.shell_iteminfo_button_vote).setEnabled(true);
					}
					else
					{
	    				this.activity.findViewById(R.id.shell_iteminfo_button_play).setVisibility(View.VISIBLE);
	    				this.activity.findViewById(R.id.shell_iteminfo_button_play).setEnabled(true);
					}
    				break;
    			// An item that needs an update is handled exactly like one that needs its first
    			// download.
    			case NEED_UPDATE: // fall through
    			case NEED_DOWNLOAD:
    				ShellDownloader dl = this.getActivity().getDownloader();
    				// A queued download gets the pause button and keeps the progress bar.
    				// Otherwise the download button shows.
    				if ((dl != null) && dl.isQueued(item.gameId)) {
        				this.activity.findViewById(R.id.shell_iteminfo_button_pause_download).setVisibility(View.VISIBLE);
        				this.activity.findViewById(R.id.shell_iteminfo_button_pause_download).setEnabled(true);
        				pausable = true;
    				}
    				else {
        				this.activity.findViewById(R.id.shell_iteminfo_button_download).setVisibility(View.VISIBLE);
        				this.activity.findViewById(R.id.shell_iteminfo_button_download).setEnabled(true);
    				}
    				break;
    			// Any other status shows only the coming soon label; pausable stays false, so the
    			// progress bar is hidden.
    			default:
    				this.activity.findViewById(R.id.shell_iteminfo_coming_soon).setVisibility(View.VISIBLE);
    			}
				// The change is posted to the UI thread. The bar is hidden unless a queued
				// download is showing the pause button.
				setDownloadProgressVisible(pausable);
			}
		}
    }

    /**
     * Stores the selection in Settings, where the cover flow reads it back on its next build, then
     * ends this state. The launch itself happens in onEvent, because launchPending is now true.
     */
    private void startGame()
    {
        launchPending = true;
        Settings.setSelectedItem(selectedIndex);
        getActivity().onStateDone((Object)null);
    }
    
	/**
	 * Packs the whole config as a Bundle, adds the selected item as a Parcelable and its
	 * serverConfig as the room id, and starts AppletActivity for a result with request code 1.
	 * Requires a valid selectedIndex.
	 */
	private void launchApplet()
	{
		ShellConfig shc = ((ShellActivity)activity).getConfig();
		Bundle args = shc.toBundle();
        args.putParcelable("appletconfigparcelable", (ShellConfig.Item)shc.items.get(selectedIndex));
        args.putString("roomid", ((ShellConfig.Item)shc.items.get(selectedIndex)).serverConfig);
        Intent intent = new Intent(activity, AppletActivity.class);
        intent.putExtra("appletconfigbundle", args);
        activity.startActivityForResult(intent, 1);
    }
    
    /**
     * Clears any pending launch, then reads the item index from the resume info. An Integer
     * selects the item and fills the panel; anything else leaves the popup with no selection.
     */
    @Override
    protected void onRefresh(int containsAppId, Object stateResumeInfo)
    {
		this.launchPending = false;
		if (stateResumeInfo instanceof Integer)
        {
			this.selectedIndex = ((Integer)stateResumeInfo).intValue();
			this.animateOutOnChange(this.selectedIndex);
        }
        else
        {
        	this.selectedIndex = -1;
        }
    }
    
    @Override
    public boolean onClick(final View view) {
		// With no selection, item is null; the buy, download and pause cases assume an item is
		// selected.
		ShellConfig.Item item = selectedIndex < 0 ? null : (ShellConfig.Item)((ShellActivity)activity).getConfig().items.get(selectedIndex);
		ShellDownloader dl = getActivity().getDownloader();
		switch (view.getId()) {
        // Both back and close clear launchPending, so the ending state does not start the applet
        // in onEvent.
        case R.id.state_hierarchy_back:
			launchPending = false;
			((ShellActivity)activity).onStateDone((Object)null);
			break;
		case R.id.item_info_close_button:
			launchPending = false;
			((ShellActivity)activity).onStateDone((Object)null);
			break;
		case R.id.shell_iteminfo_button_play:
			startGame();
			break;
		case R.id.shell_iteminfo_button_buy:
			((ShellActivity)activity).purchase(item.externalId);
			break;
		case R.id.shell_iteminfo_button_download:
			startItemDownload(item, dl);
			break;
		// Cancels the queued download, then refreshes the panel so the button is chosen again from
		// the item's state, and hides the progress bar.
		case R.id.shell_iteminfo_button_pause_download:
			if (dl != null) {
				dl.cancelItem(item.gameId);
				scheduleRefresh();
				setDownloadProgressVisible(false);
			}
			break;
		// Voting opens the current state's main URL, as the cover flow does for the same item.
		case R.id.shell_iteminfo_button_vote:
				{
					String href = getActivity().getCurrentState().getMainUrl().toString();
					openUrl(href);
				}
			break;
        default:
			break;
        }
		return false;
    }

    /**
     * May be called from any thread, because the visibility change is posted through
     * runOnUiThread.
     */
    public void setDownloadProgressVisible(boolean visible) {
		activity.runOnUiThread(new ProgressVisibilityTask(this, visible));
    }

    /**
     * Re-runs the panel fill for the current item, or does nothing when no item is selected;
     * RefreshTask calls this on the UI thread.
     */
    public void refreshItemInfo() {
		if (this.selectedIndex >= 0) animateOutOnChange(this.selectedIndex);
    }
    
    /**
     * While a launch is pending, the next event, whatever its id, starts the applet.
     */
    @Override
    protected void onEvent(int id)
    {
		if (this.launchPending)
		{
			launchApplet();
		}
    }
    
    /**
     * Posts a progress value to the download bar; ProgressTask sets the bar's max to 100, so the
     * value is read against 100.
     */
    public void addFrame(int progress) {
    	activity.runOnUiThread(new ProgressTask(this, progress));
    }
    
    /**
     * Each call posts a new RefreshTask; DownloadDoneTask and InstallTask call this after download
     * state changes.
     */
    public void scheduleRefresh() {
    	// schedule refresh on the UI thread 
    	activity.runOnUiThread(new RefreshTask(this));
    }
    
    public int getSelectedIndex() {
    	return selectedIndex;
    }

}
