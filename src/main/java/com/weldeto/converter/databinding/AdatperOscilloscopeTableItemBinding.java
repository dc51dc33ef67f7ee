/*
 * Wraps the adatper_oscilloscope_table_item layout, a LinearLayout root whose one required child
 * is the valueTv TextView. inflate builds the tree and hands it to bind, which looks the child up
 * and either returns the binding or throws with the missing id's resource name.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class AdatperOscilloscopeTableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView valueTv;

  private AdatperOscilloscopeTableItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView valueTv) {
    this.rootView = rootView;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdatperOscilloscopeTableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdatperOscilloscopeTableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach, so the returned view is
    // this item's root; attaching, when asked, is done on the next lines.
    View root = inflater.inflate(R.layout.adatper_oscilloscope_table_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdatperOscilloscopeTableItemBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.value_tv;
      TextView valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      // Reached only when valueTv was found; the root cast requires a LinearLayout top element.
      return new AdatperOscilloscopeTableItemBinding((LinearLayout) rootView, valueTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
