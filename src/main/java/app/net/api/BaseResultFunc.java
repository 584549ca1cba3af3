/*
 * RxJava mapping step that unwraps a BaseBean reply into its data. Any code other than the string
 * "200" becomes an ApiException, which sends the failure down the subscriber's error path.
 */
package app.net.api;

import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean;

import java.lang.ref.WeakReference;

import io.reactivex.functions.Function;

import app.share.AppLog;

public class BaseResultFunc<T> implements Function<BaseBean<T>, T> {
    public static final String TAG = "HttpResultFunc";
    /**
     * Held weakly so a pending request does not keep the activity alive; it is read only for the
     * log line.
     */
    public WeakReference<BaseActivity> activityRef;

    public BaseResultFunc(BaseActivity activtiy) {
        this.activityRef = new WeakReference<>(activtiy);
    }

    @Override
    public T apply(BaseBean<T> httpResult) {
        AppLog.info("http", TAG + ": " + httpResult.getCode() + "  " + (activityRef.get() == null ? "" : activityRef.get().getClass().getSimpleName()));
        // A null code also fails this check and throws.
        if (!"200".equals(httpResult.getCode())) {
            //response.body().code达到自己预定的错误码然后手动抛出异常即可
            throw new ApiException(httpResult.getCode(), httpResult.getMessage());
        }

        return httpResult.getData();
    }

    private void cleanup() {
    }
}
