/*
 * Assigns the guide screen's two text views and four images into a SubscribeGuideActivity, then
 * nulls the same six fields on unbind. No listeners are attached, so unbind only has fields to
 * clear.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.Utils;

public class SubscribeGuideActivity_ViewBinding implements Unbinder {
  public SubscribeGuideActivity target;

  @UiThread
  public SubscribeGuideActivity_ViewBinding(SubscribeGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeGuideActivity_ViewBinding(SubscribeGuideActivity target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text2'", TextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.image_4, "field 'image4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeGuideActivity target = this.target;
    // A repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
  }
}
