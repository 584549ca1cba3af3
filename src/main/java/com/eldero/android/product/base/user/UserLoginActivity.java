/*
 * Login screen: the account and password are encrypted with CryptoUtil and passed to the
 * presenter, and onLoginSuccess closes the screen. One click handler routes every button. It
 * validates and logs in, closes the screen, opens the forgot-password or registration page in
 * WebviewActivity, or switches the password field between hidden and plain text. start opens the
 * screen for a result when a non-empty "from" value is given.
 */
package com.eldero.android.product.base.user;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ClickUtil;
import com.fenghj.android.utilslibrary.StringUtil;
import com.fenghj.android.utilslibrary.ToastUtil;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.utils.ContainsEmojiEditText;
import com.eldero.android.platform.utils.CryptoUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.model.UserLoginPresenterImpl;
import com.eldero.android.product.base.user.model.UserLoginResult;
import com.eldero.android.product.base.user.model.contract.UserLoginPresenter;
import com.eldero.android.product.base.user.model.contract.UserLoginView;

import org.xutils.view.annotation.ViewInject;

public class UserLoginActivity extends BaseActivity<UserLoginPresenter> implements View.OnClickListener, UserLoginView {
    @ViewInject(R.id.btn_user_login)
    private Button loginButton;
    @ViewInject(R.id.close_img)
    private ImageView closeImg;
    @ViewInject(R.id.txt_forget_pwd)
    private TextView forgetPwdText;
    @ViewInject(R.id.img_pwd_kj)
    private ImageView pwdToggleImg;
    @ViewInject(R.id.ed_login_name)
    private ContainsEmojiEditText accountEdit;
    @ViewInject(R.id.ed_login_pwd)
    private ContainsEmojiEditText pwdEdit;
    @ViewInject(R.id.txt_register)
    private TextView registerText;

    /**
     * Encrypted copies from the last login tap, not the raw text.
     */
    private String account = "";
    private String password = "";
    /**
     * 0 means the password is masked and 1 means it is shown. The toggle case flips it together
     * with the input type and icon.
     */
    private int pwdVisible = 0;      // 密码是否可见

    /**
     * With a non-empty from, the screen opens with request code 2 so the caller gets
     * onActivityResult. With a null or empty from, it opens without a result.
     */
    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("from", from);
        if (!StringUtil.isEmpty(from)) {
            activity.startActivityForResult(intent, 2);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userlogin_layout;
    }


    @Override
    public void initPresenter() {
        presenter = new UserLoginPresenterImpl();
    }

    @Override
    protected void initView() {
        loginButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        pwdToggleImg.setOnClickListener(this);
        registerText.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }


    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
    }


    @Override
    public void onClick(View view) {
        String publickey = "YOUR_ENCRYPTION_KEY";
        switch (view.getId()) {
            case R.id.btn_user_login:
                try {
                    // Both fields are encrypted with the same key; the empty checks read the typed
                    // text. If encryption throws, account and password keep their earlier values,
                    // starting as "".
                    account = CryptoUtil.encrypt(accountEdit.getText().toString(), publickey);
                    password = CryptoUtil.encrypt(pwdEdit.getText().toString(), publickey);
                } catch (Exception e) {

                }
                // The check runs on the typed text, account before password, so an empty account
                // hides any empty-password message. login is called only when both are non-empty.
                if (accountEdit.getText().toString().equals("")) {
                    ToastUtil.show("请输入用户名");
                } else if (pwdEdit.getText().toString().equals("")) {
                    ToastUtil.show("请输入用户密码");
                } else {
                    presenter.login(account, password);
                }
                break;
            case R.id.close_img:
                if (!ClickUtil.isFastClick()) {
                    finish();
                }
                break;
            case R.id.txt_forget_pwd:
                if (!ClickUtil.isFastClick()) {
                    // Opens the forgot-password page in WebviewActivity with a title, behind the
                    // fast-click guard.
                    WebviewActivity.start(this, "http://203.0.113.10:8088/portal/view/forgetpsd.html", "忘记密码", "", "0");
                }
                break;
            case R.id.img_pwd_kj:    //密码是否可见
                // The cursor position is saved before setInputType changes the field and restored
                // after it.
                int selectStart = pwdEdit.getSelectionStart();
                if (0 == pwdVisible) {
                    // Combining the class with VISIBLE_PASSWORD shows the characters. The else
                    // branch uses PASSWORD to mask them again.
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    pwdToggleImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_login_pwd_kj));
                    pwdVisible = 1;
                } else {
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    pwdToggleImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_login_pwd_bkj));
                    pwdVisible = 0;
                }
                pwdEdit.setSelection(selectStart);
                break;
            case R.id.txt_register:
                if (!ClickUtil.isFastClick()) {
                    // Opens the registration page the same way, with the fast-click guard.
                    WebviewActivity.start(this, "http://203.0.113.10:8088/portal/view/register.html", "用户注册", "", "0");
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess(UserLoginResult result) {
        // Closes the screen without calling setResult.
        finish();
    }
}
