/*
 * Wraps the preferences held by AppConfig in typed static getters and setters, one literal key per
 * setting, so a setter and its getter stay paired only while both use the same key string. Each
 * getter passes its own default to AppConfig. Purchases live in a single string under
 * purchased_items as a list of MD5 hex digests, each followed by a comma: addPurchasedItem
 * appends, removePurchasedItem deletes and isPurchased tests containment, and all three go through
 * md5Hex. Some keys are only read here (username, password, musicenabled, guestaccountactive, the
 * mp2 keys), and purchaseinprogress is only written.
 */
package com.rennonex.android.base;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static accessors for the stored settings of the app.
 * Please use {@link #isPurchased(String)}, {@link #addPurchasedItem(String)} to get and store purchase info.
 */
public class Settings {

    public static boolean isSoundEnabled() {
        return AppConfig.getBooleanPref("soundenabled", true);
    }

    public static void setSoundEnabled(boolean soundenabled) {
        AppConfig.setBooleanPref("soundenabled", soundenabled);
    }

    public static boolean isMusicEnabled() {
        return AppConfig.getBooleanPref("musicenabled", true);
    }

    public static boolean isShakeToStartEnabled() {
        return AppConfig.getBooleanPref("shaketostartenabled", false);
    }

    public static void setShakeToStartEnabled(boolean shaketostartenabled) {
        AppConfig.setBooleanPref("shaketostartenabled", shaketostartenabled);
    }

    public static int getSpeed() {
        return AppConfig.getIntPref("speed", 14);
    }

    public static void setSpeed(int speed) {
        AppConfig.setIntPref("speed", speed);
    }

    public static int getReelRunDuration() {
        return AppConfig.getIntPref("reelrunduration", 800);
    }

    public static void setReelRunDuration(int reelrunduration) {
        AppConfig.setIntPref("reelrunduration", reelrunduration);
    }

    public static int getReelStopDelay() {
        return AppConfig.getIntPref("reelstopdelay", 300);
    }

    public static void setReelStopDelay(int reelstopdelay) {
        AppConfig.setIntPref("reelstopdelay", reelstopdelay);
    }

    public static String getSessionToken() {
        return AppConfig.getStringPref("sessiontoken", null);
    }

    public static void setSessionToken(String sessiontoken) {
        AppConfig.setStringPref("sessiontoken", sessiontoken);
    }

    /**
     * Only a stored null counts as absent, so an empty-string token still makes this true.
     */
    public static boolean hasSessionToken() {
        return null != AppConfig.getStringPref("sessiontoken", null);
    }

    public static boolean isFirstStart() {
        return AppConfig.getBooleanPref("firststart", true);
    }

    public static void setFirstStart(boolean firststart) {
        AppConfig.setBooleanPref("firststart", firststart);
    }

    public static String getLastMessageOfTheDay() {
        return AppConfig.getStringPref("lastmessageoftheday", null);
    }

    public static void setLastMessageOfTheDay(String lastmessageoftheday) {
        AppConfig.setStringPref("lastmessageoftheday", lastmessageoftheday);
    }

    public static int getNumGameStartsToShowRatingDialog() {
        return AppConfig.getIntPref("num_game_starts_to_show_rating_dialog", 10);
    }

    public static void setNumGameStartsToShowRatingDialog(int num) {
        AppConfig.setIntPref("num_game_starts_to_show_rating_dialog", num);
    }

    public static boolean isAgeChecked() {
        return AppConfig.getBooleanPref("agechecked", false);
    }

    public static void setAgeChecked(boolean agechecked) {
        AppConfig.setBooleanPref("agechecked", agechecked);
    }

    /**
     * Callers get the default -1 when nothing has been stored; setSelectedItem itself accepts any
     * int.
     */
    public static int getSelectedItem() {
        return AppConfig.getIntPref("selected_item", -1);
    }
    
    public static void setSelectedItem(int id) {
        AppConfig.setIntPref("selected_item", id);
    }
    
    public static String getUsername() {
        return AppConfig.getStringPref("username", null);
    }

    public static String getPassword() {
        return AppConfig.getStringPref("password", null);
    }

    public static void setPurchaseInProgress(boolean pip) {
        AppConfig.setBooleanPref("purchaseinprogress", pip);
    }
    
    public static boolean isFirstGloberouletteStart() {
        return AppConfig.getBooleanPref("firstgloberoulettestart", true);
    }

    public static void setFirstGloberouletteStart(boolean fgrs) {
        AppConfig.setBooleanPref("firstgloberoulettestart", fgrs);
    }

    public static boolean isPurchased(String productName) {
        // A null name is answered here because md5Hex would throw on str.getBytes().
        if (productName == null) {
            return false;
        }
        // Looks for the 32-character digest anywhere in the comma-terminated list; with nothing
        // stored the default list holds no digest, so the result is false.
        return AppConfig.getStringPref("purchased_items", "").contains(md5Hex(productName));
    }

    public static void addPurchasedItem(String productName) {
        // Appends digest plus comma without checking for an existing entry, so adding a product
        // twice stores it twice; productName must be non-null because md5Hex calls getBytes on it.
        AppConfig.setStringPref("purchased_items", AppConfig.getStringPref("purchased_items", "") + Settings.md5Hex(productName) + ",");
    }

    public static void removePurchasedItem(String productName) {
        // String.replace removes every occurrence of digest plus comma, so one call also clears
        // duplicates; an unknown product leaves the stored string unchanged.
        AppConfig.setStringPref("purchased_items", AppConfig.getStringPref("purchased_items", "").replace(Settings.md5Hex(productName) + ",", ""));
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex, 16
     * digest bytes giving 32 characters, or null if MD5 is unavailable.
     */
    public static String md5Hex(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(str.getBytes());
            byte[] c = md5.digest();
            int l = c.length;
            StringBuilder sb = new StringBuilder(l << 1);
            for (int i = 0; i < l; ++i) {
                // The byte is widened to int with sign extension, and the 0xF0 mask keeps only
                // bits 4 to 7; for byte 0xA3 the high nibble is 10, giving 'a', and the low nibble
                // 3 gives '3', so the pair is "a3".
                sb.append(Character.forDigit((c[i] & 0xF0) >> 4, 16));
                sb.append(Character.forDigit((c[i] & 0x0F), 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return true in case of automatic hold, false in case of manual hold
     */
    public static boolean isMp2AutoHold() {
        return AppConfig.getBooleanPref("mp2autohold", true);
    }

    /**
     * @return deck speed in seconds.milliseconds
     */
    public static float getMp2DeckSpeed() {
        // Dividing by 1000 treats the stored int as milliseconds: the default 2000 gives 2.0f and
        // a stored 1500 gives 1.5f.
        int iSpeed = AppConfig.getIntPref("mp2deckspeed", 2000);
        return ((float) iSpeed) / 1000f;
    }

    /**
     * @return true if double up phases should be gambled, false in case of auto collect
     */
    public static boolean isMp2Gambler() {
        return AppConfig.getBooleanPref("mp2gambler", true);
    }

    /**
     * @return true if the guestaccountactive pref is set
     */
    public static boolean isGuestAccountActive() {
        return AppConfig.getBooleanPref("guestaccountactive", false);
    }
}
