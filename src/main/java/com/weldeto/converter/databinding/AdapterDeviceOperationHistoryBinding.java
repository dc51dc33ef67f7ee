/*
 * Inflates the adapter_device_operation_history layout and wraps only its LinearLayout root; no
 * child views are looked up or exposed.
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

public final class AdapterDeviceOperationHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdapterDeviceOperationHistoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeviceOperationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeviceOperationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params; attaching happens below and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.adapter_device_operation_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeviceOperationHistoryBinding bind(@NonNull View rootView) {
    // With no children to find, the only checks are this explicit null test, which throws with the
    // message rootView, and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new AdapterDeviceOperationHistoryBinding((LinearLayout) rootView);
  }
}
