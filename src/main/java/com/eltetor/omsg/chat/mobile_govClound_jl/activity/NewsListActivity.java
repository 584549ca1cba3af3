/*
 * Lists the user's messages with pull-to-refresh and deletion by long press. loadNews fetches the
 * list for userId and refills newsList in place, so the adapter built in initViews sees the
 * change. It then shows the empty state or calls markNewsRead for each item whose readType is 1,
 * and each successful call broadcasts get_un_read_count. deleteNews sends the id with userId and
 * reloads on success.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.share.StatusBarUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.NewsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class NewsListActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data_layout)
    public LinearLayout noDataLayout;
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.message)
    public TextView message;
    public List<NewsBean> newsList;
    public BaseQuickAdapter newsAdapter;
    /**
     * Adds one delete item to each row's right-side menu, dp_50 wide and as tall as the row, with
     * a red background, white 16-size text and a delete icon.
     */
    public SwipeMenuCreator swipeMenuCreator = (SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) ->{
        int width = getResources().getDimensionPixelSize(R.dimen.dp_50);
        SwipeMenuItem deleteItem = new SwipeMenuItem(NewsListActivity.this)
                .setBackgroundColorResource(R.color.red)
                .setImage(R.mipmap.ic_action_delete)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(16)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };
    /**
     * The menu is closed first; only the right-side menu triggers a delete, using the row position
     * the bridge reports to look up the id in newsList.
     */
    public OnItemMenuClickListener swipeMenuItemClickListener = (menuBridge, adapterPosition) -> {
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        int position = menuBridge.getPosition();
        // -1 表示右侧菜单（删除）
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            deleteNews(newsList.get(position).getId());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.news_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        setBackButton();
        StatusBarUtil.setTranslucent(this);
        showTitleRes(R.string.news);
        newsList = new ArrayList<>();
        // The adapter holds this exact newsList instance, so loadNews must clear and refill it
        // rather than assign a new list, or notifyDataSetChanged would show the old rows.
        newsAdapter = new BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.news_item_layout, newsList) {
            @Override
            public void convert(BaseViewHolder helper, NewsBean item) {
                helper.setText(R.id.title, item.getTitle())
                        .setText(R.id.content, item.getContent());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(newsAdapter);
        setListeners();
        loadNews();
    }

    /**
     * Sends one id to getMessageItem and, on success, broadcasts the get_un_read_count action;
     * failures are dropped silently.
     */
    private void markNewsRead(String id) {
        HashMap<String,String> params = new HashMap<>();
        params.put("id", id);
        RetrofitManager.getInstance().getService().getMessageItem(params)
                .map(new BaseResultFunc(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Intent intent = new Intent();
                    intent.setAction("get_un_read_count");
                    sendBroadcast(intent);
                }, throwable -> {
                });
    }

    /**
     * Pull-to-refresh reruns loadNews. A long press opens a one-item dialog whose only item
     * deletes the pressed row's message, and returning true consumes the long press.
     */
    private void setListeners() {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> loadNews());
        newsAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            String[] items = { "删除该消息" };
            AlertDialog.Builder builder = new AlertDialog.Builder(NewsListActivity.this);
            builder.setItems(items, (dialogInterface, i) -> {
                switch (i) {
                    case 0:
                        // position was captured when the dialog opened; the id is read from
                        // newsList only when the item is tapped.
                        deleteNews(newsList.get(position).getId());
                        break;
                }
            });
            builder.create().show();
            return true;
        });
    }

    private void deleteNews(String id) {
        HashMap<String,String> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", userId);
        RetrofitManager.getInstance().getService().delMessage(params)
                .map(new BaseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // After a successful delete the whole list is reloaded from the server instead
                    // of removing the row locally.
                    loadNews();
                }, throwable -> {
                    showError(throwable);
                });
    }

    /**
     * Every load shows progress and adds its subscription to disposables; both success and error
     * hide the progress and end the refresh animation.
     */
    private void loadNews() {
        showProgress();
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        disposables.add(RetrofitManager.getInstance().getService().getMessageList(params)
                .map(new BaseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // For example, a response of 3 items with 2 at readType 1 replaces the list
                    // with 3 rows and then issues 2 markNewsRead calls.
                    newsList.clear();
                    newsList.addAll(result);
                    newsAdapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();
                    dismissProgress();
                    if(newsList.size() == 0) {
                        showNoData();
                    }else {
                        markLoadedNewsRead();
                    }
                }, throwable -> {
                    dismissProgress();
                    showError(throwable);
                    smartRefreshLayout.finishRefresh();
                }));
    }

    /**
     * Sends one request per matching item, with no batching; items whose readType is anything
     * other than 1 are skipped.
     */
    private void markLoadedNewsRead() {
        for (NewsBean news : newsList) {
            if (news.getReadType() == 1) {
                markNewsRead(news.getId());
            }
        }
    }

    /**
     * Replaces the list area with the no-data layout, using the no_message icon and the
     * empty-messages text.
     */
    private void showNoData() {
        smartRefreshLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        icon.setBackgroundResource(R.mipmap.no_message);
        message.setText("暂无消息");
    }
}
