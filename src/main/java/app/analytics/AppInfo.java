/*
 * Holds the SDK settings for the whole process (mpId, URL, app key, channel, device uuid) in one
 * static instance, which init creates. It also copies those settings, plus lazily built device
 * parameters, into event maps. getInstance, fillCommonParams and Services.getApi read mInstance
 * without a null check, so init must run first. The context is held weakly, through its
 * application context.
 */
package app.analytics;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.deviceutil.DeviceIdUtil;
import sdk.core.SdkConfig;

public class AppInfo {
    public static AppInfo getInstance() {
        return mInstance;
    }

    public String getUrl() {
        return url;
    }

    public long getMpId() {
        return mpId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUuid() {
        return uuid;
    }

    public CommonParams getCommonParams() {
        return commonParams;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns null once the weakly held application context has been cleared.
     */
    public Context getContext() {
        return contextRef.get();
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Only the first call has any effect. Later calls find mInstance already set and ignore their
     * context and config.
     */
    public static void init(Context context, SdkConfig config) {
        synchronized (AppInfo.class) {
            if (mInstance == null) {
                mInstance = new AppInfo();
                mInstance.uuid = DeviceIdUtil.getDeviceId(context);
                mInstance.contextRef = new WeakReference<Context>(context.getApplicationContext());
                mInstance.appKey = config.getAppKey();
                mInstance.mpId = config.getMpid();
                mInstance.url = config.getUrl();
                mInstance.channel = config.getChannel();
            }
        }
    }

    public static void fillCommonParams(Map<String, Object> params) {
        if (params == null) return;
        params.put(EventKeys.MP_ID_KEY, mInstance.mpId);
        params.put(EventKeys.UUID_KEY, mInstance.uuid);
        params.put(EventKeys.APP_KEY_KEY, mInstance.appKey);
        params.put(EventKeys.CHANNEL_KEY, mInstance.channel);

        // The device parameters are built once and then shared.
        synchronized(CommonParams.class) {
            // The device map is built on first use and then reused, so its values reflect the
            // device as it was at that first call.
            if (mInstance.commonParams == null) {
                mInstance.commonParams = new CommonParams(mInstance.getContext());
            }
        }
        // Device keys go in last, so they overwrite any same-named entries the caller already put
        // in params.
        params.putAll(mInstance.commonParams);
    }

    public AppInfo() {
    }

    public WeakReference<Context> contextRef;
    public long mpId;
    public String url;
    public String appKey;
    public String uuid;
    public String channel;

    public CommonParams commonParams;

    public static AppInfo mInstance;
}
