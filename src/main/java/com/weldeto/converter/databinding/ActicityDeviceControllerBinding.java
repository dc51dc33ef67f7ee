/*
 * Gives typed access to the acticity_device_controller layout: four EditText fields, a
 * RecyclerView and two Buttons under a LinearLayout root. Both inflate overloads end in bind,
 * which resolves the seven child IDs one after another and stops at the first one absent. The
 * binding holds no other state. Each field points into the single view tree it was built from, so
 * a new tree needs a new binding.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class ActicityDeviceControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addressEdt;

  @NonNull
  public final EditText addressEdt2;

  @NonNull
  public final EditText countEdt;

  @NonNull
  public final EditText dataEdt;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button redButton;

  @NonNull
  public final Button writeButton;

  /**
   * Only bind calls this, after each view has been found, so no argument reaching here is null.
   */
  private ActicityDeviceControllerBinding(@NonNull LinearLayout rootView,
      @NonNull EditText addressEdt, @NonNull EditText addressEdt2, @NonNull EditText countEdt,
      @NonNull EditText dataEdt, @NonNull RecyclerView recyclerView, @NonNull Button redButton,
      @NonNull Button writeButton) {
    this.rootView = rootView;
    this.addressEdt = addressEdt;
    this.addressEdt2 = addressEdt2;
    this.countEdt = countEdt;
    this.dataEdt = dataEdt;
    this.recyclerView = recyclerView;
    this.redButton = redButton;
    this.writeButton = writeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActicityDeviceControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActicityDeviceControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching happens on the next
    // lines, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.acticity_device_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in field order, address_edt first and write_button last. If both count_edt and
   * data_edt are missing, the checks stop at count_edt, so that is the name reported.
   */
  @NonNull
  public static ActicityDeviceControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.address_edt;
      EditText addressEdt = ViewBindings.findChildViewById(rootView, id);
      if (addressEdt == null) {
        break missingId;
      }

      id = R.id.address_edt2;
      EditText addressEdt2 = ViewBindings.findChildViewById(rootView, id);
      if (addressEdt2 == null) {
        break missingId;
      }

      id = R.id.count_edt;
      EditText countEdt = ViewBindings.findChildViewById(rootView, id);
      if (countEdt == null) {
        break missingId;
      }

      id = R.id.data_edt;
      EditText dataEdt = ViewBindings.findChildViewById(rootView, id);
      if (dataEdt == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.red_button;
      Button redButton = ViewBindings.findChildViewById(rootView, id);
      if (redButton == null) {
        break missingId;
      }

      id = R.id.write_button;
      Button writeButton = ViewBindings.findChildViewById(rootView, id);
      if (writeButton == null) {
        break missingId;
      }

      return new ActicityDeviceControllerBinding((LinearLayout) rootView, addressEdt, addressEdt2,
          countEdt, dataEdt, recyclerView, redButton, writeButton);
    }
    // Converts the failing int ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
