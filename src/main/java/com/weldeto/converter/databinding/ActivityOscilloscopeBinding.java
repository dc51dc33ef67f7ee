/*
 * View binding for the oscilloscope screen. inflate builds activity_oscilloscope without attaching
 * it, adds it to parent on request, and hands the root to bind. bind walks twelve ids in a fixed
 * order inside a labelled block, each lookup searching the root's descendants; the first miss
 * breaks out and is reported by resource name, and only a complete set reaches the constructor.
 * The chart field is MPAndroidChart's LineChart, so the binding also depends on that library's
 * view class.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.weldeto.converter.R;

/**
 * Holds the views of activity_oscilloscope: the tool bar, the chart and the no-data overlay. bind
 * returns only when all twelve ids are found under the root.
 */
public final class ActivityOscilloscopeBinding implements ViewBinding {
  /**
   * The layout root as bind received it, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All child fields are public and final, so callers use the views directly but cannot replace
   * them.
   */
  @NonNull
  public final ImageView addImg;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final CheckBox bgCheckBox;

  @NonNull
  public final ImageView horizontalSettingImg;

  @NonNull
  public final ImageView leftImg;

  /**
   * Typed as the chart class itself, so callers reach its chart methods without a cast.
   */
  @NonNull
  public final LineChart lineChart;

  /**
   * Held as a RelativeLayout, so changing this view's class in the layout makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout noDataLayout;

  @NonNull
  public final ImageView openFileImg;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final ImageView saveFileImg;

  @NonNull
  public final ImageView startImg;

  @NonNull
  public final ImageView verticalSettingImg;

  /**
   * Private and called only once every lookup has succeeded, so none of the twelve views is null.
   */
  private ActivityOscilloscopeBinding(@NonNull LinearLayout rootView, @NonNull ImageView addImg,
      @NonNull ImageView backImg, @NonNull CheckBox bgCheckBox,
      @NonNull ImageView horizontalSettingImg, @NonNull ImageView leftImg,
      @NonNull LineChart lineChart, @NonNull RelativeLayout noDataLayout,
      @NonNull ImageView openFileImg, @NonNull ImageView rightImg, @NonNull ImageView saveFileImg,
      @NonNull ImageView startImg, @NonNull ImageView verticalSettingImg) {
    this.rootView = rootView;
    this.addImg = addImg;
    this.backImg = backImg;
    this.bgCheckBox = bgCheckBox;
    this.horizontalSettingImg = horizontalSettingImg;
    this.leftImg = leftImg;
    this.lineChart = lineChart;
    this.noDataLayout = noDataLayout;
    this.openFileImg = openFileImg;
    this.rightImg = rightImg;
    this.saveFileImg = saveFileImg;
    this.startImg = startImg;
    this.verticalSettingImg = verticalSettingImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance on every call; the binding never rebuilds or re-finds views.
    return rootView;
  }

  @NonNull
  public static ActivityOscilloscopeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOscilloscopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so bind gets this root and not parent. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_oscilloscope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static ActivityOscilloscopeBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept so it can be named in the exception.
    int id;
    missingId: {
      id = R.id.add_img;
      // When several views are missing, add_img is checked first and so is the one reported.
      ImageView addImg = ViewBindings.findChildViewById(rootView, id);
      if (addImg == null) {
        break missingId;
      }

      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.bg_checkBox;
      // bg_checkBox is the only CheckBox; a plain Button under that id would fail the cast rather
      // than be reported as missing.
      CheckBox bgCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (bgCheckBox == null) {
        break missingId;
      }

      id = R.id.horizontal_setting_img;
      ImageView horizontalSettingImg = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSettingImg == null) {
        break missingId;
      }

      id = R.id.left_img;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.lineChart;
      // A view with this id of another class fails with ClassCastException, not through the
      // missing-id path.
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      RelativeLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.open_file_img;
      ImageView openFileImg = ViewBindings.findChildViewById(rootView, id);
      if (openFileImg == null) {
        break missingId;
      }

      id = R.id.right_img;
      ImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.save_file_img;
      ImageView saveFileImg = ViewBindings.findChildViewById(rootView, id);
      if (saveFileImg == null) {
        break missingId;
      }

      id = R.id.start_img;
      ImageView startImg = ViewBindings.findChildViewById(rootView, id);
      if (startImg == null) {
        break missingId;
      }

      id = R.id.vertical_setting_img;
      // Last in order, so its absence is reported only if all eleven views before it were found.
      ImageView verticalSettingImg = ViewBindings.findChildViewById(rootView, id);
      if (verticalSettingImg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityOscilloscopeBinding((LinearLayout) rootView, addImg, backImg, bgCheckBox,
          horizontalSettingImg, leftImg, lineChart, noDataLayout, openFileImg, rightImg,
          saveFileImg, startImg, verticalSettingImg);
    }
    // Only reached through a break, so id is the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException here marks a required view absent from the layout, not a null argument;
    // the message carries its name in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
