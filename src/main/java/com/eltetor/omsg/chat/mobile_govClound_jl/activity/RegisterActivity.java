/*
 * Runs either phone registration or identity verification on one screen, choosing the mode from
 * the "flag" extra. In register mode the user first asks for an SMS code: the number is checked
 * with the server, then a code is requested and a 60-second timer locks the button. The submit
 * button checks the form fields in order, stopping at the first problem with a message dialog,
 * then sends the request. In id_auth mode the registration fields are hidden, name and ID card are
 * checked, and a verify request goes out with the login number from the intent.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import app.share.StatusBarUtil;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.CustomDialogFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.RegisterDialogFragment;

import java.util.HashMap;
import java.util.Map;

import sdk.core.Analytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import analytics.AnalyticsEventBuilder;

import app.net.api.ApiAuthException;
import app.net.api.RetrofitManager;
import app.net.api.ApiException;
import app.net.api.IdAuthRetrofitManager;
import app.net.api.ResponseResultFunc;

/**
 * 注册和身份认证界面
 *
 */
public class RegisterActivity  extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.account_edit)
    public EditText accountEdit;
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
    @BindView(R.id.name_edit)
    public EditText nameEdit;
    @BindView(R.id.id_card_number_edit)
    public EditText idCardNumberEdit;
    @BindView(R.id.agree_protocol)
    public CheckBox agreeProtocol;
    @BindView(R.id.register)
    public Button register;
    @BindView(R.id.register_layout)
    public LinearLayout registerLayout;
    @BindView(R.id.id_auth_layout)
    public LinearLayout idAuthLayout;
    @BindView(R.id.user_protocol)
    public TextView userProtocol;
    @BindView(R.id.privacy)
    public TextView privacy;

    /**
     * Replaced in initViews by the "flag" extra; when that extra is missing it becomes null,
     * neither mode's setup runs and the submit button does nothing.
     */
    public String flowMode = "register";
    /**
     * Counts down 60 seconds in 1-second ticks; each tick shows whole seconds left by integer
     * division, so 59,400 ms remaining shows 59.
     */
    public CountDownTimer verifyCodeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getVerifyCode.setText(String.format(getString(R.string.resend), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            //重新计时完毕恢复初始状态
            getVerifyCode.setEnabled(true);
            getVerifyCode.setText(R.string.re_get);
        }
    };
    /**
     * Taken from the "login_no" extra for identity verification; in register mode the click
     * handler overwrites it with the typed phone number.
     */
    public String loginNo;

    @Override
    public int getLayoutId() {
        return R.layout.register_layout;
    }

    @Override
    public void initViews() {
        Map<String, Object> params = new AnalyticsEventBuilder().setPageName(RegisterActivity.class.getSimpleName()).build();
        // Records a page-view event tagged with this activity's simple class name.
        Analytics.getListener().onTrack("C0010", params);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        Intent intent = getIntent();
        flowMode = intent.getStringExtra("flag");
        loginNo = intent.getStringExtra("login_no");
        if ("register".equals(flowMode)) {
            showTitleRes(R.string.register);
        }
        if ("id_auth".equals(flowMode)) {
            showIdAuthMode();
        }
        setBackButton();
        bindListeners();
        // The password toggle is the only compound button wired here, and onCheckedChanged also
        // checks its id.
        togglePwd.setOnCheckedChangeListener(this);
    }

    private void bindListeners() {
        getVerifyCode.setOnClickListener(view -> {
            String phoneNumber = telNumberEdit.getText().toString();
            // An empty phone number stops here before any network call.
            if (TextUtils.isEmpty(phoneNumber)) {
                showMessageDialogRes(R.string.input_phone_number);
                return;
            }
            checkPhoneAndRequestCode(phoneNumber);
        });

        register.setOnClickListener(view -> {
            // Both mode checks run on every click, but only the one matching flowMode does
            // anything.
            if ("register".equals(flowMode)) {
                // do register
                loginNo = telNumberEdit.getText().toString();
                String verifyCode = verifyCodeEdit.getText().toString();
                String passwordStr = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(loginNo)) {
                    showMessageDialogRes(R.string.input_phone_number);
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    showMessageDialogRes(R.string.verify_code_tip);
                    return;
                }
                if (TextUtils.isEmpty(passwordStr)) {
                    showMessageDialogRes(R.string.pwd_hint);
                    return;
                }
                // 密码长度8到16位
                if (passwordStr.length() < 8 || passwordStr.length() > 16) {
                    showMessageDialogRes(R.string.pwd_tip);
                    return;
                }
                if (!agreeProtocol.isChecked()) {
                    showMessageDialogRes(R.string.read_protocol);
                    return;
                }
                showProgress();
                Map<String, Object> params = new HashMap<>();
                params.put("mobilePhone", loginNo);
                params.put("password", passwordStr);
                // The one password field is sent as both the password and its confirmation.
                params.put("confirmPwd", passwordStr);
                params.put("smsCode", verifyCode);
                IdAuthRetrofitManager.getInstance().getService().register(params)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseResultFunc<>(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            dismissProgress();
                            // A separate event records the completed registration, again tagged
                            // with the page name.
                            Map<String, Object> registerParams = new AnalyticsEventBuilder().setPageName(RegisterActivity.class.getSimpleName()).build();
                            Analytics.getListener().onTrack("C0011", registerParams);
                            showDialog(getString(R.string.register_success), CustomDialogFragment.TYPE_CALLBACK);
                        }, throwable -> {
                            dismissProgress();
                            showError(throwable);
                        });
            }
            if ("id_auth".equals(flowMode)) {
                String usernameStr = nameEdit.getText().toString();
                String idCardStr = idCardNumberEdit.getText().toString();
                if (TextUtils.isEmpty(usernameStr)) {
                    showMessageDialogRes(R.string.input_name);
                    return;
                }
                if (TextUtils.isEmpty(idCardStr)) {
                    showMessageDialogRes(R.string.input_id_card);
                    return;
                }
                // Only lengths 15 and 18 pass; the characters themselves are not checked here.
                if (idCardStr.length() != 15 && idCardStr.length() != 18) {
                    showMessageDialogRes(R.string.id_card_error);
                    return;
                }
                if (!agreeProtocol.isChecked()) {
                    showMessageDialogRes(R.string.read_protocol);
                    return;
                }
                // do id auth
                submitIdAuth(loginNo.trim(), usernameStr.trim(), idCardStr.trim());
            }
        });
        userProtocol.setOnClickListener(view -> {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            // The page address is the API base URL plus a fixed path, and type tells
            // PrivacyPolicyActivity which title to show.
            intent.putExtra("url", RetrofitManager.baseUrl() + "getUserAgreement");
            intent.putExtra("type", 1);
            startActivity(intent);
        });

        privacy.setOnClickListener(view -> {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            intent.putExtra("url", RetrofitManager.baseUrl() + "getPrivacyPolicy");
            intent.putExtra("type", 2);
            startActivity(intent);
        });
    }

    /**
     * Swaps the visible form and relabels the submit button; the register-mode views stay in the
     * layout, only hidden.
     */
    private void showIdAuthMode() {
        showTitleRes(R.string.id_auth);
        register.setText(R.string.id_auth);
        registerLayout.setVisibility(View.GONE);
        idAuthLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int id = compoundButton.getId();
        if (id == R.id.togglePwd) {
            // Changing the transformation method can move the cursor, so the selection start is
            // saved and put back afterwards.
            int index = pwdEdit.getSelectionStart();
            if (checked) {
                // Checked shows the password as plain text; unchecked masks it again.
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            pwdEdit.setSelection(index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps later ticks from updating a view of a destroyed activity.
        verifyCodeTimer.cancel();
    }

    @Override
    public void onDialogCancel() {
        // Reports RESULT_OK to the caller and closes the screen; the callback-type dialogs here
        // appear only after a successful register or verify.
        setResult(RESULT_OK);
        finish();
    }

    private void submitIdAuth(String loginNo, String name, String idCard) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("loginNo", loginNo);
        params.put("name", name);
        params.put("idCard", idCard);
        // certType is sent as a fixed value with every verify request.
        params.put("certType", "111");
        IdAuthRetrofitManager.getInstance().getService().verify(params)
                .map(new ResponseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    dismissProgress();
                    // Marks the user as verified in encrypted preferences under the key "isReal"
                    // before the success dialog appears.
                    UserPreferences.saveEncrypted(this, "isReal", "1");
                    showDialog(getString(R.string.id_auth_success), CustomDialogFragment.TYPE_CALLBACK);
                }, throwable -> {
                    dismissProgress();
                    showError(throwable);
                });
    }

    private void requestVerifyCodeByLoginName(String loginName) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", loginName);
        disposables.add(IdAuthRetrofitManager.getInstance().getService().sendSmsCode(params)
                .map(new ResponseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultMap -> {
                    dismissProgress();
                    // The server reports which number the code went to, read from the "mobileNo"
                    // entry of the result map.
                    String mobileNo = resultMap.get("mobileNo");
                    showMessageDialog("已发送验证码到该手机号 " + mobileNo);
                    // The button stays disabled until the timer's onFinish turns it back on.
                    getVerifyCode.setEnabled(false);
                    verifyCodeTimer.start();
                }, throwable -> {
                    dismissProgress();
                    showError(throwable);
                }));
    }

    private void checkPhoneAndRequestCode(String phoneNumber) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", phoneNumber);
        disposables.add(IdAuthRetrofitManager.getInstance().getService().checkMobile(params)
                .subscribeOn(Schedulers.io())
                .map(new ResponseResultFunc<>(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dismissProgress();
                    // The checked number is then sent as the login name for the SMS request, which
                    // shows its own progress indicator.
                    requestVerifyCodeByLoginName(phoneNumber);
                }, throwable -> {
                    // These two error types get their own handling; any other shows the general error.
                    if (throwable instanceof ApiException) {
                        dismissProgress();
                        showError(throwable);
                        return;
                    }
                    if (throwable instanceof ApiAuthException) {
                        RegisterDialogFragment dialogFragment = RegisterDialogFragment.newInstance("");
                        // The listener given to the dialog has an empty body, so this screen takes
                        // no action when the dialog calls it.
                        dialogFragment.setListener(() -> {
                        });
                        dialogFragment.show(getSupportFragmentManager(), RegisterActivity.class.getName());
                        dismissProgress();
                        return;
                    }
                    dismissProgress();
                    showError(throwable);
                }));
    }
}
