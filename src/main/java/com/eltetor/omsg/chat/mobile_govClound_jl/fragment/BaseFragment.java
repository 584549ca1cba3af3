/*
 * Abstract base for the app's fragments. It inflates the layout from getLayoutId and binds
 * annotated views with ButterKnife. Once the host activity exists it reads the stored user id and
 * then calls initData, and it reads the id again on every resume so isNotLoggedIn sees a login
 * completed elsewhere. Progress, message and error display are passed to the host activity, which
 * must be a BaseActivity for the casts to succeed. onDestroyView disposes pending work first and
 * unbinds the views after that.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.share.UserPreferences;

import io.reactivex.disposables.CompositeDisposable;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.LoginActivity;

public abstract class BaseFragment extends Fragment {

    /**
     * Holds the runtime name of the concrete subclass, not BaseFragment, because getClass is
     * resolved on the actual instance.
     */
    public final String className = getClass().getName();

    /**
     * Decrypted value stored under "user_id". Null or empty means no user is logged in. It is
     * refreshed in onActivityCreated and in onResume.
     */
    public String userId;
    public Unbinder unbinder;
    // Requests and timers whose handlers touch the bound views; cleared in onDestroyView.
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Called once from each onActivityCreated, after userId has been loaded, so implementations
     * can read it.
     */
    public abstract void initData();

    /**
     * Layout resource inflated in onCreateView; ButterKnife binds this fragment's annotated fields
     * against it.
     */
    public abstract int getLayoutId();

    /**
     * Returns true for both null and an empty string, since TextUtils.isEmpty treats them the
     * same.
     */
    public boolean isNotLoggedIn() {
        if (TextUtils.isEmpty(userId)) {
            return true;
        } else {
            return false;
        }
    }

    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.login_dialog_tip);
        // The positive button launches the login screen through startLogin; the negative button
        // only dismisses the dialog.
        builder.setPositiveButton(R.string.login, (dialog, which) -> startLogin());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showProgress() {
        FragmentActivity fragmentActivity = getActivity();
        // Skipped while detached, when getActivity returns null.
        if (fragmentActivity != null) {
            ((BaseActivity) fragmentActivity).showProgress();
        }
    }

    public void dismissProgress() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ((BaseActivity) fragmentActivity).dismissProgress();
        }
    }

    public void showToast(String msg) {
        ((BaseActivity) getActivity()).showMessageDialog(msg);
    }

    public void showError(Throwable t) {
        // The error is shown only while attached and the host window's decor view is visible.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity.getWindow().getDecorView().getVisibility() == View.VISIBLE) {
            ((BaseActivity) fragmentActivity).showError(t);
        }
    }

    public void startLogin() {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with request code 2019.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 2019);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = UserPreferences.getDecrypted(getActivity(), "user_id");
        // userId is assigned first so that initData sees the stored value.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        // Kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending work is disposed before unbinding so that no handler runs against views that
        // unbind has already released.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ユーザー情報を再取得
        userId = UserPreferences.getDecrypted(getActivity(), "user_id");
    }
}
