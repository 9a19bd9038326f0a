/*
 * Checks how AppConfig reads its link config from a supplier of JSON text, with no Android runtime
 * involved. The json helper builds a document with a voting link and a skillgames link. The tests
 * read URLs and consent states from it, and show that a null supplier, a throwing supplier or a
 * document with only a voting url leaves the config invalid with no links.
 */
package com.rennonex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppConfigTest {

    private static final String LINK = "{\"start_time\":0,\"end_time\":%d,\"url\":\"%s\"}";

    /**
     * Both links get the same span, start 0 and the given end, so one argument sets the state of
     * both: an end of 1 makes the fallback NOT_ANY_MORE.
     */
    private static String json(long end) {
        return "{\"ads\":{},\"voting\":" + String.format(LINK, end, "http://127.0.0.1/vote")
                + ",\"skillgames\":" + String.format(LINK, end, "http://127.0.0.1/skill") + "}";
    }

    @Test
    public void theLinksAreReadWithTheirTimeSpans() {
        AppConfig config = new AppConfig(() -> json(4102444800L));
        assertEquals("http://127.0.0.1/vote", config.getMainUrl().toString());
        assertEquals("http://127.0.0.1/skill", config.getFallbackUrl().toString());
        assertEquals(ConsentState.YES, config.getMainState());

        assertEquals(ConsentState.NOT_ANY_MORE, new AppConfig(() -> json(1)).getFallbackState());
    }

    @Test
    public void anUnreachableOrBrokenConfigIsInvalidAndOffersNoLinks() {
        AppConfig down = new AppConfig(() -> null);
        assertFalse(down.isValid());
        assertNull(down.getMainUrl());
        assertEquals(ConsentState.NOT_YET, down.getMainState());

        assertFalse(new AppConfig(() -> { throw new RuntimeException("refused"); }).isValid());
        assertFalse(new AppConfig(() -> "{\"voting\":{\"url\":\"x\"}}").isValid());
        assertTrue(new AppConfig(() -> json(4102444800L)).isValid());
    }
}
