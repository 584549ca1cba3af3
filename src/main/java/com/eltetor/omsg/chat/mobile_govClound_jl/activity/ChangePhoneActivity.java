/*
 * Changes the phone number in two requests to the id-auth service. The code button checks the
 * number and requests an SMS code, then starts a 60-second countdown if the send succeeds. Submit
 * checks both fields and calls modifyMobile. On success the local UserBean row is updated, the
 * masked user info is fetched and stored, and only then is RESULT_OK set and a callback dialog
 * shown that ends the screen. The progress dialog stays shown across the chained requests and is
 * dismissed at the end or on the first error.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.api.IdAuthRetrofitManager;
import app.net.api.ResponseResultFunc;
import app.share.StatusBarUtil;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean_Table;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.CustomDialogFragment;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改手机号: an SMS code is sent to the new number, then the number is changed with it. The stored
 * user and "mask_user" are brought up to date afterwards and the screen ends with RESULT_OK.
 * Started by SettingActivity for result 2019.
 */
public class ChangePhoneActivity extends BaseActivity {

    public EditText telNumberEdit;
    public EditText verifyCodeEdit;
    public TextView getVerifyCode;
    public Button submit;

    /**
     * Counts down 60 seconds with one tick per second. The code button stays disabled until
     * onFinish enables it again.
     */
    public CountDownTimer verifyCodeTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millis) {
            // millis / 1000 gives the whole seconds left, so 59,400 ms shows 59 in the resend
            // format string.
            getVerifyCode.setText(String.format(getString(R.string.resend), millis / 1000));
        }

        @Override
        public void onFinish() {
            getVerifyCode.setEnabled(true);
            getVerifyCode.setText(R.string.re_get);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.change_phone_layout;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        setBackButton();
        showTitleRes(R.string.change_phone);
        telNumberEdit = findViewById(R.id.tel_number_edit);
        verifyCodeEdit = findViewById(R.id.verify_code);
        getVerifyCode = findViewById(R.id.get_verify_code);
        submit = findViewById(R.id.submit);
        getVerifyCode.setOnClickListener(view -> {
            String phone = telNumberEdit.getText().toString();
            // Only emptiness is checked before the request is sent.
            if (TextUtils.isEmpty(phone)) {
                showMessageDialogRes(R.string.input_phone_number);
                return;
            }
            sendVerifyCode(phone);
        });
        submit.setOnClickListener(view -> {
            String phone = telNumberEdit.getText().toString();
            String verifyCode = verifyCodeEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showMessageDialogRes(R.string.input_phone_number);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                showMessageDialogRes(R.string.verify_code_tip);
                return;
            }
            changePhone(phone, verifyCode);
        });
    }

    private void sendVerifyCode(String phone) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", phone);
        // The subscription is added to disposables, so leaving the screen cancels its handlers.
        disposables.add(IdAuthRetrofitManager.getInstance().getService().sendSmsCode(params)
                .map(new ResponseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    dismissProgress();
                    showMessageDialog("已发送验证码到该手机号 " + map.get("mobileNo"));
                    // The button is disabled only after a successful send; the timer enables it
                    // again after 60 seconds.
                    getVerifyCode.setEnabled(false);
                    verifyCodeTimer.start();
                }, t -> {
                    dismissProgress();
                    showError(t);
                }));
    }

    private void changePhone(String phone, String verifyCode) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        // userId comes from BaseActivity, which reads it from encrypted preferences.
        params.put("userId", userId);
        params.put("mobilePhone", phone);
        params.put("smsCode", verifyCode);
        IdAuthRetrofitManager.getInstance().getService().modifyMobile(params)
                .map(new ResponseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // The progress dialog stays shown here; loadMaskInfo dismisses it when the
                    // follow-up request ends.
                    updateUser(phone);
                    loadMaskInfo();
                }, t -> {
                    dismissProgress();
                    showError(t);
                });
    }

    /**
     * The stored user takes the new number; where the number was the login name, the login name
     * changes with it.
     */
    private void updateUser(String phone) {
        UserBean user = SQLite.select()
                .from(UserBean.class)
                .where(UserBean_Table.userId.eq(userId))
                .querySingle();
        // This comparison must come before the mobile number is overwritten, because the old
        // number decides whether the login name followed it. With login A and mobile A, both
        // become B; with login X and mobile A, the result is login X and mobile B.
        if (user.getMobileNo().equals(user.getLoginNo())) {
            user.setLoginNo(phone);
            // login_no is updated in preferences so that the following loadMaskInfo request sends
            // the new login name.
            UserPreferences.saveEncrypted(this, "login_no", phone);
        }
        user.setMobileNo(phone);
        user.update();
    }

    private void loadMaskInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("loginNo", UserPreferences.getDecrypted(this, "login_no"));
        params.put("accessToken", UserPreferences.getDecrypted(this, "accessToken"));
        IdAuthRetrofitManager.getInstance().getService().getMaskInfo(params)
                .map(new ResponseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    dismissProgress();
                    // The whole reply object is serialised with Gson and stored encrypted under
                    // mask_user.
                    UserPreferences.saveEncrypted(this, "mask_user", new Gson().toJson(user));
                    // The result is set before the dialog is shown, so finishing from
                    // onDialogCancel returns RESULT_OK to SettingActivity.
                    setResult(RESULT_OK);
                    showDialog(getString(R.string.change_phone_success), CustomDialogFragment.TYPE_CALLBACK);
                }, t -> {
                    dismissProgress();
                    showError(t);
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update the views of a destroyed screen.
        verifyCodeTimer.cancel();
    }
}
