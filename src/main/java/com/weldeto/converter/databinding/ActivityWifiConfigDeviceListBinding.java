/*
 * Gives typed access to the activity_wifi_config_device_list layout: a progress bar, a
 * RecyclerView, two TextViews and an ImageView, all under a LinearLayout root. inflate creates the
 * tree and calls bind, which resolves the five ids in a fixed order and builds the object only
 * when each is found. A miss ends in a NullPointerException carrying the missing id's resource
 * name.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class ActivityWifiConfigDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView scanBtn;

  @NonNull
  public final TextView tips1;

  /**
   * An ImageView, not a TextView. The field type follows the layout element, and bind fails with
   * ClassCastException if the element under use_tv is not an ImageView.
   */
  @NonNull
  public final ImageView useTv;

  private ActivityWifiConfigDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingView, @NonNull RecyclerView recyclerView,
      @NonNull TextView scanBtn, @NonNull TextView tips1, @NonNull ImageView useTv) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.scanBtn = scanBtn;
    this.tips1 = tips1;
    this.useTv = useTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiConfigDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiConfigDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wifi_config_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiConfigDeviceListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      // If loading_view is absent, id stays R.id.loading_view and none of the other four ids is
      // checked, even if they are missing too.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scan_btn;
      TextView scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.tips1;
      TextView tips1 = ViewBindings.findChildViewById(rootView, id);
      if (tips1 == null) {
        break missingId;
      }

      id = R.id.use_tv;
      ImageView useTv = ViewBindings.findChildViewById(rootView, id);
      if (useTv == null) {
        break missingId;
      }

      // All five views were found; the root still has to be a LinearLayout for this cast to
      // succeed.
      return new ActivityWifiConfigDeviceListBinding((LinearLayout) rootView, loadingView,
          recyclerView, scanBtn, tips1, useTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
