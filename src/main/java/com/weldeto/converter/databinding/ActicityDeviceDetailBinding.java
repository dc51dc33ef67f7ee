/*
 * Binds the acticity_device_detail layout, exposing a TextView, a nested LinearLayout and a
 * RecyclerView under a LinearLayout root. Inflation goes through bind, which checks the three IDs
 * in turn. It then either builds the binding or throws a NullPointerException naming the first ID
 * it could not find.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class ActicityDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView howToDoTv;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActicityDeviceDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView howToDoTv,
      @NonNull LinearLayout infoLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.howToDoTv = howToDoTv;
    this.infoLayout = infoLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActicityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActicityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; with attachToParent true the root is added on the
    // next line, so parent must then be non-null.
    View root = inflater.inflate(R.layout.acticity_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, provided it is a LinearLayout holding children with
   * all three IDs. The checks run in the order how_to_do_tv, info_layout, recyclerView.
   */
  @NonNull
  public static ActicityDeviceDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.how_to_do_tv;
      TextView howToDoTv = ViewBindings.findChildViewById(rootView, id);
      if (howToDoTv == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActicityDeviceDetailBinding((LinearLayout) rootView, howToDoTv, infoLayout,
          recyclerView);
    }
    // If info_layout is the absent one, id still holds R.id.info_layout here, because the break
    // skips the later assignments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
