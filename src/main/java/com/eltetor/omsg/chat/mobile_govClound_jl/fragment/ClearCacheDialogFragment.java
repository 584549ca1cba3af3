/*
 * Confirmation dialog for clearing the app cache. Tapping ok clears the cache through CacheUtils,
 * dismisses the dialog, and then notifies the listener given to setListener; cancel only
 * dismisses. onActivityCreated gives the window a fixed dp_200 height, a width of 90% of the
 * display and no background. setListener has to be called before ok is tapped.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.share.CacheUtils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

/**
 * 清除缓存对话框
 */

public class ClearCacheDialogFragment extends DialogFragment {
    public Unbinder unbinder;
    /**
     * Set only through setListener and held in this field, not in the argument bundle.
     */
    public OnClearListener listener;

    @BindView(R.id.cancel)
    public TextView cancel;
    @BindView(R.id.ok)
    public TextView ok;

    /**
     * Creates an empty argument bundle; nothing is configured through arguments.
     */
    public static ClearCacheDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        ClearCacheDialogFragment dialog = new ClearCacheDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick({R.id.ok, R.id.cancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // The cache is cleared and the dialog dismissed before the listener runs, so the
                // listener sees the cache already cleared.
                CacheUtils.clearCache(getActivity());
                dismiss();
                listener.onClear();
                break;

            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is fixed to the dp_200 dimension. The MATCH_PARENT width set here is replaced
        // below with 90% of the display width.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_200);
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(null);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        getDialog().getWindow().setAttributes(params);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.clear_cache_layout, null, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called after a confirmed clear; cancel never calls it.
     */
    public interface OnClearListener {
        void onClear();
    }

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }
}
