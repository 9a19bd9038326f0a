/*
 * Drives the age confirmation screen. The check box stores its state in the settings and enables
 * or disables the confirm button. The confirm button reports the state as done to the activity.
 */
package com.rennonex.android.shell.popup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.rennonex.android.base.Settings;
import com.rennonex.android.shell.ShellActivity;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;

/**
 * Shell implementation of the age check state.
 * 
 * 
 */
public class AgeCheckScreen extends ActivityScreen {

	public AgeCheckScreen(ShellActivity activity, int screenId, StateInfo config) {
		super(activity, screenId, config);
	}

	/**
	 * Enable the age button only while the age check box is checked.
	 */
	private void updateAgeButton() {
		CheckBox ageState = (CheckBox) activity.findViewById(R.id.shell_checkbox_age_check);
		boolean isChecked = ageState.isChecked();
		Button ageButton = (Button) activity.findViewById(R.id.shell_button_age_check);
		ageButton.setEnabled(isChecked);
	}

	@Override
	public void onEvent(int anEvent) {
	}

	@Override
	public void onRefresh(int aState, Object params) {
		updateAgeButton();
		// The button is enabled from the current check box state first, and only then is the
		// screen marked invisible.
		setVisible(false);
	}

	@Override
	public void onPause() {
		// Pausing this screen terminates the whole process.
		System.exit(0);
	}

	@Override
	public boolean onClick(View sender) {
		int id = sender.getId();
		if (id == R.id.shell_checkbox_age_check) {
			boolean isChecked = ((CheckBox) sender).isChecked();
			// The choice is saved on every toggle, before the button is refreshed from the same
			// check box.
			Settings.setAgeChecked(isChecked);
			updateAgeButton();
		} else if (id == R.id.shell_button_age_check) {
			getActivity().onStateDone(null);
		}
		// Returns false for every click, handled or not.
		return false;
	}

}
