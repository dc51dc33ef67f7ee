/*
 * Gives typed access to the twelve child views of the fragment_home layout, so callers use final
 * fields instead of looking views up by id. Both inflate overloads build the tree from
 * R.layout.fragment_home and pass its root to bind. bind looks up each child in a fixed order and
 * either returns a fully populated binding or throws, naming the first id it could not find. An
 * instance only holds references, and getRoot hands back the LinearLayout that heads the tree.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout, so the top element of fragment_home has to be
   * a LinearLayout or binding fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final CheckedTextView bleBtn;

  @NonNull
  public final ImageView hintImg;

  @NonNull
  public final RelativeLayout hintLayout;

  @NonNull
  public final TextView hintTv;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final CheckedTextView netBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView scanBtn;

  @NonNull
  public final CheckedTextView wifiBtn;

  @NonNull
  public final ImageView wifiTipsImage;

  /**
   * Private so that instances come only from bind, which has already checked that no argument is
   * null.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView addBtn,
      @NonNull CheckedTextView bleBtn, @NonNull ImageView hintImg,
      @NonNull RelativeLayout hintLayout, @NonNull TextView hintTv,
      @NonNull ProgressBar loadingView, @NonNull CheckedTextView netBtn,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView scanBtn, @NonNull CheckedTextView wifiBtn, @NonNull ImageView wifiTipsImage) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.bleBtn = bleBtn;
    this.hintImg = hintImg;
    this.hintLayout = hintLayout;
    this.hintTv = hintTv;
    this.loadingView = loadingView;
    this.netBtn = netBtn;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scanBtn = scanBtn;
    this.wifiBtn = wifiBtn;
    this.wifiTipsImage = wifiTipsImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here whatever attachToParent says, so the inflater returns the layout's own
    // root rather than parent, while a non-null parent still supplies matching layout params;
    // attaching, when asked for, is done just below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // parent has to be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept so it can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return, so reaching the
    // code after the block always means a required view was absent.
    missingId: {
      // The lookups run in this fixed order, so only the first missing view is reported; for
      // example, if net_btn and recyclerView were both absent, id would still hold R.id.net_btn
      // when the break runs.
      id = R.id.add_btn;
      // findChildViewById searches the views under rootView, and a null result means no view with
      // this id exists there.
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.ble_btn;
      CheckedTextView bleBtn = ViewBindings.findChildViewById(rootView, id);
      if (bleBtn == null) {
        break missingId;
      }

      id = R.id.hint_img;
      ImageView hintImg = ViewBindings.findChildViewById(rootView, id);
      if (hintImg == null) {
        break missingId;
      }

      id = R.id.hint_layout;
      RelativeLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.hint_tv;
      TextView hintTv = ViewBindings.findChildViewById(rootView, id);
      if (hintTv == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.net_btn;
      CheckedTextView netBtn = ViewBindings.findChildViewById(rootView, id);
      if (netBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scan_btn;
      TextView scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.wifi_btn;
      CheckedTextView wifiBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiBtn == null) {
        break missingId;
      }

      id = R.id.wifi_tips_image;
      ImageView wifiTipsImage = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsImage == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view, so every field of the new binding is
      // non-null.
      return new FragmentHomeBinding((LinearLayout) rootView, addBtn, bleBtn, hintImg, hintLayout,
          hintTv, loadingView, netBtn, recyclerView, refreshLayout, scanBtn, wifiBtn, wifiTipsImage);
    }
    // getResourceName turns the int id back into its package:type/name form, so the message shows
    // the id as it is written in the layout XML rather than as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
