/*
 * Holds typed references to the views of a LinearLayout-rooted dialog: cancel and confirm text
 * views, two title text views, four EditText fields (max_tv, max_tv2, min_tv, min_tv2) and the
 * layout max_min_layout2. Inflation goes through inflate, which hands the tree to bind. bind
 * resolves each id in a fixed order and throws with the name of the first one missing, so a
 * returned binding has all nine fields set.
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

public final class DialogMaxMinSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView confirmTv;

  /**
   * Required like every other field, so bind fails if the layout lacks max_min_layout2.
   */
  @NonNull
  public final LinearLayout maxMinLayout2;

  /**
   * maxTv, maxTv2, minTv and minTv2 are declared EditText despite the tv suffix, so each of those
   * ids must be an editable view for bind to succeed.
   */
  @NonNull
  public final EditText maxTv;

  @NonNull
  public final EditText maxTv2;

  @NonNull
  public final EditText minTv;

  @NonNull
  public final EditText minTv2;

  @NonNull
  public final TextView titleTv1;

  @NonNull
  public final TextView titleTv2;

  /**
   * Private. Only bind calls it, and only after checking each argument is non-null.
   */
  private DialogMaxMinSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull TextView confirmTv, @NonNull LinearLayout maxMinLayout2, @NonNull EditText maxTv,
      @NonNull EditText maxTv2, @NonNull EditText minTv, @NonNull EditText minTv2,
      @NonNull TextView titleTv1, @NonNull TextView titleTv2) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.confirmTv = confirmTv;
    this.maxMinLayout2 = maxMinLayout2;
    this.maxTv = maxTv;
    this.maxTv2 = maxTv2;
    this.minTv = minTv;
    this.minTv2 = minTv2;
    this.titleTv1 = titleTv1;
    this.titleTv2 = titleTv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaxMinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to add the root where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaxMinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only supplies layout params, and addView attaches
    // afterwards; that throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.dialog_max_min_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaxMinSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are tried in the order cancel_tv, confirm_tv, max_min_layout2, max_tv, max_tv2, min_tv,
    // min_tv2, title_tv1, title_tv2. For example, with only min_tv2 and title_tv1 absent, the
    // break leaves id at min_tv2.
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.max_min_layout2;
      LinearLayout maxMinLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (maxMinLayout2 == null) {
        break missingId;
      }

      id = R.id.max_tv;
      EditText maxTv = ViewBindings.findChildViewById(rootView, id);
      if (maxTv == null) {
        break missingId;
      }

      id = R.id.max_tv2;
      EditText maxTv2 = ViewBindings.findChildViewById(rootView, id);
      if (maxTv2 == null) {
        break missingId;
      }

      id = R.id.min_tv;
      EditText minTv = ViewBindings.findChildViewById(rootView, id);
      if (minTv == null) {
        break missingId;
      }

      id = R.id.min_tv2;
      EditText minTv2 = ViewBindings.findChildViewById(rootView, id);
      if (minTv2 == null) {
        break missingId;
      }

      id = R.id.title_tv1;
      TextView titleTv1 = ViewBindings.findChildViewById(rootView, id);
      if (titleTv1 == null) {
        break missingId;
      }

      id = R.id.title_tv2;
      TextView titleTv2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTv2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new DialogMaxMinSettingBinding((LinearLayout) rootView, cancelTv, confirmTv,
          maxMinLayout2, maxTv, maxTv2, minTv, minTv2, titleTv1, titleTv2);
    }
    // The resource name, in package:id/entry form, lets the exception message identify the missing
    // view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
