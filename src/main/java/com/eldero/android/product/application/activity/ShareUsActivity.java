/*
 * Lets the user share the app through the OnekeyShare panel. onClick checks for a network, records
 * the platform of the tapped view and calls share. share first makes sure the logo exists as a PNG
 * file to attach, then fills title, text, link and image and shows the panel.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.FileUtil;
import com.fenghj.android.utilslibrary.ImageUtil;
import com.fenghj.android.utilslibrary.NetworkUtil;
import com.fenghj.android.utilslibrary.SDCardUtil;
import com.fenghj.android.utilslibrary.ToastUtil;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 分享我们界面
 */
public class ShareUsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_share_qq)
    private TextView qqText;
    @ViewInject(R.id.tv_share_qzone)
    private TextView qzoneText;
    @ViewInject(R.id.tv_share_wechat)
    private TextView wechatText;
    @ViewInject(R.id.tv_share_wechatmoments)
    private TextView wechatMomentsText;
    @ViewInject(R.id.rl_left_back)
    private RelativeLayout backLayout;
    @ViewInject(R.id.tv_title)
    private TextView titleText;

    /**
     * Set by onClick just before share(); share only calls setPlatform when it is non-null.
     */
    private String platformName; //平台名称
    /**
     * Directory ending in a slash, set by prepareShareImage; share appends default.png to it.
     */
    private String imagePath;

    /**
     * Starts this screen from the given activity without extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ShareUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.share_us_activity;
    }

    @Override
    protected void initView() {

        qqText.setOnClickListener(this);
        qzoneText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        wechatMomentsText.setOnClickListener(this);
        titleText.setText("分享我们");
        backLayout.setOnClickListener(this::onBackClick);
    }

    //头部栏返回
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Runs ShareSDK.initSDK and the image check on every share, then builds a fresh OnekeyShare
     * each time.
     */
    private void share() {
        ShareSDK.initSDK(this);


        prepareShareImage();
        // 分享的参数和设置
        OnekeyShare oks = new OnekeyShare();
        if (platformName != null) {
            // 平台设置
            oks.setPlatform(platformName);
        }
        oks.setTitle("示例掌上通移动客户端");
        oks.setTitleUrl("http://203.0.113.10:8088/portal/ewm/index.html");
        // Only SinaWeibo gets the link appended to the text; the other platforms receive it
        // through the title URL and URL fields.
        if (platformName != null && "SinaWeibo".equals(platformName)) {
            oks.setText("我在“示例掌上通移动客户端”发现了很多方便的功能，快下载一起使用吧！" + "http://203.0.113.10:8088/portal/ewm/index.html");
        } else {
            oks.setText("我在“示例掌上通移动客户端”发现了很多方便的功能，快下载一起使用吧！");
        }


        oks.setImagePath(imagePath + "default.png");
        oks.setUrl("http://203.0.113.10:8088/portal/ewm/index.html");
        oks.setSilent(false);
        oks.show(this);
    }


    //准备分享图片
    private void prepareShareImage() {
        // The logo resource is decoded and written only when default.png is missing, so later
        // shares reuse the file; any exception is caught and ignored, and share continues.
        try {
            imagePath = SDCardUtil.getDirPath(Environment.DIRECTORY_PICTURES) + "/share/";
            boolean exists = FileUtil.isFileExists(imagePath + "default.png");
            if (!exists) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aboutus_logo);
                ImageUtil.save(bitmap, imagePath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        // Without a connection only a toast is shown and platformName is left as it was.
        if (!NetworkUtil.isConnected()) {
            ToastUtil.showText("当前网络不给力,无法进行分享");
        } else {
            // Only the QQ and QZone ids start a share; the other views registered in initView
            // reach default and do nothing.
            switch (v.getId()) {
                case R.id.tv_share_qq:
                    platformName = "QQ";
                    share();
                    break;
                default:
                    break;
                case R.id.tv_share_qzone:
                    platformName = "QZone";
                    share();
                    break;
            }

        }
    }
}
