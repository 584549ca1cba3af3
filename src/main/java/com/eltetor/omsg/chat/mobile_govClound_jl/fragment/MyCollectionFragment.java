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
import app.share.SignConfig;
import app.share.UserPreferences;

import c4.j_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.Collection2Model;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import g5.d0_2;
import g5.x_2;

import h0.d_2;

import i4.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k7.a_2;

import n1.f_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import y7.c_2;

public class MyCollectionFragment extends BaseFragment {
    @BindView(R.id.smart_refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    public SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.no_data_layout)
    public LinearLayout noDataLayout;
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.message)
    public TextView message;
    public int page;
    public boolean isRefresh;
    public boolean isLoadMore;
    public int pageSize = 20;
    public BaseQuickAdapter adapter;
    public List<Collection2Model> collections;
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

    private void requestCollections() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("page", page + "");
        params.put("size", pageSize + "");
        params.put("collectSource", collectSource);
        params.put("region", "220000");
        RetrofitManager.getInstance().getService().getCollectionList(params)
                .q(new BaseResultFunc((BaseActivity) getActivity()))
                .a(a_2.b())
                .d(c_2.f())
                .b(t -> {
                    dismissProgress();
                    List<Collection2Model> collectionTmp = t.getData();
                    smartRefreshLayout.e();
                    smartRefreshLayout.a();
                    if (collectionTmp.size() < pageSize) {
                        smartRefreshLayout.r(false);
                    } else {
                        smartRefreshLayout.r(true);
                    }
                    if (collectionTmp.size() == 0) {
                        if (!isLoadMore) {
                            showEmptyView();
                        } else {//当没有更多数据时把所加页数减去
                            page--;
                        }
                    } else {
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
                    if (isLoadMore) {//当请求失败或无网络时也把所加页数减去
                        page--;
                    }
                    t.printStackTrace();
                });
    }

    private void showEmptyView() {
        smartRefreshLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        icon.setBackgroundResource(R.mipmap.no_message);
        message.setText("暂无收藏");
    }

    private void initListeners() {
        smartRefreshLayout.a(new e_2() {
            @Override
            public void a(j_2 refreshLayout) {
                isRefresh = true;
                page = 1;
                requestCollections();
            }

            @Override
            public void b(j_2 refreshLayout) {
                isLoadMore = true;
                page++;
                requestCollections();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Collection2Model collection = collections.get(position);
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

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final String[] stringItems = {"取消收藏"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
        collectSource = getArguments().getString("collectSource");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        collections = new ArrayList<>();
        adapter = new BaseQuickAdapter<Collection2Model, BaseViewHolder>(R.layout.my_collection_item_layout, collections) {
            @Override
            public void convert(BaseViewHolder helper, Collection2Model item) {
                String pubDate = item.getPubDate();
                helper.setText(R.id.title, item.getTitle()).
                        setText(R.id.pub_date, TextUtils.isEmpty(pubDate) ? "" : pubDate.substring(0, 10)).
                        setText(R.id.pub_unit, item.getPubUnit());
                ImageView pic = helper.getView(R.id.pic);
                ((h0.l_2) ((h0.l_2) d_2.a(getActivity()).a(item.getPic())
                        //占位图
                        .e(R.mipmap.news_placeholder))
                        //错误图
                        .b(R.mipmap.news_placeholder))
                        //绑定View
                        .a(pic);
            }
        };
        recyclerView.setAdapter(adapter);
        initListeners();
        requestCollections();
        //注册活动重新加载通知
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //卸载活动重新加载通知
        if (refreshReceiver != null && getActivity() != null)
            getActivity().unregisterReceiver(refreshReceiver);
    }

    private void cancelCollection(Collection2Model item) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("newsId", item.getDocId());
        params.put("collectSource", collectSource);
        params.put("region", "220000");
        Map<String, String> signParams = CommonUtils.addSignParams(SignConfig.getSignKey(), CommonUtils.randomString(10), params);
        String signStr = CommonUtils.buildSignString(signParams, null);
        String token = CommonUtils.getToken(signStr);//签名
        signParams.put("token", token);
        String paramsStr = new f_2().toJson(signParams);
        d0_2 body = d0_2.create(x_2.b("application/json; charset=utf-8"), paramsStr);
        RetrofitManager.getInstance().getService().removeCollection(body)
                .q(new BaseResultFunc((BaseActivity) getActivity()))
                .a(a_2.b())
                .d(c_2.f())
                .b(t -> {
                    dismissProgress();
                    smartRefreshLayout.d();
                    JSONObject eventParams = new JSONObject();
                    try {
                        eventParams.put("url", item.getUserId());
                        eventParams.put("name", UserPreferences.getDecrypted(getActivity(), "name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> stringObjectMap = new l4.c_2().k("要闻详情").i("C01").h(item.getTitle())
                            .e("取消收藏").d("点击取消收藏").a(true).a("se_ex", eventParams.toString()).a();
                    k4.f_2.b().a("C0042", stringObjectMap);
                }, t -> {
                    dismissProgress();
                    t.printStackTrace();
                });
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refresh".equals(action)) {
                smartRefreshLayout.d();
            }
        }
    };
}
