/*
 * View binding for activity_main that finds the two tab buttons, the fragment container and the
 * radio group under the root and keeps them in final fields. inflate never attaches through the
 * inflater; it adds the root to parent itself when asked and then calls bind, which throws naming
 * the first id it cannot find.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

/**
 * Binding for activity_main: the fragment container and the tab bar. MainActivity tells the tabs
 * apart by the ids of buttonTab1 and buttonTab3.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root that bind received, narrowed to LinearLayout by the cast there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton buttonTab1;

  @NonNull
  public final RadioButton buttonTab3;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final RadioGroup radioLayout;

  /**
   * Called only from bind once all four views are found, so none of the fields is null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull RadioButton buttonTab1,
      @NonNull RadioButton buttonTab3, @NonNull FrameLayout containerLayout,
      @NonNull RadioGroup radioLayout) {
    this.rootView = rootView;
    this.buttonTab1 = buttonTab1;
    this.buttonTab3 = buttonTab3;
    this.containerLayout = containerLayout;
    this.radioLayout = radioLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root keeps the layout params built from parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching after inflating keeps bind's input the same whether or not the root is added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept so it can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_tab1;
      // The tab buttons are found among all descendants, not only the RadioGroup's children.
      RadioButton buttonTab1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonTab1 == null) {
        break missingId;
      }

      id = R.id.button_tab3;
      RadioButton buttonTab3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonTab3 == null) {
        break missingId;
      }

      id = R.id.container_layout;
      // A view of another class under this id throws ClassCastException rather than being reported
      // as missing.
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.radio_layout;
      // Looked up last, so it is reported only when both buttons and the container were found.
      RadioGroup radioLayout = ViewBindings.findChildViewById(rootView, id);
      if (radioLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, buttonTab1, buttonTab3,
          containerLayout, radioLayout);
    }
    // Only reached by a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource in package:type/entry form; for the last lookup it ends in
    // id/radio_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
