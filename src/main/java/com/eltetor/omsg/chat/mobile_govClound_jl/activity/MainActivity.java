/*
 * Hosts the home screen: a bottom bar of four tabs, where three tabs switch between fragments kept
 * alive in one container and the second tab hands off to an external app after a confirmation
 * dialog. initViews builds or restores the fragments and reloads the stored authorization into
 * AppGlobals. It then asks for storage and phone-state permissions and, once they are granted,
 * runs the update check and registers the device. With a user id it also fetches the policy tree
 * and adds a push tag for every subscribed child. Tab clicks go through click, which repaints the
 * tab bar and then picks a fragment by a separate index.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import util.AesUtil;
import app.share.AppLog;
import app.share.CommonUtils;
import app.share.DigestUtil;
import util.KeyUtil;
import app.share.StatusBarUtil;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.FocusNewsFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.PolicyFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.TipDialogFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.UserInfoFragment;
import com.umeng.message.PushAgent;


import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionHelper;
import permission.PermissionRequest;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.update.UpdateChecker;

import app.config.AppGlobals;

public class MainActivity extends BaseActivity {

    @BindView(R.id.focus_new)
    public LinearLayout focusNew;
    @BindView(R.id.focus_new_img)
    public ImageView focusNewImg;
    @BindView(R.id.focus_new_txt)
    public TextView focusNewTxt;
    @BindView(R.id.service)
    public LinearLayout service;
    @BindView(R.id.service_img)
    public ImageView serviceImg;
    @BindView(R.id.service_txt)
    public TextView serviceTxt;
    @BindView(R.id.policy)
    public LinearLayout policy;
    @BindView(R.id.policy_img)
    public ImageView policyImg;
    @BindView(R.id.policy_txt)
    public TextView policyTxt;
    @BindView(R.id.user_info)
    public LinearLayout userInfo;
    @BindView(R.id.user_info_img)
    public ImageView userInfoImg;
    @BindView(R.id.user_info_txt)
    public TextView userInfoTxt;
    @BindView(R.id.navigation)
    public LinearLayout navigation;

    // 最后一次按下返回键的系统时间毫秒
    public long lastBackPressTime;
    /**
     * The three tab fragments, taken from the FragmentManager after recreation or created fresh in
     * initFragments; hideFragments and showFragment pass them straight to hide/show, so they must
     * be set before any tab click.
     */
    public FocusNewsFragment focusNewsFragment;
    public PolicyFragment policyFragment;
    public UserInfoFragment userInfoFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Each tab view maps to a tab index for updateTabIcons and a fragment index for showFragment:
     * focus_new 0/0, policy 2/1, user_info 3/2. The service tab only passes index 1 and opens a
     * dialog, so the visible fragment does not change. The status bar uses light mode for the
     * first two fragments and not for the user tab.
     */
    @OnClick({R.id.focus_new, R.id.service, R.id.policy, R.id.user_info})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.focus_new:
                updateTabIcons(0);
                StatusBarUtil.setLightMode(this, true);
                showFragment(0);
                break;
            case R.id.service:
                // Index 1 matches no branch in updateTabIcons, so the previously highlighted tab
                // stays highlighted while the dialog is shown.
                updateTabIcons(1);
                TipDialogFragment fragment = TipDialogFragment.newInstance("准备跳转到吉事办App");
                // Runs when the dialog's listener fires: if the external package is installed, its
                // fixed activity is started by explicit component; otherwise a fixed web page for
                // that package is opened with ACTION_VIEW.
                fragment.setListener(() -> {
                    if(CommonUtils.isPackageInstalled(MainActivity.this, "com.jsb.gov.cn2")){
                        ComponentName cn = new ComponentName("com.jsb.gov.cn2", "com.jsb.gov.cn2.ui.activity.MainActivity");
                        Intent launchIntent = new Intent();
                        launchIntent.setComponent(cn);
                        // accessToken is added only when the decrypted value is non-empty, and
                        // appId is always added; a JSONException is only printed, so any fields
                        // put before it remain.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if(!TextUtils.isEmpty(UserPreferences.getDecrypted(MainActivity.this, "accessToken"))){
                                jsonObject.put("accessToken", UserPreferences.getDecrypted(MainActivity.this, "accessToken"));
                            }
                            jsonObject.put("appId", "YOUR_APP_ID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String encryptInfo = "";
                        try {
                            // The key is the first 8 characters of KeyUtil.getKey, or the whole
                            // key when it has 8 or fewer; if encryption throws, encryptInfo stays
                            // the empty string.
                            String key = KeyUtil.getKey(MainActivity.this).length() > 8 ? KeyUtil.getKey(MainActivity.this).substring(0,8) : KeyUtil.getKey(MainActivity.this);
                            encryptInfo = AesUtil.encrypt(jsonObject.toString(), key , "xiangyun");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The Base64 of the encrypted text's bytes goes into the "data" extra only
                        // when userId is non-empty; otherwise the other app starts with no extra.
                        if (!TextUtils.isEmpty(userId)) {
                            launchIntent.putExtra("data", DigestUtil.toBase64(encryptInfo.getBytes()));
                        }
                        // Needed to start another app's activity in its own task rather than on
                        // top of this one.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                    }else{
                        Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.jsb.gov.cn2&channel=0002160650432d595942&fromcase=60001");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                });
                fragment.show(getSupportFragmentManager(), MainActivity.class.getName());
                break;
            case R.id.policy:
                updateTabIcons(2);
                StatusBarUtil.setLightMode(this, true);
                showFragment(1);
                break;
            case R.id.user_info:
                updateTabIcons(3);
                StatusBarUtil.setLightMode(this, false);
                showFragment(2);
                break;
        }
    }

    @Override
    public void initViews() {
        StatusBarUtil.setTranslucent(MainActivity.this);
        // 初始化布局
        initFragments();
        // Reloaded from encrypted preferences every time initViews runs, overwriting whatever the
        // global held before.
        AppGlobals.authorization = UserPreferences.getDecrypted(this, "authorization");
        // The update check and device registration run only after both permissions are granted;
        // onDenied does nothing, so neither happens on that launch.
        PermissionHelper.with(MainActivity.this).request(new PermissionRequest.Builder()
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).build(), new PermissionCallback() {
            @Override
            public void onGranted() {
                // 获取设备号
                AppLog.log(tag, CommonUtils.getDeviceId(MainActivity.this));
                // 更新检测
                UpdateChecker.checkAppUpdate(MainActivity.this);
                // 上报设备号
                registerDevice();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {

            }
        });
        // Only for a signed-in user: the policy list is fetched on an IO thread and handled on the
        // main thread, errors are swallowed, and this code only adds tags, never removes them.
        if(!TextUtils.isEmpty(userId)) {
            HashMap<String, String> params = new HashMap();
            params.put("userId", userId);
            RetrofitManager.getInstance().getService().getPolicyList(params)
                    .map(new BaseResultFunc<List<PolicyBean>>(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        PushAgent mPushAgent = PushAgent.getInstance(this);
                        // Each child whose isSubscribe is 1 gets one addTags call with its name;
                        // for example, groups [A(1), B(0)] and [C(1)] produce two calls, for A and
                        // C.
                        for (int i = 0; i < result.size(); i++){
                            List<PolicyBean> childList = result.get(i).getChildren();
                            for(int j = 0; j < childList.size(); j++){
                                if(1 == childList.get(j).getIsSubscribe()) {
                                    mPushAgent.getTagManager().addTags((isSuccess, tagResult) -> {
                                    }, childList.get(j).getName());
                                }
                            }
                        }
                    }, throwable -> {

                    });
        }
    }

    private void initFragments() {
        // 重建时沿用 FragmentManager 恢复的 Fragment，不再重复添加
        focusNewsFragment = (FocusNewsFragment) getSupportFragmentManager().findFragmentByTag("focus_news");
        policyFragment = (PolicyFragment) getSupportFragmentManager().findFragmentByTag("policy");
        userInfoFragment = (UserInfoFragment) getSupportFragmentManager().findFragmentByTag("user_info");
        // The focus_news lookup alone selects the restore path, which shows fragment 0 and adds
        // nothing new.
        if (focusNewsFragment != null) {
            showFragment(0);
            return;
        }
        if (focusNewsFragment == null) {
            focusNewsFragment = FocusNewsFragment.newInstance();
        }
        if (policyFragment == null) {
            policyFragment = PolicyFragment.newInstance();
        }
        if (userInfoFragment == null) {
            userInfoFragment = UserInfoFragment.newInstance();
        }
        // On first launch all three are added to content_layout under the same tags the lookups
        // use, and only the first is left visible. Later tab switches only toggle visibility, so
        // each fragment keeps its state. commitAllowingStateLoss lets this commit even after state
        // has been saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_layout, focusNewsFragment, "focus_news")
                .add(R.id.content_layout, policyFragment, "policy")
                .add(R.id.content_layout, userInfoFragment, "user_info")
                .hide(policyFragment)
                .hide(userInfoFragment)
                .show(focusNewsFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Hides all three in its own transaction; showFragment queues a second transaction right
     * after, and because they run in order the chosen fragment ends up visible.
     */
    private void hideFragments() {
        getSupportFragmentManager().beginTransaction()
                .hide(focusNewsFragment)
                .hide(policyFragment)
                .hide(userInfoFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 0 shows focus news, 1 policy and 2 user info; any other index leaves all three hidden,
     * because hideFragments has already run.
     */
    private void showFragment(int index) {
        hideFragments();
        switch (index) {
            case 0:
                getSupportFragmentManager().beginTransaction()
                        .show(focusNewsFragment)
                        .commitAllowingStateLoss();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction()
                        .show(policyFragment)
                        .commitAllowingStateLoss();
                break;
            case 2:
                getSupportFragmentManager().beginTransaction()
                        .show(userInfoFragment)
                        .commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * For indices 0, 2 and 3, all four tabs are first repainted as unselected and then one is
     * highlighted; for example, 2 resets everything, then sets the policy icon to its selected
     * image and its text to text_normal_color. Index 1 skips both steps and leaves the bar
     * unchanged.
     */
    private void updateTabIcons(int index) {
        if (index != 1) {
            focusNewImg.setImageResource(R.mipmap.tabicon_nor1);
            serviceImg.setImageResource(R.mipmap.fuwu_nor);
            policyImg.setImageResource(R.mipmap.zhengce_nor);
            userInfoImg.setImageResource(R.mipmap.tabicon_nor3);
            focusNewTxt.setTextColor(getResources().getColor(R.color.setting_value_color));
            serviceTxt.setTextColor(getResources().getColor(R.color.setting_value_color));
            policyTxt.setTextColor(getResources().getColor(R.color.setting_value_color));
            userInfoTxt.setTextColor(getResources().getColor(R.color.setting_value_color));
        }
        if (index == 0) {
            focusNewImg.setImageResource(R.mipmap.tabicon_sel1);
            focusNewTxt.setTextColor(getResources().getColor(R.color.text_normal_color));
        } else if (index == 2) {
            policyImg.setImageResource(R.mipmap.zhengce_sel);
            policyTxt.setTextColor(getResources().getColor(R.color.text_normal_color));
        } else if(index == 3){
            userInfoImg.setImageResource(R.mipmap.tabicon_sel3);
            userInfoTxt.setTextColor(getResources().getColor(R.color.text_normal_color));
        }
    }

    /**
     * Sends a bind request with the userId when signed in or else the device id, the stored name
     * or 游客 when none is saved, the push token, and a fixed device value of "2". Success is
     * ignored and errors go to showError.
     */
    private void registerDevice(){
        String name = UserPreferences.getDecrypted(this, "name");
        // Read from the "device" preferences file; if no token was saved, an empty string is sent.
        String deviceToken = getSharedPreferences("device", MODE_PRIVATE).getString("device_token", "");
        String deviceId = CommonUtils.getDeviceId(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", !TextUtils.isEmpty(userId) ? userId : deviceId);
        params.put("userName", TextUtils.isEmpty(name) ? "游客" : name);
        params.put("deviceToken", deviceToken);
        params.put("device", "2");
        RetrofitManager.getInstance().getService().bindDeviceNo(params)
                .map(new BaseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, throwable -> {
                    showError(throwable);
                });
    }

    /**
     * Only delegates to super, which still passes results on to fragments that started activities
     * for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always shows the toast. For
            // example, presses at 10000 and 11500 ms are 1500 ms apart, so the second one
            // finishes; a press at 12500 instead would toast again and restart the window.
            // Returning true consumes the key, so the default back handling never runs.
            long currentTimeMillis = System.currentTimeMillis();
            // 为了体验友好，弹出一个Toast提示用户 如果两次按下返回键时间小于两秒钟，则离开
            if ((currentTimeMillis - lastBackPressTime) > 2000) {
                Toast.makeText(this, R.string.press_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTimeMillis;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
