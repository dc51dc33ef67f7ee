/*
 * Inflates the adapter_device_item layout and holds its LinearLayout root, name and state
 * TextViews, and logo and signal ImageViews. bind resolves the four children in a fixed order
 * (name, logo, signal, state) and returns a binding only when every one is found; otherwise it
 * throws naming the first gap.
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

public final class AdapterDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView signalImage;

  @NonNull
  public final TextView stateTv;

  private AdapterDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceNameTv, @NonNull ImageView logoImage,
      @NonNull ImageView signalImage, @NonNull TextView stateTv) {
    this.rootView = rootView;
    this.deviceNameTv = deviceNameTv;
    this.logoImage = logoImage;
    this.signalImage = signalImage;
    this.stateTv = stateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the root detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows parent for layout params; the explicit
    // addView below does the attaching and needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.adapter_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeviceItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.signal_image;
      ImageView signalImage = ViewBindings.findChildViewById(rootView, id);
      if (signalImage == null) {
        break missingId;
      }

      // The state view is checked last, so it is reported only when the other three are all
      // present.
      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout, or ClassCastException follows.
      return new AdapterDeviceItemBinding((LinearLayout) rootView, deviceNameTv, logoImage,
          signalImage, stateTv);
    }
    // Example: if signal_image and state_tv are both missing, the break at the signal check leaves
    // id at R.id.signal_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
