/*
 * Inflates the adapter_device_function layout and keeps its LinearLayout root, a logo ImageView
 * and a name TextView. bind checks the logo first and the name second, so the exception always
 * names the earlier missing view, and a binding is returned only with both views set.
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

public final class AdapterDeviceFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView functionLogoImg;

  @NonNull
  public final TextView functionNameTv;

  private AdapterDeviceFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView functionLogoImg, @NonNull TextView functionNameTv) {
    this.rootView = rootView;
    this.functionLogoImg = functionLogoImg;
    this.functionNameTv = functionNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeviceFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeviceFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_device_function, parent, false);
    // Attaching is done by hand because the inflater was told not to, so parent must be non-null
    // on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeviceFunctionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.function_logo_img;
      ImageView functionLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (functionLogoImg == null) {
        break missingId;
      }

      id = R.id.function_name_tv;
      TextView functionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (functionNameTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AdapterDeviceFunctionBinding((LinearLayout) rootView, functionLogoImg,
          functionNameTv);
    }
    // For example, a layout that holds function_logo_img but no function_name_tv gets here with id
    // equal to R.id.function_name_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
