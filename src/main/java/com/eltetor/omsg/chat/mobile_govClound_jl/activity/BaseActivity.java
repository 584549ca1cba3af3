/*
 * Gives every screen a fixed start-up order in onCreate: the content view from getLayoutId,
 * ButterKnife binding, the toolbar as action bar if there is one, the user id from encrypted
 * preferences, and then the subclass's initViews. initViews can therefore rely on bound views, the
 * toolbar and userId. The class also provides shared helpers for the title, a single reusable
 * progress dialog, message dialogs, error display and a login prompt. Subscriptions added to
 * disposables are disposed in onDestroy, so late replies no longer touch a finished screen.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import app.net.api.ApiAuthException;
import app.net.api.ApiException;
import app.share.UserPreferences;

import io.reactivex.disposables.CompositeDisposable;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.CustomDialogFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.ProgressDialogFragment;

/**
 * Base for the app's screens: sets the layout, binds its views, reads the logged-in user id, then
 * calls initViews. Holds the toolbar, the wait dialog, the message dialogs and the requests whose
 * replies update the screen, which end with it.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Taken from the runtime class, so each subclass gets its own tag.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Read again on every resume, so a login or logout done on another screen is picked up on
     * returning.
     */
    public String userId;
    public Toolbar toolbar;
    public ProgressDialogFragment progressDialog;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in title is hidden; titles go into the layout's toolbar_title view
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        userId = UserPreferences.getDecrypted(this, "user_id");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = UserPreferences.getDecrypted(this, "user_id");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every subscription in disposables, so their success and error handlers no
        // longer run after the screen ends.
        disposables.dispose();
    }

    /**
     * Shows the toolbar's back arrow, which closes the screen.
     */
    public void setBackButton() {
        // A screen whose layout has no toolbar gets no back arrow.
        if (toolbar != null) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    public void showTitleRes(int resId) {
        setToolbarTitle(getString(resId));
    }

    public void setToolbarTitle(String title) {
        TextView titleView = findViewById(R.id.toolbar_title);
        // A layout without toolbar_title ignores the title.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showProgress() {
        // One dialog instance is created and reused. The isAdded check stops it from being shown
        // twice when several requests start.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
        }
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "progress");
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isAdded()) {
            // Dismissing while allowing state loss lets a reply that arrives after the activity
            // has saved its state close the dialog without an IllegalStateException.
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * A short message that closes by itself.
     */
    public void showMessageDialog(String msg) {
        CustomDialogFragment.newInstance(msg, 0).show(getSupportFragmentManager(), "message");
    }

    public void showMessageDialogRes(int resId) {
        showMessageDialog(getString(resId));
    }

    /**
     * Opens a document with an app of the device, or says that no app can open it.
     */
    public void startViewer(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessageDialog("没有找到可打开该文件的应用");
        }
    }

    /**
     * With TYPE_CALLBACK, onDialogCancel runs once the message has closed.
     */
    public void showDialog(String msg, int type) {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(msg, 0);
        dialog.setListener(this::onDialogCancel, type);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * The default reaction to a TYPE_CALLBACK dialog is to close the screen. ChangePhoneActivity
     * relies on this to return after a successful change.
     */
    public void onDialogCancel() {
        finish();
    }

    /**
     * The server's message for a refused request, a general one for anything else.
     */
    public void showError(Throwable t) {
        // The check is by type, so subclasses of these two exceptions also show their own message.
        if (t instanceof ApiException || t instanceof ApiAuthException) {
            showMessageDialog(t.getMessage());
        } else {
            showMessageDialogRes(R.string.access_error);
        }
    }

    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.login_dialog_tip);
        // The login screen opens on top of this one, which stays in the back stack.
        builder.setPositiveButton(R.string.login, (dialog, which) -> startActivity(new Intent(this, LoginActivity.class)));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
}
