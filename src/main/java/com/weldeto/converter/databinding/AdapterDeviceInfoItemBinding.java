/*
 * Inflates the adapter_device_info_item layout and exposes its LinearLayout root, a nested
 * background LinearLayout and title and value TextViews. bind looks them up in the order
 * background, title, value and stops at the first absent one, so a binding is returned only when
 * all three are present.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class AdapterDeviceInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bgLayout;

  @NonNull
  public final TextView deviceInfoTitle;

  @NonNull
  public final TextView deviceInfoValue;

  private AdapterDeviceInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bgLayout, @NonNull TextView deviceInfoTitle,
      @NonNull TextView deviceInfoValue) {
    this.rootView = rootView;
    this.bgLayout = bgLayout;
    this.deviceInfoTitle = deviceInfoTitle;
    this.deviceInfoValue = deviceInfoValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent is used for layout params only; the branch below does
    // the attach and needs parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_device_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeviceInfoItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bg_layout;
      // bgLayout is a child found by id, not the root; it is checked first, so a layout missing it
      // reports bg_layout even if the text views are also absent.
      LinearLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.device_info_title;
      TextView deviceInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoTitle == null) {
        break missingId;
      }

      id = R.id.device_info_value;
      TextView deviceInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoValue == null) {
        break missingId;
      }

      return new AdapterDeviceInfoItemBinding((LinearLayout) rootView, bgLayout, deviceInfoTitle,
          deviceInfoValue);
    }
    // Example: with bg_layout and device_info_title present but device_info_value absent, id is
    // R.id.device_info_value here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
