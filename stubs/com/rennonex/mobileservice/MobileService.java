package com.rennonex.mobileservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mobile service (outside code that can't be had): a small HTTP server on
 * 127.0.0.1 answering the JSON POST calls the app's {@code ServiceClient} makes, from what it holds.
 * <ul>
 * <li>{@code AppSettingsGet}: ReturnCode 0 and the settings it holds as Key/Value pairs
 * (AssetsRootUrl, MotD, the bonus values, ...).</li>
 * <li>{@code Authenticate}: a new session token and the player's account for a user (nick and
 * password given; a new nick opens an account with no fun money) or a guest; other requests get
 * ReturnCode 1001.</li>
 * <li>{@code ItemPurchase}: with a session token it issued, records the purchase (the external item
 * id, receipt and relay data sent) and answers ReturnCode 0 with the item's number and the relay
 * data; an unknown token gets ReturnCode 1500 (the app then authenticates again).</li>
 * </ul>
 * Other calls get ReturnCode 1 (not supported). Started in process by the run or test that needs
 * it (the shell run starts it with {@code -Dservers=up}), which points the app at it with
 * {@code mynovo.service.url}.
 */
public class MobileService implements HttpHandler {

    private static final int OK = 0;

    private static final int NOT_SUPPORTED = 1;

    private static final int AUTHENTICATION_FAILED = 1001;

    private static final int SESSION_TOKEN_NOT_EXISTS = 1500;

    private final HttpServer server;

    private final Map<String, String> settings = new LinkedHashMap<String, String>();

    /** Session token to user nick ("" for a guest). */
    private final Map<String, String> sessions = new HashMap<String, String>();

    /** The accounts by nick (a new nick makes one): fun money, newsletter and GTC flags. */
    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();

    private final List<JSONObject> purchases = new ArrayList<JSONObject>();

    public MobileService(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * The base url the app appends the call names to.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void setSetting(final String key, final String value) {
        settings.put(key, value);
    }

    /**
     * The purchases recorded so far, as the app sent them.
     */
    public synchronized List<JSONObject> getPurchases() {
        return new ArrayList<JSONObject>(purchases);
    }

    @Override
    public void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String call = path.substring(path.lastIndexOf('/') + 1);
        JSONObject response;
        try {
            final JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            if ("AppSettingsGet".equals(call)) {
                response = appSettingsGet();
            }
            else if ("Authenticate".equals(call)) {
                response = authenticate(request);
            }
            else if ("ItemPurchase".equals(call)) {
                response = itemPurchase(request);
            }
            else {
                response = new JSONObject().put("ReturnCode", NOT_SUPPORTED);
            }
        }
        catch (final JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        final byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject appSettingsGet() throws JSONException {
        final JSONArray list = new JSONArray();
        for (final Map.Entry<String, String> setting : settings.entrySet()) {
            list.put(new JSONObject().put("Key", setting.getKey()).put("Value", setting.getValue()));
        }
        return new JSONObject().put("ReturnCode", OK).put("Settings", list);
    }

    private synchronized JSONObject authenticate(final JSONObject request) throws JSONException {
        final boolean guest = request.optInt("AccountType") == 2;
        final String nick = request.isNull("UserNick") ? null : request.getString("UserNick");
        final String password = request.isNull("UserPassword") ? null : request.getString("UserPassword");
        if (!guest && (nick == null || nick.length() == 0 || password == null || password.length() == 0)) {
            return new JSONObject().put("ReturnCode", AUTHENTICATION_FAILED);
        }
        final String user = guest ? "" : nick;
        JSONObject account = accounts.get(user);
        if (account == null) {
            account = new JSONObject().put("PlayerId", accounts.size() + 1).put("FunMoney", 0).put("Newsletter", false)
                    .put("HasAcceptedGTC", true).put("AccountType", guest ? 2 : 1);
            accounts.put(user, account);
        }
        final String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        final JSONObject response = new JSONObject(account.toString());
        return response.put("ReturnCode", OK).put("SessionToken", token).put("UserNick", user)
                .put("PartnerId", request.optInt("PartnerId")).put("LanguageCode", request.optString("LanguageCode"));
    }

    private synchronized JSONObject itemPurchase(final JSONObject request) throws JSONException {
        if (request.isNull("SessionToken") || !sessions.containsKey(request.getString("SessionToken"))) {
            return new JSONObject().put("ReturnCode", SESSION_TOKEN_NOT_EXISTS);
        }
        purchases.add(request);
        return new JSONObject().put("ReturnCode", OK).put("ItemTypeId", 1).put("ItemId", purchases.size())
                .put("GameId", JSONObject.NULL).put("FunMoney", 0).put("RelayData", request.optString("RelayData"));
    }

    private static String read(final InputStream in) throws IOException {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    public void close() {
        server.stop(0);
    }
}
