/*
 * Retrofit interface declaring the app's REST endpoints, all relative to the base URL from
 * RetrofitUtils. Most methods return RxJava Observables that emit one parsed response; uploadImage
 * returns a Call that the caller must execute or enqueue itself. The paths cover three groups:
 * auth calls, key-value records under a project, and template, signal and property lookups. Write
 * calls take bean bodies from the bean package, and reads parse into the same or related beans.
 * The URL_LOGIN and URL_REGISTER constants are also read by MyInterceptor to skip adding the
 * token, so their values must match the paths in the annotations.
 */
package com.weldeto.converter.net;

import com.weldeto.converter.net.bean.AdminBean;
import com.weldeto.converter.net.bean.AuthorityJudge;
import com.weldeto.converter.net.bean.ChangePasswordReq;
import com.weldeto.converter.net.bean.ChangePasswordResp;
import com.weldeto.converter.net.bean.ConfigDeviceBean;
import com.weldeto.converter.net.bean.ConfigDeviceStateBean;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.ErrorEventBean;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;
import com.weldeto.converter.net.bean.FunctionInfoConvenienceBean;
import com.weldeto.converter.net.bean.FunctionInfoReqBean;
import com.weldeto.converter.net.bean.HYContact;
import com.weldeto.converter.net.bean.HYPassword;
import com.weldeto.converter.net.bean.LoginRequestBean;
import com.weldeto.converter.net.bean.LoginResponseBean;
import com.weldeto.converter.net.bean.LoginSMSCodeBean;
import com.weldeto.converter.net.bean.RegisterOKBean;
import com.weldeto.converter.net.bean.RegisterRequestBean;
import com.weldeto.converter.net.bean.RegisterResponseBean;
import com.weldeto.converter.net.bean.SMSCodeBean;
import com.weldeto.converter.net.bean.SignalBean;
import com.weldeto.converter.net.bean.UpdateBean;
import com.weldeto.converter.net.bean.UploadImageResp;
import com.weldeto.converter.net.bean.ValidateSMSCodeBean;
import com.weldeto.converter.net.bean.WelcomeImageBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ServiceApi {

    /**
     * Shared with MyInterceptor: any request URL ending in this string is sent without the token
     * parameter.
     */
    String URL_LOGIN = "auth/login";
    /**
     * Because the URL ends with URL_LOGIN, MyInterceptor forwards this call without adding a
     * token.
     */
    @POST(URL_LOGIN)
    Observable<LoginResponseBean> login(@Body LoginRequestBean bean);

    /**
     * Declared apart from the register method further down. MyInterceptor also checks it, so
     * changing it changes which requests skip the token.
     */
    String URL_REGISTER = "auth/register";


    /**
     * AuthorityJudge serves both as the request body and as the parsed response type.
     */
    @POST("dcom/rpc/authorityJudge")
    Observable<AuthorityJudge> authorityJudge(@Body AuthorityJudge authorityJudge);


    /**
     * Holds only the path prefix; uploadImage below uses its own longer literal path.
     */
    String uploadImageUrl = "resource/upload";
    /**
     * A multipart upload. The params part carries a RequestBody and file is a MultipartBody.Part
     * that the caller builds. It returns a Call rather than an Observable, so it is not driven
     * through RxJava like the other calls.
     */
    @Multipart
    @POST("resource/upload/img/public/b.jpeg")
    Call<UploadImageResp> uploadImage(
            @Part("params") RequestBody description,
            @Part MultipartBody.Part file);



    /**
     * 获取线上版本信息
     */
    @GET("model/clc/api/v1/keyvalues/admin/conventor0207/update")
    Observable<UpdateBean> checkUpdate();

    /**
     * 获取密码配置
     */
    @GET("model/clc/api/v1/keyvalues/admin/conventor0207/HYPassword")
    Observable<HYPassword> getHYPassword();


    /**
     * 注册
     */
    @POST(URL_REGISTER)
    Observable<RegisterResponseBean> register(@Body RegisterRequestBean registerRequestBean);

    /**
     * 修改密码
     */
    @POST("auth/changepassword")
    Observable<ChangePasswordResp> changePassword(@Body ChangePasswordReq req);
    /**
     * 发送验证码
     */
    @POST("auth/sendsmscode/{phone}/{phone}")
    Observable<SMSCodeBean> sendSMSCode(@Path("phone") String user);

    /**
     * 服务器端点接口校验验证码
     */
    @GET("auth/validatesmscode/{phone}/{code}")
    Observable<ValidateSMSCodeBean> validateSMSCode(@Path("phone") String user, @Path("code") String smsCode);

    /**
     * 使用验证码登录
     */
    @POST("auth/loginbysmscode/{phone}/{code}")
    Observable<LoginSMSCodeBean> loginBySMSCode(@Path("phone") String user, @Path("code") String smsCode);


    /**
     * 获取所有没被定义过的设备
     */
    @GET("model/clc/api/v1/keyvalues/admin/{project}")
    Observable<List<ConfigDeviceBean>> getConfigDeviceList(@Path("project") String project, @Query("filter") String filter);


    /**
     * 【监控】 获取所有设备的状态
     */
    @GET("model/clc/api/v1/keyvalues/admin/{project}/?filter=%7B%22type%22%3A%22frequencychanger%22%7D")
    Observable<List<ConfigDeviceStateBean>> getConfigDeviceStateList(@Path("project") String project);

    /**
     * 定义设备信息
     */
    @PUT("model/clc/api/v1/keyvalues/admin/{project}/{key}")
    Observable<ConfigDeviceBean> sendConfigDevice(@Path("project") String project, @Path("key") String key,
                                   @Body ConfigDeviceBean bean);

    /**
     * 删除已定义的设备
     */
    @DELETE("model/clc/api/v1/keyvalues/admin/{project}/{key}")
    Observable<List<ConfigDeviceBean>> deleteConfigDevice(@Path("project") String project, @Path("key") String key);

    /**
     * 从设备列表选择设备，并定义其访问权限
     */
    @POST("model/clc/api/v1/keyvalues/admin/{project}")
    Observable<RegisterOKBean> sendRegisterOKInfo(@Path("project") String project, @Body RegisterOKBean bean);

    /**
     * 获取设备模板列表
     */
    @GET("model/clc/api/v1/equipmenttemplates/admin/{project}/+")
    Observable<List<DeviceTemplate>> getDeviceList(@Path("project") String project);

    /**
     * 获取设备模板信息
     */
    @GET("model/clc/api/v1/equipmenttemplates/admin/{project}/mv/{template}")
    Observable<DeviceTemplate> getDeviceInfo(@Path("project") String project, @Path("template") String template);

    /**
     * 获取管理员信息（Admin）
     */
    @GET("model/clc/api/v1/roles/admin/conventor0207/?filter=%7B%22role%22%3A%22admin%22%7D")
    Observable<List<AdminBean>> getAdminList();


    /**
     * 获取公司的联系方式
     */
    @GET("model/clc/api/v1/keyvalues/admin/conventor0207/HYContact")
    Observable<HYContact> getHYContact();


    /**
     * 编辑或新增信号(采集)
     */
    @POST("model/clc/api/v1/keyvalues/admin/{project}")
    Observable<FunctionInfoReqBean> sendFunctionInfo(@Path("project") String project, @Body FunctionInfoReqBean bean);

    /**
     * 编辑或新增信号(便捷)
     */
    @POST("model/clc/api/v1/keyvalues/admin/{project}/{key}")
    Observable<FunctionInfoConvenienceBean> sendConvenienceFunctionInfo(@Path("project") String project,
                                                                        @Path("key") String key,
                                                                        @Body FunctionInfoConvenienceBean bean);

    /**
     * 获取设备模板的所有信号列表
     */
    @GET("model/clc/api/v1/equipmentsignals/admin/{project}/mv/{template}/+")
    Observable<List<SignalBean>> getFunctionList(@Path("project") String project, @Path("template") String template);

    /**
     * 获取信号详情
     */
    @GET("model/clc/api/v1/equipmentsignals/admin/{project}/mv/{template}/{signal}")
    Observable<SignalBean> getFunctionDetail(@Path("project") String project, @Path("template") String template, @Path("signal") String signal);

    /**
     * 编辑或新增应急故障码
     */
    @POST("model/clc/api/v1/keyvalues/admin/{project}")
    Observable<ErrorInfoReqBean> sendErrorInfo(@Path("project") String project, @Body ErrorInfoReqBean bean);

    /**
     * 获取应急故障码列表
     */
    @GET("model/clc/api/v1/equipmentproperties/admin/{project}/mv/{template}/+")
    Observable<List<ErrorEventBean>> getErrorList(@Path("project") String project, @Path("template") String template);

    /**
     * 获取故障码详情
     */
    @GET("model/clc/api/v1/equipmentproperties/admin/{project}/mv/{template}/{property}")
    Observable<ErrorEventBean> getErrorDetail(@Path("project") String project, @Path("template") String template, @Path("property") String property);

    /**
     * 获取欢迎图片
     */
    @GET("model/clc/api/v1/keyvalues/admin/{project}/loadImgUrl")
    Observable<WelcomeImageBean> getWelcomeImage(@Path("project") String project);

    /**
     * 获取便捷界面信号数据
     */
    @GET("model/clc/api/v1/keyvalues/admin/{project}/+")
    Observable<List<FunctionInfoConvenienceBean>> getConvenienceFunctionList(@Path("project") String project, @Query("filter") String filter);

    /**
     * 获取应急故障码列表
     */
    @GET("model/clc/api/v1/keyvalues/admin/{project}/+")
    Observable<List<ErrorInfoReqBean>> getErrorInfoList(@Path("project") String project, @Query("filter") String filter);


}
