/*
 * Shows the settings screen. On opening it fills in the app version, the stored phone number, the
 * cache size and a new-version hint fetched from the server. A user without an id sees no phone,
 * password or logout rows. Taps open other screens, clear the cache, start an update check after
 * the storage permission is granted, or log out. Logging out wipes preferences, the global
 * authorization token and two database tables, and broadcasts a "reload" with an empty policy
 * list. Request code 2019 links the change-phone screen to onActivityResult, which refreshes the
 * number.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import app.share.CacheUtils;
import app.share.StatusBarUtil;
import app.share.CommonUtils;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.ClearCacheDialogFragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;

import app.config.AppGlobals;

import permission.PermissionCallback;
import permission.PermissionHelper;
import permission.PermissionRequest;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import io.reactivex.schedulers.Schedulers;

import app.update.UpdateChecker;

import sdk.core.Analytics;

import analytics.AnalyticsEventBuilder;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.about_us_layout)
    public RelativeLayout aboutUsLayout;
    @BindView(R.id.clear_cache_layout)
    public RelativeLayout clearCacheLayout;
    @BindView(R.id.modify_phone_layout)
    public RelativeLayout modifyPhoneLayout;
    @BindView(R.id.phone_number)
    public TextView phoneNumber;
    @BindView(R.id.modify_pwd_layout)
    public RelativeLayout modifyPwdLayout;
    @BindView(R.id.logout)
    public Button logout;
    @BindView(R.id.clear_cache_size)
    public TextView clearCacheSize;
    @BindView(R.id.new_version_tip)
    public TextView newVersionTip;
    @BindView(R.id.version)
    public TextView version;
    @BindView(R.id.new_version_layout)
    public RelativeLayout newVersionLayout;
    @BindView(R.id.privacy_policy_layout)
    public RelativeLayout privacyPolicyLayout;
    @BindView(R.id.user_protocol_layout)
    public RelativeLayout userProtocolLayout;

    @Override
    public int getLayoutId() {
        return R.layout.setting_layout;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        showTitleRes(R.string.setting);
        setBackButton();

        // userId is inherited, and a null or empty id means no signed-in user, so the account rows
        // are hidden.
        if (TextUtils.isEmpty(userId)) {
            modifyPhoneLayout.setVisibility(View.GONE);
            modifyPwdLayout.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
        } else {
            String json = UserPreferences.getDecrypted(this, "mask_user");
            // Gson returns null for a null or empty string, so a missing record leaves the number
            // label unset instead of throwing.
            UserBean user = new Gson().fromJson(json, UserBean.class);
            if (user != null) {
                phoneNumber.setText(user.getMobileNo());
            }
        }
        // For example, a version name "1.2.3" shows as "V1.2.3".
        version.setText("V" + CommonUtils.getVersionName(this));
        checkNewVersion();
        refreshCacheSize();
    }

    /**
     * 检查是否有新版本，有则显示新版本提示
     */
    private void checkNewVersion() {
        Map<String, String> maps = new HashMap<>();
        maps.put("device", "2");
        // The request runs on an IO thread, and the result is observed on the main thread, where
        // the view is changed. An error is only printed and leaves the hint hidden.
        RetrofitManager.getInstance().getService().getVersion(maps)
                .map(new BaseResultFunc<>(this))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(versionBean -> {
                    // 比较版本号
                    if (CommonUtils.compareVersion(versionBean.getVersionNum(), CommonUtils.getVersionName(this)) > 0) {
                        newVersionTip.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 获取缓存数据并刷新显示
     */
    private void refreshCacheSize() {
        String cacheSize;
        try {
            // If measuring the cache throws, the label falls back to "0.0K" so it still shows a
            // figure.
            cacheSize = CacheUtils.getTotalCacheSize(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            cacheSize = "0.0K";
        }
        clearCacheSize.setText(cacheSize);
    }

    @OnClick({R.id.new_version_layout, R.id.modify_phone_layout, R.id.modify_pwd_layout, R.id.clear_cache_layout,
            R.id.logout, R.id.about_us_layout, R.id.privacy_policy_layout, R.id.user_protocol_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_phone_layout:
                Intent changePhoneIntent = new Intent(this, ChangePhoneActivity.class);
                // 2019 is the request code onActivityResult checks before reloading the phone
                // number.
                startActivityForResult(changePhoneIntent, 2019);
                break;
            case R.id.modify_pwd_layout:
                Intent changePwdIntent = new Intent(this, ChangePwdActivity.class);
                startActivity(changePwdIntent);
                break;
            case R.id.clear_cache_layout:
                ClearCacheDialogFragment ccdFragment = ClearCacheDialogFragment.newInstance();
                // The callback re-measures the cache so the label shows the size after clearing,
                // then shows a confirmation.
                ccdFragment.setListener(() -> {
                    refreshCacheSize();
                    showMessageDialog("缓存清除完成");
                });
                ccdFragment.show(getSupportFragmentManager(), SettingActivity.class.getName());
                break;
            case R.id.logout:
                // 退出登录
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
                deleteDialog.setTitle("退出登录");
                deleteDialog.setMessage("是否确定退出登录？");
                deleteDialog.setPositiveButton("确定", (dialog, which) -> {
                    // 清除用户信息数据
                    UserPreferences.clearPrefs(this);
                    // The in-memory token is reset along with the stored preferences, so later
                    // requests from this process no longer use the old value.
                    AppGlobals.authorization = "";
                    List<PolicyBean> subPolicy = new ArrayList<>();
                    // An empty list serializes to "[]", so receivers get an empty
                    // subscribed-policy list rather than no extra.
                    String subPolicyJson = new Gson().toJson(subPolicy);
                    Intent intent = new Intent();
                    intent.putExtra("sub_policy", subPolicyJson);
                    intent.setAction("reload");
                    // Only receivers that hold this permission get the "reload" broadcast.
                    sendBroadcast(intent, "com.self.permission.recv_gov_clound");
                    // 清除数据库数据
                    SQLite.delete(PolicyBean.class).execute();
                    SQLite.delete(UserBean.class).execute();
                    finish();
                });
                deleteDialog.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                deleteDialog.create().show();
                break;
            case R.id.about_us_layout:
                Intent aboutIntent = new Intent(this, AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.new_version_layout:
                Map<String, Object> map = new AnalyticsEventBuilder().setPageName(SettingActivity.class.getSimpleName()).build();
                // The tap is tracked before the permission request, so it counts even when the
                // permission is denied.
                Analytics.getListener().onTrack("C0020", map);
                PermissionHelper.with(SettingActivity.this)
                        .request(new PermissionRequest.Builder()
                                        .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                        .build(),
                                new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // The update check runs only after the write-storage
                                        // permission is granted. A denial falls through to
                                        // onDenied, which does nothing.
                                        UpdateChecker.checkAppUpdate(SettingActivity.this);
                                    }

                                    @Override
                                    public void onDenied(List<String> list) {

                                    }
                                });
                break;
            case R.id.privacy_policy_layout:
                Intent privacyPolicyIntent = new Intent(this, PrivacyPolicyActivity.class);
                // The page address is the API base URL plus "getPrivacyPolicy", sent with type 2.
                // The user agreement below uses type 1.
                privacyPolicyIntent.putExtra("url", RetrofitManager.baseUrl() + "getPrivacyPolicy");
                privacyPolicyIntent.putExtra("type", 2);
                startActivity(privacyPolicyIntent);
                break;
            case R.id.user_protocol_layout:
                Intent userProtocolIntent = new Intent(this, PrivacyPolicyActivity.class);
                userProtocolIntent.putExtra("url", RetrofitManager.baseUrl() + "getUserAgreement");
                userProtocolIntent.putExtra("type", 1);
                startActivity(userProtocolIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result Intent isn't read. The number is reloaded from "mask_user"; as in initViews,
        // a record that doesn't parse leaves the number as it was.
        if (requestCode == 2019 && resultCode == RESULT_OK) {
            String json = UserPreferences.getDecrypted(this, "mask_user");
            UserBean user = new Gson().fromJson(json, UserBean.class);
            if (user != null) {
                String mobile = user.getMobileNo();
                phoneNumber.setText(mobile);
            }
        }
    }
}
