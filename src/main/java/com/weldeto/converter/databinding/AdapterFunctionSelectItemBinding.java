/*
 * Wraps the adapter_function_select_item layout, a RelativeLayout root with one CheckBox child, so
 * callers reach the checkbox through a field. inflate builds the views and defers to bind, which
 * resolves the child by id and either returns a complete binding or throws naming the missing id.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class AdapterFunctionSelectItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  private AdapterFunctionSelectItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFunctionSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFunctionSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_function_select_item, parent, false);
    // Passing true for attachToParent requires a non-null parent, because the root is added to it
    // here after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFunctionSelectItemBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout whose top element is another type fails
      // here with ClassCastException.
      return new AdapterFunctionSelectItemBinding((RelativeLayout) rootView, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
