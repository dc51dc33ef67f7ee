/*
 * View binding for the password-editing screen. inflate builds the layout and hands its root to
 * bind, which looks up each required child by id and either returns an object holding all of them
 * or throws naming the first id that is missing. The fields are filled once in the private
 * constructor and never change, so a binding stays tied to the one view tree it was built from.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

/**
 * Holds the views of activity_edit_pwd. It shares its ids with activity_register, minus the name
 * and company fields; all nine are required.
 */
public final class ActivityEditPwdBinding implements ViewBinding {
  /**
   * The root that bind received, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText codeEdt;

  @NonNull
  public final EditText phoneEdt;

  @NonNull
  public final EditText pwdAgainEdt;

  @NonNull
  public final CheckBox pwdAgainEnableCheckBox;

  @NonNull
  public final EditText pwdEdt;

  @NonNull
  public final CheckBox pwdEnableCheckBox;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView sendCodeTv;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, after every view has been found, so no field is ever null.
   */
  private ActivityEditPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText codeEdt,
      @NonNull EditText phoneEdt, @NonNull EditText pwdAgainEdt,
      @NonNull CheckBox pwdAgainEnableCheckBox, @NonNull EditText pwdEdt,
      @NonNull CheckBox pwdEnableCheckBox, @NonNull Button registerButton,
      @NonNull TextView sendCodeTv, @NonNull WebView webView) {
    this.rootView = rootView;
    this.codeEdt = codeEdt;
    this.phoneEdt = phoneEdt;
    this.pwdAgainEdt = pwdAgainEdt;
    this.pwdAgainEnableCheckBox = pwdAgainEnableCheckBox;
    this.pwdEdt = pwdEdt;
    this.pwdEnableCheckBox = pwdEnableCheckBox;
    this.registerButton = registerButton;
    this.sendCodeTv = sendCodeTv;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Declared as LinearLayout rather than View, so callers get the narrower type without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityEditPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, when asked, is done by addView below.
    View root = inflater.inflate(R.layout.activity_edit_pwd, parent, false);
    // When this is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static ActivityEditPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      // Lookups run in field order, so code_edt is reported first when several views are missing.
      id = R.id.code_edt;
      // findChildViewById searches the root's descendants, not the root itself, and casts the
      // match to the declared type, so a view of another class under this id throws
      // ClassCastException instead of taking the missing-id path.
      EditText codeEdt = ViewBindings.findChildViewById(rootView, id);
      if (codeEdt == null) {
        break missingId;
      }

      id = R.id.phone_edt;
      EditText phoneEdt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdt == null) {
        break missingId;
      }

      id = R.id.pwd_again_edt;
      EditText pwdAgainEdt = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgainEdt == null) {
        break missingId;
      }

      id = R.id.pwd_again_enable_checkBox;
      CheckBox pwdAgainEnableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgainEnableCheckBox == null) {
        break missingId;
      }

      id = R.id.pwd_edt;
      EditText pwdEdt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEdt == null) {
        break missingId;
      }

      id = R.id.pwd_enable_checkBox;
      CheckBox pwdEnableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (pwdEnableCheckBox == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.send_code_tv;
      TextView sendCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeTv == null) {
        break missingId;
      }

      id = R.id.webView;
      // Last in the chain, so it is looked up only when all eight views before it were found.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityEditPwdBinding((LinearLayout) rootView, codeEdt, phoneEdt, pwdAgainEdt,
          pwdAgainEnableCheckBox, pwdEdt, pwdEnableCheckBox, registerButton, sendCodeTv, webView);
    }
    // Reached only through a break; getResourceName turns the numeric id into package:type/entry
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException makes a missing view fail at bind time rather than at first use of a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
