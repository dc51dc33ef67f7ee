/*
 * Holds typed references to the eighteen child views of the activity_oscilloscope_more layout,
 * among them an OscilloscopeTableView, plus the LinearLayout root. Callers go through inflate or
 * bind: inflate builds the view tree and hands its root to bind, which resolves every id in a
 * fixed order and only constructs the object once all eighteen are found. Because the constructor
 * is private, any instance that exists has every field filled, so code using it needs no null
 * checks on these views.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.weldeto.converter.view.oscilloscopeTable.OscilloscopeTableView;

public final class ActivityOscilloscopeMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addImg;

  @NonNull
  public final EditText addressEdit;

  @NonNull
  public final CheckBox allAddressCheckBox;

  @NonNull
  public final EditText allAddressEdit;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final CheckBox bgCheckBox;

  @NonNull
  public final ImageView downImg;

  @NonNull
  public final TextView functionName1;

  @NonNull
  public final TextView functionName2;

  /**
   * Typed as plain View, so only View methods are reachable without a cast; the same holds for
   * itemView2.
   */
  @NonNull
  public final View itemView;

  @NonNull
  public final View itemView2;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final ImageView openFileImg;

  /**
   * The project's own table view type. bind fails with ClassCastException if the view found under
   * oscilloscope_view is of a different class, because the generic lookup result is cast on
   * assignment.
   */
  @NonNull
  public final OscilloscopeTableView oscilloscopeView;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final ImageView saveFileImg;

  @NonNull
  public final ImageView startImg;

  @NonNull
  public final ImageView upImg;

  private ActivityOscilloscopeMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView addImg,
      @NonNull EditText addressEdit, @NonNull CheckBox allAddressCheckBox,
      @NonNull EditText allAddressEdit, @NonNull ImageView backImg, @NonNull CheckBox bgCheckBox,
      @NonNull ImageView downImg, @NonNull TextView functionName1, @NonNull TextView functionName2,
      @NonNull View itemView, @NonNull View itemView2, @NonNull ImageView leftImg,
      @NonNull ImageView openFileImg, @NonNull OscilloscopeTableView oscilloscopeView,
      @NonNull ImageView rightImg, @NonNull ImageView saveFileImg, @NonNull ImageView startImg,
      @NonNull ImageView upImg) {
    this.rootView = rootView;
    this.addImg = addImg;
    this.addressEdit = addressEdit;
    this.allAddressCheckBox = allAddressCheckBox;
    this.allAddressEdit = allAddressEdit;
    this.backImg = backImg;
    this.bgCheckBox = bgCheckBox;
    this.downImg = downImg;
    this.functionName1 = functionName1;
    this.functionName2 = functionName2;
    this.itemView = itemView;
    this.itemView2 = itemView2;
    this.leftImg = leftImg;
    this.openFileImg = openFileImg;
    this.oscilloscopeView = oscilloscopeView;
    this.rightImg = rightImg;
    this.saveFileImg = saveFileImg;
    this.startImg = startImg;
    this.upImg = upImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOscilloscopeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout parameters and stays
    // detached until the caller places getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOscilloscopeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_oscilloscope_more, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOscilloscopeMoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      // Each lookup stores its id first so that a failed check leaves that id behind for the
      // error. For example, if add_img and address_edit are found but all_address_checkBox is not,
      // the block is left at that third check with id equal to R.id.all_address_checkBox. No later
      // ids are looked up, so only the first missing view in this order is ever reported.
      id = R.id.add_img;
      ImageView addImg = ViewBindings.findChildViewById(rootView, id);
      if (addImg == null) {
        break missingId;
      }

      id = R.id.address_edit;
      EditText addressEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.all_address_checkBox;
      CheckBox allAddressCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (allAddressCheckBox == null) {
        break missingId;
      }

      id = R.id.all_address_edit;
      EditText allAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (allAddressEdit == null) {
        break missingId;
      }

      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.bg_checkBox;
      CheckBox bgCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (bgCheckBox == null) {
        break missingId;
      }

      id = R.id.down_img;
      ImageView downImg = ViewBindings.findChildViewById(rootView, id);
      if (downImg == null) {
        break missingId;
      }

      id = R.id.function_name1;
      TextView functionName1 = ViewBindings.findChildViewById(rootView, id);
      if (functionName1 == null) {
        break missingId;
      }

      id = R.id.function_name2;
      TextView functionName2 = ViewBindings.findChildViewById(rootView, id);
      if (functionName2 == null) {
        break missingId;
      }

      id = R.id.item_view;
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.item_view2;
      View itemView2 = ViewBindings.findChildViewById(rootView, id);
      if (itemView2 == null) {
        break missingId;
      }

      id = R.id.left_img;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.open_file_img;
      ImageView openFileImg = ViewBindings.findChildViewById(rootView, id);
      if (openFileImg == null) {
        break missingId;
      }

      id = R.id.oscilloscope_view;
      OscilloscopeTableView oscilloscopeView = ViewBindings.findChildViewById(rootView, id);
      if (oscilloscopeView == null) {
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

      id = R.id.up_img;
      ImageView upImg = ViewBindings.findChildViewById(rootView, id);
      if (upImg == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast requires the layout's top view
      // to be a LinearLayout; otherwise it throws ClassCastException.
      return new ActivityOscilloscopeMoreBinding((LinearLayout) rootView, addImg, addressEdit,
          allAddressCheckBox, allAddressEdit, backImg, bgCheckBox, downImg, functionName1,
          functionName2, itemView, itemView2, leftImg, openFileImg, oscilloscopeView, rightImg,
          saveFileImg, startImg, upImg);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so a missing
    // up_img view yields a message ending in id/up_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
