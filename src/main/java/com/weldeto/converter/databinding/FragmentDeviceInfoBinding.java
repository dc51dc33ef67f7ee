/*
 * Gives typed, final references to the views of the device-info layout, whose root must be a
 * ScrollView. Both inflate overloads build the view tree and then hand it to bind, which also
 * serves callers that already hold an inflated root. bind looks up each view by its id in a fixed
 * order, and only when all are found does it call the private constructor with them. Fields are
 * assigned once and never change, so a binding always reflects the tree it was built from. If any
 * looked-up view is absent, bind throws a NullPointerException naming the first missing id, so
 * callers never receive a partly filled binding.
 */
package com.weldeto.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.weldeto.converter.R;

/**
 * Implements ViewBinding so that generic code can call getRoot; every field value comes from bind,
 * since the constructor is private and there are no setters.
 */
public final class FragmentDeviceInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ScrollView rather
   * than as a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The seven InPortBtn fields are filled from the ids InPort_btn_1 through InPort_btn_7, and the
   * number in each field name matches the number in its id.
   */
  @NonNull
  public final AppCompatCheckedTextView InPortBtn1;

  @NonNull
  public final AppCompatCheckedTextView InPortBtn2;

  @NonNull
  public final AppCompatCheckedTextView InPortBtn3;

  @NonNull
  public final AppCompatCheckedTextView InPortBtn4;

  @NonNull
  public final AppCompatCheckedTextView InPortBtn5;

  @NonNull
  public final AppCompatCheckedTextView InPortBtn6;

  @NonNull
  public final AppCompatCheckedTextView InPortBtn7;

  @NonNull
  public final ImageView InPortImg;

  @NonNull
  public final LinearLayout InPortLayout1;

  @NonNull
  public final LinearLayout InPortLayout2;

  /**
   * InPortRemark1 through InPortRemark7 map to InPort_remark_1 through InPort_remark_7 in the same
   * numbered order.
   */
  @NonNull
  public final EditText InPortRemark1;

  @NonNull
  public final EditText InPortRemark2;

  @NonNull
  public final EditText InPortRemark3;

  @NonNull
  public final EditText InPortRemark4;

  @NonNull
  public final EditText InPortRemark5;

  @NonNull
  public final EditText InPortRemark6;

  @NonNull
  public final EditText InPortRemark7;

  @NonNull
  public final LinearLayout InPortRemark7Root;

  @NonNull
  public final LinearLayout InPortRemarkLayout;

  @NonNull
  public final LinearLayout InPortTitleLayout;

  /**
   * OutPortBtn1 to OutPortBtn3 use the same numbering as their ids, OutPort_btn_1 to
   * OutPort_btn_3.
   */
  @NonNull
  public final AppCompatCheckedTextView OutPortBtn1;

  @NonNull
  public final AppCompatCheckedTextView OutPortBtn2;

  @NonNull
  public final AppCompatCheckedTextView OutPortBtn3;

  @NonNull
  public final ImageView OutPortImg;

  @NonNull
  public final LinearLayout OutPortLayout1;

  /**
   * Comes from OutPort_remark_DO1, and its partner OutPortRemarkDO1Root comes from
   * OutPort_remark_DO1_root; bind succeeds only if both exist.
   */
  @NonNull
  public final EditText OutPortRemarkDO1;

  @NonNull
  public final LinearLayout OutPortRemarkDO1Root;

  @NonNull
  public final LinearLayout OutPortRemarkLayout;

  @NonNull
  public final EditText OutPortRemarkTB1;

  @NonNull
  public final EditText OutPortRemarkTB2;

  /**
   * Bound from OutPort_remark_TB2_title and typed as a TextView, unlike the EditText remark fields
   * around it; OutPortRemarkTC2Title follows the same pattern for TC2.
   */
  @NonNull
  public final TextView OutPortRemarkTB2Title;

  @NonNull
  public final EditText OutPortRemarkTC1;

  @NonNull
  public final EditText OutPortRemarkTC2;

  @NonNull
  public final TextView OutPortRemarkTC2Title;

  @NonNull
  public final LinearLayout OutPortTitleLayout;

  @NonNull
  public final TextView ai1Tv;

  @NonNull
  public final TextView ai2Tv;

  @NonNull
  public final TextView chartDeviceInfoTitle;

  @NonNull
  public final TextView chartDeviceInfoValue;

  @NonNull
  public final ImageView chartImg;

  @NonNull
  public final LinearLayout chartLayout;

  @NonNull
  public final RelativeLayout chartTitleLayout;

  @NonNull
  public final TextView deviceFrequencyTv;

  @NonNull
  public final RecyclerView deviceFunctionRecyclerView;

  @NonNull
  public final RecyclerView deviceInfoRecyclerView;

  @NonNull
  public final TextView deviceStateTv;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final ImageView oscilloscopeImg;

  @NonNull
  public final ImageView oscilloscopeImg2;

  /**
   * Private, so only bind creates instances, and only after it has checked every argument for
   * null. The parameter order must match the argument list at the end of bind, because
   * neighbouring parameters often share a type and a swap between them would still compile.
   */
  private FragmentDeviceInfoBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckedTextView InPortBtn1, @NonNull AppCompatCheckedTextView InPortBtn2,
      @NonNull AppCompatCheckedTextView InPortBtn3, @NonNull AppCompatCheckedTextView InPortBtn4,
      @NonNull AppCompatCheckedTextView InPortBtn5, @NonNull AppCompatCheckedTextView InPortBtn6,
      @NonNull AppCompatCheckedTextView InPortBtn7, @NonNull ImageView InPortImg,
      @NonNull LinearLayout InPortLayout1, @NonNull LinearLayout InPortLayout2,
      @NonNull EditText InPortRemark1, @NonNull EditText InPortRemark2,
      @NonNull EditText InPortRemark3, @NonNull EditText InPortRemark4,
      @NonNull EditText InPortRemark5, @NonNull EditText InPortRemark6,
      @NonNull EditText InPortRemark7, @NonNull LinearLayout InPortRemark7Root,
      @NonNull LinearLayout InPortRemarkLayout, @NonNull LinearLayout InPortTitleLayout,
      @NonNull AppCompatCheckedTextView OutPortBtn1, @NonNull AppCompatCheckedTextView OutPortBtn2,
      @NonNull AppCompatCheckedTextView OutPortBtn3, @NonNull ImageView OutPortImg,
      @NonNull LinearLayout OutPortLayout1, @NonNull EditText OutPortRemarkDO1,
      @NonNull LinearLayout OutPortRemarkDO1Root, @NonNull LinearLayout OutPortRemarkLayout,
      @NonNull EditText OutPortRemarkTB1, @NonNull EditText OutPortRemarkTB2,
      @NonNull TextView OutPortRemarkTB2Title, @NonNull EditText OutPortRemarkTC1,
      @NonNull EditText OutPortRemarkTC2, @NonNull TextView OutPortRemarkTC2Title,
      @NonNull LinearLayout OutPortTitleLayout, @NonNull TextView ai1Tv, @NonNull TextView ai2Tv,
      @NonNull TextView chartDeviceInfoTitle, @NonNull TextView chartDeviceInfoValue,
      @NonNull ImageView chartImg, @NonNull LinearLayout chartLayout,
      @NonNull RelativeLayout chartTitleLayout, @NonNull TextView deviceFrequencyTv,
      @NonNull RecyclerView deviceFunctionRecyclerView,
      @NonNull RecyclerView deviceInfoRecyclerView, @NonNull TextView deviceStateTv,
      @NonNull LineChart lineChart, @NonNull ImageView oscilloscopeImg,
      @NonNull ImageView oscilloscopeImg2) {
    // Each assignment copies one parameter into its field. Adding a view means adding a field, a
    // parameter, an assignment here, and both a lookup and an argument in bind.
    this.rootView = rootView;
    this.InPortBtn1 = InPortBtn1;
    this.InPortBtn2 = InPortBtn2;
    this.InPortBtn3 = InPortBtn3;
    this.InPortBtn4 = InPortBtn4;
    this.InPortBtn5 = InPortBtn5;
    this.InPortBtn6 = InPortBtn6;
    this.InPortBtn7 = InPortBtn7;
    this.InPortImg = InPortImg;
    this.InPortLayout1 = InPortLayout1;
    this.InPortLayout2 = InPortLayout2;
    this.InPortRemark1 = InPortRemark1;
    this.InPortRemark2 = InPortRemark2;
    this.InPortRemark3 = InPortRemark3;
    this.InPortRemark4 = InPortRemark4;
    this.InPortRemark5 = InPortRemark5;
    this.InPortRemark6 = InPortRemark6;
    this.InPortRemark7 = InPortRemark7;
    this.InPortRemark7Root = InPortRemark7Root;
    this.InPortRemarkLayout = InPortRemarkLayout;
    this.InPortTitleLayout = InPortTitleLayout;
    this.OutPortBtn1 = OutPortBtn1;
    this.OutPortBtn2 = OutPortBtn2;
    this.OutPortBtn3 = OutPortBtn3;
    this.OutPortImg = OutPortImg;
    this.OutPortLayout1 = OutPortLayout1;
    this.OutPortRemarkDO1 = OutPortRemarkDO1;
    this.OutPortRemarkDO1Root = OutPortRemarkDO1Root;
    this.OutPortRemarkLayout = OutPortRemarkLayout;
    this.OutPortRemarkTB1 = OutPortRemarkTB1;
    this.OutPortRemarkTB2 = OutPortRemarkTB2;
    this.OutPortRemarkTB2Title = OutPortRemarkTB2Title;
    this.OutPortRemarkTC1 = OutPortRemarkTC1;
    this.OutPortRemarkTC2 = OutPortRemarkTC2;
    this.OutPortRemarkTC2Title = OutPortRemarkTC2Title;
    this.OutPortTitleLayout = OutPortTitleLayout;
    this.ai1Tv = ai1Tv;
    this.ai2Tv = ai2Tv;
    this.chartDeviceInfoTitle = chartDeviceInfoTitle;
    this.chartDeviceInfoValue = chartDeviceInfoValue;
    this.chartImg = chartImg;
    this.chartLayout = chartLayout;
    this.chartTitleLayout = chartTitleLayout;
    this.deviceFrequencyTv = deviceFrequencyTv;
    this.deviceFunctionRecyclerView = deviceFunctionRecyclerView;
    this.deviceInfoRecyclerView = deviceInfoRecyclerView;
    this.deviceStateTv = deviceStateTv;
    this.lineChart = lineChart;
    this.oscilloscopeImg = oscilloscopeImg;
    this.oscilloscopeImg2 = oscilloscopeImg2;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ScrollView return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the returned root gets no parent-derived layout params
   * and sits in no hierarchy until the caller adds it.
   */
  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is called on it. With
   * a parent but false, the layout root's XML layout parameters are still resolved against parent,
   * yet the view is left unattached.
   */
  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. With true, LayoutInflater would return the parent
    // instead of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_device_info, parent, false);
    // Attaching is done here by hand, so the view added to parent is the same root later passed to
    // bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so if a view is missing, the exception is thrown after the root has
    // already been attached to parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated root. Each lookup is typed by its local variable, so a view found
   * under an id but of another class fails with a ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public static FragmentDeviceInfoBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first failure. For example, if InPort_btn_1 and
      // InPort_btn_2 are found but InPort_btn_3 is not, the block is left with id holding
      // R.id.InPort_btn_3, and no later id is searched.
      id = R.id.InPort_btn_1;
      AppCompatCheckedTextView InPortBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (InPortBtn1 == null) {
        break missingId;
      }

      id = R.id.InPort_btn_2;
      AppCompatCheckedTextView InPortBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (InPortBtn2 == null) {
        break missingId;
      }

      id = R.id.InPort_btn_3;
      AppCompatCheckedTextView InPortBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (InPortBtn3 == null) {
        break missingId;
      }

      id = R.id.InPort_btn_4;
      AppCompatCheckedTextView InPortBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (InPortBtn4 == null) {
        break missingId;
      }

      id = R.id.InPort_btn_5;
      AppCompatCheckedTextView InPortBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (InPortBtn5 == null) {
        break missingId;
      }

      id = R.id.InPort_btn_6;
      AppCompatCheckedTextView InPortBtn6 = ViewBindings.findChildViewById(rootView, id);
      if (InPortBtn6 == null) {
        break missingId;
      }

      id = R.id.InPort_btn_7;
      AppCompatCheckedTextView InPortBtn7 = ViewBindings.findChildViewById(rootView, id);
      if (InPortBtn7 == null) {
        break missingId;
      }

      id = R.id.InPort_img;
      ImageView InPortImg = ViewBindings.findChildViewById(rootView, id);
      if (InPortImg == null) {
        break missingId;
      }

      id = R.id.InPort_layout1;
      LinearLayout InPortLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (InPortLayout1 == null) {
        break missingId;
      }

      id = R.id.InPort_layout2;
      LinearLayout InPortLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (InPortLayout2 == null) {
        break missingId;
      }

      id = R.id.InPort_remark_1;
      EditText InPortRemark1 = ViewBindings.findChildViewById(rootView, id);
      if (InPortRemark1 == null) {
        break missingId;
      }

      id = R.id.InPort_remark_2;
      EditText InPortRemark2 = ViewBindings.findChildViewById(rootView, id);
      if (InPortRemark2 == null) {
        break missingId;
      }

      id = R.id.InPort_remark_3;
      EditText InPortRemark3 = ViewBindings.findChildViewById(rootView, id);
      if (InPortRemark3 == null) {
        break missingId;
      }

      id = R.id.InPort_remark_4;
      EditText InPortRemark4 = ViewBindings.findChildViewById(rootView, id);
      if (InPortRemark4 == null) {
        break missingId;
      }

      id = R.id.InPort_remark_5;
      EditText InPortRemark5 = ViewBindings.findChildViewById(rootView, id);
      if (InPortRemark5 == null) {
        break missingId;
      }

      id = R.id.InPort_remark_6;
      EditText InPortRemark6 = ViewBindings.findChildViewById(rootView, id);
      if (InPortRemark6 == null) {
        break missingId;
      }

      id = R.id.InPort_remark_7;
      EditText InPortRemark7 = ViewBindings.findChildViewById(rootView, id);
      if (InPortRemark7 == null) {
        break missingId;
      }

      // InPort_remark_7_root is a separate required lookup, so removing it from the layout makes
      // bind fail even when InPort_remark_7 is still present.
      id = R.id.InPort_remark_7_root;
      LinearLayout InPortRemark7Root = ViewBindings.findChildViewById(rootView, id);
      if (InPortRemark7Root == null) {
        break missingId;
      }

      id = R.id.InPort_remark_layout;
      LinearLayout InPortRemarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (InPortRemarkLayout == null) {
        break missingId;
      }

      id = R.id.InPort_title_layout;
      LinearLayout InPortTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (InPortTitleLayout == null) {
        break missingId;
      }

      id = R.id.OutPort_btn_1;
      AppCompatCheckedTextView OutPortBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (OutPortBtn1 == null) {
        break missingId;
      }

      id = R.id.OutPort_btn_2;
      AppCompatCheckedTextView OutPortBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (OutPortBtn2 == null) {
        break missingId;
      }

      id = R.id.OutPort_btn_3;
      AppCompatCheckedTextView OutPortBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (OutPortBtn3 == null) {
        break missingId;
      }

      id = R.id.OutPort_img;
      ImageView OutPortImg = ViewBindings.findChildViewById(rootView, id);
      if (OutPortImg == null) {
        break missingId;
      }

      id = R.id.OutPort_layout1;
      LinearLayout OutPortLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (OutPortLayout1 == null) {
        break missingId;
      }

      id = R.id.OutPort_remark_DO1;
      EditText OutPortRemarkDO1 = ViewBindings.findChildViewById(rootView, id);
      if (OutPortRemarkDO1 == null) {
        break missingId;
      }

      id = R.id.OutPort_remark_DO1_root;
      LinearLayout OutPortRemarkDO1Root = ViewBindings.findChildViewById(rootView, id);
      if (OutPortRemarkDO1Root == null) {
        break missingId;
      }

      id = R.id.OutPort_remark_layout;
      LinearLayout OutPortRemarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (OutPortRemarkLayout == null) {
        break missingId;
      }

      id = R.id.OutPort_remark_TB1;
      EditText OutPortRemarkTB1 = ViewBindings.findChildViewById(rootView, id);
      if (OutPortRemarkTB1 == null) {
        break missingId;
      }

      id = R.id.OutPort_remark_TB2;
      EditText OutPortRemarkTB2 = ViewBindings.findChildViewById(rootView, id);
      if (OutPortRemarkTB2 == null) {
        break missingId;
      }

      id = R.id.OutPort_remark_TB2_title;
      TextView OutPortRemarkTB2Title = ViewBindings.findChildViewById(rootView, id);
      if (OutPortRemarkTB2Title == null) {
        break missingId;
      }

      id = R.id.OutPort_remark_TC1;
      EditText OutPortRemarkTC1 = ViewBindings.findChildViewById(rootView, id);
      if (OutPortRemarkTC1 == null) {
        break missingId;
      }

      id = R.id.OutPort_remark_TC2;
      EditText OutPortRemarkTC2 = ViewBindings.findChildViewById(rootView, id);
      if (OutPortRemarkTC2 == null) {
        break missingId;
      }

      id = R.id.OutPort_remark_TC2_title;
      TextView OutPortRemarkTC2Title = ViewBindings.findChildViewById(rootView, id);
      if (OutPortRemarkTC2Title == null) {
        break missingId;
      }

      id = R.id.OutPort_title_layout;
      LinearLayout OutPortTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (OutPortTitleLayout == null) {
        break missingId;
      }

      id = R.id.ai1_tv;
      TextView ai1Tv = ViewBindings.findChildViewById(rootView, id);
      if (ai1Tv == null) {
        break missingId;
      }

      id = R.id.ai2_tv;
      TextView ai2Tv = ViewBindings.findChildViewById(rootView, id);
      if (ai2Tv == null) {
        break missingId;
      }

      id = R.id.chart_device_info_title;
      TextView chartDeviceInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (chartDeviceInfoTitle == null) {
        break missingId;
      }

      id = R.id.chart_device_info_value;
      TextView chartDeviceInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (chartDeviceInfoValue == null) {
        break missingId;
      }

      id = R.id.chart_img;
      ImageView chartImg = ViewBindings.findChildViewById(rootView, id);
      if (chartImg == null) {
        break missingId;
      }

      id = R.id.chart_layout;
      LinearLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.chart_title_layout;
      // The only lookup typed as RelativeLayout; any other layout class under chart_title_layout
      // breaks bind with a ClassCastException.
      RelativeLayout chartTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartTitleLayout == null) {
        break missingId;
      }

      id = R.id.device_frequency_tv;
      TextView deviceFrequencyTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceFrequencyTv == null) {
        break missingId;
      }

      // bind only finds the two RecyclerViews and sets no adapter on them, so they show no items
      // until a caller supplies one.
      id = R.id.device_function_recyclerView;
      RecyclerView deviceFunctionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceFunctionRecyclerView == null) {
        break missingId;
      }

      id = R.id.device_info_recyclerView;
      RecyclerView deviceInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.device_state_tv;
      TextView deviceStateTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateTv == null) {
        break missingId;
      }

      // The id lineChart is written in camel case, unlike the other ids, and the field keeps that
      // name unchanged; the view must be the LineChart class from the imported charting library.
      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.oscilloscope_img;
      ImageView oscilloscopeImg = ViewBindings.findChildViewById(rootView, id);
      if (oscilloscopeImg == null) {
        break missingId;
      }

      id = R.id.oscilloscope_img2;
      ImageView oscilloscopeImg2 = ViewBindings.findChildViewById(rootView, id);
      if (oscilloscopeImg2 == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after every lookup has passed. A root of any
      // other type therefore throws a ClassCastException at this point instead of the missing-view
      // error.
      return new FragmentDeviceInfoBinding((ScrollView) rootView, InPortBtn1, InPortBtn2,
          InPortBtn3, InPortBtn4, InPortBtn5, InPortBtn6, InPortBtn7, InPortImg, InPortLayout1,
          InPortLayout2, InPortRemark1, InPortRemark2, InPortRemark3, InPortRemark4, InPortRemark5,
          InPortRemark6, InPortRemark7, InPortRemark7Root, InPortRemarkLayout, InPortTitleLayout,
          OutPortBtn1, OutPortBtn2, OutPortBtn3, OutPortImg, OutPortLayout1, OutPortRemarkDO1,
          OutPortRemarkDO1Root, OutPortRemarkLayout, OutPortRemarkTB1, OutPortRemarkTB2,
          OutPortRemarkTB2Title, OutPortRemarkTC1, OutPortRemarkTC2, OutPortRemarkTC2Title,
          OutPortTitleLayout, ai1Tv, ai2Tv, chartDeviceInfoTitle, chartDeviceInfoValue, chartImg,
          chartLayout, chartTitleLayout, deviceFrequencyTv, deviceFunctionRecyclerView,
          deviceInfoRecyclerView, deviceStateTv, lineChart, oscilloscopeImg, oscilloscopeImg2);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // "package:type/entry" name, so in the example above the message would end in
    // "id/InPort_btn_3".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise made by bind and by both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
