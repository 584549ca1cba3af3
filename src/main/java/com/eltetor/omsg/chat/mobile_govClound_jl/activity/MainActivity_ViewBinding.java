/*
 * Assigns MainActivity's view fields from the layout and routes taps on the four tab containers to
 * MainActivity.click; unbind undoes all of it. The one-argument constructor searches the window's
 * decor view, so it must run after the content view is set. Each required lookup fails, naming the
 * quoted field, when the id is missing or has the wrong type. The four clickable views are also
 * kept here so unbind can detach their listeners after it has cleared the activity's fields.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target marks the binding as already released.
   */
  public MainActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those fields first and still needs
   * these views to remove their click listeners.
   */
  public View focusNewView;
  public View serviceView;
  public View policyView;
  public View userInfoView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the decor view, so every id is looked up in the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.focusNewImg = Utils.findRequiredViewAsType(source, R.id.focus_new_img, "field 'focusNewImg'", ImageView.class);
    target.focusNewTxt = Utils.findRequiredViewAsType(source, R.id.focus_new_txt, "field 'focusNewTxt'", TextView.class);
    // findRequiredView keeps the plain View for the listener, and castView checks that the same
    // view is a LinearLayout before it is stored on the activity.
    view = Utils.findRequiredView(source, R.id.focus_new, "field 'focusNew' and method 'click'");
    target.focusNew = Utils.castView(view, R.id.focus_new, "field 'focusNew'", LinearLayout.class);
    focusNewView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run, across all views using it, so a quick burst of taps reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.serviceImg = Utils.findRequiredViewAsType(source, R.id.service_img, "field 'serviceImg'", ImageView.class);
    target.serviceTxt = Utils.findRequiredViewAsType(source, R.id.service_txt, "field 'serviceTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service, "field 'service' and method 'click'");
    target.service = Utils.castView(view, R.id.service, "field 'service'", LinearLayout.class);
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.policyImg = Utils.findRequiredViewAsType(source, R.id.policy_img, "field 'policyImg'", ImageView.class);
    target.policyTxt = Utils.findRequiredViewAsType(source, R.id.policy_txt, "field 'policyTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.policy, "field 'policy' and method 'click'");
    target.policy = Utils.castView(view, R.id.policy, "field 'policy'", LinearLayout.class);
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.userInfoImg = Utils.findRequiredViewAsType(source, R.id.user_info_img, "field 'userInfoImg'", ImageView.class);
    target.userInfoTxt = Utils.findRequiredViewAsType(source, R.id.user_info_txt, "field 'userInfoTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info, "field 'userInfo' and method 'click'");
    target.userInfo = Utils.castView(view, R.id.user_info, "field 'userInfo'", LinearLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // navigation is only assigned and gets no click handler.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of running again, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.focusNewImg = null;
    target.focusNewTxt = null;
    target.focusNew = null;
    target.serviceImg = null;
    target.serviceTxt = null;
    target.service = null;
    target.policyImg = null;
    target.policyTxt = null;
    target.policy = null;
    target.userInfoImg = null;
    target.userInfoTxt = null;
    target.userInfo = null;
    target.navigation = null;

    // Removing the listeners releases the anonymous classes, which hold the old target.
    focusNewView.setOnClickListener(null);
    focusNewView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
  }
}
