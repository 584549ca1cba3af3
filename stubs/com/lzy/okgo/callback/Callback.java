// Stand-in for OkGo's callback: the steps of a request, each run on the main looper, and the
// conversion of the okhttp3 response, run on OkHttp's dispatcher thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Has no cache-success or upload-progress steps, unlike OkGo's Callback.
 */
public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
