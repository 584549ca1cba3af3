/*
 * ButterKnife binding for ClearCacheDialogFragment. It finds the cancel and ok views, stores them
 * in the fragment's fields, and sends their taps to the fragment's click method through debouncing
 * listeners. unbind reverses all of this and may run only once.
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

public class ClearCacheDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks a binding that has already been released.
     */
    public ClearCacheDialogFragment target;

    /**
     * Held only so that unbind can detach the listeners.
     */
    public View cancelView;
    public View okView;

    @UiThread
    public ClearCacheDialogFragment_ViewBinding(ClearCacheDialogFragment target, View source) {
        this.target = target;
        View view;
        // Throws if the id is missing, naming the field and method in the message.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'click'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'click'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        okView = view;
        // Both buttons share one click method, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClearCacheDialogFragment target = this.target;
        // Rejects a second unbind before any field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.cancel = null;
        target.ok = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
