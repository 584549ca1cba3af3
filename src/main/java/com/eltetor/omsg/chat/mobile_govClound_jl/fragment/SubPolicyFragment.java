/*
 * Manages a user's policy subscriptions on two lists: a non-scrolling four-column grid of
 * subscribed policies and a list of the rest. addPolicies splits incoming policies by their flag,
 * and initData builds both adapters around those lists and then wires the listeners. In normal
 * mode, tapping a subscribed policy hands it back to the calling activity and closes that
 * activity. In edit mode, toggled by the edit button, the same tap cancels the subscription. A
 * successful request moves the policy between the two lists, updates its push tag, redraws both
 * lists and tells the ChangeListener.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.share.TimeUtil;
import app.share.AppLog;
import app.share.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SubPolicyActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.utils.SpacesItemDecoration;
import com.umeng.message.PushAgent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.SubPolicyAddTagCallback;
import callback.SubPolicyDeleteTagCallback;

import app.net.api.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SubPolicyFragment extends BaseFragment {

    @BindView(R.id.edit)
    public TextView edit;
    @BindView(R.id.sub_policy)
    public RecyclerView subPolicy;
    @BindView(R.id.un_sub_policy)
    public RecyclerView unSubPolicy;

    public BaseQuickAdapter subAdapter;
    public BaseQuickAdapter unSubAdapter;
    public List<PolicyBean> subscribed;
    public List<PolicyBean> unsubscribed;
    /**
     * Null or empty means normal mode; the value edit means taps on subscribed items cancel them.
     */
    public String mode;
    public ChangeListener listener;

    public static SubPolicyFragment newInstance() {

        Bundle args = new Bundle();

        SubPolicyFragment fragment = new SubPolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupListeners() {
        edit.setOnClickListener(v -> {
            // Comparing from the constant also works while mode is still null, which counts as
            // normal mode.
            if ("edit".equals(mode)) {
                mode = "";
                edit.setText("编辑");
            } else {
                mode = "edit";
                edit.setText("完成");
            }
            subAdapter.notifyDataSetChanged();
        });
        subAdapter.setOnItemClickListener((adapter, view, position) -> {
            if ("edit".equals(mode)) {
                // 取消订阅政策
                updateSubscription("act_cancel", subscribed.get(position), null);
            } else {
                List<PolicyBean> activityPolicy = new ArrayList<>();
                activityPolicy.add(subscribed.get(position));
                // The result is a JSON array holding only the tapped policy, put under the extra
                // sub_policy and returned with RESULT_OK before the activity finishes.
                String json = new Gson().toJson(activityPolicy);
                Intent data = new Intent();
                data.putExtra("sub_policy", json);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        unSubAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 政策定阅
            List<PolicyBean> list = ((SubPolicyActivity) getActivity()).getSubscribedPolicies();
            updateSubscription("act_sub", unsubscribed.get(position), list);
        });
    }

    @Override
    public void initData() {
        subAdapter = new BaseQuickAdapter<PolicyBean, BaseViewHolder>(R.layout.sub_policy_item_layout, subscribed) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, PolicyBean item) {
                // The delete mark shows only in edit mode, which is why toggling the mode redraws
                // this adapter.
                baseViewHolder.setText(R.id.name, item.getName())
                .setVisible(R.id.delete, "edit".equals(mode));
            }
        };
        // Four columns, with scrolling turned off in both directions, so the grid does not scroll
        // by itself.
        subPolicy.setLayoutManager(new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        subPolicy.addItemDecoration(new SpacesItemDecoration(16, 4));
        subPolicy.setAdapter(subAdapter);
        unSubAdapter = new BaseQuickAdapter<PolicyBean, BaseViewHolder>(R.layout.policy_item_layout, unsubscribed) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, PolicyBean item) {
                baseViewHolder.setText(R.id.name, item.getName());
            }
        };
        unSubAdapter.addChildClickViewIds(R.id.subscribe_layout);
        unSubPolicy.setLayoutManager(new LinearLayoutManager(getActivity()));
        unSubPolicy.setAdapter(unSubAdapter);
        // Listeners are wired last because they use subAdapter and unSubAdapter, which must exist
        // by then.
        setupListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.debug(className, "" + isVisibleToUser);
        // Leave edit mode when the page is hidden
        if (!isVisibleToUser && "edit".equals(mode)) {
            mode = "";
            edit.setText("编辑");
            subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Call this before initData, since the adapters keep the list objects present at that time. A
     * flag of 1 sends a policy to subscribed and any other value sends it to unsubscribed; for
     * example, flags 1, 2, 1 give two subscribed and one unsubscribed. Repeated calls add to both
     * lists.
     */
    public void addPolicies(List<PolicyBean> policies) {
        if (this.subscribed == null) {
            this.subscribed = new ArrayList<>();
        }
        if (this.unsubscribed == null) {
            this.unsubscribed = new ArrayList<>();
        }
        for (PolicyBean policy : policies) {
            if (policy.getIsSubscribe() == 1) {
                this.subscribed.add(policy);
            } else {
                this.unsubscribed.add(policy);
            }
        }
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * labelInfo holds the tapped policy first and, for a subscribe, the activity's subscribed
     * policies after it; for example, subscribing C while A and B are subscribed sends [C, A, B].
     * The token is computed over params before labelInfo joins the outgoing map.
     */
    private void updateSubscription(String action, PolicyBean policy, List<PolicyBean> subscribed) {
        showProgress();
        List<PolicyBean> labelInfo = new ArrayList<>();
        labelInfo.add(policy);
        if ("act_sub".equals(action)) {
            labelInfo.addAll(subscribed);
        }
        Map<String, String> kv = new HashMap<>();
        kv.put("userId", userId);
        kv.put("action", action);
        // Signed request parameters plus a token computed over them
        Map<String, String> params = CommonUtils.addSignParams(TimeUtil.currentTimestamp(), CommonUtils.randomString(10), kv);
        String token = CommonUtils.getToken(CommonUtils.buildSignString(params, null));
        params.put("token", token);
        Map<String, Object> map = new HashMap<>(params);
        map.put("labelInfo", labelInfo);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The request runs on the IO scheduler and the result on the main thread, where the lists
        // and adapters are changed.
        disposables.add(RetrofitManager.getInstance().getService().performSubscription(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    PushAgent mPushAgent = PushAgent.getInstance(getActivity());
                    if ("act_cancel".equals(action)) {
                        policy.setIsSubscribe(2);
                        // The policy leaves the subscribed list and joins the unsubscribed one, so
                        // both adapters are redrawn below.
                        removePolicy(this.subscribed, policy);
                        unsubscribed.add(policy);
                        // 取消订阅政策的push消息
                        mPushAgent.getTagManager().deleteTags(new SubPolicyDeleteTagCallback(this), policy.getName());
                    } else {
                        policy.setIsSubscribe(1);
                        removePolicy(unsubscribed, policy);
                        this.subscribed.add(policy);
                        // 订阅政策的push消息
                        mPushAgent.getTagManager().addTags(new SubPolicyAddTagCallback(this), policy.getName());
                    }
                    subAdapter.notifyDataSetChanged();
                    unSubAdapter.notifyDataSetChanged();
                    listener.onChanged();
                    dismissProgress();
                }, throwable -> {
                    showError(throwable);
                    dismissProgress();
                }));
    }

    /**
     * Removes the first element whose id equals the policy's id, so a different object with the
     * same id also matches. Returning right after the removal stops the loop before the iterator
     * would step over the changed list. Nothing happens when no id matches.
     */
    private void removePolicy(List<PolicyBean> subscribed, PolicyBean policy) {
        for (PolicyBean p : subscribed) {
            if (p.getId().equals(policy.getId())) {
                subscribed.remove(p);
                return;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sub_policy_fragment_layout;
    }

    /**
     * Both policy fragments call this after each successful subscribe or cancel.
     */
    public interface ChangeListener {
        void onChanged();
    }
}
