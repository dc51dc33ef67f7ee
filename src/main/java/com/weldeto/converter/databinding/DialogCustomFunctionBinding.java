/*
 * Inflates or wraps a dialog layout and exposes nine of its child views, plus its LinearLayout
 * root, as final fields. Both inflate overloads lead into bind. bind looks up each required id in
 * a fixed order under the root, then either builds the binding or throws with the name of the
 * first id it could not find. The binding keeps no state beyond these view references, so callers
 * read the fields once inflate or bind returns.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class DialogCustomFunctionBinding implements ViewBinding {
  /**
   * Root of the view tree. bind casts the view it was given to LinearLayout, so this is that same
   * object, not a child it found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final TextView functionRespTv;

  @NonNull
  public final LinearLayout myFunctionTitleLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout runFunctionLayout;

  @NonNull
  public final LinearLayout runFunctionTitleLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final CheckBox uploadStateCheckBox;

  @NonNull
  public final Button writeButton;

  /**
   * Private, so instances come only from bind, which passes an argument only after finding it
   * non-null.
   */
  private DialogCustomFunctionBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImg,
      @NonNull TextView functionRespTv, @NonNull LinearLayout myFunctionTitleLayout,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout runFunctionLayout,
      @NonNull LinearLayout runFunctionTitleLayout, @NonNull TextView titleTv,
      @NonNull CheckBox uploadStateCheckBox, @NonNull Button writeButton) {
    this.rootView = rootView;
    this.closeImg = closeImg;
    this.functionRespTv = functionRespTv;
    this.myFunctionTitleLayout = myFunctionTitleLayout;
    this.recyclerView = recyclerView;
    this.runFunctionLayout = runFunctionLayout;
    this.runFunctionTitleLayout = runFunctionTitleLayout;
    this.titleTv = titleTv;
    this.uploadStateCheckBox = uploadStateCheckBox;
    this.writeButton = writeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build layout params for the root, and the explicit addView below does the
    // attach. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_custom_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id in id before searching, so on a break id holds exactly the one
    // that failed. For example, if close_img through run_function_title_layout are found but
    // title_tv is not, id is R.id.title_tv.
    missingId: {
      id = R.id.close_img;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no descendant has the id.
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.function_resp_tv;
      TextView functionRespTv = ViewBindings.findChildViewById(rootView, id);
      if (functionRespTv == null) {
        break missingId;
      }

      id = R.id.my_function_title_layout;
      LinearLayout myFunctionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (myFunctionTitleLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.run_function_layout;
      LinearLayout runFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (runFunctionLayout == null) {
        break missingId;
      }

      id = R.id.run_function_title_layout;
      LinearLayout runFunctionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (runFunctionTitleLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.upload_state_checkBox;
      CheckBox uploadStateCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (uploadStateCheckBox == null) {
        break missingId;
      }

      id = R.id.write_button;
      Button writeButton = ViewBindings.findChildViewById(rootView, id);
      if (writeButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // view passed in is not a LinearLayout.
      return new DialogCustomFunctionBinding((LinearLayout) rootView, closeImg, functionRespTv,
          myFunctionTitleLayout, recyclerView, runFunctionLayout, runFunctionTitleLayout, titleTv,
          uploadStateCheckBox, writeButton);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view, for example ending in ":id/title_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
