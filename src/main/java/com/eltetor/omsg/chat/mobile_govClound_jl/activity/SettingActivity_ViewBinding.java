/*
 * Binds the settings screen's views into a SettingActivity and sends every clickable row to its
 * single onClick method. The constructor looks up each required view by id and casts it to the
 * field's declared type before storing it on the activity. For the eight clickable views it also
 * keeps the raw View here and attaches a debouncing listener. unbind reverses this by clearing the
 * activity's fields and detaching each listener, and it may be called only once per binding.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  /**
   * Each of these eight views is the raw lookup result behind a clickable field; unbind uses them
   * to detach listeners after the activity's own fields have been nulled.
   */
  public View logoutView;

  public View modifyPhoneView;

  public View modifyPwdView;

  public View clearCacheView;

  public View aboutUsView;

  public View newVersionView;

  public View userProtocolView;

  public View privacyPolicyView;

  /**
   * Binds against the activity's whole window decor view, so every id below must exist in the
   * content that is set before this runs.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.clearCacheSize = Utils.findRequiredViewAsType(source, R.id.clear_cache_size, "field 'clearCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", Button.class);
    logoutView = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight rows pass their own view to the same target.onClick, so the activity has to
        // tell them apart by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone_layout, "field 'modifyPhoneLayout' and method 'onClick'");
    target.modifyPhoneLayout = Utils.castView(view, R.id.modify_phone_layout, "field 'modifyPhoneLayout'", RelativeLayout.class);
    modifyPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd_layout, "field 'modifyPwdLayout' and method 'onClick'");
    target.modifyPwdLayout = Utils.castView(view, R.id.modify_pwd_layout, "field 'modifyPwdLayout'", RelativeLayout.class);
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_layout, "field 'clearCacheLayout' and method 'onClick'");
    target.clearCacheLayout = Utils.castView(view, R.id.clear_cache_layout, "field 'clearCacheLayout'", RelativeLayout.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_layout, "field 'aboutUsLayout' and method 'onClick'");
    target.aboutUsLayout = Utils.castView(view, R.id.about_us_layout, "field 'aboutUsLayout'", RelativeLayout.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two text views get no listener, so they have no entry among the stored views above.
    target.newVersionTip = Utils.findRequiredViewAsType(source, R.id.new_version_tip, "field 'newVersionTip'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_version_layout, "field 'newVersionLayout' and method 'onClick'");
    target.newVersionLayout = Utils.castView(view, R.id.new_version_layout, "field 'newVersionLayout'", RelativeLayout.class);
    newVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_protocol_layout, "field 'userProtocolLayout' and method 'onClick'");
    target.userProtocolLayout = Utils.castView(view, R.id.user_protocol_layout, "field 'userProtocolLayout'", RelativeLayout.class);
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_layout, "field 'privacyPolicyLayout' and method 'onClick'");
    target.privacyPolicyLayout = Utils.castView(view, R.id.privacy_policy_layout, "field 'privacyPolicyLayout'", RelativeLayout.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Call at most once, on a binding whose constructor completed; afterwards every view field on
   * the activity is null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber = null;
    target.clearCacheSize = null;
    target.logout = null;
    target.modifyPhoneLayout = null;
    target.modifyPwdLayout = null;
    target.clearCacheLayout = null;
    target.aboutUsLayout = null;
    target.newVersionTip = null;
    target.version = null;
    target.newVersionLayout = null;
    target.userProtocolLayout = null;
    target.privacyPolicyLayout = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer reach it through this binding.
    logoutView.setOnClickListener(null);
    logoutView = null;
    modifyPhoneView.setOnClickListener(null);
    modifyPhoneView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    newVersionView.setOnClickListener(null);
    newVersionView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
