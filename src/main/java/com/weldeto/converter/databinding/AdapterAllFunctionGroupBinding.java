/*
 * Binds the adapter_all_function_group layout, exposing a nested LinearLayout, a title TextView
 * and an ImageView under a LinearLayout root. inflate with a parent gives the root that parent's
 * layout parameters. bind checks function_layout, function_title and img in order and creates the
 * binding only when all three are present.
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

public final class AdapterAllFunctionGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout inside the root rather than the root itself; getRoot returns the outer one.
   */
  @NonNull
  public final LinearLayout functionLayout;

  @NonNull
  public final TextView functionTitle;

  @NonNull
  public final ImageView img;

  private AdapterAllFunctionGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout functionLayout, @NonNull TextView functionTitle,
      @NonNull ImageView img) {
    this.rootView = rootView;
    this.functionLayout = functionLayout;
    this.functionTitle = functionTitle;
    this.img = img;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAllFunctionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAllFunctionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the root is returned detached but already carries layout
    // parameters from parent, if one was given.
    View root = inflater.inflate(R.layout.adapter_all_function_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAllFunctionGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.function_layout;
      LinearLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionLayout == null) {
        break missingId;
      }

      // If function_layout is found but function_title is not, id holds R.id.function_title and
      // img is skipped.
      id = R.id.function_title;
      TextView functionTitle = ViewBindings.findChildViewById(rootView, id);
      if (functionTitle == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root; any other class throws ClassCastException.
      return new AdapterAllFunctionGroupBinding((LinearLayout) rootView, functionLayout,
          functionTitle, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
