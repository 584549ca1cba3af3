/*
 * Builds the home screen's bottom tab bar from the column list the presenter delivers and swaps
 * the matching content fragment inside product_home_fl. initData asks the presenter for columns;
 * showColumns splits them into tab columns and an overflow list, sets the spinner and reload
 * views, and rebuilds the tabs through addTabs. Selecting a tab hides all five held child
 * fragments, then either shows or lazily adds the one for the tab's tag, or opens MoreColumnDialog
 * when overflow columns exist. hideBottomBar and showBottomBar animate the bar only while more
 * than one tab column exists.
 */
package com.eldero.android.product.application.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenghj.android.utilslibrary.ToastUtil;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.image.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ColumnTabFragment;
import com.eldero.android.product.base.channel.ChannelFragment;
import com.eldero.android.product.base.column.ColumnFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenterImpl;
import com.eldero.android.product.base.indexFrame.mvp.contract.IndexFramePresenter;
import com.eldero.android.product.base.indexFrame.mvp.contract.IndexFrameView;
import com.eldero.android.product.base.indexFrame.mvp.entity.ColumnEntity;
import com.eldero.android.product.base.service.ServiceFragment;
import com.eldero.android.product.base.user.UserFragment;
import com.eldero.android.product.view.MoreColumnDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 主界面中间布局
 */
public class HomeCenterFragment extends BaseFragment<IndexFramePresenter> implements IndexFrameView {

    @ViewInject(R.id.home_tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.home_bottom_ll)
    private LinearLayout bottomLayout;
    @ViewInject(R.id.home_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.home_reload_tv)
    private TextView reloadText;

    /**
     * One slot per tab tag 0 to 4, created on first selection and kept for later hide and show;
     * showColumns drops all of them on refresh.
     */
    private Fragment firstFragment;//第一个栏目
    private Fragment secondFragment;//第二个栏目
    private Fragment thirdFragment;//第三个栏目
    private Fragment fourthFragment;//第四个栏目
    private Fragment fifthFragment;//第五个栏目
    /**
     * Columns shown as bottom tabs; index j is the tag of tab j, and onTabSelected reads the entry
     * at that index.
     */
    private List<ColumnEntity> tabItems = new ArrayList<>();
    /**
     * Filled only when more than five columns arrive; while non-empty, tag 4 opens
     * MoreColumnDialog instead of a fragment.
     */
    private List<ColumnEntity> moreItems = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.frament_home_center;
    }

    @Override
    public void initPresenter() {
        presenter = new IndexFramePresenterImpl();
    }

    @Override
    public void initView() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // Every held fragment is hidden first so only the selected tab's fragment is
                // visible after commit.
                if (firstFragment != null) {
                    ft.hide(firstFragment);
                }
                if (secondFragment != null) {
                    ft.hide(secondFragment);
                }
                if (thirdFragment != null) {
                    ft.hide(thirdFragment);
                }
                if (fourthFragment != null) {
                    ft.hide(fourthFragment);
                }
                if (fifthFragment != null) {
                    ft.hide(fifthFragment);
                }
                // Tags come from addTabs. Tag 0 uses ColumnFragment, 1 ChannelFragment and 3
                // UserFragment, each with that tab's column id; tag 2 always uses ServiceFragment
                // with no id. The strings "1" to "5" are the fragment manager tags.
                int postion = (int) tab.getTag();
                switch (postion) {
                    case 0:
                        if (firstFragment == null) {
                            firstFragment = ColumnFragment.newInstance(tabItems.get(0).getId());
                            ft.add(R.id.product_home_fl, firstFragment, "1");
                        } else {
                            ft.show(firstFragment);
                        }
                        ft.commit();
                        break;
                    case 1:
                        if (secondFragment == null) {
                            secondFragment = ChannelFragment.newInstance(tabItems.get(1).getId());
                            ft.add(R.id.product_home_fl, secondFragment, "2");
                        } else {
                            ft.show(secondFragment);
                        }
                        ft.commit();
                        break;
                    case 2:
                        if (thirdFragment == null) {
                            thirdFragment = new ServiceFragment();
                            ft.add(R.id.product_home_fl, thirdFragment, "3");
                        } else {
                            ft.show(thirdFragment);
                        }
                        ft.commit();
                        break;
                    case 3:
                        if (fourthFragment == null) {
                            fourthFragment = UserFragment.newInstance(tabItems.get(3).getId());
                            ft.add(R.id.product_home_fl, fourthFragment, "4");
                        } else {
                            ft.show(fourthFragment);
                        }
                        ft.commit();
                        break;
                    case 4:
                        // Tag 4 is the more tab when overflow exists, else the fifth column. With
                        // seven columns moreItems holds three, so the dialog opens, sized from the
                        // bar height; the transaction holding the hides is not committed, so the
                        // current fragment stays visible.
                        if (moreItems != null && moreItems.size() > 0) {
                            MoreColumnDialog dialog = new MoreColumnDialog(getActivity(), moreItems, bottomLayout.getHeight());
                            dialog.show();
                        } else {
                            if (fifthFragment == null) {
                                // With exactly five columns and no overflow, the fifth column gets
                                // a ColumnTabFragment built from the whole entity.
                                fifthFragment = ColumnTabFragment.newInstance(tabItems.get(4));
                                ft.add(R.id.product_home_fl, fifthFragment, "5");
                            } else {
                                ft.show(fifthFragment);
                            }
                            ft.commit();
                        }
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // TabLayout does not call onTabSelected for the tab already selected, so
                // reselecting the more tab reopens the dialog here.
                int postion = (int) tab.getTag();
                switch (postion) {
                    case 4:
                        if (moreItems != null && moreItems.size() > 0) {
                            MoreColumnDialog dialog = new MoreColumnDialog(getActivity(), moreItems, bottomLayout.getHeight());
                            dialog.show();
                        }
                        break;
                }
            }
        });
        reloadText.setOnClickListener(this::onReloadClick);
    }

    //重新加载
    private void onReloadClick(View view) {
        // Switches to the loading state before asking again; showColumns or showRequestError ends
        // it.
        progressBar.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
        presenter.requestColumns();
    }


    /**
     * Wraps the icon so it is tinted with the theme color when selected or pressed and the fixed
     * #A0998E color otherwise; all three states share the same drawable, and only the tint list
     * differs. The empty state comes last because StateListDrawable and ColorStateList use the
     * first matching entry.
     */
    private void applyTabIconTint(Drawable drawable, ImageView iv) {
        int[][] states = new int[][]{
                {android.R.attr.state_selected},
                {android.R.attr.state_pressed},
                new int[0]
        };
        int[] colors = new int[]{
                ContextCompat.getColor(getActivity(), R.color.app_theme_color),
                ContextCompat.getColor(getActivity(), R.color.app_theme_color),
                Color.parseColor("#A0998E")
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(states[0], drawable);
        stateListDrawable.addState(states[1], drawable);
        stateListDrawable.addState(states[2], drawable);

        // A new drawable from the constant state, wrapped and mutated, lets setTintList change
        // this instance without touching other users of the same drawable.
        final Drawable.ConstantState cs = stateListDrawable.getConstantState();
        final Drawable tintStateDrawable = DrawableCompat.wrap(
                cs != null ? cs.newDrawable() : stateListDrawable).mutate();

        DrawableCompat.setTintList(tintStateDrawable, colorStateList);
        iv.setImageDrawable(tintStateDrawable);
    }

    private void loadTabIcon(final ImageView imageView, String url) {
        new ImageLoader()
                .setImageView(imageView)
                .setUrl(url)
                .setRequestListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Returning true tells Glide the listener handled the image, so the view
                        // keeps the tinted wrapper set here instead of the raw resource; on
                        // failure, false leaves Glide's default handling in place.
                        applyTabIconTint(resource, imageView);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }
                }).show();
    }

    @Override
    public void initData() {
        presenter.queryColumns();
        presenter.requestColumns();
    }

    private void addTabs() {
        // Rebuilds the bar from scratch; each column tab gets its icon from getFirstpic, its name,
        // and its index as tag.
        bottomLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        for (int j = 0; j < tabItems.size(); j++) {
            ColumnEntity item = tabItems.get(j);
            View view = LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.custom_home_tab, tabLayout, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.tab_iv);
            TextView titleTextView = (TextView) view.findViewById(R.id.tab_tv);
            loadTabIcon(imageView, item.getFirstpic());
            titleTextView.setText(item.getName());
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            tab.setTag(j);
            // Only the first tab is added as selected, which triggers onTabSelected and shows the
            // first column's fragment.
            tabLayout.addTab(tab, j == 0);
        }
        // The more tab uses a local icon, a fixed title and tag 4, and is added only when overflow
        // exists, after at most four column tabs.
        if (moreItems != null && moreItems.size() > 0) {
            View view = LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.custom_home_tab, tabLayout, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.tab_iv);
            TextView titleTextView = (TextView) view.findViewById(R.id.tab_tv);
            Drawable himgDrawable = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_home_tab_more);
            applyTabIconTint(himgDrawable, imageView);
            titleTextView.setText("更多");
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            tab.setTag(4);
            tabLayout.addTab(tab);
        }
    }

    @Override
    public void showColumns(List<ColumnEntity> items, boolean isRefresh) {
        // Both lists are emptied on each delivery, then refilled from items below.
        moreItems.clear();
        tabItems.clear();
        // Loading views by case: non-empty items hide both spinner and reload; an empty refresh
        // shows reload; an empty non-refresh keeps the spinner visible.
        if (isRefresh) {
            // On refresh every column's fragment is removed and its reference cleared, so the
            // next display builds new ones from the fresh column ids.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : new Fragment[]{firstFragment, secondFragment, thirdFragment, fourthFragment, fifthFragment}) {
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commit();
            firstFragment = secondFragment = thirdFragment = fourthFragment = fifthFragment = null;
            if (items != null && items.size() > 0) {
                progressBar.setVisibility(View.GONE);
                reloadText.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                reloadText.setVisibility(View.VISIBLE);
            }
        } else {
            if (items != null && items.size() > 0) {
                progressBar.setVisibility(View.GONE);
                reloadText.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                reloadText.setVisibility(View.GONE);
            }
        }

        // Worked split: seven columns give tabs for indexes 0 to 3 and three entries in moreItems,
        // so the bar shows four columns plus the more tab. Two to five columns all become tabs.
        // One column hides the bar and shows its ColumnFragment directly, and none only hides the
        // bar.
        if (items != null && items.size() > 1) {
            //大于5个栏目的时候，除去底部的前4个栏目、剩下的放入更多
            if (items.size() > 5) {
                for (int i = 0; i < items.size(); i++) {
                    if (i >= 4) {
                        moreItems.add(items.get(i));
                    } else {
                        tabItems.add(items.get(i));
                    }
                }
            } else {
                // The presenter's list object itself becomes tabItems here, and moreItems stays
                // empty.
                tabItems = items;
            }
            addTabs();
        } else {
            bottomLayout.setVisibility(View.GONE);
            if (items != null && items.size() == 1) {
                tabItems = items;
                // A fragment kept from an earlier non-refresh call is hidden and then shown again,
                // so it ends up visible; otherwise a new ColumnFragment is added.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (firstFragment != null) {
                    ft.hide(firstFragment);
                }
                if (firstFragment == null) {
                    firstFragment = ColumnFragment.newInstance(tabItems.get(0).getId());
                    ft.add(R.id.product_home_fl, firstFragment, "1");
                } else {
                    ft.show(firstFragment);
                }
                ft.commit();
            }
        }
    }

    /**
     * 隐藏底部栏
     */
    public void hideBottomBar() {
        // Does nothing when detached or when tabItems holds one column or fewer, since the bar is
        // hidden in that layout.
        if (getActivity() != null && isAdded()) {
            if (tabItems != null && tabItems.size() > 1) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_down));
            }
        }
    }

    /**
     * 显示底部栏
     */
    public void showBottomBar() {
        if (getActivity() != null && isAdded()) {
            // Same guards as hideBottomBar, so a single-column screen never gets the bar back.
            if (tabItems != null && tabItems.size() > 1) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_up));
            }
        }
    }


    @Override
    public void showRequestError(String message) {
        // If tabs are already shown only the toast appears; with none, the reload text is offered
        // instead of the spinner.
        if (tabItems != null && tabItems.size() > 0) {
            progressBar.setVisibility(View.GONE);
            reloadText.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            reloadText.setVisibility(View.VISIBLE);
        }
        ToastUtil.showText(message);
    }
}
