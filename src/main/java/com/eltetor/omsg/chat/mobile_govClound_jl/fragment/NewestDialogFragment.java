/*
 * Shows a dialog with an image and an OK button that closes it, and sizes the dialog window to a
 * fixed width from a dimension resource. onCreateView inflates the layout and binds the ok and
 * topImg fields through ButterKnife. onDestroy releases them through the stored Unbinder, so those
 * fields are only usable between these two calls.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

public class NewestDialogFragment extends DialogFragment {

    @BindView(R.id.ok)
    public TextView ok;
    @BindView(R.id.top_img)
    public ImageView topImg;
    /**
     * Set by ButterKnife.bind in onCreateView and null before that runs, which is why onDestroy
     * checks it before unbinding.
     */
    public Unbinder unbinder;

    public NewestDialogFragment() {
    }

    /**
     * The arguments bundle is empty, but attaching it means getArguments() returns a bundle rather
     * than null.
     */
    public static NewestDialogFragment newInstance() {
        Bundle args = new Bundle();

        NewestDialogFragment fragment = new NewestDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with no parent, so its root layout params do not size the dialog;
        // onActivityCreated sets the window width instead.
        View rootView = inflater.inflate(R.layout.newest_dialog_layout, null, false);
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @OnClick(R.id.ok)
    public void click(View view){
        // The id check repeats what @OnClick already limits, so only the ok view dismisses the
        // dialog.
        if (view.getId() == R.id.ok){
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The width is first set to MATCH_PARENT and the background drawable removed. The params
        // are then read again and the width overwritten with new_version_dialog_height pixels, so
        // the final width is that dimension, not the full screen.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = getResources().getDimensionPixelSize(R.dimen.new_version_dialog_height);
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Nulls the bound fields and removes the click listener; a second unbind would throw,
            // so it is only called here.
            unbinder.unbind();
        }
    }
}
