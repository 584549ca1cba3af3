/*
 * Confirmation dialog that takes its text from the fragment arguments and reports a confirm to an
 * optional listener. The listener is a plain field that is not saved with the fragment, so a
 * recreated dialog has none, and confirm then only closes it.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

/**
 * A message with cancel and confirm. Confirming dismisses the dialog, then notifies the listener.
 */
public class TipDialogFragment extends DialogFragment {

    public ConfirmListener listener;

    /**
     * The message goes into the arguments rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static TipDialogFragment newInstance(String msg) {
        Bundle args = new Bundle();
        args.putString("msg", msg);
        TipDialogFragment fragment = new TipDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the dialog framework adds the returned view itself.
        View view = inflater.inflate(R.layout.tip_dialog_layout, container, false);
        ((TextView) view.findViewById(R.id.msg)).setText(getArguments().getString("msg"));
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            // Dismissed before the listener runs, so the dialog closes even if onConfirm throws.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        return view;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
