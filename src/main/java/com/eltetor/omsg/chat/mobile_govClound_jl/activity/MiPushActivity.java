/*
 * Opens when a push notification is tapped. onMessage parses the JSON body into PushBean and opens
 * PolicyInfoActivity with its extra url, falling back to MainActivity if parsing or any field
 * access throws. onCreate also stores the app's signature hash in AppGlobals. When the
 * request-1001 screen returns, this activity opens MainActivity and finishes; the 1002 fallback
 * has no branch in onActivityResult.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import util.SignatureUtil;

import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PushBean;
import com.umeng.message.UmengNotifyClickActivity;

import com.google.gson.Gson;

import app.config.AppGlobals;

public class MiPushActivity extends UmengNotifyClickActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window  = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // SHA1 signature of this package, stored globally each time this activity is created.
        AppGlobals.androidSignKey = SignatureUtil.getSignature(this, getPackageName(), "SHA1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        try{
            // A null body makes Gson return null, so getExtra throws and control goes to the
            // catch, as it does for malformed JSON or a missing extra.
            PushBean pushBean = new Gson().fromJson(body, PushBean.class);
            Intent intent1 = new Intent(MiPushActivity.this, PolicyInfoActivity.class);
            intent1.putExtra("url", pushBean.getExtra().getUrl());
            startActivityForResult(intent1, 1001);
        }catch (Exception e){
            startActivityForResult(new Intent(MiPushActivity.this, MainActivity.class), 1002);
        }
    }
}
