/*
 * Callbacks for page start, tracked event, page end and batch sending; NO_OP implements all four
 * as empty methods and stands in when Analytics has no service.
 */
package sdk.core;

import events.EventBatch;
import events.EventSender;

import java.util.Map;

public interface AnalyticsCallback {
    void onPageStart(String pageName);

    void onTrack(String event, Map<String, Object> props);

    void onPageEnd(String pageName, Map<String, Object> props);

    void onSend(EventBatch batch, EventSender sender);

    AnalyticsCallback NO_OP = new AnalyticsCallback() {
        public void onPageStart(String pageName) {
        }

        public void onTrack(String event, Map<String, Object> props) {
        }

        public void onPageEnd(String pageName, Map<String, Object> props) {
        }

        public void onSend(EventBatch batch, EventSender sender) {
        }
    };
}
