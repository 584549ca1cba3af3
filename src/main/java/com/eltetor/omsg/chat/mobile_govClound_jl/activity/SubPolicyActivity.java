/*
 * Shows the user's subscribable policy categories as tabs and reports their subscription state to
 * other components. initViews fetches the category list for userId off the main thread. It then
 * builds one SubPolicyFragment per top-level category, holding that category's children, with a
 * tab titled by the category name. Each fragment calls onChanged when a subscription changes.
 * onChanged walks the whole tree, collects the leaf entries marked subscribed, and broadcasts them
 * as JSON.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.share.StatusBarUtil;

import com.google.android.material.tabs.TabLayout;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.adapter.ViewPagerAdapter;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.SubPolicyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SubPolicyActivity extends BaseActivity implements SubPolicyFragment.ChangeListener{

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    /**
     * Filled only by setupViewPager after a successful load; fragments and policyTitles stay
     * index-aligned, so entry i of each belongs to policies.get(i).
     */
    public List<Fragment> fragments;
    public List<String> policyTitles;
    public List<PolicyBean> policies;
    public ViewPagerAdapter viewPagerAdapter;

    /**
     * Rebuilt from scratch by every call to getSubscribedPolicies or onChanged, because
     * collectSubscribed only appends to it.
     */
    public List<PolicyBean> subscribedPolicies;

    @Override
    public int getLayoutId() {
        return R.layout.sub_policy_layout;
    }

    @Override
    public void initViews() {
        setBackButton();
        StatusBarUtil.setTranslucent(this);
        setToolbarTitle("我的订阅");
        loadPolicies();
    }

    private void loadPolicies() {
        showProgress();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // views may be touched; before that, BaseResultFunc maps the raw response to the policy
        // list.
        disposables.add(RetrofitManager.getInstance().getService().getPolicyList(data)
                .map(new BaseResultFunc<List<PolicyBean>>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((policies) -> {
                    SubPolicyActivity.this.policies = policies;
                    setupViewPager();
                    dismissProgress();
                }, (Throwable e) -> {
                    dismissProgress();
                    showError(e);
                }));
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        policyTitles = new ArrayList<>();
        for (int i = 0; i < policies.size(); i++) {
            PolicyBean policy = policies.get(i);
            SubPolicyFragment fragment = SubPolicyFragment.newInstance();
            fragment.addPolicies(policy.getChildren());
            fragment.setListener(this::onChanged);
            fragments.add(fragment);
            policyTitles.add(policy.getName());
        }

        // More than four categories switch to scrollable tabs: five categories scroll, while four
        // or fewer share the bar width in fixed mode.
        if(policies.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, policyTitles);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.bottom_text_normal),
                ContextCompat.getColor(this, R.color.text_normal_color));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Linking comes last so the tabs take their titles from the adapter just set on the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Requires a completed load, since it walks policies; it returns a new list on each call.
     */
    public List<PolicyBean> getSubscribedPolicies() {
        subscribedPolicies = new ArrayList<>();
        collectSubscribed(policies);

        return subscribedPolicies;
    }

    // Root entries only group others, so walk into their children.
    private void collectSubscribed(List<PolicyBean> policies) {

        for(PolicyBean policy : policies) {
            // Example: a root A holding B (subscribed) and C, plus a non-root D (subscribed),
            // yields [B, D]. Root entries are never added themselves, whatever their own flag.
            if("true".equals(policy.getIsRoot())) {
                collectSubscribed(policy.getChildren());
            } else {
                if(policy.getIsSubscribe() == 1) {
                    subscribedPolicies.add(policy);
                }
            }
        }
    }

    @Override
    public void onChanged() {
        // Reset first, because collectSubscribed appends and would otherwise repeat entries from
        // the previous call.
        subscribedPolicies = new ArrayList<>();
        collectSubscribed(policies);

        // Broadcast the subscribed policies as JSON
        Gson converter = new Gson();
        String policyJson = converter.toJson(subscribedPolicies);
        Intent intent = new Intent();
        intent.putExtra("sub_policy", policyJson);
        intent.setAction("call_js");
        // Only receivers holding the named permission get the intent; its sub_policy extra carries
        // the JSON array.
        sendBroadcast(intent, "com.self.permission.recv_gov_clound");
    }
}
