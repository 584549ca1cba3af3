/*
 * Lists the user's collected items in pages, lets the user open one or remove it from the
 * collection, and reloads the list on request. initData builds the adapter over the shared
 * collections list, installs the refresh, load-more, click and long-click listeners, fetches the
 * first page and registers a broadcast receiver. requestCollections is the single loader: the
 * page, isRefresh and isLoadMore fields set by the listeners decide whether the response replaces
 * or extends the list, and both flags are cleared when the response or error arrives. Removing an
 * item and the broadcast both reload by triggering the refresh layout's auto refresh, which goes
 * back to page one.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import app.share.CommonUtils;
import app.share.TimeUtil;
import app.share.UserPreferences;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.Collection2Model;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.bumptech.glide.Glide;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import analytics.AnalyticsEventBuilder;
import sdk.core.Analytics;

import io.reactivex.schedulers.Schedulers;

public class MyCollectionFragment extends BaseFragment {
    @BindView(R.id.smart_refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    public SwipeRecyclerView recyclerView;
    @BindView(R.id.no_data_layout)
    public LinearLayout noDataLayout;
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.message)
    public TextView message;
    /**
     * One-based page number sent to the server. onRefresh resets it to 1 and onLoadMore increments
     * it before the request, so a failed or empty load-more must step it back.
     */
    public int page = 1;
    /**
     * Set by the listeners just before a request and cleared when it completes; together they tell
     * requestCollections how to merge the result.
     */
    public boolean isRefresh;
    public boolean isLoadMore;
    /**
     * Page size; a response shorter than this is taken to mean there are no more pages.
     */
    public int pageSize = 20;
    public BaseQuickAdapter adapter;
    /**
     * Backing list shared with the adapter, only changed here and then announced with
     * notifyDataSetChanged.
     */
    public List<Collection2Model> collections;
    /**
     * Default that initData replaces with the argument given to newInstance; it is sent with both
     * the list and cancel requests.
     */
    public String collectSource = "1";

    public static MyCollectionFragment newInstance(String collectSource) {
        Bundle args = new Bundle();
        MyCollectionFragment fragment = new MyCollectionFragment();
        args.putString("collectSource", collectSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.collection_list_layout;
    }

    /**
     * Requests one page for the current page and collectSource, maps the response through
     * BaseResultFunc on an IO thread and handles it on the main thread; the subscription is added
     * to the inherited disposables.
     */
    private void requestCollections() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("page", page + "");
        params.put("size", pageSize + "");
        params.put("collectSource", collectSource);
        params.put("region", "220000");
        disposables.add(RetrofitManager.getInstance().getService().getNews(params)
                .map(new BaseResultFunc<>((BaseActivity) getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    dismissProgress();
                    List<Collection2Model> collectionTmp = t.getData();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // Load-more stays enabled only after a full page: with pageSize 20, a response
                    // of 20 items enables it and one of 7 disables it.
                    if (collectionTmp.size() < pageSize) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(true);
                    }
                    // An empty first load or refresh shows the empty view. An empty load-more
                    // keeps the list and undoes the page increment, so page 3 goes back to 2 and
                    // the next attempt asks for page 3 again.
                    if (collectionTmp.size() == 0) {
                        if (!isLoadMore) {
                            showEmptyView();
                        } else {//当没有更多数据时把所加页数减去
                            page--;
                        }
                    } else {
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // A refresh replaces the list; the first load from initData has neither
                        // flag set and appends to the still-empty list.
                        if (isRefresh) {
                            collections.clear();
                            collections.addAll(collectionTmp);
                        } else {
                            collections.addAll(collectionTmp);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    isRefresh = false;
                    isLoadMore = false;
                }, t -> {
                    dismissProgress();
                    smartRefreshLayout.finishRefresh(false);
                    smartRefreshLayout.finishLoadMore(false);
                    if (isLoadMore) {//当请求失败或无网络时也把所加页数减去
                        page--;
                    }
                    isRefresh = false;
                    isLoadMore = false;
                    t.printStackTrace();
                }));
    }

    private void showEmptyView() {
        smartRefreshLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        icon.setBackgroundResource(R.mipmap.no_message);
        message.setText("暂无收藏");
    }

    /**
     * Must run after the adapter is created in initData, since the click listeners are installed
     * on it.
     */
    private void initListeners() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                page = 1;
                requestCollections();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                page++;
                requestCollections();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Collection2Model collection = collections.get(position);
                // Items whose collect source is 1 open their URL in FocusNewsInfoActivity; any
                // other source hands the URL to the system as an ACTION_VIEW intent.
                if (1 == collection.getCollectSource()) {
                    Intent intent = new Intent(getActivity(), FocusNewsInfoActivity.class);
                    intent.putExtra("url", collection.getUrl());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(collection.getUrl()));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final String[] stringItems = {"取消收藏"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog has one entry, so only index 0 triggers cancellation of the
                // long-pressed item.
                builder.setItems(stringItems, (dialog, which) -> {
                    if (which == 0) {
                        cancelCollection(collections.get(position));
                    }
                });
                builder.create().show();
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // Expects arguments to be set; newInstance always stores collectSource in them.
        collectSource = getArguments().getString("collectSource");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        collections = new ArrayList<>();
        adapter = new BaseQuickAdapter<Collection2Model, BaseViewHolder>(R.layout.my_collection_item_layout, collections) {
            @Override
            public void convert(BaseViewHolder helper, Collection2Model item) {
                // The publication date shows only its first ten characters; a null or empty date
                // shows blank.
                String pubDate = item.getPubDate();
                helper.setText(R.id.title, item.getTitle()).
                        setText(R.id.pub_date, TextUtils.isEmpty(pubDate) ? "" : pubDate.substring(0, 10)).
                        setText(R.id.pub_unit, item.getPubUnit());
                ImageView pic = helper.getView(R.id.pic);
                Glide.with(getActivity()).load(item.getPic())
                        //占位图
                        .placeholder(R.mipmap.news_placeholder)
                        //错误图
                        .error(R.mipmap.news_placeholder)
                        //绑定View
                        .into(pic);
            }
        };
        // The adapter and listeners must be in place before the first request, whose callback
        // notifies the adapter.
        recyclerView.setAdapter(adapter);
        initListeners();
        requestCollections();
        //注册活动重新加载通知
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh");
        // Registered on the activity, so it must be unregistered in onDestroy; any broadcast with
        // action refresh reloads the list.
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //卸载活动重新加载通知
        if (refreshReceiver != null && getActivity() != null)
            getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * Removes one item from the collection with a signed JSON POST body, then reloads the list and
     * records an analytics event.
     */
    private void cancelCollection(Collection2Model item) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("newsId", item.getDocId());
        params.put("collectSource", collectSource);
        params.put("region", "220000");
        // The request parameters are extended with the current timestamp and a 10-character random
        // string and turned into a sign string. The token derived from it is added before the
        // whole map is serialized with Gson.
        Map<String, String> signParams = CommonUtils.addSignParams(TimeUtil.currentTimestamp(), CommonUtils.randomString(10), params);
        String signStr = CommonUtils.buildSignString(signParams, null);
        String token = CommonUtils.getToken(signStr);//签名
        signParams.put("token", token);
        String paramsStr = new Gson().toJson(signParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsStr);
        disposables.add(RetrofitManager.getInstance().getService().cancelCollect(body)
                .map(new BaseResultFunc<>((BaseActivity) getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    dismissProgress();
                    // autoRefresh triggers the onRefresh listener, which resets to page 1 and
                    // reloads, so the removed item disappears from the list.
                    smartRefreshLayout.autoRefresh();
                    JSONObject eventParams = new JSONObject();
                    try {
                        eventParams.put("url", item.getUrl());
                        eventParams.put("name", UserPreferences.getDecrypted(getActivity(), "name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The analytics event carries the item title plus a JSON string with the item
                    // URL and the stored user name; a JSON error only loses the values not yet
                    // put.
                    Map<String, Object> stringObjectMap = new AnalyticsEventBuilder().setPageName("要闻详情").setCode("C01").setTitle(item.getTitle())
                            .setEventName("取消收藏").setEventDesc("点击取消收藏").setFlag(true).addParam("se_ex", eventParams.toString()).build();
                    Analytics.getListener().onTrack("C0042", stringObjectMap);
                }, t -> {
                    // On failure the list is not changed and no event is recorded.
                    dismissProgress();
                    t.printStackTrace();
                }));
    }

    /**
     * Kept as a field so the same instance can be unregistered in onDestroy.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refresh".equals(action)) {
                smartRefreshLayout.autoRefresh();
            }
        }
    };
}
