/*
 * A waiting indicator shown as a dialog: it inflates the wait_dialog layout and gives the dialog
 * window a transparent background. The user cannot dismiss it, so it stays up until code closes
 * it.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance() {

        Bundle args = new Bundle();

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With cancel turned off, back presses and touches outside do not close the dialog; only a
        // dismiss call from code does.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without a parent; the dialog supplies the window that holds it.
        return inflater.inflate(R.layout.wait_dialog, null, false);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // Ignored: showing after the state has been saved is skipped
        }
    }
}
