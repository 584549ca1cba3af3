/*
 * Shows a static subscription guide. After setting a back button, a translucent light-mode status
 * bar and the toolbar title, it passes chosen phrases in the two text views to
 * CommonUtils.highlightText with the primary color, then resizes four images. No data is loaded.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.share.StatusBarUtil;
import app.share.CommonUtils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

public class SubscribeGuideActivity extends BaseActivity {

    @BindView(R.id.image_1)
    public ImageView image1;
    @BindView(R.id.image_2)
    public ImageView image2;
    @BindView(R.id.image_3)
    public ImageView image3;
    @BindView(R.id.image_4)
    public ImageView image4;
    @BindView(R.id.text_1)
    public TextView text1;
    @BindView(R.id.text_2)
    public TextView text2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe_guide;
    }

    @Override
    public void initViews() {
        setBackButton();
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        setToolbarTitle("订阅指南");

        CommonUtils.highlightText(text1, "注册", getResources().getColor(R.color.colorPrimary));
        CommonUtils.highlightText(text2, "政策", getResources().getColor(R.color.colorPrimary));
        // text2 receives three separate highlight calls, one per phrase, all in the same color.
        CommonUtils.highlightText(text2, "我的订阅", getResources().getColor(R.color.colorPrimary));
        CommonUtils.highlightText(text2, "+", getResources().getColor(R.color.colorPrimary));

        // All four images get identical arguments, so they end up sized the same.
        CommonUtils.setViewHeightByRatio(this, 40, image1, 351, 245);
        CommonUtils.setViewHeightByRatio(this, 40, image2, 351, 245);
        CommonUtils.setViewHeightByRatio(this, 40, image3, 351, 245);
        CommonUtils.setViewHeightByRatio(this, 40, image4, 351, 245);
    }
}
