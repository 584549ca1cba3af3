/*
 * Asks the server for the latest app version and shows the matching dialog. checkAppUpdate sets up
 * an update manager that fetches version data with a GET request through UpdateHttpManager.
 * parseJson turns the reply into an UpdateAppBean. The callbacks then either route through
 * showUpdateDialog to a NewVersionDialogFragment, or, in noNewApp, show an up-to-date notice. The
 * activity passed in is captured by the callbacks and supplies the fragment manager, the installed
 * version name and the SettingActivity check.
 */
package app.update;

import androidx.appcompat.app.AppCompatActivity;

import app.share.AppLog;
import app.share.CommonUtils;

import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SettingActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.NewVersionDialogFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.NewestDialogFragment;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.HashMap;
import java.util.Map;

import app.net.api.RetrofitManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

        public static void showUpdateDialog(UpdateAppBean result, UpdateAppManager manager, AppCompatActivity activity) {
            //dialog展示方式自定义
            showVersionDialog(result, manager, activity);
        }

        /**
         * The fragment gets both the manager and the parsed bean, and is tagged with the
         * activity's class name.
         */
        public static void showVersionDialog(UpdateAppBean result, UpdateAppManager manager, AppCompatActivity activity) {
                NewVersionDialogFragment
                        .newInstance()
                        .setUpdateManager(manager)
                        .setUpdateBean(result)
                        .show(activity.getSupportFragmentManager(), activity.getClass().getName());
        }

    public static void checkAppUpdate(AppCompatActivity activity) {
        Map<String, String> mapParams = new HashMap<>();
        // UpdateHttpManager also sends its own device parameter with every request.
        mapParams.put("device", "2");
        // setPost(false) makes the manager call asyncGet on the HTTP manager. Exceptions are only
        // printed, and the dialog-fragment listener does nothing.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(activity)
                .setHttpManager(new UpdateHttpManager())
                //更新地址
                .setUpdateUrl(RetrofitManager.baseUrl() + "api/v1/getVersion")
                .setParams(mapParams)
                .handleException(e -> e.printStackTrace())
                .setPost(false)
                .setThemeColor(0xFFFFAC5D)
                .setUpdateDialogFragmentListener(updateAppBean -> {
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     */
                    @Override
                    public UpdateAppBean parseJson(String json) {
                        // Logs the raw reply before parsing.
                        AppLog.log("parseJson", "=========" + json);
                        // This bean is returned with none of the setters below applied when code
                        // is not "200".
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            // optString reads code as text, so a numeric 200 in the reply also
                            // matches.
                            JSONObject jsonObj = new JSONObject(json);
                            String code = jsonObj.optString("code");
                            if ("200".equals(code)) {
                                // getJSONObject and getInt throw when data or mandatoryUpdate is
                                // missing or has the wrong type. The optString reads fall back to
                                // an empty string instead.
                                JSONObject dataObj = jsonObj.getJSONObject("data");
                                String newVersion = dataObj.optString("versionNum");
                                int mustUpgrade = dataObj.getInt("mandatoryUpdate");
                                String currVersion = CommonUtils.getVersionName(activity);
                                // 按段比较数字版本号，如 1.10.0 比 1.9.0 新
                                boolean hasNewApp = CommonUtils.compareVersion(newVersion, currVersion) > 0;
                                // The flag is "Yes" only when the server version compares greater
                                // than the installed one. A mandatoryUpdate of 1 marks the update
                                // as required; any other value marks it optional.
                                updateAppBean
                                        //是否更新Yes,No
                                        .setUpdate(hasNewApp ? "Yes" : "No")
                                        //新版本号
                                        .setNewVersion(newVersion)
                                        //下载地址
                                        .setApkFileUrl(dataObj.optString("updateUrl"))
                                        //更新日志
                                        .setUpdateLog(dataObj.optString("info"))
                                        .setConstraint(mustUpgrade == 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply leaves parseJson as an unchecked exception instead
                            // of returning a bean.
                            throw new IllegalStateException(e);
                        }
                        return updateAppBean;
                    }

                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // The dialog is hosted by the same activity that started the check.
                        showUpdateDialog(updateApp, updateAppManager, activity);
                    }

                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void noNewApp(String error) {
                        // The up-to-date notice appears only on the settings screen, so checks
                        // started elsewhere stay silent when there is no update.
                        // commitAllowingStateLoss avoids an exception if the activity's state is
                        // already saved.
                        if (activity instanceof SettingActivity) {
                            activity.getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(NewestDialogFragment.newInstance(), "tag")
                                    .commitAllowingStateLoss();
                        }
                    }
                });
    }
}
