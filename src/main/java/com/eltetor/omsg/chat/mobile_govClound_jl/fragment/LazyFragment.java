/*
 * Defers a fragment's data loading until its view exists and it has been marked visible, and loads
 * at most once per view. onCreateView inflates the subclass layout, runs initView, then tries to
 * load, while setUserVisibleHint records visibility and tries again. Either path may come first:
 * loadData runs on whichever call finds all three flags right. onDestroyView resets the flags so
 * that a recreated view loads again.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.share.AppLog;

public abstract class LazyFragment extends Fragment {
    public boolean isLazyLoaded = false;         //标识是否已经执行过懒加载逻辑
    public View rootView;
    public boolean isViewCreated = false;        //标识view是否已经完成初始化
    public boolean isUserVisible = false;        //标识fragment是否已经对用户可见

    public abstract int getLayoutId();

    public abstract void initView(View view, @Nullable Bundle savedInstanceState);

    public abstract void loadData(View view, @Nullable Bundle savedInstanceState);

    private View inflateView(LayoutInflater inflater, int resId, ViewGroup container) {
        return inflater.inflate(resId, container, false);
    }

    private void lazyLoad(View view, @Nullable Bundle savedInstanceState) {
        // If the visibility hint arrives before onCreateView, rootView is still null but
        // isViewCreated is false, so nothing runs until the view is set up; a load triggered by
        // the hint passes a null bundle.
        if (isUserVisible && isViewCreated && !isLazyLoaded) {
            loadData(view, savedInstanceState);
            isLazyLoaded = true;
        }
    }

    public void setupView(View view, @Nullable Bundle savedInstanceState) {
        isViewCreated = true;
        rootView = view;
        initView(rootView, savedInstanceState);
        lazyLoad(rootView, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, getLayoutId(), container);
        setupView(view, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLazyLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLog.log("TAG", "setUserVisibleHint: ");
        isUserVisible = isVisibleToUser;
        lazyLoad(rootView, null);
    }
}
