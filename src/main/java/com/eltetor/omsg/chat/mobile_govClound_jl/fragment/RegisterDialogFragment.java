/*
 * A confirmation dialog. newInstance puts the message in the arguments, and onCreateView inflates
 * the layout and binds the three text views. onActivityCreated fills in the button label and the
 * message and sizes the window to 90% of the screen width. Tapping the button closes the dialog
 * and then calls the ConfirmListener, so setListener must have been called before the user can
 * tap. onDestroyView releases the bindings taken in onCreateView.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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

import app.share.CommonUtils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

public class RegisterDialogFragment extends DialogFragment {

    @BindView(R.id.call)
    public TextView call;
    @BindView(R.id.msg)
    public TextView msgTxt;
    @BindView(R.id.tip)
    public TextView tip;
    public ConfirmListener listener;
    public String msg;
    public Unbinder unbinder;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.call)
    public void click(View view) {
        switch(view.getId()) {
            case R.id.call:
                dismiss();
                // dismiss comes first, so the dialog is already closing before the listener's work
                // starts.
                listener.onConfirm();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        call.setText("确定");
        // An empty message keeps the layout's own text.
        msg = getArguments().getString("msg");
        if (!TextUtils.isEmpty(msg)) {
            msgTxt.setText(msg);
        }
        // The width is first set to MATCH_PARENT and the background removed; the 90% width below
        // then replaces that width on the same window attributes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(null);
        // Dialog takes 90% of the screen width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // For example, on a 1080-pixel-wide display the dialog gets 1080 × 0.9 = 972 pixels; the
        // cast drops any fraction.
        lp.width = (int) (display.getWidth() * 0.9);
        getDialog().getWindow().setAttributes(lp);

        CommonUtils.highlightText(tip, "注：", getResources().getColor(R.color.red));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.register_dialog_layout, null, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * The message travels in the arguments under msg, which onActivityCreated reads back; building
     * the fragment any other way leaves getArguments null.
     */
    public static RegisterDialogFragment newInstance(String msg) {

        Bundle args = new Bundle();
        args.putString("msg", msg);
        RegisterDialogFragment fragment = new RegisterDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
