/*
 * Builds the shell's item catalogue and setup values from an XML resource using Android's pull
 * parser. The constructor walks every start tag: a setup tag fills a ShellSetup and the
 * supported-language list, an items tag creates the item list, and each item tag is parsed into an
 * Item. An include attribute on an item pulls its attributes from template XML resources. Items
 * live in the items list, are found by resource id or game id, can be removed, and can be passed
 * as Parcelables; toBundle exports most setup values.
 */
package com.rennonex.android.shell;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.rennonex.android.base.AppConfig;
import com.rennonex.mynovo.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ShellConfig {

    /**
     * One catalogue entry. parseItem fills its fields from XML attributes, and updateStatus sets
     * status and installed. The Parcel round trip carries only part of the fields: minBalance,
     * status, installed, activityClass and hidden are not written, so a parceled copy gets their
     * defaults.
     */
    public static class Item implements Parcelable {
        
        /**
         * Resource-id fields hold -1 when their attribute is present but not a resource reference,
         * and stay 0 when the attribute is absent.
         */
        public int resourceId;
        public int icon;
        public int title;
        public String externalId;
        public String description;
        public String detailedDescription;
        public String loadingSplash;
        public int menuBox;
        public String extraInfo;

        public int slotName;
        public String gameId;
        public int logo;
        public int screenshot;
        public boolean freeToPlay;
        public String className;
        public String decorators;
        public String serverClassName;
        public String serverConfig;
        public float minBalance;
        
        /**
         * Stays null until updateStatus runs.
         */
        public ItemState status;
        public int layout;
        public boolean installed;
        public String skin;
        public String mobileLanguagePrefix;
        public int menuLayoutXml;
        public String menuStateClass;
        public String activityClass;
        public boolean hideMenuButton;
        public boolean hidden;
        public boolean isNew = false;
        
        public Item() {}

        /**
         * Reads fields in exactly the order writeToParcel writes them. A change to either method
         * must be mirrored in the other, or every later field is read from the wrong position.
         */
        public Item(Parcel parcel) {
            resourceId = parcel.readInt();
            icon = parcel.readInt();
            title = parcel.readInt();
            externalId = parcel.readString();
            extraInfo = parcel.readString();
            description = parcel.readString();
            detailedDescription = parcel.readString();
            loadingSplash = parcel.readString();
            menuBox = parcel.readInt();
            layout = parcel.readInt();
            slotName = parcel.readInt();
            gameId = parcel.readString();
            logo = parcel.readInt();
            screenshot = parcel.readInt();

            // freeToPlay and hideMenuButton travel together as one two-element boolean array, so
            // the array length must match what writeToParcel writes.
            boolean[] boolhash = new boolean[2];
            parcel.readBooleanArray(boolhash);
            freeToPlay = boolhash[0];
            hideMenuButton = boolhash[1];

            skin = parcel.readString();
            
            className = parcel.readString();
            decorators = parcel.readString();
            serverClassName = parcel.readString();
            serverConfig = parcel.readString();
            mobileLanguagePrefix = parcel.readString();

            menuLayoutXml = parcel.readInt();
            menuStateClass = parcel.readString();
            // isNew is written as 1 or 0; any positive int reads back as true.
            isNew = (parcel.readInt() > 0);
        }

        /**
         * A null externalId always gives COMING_SOON. Otherwise, available and downloaded gives
         * READY_TO_PLAY, available with needsUpdate gives NEED_UPDATE, available alone gives
         * NEED_DOWNLOAD, and not available gives NEED_PURCHASE. Example: externalId set,
         * available=true, isDownloaded=false, needsUpdate=true yields NEED_UPDATE.
         */
        public void updateStatus(boolean available, boolean isDownloaded,
                boolean needsUpdate) {
            // installed mirrors isDownloaded even when status ends up COMING_SOON or
            // NEED_PURCHASE.
            installed = isDownloaded;
            if (externalId == null) {
                status = ItemState.COMING_SOON;
            } else if (available) {
                // isDownloaded is checked before needsUpdate, so a downloaded item reports
                // READY_TO_PLAY even when needsUpdate is true.
                if (isDownloaded) {
                    status = ItemState.READY_TO_PLAY;
                } else if (needsUpdate) {
                    status = ItemState.NEED_UPDATE;
                } else {
                    status = ItemState.NEED_DOWNLOAD;
                }
            } else if (!available) {
                status = ItemState.NEED_PURCHASE;
            } else {
                status = ItemState.COMING_SOON;
            }
        }

        /**
         * True for NEED_DOWNLOAD and NEED_UPDATE. It is false before updateStatus has run, because
         * status is then null.
         */
        public boolean needsDownload() {
            return (status == ItemState.NEED_DOWNLOAD || status == ItemState.NEED_UPDATE);
        }

        public int describeContents() {
            return 0;
        }

        /**
         * flags are ignored. Fields are written in the order the Parcel constructor reads them.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(resourceId);
            dest.writeInt(icon);
            dest.writeInt(title);
            dest.writeString(externalId);
            dest.writeString(extraInfo);
            dest.writeString(description);
            dest.writeString(detailedDescription);
            dest.writeString(loadingSplash);
            dest.writeInt(menuBox);
            dest.writeInt(layout);
            dest.writeInt(slotName);
            dest.writeString(gameId);
            dest.writeInt(logo);
            dest.writeInt(screenshot);

            boolean[] boolhash = new boolean[2];
            boolhash[0] = this.freeToPlay;
            boolhash[1] = this.hideMenuButton;

            dest.writeBooleanArray(boolhash);
            dest.writeString(skin);
            dest.writeString(className);
            dest.writeString(decorators);
            dest.writeString(serverClassName);
            dest.writeString(serverConfig);
            dest.writeString(mobileLanguagePrefix);
            dest.writeInt(menuLayoutXml);
            dest.writeString(menuStateClass);
            dest.writeInt(isNew ? 1 : 0);
        }

        /**
         * The Parcelable contract uses this static CREATOR to rebuild items;
         * ShellConfigItemCreator calls the Parcel constructor.
         */
        public static final Parcelable.Creator CREATOR = new ShellConfigItemCreator();

    };
    
    /**
     * Raw list of Item, created only when an items tag is seen, so it stays null if the XML has
     * none.
     */
    public ArrayList items;
    public ShellSetup setup;
    /**
     * Stays null when no setup tag is parsed. It is an empty list when the setup tag has no
     * languages attribute.
     */
    public ArrayList supportedLanguages;

    /**
     * Parses the resource in document order. An items tag must come before any non-hidden item
     * tag, since items.add needs the list to exist. Parse and I/O errors are printed and
     * swallowed, which keeps the fields filled so far; the parser is then not closed.
     */
    public ShellConfig(Activity activity, int id) {
        XmlResourceParser parser = activity.getResources().getXml(id);

        try {
            // The current event is checked before advancing, so the first event is examined too
            // and each start tag is handled exactly once.
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("setup")) {
                        setup = new ShellSetup();
                        // Attribute defaults: online false, shared_db_file false,
                        // stop_game_on_pause true.
                        setup.online = parser.getAttributeBooleanValue(null, "online", false);
                        setup.sharedDbFile = parser.getAttributeBooleanValue(null, "shared_db_file", false);
                        setup.stopGameOnPause = parser.getAttributeBooleanValue(null, "stop_game_on_pause", true);

                        // virtualcurrency maps points to 0, twists to 1 and money to 2. Any other
                        // or missing value leaves virtualCurrency at 0, the same as points.
                        String currency = parser.getAttributeValue(null, "virtualcurrency");
                        if ("points".equals(currency)) {
                            setup.virtualCurrency = 0;
                        } else if ("twists".equals(currency)) {
                            setup.virtualCurrency = 1;
                        } else if ("money".equals(currency)) {
                            setup.virtualCurrency = 2;
                        }

                        String rebuy = parser.getAttributeValue(null, "rebuy");
                        if (rebuy != null) {
                            // rebuy and initial stay 0 when their attributes are missing. A
                            // non-numeric value makes Long.parseLong throw NumberFormatException,
                            // which neither catch clause handles.
                            setup.rebuy = Long.parseLong(rebuy);
                        }

                        String initial = parser.getAttributeValue(null, "inital");
                        if (initial != null) {
                            setup.initial = Long.parseLong(initial);
                        }
                        // Kept as the raw attribute string, or null when the attribute is absent.
                        setup.betsPerLine = parser.getAttributeValue(null, "betsperline");

                        String languages = parser.getAttributeValue(null, "languages");
                        // Each setup tag replaces the list. The regex trims whitespace around the
                        // commas: "en , de,fr" becomes en, de, fr. Whitespace at the very start or
                        // end of the attribute is kept.
                        supportedLanguages = new ArrayList();
                        if (languages != null)
                        for (String lang : languages.split("\\s*,\\s*")) {
                            supportedLanguages.add(lang);
                        }

                        // Stored as the string "true" or "false" because toBundle passes it on as
                        // a string.
                        setup.highWinDialog = parser.getAttributeBooleanValue(null, "highwindialog", false) ? "true" : "false";
                        
                        // Defaults: downloader supported true, push messages false, anonymous
                        // account true.
                        setup.downloaderSupported = parser.getAttributeBooleanValue(null, "downloader_supported", true);
                        setup.enablePushMessages = parser.getAttributeBooleanValue(null, "enable_push_messages", false);
                        setup.anonymousAccountPossible =  parser.getAttributeBooleanValue(null, "anonymous_account_possible", true);
                    } else if (tag.equals("items")) {
                        // Each items tag starts a fresh list, dropping any items parsed before it.
                        items = new ArrayList();
                    } else if (tag.equals("item")) {
                        Item item = new Item();
                        parseItem(activity.getResources(), parser, item);
                        // Hidden items are still parsed but never added, so the lookup methods
                        // cannot find them.
                        if (!item.hidden)
                            items.add(item);
                        
                        // Clears isNew when the preference named new_item_seen_ followed by the
                        // gameId is true. An item without a gameId keeps its XML isNew value.
                        if (item.isNew && item.gameId != null) {
                            if (AppConfig.getBooleanPref("new_item_seen_" + item.gameId, false)) {
                                item.isNew = false;
                            }
                        }
                    }
                }
                // Advances past the current event whether or not it was handled.
                parser.next();
            }
            parser.close();
        } catch (XmlPullParserException xppe) {
            xppe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Copies each recognised attribute of the current tag into item in attribute order, so a later
     * attribute overrides an earlier one with the same target. Unknown attributes are ignored.
     * Template attributes are applied at the position of the include attribute: attributes listed
     * after include override the template, and those before it are overridden by it.
     */
    private void parseItem(Resources resources, XmlResourceParser parser, Item item) {
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; ++i) {
            String name = parser.getAttributeName(i);
            if ("include".equals(name)) {
                // include template for the current item
                int resId = parser.getAttributeResourceValue(i, -1);
                if (resId != -1) {
                    XmlResourceParser tempParser = resources.getXml(resId);
                    try {
                        while (tempParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                            if (tempParser.getEventType() == XmlResourceParser.START_TAG) {
                                if ("item".equals(tempParser.getName())) {
                                    parseItem(resources, tempParser, item);
                                }
                            }
                            tempParser.next();
                        }
                        // On a parse or I/O error in the template, the fields set so far are kept
                        // and the template parser is not closed.
                        tempParser.close();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("id".equals(name)) {
                item.resourceId = parser.getAttributeResourceValue(i, -1);
            } else if ("logo".equals(name)) {
                item.logo = parser.getAttributeResourceValue(i, -1);
            } else if ("title".equals(name)) {
                item.title = parser.getAttributeResourceValue(i, -1);
            } else if ("icon".equals(name)) {
                item.icon = parser.getAttributeResourceValue(i, -1);
            } else if ("screenshot".equals(name)) {
                item.screenshot = parser.getAttributeResourceValue(i, -1);
            } else if ("loading_splash".equals(name)) {
                item.loadingSplash = parser.getAttributeValue(i);
            } else if ("menubox".equals(name)) {
                item.menuBox = parser.getAttributeResourceValue(i, -1);
            } else if ("layout".equals(name)) {
                // R.layout.applet is used only when the attribute is present but not a resource
                // reference. Without the attribute, layout stays 0.
                item.layout = parser.getAttributeResourceValue(i, R.layout.applet);
            } else if ("slotname".equals(name)) {
                item.slotName = parser.getAttributeResourceValue(i, -1);
            } else if ("free_to_play".equals(name)) {
                item.freeToPlay = parser.getAttributeBooleanValue(i, false);
            } else if ("hidden".equals(name)) {
                item.hidden = parser.getAttributeBooleanValue(i, false);
            } else if ("description".equals(name)) {
                item.description = parser.getAttributeValue(i);
            } else if ("detailed_description".equals(name)) {
                item.detailedDescription = parser.getAttributeValue(i);
            } else if ("externalid".equals(name)) {
                item.externalId = parser.getAttributeValue(i);
            } else if ("gameid".equals(name)) {
                item.gameId = parser.getAttributeValue(i);
            } else if ("classname".equals(name)) {
                item.className = parser.getAttributeValue(i);
            } else if ("activity_class".equals(name)) {
                item.activityClass = parser.getAttributeValue(i); 
            } else if ("decorators".equals(name)) {
                item.decorators = parser.getAttributeValue(i);
            } else if ("serverclassname".equals(name)) {
                item.serverClassName = parser.getAttributeValue(i);
            } else if ("serverconfig".equals(name)) {
                item.serverConfig = parser.getAttributeValue(i);
            } else if ("mobileLanguagePrefix".equals(name)) {
                item.mobileLanguagePrefix = parser.getAttributeValue(i);
            } else if ("menuLayoutXml".equals(name)) {
                item.menuLayoutXml = parser.getAttributeResourceValue(i, -1);
            } else if ("menuStateClass".equals(name)) {
                item.menuStateClass = parser.getAttributeValue(i);
            } else if ("hidemenubutton".equals(name)) {
                item.hideMenuButton = parser.getAttributeBooleanValue(i, false);
            } else if ("skin".equals(name)) {
                item.skin = parser.getAttributeValue(i);
            } else if ("minbalance".equals(name)) {
                // If reading the value as a float throws, it is read again as an int. Both reads
                // default to 0.
                try {
                    item.minBalance = parser.getAttributeFloatValue(i, 0);
                } catch (Exception ignored) { // fall back to an integer value
                    item.minBalance = parser.getAttributeIntValue(i, 0);
                }
            } else if ("isnew".equals(name)) {
                item.isNew = parser.getAttributeBooleanValue(i, false);
            }
        }
    }

    /**
     * Exports setup values under fixed keys. A setup tag must have been parsed, because setup is
     * dereferenced. virtualCurrency, downloaderSupported, enablePushMessages and
     * anonymousAccountPossible are not included.
     */
    public Bundle toBundle() {
        Bundle result = new Bundle();
        result.putBoolean("ONLINE", setup.online);
        result.putString("BETSPERLINE", setup.betsPerLine);
        result.putLong("REBUY", setup.rebuy);
        result.putLong("INITIAL", setup.initial);
        result.putStringArrayList("SUPPORTEDLANGS", supportedLanguages);
        result.putBoolean("SHARED_DB_FILE", setup.sharedDbFile);
        result.putBoolean("CONFIG_STOP_GAME_ON_PAUSE", setup.stopGameOnPause);
        result.putString("highwindialog", setup.highWinDialog);
        return result;
    }

    /**
     * Linear scan that returns the first item whose resourceId equals id, or null. Passing -1
     * matches an item whose id attribute was not a resource reference.
     */
    public Item findItemById(int id) {
        Item result = null;
        for (Item item : (ArrayList<Item>) items) {
            if (item.resourceId == id) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * A null gameId returns null without scanning. Otherwise it returns the first item whose
     * gameId equals it, and items with no gameId never match.
     */
    public Item findItemByGameId(String gameId) {
        Item result = null;
        if (gameId != null) {
            for (Item item : (ArrayList<Item>) items) {
                if (gameId.equals(item.gameId)) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Needs a parsed setup tag, since setup is read directly.
     */
    public boolean isDownloaderSupported() {
        return setup.downloaderSupported;
    }

    /**
     * Removes the first item found by resource id. It returns false and leaves the list unchanged
     * when no item matches.
     */
    public boolean removeItemById(int id) {
        Item item = findItemById(id);
        if (item != null) {
            items.remove(item);
            return true;
        }
        return false;
    }
}
