/*
 * Binds the acticity_error_deatil layout, whose root is a ScrollView rather than a LinearLayout,
 * to seventeen typed child views: fourteen TextViews, two LinearLayouts and a RecyclerView. Both
 * inflate overloads produce a root and pass it to bind, which resolves the IDs in alphabetical
 * order and stops at the first that is absent. Each field is final and assigned once, so the
 * binding is fixed to one view tree. Inflating again yields a separate tree and a separate
 * binding.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class ActicityErrorDeatilBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView deviceIdTv;

  @NonNull
  public final TextView deviceStateTv;

  @NonNull
  public final TextView electricityTv;

  @NonNull
  public final TextView errorCauseTv;

  @NonNull
  public final TextView errorCodeTv;

  @NonNull
  public final TextView errorSchemeTv;

  @NonNull
  public final TextView errorTypeTv;

  @NonNull
  public final TextView frequencyTv;

  @NonNull
  public final LinearLayout imageTitleLayout;

  @NonNull
  public final TextView inputTerminalTv;

  @NonNull
  public final TextView outputTerminalTv;

  @NonNull
  public final TextView powerTimeTv;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Declared and looked up as a plain TextView, so callers get only TextView methods on it unless
   * they cast.
   */
  @NonNull
  public final TextView remarkEdit;

  @NonNull
  public final LinearLayout remarkTitleLayout;

  @NonNull
  public final TextView runTimeTv;

  @NonNull
  public final TextView voltageTv;

  /**
   * bind is the only caller and passes the seventeen views in field order. Adding a view means
   * changing the field list, this signature, bind's lookups and the final constructor call
   * together.
   */
  private ActicityErrorDeatilBinding(@NonNull ScrollView rootView, @NonNull TextView deviceIdTv,
      @NonNull TextView deviceStateTv, @NonNull TextView electricityTv,
      @NonNull TextView errorCauseTv, @NonNull TextView errorCodeTv,
      @NonNull TextView errorSchemeTv, @NonNull TextView errorTypeTv,
      @NonNull TextView frequencyTv, @NonNull LinearLayout imageTitleLayout,
      @NonNull TextView inputTerminalTv, @NonNull TextView outputTerminalTv,
      @NonNull TextView powerTimeTv, @NonNull RecyclerView recycler, @NonNull TextView remarkEdit,
      @NonNull LinearLayout remarkTitleLayout, @NonNull TextView runTimeTv,
      @NonNull TextView voltageTv) {
    this.rootView = rootView;
    this.deviceIdTv = deviceIdTv;
    this.deviceStateTv = deviceStateTv;
    this.electricityTv = electricityTv;
    this.errorCauseTv = errorCauseTv;
    this.errorCodeTv = errorCodeTv;
    this.errorSchemeTv = errorSchemeTv;
    this.errorTypeTv = errorTypeTv;
    this.frequencyTv = frequencyTv;
    this.imageTitleLayout = imageTitleLayout;
    this.inputTerminalTv = inputTerminalTv;
    this.outputTerminalTv = outputTerminalTv;
    this.powerTimeTv = powerTimeTv;
    this.recycler = recycler;
    this.remarkEdit = remarkEdit;
    this.remarkTitleLayout = remarkTitleLayout;
    this.runTimeTv = runTimeTv;
    this.voltageTv = voltageTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActicityErrorDeatilBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActicityErrorDeatilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent here lets the inflater create layout params matching the parent. The root is
    // attached below only on request, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.acticity_error_deatil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With seventeen checks, a layout lacking several IDs reports only the earliest. If both
   * frequency_tv and voltage_tv are missing, the exception names frequency_tv, and voltage_tv
   * surfaces only after frequency_tv is restored.
   */
  @NonNull
  public static ActicityErrorDeatilBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.device_id_tv;
      TextView deviceIdTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdTv == null) {
        break missingId;
      }

      id = R.id.device_state_tv;
      TextView deviceStateTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateTv == null) {
        break missingId;
      }

      id = R.id.electricity_tv;
      TextView electricityTv = ViewBindings.findChildViewById(rootView, id);
      if (electricityTv == null) {
        break missingId;
      }

      id = R.id.error_cause_tv;
      TextView errorCauseTv = ViewBindings.findChildViewById(rootView, id);
      if (errorCauseTv == null) {
        break missingId;
      }

      id = R.id.error_code_tv;
      TextView errorCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (errorCodeTv == null) {
        break missingId;
      }

      id = R.id.error_scheme_tv;
      TextView errorSchemeTv = ViewBindings.findChildViewById(rootView, id);
      if (errorSchemeTv == null) {
        break missingId;
      }

      id = R.id.error_type_tv;
      TextView errorTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTypeTv == null) {
        break missingId;
      }

      id = R.id.frequency_tv;
      TextView frequencyTv = ViewBindings.findChildViewById(rootView, id);
      if (frequencyTv == null) {
        break missingId;
      }

      id = R.id.image_title_layout;
      LinearLayout imageTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleLayout == null) {
        break missingId;
      }

      id = R.id.input_terminal_tv;
      TextView inputTerminalTv = ViewBindings.findChildViewById(rootView, id);
      if (inputTerminalTv == null) {
        break missingId;
      }

      id = R.id.output_terminal_tv;
      TextView outputTerminalTv = ViewBindings.findChildViewById(rootView, id);
      if (outputTerminalTv == null) {
        break missingId;
      }

      id = R.id.power_time_tv;
      TextView powerTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (powerTimeTv == null) {
        break missingId;
      }

      // This RecyclerView's ID is recycler, not recyclerView as in the other bindings here, so its
      // lookup uses R.id.recycler.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.remark_edit;
      TextView remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.remark_title_layout;
      LinearLayout remarkTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkTitleLayout == null) {
        break missingId;
      }

      id = R.id.run_time_tv;
      TextView runTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (runTimeTv == null) {
        break missingId;
      }

      id = R.id.voltage_tv;
      TextView voltageTv = ViewBindings.findChildViewById(rootView, id);
      if (voltageTv == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new ActicityErrorDeatilBinding((ScrollView) rootView, deviceIdTv, deviceStateTv,
          electricityTv, errorCauseTv, errorCodeTv, errorSchemeTv, errorTypeTv, frequencyTv,
          imageTitleLayout, inputTerminalTv, outputTerminalTv, powerTimeTv, recycler, remarkEdit,
          remarkTitleLayout, runTimeTv, voltageTv);
    }
    // id still holds the failed lookup's ID because the break skips every later assignment;
    // getResourceName turns it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
