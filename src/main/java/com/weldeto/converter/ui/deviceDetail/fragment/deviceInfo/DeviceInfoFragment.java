/*
 * Shows a device's live readings, a history chart of one reading, control buttons that write
 * control values, and input/output port states with editable remarks saved per device template.
 * Polling runs on a worker HandlerThread and uses two self-rescheduling loops. One loop reads the
 * four readings and the other reads the setpoint, device state and ports. Each loop is re-armed in
 * onReadData when the last read of its round answers, and each can restart the other if that one
 * looks stalled. The canRun flag gates both loops and is driven by the lifecycle, the hidden state
 * and the connection. Read results flow through FunctionManage and the view model into LiveData
 * observers that refresh the tiles, chart and port views.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tallevo.base.BaseFragment;
import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.net.BaseObserver;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.FragmentDeviceInfoBinding;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.event.DeviceAddressChangeEvent;
import com.weldeto.converter.event.StopEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.ErrorEventBean;
import com.weldeto.converter.net.bean.InPortRemarkData;
import com.weldeto.converter.net.bean.OutPortRemarkData;
import com.weldeto.converter.net.bean.SignalBean;
import com.weldeto.converter.ui.deviceDetail.DeviceControllerListener;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.adapter.DeviceFunctionAdapter;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.adapter.DeviceInfoAdapter;
import com.weldeto.converter.ui.login.LoginActivity;
import com.weldeto.converter.ui.oscilloscope.OscilloscopeActivity;
import com.weldeto.converter.ui.oscilloscope.OscilloscopeFunctionManage;
import com.weldeto.converter.ui.oscilloscopeMore.OscilloscopeMoreActivity;
import com.weldeto.converter.ui.oscilloscopeMore.OscilloscopeMoreDeviceFunctionManage;
import com.weldeto.converter.utils.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述：设备信息
 **/
public class DeviceInfoFragment extends BaseFragment implements OnDeviceDataChangeListener {

    /**
     * Message kinds for the worker handler, dispatched by handlerCallback. The first runs a
     * reading round and the second runs a port round.
     */
    private static final int WHAT_READ_DEVICE_STATE_INFO = 1;
    private static final int WHAT_READ_PORT_INFO = 2;
    /**
     * Delays in milliseconds between reading rounds and between port rounds on a non-network
     * connection. onViewCreated picks between these, the network pair and the S1 values below.
     */
    private static final long CIRCULATION_DELAYED_TIME = 100;
    private static final long CIRCULATION_DELAYED_TIME2 = 2000;

    /**
     * Network counterparts: 300 ms between reading rounds and 3000 ms between port rounds.
     */
    private static final long CIRCULATION_DELAYED_NET_TIME = 300;
    private static final long CIRCULATION_DELAYED_NET_TIME2 = 3000;

    /**
     * Reading-round delays used for an S1 device, locally or over the network. The port-round
     * delay is the same for S1 and other devices.
     */
    private static final long CIRCULATION_DELAYED_S1 = 150;
    private static final long CIRCULATION_DELAYED_NET_S1 = 400;

    private FragmentDeviceInfoBinding viewBinding;
    private DeviceControllerListener deviceController;
    private DeviceInfoViewModel viewModel;
    private DeviceFunctionAdapter mDeviceFunctionAdapter;
    private DeviceInfoAdapter mDeviceInfoAdapter;
    /**
     * Function whose stored history the line chart plots. It starts as the run frequency and
     * changes when a reading tile other than the fault tile is tapped.
     */
    private Function mChartFunction;
    /**
     * Handler bound to the worker thread's looper. All read scheduling, the kick-off runnable and
     * the oscilloscope restarts are posted here.
     */
    private Handler handler;
    /**
     * Gate for polling. When false, handlerCallback drops both message kinds and readDeviceInfoRun
     * skips its reads, so both loops end because nothing reschedules them.
     */
    private boolean canRun;
    /**
     * Last reported connection state. checkRunFunctionIsOk refuses every write while it is false.
     */
    private boolean mIsConnect;
    /**
     * Fault code that onDeviceError last handled, so a repeated code causes no second lookup.
     */
    private String mErrorCode;
    private long mCirculationDelayedTime;//读取基本数据延时，
    private long mCirculationDelayedTime2;//读取io数据延时

    // 上次读取设备状态时间
    private long deviceStateInfoRunTime = System.currentTimeMillis();
    // 上次读取IO数据时间
    private long portInfoRunTime = System.currentTimeMillis();

    @Override
    protected boolean isOpenBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentDeviceInfoBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setController must be called before the view is built, because every read, write and
        // template lookup goes through deviceController. Without it the host activity is finished.
        if (this.deviceController == null) {
            getActivity().finish();
            return;
        }
        viewModel = new ViewModelProvider(this).get(DeviceInfoViewModel.class);
        viewModel.setDeviceTemplate(deviceController.getDeviceTemplate());

        // Starts out assuming a connection. connectStateChange corrects the flag when the host
        // reports otherwise.
        mIsConnect = true;
        canRun = true;

        // Picks the two loop delays. For example, a network non-S1 device gets 300 ms and 3000 ms,
        // and a local S1 device gets 150 ms and 2000 ms. The reading delay is also handed to the
        // view model and the tile adapter.
        if (DeviceControllerListener.CONNECT_TYPE_NET.equals(deviceController.getConnectType())) {
            if (FunctionManage.getInstance().isS1Device()) {
                mCirculationDelayedTime = CIRCULATION_DELAYED_NET_S1;
            } else {
                mCirculationDelayedTime = CIRCULATION_DELAYED_NET_TIME;
            }
            mCirculationDelayedTime2 = CIRCULATION_DELAYED_NET_TIME2;
        } else {
            if (FunctionManage.getInstance().isS1Device()) {
                mCirculationDelayedTime = CIRCULATION_DELAYED_S1;
            } else {
                mCirculationDelayedTime = CIRCULATION_DELAYED_TIME;
            }
            mCirculationDelayedTime2 = CIRCULATION_DELAYED_TIME2;
        }
        viewModel.setCirculationDelayedTime(mCirculationDelayedTime);
        // Order matters here. initView sets mChartFunction and builds both adapters before
        // observeData's observers can notify them. initChartLayout needs the dataset that
        // initChartView created. initHandle runs last so handler exists before onResume starts
        // polling.
        initView();
        observeData();
        initChartLayout();
        initHandle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This only starts a new worker when none has been assigned yet.
        if (handler == null) {
            initHandle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling starts only while the fragment is shown. A hidden fragment is started later from
        // onHiddenChanged.
        if (!isHidden()) {
            canRun = true;
            readDeviceInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loops end at their next message because handlerCallback drops it. onResume turns
        // them back on.
        canRun = false;
    }

    @Override
    public void onDestroyView() {
        // The worker started in onViewCreated ends with its view, as a recreated view starts its
        // own.
        handler.getLooper().quitSafely();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // canRun is cleared first so that any message still queued for the worker is dropped.
        canRun = false;
        handler.getLooper().quitSafely();
        super.onDestroy();
    }

    private void initView() {
        // This must be set before initChartView, which names the chart's dataset after this
        // function.
        mChartFunction = FunctionManage.getInstance().mRunFrequencyFunction;

        //初始化示波器
        viewBinding.oscilloscopeImg.setOnClickListener(v -> openOscilloscopeActivity());
        viewBinding.oscilloscopeImg2.setOnClickListener(v -> openOscilloscopeMoreActivity());

        initChartView();

        mDeviceInfoAdapter = new DeviceInfoAdapter();
        mDeviceInfoAdapter.setCirculationDelayedTime(mCirculationDelayedTime);
        mDeviceInfoAdapter.setOnItemClickListener(this::onDeviceInfoItemClick);

        // Without an item animator, the frequent notifyItemChanged calls from observeData redraw
        // tiles with no change animation.
        viewBinding.deviceInfoRecyclerView.setItemAnimator(null);
        viewBinding.deviceInfoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        viewBinding.deviceInfoRecyclerView.setAdapter(mDeviceInfoAdapter);
        // Fills the tiles in a fixed order. observeData and setErrorData rely on those positions.
        initDeviceInfoList();
        mDeviceFunctionAdapter = new DeviceFunctionAdapter();
        mDeviceFunctionAdapter.setOnItemClickListener(this::onDeviceFunctionItemClick);
        mDeviceFunctionAdapter.setOnItemTouchListener(mDeviceFunctionOnItemTouchListener);
        viewBinding.deviceFunctionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        viewBinding.deviceFunctionRecyclerView.setAdapter(mDeviceFunctionAdapter);
        initDeviceFunctionList();
        initInPortView();
        initOutPortView();
    }

    private void openOscilloscopeMoreActivity() {
        // While the view model's flag is set, a two-button dialog is built. Confirm opens the
        // screen for this template, and the second button only clears the flag, so later taps open
        // the screen directly.
        if (viewModel.isShowOscilloscopeMoreTipsDialog()) {
            DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint), getString(R.string.app_316),
                    getString(R.string.confirm), (dialog, which) -> {
                        Intent intent = new Intent(getContext(), OscilloscopeMoreActivity.class);
                        intent.putExtra("DeviceTemplate", deviceController.getDeviceTemplate());
                        startActivity(intent);
                    }, getString(R.string.app_317), (dialog, which) -> viewModel.setIsShowOscilloscopeMoreTipsDialog(false));
        } else {
            Intent intent = new Intent(getContext(), OscilloscopeMoreActivity.class);
            intent.putExtra("DeviceTemplate", deviceController.getDeviceTemplate());
            startActivity(intent);
        }
    }

    private void openOscilloscopeActivity() {
        // Same flow as openOscilloscopeMoreActivity, but it uses its own view-model flag and opens
        // the single oscilloscope screen.
        if (viewModel.isShowOscilloscopeTipsDialog()) {
            DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint), getString(R.string.app_316),
                    getString(R.string.confirm), (dialog, which) -> {
                        Intent intent = new Intent(getContext(), OscilloscopeActivity.class);
                        intent.putExtra("DeviceTemplate", deviceController.getDeviceTemplate());
                        startActivity(intent);
                    }, getString(R.string.app_317), (dialog, which) -> viewModel.setIsShowOscilloscopeTipsDialog(false));
        } else {
            Intent intent = new Intent(getContext(), OscilloscopeActivity.class);
            intent.putExtra("DeviceTemplate", deviceController.getDeviceTemplate());
            startActivity(intent);
        }
    }

    private void initChartView() {
        viewBinding.chartLayout.setVisibility(View.VISIBLE);
        // The chart starts collapsed. Tapping the title toggles between hidden with ic_027 and
        // shown with ic_028.
        viewBinding.lineChart.setVisibility(View.GONE);
        viewBinding.chartImg.setImageResource(R.drawable.ic_027);
        viewBinding.chartTitleLayout.setOnClickListener(v -> {
            if (viewBinding.lineChart.getVisibility() == View.VISIBLE) {
                viewBinding.lineChart.setVisibility(View.GONE);
                viewBinding.chartImg.setImageResource(R.drawable.ic_027);
            } else {
                viewBinding.lineChart.setVisibility(View.VISIBLE);
                viewBinding.chartImg.setImageResource(R.drawable.ic_028);
            }
        });

        viewBinding.lineChart.getDescription().setEnabled(false);
        viewBinding.lineChart.setDrawGridBackground(false);
        viewBinding.lineChart.animateX(200);

        viewBinding.lineChart.getAxisRight().setEnabled(false);
        viewBinding.lineChart.setTouchEnabled(false);

        XAxis xAxis = viewBinding.lineChart.getXAxis();
        // Entries use their list index as x, so only points with index 0 to 200 fall inside this
        // fixed range.
        xAxis.setAxisMaximum(200);
        xAxis.setAxisMinimum(0);
        xAxis.setEnabled(false);//不显示X轴

        // One dataset is created here, empty. initChartLayout later replaces its label and values
        // instead of creating a new dataset.
        LineDataSet set = new LineDataSet(new ArrayList<>(), mChartFunction.name);
        set.setLineWidth(2f);
        set.setDrawCircles(false);
        set.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        set.setDrawValues(false);
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(set);
        LineData data = new LineData(iLineDataSets);
        viewBinding.lineChart.setData(data);
    }

    private void initChartLayout() {
        // A null chart function leaves the title, value and chart unchanged.
        if (mChartFunction == null) {
            return;
        }
        viewBinding.chartDeviceInfoTitle.setText(mChartFunction.name);
        viewBinding.chartDeviceInfoValue.setText(mChartFunction.getValueText());
        List<Entry> values = new ArrayList<>();
        try {
            // Each stored raw response is converted with buildValue and parsed as a float, and its
            // position in the list becomes x.
            for (int i = 0; i < mChartFunction.getValueRespList().size(); i++) {
                String valueResp = mChartFunction.getValueRespList().get(i);
                Entry entry = new Entry();
                entry.setX(i);
                entry.setY(Float.parseFloat(mChartFunction.buildValue(valueResp)));
                values.add(entry);
            }
        } catch (Exception e) {
            // Any conversion failure, such as a value that is not a number, leaves the plotted
            // line as it was. The title and value text above are already updated.
            return;
        }

        // The chart is updated only when the dataset from initChartView is present.
        if (viewBinding.lineChart.getData() != null && viewBinding.lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) viewBinding.lineChart.getData().getDataSetByIndex(0);
            set1.setLabel(mChartFunction.name);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            viewBinding.lineChart.getData().notifyDataChanged();

            //对输出电压，电压单独处理
            YAxis leftAxis = viewBinding.lineChart.getAxisLeft();
            // Voltage and output voltage get a fixed 50-unit margin around their data. For
            // example, values from 210 to 230 give an axis of 160 to 280. Other readings let the
            // chart scale itself.
            if (FunctionManage.getInstance().mVoltageFunction.code.equals(mChartFunction.code)
                    || FunctionManage.getInstance().mOutvoltageFunction.code.equals(mChartFunction.code)) {
                leftAxis.setAxisMaximum(set1.getYMax() + 50);
                leftAxis.setAxisMinimum(set1.getYMin() - 50);
            } else {
                leftAxis.resetAxisMaximum();
                leftAxis.resetAxisMinimum();
            }

            viewBinding.lineChart.notifyDataSetChanged();
            viewBinding.lineChart.invalidate();
        }
    }

    private void onDeviceInfoItemClick(Function function, int position) {
        // The fault tile cannot be charted. Any other tile switches the chart at once.
        if (FunctionManage.getInstance().mErrorFunction.code.equals(function.code)) {
            return;
        }
        mChartFunction = function;
        initChartLayout();
    }

    private void initInPortView() {
        viewBinding.InPortTitleLayout.setOnClickListener(v -> {
            if (viewBinding.InPortRemarkLayout.getVisibility() == View.VISIBLE) {
                viewBinding.InPortRemarkLayout.setVisibility(View.GONE);
                viewBinding.InPortImg.setImageResource(R.drawable.ic_027);
            } else {
                viewBinding.InPortRemarkLayout.setVisibility(View.VISIBLE);
                viewBinding.InPortImg.setImageResource(R.drawable.ic_028);
            }
        });
        // An S1 device has no seventh input, so its button is made invisible and its remark row is
        // removed.
        if (FunctionManage.getInstance().isS1Device()) {
            viewBinding.InPortBtn7.setVisibility(View.INVISIBLE);
            viewBinding.InPortRemark7Root.setVisibility(View.GONE);
        }
        // Remarks are stored per device template. When nothing is stored, the fields keep their
        // layout text.
        InPortRemarkData data = viewModel.getInPortRemarkData(deviceController.getDeviceTemplate().template);
        if (data != null) {
            viewBinding.InPortRemark1.setText(data.remark1);
            viewBinding.InPortRemark2.setText(data.remark2);
            viewBinding.InPortRemark3.setText(data.remark3);
            viewBinding.InPortRemark4.setText(data.remark4);
            viewBinding.InPortRemark5.setText(data.remark5);
            viewBinding.InPortRemark6.setText(data.remark6);
            viewBinding.InPortRemark7.setText(data.remark7);
        }
        // Each field saves the whole remark set when it loses focus.
        viewBinding.InPortRemark1.setOnFocusChangeListener(this::onInPortRemarkFocusChange);
        viewBinding.InPortRemark2.setOnFocusChangeListener(this::onInPortRemarkFocusChange);
        viewBinding.InPortRemark3.setOnFocusChangeListener(this::onInPortRemarkFocusChange);
        viewBinding.InPortRemark4.setOnFocusChangeListener(this::onInPortRemarkFocusChange);
        viewBinding.InPortRemark5.setOnFocusChangeListener(this::onInPortRemarkFocusChange);
        viewBinding.InPortRemark6.setOnFocusChangeListener(this::onInPortRemarkFocusChange);
        viewBinding.InPortRemark7.setOnFocusChangeListener(this::onInPortRemarkFocusChange);
    }

    private void onInPortRemarkFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            saveInPortRemark();
        }
    }

    /**
     * All seven fields are saved together under the template, so one edit rewrites the whole
     * record.
     */
    private void saveInPortRemark() {
        InPortRemarkData data = new InPortRemarkData();
        data.remark1 = viewBinding.InPortRemark1.getText().toString();
        data.remark2 = viewBinding.InPortRemark2.getText().toString();
        data.remark3 = viewBinding.InPortRemark3.getText().toString();
        data.remark4 = viewBinding.InPortRemark4.getText().toString();
        data.remark5 = viewBinding.InPortRemark5.getText().toString();
        data.remark6 = viewBinding.InPortRemark6.getText().toString();
        data.remark7 = viewBinding.InPortRemark7.getText().toString();
        viewModel.saveInPortRemark(deviceController.getDeviceTemplate().template, data);
    }

    private void initOutPortView() {
        viewBinding.OutPortTitleLayout.setOnClickListener(v -> {
            if (viewBinding.OutPortRemarkLayout.getVisibility() == View.VISIBLE) {
                viewBinding.OutPortRemarkLayout.setVisibility(View.GONE);
                viewBinding.OutPortImg.setImageResource(R.drawable.ic_027);
            } else {
                viewBinding.OutPortRemarkLayout.setVisibility(View.VISIBLE);
                viewBinding.OutPortImg.setImageResource(R.drawable.ic_028);
            }
        });
        // An S1 device relabels outputs 2 and 3 as DO1 and DO2 and hides the DO1 remark row.
        // remark5 is still loaded and saved for that row.
        if (FunctionManage.getInstance().isS1Device()) {
            viewBinding.OutPortBtn2.setText("DO1");
            viewBinding.OutPortBtn3.setText("DO2");
            viewBinding.OutPortRemarkTB2Title.setText("DO1:");
            viewBinding.OutPortRemarkTC2Title.setText("DO2:");
            viewBinding.OutPortRemarkDO1Root.setVisibility(View.GONE);
        }
        OutPortRemarkData data = viewModel.getOutPortRemarkData(deviceController.getDeviceTemplate().template);
        if (data != null) {
            // Stored remark1 to remark5 map in turn to TB1, TC1, TB2, TC2 and DO1.
            viewBinding.OutPortRemarkTB1.setText(data.remark1);
            viewBinding.OutPortRemarkTC1.setText(data.remark2);
            viewBinding.OutPortRemarkTB2.setText(data.remark3);
            viewBinding.OutPortRemarkTC2.setText(data.remark4);
            viewBinding.OutPortRemarkDO1.setText(data.remark5);
        }
        viewBinding.OutPortRemarkTB1.setOnFocusChangeListener(this::onOutPortRemarkFocusChange);
        viewBinding.OutPortRemarkTC1.setOnFocusChangeListener(this::onOutPortRemarkFocusChange);
        viewBinding.OutPortRemarkTB2.setOnFocusChangeListener(this::onOutPortRemarkFocusChange);
        viewBinding.OutPortRemarkTC2.setOnFocusChangeListener(this::onOutPortRemarkFocusChange);
        viewBinding.OutPortRemarkDO1.setOnFocusChangeListener(this::onOutPortRemarkFocusChange);
    }

    private void onOutPortRemarkFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            saveOutPortRemark();
        }
    }

    private void saveOutPortRemark() {
        OutPortRemarkData data = new OutPortRemarkData();
        data.remark1 = viewBinding.OutPortRemarkTB1.getText().toString();
        data.remark2 = viewBinding.OutPortRemarkTC1.getText().toString();
        data.remark3 = viewBinding.OutPortRemarkTB2.getText().toString();
        data.remark4 = viewBinding.OutPortRemarkTC2.getText().toString();
        data.remark5 = viewBinding.OutPortRemarkDO1.getText().toString();
        viewModel.saveOutPortRemark(deviceController.getDeviceTemplate().template, data);
    }

    /**
     * A long touch writes the touched control only if checkRunFunctionIsOk passes, and reports
     * whether it wrote. On release, a logged-in user triggers a write of the adapter item named
     * app_291, whichever item was touched.
     */
    final DeviceFunctionAdapter.OnItemTouchListener mDeviceFunctionOnItemTouchListener = new DeviceFunctionAdapter.OnItemTouchListener() {
        @Override
        public boolean onItemLongTouch(Function function, int position) {
            if (!checkRunFunctionIsOk(function)) {
                return false;
            }
            deviceController.writeData(0, function);
            return true;
        }

        @Override
        public void onItemActionUp(Function function, int position) {
            if (!LoginHelper.getInstance().isLogin()) {
                return;
            }

            // The search stops at the first item with that name, and a failed check on it writes
            // nothing.
            List<Function> functions = mDeviceFunctionAdapter.getData();
            for (int i = 0; i < functions.size(); i++) {
                final Function changeFunction = functions.get(i);
                if (getString(R.string.app_291).equals(changeFunction.name)) {
                    if (checkRunFunctionIsOk(changeFunction)) {
                        deviceController.writeData(0, changeFunction);
                    }
                    break;
                }
            }
        }
    };

    private void initDeviceInfoList() {
        // Positions 0 to 3 hold the readings and position 4 holds the fault. observeData's
        // notifyItemChanged indices depend on this order.
        List<Function> list = new ArrayList<>();
        list.add(FunctionManage.getInstance().mRunFrequencyFunction);
        list.add(FunctionManage.getInstance().mVoltageFunction);
        list.add(FunctionManage.getInstance().mOutvoltageFunction);
        list.add(FunctionManage.getInstance().mElectricityFunction);

        // History saving is enabled only for the four readings. The fault function is appended
        // after the loop, so it is left out.
        for (Function function : list) {
            function.setSaveHistoryEnabled(true);
        }

        list.add(FunctionManage.getInstance().mErrorFunction);
        mDeviceInfoAdapter.setData(list);
    }

    private void initDeviceFunctionList() {
        // Seven names. The loop index i runs from 1 to 7 and uses names[i - 1].
        String[] names = new String[]{getString(R.string.app_148), getString(R.string.app_149), getString(R.string.app_289),
                getString(R.string.app_290), getString(R.string.app_291), getString(R.string.app_292), getString(R.string.app_293)};

        ArrayList<Function> list = new ArrayList<>();
        for (int i = 1; i < 8; i++) {
            // Every item shares the control function's code and differs only in its value, which
            // is what a write sends. Matching by value in setDeviceFunctionItemSate depends on
            // this.
            Function function = new Function(names[i - 1], FunctionManage.getInstance().mControlFunction.code);
            function.signalBean = new SignalBean();
            function.signalBean.desc = "可读写";
            function.signalBean.group = "D2";
            function.signalBean.dataType = "int";
            // An S1 device takes its values from this fixed table. Other devices use i itself, 1
            // to 7.
            if (FunctionManage.getInstance().isS1Device()) {
                switch (i) {
                    case 1:
                        function.value = 8;
                        break;
                    case 2:
                        function.value = 16;
                        break;
                    case 3:
                        function.value = 64;
                        break;
                    case 4:
                        function.value = 128;
                        break;
                    case 5:
                        function.value = 1;
                        break;
                    case 6:
                        function.value = 0;
                        break;
                    case 7:
                        function.value = 256;
                        break;
                }
            } else {
                function.value = i;
            }
            list.add(function);
        }
        // A non-S1 device gets an extra item with value 8, inserted at position 4. The list then
        // has eight items, with values 1, 2, 3, 4, 8, 5, 6, 7 in order.
        if (!FunctionManage.getInstance().isS1Device()) {
            Function function = new Function(getString(R.string.app_294), FunctionManage.getInstance().mControlFunction.code);
            function.value = 8;
            function.signalBean = new SignalBean();
            function.signalBean.desc = "可读写";
            function.signalBean.group = "D2";
            function.signalBean.dataType = "int";
            list.add(4, function);
        }
        mDeviceFunctionAdapter.setData(list);
    }

    private void onDeviceFunctionItemClick(Function function, int position) {
        // A failed check shows its own toast or login screen, so no dialog appears.
        if (!checkRunFunctionIsOk(function)) {
            return;
        }

        DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint),
                getString(R.string.app_066, function.name), getString(R.string.confirm), (dialog, which) -> {
                    List<Function> list = new ArrayList<>();
                    if (FunctionManage.getInstance().isS1Device()) {
                        FunctionManage.getInstance().mControlSwitchFunction.value = 1;
                        list.add(FunctionManage.getInstance().mControlSwitchFunction);
                        if (getString(R.string.app_293).equals(function.name)) {
                            List<Function> functions = mDeviceFunctionAdapter.getData();
                            for (int i = 0; i < functions.size(); i++) {
                                final Function changeFunction = functions.get(i);
                                if (getString(R.string.app_292).equals(changeFunction.name)) {
                                    list.add(changeFunction);
                                    break;
                                }
                            }
                            list.add(function);
                            deviceController.writeMoreData(0, list);
                            return;
                        }
                    }
                    list.add(function);
                    deviceController.writeMoreData(0, list);
                }, getString(R.string.cancel), null).show();
    }

    private boolean checkRunFunctionIsOk(Function function) {
        // Checks run in order and the first failure decides. Disconnected shows a toast, logged
        // out opens the login screen, and unavailable shows a toast. Last comes the view model's
        // rule, given the highlighted control item, or null when the check position is -1.
        if (!mIsConnect) {
            ToastUtils.showLong(R.string.app_009);
            return false;
        }
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        }

        if (!LoginHelper.getInstance().isAvailability()) {
            ToastUtils.showLong(getString(R.string.app_074));
            return false;
        }

        Function deviceStateFunction = null;
        int position = mDeviceFunctionAdapter.getCheckPosition();
        if (position != -1) {
            deviceStateFunction = mDeviceFunctionAdapter.getData().get(position);
        }
        if (!viewModel.canRunFunction(function, deviceStateFunction)) {
            ToastUtils.showLong(R.string.app_092);
            return false;
        }
        return true;
    }

    private void readDeviceInfo() {
        // When polling is allowed, oscilloscope managers running in the background are stopped and
        // restarted on the worker after 110 ms and 120 ms. StopEvent tells the oscilloscope
        // screens to stop reading.
        if (canRun) {
            OscilloscopeFunctionManage manage = OscilloscopeFunctionManage.getInstance();
            if (manage.isRunBackground() && manage.isRuning()) {
                manage.stop();
                handler.postDelayed(manage::start, 110);
            }

            OscilloscopeMoreDeviceFunctionManage shiliqiManage = OscilloscopeMoreDeviceFunctionManage.getInstance();
            if (shiliqiManage.isRunBackground() && shiliqiManage.isRuning()) {
                shiliqiManage.stop();
                handler.postDelayed(shiliqiManage::start, 120);
            }
            //通知示波器界面停止数据读取
            BusUtil.sendEvent(new StopEvent(true));
        }
        // Removing any pending kick-off means repeated calls from onResume, onHiddenChanged and
        // connectStateChange leave only one queued. The kick-off is posted even when canRun is
        // false, but then its messages are dropped.
        handler.removeCallbacks(readDeviceInfoRun);
        handler.postDelayed(readDeviceInfoRun, 100);
    }

    private final Runnable readDeviceInfoRun = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker thread. When the run frequency or setpoint is backed by another
            // function of the template, that function is read first. onReadData copies its value
            // back.
            if (canRun) {
                if (FunctionManage.getInstance().mRunFrequencyFunction.isDynamicDataFunction()) {
                    Function function = DeviceFunctionViewModel.getFunctionByCode(deviceController.getDeviceTemplate().template,
                            FunctionManage.getInstance().mRunFrequencyFunction.getDynamicDataFunctionCode());
                    if (function != null) {
                        deviceController.readData(function);
                    }
                }
                if (FunctionManage.getInstance().mSetFrequencyFunction.isDynamicDataFunction()) {
                    Function function = DeviceFunctionViewModel.getFunctionByCode(deviceController.getDeviceTemplate().template,
                            FunctionManage.getInstance().mSetFrequencyFunction.getDynamicDataFunctionCode());
                    if (function != null) {
                        deviceController.readData(function);
                    }
                }
            }
            // These two messages start both loops. Later rounds are scheduled from onReadData.
            handler.sendEmptyMessage(WHAT_READ_DEVICE_STATE_INFO);
            handler.sendEmptyMessage(WHAT_READ_PORT_INFO);
        }
    };

    /**
     * Electricity is read last. onReadData treats its answer as the end of a reading round.
     */
    private void readDeviceStateInfo() {
        deviceController.readData(FunctionManage.getInstance().mRunFrequencyFunction);
        deviceController.readData(FunctionManage.getInstance().mVoltageFunction);
        deviceController.readData(FunctionManage.getInstance().mOutvoltageFunction);
        deviceController.readData(FunctionManage.getInstance().mElectricityFunction);
    }

    /**
     * Port round. The output port (other devices) or DO2 (S1) is read last, and its answer ends
     * the round. On S1 the input port is read as six units through readMoreData.
     */
    private void readPortFunction() {
        deviceController.readData(FunctionManage.getInstance().mSetFrequencyFunction);
        deviceController.readData(FunctionManage.getInstance().mDeviceStateFunction);
        deviceController.readData(FunctionManage.getInstance().mInputPortAI1Function);
        deviceController.readData(FunctionManage.getInstance().mInputPortAI2Function);
        if (FunctionManage.getInstance().isS1Device()) {
            deviceController.readMoreData(FunctionManage.getInstance().mInputPortFunction, 6);
            deviceController.readData(FunctionManage.getInstance().mOutputPortFunction);
            deviceController.readData(FunctionManage.getInstance().mOutputPortFunctionDO1);
            deviceController.readData(FunctionManage.getInstance().mOutputPortFunctionDO2);
        } else {
            deviceController.readData(FunctionManage.getInstance().mInputPortFunction);
            deviceController.readData(FunctionManage.getInstance().mOutputPortFunction);
        }
    }

    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dropping both message kinds while canRun is false is what ends the loops.
            if (!canRun) {
                return false;
            }

            if (msg.what == WHAT_READ_DEVICE_STATE_INFO) {
                readDeviceStateInfo();
                return false;
            }

            if (msg.what == WHAT_READ_PORT_INFO) {
                readPortFunction();
            }
            return false;
        }
    };

    /**
     * The looper thread lives until onDestroyView quits it. getLooper waits for the thread's
     * looper, so handler is set when this method returns (onResume uses it next).
     */
    private void initHandle() {
        HandlerThread thread = new HandlerThread("DeviceInfo");
        thread.start();
        handler = new Handler(thread.getLooper(), handlerCallback);
    }

    private void observeData() {
        viewModel.getDeviceState().observe(getViewLifecycleOwner(), this::onDeviceStateChange);
        viewModel.getSetFrequency().observe(getViewLifecycleOwner(), s -> viewBinding.deviceFrequencyTv.setText(s));
        viewModel.getErrorString().observe(getViewLifecycleOwner(), this::onDeviceError);

        viewModel.getRunFrequency().observe(getViewLifecycleOwner(), s -> {
            if (mChartFunction != null && mChartFunction.code.equals(FunctionManage.getInstance().mRunFrequencyFunction.code)) {
                initChartLayout();
            }
            mDeviceInfoAdapter.notifyItemChanged(0);
        });
        viewModel.getVoltage().observe(getViewLifecycleOwner(), s -> {
            if (mChartFunction != null && mChartFunction.code.equals(FunctionManage.getInstance().mVoltageFunction.code)) {
                initChartLayout();
            }
            mDeviceInfoAdapter.notifyItemChanged(1);
        });
        viewModel.getOutVoltage().observe(getViewLifecycleOwner(), s -> {
            if (mChartFunction != null && mChartFunction.code.equals(FunctionManage.getInstance().mOutvoltageFunction.code)) {
                initChartLayout();
            }
            mDeviceInfoAdapter.notifyItemChanged(2);
        });
        viewModel.getElectricity().observe(getViewLifecycleOwner(), s -> {
            if (mChartFunction != null && mChartFunction.code.equals(FunctionManage.getInstance().mElectricityFunction.code)) {
                initChartLayout();
            }

            mDeviceInfoAdapter.notifyItemChanged(3);
        });
        viewModel.getInPort().observe(getViewLifecycleOwner(), this::setInPortView);
        viewModel.getInPortAI1().observe(getViewLifecycleOwner(), this::setInPortViewAI1);
        viewModel.getInPortAI2().observe(getViewLifecycleOwner(), this::setInPortViewAI2);

        viewModel.getOutPort().observe(getViewLifecycleOwner(), this::setOutPortView);
        viewModel.getOutPortDO1().observe(getViewLifecycleOwner(), this::setOutPortViewDO1);
        viewModel.getOutPortDO2().observe(getViewLifecycleOwner(), this::setOutPortViewDO2);
    }

    /**
     * On S1, output 1 is on only for "1". Otherwise the value is a binary string read from the
     * right: for example, "101" sets button 1 on, button 2 off and button 3 on. It needs at least
     * three characters.
     */
    private void setOutPortView(String value) {
        if (FunctionManage.getInstance().isS1Device()) {
            viewBinding.OutPortBtn1.setChecked("1".equals(value));
        } else {
            char[] chars = value.toCharArray();
            viewBinding.OutPortBtn1.setChecked(chars[chars.length - 1] == '1');
            viewBinding.OutPortBtn2.setChecked(chars[chars.length - 2] == '1');
            viewBinding.OutPortBtn3.setChecked(chars[chars.length - 3] == '1');
        }
    }

    /**
     * DO1 and DO2 are separate functions on S1 and drive buttons 2 and 3.
     */
    private void setOutPortViewDO1(String value) {
        viewBinding.OutPortBtn2.setChecked("1".equals(value));
    }

    private void setOutPortViewDO2(String value) {
        viewBinding.OutPortBtn3.setChecked("1".equals(value));
    }

    /**
     * On S1, the value is hex in four-character groups, one per input. Group k goes to child k of
     * the first row for k below 4, then to the second row. For example, "000100000001" gives 1, 0,
     * 1, so inputs 1 and 3 are checked. A parse failure stops the remaining groups.
     */
    private void setInPortView(String value) {
        if (FunctionManage.getInstance().isS1Device()) {
            int index = 0;
            try {
                for (int i = 0; i < value.length(); i += 4) {
                    int temp = Integer.parseInt(value.substring(i, i + 4), 16);
                    View child;
                    if (index < 4) {
                        child = viewBinding.InPortLayout1.getChildAt(index);
                    } else {
                        child = viewBinding.InPortLayout2.getChildAt(index - 4);
                    }
                    if (child instanceof AppCompatCheckedTextView) {
                        ((AppCompatCheckedTextView) child).setChecked(temp == 1);
                    }
                    index++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise the value is a binary string. Child i of the first row reads character
            // length-1-i, and child i of the second row reads length-5-i. For example, "10000011"
            // checks the first two children of row one and the fourth child of row two.
            char[] chars = value.toCharArray();
            for (int i = 0; i < viewBinding.InPortLayout1.getChildCount(); i++) {
                View child = viewBinding.InPortLayout1.getChildAt(i);
                if (child instanceof AppCompatCheckedTextView) {
                    char temp = chars[chars.length - 1 - i];
                    ((AppCompatCheckedTextView) child).setChecked(temp == '1');
                }
            }
            for (int i = 0; i < viewBinding.InPortLayout2.getChildCount(); i++) {
                View child = viewBinding.InPortLayout2.getChildAt(i);
                if (child instanceof AppCompatCheckedTextView) {
                    char temp = chars[chars.length - 5 - i];
                    ((AppCompatCheckedTextView) child).setChecked(temp == '1');
                }
            }
        }
    }

    private void setInPortViewAI1(String value) {
        viewBinding.ai1Tv.setText(value);
    }

    private void setInPortViewAI2(String value) {
        viewBinding.ai2Tv.setText(value);
    }

    private void onDeviceStateChange(String code) {
        // The view model maps the state code to a string resource id. State app_147 clears the
        // highlighted control item.
        int deviceState = viewModel.getDeviceStateString(code);
        viewBinding.deviceStateTv.setText(deviceState);
        if (deviceState == R.string.app_147) {
            mDeviceFunctionAdapter.setCheckPosition(-1);
        }
    }

    private void onDeviceError(String errorString) {
        // The fault code comes from the error function's stored response, not from the argument.
        // An empty code is ignored.
        String code = FunctionManage.getInstance().mErrorFunction.getValueResp();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        //错误代码没有变化不处理
        if (code.equals(mErrorCode)) {
            return;
        }
        mErrorCode = code;

        //故障代码 0000代表无故障
        if ("0000".equals(code)) {
            FunctionManage.getInstance().mErrorFunction.valueText = getString(R.string.app_296);
            FunctionManage.getInstance().mErrorFunction.textColor = 0;
            setErrorData();
            return;
        }

        // The fault is looked up in the template's data first and fetched over the network
        // otherwise. HTTP errors are ignored, so the tile keeps its text, and because mErrorCode
        // is already set, the same code is not retried.
        ErrorEventBean bean = DeviceInfoViewModel.getErrorEventBeanByErrorCode(deviceController.getDeviceTemplate().template, code);
        if (bean != null) {
            showError(bean);
        } else {
            DeviceInfoViewModel.getDeviceErrorInfo(deviceController.getDeviceTemplate().template)
                    .subscribe(new BaseObserver<ErrorEventBean>() {
                        @Override
                        public void onOK(ErrorEventBean errorEventBean) {
                            showError(errorEventBean);
                        }

                        @Override
                        public void onHttpError(String msg, Throwable throwable) {
                        }
                    });
        }
    }

    private void showError(ErrorEventBean bean) {
        FunctionManage.getInstance().mErrorFunction.valueText = bean.name;
        FunctionManage.getInstance().mErrorFunction.textColor = R.color.red_FF5A58;
        setErrorData();
    }

    /**
     * Refreshes only the fault tile, found by identity in the adapter's list.
     */
    private void setErrorData() {
        List<Function> list = mDeviceInfoAdapter.getData();
        int index = 0;
        if (list != null) {
            index = list.indexOf(FunctionManage.getInstance().mErrorFunction);
        }
        if (index != -1) {
            mDeviceInfoAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void setController(DeviceControllerListener controller) {
        deviceController = controller;
    }

    @Override
    public void connectStateChange(boolean isConnect) {
        boolean old = mIsConnect;
        mIsConnect = isConnect;
        // Polling also needs the fragment to be visible. It restarts only on a change from
        // disconnected to connected. A disconnect ends the loops through canRun.
        canRun = isConnect && isVisible();
        if (old != isConnect) {
            if (isConnect) {
                readDeviceInfo();
            }
        }
    }

    @Override
    public void onDataChange(DataChangeEvent event) {
        // A hidden fragment ignores events, so its readings and highlight are not updated until it
        // is shown again.
        if (isHidden()) {
            return;
        }

        switch (event.getOperation()) {
            case Function.OPERATION_WRITE_ONE:
            case Function.OPERATION_WRITE_MORE:
                setDeviceFunctionItemSate(event.getFunction());
                break;
            case Function.OPERATION_READ:
                onReadData(event.getFunction(), event.getRespData());
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding stops polling and clears the highlighted control item. The null check covers
            // a call made before initView.
            canRun = false;
            if (mDeviceFunctionAdapter != null) {
                mDeviceFunctionAdapter.setCheckPosition(-1);
            }
        } else {
            canRun = true;
            // handler is null until initHandle has run. Once it exists, showing the fragment
            // restarts polling.
            if (handler != null) {
                readDeviceInfo();
            }
        }
    }

    private void setDeviceFunctionItemSate(Function function) {
        // Only writes of the control function matter here. A toast confirms them.
        if (!function.code.equals(FunctionManage.getInstance().mControlFunction.code)) {
            return;
        }
        ToastUtils.showLong(R.string.app_131);

        // Writes of app_289 and app_290 leave the highlight unchanged. Any other write highlights
        // the first item with the same value. For example, value 8 on a non-S1 device highlights
        // position 4.
        if (!getString(R.string.app_289).equals(function.name) && !getString(R.string.app_290).equals(function.name)) {
            List<Function> functions = mDeviceFunctionAdapter.getData();
            for (int i = 0; i < functions.size(); i++) {
                final Function changeFunction = functions.get(i);
                if (changeFunction.value == function.value) {
                    mDeviceFunctionAdapter.setCheckPosition(i);
                    break;
                }
            }
        }
    }

    private void onReadData(Function function, String hexString) {
        // When a dynamic data function answers, its text is pushed into the run frequency or
        // setpoint function it backs.
        if (FunctionManage.getInstance().mRunFrequencyFunction.isDynamicDataFunction()) {
            if (function.code.equals(FunctionManage.getInstance().mRunFrequencyFunction.getDynamicDataFunctionCode())) {
                function.setValueResp(hexString);
                FunctionManage.getInstance().mRunFrequencyFunction.
                        setDynamicDataFunctionValue(function.getValueText());
            }
        }

        if (FunctionManage.getInstance().mSetFrequencyFunction.isDynamicDataFunction()) {
            if (function.code.equals(FunctionManage.getInstance().mSetFrequencyFunction.getDynamicDataFunctionCode())) {
                function.setValueResp(hexString);
                FunctionManage.getInstance().mSetFrequencyFunction.
                        setDynamicDataFunctionValue(function.getValueText());
            }
        }

        // The response is stored in FunctionManage and then in the view model, which feeds the
        // LiveData observed in observeData.
        FunctionManage.getInstance().setReadData(function, hexString);
        viewModel.setReadData(function, hexString);

        //如果电流读取结束后开始读取设备状态
        if (FunctionManage.getInstance().mElectricityFunction.code.equals(function.code)) {
            deviceStateInfoRunTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(WHAT_READ_DEVICE_STATE_INFO, mCirculationDelayedTime);

            if (System.currentTimeMillis() - portInfoRunTime > 2 * mCirculationDelayedTime2) {
                handler.sendEmptyMessageDelayed(WHAT_READ_PORT_INFO, mCirculationDelayedTime2);
            }
        }
        //如果输出IO读取结束后开始读取端口信息
        String outputPortCode;
        if (FunctionManage.getInstance().isS1Device()) {
            outputPortCode = FunctionManage.getInstance().mOutputPortFunctionDO2.code;
        } else {
            outputPortCode = FunctionManage.getInstance().mOutputPortFunction.code;
        }
        // The last port read ends a port round, so the next one follows after
        // mCirculationDelayedTime2. If no reading round has ended within 20 times the reading
        // delay (2000 ms for local non-S1), that loop is restarted.
        if (outputPortCode.equals(function.code)) {
            portInfoRunTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(WHAT_READ_PORT_INFO, mCirculationDelayedTime2);

            if (System.currentTimeMillis() - deviceStateInfoRunTime > 20 * mCirculationDelayedTime) {
                handler.sendEmptyMessageDelayed(WHAT_READ_DEVICE_STATE_INFO, mCirculationDelayedTime);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAddressChange(DeviceAddressChangeEvent event) {
        // A new device address clears the highlighted control item, on the main thread.
        mDeviceFunctionAdapter.setCheckPosition(-1);
    }
}
