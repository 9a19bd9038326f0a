/*
 * Builds shell screen controllers on demand: getState maps a numeric state id to a popup or screen
 * class, passing the activity, the id and the matching layout state from a StateConfig built from
 * the constructor's config ids. The splash screen instead gets no layout state, an
 * ActivityPostRunnable that leads to setupCoverFlow on the activity, and the value 200.
 */
package com.rennonex.android.shell;

import com.rennonex.android.shell.popup.AgeCheckScreen;
import com.rennonex.android.shell.popup.AgeLimitPopup;
import com.rennonex.android.shell.popup.HelpPopup;
import com.rennonex.android.shell.popup.HelpScreen;
import com.rennonex.android.shell.popup.ItemInfoPopup;
import com.rennonex.android.shell.popup.ScreenController;
import com.rennonex.android.shell.popup.SettingsState;
import com.rennonex.android.shell.popup.ShopCoverFlowPopup;
import com.rennonex.android.shell.popup.SocialResponsibilityScreen;
import com.rennonex.android.shell.popup.SplashScreen;
import com.rennonex.android.statelayout.StateConfig;
import com.rennonex.android.statelayout.StateProvider;
import com.rennonex.mynovo.R;

/**
 * The state factory for {@link ShellActivity shell}, manages the setup of shell states.
 */
public class ShellStateFactory implements StateProvider {

    protected ShellActivity activity;

    StateConfig stateHelper;

    public ShellStateFactory(ShellActivity activity, int... configIds) {
        this.activity = activity;
        // getState resolves each screen's layout through this StateConfig, built from the
        // configIds given here.
        stateHelper = new StateConfig(activity, configIds);
    }

    @Override
    public ScreenController getState(int stateId) {
        ScreenController state = null;
        // Ids are matched directly; 0, 8 to 11, negative ids and ids above 13 have no case and
        // return null.
        switch (stateId) {
        case 4:
            // Each call builds a new controller instance; nothing is cached between calls.
            state = new ItemInfoPopup(activity, stateId, stateHelper.getState(R.id.state_gameinfo));
            break;
        case 6:
            state = new AgeLimitPopup(activity, stateId, stateHelper.getState(R.id.state_age_limit));
            break;
        case 3:
            state = new SplashScreen(activity, stateId, null, new ActivityPostRunnable(this),
                    200);
            break;
        case 5:
            state = new SocialResponsibilityScreen(activity, stateId, stateHelper.getState(R.id.state_social_responsibility));
            break;
            
        case 12:
            state = new AgeCheckScreen(activity, stateId, stateHelper.getState(R.id.state_age_check));
            break;
            
        case 1:
            state = new ShopCoverFlowPopup(activity, stateId, stateHelper.getState(R.id.state_game_shop));
            break;
        case 2:
        	state = new HelpPopup(activity, stateId, stateHelper.getState(R.id.state_help));
        	break;
        case 7:
            // Id 7 uses the menu layout, while id 13 uses the separate menu help layout.
            state = new SettingsState(activity, stateId, stateHelper.getState(R.id.state_menu));
            break;
        case 13:
            state = new HelpScreen(activity, stateId, stateHelper.getState(R.id.state_menu_help));
            break;
        }
        return state;
    }
}
