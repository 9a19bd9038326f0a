package com.rennonex.appconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the server of the remote app config (outside code that can't be had). A small HTTP
 * server on 127.0.0.1 that answers every GET with the JSON document built from the links it holds:
 * {@code {"ads":{name:link...},"voting":link,"skillgames":link}}, each link
 * {@code {"start_time":s,"end_time":s,"url":u}} (seconds). A link it does not hold is left out.
 * <p>
 * Started in process by the run or test that needs it (the shell run starts it with
 * {@code -Dservers=up}), which points the app at it with {@code mynovo.config.url}.
 * </p>
 */
public class AppConfigServer implements HttpHandler {

    private final HttpServer server;

    private final Map<String, JSONObject> links = new LinkedHashMap<String, JSONObject>();

    private final Map<String, JSONObject> ads = new LinkedHashMap<String, JSONObject>();

    public AppConfigServer(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * The config's url: any path gives the same document.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/android_app_config.json";
    }

    /**
     * Holds the link "voting" or "skillgames", offered from start to end (seconds since 1970).
     */
    public synchronized void setLink(final String name, final String url, final long start, final long end) {
        links.put(name, link(url, start, end));
    }

    public synchronized void addAd(final String name, final String url, final long start, final long end) {
        ads.put(name, link(url, start, end));
    }

    private static JSONObject link(final String url, final long start, final long end) {
        try {
            return new JSONObject().put("start_time", start).put("end_time", end).put("url", url);
        }
        catch (final JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private synchronized String document() throws JSONException {
        final JSONObject json = new JSONObject();
        final JSONObject adsObject = new JSONObject();
        for (final Map.Entry<String, JSONObject> ad : ads.entrySet()) {
            adsObject.put(ad.getKey(), ad.getValue());
        }
        json.put("ads", adsObject);
        for (final Map.Entry<String, JSONObject> link : links.entrySet()) {
            json.put(link.getKey(), link.getValue());
        }
        return json.toString();
    }

    @Override
    public void handle(final HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = new byte[0];
        }
        else {
            try {
                body = document().getBytes(StandardCharsets.UTF_8);
            }
            catch (final JSONException e) {
                status = 500;
                body = new byte[0];
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void close() {
        server.stop(0);
    }
}
