/*
 * Holds the text for the device detail screen as one LiveData per field, so the values outlive the
 * fragment's view and reach its observers. Software version and power are also registered in a map
 * keyed by function code, which lets setReadData route a read result to the right field. The
 * fragment sets the other fields directly.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceDetail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.DeviceTemplate;

import java.util.HashMap;
import java.util.Map;

public class DeviceDetailViewModel extends ViewModel {

    //连接状态
    private final MutableLiveData<String> mIsConnectString = new MutableLiveData<>();

    //设备名称
    private final MutableLiveData<String> mDevName = new MutableLiveData<>();

    //型号
    private final MutableLiveData<String> mModelName = new MutableLiveData<>();

    //设备序列号
    private final MutableLiveData<String> mSerialNumber = new MutableLiveData<>();

    //软件版本号
    private final MutableLiveData<String> mSoftwareVersion = new MutableLiveData<>();

    private final MutableLiveData<String> mPower = new MutableLiveData<>();

    /**
     * Maps a function code to the LiveData that displays it; initLiveDataMap rebuilds it with two
     * entries.
     */
    private final Map<String, MutableLiveData<String>> mLiveDataMap = new HashMap<>();

    private DeviceTemplate deviceTemplate;

    public DeviceDetailViewModel(){
        initLiveDataMap();

    }

    public void initLiveDataMap(){
        // Clearing first means repeated calls, from the constructor and again from
        // setDeviceTemplate, leave exactly these two entries.
        mLiveDataMap.clear();

        mLiveDataMap.put(FunctionManage.getInstance().mSoftwareVersionFunction.code, mSoftwareVersion);
        mLiveDataMap.put(FunctionManage.getInstance().mPowerFunction.code, mPower);
    }

    public Map<String, MutableLiveData<String>> getLiveDataMap() {
        return mLiveDataMap;
    }

    public void setDeviceTemplate(DeviceTemplate deviceTemplate) {
        this.deviceTemplate = deviceTemplate;
        // setValue must be called on the main thread, so setDeviceTemplate must be too; a null
        // template throws here.
        mModelName.setValue(deviceTemplate.name);
        initLiveDataMap();
    }

    public DeviceTemplate getDeviceTemplate(){
        return deviceTemplate;
    }

    public MutableLiveData<String> getIsConnectString() {
        return mIsConnectString;
    }

    public MutableLiveData<String> getDevName() {
        return mDevName;
    }

    public MutableLiveData<String> getModelName() {
        return mModelName;
    }

    public MutableLiveData<String> getSerialNumber() {
        return mSerialNumber;
    }

    public MutableLiveData<String> getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public MutableLiveData<String> getPower() {
        return mPower;
    }

    public void setReadData(Function function, String readResult){
        try {
            MutableLiveData<String> liveData = mLiveDataMap.get(function.code);
            // The displayed text comes from the shared Function held by FunctionManage, so
            // readResult itself is never shown and the caller must have stored it there first.
            Function f = FunctionManage.getInstance().getFunctionList().get(function.code);
            // Nothing is posted unless the code has both a LiveData here and a Function in the
            // list; postValue lets this run off the main thread.
            if (null != liveData && null != f) {
                liveData.postValue(f.getValueText());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
