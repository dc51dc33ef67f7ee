/*
 * Gives typed access to the view_oscilloscope_table_view layout: a FrameLayout root holding three
 * RecyclerViews, a RelativeLayout and a ScrollView. The inflate overloads build that tree and
 * delegate to bind, which looks up the five children in a fixed order. bind either returns a
 * binding with every field non-null or throws a NullPointerException naming the first missing id.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class ViewOscilloscopeTableViewBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to FrameLayout, so the layout's top element must
   * be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Three fields share the RecyclerView type, so each is told apart only by the id used for its
   * lookup in bind: column_recyclerView, data_recyclerView or row_recyclerView.
   */
  @NonNull
  public final RecyclerView columnRecyclerView;

  @NonNull
  public final RecyclerView dataRecyclerView;

  @NonNull
  public final RelativeLayout noDataLayout;

  @NonNull
  public final RecyclerView rowRecyclerView;

  @NonNull
  public final ScrollView scrollView;

  private ViewOscilloscopeTableViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView columnRecyclerView, @NonNull RecyclerView dataRecyclerView,
      @NonNull RelativeLayout noDataLayout, @NonNull RecyclerView rowRecyclerView,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.columnRecyclerView = columnRecyclerView;
    this.dataRecyclerView = dataRecyclerView;
    this.noDataLayout = noDataLayout;
    this.rowRecyclerView = rowRecyclerView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOscilloscopeTableViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOscilloscopeTableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value, with parent used only for
    // layout params; attaching happens in the next step, and only then is a non-null parent
    // required.
    View root = inflater.inflate(R.layout.view_oscilloscope_table_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOscilloscopeTableViewBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept so it can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block before the return is reached, so the code after
    // the block runs only when a view is absent.
    missingId: {
      // For example, if column_recyclerView is present but data_recyclerView is missing, id
      // already holds R.id.data_recyclerView at the break, so that id is reported and the three
      // later lookups never run.
      id = R.id.column_recyclerView;
      RecyclerView columnRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (columnRecyclerView == null) {
        break missingId;
      }

      id = R.id.data_recyclerView;
      RecyclerView dataRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dataRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      RelativeLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.row_recyclerView;
      RecyclerView rowRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rowRecyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the cast fails with ClassCastException if
      // rootView is not a FrameLayout.
      return new ViewOscilloscopeTableViewBinding((FrameLayout) rootView, columnRecyclerView,
          dataRecyclerView, noDataLayout, rowRecyclerView, scrollView);
    }
    // Maps the int id left by the failed step back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
