/*
 * Network layer for the update library, built on OkGo. asyncGet and asyncPost sign requests the
 * same way. A timestamp, a ten-character random string and the caller's parameters produce a
 * token, and the timestamp plus a key produce androidSign. Both then send everything and pass the
 * body, or a fixed error message, to the library's callback. download fetches the file without
 * signing and forwards start, progress, result and error.
 */
package app.update;

import app.share.CommonUtils;
import app.share.SignUtil;
import app.share.TimeUtil;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

import com.lzy.okgo.OkGo;

import com.lzy.okgo.callback.StringCallback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.base.Request;

import app.config.AppGlobals;

public class UpdateHttpManager implements HttpManager {
    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callback) {
        // One timestamp feeds the signed parameters, the token's input, androidSign and the
        // request, so all of them agree.
        final String timestamp = TimeUtil.currentTimestamp();

        //加密
        Map<String, String> signParams = CommonUtils.addSignParams(timestamp, CommonUtils.randomString(10), params);
        // The token is computed before it is added, so the string it is built from never contains
        // the token itself.
        String token = CommonUtils.getToken(CommonUtils.buildSignString(signParams, null));
        signParams.put("token", token);
        // androidSign depends only on the timestamp and the key, not on the other parameters.
        String androidSign = SignUtil.sign(timestamp + AppGlobals.androidSignKey);

        OkGo.<String>get(url)
                .params("device", "2")
                .params("androidSign", androidSign)
                .params("timestamp", timestamp)
                .params(signParams)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Response details are dropped; the callback only gets a fixed message.
                        callback.onError("版本更新失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the body is passed on; status and headers go no further.
                        callback.onResponse(response.body());
                    }
                });
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callback) {
        final String timestamp = TimeUtil.currentTimestamp();

        //加密
        Map<String, String> signParams = CommonUtils.addSignParams(timestamp, CommonUtils.randomString(10), params);
        String token = CommonUtils.getToken(CommonUtils.buildSignString(signParams, null));
        // Here the sign is computed before the token is added, unlike in asyncGet. Both depend
        // only on values computed earlier, so the order has no effect.
        String androidSign = SignUtil.sign(timestamp + AppGlobals.androidSignKey);
        signParams.put("token", token);

        OkGo.<String>post(url)
                .params("device", "2")
                .params("androidSign", androidSign)
                .params("timestamp", timestamp)
                .params(signParams)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onError("版本更新失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        callback.onResponse(response.body());
                    }
                });
    }

    @Override
    public void download(String url, String path, String fileName, FileCallback callback) {
        // Unlike the two calls above, the file request carries no signing or device parameters.
        OkGo.<File>get(url)
                .execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        // The library's onBefore runs once the request starts.
                        callback.onBefore();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        callback.onResponse(response.body());
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction runs from 0 to 1 of totalSize; for example, 5 MB of a 20 MB
                        // file reports 0.25 with a totalSize of 20971520.
                        callback.onProgress(progress.fraction, progress.totalSize);
                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Download failures reach the library with the same fixed message as
                        // request failures.
                        callback.onError("版本更新失败");
                    }

                });
    }
}
