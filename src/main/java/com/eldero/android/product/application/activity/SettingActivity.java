/*
 * Shows and saves the user's settings for push notifications, a no-images switch and one of three
 * font sizes, each kept in SPUtil under its own key. initView reads the stored values to set the
 * check icons and font highlights, then routes all clicks to onClick, which either writes font_pos
 * or calls a toggle. Turning push off calls unregisterPush and waits for a "push" RequestError
 * event subscribed in initData. Turning it on passes a callback to registerPush, which saves the
 * flag and hands dialog and icon updates to SettingHandler through message codes 1 and 2.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.AppUtil;
import com.fenghj.android.utilslibrary.LogUtil;
import com.fenghj.android.utilslibrary.SPUtil;
import com.fenghj.android.utilslibrary.ToastUtil;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.event.RequestError;
import com.eldero.android.platform.event.RequestManager;
import com.eldero.android.product.R;
import com.eldero.android.product.view.TopToolBar;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.top_toolbar)
    private TopToolBar topToolBar;
    @ViewInject(R.id.push_chooseimg)
    private ImageView pushChooseImg;
    @ViewInject(R.id.saveflow_chooseimg)
    private ImageView saveFlowChooseImg;
    @ViewInject(R.id.xiao)
    private TextView smallFontView;
    @ViewInject(R.id.zhong)
    private TextView mediumFontView;
    @ViewInject(R.id.da)
    private TextView largeFontView;

    /**
     * Mirrors the stored issetting_pushopen value; togglePush picks register or unregister from
     * it, so it must change together with the stored key.
     */
    private Boolean pushOpen;//推送是否开启
    private Boolean saveFlowOpen;//无图模式是否开启

    /**
     * Dialog for the unregister path; it stays null when the window had no focus, hence the null
     * check before dismissing.
     */
    private ProgressDialog pushDialog;
    /**
     * Dialog for the register path; it is static so the static SettingHandler can dismiss it
     * without going through the activity reference.
     */
    private static ProgressDialog sharedPushDialog;
    private SettingHandler handler;

    @Override
    protected int getContentViewId() {
        return R.layout.product_setting;
    }

    @Override
    protected void initView() {
        // Created on the thread running initView, so messages posted from the push callbacks are
        // handled on that thread.
        handler = new SettingHandler(this);

        // Both flags default to false when nothing has been saved, so a first launch shows both
        // switches off.
        pushOpen = SPUtil.getInstance().getBoolean("issetting_pushopen", false);
        saveFlowOpen = SPUtil.getInstance().getBoolean("issetting_saveflowopen", false);
        pushChooseImg.setImageResource(pushOpen ? R.drawable.checkbox_setting_on : R.drawable.checkbox_setting_off);
        saveFlowChooseImg.setImageResource(!saveFlowOpen ? R.drawable.checkbox_setting_off : R.drawable.checkbox_setting_on);

        //字体选择高亮显示
        updateFontButtons();

        smallFontView.setOnClickListener(this);
        mediumFontView.setOnClickListener(this);
        largeFontView.setOnClickListener(this);
        pushChooseImg.setOnClickListener(this);
        saveFlowChooseImg.setOnClickListener(this);

        topToolBar.setOnLeftClickListener(this::finish);
    }

    @Override
    protected void initData() {
        // Unregister results arrive as RequestError events under the "push" key; bindToLifecycle
        // ends the subscription along with this activity's lifecycle.
        RequestManager.getInstance().toObservable("push").compose(bindToLifecycle()).subscribe(this::handlePushUnregisterResult);


    }


    @Override
    public void initPresenter() {

    }

    /**
     * error.data is cast to Boolean: true clears the push flag, saves it and shows it as off;
     * false leaves the flag and icon unchanged and only shows the failure toast.
     */
    private void handlePushUnregisterResult(RequestError error) {
        if (pushDialog != null) {
            pushDialog.dismiss();
        }
        if ((Boolean) error.data) {
            pushOpen = false;
            SPUtil.getInstance().put("issetting_pushopen", pushOpen);
            pushChooseImg.setImageResource(R.drawable.checkbox_setting_off);
            ToastUtil.show(R.string.setting_pushinfo_close);
        } else {
            ToastUtil.show(R.string.setting_pushinfo_close_error);
        }
    }

    private void updateFontButtons() {
        // font_pos 2 selects smallFontView, 1 mediumFontView and 0 largeFontView, with 1 as the
        // default when unset. The chosen view gets the selected background and white text, the
        // other two get the plain background and theme-color text; e.g. font_pos 0 highlights only
        // largeFontView.
        final int fontPos = SPUtil.getInstance().getInt("font_pos", 1);

        smallFontView.setBackgroundResource(fontPos == 2 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
        mediumFontView.setBackgroundResource(fontPos == 1 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
        largeFontView.setBackgroundResource(fontPos == 0 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);

        smallFontView.setTextColor(fontPos == 2 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
        mediumFontView.setTextColor(fontPos == 1 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
        largeFontView.setTextColor(fontPos == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
    }

    public void togglePush() {
        if (pushOpen) {
            // Each dialog is created only when the window has focus, so either dialog field may
            // still be null when the result arrives.
            if (hasWindowFocus()) {
                pushDialog = new ProgressDialog(this);
                pushDialog.setMessage(getString(R.string.please_wait));
                pushDialog.setCanceledOnTouchOutside(false);
                pushDialog.show();
            }


            // No callback is passed here; this screen learns the outcome only from the "push"
            // event handled in handlePushUnregisterResult.
            XGPushManager.unregisterPush(AppUtil.getContext());
        } else {
            if (hasWindowFocus()) {
                sharedPushDialog = new ProgressDialog(this);
                sharedPushDialog.setMessage(getString(R.string.please_wait));
                sharedPushDialog.setCanceledOnTouchOutside(false);
                sharedPushDialog.show();
            }


            //如果推送未打开则进行打开推送
            XGPushManager.registerPush(AppUtil.getContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    // The new state is saved before message 1 is posted; the handler then swaps
                    // the icon to on and shows the success toast.
                    pushOpen = true;
                    SPUtil.getInstance().put("issetting_pushopen", pushOpen);

                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    LogUtil.log(errCode + "====onFail====" + msg);
                    // Only the in-memory flag is reset and the stored key is not written; message
                    // 2 just closes the dialog, because the toast is shown here.
                    pushOpen = false;
                    ToastUtil.show(R.string.setting_pushinfo_open_fail);
                    handler.sendEmptyMessage(2);
                }
            });
        }
    }

    public void toggleSaveFlow() {

        // Unlike push, this switch has no network step: icon, flag and toast change at once, and
        // the new value is saved after either branch.
        if (saveFlowOpen) {
            saveFlowChooseImg.setImageResource(R.drawable.checkbox_setting_off);
            saveFlowOpen = false;
            ToastUtil.show(R.string.setting_nopictures_close);
        } else {
            saveFlowChooseImg.setImageResource(R.drawable.checkbox_setting_on);
            saveFlowOpen = true;
            ToastUtil.show(R.string.setting_nopictures_open);
        }

        SPUtil.getInstance().put("issetting_saveflowopen", saveFlowOpen);
    }

    @Override
    public void onClick(View v) {
        // Font buttons save font_pos and repaint all three so only the chosen one stays
        // highlighted; the two check icons delegate to their toggles.
        switch (v.getId()) {
            case R.id.xiao:
                SPUtil.getInstance().put("font_pos", 2);
                updateFontButtons();
                break;
            case R.id.zhong:
                SPUtil.getInstance().put("font_pos", 1);
                updateFontButtons();
                break;
            case R.id.da:
                SPUtil.getInstance().put("font_pos", 0);
                updateFontButtons();
                break;
            case R.id.push_chooseimg:
                togglePush();
                break;
            case R.id.saveflow_chooseimg:
                toggleSaveFlow();
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive; what 1
     * reports a successful register, 2 a failed one.
     */
    private static class SettingHandler extends Handler {

        private WeakReference<SettingActivity> activityRef;

        private SettingHandler(SettingActivity activity) {
            activityRef = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The dialog exists only if the window had focus when push was toggled; the "on"
                // icon and toast appear either way.
                if (sharedPushDialog != null) {
                    sharedPushDialog.dismiss();
                }
                activityRef.get().pushChooseImg.setImageResource(R.drawable.checkbox_setting_on);
                ToastUtil.show(R.string.setting_pushinfo_open);
            } else if (msg.what == 2) {
                if (sharedPushDialog != null) {
                    sharedPushDialog.dismiss();
                }
            }
        }
    }
}
