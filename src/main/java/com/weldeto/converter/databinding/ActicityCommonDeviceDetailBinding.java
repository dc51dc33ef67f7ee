/*
 * Wraps the views of the acticity_common_device_detail layout so callers get typed references
 * instead of looking each one up by ID. Either inflate overload reads the layout and passes the
 * new root to bind. bind looks up nine child IDs in a fixed order and builds an instance only when
 * all of them are found. The fields are final and set once, so a binding stays tied to the one
 * view tree it was made from, and getRoot hands back that tree's LinearLayout.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class ActicityCommonDeviceDetailBinding implements ViewBinding {
  /**
   * Kept private so callers reach the tree through getRoot, which returns it already typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView stateImg;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final AppCompatCheckedTextView typeDeviceBtn;

  @NonNull
  public final AppCompatCheckedTextView typeErrorBtn;

  @NonNull
  public final AppCompatCheckedTextView typeFunctionBtn;

  @NonNull
  public final LinearLayout typeGroup;

  @NonNull
  public final AppCompatCheckedTextView typeInfoBtn;

  /**
   * Private, so bind is the only way to create an instance, and bind has already checked that
   * every argument is non-null.
   */
  private ActicityCommonDeviceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull ImageView imgBack,
      @NonNull ImageView stateImg, @NonNull TextView titleTv,
      @NonNull AppCompatCheckedTextView typeDeviceBtn,
      @NonNull AppCompatCheckedTextView typeErrorBtn,
      @NonNull AppCompatCheckedTextView typeFunctionBtn, @NonNull LinearLayout typeGroup,
      @NonNull AppCompatCheckedTextView typeInfoBtn) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.imgBack = imgBack;
    this.stateImg = stateImg;
    this.titleTv = titleTv;
    this.typeDeviceBtn = typeDeviceBtn;
    this.typeErrorBtn = typeErrorBtn;
    this.typeFunctionBtn = typeFunctionBtn;
    this.typeGroup = typeGroup;
    this.typeInfoBtn = typeInfoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActicityCommonDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached; the caller adds it wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActicityCommonDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type and leaves attaching to the lines below. When attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.acticity_common_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout that lacks a required child throws here even though
    // its root may already sit in parent.
    return bind(root);
  }

  /**
   * Looks up the nine children in the order below, and the first one not found stops the search.
   * Only one missing ID is reported even if several are absent. rootView must be a LinearLayout,
   * or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActicityCommonDeviceDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // id is reassigned before every lookup so that after a break it holds the ID that failed; if
      // container_layout is found but img_back is not, the message names img_back.
      id = R.id.container_layout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.state_img;
      ImageView stateImg = ViewBindings.findChildViewById(rootView, id);
      if (stateImg == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.type_device_btn;
      AppCompatCheckedTextView typeDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (typeDeviceBtn == null) {
        break missingId;
      }

      id = R.id.type_error_btn;
      AppCompatCheckedTextView typeErrorBtn = ViewBindings.findChildViewById(rootView, id);
      if (typeErrorBtn == null) {
        break missingId;
      }

      id = R.id.type_function_btn;
      AppCompatCheckedTextView typeFunctionBtn = ViewBindings.findChildViewById(rootView, id);
      if (typeFunctionBtn == null) {
        break missingId;
      }

      id = R.id.type_group;
      LinearLayout typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.type_info_btn;
      AppCompatCheckedTextView typeInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (typeInfoBtn == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new ActicityCommonDeviceDetailBinding((LinearLayout) rootView, containerLayout,
          imgBack, stateImg, titleTv, typeDeviceBtn, typeErrorBtn, typeFunctionBtn, typeGroup,
          typeInfoBtn);
    }
    // getResourceName turns the int ID into its resource name, so the message shows a readable
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
