// Stand-in for DBFlow written for this app: logs database errors.
package com.raizlabs.android.dbflow.config;

import android.util.Log;

public final class FlowLog {

    private FlowLog() {
    }

    public static void logError(Throwable throwable) {
        Log.e("FlowLog", String.valueOf(throwable.getMessage()), throwable);
    }
}
