/*
 * Wraps the adapter_net_device_item layout, a LinearLayout root with three TextViews
 * (companyNameTv, deviceNameTv, stateTv) and an ImageView, logoImage. Either inflate overload
 * inflates the layout and calls bind, which resolves all four children by id before the private
 * constructor runs. A caller therefore gets either a binding whose four views are all present or
 * an exception naming the first one missing.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class AdapterNetDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyNameTv;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView stateTv;

  private AdapterNetDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyNameTv, @NonNull TextView deviceNameTv,
      @NonNull ImageView logoImage, @NonNull TextView stateTv) {
    this.rootView = rootView;
    this.companyNameTv = companyNameTv;
    this.deviceNameTv = deviceNameTv;
    this.logoImage = logoImage;
    this.stateTv = stateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNetDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNetDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; returning the detached root lets bind search
    // the item's own subtree, and the optional attach follows.
    View root = inflater.inflate(R.layout.adapter_net_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNetDeviceItemBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    // Order matters for the message: with company_name_tv and device_name_tv present but
    // logo_image absent, the block exits at the third check. stateTv is then never looked up, and
    // the error names logo_image.
    missingId: {
      id = R.id.company_name_tv;
      TextView companyNameTv = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTv == null) {
        break missingId;
      }

      id = R.id.device_name_tv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout root is a LinearLayout.
      return new AdapterNetDeviceItemBinding((LinearLayout) rootView, companyNameTv, deviceNameTv,
          logoImage, stateTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
