/*
 * Callback for components that react to a new SdkConfig.
 */
package app.analytics;

import sdk.core.SdkConfig;

public interface ConfigConsumer {
    void onConfig(SdkConfig config);
}
