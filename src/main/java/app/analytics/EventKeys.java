/*
 * Defines the short key names used in event maps, grouped into identity, device, page, location,
 * user and structured-event fields. Classes can implement the interface to use the names
 * unqualified, as CommonParams does. SE_KEY_MAP translates the long camel-case structured-event
 * names into these short keys.
 */
package app.analytics;

import java.util.HashMap;
import java.util.Map;

public interface EventKeys {
    static final String EVENT_TYPE = "e_type";
    static final String EVENT_KEY = "e_key";
    static final String UUID_KEY = "uuid";
    static final String EVENT_DURATION = "e_dur";
    static final String MP_ID_KEY = "mpId";
    static final String VERSION_CODE = "vc";
    static final String APP_KEY_KEY = "ak";
    static final String CHANNEL_KEY = "channel";

    /**
     * Device and environment keys, filled once by CommonParams and merged into every event.
     */
    static final String NETWORK_TYPE = "nt";
    static final String CARRIER = "carrier";
    static final String OS = "os";
    static final String OS_VERSION = "ov";
    static final String SDK_VERSION = "sv";
    static final String SCREEN_WIDTH = "sw";
    static final String SCREEN_HEIGHT = "sh";
    static final String LANGUAGE = "lang";
    static final String COUNTRY = "country";
    static final String APP_NAME = "an";
    static final String APP_VERSION = "av";
    static final String TIME_ZONE = "tz";
    static final String JAILBREAK = "jb";
    static final String BUNDLE_ID = "bid";
    static final String DEVICE_MODEL = "dm";
    /**
     * Written by UserContext.addTo from the DeviceInfo.getImei value, or an empty string when auto
     * tracking is off.
     */
    static final String MOBILE_CODE = "mc";

    static final String PAGE_VIEW = "pv";
    static final String VIEW_TIME = "vt";
    static final String IP_ADDRESS = "ip";

    static final String DURATION = "dur";
    static final String REFERRER = "refer";

    /**
     * Written by UserContext.addTo from indexes 0 and 1 of its location array.
     */
    static final String LATITUDE = "lat";
    static final String LONGITUDE = "lng";

    /**
     * Written by UserContext.addTo from the EventSender's uid and name, only when a user is set.
     */
    static final String USER_ID = "uid";
    static final String SE_USER_NAME = "se_un";

    /**
     * Structured-event keys; long names reach most of them through SE_KEY_MAP.
     */
    static final String SE_ACTION = "se_ac";
    static final String SE_NAME = "se_name";
    static final String SE_DURATION = "se_dur";
    static final String SE_PAGE_TYPE = "se_pt";
    static final String SE_VIEW_TYPE = "se_vt";
    static final String SE_OBJECT_TYPE = "se_ot";
    static final String SE_OBJECT_ID = "se_oid";
    static final String SE_OBJECT_SHORT_NAME = "se_osn";
    static final String SE_OBJECT_IDS = "se_oids";
    static final String SE_CLASS_ID = "se_cid";
    static final String SE_CLASS_SHORT_NAME = "se_csn";
    static final String SE_SEARCH_WORD = "se_sw";
    static final String SE_OBJECT_AMOUNT = "se_oam";
    static final String SE_OBJECT_NO = "se_ono";
    static final String SE_PAGE_PERCENT = "se_pp";
    static final String SE_CODE = "se_code";
    static final String SE_SUCCESS = "se_su";

    static final String SE_NO = "se_no";
    static final String SE_SELF_OBJECT_ID = "se_soid";
    static final String SE_ATTACH_OBJECT_ID = "se_aoid";
    static final String SE_EXTRA = "se_ex";

    static final String SE_OPEN_STYLE = "se_ost";
    static final String SE_ILLUSTRATION_URL = "se_ilurl";
    static final String NEWS_ARTICLE_TYPE = "nat";

    /**
     * Filled in an instance initializer of an anonymous HashMap subclass. A lookup takes the
     * camel-case name and returns the short key, for example "se_objectID" gives "se_oid".
     */
    static final Map<String, String> SE_KEY_MAP = new HashMap<String, String>() {{
        put("se_duration", SE_DURATION);
        // Maps to itself, because the long and short names coincide.
        put("se_name", SE_NAME);
        put("se_action", SE_ACTION);
        put("se_pageType", SE_PAGE_TYPE);
        put("se_objectType", SE_OBJECT_TYPE);
        put("se_objectID", SE_OBJECT_ID);
        put("se_objectShortName", SE_OBJECT_SHORT_NAME);
        put("se_objectIDs", SE_OBJECT_IDS);
        put("se_classID", SE_CLASS_ID);
        put("se_classShortName", SE_CLASS_SHORT_NAME);
        put("se_searchWord", SE_SEARCH_WORD);
        put("se_objectAmount", SE_OBJECT_AMOUNT);
        put("se_objectNO", SE_OBJECT_NO);
        put("se_pagePercent", SE_PAGE_PERCENT);
        // SE_VIEW_TYPE, SE_CODE, SE_NO, SE_EXTRA and SE_USER_NAME have no entry, so no long name
        // translates to them.
        put("se_success", SE_SUCCESS);

        put("se_selfObjectID", SE_SELF_OBJECT_ID);
        put("se_attachObjectID", SE_ATTACH_OBJECT_ID);
        put("se_openStyle", SE_OPEN_STYLE);
        // Another identity entry: the key and its value are the same string.
        put("se_ilurl", SE_ILLUSTRATION_URL);
        // The only value without the se_ prefix: "se_newsArticleType" becomes "nat".
        put("se_newsArticleType", NEWS_ARTICLE_TYPE);
    }};
}
