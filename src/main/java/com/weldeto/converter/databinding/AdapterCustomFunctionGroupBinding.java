/*
 * Inflates the adapter_custom_function_group layout and exposes its LinearLayout root, a title
 * TextView and a nested title LinearLayout as final fields. The constructor is private, so
 * instances come only from the static inflate or bind methods, and bind checks each required child
 * before it constructs one.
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

public final class AdapterCustomFunctionGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView functionTitle;

  @NonNull
  public final LinearLayout functionTitleLayout;

  private AdapterCustomFunctionGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView functionTitle, @NonNull LinearLayout functionTitleLayout) {
    this.rootView = rootView;
    this.functionTitle = functionTitle;
    this.functionTitleLayout = functionTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCustomFunctionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent to size the root against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCustomFunctionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_custom_function_group, parent, false);
    // The inflate call above never attaches, so this addView is the only place the row joins
    // parent; a null parent with attachToParent true fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCustomFunctionGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.function_title;
      TextView functionTitle = ViewBindings.findChildViewById(rootView, id);
      if (functionTitle == null) {
        break missingId;
      }

      id = R.id.function_title_layout;
      // This nested layout is a separate view from rootView, and it is checked only once
      // function_title has been found.
      LinearLayout functionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionTitleLayout == null) {
        break missingId;
      }

      return new AdapterCustomFunctionGroupBinding((LinearLayout) rootView, functionTitle,
          functionTitleLayout);
    }
    // id holds whichever of the two lookups failed first, and its full resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
