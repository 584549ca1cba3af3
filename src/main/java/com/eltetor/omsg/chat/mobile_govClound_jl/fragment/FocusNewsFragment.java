/*
 * Shows a news screen made of a tab strip with a pager of news channels, plus a panel for choosing
 * which channels appear as tabs. initData wires the listeners, requests the channel list from the
 * server, and builds two adapters over selectedColumns and unselectedColumns. When the response
 * arrives, splitColumns orders it and syncColumnsAndTabs merges it with the ColumnBean2Model rows
 * stored through DBFlow, then builds the tab fragments and ViewPagerAdapter. Adding or deleting a
 * channel moves its model between the two lists, writes its select flag and time stamp back, and
 * rebuilds the tabs from rows sorted by that time stamp. Three special channel names are kept at
 * the front, and tab switches and subscription changes are sent to Analytics.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.share.AppLog;
import app.share.StatusBarUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SearchFocusNewsActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.adapter.ViewPagerAdapter;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.ColumnBean2Model;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.ColumnBean2Model_Table;
import com.eltetor.omsg.chat.mobile_govClound_jl.utils.SpacesItemDecoration;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.CustomViewPager;
import com.raizlabs.android.dbflow.config.FlowManager;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sdk.core.Analytics;
import analytics.AnalyticsEventBuilder;

import io.reactivex.schedulers.Schedulers;

import db.AppDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 聚焦新闻主页Fragment
 */
public class FocusNewsFragment extends BaseFragment {
    @BindView(R.id.text_search)
    public TextView textSearch;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.show_column)
    public ImageView showColumn;
    @BindView(R.id.switch_column_layout)
    public RelativeLayout switchColumnLayout;
    @BindView(R.id.view_pager)
    public CustomViewPager viewPager;
    @BindView(R.id.column_layout)
    public LinearLayout columnLayout;
    @BindView(R.id.arrow_up)
    public ImageView arrowUp;
    @BindView(R.id.selected_rv)
    public RecyclerView selectedRv;
    @BindView(R.id.sort_delete)
    public TextView sortDelete;
    @BindView(R.id.done)
    public TextView done;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.add_more_title)
    public TextView addMoreTitle;
    @BindView(R.id.normal_rv)
    public RecyclerView normalRv;
    @BindView(R.id.nav_layout)
    public RelativeLayout navLayout;
    @BindView(R.id.network_error_layout)
    public RelativeLayout networkErrorLayout;
    @BindView(R.id.content_layout)
    public RelativeLayout contentLayout;

    /**
     * Renders selectedColumns, the channels shown as tabs. An item's delete icon is visible only
     * while its status is "delete", which the sortDelete click sets and exitEditMode clears.
     */
    public BaseQuickAdapter<ColumnBean2Model, BaseViewHolder> selectedAdapter;
    /**
     * Renders unselectedColumns, the channels offered for adding; tapping a row's add view moves
     * that model into selectedColumns.
     */
    public BaseQuickAdapter<ColumnBean2Model, BaseViewHolder> unselectedAdapter;
    /**
     * Holds "edit" after sortDelete is tapped and "" after exitEditMode runs.
     */
    public String sortMode;
    public boolean editing = false;
    /**
     * Filled by splitColumns from the server response, with the special names moved to the front;
     * syncColumnsAndTabs treats it as the list of channels that still exist.
     */
    public List<ColumnBean2Model> channelColumns = new ArrayList<>();
    /**
     * The two adapters are constructed over these exact list objects, so the code changes them in
     * place (add, remove, clear, addAll) and never reassigns them; assigning new lists would leave
     * the adapters showing the old ones.
     */
    public List<ColumnBean2Model> selectedColumns = new ArrayList<>();
    public List<ColumnBean2Model> unselectedColumns = new ArrayList<>();
    /**
     * tabFragments and tabTitles stay null until syncColumnsAndTabs builds the pager, and
     * refreshTabs does nothing while they are null.
     */
    public List<Fragment> tabFragments;
    public List<String> tabTitles;
    public ViewPagerAdapter pagerAdapter;
    /**
     * Maps each special name found in the server list to its model; rebuilt on every splitColumns
     * call.
     */
    public Map<String, ColumnBean2Model> specialColumnMap;
    /**
     * Position of the tab most recently unselected, or -1 when none is pending; onTabSelected uses
     * it to tell a real switch from the first selection made when the pager is attached.
     */
    public int pendingTabIndex = -1;

    /**
     * Creates the fragment with an empty argument Bundle; nothing in this class reads arguments.
     */
    public static FocusNewsFragment newInstance() {
        Bundle args = new Bundle();
        FocusNewsFragment fragment = new FocusNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.focus_news_layout;
    }

    @Override
    public void initData() {

        StatusBarUtil.setLightMode(getActivity(), true);

        initListeners();

        // The request's result is delivered on the main thread, so it cannot run before initData
        // returns; the adapters created below therefore exist when syncColumnsAndTabs notifies
        // them.
        loadColumns();

        selectedAdapter = new BaseQuickAdapter<ColumnBean2Model, BaseViewHolder>(R.layout.selected_column_item_layout, selectedColumns) {
            @Override
            public void convert(BaseViewHolder helper, ColumnBean2Model item) {
                // The delete icon depends only on the status string, so changing a model's status
                // takes effect after notifyDataSetChanged.
                helper.setText(R.id.name, item.getName())
                        .setVisible(R.id.delete, "delete".equals(item.getStatus()));
            }
        };
        // Four columns per row; vertical scrolling is turned off, so the grid itself never
        // scrolls.
        selectedRv.setLayoutManager(new GridLayoutManager(getActivity(), 4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        selectedRv.addItemDecoration(new SpacesItemDecoration(16, 4));

        selectedRv.setAdapter(selectedAdapter);
        // BaseQuickAdapter passes child taps to the listener only for view ids registered here.
        selectedAdapter.addChildClickViewIds(R.id.delete);
        selectedAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.delete) {
                    // The position indexes selectedColumns directly because the adapter is backed
                    // by that list.
                    ColumnBean2Model deleteColumn = selectedColumns.get(position);

                    // Setting select to false plus a fresh time stamp makes the row sort last
                    // among unselected rows; clearing the status keeps the delete icon hidden if
                    // the channel is added back.
                    deleteColumn.setSelect(false);
                    deleteColumn.setTimeStamp(System.currentTimeMillis());
                    deleteColumn.setStatus("");
                    // Places the model in the add list. For example, deleting the second special
                    // name while the first special name heads unselectedColumns puts it at index
                    // 1; any other name is appended.
                    insertUnselectedColumn(unselectedColumns, deleteColumn);
                    selectedColumns.remove(position);
                    selectedAdapter.notifyDataSetChanged();

                    // reportSubscribeChange reads isSelect(), so it runs after setSelect(false) to
                    // send the unsubscribe event.
                    reportSubscribeChange(deleteColumn);

                    // The row update runs in an asynchronous DBFlow transaction; success and
                    // failure are only logged.
                    FlowManager.getDatabase(AppDatabase.class)
                            .beginTransactionAsync(databaseWrapper -> deleteColumn.update(databaseWrapper))
                            .success(transaction -> AppLog.info(className, "Update-Success"))
                            .error((transaction, error) -> AppLog.error(className, "onError()"))
                            .build().execute();

                    // Rebuilds the tab pages from the selected rows in the database.
                    refreshTabs();

                }
            }
        });
        selectedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Closes the panel and moves the pager to the page whose index equals the item's
                // position in selectedColumns.
                switchColumnLayout.setVisibility(View.GONE);
                columnLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(position);
            }
        });


        unselectedAdapter = new BaseQuickAdapter<ColumnBean2Model, BaseViewHolder>(R.layout.normal_column_item_layout, unselectedColumns) {
            @Override
            public void convert(BaseViewHolder helper, ColumnBean2Model item) {
                helper.setText(R.id.name, item.getName());
            }
        };
        unselectedAdapter.addChildClickViewIds(R.id.add);
        unselectedAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.add) {
                    // As with delete, the position indexes unselectedColumns, which backs this
                    // adapter.
                    ColumnBean2Model addColumn = unselectedColumns.get(position);

                    // A current time stamp sorts the row after all earlier selected rows, so an
                    // ordinary channel becomes the last tab.
                    addColumn.setSelect(true);
                    addColumn.setTimeStamp(System.currentTimeMillis());
                    // This runs before removal from unselectedColumns. insertSelectedColumn may
                    // place the item at index 0, 1 or 2 instead of appending it.
                    insertSelectedColumn(selectedColumns, addColumn);
                    unselectedColumns.remove(position);
                    selectedAdapter.notifyDataSetChanged();
                    unselectedAdapter.notifyDataSetChanged();

                    // Called after setSelect(true), so it sends the subscribe event.
                    reportSubscribeChange(addColumn);

                    // The update is asynchronous. The tab refresh below is deferred by a 500 ms
                    // timer kept in disposables, and refreshTabs then reads these rows back from
                    // the database.
                    FlowManager.getDatabase(AppDatabase.class)
                            .beginTransactionAsync(databaseWrapper -> addColumn.update(databaseWrapper))
                            .success(transaction -> AppLog.info(className, "Update-Success"))
                            .error((transaction, error) -> AppLog.error(className, "onError()"))
                            .build().execute();

                    // 添加频道后刷新Tab
                    disposables.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    aLong -> {

                                        // 刷新Tab
                                        refreshTabs();
                                    }));
                }
            }
        });
        normalRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        normalRv.setAdapter(unselectedAdapter);

    }

    /**
     * Called when the fragment is shown or hidden by a fragment transaction, not on ordinary
     * lifecycle changes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding leaves edit mode, so delete icons and the open panel do not persist when the
        // screen comes back.
        if (hidden) {
            // 隐藏时退出编辑模式
            exitEditMode();
        } else {
            // 显示时设置状态栏
            StatusBarUtil.setLightMode(getActivity(), true);
        }
    }

    // 频道列表发生变化时刷新TabLayout
    private void refreshTabs() {
        // Returns until syncColumnsAndTabs has created the pager; later calls rebuild the pages
        // from the database rows, not from selectedColumns.
        if (tabFragments == null || tabTitles == null || pagerAdapter == null) return;

        // Selected rows in ascending time-stamp order, the same order used when the pager was
        // first built.
        List<ColumnBean2Model> columnBeans = SQLite.select()
                .from(ColumnBean2Model.class)
                .where(ColumnBean2Model_Table.select.eq(true))
                .orderBy(ColumnBean2Model_Table.timeStamp, true)
                .queryList();
        if (tabFragments == null) {
            tabFragments = new ArrayList<>();
        }
        // Clears and refills the list objects that were handed to ViewPagerAdapter, then notifies
        // it. Each call creates new NewsFragment instances, one per selected row, from its url,
        // with its name as the title.
        tabFragments.clear();
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        tabTitles.clear();
        for (int i = 0;i < columnBeans.size(); i++) {
            ColumnBean2Model column = columnBeans.get(i);
            tabFragments.add(NewsFragment.newInstance(column.getUrl()));
            tabTitles.add(column.getName());
        }
        pagerAdapter.notifyDataSetChanged();
    }

    private void loadColumns() {
        // The progress indicator is dismissed either in the error branch or by the timer at the
        // end of syncColumnsAndTabs.
        showProgress();
        Map<String, String> map = new HashMap<>();
        // Sends an empty parameter map. BaseResultFunc turns the response into the column list.
        // The cast requires the host activity to be a BaseActivity, otherwise a ClassCastException
        // is thrown.
        disposables.add(RetrofitManager.getInstance().getService().getNewsColumn(map)
                .map(new BaseResultFunc<>((BaseActivity) getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Restores the content view in case an earlier failure left the error view
                    // showing.
                    contentLayout.setVisibility(View.VISIBLE);
                    networkErrorLayout.setVisibility(View.GONE);

                    // 1、拆分频道信息，特殊栏目单独保存
                    splitColumns(list);

                    // 2、同步保存在本地的频道和网络的的差异
                    syncColumnsAndTabs();
                }, throwable -> {
                    // Failures show the error layout, whose click listener calls loadColumns
                    // again.
                    dismissProgress();

                    showNetworkError();
                }));
    }

    /**
     * Merges the server list in channelColumns with the stored rows, fills both adapter lists, and
     * then builds the pager and tab strip. It must run after splitColumns, because it reads
     * channelColumns.
     */
    private void syncColumnsAndTabs() {
        List<ColumnBean2Model> selectedDbColumns = SQLite.select()
                .from(ColumnBean2Model.class)
                .where(ColumnBean2Model_Table.select.eq(true))
                .orderBy(ColumnBean2Model_Table.timeStamp, true)
                .queryList();

        // 特殊栏目如果不在频道的前三位则清除已经保存的数据
        if (isColumnListStale(selectedDbColumns)) {
            // Wipes every stored row. The unselected query below then also returns nothing, so the
            // first-run branch rebuilds both lists from the server order.
            SQLite.delete(ColumnBean2Model.class).execute();
            selectedDbColumns = new ArrayList<>();
        }

        List<ColumnBean2Model> unselectedDbColumns = SQLite.select()
                .from(ColumnBean2Model.class)
                .where(ColumnBean2Model_Table.select.eq(false))
                .orderBy(ColumnBean2Model_Table.timeStamp, true)
                .queryList();
        // In the cached branch these rows are replaced further down by fresh queries taken after
        // the sync.
        selectedColumns.addAll(selectedDbColumns);
        unselectedColumns.addAll(unselectedDbColumns);

        // With no rows stored, every server channel becomes a tab and unselectedColumns stays
        // empty.
        if (selectedDbColumns.size() == 0 && unselectedDbColumns.size() == 0) { // 无缓存数据，初始化频道列表
            selectedColumns.addAll(channelColumns);
            // Saves the models asynchronously as selected; the tabs below are built from
            // selectedColumns in memory, not from those rows.
            markChannelsSelected();
        } else { // 有缓存数据，同步频道列表
            // 1、记录网络栏目
            Map<String, ColumnBean2Model> cyAllColumnMap = new HashMap<>();
            // Keyed by chnlId. If the server sends the same id twice, the later model overwrites
            // the earlier one.
            for (int i = 0; i < channelColumns.size(); i++) {
                cyAllColumnMap.put(channelColumns.get(i).getChnlId(), channelColumns.get(i));
            }
            // 2、循环遍历保存在本地的选中频道
            for (int i = 0; i < selectedDbColumns.size(); i++) {
                // A stored row whose id the server still lists takes the server's url and name and
                // is removed from the map; a stored row the server no longer lists is deleted.
                // Example: server ids {1,2,3}, stored selected {1,4}, stored unselected {2}: 1 and
                // 2 are updated, 4 is deleted, and 3 stays in the map as a new channel.
                if (cyAllColumnMap.containsKey(selectedDbColumns.get(i).getChnlId())) {
                    SQLite.update(ColumnBean2Model.class)
                            .set(ColumnBean2Model_Table.url.eq(cyAllColumnMap.get(selectedDbColumns.get(i).getChnlId()).getUrl()),
                                    ColumnBean2Model_Table.name.eq(cyAllColumnMap.get(selectedDbColumns.get(i).getChnlId()).getName()))
                            .where(ColumnBean2Model_Table.chnlId.eq(cyAllColumnMap.get(selectedDbColumns.get(i).getChnlId()).getChnlId()))
                            .execute();

                    // 缓存和网络同步，剩下的频道添加到网络列表
                    cyAllColumnMap.remove(selectedDbColumns.get(i).getChnlId());
                } else {
                    // 本地有，网络没有的频道直接删除
                    SQLite.delete(ColumnBean2Model.class)
                            .where(ColumnBean2Model_Table.chnlId.eq(selectedDbColumns.get(i).getChnlId()))
                            .execute();
                }
            }

            // Same matching for the unselected rows, so after this loop the map holds only ids
            // that have no stored row.
            for (int i = 0; i < unselectedDbColumns.size(); i++) {
                if (cyAllColumnMap.containsKey(unselectedDbColumns.get(i).getChnlId())) {
                    SQLite.update(ColumnBean2Model.class)
                            .set(ColumnBean2Model_Table.url.eq(cyAllColumnMap.get(unselectedDbColumns.get(i).getChnlId()).getUrl()),
                                    ColumnBean2Model_Table.name.eq(cyAllColumnMap.get(unselectedDbColumns.get(i).getChnlId()).getName()))
                            .where(ColumnBean2Model_Table.chnlId.eq(cyAllColumnMap.get(unselectedDbColumns.get(i).getChnlId()).getChnlId()))
                            .execute();

                    // 缓存和网络同步，剩下的频道添加到网络列表
                    cyAllColumnMap.remove(unselectedDbColumns.get(i).getChnlId());
                } else {
                    // 本地有，网络没有的频道直接删除
                    SQLite.delete(ColumnBean2Model.class)
                            .where(ColumnBean2Model_Table.chnlId.eq(unselectedDbColumns.get(i).getChnlId()))
                            .execute();
                }
            }
            // 3、如果网络上还在添加新的栏目
            if (cyAllColumnMap.size() > 0) {
                // New server channels are saved asynchronously as unselected with the current
                // time, so they land at the end of the add list.
                FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(databaseWrapper -> {
                    for (Map.Entry<String, ColumnBean2Model> entry : cyAllColumnMap.entrySet()) {
                        ColumnBean2Model model = entry.getValue();
                        model.setSelect(false);
                        model.setTimeStamp(System.currentTimeMillis());
                        model.save(databaseWrapper);
                    }
                }).success(transaction -> AppLog.info(className, "onSuccess"))
                        .error((transaction, error) -> AppLog.error(className, "onError()"))
                        .build().execute();
            }

            // Re-reads both sets after the synchronous updates and deletes above, so the in-memory
            // lists match the stored rows in time-stamp order.
            List<ColumnBean2Model> selectedColumnBeans = SQLite.select()
                    .from(ColumnBean2Model.class)
                    .where(ColumnBean2Model_Table.select.eq(true))
                    .orderBy(ColumnBean2Model_Table.timeStamp, true)
                    .queryList();
            List<ColumnBean2Model> unselectedColumnBeans = SQLite.select()
                    .from(ColumnBean2Model.class)
                    .where(ColumnBean2Model_Table.select.eq(false))
                    .orderBy(ColumnBean2Model_Table.timeStamp, true)
                    .queryList();

            selectedColumns.clear();
            unselectedColumns.clear();
            selectedColumns.addAll(selectedColumnBeans);
            unselectedColumns.addAll(unselectedColumnBeans);
        }

        // Both adapters must be notified because their backing lists were refilled above.
        selectedAdapter.notifyDataSetChanged();
        unselectedAdapter.notifyDataSetChanged();

        // 设置TabLayout
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();

        // One page per selected column, built from its url, with its name as the tab title; page
        // order equals selectedColumns order.
        for (int i = 0;i < selectedColumns.size(); i++) {
            ColumnBean2Model column = selectedColumns.get(i);
            tabFragments.add(NewsFragment.newInstance(column.getUrl()));
            tabTitles.add(column.getName());
        }

        // ViewPager设置适配器
        pagerAdapter = new ViewPagerAdapter(
                getChildFragmentManager(), tabFragments, tabTitles);
        // The adapter is created with the child fragment manager, so the page fragments belong to
        // this fragment rather than to the activity.
        viewPager.setAdapter(pagerAdapter);

        // 设置Tablayout未选中和选中的风格
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.white));
        // Selected and unselected tab text use the same white colour, and so does the indicator.
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.white));

        // Creates the tabs from the pager adapter's titles.
        tabLayout.setupWithViewPager(viewPager);

        // A switch fires onTabUnselected for the old tab and then onTabSelected for the new one.
        // Moving from tab 0 to tab 2 sets pendingTabIndex to 0, reports tab 2, and resets it to
        // -1. The first selection made during setup finds -1 and is not reported.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppLog.info("onTabSelected", tab.getText().toString() + tab.getPosition());
                // 选择栏目
                int tabIndex = tab.getPosition();
                if (pendingTabIndex != -1 && pendingTabIndex != tabIndex) {
                    reportColumnClick(tabIndex);
                }
                pendingTabIndex = -1;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppLog.info("onTabUnselected", tab.getText().toString() + tab.getPosition());
                pendingTabIndex = tab.getPosition();

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AppLog.info("onTabReselected", tab.getText().toString() + tab.getPosition());
            }

        });

        // Hides the progress indicator 500 ms after the pager is built.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        aLong -> {
                            dismissProgress();
                        });
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Closes the panel, restores the add-list views that edit mode hid, clears every status so
        // no delete icon shows, and rebuilds the tabs from the database.
        sortMode = "";
        switchColumnLayout.setVisibility(View.GONE);
        columnLayout.setVisibility(View.GONE);
        sortDelete.setVisibility(View.VISIBLE);
        done.setVisibility(View.GONE);
        addMoreTitle.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        normalRv.setVisibility(View.VISIBLE);

        // Both lists are cleared because a model's status goes with it when it moves between them.
        for (ColumnBean2Model model : selectedColumns) {
            model.setStatus("");
        }
        for (ColumnBean2Model model : unselectedColumns) {
            model.setStatus("");
        }
        selectedAdapter.notifyDataSetChanged();
        unselectedAdapter.notifyDataSetChanged();

        refreshTabs();
    }

    private void initListeners() {
        // The show button opens the channel panel, and the arrow closes it without leaving edit
        // mode.
        showColumn.setOnClickListener(view -> {
            switchColumnLayout.setVisibility(View.VISIBLE);
            columnLayout.setVisibility(View.VISIBLE);
        });

        arrowUp.setOnClickListener(view -> {
            switchColumnLayout.setVisibility(View.GONE);
            columnLayout.setVisibility(View.GONE);
        });

        // Entering edit mode hides the add list and marks the removable selected channels with
        // "delete" so their icons appear.
        sortDelete.setOnClickListener(view -> {
            sortMode = "edit";
            sortDelete.setVisibility(View.GONE);
            done.setVisibility(View.VISIBLE);
            addMoreTitle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            normalRv.setVisibility(View.GONE);

            for (ColumnBean2Model model : selectedColumns) {
                // Channels with either of these two names never get the delete status, so they
                // cannot be removed from the panel.
                if (!"\u8981\u95fb".equals(model.getName()) && !"\u5409\u6797\u8981\u95fb".equals(model.getName())) {
                    model.setStatus("delete");
                }
            }
            selectedAdapter.notifyDataSetChanged();
        });

        // Leaves edit mode the same way hiding the fragment does.
        done.setOnClickListener(view -> {
            exitEditMode();

        });

        textSearch.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), SearchFocusNewsActivity.class);
            // Passes the search page address to the activity as the "url" extra, built from the
            // Retrofit base URL plus a fixed query string.
            intent.putExtra("url", RetrofitManager.baseUrl() + "was5/web/search?presearchword=&channelid=217401&StringEncoding=UTF-8&searchword=%E8%AF%B7%E8%BE%93%E5%85%A5%E6%A0%87%E9%A2%98%E6%88%96%E5%86%85%E5%AE%B9");
            startActivity(intent);
        });
        // Tapping the error layout repeats the whole load, including the sync with the database.
        networkErrorLayout.setOnClickListener(view -> loadColumns());
    }

    /**
     * 插入我的栏目
     */
    private void insertSelectedColumn(List<ColumnBean2Model> columns, ColumnBean2Model column) {
        // The two special names go right after the fixed columns that their fixed time stamps put
        // before them in the tabs (the leading column, then the first special name), else first.
        if ("\u7701\u653f\u5e9c".equals(column.getName())) {
            columns.add(columns.size() > 0 && "\u8981\u95fb".equals(columns.get(0).getName()) ? 1 : 0, column);
        } else if ("\u7701\u957f".equals(column.getName())) {
            // The second special name goes to index 2 when index 1 already holds the first one, so
            // the pair keeps its order. Otherwise it takes index 1 after either of those, else 0.
            if (columns.size() > 1 && "\u7701\u653f\u5e9c".equals(columns.get(1).getName()))                {
                columns.add(2, column);
            } else {
                columns.add(columns.size() > 0 && ("\u8981\u95fb".equals(columns.get(0).getName())
                        || "\u7701\u653f\u5e9c".equals(columns.get(0).getName())) ? 1 : 0, column);
            }
        } else {
            columns.add(column);
        }
    }

    /**
     * 插入添加到更多栏目
     */
    private void insertUnselectedColumn(List<ColumnBean2Model> columns, ColumnBean2Model column) {
        // The first special name goes to the top of the add list. The second goes to index 1 if
        // the first already heads the list, otherwise to index 0, and all other names are
        // appended. Example: list [first special, X] plus second special gives [first special,
        // second special, X].
        if ("\u7701\u653f\u5e9c".equals(column.getName())) {
            columns.add(0, column);
        } else if ("\u7701\u957f".equals(column.getName())) {
            if (columns.size() > 0 && "\u7701\u653f\u5e9c".equals(columns.get(0).getName()))                {
                columns.add(1, column);
            } else {
                columns.add(0, column);
            }
        } else {
            columns.add(column);
        }
    }

    /**
     * 判断特殊栏目不在频道前三位时删除缓存记录
     */
    private Boolean isColumnListStale(List<ColumnBean2Model> selectedDbColumns) {
        // Reports true when a special name that is stored as selected is out of its expected place
        // among the selected rows, which are expected to begin with the leading name, then the
        // first special name, then the second, skipping any that are not selected. Lists of two or
        // fewer selected rows are never stale. Example: selected [leading, X, first special, ...]
        // has X at index 1 while the first special name is selected, so the result is true.
        int columnIndex = 3;
        if (selectedDbColumns.size() > 2 &&
                !"\u8981\u95fb".equals(selectedDbColumns.get(0).getName())) {
            ColumnBean2Model dbSpecialColumn = SQLite.select()
                    .from(ColumnBean2Model.class)
                    .where(ColumnBean2Model_Table.name.eq("\u8981\u95fb"))
                    .and(ColumnBean2Model_Table.select.eq(true))
                    .querySingle();
            if (dbSpecialColumn != null) {
                return true;
            }
            // The leading name is not selected, so every expected position shifts down by one; the
            // first special name is then checked at index 0.
            columnIndex = 2;
        }

        if (selectedDbColumns.size() > 2 &&
                !"\u7701\u653f\u5e9c".equals(selectedDbColumns.get(columnIndex - 2).getName())) {
            ColumnBean2Model dbSpecialColumn = SQLite.select()
                    .from(ColumnBean2Model.class)
                    .where(ColumnBean2Model_Table.name.eq("\u7701\u653f\u5e9c"))
                    .and(ColumnBean2Model_Table.select.eq(true))
                    .querySingle();
            if (dbSpecialColumn != null) {
                return true;
            }
            // The first special name is absent from the selected rows, so the second special name
            // is checked one index earlier.
            columnIndex--;
        }

        // With columnIndex 3 the second special name must be at index 2, with 2 at index 1, and
        // with 1 at index 0.
        if (selectedDbColumns.size() > 2 &&
                !"\u7701\u957f".equals(selectedDbColumns.get(columnIndex - 1).getName())) {
            ColumnBean2Model dbSpecialColumn = SQLite.select()
                    .from(ColumnBean2Model.class)
                    .where(ColumnBean2Model_Table.name.eq("\u7701\u957f"))
                    .and(ColumnBean2Model_Table.select.eq(true))
                    .querySingle();
            if (dbSpecialColumn != null) {
                return true;
            }
        }
        return false;
    }

    // 将所有的频道状态更新成已选中，网络同步成功后才会执行
    private void markChannelsSelected() {
        // Saves every model in selectedColumns as selected, each with the current time as its time
        // stamp, in one asynchronous transaction.
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(databaseWrapper -> {
            for (ColumnBean2Model model : selectedColumns) {
                model.setSelect(true);
                model.setTimeStamp(System.currentTimeMillis());
                model.save(databaseWrapper);
            }
        }).success(transaction -> AppLog.info(className, "onSuccess"))
                .error((transaction, error) -> AppLog.error(className, "onError()"))
                .build().execute();
    }

    // 将所有的频道状态更新成未选中，网络同步成功后才会执行
    private void markChannelsUnselected() {
        // Saves every model in channelColumns as unselected, each with the current time as its
        // time stamp, in one asynchronous transaction.
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(databaseWrapper -> {
            for (ColumnBean2Model model : channelColumns) {
                model.setSelect(false);
                model.setTimeStamp(System.currentTimeMillis());
                model.save(databaseWrapper);
            }
        }).success(transaction -> AppLog.info(className, "onSuccess"))
                .error((transaction, error) -> AppLog.error(className, "onError()"))
                .build().execute();
    }

    /**
     * Pulls the three special names out of the server list and re-inserts them at index 0. Because
     * each insert goes to the front, the result is leading name, first special, second special,
     * then the remaining columns in server order. Example: [X, second special, leading, Y] becomes
     * [leading, second special, X, Y]; the first special name is skipped here because it was
     * absent. Later calls append to channelColumns without clearing it.
     */
    private void splitColumns(List<ColumnBean2Model> columns) {
        specialColumnMap = new HashMap<>();
        for (int i = 0; i < columns.size(); i++) {
            if ("\u8981\u95fb".equals(columns.get(i).getName())) {
                specialColumnMap.put("\u8981\u95fb", columns.get(i));
            } else if ("\u7701\u957f".equals(columns.get(i).getName())) {
                specialColumnMap.put("\u7701\u957f", columns.get(i));
            } else if ("\u7701\u653f\u5e9c".equals(columns.get(i).getName())) {
                specialColumnMap.put("\u7701\u653f\u5e9c", columns.get(i));
            } else {
                channelColumns.add(columns.get(i));
            }
        }

        // The inserts run in reverse of the final order, since each add(0, ...) pushes the earlier
        // ones back.
        if (specialColumnMap.containsKey("\u7701\u957f")) {
            channelColumns.add(0, specialColumnMap.get("\u7701\u957f"));
        }
        if (specialColumnMap.containsKey("\u7701\u653f\u5e9c")) {
            channelColumns.add(0, specialColumnMap.get("\u7701\u653f\u5e9c"));
        }

        if (specialColumnMap.containsKey("\u8981\u95fb")) {
            channelColumns.add(0, specialColumnMap.get("\u8981\u95fb"));
        }
    }

    /**
     * Swaps the content view for the error view; tapping the error view retries loadColumns.
     */
    private void showNetworkError() {
        dismissProgress();
        contentLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the tab position as an index into selectedColumns, and sends the column id in the
     * "se_ex" JSON together with the column name.
     */
    private void reportColumnClick(int columnIndex) {
        ColumnBean2Model columnBean = selectedColumns.get(columnIndex);
        JSONObject seExJsonObj = new JSONObject();
        try {
            // 栏目id
            seExJsonObj.put("id", columnBean.getChnlId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new AnalyticsEventBuilder()
                .setPageName(FocusNewsFragment.class.getSimpleName())
                .setColumnName(columnBean.getName())
                .setEventName("\u680f\u76ee\u70b9\u51fb\u91cf")
                .setFlag(true)
                .addParam("se_ex", seExJsonObj.toString())
                .build();
        // Reports the tab switch under event code C0046.
        Analytics.getListener().onTrack("C0046", params);
    }

    private void reportSubscribeChange(ColumnBean2Model columnBean) {
        JSONObject seExJsonObj = new JSONObject();
        try {
            // 栏目id
            seExJsonObj.put("id", columnBean.getChnlId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Read after the caller has changed the select flag, so it reflects the new state:
        // subscribing sends C0044 and unsubscribing sends C0045, each with its matching event
        // name.
        boolean isSelect = columnBean.isSelect();
        Map<String, Object> params = new AnalyticsEventBuilder()
                .setPageName(FocusNewsFragment.class.getSimpleName())
                .setColumnName(columnBean.getName())
                .setEventName(isSelect ? "\u680f\u76ee\u8ba2\u9605" : "\u53d6\u6d88\u680f\u76ee\u8ba2\u9605")
                .setFlag(true)
                .addParam("se_ex", seExJsonObj.toString())
                .build();
        Analytics.getListener().onTrack(isSelect ? "C0044" : "C0045", params);
    }

}
