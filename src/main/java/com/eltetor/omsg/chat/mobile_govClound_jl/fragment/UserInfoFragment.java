/*
 * The view is wired once in initData, and the login-dependent parts are refreshed on every
 * onResume. Two requests run on the io scheduler and deliver on the main thread. The unread count
 * updates a badge, and the mask info is only stored. The broadcast receiver is registered on the
 * activity in initData and unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.net.api.BaseResultFunc;
import app.net.api.IdAuthRetrofitManager;
import app.net.api.ResponseResultFunc;
import app.net.api.RetrofitManager;
import app.share.AppLog;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FeedbackActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.MyCollectionActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.NewsListActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.PersonalDataActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.PolicyListActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SettingActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * MainActivity's third tab: the user's name, or a login entry when logged out, and the rows that open
 * collections, messages, subscriptions, personal data, feedback and settings. When logged in it loads
 * the masked user info and keeps it encrypted as "mask_user", which SettingActivity and
 * PersonalDataActivity read. The messages row shows the unread count, loaded again on each
 * "get_un_read_count" broadcast that NewsListActivity sends after marking a message read.
 */
public class UserInfoFragment extends BaseFragment {

    public TextView userName;
    public TextView unReadCount;
    /**
     * Kept in a field so that the same instance registered in initData is the one unregistered in
     * onDestroyView.
     */
    private final BroadcastReceiver unReadCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadUnReadCount();
        }
    };

    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_info_layout;
    }

    @Override
    public void initData() {
        // Reads views through getView(), so initData must run after the fragment's view exists.
        userName = getView().findViewById(R.id.user_name);
        // A click on the name only starts login when logged out; when logged in the name is inert.
        userName.setOnClickListener(v -> {
            if (isNotLoggedIn()) {
                startLogin();
            }
        });
        // Collections, messages, subscriptions and personal data need a login; feedback and
        // settings open for anyone.
        openOnClick(R.id.my_collection_row, MyCollectionActivity.class, true);
        openOnClick(R.id.news_row, NewsListActivity.class, true);
        openOnClick(R.id.subscribe_row, PolicyListActivity.class, true);
        openOnClick(R.id.personal_data_row, PersonalDataActivity.class, true);
        openOnClick(R.id.feedback_row, FeedbackActivity.class, false);
        openOnClick(R.id.setting_row, SettingActivity.class, false);
        unReadCount = getView().findViewById(R.id.un_read_count);
        // Registered on the activity rather than the fragment, so it receives the broadcast as
        // long as this view lives.
        getActivity().registerReceiver(unReadCountReceiver, new IntentFilter("get_un_read_count"));
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, while getActivity() still returns the host.
        getActivity().unregisterReceiver(unReadCountReceiver);
        super.onDestroyView();
    }

    /**
     * Shows the state of the login, which a logout in the settings may have changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, so a logout done elsewhere resets the name and hides
        // the badge here.
        if (isNotLoggedIn()) {
            userName.setText(R.string.login_register);
            unReadCount.setVisibility(View.GONE);
        } else {
            // Each resume while logged in triggers two network requests: mask info and unread
            // count.
            userName.setText(UserPreferences.getDecrypted(getActivity(), "name"));
            loadMaskInfo();
            loadUnReadCount();
        }
    }

    private void loadUnReadCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        RetrofitManager.getInstance().getService().getMessageCount(params)
                .map(new BaseResultFunc<>((BaseActivity) getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Unboxes the server's count; for example 3 shows "3" and the badge, while 0
                    // hides the badge.
                    int count = result.get("count");
                    unReadCount.setText(String.valueOf(count));
                    unReadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }, t -> AppLog.error(className, "unread count: " + t.getMessage()));
    }

    /**
     * Shared by all rows: needsLogin rows show the login dialog instead of the screen while logged
     * out.
     */
    private void openOnClick(int rowId, Class<?> screen, boolean needsLogin) {
        getView().findViewById(rowId).setOnClickListener(v -> {
            // The login state is checked at click time, not when the listener is set, so it
            // follows later logins and logouts.
            if (needsLogin && isNotLoggedIn()) {
                showLoginDialog();
                return;
            }
            startActivity(new Intent(getActivity(), screen));
        });
    }

    /**
     * The login number and access token are read decrypted from preferences and sent to the
     * id-auth service.
     */
    private void loadMaskInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("loginNo", UserPreferences.getDecrypted(getActivity(), "login_no"));
        params.put("accessToken", UserPreferences.getDecrypted(getActivity(), "accessToken"));
        IdAuthRetrofitManager.getInstance().getService().getMaskInfo(params)
                .map(new ResponseResultFunc<>((BaseActivity) getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // The answer can arrive after the fragment has left its activity;
                    // getActivity() is then null and the user is not saved.
                    if (getActivity() != null) {
                        UserPreferences.saveEncrypted(getActivity(), "mask_user", new Gson().toJson(user));
                    }
                }, t -> AppLog.error(className, "mask info: " + t.getMessage()));
    }
}
