/*
 * Each method only describes a request, and the Call it returns runs when executed or enqueued.
 * Every endpoint takes the login token as the Authorization header and its ids as URL query
 * parameters, so the POST requests here carry no body. Paths resolve against the base URL of
 * whatever Retrofit instance creates this interface.
 */
package com.drarilio.deyiyun.api;

import com.drarilio.deyiyun.model.BannerListModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.FriendRequestModel;
import com.drarilio.deyiyun.model.LiveListModel;
import com.drarilio.deyiyun.model.MainRecommendModel;
import com.drarilio.deyiyun.model.OrderMeetingModel;
import com.drarilio.deyiyun.model.QueryMeetingModel;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.StartTimeModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the call screens and the handpicked home page. Each endpoint is the one
 * LiveService declares for the same work; several names here stand for one endpoint because the
 * screens call it under different names.
 */
public interface CallApi {

    // 查询用户信息（通过用户代码）
    @POST("user/queryYhxxByYhdmForApp")
    Call<QueryUserMsgLModel> queryUserMsg(@Header("Authorization") String token, @Query("yhdm") String yhdm);

    /**
     * Identical to queryUserMsg in path, parameter and reply type.
     */
    @POST("user/queryYhxxByYhdmForApp")
    Call<QueryUserMsgLModel> queryUserInfo(@Header("Authorization") String token, @Query("yhdm") String yhdm);

    // 开始视频通话，返回服务明细
    @POST("returnvisit/beginSpth")
    Call<StartTimeModel> startService(@Header("Authorization") String token, @Query("zxid") String zxid);

    /**
     * Despite the names, recordStartTime and queryStartTime post beginSpth exactly as startService
     * does, so calling either starts a call rather than only reading one.
     */
    @POST("returnvisit/beginSpth")
    Call<StartTimeModel> recordStartTime(@Header("Authorization") String token, @Query("zxid") String zxid);

    @POST("returnvisit/beginSpth")
    Call<StartTimeModel> queryStartTime(@Header("Authorization") String token, @Query("zxid") String zxid);

    // 结束视频通话（通过服务明细id）
    @POST("returnvisit/closeSpth")
    Call<StartTimeModel> endService(@Header("Authorization") String token, @Query("mxid") String mxid);

    /**
     * Likewise recordEndTime and queryEndTime post closeSpth, so each ends the call identified by
     * mxid.
     */
    @POST("returnvisit/closeSpth")
    Call<StartTimeModel> recordEndTime(@Header("Authorization") String token, @Query("mxid") String mxid);

    @POST("returnvisit/closeSpth")
    Call<StartTimeModel> queryEndTime(@Header("Authorization") String token, @Query("mxid") String mxid);

    @GET("user/xssddhysqtz")// 好友申请列表
    Call<FriendRequestModel> getFriendRequests(@Header("Authorization") String token);

    @GET("live/selectBanner")
    Call<BannerListModel> getBannerList(@Header("Authorization") String token);

    @GET("live/appsywntjNew")
    Call<MainRecommendModel> getMainRecommend(@Header("Authorization") String token);

    /**
     * Page number and size go into the URL as long query values, not into a JSON body.
     */
    @POST("live/getAllMeeting")
    Call<LiveListModel> getLiveList(@Header("Authorization") String token,
                                    @Query("pageNumber") long pageNumber,
                                    @Query("pageSize") long pageSize);

    @POST("live/orderMeeting")//获取预约会议列表
    Call<OrderMeetingModel> orderMyMeeting(@Header("Authorization") String token);

    /**
     * hyid is the same meeting id that verifyInvite sends alongside the code.
     */
    @GET("live/selectHyxxByHyid")
    Call<QueryMeetingModel> queryMeeting(@Header("Authorization") String token, @Query("hyid") String hyid);

    /**
     * Both values are query parameters, so Retrofit URL-escapes yqm and sends it otherwise as
     * given.
     */
    @POST("live/checkYqm")
    Call<EmptyModel> verifyInvite(@Header("Authorization") String token,
                                  @Query("yqm") String yqm,
                                  @Query("hyid") String hyid);
}
