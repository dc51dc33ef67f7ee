/*
 * Gives typed access to the nine child views of the fragment_mine layout, rooted at a
 * LinearLayout. The inflate overloads build the tree from R.layout.fragment_mine and hand its root
 * to bind. bind looks up each child in a fixed order, stops at the first absent id and throws with
 * that id's resource name, and otherwise returns a binding whose fields are all non-null.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldeto.converter.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Filled from the view passed to bind after a cast to LinearLayout, so the root element of
   * fragment_mine must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView errorHistoryLayout;

  @NonNull
  public final TextView languageTv;

  /**
   * Looked up by R.id.login_layout beneath the root, so it is a separate view from rootView even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final CardView logoutLayout;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final CardView updateLayout;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final TextView versionTv;

  @NonNull
  public final CardView webLayout;

  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull CardView errorHistoryLayout, @NonNull TextView languageTv,
      @NonNull LinearLayout loginLayout, @NonNull CardView logoutLayout, @NonNull TextView tipsTv,
      @NonNull CardView updateLayout, @NonNull TextView userNameTv, @NonNull TextView versionTv,
      @NonNull CardView webLayout) {
    this.rootView = rootView;
    this.errorHistoryLayout = errorHistoryLayout;
    this.languageTv = languageTv;
    this.loginLayout = loginLayout;
    this.logoutLayout = logoutLayout;
    this.tipsTv = tipsTv;
    this.updateLayout = updateLayout;
    this.userNameTv = userNameTv;
    this.versionTv = versionTv;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to place getRoot() into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root; parent, when
    // given, only supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept so it can be named in the exception.
    int id;
    // A break from any lookup below skips the return and falls through to the exception, so the
    // binding is built only when all nine views were found.
    missingId: {
      // With this fixed order, if both language_tv and web_layout were missing, the break happens
      // at language_tv and that is the name reported.
      id = R.id.error_history_layout;
      CardView errorHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorHistoryLayout == null) {
        break missingId;
      }

      id = R.id.language_tv;
      TextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.logout_layout;
      CardView logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.update_layout;
      CardView updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      id = R.id.user_name_tv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      id = R.id.web_layout;
      CardView webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMineBinding((LinearLayout) rootView, errorHistoryLayout, languageTv,
          loginLayout, logoutLayout, tipsTv, updateLayout, userNameTv, versionTv, webLayout);
    }
    // Converts the int id saved at the failed step into its resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
