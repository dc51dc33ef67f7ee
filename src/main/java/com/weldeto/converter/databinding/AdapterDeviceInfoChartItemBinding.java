/*
 * Inflates the adapter_device_info_chart_item layout and holds its LinearLayout root with a title
 * TextView and a value TextView. Both inflate forms lead to bind, which finds the two views by id,
 * title before value, and builds the binding only when both exist.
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

public final class AdapterDeviceInfoChartItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceInfoTitle;

  @NonNull
  public final TextView deviceInfoValue;

  private AdapterDeviceInfoChartItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceInfoTitle, @NonNull TextView deviceInfoValue) {
    this.rootView = rootView;
    this.deviceInfoTitle = deviceInfoTitle;
    this.deviceInfoValue = deviceInfoValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeviceInfoChartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeviceInfoChartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_device_info_chart_item, parent, false);
    // The inflater never attaches, so this branch is the only attach point; it dereferences
    // parent, which must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeviceInfoChartItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.device_info_title;
      TextView deviceInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoTitle == null) {
        break missingId;
      }

      // Reached only if the title lookup succeeded, so when both views are absent the title id is
      // the one reported.
      id = R.id.device_info_value;
      TextView deviceInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoValue == null) {
        break missingId;
      }

      return new AdapterDeviceInfoChartItemBinding((LinearLayout) rootView, deviceInfoTitle,
          deviceInfoValue);
    }
    // Converts the failed id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
