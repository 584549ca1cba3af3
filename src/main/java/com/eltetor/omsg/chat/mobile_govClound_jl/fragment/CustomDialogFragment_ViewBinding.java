/*
 * ButterKnife binding that fills CustomDialogFragment's icon and toastText fields from the
 * inflated view. It attaches no listeners, so unbind only clears the two fields, and it refuses a
 * second call.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.Utils;

public class CustomDialogFragment_ViewBinding implements Unbinder {
    public CustomDialogFragment target;

    @UiThread
    public CustomDialogFragment_ViewBinding(CustomDialogFragment target, View source) {
        this.target = target;
        // Throws if either id is missing or the found view is not of the requested type.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.toastText = Utils.findRequiredViewAsType(source, R.id.toastText, "field 'toastText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDialogFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.icon = null;
        target.toastText = null;
    }
}
