/*
 * Shows an app update dialog and either downloads and installs the new package or opens its URL.
 * The caller builds it with newInstance, then calls setUpdateManager and setUpdateBean before
 * showing it. onActivityCreated reads updateBean to fill in the update log and to decide whether
 * the dialog can be cancelled. Pressing ok asks the manager for the update data and picks a path
 * by the package URL, and any dismissal of a forced update ends in a call to finishAll on the App
 * instance.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.App;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.utils.AppUpdateUtils;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;

public class NewVersionDialogFragment extends DialogFragment {

    public Unbinder unbinder;
    @BindView(R.id.update_content)
    public TextView updateContent;
    @BindView(R.id.npb)
    public NumberProgressBar npb;
    @BindView(R.id.cancel)
    public TextView cancel;
    @BindView(R.id.ok)
    public TextView ok;
    @BindView(R.id.down_load_layout)
    public LinearLayout downLoadLayout;
    @BindView(R.id.button_layout)
    public RelativeLayout buttonLayout;
    @BindView(R.id.new_version_layout)
    public LinearLayout newVersionLayout;
    /**
     * Neither is saved in the arguments, so a recreated dialog has both null.
     */
    public UpdateAppManager updateManager;
    public UpdateAppBean updateBean;

    public static NewVersionDialogFragment newInstance() {
        Bundle args = new Bundle();
        NewVersionDialogFragment fragment = new NewVersionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.cancel, R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // When the URL contains .apk, the package is downloaded inside the dialog and
                // installed; otherwise the URL is opened with ACTION_VIEW. With no update data,
                // nothing happens.
                UpdateAppBean updateAppBean = updateManager.fillUpdateAppData();
                if (updateAppBean != null && updateAppBean.getApkFileUrl().contains(".apk")) {
                    // Cancelling is switched off for the download, so back or an outside tap
                    // cannot close the dialog mid-download.
                    setCancelable(false);
                    //显示下载进度
                    newVersionLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    downLoadLayout.setVisibility(View.VISIBLE);
                    updateManager.download(new DownloadService.DownloadCallback() {

                        @Override
                        public void onStart() {}

                        @Override
                        public void onProgress(float progress, long total) {
                            // progress is a fraction, so 0.456 becomes 46 out of a maximum of 100.
                            npb.setProgress(Math.round(progress * 100));
                            npb.setMax(100);
                        }

                        @Override
                        public boolean onFinish(File file) {
                            AppUpdateUtils.installApp(getActivity(), file);
                            return true;
                        }

                        @Override
                        public void onError(String msg) {
                            // A download error shows the message and dismisses, which for a forced
                            // update also reaches onDismiss and its finishAll call.
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            dismiss();
                        }

                        @Override
                        public boolean onInstallAppAndAppOnForeground(File file) {
                            return false;
                        }

                        @Override
                        public void setMax(long max) {}

                    });
                } else if (updateAppBean != null) {
                    // A forced update leaves the dialog open while the URL is opened, so the user
                    // returns to it instead of to the app.
                    if (!updateAppBean.isConstraint()) dismiss();
                    Uri uri = Uri.parse(updateAppBean.getApkFileUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 界面重建时恢复的对话框没有版本信息，关闭它
        if (updateBean == null) {
            dismiss();
            return;
        }
        // A forced update cannot be cancelled by back or an outside tap.
        setCancelable(!updateBean.isConstraint());
        updateContent.setText(updateBean.getUpdateLog());
        // The width is first set to match the parent and then overwritten with the
        // new_version_dialog_height dimension, so the dimension is what takes effect; the window
        // background is cleared in between.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.new_version_dialog_height);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the width is set on the dialog window later in
        // onActivityCreated.
        View rootView = inflater.inflate(R.layout.new_version_dialog_layout, null, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if the view was never created.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, including the cancel button and a download error, so closing a
        // forced update always calls finishAll.
        if (updateBean != null && updateBean.isConstraint()) App.getInstance().finishAll();
    }

    public NewVersionDialogFragment setUpdateManager(UpdateAppManager updateManager) {
        this.updateManager = updateManager;
        return this;
    }

    public NewVersionDialogFragment setUpdateBean(UpdateAppBean updateBean) {
        this.updateBean = updateBean;
        return this;
    }
}
