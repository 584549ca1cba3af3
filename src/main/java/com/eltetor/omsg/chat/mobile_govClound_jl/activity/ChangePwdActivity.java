/*
 * Lets the signed-in user change their password. initViews records a page-view event, styles the
 * status bar, sets the title and back button, and wires the submit button and the three visibility
 * toggles. On submit the fields are checked one after another, and the first failed check shows a
 * message and stops. Only when every check passes is a progress indicator shown and the request
 * built. The request runs on an IO thread and its outcome comes back on the main thread, where the
 * indicator is dismissed before the success dialog or the error is shown.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import net.ellazo.RequestHelper;
import net.ellazo.RequestCallback;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.BindView;

import app.share.StatusBarUtil;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.ChangePsdBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean_Table;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.CustomDialogFragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.Map;

import sdk.core.Analytics;

import analytics.AnalyticsEventBuilder;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import app.net.api.ResponseResultFunc;
import app.net.api.IdAuthRetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

//修改密码界面
public class ChangePwdActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * The seven view fields are assigned from these layout ids by ChangePwdActivity_ViewBinding
     * and set back to null by its unbind, so they can only be used between those two points.
     */
    @BindView(R.id.current_pwd_edit)
    public EditText currentPwdEdit;
    @BindView(R.id.new_pwd_edit)
    public EditText newPwdEdit;
    @BindView(R.id.confirm_pwd_edit)
    public EditText confirmPwdEdit;
    /**
     * Each toggle controls one password field: checked shows that field's characters, unchecked
     * masks them again.
     */
    @BindView(R.id.togglePwd1)
    public ToggleButton togglePwd1;
    @BindView(R.id.togglePwd2)
    public ToggleButton togglePwd2;
    @BindView(R.id.togglePwd3)
    public ToggleButton togglePwd3;
    @BindView(R.id.ok)
    public Button ok;

    @Override
    public int getLayoutId() {
        // This layout must contain every id bound above, because the binding's required lookups
        // fail on a missing view.
        return R.layout.change_pwd_layout;
    }

    @Override
    public void initViews() {
        //埋点统计
        Map<String, Object> properties = new AnalyticsEventBuilder()
                .setPageName(ChangePwdActivity.class.getSimpleName())
                .build();
        // Records the page view under a fixed event code, with the class's simple name as the page
        // name, before any view setup runs.
        Analytics.getListener().onTrack("C0013", properties);

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);

        setBackButton();
        showTitleRes(R.string.modify_pwd);
        // Listeners are attached here, so this code depends on the bound fields already being
        // non-null.
        setupSubmitListener();
        togglePwd1.setOnCheckedChangeListener(this);
        togglePwd2.setOnCheckedChangeListener(this);
        togglePwd3.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All three toggles share this listener and are told apart by view id, and each case swaps
        // the same pair of transformation methods on its own field.
        switch (buttonView.getId()) {
            case R.id.togglePwd1:
                // The selection start is saved before the transformation method is swapped and
                // restored after it, so the cursor stays where it was; with the cursor after the
                // 5th character, it is still after the 5th when the text is revealed.
                int position1 = currentPwdEdit.getSelectionStart();
                if (isChecked) {
                    currentPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    currentPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                currentPwdEdit.setSelection(position1);
                break;

            case R.id.togglePwd2:
                int position2 = newPwdEdit.getSelectionStart();
                if (isChecked) {
                    newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                newPwdEdit.setSelection(position2);
                break;

            case R.id.togglePwd3:
                int position3 = confirmPwdEdit.getSelectionStart();
                if (isChecked) {
                    confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmPwdEdit.setSelection(position3);
                break;
        }
    }

    /**
     * Validation and the network call both live in this click handler, so each tap re-reads all
     * three fields.
     */
    private void setupSubmitListener() {
        ok.setOnClickListener(v -> {
            final String currentPwd = currentPwdEdit.getText().toString();
            final String newPwd = newPwdEdit.getText().toString();
            final String confirmPwd = confirmPwdEdit.getText().toString();

            // The checks run in a fixed order and the first failure wins: an empty current
            // password, then an empty new password, then an empty confirmation, then the new
            // password's length, then the match.
            if (TextUtils.isEmpty(currentPwd)) {
                showMessageDialogRes(R.string.input_current_pwd);
                return;
            }
            if (TextUtils.isEmpty(newPwd)) {
                showMessageDialogRes(R.string.input_new_pwd);
                return;
            }
            if (TextUtils.isEmpty(confirmPwd)) {
                showMessageDialogRes(R.string.input_confirm_new_pwd);
                return;
            }

            // The length is counted in chars and must be 8 to 16 inclusive, so 7 and 17 are
            // rejected while 8 and 16 pass. This check runs before the match check, so a short new
            // password reports the length error even when the confirmation differs.
            if(newPwd.length() < 8 || newPwd.length() > 16) {
                showMessageDialogRes(R.string.new_pwd_error);
                return;
            }

            if(!newPwd.equals(confirmPwd)) {
                showMessageDialogRes(R.string.pwd_conflict);
                return;
            }

            // The indicator is shown only after every check passes, so the early returns above
            // leave nothing to dismiss.
            showProgress();

            // The user row is looked up by the inherited userId. Its mobile number, not the id, is
            // sent as the login name; without a stored row, the account the user logged in with.
            UserBean user = SQLite
                    .select()
                    .from(UserBean.class)
                    .where(UserBean_Table.userId.eq(userId))
                    .querySingle();

            // The request carries four keys: the login name, the new password, its confirmation
            // (equal to the new password by this point) and the current password as oldPwd.
            HashMap<String, Object> params = new HashMap<>();
            params.put("loginName", user != null ? user.getMobileNo() : UserPreferences.getDecrypted(this, "login_no"));
            params.put("loginPwd", newPwd);
            params.put("confirmPwd", confirmPwd);
            params.put("oldPwd", currentPwd);

            // Each response passes through a ResponseResultFunc built with this activity before
            // the subscriber sees it. The work runs on an IO thread and the callbacks run on the
            // main thread, so they can touch the views.
            IdAuthRetrofitManager.getInstance().getService()
                    .modifyPassword(params)
                    .map(new ResponseResultFunc<>(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((content) -> {
                        // Both callbacks dismiss the progress indicator first, so it is cleared on
                        // success and on failure.
                        dismissProgress();
                        showDialog(getString(R.string.change_pwd_success), CustomDialogFragment.TYPE_CALLBACK);
                    }, (e) -> {
                        dismissProgress();
                        // A failure goes to showError with the throwable itself, not its message
                        // text.
                        showError(e);
                    });
        });
    }

    private void sendChangePsd(ChangePsdBean changePsdBean) {
        RequestHelper.sendRequest(this, "changePsd",
                new Gson().toJson(changePsdBean), new RequestCallback() {
                    @Override
                    public void onSuccess(String content) {
                        BaseBean result = new Gson().fromJson(content, BaseBean.class);
                        if (result.isSuccess() && result.getResult().equals("1")) {
                            showDialog(getString(R.string.change_pwd_success), CustomDialogFragment.TYPE_CALLBACK);
                        } else {
                            showMessageDialog(result.getMessage());
                        }
                    }

                    @Override
                    public void onBefore() {
                        showProgress();
                    }

                    @Override
                    public void onError(Exception error) {
                        showMessageDialog(getString(R.string.access_error) + error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgress();
                    }
                });
    }
}
