// Stand-in for the update-app library's exception listener (UpdateAppManager.Builder.handleException).
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
