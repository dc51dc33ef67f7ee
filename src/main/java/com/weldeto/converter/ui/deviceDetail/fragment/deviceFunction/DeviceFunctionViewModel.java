/*
 * Loads, caches and stores a device template's signal list and its grouped form, and builds and
 * sends quick-function and custom-function data. initALLFunction fills the static caches from
 * SharedPreferences at once and then refreshes them from the server. saveAllFunction writes that
 * result back to both the caches and SharedPreferences. The getters read the caches and, on a
 * miss, start that load and return null. checkInputData converts typed text into a 16-bit register
 * code using a Function's divisor and sign.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction;

import android.text.TextUtils;

import com.tallevo.base.net.BaseObserver;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeto.converter.R;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.FunctionGroup;
import com.weldeto.converter.net.bean.FunctionInfoConvenienceBean;
import com.weldeto.converter.net.bean.HYPassword;
import com.weldeto.converter.net.bean.SignalBean;
import com.weldeto.converter.ui.customFunction.bean.FunctionProject;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Both caches hold whichever template was loaded last; cacheTemplate names it, and a call for
 * another template loads that one.
 */
public class DeviceFunctionViewModel {
    /**
     * Grouped form of allSignalList, rebuilt by saveAllFunction.
     */
    private static List<FunctionGroup> functionGroupList;
    /**
     * Raw signal list for cacheTemplate, searched by getFunctionByCode.
     */
    private static List<SignalBean> allSignalList;
    private static String cacheTemplate;
    public static void initALLFunction(String template) {
        // Clearing the caches on a template change keeps data of the old template from being
        // returned while the new one has no stored copy.
        if (!TextUtils.equals(template, cacheTemplate)) {
            functionGroupList = null;
            allSignalList = null;
            cacheTemplate = template;
        }
        // Stored copies load synchronously. If none exist, the caches stay null until the server
        // call finishes.
        String json = SPStaticUtils.getString("SP_KEY_ALL_FUNCTION_LIST" + template, "");
        if (!TextUtils.isEmpty(json)) {
            functionGroupList = new Gson().fromJson(json, new TypeToken<List<FunctionGroup>>(){}.getType());
        }

        String signalListJson = SPStaticUtils.getString("SP_KEY_ALL_SIGNAL_LIST" + template, "");
        if (!TextUtils.isEmpty(signalListJson)) {
            allSignalList = new Gson().fromJson(signalListJson, new TypeToken<List<SignalBean>>(){}.getType());
        }

        // Each call starts a new request. Because getAllFunction observes on IO, onOK and
        // saveAllFunction run on a background thread, not the main thread.
        getAllFunction(template).subscribe(new BaseObserver<List<SignalBean>>() {
            @Override
            public void onOK(List<SignalBean> allSignalList) {
                saveAllFunction(template, allSignalList);
            }

            @Override
            public void onHttpError(String msg, Throwable e) {
                // A failed request keeps whatever the stored copies provided.
                e.printStackTrace();
            }
        });
    }

    public static void saveAllFunction(String template, List<SignalBean> allSignalList) {
        Gson gson = new Gson();
        // cacheTemplate follows the template of the latest saved result, so a result for one
        // template switches both caches to it.
        cacheTemplate = template;
        DeviceFunctionViewModel.allSignalList = allSignalList;
        SPStaticUtils.put("SP_KEY_ALL_SIGNAL_LIST" + template, gson.toJson(allSignalList));

        // Groups are rebuilt from the fresh list, so both caches and both stored keys agree.
        functionGroupList = DeviceFunctionViewModel.signalToFunctionGroupList(allSignalList);
        String json = gson.toJson(functionGroupList);
        SPStaticUtils.put("SP_KEY_ALL_FUNCTION_LIST" + template, json);
    }

    public static List<FunctionGroup> getAllFunctionGroupList(String template) {
        // The first call for a template returns null and starts a load, so callers must ask again
        // later. Once the cache holds the template, this method never refreshes it.
        if (functionGroupList == null || !TextUtils.equals(template, cacheTemplate)) {
            initALLFunction(template);
            return null;
        }else{
            return functionGroupList;
        }
    }

    public static Function getFunctionByCode(String template, String code) {
        // This also returns null while the cache is unloaded or holds another template, after
        // starting a load. A match returns a new Function each time.
        if (TextUtils.isEmpty(code)) return null;
        if (allSignalList != null && TextUtils.equals(template, cacheTemplate)) {
            for (SignalBean signalBean : allSignalList) {
                // Matches on the signal field; the first match wins.
                if(code.equals(signalBean.signal)){
                    return new Function(signalBean);
                }
            }
        }else{
            initALLFunction(template);
        }
        return null;
    }

    /**
     * Unlike the other calls here, results arrive on IO, so observers must not touch views
     * directly.
     */
    public static Observable<List<SignalBean>> getAllFunction(String template) {
        return RetrofitUtils.getInstance().getService(ServiceApi.class)
                            .getFunctionList(Constant.getProjectsId(),template)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io());
    }
    /**
     * Subscribes on IO and delivers on the main thread.
     */
    public static Observable<SignalBean> getFunctionDetail(String template, String signal) {
        return RetrofitUtils.getInstance().getService(ServiceApi.class)
                            .getFunctionDetail(Constant.getProjectsId(),template, signal)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<FunctionInfoConvenienceBean>> getConvenienceFunctionList() {
        // The filter argument is a fixed JSON string that asks for entries of type quick.
        return RetrofitUtils.getInstance().getService(ServiceApi.class)
                            .getConvenienceFunctionList(Constant.getProjectsId(), "{\"type\":\"quick\"}")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
    }

    /**将功能指令列表转为同分组的列表*/
    public static List<FunctionGroup> signalToFunctionGroupList(List<SignalBean> list) {
        // Groups keep first-seen order, and each signal joins the group whose name equals its
        // group field. For example, signals A(g1), B(g2), C(g1) give [g1: A, C], [g2: B]. nameText
        // comes from the first signal of each group. The group search is linear for each signal.
        List<FunctionGroup> functionGroupList = new ArrayList<>();
        for (SignalBean signalBean : list) {
            FunctionGroup functionGroup = null;
            for (FunctionGroup group : functionGroupList) {
                if (group.name.equals(signalBean.group)) {
                    functionGroup = group;
                    break;
                }
            }
            if (functionGroup == null) {
                functionGroup = new FunctionGroup();
                functionGroup.name = signalBean.group;
                functionGroup.nameText = signalBean.bname;
                functionGroup.functionList = new ArrayList<>();
                functionGroupList.add(functionGroup);
            }
            // Each signal is wrapped in a new Function.
            Function function = new Function(signalBean);
            functionGroup.functionList.add(function);
        }
        return functionGroupList;
    }

    /**将{@link Function}列表转为同分组的列表*/
    public static List<FunctionGroup> functionToFunctionGroupList(List<Function> list) {
        // Same grouping as signalToFunctionGroupList but keyed by each Function's signalBean,
        // which must be non-null. The given Function objects are added as they are.
        List<FunctionGroup> functionGroupList = new ArrayList<>();
        for (Function function : list) {
            SignalBean signalBean = function.signalBean;
            FunctionGroup functionGroup = null;
            for (FunctionGroup group : functionGroupList) {
                if(group.name.equals(signalBean.group)){
                    functionGroup = group;
                    break;
                }
            }
            if (functionGroup == null) {
                functionGroup = new FunctionGroup();
                functionGroup.name = signalBean.group;
                functionGroup.nameText = signalBean.bname;
                functionGroup.functionList = new ArrayList<>();
                functionGroupList.add(functionGroup);
            }
            functionGroup.functionList.add(function);
        }
        return functionGroupList;
    }


    /**
     * key is passed both as a request argument and inside the body. Each Function contributes only
     * name, signal, divisor and unit; its value is not sent.
     */
    public static Observable<FunctionInfoConvenienceBean> sendConvenienceFunction(String key, String code, String connectType, DeviceTemplate deviceTemplate, List<Function> codes){
        FunctionInfoConvenienceBean convenienceFunction=new FunctionInfoConvenienceBean();
        convenienceFunction.key = key;
        convenienceFunction.value = new FunctionInfoConvenienceBean.ValueDTO();
        convenienceFunction.value.person = LoginHelper.getInstance().getUserId();
        convenienceFunction.value.name = LoginHelper.getInstance().getUserName();
        convenienceFunction.value.template = deviceTemplate.template;
        convenienceFunction.value.templateName = deviceTemplate.name;
        convenienceFunction.value.id = code;
        convenienceFunction.value.connectType = connectType;
        convenienceFunction.value.starttime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss");
        // One entry per Function, in the order of codes.
        List<FunctionInfoConvenienceBean.CodesDTO> codesDTOS = new ArrayList<>();
        for (Function function : codes) {
            FunctionInfoConvenienceBean.CodesDTO codesDTO = new FunctionInfoConvenienceBean.CodesDTO();
            codesDTO.name = function.name;
            codesDTO.signal = function.code;
            codesDTO.divisor = function.getDivisor();
            codesDTO.unit = function.getUnit();
            codesDTOS.add(codesDTO);
        }
        convenienceFunction.value.codes = codesDTOS;
        return RetrofitUtils.getInstance().getService(ServiceApi.class)
                            .sendConvenienceFunctionInfo(Constant.getProjectsId(), key, convenienceFunction)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取密码
     */
    public static Observable<HYPassword> reqPWd() {
        // Subscribes and delivers on IO, so observers are not on the main thread.
        return RetrofitUtils.getInstance().getService(ServiceApi.class)
                            .getHYPassword()
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io());
    }


    /************** 自定义功能 *****************/
    public static List<FunctionProject> getFunctionProject(String template) {
        // Custom functions are stored per template. A missing, empty or unreadable stored list
        // yields a new empty list, never null.
        String json = SPStaticUtils.getString("SP_KEY_CUSTOM_FUNCTION_LIST" + template, "");
        if(!TextUtils.isEmpty(json)){
            try {
                List<FunctionProject> projects = new Gson().fromJson(json, new TypeToken<List<FunctionProject>>(){}.getType());
                if(projects!=null && projects.size()>0){
                    return projects;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public static void saveFunctionProject(String template, List<FunctionProject> projects) {
        // Overwrites the stored list for this template.
        SPStaticUtils.put("SP_KEY_CUSTOM_FUNCTION_LIST" + template, new Gson().toJson(projects));
    }

    public static List<FunctionProject> getAllFunctionProject(String template) {
        // Uses a key separate from getFunctionProject, with the same fallback to a new empty list.
        String json = SPStaticUtils.getString("SP_KEY_ALL_CUSTOM_FUNCTION_LIST" + template, "");
        if(!TextUtils.isEmpty(json)){
            try {
                List<FunctionProject> projects = new Gson().fromJson(json, new TypeToken<List<FunctionProject>>(){}.getType());
                if(projects!=null && projects.size()>0){
                    return projects;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public static void saveAllFunctionProject(String template, List<FunctionProject> projects) {
        SPStaticUtils.put("SP_KEY_ALL_CUSTOM_FUNCTION_LIST" + template, new Gson().toJson(projects));
    }

    /**
     * Returns the raw code to send, or null after a toast for too many decimals, a value out of
     * range or unparsable text. Enum data or divisor 0 take the text as an integer; otherwise the
     * number is multiplied by the divisor, e.g. "12.5" with divisor 10 gives 125.
     */
    public static Integer checkInputData(Function function, String value){
        //计算输入的值  value ->> valueCode
        int valueCode = 0;
        try {
            if("enum".equals(function.getDataType()) || function.getDivisor() == 0)
                valueCode = Integer.parseInt(value);
            else {
                float inputValue = Float.parseFloat(value);
                String[] spitList = String.valueOf(inputValue).split("\\.");
                //小数位数不能超过除数的位数
                if(spitList.length>1){
                    int decimalLength = spitList[1].length();
                    // The allowed number of decimals is the number of zeros in the divisor. With
                    // divisor 10, "1.2" passes and "1.25" is refused.
                    int divisorLength = String.valueOf(function.getDivisor()).length() - 1;
                    if (decimalLength > divisorLength) {
                        ToastUtils.showLong(R.string.app_098);
                        return null;
                    }
                }
                // The cast drops any remaining fraction.
                valueCode = (int)(inputValue * function.getDivisor());
            }
            if (function.isSignedNumberCode()) {
                // Signed codes must fit 16 bits, -32768 to 32767.
                if (valueCode > 0x7FFF || valueCode < -0x8000) {
                    ToastUtils.showLong(R.string.app_097);
                    return null;
                }
                // Negative values become their 16-bit two's complement. -1 has 32 ones in binary
                // and its last 16 parse to 65535; -2 gives 65534.
                if (valueCode < 0) {
                    String binaryString = Integer.toBinaryString(valueCode);
                    valueCode = Integer.parseInt(binaryString.substring(binaryString.length() - 16), 2);
                }
            }else{
                // The unsigned range is 0..65535.
                if (valueCode > 0xFFFF || valueCode < 0) {
                    ToastUtils.showLong(R.string.app_097);
                    return null;
                }
            }
        } catch (Exception e) {
            // Any parse error shows a toast and returns null.
            ToastUtils.showLong(R.string.app_153);
            return null;
        }
        return valueCode;
    }
}
