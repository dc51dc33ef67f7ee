/*
 * Lists the saved custom function projects for one device template and lets the user open, rename,
 * delete or send them. The template and an open type come in the launching Intent, and the open
 * type selects either the all-function project store or the regular one for both loading and
 * saving. Tapping a row opens CustomFunctionDialog. Its send button triggers a state read, then
 * 100 ms later either a warning or write events for the project's functions. Write confirmations
 * arrive as DataChangeEvents on the main thread and are added to the top of the open dialog's
 * response text.
 */
package com.weldeto.converter.ui.customFunction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallevo.base.ActionBarBaseActivity;
import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.myUtils.DialogUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActicityCustomFunctionBinding;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.event.SendDataEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.FunctionGroup;
import com.weldeto.converter.ui.customFunction.adapter.CustomFunctionAdapter;
import com.weldeto.converter.ui.customFunction.bean.FunctionProject;
import com.weldeto.converter.ui.customFunction.dialog.CustomFunctionDialog;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义功能
 */
public class CustomFunctionActivity extends ActionBarBaseActivity {

    private ActicityCustomFunctionBinding viewBinding;
    /**
     * Read from the Intent extra DeviceTemplate. Its template string selects the stored project
     * list and the motor-parameter ranges.
     */
    private DeviceTemplate mDeviceTemplate;
    /**
     * The dialog shown most recently; a new one replaces it on every row tap. onWriteData and the
     * delayed send task both read it.
     */
    private CustomFunctionDialog mCustomFunctionDialog;
    private CustomFunctionAdapter adapter;
    /**
     * Compared against CustomFunctionViewModel.OPEN_TYPE_ALL_FUNCTION. Any other value, including
     * null, means regular mode.
     */
    private String mOpenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActicityCustomFunctionBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        setTitleText(R.string.app_078);
        mDeviceTemplate = (DeviceTemplate) getIntent().getSerializableExtra("DeviceTemplate");
        mOpenType = getIntent().getStringExtra("OpenType");
        initView();
    }

    @Override
    protected boolean isOpenBus() {
        // Returns true for the base class's bus switch. onDataChange below is the @Subscribe
        // handler that depends on bus delivery.
        return true;
    }

    private void initView() {
        adapter = new CustomFunctionAdapter();
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.setOnItemClickListener((projectFunction, position) -> showCustomFunctionDialog(projectFunction));
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.recyclerView.setAdapter(adapter);
        List<FunctionProject> functionProjectList;
        // Loads from the store that matches the open type. saveProject and deleteProject write
        // back to that same store.
        if (CustomFunctionViewModel.OPEN_TYPE_ALL_FUNCTION.equals(mOpenType)) {
            //全功能开方
            functionProjectList = DeviceFunctionViewModel.getAllFunctionProject(mDeviceTemplate.template);
        } else {
            functionProjectList = DeviceFunctionViewModel.getFunctionProject(mDeviceTemplate.template);
        }
        adapter.setData(functionProjectList);
    }

    private void showCustomFunctionDialog(FunctionProject projectFunction) {
        mCustomFunctionDialog = new CustomFunctionDialog(this, mOpenType);
        mCustomFunctionDialog.setData(projectFunction);
        //点击发送
        mCustomFunctionDialog.setOnSendClickListener(v -> {
            FunctionProject data = mCustomFunctionDialog.getData();
            sendFunction(data);
        });
        mCustomFunctionDialog.show();
    }

    //发送所有数据
    private void sendFunction(FunctionProject functionProject) {
        // Requests the device state first. The stop check below runs 100 ms later on this thread's
        // Handler, after that read request has been posted.
        readData(FunctionManage.getInstance().mDeviceStateFunction);
        new Handler().postDelayed(() -> {
            // If the device is not stopped, nothing is written and no result is set.
            if (!FunctionManage.getInstance().isStopDevice()) {
                //设备正在运行
                showDialog(getString(R.string.app_151));
                return;
            }
            List<Function> functionList = new ArrayList<>();
            // Flattens the project's groups in order and skips null or empty groups. For example,
            // groups of 3, 0 and 2 functions give 5 functions.
            if (functionProject.otherFunctionList != null && functionProject.otherFunctionList.size() > 0) {
                for (FunctionGroup functionGroup : functionProject.otherFunctionList) {
                    if (functionGroup.functionList == null || functionGroup.functionList.size() <= 0) {
                        continue;
                    }
                    functionList.addAll(functionGroup.functionList);
                }
            }
            //全功能开方
            if (CustomFunctionViewModel.OPEN_TYPE_ALL_FUNCTION.equals(mOpenType)) {
                // When the dialog's upload-state box is checked, functions in the template's
                // motor-parameter ranges are left out.
                if (mCustomFunctionDialog.isUploadStateIsChecked()) {
                    //跳过电机参数
                    for (Function function : functionList) {
                        if (CustomFunctionViewModel.isMotorFunction(mDeviceTemplate.template, function)) {
                            continue;
                        }
                        sendData(function);
                    }
                } else {
                    for (Function function : functionList) {
                        sendData(function);
                    }
                }
            } else {
                for (Function function : functionList) {
                    sendData(function);
                }
            }
            // Only regular mode hands the sent project back to the caller, as the FunctionProject
            // extra with RESULT_OK. The activity does not finish here.
            if (!CustomFunctionViewModel.OPEN_TYPE_ALL_FUNCTION.equals(mOpenType)) {
                Intent intent = new Intent();
                intent.putExtra("FunctionProject", functionProject);
                setResult(RESULT_OK, intent);
            }
        }, 100);
    }

    private void onItemLongClick(FunctionProject customFunction, int position) {
        List<String> dataList = new ArrayList<>();
        dataList.add(getString(R.string.app_103));
        dataList.add(getString(R.string.app_104));
        String title = getString(R.string.app_102);
        // The picked option is matched by its displayed text against the same string resources
        // used to build the list.
        DialogUtil.showListDialog(this, title, dataList, (text, index) -> {
            if (getString(R.string.app_103).equals(text)) {
                //修改名称
                String message = getString(R.string.app_105);
                String confirmText = getString(R.string.confirm);
                String cancelText = getString(R.string.cancel);
                DialogUtil.showInputEditTextDialog(this, getString(R.string.hint), message, confirmText, s -> {
                    // An empty name is refused with a toast, and the project keeps its old name.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showLong(R.string.app_106);
                        return;
                    }
                    // Renames the project in place in the adapter's list, saves the whole list,
                    // then redraws only that row.
                    customFunction.name = s;
                    saveProject();
                    adapter.notifyItemChanged(position);
                }, cancelText, null);
            } else if (getString(R.string.app_104).equals(text)) {
                //删除自定义功能
                String content = getString(R.string.app_083) + customFunction.name;
                String confirmText = getString(R.string.confirm);
                String cancelText = getString(R.string.cancel);
                DialogUtil.showTwoButtonDialog(this, getString(R.string.hint), content, confirmText, (dialog, which) -> {
                    deleteProject(customFunction, position);
                }, cancelText, null);
            }
        });
    }

    //发送数据
    private void sendData(Function function) {
        // Loads the function's write payload into its data before posting. readData does the same
        // with the read payload, so a Function carries whichever payload was set last.
        function.setData(function.getWriteData());
        SendDataEvent sendDataEvent = new SendDataEvent(function);
        BusUtil.sendEvent(sendDataEvent);
    }

    //读取数据
    private void readData(Function function) {
        function.setData(function.getReadData());
        SendDataEvent sendDataEvent = new SendDataEvent(function);
        BusUtil.sendEvent(sendDataEvent);
    }

    //数据改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(DataChangeEvent event) {
        String operation = event.getOperation();
        // Only single and multiple write confirmations are handled; all other operations are
        // ignored.
        switch (operation) {
            case Function.OPERATION_WRITE_ONE:
            case Function.OPERATION_WRITE_MORE:
                onWriteData(event.getFunction().code);
                break;
        }
    }

    private void onWriteData(String code) {
        // Responses are recorded only while the dialog is showing.
        if (mCustomFunctionDialog == null || !mCustomFunctionDialog.isShowing()) {
            return;
        }
        FunctionProject functionProject = mCustomFunctionDialog.getData();
        List<Function> functionList = new ArrayList<>();
        if (functionProject.otherFunctionList != null && functionProject.otherFunctionList.size() > 0) {
            for (FunctionGroup functionGroup : functionProject.otherFunctionList) {
                if (functionGroup.functionList == null || functionGroup.functionList.size() <= 0) {
                    continue;
                }
                functionList.addAll(functionGroup.functionList);
            }
        }
        // Only the first function whose code matches is logged.
        for (Function function : functionList) {
            if (!code.equals(function.code)) {
                continue;
            }
            // Prepends the new line, so the newest response appears at the top of the text.
            functionProject.respString = function.code + getString(R.string.app_152) + function.writeValueString + "\n" + functionProject.respString;
            mCustomFunctionDialog.setRespString(functionProject.respString);
            // When the matched code equals the code of the last function in the flattened list,
            // the app_131 toast marks the end of the list.
            if (functionList.get(functionList.size() - 1).code.equals(function.code)) {
                ToastUtils.showLong(R.string.app_131);
            }
            break;
        }
    }

    private void deleteProject(FunctionProject customFunction, int position) {
        List<FunctionProject> functionProjectList = adapter.getData();
        // Removes the item from the adapter's own list, so the list shown and the list saved are
        // the same object. The position used is the one captured when the row was long-clicked.
        functionProjectList.remove(position);
        adapter.notifyItemRemoved(position);
        if (CustomFunctionViewModel.OPEN_TYPE_ALL_FUNCTION.equals(mOpenType)) {
            DeviceFunctionViewModel.saveAllFunctionProject(mDeviceTemplate.template, functionProjectList);
        } else {
            DeviceFunctionViewModel.saveFunctionProject(mDeviceTemplate.template, functionProjectList);
        }
    }

    private void saveProject() {
        List<FunctionProject> functionProjectList = adapter.getData();
        if (CustomFunctionViewModel.OPEN_TYPE_ALL_FUNCTION.equals(mOpenType)) {
            DeviceFunctionViewModel.saveAllFunctionProject(mDeviceTemplate.template, functionProjectList);
        } else {
            DeviceFunctionViewModel.saveFunctionProject(mDeviceTemplate.template, functionProjectList);
        }
    }

}
