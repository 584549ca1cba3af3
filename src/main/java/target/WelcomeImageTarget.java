/*
 * Glide target for the welcome screen. Both success and failure lead into the same countdown
 * start, so the screen advances whether or not an image appears.
 */
package target;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.WelcomeActivity;

/**
 * Draws the welcome image, loaded at the screen's size, into the welcome screen and then starts
 * its countdown to the main screen. An image that fails to load starts the countdown too.
 */
public class WelcomeImageTarget extends CustomTarget<Drawable> {

    /**
     * The welcome screen whose image view receives the drawable and whose countdown is started.
     */
    private final WelcomeActivity activity;

    /**
     * The width and height go to CustomTarget, so Glide loads the image at that size.
     */
    public WelcomeImageTarget(WelcomeActivity activity, int width, int height) {
        super(width, height);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Writes straight into the activity's img field.
        activity.img.setImageDrawable(resource);
        startCountDown();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        startCountDown();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    private void startCountDown() {
        // Obtained through a static accessor of WelcomeActivity.
        CountDownTimer timer = WelcomeActivity.getCountDownTimer(activity);
        // Null once the user has skipped or the screen is gone.
        if (timer != null) {
            timer.start();
        }
    }
}
