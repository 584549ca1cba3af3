/*
 * Splash activity built on Umeng's in-app message splash; it turns on the message manager's debug
 * mode, then returns whatever the superclass's pre-processing returns.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class UmengSplashActivity extends UmengSplashMessageActivity {
    @Override
    public boolean onCustomPretreatment() {
        InAppMessageManager manager = InAppMessageManager.getInstance(this);
        // 开启应用内消息的debug模式
        manager.setInAppMsgDebugMode(true);
        return super.onCustomPretreatment();
    }
}
