/*
 * Starts the app's process-wide services when the application object is created, and tracks the
 * activities that are alive. onCreate sets the static instance first, because other code reads
 * App.getInstance, such as RetrofitManager.baseUrl and SqliteStatusStore. It then starts the
 * database library and the analytics SDK, computes the signing key and registers for push. The
 * push token is saved to the "device" preferences only when registration succeeds. Lifecycle
 * callbacks add each activity to the list when it is created and remove it when it is destroyed,
 * so finishAll can close the whole stack.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import sdk.core.Analytics;

import app.config.AppGlobals;
import app.share.AppLog;
import util.SignatureUtil;

/**
 * The application: at start it opens the database, starts the analytics SDK, sets the request
 * signing key and registers for push, keeping the device token where MainActivity reads it. It keeps
 * the activities that are alive so that they can all be finished at once.
 */
public class App extends Application {
    /**
     * Public and static, and set in onCreate; it is null until the application object has been
     * created.
     */
    public static App instance;
    /**
     * Filled and emptied by the lifecycle callbacks registered in onCreate, in order of creation.
     */
    public final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FlowManager.init(this);
        Analytics.init(this);
        // The lists' pull-to-refresh header and load-more footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        // Computed once at start; requests made later read it from AppGlobals.
        AppGlobals.androidSignKey = SignatureUtil.getSignature(this, getPackageName(), "SHA1");
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // apply writes in the background. The key is written only on success, so it may be
                // absent when registration failed or has not answered yet.
                getSharedPreferences("device", Context.MODE_PRIVATE).edit()
                        .putString("device_token", deviceToken).apply();
            }

            @Override
            public void onFailure(String code, String message) {
                AppLog.error("push", code + " " + message);
            }
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every activity that is alive.
     */
    public void finishAll() {
        // Iterates over a copy, so the list can change while activities are being finished without
        // a ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so the list is empty even before the finished activities reach
        // onDestroy.
        activities.clear();
    }
}
