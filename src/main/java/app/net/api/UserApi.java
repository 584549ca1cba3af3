/*
 * Retrofit declarations for account calls: login, verification, profile, password, SMS codes,
 * registration and mobile number changes, all sent as form fields.
 */
package app.net.api;

import com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root and drops any path
 * in the base URL.
 */
public interface UserApi {
    /**
     * Most calls return the whole Response so ResponseResultFunc can read headers and the request
     * URL; the check-mobile URL selects its status-based rules there.
     */
    @FormUrlEncoded
    @POST("/api/v1/natural/login")
    Observable<Response<BaseBean<UserBean>>> login(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/verify")
    Observable<Response<BaseBean<Map<String, String>>>> verify(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/get-info")
    Observable<Response<BaseBean<UserBean>>> getUserInfo(@FieldMap Map<String, Object> map);

    /**
     * encrypt returns a bare BaseBean, so it fits BaseResultFunc rather than ResponseResultFunc.
     */
    @FormUrlEncoded
    @POST("/api/v1/encrypt")
    Observable<BaseBean<List>> encrypt(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/modify-password")
    Observable<Response<BaseBean<List>>> modifyPassword(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/check-sms-code")
    Observable<Response<BaseBean<List>>> checkSmsCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/get-mask-info")
    Observable<Response<BaseBean<UserBean>>> getMaskInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/send-sms-code")
    Observable<Response<BaseBean<Map<String, String>>>> sendSmsCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/register")
    Observable<Response<BaseBean<List>>> register(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/check-mobile")
    Observable<Response<BaseBean<List>>> checkMobile(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/modify-mobile")
    Observable<Response<BaseBean<Map<String, String>>>> modifyMobile(@FieldMap Map<String, Object> map);

}
