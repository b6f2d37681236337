/*
 * Declares the HTTP calls a client makes against one backend, as a Retrofit interface whose
 * implementation Retrofit generates at runtime. Every method returns an unexecuted Call. Nothing
 * is sent until the caller runs execute or enqueue, and a Call runs at most once, so a retry needs
 * clone. Most methods take the session token on each call and send it as the Authorization header,
 * so no state is held between calls here. Arguments travel as query parameters, path segments,
 * multipart parts or a RequestBody the caller builds. Replies are decoded by the configured
 * converter into the named model, or left raw as a ResponseBody.
 */
package com.drarilio.deyiyun.service;

import com.drarilio.deyiyun.model.AddGroupModel;
import com.drarilio.deyiyun.model.AddressBookModel;
import com.drarilio.deyiyun.model.ApplyGetModel;
import com.drarilio.deyiyun.model.ApplyModel;
import com.drarilio.deyiyun.model.AppointmentListModel;
import com.drarilio.deyiyun.model.BannerListModel;
import com.drarilio.deyiyun.model.BaseMsgModel;
import com.drarilio.deyiyun.model.BiliDataModel;
import com.drarilio.deyiyun.model.BiliDataModel2;
import com.drarilio.deyiyun.model.BillModel;
import com.drarilio.deyiyun.model.BindingModel;
import com.drarilio.deyiyun.model.CaseBaseMsgModel;
import com.drarilio.deyiyun.model.CaseModel;
import com.drarilio.deyiyun.model.CaseRecordModel;
import com.drarilio.deyiyun.model.CheckBindingModel;
import com.drarilio.deyiyun.model.CheckIntoPermissionModel;
import com.drarilio.deyiyun.model.CheckManageModel;
import com.drarilio.deyiyun.model.CheckPointMsgModel;
import com.drarilio.deyiyun.model.CheckPositionModel;
import com.drarilio.deyiyun.model.CircleClassifyModel;
import com.drarilio.deyiyun.model.CircleDiscoverModel;
import com.drarilio.deyiyun.model.CircleMenberModel;
import com.drarilio.deyiyun.model.CircleMsgModel;
import com.drarilio.deyiyun.model.CirclePersonModel;
import com.drarilio.deyiyun.model.CityHospitalModel;
import com.drarilio.deyiyun.model.CityModel;
import com.drarilio.deyiyun.model.CommentDetailModel;
import com.drarilio.deyiyun.model.CommentModel;
import com.drarilio.deyiyun.model.CommitQuestion;
import com.drarilio.deyiyun.model.ConsultationDetialModel;
import com.drarilio.deyiyun.model.ConsultationListModel;
import com.drarilio.deyiyun.model.CreateGroupChatModel;
import com.drarilio.deyiyun.model.CreateQRCode;
import com.drarilio.deyiyun.model.DiscoverCommentModel;
import com.drarilio.deyiyun.model.DiscoverCommentUpModel;
import com.drarilio.deyiyun.model.DiscoverLikeModel;
import com.drarilio.deyiyun.model.DiscoverListModel;
import com.drarilio.deyiyun.model.DiscoverMineListModel;
import com.drarilio.deyiyun.model.DiscoverMsgModel;
import com.drarilio.deyiyun.model.DiscoverMyModel;
import com.drarilio.deyiyun.model.DiscoverReplayUpModel;
import com.drarilio.deyiyun.model.DiscoverReplyModel;
import com.drarilio.deyiyun.model.DocumentModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.ExpertModel;
import com.drarilio.deyiyun.model.FriendRequestModel;
import com.drarilio.deyiyun.model.GeneralQuestionListModel;
import com.drarilio.deyiyun.model.GetCommentModel;
import com.drarilio.deyiyun.model.GetLiveChatMsgModel;
import com.drarilio.deyiyun.model.GetModel;
import com.drarilio.deyiyun.model.GroupListModel;
import com.drarilio.deyiyun.model.GroupLookModel;
import com.drarilio.deyiyun.model.GroupMsgModel;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.HelpModel;
import com.drarilio.deyiyun.model.HistoryFeedbackModel;
import com.drarilio.deyiyun.model.HospitalModel;
import com.drarilio.deyiyun.model.HotCircleModel;
import com.drarilio.deyiyun.model.IntraduceMsgModel;
import com.drarilio.deyiyun.model.JudgeIsFriendModel;
import com.drarilio.deyiyun.model.JudgeTimeModel;
import com.drarilio.deyiyun.model.LikeDiscoverModel;
import com.drarilio.deyiyun.model.LikeModel;
import com.drarilio.deyiyun.model.LiveBannerModel;
import com.drarilio.deyiyun.model.LiveGoingListModel;
import com.drarilio.deyiyun.model.LiveGroupMsgModel;
import com.drarilio.deyiyun.model.LiveListModel;
import com.drarilio.deyiyun.model.LiveRoomModel;
import com.drarilio.deyiyun.model.LoginModel;
import com.drarilio.deyiyun.model.LookBackListModel;
import com.drarilio.deyiyun.model.LookDeskModel;
import com.drarilio.deyiyun.model.LookOrganizeModel;
import com.drarilio.deyiyun.model.LookRealNameModel;
import com.drarilio.deyiyun.model.MainRecommendModel;
import com.drarilio.deyiyun.model.ManagerQuestionModel;
import com.drarilio.deyiyun.model.MeetSearchHotModel;
import com.drarilio.deyiyun.model.MeetingMsgModel;
import com.drarilio.deyiyun.model.MyCircleModel;
import com.drarilio.deyiyun.model.MyGuideRecordModel;
import com.drarilio.deyiyun.model.MyQuestionModel;
import com.drarilio.deyiyun.model.MycodeModel;
import com.drarilio.deyiyun.model.OrderMeetingModel;
import com.drarilio.deyiyun.model.OrganizeCircleModel;
import com.drarilio.deyiyun.model.OrganizeRequestModel;
import com.drarilio.deyiyun.model.OrganizeStructureModel;
import com.drarilio.deyiyun.model.OverGuideModel;
import com.drarilio.deyiyun.model.ProvinceModel;
import com.drarilio.deyiyun.model.QueryMeetingModel;
import com.drarilio.deyiyun.model.QueryMeetingStatusModel;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.RecommendModel;
import com.drarilio.deyiyun.model.RecommendOrganizeModel;
import com.drarilio.deyiyun.model.RegistModel;
import com.drarilio.deyiyun.model.ReplyModel;
import com.drarilio.deyiyun.model.SearchCircleModel;
import com.drarilio.deyiyun.model.SearchMeetModel;
import com.drarilio.deyiyun.model.SearchOrganizeModel;
import com.drarilio.deyiyun.model.SendMsgModel;
import com.drarilio.deyiyun.model.ServiceBoardModel;
import com.drarilio.deyiyun.model.ShortTokenModel;
import com.drarilio.deyiyun.model.StartTimeModel;
import com.drarilio.deyiyun.model.SuggestModel;
import com.drarilio.deyiyun.model.TlsSignatureModel;
import com.drarilio.deyiyun.model.UpConsultModel;
import com.drarilio.deyiyun.model.UpDateQuestionModel;
import com.drarilio.deyiyun.model.UpImageFormModel;
import com.drarilio.deyiyun.model.UpdateAppModel;
import com.drarilio.deyiyun.model.UserLookModel;
import com.drarilio.deyiyun.model.VideoCatalogModel;
import com.drarilio.deyiyun.model.VideoSelectModel;
import com.drarilio.deyiyun.model.WatchRecordModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * No path here starts with a slash, so each one is appended to the base URL's path instead of
 * replacing it, and Retrofit requires that base URL to end in a slash. A POST that declares no
 * body, such as those taking only query parameters, still goes out with an empty request body,
 * because OkHttp needs a body for POST. The Authorization value is sent exactly as passed, with no
 * prefix added by this interface.
 */
public interface LiveService {


    /**
     * Because this is a GET, fwid goes into the query string. A null fwid is dropped by Retrofit
     * instead of being sent as an empty value, and a null token leaves out the Authorization
     * header entirely, with no error raised on the client.
     */
    @GET("user/yzsfyqxjr")
    Call<CheckIntoPermissionModel> checkIntoPermission(@Header("Authorization") String token, @Query("fwid") String fwid);

    /**
     * hyid is sent as a query parameter here, where a null simply disappears from the URL. Other
     * calls such as queryMeetingStatus, getDocumentList and getRecommendMeeting put hyid into the
     * path instead, where a null throws, so check which form an endpoint uses before reusing a
     * value.
     */
    @GET("live/selectHyxxByHyid")
    Call<QueryMeetingModel> queryMeetingById(@Header("Authorization") String token, @Query("hyid") String hyid);

    /**
     * The only per-call input is the Authorization header. The request carries no query and only
     * the empty POST body, so two calls made with the same token send identical requests.
     */
    @POST("live/applyMeetingForApp")
    Call<ApplyGetModel> applyLive(@Header("Authorization") String token);

    @GET("live/cxgglbByHyid")//获取广告位列表
    Call<LiveBannerModel> getLiveBanners(@Header("Authorization")String token,@Query("hyid")String hyid);

    /**
     * This posts to live/orderMeeting and decodes OrderMeetingModel. getAppointmentList posts to
     * the separate path live/orderMeetingForApp and decodes AppointmentListModel, so the two
     * cannot be swapped even though both take only the token.
     */
    @POST("live/orderMeeting")//获取预约会议列表
    Call<OrderMeetingModel> orderMeeting(@Header("Authorization")String token);

    /**
     * Returns EmptyModel, so the caller learns the outcome only from the HTTP status and whatever
     * fields EmptyModel carries. There is nothing else to read back.
     */
    @POST("live/cancelApply")
    Call<EmptyModel> cancelLiveApply(@Header("Authorization")String token);

    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Declared the same way as downloadFile but as a separate method, so an annotation added to one is
     * not picked up by the other.
     */
    @GET
    Call<ResponseBody> fetchUrlRaw(@Url String url);

    /**
     * Decodes CreateQRCode from a token-only GET. generateQrCode uses a different path,
     * additionally sends type and value, and decodes MycodeModel, so the two replies have
     * different shapes.
     */
    @GET("user/scysewmmp")//生成扫一扫二维码
    Call<CreateQRCode> createQRCode(@Header("Authorization") String token);


    /**
     * agreePersonal and refusePersonal are both GETs with the single qzid query parameter and both
     * decode EmptyModel. Only the path tells them apart.
     */
    @GET("user/tyyqByQzid")//同意进群（通过id）
    Call<EmptyModel>  agreePersonal(@Header("Authorization")String token,@Query("qzid")String qzid);

    @GET("user/jjyqByQzid")//群邀请拒绝(通过id)
    Call<EmptyModel>  refusePersonal(@Header("Authorization")String token,@Query("qzid")String qzid);


    @POST("user/user/querySmrzztForApp")// 获取实名认证状态
    Call<LookRealNameModel> getRealNameStatus(@Header("Authorization") String token);

    /**
     * getGroupMemberList and getInvitableContacts take the same qlid and decode the same
     * AddressBookModel, so code that handles one result can handle the other. getRecentContacts
     * returns that model too but sends no qlid at all.
     */
    @POST("user/sqyqcylb")// 查询群聊人员列表（通过群列id）
    Call<AddressBookModel> getGroupMemberList(@Header("Authorization") String token, @Query("qlid") String qlid);

    @POST("user/yqxcyqhqhylb")// 查询可邀群聊好友列表
    Call<AddressBookModel> getInvitableContacts(@Header("Authorization") String token, @Query("qlid") String qlid);

    /**
     * yhdms is one String, so it becomes exactly one query parameter, escaped but otherwise
     * unchanged. inviteToGroup and removeMembers send the same key in the same way, each alongside
     * a qlid.
     */
    @POST("user/cjql")// 创建群聊
    Call<CreateGroupChatModel> createGroupChat(@Header("Authorization") String token, @Query("yhdms") String yhdms);

    /**
     * agreeFriendRequest and refuseFriendRequest are a mirrored pair. Each sends a single hydm
     * query value in a POST and decodes EmptyModel, and they differ only in path.
     */
    @POST("user/tyhysq")
    Call<EmptyModel> agreeFriendRequest(@Header("Authorization") String token, @Query("hydm") String hydm);

    @POST("user/jjhysq")
    Call<EmptyModel> refuseFriendRequest(@Header("Authorization") String token, @Query("hydm") String hydm);


// 查询患者基本信息

    @POST("returnvisit/queryHzgrzl")
    Call<CaseBaseMsgModel> getCaseBaseInfo(@Header("Authorization") String token, @Query("zxrdm") String zxrdm);

    /**
     * Shares its path and its blid query with getCaseRecordInfoV2. The same response is decoded
     * into BiliDataModel here and into BiliDataModel2 there, so the method called decides the
     * model, and any change to the endpoint affects both.
     */
    @POST("returnvisit/queryBljlxx")
    Call<BiliDataModel> getCaseRecordInfo(@Header("Authorization") String token, @Query("blid") String blid);

    @POST("returnvisit/queryBcZxjy")
    Call<CaseRecordModel> getCaseSuggest(@Header("Authorization") String token, @Query("zxid") String zxid);

    @POST("returnvisit/queryBljlxx")
    Call<BiliDataModel2> getCaseRecordInfoV2(@Header("Authorization") String token, @Query("blid") String blid);

    /**
     * gkjlid replaces the {gkjlid} segment. A null throws IllegalArgumentException before anything
     * is sent. Retrofit percent-encodes the value, so a slash inside it is sent as %2F and stays
     * within one segment.
     */
    @POST("live/outMeetingForApp/{gkjlid}")
    Call<EmptyModel>
    exitMeeting(@Header("Authorization")String token, @Path("gkjlid") String gkjlid
    );


    /**
     * The parameters are declared query first and header second, the reverse of most methods here.
     * Callers must pass the ssgjc value before the token, although the request that results is the
     * same either way.
     */
    @GET("user/ssqz")
    Call<SearchCircleModel> searchCircle( @Query("ssgjc")String ssgjc, @Header("Authorization")String token);

    @GET("user/cxzzqz")
    Call<OrganizeCircleModel> getOrganizeCircles(@Header("Authorization")String token,@Query("zzid")String zzid);

    @POST("user/yhbdqz")
    Call<BindingModel> submitCircleBinding(@Header("Authorization")String token,@Query("qzid")String qzid);

    @POST("user/cxsbsfyjzc")
    Call<EmptyModel>  checkDeviceSerial(@Header("Authorization")String token,@Query("sbxlh")String sbxlh);


    @POST("returnvisit/queryYsxxByYsdm")
    Call<BaseMsgModel>
    queryDoctorInfo(@Header("Authorization")String token, @Query("ysdm")String ysdm
    );

    @POST("user/updataRegid")
    Call<EmptyModel>
    updatePushRegId(@Header("Authorization")String token, @Query("regid")String regid
    );

    @POST("live/checkGlyForApp")
    Call<CheckManageModel>
    checkMeetingManager(@Header("Authorization")String token, @Query("hyid")String hyid
    );

    /**
     * The three question queries send the same hyid but decode three different models:
     * GeneralQuestionListModel, ManagerQuestionModel and MyQuestionModel. Their results cannot be
     * merged into one list without mapping.
     */
    @POST("live/queryAllZxtwPtyhForApp")// 查询全部咨询问题（普通用户）
    Call<GeneralQuestionListModel> getQuestionListForUser(@Header("Authorization") String token, @Query("hyid") String hyid);

    @POST("live/queryAllZxtwGlyhForApp")// 查询全部问题（管理员用户）
    Call<ManagerQuestionModel> getQuestionListForManager(@Header("Authorization") String token, @Query("hyid") String hyid);

    @POST("live/queryMyZxtwForApp")// 查询我的提交的问题
    Call<MyQuestionModel> getMyQuestions(@Header("Authorization") String token, @Query("hyid") String hyid);



    /**
     * getUserInfoByAccount and getUserInfoByCode decode the same QueryUserMsgLModel. They post to
     * different paths with different keys, yhdh here and yhdm there, so the value passed must
     * match the method chosen.
     */
    @POST("user/queryYhxxByYhdh")
    Call<QueryUserMsgLModel>
    getUserInfoByAccount(@Header("Authorization")String token, @Query("yhdh")String yhdh
    );

    @POST("live/onGoingMeetingForApp")
    Call<LiveGoingListModel>
    getLiveGoingList(@Header("Authorization")String token
    );

    /**
     * pageNumber and pageSize are primitive longs, so both are always sent, converted with
     * toString. For pageNumber 1 and pageSize 20 the URL ends in ?pageNumber=1&pageSize=20.
     */
    @POST("live/getAllMeeting")
    Call<LiveListModel>
    getAllMeetings(@Header("Authorization")String token, @Query("pageNumber") long pageNumber, @Query("pageSize") long pageSize
    );

    /**
     * Query parameters are appended in declaration order. Page 1, size 10 and parm "a" give
     * pageNumber=1&pageSize=10&parm=a. A null parm is omitted, leaving only the two paging
     * parameters.
     */
    @GET("live/queryZjr")
    Call<ExpertModel> getExpertList(@Header("Authorization")String token, @Query("pageNumber") long pageNumber, @Query("pageSize") long pageSize, @Query("parm") String parm);

    /**
     * With pageNumber 2, pageSize 10 and a null yljgksmc, Retrofit sends pageNumber=2&pageSize=10
     * followed by the yljgksdm value. The null yljgksmc is dropped silently instead of being sent
     * empty.
     */
    @POST("live/cxhyxxByYljgksdm")
    Call<LookDeskModel> getDepartmentLookBackList(@Header("Authorization")String token,
                                                 @Query("pageNumber") long pageNumber,
                                                 @Query("pageSize") long pageSize,
                                                 @Query("yljgksdm") String yljgksdm,
                                                 @Query("yljgksmc") String yljgksmc);

    /**
     * code fills a path segment, so it must not be null. bindQrUserWithLocationAndMeeting posts
     * the same code to a longer path that adds jwd and hyid segments.
     */
    @POST("user/bindQrUserAuthToken/{code}")
    Call<EmptyModel> bindQrUserAuthToken(@Header("Authorization") String token, @Path("code") String code);

    @GET("user/selectHfxxByPlid")// 查询全部回复信息（通过评论ID）
    Call<DiscoverReplyModel> getReplyList(
            @Header("Authorization") String token,
            @Query("plid") String plid,
            @Query("pageNumber") long pageNumber,
            @Query("pageSize") long pageSize);

    /**
     * A null bz drops the key from the query. An empty string instead sends bz= with no value, so
     * the two are not equivalent on the wire.
     */
    @POST("user/sqtxlhy")
    Call<EmptyModel> applyMeetingPrivilege(
            @Header("Authorization") String token,
            @Query("hydm") String hydm,
            @Query("bz") String bz);
    /**
     * helpDocName and helpDocType are independent query strings. Either may be null and is then
     * left out, while the two paging values are always present.
     */
    @GET("user/queryHelpDocForApp")
    Call<HelpModel> getHelpDocList(@Header("Authorization") String token,
                                   @Query("helpDocName") String helpDocName,
                                   @Query("helpDocType") String helpDocType,
                                   @Query("pageNumber") long pageNumber,
                                   @Query("pageSize") long pageSize);
    /**
     * The three path segments are filled from code, jwd and hyid in the order the template names
     * them. Each value is percent-encoded, so a slash inside jwd is escaped instead of adding a
     * segment. A null in any of the three throws IllegalArgumentException.
     */
    @POST("user/bindQrUserAuthTokenAndJwdAndHyid/{code}/{jwd}/{hyid}")
    Call<EmptyModel> bindQrUserWithLocationAndMeeting(
            @Header("Authorization") String token,
            @Path("code") String code,
            @Path("jwd") String jwd,
            @Path("hyid") String hyid);


    /**
     * Takes no Authorization parameter. registerByPhone does take a token, although both send jwd,
     * yhmm and xtdm as query parameters and both decode RegistModel.
     */
    @POST("user/freelogin/mailRegisterNew")
    Call<RegistModel> registerByEmail(@Query("yhyx") String yhyx,
                                      @Query("yxyzm") String yxyzm,
                                      @Query("jwd") String jwd,
                                      @Query("yhmm") String yhmm,
                                      @Query("xtdm") String xtdm);

    @POST("login/appRegister")
    Call<RegistModel> registerByPhone(@Header("Authorization") String token,
                                      @Query("yhdh") String yhdh,
                                      @Query("dxyzm") String dxyzm,
                                      @Query("jwd") String jwd,
                                      @Query("yhmm") String yhmm,
                                      @Query("xtdm") String xtdm);
    @Multipart
    @POST("user/fbdt")
    Call<EmptyModel> publishDynamic(@Header("Authorization") String token,
                                    @PartMap Map<String, RequestBody> partMap);
    @Multipart
    @POST("user/fbdttw")
    Call<EmptyModel> publishImageDynamic(@Header("Authorization") String token,
                                              @PartMap Map<String, RequestBody> partMap,
                                              @Part List<MultipartBody.Part> fileMap);
    @Multipart
    @POST("user/xzsmrzForApp")
    Call<EmptyModel> uploadRealNameAuth(@Header("Authorization") String token,
                                        @Part MultipartBody.Part file,
                                        @PartMap Map<String, RequestBody> partMap);
    /**
     * The RequestBody is sent as given, with its own content type and no converter involved, and a
     * null body throws. publishLiveDynamic and publishVideoDynamic have the same shape at other
     * paths.
     */
    @POST("user/fbdtlj")
    Call<EmptyModel> publishLinkDynamic(@Header("Authorization") String token,
                                       @Body RequestBody route);
    /**
     * hyid and wdsm are named parts. The annotation supplies their names, while their content type
     * comes from how the caller built each RequestBody. The unnamed file part must carry its own
     * name and filename.
     */
    @Multipart
    @POST("live/uploadZbzxwdForApp")
    Call<UpImageFormModel> uploadDocument(
            @Header("Authorization") String token,
            @Part("hyid") RequestBody hyid,
            @Part("wdsm") RequestBody wdsm,
            @Part MultipartBody.Part file);
    /**
     * Unlike the other multipart uploads, this one takes no token. Only the map parts and the list
     * parts make up the request.
     */
    @Multipart
    @POST("user/freelogin/twycscNew")
    Call<EmptyModel> uploadUserImages(@PartMap Map<String, RequestBody> partMap,
                                      @Part List<MultipartBody.Part> parts);

    /**
     * The file part is declared before the header, so callers pass the part first. The reply stays
     * a raw ResponseBody, which the caller parses and then closes.
     */
    @Multipart
    @POST("user/user/uploadImg")
    Call<ResponseBody> uploadImage(
            @Part MultipartBody.Part file,
            @Header("Authorization") String token
    );

    /**
     * Most paths containing freelogin take no Authorization parameter; the two password resets
     * under it are the exceptions. This call and wxBindingLogin both decode LoginModel from a body
     * the caller builds.
     */
    @POST("login/freelogin/weChatUserCheck")
    Call<LoginModel> checkWeChatUser(@Body RequestBody body);

    /**
     * The body comes before the token in the parameter list, so arguments must be passed in that
     * order. getTlsSignature, addMeetingComment and replyComment follow the same order.
     */
    @POST("live/getImGroupMsgForApp")
    Call<LiveGroupMsgModel> getLiveGroupMsg(@Body RequestBody body, @Header("Authorization") String token);

    /**
     * requestUrl is sent as a single query value. Characters such as & and = inside it are escaped
     * instead of splitting it into extra parameters.
     */
    @POST("login/verificationAuthority")
    Call<EmptyModel> checkPermission(@Header("Authorization") String token,
                                  @Query("requestUrl") String requestUrl);

    @POST("user/queryYhxxByYhdmForApp")
    Call<QueryUserMsgLModel>
    getUserInfoByCode(@Header("Authorization") String token,
            @Query("yhdm") String yhdm
    );
    /**
     * startConsultation and checkConsultationTime send zxid. endConsultation sends mxid under a
     * different key, even though it decodes the same StartTimeModel as startConsultation.
     */
    @POST("returnvisit/beginSpth")
    Call<StartTimeModel>
    startConsultation(@Header("Authorization")String token,
                      @Query("zxid") String zxid
    );

    @POST("returnvisit/closeSpth")
    Call<StartTimeModel>
    endConsultation(@Header("Authorization")String token,
                      @Query("mxid") String mxid
    );

    @POST("returnvisit/checkSpthsj")
    Call<JudgeTimeModel>
    checkConsultationTime(@Header("Authorization")String token,
                      @Query("zxid") String zxid
    );


    /**
     * Same endpoint, argument and model as getDictionary, so both must change together.
     */
    @POST("user/getSysxtzdForApp")
    Call<HospitalModel> getSystemDictByItem(@Header("Authorization") String token, @Query("xmdm") String xmdm);

    @POST("user/getSysxtzdForApp")
    Call<HospitalModel> getDictionary(@Header("Authorization") String token, @Query("xmdm") String xmdm);
    // 加入圈子
    @POST("user/jrqz")
    Call<EmptyModel> joinCircle(@Header("Authorization") String token, @Query("qzid") String qzid);

    /** 圈子首页 */
    @POST("user/qzzy")
    Call<CircleMsgModel> getCircleHomepage(@Header("Authorization") String token, @Query("qzid") String qzid);

    /**
     * getCircleShortToken and getShortToken decode the same ShortTokenModel from sibling paths.
     * They are keyed by qzid and zzid respectively, and a null key is dropped from the query.
     */
    @GET("user/qzwyyqdqlp")
    Call<ShortTokenModel> getCircleShortToken(@Header("Authorization") String token,@Query("qzid") String qzid);
    @GET("user/zzwyyqdqlp")
    Call<ShortTokenModel> getShortToken(@Header("Authorization") String token,@Query("zzid") String zzid);
    @POST("user/qzzmk")
    Call<CircleClassifyModel> getCircleClassify(@Header("Authorization") String token,@Query("qzid") String qzid);

    @POST("live/orderMeetingForApp")
    Call<AppointmentListModel> getAppointmentList(@Header("Authorization") String token);

    @POST("live/endMeetingForApp")
    Call<LookBackListModel> getLookBackList(@Header("Authorization") String token,
                                             @Query("pageNumber") long pageNumber,
                                             @Query("pageSize") long pageSize);

    @GET("user/selectMyDtxx")
    Call<DiscoverMyModel> getUserDynamicList(@Header("Authorization") String token,
                                             @Query("pageNumber") long pageNumber,
                                             @Query("pageSize") long pageSize,
                                             @Query("yhdm") String yhdm);

    @POST("live/delZbzxwdForApp")
    Call<EmptyModel> deleteDocument(@Header("Authorization") String token, @Query("wdid") String wdid);

    /**
     * Because this is a GET, the token travels in the header and hyid plus both paging values
     * travel in the query string. Only hyid can be omitted, by passing null.
     */
    @GET("live/cxplxxByhyid")// 查询全部评论信息（通过会议ID）
    Call<GetCommentModel> getComments( @Header("Authorization") String token,
                                              @Query("hyid") String hyid,
                                              @Query("pageNumber") long pageNumber,
                                              @Query("pageSize") long pageSize);


    /**
     * deleteMember and moveMember both identify the member by yhdm. moveMember additionally sends
     * zzjgidFrom and zzjgidTo, and a null in either removes that key without any client-side
     * error.
     */
    @POST("user/deleteCyForApp")
    Call<EmptyModel> deleteMember(@Header("Authorization") String token,
                                  @Query("yhdm") String yhdm,
                                  @Query("zzjcxxid") String zzjcxxid);

    @POST("user/moveCyForApp")
    Call<EmptyModel> moveMember(@Header("Authorization") String token,
                                @Query("yhdm") String yhdm,
                                @Query("zzjgidFrom") String zzjgidFrom,
                                @Query("zzjgidTo") String zzjgidTo);

    /**
     * Sends only map parts, named by their keys. The map must not be empty, or OkHttp refuses to
     * build a multipart body with no parts.
     */
    @Multipart
    @POST("user/qyorgxSmrz")
    Call<EmptyModel> submitEnterpriseRealName(@Header("Authorization") String token,
                                              @PartMap Map<String, RequestBody> partMap);

    /**
     * Same part layout as publishImageDynamic: the map parts come first, then the list parts in
     * order, each of which must carry its own form-data name.
     */
    @Multipart
    @POST("live/yjfkjlNewForApp")
    Call<EmptyModel> submitFeedbackWithImages(@Header("Authorization") String token,
                                              @PartMap Map<String, RequestBody> partMap,
                                              @Part List<MultipartBody.Part> parts);

    @POST("user/fbdtzb")
    Call<EmptyModel> publishLiveDynamic(@Header("Authorization") String token,
                                        @Body RequestBody route);

    @POST("login/freelogin/weChatUserRegisterAndLogin")
    Call<LoginModel> wxBindingLogin(@Body RequestBody body);

    @POST("live/insertIntoHypl")
    Call<CommentModel> addMeetingComment(@Body RequestBody body, @Header("Authorization") String token);

    /**
     * getRecommendOrganizations and getUnjoinedOrganizations both decode RecommendOrganizeModel
     * from token-only POSTs. Only the path differs.
     */
    @POST("user/wntj")
    Call<RecommendOrganizeModel> getRecommendOrganizations(@Header("Authorization") String token);

    @GET("user/selectMyXxlbForApp")
    Call<DiscoverMsgModel> getDiscoverMsgList(@Header("Authorization") String token,
                                            @Query("pageNumber") long pageNumber,
                                            @Query("pageSize") long pageSize);

    /**
     * zdlx is also the filter key in getMoreConsultations. Here it follows the two paging values,
     * and a null zdlx drops the filter while the paging remains.
     */
    @GET("pay/getZdxx")
    Call<BillModel> getBillList(@Header("Authorization") String token,
                                @Query("pageNumber") long pageNumber,
                                @Query("pageSize") long pageSize,
                                @Query("zdlx") String zdlx);

    @POST("user/qzgrzyxx")
    Call<CirclePersonModel> getCirclePersonalInfo(@Header("Authorization") String token,
                                                  @Query("yhdm") String yhdm);

    @GET("live/selectZjrJbxxByYhdm")
    Call<IntraduceMsgModel> getSpeakerIntroduction(@Header("Authorization") String token,
                                                   @Query("yhdm") String yhdm,
                                                   @Query("pageNumber") long pageNumber,
                                                   @Query("pageSize") long pageSize);

    /**
     * likeDiscoverPost and cancelLikeDiscoverPost send the same zpid and zplx and decode the same
     * LikeDiscoverModel. The only difference is the qx prefix on the cancel path.
     */
    @POST("user/dzBySsidForQzdt")
    Call<LikeDiscoverModel> likeDiscoverPost(@Header("Authorization") String token,
                                             @Query("zpid") String zpid,
                                             @Query("zplx") String zplx);

    /**
     * loginByAccount and loginByPhone each send four query parameters and no Authorization header,
     * sharing xtdm and jwd. Any null among them is dropped from the query.
     */
    @POST("login/login")
    Call<LoginModel> loginByAccount(
            @Query("userCode") String userCode,
            @Query("password") String password,
            @Query("xtdm") String xtdm,
            @Query("jwd") String jwd
    );

    @POST("user/fbdtsp")
    Call<EmptyModel> publishVideoDynamic(@Header("Authorization") String token,
                                         @Body RequestBody route);
    /**
     * The body comes first, then the token. The comment text and target travel in the caller's
     * RequestBody, not as separate parameters.
     */
    @POST("user/plByZpidAndZplxForQzdz")
    Call<DiscoverCommentUpModel> submitDiscoverComment(@Body RequestBody body,
                                                       @Header("Authorization") String token);
    @POST("user/wjrdzz")
    Call<RecommendOrganizeModel> getUnjoinedOrganizations(@Header("Authorization") String token);

    @POST("live/cxwdplxx")
    Call<MeetingMsgModel> getMeetingMsg(@Header("Authorization") String token,
                                                @Query("pageNumber") long pageNumber,
                                                @Query("pageSize") long pageSize);

    /**
     * Paging values come before zpid in the query. getDynamicLikes has the same parameter shape
     * but decodes DiscoverLikeModel.
     */
    @GET("user/hqpllbByZpid")
    Call<DiscoverCommentModel> getDiscoverComments(@Header("Authorization") String token,
                                                      @Query("pageNumber") long pageNumber,
                                                      @Query("pageSize") long pageSize,
                                                      @Query("zpid") String zpid);
    /**
     * hyid fills the path here, so a null throws instead of being dropped as it is in the
     * query-based meeting calls.
     */
    @GET("live/hywdlbForApp/{hyid}")// 查询会议文档列表
    Call<DocumentModel> getDocumentList(@Header("Authorization") String token,
                                               @Path("hyid") String hyid);

    @POST("user/qxdzBySsidForQzdt")
    Call<LikeDiscoverModel> cancelLikeDiscoverPost(@Header("Authorization") String token,
                                                   @Query("zpid") String zpid,
                                                   @Query("zplx") String zplx);

    @POST("login/appLogin")
    Call<LoginModel> loginByPhone(
            @Query("yhdh") String yhdh,
            @Query("dxyzm") String dxyzm,
            @Query("xtdm") String xtdm,
            @Query("jwd") String jwd
    );

    /**
     * The filter and paging for this list live inside the caller-built body. Nothing is sent as a
     * query parameter.
     */
    @POST("user/hqspForApp")
    Call<VideoSelectModel> getVideoList(@Header("Authorization") String token,
                                        @Body RequestBody body);
    @POST("user/insertHfjl")
    Call<DiscoverReplayUpModel> submitDiscoverReply(@Body RequestBody body,
                                                    @Header("Authorization") String token);
    @POST("user/cxsfyxxtx")
    Call<CheckPointMsgModel> getRemindSettings(@Header("Authorization") String token);

    @POST("live/searchMeetingHistotyForAppNew")
    Call<WatchRecordModel> getWatchHistory(
            @Header("Authorization") String token,
            @Query("pageNumber") long pageNumber,
            @Query("pageSize") long pageSize
    );

    @GET("user/hqdzlbByZpid")
    Call<DiscoverLikeModel> getDynamicLikes(@Header("Authorization") String token,
                                                @Query("pageNumber") long pageNumber,
                                                @Query("pageSize") long pageSize,
                                                @Query("zpid") String zpid);

    /**
     * hyid is a path segment, so it must be non-null. The value is percent-encoded before it is
     * inserted.
     */
    @POST("live/gkrstjForApp/{hyid}")
    Call<QueryMeetingStatusModel> queryMeetingStatus(
            @Header("Authorization") String token,
            @Path("hyid") String hyid
    );

    /**
     * hyid and gkwz fill two path segments, so neither may be null. For example, hyid 7 and gkwz
     * 120 give live/intoHistoryMeetingForApp/7/120. The reply decodes into UserLookModel, while
     * uploadLocation decodes EmptyModel.
     */
    @POST("live/intoHistoryMeetingForApp/{hyid}/{gkwz}")
    Call<UserLookModel> uploadUserLook(@Header("Authorization") String token,
                                            @Path("hyid") String hyid,
                                            @Path("gkwz") String gkwz);
    @POST("user/tjdt")
    Call<DiscoverListModel> getDiscoverList(@Header("Authorization") String token,
                                            @Body RequestBody body);
    @POST("live/plhf")
    Call<ReplyModel> replyComment(@Body RequestBody body,
                                  @Header("Authorization") String token);

    /**
     * Takes no token and sends only yhyx as a query parameter of an otherwise empty POST.
     */
    @POST("user/freelogin/hqyxyzm")
    Call<EmptyModel> getEmailVerifyCode(@Query("yhyx") String yhyx);

    @POST("returnvisit/moreZxjl")
    Call<ConsultationDetialModel> getMoreConsultations(@Header("Authorization") String token,
                                                           @Query("pageNumber") long pageNumber,
                                                           @Query("pageSize") long pageSize,
                                                           @Query("zdlx") String zdlx);
    @GET("user/zzjcxx")
    Call<LookOrganizeModel> getOrganizeDetail(@Header("Authorization") String token,
                                              @Query("zzjcxxid") String zzjcxxid);

    /**
     * updateGroupLastMessage and updateC2cLastMessage share xxnr. They differ in key, qlid here
     * and yhdm there, and in path.
     */
    @POST("user/yhfsqxxsfts")
    Call<EmptyModel> updateGroupLastMessage(@Header("Authorization") String token,
                                           @Query("qlid") String qlid,
                                           @Query("xxnr") String xxnr);
    @POST("user/wddt")
    Call<DiscoverMineListModel> getMyDiscoverList(@Header("Authorization") String token,
                                                  @Body RequestBody body);
    @POST("live/searchMeetingForApp")
    Call<SearchMeetModel> searchMeeting(@Body RequestBody body,
                                    @Header("Authorization") String token);

    /**
     * No token. xtdm is the only input, and a null leaves the query empty.
     */
    @POST("user/freelogin/searchGglbForApp")
    Call<ServiceBoardModel> getNoticeList(@Query("xtdm") String xtdm);

    @GET("user/ckzzjg")
    Call<OrganizeStructureModel> getOrganizeStructure(@Header("Authorization") String token,
                                                      @Query("zzjgid") String zzjgid);

    @POST("user/yhfsxxsfts")
    Call<EmptyModel> updateC2cLastMessage(@Header("Authorization") String token,
                                          @Query("yhdm") String yhdm,
                                          @Query("xxnr") String xxnr);

    /**
     * getCircleDiscover and queryCircleDynamics decode the same CircleDiscoverModel from different
     * paths, each driven by a caller-built body.
     */
    @POST("user/qzzydt")
    Call<CircleDiscoverModel> getCircleDiscover(@Header("Authorization") String token,
                                                @Body RequestBody body);

    @POST("returnvisit/insertBljl")
    Call<SuggestModel>
    addConsultationRecord(@Body RequestBody body,
                          @Header("Authorization") String token);

    @POST("live/sshycsh")
    Call<MeetSearchHotModel>
    getHotMeetingSearch(@Header("Authorization") String token);

    @GET("user/tczz")
    Call<EmptyModel>
    quitOrganize(@Header("Authorization") String token,
                           @Query("zzjcxxid") String zzjcxxid);

    /**
     * type and value are sent as plain query strings. A null in either drops that key, and the
     * reply is MycodeModel, not the CreateQRCode returned by createQRCode.
     */
    @GET("user/scewmmp")
    Call<MycodeModel> generateQrCode(@Header("Authorization") String token,
                                     @Query("type") String type,
                                     @Query("value") String value);
    @POST("user/qzzydtByMkid")
    Call<CircleDiscoverModel> queryCircleDynamics(@Header("Authorization") String token,
                                                        @Body RequestBody body);

    /**
     * Returns a raw ResponseBody, so the caller does the parsing and must close it.
     * getRealNameBaseInfo, updatePassword, updateNickname, sendVerificationCode, both password
     * resets and createWeChatOrder work the same way.
     */
    @POST("returnvisit/insertZljy")
    Call<ResponseBody>
    addConsultationFeedback(@Body RequestBody body,
                            @Header("Authorization") String token);

    @GET("user/tjqz")
    Call<HotCircleModel>
    getHotCircles(@Header("Authorization") String token);

    /**
     * quitCircle posts qzid the same way joinCircle does, at a different path, and also decodes
     * EmptyModel.
     */
    @POST("user/txqz")
    Call<EmptyModel>
    quitCircle(@Header("Authorization") String token,
               @Query("qzid") String qzid);
    @POST("user/tgsqjrzz")
    Call<EmptyModel>
    approveOrganizeJoin(@Header("Authorization") String token,
                        @Query("yhdm") String yhdm,
                        @Query("zzjcxxid") String zzjcxxid);

    /**
     * txje and txfs are Strings sent verbatim as query values, so any number formatting happens at
     * the call site.
     */
    @POST("pay/txsq")
    Call<EmptyModel>
    withdraw(@Header("Authorization") String token,
             @Query("txje") String txje,
             @Query("txfs") String txfs);

    @POST("user/xgzzmc")
    Call<EmptyModel>
    updateOrganizeName(@Header("Authorization") String token,
                       @Query("zzjcxxid") String zzjcxxid,
                       @Query("zzmc") String zzmc);

    @POST("user/qzgrzydt")
    Call<DiscoverListModel>
    getPersonalDiscoverList(@Header("Authorization") String token,
                            @Body RequestBody body);

    @POST("user/user/smrzJcxx")
    Call<ResponseBody>
    getRealNameBaseInfo(@Body RequestBody body,
                        @Header("Authorization") String token);

    /**
     * Each call is one independent POST carrying only the token. Nothing in this interface repeats
     * it, so any periodic sending is up to the caller, as with sendHeartbeat.
     */
    @POST("user/keepOnline")
    Call<EmptyModel>
    keepOnline(@Header("Authorization") String token);

    @POST("user/tzycfw")
    Call<OverGuideModel>
    getOverGuideService(@Header("Authorization") String token,
                        @Query("fwid") String fwid);

    /**
     * agreeAudit sends qzid and yhdm as query parameters over GET. refuseAudit posts a
     * caller-built body to a different path, so the two need differently prepared inputs.
     */
    @GET("user/thsqjrqz")
    Call<EmptyModel>
    agreeAudit(@Header("Authorization") String token,
                            @Query("qzid") String qzid,
                            @Query("yhdm") String yhdm);

    @POST("user/jjsq")
    Call<EmptyModel>
    rejectApply(@Header("Authorization") String token,
                @Body RequestBody route);

    @POST("user/updateYhmm")
    Call<ResponseBody>
    updatePassword(@Body RequestBody body,
                   @Header("Authorization") String token);

    @GET("user/xssddhysqtz")
    Call<FriendRequestModel>
    getFriendRequests(@Header("Authorization") String token);

    /**
     * hyids is one String and becomes one query parameter, escaped but otherwise passed through
     * unchanged.
     */
    @POST("live/dismissMeetingStatusByhyidForSaas")
    Call<EmptyModel>
    endMeeting(@Header("Authorization") String token,
                               @Query("hyids") String hyids);

    /**
     * dm and fdm are both optional on the client side. Each is dropped when null, and the reply
     * decodes into GetModel.
     */
    @POST("user/getSysxtzdByDmAndFdmForApp")
    Call<GetModel>
    getSystemDictByCodes(@Header("Authorization") String token,
                            @Query("dm") String dm,
                            @Query("fdm") String fdm);

    @POST("user/jjqzsq")
    Call<EmptyModel>
    refuseAudit(@Header("Authorization") String token,
                        @Body RequestBody route);

    @POST("live/getTlsSignature")
    Call<TlsSignatureModel> getTlsSignature(@Body RequestBody body, @Header("Authorization") String token);


    @GET("user/zzryczxxtx")
    Call<OrganizeRequestModel>
    getOrganizeJoinRequests(@Header("Authorization") String token);

    /**
     * Uses GET with dtid in the query. deleteDiscoverComment follows the same pattern with plid.
     */
    @GET("user/deleteDtxxByDtid")
    Call<EmptyModel>
    deleteDiscoverPost(@Header("Authorization") String token,
                       @Query("dtid") String dtid);
    @POST("user/yqxcy")
    Call<AddGroupModel>
    inviteToGroup(@Header("Authorization") String token,
                          @Query("qlid") String qlid,
                          @Query("yhdms") String yhdms);
    @POST("user/cxshilbForApp")
    Call<CityModel> getCityList(@Header("Authorization") String token,
                                @Body RequestBody body);
    @POST("user/user/updateUser")
    Call<ResponseBody> updateNickname(@Body RequestBody body,
                                      @Header("Authorization") String token);

    /**
     * Takes only the token. getLiveBanners uses a different path, also sends hyid, and decodes
     * LiveBannerModel.
     */
    @GET("live/selectBanner")
    Call<BannerListModel> getBannerList(@Header("Authorization") String token);

    @POST("user/zthqxzd")
    Call<EmptyModel>
    cancelPinned(@Header("Authorization") String token,
                       @Query("dtid") String dtid);
    /**
     * updateGroupName decodes GroupMsgModel, the same model getGroupInfo returns for a qlid, so
     * both replies can be handled by the same code.
     */
    @POST("user/glyxgqmc")
    Call<GroupMsgModel>
    updateGroupName(@Header("Authorization") String token,
                         @Query("qlid") String qlid,
                         @Query("qlmc") String qlmc);

    /**
     * The question content travels in the body. updateLiveQuestionStatus later refers to a
     * question by twid with a shzt value, both as query strings.
     */
    @POST("live/insertIntoZxtwForApp")
    Call<CommitQuestion>
    submitLiveQuestion(@Header("Authorization") String token,
                       @Body RequestBody route);

    @POST("login/verificationCodeForApp")
    Call<ResponseBody> sendVerificationCode(@Body RequestBody body, @Header("Authorization") String token);

    @GET("user/cxzdjl")
    Call<MyGuideRecordModel> getGuideRecords(@Header("Authorization") String token);
    @POST("live/detelePlxxByplid")
    Call<EmptyModel>
    deleteComment(@Header("Authorization") String token,
                         @Query("plid") String plid);

    @POST("user/scqcy")
    Call<EmptyModel>
    removeMembers(@Header("Authorization") String token,
                  @Query("qlid") String qlid,
                  @Query("yhdms") String yhdms);
    @POST("user/cxzzlb")
    Call<SearchOrganizeModel>
    searchOrganize(@Header("Authorization") String token,
                            @Body RequestBody body);


    /**
     * The path contains freelogin, yet the method still takes a token. resetPasswordByEmail
     * follows the same pattern.
     */
    @POST("user/freelogin/forgetYhmmForAppNew")
    Call<ResponseBody> resetPasswordByPhone(@Body RequestBody body,
                                            @Header("Authorization") String token);

    @GET("live/appsywntjNew")
    Call<MainRecommendModel> getRecommendList(@Header("Authorization") String token);

    @GET("user/deletePlxxByPlid")
    Call<EmptyModel>
    deleteDiscoverComment(@Header("Authorization") String token,
                           @Query("plid") String plid);

    /**
     * hzdm and zxid are independent query keys. Either may be null and is then left out without
     * error.
     */
    @POST("returnvisit/queryBljl")
    Call<CaseModel>
    getCaseRecords(@Header("Authorization")String token,
                   @Query("hzdm")String hzdm,
                   @Query("zxid")String zxid
    );
    @POST("user/sqjrzz")
    Call<EmptyModel>
    applyJoinOrganize(@Header("Authorization")String token,
                      @Body RequestBody body
    );

    @POST("user/freelogin/yxzhforgetYhmmNew")
    Call<ResponseBody> resetPasswordByEmail(@Body RequestBody body,
            @Header("Authorization") String token);

    @GET("user/cxshenglbForApp")
    Call<ProvinceModel> getProvinceList(@Header("Authorization") String token);

    @GET("live/cxhfxxByplid")
    Call<CommentDetailModel> getCommentDetail(@Header("Authorization") String token,
                                              @Query("plid") String plid);

    /**
     * Same path shape as uploadUserLook, with the same null and encoding rules.
     */
    @POST("live/watchingLiveForApp/{hyid}/{gkwz}")
    Call<EmptyModel> uploadLocation(@Header("Authorization") String token,
                                        @Path("hyid") String hyid,
                                        @Path("gkwz") String gkwz);

    /**
     * The body is required and must be non-null. The reply is EmptyModel, so only the status
     * signals the outcome.
     */
    @POST("user/ychzHeartbeatForApp")
    Call<EmptyModel>sendHeartbeat(@Header("Authorization") String token,
            @Body RequestBody body
    );

    @POST("pay/weChatUnifiedorderForApp")
    Call<ResponseBody> createWeChatOrder(@Body RequestBody body, @Header("Authorization") String token);

    /**
     * Like downloadFile, the URL is supplied whole and sent without a token. Unlike it, the reply
     * is decoded by the converter into CheckPositionModel instead of being returned raw.
     */
    @GET
    Call<CheckPositionModel> getPositionCheck(@Url String url);

    @GET("live/cxfhclbByHyidForApp")
    Call<LiveRoomModel> getSubRooms(@Header("Authorization") String token,
                                        @Query("hyid") String hyid);
    /**
     * Extends updatePushRegId with a jxdm key and posts to a separate path. Both send regid as a
     * query value.
     */
    @POST("user/huaweiAndXiaomiUpdateRegid")
    Call<EmptyModel>
    updateVendorPushRegId(@Header("Authorization") String token,
                          @Query("regid") String regid,
                          @Query("jxdm") String jxdm);

    /**
     * getGroupMessages, sendGroupMessage and revokeGroupMessage all post caller-built bodies under
     * user/drarilioIm. Only the path and the reply model differ.
     */
    @POST("user/drarilioIm/jsxx")
    Call<GetLiveChatMsgModel>
    getGroupMessages(@Header("Authorization") String token,
                            @Body RequestBody body);
    @GET("live/cxyhdyjfkjl")
    Call<HistoryFeedbackModel> getFeedbackHistory(@Header("Authorization") String token);

    @POST("live/ksdzForApp")
    Call<LikeModel>
    likeMeeting(@Header("Authorization") String token,
                    @Query("hyid") String hyid);

    /**
     * twid and shzt are sent verbatim as strings, so any coded value for shzt must be formatted by
     * the caller.
     */
    @POST("live/updateZxtwForApp")
    Call<UpDateQuestionModel>
    updateLiveQuestionStatus(@Header("Authorization") String token,
                             @Query("twid") String twid,
                             @Query("shzt") String shzt);

    @POST("user/drarilioIm/fsxx")
    Call<SendMsgModel>
    sendGroupMessage(@Header("Authorization") String token,
                    @Body RequestBody body);
    @POST("user/yjrqllb")
    Call<GroupListModel>
    getGroupList(@Header("Authorization") String token);

    /**
     * hyid is a path segment here, so a null throws before the request is built.
     */
    @POST("live/tjhy/{hyid}")
    Call<RecommendModel> getRecommendMeeting(@Header("Authorization") String token,
            @Path("hyid") String hyid);

    /**
     * zxid and zxzt are both query strings, and a null zxzt is dropped, not sent empty.
     */
    @POST("returnvisit/updateZxztForYsyh")
    Call<UpConsultModel>
    updateConsultStatus(@Header("Authorization") String token,
                        @Query("zxid") String zxid,
                        @Query("zxzt") String zxzt);
    @POST("user/drarilioIm/chxx")
    Call<EmptyModel>
    revokeGroupMessage(@Header("Authorization") String token,
                      @Body RequestBody body);

    @POST("user/ytjhyrylbForApp")
    Call<AddressBookModel>
    getRecentContacts(@Header("Authorization") String token);

    @POST("user/schygx")
    Call<EmptyModel>
    removeMeetingMember(@Header("Authorization") String token,
                    @Query("hydm") String hydm);

    /**
     * xtdm and bbh are plain query strings. The comparison against them is made by the server, and
     * the reply decodes into UpdateAppModel.
     */
    @POST("user/checkVersion")
    Call<UpdateAppModel>
    checkAppVersion(@Header("Authorization") String token,
                    @Query("xtdm") String xtdm,
                    @Query("bbh") String bbh);
    @POST("user/cxyylbForApp")
    Call<CityHospitalModel>
    getHospitalList(@Header("Authorization") String token,
                    @Body RequestBody route);
    @POST("live/searchMyMeetingForApp")
    Call<ApplyModel>
    getMyMeetingApplications(@Header("Authorization") String token);

    /**
     * getGroupDetail and getGroupInfo send the same qlid but decode GroupLookModel and
     * GroupMsgModel respectively.
     */
    @POST("user/gjqlidcxqcy")
    Call<GroupLookModel>
    getGroupDetail(@Header("Authorization") String token,
                    @Query("qlid") String qlid);

    /**
     * yqm and hyid are sent together as query parameters. A null in either removes that key.
     */
    @POST("live/checkYqm")
    Call<EmptyModel>
    checkInviteCode(@Header("Authorization") String token,
                    @Query("yqm") String yqm,
                    @Query("hyid") String hyid);
    @POST("user/qzcylb")
    Call<CircleMenberModel>
    getCircleMembers(@Header("Authorization") String token,
                     @Body RequestBody body);

    @POST("user/hqspfllbForApp")
    Call<VideoCatalogModel>
    getVideoCatalog(@Header("Authorization") String token);


    @POST("user/cxsfswdhy")
    Call<JudgeIsFriendModel>
    checkIsFriend(@Header("Authorization") String token,
                    @Query("yhdm") String yhdm);

    /**
     * Sends only the token. Executing this Call clears nothing on the client, so any local session
     * cleanup is up to the caller.
     */
    @POST("login/logout")
    Call<EmptyModel>
    logout(@Header("Authorization") String token);
    /**
     * quitGroupManager and quitGroupMember send the same qlid and decode EmptyModel. Only the path
     * differs.
     */
    @POST("user/glyyhtcq")
    Call<EmptyModel>
    quitGroupManager(@Header("Authorization") String token,
                    @Query("qlid") String qlid);

    @POST("returnvisit/queryZxjl")
    Call<ConsultationListModel>
    getConsultationList(@Header("Authorization") String token);
    @POST("user/ptyhtcq")
    Call<EmptyModel>
    quitGroupMember(@Header("Authorization") String token,
                     @Query("qlid") String qlid);

    @GET("user/wdqz")
    Call<MyCircleModel>
    getMyCircles(@Header("Authorization") String token);

    @POST("user/gjqlidcxqxx")
    Call<GroupMsgModel>
    getGroupInfo(@Header("Authorization") String token,
                         @Query("qlid") String qlid);
    @POST("user/cxsfbdqz")
    Call<CheckBindingModel>
    checkCircleBinding(@Header("Authorization") String token);

    /**
     * ycfwlx is the sole filter and is dropped when null. The path carries a New suffix, so it
     * differs from the other guide-related paths here.
     */
    @GET("user/cxwdfwlbForAppNew")
    Call<GuideListModel>
    getGuideServiceList(@Header("Authorization") String token,
                         @Query("ycfwlx") String ycfwlx);
}
