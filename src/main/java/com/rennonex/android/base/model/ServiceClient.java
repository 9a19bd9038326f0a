package com.rennonex.android.base.model;

import android.content.Context;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.Settings;
import com.rennonex.android.base.json.ByteEncoder;
import com.rennonex.android.base.network.HttpUtils;
import com.rennonex.android.shell.ItemStateListener;
import com.rennonex.android.shell.task.PurchaseData;
import com.rennonex.purchase.PurchaseSyncThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client class to provide the connection to the backend services of the
 * mobile game systems.
 */
public class ServiceClient {

    private static final int RESULT_COMMUNICATION_ERROR = -2147483647;

    private static final int RESULT_UNDEFINDED_ERROR = Integer.MIN_VALUE;

    private static final int CUPID_RETURNCODE_OK = 0;

    private static final int CUPID_RETURNCODE_SESSION_TOKEN_NOT_EXISTS = 1500;

    private int getReferrerId() {
        return environment == Environment2.TEST ? 0 : 18468;
    }

    private static Environment2 environment = Environment2.LIVE;

    private PurchaseSyncThread purchaseSyncher;

    private WeakReference contextRef;

    private WeakReference activityRef;

    private ServerUrlProvider urlProvider;

    private ServiceConfig serviceConfig;

    /**
     * Convenience constructor using a {@link UrlResolver} to retrieve the base URL for
     * requests.
     *
     * @param context
     *            kept weakly and returned by {@link #getContext()}
     * @param serviceConfig
     *            delegate for different constant settings of {@link ServiceClient}
     */
    public ServiceClient(Context context, ServiceConfig serviceConfig) {
        this(context, serviceConfig, null);
    }

    /**
     * Constructor for ServiceClient. The {@link ServiceConfig} provides the
     * default constants for this {@link ServiceClient} instance.
     *
     * @param context
     *            kept weakly and returned by {@link #getContext()}
     * @param serviceConfig
     *            delegate for different constant settings of {@link ServiceClient}
     * @param urlProvider
     *            delegate to retrieve base URL for requests
     */
    public ServiceClient(Context context, ServiceConfig serviceConfig, ServerUrlProvider urlProvider) {
        this.contextRef = new WeakReference<Context>(context);
        this.serviceConfig = serviceConfig;
        if (null == urlProvider) {
            this.urlProvider = new UrlResolver();
        } else {
            this.urlProvider = urlProvider;
        }
    }

    /**
     * Retrieves defined {@link Environment2} for backend calls.
     *
     * @return Environment instance
     */
    public static Environment2 getEnvironment() {
        return environment;
    }

    /**
     * JSON Post of a call. When the session token is unknown to the server,
     * the user is authenticated again and the call is repeated.
     *
     * @return the response of {@link #post(String, JSONObject)}, or a response
     *         with ReturnCode 1001 if the new authentication failed
     */
    private JSONObject postWithRetry(String url, final JSONObject params) {
        while (true) {
            JSONObject jsonResponse = post(url, params);
            try {
                if (null == jsonResponse) {
                    jsonResponse = new JSONObject();
                    jsonResponse.put("HttpStatus", RESULT_UNDEFINDED_ERROR);
                    return jsonResponse;
                } else if (CUPID_RETURNCODE_SESSION_TOKEN_NOT_EXISTS == jsonResponse.getInt("ReturnCode")) {
                    LoginResponse lresp;
                    if (Settings.isGuestAccountActive()) {
                        lresp = authenticate(null, null, true);
                    } else {
                        lresp = authenticate(Settings.getUsername(), Settings.getPassword());
                    }
                    if ((null != lresp) && (lresp.returnCode == CUPID_RETURNCODE_OK)) {
                        // Store new sessiontoken.
                        Settings.setSessionToken(lresp.sessionToken);
                        // Update token for retry.
                        params.put("SessionToken", lresp.sessionToken);
                    } else {
                        jsonResponse.put("ReturnCode", 1001);
                        jsonResponse.put("HttpStatus", 200);
                        return jsonResponse;
                    }
                } else {
                    return jsonResponse;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonResponse;
            }
        }
    }

    /**
     * JSON Post of a call.
     *
     * @return the server's response with its HttpStatus; HttpStatus is
     *         RESULT_UNDEFINDED_ERROR if no response arrived and
     *         RESULT_COMMUNICATION_ERROR if the response could not be used
     */
    private JSONObject post(String url, final JSONObject params) {
        final String body = params.toString();

        final DefaultHttpClient httpClient = HttpUtils.createClient();
        httpClient.setParams(HttpUtils.createHttpParams());

        final HttpPost httpPost = new HttpPost(url);
        try {
            final StringEntity httpBody;
            httpBody = new StringEntity(body, HTTP.UTF_8);
            httpBody.setContentType("application/json; charset=UTF-8");
            httpBody.setContentEncoding(HTTP.UTF_8);
            httpPost.setEntity(httpBody);

            HttpResponse response = null;
            try {
                response = httpClient.execute(httpPost);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // if no connection is across, than
                // this exception will be cast and catched
                e.printStackTrace();
            }

            if (null == response) {
                final JSONObject jsonResponse = new JSONObject();
                jsonResponse.put("HttpStatus", RESULT_UNDEFINDED_ERROR);
                return jsonResponse;
            }

            final StatusLine statusLine = response.getStatusLine();
            final int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                final HttpEntity httpEntity = response.getEntity();
                if (httpEntity != null) {
                    try {
                        final BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), HTTP.UTF_8));
                        String line = null;
                        final StringBuilder stringBuilder = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line).append("\n");
                        }
                        final JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                        jsonObject.put("HttpStatus", statusCode);
                        return jsonObject;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        final JSONObject jsonResponse = new JSONObject();
        try {
            jsonResponse.put("HttpStatus", RESULT_COMMUNICATION_ERROR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResponse;
    }

    /**
     * @param nick
     *            the user's nick (provide <code>null</code> when using
     *            <code>guest</code> mode!)
     * @param password
     *            the user's password (provide <code>null</code> when using
     *            <code>guest</code> mode!)
     * @return The {@link LoginResponse}. <code>Null</code> when no usable
     *         response arrived.
     */
    public LoginResponse authenticate(String nick, String password) {
        return authenticate(nick, password, false);
    }

    /**
     * @param nick
     *            the user's nick (provide null when creating a <i>guest</i>
     *            account!)
     * @param isGuestAccount
     *            if set to <code>true</code> a guest account will be created
     * @return The {@link LoginResponse}. <code>Null</code> when no usable
     *         response arrived.
     */
    public LoginResponse authenticate(String nick, String password, boolean isGuestAccount) {
        LoginResponse loginResponse = null;
        JSONObject params = new JSONObject();
        try {
            params.put("AccountType", isGuestAccount ? 2 : 1);
            params.put("UserNick", nick);
            params.put("UserPassword", password);
            params.put("PartnerId", this.serviceConfig.getPartnerId(getEnvironment()));
            params.put("DeviceAlias", this.serviceConfig.getDeviceAlias());
            params.put("DeviceDetails", this.serviceConfig.getDeviceDetails());
            params.put("CountryCode", this.serviceConfig.getCountryCode());
            params.put("LanguageCode", this.serviceConfig.getLanguageCode());
            params.put("AppVersion", this.serviceConfig.getAppVersion());
            params.put("ApplicationId", this.serviceConfig.getApplicationId());
            params.put("ClientDetails", this.serviceConfig.getClientDetails());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            final JSONObject jsonResponse = post(urlProvider.getBaseUrl(getEnvironment()) + "Authenticate", params);

            if (jsonResponse != null) {
                final int httpStatus = jsonResponse.getInt("HttpStatus");
                switch (httpStatus) {
                case 200:
                    loginResponse = new LoginResponse(jsonResponse);
                    break;
                case ServiceClient.RESULT_COMMUNICATION_ERROR:
                    loginResponse = new LoginResponse(ServiceClient.RESULT_COMMUNICATION_ERROR);
                    break;
                default:
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginResponse;
    }

    /**
     * @param params
     *            The Purchase data.
     * @return The {@link ItemResponse}. <code>Null</code> when no usable
     *         response arrived.
     */
    public ItemResponse itemPurchase(JSONObject params) {
        ItemResponse itemResponse = null;
        try {
            final JSONObject jsonResponse = postWithRetry(urlProvider.getBaseUrl(getEnvironment()) + "ItemPurchase", params);
            if (jsonResponse.getInt("HttpStatus") == 200) {
                itemResponse = new ItemResponse(jsonResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemResponse;
    }

    public void sendPurchase(PurchaseData data) {
        JSONObject purchaseData = new JSONObject();
        try {
            purchaseData.put("SessionToken", Settings.getSessionToken());
            purchaseData.put("PaymentTypeId", data.resultCode);
            purchaseData.put("PaymentSubTypeId", ((data.errorCode == 0) ? null : data.errorCode));
            purchaseData.put("ApplicationId", this.serviceConfig.getApplicationId());
            purchaseData.put("ExternalItemId", data.orderId);
            purchaseData.put("Receipt", ByteEncoder.encode(data.productName.getBytes()));

            purchaseData.put("ReceiptCheck", data.productCode);
            purchaseData.put("PurchaseState", data.billingItem);

            if (null != data.payload) {
                purchaseData.put("RelayData", ByteEncoder.encode(data.payload.toString().getBytes()));
            } else {
                final JSONObject relayData = new JSONObject();
                relayData.put("StartId", data.amount);
                relayData.put("NotificationId", data.transactionId);
                relayData.put("PurchaseState", data.billingItem.ordinal());
                purchaseData.put("RelayData", ByteEncoder.encode(relayData.toString().getBytes()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ((null == purchaseSyncher) && (null != activityRef) && (null != activityRef.get())) {
            purchaseSyncher = new PurchaseSyncThread(this, (ItemStateListener) activityRef.get());
        }
        purchaseSyncher.addPendingPurchase(Settings.getUsername(), purchaseData, data.amount);

        resumePurchaseSync();

    }

    /**
     * Update current activity to keep network service loosely
     * coupled.
     *
     * @param activity The current activity.
     */
    public void setActivity(final ItemStateListener activity) {
        if (null != activity) {
            this.activityRef = new WeakReference(activity);
        } else {
            this.activityRef = null;
        }
    }

    /**
     * Query application settings.
     * @return SettingsResponse
     */
    public SettingsResponse appSettingsGet() {
        JSONObject params = new JSONObject();
        try {
            params.put("PartnerId", this.serviceConfig.getPartnerId(getEnvironment()));
            if (getReferrerId() > 0) {
                params.put("ReferrerId", getReferrerId());
            }
            params.put("DeviceAlias", this.serviceConfig.getDeviceAlias());
            params.put("DeviceDetails", this.serviceConfig.getDeviceDetails());
            params.put("ApplicationId", this.serviceConfig.getApplicationId());
            params.put("AppVersion", this.serviceConfig.getAppVersion());
            params.put("LanguageCode", this.serviceConfig.getLanguageCode());
            params.put("ClientDetails", this.serviceConfig.getClientDetails());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            final JSONObject jsonResponse = post(urlProvider.getBaseUrl(getEnvironment()) + "AppSettingsGet", params);
            if (jsonResponse.getInt("HttpStatus") == 200) {
                return new SettingsResponse(jsonResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stops the purchase sync thread.
     */
    public void stopPurchaseSync() {
        if (null != this.purchaseSyncher) {
            if (this.purchaseSyncher.isRunning()) {
                GameLog.logVerbose("### Purchase Syncher Thread is requested to interrupt.");
                this.purchaseSyncher.interrupt();
                try {
                    this.purchaseSyncher.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.purchaseSyncher = null;
        }
    }

    /**
     * Starts or resumes the purchase sync thread.
     */
    public void resumePurchaseSync() {
        GameLog.logVerbose("## requesting purchase time resuming - onResume activity");
        if (    (Settings.hasSessionToken()) &&
                (null != this.activityRef) &&
                (null != this.activityRef.get())) {
            if ((null == this.purchaseSyncher) || !this.purchaseSyncher.isRunning()) {
                GameLog.logVerbose("### Purchase Syncher Thread is not present and will be created");

                this.purchaseSyncher = new PurchaseSyncThread(this, (ItemStateListener) this.activityRef.get());

                GameLog.logVerbose("### Purchase Syncher Thread will be started");
                this.purchaseSyncher.start();
            }
        }
    }

    public Context getContext() {
        return (Context) this.contextRef.get();
    }
}
