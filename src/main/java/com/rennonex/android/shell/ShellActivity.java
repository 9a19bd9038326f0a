package com.rennonex.android.shell;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rennonex.android.base.Settings;
import com.rennonex.android.base.model.GameSettings;
import com.rennonex.android.base.model.ItemResponse;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.base.model.ServiceClientProvider;
import com.rennonex.android.base.view.coverflow.CoverFlow;
import com.rennonex.android.main.AndroidApplication;
import com.rennonex.android.renderer.canvas.AppletView;
import com.rennonex.android.shell.popup.ItemInfoPopup;
import com.rennonex.android.shell.popup.ShopCoverFlowPopup;
import com.rennonex.android.shell.task.LoadTask;
import com.rennonex.android.statelayout.StateProvider;
import com.rennonex.mynovo.R;
import com.rennonex.purchase.PurchaseCompleteCallback;
import com.rennonex.purchase.PurchaseHandler;
import com.rennonex.purchase.PurchaseHandlerFactory;
import com.rennonex.purchase.PurchaseStore;
import com.rennonex.purchase.PurchaseType;

import java.util.ArrayList;

/**
 * The game list and launcher activity. It shows the splash, loads the app config, then shows the
 * game shop with its popups (age check, game info, help, settings, ...) and starts the games.
 */
public class ShellActivity extends BaseShellActivity implements DownloadProgressListener, ShellConfigProvider,
        ServiceClientProvider, ItemStateListener, PurchaseCompleteCallback {

    /**
     * The running shell, for code that has no reference to it.
     */
    public static ShellActivity instance;

    /**
     * The shell's items and setup.
     */
    ShellConfig config;

    /**
     * Settings loaded from the service; null until they arrived.
     */
    GameSettings settings;

    /**
     * The downloader; created once the service named the asset root.
     */
    ShellDownloader ownerAgent;

    /**
     * The remote app config; null until it was loaded.
     */
    AppConfig shellState;

    private ServiceClient serviceClient;

    /**
     * The store's purchase handler.
     */
    private PurchaseHandler purchaseHandler;

    private ShellStateFactory stateFactory;

    /**
     * Starts the config load once the shell layout is laid out, since the cover flow takes its
     * icon size from it.
     */
    private class CoverFlowSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            findViewById(R.id.layout_root).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            new ConfigLoadTask(ShellActivity.this, new ShellCallback(ShellActivity.this)).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        config = new ShellConfig(this, R.xml.shell_config);
        serviceClient = new ServiceClient(this, new ShellRequestCodes(this, this));
        purchaseHandler = PurchaseHandlerFactory.createHandler(this, PurchaseStore.GOOGLE_PLAY_V2, this, serviceClient, null, this);
        purchaseHandler.onCreate(this);

        StateProvider states = createStateHelper();
        for (int id = 1; id <= 13; id++) {
            pushState(states.getState(id));
        }

        new DolbyListener(this).onChanged(0, 0);

        updateState(3, null);
    }

    @Override
    protected StateProvider createStateHelper() {
        if (stateFactory == null) {
            stateFactory = new ShellStateFactory(this, R.xml.shell_states);
        }
        return stateFactory;
    }

    /**
     * Called when the splash ends: shows the shell layout with its glowing background, loads the
     * app config and the service settings.
     */
    public void setupCoverFlow() {
        setContentView(R.layout.shell_main);
        AppletView background = (AppletView) findViewById(R.id.shell_background_fx_dynamic);
        background.setRenderer(new GlowBackgroundView(this, background));

        findViewById(R.id.layout_root).getViewTreeObserver().addOnGlobalLayoutListener(new CoverFlowSetupListener());

        prepareDownloader(false, null);
    }

    /**
     * Loads the service settings; the downloader is created from them, then the callback runs.
     */
    public void prepareDownloader(boolean showProgress, Runnable callback) {
        LoadTask task = new LoadTask(this, showProgress);
        task.setOnLoaded(new ConfigLoadRunnable(this, task, callback));
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.shell_button_help:
            showState(2, null);
            return;
        case R.id.shell_button_settings:
            showState(7, null);
            return;
        case R.id.shell_button_social_responsibility:
            showState(5, null);
            return;
        case R.id.shell_button_age_limit:
            showState(6, null);
            return;
        }
        super.onClick(v);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.shell_progress_msg_loading));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        onPrepareDialog(id, dialog, null);
    }

    /**
     * The loading dialog shows the message resource given as "custom_message", else the loading
     * message.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        if (id == 0) {
            int message = args != null ? args.getInt("custom_message", R.string.shell_progress_msg_loading)
                    : R.string.shell_progress_msg_loading;
            ((ProgressDialog) dialog).setMessage(getString(message));
        }
    }

    public void showDialogWithArgs(int id, Bundle args) {
        showDialog(id, args);
    }

    /**
     * Game results arrive with request code 1: the item states may have changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (purchaseHandler != null && purchaseHandler.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == 1) {
            runOnUi(new ResumeRunnable(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the service client's listener stays the purchase handler's (PurchaseHandlerFactory
        // binds it): the purchases it syncs are confirmed there
        if (purchaseHandler != null) {
            purchaseHandler.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        if (purchaseHandler != null) {
            purchaseHandler.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (purchaseHandler != null) {
            purchaseHandler.dispose();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Sets each item's state from its purchase and download state. The voting and skill-games
     * items stay only while the app config offers their links.
     */
    public void updateItemStates() {
        if (shellState == null || shellState.getMainUrl() == null
                || shellState.getMainState() != ConsentState.YES) {
            config.removeItemById(R.id.item_game_voting);
        }
        if (shellState == null || shellState.getFallbackUrl() == null
                || shellState.getFallbackState() != ConsentState.YES) {
            config.removeItemById(R.id.item_skill_games);
        }
        for (ShellConfig.Item item : (ArrayList<ShellConfig.Item>) config.items) {
            boolean available = item.freeToPlay || Settings.isPurchased(item.externalId);
            boolean downloaded = !config.isDownloaderSupported()
                    || (item.gameId != null && ShellDownloader.isAssetAvailable(this, item.gameId));
            item.updateStatus(available, downloaded, false);
        }
    }

    /**
     * Rebuilds the cover flow so that it shows the current item states.
     */
    public void refreshShopItems() {
        // only once the shop has built its cover flow and it was laid out: the new flow takes its
        // icon size from the old one, so a second refresh before the layout would size it 0
        View flow = findViewById(R.id.shell_shopitems);
        if (flow instanceof CoverFlow && flow.getMeasuredWidth() > 0) {
            ShopCoverFlowPopup shop = (ShopCoverFlowPopup) findState(1);
            shop.releaseCoverFlow();
            shop.initCoverFlow();
        }
    }

    /**
     * Handles the return codes the shell knows by itself; returns whether it did.
     */
    public boolean handleReturnCode(int returnCode) {
        if (returnCode == 0) {
            return false;
        }
        runOnUi(new ErrorDialogRunnable(this, getString(R.string.shell_response_error_internal) + " (" + returnCode + ")"));
        return true;
    }

    /**
     * Shows or hides the busy indicator in the title bar.
     */
    public void setBusy(boolean busy) {
        setProgressBarIndeterminateVisibility(busy);
    }

    /**
     * Buys the item with the given external id.
     */
    public void purchase(String externalId) {
        if (purchaseHandler != null) {
            purchaseHandler.launchPurchase(this, externalId, PurchaseType.OneTime);
        }
    }

    /**
     * Asks the store for the purchases made before.
     */
    public void restorePurchases() {
        if (purchaseHandler != null) {
            purchaseHandler.restore();
        }
    }

    /**
     * Reloads the device-dependent shell config.
     */
    public void loadShellConfig() {
        ((AndroidApplication) getApplication()).loadShellConfig();
    }

    @Override
    public ShellConfig getConfig() {
        return config;
    }

    /**
     * The remote app config, null before it was loaded.
     */
    public AppConfig getCurrentState() {
        return shellState;
    }

    public ShellDownloader getDownloader() {
        return ownerAgent;
    }

    @Override
    public ServiceClient getServiceClient() {
        return serviceClient;
    }

    // DownloadProgressListener: download progress

    @Override
    public void onResult(String gameId, int progress, boolean done) {
        if (currentState() == findState(4)) {
            ItemInfoPopup popup = (ItemInfoPopup) findState(4);
            popup.addFrame(progress);
        }
        if (done) {
            runOnUi(new ResumeRunnable(this));
        }
    }

    @Override
    public void onCancel() {
        runOnUi(new ResumeRunnable(this));
    }

    // ItemStateListener: purchase state from the service

    @Override
    public void onItemStateChanged(String itemId, ItemResponse item, int progress, int index) {
        runOnUi(new ResumeRunnable(this));
    }

    @Override
    public void onRefresh() {
        runOnUi(new ResumeRunnable(this));
    }

    // PurchaseCompleteCallback

    @Override
    public void reportResult(String sku, int statusCode, String identifier) {
        runOnUi(new ResumeRunnable(this));
    }

    @Override
    public void reportResultWithData(String sku, Object data, int responseCode, int itemState) {
        runOnUi(new ResumeRunnable(this));
    }

    /**
     * The purchase handler has shown its message (payment cancelled, purchase error); the items
     * only show their states again.
     */
    @Override
    public void reportError(String sku) {
        runOnUi(new ResumeRunnable(this));
    }
}
