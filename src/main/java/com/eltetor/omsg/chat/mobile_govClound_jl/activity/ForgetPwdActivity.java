/*
 * Resets a forgotten password in two network stages: first it requests a verification code, then
 * it submits the new password with that code. Tapping the code link checks the account with
 * getMaskInfo. Only when that succeeds does sendVerifyCode ask for an SMS, disable the link and
 * start a 60-second countdown that re-enables it. Submit checks the three inputs locally before
 * resetPassword sends them. Each request runs on the IO scheduler and delivers its result on the
 * main thread, and the progress indicator is dismissed on both success and failure.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import app.share.StatusBarUtil;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.CustomDialogFragment;

import java.util.HashMap;
import java.util.Map;

import sdk.core.Analytics;

import io.reactivex.schedulers.Schedulers;

import app.net.api.ApiException;
import app.net.api.ResponseResultFunc;
import app.net.api.IdAuthRetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import analytics.AnalyticsEventBuilder;

public class ForgetPwdActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tel_number_edit)
    public EditText telNumberEdit;
    @BindView(R.id.get_verify_code)
    public TextView getVerifyCode;
    @BindView(R.id.verify_code)
    public EditText verifyCodeEdit;
    @BindView(R.id.pwd_edit)
    public EditText pwdEdit;
    @BindView(R.id.togglePwd)
    public ToggleButton togglePwd;
    @BindView(R.id.submit)
    public Button submit;
    /**
     * Counts down 60 seconds in 1-second steps. sendVerifyCode starts this shared timer and
     * onDestroy cancels it and drops it.
     */
    public CountDownTimer verifyCodeTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millis) {
            // Integer division truncates the remaining time, so 45,800 ms left shows as 45
            // seconds.
            getVerifyCode.setText(String.format(getString(R.string.resend), millis / 1000));
        }

        @Override
        public void onFinish() {
            // This is the only place the link is re-enabled, so it stays disabled for the whole
            // countdown after a code is sent.
            getVerifyCode.setEnabled(true);
            getVerifyCode.setText(R.string.re_get);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.forget_pwd_layout;
    }

    private void initListeners() {
        getVerifyCode.setOnClickListener(view -> {
            String loginNo = telNumberEdit.getText().toString();
            // An empty account is rejected before any request is made, and no progress indicator
            // is shown.
            if (TextUtils.isEmpty(loginNo)){
                showMessageDialogRes(R.string.account_hint);
                return;
            }
            showProgress();
            Map<String, Object> params = new HashMap<>();
            params.put("loginNo", loginNo);
            disposables.add(IdAuthRetrofitManager.getInstance().getService().getMaskInfo(params)
                    .map(new ResponseResultFunc<>(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r -> {
                        dismissProgress();
                        // The SMS request starts only after the account lookup succeeds, so a
                        // failed lookup never sends a code.
                        sendVerifyCode(loginNo);
                    }, t -> {
                        dismissProgress();
                        if (t instanceof ApiException) {
                            ApiException apiException = (ApiException) t;
                            // An ApiException with this code gets a fixed message. Other
                            // ApiExceptions show their own message, and any other failure goes to
                            // showError.
                            if ("130020".equals(apiException.getCode())){
                                showMessageDialog("账号不存在");
                            } else {
                                showMessageDialog(apiException.getMessage());
                            }
                        } else {
                            showError(t);
                        }
                    }));
        });
        submit.setOnClickListener(view -> {
            String loginNo = telNumberEdit.getText().toString();
            String verifyCode = verifyCodeEdit.getText().toString();
            String loginPwd = pwdEdit.getText().toString();
            // The checks run in the order account, code, password. The first failure shows its
            // dialog and stops, so each tap shows at most one message.
            if (TextUtils.isEmpty(loginNo)){
                showMessageDialogRes(R.string.account_hint);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)){
                showMessageDialog(getString(R.string.verify_code_tip));
                return;
            }
            if (TextUtils.isEmpty(loginPwd)){
                showMessageDialogRes(R.string.input_new_pwd);
                return;
            }
            // Length must be 8 to 16 characters inclusive: 7 characters is rejected, 16 is
            // accepted.
            if (loginPwd.length() < 8 || loginPwd.length() > 16) {
                showMessageDialogRes(R.string.pwd_tip);
                return;
            }
            resetPassword(loginNo, loginPwd, verifyCode);
        });
    }

    @Override
    public void initViews() {
        // Reports a page event carrying this class's simple name before the views are set up.
        Map<String, Object> evtMap = new AnalyticsEventBuilder()
                .setPageName(ForgetPwdActivity.class.getSimpleName())
                .build();
        Analytics.getListener().onTrack("C0012",evtMap);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        showTitleRes(R.string.forget_pwd);
        setBackButton();
        initListeners();
        togglePwd.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (view.getId() == R.id.togglePwd) {
            // Changing the transformation method can move the cursor, so its position is read
            // first and restored after the switch. Checked shows the text and unchecked masks it.
            int index = pwdEdit.getSelectionStart();
            if (isChecked) {
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            pwdEdit.setSelection(index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the views. The null check covers a timer
        // that was already cleared.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
    }

    private void resetPassword(String loginNo, String loginPwd, String verifyCode) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", loginNo);
        params.put("loginPwd", loginPwd);
        // The same value is sent as both password and confirmation, since this screen has a single
        // password field.
        params.put("confirmPwd", loginPwd);
        params.put("vericode", verifyCode);
        IdAuthRetrofitManager.getInstance().getService().modifyPassword(params)
                .map(new ResponseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    dismissProgress();
                    showDialog(getString(R.string.reset_pwd_success), CustomDialogFragment.TYPE_CALLBACK);
                }, t -> {
                    dismissProgress();
                    showError(t);
                });
    }

    private void sendVerifyCode(String loginNo) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", loginNo);
        disposables.add(IdAuthRetrofitManager.getInstance().getService().sendSmsCode(params)
                .map(new ResponseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    dismissProgress();
                    // The success payload is read as a map, and the value under mobileNo is shown
                    // in the confirmation message.
                    String mobileNo = map.get("mobileNo");
                    showMessageDialog("已发送验证码到该手机号 " + mobileNo);
                    // The link is disabled and the countdown started only after the send succeeds,
                    // so a failed send leaves the link usable for another try.
                    getVerifyCode.setEnabled(false);
                    verifyCodeTimer.start();
                }, t -> {
                    dismissProgress();
                    showError(t);
                }));
    }
}
