/*
 * Shows a device's detail screen: connection state, name, model, serial number, software version
 * and power, plus an editable address. The host injects a controller through setController before
 * the view is built. onViewCreated passes the controller's device template to the view model,
 * wires the input listeners, then binds each LiveData to its text view. On resume and when
 * unhidden it asks the controller to read software version and power; the results return through
 * onDataChange, are stored in FunctionManage and are then published by the view model.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceDetail;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.tallevo.base.BaseFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.FragmentDeviceDetailBinding;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.ui.deviceDetail.DeviceControllerListener;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.OnDeviceDataChangeListener;
import com.weldeto.converter.utils.DeviceNameUtil;

public class DeviceDetailFragment extends BaseFragment implements OnDeviceDataChangeListener {

    private FragmentDeviceDetailBinding viewBinding;

    private DeviceDetailViewModel viewModel;

    /**
     * Set by setController from the host, and nearly every method here dereferences it, so it must
     * be in place before onViewCreated runs.
     */
    private DeviceControllerListener deviceController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = FragmentDeviceDetailBinding.inflate(inflater,container,false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a controller there is no device to show, so the hosting activity is closed
        // instead of leaving a screen with nothing bound.
        if(deviceController == null){
            getActivity().finish();
            return;
        }
        viewModel = new ViewModelProvider(this).get(DeviceDetailViewModel.class);
        // The template must reach the view model before observeData runs, so the model name is
        // already set when its observer attaches.
        viewModel.setDeviceTemplate(deviceController.getDeviceTemplate());
        initView();
        observeData();
    }

    private void initView(){
        viewBinding.deviceNameTv.setOnFocusChangeListener((view, hasFocus) -> {
            // The name is committed only when focus leaves the field, not on every keystroke.
            if(!hasFocus){
                String deviceName = viewBinding.deviceNameTv.getText().toString();
                // Saving is skipped while the text still matches the current LiveData value; the
                // store is chosen by connection type and keyed by the device serial number.
                if(!deviceName.equals(viewModel.getDevName().getValue())){
                    if(deviceController.getConnectType().equals(DeviceControllerListener.CONNECT_TYPE_NET)){
                        DeviceNameUtil.saveNetDeviceName(deviceController.getDeviceSerialNumber(), deviceName);
                    }else{
                        DeviceNameUtil.saveDeviceName(deviceController.getDeviceSerialNumber(), deviceName);
                    }

                }
                // A cleared name falls back to the serial number for both the field and the title,
                // e.g. an emptied field on a device with serial "A1" shows "A1" again.
                if(TextUtils.isEmpty(deviceName)){
                    viewModel.getDevName().setValue(deviceController.getDeviceSerialNumber());
                    deviceController.setTitleText(deviceController.getDeviceSerialNumber());
                }else{
                    deviceController.setTitleText(deviceName);
                }

            }

        });

        viewBinding.addressEdit.setText("" + FunctionManage.getInstance().getAddress());
        viewBinding.addressEdit.addTextChangedListener(new TextWatcher() {

            // The handler and runnable debounce writes: each edit cancels the pending write and
            // schedules a new one 50 ms later, so only the text left once typing pauses reaches
            // FunctionManage.
            private final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    if(TextUtils.isEmpty(viewBinding.addressEdit.getText().toString())){
                        return;
                    }

                    int addressValue = Integer.parseInt(viewBinding.addressEdit.getText().toString());

                    // Valid addresses are 1 to 247 inclusive: 247 is stored, while 0 or 248 shows
                    // a toast and leaves the stored address unchanged.
                    if (addressValue > 0 && addressValue < 248) {
                        FunctionManage.getInstance().setAddress(addressValue);
                    } else {
                        ToastUtils.showLong(R.string.app_150);
                    }
                }
            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Colour feedback is immediate and uses the same 1 to 247 range as the delayed
                // write; an empty field keeps its current colour.
                if(!TextUtils.isEmpty(viewBinding.addressEdit.getText().toString())){
                    int addressValue = Integer.parseInt(viewBinding.addressEdit.getText().toString());

                    if (addressValue > 0 && addressValue < 248) {
                        viewBinding.addressEdit.setTextColor(ContextCompat.getColor(getContext(), R.color.black_292a35));
                    } else {
                        viewBinding.addressEdit.setTextColor(ContextCompat.getColor(getContext(), R.color.red_FF5A58));
                    }
                }
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 50);
            }
        });

    }

    private void observeData(){
        viewModel.getIsConnectString().observe(getViewLifecycleOwner(), s -> viewBinding.connectStateTv.setText(s));

        viewModel.getDevName().observe(getViewLifecycleOwner(), s -> viewBinding.deviceNameTv.setText(s));

        viewModel.getModelName().observe(getViewLifecycleOwner(), s -> viewBinding.modelNameTv.setText(s));

        viewModel.getPower().observe(getViewLifecycleOwner(), s -> viewBinding.powerTv.setText(s));

        viewModel.getSerialNumber().observe(getViewLifecycleOwner(), s -> viewBinding.serialNumberTv.setText(s));

        viewModel.getSoftwareVersion().observe(getViewLifecycleOwner(), s -> viewBinding.softwareVersionTv.setText(s));

        // The observers are attached first, then the name and serial number are seeded from the
        // controller so the views show them straight away.
        String deviceCustomName = deviceController.getDeviceCustomName();
        viewModel.getDevName().setValue(deviceCustomName);

        String deviceSerialNumber = deviceController.getDeviceSerialNumber();
        viewModel.getSerialNumber().setValue(deviceSerialNumber);

    }

    /**
     * Only software version and power are requested here; their results arrive later through
     * onDataChange.
     */
    private void readDeviceInfo(){
        deviceController.readData(FunctionManage.getInstance().mSoftwareVersionFunction);
        deviceController.readData(FunctionManage.getInstance().mPowerFunction);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads are skipped while the fragment is hidden; onHiddenChanged covers the moment it is
        // shown again.
        if(isVisible()){
            readDeviceInfo();
            // postValue is used here, whereas connectStateChange uses setValue and so must be
            // called on the main thread.
            viewModel.getIsConnectString().postValue(getString(deviceController.isConnect() ? R.string.app_021 : R.string.app_022));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            readDeviceInfo();
        }
    }

    @Override
    public void setController(DeviceControllerListener deviceController) {
        this.deviceController = deviceController;
    }

    @Override
    public void connectStateChange(boolean isConnect) {
        viewModel.getIsConnectString().setValue(getString(isConnect ? R.string.app_021 : R.string.app_022));
    }

    @Override
    public void onDataChange(DataChangeEvent event) {
        // Only read results are handled; any other operation is ignored.
        switch (event.getOperation()) {
            case Function.OPERATION_READ:
                onReadData(event.getFunction(), event.getRespData());
                break;
            default:
                break;
        }
    }

    private void onReadData(Function function, String readResult){
        MutableLiveData<String> liveData = viewModel.getLiveDataMap().get(function.code);
        // Functions this screen has no LiveData for are dropped before anything is stored.
        if (null == liveData) {
            return;
        }
        // FunctionManage must hold the new value before setReadData runs, because the view model
        // reads the formatted text back from FunctionManage's function list and ignores
        // readResult.
        FunctionManage.getInstance().setReadData(function, readResult);
        viewModel.setReadData(function,readResult);
    }
}
