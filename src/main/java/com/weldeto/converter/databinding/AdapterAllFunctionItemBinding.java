/*
 * Binds the adapter_all_function_item layout: a CheckBox and a TextView under a RelativeLayout
 * root. Both inflate overloads funnel into bind, which requires checkbox and function_name to be
 * present and otherwise throws a NullPointerException naming whichever is missing first.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class AdapterAllFunctionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView functionName;

  private AdapterAllFunctionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView functionName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.functionName = functionName;
  }

  /**
   * Narrows the return type to RelativeLayout, so callers get the concrete layout class without
   * casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAllFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAllFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the RelativeLayout itself; addView below attaches
    // it only on request.
    View root = inflater.inflate(R.layout.adapter_all_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAllFunctionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      // checkbox is looked up first, so if both views are missing the error names only checkbox.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.function_name;
      TextView functionName = ViewBindings.findChildViewById(rootView, id);
      if (functionName == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root class throws ClassCastException here.
      return new AdapterAllFunctionItemBinding((RelativeLayout) rootView, checkbox, functionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
