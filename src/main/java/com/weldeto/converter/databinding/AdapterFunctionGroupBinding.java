/*
 * Inflates the adapter_function_group layout and binds its LinearLayout root and a single title
 * TextView. bind returns a binding only when title_tv is found; otherwise it throws with that id's
 * resource name.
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

public final class AdapterFunctionGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  private AdapterFunctionGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFunctionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFunctionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the attach below needs it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_function_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFunctionGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new AdapterFunctionGroupBinding((LinearLayout) rootView, titleTv);
    }
    // There is only one lookup, so the reported id is always R.id.title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
