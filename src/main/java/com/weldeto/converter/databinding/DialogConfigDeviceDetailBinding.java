/*
 * Wraps the dialog_config_device_detail layout: a LinearLayout root with two Buttons, an
 * ImageView, an EditText, a CheckBox, two TextViews and a Spinner. bind resolves all eight
 * children by id in a fixed sequence and constructs the binding only when every one is present.
 * Both inflate overloads end in bind, so callers reach every view through a non-null public field.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class DialogConfigDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText pwdEdt;

  @NonNull
  public final CheckBox pwdEnableCheckBox;

  @NonNull
  public final TextView searchTv;

  @NonNull
  public final TextView titleTv;

  /**
   * wifiSpinner is bound as a plain Spinner; nothing here assigns it an adapter or items.
   */
  @NonNull
  public final Spinner wifiSpinner;

  private DialogConfigDeviceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull ImageView closeImg, @NonNull Button confirmButton,
      @NonNull EditText pwdEdt, @NonNull CheckBox pwdEnableCheckBox, @NonNull TextView searchTv,
      @NonNull TextView titleTv, @NonNull Spinner wifiSpinner) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeImg = closeImg;
    this.confirmButton = confirmButton;
    this.pwdEdt = pwdEdt;
    this.pwdEnableCheckBox = pwdEnableCheckBox;
    this.searchTv = searchTv;
    this.titleTv = titleTv;
    this.wifiSpinner = wifiSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfigDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfigDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This follows the same inflate pattern: the parent informs layout params only, and the root
    // is returned unattached so bind can search it.
    View root = inflater.inflate(R.layout.dialog_config_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfigDeviceDetailBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    // The eight lookups run cancel_button, close_img, confirm_button, pwd_edt,
    // pwd_enable_checkBox, search_tv, title_tv and wifi_spinner. If, say, the first four succeed
    // and pwd_enable_checkBox is absent, the block breaks with id set to that view. The last three
    // are never searched, so a later missing view is reported only once every earlier one is
    // present.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_img;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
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

      id = R.id.search_tv;
      TextView searchTv = ViewBindings.findChildViewById(rootView, id);
      if (searchTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.wifi_spinner;
      Spinner wifiSpinner = ViewBindings.findChildViewById(rootView, id);
      if (wifiSpinner == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. Each child's declared type must also match the
      // layout, because findChildViewById returns through a generic type and a mismatch fails at
      // the assignment.
      return new DialogConfigDeviceDetailBinding((LinearLayout) rootView, cancelButton, closeImg,
          confirmButton, pwdEdt, pwdEnableCheckBox, searchTv, titleTv, wifiSpinner);
    }
    // Reached only through a break, so id is the last id assigned above, the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
