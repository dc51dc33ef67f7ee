/*
 * Shows a live plot of up to two device functions, fed by the shared
 * OscilloscopeMoreDeviceFunctionManage singleton, and lets the user start or stop sampling, pan
 * and scale the plot, and save or reopen captures. Before starting, it checks a single "all"
 * address or a dotted list of addresses and ranges, then passes the result to the manager. Saved
 * captures are the manager's data list as gzip-compressed JSON, kept in the list that
 * OscilloscopeMoreViewModel returns and persists. Static fields and the isOpenFile flag carry
 * state between starts and between visits. onCreate builds the view, registers the manager as a
 * lifecycle observer and sets its data callback; onDestroy clears that callback.
 */
package com.weldeto.converter.ui.oscilloscopeMore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActivityOscilloscopeMoreBinding;
import com.weldeto.converter.event.ConnectStateChangeEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.OscilloscopeMoreDataBean;
import com.weldeto.converter.ui.oscilloscope.OscilloscopeCallback;
import com.weldeto.converter.ui.oscilloscope.dialog.FunctionSelectDialog;
import com.weldeto.converter.ui.oscilloscopeHistory.OscilloscopeHistoryActivity;
import com.weldeto.converter.ui.oscilloscopeHistory.OscilloscopeHistoryViewModel;
import com.weldeto.converter.view.oscilloscopeTable.bean.OscilloscopeTableData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OscilloscopeMoreActivity extends BaseActivity {
    private ActivityOscilloscopeMoreBinding viewBinding;
    /**
     * Read from the "DeviceTemplate" intent extra, which is null when the extra is absent, and
     * handed to initFunctionData as it is.
     */
    private DeviceTemplate mDeviceTemplate;
    /**
     * These are static so the last accepted addresses and the last run mode outlive this activity
     * and are put back into the fields in initView.
     */
    private static String address = "";
    private static String allAddress = "";
    /**
     * startClick compares this with the manager's current mode and clears all plotted and stored
     * data when the mode has changed since the last start. As a static boolean it starts out
     * false.
     */
    private static boolean oldIsRunAllAddress;

    /**
     * Message codes for the press-and-hold repeat below; each direction needs its own code so that
     * its chain of messages can be told apart.
     */
    private final static int WHAT_LEFT = 10;
    private final static int WHAT_RIGHT = 11;
    private final static int WHAT_UP = 12;
    private final static int WHAT_DOWN = 13;

    @Override
    protected boolean isOpenBus() {
        return true;
    }

    // Repeats the direction action while the corresponding button stays pressed
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // A long press posts the first message. Each handled message moves the plot one step and
        // posts itself again after 100 ms, about ten steps a second. Once the button is released,
        // isPressed is false, nothing is posted, and the chain ends.
        if (msg.what == WHAT_LEFT) {
            if (viewBinding.leftImg.isPressed()) {
                leftClick();
                this.handler.sendEmptyMessageDelayed(WHAT_LEFT, 100);
            }
        } else if (msg.what == WHAT_RIGHT) {
            if (viewBinding.rightImg.isPressed()) {
                rightClick();
                this.handler.sendEmptyMessageDelayed(WHAT_RIGHT, 100);
            }
        } else if (msg.what == WHAT_UP) {
            if (viewBinding.upImg.isPressed()) {
                upClick();
                this.handler.sendEmptyMessageDelayed(WHAT_UP, 100);
            }
        } else if (msg.what == WHAT_DOWN) {
            if (viewBinding.downImg.isPressed()) {
                downClick();
                this.handler.sendEmptyMessageDelayed(WHAT_DOWN, 100);
            }
        }

        // Returning false from a Handler.Callback also lets the Handler's own handleMessage run.
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewBinding = ActivityOscilloscopeMoreBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        mDeviceTemplate = (DeviceTemplate) getIntent().getSerializableExtra("DeviceTemplate");

        initView();
        initData();
        // The callback set here is cleared again in onDestroy, so the manager does not keep a
        // reference to this activity's views after it is gone.
        getLifecycle().addObserver(OscilloscopeMoreDeviceFunctionManage.getInstance());
        OscilloscopeMoreDeviceFunctionManage.getInstance().setCallback(onDataCallback);

    }

    /**
     * True while the plot shows a capture loaded from the history screen rather than live data.
     * Starting and saving are refused while it is set. Only an accepted function selection in
     * addFunctionClick clears it.
     */
    private boolean isOpenFile = false;
    /**
     * onOK adds each received point to the plot in list order. onStateChange only refreshes the
     * start/pause icon.
     */
    private final OscilloscopeCallback<List<OscilloscopeTableData>> onDataCallback = new OscilloscopeCallback<List<OscilloscopeTableData>>() {
        @Override
        public void onOK(List<OscilloscopeTableData> list) {
            for (OscilloscopeTableData tableData : list) {
                viewBinding.oscilloscopeView.addData(tableData);
            }
        }

        @Override
        public void onStateChange(int state) {
            setStartImgState();
        }
    };

    @Override
    protected void onDestroy() {
        // When the background checkbox is on, sampling keeps running in the manager after the
        // screen closes. Otherwise it is stopped here.
        OscilloscopeMoreDeviceFunctionManage.getInstance().setCallback(null);
        if (!OscilloscopeMoreDeviceFunctionManage.getInstance().isRunBackground()) {
            OscilloscopeMoreDeviceFunctionManage.getInstance().stop();
        }
        super.onDestroy();

    }

    TextWatcher allAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s. Empty text keeps whatever colour was set
            // before.
            if (!TextUtils.isEmpty(viewBinding.allAddressEdit.getText().toString())) {
                int address;
                try {
                    address = Integer.parseInt(viewBinding.allAddressEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // Too many digits for an int: out of range as well.
                    address = 0;
                }
                // This is the same 1 to 247 range that checkAddress enforces. For example, "12"
                // turns black, while "248", "0" and unparsable text (counted as 0) turn red.
                if (address > 0 && address < 248) {
                    viewBinding.allAddressEdit.setTextColor(ContextCompat.getColor(OscilloscopeMoreActivity.this, R.color.black_292a35));
                } else {
                    viewBinding.allAddressEdit.setTextColor(ContextCompat.getColor(OscilloscopeMoreActivity.this, R.color.red_FF5A58));
                }
            }

        }
    };

    private void initView() {
        // The checked state is restored before the listener is attached, so restoring it does not
        // call setIsRunBackground again.
        viewBinding.bgCheckBox.setChecked(OscilloscopeMoreDeviceFunctionManage.getInstance().isRunBackground());
        viewBinding.bgCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> bgCheckBoxCheckedChanged(isChecked));

        viewBinding.openFileImg.setOnClickListener(v -> openFileClick());
        viewBinding.saveFileImg.setOnClickListener(v -> saveFileClick());
        viewBinding.startImg.setOnClickListener(v -> startOrStopClick());
        viewBinding.leftImg.setOnClickListener(v -> leftClick());
        // Returning false leaves the long press unconsumed, so the click listener can still fire
        // when the finger lifts.
        viewBinding.leftImg.setOnLongClickListener(v -> {
            handler.sendEmptyMessage(WHAT_LEFT);
            return false;
        });
        viewBinding.rightImg.setOnClickListener(v -> rightClick());
        viewBinding.rightImg.setOnLongClickListener(v -> {
            handler.sendEmptyMessage(WHAT_RIGHT);
            return false;
        });
        viewBinding.upImg.setOnClickListener(v -> upClick());
        viewBinding.upImg.setOnLongClickListener(v -> {
            handler.sendEmptyMessage(WHAT_UP);
            return false;
        });
        viewBinding.downImg.setOnClickListener(v -> downClick());
        viewBinding.downImg.setOnLongClickListener(v -> {
            handler.sendEmptyMessage(WHAT_DOWN);
            return false;
        });
        viewBinding.backImg.setOnClickListener(v -> this.onBackPressed());
        viewBinding.addImg.setOnClickListener(v -> addFunctionClick());
        // The listener is attached before setChecked so that restoring the mode enables the
        // matching edit field. setChecked only fires the listener when the state actually changes,
        // so an unchecked restore leaves both fields as the layout defines them.
        viewBinding.allAddressCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> allAddressCheckChange(isChecked));
        viewBinding.allAddressCheckBox.setChecked(OscilloscopeMoreDeviceFunctionManage.getInstance().isRunAllAddress());
        // The watcher is added before the restored text is set, so the restored all-address value
        // is coloured at once.
        viewBinding.allAddressEdit.addTextChangedListener(allAddressTextWatcher);
        viewBinding.addressEdit.setText(address);
        viewBinding.allAddressEdit.setText(allAddress);


        // With no selected functions, both title rows are hidden. Otherwise the titles come from
        // the first one or two functions.
        List<Function> list = OscilloscopeMoreDeviceFunctionManage.getInstance().getRunFunctionList();
        if (list == null || list.size() <= 0) {
            viewBinding.itemView.setVisibility(View.GONE);
            viewBinding.functionName1.setVisibility(View.GONE);
            viewBinding.itemView2.setVisibility(View.GONE);
            viewBinding.functionName2.setVisibility(View.GONE);
        } else {
            setRunFunctionTitleName(list);
        }
        // Sampling may still be running from an earlier visit with background mode on, so the
        // address inputs are locked just as startClick locks them.
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().isRuning()) {
            viewBinding.allAddressCheckBox.setEnabled(false);
            viewBinding.addressEdit.setEnabled(false);
            viewBinding.allAddressEdit.setEnabled(false);
        }
        setStartImgState();
    }

    private void initData() {
        String[] functionList;
        // The function name array passed to the manager depends on whether the connected device is
        // an S1 device.
        if (FunctionManage.getInstance().isS1Device()) {
            functionList = this.getResources().getStringArray(R.array.s1_oscilloscope_function_list);
        } else {
            functionList = this.getResources().getStringArray(R.array.oscilloscope_function_list);
        }
        OscilloscopeMoreDeviceFunctionManage.getInstance().initFunctionData(functionList, mDeviceTemplate);
        // The plot is given the manager's data list. Live points then arrive through onOK.
        viewBinding.oscilloscopeView.setData(OscilloscopeMoreDeviceFunctionManage.getInstance().getDataList());

    }

    private void openFileClick() {
        // Opening a file is refused while sampling runs. addFunctionClick shows the same message
        // for the same reason.
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().isRuning()) {
            showDialog(getString(R.string.app_256));
            return;
        }
        Intent intent = new Intent(this, OscilloscopeHistoryActivity.class);
        // OpenType tells the history screen which kind of saved capture to list.
        intent.putExtra("OpenType", OscilloscopeHistoryViewModel.OPEN_TYPE_OSCILLOSCOPE_MORE);
        activityResultLauncher.launch(intent);
    }

    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only an OK result is used, and it must carry an "OscilloscopeBean" extra. Live
                // sampling is stopped and isOpenFile is set before the file's points replace the
                // plotted data.
                if (result.getResultCode() == RESULT_OK) {
                    OscilloscopeMoreDataBean dataBean = (OscilloscopeMoreDataBean) result.getData().getSerializableExtra("OscilloscopeBean");
                    OscilloscopeMoreDeviceFunctionManage.getInstance().stop();
                    isOpenFile = true;

                    Type type = new TypeToken<List<OscilloscopeTableData>>() {
                    }.getType();

                    List<Function> functions = new ArrayList<>();

                    // Reverses the encoding used in saveFile: gunzip the string, then parse the
                    // JSON as a list of table points.
                    List<OscilloscopeTableData> list = new Gson().fromJson(StringGZipUtils.decompressString(dataBean.tableDataList), type);
                    for (OscilloscopeTableData tableData : list) {
                        // Uses the functions of the first two points whose code is in the
                        // manager's function map, skipping unknown codes and breaking out of the
                        // loop once two are held.
                        Function function = OscilloscopeMoreDeviceFunctionManage.getInstance().getFunctionMap().get(tableData.code);
                        if (function == null) {
                            continue;
                        }
                        if (functions.size() < 2) {
                            functions.add(function);
                        } else {
                            break;
                        }
                    }
                    // A file whose codes are all unknown here (saved for another device type) shows
                    // no titles.
                    if (functions.size() > 0) {
                        setRunFunctionTitleName(functions);
                    } else {
                        viewBinding.itemView.setVisibility(View.GONE);
                        viewBinding.functionName1.setVisibility(View.GONE);
                        viewBinding.itemView2.setVisibility(View.GONE);
                        viewBinding.functionName2.setVisibility(View.GONE);
                    }
                    // Only the plot's data is replaced. The manager's data list and its selected
                    // run functions are left untouched.
                    viewBinding.oscilloscopeView.setData(list);
                }
            });


    private void saveFileClick() {
        // Saving is refused while a loaded file is shown, and silently skipped when the manager
        // has no points yet.
        if (isOpenFile) {
            showDialog(getString(R.string.app_242));
            return;
        }
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().getDataList().size() == 0) {
            return;
        }
        // When saved captures exist, the list dialog offers the "new" entry first, followed by
        // every existing name. Picking a name asks for confirmation before overwriting that
        // capture.
        List<OscilloscopeMoreDataBean> list = OscilloscopeMoreViewModel.getOscilloscopeDataList();
        if (list.size() > 0) {
            List<String> oscillographList = new ArrayList<>();
            oscillographList.add(getString(R.string.app_244));
            for (OscilloscopeMoreDataBean dataBean : list) {
                oscillographList.add(dataBean.name);
            }
            DialogUtil.showListDialog(this, getString(R.string.app_243), oscillographList, (value, position) -> {
                // The choice is matched by its text, not its position.
                if (getString(R.string.app_244).equals(value)) {
                    showNewFileDialog();

                } else {
                    DialogUtil.showTwoButtonDialog(this, getString(R.string.hint), getString(R.string.app_245) + value,
                            getString(R.string.confirm), (dialog, which) -> saveFile(value, false)
                            , getString(R.string.cancel), null);
                }
            });

        } else {
            showNewFileDialog();
        }
    }

    private void saveFile(String fileName, boolean isNew) {

        List<OscilloscopeMoreDataBean> list = OscilloscopeMoreViewModel.getOscilloscopeDataList();
        OscilloscopeMoreDataBean saveDataBean = new OscilloscopeMoreDataBean();

        // For a new file, any existing capture with the same name stops the save with a toast.
        // Otherwise the first bean with a matching name is reused and overwritten in place.
        if (list.size() > 0) {
            for (OscilloscopeMoreDataBean dataBean : list) {
                if (dataBean.name.equals(fileName)) {
                    if (isNew) { //如果是新建模式
                        ToastUtils.showLong(R.string.app_130);
                        return;
                    } else {
                        saveDataBean = dataBean;
                        break;
                    }
                }
            }
        }
        // The capture records the current time and the manager's full data list, serialised to
        // JSON and then gzip-compressed.
        saveDataBean.name = fileName;
        saveDataBean.time = TimeUtils.getNowString();
        List<OscilloscopeTableData> dataList = OscilloscopeMoreDeviceFunctionManage.getInstance().getDataList();
        saveDataBean.tableDataList = StringGZipUtils.compressString(new Gson().toJson(dataList));

        // Only a new bean is appended. An overwritten bean is already in the list, so saving the
        // whole list stores the change.
        if (isNew) {
            list.add(saveDataBean);
        }

        OscilloscopeMoreViewModel.saveOscilloscopeDataList(list);
        ToastUtils.showLong(R.string.app_082);

    }

    private void showNewFileDialog() {
        DialogUtil.showInputEditTextDialog(this, getString(R.string.hint), getString(R.string.app_246),
                getString(R.string.confirm), s -> {
                    // An empty name is rejected with a toast, and nothing is saved.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showLong(R.string.app_247);
                        return;
                    }
                    saveFile(s, true);

                }, getString(R.string.cancel), null);
    }


    private void startOrStopClick() {
        // The manager's running state decides between stop and start. The icon is refreshed
        // afterwards in both cases.
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().isRuning()) {
            stopClick();
        } else {
            startClick();
        }
        setStartImgState();
    }

    private void setStartImgState() {
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().isRuning()) {
            viewBinding.startImg.setImageResource(R.drawable.ic_045);  //暂停
        } else {
            viewBinding.startImg.setImageResource(R.drawable.ic_044);   //开始
        }
    }

    private void startClick() {
        // Checks run in a fixed order: loaded file, then no selected functions, then already
        // running. Each stops the start before any address is touched.
        if (isOpenFile) {
            showDialog(getString(R.string.app_241));
            return;
        }
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().getRunFunctionList().size() == 0) {
            showDialog(getString(R.string.app_226));
            return;
        }
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().isRuning()) {
            return;
        }

        // The address text is parsed again only when none has been accepted yet or the field
        // differs from the last accepted text. For example, starting twice with "1-3" parses it
        // only the first time, and the second start keeps the manager's earlier addresses and
        // data.
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().isRunAllAddress()) {
            if (TextUtils.isEmpty(allAddress) || !allAddress.equals(viewBinding.allAddressEdit.getText().toString())) {
                if (setAddress()) return;
            }
        } else {
            if (TextUtils.isEmpty(address) || !address.equals(viewBinding.addressEdit.getText().toString())) {
                if (setAddress()) return;
            }
        }
        // Switching between single-address and all-address mode since the last start clears the
        // plot and the manager's data, even when setAddress was skipped.
        if (oldIsRunAllAddress != OscilloscopeMoreDeviceFunctionManage.getInstance().isRunAllAddress()) {
            viewBinding.oscilloscopeView.cleanData();
            OscilloscopeMoreDeviceFunctionManage.getInstance().cleanData();
        }

        oldIsRunAllAddress = OscilloscopeMoreDeviceFunctionManage.getInstance().isRunAllAddress();

        // The inputs stay locked while sampling runs. stopClick unlocks them again.
        viewBinding.allAddressCheckBox.setEnabled(false);
        viewBinding.addressEdit.setEnabled(false);
        viewBinding.allAddressEdit.setEnabled(false);

        OscilloscopeMoreDeviceFunctionManage.getInstance().start();

    }

    /**
     * Returns true when the input was rejected and a dialog shown, so callers abort on true. The
     * static field takes the edited text only once it is accepted, so rejected text is checked
     * again at the next start. On success the plotted data and the manager's data are both cleared.
     */
    private boolean setAddress() {
        // In all-address mode, the field must hold one whole number from 1 to 247. Each rejection
        // shows its own dialog.
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().isRunAllAddress()) {
            String allAddress = viewBinding.allAddressEdit.getText().toString();
            if (TextUtils.isEmpty(allAddress)) {
                showDialog(getString(R.string.app_252));
                return true;
            }

            int address;
            try {
                address = Integer.parseInt(allAddress);
            } catch (NumberFormatException e) {
                showDialog(getString(R.string.app_150));
                return true;
            }
            if (!checkAddress(address)) return true;
            OscilloscopeMoreDeviceFunctionManage.getInstance().setAllAddress(address);
            OscilloscopeMoreActivity.allAddress = allAddress;

        } else {
            String address = viewBinding.addressEdit.getText().toString();
            if (TextUtils.isEmpty(address)) {
                showDialog(getString(R.string.app_253));
                return true;
            }
            // In list mode, pieces are separated by dots, and each piece is either a number or an
            // inclusive "start-end" range. For example, "1.5-7" yields [1, 5, 6, 7]. Repeated
            // addresses are kept as given.
            String[] arr = address.split("\\.");

            // String.split drops trailing empty pieces, so text made only of dots gives an empty
            // array.
            if (arr.length > 0) {
                List<Integer> addressList = new ArrayList<>();
                try {
                    for (String s : arr) {
                        if (s.contains("-")) {

                            // A piece such as "3-" or "1-2-3" does not split into exactly two
                            // parts and is rejected.
                            String[] twoAddres = s.split("-");
                            if (twoAddres.length != 2) {
                                showDialog(getString(R.string.app_254));
                                return true;
                            }
                            int startAddress = Integer.parseInt(twoAddres[0]);
                            int endAddress = Integer.parseInt(twoAddres[1]);
                            if (!checkAddress(startAddress) || !checkAddress(endAddress)) {
                                return true;
                            }

                            // The start must be strictly below the end, so "5-5" and "5-4" are
                            // both rejected.
                            if (startAddress >= endAddress) {
                                showDialog(getString(R.string.app_255));
                                return true;
                            }
                            for (int i = startAddress; i <= endAddress; i++) {
                                addressList.add(i);
                            }

                        } else {
                            int a = Integer.parseInt(s);
                            if (!checkAddress(a)) {
                                return true;
                            }
                            addressList.add(a);
                        }

                    }
                } catch (NumberFormatException e) {
                    // An empty or over-long piece, as in "1..2" or "-1".
                    showDialog(getString(R.string.app_150));
                    return true;
                }

                // The manager receives the list only after every piece has passed. Any earlier
                // return leaves its previous addresses in place.
                OscilloscopeMoreDeviceFunctionManage.getInstance().setAddressList(addressList);
                OscilloscopeMoreActivity.address = address;
            } else {
                // Only dots, as in "..".
                showDialog(getString(R.string.app_150));
                return true;
            }
        }
        // Clearing both the plot and the manager's data keeps points from the previous addresses
        // out of the new run.
        viewBinding.oscilloscopeView.cleanData();
        OscilloscopeMoreDeviceFunctionManage.getInstance().cleanData();
        return false;
    }

    //检查地址，地址范围应该在1-247之间
    private boolean checkAddress(int address) {
        // Accepts 1 to 247 inclusive and shows the error dialog itself, so callers only need to
        // return on false.
        if (address < 1 || address > 247) {
            showDialog(getString(R.string.app_150));
            return false;
        }
        return true;
    }

    /**
     * Unlocks the mode checkbox. Through allAddressCheckChange it also enables the edit field that
     * matches the current mode and sends that mode to the manager again.
     */
    private void stopClick() {
        OscilloscopeMoreDeviceFunctionManage.getInstance().stop();
        viewBinding.allAddressCheckBox.setEnabled(true);
        allAddressCheckChange(OscilloscopeMoreDeviceFunctionManage.getInstance().isRunAllAddress());
    }

    private void leftClick() {
        viewBinding.oscilloscopeView.toLeft();
    }

    private void rightClick() {
        viewBinding.oscilloscopeView.toRight();
    }

    private void downClick() {
        viewBinding.oscilloscopeView.toDown();
    }

    private void upClick() {
        viewBinding.oscilloscopeView.toUp();
    }

    private void bgCheckBoxCheckedChanged(boolean isCheck) {
        // The manager keeps this flag, and onDestroy reads it back to decide whether to stop
        // sampling.
        OscilloscopeMoreDeviceFunctionManage.getInstance().setIsRunBackground(isCheck);
    }

    private void addFunctionClick() {
        if (OscilloscopeMoreDeviceFunctionManage.getInstance().isRuning()) {
            showDialog(getString(R.string.app_256));
            return;
        }

        // The dialog lists every function the manager knows. It stays open until one or two
        // functions are chosen.
        FunctionSelectDialog dialog = new FunctionSelectDialog(this);
        dialog.setData(OscilloscopeMoreDeviceFunctionManage.getInstance().getFunctionList());
        dialog.setOnOkListener(value -> {
            if (value.size() == 0) {
                showDialog(getString(R.string.app_226));

                return;
            }
            if (value.size() > 2) {
                showDialog(getString(R.string.app_225));
                return;
            }
            dialog.dismiss();
            // After a loaded file, the selection is always applied and the plot cleared, and
            // isOpenFile is then reset, which returns the screen to live mode. Otherwise, the
            // selection is applied only if it differs in size or members, ignoring order: changing
            // [A, B] to [B, A] keeps the plot.
            if (isOpenFile) {
                OscilloscopeMoreDeviceFunctionManage.getInstance().setRunFunctionList(value);
                setRunFunctionTitleName(value);
                viewBinding.oscilloscopeView.cleanData();

            } else {
                List<Function> oldFunctionList = OscilloscopeMoreDeviceFunctionManage.getInstance().getRunFunctionList();
                if (!(oldFunctionList.size() == value.size() && new HashSet<>(oldFunctionList).containsAll(value))) {

                    OscilloscopeMoreDeviceFunctionManage.getInstance().setRunFunctionList(value);
                    setRunFunctionTitleName(value);
                    viewBinding.oscilloscopeView.cleanData();
                }
            }
            isOpenFile = false;

        });
        dialog.show();
    }

    private void setRunFunctionTitleName(List<Function> functionList) {
        // Needs a non-empty list because get(0) is read at once. A title is the name with the unit
        // in brackets, or the name alone when the unit is empty. Only the first two entries become
        // titles, while the plot receives the whole list.
        Function firstFunction = functionList.get(0);
        String unit = firstFunction.getUnit();
        String firstValueTitle = firstFunction.name + (TextUtils.isEmpty(unit) ? "" : "(" + unit + ")");
        viewBinding.functionName1.setText(firstValueTitle);

        viewBinding.itemView.setVisibility(View.VISIBLE);
        viewBinding.functionName1.setVisibility(View.VISIBLE);
        if (functionList.size() > 1) {
            Function secondFunction = functionList.get(1);
            unit = secondFunction.getUnit();
            String secondValueTitle = secondFunction.name + (TextUtils.isEmpty(unit) ? "" : "(" + unit + ")");
            viewBinding.functionName2.setText(secondValueTitle);
            viewBinding.itemView2.setVisibility(View.VISIBLE);
            viewBinding.functionName2.setVisibility(View.VISIBLE);
        } else {
            viewBinding.itemView2.setVisibility(View.GONE);
            viewBinding.functionName2.setVisibility(View.GONE);
        }
        viewBinding.oscilloscopeView.setRunFunction(functionList);
    }

    private void allAddressCheckChange(boolean isChecked) {

        // Exactly one of the two address fields is editable at a time. The chosen mode is also
        // stored in the manager, which startClick and setAddress read.
        if (isChecked) {
            viewBinding.addressEdit.setEnabled(false);
            viewBinding.allAddressEdit.setEnabled(true);
        } else {
            viewBinding.addressEdit.setEnabled(true);
            viewBinding.allAddressEdit.setEnabled(false);
        }
        OscilloscopeMoreDeviceFunctionManage.getInstance().setRunAllAddress(isChecked);
    }


    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation first. The back image is routed here too, and the activity
        // closes only on confirm.
        DialogUtil.showTwoButtonDialog(this, getString(R.string.hint), getString(R.string.app_262), getString(R.string.confirm), (dialog, which) -> OscilloscopeMoreActivity.super.onBackPressed(), getString(R.string.cancel), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStateChange(ConnectStateChangeEvent event) {
        // A disconnect whose mode matches the running mode stops sampling and unchecks the
        // background box. Unchecking fires the checkbox listener, which turns background running
        // off in the manager.
        if (!event.isConnect && event.mode == event.runMode) {
            stopClick();
            viewBinding.bgCheckBox.setChecked(false);
        }
    }
}
