/*
 * Collects an event's fields under the SDK's long se_* keys through chained setters, each of which
 * writes one key through addParam and returns the same builder; build then copies the collected
 * map out.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the field map of an analytics event. The se_* names are the SDK's long names, which it
 * shortens on storing (EventKeys.SE_KEY_MAP).
 */
public class AnalyticsEventBuilder {
    /**
     * One value per key, so a later call with the same key replaces the earlier value; a null
     * value is kept as given.
     */
    private final Map<String, Object> params = new HashMap<>();

    public AnalyticsEventBuilder setPageName(String pageName) {
        return addParam("se_pageType", pageName);
    }

    public AnalyticsEventBuilder setCode(String code) {
        return addParam("se_code", code);
    }

    public AnalyticsEventBuilder setTitle(String title) {
        return addParam("se_objectShortName", title);
    }

    public AnalyticsEventBuilder setColumnName(String columnName) {
        return addParam("se_classShortName", columnName);
    }

    public AnalyticsEventBuilder setColumnType(String columnType) {
        return addParam("se_newsArticleType", columnType);
    }

    public AnalyticsEventBuilder setContentId(String contentId) {
        return addParam("se_objectID", contentId);
    }

    public AnalyticsEventBuilder setEventName(String eventName) {
        return addParam("se_name", eventName);
    }

    public AnalyticsEventBuilder setEventDesc(String eventDesc) {
        return addParam("se_action", eventDesc);
    }

    public AnalyticsEventBuilder setKeyword(String keyword) {
        return addParam("se_searchWord", keyword);
    }

    /**
     * Stored as a Boolean rather than text, so the map holds values of mixed types.
     */
    public AnalyticsEventBuilder setFlag(boolean success) {
        return addParam("se_success", success);
    }

    public AnalyticsEventBuilder addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * A new map each time, which the caller may still add to.
     */
    public Map<String, Object> build() {
        // The builder's own map is copied, so setter calls made after build leave maps already
        // returned unchanged.
        return new HashMap<>(params);
    }
}
