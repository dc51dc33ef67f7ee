/*
 * Binds a LinearLayout-rooted layout to eight typed view fields. These are two EditText fields
 * (address_edit, device_name_tv), one LinearLayout, and text views for connect_state_tv,
 * model_name_tv, power_tv, serial_number_tv and software_version_tv. inflate builds the tree and
 * passes it to bind. bind finds each id under the root in turn and throws, naming the first
 * missing id, before any object is built. getRoot returns the root for the caller to place.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class FragmentDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addressEdit;

  @NonNull
  public final TextView connectStateTv;

  @NonNull
  public final LinearLayout deviceInfoLayout;

  /**
   * Typed EditText although its id ends in _tv, so the view at device_name_tv must be editable for
   * bind to succeed.
   */
  @NonNull
  public final EditText deviceNameTv;

  @NonNull
  public final TextView modelNameTv;

  @NonNull
  public final TextView powerTv;

  @NonNull
  public final TextView serialNumberTv;

  @NonNull
  public final TextView softwareVersionTv;

  /**
   * Private. Instances come only from bind, after all eight lookups return non-null.
   */
  private FragmentDeviceDetailBinding(@NonNull LinearLayout rootView, @NonNull EditText addressEdit,
      @NonNull TextView connectStateTv, @NonNull LinearLayout deviceInfoLayout,
      @NonNull EditText deviceNameTv, @NonNull TextView modelNameTv, @NonNull TextView powerTv,
      @NonNull TextView serialNumberTv, @NonNull TextView softwareVersionTv) {
    this.rootView = rootView;
    this.addressEdit = addressEdit;
    this.connectStateTv = connectStateTv;
    this.deviceInfoLayout = deviceInfoLayout;
    this.deviceNameTv = deviceNameTv;
    this.modelNameTv = modelNameTv;
    this.powerTv = powerTv;
    this.serialNumberTv = serialNumberTv;
    this.softwareVersionTv = softwareVersionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. parent only supplies layout params, and the explicit addView
    // does the attach, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow the order address_edit, connect_state_tv, device_info_layout, device_name_tv,
    // model_name_tv, power_tv, serial_number_tv, software_version_tv. For example, if power_tv and
    // software_version_tv are both missing, id stops at power_tv.
    missingId: {
      id = R.id.address_edit;
      // Returns null if no descendant of rootView has the id. The result is cast to EditText, so a
      // view of another class at this id throws ClassCastException.
      EditText addressEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.connect_state_tv;
      TextView connectStateTv = ViewBindings.findChildViewById(rootView, id);
      if (connectStateTv == null) {
        break missingId;
      }

      id = R.id.device_info_layout;
      LinearLayout deviceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.device_name_tv;
      EditText deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      id = R.id.model_name_tv;
      TextView modelNameTv = ViewBindings.findChildViewById(rootView, id);
      if (modelNameTv == null) {
        break missingId;
      }

      id = R.id.power_tv;
      TextView powerTv = ViewBindings.findChildViewById(rootView, id);
      if (powerTv == null) {
        break missingId;
      }

      id = R.id.serial_number_tv;
      TextView serialNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberTv == null) {
        break missingId;
      }

      id = R.id.software_version_tv;
      TextView softwareVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (softwareVersionTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new FragmentDeviceDetailBinding((LinearLayout) rootView, addressEdit, connectStateTv,
          deviceInfoLayout, deviceNameTv, modelNameTv, powerTv, serialNumberTv, softwareVersionTv);
    }
    // getResourceName throws Resources.NotFoundException when the id is unknown to these
    // resources. Otherwise its package:id/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
