/*
 * Feeds a FragmentStatePagerAdapter from two parallel lists indexed by page position; the page
 * count comes from the fragment list alone.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Both lists are held by reference, not copied. A caller that edits them must call
     * notifyDataSetChanged before the pager sees the change.
     */
    public List<Fragment> fragments;
    public List<String> titles;

    public ViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public @Nullable
    CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or the later pages throw
        // IndexOutOfBoundsException here.
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // every page is recreated when the data set changes
        return POSITION_NONE;
    }
}
