// Stand-in for DBFlow written for this app: logs database errors and warnings.
package com.raizlabs.android.dbflow.config;

import android.util.Log;

public final class FlowLog {

    public enum Level { W }

    private FlowLog() {
    }

    public static void log(Level level, String message) {
        // Ignores the level, where DBFlow's FlowLog filters messages by a minimum level.
        Log.w("FlowLog", message);
    }

    public static void logError(Throwable throwable) {
        Log.e("FlowLog", String.valueOf(throwable.getMessage()), throwable);
    }
}
