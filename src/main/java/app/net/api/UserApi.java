package app.net.api;

import com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;

import h7.h_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {
    @FormUrlEncoded
    @POST("/api/v1/natural/login")
    h_2<Response<BaseBean<UserBean>>> login(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/verify")
    h_2<Response<BaseBean<Map<String, String>>>> verify(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/get-info")
    h_2<Response<BaseBean<UserBean>>> getUserInfo(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/encrypt")
    h_2<BaseBean<List>> encrypt(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/modify-password")
    h_2<Response<BaseBean<List>>> modifyPassword(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/check-sms-code")
    h_2<Response<BaseBean<List>>> checkSmsCode(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/get-mask-info")
    h_2<Response<BaseBean<UserBean>>> getMaskInfo(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/send-sms-code")
    h_2<Response<BaseBean<Map<String, String>>>> sendSmsCode(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/register")
    h_2<Response<BaseBean<List>>> register(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/check-mobile")
    h_2<Response<BaseBean<List>>> checkMobile(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1/natural/modify-mobile")
    h_2<Response<BaseBean<Map<String, String>>>> modifyMobile(@FieldMap HashMap<String, String> map);

}
