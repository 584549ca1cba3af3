/*
 * Shows a startup image with a skip countdown, then opens MainActivity. initViews requests the
 * image and wires the countdown label as a skip button. A loaded image is handed to
 * WelcomeImageTarget, sized to the screen, while a failed request opens MainActivity at once.
 * Skipping, the timer finishing and the request failing each start MainActivity and finish this
 * activity.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.share.StatusBarUtil;
import app.share.CommonUtils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import com.bumptech.glide.Glide;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;

import target.WelcomeImageTarget;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.img)
    public ImageView img;
    @BindView(R.id.time)
    public TextView time;

    /**
     * Runs for three seconds with one-second ticks. This class never starts it, only cancels it,
     * and the static getter below exposes it to outside code.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so the +1 makes the label count 3, 2, 1; with 2500 ms
            // left, 2500/1000 + 1 shows 3.
            time.setText(String.format("%d秒后跳过", millisUntilFinished / 1000 + 1));
        }

        @Override
        public void onFinish() {
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Returns null once skip or onDestroy has cancelled and cleared the timer, so callers must
     * check for null.
     */
    public static CountDownTimer getCountDownTimer(WelcomeActivity activity) {
        return activity.countDownTimer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.welcome_layout;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setTranslucent(this);

        loadStartupData();

        time.setOnClickListener((v) -> {
            // Clearing the field after cancel keeps onDestroy from cancelling again and makes the
            // getter return null.
            if(countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // The image request ends here too: its answer would otherwise still arrive before
            // onDestroy, and a failure would start MainActivity a second time.
            disposables.clear();
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        });
    }

    private void loadStartupData() {
        HashMap<String, Object> params = new HashMap<>();
        disposables.add(RetrofitManager.getInstance().getService().getImage(params)
                .map(new BaseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((advertise) -> {
                    Glide.with(this).load(advertise).into(
                            new WelcomeImageTarget(this, CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this)));
                },
                (Throwable e) -> {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A CountDownTimer keeps running after its activity is destroyed, so without this cancel
        // onFinish could still start MainActivity.
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
