/*
 * Retrofit declarations for news, collections, messages, policies, feedback, subscriptions, device
 * binding and version checks. Each call yields an RxJava Observable of a BaseBean envelope, which
 * BaseResultFunc can unwrap into its data. Form and query calls send their maps as fields or query
 * parameters, while JSON calls post a RequestBody the caller has already built.
 */
package app.net.api;

import com.eltetor.omsg.chat.mobile_govClound_jl.bean.ColumnBean2Model;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.NewsBean;

import okhttp3.RequestBody;

import io.reactivex.Observable;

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

    /**
     * The Content-Type header only labels the body; the caller must serialize the JSON into the
     * RequestBody. Because the body is not a FormBody, RequestSigner.signRequest leaves it
     * unchanged and only adds headers.
     */
    @Headers({"Content-Type:application/json"})
    @POST("api/v1/news/addCollect")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> addCollect(@retrofit2.http.Body RequestBody body);

    /**
     * Each map entry becomes a form field, which RequestSigner can read back and re-sign.
     */
    @FormUrlEncoded
    @POST("api/v1/bindDeviceNo")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> bindDeviceNo(
            @FieldMap HashMap<String, String> map
    );

    /**
     * Same endpoint as bindDeviceNo, but wrapped in Response so the caller also sees the HTTP
     * status and headers.
     */
    @FormUrlEncoded
    @POST("api/v1/bindDeviceNo")
    Observable<Response<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>>> bindDeviceNoResponse(
            @FieldMap HashMap<String, String> map
    );

    @Headers({"Content-Type:application/json"})
    @POST("api/v1/news/cancelCollect")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> cancelCollect(@retrofit2.http.Body RequestBody body);

    /**
     * Query map entries are appended to the URL, where signRequest collects them for the token.
     */
    @GET("api/v1/getVersion")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<com.eltetor.omsg.chat.mobile_govClound_jl.bean.VersionBean>> getVersion(
            @QueryMap Map<String, String> map
    );

    @GET("api/v1/news/collectStatus")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<Map<String, String>>> getCollectStatus(
            @QueryMap Map<String, String> map
    );

    @GET("api/v1/news")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<com.eltetor.omsg.chat.mobile_govClound_jl.bean.CollectionResult>> getNews(
            @QueryMap Map<String, String> map
    );

    @GET("api/v1/getPolicyList")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<List<com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean>>> getPolicyList(
            @QueryMap Map<String, String> map
    );

    @GET("api/v1/getNewsColumn")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<List<ColumnBean2Model>>> getNewsColumn(
            @QueryMap Map<String, String> map
    );

    @GET("api/v1/getMessageList")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<List<com.eltetor.omsg.chat.mobile_govClound_jl.bean.NewsBean>>> getMessageList(
            @QueryMap HashMap<String, String> map
    );

    /**
     * Calls whose data type is a raw List rely only on the envelope's code and message; the data
     * has no element type.
     */
    @FormUrlEncoded
    @POST("api/v1/submitFeedback")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> submitFeedback(
            @FieldMap HashMap<String, String> map
    );

    @GET("api/v1/getMessageItem")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<NewsBean>> getMessageItem(
            @QueryMap HashMap<String, String> map
    );

    /**
     * Values are Objects, and Retrofit turns each into a string when it builds the query.
     */
    @GET("api/v1/getImg")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<String>> getImage(
            @QueryMap Map<String, Object> map
    );

    @GET("api/v1/getMessageCount")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<Map<String, Integer>>> getMessageCount(
            @QueryMap HashMap<String, String> map
    );


    @Headers({"Content-Type:application/json"})
    @POST("api/v1/performSubscription")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> performSubscription(@retrofit2.http.Body RequestBody body);

    @FormUrlEncoded
    @POST("api/v1/delMessage")
    Observable<com.eltetor.omsg.chat.mobile_govClound_jl.bean.BaseBean<java.util.List>> delMessage(
            @FieldMap HashMap<String, String> map
    );

}
