/*
 * View binding for the login screen. inflate builds activity_login unattached, adds it to parent
 * when asked, and passes the root to bind. bind looks up each of the ten child ids under the root
 * inside a labelled block and breaks out on the first miss so the exception can name it; only when
 * all are found does it build the binding. The fields are final, so the binding always refers to
 * the one view tree it was built from.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

/**
 * Holds the views of activity_login. All ten child views are required; bind throws naming the first
 * one it cannot find.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Whatever root bind was given, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final like the other view fields, so callers reach views directly and never see
   * null.
   */
  @NonNull
  public final Button forgetPwdButton;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView languageTv;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText phoneEdt;

  @NonNull
  public final EditText pwdEdt;

  @NonNull
  public final CheckBox pwdEnableCheckBox;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final WebView webView;

  /**
   * Private, so only bind constructs it, after every lookup has succeeded.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button forgetPwdButton,
      @NonNull ImageView imgBack, @NonNull TextView languageTv, @NonNull Button loginButton,
      @NonNull EditText phoneEdt, @NonNull EditText pwdEdt, @NonNull CheckBox pwdEnableCheckBox,
      @NonNull Button registerButton, @NonNull TextView tipsTv, @NonNull WebView webView) {
    this.rootView = rootView;
    this.forgetPwdButton = forgetPwdButton;
    this.imgBack = imgBack;
    this.languageTv = languageTv;
    this.loginButton = loginButton;
    this.phoneEdt = phoneEdt;
    this.pwdEdt = pwdEdt;
    this.pwdEnableCheckBox = pwdEnableCheckBox;
    this.registerButton = registerButton;
    this.tipsTv = tipsTv;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed to LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand below, so bind always receives the inflated layout root. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Lookups run in field order, so forget_pwd_button is reported first when several views are
    // missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code after it,
    // skipping the constructor.
    missingId: {
      id = R.id.forget_pwd_button;
      // findChildViewById searches only the root's descendants and casts the match to Button, so a
      // view of another class under this id throws ClassCastException instead of being reported as
      // missing.
      Button forgetPwdButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwdButton == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.language_tv;
      TextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // phone_edt and pwd_edt are also ids in ActivityEditPwdBinding, but each binding searches
      // only its own root.
      id = R.id.phone_edt;
      EditText phoneEdt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdt == null) {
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

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.webView;
      // The WebView only runs the encoding page; it is still required like the rest.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, forgetPwdButton, imgBack, languageTv,
          loginButton, phoneEdt, pwdEdt, pwdEnableCheckBox, registerButton, tipsTv, webView);
    }
    // Reached only through a break, so id holds the first missing view; getResourceName turns it
    // into package:type/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a view this binding requires, not that a
    // caller passed null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
