/*
 * Data-binding class for the reward video ad popup layout. It holds non-null references to the
 * popup's two buttons, its linear layout and its image view. Its static factories either inflate
 * the layout resource or bind a view that is already inflated. The overloads without a component
 * pass the default binding component on, so every path ends in ViewDataBinding, which creates the
 * concrete implementation for this layout id.
 */
package com.app.filmywood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.filmywood.R;

public abstract class CustomRewardVideoAdPopupBinding extends ViewDataBinding {
  @NonNull
  public final Button closePopupButton;

  @NonNull
  public final LinearLayout llInstantPay;

  @NonNull
  public final ImageView movieicon;

  @NonNull
  public final Button showAdButton;

  /**
   * Receives views already found in the inflated hierarchy; the base constructor gets the root and
   * the number of observed local fields.
   */
  protected CustomRewardVideoAdPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button closePopupButton, LinearLayout llInstantPay, ImageView movieicon, Button showAdButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closePopupButton = closePopupButton;
    this.llInstantPay = llInstantPay;
    this.movieicon = movieicon;
    this.showAdButton = showAdButton;
  }

  @NonNull
  public static CustomRewardVideoAdPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the popup is added to root; with false, root only supplies layout
    // parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomRewardVideoAdPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomRewardVideoAdPopupBinding>inflateInternal(inflater, R.layout.custom_reward_video_ad_popup, root, attachToRoot, component);
  }

  @NonNull
  public static CustomRewardVideoAdPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomRewardVideoAdPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root gets no parent layout parameters until the
    // caller adds it somewhere.
    return ViewDataBinding.<CustomRewardVideoAdPopupBinding>inflateInternal(inflater, R.layout.custom_reward_video_ad_popup, null, false, component);
  }

  public static CustomRewardVideoAdPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomRewardVideoAdPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from this popup layout; the base bind picks the
    // implementation by the layout id given here.
    return (CustomRewardVideoAdPopupBinding)bind(component, view, R.layout.custom_reward_video_ad_popup);
  }
}
