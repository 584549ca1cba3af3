/*
 * Binds NewVersionDialogFragment's views and routes clicks on cancel and ok to its click method,
 * then undoes both on unbind. cancel and ok are looked up as plain views, cast to TextView for the
 * fields, and kept in cancelView and okView so unbind can remove their listeners. A missing or
 * mistyped view fails at bind time with an exception using the quoted description.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.vector.update_app.view.NumberProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewVersionDialogFragment_ViewBinding implements Unbinder {
    public NewVersionDialogFragment target;
    /**
     * Kept only so unbind can clear the click listeners.
     */
    public View cancelView;
    public View okView;
    @UiThread
    public NewVersionDialogFragment_ViewBinding(final NewVersionDialogFragment target, View source) {
        this.target = target;

        target.updateContent = Utils.findRequiredViewAsType(source, R.id.update_content, "field 'updateContent'", TextView.class);
        target.npb = Utils.findRequiredViewAsType(source, R.id.npb, "field 'npb'", NumberProgressBar.class);

        View cancel;
        cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'click'");
        target.cancel = Utils.castView(cancel, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = cancel;
        // ButterKnife's DebouncingOnClickListener ignores a click that comes right after another
        // one. It passes the clicked view on so that click can switch on its ID.
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });

        View ok;
        ok = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'click'");
        target.ok = Utils.castView(ok, R.id.ok, "field 'ok'", TextView.class);
        okView = ok;
        ok.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });

        target.downLoadLayout = Utils.findRequiredViewAsType(source, R.id.down_load_layout, "field 'downLoadLayout'", LinearLayout.class);
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", RelativeLayout.class);
        target.newVersionLayout = Utils.findRequiredViewAsType(source, R.id.new_version_layout, "field 'newVersionLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because the target is already null.
        NewVersionDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.updateContent = null;
        target.npb = null;
        target.cancel = null;
        target.ok = null;
        target.downLoadLayout = null;
        target.buttonLayout = null;
        target.newVersionLayout = null;

        // Listeners are removed so the views no longer reference the fragment through the binding.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
