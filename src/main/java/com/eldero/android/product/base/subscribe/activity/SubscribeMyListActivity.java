/*
 * Shows the user's subscriptions in a list where a tap opens the item and a long press opens a
 * dialog to pin, unpin or cancel it. initData loads the subscriptions and runs a check;
 * onCheckSubscribe then either loads the list for columnId or shows the empty view, and
 * onSubscribeLoaded fills the adapter. A long press records selectedPosition and creates the
 * shared dialog. Later callbacks read both: setTopState, deleteSubscribe and onDeleteSuccess.
 * Errors posted under the "subscribe" key trigger a reload.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtil;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.event.RequestError;
import com.eldero.android.platform.event.RequestManager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.bean.ColumnResourceBean;
import com.eldero.android.product.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenterImpl;
import com.eldero.android.product.base.subscribe.mvp.model.SubscribeTypeItem;
import com.eldero.android.product.base.subscribe.mvp.contract.SubscribeMyListPresenter;
import com.eldero.android.product.base.subscribe.mvp.contract.SubscribeView;
import com.eldero.android.product.base.subscribe.mvp.entity.SubscribeItem;
import com.eldero.android.product.view.TopToolBar;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeMyListActivity extends BaseActivity<SubscribeMyListPresenter> implements SubscribeView{
    @ViewInject(R.id.top_toolbar)
    private TopToolBar toolBar;
    @ViewInject(R.id.my_subscribe_info_list)
    public SingleLayoutListView listView;
    @ViewInject(R.id.my_subscribe_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.nodata_layout)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.my_subscribe_add)
    private TextView addButton;

    private SubscribeListAdapter adapter;
    /**
     * Read from the "LOGID_ID" extra in initView. It is passed to SubscribeListActivity.start,
     * loadSubscribeList and cancelSubscribe.
     */
    private String columnId;
    /**
     * Adapter index of the item last long-pressed, one less than the list position. It is set
     * before the dialog opens, and deleteSubscribe and onDeleteSuccess use it to cancel and remove
     * that row.
     */
    private int selectedPosition;
    /**
     * Holds the dialog from the latest long press. setTopState, deleteSubscribe and the success
     * callbacks dismiss it, so they rely on a long press having created it first.
     */
    private AlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.subscribe_my_infolist;
    }

    @Override
    protected void initView() {
        columnId = getIntent().getStringExtra("LOGID_ID");
        toolBar.setOnLeftClickListener(v -> finish());
        toolBar.setOnRightClickListener(v -> openSubscribeList());

        // Stays visible until updateEmptyView hides it after the first check or load finishes.
        progressBar.setVisibility(View.VISIBLE);
        // Paging and pull-to-refresh are turned off, so the list changes only through the
        // presenter callbacks below.
        listView.setCanLoadMore(false);
        listView.setAutoLoadMore(false);
        listView.setCanRefresh(false);
        adapter = new SubscribeListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // List positions run one ahead of adapter indexes. A long press at position 3 selects
            // adapter item 2.
            selectedPosition = position - 1;
            List<SubscribeItem> subscribeItemList = adapter.getList();
            SubscribeItem subscribeItem = subscribeItemList.get(selectedPosition);
            showTopDialog(subscribeItem);
            return true;
        });

        // Taps use the same offset, so position 1 opens adapter item 0.
        listView.setOnItemClickListener(((parent, view, position, id) -> openItemDetail(parent, view, position, id)));
        addButton.setOnClickListener(v -> goSubscribeList(v));
    }

    private void goSubscribeList(View v) {
        SubscribeListActivity.start(this, columnId);
    }

    private void openItemDetail(AdapterView<?> parent, View view, int position, long id) {
        SubscribeItem subscribeItem = (SubscribeItem) adapter.getList().get(position - 1);
        // Copies the subscription's fields into a ColumnResourceBean so WrapFragmentActivity can
        // open it from that bean.
        ColumnResourceBean item = new ColumnResourceBean();
        item.setResourceId(subscribeItem.getResourceid());
        item.setResourceName(subscribeItem.getResourcename());
        item.setResourceType(subscribeItem.getResourcetype());
        item.setCommonType(subscribeItem.getCommontype());
        item.setHudongType(subscribeItem.getHudongtype());
        item.setHudongUrl(subscribeItem.getHudongurl());
        item.setIslogin(subscribeItem.getIslogin());
        item.setBannerid(subscribeItem.getBannerid());
        item.setWeibotype(subscribeItem.getWeibotype());
        item.setIssearch(Integer.valueOf(subscribeItem.getIssearch()));
        WrapFragmentActivity.start(this, item);
    }

    private void openSubscribeList() {
        SubscribeListActivity.start(this, columnId);
    }

    private void showTopDialog(SubscribeItem item) {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        dialog.show();//必须先show一下，才能操作，进行setContentView
        if (window != null) {
            window.setContentView(R.layout.subscribe_dialog);
            window.setGravity(Gravity.CENTER);
            // Clearing this flag gives the dialog window default input-method behaviour again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager windowManager = getWindowManager();
            DisplayMetrics d = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(d);

            WindowManager.LayoutParams lp = window.getAttributes();
            // Dialog width is 85% of the screen width, truncated. For example, 1080 px gives 918
            // px.
            lp.width = (int) (d.widthPixels * 0.85);
            window.setAttributes(lp);
            TextView titleTextView = (TextView) window.findViewById(R.id.dialog_title);
            TextView stickTextView = (TextView) window.findViewById(R.id.dialog_stick);
            TextView cancleTextView = (TextView) window.findViewById(R.id.dialog_cancle);
            ProgressBar dialogProgressbar = (ProgressBar)window.findViewById(R.id.dialog_progressbar);

            titleTextView.setText(item.getResourcename());
            // A nonzero topid marks the item as pinned, so the button offers to unpin it. Zero
            // offers to pin it.
            if (item.getTopid() != 0) {
                stickTextView.setText(R.string.subscribe_top_cancle);
            } else {
                stickTextView.setText(R.string.subscribe_top);
            }
            stickTextView.setOnClickListener(v -> setTopState(item, v));
            cancleTextView.setOnClickListener(v -> deleteSubscribe(dialogProgressbar, item, v));
        }
    }

    private void setTopState(SubscribeItem item, View view) {
        // Requests the opposite of the current pin state, then reloads the list and closes the
        // dialog without waiting for the setTop result.
        if (item.getTopid() != 0) {
            presenter.setTop(item.getResourceid(), false);
        } else {
            presenter.setTop(item.getResourceid(), true);
        }
        //获取新的栏目内容
        presenter.loadMySubscribes();
        dialog.dismiss();
    }

    private void deleteSubscribe(ProgressBar dialogProgressbar, SubscribeItem item, View view){
        // While the cancel request runs, outside touches no longer close the dialog, and the
        // dialog's progress bar shows. onDeleteSuccess closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialogProgressbar.setVisibility(View.VISIBLE);
        presenter.cancelSubscribe(item.getResourceid(), columnId, 2, selectedPosition);
    }

    @Override
    protected void initData() {
        presenter.loadMySubscribes();
        // Its result arrives in onCheckSubscribe, which decides whether the column list is loaded.
        presenter.checkSubscribes("");
        // Every RequestError posted under "subscribe" triggers a reload. bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        RequestManager.getInstance().toObservable("subscribe").compose(bindToLifecycle()).subscribe(result -> onRequestFailed(result));
    }

    @Override
    public void showToast(String s) {
        ToastUtil.show(s);
    }

    @Override
    public void onCheckSubscribe(List<SubscribeItem> subscribeItemList) {
        // A null or empty result skips the column load and goes straight to the empty view, which
        // also hides the progress bar.
        if(subscribeItemList != null && subscribeItemList.size() > 0) {
            presenter.loadSubscribeList(columnId);
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onSubscribeLoaded(List<SubscribeItem> items) {
        // Replaces the adapter contents, then updateEmptyView shows or hides the empty layout for
        // the new size.
        adapter.setList(items);
        updateEmptyView();
    }

    @Override
    public void showSubscribeTypes(List<SubscribeTypeItem> subscribeTypeItems) {

    }

    @Override
    public void onDeleteSuccess(int itemIndex, int pos) {
        dialog.dismiss();
        // Removes the row at selectedPosition rather than at either argument, then refreshes the
        // list and the empty view.
        adapter.getList().remove(selectedPosition);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onCancelTopSuccess(int itemIndex, int pos) {
        // Only closes the dialog. The pin state already refreshed through loadMySubscribes in
        // setTopState.
        dialog.dismiss();
    }

    private void onRequestFailed(RequestError requestError) {
        // 重新获取栏目
        presenter.loadMySubscribes();
    }

    @Override
    public void initPresenter() {
        presenter = new SubscribePresenterImpl();
    }

    @Override
    public void updateEmptyView() {
        // Hides the progress bar in both branches. The empty layout shows only when the adapter
        // list has no items.
        progressBar.setVisibility(View.GONE);
        if (adapter.getList().size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
