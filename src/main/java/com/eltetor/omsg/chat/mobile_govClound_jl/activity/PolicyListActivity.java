/*
 * Fetches the user's policy tree from the server, shows one tab per top-level policy, and reports
 * subscription changes to other parts of the app. loadPolicies fills policyList when the request
 * completes, and setupTabs then builds one PolicyListFragment per top-level entry from that
 * entry's children. Each fragment calls back into onChanged, which walks the whole shared
 * policyList tree, gathers the subscribed entries into subscribedPolicies and broadcasts them as
 * JSON. getSubscribedPolicies runs the same walk on demand, so both read the current subscribe
 * flags held in policyList.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.share.AppLog;
import app.share.StatusBarUtil;

import com.google.android.material.tabs.TabLayout;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.adapter.ViewPagerAdapter;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.PolicyListFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.SubPolicyFragment;
import com.raizlabs.android.dbflow.config.FlowManager;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import transaction.Transaction;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import io.reactivex.schedulers.Schedulers;

import db.AppDatabase;

/**
 * <p>政策列表界面</p>
 *
 */
public class PolicyListActivity extends BaseActivity implements SubPolicyFragment.ChangeListener{

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    public List<String> tabTitles;// 页卡标题集合
    public ViewPagerAdapter pagerAdapter;
    public List<Fragment> tabFragments;// 页卡視圖
    /**
     * Full policy tree as the server returned it; top-level entries become tabs and nested
     * children hold the subscribable items. A response is appended to it, not swapped in.
     */
    public List<PolicyBean> policyList;
    /**
     * Rebuilt from scratch by each walk of policyList, so it holds only the subscribed entries
     * found by the most recent walk.
     */
    public List<PolicyBean> subscribedPolicies;

    @Override
    public int getLayoutId() {
        return R.layout.policy_list_layout;
    }

    @Override
    public void initViews() {
        setBackButton();
        StatusBarUtil.setTranslucent(this);
        showTitleRes(R.string.my_subscribe);
        // Created before the request starts so the success callback can append into it.
        policyList = new ArrayList<>();
        loadPolicies();
    }

    /**
     * Replacing the list before each walk keeps repeated calls from adding the same entries twice.
     */
    public List<PolicyBean> getSubscribedPolicies() {
        subscribedPolicies = new ArrayList<>();
        collectSubscribed(policyList);
        return subscribedPolicies;
    }

    private void loadPolicies() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The request runs on the IO scheduler and both callbacks run on the main thread, so they
        // may touch views; the subscription goes into the disposables container from the base
        // activity.
        disposables.add(RetrofitManager.getInstance().getService().getPolicyList(params)
                .map(new BaseResultFunc<List<PolicyBean>>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    policyList.addAll(list);
                    // Tabs are built only after the data has arrived, so a failed request leaves
                    // the pager without an adapter.
                    setupTabs();
                    dismissProgress();
                }, throwable -> {
                    dismissProgress();
                    showError(throwable);
                }));
    }

    /**
     * Deletes every PolicyBean row, then saves every node of the tree through one wrapper.
     * Success and failure are only logged.
     */
    private void savePoliciesLocally() {
        // This delete executes at once on the calling thread, before the asynchronous transaction
        // that writes the new rows starts.
        SQLite.delete(PolicyBean.class).execute();
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(databaseWrapper -> saveRecursively(policyList, databaseWrapper))
                .success(new Transaction.CompleteListener() {
                    @Override
                    public void onComplete(@NonNull Transaction transaction) {
                        AppLog.debug(tag, "onSuccess()");
                    }
                })
                .error(new Transaction.ErrorListener() {
                    @Override
                    public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                        AppLog.error(tag, "onError()");
                    }
                }).build().execute();

    }

    /**
     * For each top-level policy one fragment and one title are added at the same index, so the
     * adapter pairs them by position.
     */
    private void setupTabs() {
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        for (int i = 0; i < policyList.size(); i++) {
            PolicyBean bean = policyList.get(i);
            PolicyListFragment fragment = PolicyListFragment.newInstance();
            fragment.addPolicies(bean.getChildren());
            // Every fragment reports back to this activity, which then recomputes subscriptions
            // across all tabs, not only the one that changed.
            fragment.setListener(this::onChanged);
            tabFragments.add(fragment);
            tabTitles.add(bean.getName());
        }
        // With five top-level policies the tabs scroll; with four or fewer they share the width in
        // fixed mode.
        if (policyList.size() > 4) {
            // 页卡多需要滚动
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            // 无需滚动
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // 给ViewPager设置适配器
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.bottom_text_normal), ContextCompat.getColor(this, R.color.text_normal_color));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // 将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Depth-first walk: an entry whose isRoot is the string "true" is only descended into and is
     * never collected itself, while any other entry is collected when isSubscribe equals 1,
     * without looking at its children. For a root A with children B (isSubscribe 1) and C
     * (isSubscribe 0), only B is added.
     */
    private void collectSubscribed(List<PolicyBean> policyList) {
        for (PolicyBean policyBean : policyList) {
            if ("true".equals(policyBean.getIsRoot())) {
                collectSubscribed(policyBean.getChildren());
            } else {
                if (policyBean.getIsSubscribe() == 1) {
                    subscribedPolicies.add(policyBean);
                }
            }
        }
    }

    /**
     * Saves each node before its children, depth first, all through the same wrapper so every row
     * is written in the one transaction opened by savePoliciesLocally.
     */
    private void saveRecursively(List<PolicyBean> policyList, DatabaseWrapper wrapper) {
        for (PolicyBean bean : policyList) {
            bean.save(wrapper);
            if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                saveRecursively(bean.getChildren(), wrapper);
            }
        }
    }

    @Override
    public void onChanged() {
        subscribedPolicies = new ArrayList<>();
        collectSubscribed(policyList);
        // Gson turns the subscribed entries into one JSON array string, carried in the
        // "sub_policy" extra.
        String subscribedString = new Gson().toJson(subscribedPolicies);
        Intent intent = new Intent();
        intent.putExtra("sub_policy", subscribedString);
        intent.setAction("call_js");
        // Only receivers holding the named permission get this "call_js" broadcast.
        sendBroadcast(intent, "com.self.permission.recv_gov_clound");
    }
}
