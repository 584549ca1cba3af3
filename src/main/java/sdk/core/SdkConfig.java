/*
 * Carries the SDK settings in public fields: server url, app key, numeric id, channel, debug,
 * mode, tag, enabled and auto-track. The fields are read through instance getters or through
 * static accessors that take the config as an argument. Configs are normally made by the nested
 * Builder. It starts from explicit values, from the app manifest's meta-data, or as a copy of an
 * existing config, and build then sets each field on a new object. The static setters return the
 * value just stored, so a call can be used as an expression.
 */
package sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.deviceutil.TaLog;

/**
 * 配置对象
 *
 * */

public class SdkConfig {

    /**
     * - TA_APPKEY
     */
    public String appKey;

    /**
     * - TA_MPID
     */
    public long mpid;

    /**
     * - TA_CHANNEL
     */
    public String channel;

    /**
     * - TA_URL
     */
    public String url;

    /**
     * - TA_DEBUG
     */
    public boolean debug;

    public int mode;

    public String tag;

    /**
     * The constructor leaves this false and only the Builder defaults it to true, so a config made
     * with new SdkConfig starts disabled.
     */
    public boolean enabled;

    public boolean autoTrack;

    /**
     * Sets only these three values; the rest keep the Java defaults of null, zero or false.
     */
    public SdkConfig(String url, String appKey, long mpid) {
        this.url = url;
        this.appKey = appKey;
        this.mpid = mpid;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public int getMode() {
        return this.mode;
    }

    public long getMpid() {
        return this.mpid;
    }

    public boolean isAutoTrack() {
        return this.autoTrack;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUrl() {
        return this.url;
    }

    public String getChannel() {
        return this.channel;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getAppKey() {
        return this.appKey;
    }

    /**
     * The static accessors read fields directly, so a null config throws NullPointerException.
     */
    public static String getUrl(SdkConfig config) {
        return config.url;
    }

    public static boolean isDebug(SdkConfig config) {
        return config.debug;
    }

    public static int getMode(SdkConfig config) {
        return config.mode;
    }

    public static String getAppKey(SdkConfig config) {
        return config.appKey;
    }

    public static long getMpid(SdkConfig config) {
        return config.mpid;
    }

    public static boolean isAutoTrack(SdkConfig config) {
        return config.autoTrack;
    }

    public static String getTag(SdkConfig config) {
        return config.tag;
    }

    public static String getChannel(SdkConfig config) {
        return config.channel;
    }

    public static boolean setDebug(SdkConfig config, boolean debug) {
        config.debug = debug;
        return config.debug;
    }

    public static String setTag(SdkConfig config, String tag) {
        config.tag = tag;
        return config.tag;
    }

    public static boolean setAutoTrack(SdkConfig config, boolean autoTrack) {
        config.autoTrack = autoTrack;
        return config.autoTrack;
    }

    public static String setChannel(SdkConfig config, String channel) {
        config.channel = channel;
        return config.channel;
    }

    public static int setMode(SdkConfig config, int mode) {
        config.mode = mode;
        return config.mode;
    }

    public static boolean setEnabled(SdkConfig config, boolean enabled) {
        config.enabled = enabled;
        return config.enabled;
    }

    public static boolean isEnabled(SdkConfig config) {
        return config.enabled;
    }

    public static final class Builder {

        public String appKey;

        public long mpid;

        public String channel;

        public String url;

        public boolean debug;

        public int mode;

        public String tag;

        /**
         * Defaults to true, so a builder made from explicit values or from the manifest yields an
         * enabled config; the manifest never sets this field.
         */
        public boolean enabled = true;

        public boolean autoTrack;

        public Builder(String url, String appKey, long mpid) {
            this.url = url;
            this.appKey = appKey;
            this.mpid = mpid;
        }

        /**
         * Fields the manifest does not provide keep their defaults, as do all fields when the
         * context is null or the package lookup fails.
         */
        public Builder(Context context) {
            loadFromManifest(context, this);
        }

        /**
         * A null config leaves every default in place, including enabled as true.
         */
        public Builder(SdkConfig config) {
            if (config != null) {
                this.url = getUrl(config);
                this.appKey = getAppKey(config);
                this.mpid = getMpid(config);
                this.channel = getChannel(config);
                this.debug = isDebug(config);
                this.autoTrack = isAutoTrack(config);
                this.mode = getMode(config);
                this.tag = getTag(config);
                this.enabled = isEnabled(config);
            }
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setAutoTrack(boolean autoTrack) {
            this.autoTrack = autoTrack;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public SdkConfig build() {
            // Every builder field is carried over, so copying a config into a Builder and building
            // gives an equal config, field for field.
            SdkConfig config = new SdkConfig(this.url, this.appKey, this.mpid);
            SdkConfig.setChannel(config, this.channel);
            SdkConfig.setDebug(config, this.debug);
            SdkConfig.setAutoTrack(config, this.autoTrack);
            SdkConfig.setMode(config, this.mode);
            SdkConfig.setTag(config, this.tag);
            SdkConfig.setEnabled(config, this.enabled);
            return config;
        }

        /**
         * Writes straight into the given builder's fields and does nothing when either argument is
         * null.
         */
        public static void loadFromManifest(Context context, Builder builder) {
            if (context != null && builder != null) {
                try {
                    // Without GET_META_DATA, metaData would be null.
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
                    if (bundle != null) {
                        // Missing keys read as null for the strings, zero for TA_MPID and false
                        // for TA_DEBUG; TA_MPID is read as an int and widened into the long field.
                        builder.appKey = bundle.getString("TA_APPKEY");
                        builder.mpid = bundle.getInt("TA_MPID");
                        builder.url = bundle.getString("TA_URL");
                        builder.debug = bundle.getBoolean("TA_DEBUG");
                        builder.channel = bundle.getString("TA_CHANNEL");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    TaLog.logErrorIfDebug("error on init configure from AndroidManifest.", e);
                }

            }
        }

    }
}
