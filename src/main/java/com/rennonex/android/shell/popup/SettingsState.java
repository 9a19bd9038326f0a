/*
 * Drives the settings popup: each refresh sets the speed, sound and shake-to-start radio groups
 * from Settings, enables the SMS button only while the SIM is ready and fills the version text.
 * Clicks close the popup, send a tell-a-friend SMS or email with a failure toast, restore
 * purchases or open another state. Any other view id goes to storeSetting, which writes the
 * matching setting, and the radios are then re-checked from Settings. checkSettings and
 * storeSetting are static, so any activity with the same view ids can use them.
 */
package com.rennonex.android.shell.popup;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennonex.android.base.Settings;
import com.rennonex.android.base.telephony.EmailUtils;
import com.rennonex.android.base.telephony.PhoneUtils;
import com.rennonex.android.base.text.InfoParser;
import com.rennonex.android.shell.ShellActivity;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;

/**
 * Settings popup: speed, sound and shake-to-start options as well as
 * the tell-a-friend actions.
 */
public class SettingsState extends ActivityScreen
{
    public SettingsState(ShellActivity activity, int screenId, StateInfo manager)
    {
        super(activity, screenId, manager);
    }
    
    
    /**
     * Refresh the settings checkbox inputs.
     */
	private void refreshSettings()
	{
		checkSettings(activity);
		
		// Disable/enable SMS button
		View button = activity.findViewById(R.id.shell_button_sms);
		// SMS is offered only while PhoneUtils reports the SIM as ready; onClick calls
		// refreshSettings after most clicks, so this stays current.
		button.setEnabled(PhoneUtils.isSimReady(activity));
	}	    
    

	@Override
	public void onRefresh(int type, Object data)
	{
		refreshSettings();

		// InfoParser fills the bracketed placeholders, and the parsed text is rendered as HTML
		// below.
		String helpString = InfoParser.parse(activity, "v[version] [build_version] [server_type]");
		TextView text = (TextView)activity.findViewById(R.id.shell_info_text);
		text.setText(Html.fromHtml(helpString));            

		// The manage-downloads button shows only while the activity reports its state ready; the
		// mode container is hidden in every case.
		activity.findViewById(R.id.buttonManageDownloadedContent).setVisibility(getActivity().isStateReady() ? View.VISIBLE : View.GONE);
		
		activity.findViewById(R.id.nrgsModeContainer).setVisibility(View.GONE);
	}


	@Override
	public boolean onClick(View view)
	{
		// Cases that break go on to refreshSettings and return false; only the SMS and email cases
		// return true early, skipping the refresh.
		switch(view.getId())
		{
		case R.id.buttonClosePopup:
			getActivity().onStateDone(null);
			break;
			
		case R.id.shell_button_sms:
		{
			SettingsState state = this;
            String msg = InfoParser.parse(activity, activity.getResources().getString(R.string.sms_body));
            // Passes an empty recipient and the parsed body; the notifier shows a toast if sending
            // fails.
            PhoneUtils.sendSms(activity, "", msg, new SmsFailureNotifier(state));    
		}
			return true;
			
		case R.id.shell_button_email:
		{
			SettingsState state = this;
            String msg = InfoParser.parse(activity, activity.getResources().getString(R.string.email_body));
            EmailUtils.sendEmail(activity, "", activity.getResources().getString(R.string.shell_tellafriend_subject), msg, new EmailFailureNotifier(state));
		}
			return true;
			
		case R.id.buttonMenuRestore:
			getActivity().restorePurchases();
			getActivity().onStateDone(null);
			break;
			
		case R.id.buttonManageDownloadedContent:
			getActivity().getDownloader();
			break;
			
		case R.id.buttonShowConfigHelp:
			
            getActivity().showState(13, null);
			break;
			
		default:
			// Unhandled ids, such as the settings radios, go to storeSetting; refreshSettings then
			// re-checks every radio from the stored values.
			storeSetting(activity, view.getId());
			break;
		}
		
		refreshSettings();
		
		return false;
	}

	@Override
	public void onEvent(int id)
	{
	}

	/**
	 * Checks the speed, sound and shake-to-start radios of the activity's settings view as the
	 * settings stand; the shell's menu and a game's menu share them.
	 */
	public static void checkSettings(Activity activity)
	{
		boolean isSound = Settings.isSoundEnabled();
		boolean isShakeToStart = Settings.isShakeToStartEnabled();
		int x = Settings.getSpeed();
		
		RadioGroup group = (RadioGroup)activity.findViewById(R.id.radioGroup_speed);
        // A stored speed of 14 selects the first radio; any other speed, such as the 28 that
        // storeSetting writes, selects the second.
        group.check( x == 14 ? R.id.radio_speed_0 : R.id.radio_speed_1);

		group = (RadioGroup)activity.findViewById(R.id.radioGroup_sound);
		group.check(isSound ? R.id.radio_sound_0 : R.id.radio_sound_1);

		group = (RadioGroup)activity.findViewById(R.id.radioGroup_shake_to_start);
		group.check(isShakeToStart ? R.id.radio_shake_to_start_0 : R.id.radio_shake_to_start_1);
	}

	/**
	 * Stores the setting of a clicked speed, sound or shake-to-start radio; other views change
	 * nothing.
	 */
	public static void storeSetting(Activity activity, int viewId)
	{
		switch(viewId)
		{
		// Each speed choice writes the speed and both reel timings together: the first radio gives
		// 14, 800 and 300, the second gives 28, 200 and 200.
		case R.id.radio_speed_0:
			Settings.setSpeed(14);
			Settings.setReelRunDuration(800);
			Settings.setReelStopDelay(300);
			break;

		case R.id.radio_speed_1:
			Settings.setSpeed(28);
			Settings.setReelRunDuration(200);
			Settings.setReelStopDelay(200);
			break;
						
		case R.id.radio_shake_to_start_0:
		case R.id.radio_shake_to_start_1:
			// Both buttons of the group end up here, and the stored flag is the checked state of
			// the first button, so a click on the second stores false once the group has unchecked
			// the first.
			RadioButton button = (RadioButton)activity.findViewById(R.id.radio_shake_to_start_0);
			Settings.setShakeToStartEnabled(button.isChecked());
			break;
			
		case R.id.radio_sound_0:
		case R.id.radio_sound_1:
			RadioButton radio = (RadioButton)activity.findViewById(R.id.radio_sound_0);
			Settings.setSoundEnabled(radio.isChecked());
			break;
		}
	}
}
