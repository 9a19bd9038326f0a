package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rennonex.android.base.Settings;
import com.rennonex.mynovo.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RemoteConfigTest {

    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("mynovo.config.url");
        server.stop(0);
    }

    @Test
    public void aLoadedConfigOffersItsLinksWhichOpenTheBrowser() throws Exception {
        String link = "{\"start_time\":0,\"end_time\":4102444800,\"url\":\"http://127.0.0.1/%s\"}";
        byte[] json = ("{\"ads\":{},\"voting\":" + String.format(link, "vote") + ",\"skillgames\":"
                + String.format(link, "skill") + "}").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
        System.setProperty("mynovo.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json");

        Settings.setAgeChecked(true);
        ShellRun run = ShellRun.launch();
        ShellConfig config = run.activity.getConfig();
        assertEquals(10, config.items.size());
        int voting = config.items.indexOf(config.findItemById(R.id.item_game_voting));

        run.tapItem(voting);
        Intent browser = shadowOf(run.activity).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/vote", browser.getDataString());
    }
}
