package app.update;

import app.share.CommonUtils;
import app.share.SignUtil;
import app.share.TimeUtil;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

import http.OkGo;

import handler.StringCallback;

import model.Progress;
import model.Response;

import base.RequestBase;

import config.ApiConfig;

public class UpdateHttpManager implements HttpManager {
    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callback) {
        final String timestamp = TimeUtil.now();

        //加密
        Map<String, String> signParams = CommonUtils.addSignParams(timestamp, CommonUtils.randomString(10), params);
        String token = CommonUtils.getToken(CommonUtils.buildSignString(signParams, null));
        signParams.put("token", token);
        String androidSign = SignUtil.sign(timestamp + ApiConfig.secret);

        OkGo.<String>get(url)
                .addParam("device", "2")
                .addParam("androidSign", androidSign)
                .addParam("timestamp", timestamp)
                .addParams(signParams)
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
    public void asyncPost(String url, Map<String, String> params, Callback callback) {
        final String timestamp = TimeUtil.now();

        //加密
        Map<String, String> signParams = CommonUtils.addSignParams(timestamp, CommonUtils.randomString(10), params);
        String token = CommonUtils.getToken(CommonUtils.buildSignString(signParams, null));
        String androidSign = SignUtil.sign(timestamp + ApiConfig.secret);
        signParams.put("token", token);

        OkGo.<String>post(url)
                .addParam("device", "2")
                .addParam("androidSign", androidSign)
                .addParam("timestamp", timestamp)
                .addParams(signParams)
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
        OkGo.<File>get(url)
                .execute(new handler.FileCallback(path, fileName) {

                    @Override
                    public void onBefore(RequestBase<File, ? extends RequestBase> request) {
                        super.onBefore(request);
                        callback.onBefore();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        callback.onResponse(response.body());
                    }

                    @Override
                    public void upProgress(Progress progress) {
                        super.upProgress(progress);
                        callback.onProgress(progress.currentSize, progress.totalSize);
                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        callback.onError("版本更新失败");
                    }

                });
    }
}
