package com.rennonex.purchase;

import android.app.Activity;
import android.content.Intent;

import com.rennonex.android.base.Settings;

/**
 * Abstract base class for handling in app purchases. Use {@link PurchaseHandlerFactory#createHandler(Context, PurchaseStore, PurchaseCompleteCallback, ServiceClient, String, ShellConfigProvider)} to
 * create an instance based on the {@link PurchaseStore}.
 */
public abstract class PurchaseHandler {

    /**
     * Also mirrored into Settings by setInProgress.
     */
    protected Boolean inProgress = false;
    public PurchaseCompleteCallback callback = null;

    public PurchaseHandler(final PurchaseCompleteCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unused")
    public abstract void onCreate(final Activity activity);

    /**
     * Sets the flag and persists it through Settings, so both always change together.
     */
    public void setInProgress(final boolean inProgress) {
        synchronized (this.inProgress) {
            this.inProgress = inProgress;
            Settings.setPurchaseInProgress(inProgress);
        }
    }

    /**
     * @param requestCode -
     * @param resultCode -
     * @param data -
     * @return true if the result was intended for this activity
     */
    public abstract boolean onActivityResult(final int requestCode, final int resultCode, final Intent data);

    /**
     * Returns whether the purchase was started for the given id and type.
     */
    public abstract boolean launchPurchase(Activity activity, final String id, final PurchaseType type);

    /**
     * Verify the signature of a purchase, e.g., by accessing a stored purchase and verifying the signature. This method
     * is called without a purchase request, that is, in an already running app.
     * <p>
     * The default implementation asks {@link Settings} whether the passed purchase id (SKU) was purchased.
     * </p>
     *
     * @param externalItemId the application specific id (SKU) of the purchased item
     * @return true if the signature is verified; false otherwise
     */
    public boolean verifySignature(final String externalItemId) {
        // This only checks the stored purchase state; subclasses may check more.
        return Settings.isPurchased(externalItemId);
    }

    public abstract void onResume(final Activity activity);

    public abstract void restore();

    @SuppressWarnings("unused")
    public abstract void onPause(final Activity activity);

    @SuppressWarnings("unused")
    public abstract void dispose();

    /**
     * Read under the same lock used by setInProgress.
     */
    protected boolean isInProgress() {
        synchronized (inProgress) {
            return inProgress;
        }
    }
}
