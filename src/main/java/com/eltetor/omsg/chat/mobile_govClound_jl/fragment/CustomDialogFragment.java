/*
 * Floating message dialog that shows text and an optional icon read from its arguments. Depending
 * on the type passed to setListener, it closes itself after a delay. The content and the window
 * size (90% of the display width, no background) are applied in onResume, so they are applied
 * again every time the dialog resumes. A main-thread handler holds the delayed action, and onPause
 * removes it. The views stay bound until onDestroy.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

/**
 * 浮层
 */

public class CustomDialogFragment extends DialogFragment {
    public Unbinder unbinder;

    public static int TYPE_AUTO_DISMISS;
    public static int TYPE_CALLBACK = 1;
    public static int TYPE_ERROR = 2;

    @BindView(R.id.toastText)
    public TextView toastText;
    @BindView(R.id.icon)
    public ImageView icon;

    public OnCallbackListener listener;
    /**
     * Set only through setListener. If it is left at 0 it equals TYPE_AUTO_DISMISS, so the dialog
     * closes itself 1500 ms after resuming.
     */
    public int type;
    /**
     * Tied to the main looper, so the delayed dismissal runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * An iconId of 0 means no icon is shown; see updateContent.
     */
    public static CustomDialogFragment newInstance(String msg, int iconId) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putInt("resId", iconId);

        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setArguments(bundle);

        return dialog;

    }

    /**
     * Fills the views from the arguments. With a non-zero icon, the icon is shown and the text
     * gets dp_5 left, dp_15 top and bottom, and dp_35 right padding. Otherwise the icon is GONE
     * and the text keeps the layout's padding.
     */
    private void updateContent() {
        Bundle bundle = getArguments();
        String msg = bundle.getString("msg");
        // getInt returns 0 for a missing key, so a bundle without resId falls into the no-icon
        // branch.
        int iconId = bundle.getInt("resId");
        toastText.setText(msg);
        if (iconId != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(iconId);
            toastText.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_5),
                    getResources().getDimensionPixelSize(R.dimen.dp_15),
                    getResources().getDimensionPixelSize(R.dimen.dp_35),
                    getResources().getDimensionPixelSize(R.dimen.dp_15));
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.toast_view_layout, null, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because unbinding happens here and not in onDestroyView, the bound views stay referenced
        // until the fragment itself is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateContent();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(null);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        getDialog().getWindow().setAttributes(params);
        // A new 1500 ms timer is posted on every resume and removed on pause, so it never fires
        // after the state is saved. TYPE_CALLBACK dismisses before calling the listener.
        // TYPE_ERROR and any other type leave the dialog open.
        handler.postDelayed(() -> {
            if (type == TYPE_AUTO_DISMISS) {
                dismiss();
            } else if (type == TYPE_CALLBACK) {
                dismiss();
                if (listener != null) {
                    listener.onCallback();
                }
            }
        }, 1500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending callback and message on this handler, not only the
        // timer posted in onResume.
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnCallbackListener {
        void onCallback();
    }

    /**
     * The timer reads type when it fires, 1500 ms after onResume, so a type set before that moment
     * decides what happens.
     */
    public void setListener(OnCallbackListener listener, int type) {
        this.listener = listener;
        this.type = type;
    }
}
