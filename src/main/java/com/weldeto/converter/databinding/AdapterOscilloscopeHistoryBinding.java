/*
 * Wraps the adapter_oscilloscope_history layout: a LinearLayout root with timeTv, title and
 * titleLayout as required children. bind resolves them in that order and only then calls the
 * private constructor. Both inflate overloads route through bind, so the three public fields are
 * always set.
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

public final class AdapterOscilloscopeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  private AdapterOscilloscopeHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timeTv, @NonNull TextView title, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.timeTv = timeTv;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOscilloscopeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOscilloscopeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new item root, which bind needs as its
    // search root. The parent only lends layout params, and attaching is optional below.
    View root = inflater.inflate(R.layout.adapter_oscilloscope_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOscilloscopeHistoryBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups stop at the first absent view. If time_tv and title exist but title_layout does not,
    // id ends as R.id.title_layout when the break fires, and the exception below reports that
    // name.
    missingId: {
      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new AdapterOscilloscopeHistoryBinding((LinearLayout) rootView, timeTv, title,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
