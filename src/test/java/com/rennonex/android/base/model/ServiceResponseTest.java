/*
 * Builds SettingsResponse and ItemResponse from JSON objects shaped like the mobile service's
 * answers. The tests check the parsed fields, and what is left null or thrown when an answer is
 * broken.
 */
package com.rennonex.android.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.rennonex.android.base.json.ByteEncoder;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the mobile service's answers are read.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceResponseTest {

    /**
     * One Key/Value object of the Settings array.
     */
    private static String setting(String key, String value) {
        return "{\"Key\":\"" + key + "\",\"Value\":\"" + value + "\"}";
    }

    @Test
    public void settingsAreReadByKeyAndABrokenListLeavesNone() throws Exception {
        // The later AssetsRootUrl wins, the unknown key is ignored, and BonusSingleOptIn, missing
        // from the list, stays null. IsTicketType2Supported given as "True" leaves the flag false.
        SettingsResponse response = new SettingsResponse(new JSONObject("{\"ReturnCode\":0,\"Settings\":["
                + setting("AssetsRootUrl", "http://127.0.0.1/old/") + "," + setting("Unknown", "x") + ","
                + setting("AssetsRootUrl", "http://127.0.0.1/assets/") + "," + setting("MotD", "http://127.0.0.1/motd") + ","
                + setting("BonusDailyActivity", "250") + "," + setting("IsTicketType2Supported", "True") + "]}"));
        assertEquals("http://127.0.0.1/assets/", response.settings.assetsRootUrl);
        assertEquals("http://127.0.0.1/motd", response.settings.motd);
        assertEquals("250", response.settings.bonusDailyActivity);
        assertNull(response.settings.bonusSingleOptIn);
        assertFalse(response.settings.ticketType2Supported);

        // An entry without a Value leaves settings null, but ReturnCode is still read as 3.
        SettingsResponse broken = new SettingsResponse(new JSONObject("{\"ReturnCode\":3,\"Settings\":[{\"Key\":\"MotD\"}]}"));
        assertEquals(3, broken.returnCode);
        assertNull(broken.settings);
        try {
            // Without a ReturnCode the constructor throws JSONException.
            new SettingsResponse(new JSONObject("{\"Settings\":[]}"));
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void aPurchaseAnswerCarriesItsRelayDataDecoded() throws Exception {
        // RelayData is a JSON object encoded with ByteEncoder, which ItemResponse decodes into
        // relayData; a JSON null GameId gives a null gameId.
        String relay = ByteEncoder.encode("{\"StartId\":4,\"NotificationId\":\"n.1\"}".getBytes(StandardCharsets.UTF_8));
        ItemResponse item = new ItemResponse(new JSONObject("{\"ReturnCode\":0,\"ItemTypeId\":1,\"ItemId\":7,\"GameId\":null,"
                + "\"FunMoney\":0,\"RelayData\":\"" + relay + "\"}"));
        assertEquals(7, item.itemId);
        assertNull(item.gameId);
        assertEquals("n.1", item.relayData.getString("NotificationId"));

        // Relay bytes that are not JSON leave relayData null, while the other fields are still
        // read.
        String notJson = ByteEncoder.encode("receipt".getBytes(StandardCharsets.UTF_8));
        ItemResponse broken = new ItemResponse(new JSONObject("{\"ReturnCode\":0,\"ItemTypeId\":1,\"ItemId\":7,\"GameId\":\"g\","
                + "\"FunMoney\":5,\"RelayData\":\"" + notJson + "\"}"));
        assertNull(broken.relayData);
        assertEquals("g", broken.gameId);
        assertEquals(5, broken.funMoney);
    }
}
