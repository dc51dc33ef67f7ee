/*
 * Inflates the adapter_custom_function_other_item layout and binds its root and one title
 * TextView. The public layout field is the root view itself rather than a separate child, so
 * layout and getRoot() return the same object.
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

public final class AdapterCustomFunctionOtherItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView otherFunctionTitle;

  private AdapterCustomFunctionOtherItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView otherFunctionTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.otherFunctionTitle = otherFunctionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCustomFunctionOtherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is given, so the root's layout params are not taken from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCustomFunctionOtherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params can be computed; attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.adapter_custom_function_other_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCustomFunctionOtherItemBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even when the title view is present.
    LinearLayout layout = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.other_function_title;
      TextView otherFunctionTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherFunctionTitle == null) {
        break missingId;
      }

      return new AdapterCustomFunctionOtherItemBinding((LinearLayout) rootView, layout,
          otherFunctionTitle);
    }
    // With a single lookup, id can only be R.id.other_function_title when execution gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
