/*
 * Binds the views of a FocusNewsFragment layout to the fragment's public fields and later clears
 * them. The constructor looks up each view by resource ID inside the given root view and casts it
 * to the field's type. unbind drops the target and nulls every field, so the fragment no longer
 * holds the view tree. The two methods must run in that order, and unbind must run only once: a
 * second call finds the target already null and throws.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.CustomViewPager;

import butterknife.internal.Utils;

public class FocusNewsFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind, and null afterwards, which is how unbind detects
     * a repeated call.
     */
    public FocusNewsFragment target;
    @UiThread
    public FocusNewsFragment_ViewBinding(FocusNewsFragment target, View source) {
        this.target = target;

        // Each lookup is required. If the layout lacks the ID or the view has another type,
        // ButterKnife fails with an exception whose message uses the quoted field description, so
        // a renamed layout ID breaks here at bind time rather than later.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.showColumn = Utils.findRequiredViewAsType(source, R.id.show_column, "field 'showColumn'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
        target.textSearch = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'textSearch'", TextView.class);
        target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
        target.arrowUp = Utils.findRequiredViewAsType(source, R.id.arrow_up, "field 'arrowUp'", ImageView.class);
        target.switchColumnLayout = Utils.findRequiredViewAsType(source, R.id.switch_column_layout, "field 'switchColumnLayout'", RelativeLayout.class);
        target.selectedRv = Utils.findRequiredViewAsType(source, R.id.selected_rv, "field 'selectedRv'", RecyclerView.class);
        target.normalRv = Utils.findRequiredViewAsType(source, R.id.normal_rv, "field 'normalRv'", RecyclerView.class);
        target.columnLayout = Utils.findRequiredViewAsType(source, R.id.column_layout, "field 'columnLayout'", LinearLayout.class);
        target.sortDelete = Utils.findRequiredViewAsType(source, R.id.sort_delete, "field 'sortDelete'", TextView.class);
        target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
        target.addMoreTitle = Utils.findRequiredViewAsType(source, R.id.add_more_title, "field 'addMoreTitle'", TextView.class);
        // The line field is bound as a plain View with no cast, so any view type under that ID is
        // accepted.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.networkErrorLayout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkErrorLayout'", RelativeLayout.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local before clearing this.target lets the fields below still
        // be nulled after the binding itself is detached.
        FocusNewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.showColumn = null;
        target.viewPager = null;
        target.textSearch = null;
        target.navLayout = null;
        target.arrowUp = null;
        target.switchColumnLayout = null;
        target.selectedRv = null;
        target.normalRv = null;
        target.columnLayout = null;
        target.sortDelete = null;
        target.done = null;
        target.addMoreTitle = null;
        target.line = null;
        target.networkErrorLayout = null;
        target.contentLayout = null;
    }
}
