/*
 * Binds a dialog layout with nineteen required child views to typed final fields on one object
 * rooted at a LinearLayout. The views include text views, edit fields, a spinner, a scroll view
 * and two buttons. Callers either use an inflate overload, which builds the view tree and hands it
 * to bind, or call bind directly on a tree they already have. bind checks the ids one by one in a
 * fixed order and fails fast with an exception naming the first one absent. Only when every lookup
 * succeeds does it construct the binding, so no field is ever null.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class DialogFunctionBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the view passed to bind, cast to LinearLayout, not a child found
   * by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final TextView functionChangeTv;

  @NonNull
  public final TextView functionCodeTv;

  @NonNull
  public final TextView functionInitialValueTv;

  @NonNull
  public final TextView functionNameTv;

  @NonNull
  public final LinearLayout functionNowValueLayout;

  @NonNull
  public final TextView functionNowValueTv;

  @NonNull
  public final LinearLayout functionPwdLayout;

  /**
   * Typed as EditText even though its id ends in tv, so the view at function_pwd_tv must be an
   * EditText or a subclass for bind to succeed.
   */
  @NonNull
  public final EditText functionPwdTv;

  @NonNull
  public final TextView functionRespTv;

  @NonNull
  public final LinearLayout functionScopeLayout;

  @NonNull
  public final ScrollView functionScopeScrollView;

  @NonNull
  public final TextView functionScopeTv;

  /**
   * functionValueEdit and functionValueEdit2 use two distinct ids. bind checks each one
   * separately, and neither is optional.
   */
  @NonNull
  public final EditText functionValueEdit;

  @NonNull
  public final EditText functionValueEdit2;

  @NonNull
  public final LinearLayout functionValueLayout;

  @NonNull
  public final Button readButton;

  /**
   * An AppCompatSpinner rather than the platform Spinner, so bind needs a view of that class or a
   * subclass at value_spinner.
   */
  @NonNull
  public final AppCompatSpinner valueSpinner;

  @NonNull
  public final Button writeButton;

  /**
   * Private. bind is the only caller, and it calls only after all nineteen lookups have returned
   * non-null.
   */
  private DialogFunctionBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImg,
      @NonNull TextView functionChangeTv, @NonNull TextView functionCodeTv,
      @NonNull TextView functionInitialValueTv, @NonNull TextView functionNameTv,
      @NonNull LinearLayout functionNowValueLayout, @NonNull TextView functionNowValueTv,
      @NonNull LinearLayout functionPwdLayout, @NonNull EditText functionPwdTv,
      @NonNull TextView functionRespTv, @NonNull LinearLayout functionScopeLayout,
      @NonNull ScrollView functionScopeScrollView, @NonNull TextView functionScopeTv,
      @NonNull EditText functionValueEdit, @NonNull EditText functionValueEdit2,
      @NonNull LinearLayout functionValueLayout, @NonNull Button readButton,
      @NonNull AppCompatSpinner valueSpinner, @NonNull Button writeButton) {
    this.rootView = rootView;
    this.closeImg = closeImg;
    this.functionChangeTv = functionChangeTv;
    this.functionCodeTv = functionCodeTv;
    this.functionInitialValueTv = functionInitialValueTv;
    this.functionNameTv = functionNameTv;
    this.functionNowValueLayout = functionNowValueLayout;
    this.functionNowValueTv = functionNowValueTv;
    this.functionPwdLayout = functionPwdLayout;
    this.functionPwdTv = functionPwdTv;
    this.functionRespTv = functionRespTv;
    this.functionScopeLayout = functionScopeLayout;
    this.functionScopeScrollView = functionScopeScrollView;
    this.functionScopeTv = functionScopeTv;
    this.functionValueEdit = functionValueEdit;
    this.functionValueEdit2 = functionValueEdit2;
    this.functionValueLayout = functionValueLayout;
    this.readButton = readButton;
    this.valueSpinner = valueSpinner;
    this.writeButton = writeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root is left detached
    // and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent, when given, only supplies layout params, and
    // addView does the attach afterwards if asked. With attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, with id still set
    // to the id it was searching for. The order of the lookups decides which id is reported when
    // several are absent. For example, if both function_pwd_tv and read_button are missing,
    // function_pwd_tv is named because it is checked first.
    missingId: {
      id = R.id.close_img;
      // Searches only the descendants of rootView and yields null when none has this id. The
      // result is cast to the local's declared type, so a view of another class at this id throws
      // ClassCastException instead of breaking out.
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.function_change_tv;
      TextView functionChangeTv = ViewBindings.findChildViewById(rootView, id);
      if (functionChangeTv == null) {
        break missingId;
      }

      id = R.id.function_code_tv;
      TextView functionCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (functionCodeTv == null) {
        break missingId;
      }

      id = R.id.function_initial_value_tv;
      TextView functionInitialValueTv = ViewBindings.findChildViewById(rootView, id);
      if (functionInitialValueTv == null) {
        break missingId;
      }

      id = R.id.function_name_tv;
      TextView functionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (functionNameTv == null) {
        break missingId;
      }

      id = R.id.function_now_value_layout;
      LinearLayout functionNowValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionNowValueLayout == null) {
        break missingId;
      }

      id = R.id.function_now_value_tv;
      TextView functionNowValueTv = ViewBindings.findChildViewById(rootView, id);
      if (functionNowValueTv == null) {
        break missingId;
      }

      id = R.id.function_pwd_layout;
      LinearLayout functionPwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionPwdLayout == null) {
        break missingId;
      }

      id = R.id.function_pwd_tv;
      EditText functionPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (functionPwdTv == null) {
        break missingId;
      }

      id = R.id.function_resp_tv;
      TextView functionRespTv = ViewBindings.findChildViewById(rootView, id);
      if (functionRespTv == null) {
        break missingId;
      }

      id = R.id.function_scope_layout;
      LinearLayout functionScopeLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionScopeLayout == null) {
        break missingId;
      }

      id = R.id.function_scope_scrollView;
      ScrollView functionScopeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (functionScopeScrollView == null) {
        break missingId;
      }

      id = R.id.function_scope_tv;
      TextView functionScopeTv = ViewBindings.findChildViewById(rootView, id);
      if (functionScopeTv == null) {
        break missingId;
      }

      id = R.id.function_value_edit;
      EditText functionValueEdit = ViewBindings.findChildViewById(rootView, id);
      if (functionValueEdit == null) {
        break missingId;
      }

      id = R.id.function_value_edit2;
      EditText functionValueEdit2 = ViewBindings.findChildViewById(rootView, id);
      if (functionValueEdit2 == null) {
        break missingId;
      }

      id = R.id.function_value_layout;
      LinearLayout functionValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionValueLayout == null) {
        break missingId;
      }

      id = R.id.read_button;
      Button readButton = ViewBindings.findChildViewById(rootView, id);
      if (readButton == null) {
        break missingId;
      }

      id = R.id.value_spinner;
      AppCompatSpinner valueSpinner = ViewBindings.findChildViewById(rootView, id);
      if (valueSpinner == null) {
        break missingId;
      }

      id = R.id.write_button;
      Button writeButton = ViewBindings.findChildViewById(rootView, id);
      if (writeButton == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups passed. The LinearLayout cast throws
      // ClassCastException if the root is some other kind of view.
      return new DialogFunctionBinding((LinearLayout) rootView, closeImg, functionChangeTv,
          functionCodeTv, functionInitialValueTv, functionNameTv, functionNowValueLayout,
          functionNowValueTv, functionPwdLayout, functionPwdTv, functionRespTv, functionScopeLayout,
          functionScopeScrollView, functionScopeTv, functionValueEdit, functionValueEdit2,
          functionValueLayout, readButton, valueSpinner, writeButton);
    }
    // Converts the numeric id to its full resource name in package:type/entry form for the
    // message. If the id is unknown to these Resources, getResourceName itself throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, so callers of inflate or bind never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
