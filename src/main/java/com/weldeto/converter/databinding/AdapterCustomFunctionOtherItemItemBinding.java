/*
 * Inflates the adapter_custom_function_other_item_item layout and holds its LinearLayout root with
 * a name TextView and a value TextView. inflate hands off to bind, which finds both text views by
 * id in a fixed order and will not build a binding if either is absent.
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

public final class AdapterCustomFunctionOtherItemItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customFunctionNameTv;

  @NonNull
  public final TextView customFunctionValueTv;

  private AdapterCustomFunctionOtherItemItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customFunctionNameTv, @NonNull TextView customFunctionValueTv) {
    this.rootView = rootView;
    this.customFunctionNameTv = customFunctionNameTv;
    this.customFunctionValueTv = customFunctionValueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCustomFunctionOtherItemItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCustomFunctionOtherItemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it supplies layout params, but attachToRoot is false, so the view is
    // added below only on request; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.adapter_custom_function_other_item_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCustomFunctionOtherItemItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.custom_function_name_tv;
      TextView customFunctionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (customFunctionNameTv == null) {
        break missingId;
      }

      // Looked up only after the name view is found, so a layout missing both views reports
      // custom_function_name_tv.
      id = R.id.custom_function_value_tv;
      TextView customFunctionValueTv = ViewBindings.findChildViewById(rootView, id);
      if (customFunctionValueTv == null) {
        break missingId;
      }

      return new AdapterCustomFunctionOtherItemItemBinding((LinearLayout) rootView,
          customFunctionNameTv, customFunctionValueTv);
    }
    // Turns the numeric id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
