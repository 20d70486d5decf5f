/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation. Every method
 * returns LiveData wrapping ApiResponse, so the Retrofit instance that creates this interface
 * needs a call adapter that produces LiveData. Most paths carry a {version} segment that each
 * caller supplies as the first argument. GET calls send their inputs as query parameters, while
 * POST calls are form-encoded and send fields in the body. Because every path starts with a slash,
 * Retrofit resolves it against the host of the base URL and drops any path the base URL has.
 */
package com.jalromex.module_base.base_api.module;

import androidx.lifecycle.LiveData;

import com.jalromex.module_base.base_api.res_data.AppVerSionEntity;
import com.jalromex.module_base.base_api.res_data.BannerRes;
import com.jalromex.module_base.base_api.res_data.BaseStringEntity;
import com.jalromex.module_base.base_api.res_data.JZNewsListInfo;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.base_api.res_data.PicsEntity;
import com.jalromex.module_base.base_api.res_data.ProjectListRes;
import com.jalromex.module_base.base_api.res_data.RadioInfoEntity;
import com.jalromex.module_base.base_api.res_data.SpecialNewsInfoRes;
import com.jalromex.module_base.base_api.res_data.TabTvAndRadioEntity;
import com.jalromex.module_base.base_api.res_data.TabVideoAndLiveEntity;
import com.jalromex.module_base.base_api.res_data.UserInfo;
import com.jalromex.module_base.base_api.res_data.VideoInfoEntity;
import com.jalromex.module_network.bean.ApiResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ProjectApi {

    /**
     * This and uploadServerVersion are the only endpoints whose path has no {version} segment and
     * that take no arguments.
     */
    @GET("/index.php/version/index")
    public LiveData<ApiResponse<BaseStringEntity>> getServerVersion();

    @GET("/index.php/app-version/index")
    public LiveData<ApiResponse<AppVerSionEntity>> uploadServerVersion();

    /**
     * Retrofit replaces {version} with the URL-encoded argument and throws
     * IllegalArgumentException if it is null; a null type or id is simply left out of the query
     * string, e.g. jkBannerList("v1", "2", null) requests
     * /index.php/v1/news-manage/banner-list?type=2.
     */
    @GET("/index.php/{version}/news-manage/banner-list")
    public LiveData<ApiResponse<List<BannerRes>>> jkBannerList(@Path("version") String version, @Query("type") String type, @Query("id") String id);

    @GET("/index.php/{version}/channel-manage/get-channel-list")
    public LiveData<ApiResponse<List<ProjectListRes>>> jkListProjectsTab(@Path("version") String version);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects null keys or values with
     * IllegalArgumentException, so callers must leave empty filters out of the map rather than
     * storing null.
     */
    @GET("/index.php/{version}/news-manage/article-list")
    public LiveData<ApiResponse<JZNewsListInfo>> newsList(@Path("version") String version, @QueryMap Map<String, String> type);

    @GET("/index.php/{version}/news-manage/get-video-details")
    public LiveData<ApiResponse<VideoInfoEntity>> getVideoInfo(@Path("version") String version, @Query("id") String id);

    @GET("/index.php/{version}/news-manage/get-audio-details")
    public LiveData<ApiResponse<RadioInfoEntity>> getRadioStyle1(@Path("version") String version, @Query("id") String id);

    @GET("/index.php/{version}/news-manage/article-detail")
    public LiveData<ApiResponse<NewsListRes>> newsInfo(@Path("version") String version, @Query("id") String id);

    /**
     * Both id and type are sent as query parameters and the result is a list, unlike newsInfo,
     * which returns a single NewsListRes for the same id parameter.
     */
    @GET("/index.php/{version}/news-manage/related")
    public LiveData<ApiResponse<List<NewsListRes>>> recommendNews(@Path("version") String version, @Query("id") String id,
                                                                  @Query("type") String type);

    @FormUrlEncoded
    @POST("/index.php/{version}/user/login")
    public LiveData<ApiResponse<BaseStringEntity>> toLogin(@Path("version") String version, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/index.php/{version}/user/signup")
    public LiveData<ApiResponse<Object>> toRegist(@Path("version") String version, @FieldMap Map<String, String> map);

    @GET("/index.php/{version}/news-manage/agreement")
    public LiveData<ApiResponse<BaseStringEntity>> agreement(@Path("version") String version, @Query("type") String type);

    @FormUrlEncoded
    @POST("/index.php/{version}/user/send-sms")
    public LiveData<ApiResponse<Object>> sendSms(@Path("version") String version, @Field("mobile") String mobile, @Field("type") String type);

    /**
     * Uses ApiResponse without a type argument, like sendFeedBack and recordVideoTime, so callers
     * get the payload untyped.
     */
    @FormUrlEncoded
    @POST("/index.php/{version}/user/nickname-update")
    public LiveData<ApiResponse> changeNickname(@Path("version") String version, @Field("name") String name);

    /**
     * changePassword, forgetPasswordConfirm, replaceMobile and removeMobile share one shape: the
     * version plus a form map, with the payload typed as Object.
     */
    @FormUrlEncoded
    @POST("/index.php/{version}/user/update-password")
    public LiveData<ApiResponse<Object>> changePassword(@Path("version") String version, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/index.php/{version}/user/forgot-password")
    public LiveData<ApiResponse<BaseStringEntity>> forgetPassword(@Path("version") String version, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/index.php/{version}/user/confirm-password")
    public LiveData<ApiResponse<Object>> forgetPasswordConfirm(@Path("version") String version, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/index.php/{version}/user/mobile-replace")
    public LiveData<ApiResponse<Object>> replaceMobile(@Path("version") String version, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/index.php/{version}/user/mobile-unlock")
    public LiveData<ApiResponse<Object>> removeMobile(@Path("version") String version, @FieldMap Map<String, String> map);

    /**
     * No user id is sent, only the version, so the server must identify the member from something
     * other than these parameters.
     */
    @GET("/index.php/{version}/user/get-member")
    public LiveData<ApiResponse<UserInfo>> getUserInfo(@Path("version") String version);

    @FormUrlEncoded
    @POST("/index.php/{version}/user/feedback")
    public LiveData<ApiResponse> sendFeedBack(@Path("version") String version, @Field("content") String content);

    /**
     * The search text goes in the query string, where Retrofit URL-encodes it, so the caller need
     * not escape spaces or non-ASCII text.
     */
    @GET("/index.php/{version}/search-manage/search")
    public LiveData<ApiResponse<List<NewsListRes>>> getSearchResult(@Path("version") String version, @Query("content") String content);

    // 专题
    @GET("/index.php/{version}/news-manage/specia-list")
    public LiveData<ApiResponse<SpecialNewsInfoRes>> getZtList(@Path("version") String version, @Query("id")  String id);

    // 直播/电视/广播
    @GET("/index.php/{version}/special-manage/get-tv-radio")
    public LiveData<ApiResponse<TabTvAndRadioEntity>> getTvData(@Path("version") String version, @Query("parameter")  String parameter,
                                                               @Query("page")  String page);

    // 视频&&直播
    @GET("/index.php/{version}/special-manage/get-affiliated")
    public LiveData<ApiResponse<TabVideoAndLiveEntity>> getVideoAndLive(@Path("version") String version, @Query("parameter")  String parameter);

    //图集/音频
    @GET("/index.php/{version}/atlas-manage/get-atlas-list")
    public LiveData<ApiResponse<List<PicsEntity>>> getPicsData(@Path("version") String version, @Query("type") String type,
                                                               @Query("id")  String parameter);

    //获取视频上次观看时间
    @GET("/index.php/{version}/video-manage/get-positioning")
    public LiveData<ApiResponse<BaseStringEntity>> getVideoTime(@Path("version") String version, @Query("news_id") String newsId,
                                                                @Query("file")  String file);

    //发送用户当前观看视频时间
    @FormUrlEncoded
    @POST("/index.php/{version}/video-manage/positioning")
    public LiveData<ApiResponse> recordVideoTime(@Path("version") String version, @FieldMap Map<String, String> map);

}
