/*
 * View binding for activity_error_history. inflate creates the layout without attaching it, adds
 * it to parent when asked, and passes the root to bind, which returns a binding that holds the
 * root and the list, or throws naming the missing id.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

/**
 * Binding for activity_error_history. Its only required child is the list.
 */
public final class ActivityErrorHistoryBinding implements ViewBinding {
  /**
   * The root bind was given; getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityErrorHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means default layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the step below, so it happens once.
    View root = inflater.inflate(R.layout.activity_error_history, parent, false);
    // parent must be non-null here, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorHistoryBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept so it can be named in the exception.
    int id;
    missingId: {
      id = R.id.recyclerView;
      // Only the root's descendants are searched, so the root itself can never be taken for the
      // list.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityErrorHistoryBinding((LinearLayout) rootView, recyclerView);
    }
    // Reached only by the break, with id still holding R.id.recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
