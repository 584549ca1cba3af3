/*
 * Shows the app's version under a transparent status bar with dark icons and a back arrow.
 * initViews is called from BaseActivity.onCreate after the layout has been set.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.widget.TextView;

import app.share.CommonUtils;
import app.share.StatusBarUtil;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

/**
 * 关于我们: the app's name and version. Started from SettingActivity.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.about_us_layout;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        setBackButton();
        showTitleRes(R.string.about_us);
        TextView version = findViewById(R.id.version);
        // The version name gets a V in front, so 1.2.0 shows as V1.2.0.
        version.setText("V" + CommonUtils.getVersionName(this));
    }
}
