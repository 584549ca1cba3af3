/*
 * ButterKnife binding for CallDialogFragment. The constructor looks up the cancel, call, tel and
 * msg views by id, stores them in the fragment's fields, and sends taps on cancel and call to the
 * fragment's click method. unbind clears those fields and removes both listeners, and it may run
 * only once per binding.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call throws.
     */
    public CallDialogFragment target;

    /**
     * Kept so that unbind can remove the click listeners.
     */
    public View cancelView;
    public View callView;

    @UiThread
    public CallDialogFragment_ViewBinding(CallDialogFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is missing from the layout, and its message names the
        // field and method being bound.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'click'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        // The debouncing listener lets rapid repeated taps deliver only one click to click().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'click'");
        target.call = Utils.castView(view, R.id.call, "field 'call'", TextView.class);
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // The text views get no listener, so unbind only clears these two fields.
        target.telTxt = Utils.findRequiredViewAsType(source, R.id.tel, "field 'telTxt'", TextView.class);
        target.msgTxt = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msgTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallDialogFragment target = this.target;
        // Detects a repeated unbind before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.cancel = null;
        target.call = null;
        target.telTxt = null;
        target.msgTxt = null;

        this.cancelView.setOnClickListener(null);
        cancelView = null;
        this.callView.setOnClickListener(null);
        callView = null;
    }
}
