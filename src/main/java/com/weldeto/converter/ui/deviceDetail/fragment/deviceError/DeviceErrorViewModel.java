/*
 * Builds and caches three code-to-Function tables for device fault records, turns a filled table
 * into a fault report, uploads photos, and keeps a local report history. Tables are filled lazily
 * on first get from paired string-array resources. Table three, its last entry, and the units and
 * divisors set in createFunctionToMap all depend on whether the current device is S1. Getters hand
 * out the live static maps, so Function objects and any values set on them persist until
 * cleanFunctionMap runs. Network calls subscribe on the IO scheduler, and sendImage compresses and
 * uploads photos one at a time.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceError;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeto.converter.MyApplication;
import com.weldeto.converter.R;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.ErrorEventBean;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;
import com.weldeto.converter.net.bean.UploadImageReq;
import com.weldeto.converter.net.bean.UploadImageResp;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.DeviceInfoViewModel;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description : 设备故障维护 VM
 */
public class DeviceErrorViewModel {

    /**第三个map的最后一个元素 */
    private static Function mEndFunction3;
    /**
     * Insertion-ordered, so iteration, and with it the function list of a report, follows the
     * resource array order. Each map is shared by every caller of its getter.
     */
    private static final LinkedHashMap<String, Function> mFunctionMap1 = new LinkedHashMap<>();
    private static final LinkedHashMap<String, Function> mFunctionMap2 = new LinkedHashMap<>();
    private static final LinkedHashMap<String, Function> mFunctionMap3 = new LinkedHashMap<>();

    /**置空所有故障Map*/
    public static void cleanFunctionMap(){
        // Needed after the device type changes, because the maps keep the codes, units and
        // divisors chosen for the device that was current when they were filled.
        mFunctionMap1.clear();
        mFunctionMap2.clear();
        mFunctionMap3.clear();
        mEndFunction3 = null;
    }

    /**获取故障Map1*/
    public static Map<String, Function> getFunctionMap1(){
        // An empty map means not yet loaded. If the code and name arrays differ in length, the map
        // stays empty and every call retries the load.
        if(mFunctionMap1.size()==0){
            initErrorFunction1();
        }
        return mFunctionMap1;
    }
    /**获取故障Map2*/
    public static Map<String, Function> getFunctionMap2(){
        if(mFunctionMap2.size()==0){
            initErrorFunction2();
        }
        return mFunctionMap2;
    }
    /**获取故障Map3*/
    public static Map<String, Function> getFunctionMap3(){
        if(mFunctionMap3.size()==0){
            initErrorFunction3();
        }
        return mFunctionMap3;
    }
    /**获取故障Map3的最后一个元素*/
    public static Function getEndFunction3(){
        // mEndFunction3 is set only by initErrorFunction3, so it is null until table three is
        // loaded or after cleanFunctionMap.
        if(mEndFunction3 ==null){
            initErrorFunction3();
        }
        return mEndFunction3;
    }

    private static void initErrorFunction1() {
        Application app = MyApplication.getApplication();
        // Codes come from a per-table array while names come from one shared array, so each code
        // array must match the name array entry for entry, or createFunctionToMap adds nothing.
        String[] functionCodes = app.getResources().getStringArray(R.array.error_function_code_1);
        String[] functionNames = app.getResources().getStringArray(R.array.error_function_name);
        createFunctionToMap(mFunctionMap1, functionCodes, functionNames);
    }

    private static void initErrorFunction2() {
        Application app = MyApplication.getApplication();
        String[] functionCodes = app.getResources().getStringArray(R.array.error_function_code_2);
        String[] functionNames = app.getResources().getStringArray(R.array.error_function_name);
        createFunctionToMap(mFunctionMap2, functionCodes, functionNames);
    }

    private static void initErrorFunction3() {
        Application app = MyApplication.getApplication();
        String[] functionCodes;
        String[] functionNames;
        // S1 devices use their own code and name arrays for table three; the other two tables
        // always use the common arrays.
        if(FunctionManage.getInstance().isS1Device()){
            functionCodes = app.getResources().getStringArray(R.array.s1_error_function_code_3);
            functionNames = app.getResources().getStringArray(R.array.s1_error_function_name);
        }else{
            functionCodes = app.getResources().getStringArray(R.array.error_function_code_3);
            functionNames = app.getResources().getStringArray(R.array.error_function_name);
        }
        LinkedHashMap<String, Function> map = mFunctionMap3;
        createFunctionToMap(map, functionCodes, functionNames);
        // The last code in the array marks the final entry of the table; with mismatched array
        // lengths the map is empty and this stays null.
        mEndFunction3 = map.get(functionCodes[functionCodes.length-1]);
    }

    private static void createFunctionToMap(Map<String, Function> functionMap, String[] functionCodes, String[] functionNames) {
        // A length mismatch leaves the map untouched rather than pairing names with the wrong
        // codes.
        if (functionCodes.length != functionNames.length) return;
        boolean isS1Device = FunctionManage.getInstance().isS1Device();
        Context context = MyApplication.getApplication();
        for (int i = 0; i < functionCodes.length; i++) {
            Function f = new Function(functionNames[i], functionCodes[i]);
            // Names are matched by substring and the first matching branch wins, so a name holding
            // both 电流 and 电压 gets A with divisor 10. The raw value is the shown value times the
            // divisor, so a frequency raw 5000 with divisor 100 reads 50.00 Hz.
            if(f.name.contains("频率")){
                f.setUnit("Hz");
                f.setDivisor(100);
            }else if(f.name.contains("电流")){
                f.setUnit("A");
                f.setDivisor(10);
            }else if(f.name.contains("电压")){
                // checkInputData in DeviceFunctionViewModel takes input as a plain integer when
                // the divisor is 0.
                f.setUnit("V");
                //S1设备时 divisor设为0,否则为10
                f.setDivisor(isS1Device?0:10);
            }else if(f.name.contains("年.天")){
                f.setUnit(context.getString(R.string.app_306));
                f.setDivisor(1000);
            }else if(f.name.contains("时.分")){
                f.setUnit(context.getString(R.string.app_307));//注意翻译文字
                f.setDivisor(100);
            }else if(!isS1Device && f.name.contains("时间")){
                f.setUnit("Min");
            }
            // This uses contains, while createErrorInfoReqBean finds the fault-type entry by exact
            // name.
            if(f.name.contains("故障类型"))
                f.prefix = "Err";
            // A repeated code replaces the earlier Function but keeps its first position in the
            // map.
            functionMap.put(f.code, f);
        }
    }

    /**
     * 提交故障信息到服务器
     * */
    public static Observable<ErrorInfoReqBean> sendDeviceError(ErrorInfoReqBean errorInfo){
        // Subscribes on IO and delivers on the main thread, so observers can update views
        // directly.
        return RetrofitUtils.getInstance().getService(ServiceApi.class)
                .sendErrorInfo(Constant.getProjectsId(), errorInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**上传图片*/

    public static Call<UploadImageResp> uploadImage(File file){
        MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        // 图片文件之外还附带一个UploadImageReq的json参数
        RequestBody json = RequestBody.Companion.create(new Gson().toJson(new UploadImageReq()), JSON);
        // The image is sent as image/jpeg under form field "data" with its own file name.
        RequestBody requestFile = RequestBody.Companion.create(file, MediaType.parse("image/jpeg"));
        MultipartBody.Part data = MultipartBody.Part.Companion.createFormData("data", file.getName(), requestFile);
        // The returned Call is not yet run; sendImage executes it synchronously on its IO thread.
        return RetrofitUtils.getInstance().getService(ServiceApi.class).uploadImage(json, data);
    }

    /**创建{@link ErrorInfoReqBean}对象*/
    public static ErrorInfoReqBean createErrorInfoReqBean(Map<String, Function> functionMap, DeviceTemplate deviceTemplate, String code){
        // The map's iteration order sets the order of the report's function list. deviceTemplate
        // must be non-null.
        ArrayList<Function> list = new ArrayList<>(functionMap.values());
        ErrorInfoReqBean errorInfo = new ErrorInfoReqBean();
        // The key is "FA" followed by the current time in milliseconds.
        errorInfo.key = "FA"+System.currentTimeMillis();
        errorInfo.type = "fault";
        errorInfo.user = "admin";
        errorInfo.project = "conventor0207";
        ErrorInfoReqBean.ValueDTO value = new ErrorInfoReqBean.ValueDTO();
        value.person = LoginHelper.getInstance().getUserId();
        value.name = LoginHelper.getInstance().getUserName();
        value.template = deviceTemplate.template;
        value.templateName = deviceTemplate.name;
        value.starttime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss");
        value.id = code;
        value.group = "D400H";
        // Fault code and its text are filled only if an entry is named exactly 故障类型. Fault name,
        // reason and plan also need a matching ErrorEventBean for the template and raw code;
        // otherwise they stay unset.
        Function f = findFunctionByName(list,"故障类型");
        if (f!=null) {
            value.code = f.getValueResp();
            value.format = f.getValueText();
            ErrorEventBean eb = DeviceInfoViewModel.getErrorEventBeanByErrorCode(deviceTemplate.template, f.getValueResp());
            if (eb!=null) {
                value.fault = eb.name;
                value.reason = eb.value;
                value.plan = eb.desc;
            }
        }
        value.functions = new ArrayList<>();
        // Every entry is copied, including those whose value was never set.
        for (Function function : list) {
            ErrorInfoReqBean.FunctionDTO functionDTO = new ErrorInfoReqBean.FunctionDTO();
            functionDTO.name = function.name;
            functionDTO.divisor = function.getDivisor();
            functionDTO.prefix = function.prefix;
            functionDTO.value = function.getValueResp();
            functionDTO.signal = function.code;
            functionDTO.unit = function.getUnit();
            value.functions.add(functionDTO);
        }
        errorInfo.value =value;
        return errorInfo;
    }

    /**
     * Linear search by exact name; returns the first match, or null if none.
     */
    public static Function findFunctionByName(ArrayList<Function> functions, String name) {
        for (Function f : functions) {
            if (name.equals(f.name)) return f;
        }
        return null;
    }

    /**取得故障记录*/
    public static List<ErrorInfoReqBean> getErrorInfoReqList(){
        //初始化历史数据
        String jsonMy = SPStaticUtils.getString("SP_KEY_ERROR_INFO_REQ_LIST", "");
        // Returns null, not an empty list, when nothing is stored, so callers must check for null.
        if (!TextUtils.isEmpty(jsonMy)) {
            return new Gson().fromJson(jsonMy, new TypeToken<List<ErrorInfoReqBean>>(){}.getType());
        }
        return null;
    }

    /**保存故障记录*/
    public static void saveErrorInfoReqList(List<ErrorInfoReqBean> errorInfoReqList){
        // The whole list is stored under one key, replacing any earlier history.
        SPStaticUtils.put("SP_KEY_ERROR_INFO_REQ_LIST", new Gson().toJson(errorInfoReqList));
    }

    /**
     * Runs in one Observable on the IO scheduler. Each image is resolved to a file, down-sampled,
     * saved as JPEG under folderPath and uploaded synchronously, and the server paths are
     * collected in input order. folderPath is joined to the file name without a separator, so it
     * needs a trailing one.
     */
    public static Observable<List<String>> sendImage(Context context, List<LocalMedia> images, String folderPath){
        //先压缩图片，然后发到服务器
        return Observable.<List<String>>create(emitter -> {
            List<String> serviceimages = new ArrayList<>();
            File file;
            for (LocalMedia image : images) {
                Uri contentUri = Uri.parse(image.getAvailablePath());
                file = UriUtils.uri2File(contentUri);//手机文件路径
                // Images whose file cannot be found are skipped without error, so the result can
                // be shorter than the input.
                if(!FileUtils.isFileExists(file)) continue;
                Bitmap bitmap = ImageUtils.getBitmap(file);
                //压缩
                bitmap = ImageUtils.compressBySampleSize(bitmap, 4);
                // Saved files are named with the user id, an underscore and the current
                // milliseconds.
                String fileName = LoginHelper.getInstance().getUserId() + "_" + System.currentTimeMillis() + ".jpeg";
                File reFile = new File(folderPath + fileName);//压缩后保存图片的文件
                reFile.mkdirs();
                ImageUtils.save(bitmap, reFile, Bitmap.CompressFormat.JPEG);
                Call<UploadImageResp> uploadImageRespCall = uploadImage(reFile);
                //准备将创建好的文件上传
                Response<UploadImageResp> uploadImageResponse = uploadImageRespCall.execute();
                // Any failure stops the loop with an error, so later images are not uploaded.
                // Failures are an unsuccessful HTTP response, an empty body, a server _err
                // message, or a path without .jpeg.
                if (uploadImageResponse.isSuccessful()) {
                    UploadImageResp body = uploadImageResponse.body();
                    if (body == null) {
                        emitter.onError(new Throwable(context.getString(R.string.app_145)));
                        break;
                    }
                    if (!TextUtils.isEmpty(body._err)) {
                        emitter.onError(new Throwable(body._err));
                        break;
                    }
                    if (body.path==null || !body.path.contains(".jpeg")) {
                        emitter.onError(new Throwable(context.getString(R.string.app_145)));
                        break;
                    }
                    serviceimages.add(body.path);
                }else{
                    emitter.onError(new Throwable(context.getString(R.string.app_145)));
                    break;
                }
            }
            // After onError the emitter is already terminated, so RxJava ignores these two calls.
            // Otherwise they deliver the collected paths.
            emitter.onNext(serviceimages);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
