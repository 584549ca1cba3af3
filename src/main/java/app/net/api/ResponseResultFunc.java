/*
 * Unwraps a Retrofit Response whose body is a BaseBean. It fails on a missing body, applies
 * status-based rules to check-mobile calls, and otherwise treats "000000" as the only success
 * code. On success it stores any Authorization header in preferences and AppGlobals before
 * returning the data.
 */
package app.net.api;

import android.text.TextUtils;

import app.config.AppGlobals;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean;

import java.lang.ref.WeakReference;

import io.reactivex.functions.Function;

import retrofit2.Response;

import app.share.AppLog;

public class ResponseResultFunc<T> implements Function<Response<BaseBean<T>>, T> {
    public static final String TAG = "HttpResultFunc";
    public WeakReference<BaseActivity> activityRef;

    public ResponseResultFunc(BaseActivity activtiy) {
        this.activityRef = new WeakReference<>(activtiy);

    }

    @Override
    public T apply(Response<BaseBean<T>> httpResult) {
        // A missing body, as in an HTTP error reply, becomes an ApiException carrying the HTTP
        // status code and message.
        if (httpResult.body() == null) {
            throw new ApiException(String.valueOf(httpResult.code()), httpResult.message());
        }
        AppLog.info("http", TAG + ": " + httpResult.body().getCode() + "  " + (activityRef.get() == null ? "" : activityRef.get().getClass().getSimpleName()));

        // Matching is on the request URL text, and this branch reads the status field instead of
        // code. It returns before the Authorization header is read.
        if (httpResult.raw().request().url().toString().contains("check-mobile")) {
            if ("130020".equals(httpResult.body().getStatus())) {
                return httpResult.body().getData();
            } else if ("130031".equals(httpResult.body().getStatus())){
                throw new ApiAuthException(httpResult.body().getCode(), httpResult.body().getMessage());
            } else {
                throw new ApiException(httpResult.body().getCode(), httpResult.body().getMessage());
            }
        }

        if (!"000000".equals(httpResult.body().getCode())) {
            //response.body().code达到自己预定的错误码然后手动抛出异常即可
            throw new ApiException(httpResult.body().getCode(), httpResult.body().getMessage());
        }

        // The refreshed token is kept only after a successful reply; signEncryptedRequest later
        // sends AppGlobals.authorization as the bearer token on POSTs.
        String authorization = httpResult.headers().get("Authorization");
        if (!TextUtils.isEmpty(authorization)) {
            UserPreferences.saveEncrypted(activityRef.get(), "authorization", authorization);
            AppGlobals.authorization = authorization;
        }

        return httpResult.body().getData();
    }

    private void cleanup() {
    }
}
