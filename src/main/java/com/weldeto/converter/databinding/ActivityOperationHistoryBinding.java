/*
 * View binding for activity_operation_history. bind finds the RecyclerView and then the search bar
 * under the root, stopping at the first one missing and throwing with its name, or returns a
 * binding that holds both along with the root. inflate creates the layout unattached, adds it to
 * parent on request, then binds.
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
 * Binding for activity_operation_history: the list and the search bar that the activity hides for a
 * single device. Both are required.
 */
public final class ActivityOperationHistoryBinding implements ViewBinding {
  /**
   * The root bind received; getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchLayout;

  /**
   * Only bind calls this, so both children are always non-null.
   */
  private ActivityOperationHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_operation_history, parent, false);
    if (attachToParent) {
      // The root is added here rather than by the inflater, so the same view goes to bind either
      // way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperationHistoryBinding bind(@NonNull View rootView) {
    // Lookup order decides which id is reported when more than one view is missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      // A view of another class under this id throws ClassCastException at this assignment.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_layout;
      // searchLayout is a LinearLayout found among the descendants; the root itself is never a
      // candidate.
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityOperationHistoryBinding((LinearLayout) rootView, recyclerView,
          searchLayout);
    }
    // Only reached by a break, with id still naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName supplies the package:type/entry text for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
