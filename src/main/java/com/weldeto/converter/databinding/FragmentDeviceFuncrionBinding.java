/*
 * Gathers typed references to the twelve views of the fragment_device_funcrion layout and its
 * FrameLayout root. inflate builds the tree and passes it to bind. bind looks up each required
 * child by id in a fixed order and calls the private constructor only once all are found;
 * otherwise it throws, naming the first absent id. Each public field of a returned instance
 * therefore holds a non-null view.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class FragmentDeviceFuncrionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addFunctionButton;

  @NonNull
  public final RecyclerView allFunctionRecyclerView;

  @NonNull
  public final Button loadAllButton;

  @NonNull
  public final Button loadButton;

  @NonNull
  public final LinearLayout moreBtnLayout;

  @NonNull
  public final ImageView moreImg;

  @NonNull
  public final RecyclerView myFunctionRecyclerView;

  @NonNull
  public final TextView noFunctionTv;

  @NonNull
  public final Button saveAllButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final EditText searchEdit;

  /**
   * Private, so instances come only from bind; the references are stored unchecked because bind
   * has already verified each one.
   */
  private FragmentDeviceFuncrionBinding(@NonNull FrameLayout rootView,
      @NonNull Button addFunctionButton, @NonNull RecyclerView allFunctionRecyclerView,
      @NonNull Button loadAllButton, @NonNull Button loadButton,
      @NonNull LinearLayout moreBtnLayout, @NonNull ImageView moreImg,
      @NonNull RecyclerView myFunctionRecyclerView, @NonNull TextView noFunctionTv,
      @NonNull Button saveAllButton, @NonNull Button saveButton, @NonNull Button searchButton,
      @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.addFunctionButton = addFunctionButton;
    this.allFunctionRecyclerView = allFunctionRecyclerView;
    this.loadAllButton = loadAllButton;
    this.loadButton = loadButton;
    this.moreBtnLayout = moreBtnLayout;
    this.moreImg = moreImg;
    this.myFunctionRecyclerView = myFunctionRecyclerView;
    this.noFunctionTv = noFunctionTv;
    this.saveAllButton = saveAllButton;
    this.saveButton = saveButton;
    this.searchButton = searchButton;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceFuncrionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, leaving the root unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceFuncrionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the parent only informs layout-param creation,
    // and the optional attach happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_device_funcrion, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException, so that
      // pairing is not usable.
      parent.addView(root);
    }
    // Binding happens after the attach, so a missing view throws while the root is already added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceFuncrionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Lookups follow field order and stop at the first failure; if both more_img and search_edit
    // are absent, only more_img is reported.
    missingId: {
      id = R.id.add_function_button;
      // A null result means no view with this id was found; the generic return is cast to Button
      // here, so a view of another type under this id throws ClassCastException at this
      // assignment.
      Button addFunctionButton = ViewBindings.findChildViewById(rootView, id);
      if (addFunctionButton == null) {
        break missingId;
      }

      id = R.id.all_function_recyclerView;
      RecyclerView allFunctionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (allFunctionRecyclerView == null) {
        break missingId;
      }

      id = R.id.load_all_button;
      Button loadAllButton = ViewBindings.findChildViewById(rootView, id);
      if (loadAllButton == null) {
        break missingId;
      }

      id = R.id.load_button;
      Button loadButton = ViewBindings.findChildViewById(rootView, id);
      if (loadButton == null) {
        break missingId;
      }

      id = R.id.more_btn_layout;
      LinearLayout moreBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreBtnLayout == null) {
        break missingId;
      }

      id = R.id.more_img;
      ImageView moreImg = ViewBindings.findChildViewById(rootView, id);
      if (moreImg == null) {
        break missingId;
      }

      id = R.id.my_function_recyclerView;
      RecyclerView myFunctionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myFunctionRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_function_tv;
      TextView noFunctionTv = ViewBindings.findChildViewById(rootView, id);
      if (noFunctionTv == null) {
        break missingId;
      }

      id = R.id.save_all_button;
      Button saveAllButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAllButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here, only after
      // all twelve lookups have passed.
      return new FragmentDeviceFuncrionBinding((FrameLayout) rootView, addFunctionButton,
          allFunctionRecyclerView, loadAllButton, loadButton, moreBtnLayout, moreImg,
          myFunctionRecyclerView, noFunctionTv, saveAllButton, saveButton, searchButton, searchEdit);
    }
    // Reached only by a break. The numeric id left in id is turned into its full resource name, so
    // a missing search_edit gives a message ending in id/search_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
