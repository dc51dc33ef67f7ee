/*
 * Inflates the adapter_error_history layout and keeps its LinearLayout root and the three
 * TextViews errorDesTv, errorTimeTv and errorTitleTv. bind finds them in that order and builds the
 * binding only when all three are present; a gap stops it with an exception naming the first
 * missing id.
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

public final class AdapterErrorHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorDesTv;

  @NonNull
  public final TextView errorTimeTv;

  @NonNull
  public final TextView errorTitleTv;

  private AdapterErrorHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorDesTv, @NonNull TextView errorTimeTv,
      @NonNull TextView errorTitleTv) {
    this.rootView = rootView;
    this.errorDesTv = errorDesTv;
    this.errorTimeTv = errorTimeTv;
    this.errorTitleTv = errorTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterErrorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterErrorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the view is attached only by the branch below, which
    // dereferences parent.
    View root = inflater.inflate(R.layout.adapter_error_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterErrorHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.error_des_tv;
      TextView errorDesTv = ViewBindings.findChildViewById(rootView, id);
      if (errorDesTv == null) {
        break missingId;
      }

      id = R.id.error_time_tv;
      TextView errorTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTimeTv == null) {
        break missingId;
      }

      // Checked last, so error_title_tv is reported only when both earlier views exist.
      id = R.id.error_title_tv;
      TextView errorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleTv == null) {
        break missingId;
      }

      return new AdapterErrorHistoryBinding((LinearLayout) rootView, errorDesTv, errorTimeTv,
          errorTitleTv);
    }
    // Example: a layout lacking error_time_tv gets here with id equal to R.id.error_time_tv,
    // whatever the state of the title view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
