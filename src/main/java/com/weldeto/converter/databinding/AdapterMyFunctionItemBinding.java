/*
 * Wraps the adapter_my_function_item layout: a LinearLayout root containing bgLayout and two
 * TextViews, deviceInfoTitle and deviceInfoValue. bind looks the three children up in a fixed
 * order and builds the binding only after all are found. Both inflate paths end in bind, so the
 * public fields are never null.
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

public final class AdapterMyFunctionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bgLayout;

  @NonNull
  public final TextView deviceInfoTitle;

  @NonNull
  public final TextView deviceInfoValue;

  private AdapterMyFunctionItemBinding(@NonNull LinearLayout rootView,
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
  public static AdapterMyFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root rather than the parent; the parent, if given, only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.adapter_my_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyFunctionItemBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run bg_layout, then device_info_title, then device_info_value, and the first
    // null breaks out with id still set to that view. For example, if only device_info_value is
    // absent, the first two lookups succeed, id becomes R.id.device_info_value, and the exception
    // names that view.
    missingId: {
      id = R.id.bg_layout;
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

      return new AdapterMyFunctionItemBinding((LinearLayout) rootView, bgLayout, deviceInfoTitle,
          deviceInfoValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
