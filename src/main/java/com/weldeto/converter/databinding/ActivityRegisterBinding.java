/*
 * Exposes the eleven child views of the activity_register layout as typed final fields under a
 * LinearLayout root: six edit fields, two check boxes, a button, a text view and a WebView. An
 * instance is produced only by bind, called either directly on an existing view or through
 * inflate, which builds the tree first. bind checks every id in turn and throws on the first one
 * it cannot find, so a successfully created binding always has all eleven views.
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText codeEdt;

  @NonNull
  public final EditText companyEdt;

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
  public final EditText userNameEdt;

  @NonNull
  public final WebView webView;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText codeEdt,
      @NonNull EditText companyEdt, @NonNull EditText phoneEdt, @NonNull EditText pwdAgainEdt,
      @NonNull CheckBox pwdAgainEnableCheckBox, @NonNull EditText pwdEdt,
      @NonNull CheckBox pwdEnableCheckBox, @NonNull Button registerButton,
      @NonNull TextView sendCodeTv, @NonNull EditText userNameEdt, @NonNull WebView webView) {
    this.rootView = rootView;
    this.codeEdt = codeEdt;
    this.companyEdt = companyEdt;
    this.phoneEdt = phoneEdt;
    this.pwdAgainEdt = pwdAgainEdt;
    this.pwdAgainEnableCheckBox = pwdAgainEnableCheckBox;
    this.pwdEdt = pwdEdt;
    this.pwdEnableCheckBox = pwdEnableCheckBox;
    this.registerButton = registerButton;
    this.sendCodeTv = sendCodeTv;
    this.userNameEdt = userNameEdt;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: the root is neither attached nor given a
    // container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here. Attaching, when requested, happens through addView below, so root is the
    // layout's own top view and not parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because it is used here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      // If, say, code_edt through pwd_edt are present but pwd_enable_checkBox is missing, control
      // leaves the block with id set to R.id.pwd_enable_checkBox. register_button, send_code_tv,
      // user_name_edt and webView are then never searched.
      id = R.id.code_edt;
      EditText codeEdt = ViewBindings.findChildViewById(rootView, id);
      if (codeEdt == null) {
        break missingId;
      }

      id = R.id.company_edt;
      EditText companyEdt = ViewBindings.findChildViewById(rootView, id);
      if (companyEdt == null) {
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

      id = R.id.user_name_edt;
      EditText userNameEdt = ViewBindings.findChildViewById(rootView, id);
      if (userNameEdt == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only reached with all eleven views found. The root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new ActivityRegisterBinding((LinearLayout) rootView, codeEdt, companyEdt, phoneEdt,
          pwdAgainEdt, pwdAgainEnableCheckBox, pwdEdt, pwdEnableCheckBox, registerButton,
          sendCodeTv, userNameEdt, webView);
    }
    // The message carries the full resource name of the first missing id rather than its bare
    // integer, which is easier to match against the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
