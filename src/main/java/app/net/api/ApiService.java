package app.net.api;

import com.eltetor.omsg.chat.mobile_govClound_jl.bean.ColumnBean2Model;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.NewsBean;

import g5.d0_2;

import h7.h_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {

    @Headers({"Content-Type:application/json"})
    @POST("api/v1/news/addCollect")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> addCollect(@retrofit2.http.Body d0_2 body);

    @FormUrlEncoded
    @POST("api/v1/bindDeviceNo")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> bindDeviceNo(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("api/v1/bindDeviceNo")
    h_2<Response<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>>> bindDeviceNoResponse(
            @FieldMap HashMap<String, String> map
    );

    @Headers({"Content-Type:application/json"})
    @POST("api/v1/news/cancelCollect")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> cancelCollect(@retrofit2.http.Body d0_2 body);

    @GET("api/v1/getVersion")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<com.eltetor.omsg.chat.mobile_govClound_jl.bean.VersionBean>> getVersion(
            @QueryMap HashMap<String, String> map
    );

    @GET("api/v1/news/collectStatus")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<Map<String, String>>> getCollectStatus(
            @QueryMap HashMap<String, String> map
    );

    @GET("api/v1/news")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<com.eltetor.omsg.chat.mobile_govClound_jl.bean.CollectionResult>> getNews(
            @QueryMap HashMap<String, String> map
    );

    @GET("api/v1/getPolicyList")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<List<com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean>>> getPolicyList(
            @QueryMap HashMap<String, String> map
    );

    @GET("api/v1/getNewsColumn")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<List<ColumnBean2Model>>> getNewsColumn(
            @QueryMap HashMap<String, String> map
    );

    @GET("api/v1/getMessageList")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<List<com.eltetor.omsg.chat.mobile_govClound_jl.bean.NewsBean>>> getMessageList(
            @QueryMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("api/v1/submitFeedback")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> submitFeedback(
            @FieldMap HashMap<String, String> map
    );

    @GET("api/v1/getMessageItem")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<NewsBean>> getMessageItem(
            @QueryMap HashMap<String, String> map
    );

    @GET("api/v1/getImg")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<String>> getImage(
            @QueryMap HashMap<String, String> map
    );

    @GET("api/v1/getMessageCount")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<Map<String, Integer>>> getMessageCount(
            @QueryMap HashMap<String, String> map
    );


    @Headers({"Content-Type:application/json"})
    @POST("api/v1/performSubscription")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> performSubscription(@retrofit2.http.Body d0_2 body);

    @FormUrlEncoded
    @POST("api/v1/delMessage")
    h_2<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> delMessage(
            @FieldMap HashMap<String, String> map
    );

}
