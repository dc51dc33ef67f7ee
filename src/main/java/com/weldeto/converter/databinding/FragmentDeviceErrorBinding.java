/*
 * Holds typed references to the twenty views of the fragment_device_error layout plus its
 * FrameLayout root, so callers can reach them without repeated id lookups. Either inflate overload
 * builds the view tree and hands it to bind, and a view given directly to bind goes through the
 * same checks. bind resolves every required child in a fixed order and only then calls the private
 * constructor. If any child is absent, it throws instead of returning a partly filled object, so
 * every public field of a returned instance holds a non-null view.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class FragmentDeviceErrorBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView deviceStateTv;

  @NonNull
  public final TextView electricityTv;

  @NonNull
  public final TextView errorCauseTv;

  @NonNull
  public final TextView errorCodeTv;

  @NonNull
  public final LinearLayout errorInfoLayout;

  @NonNull
  public final Button errorListButton;

  @NonNull
  public final TextView errorSchemeTv;

  @NonNull
  public final TextView errorTypeTv;

  @NonNull
  public final TextView frequencyTv;

  @NonNull
  public final TextView inputTerminalTv;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final RelativeLayout notErrorLayout;

  @NonNull
  public final TextView outputTerminalTv;

  @NonNull
  public final TextView powerTimeTv;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final EditText remarkEdit;

  @NonNull
  public final TextView runTimeTv;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView voltageTv;

  /**
   * Private, so bind is the only way an instance is made; it stores the references as given and
   * checks nothing itself, relying on bind having already rejected nulls.
   */
  private FragmentDeviceErrorBinding(@NonNull FrameLayout rootView, @NonNull Button deleteButton,
                                     @NonNull TextView deviceStateTv, @NonNull TextView electricityTv,
                                     @NonNull TextView errorCauseTv, @NonNull TextView errorCodeTv,
                                     @NonNull LinearLayout errorInfoLayout,
                                     @NonNull Button errorListButton, @NonNull TextView errorSchemeTv,
                                     @NonNull TextView errorTypeTv, @NonNull TextView frequencyTv,
                                     @NonNull TextView inputTerminalTv, @NonNull ScrollView mainScrollView,
                                     @NonNull RelativeLayout notErrorLayout,
                                     @NonNull TextView outputTerminalTv, @NonNull TextView powerTimeTv,
                                     @NonNull RecyclerView recycler, @NonNull EditText remarkEdit,
                                     @NonNull TextView runTimeTv, @NonNull Button sendButton,
                                     @NonNull TextView voltageTv) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.deviceStateTv = deviceStateTv;
    this.electricityTv = electricityTv;
    this.errorCauseTv = errorCauseTv;
    this.errorCodeTv = errorCodeTv;
    this.errorInfoLayout = errorInfoLayout;
    this.errorListButton = errorListButton;
    this.errorSchemeTv = errorSchemeTv;
    this.errorTypeTv = errorTypeTv;
    this.frequencyTv = frequencyTv;
    this.inputTerminalTv = inputTerminalTv;
    this.mainScrollView = mainScrollView;
    this.notErrorLayout = notErrorLayout;
    this.outputTerminalTv = outputTerminalTv;
    this.powerTimeTv = powerTimeTv;
    this.recycler = recycler;
    this.remarkEdit = remarkEdit;
    this.runTimeTv = runTimeTv;
    this.sendButton = sendButton;
    this.voltageTv = voltageTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself if it needs one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; the parent is
    // still passed so the inflater can build the root's layout params from it, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_device_error, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here ends in a
      // NullPointerException, so that combination needs a real parent.
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the root
    // is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceErrorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Lookups run in field order and stop at the first failure, so only one missing view is ever
    // reported; if both error_code_tv and voltage_tv are absent, the block exits at error_code_tv
    // and voltage_tv is never searched for.
    missingId: {
      id = R.id.delete_button;
      // findChildViewById returns null when no view with this id is found; its generic result is
      // cast to Button at this assignment, so a view of another type under this id fails here with
      // a ClassCastException rather than a null check.
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      id = R.id.error_info_layout;
      LinearLayout errorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorInfoLayout == null) {
        break missingId;
      }

      id = R.id.error_list_button;
      Button errorListButton = ViewBindings.findChildViewById(rootView, id);
      if (errorListButton == null) {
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

      id = R.id.input_terminal_tv;
      TextView inputTerminalTv = ViewBindings.findChildViewById(rootView, id);
      if (inputTerminalTv == null) {
        break missingId;
      }

      id = R.id.main_scrollView;
      ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.not_error_layout;
      RelativeLayout notErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (notErrorLayout == null) {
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

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.remark_edit;
      EditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.run_time_tv;
      TextView runTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (runTimeTv == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.voltage_tv;
      TextView voltageTv = ViewBindings.findChildViewById(rootView, id);
      if (voltageTv == null) {
        break missingId;
      }

      // The cast requires the layout's outermost element to be a FrameLayout; any other root
      // passed to bind throws ClassCastException here, after all twenty child lookups have already
      // succeeded.
      return new FragmentDeviceErrorBinding((FrameLayout) rootView, deleteButton, deviceStateTv,
          electricityTv, errorCauseTv, errorCodeTv, errorInfoLayout, errorListButton, errorSchemeTv,
          errorTypeTv, frequencyTv, inputTerminalTv, mainScrollView, notErrorLayout, outputTerminalTv,
          powerTimeTv, recycler, remarkEdit, runTimeTv, sendButton, voltageTv);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name; for example, a missing error_code_tv yields a name ending in id/error_code_tv, which
    // the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never receive a binding with absent
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
