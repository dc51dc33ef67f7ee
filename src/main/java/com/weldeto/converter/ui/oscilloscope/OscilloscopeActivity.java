/*
 * Drives a full-screen live chart of device readings over time, plus saving, reopening and moving
 * through recorded traces. OscilloscopeFunctionManage holds the run list and does the sampling;
 * this screen registers it as a lifecycle observer, receives results and start/stop notices
 * through onDataCallback, and rebuilds the whole LineData from the Function objects on each
 * delivery. The first curve is drawn against the left Y axis and any later one against the right.
 * Manually set axis ranges live in static fields, so a new instance of the screen restores them.
 * The visible X window comes from the newest sample time, timeScope and xOffset in setXAxisMaxMin,
 * and isOpenFile blocks starting and saving while a reopened file is shown.
 */
package com.weldeto.converter.ui.oscilloscope;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.tallevo.base.BaseActivity;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.myUtils.StringGZipUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActivityOscilloscopeBinding;
import com.weldeto.converter.event.ConnectStateChangeEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.OscilloscopeDataBean;
import com.weldeto.converter.ui.oscilloscope.dialog.FunctionSelectDialog;
import com.weldeto.converter.ui.oscilloscope.dialog.MaxMinSettingDialog;
import com.weldeto.converter.ui.oscilloscopeHistory.OscilloscopeHistoryActivity;
import com.weldeto.converter.ui.oscilloscopeHistory.OscilloscopeHistoryViewModel;
import com.weldeto.converter.view.MyMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：示波器
 */
public class OscilloscopeActivity extends BaseActivity {

    private ActivityOscilloscopeBinding viewBinding;
    private DeviceTemplate mDeviceTemplate;

    /**
     * Width of the visible X window, in the same units as the sample times. The setting dialog
     * shows and takes it in minutes, so 60000 reads as 1 and an entry of 5 stores 300000. Being
     * static, it outlives this activity instance.
     */
    private static int timeScope = 60000; // 60秒
    /**
     * Shift of the X window relative to the newest sample. Each left step adds 2000 and each right
     * step subtracts 2000. It is applied on every redraw, so a shifted view stays shifted as new
     * data arrives.
     */
    private int xOffset = 0;

    /**
     * Message codes for the press-and-hold auto-repeat of the left and right buttons.
     */
    private static final int WHAT_LEFT = 10, WHAT_RIGHT = 11;
    /**
     * Repeats a step every 100 ms while the matching button is still pressed. The long-click
     * listener sends the first message and each handled message queues the next, so releasing the
     * button ends the chain at the next check.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_LEFT) {
                if (viewBinding.leftImg.isPressed()) {
                    leftClick();
                    handler.sendEmptyMessageDelayed(WHAT_LEFT, 100);
                }
            } else if (msg.what == WHAT_RIGHT) {
                if (viewBinding.rightImg.isPressed()) {
                    rightClick();
                    handler.sendEmptyMessageDelayed(WHAT_RIGHT, 100);
                }
            }
            return false;
        }
    });

    /**
     * Whether the user fixed the left (first curve) and right (second curve) Y ranges. These flags
     * are static, like the values below, so initChartView can reapply the ranges when the screen
     * is created again. A range is only applied when its flag is set and both bounds are non-null.
     */
    private static boolean isSetMaxMinInt = false, isSetMaxMinInt2 = false;
    private static Float maxInt, minInt, maxInt2, minInt2;

    /**
     * Set when a saved trace is loaded from history. While it is true, start and save are refused,
     * and only picking curves through addFunctionClick clears it.
     */
    private boolean isOpenFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar so the chart fills the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        viewBinding = ActivityOscilloscopeBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // Device description handed to the manager in initData together with the default function
        // names; null when the caller passed none.
        mDeviceTemplate = (DeviceTemplate) getIntent().getSerializableExtra("DeviceTemplate");

        // initView runs first so the axes exist and stored ranges are reapplied. initData then
        // draws the first data and overwrites the placeholder X range.
        initView();
        initData();

        // The manager is a shared singleton that observes this activity's lifecycle. The callback
        // set next routes its results back into initChartLayout and setStartImgState.
        getLifecycle().addObserver(OscilloscopeFunctionManage.getInstance());

        OscilloscopeFunctionManage.getInstance().setCallback(onDataCallback);
    }

    @Override
    protected boolean isOpenBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Detaches the callback first so the singleton no longer calls into this screen. Sampling
        // keeps going only when background running is checked.
        OscilloscopeFunctionManage.getInstance().setCallback(null);
        if (!OscilloscopeFunctionManage.getInstance().isRunBackground()) {
            OscilloscopeFunctionManage.getInstance().stop();
        }
        super.onDestroy();
    }

    private void initView() {
        // 是否后台运行 checkBox
        boolean isBgRun = OscilloscopeFunctionManage.getInstance().isRunBackground();
        // The checkbox mirrors the singleton's flag, which outlives this screen, and writes
        // changes back through bgCheckBoxCheckedChanged.
        viewBinding.bgCheckBox.setChecked(isBgRun);
        viewBinding.bgCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> bgCheckBoxCheckedChanged(isChecked));
        // 打开文件
        viewBinding.openFileImg.setOnClickListener(v -> openFileClick());
        // 保存文件
        viewBinding.saveFileImg.setOnClickListener(v -> saveFileClick());
        // 开始或停止
        viewBinding.startImg.setOnClickListener(v -> startOrStopClick());
        // 水平设置
        viewBinding.horizontalSettingImg.setOnClickListener(v -> horizontalSettingClick());
        // 垂直设置
        viewBinding.verticalSettingImg.setOnClickListener(v -> verticalSettingClick());
        // 左移
        viewBinding.leftImg.setOnClickListener(v -> leftClick());
        // Holding the button starts the 100 ms auto-repeat loop in handler. Returning false leaves
        // the long press unconsumed.
        viewBinding.leftImg.setOnLongClickListener(v -> {
            handler.sendEmptyMessage(WHAT_LEFT);
            return false;
        });
        // 右移
        viewBinding.rightImg.setOnClickListener(v -> rightClick());
        viewBinding.rightImg.setOnLongClickListener(v -> {
            handler.sendEmptyMessage(WHAT_RIGHT);
            return false;
        });
        // 返回键
        viewBinding.backImg.setOnClickListener(v -> onBackPressed());
        // 添加曲线
        viewBinding.addImg.setOnClickListener(v -> addFunctionClick());

        // setStartImgState picks the icon from the manager's current state, so a session still
        // running in the background shows as running when the screen reopens.
        initChartView();
        setStartImgState();
    }

    /**
     * 初始化图像
     */
    private void initChartView() {
        viewBinding.lineChart.getDescription().setEnabled(false);
        viewBinding.lineChart.setDrawGridBackground(false);
        viewBinding.lineChart.animateX(200);

        // x轴的设置
        XAxis x = viewBinding.lineChart.getXAxis();
        // Placeholder range only: initChartLayout replaces both bounds from the data. The axis
        // stays hidden, so no time labels are drawn.
        x.setAxisMaximum(200f);
        x.setAxisMinimum(0f);
        x.setEnabled(false);

        // 左边Y轴
        YAxis leftAxis = viewBinding.lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.teal_700));
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineWidth(2f);

        // Forcing exactly six labels spreads them evenly between the axis minimum and maximum.
        leftAxis.setLabelCount(6, true);
        // A limit line at zero with a transparent line colour only adds a "0" label beside the
        // zero line drawn by setDrawZeroLine.
        LimitLine zeroLine = new LimitLine(0);
        zeroLine.setLabel("0");
        zeroLine.setTextColor(ContextCompat.getColor(this, R.color.teal_700));
        zeroLine.setLineColor(ContextCompat.getColor(this, android.R.color.transparent));
        leftAxis.addLimitLine(zeroLine);

        // 右边Y轴
        YAxis rightAxis = viewBinding.lineChart.getAxisRight();
        rightAxis.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        rightAxis.setLabelCount(6, true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);

        // Reapplies ranges fixed through the vertical setting dialog, possibly by an earlier
        // instance of this screen; otherwise the axes keep auto-scaling to the data.
        if (isSetMaxMinInt && maxInt != null && minInt != null) {
            leftAxis.setAxisMaximum(maxInt);
            leftAxis.setAxisMinimum(minInt);
        }
        if (isSetMaxMinInt2 && maxInt2 != null && minInt2 != null) {
            rightAxis.setAxisMaximum(maxInt2);
            rightAxis.setAxisMinimum(minInt2);
        }

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // set the marker to the chart
        mv.setChartView(viewBinding.lineChart);
        // The marker shows details of a touched point; addFunctionClick clears that highlight
        // before switching curves.
        viewBinding.lineChart.setMarker(mv);

        viewBinding.lineChart.setDragEnabled(true);
        viewBinding.lineChart.setScaleEnabled(true);
        viewBinding.lineChart.setScaleXEnabled(true);
        viewBinding.lineChart.setScaleYEnabled(true);

        viewBinding.lineChart.setPinchZoom(true);

        Legend l = viewBinding.lineChart.getLegend();
        l.setTextSize(16);
        l.setTextColor(ContextCompat.getColor(this, R.color.app_color_grey));
    }

    private void initData() {
        // 默认运行哪些数据
        String[] functions;
        // The default set of function names depends on the device type reported by FunctionManage.
        if (FunctionManage.getInstance().isS1Device()) {
            functions = getResources().getStringArray(R.array.s1_oscilloscope_function_list);
        } else {
            functions = getResources().getStringArray(R.array.oscilloscope_function_list);
        }

        // initFunctionData builds the manager's lists from these names and the template. The run
        // list is drawn at once, possibly with no samples yet, which shows the no-data overlay.
        OscilloscopeFunctionManage.getInstance().initFunctionData(functions, mDeviceTemplate);
        initChartLayout(OscilloscopeFunctionManage.getInstance().getRunFunctionList());
    }

    /**
     * 后台运行监听
     */
    private void bgCheckBoxCheckedChanged(boolean isChecked) {
        // Only stored on the singleton; onDestroy reads it to decide whether to stop sampling.
        OscilloscopeFunctionManage.getInstance().setIsRunBackground(isChecked);
    }

    /**
     * 添加功能
     */
    private void addFunctionClick() {
        FunctionSelectDialog dialog = new FunctionSelectDialog(this);
        // The dialog works on the manager's full function list. In the list it returns, the first
        // element becomes the left curve and the second the right.
        dialog.setData(OscilloscopeFunctionManage.getInstance().getFunctionList());
        dialog.setOnOkListener(selectList -> {
            // Exactly one or two curves are accepted. For zero or more than two a hint is shown
            // and the dialog stays open, since dismiss is not reached.
            if (selectList.size() == 0) {
                showDialog(getString(R.string.app_226));
                return;
            }
            if (selectList.size() > 2) {
                showDialog(getString(R.string.app_225));
                return;
            }

            dialog.dismiss();

            // Picking curves leaves any reopened file, so start and save work again. Sampling is
            // stopped and the highlight cleared before the axes are rearranged.
            isOpenFile = false;
            OscilloscopeFunctionManage.getInstance().stop();
            viewBinding.lineChart.highlightValue(null);

            // The rework runs 100 ms later on this thread's looper, after stop() has been called.
            new Handler().postDelayed(() -> {
                // 查找选择项中哪项函数 不在先前的运行列表中
                List<Function> list = OscilloscopeFunctionManage.getInstance().getRunFunctionList();
                // With no previous run list there is no curve to carry a range from, so both axes
                // keep their current state.
                if (list.size() != 0) {
                    Function selectF = selectList.get(0);
                    YAxis leftAxis = viewBinding.lineChart.getAxisLeft();
                    // The old left curve's stored range, kept for the right axis below before the
                    // left axis takes another.
                    boolean isSetLeft = isSetMaxMinInt;
                    Float leftMax = maxInt, leftMin = minInt;
                    // A new left curve starts with an automatic range, and a curve that was
                    // already first keeps the left range as is. A curve from another index takes
                    // the stored right range if one was set. Example: swapping A (left) with B
                    // (right, fixed 0..10) gives the left axis 0..10.
                    if (!list.contains(selectF)) {
                        // 重置Y轴最大、小值
                        leftAxis.resetAxisMinimum();
                        leftAxis.resetAxisMaximum();
                        isSetMaxMinInt = false;
                    } else if (list.indexOf(selectF) != 0) {
                        if (isSetMaxMinInt2 && maxInt2 != null && minInt2 != null) {
                            // The stored Float bounds are unboxed for this comparison. The axis is
                            // only changed when it differs, but the stored values and flag are
                            // copied either way.
                            if (leftAxis.getAxisMaximum() != maxInt2 || leftAxis.getAxisMinimum() != minInt2) {
                                // 设置Y轴最大小值
                                leftAxis.setAxisMaximum(maxInt2);
                                leftAxis.setAxisMinimum(minInt2);
                            }
                            maxInt = maxInt2;
                            minInt = minInt2;
                            isSetMaxMinInt = true;
                        } else {
                            // 重置Y轴最大、小值
                            leftAxis.resetAxisMinimum();
                            leftAxis.resetAxisMaximum();
                            isSetMaxMinInt = false;
                        }
                    }

                    // The second pick follows the same rules against the right axis. A curve that
                    // moves over from the left takes the left range saved before the step above
                    // could overwrite it.
                    if (selectList.size() > 1) {
                        Function selectF2 = selectList.get(1);
                        YAxis rightAxis = viewBinding.lineChart.getAxisRight();
                        if (!list.contains(selectF2)) {
                            // 重置Y轴最大、小值
                            rightAxis.resetAxisMinimum();
                            rightAxis.resetAxisMaximum();
                            isSetMaxMinInt2 = false;
                        } else if (list.indexOf(selectF2) != 1) {
                            if (isSetLeft && leftMax != null && leftMin != null) {
                                if (rightAxis.getAxisMaximum() != leftMax || rightAxis.getAxisMinimum() != leftMin) {
                                    // 设置Y轴最大小值
                                    rightAxis.setAxisMaximum(leftMax);
                                    rightAxis.setAxisMinimum(leftMin);
                                }
                                maxInt2 = leftMax;
                                minInt2 = leftMin;
                                isSetMaxMinInt2 = true;
                            } else {
                                // 重置Y轴最大、小值
                                rightAxis.resetAxisMinimum();
                                rightAxis.resetAxisMaximum();
                                isSetMaxMinInt2 = false;
                            }
                        }
                    }
                }

                // The manager takes the new list and starts sampling. Redraws then arrive through
                // onDataCallback, where the right axis is hidden if only one curve was chosen.
                OscilloscopeFunctionManage.getInstance().setRunFunctionList(selectList);

                OscilloscopeFunctionManage.getInstance().start();
            }, 100);
        });
        dialog.show();
    }

    /**
     * 打开文件
     */
    private void openFileClick() {
        // 正在运行 不可操作
        if (OscilloscopeFunctionManage.getInstance().isRuning()) {
            // Loading a file while sampling runs is refused; a chosen record arrives in
            // activityResultLauncher.
            showDialog(getString(R.string.app_256));
            return;
        }
        Intent intent = new Intent(this, OscilloscopeHistoryActivity.class);
        intent.putExtra("OpenType", OscilloscopeHistoryViewModel.OPEN_TYPE_OSCILLOSCOPE);
        activityResultLauncher.launch(intent);
    }

    /**
     * 保存文件
     */
    private void saveFileClick() {
        // 先检查是否开启过文件 以免被覆盖
        if (isOpenFile) {
            showDialog(getString(R.string.app_242));
            return;
        }
        // 若没有数据存储
        if (viewBinding.noDataLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // Stored records come back as one list that is later saved whole, so both overwrites and
        // new entries go through this same list.
        List<OscilloscopeDataBean> dataList = OscilloscopeViewModel.getOscilloscopeDataList();

        // 选择新建文件 还是覆盖已有文件
        if (dataList.size() > 0) {
            // The first entry is the new-file choice and the rest are record names. The listener
            // tells them apart by text, so a record named like that first entry would open the
            // new-file dialog.
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.app_244));
            for (OscilloscopeDataBean bean : dataList) {
                list.add(bean.name);
            }

            DialogUtil.showListDialog(this, getString(R.string.app_243), list, (text, position) -> {
                if (getString(R.string.app_244).equals(text)) {
                    showNewFileDialog();
                } else {
                    DialogUtil.showTwoButtonDialog(this, getString(R.string.hint), getString(R.string.app_245) + text,
                            getString(R.string.confirm), (dialog, i) -> {
                                // Overwrite path: isNewFile is false, so saveFile updates the
                                // matching record.
                                saveFile(text, false);
                            }, getString(R.string.cancel), null);
                }
            });
        } else {
            showNewFileDialog();
        }
    }

    private void saveFile(String fileName, boolean isNewFile) {
        // Looks up a record by exact name. For a new file, a match aborts with a toast; for an
        // overwrite, the first match is changed in place.
        OscilloscopeDataBean oldBean = null;
        List<OscilloscopeDataBean> dataList = OscilloscopeViewModel.getOscilloscopeDataList();
        if (dataList.size() > 0) {
            for (OscilloscopeDataBean bean : dataList) {
                if (bean.name.equals(fileName)) {
                    if (isNewFile) {
                        ToastUtils.showLong(R.string.app_130);
                        return;
                    }
                    oldBean = bean;
                    break;
                }
            }
        }
        OscilloscopeDataBean bean;
        if (oldBean != null) {
            bean = oldBean;
        } else {
            bean = new OscilloscopeDataBean();
        }
        bean.name = fileName;
        bean.time = TimeUtils.getNowString();
        // Saves the manager's current run list as JSON, gzip-compressed into a string.
        // activityResultLauncher reverses both steps before drawing a loaded record.
        List<Function> functionList = OscilloscopeFunctionManage.getInstance().getRunFunctionList();
        String str = new Gson().toJson(functionList);
        str = StringGZipUtils.compressString(str);
        bean.functionList = str;
        // Only a new record is appended; an overwritten one is already in the list and was changed
        // in place.
        if (isNewFile) {
            dataList.add(bean);
        }
        // The full list is persisted each time, not just the changed record.
        OscilloscopeViewModel.saveOscilloscopeDataList(dataList);
        ToastUtils.showLong(R.string.app_082);
    }

    private void showNewFileDialog() {
        DialogUtil.showInputEditTextDialog(this,
                getString(R.string.hint),
                getString(R.string.app_246),
                getString(R.string.confirm),
                result -> {
                    // An empty name is refused here; a duplicate name is refused later inside
                    // saveFile.
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showLong(R.string.app_247);
                        return;
                    }
                    saveFile(result, true);
                }, getString(R.string.cancel), null);
    }

    /**
     * 开始或停止
     */
    private void startOrStopClick() {
        // Toggles on the manager's real state rather than on the icon, then refreshes the icon.
        // onStateChange also refreshes it when the manager reports a change.
        if (OscilloscopeFunctionManage.getInstance().isRuning()) {
            stopClick();
        } else {
            startClick();
        }
        setStartImgState();
    }

    /**
     * 设置开始或停止按钮状态
     */
    private void setStartImgState() {
        if (OscilloscopeFunctionManage.getInstance().isRuning()) {
            viewBinding.startImg.setImageResource(R.drawable.ic_045);
        } else {
            viewBinding.startImg.setImageResource(R.drawable.ic_044);
        }
    }

    /**
     * 开始
     */
    private void startClick() {
        // Starting is refused while a reopened file is shown, and also when no curve is selected.
        if (isOpenFile) {
            showDialog(getString(R.string.app_241));
            return;
        }
        List<Function> list = OscilloscopeFunctionManage.getInstance().getRunFunctionList();
        if (list.size() == 0) {
            showDialog(getString(R.string.app_226));
            return;
        }
        OscilloscopeFunctionManage.getInstance().start();
    }

    /**
     * 停止
     */
    private void stopClick() {
        OscilloscopeFunctionManage.getInstance().stop();
    }

    /**
     * 水平设置
     */
    private void horizontalSettingClick() {
        // The prefilled value is the current window in whole minutes, for example 60000 / 60000 =
        // 1. Integer division drops any fraction.
        DialogUtil.showInputNumberEditTextDialog(this,
                getString(R.string.app_229),
                getString(R.string.app_230),
                getString(R.string.app_231),
                String.valueOf(timeScope / (60 * 1000)),
                getString(R.string.confirm),
                result -> {
                    if (TextUtils.isEmpty(result)) {
                        showDialog(getString(R.string.app_232));
                        return;
                    }
                    int number;
                    try {
                        // Non-numeric input is refused. Values below 1 are refused next, so the
                        // window is never less than 60000.
                        number = Integer.parseInt(result);
                    } catch (Exception e) {
                        showDialog(getString(R.string.app_153));
                        return;
                    }
                    if (number < 1) {
                        showDialog(getString(R.string.app_233));
                        return;
                    }
                    // For example, 3 minutes gives 180000. changeXAxis reapplies the window at
                    // once, keeping the current offset.
                    timeScope = number * 60 * 1000;
                    changeXAxis();
                }, getString(R.string.cancel), null);
    }

    /**
     * 垂直设置
     */
    private void verticalSettingClick() {
        YAxis leftAxis = viewBinding.lineChart.getAxisLeft();
        YAxis rightAxis = viewBinding.lineChart.getAxisRight();

        // An empty run list is refused with the same hint that startClick uses.
        List<Function> list = OscilloscopeFunctionManage.getInstance().getRunFunctionList();
        if (list.size() == 0) {
            showDialog(getString(R.string.app_226));
            return;
        }
        MaxMinSettingDialog dialog = new MaxMinSettingDialog(this);
        // The dialog receives the live axes. Its second range section is shown only when there is
        // a second curve.
        dialog.setData(leftAxis, rightAxis);
        String title, title2 = "";
        title = list.get(0).name;
        if (list.size() > 1) {
            title2 = list.get(1).name;
        }
        dialog.setTitle(title, title2);

        boolean isShowMaxMinLayout2 = list.size() > 1;
        dialog.setIsShowMaxMinLayout2(isShowMaxMinLayout2);

        dialog.setOnOkListener(outMap -> {
            // The dialog reports its values under fixed keys; a missing pair leaves that axis
            // untouched.
            Float maxInt = outMap.get("maxInt"), minInt = outMap.get("minInt");
            Float maxInt2 = outMap.get("maxInt2"), minInt2 = outMap.get("minInt2");

            if (maxInt != null && minInt != null) {
                // A range is stored and applied only when it changes. The static copy lets
                // initChartView restore it later, and lets addFunctionClick carry it between axes
                // when curves swap.
                if (leftAxis.getAxisMaximum() != maxInt || leftAxis.getAxisMinimum() != minInt) {
                    OscilloscopeActivity.maxInt = maxInt;
                    OscilloscopeActivity.minInt = minInt;
                    isSetMaxMinInt = true;
                    leftAxis.setAxisMaximum(maxInt);
                    leftAxis.setAxisMinimum(minInt);
                }
            }
            if (maxInt2 != null && minInt2 != null) {
                if (rightAxis.getAxisMaximum() != maxInt2 || rightAxis.getAxisMinimum() != minInt2) {
                    OscilloscopeActivity.maxInt2 = maxInt2;
                    OscilloscopeActivity.minInt2 = minInt2;
                    isSetMaxMinInt2 = true;
                    rightAxis.setAxisMaximum(maxInt2);
                    rightAxis.setAxisMinimum(minInt2);
                }
            }

            // notifyDataSetChanged recomputes the chart's limits and invalidate redraws it, so the
            // new ranges show at once.
            viewBinding.lineChart.notifyDataSetChanged();
            viewBinding.lineChart.invalidate();
        });
        dialog.show();
    }

    /**
     * 左移
     */
    private void leftClick() {
        LineData lineData = viewBinding.lineChart.getLineData();
        XAxis xAxis = viewBinding.lineChart.getXAxis();

        // Left moves the window toward newer samples and is refused once the window's right edge
        // reaches the newest sample. For example, with newest 120000, timeScope 60000 and xOffset
        // 0 the window is 60000..120000, so left is refused until right has moved the window back.
        if (lineData.getXMax() <= xAxis.getAxisMaximum()) {
            ToastUtils.showShort(R.string.app_227);
            return;
        }

        // Each step moves the window by 2000 X units through the shared offset.
        xOffset += 2000;
        changeXAxis();
    }

    /**
     * 右移
     */
    private void rightClick() {
        LineData lineData = viewBinding.lineChart.getLineData();
        XAxis xAxis = viewBinding.lineChart.getXAxis();

        // Right moves toward older samples and stops once the window's left edge is at or before
        // the oldest sample.
        if (lineData.getXMin() >= xAxis.getAxisMinimum()) {
            ToastUtils.showShort(R.string.app_228);
            return;
        }

        // For example, one step turns 60000..120000 into 58000..118000.
        xOffset -= 2000;
        changeXAxis();
    }

    /**
     * The manager's listener: every data delivery rebuilds the chart from scratch, and every state
     * change refreshes the start icon.
     */
    private final OscilloscopeCallback<List<Function>> onDataCallback = new OscilloscopeCallback<List<Function>>() {
        @Override
        public void onOK(List<Function> functions) {
            initChartLayout(functions);
        }

        @Override
        public void onStateChange(int state) {
            setStartImgState();
        }
    };

    /**
     * 初始化默认布局
     */
    private void initChartLayout(List<Function> functionList) {
        // The chart is rebuilt from the Function objects on each call, so the samples they hold
        // are the only source of points.
        LineData data = createChartData(functionList);

        // The window is computed from the new data before setData, using the current timeScope and
        // xOffset.
        setXAxisMaxMin(data);

        YAxis rightYAxis = viewBinding.lineChart.getAxisRight();
        // The right axis is shown only when a second curve exists.
        rightYAxis.setEnabled(data.getDataSetCount() > 1);

        viewBinding.lineChart.setData(data);

        viewBinding.lineChart.invalidate();

        // The overlay depends on the first curve alone: it shows when there are no curves or the
        // first one has no points. saveFileClick reads it to decide whether there is anything to
        // save.
        if (data.getDataSetCount() > 0 && data.getDataSets().get(0).getEntryCount() > 0) {
            viewBinding.noDataLayout.setVisibility(View.GONE);
        } else {
            viewBinding.noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setXAxisMaxMin(LineData data) {
        XAxis xAxis = viewBinding.lineChart.getXAxis();
        // The window ends xOffset past the newest sample time and spans timeScope. For example,
        // newest 200000, timeScope 60000 and xOffset -4000 give 136000..196000.
        xAxis.setAxisMaximum(data.getXMax() + xOffset);
        xAxis.setAxisMinimum(data.getXMax() - timeScope + xOffset);
    }

    /**
     * 重新设置X轴
     */
    private void changeXAxis() {
        // Reuses the data already on the chart, so only the window moves and no points are
        // rebuilt.
        LineData data = viewBinding.lineChart.getLineData();
        setXAxisMaxMin(data);

        viewBinding.lineChart.notifyDataSetChanged();
        viewBinding.lineChart.invalidate();
    }

    private LineData createChartData(List<Function> functionList) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < functionList.size(); i++) {
            Function f = functionList.get(i);

            String unit = f.getUnit();
            // The label is the name, plus the unit in parentheses when there is one; for example,
            // name A and unit B give A(B).
            String label = f.name + (TextUtils.isEmpty(unit) ? "" : "(" + unit + ")");
            LineDataSet set = new LineDataSet(new ArrayList<>(), label);

            set.setLineWidth(2.0f);
            set.setDrawCircles(false);

            // Index 0 is the left-axis curve; every later one is bound to the right axis with one
            // shared colour. These two colours match the axis text colours set in initChartView.
            if (i == 0) {
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setColor(ContextCompat.getColor(this, R.color.teal_700));
            } else {
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set.setColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
            set.setDrawValues(false);

            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            List<Entry> values = createLineValues(f);
            set.setValues(values);

            dataSets.add(set);
        }
        return new LineData(dataSets);
    }

    private List<Entry> createLineValues(Function f) {
        List<Entry> values = new ArrayList<>();

        // Raw response strings and their sample times are parallel lists: the time at index i
        // becomes X, and buildValue turns the string at index i into Y. This throws if the time
        // list is shorter than the value list or if buildValue does not return a parsable number.
        List<String> dataList = f.getValueRespList();
        List<Integer> timeList = f.getValueRespTimeList();
        for (int i = 0; i < dataList.size(); i++) {
            String data = dataList.get(i);
            Entry entry = new Entry();
            entry.setX(timeList.get(i));
            entry.setY(Float.parseFloat(f.buildValue(data)));

            values.add(entry);
        }
        return values;
    }

    /**
     * Handles the history screen's result. Only RESULT_OK loads a record; otherwise the chart is
     * left as it is.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    OscilloscopeDataBean dataBean = (OscilloscopeDataBean) data.getSerializableExtra("OscilloscopeBean");
                    // Live sampling is stopped before the loaded trace is drawn; the manager's run
                    // list itself is not changed here.
                    OscilloscopeFunctionManage.getInstance().stop();

                    isOpenFile = true;
                    // Reverses saveFile: gzip-decompress, then parse the JSON into Function
                    // objects. These are drawn but not handed to the manager.
                    String str = StringGZipUtils.decompressString(dataBean.functionList);
                    List<Function> list = new Gson().fromJson(str, new TypeToken<List<Function>>() {
                    }.getType());
                    initChartLayout(list);
                    viewBinding.lineChart.animateX(500);
                }
            });

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation first; the back image button goes through this same path.
        DialogUtil.showTwoButtonDialog(this, getString(R.string.hint), getString(R.string.app_262),
                getString(R.string.confirm), (dialog, i) -> {
                    super.onBackPressed();
                }, getString(R.string.cancel), null);
    }

    /**
     * 连接状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStateChange(ConnectStateChangeEvent event) {
        // Only a disconnect of the mode currently running stops sampling. Unchecking the box also
        // clears the manager's background flag through the checkbox listener, so onDestroy will
        // stop the manager as well.
        if (!event.isConnect && event.mode == event.runMode) {
            stopClick();
            viewBinding.bgCheckBox.setChecked(false);
        }
    }
}
