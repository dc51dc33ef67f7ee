/*
 * Holds a device detail screen's live readings as LiveData and routes each decoded function value
 * to its LiveData by function code. It decides whether a control command may be sent from the
 * current state and error value, and caches the device error table and port remarks in shared
 * preferences. initLiveDataMap depends on FunctionManage already knowing the device type, so
 * setDeviceTemplate re-runs it. The static error list is shared by all instances: it is filled
 * from preferences first, then replaced by a network fetch.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tallevo.base.net.BaseObserver;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeto.converter.R;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.ErrorEventBean;
import com.weldeto.converter.net.bean.InPortRemarkData;
import com.weldeto.converter.net.bean.OutPortRemarkData;
import com.weldeto.converter.utils.Constant;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoViewModel extends ViewModel {

    private DeviceTemplate deviceTemplate;

    private final MutableLiveData<String> mErrorString;
    private final MutableLiveData<String> mDeviceState;
    private final MutableLiveData<String> mSetFrequency;
    private final MutableLiveData<String> mRunFrequency;
    private final MutableLiveData<String> mVoltage;

    private final MutableLiveData<String> mOutVoltage;
    private final MutableLiveData<String> mElectricity;
    private final MutableLiveData<String> mOutPort;

    private final MutableLiveData<String> mOutPortDO1;
    private final MutableLiveData<String> mOutPortDO2;
    private final MutableLiveData<String> mInPort;

    private final MutableLiveData<String> mInPortAI1;
    private final MutableLiveData<String> mInPortAI2;

    /**
     * Maps a function code to the LiveData it feeds. setReadData looks codes up here, so a code
     * absent from the map is silently dropped.
     */
    public Map<String, MutableLiveData<String>> mLiveDataMap =new HashMap<>();

    private long mCirculationDelayedTime=100;

    /**
     * Static, so it is shared by every view model and holds whichever template's list was loaded
     * last. It stays null until initDeviceErrorInfo finds cached or fetched data.
     */
    private static List<ErrorEventBean> deviceErrorList;

    public DeviceInfoViewModel() {
        mErrorString=new MutableLiveData<>();
        mDeviceState=new MutableLiveData<>();
        mSetFrequency=new MutableLiveData<>();
        mRunFrequency=new MutableLiveData<>();
        mVoltage=new MutableLiveData<>();
        mOutVoltage=new MutableLiveData<>();
        mElectricity=new MutableLiveData<>();
        mOutPort=new MutableLiveData<>();
        mOutPortDO1=new MutableLiveData<>();
        mOutPortDO2=new MutableLiveData<>();
        mInPort=new MutableLiveData<>();
        mInPortAI1=new MutableLiveData<>();
        mInPortAI2=new MutableLiveData<>();

        // Builds the map with the device type FunctionManage reports at construction time.
        initLiveDataMap();
    }

    public void initLiveDataMap(){
        // Clearing first means a switch away from an S1 device removes the DO1/DO2 keys. If two
        // functions share a code, the later put wins.
        mLiveDataMap.clear();
        mLiveDataMap.put(FunctionManage.getInstance().mDeviceStateFunction.code,mDeviceState);
        mLiveDataMap.put(FunctionManage.getInstance().mSetFrequencyFunction.code,mSetFrequency);
        mLiveDataMap.put(FunctionManage.getInstance().mRunFrequencyFunction.code,mRunFrequency);
        mLiveDataMap.put(FunctionManage.getInstance().mVoltageFunction.code,mVoltage);
        mLiveDataMap.put(FunctionManage.getInstance().mOutvoltageFunction.code,mOutVoltage);
        mLiveDataMap.put(FunctionManage.getInstance().mElectricityFunction.code,mElectricity);
        mLiveDataMap.put(FunctionManage.getInstance().mInputPortFunction.code,mInPort);
        mLiveDataMap.put(FunctionManage.getInstance().mInputPortAI1Function.code,mInPortAI1);
        mLiveDataMap.put(FunctionManage.getInstance().mInputPortAI2Function.code,mInPortAI2);
        mLiveDataMap.put(FunctionManage.getInstance().mOutputPortFunction.code,mOutPort);
        mLiveDataMap.put(FunctionManage.getInstance().mErrorFunction.code,mErrorString);
        // DO1 and DO2 are mapped only on S1 devices. Otherwise their LiveData still exist but
        // never receive values through setReadData.
        if(FunctionManage.getInstance().isS1Device()){
            mLiveDataMap.put(FunctionManage.getInstance().mOutputPortFunctionDO1.code,mOutPortDO1);
            mLiveDataMap.put(FunctionManage.getInstance().mOutputPortFunctionDO2.code,mOutPortDO2);
        }
    }

    /**
     * 判断能否下发命令
     */
    public boolean canRunFunction(Function mFunction,Function mCurrentFunction) {
        // Starts permissive. While the current function is forward or reverse jog, only forward
        // run, reverse run and fault reset are blocked, and the method returns before the device
        // state is consulted.
        boolean isRun = true;
        // Read up front. An empty value or "0000" counts as no fault.
        String errorVal=FunctionManage.getInstance().mErrorFunction.getValueResp();
        if(mCurrentFunction!=null){
            switch (mCurrentFunction.name) {
                case "反转点动":
                case "正转点动":
                    if ("正转运行".equals(mFunction.name) ||
                            "反转运行".equals(mFunction.name) ||
                            "故障复位".equals(mFunction.name)) {
                        isRun = false;
                    }
                    return isRun;
            }
        }
        // A null or empty state maps to app_147, so the app_147 rules apply before any state
        // reading arrives.
        int deviceStatus=getDeviceStateString(mDeviceState.getValue());
        if (deviceStatus==R.string.app_147){
            // Example under app_147: with error "0000" only fault reset is refused; with any other
            // non-empty error only fault reset and tuning start (调谐启动) pass.
            if (TextUtils.isEmpty(errorVal)||"0000".equals(errorVal)) {
                //设备正常状态
                //当前状态不是故障时，不能下发故障复位指令
                if ("故障复位".equals(mFunction.name)) {
                    isRun = false;
                }
            } else {
                //有故障状态
                //当前是故障状态时，能下发调谐启动和故障复位
                if ("故障复位".equals(mFunction.name) ||"调谐启动".equals(mFunction.name)) {
                    isRun = true;
                } else {
                    isRun = false;
                }
            }
        }else if(deviceStatus==R.string.app_148){
            if ("正转点动".equals(mFunction.name) ||
                    "反转点动".equals(mFunction.name) ||
                    "故障复位".equals(mFunction.name) ||
                    "调谐启动".equals(mFunction.name)) {
                isRun = false;
            }
        }else{
            if ("正转点动".equals(mFunction.name) ||
                    "反转点动".equals(mFunction.name) ||
                    "故障复位".equals(mFunction.name) ||
                    "调谐启动".equals(mFunction.name)) {
                isRun = false;
            }
        }
        return isRun;
    }

    public void setDeviceTemplate(DeviceTemplate deviceTemplate) {
        this.deviceTemplate=deviceTemplate;
        // Rebuilding lets the map follow a device type change in FunctionManage.
        initLiveDataMap();
    }

    public MutableLiveData<String> getDeviceState() {
        return mDeviceState;
    }

    public MutableLiveData<String> getSetFrequency() {
        return mSetFrequency;
    }
    public MutableLiveData<String> getRunFrequency() {
        return mRunFrequency;
    }
    public MutableLiveData<String> getVoltage() {
        return mVoltage;
    }
    public MutableLiveData<String> getOutVoltage() {
        return mOutVoltage;
    }
    public MutableLiveData<String> getElectricity() {
        return mElectricity;
    }
    public MutableLiveData<String> getOutPort() {
        return mOutPort;
    }
    public MutableLiveData<String> getInPort() {
        return mInPort;
    }
    public MutableLiveData<String> getErrorString() {
        return mErrorString;
    }
    public MutableLiveData<String> getOutPortDO1() {
        return mOutPortDO1;
    }
    public MutableLiveData<String> getOutPortDO2() {
        return mOutPortDO2;
    }
    public MutableLiveData<String> getInPortAI1() {
        return mInPortAI1;
    }
    public MutableLiveData<String> getInPortAI2() {
        return mInPortAI2;
    }

    public void setReadData(Function mFunction,String content){
        try {
            // The content argument is not used. The posted text comes from the Function stored in
            // FunctionManage's list under the same code, so that entry must be updated before this
            // call. Any exception, such as one from a null function, is caught and printed.
            MutableLiveData<String> mutableLiveData=mLiveDataMap.get(mFunction.code);
            Function function=FunctionManage.getInstance().getFunctionList().get(mFunction.code);
            if(mutableLiveData!=null&&function!=null){
                // postValue works from any thread. Several posts made before the main thread runs
                // keep only the last value.
                mutableLiveData.postValue(function.getValueText());
            }
        }catch (Exception e){e.printStackTrace();}
    }

   public static void initDeviceErrorInfo(final String template){
        // The cached JSON for this template is loaded synchronously so lookups work at once. An
        // empty cache leaves the previous list in place, which may belong to another template.
        String errorDetail=SPStaticUtils.getString("SP_KEY_ERROR_LIST"+template,"");
        if(!TextUtils.isEmpty(errorDetail)) {
            deviceErrorList = new Gson().fromJson(errorDetail, new TypeToken<List<ErrorEventBean>>() {
            }.getType());
        }
       // On success the fetched list replaces the static list and rewrites the cache. On failure
       // the cached list stays. The callbacks run on an io thread because getDeviceErrorInfoList
       // observes on Schedulers.io().
       getDeviceErrorInfoList(template).subscribe(new BaseObserver<List<ErrorEventBean>>(){

           @Override
           public void onOK(List<ErrorEventBean> bean) {
               deviceErrorList=bean;
               SPStaticUtils.put("SP_KEY_ERROR_LIST"+template,new Gson().toJson(bean));
           }

           @Override
           public void onHttpError(String msg, Throwable e) {
                e.printStackTrace();
           }
       });
    }

    public static ErrorEventBean getErrorEventBeanByErrorCode(String template,String errorCode){
        // Returns the first entry whose property equals the code, ignoring case. It returns null
        // for an empty or "0000" code and when nothing matches. It also returns null while the
        // list is still null, but then starts a load so a later call can succeed. The list is not
        // keyed by template, so the template only matters for that load.
        if(!TextUtils.isEmpty(errorCode)&&!"0000".equals(errorCode)){
            if(deviceErrorList!=null){
                for (ErrorEventBean errorEventBean:deviceErrorList){
                    if(errorCode.equalsIgnoreCase(errorEventBean.property)){
                        return errorEventBean;
                    }
                }
            }else{
                initDeviceErrorInfo(template);
            }

        }
        return null;
    }

    public static Observable<ErrorEventBean> getDeviceErrorInfo(String device){
        // The error code sent is FunctionManage's current raw error value, not a parameter, and
        // results are delivered on the main thread.
        return RetrofitUtils.getInstance().getService(ServiceApi.class).getErrorDetail(Constant.getProjectsId(),
                device,
                FunctionManage.getInstance().mErrorFunction.getValueResp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<ErrorEventBean>> getDeviceErrorInfoList(String device){
        // Both subscription and observation stay on io threads, so subscribers must not touch
        // views directly.
        return RetrofitUtils.getInstance().getService(ServiceApi.class).getErrorList(Constant.getProjectsId(),device)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }


    public void setCirculationDelayedTime(long circulationDelayedTime) {
        this.mCirculationDelayedTime = circulationDelayedTime;
    }

    /**
     * 获取输入端口备注信息
     */
    public InPortRemarkData getInPortRemarkData(String device) {
        // The key is the prefix plus the device id, so saveInPortRemark must receive the same id.
        // Returns null when nothing is stored.
        String remarkData=SPStaticUtils.getString("SP_KEY_IN_PORT_REMARK_DATA"+device,"");
        if(!TextUtils.isEmpty(remarkData)) {
            return new Gson().fromJson(remarkData, new TypeToken<InPortRemarkData>() {}.getType());
        }
        return null;
    }

    /**
     * 保存输入端口备注信息
     */
    public void saveInPortRemark(String deviceId, InPortRemarkData mInPortRemarkData) {
        SPStaticUtils.put("SP_KEY_IN_PORT_REMARK_DATA"+deviceId,new Gson().toJson(mInPortRemarkData));
    }

    public OutPortRemarkData getOutPortRemarkData(String device) {
        // Uses its own key prefix, so in and out remarks for one device never overwrite each
        // other.
        String remarkData=SPStaticUtils.getString("SP_KEY_OUT_PORT_REMARK_DATA"+device,"");
        if(!TextUtils.isEmpty(remarkData)) {
            return new Gson().fromJson(remarkData, new TypeToken<OutPortRemarkData>() {}.getType());
        }
        return null;
    }

    public void saveOutPortRemark(String deviceId, OutPortRemarkData mOutPortRemarkData) {
        SPStaticUtils.put("SP_KEY_OUT_PORT_REMARK_DATA"+deviceId,new Gson().toJson(mOutPortRemarkData));
    }

    /**
     * 获取运行状态字符
     */
    public int getDeviceStateString(String state){
        // An empty or null state maps to app_147, the same result as an idle-looking reading.
        if(TextUtils.isEmpty(state)){
            return R.string.app_147;
        }
        if(FunctionManage.getInstance().isS1Device()){
            // S1 states are read by character position: second-last '0' gives app_147; otherwise
            // sixth-from-last '0' gives app_148; otherwise app_149. Example "000010": index 4 is
            // '1' and index 0 is '0', so the result is app_148. The state must be at least six
            // characters long unless its second-last character is '0'.
            char[] carArray=state.toCharArray();
            if('0'==carArray[carArray.length-2]){
                return R.string.app_147;
            }else if('0'==carArray[carArray.length-6]){
                return R.string.app_148;
            }else{
                return R.string.app_149;
            }
        }else{
            // Other devices compare only the last two characters: "00" gives app_147, "01" gives
            // app_148 and anything else gives app_149, so "0301" gives app_148. The state needs at
            // least two characters.
            String lastTwoChars=state.substring(state.length()-2);
            if("00".equals(lastTwoChars)){
                return R.string.app_147;
            }else if("01".equals(lastTwoChars)){
                return R.string.app_148;
            }else{
                return R.string.app_149;
            }
        }
    }

    public boolean isShowOscilloscopeTipsDialog(){
        // Defaults to true, so the tip shows until it is set to false.
        return SPStaticUtils.getBoolean("SP_KEY_IS_SHOW_OSCILLOSCOPE_TIPS",true);
    }

    public void setIsShowOscilloscopeTipsDialog(boolean show) {
        SPStaticUtils.put("SP_KEY_IS_SHOW_OSCILLOSCOPE_TIPS",show);
    }

    public boolean isShowOscilloscopeMoreTipsDialog(){
        // Stored under a separate key from the first tip, so each dialog can be dismissed
        // independently.
        return SPStaticUtils.getBoolean("SP_KEY_IS_SHOW_OSCILLOSCOPE_MORE_TIPS",true);
    }

    public void setIsShowOscilloscopeMoreTipsDialog(boolean show) {
        SPStaticUtils.put("SP_KEY_IS_SHOW_OSCILLOSCOPE_MORE_TIPS",show);
    }
}
