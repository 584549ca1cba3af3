/*
 * Signs a user in with account and password, then either completes sign-in or sends the user to
 * identity verification first. login sends the credentials and stores the returned token and
 * isReal flag encrypted. When isReal is "1", it hands off to loginWithToken, which fetches the
 * user profile, stores it and restarts at MainActivity. Otherwise RegisterActivity opens with flag
 * id_auth, and a successful result from it runs login again with the fields' current text.
 * Requests run on the IO scheduler and report on the main thread.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.share.AppLog;
import app.share.StatusBarUtil;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.App;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

import app.net.api.ResponseResultFunc;
import app.net.api.IdAuthRetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.account_edit)
    public EditText accountEdit;
    @BindView(R.id.pwd_edit)
    public EditText pwdEdit;
    @BindView(R.id.register)
    public TextView register;
    @BindView(R.id.forget_pwd)
    public TextView forgetPwd;
    @BindView(R.id.login)
    public Button login;
    @BindView(R.id.togglePwd)
    public ToggleButton togglePwd;

    /**
     * Set from each login response and passed on to loginWithToken or, as an extra, to
     * RegisterActivity.
     */
    public String loginNo,accessToken;

    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    private void initListeners() {
        register.setOnClickListener(view -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            // RegisterActivity is also opened from login with flag id_auth, so this extra is what
            // separates the two entries.
            intent.putExtra("flag", "register");
            startActivity(intent);
        });
        login.setOnClickListener(view -> {
            String account = accountEdit.getText().toString();
            String pwd = pwdEdit.getText().toString();
            // The checks stop at the first failure, in the order empty account, empty password,
            // then length.
            if (TextUtils.isEmpty(account)){
                showMessageDialogRes(R.string.account_hint);
                return;
            }
            if (TextUtils.isEmpty(pwd)){
                showMessageDialogRes(R.string.pwd_hint);
                return;
            }
            // Only lengths of 11, 15 or 18 characters pass. A 12-character account shows the error
            // and no request is sent.
            if (account.length() != 18 && account.length() != 11 && account.length() != 15){
                showMessageDialogRes(R.string.phone_id_card_error);
                return;
            }
            login(account, pwd);
        });
        forgetPwd.setOnClickListener(view -> startActivity(new Intent(this, ForgetPwdActivity.class)));
    }

    private void login(String userName, String password) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        IdAuthRetrofitManager.getInstance().getService().login(params)
                .map(new ResponseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    dismissProgress();
                    // The token and isReal are saved before branching, so they are stored even
                    // when the user is sent to verification.
                    accessToken = r.getAccessToken();
                    UserPreferences.saveEncrypted(LoginActivity.this, "accessToken", accessToken);
                    UserPreferences.saveEncrypted(LoginActivity.this, "isReal", r.getIsReal());
                    loginNo = r.getLoginNo();
                    // Any value other than "1", including null, takes the verification branch.
                    if ("1".equals(r.getIsReal())) {
                        loginWithToken(loginNo, accessToken);
                    } else {
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        intent.putExtra("flag", "id_auth");
                        intent.putExtra("login_no", loginNo);
                        // onActivityResult matches request code 2020 to retry the login.
                        startActivityForResult(intent,2020);
                    }
                }, t -> {
                    dismissProgress();
                    showError(t);
                });
    }

    @Override
    public void initViews() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        setBackButton();
        showTitleRes(R.string.login);
        initListeners();
        togglePwd.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==2020) {
            if (resultCode == Activity.RESULT_OK) {
                // The login is repeated with whatever the fields hold now, so edits made in the
                // meantime are used. Any result other than RESULT_OK does nothing.
                login(accountEdit.getText().toString(),pwdEdit.getText().toString());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (view.getId() == R.id.togglePwd) {
            // The cursor position is saved and restored around the transformation change so that
            // switching visibility does not move the cursor.
            int index = pwdEdit.getSelectionStart();
            if (isChecked) {
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            pwdEdit.setSelection(index);
        }
    }

    private void saveUser(UserBean bean) {
        boolean saved = bean.save();
        // Only logs whether save returned true. A failed save does not stop sign-in.
        AppLog.log(tag, saved + "");
    }

    private void loginWithToken(final String loginNo, String accessToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginNo", loginNo);
        params.put("accessToken", accessToken);
        IdAuthRetrofitManager.getInstance().getService().getUserInfo(params)
                .map(new ResponseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    UserPreferences.saveEncrypted(LoginActivity.this,"user_id",r.getUserId());
                    UserPreferences.saveEncrypted(LoginActivity.this,"name",r.getCertName());
                    // The value stored here is the loginNo parameter, which login passes from the
                    // response.
                    UserPreferences.saveEncrypted(LoginActivity.this,"login_no",loginNo);
                    saveUser(r);
                    dismissProgress();
                    //清除所有activity，用新的activity栈重新开始
                    App.getInstance().finishAll();
                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                    finish();
                }, t -> {
                    dismissProgress();
                    showError(t);
                });
    }

}
