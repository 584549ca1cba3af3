/*
 * Shows a list of policies with a subscribe or cancel control on each row and sends each change to
 * the server. The host hands data in through addPolicies, then initData builds the adapter around
 * that list and wires the row buttons. A tap starts updateSubscription and reports an analytics
 * event at once. When the server answers, the policy's flag changes, its push tag is added or
 * removed, the list is redrawn and the ChangeListener is told. The host activity must be a
 * PolicyListActivity, because subscribing asks it for the policies already subscribed.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.share.TimeUtil;
import app.share.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.PolicyListActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.umeng.message.PushAgent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.core.Analytics;

import analytics.AnalyticsEventBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import callback.PolicyListAddTagCallback;
import callback.PolicyListDeleteTagCallback;

import app.net.api.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PolicyListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    public BaseQuickAdapter adapter;
    public int[] pictures = new int[]{R.mipmap.pic_1, R.mipmap.pic_2, R.mipmap.pic_3, R.mipmap.pic_4};
    public List<PolicyBean> policies;
    public SubPolicyFragment.ChangeListener listener;

    public static PolicyListFragment newInstance() {

        Bundle args = new Bundle();

        PolicyListFragment fragment = new PolicyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<PolicyBean, BaseViewHolder>(R.layout.policy_item_layout, policies) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, PolicyBean item) {
                // For example, the row at position 5 uses pictures[5 % 4] = pic_2. A flag of 1
                // shows the cancel button and any other value shows the subscribe area, so exactly
                // one of the two is visible.
                baseViewHolder
                        .setBackgroundResource(R.id.img, pictures[baseViewHolder.getAdapterPosition() % pictures.length])
                        .setText(R.id.name, item.getName())
                        .setVisible(R.id.cancel, item.getIsSubscribe() == 1)
                        .setVisible(R.id.subscribe_layout, item.getIsSubscribe() != 1);
            }
        };
        adapter.addChildClickViewIds(R.id.cancel, R.id.subscribe_layout);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch(view.getId()) {
                // 取消订阅政策
                case R.id.cancel:
                    updateSubscription("act_cancel", policies.get(position), null);
                    // The event is reported as soon as the request is sent, before the server
                    // replies, so it is logged even if the request fails.
                    reportSubscribeEvent("act_cancel", policies.get(position));
                    break;
                // 政策定阅
                case R.id.subscribe_layout:
                    List<PolicyBean> list = ((PolicyListActivity) getActivity()).getSubscribedPolicies();
                    updateSubscription("act_sub", policies.get(position), list);
                    reportSubscribeEvent("act_sub", policies.get(position));
                    break;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds an analytics event for a subscribe or cancel tap. The policy's id and parent id go as
     * a JSON string under se_ex, and both the event name and the event code are picked by whether
     * action is act_sub.
     */
    private void reportSubscribeEvent(String action, PolicyBean policy) {
        JSONObject extras = new JSONObject();
        try {
            extras.put("id", policy.getId());
            extras.put("parent_id", policy.getParentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new AnalyticsEventBuilder()
                .setPageName(PolicyListFragment.class.getSimpleName())
                .setTitle(policy.getName())
                .setEventName("act_sub".equals(action) ? "政策订阅" : "取消政策订阅")
                .setFlag(true)
                .addParam("se_ex", extras.toString())
                .build();
        Analytics
                .getListener()
                .onTrack("act_sub".equals(action) ? "C0033" : "C0034", params);
    }

    /**
     * Call this before initData: the adapter is built around the list object held in policies at
     * that moment, so a list created here later is not the one on screen. Repeated calls add to
     * the existing list.
     */
    public void addPolicies(List<PolicyBean> policies) {
        if (this.policies == null) {
            this.policies = new ArrayList<>();
        }
        this.policies.addAll(policies);
    }

    public void setListener(SubPolicyFragment.ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * labelInfo starts with the tapped policy; for a subscribe, the already subscribed policies
     * follow. For example, subscribing C while A and B are subscribed sends [C, A, B], while
     * cancelling A sends just [A].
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
        // The token is computed from the signed params only; labelInfo is added to the outgoing
        // map afterwards.
        String token = CommonUtils.getToken(CommonUtils.buildSignString(params, null));
        params.put("token", token);
        Map<String, Object> map = new HashMap<>(params);
        map.put("labelInfo", labelInfo);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The request runs on the IO scheduler and the result is handled on the main thread, where
        // the adapter and the progress views can be touched.
        disposables.add(RetrofitManager.getInstance().getService().performSubscription(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    PushAgent mPushAgent = PushAgent.getInstance(getActivity());
                    if ("act_cancel".equals(action)) {
                        // 2 counts as not subscribed here, because the row only checks for 1.
                        policy.setIsSubscribe(2);
                        // 取消订阅政策的push消息
                        mPushAgent.getTagManager().deleteTags(new PolicyListDeleteTagCallback(this), policy.getName());
                    } else {
                        policy.setIsSubscribe(1);
                        // 订阅政策的push消息
                        mPushAgent.getTagManager().addTags(new PolicyListAddTagCallback(this), policy.getName());
                    }
                    policy.update();
                    adapter.notifyDataSetChanged();
                    // This runs on every success, so setListener must have been called before any
                    // subscription finishes.
                    listener.onChanged();
                    dismissProgress();
                }, throwable -> {
                    // On failure the flag, the push tags and the list stay as they were; only the
                    // error is shown and the progress hidden.
                    showError(throwable);
                    dismissProgress();
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.policy_list_fragment_layout;
    }
}
