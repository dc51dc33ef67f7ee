/*
 * Wraps the adapter_operation_history layout, whose LinearLayout root has no child fields, so the
 * binding carries only that root. inflate creates the root and passes it to bind, which needs no
 * id lookups.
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

public final class AdapterOperationHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdapterOperationHistoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOperationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOperationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_operation_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOperationHistoryBinding bind(@NonNull View rootView) {
    // No child is looked up, so the only checks are this null test, despite the NonNull
    // annotation, and the cast below, which fails unless the root is a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterOperationHistoryBinding((LinearLayout) rootView);
  }
}
