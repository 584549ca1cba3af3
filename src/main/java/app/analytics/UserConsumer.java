/*
 * Callback that receives the current EventSender user.
 */
package app.analytics;

import events.EventSender;

public interface UserConsumer {
    void onUser(EventSender user);
}
