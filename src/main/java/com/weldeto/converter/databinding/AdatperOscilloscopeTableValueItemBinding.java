/*
 * Wraps the adatper_oscilloscope_table_value_item layout, a LinearLayout root with no looked-up
 * children. bind exposes that same root twice: as the private rootView returned by getRoot, and as
 * the public rootLayout field.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldeto.converter.R;

public final class AdatperOscilloscopeTableValueItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  private AdatperOscilloscopeTableValueItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdatperOscilloscopeTableValueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdatperOscilloscopeTableValueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adatper_oscilloscope_table_value_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdatperOscilloscopeTableValueItemBinding bind(@NonNull View rootView) {
    // This null check is the only guard here, since there are no children whose lookup could fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootLayout is the root itself, not a child found by id, so both constructor arguments
    // reference the same LinearLayout object.
    LinearLayout rootLayout = (LinearLayout) rootView;
    return new AdatperOscilloscopeTableValueItemBinding((LinearLayout) rootView, rootLayout);
  }
}
