/*
 * Opens a screen of tabs backed by a ViewPager, with a close button. start puts the column id
 * under the "columid" extra, and initData reads it back. initData then shows the content area,
 * builds a TzggPagerAdapter on the support fragment manager and links the TabLayout to the pager
 * so the tabs follow the adapter's pages.
 */
package com.eldero.android.product.base.tzgg;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenghj.android.utilslibrary.ClickUtil;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.common.presenter.TzggPresenter;
import com.eldero.android.product.base.tzgg.adapter.TzggPagerAdapter;

import org.xutils.view.annotation.ViewInject;

public class TzggActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.close_img)
    private ImageView closeImg;
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.content)
    private RelativeLayout contentLayout;

    private String columnId;
    private TzggPagerAdapter adapter;

    /**
     * Callers use this to open the screen. The extra key "columid" must match the one read in
     * initData.
     */
    public static void start(Activity activity, String columnId){
        Intent intent = new Intent();
        intent.setClass(activity, TzggActivity.class);
        intent.putExtra("columid", columnId);
        activity.startActivity(intent);
    }

    @Override
    public void initPresenter() {
        presenter = new TzggPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tzgg_activity_layout;
    }

    @Override
    protected void initView() {
        closeImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        columnId = getIntent().getStringExtra("columid");
        // Switches straight from the progress bar to the content, since the pager is filled here
        // without any request first.
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        adapter = new TzggPagerAdapter(getSupportFragmentManager(), null, getBaseContext());
        viewPager.setAdapter(adapter);
        // Linking after setAdapter lets the TabLayout build its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close_img:
                // ClickUtil.isFastClick screens out rapid repeat taps so a double tap does not
                // finish twice.
                if(!ClickUtil.isFastClick()){
                    finish();
                }
                break;
        }

    }
}
