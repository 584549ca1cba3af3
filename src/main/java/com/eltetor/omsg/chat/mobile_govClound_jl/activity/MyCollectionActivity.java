/*
 * Shows the user's collections in two swipeable tabs, each a MyCollectionFragment created with "1"
 * or "2" and titled for client-side and website collections. The fragment list and the title list
 * are paired by index inside ViewPagerAdapter, so entries must be added to both in the same order.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.share.StatusBarUtil;

import com.google.android.material.tabs.TabLayout;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.adapter.ViewPagerAdapter;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.MyCollectionFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    public List<Fragment> tabFragments;
    public ViewPagerAdapter pagerAdapter;
    public List<String> tabTitles;

    @Override
    public int getLayoutId() {
        return R.layout.my_collection_layout;
    }

    @Override
    public void initViews() {
        showTitleRes(R.string.my_collection);
        setBackButton();
        StatusBarUtil.setTranslucent(this);
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabFragments.add(MyCollectionFragment.newInstance("1"));
        tabFragments.add(MyCollectionFragment.newInstance("2"));

        tabTitles.add("客户端收藏");
        tabTitles.add("网站收藏");

        // MODE_FIXED spreads the two tabs evenly across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.bottom_text_normal), ContextCompat.getColor(this, R.color.text_normal_color));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Called after the adapter is set, because setupWithViewPager builds the tabs from the
        // adapter's page titles and keeps tab selection and pager position in sync.
        tabLayout.setupWithViewPager(viewPager);
    }
}
