/*
 * Receives the stages of one request; RequestHelper runs all four methods on the UI thread.
 */
package net.ellazo;

public interface RequestCallback {

    void onBefore();

    void onFinish();

    void onError(Exception ex);

    void onSuccess(String result);
}
