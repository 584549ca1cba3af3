/*
 * Binds the five views of the collection list layout to MyCollectionFragment's fields and clears
 * them on unbind. The constructor looks up each ID under the given root view and casts it; a
 * missing or mistyped view fails at bind time with an exception using the quoted field
 * description. unbind detaches the target and nulls the fields, and a second call throws because
 * the target is already null.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import butterknife.internal.Utils;

public class MyCollectionFragment_ViewBinding implements Unbinder {
    public MyCollectionFragment target;
    @UiThread
    public MyCollectionFragment_ViewBinding(MyCollectionFragment target, View source) {
        // The target is kept only until unbind, which uses it to find the fields to clear.
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCollectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.message = null;
        target.noDataLayout = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
