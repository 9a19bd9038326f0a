package com.rennonex.android.main;

import android.view.ViewGroup;

import com.rennonex.android.shell.ShellConfig;
import com.rennonex.android.shell.popup.ScreenController;
import com.rennonex.android.statelayout.StateConfig;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.android.statelayout.StateProvider;
import com.rennonex.android.renderer.RendererFactory;
import com.rennonex.mynovo.R;

/**
 * The activity a game item starts: GameActivity with the platform renderer in the layout's
 * rendererview stub and the game view as state 1, of transition type R.id.game.
 */
public class AppletActivity extends GameActivity {

	/**
	 * GameActivity sets the layout on the first start; the renderer goes into it before the first
	 * resume attaches the game. A later start keeps both.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!paused)
			RendererFactory.createRenderer(this, (ViewGroup) findViewById(R.id.game), RendererConfig.getRendererType());
	}

	@Override
	protected StateProvider createStateHelper() {
		final StateConfig states = new StateConfig(this, R.xml.game_states);
		return new StateProvider() {
			@Override
			public ScreenController getState(int stateId) {
				if (stateId == 3) {
					return createMenuState(stateId, states.getState(R.id.state_menu));
				}
				if (stateId != 1) {
					return null;
				}
				// showStateById(R.id.game) goes back to the first state of this transition type
				StateInfo game = new StateInfo();
				game.category = R.id.game;
				return new GameScreen(AppletActivity.this, stateId, game);
			}
		};
	}

	/**
	 * The game's menu: built by name from the class the game-list item names as its
	 * menuStateClass, as GameFeatureFactory builds the applet.
	 */
	private ScreenController createMenuState(int stateId, StateInfo config) {
		ShellConfig.Item item = getIntent().getBundleExtra("appletconfigbundle").getParcelable("appletconfigparcelable");
		try {
			return (ScreenController) Class.forName(item.menuStateClass)
					.getConstructor(GameActivity.class, int.class, StateInfo.class).newInstance(this, stateId, config);
		} catch (Exception e) {
			throw new RuntimeException("menu state not found", e);
		}
	}
}
