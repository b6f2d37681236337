/*
 * Shows a list of guidance sessions in a swipe-to-refresh RecyclerView and keeps a background
 * video SDK login alive. Each list load also fetches organization join requests, and the first
 * notable entry among them becomes a preview line in the adapter. Both answers arrive through
 * Retrofit callbacks, and each callback clears its own busy flag. enterMeeting checks permission
 * on the server and then starts the meeting screen; a slide-menu delete ends the session and
 * reloads the list. Login retries run through a weak handler fed by the SDK callback registered in
 * onCreateView and dropped in onDestroy.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MeetingCopyActivity;
import com.drarilio.deyiyun.adapter.MsgAdapter;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.CheckIntoPermissionModel;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.MessageModel;
import com.drarilio.deyiyun.model.OrganizeRequestModel;
import com.drarilio.deyiyun.model.OverGuideModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.MD5Utils;
import com.drarilio.deyiyun.yunwu.VideoSDKHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for the swipe layout's refresh and load-more gestures and for the adapter's slide-menu
 * events. onItemClick is left empty, while onDelete ends the session behind a row.
 */
public class MsgFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener, MsgAdapter.IonSlidingViewClickListener {

    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Found by id in initView. loadGuideList stops its refresh or load-more spinner according to
     * its type argument.
     */
    private SwipeToLoadLayout refreshLayout;
    private MsgAdapter msgAdapter;

    private Context context;
    private LiveService liveService;
    private SimpleDateFormat dateFormat;
    private MainActivity mainActivity;
    private MyDialogHit confirmDialog;

    /**
     * Shared by loadGuideList and enterMeeting: while either request is in flight, the other
     * returns at once, so a permission check and a list load do not overlap.
     */
    private boolean isGuideLoading = false;
    /**
     * Guards loadOrganizeRequests on its own. That lets the join-request fetch start even though
     * loadGuideList has already set isGuideLoading before calling it.
     */
    private boolean isOrganizeLoading = false;

    private boolean unusedFlag = false;
    /**
     * Local messages plus guide rows; for example, 3 entries in MyConfig.messageList and 2 guides
     * give 5. A FAILED answer shows the empty view only when this is 0. initView seeds it with the
     * message count alone.
     */
    private int guideCount = 0;
    /**
     * Handed to MsgAdapter in initView and afterwards only cleared and refilled, never reassigned.
     */
    private List<GuideListModel.TransferBean.CyrylbsBean> guideList = new ArrayList<>();
    private int guideListSize = 0;
    /**
     * Host tab fragments. refreshHostDot prefers organizeFragment and treats both being null as
     * having no host.
     */
    private OrganizeAndMsgFragment organizeFragment;
    private AddressBookFragment addressBookFragment;

    /**
     * Reassigning this field does not change the String the adapter received at construction, so
     * new preview text is pushed with setPreviewText.
     */
    private String organizeMessage = "";

    /**
     * The only handler message code; receiving it runs autoLogin.
     */
    private final static int DEFAULT_INT = 0;
    private MyDialogHit loadingDialog;
    private String unusedMeetingId;
    private String unusedTitle;
    private int unusedCount;


    public static final String SERVER_KEY = "server";
    public static final String ACCOUNT_KEY = "account";
    public static final String PASSWORD_KEY = "password";
    public static final String DEFAULT_SERVER = "www.qualerex.com";
    public static final String DEFAULT_ACCOUNT = "demo@qualerex.com";
    public static final String DEFAULT_PASSWORD = MD5Utils.md5("123456");
    /**
     * Lies between 1000 and 9999, because Math.random() in [0,1) gives 1000 up to just under 10000
     * before the int cast. Being static, it is drawn once per class load and shared by every
     * instance, so repeated logins reuse one nickname.
     */
    private static int randomSuffix = (int) ((Math.random() * 9 + 1) * 1000);

    /**
     * Stays null until login2 runs; loginSuccess copies its nickname only when it is set.
     */
    private LoginDat loginData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.msg_fragment, container, false);
        // Everything after inflation sits in one try. A failing step is reported and the partly
        // set-up view is still returned, which is why later methods test liveService,
        // refreshLayout and msgAdapter for null.
        try {
            unbinder = ButterKnife.bind(this, rootView);
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            context = inflater.getContext();
            mainActivity = (MainActivity) getActivity();
            // Paired with unregisterCallback in onDestroy rather than onDestroyView.
            QualerexVideoMgr.getInstance().registerCallback(videoCallback);
            initView(rootView);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

        return rootView;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Creating the service here arms the null guards in loadGuideList and enterMeeting; before
        // initView runs, both return without doing anything.
        liveService = HttpManager.create(LiveService.class);
        // Seeded with the local message count only; the first successful list answer adds the
        // guide rows.
        guideCount = MyConfig.messageList.size();

        mMeetingRv.setLayoutManager(new LinearLayoutManager(context));
        msgAdapter = new MsgAdapter(MsgFragment.this, mainActivity, guideList, organizeMessage);
        mMeetingRv.setAdapter(msgAdapter);
        mMeetingRv.setItemAnimator(new DefaultItemAnimator());
        // An empty type means no spinner is running, so none is stopped when the answer comes.
        loadGuideList("");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * A message with what == DEFAULT_INT runs autoLogin. Errors from it are reported rather than
     * thrown out of the handler.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == DEFAULT_INT) {
                    autoLogin();
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    /**
     * Reached only through the handler, which the video callback feeds after a failed login or a
     * dropped line. It drops any other pending retry first and does nothing while the SDK helper
     * already reports a login.
     */
    private void autoLogin() {
        handler.removeMessages(DEFAULT_INT);
        if (VideoSDKHelper.getInstance().isLogin()) {
            return;
        }
        // Saved server, account and password take precedence; the built-in defaults fill in only
        // keys that are missing.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String server = sharedPreferences.getString(SERVER_KEY, DEFAULT_SERVER);
        String account = sharedPreferences.getString(ACCOUNT_KEY, DEFAULT_ACCOUNT);
        String password = sharedPreferences.getString(PASSWORD_KEY, DEFAULT_PASSWORD);

        // Nickname and private account are the same string, for example Android_4821 for a suffix
        // of 4821.
        String nickName = "Android_" + randomSuffix;
        String privAcnt = "Android_" + randomSuffix;
        login2(server, account, password, nickName, privAcnt);
    }

    /**
     * Points the SDK at the server before logging in, records the LoginDat for loginSuccess, and
     * leaves the outcome to videoCallback.
     */
    private void login2(String server, String account, String password, String nickName, String privAcnt) {
        QualerexVideoSDK.getInstance().setServerAddr(server);
        LoginDat loginDat = new LoginDat();
        loginDat.nickName = nickName;
        loginDat.privAcnt = privAcnt;
        loginDat.authAcnt = account;
        loginDat.authPswd = password;
        QualerexVideoMgr.getInstance().login(loginDat);
        // A retry queued before this point is dropped; the next one, if any, comes from loginFail
        // or lineOff.
        handler.removeMessages(DEFAULT_INT);

        loginData = loginDat;
    }


    /**
     * Every send below is preceded by removeMessages, as are autoLogin and login2, so at most one
     * autoLogin is ever queued.
     */
    private CRMgrCallback videoCallback = new CRMgrCallback() {
        @Override
        public void loginSuccess(String server, String account) {
            handler.removeMessages(DEFAULT_INT);
            // The SDK reports every login, also those of the meeting screen.
            if (loginData != null) {
                VideoSDKHelper.getInstance().setNickName(loginData.nickName);
            }
        }

        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF err, String descript) {
            handler.removeMessages(DEFAULT_INT);

            // A login-state error logs out and retries at once; any other error waits 10000 ms,
            // that is 10 s, before autoLogin.
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR) {
                VideoSDKHelper.getInstance().logout();
                handler.sendEmptyMessage(DEFAULT_INT);
            } else {
                handler.sendEmptyMessageDelayed(DEFAULT_INT, 10000);
            }
        }

        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF err) {
            // A dropped line retries at once; autoLogin then exits if the helper still counts as
            // logged in.
            handler.removeMessages(DEFAULT_INT);
            handler.sendEmptyMessage(DEFAULT_INT);
        }
    };

    /**
     * Asks the server whether the current user may enter session item.getFwid(). On a "Y" answer
     * it starts MeetingCopyActivity for room item.getFjhm(); otherwise it shows one of two ended
     * messages, chosen by the item's type code.
     */
    public void enterMeeting(GuideListModel.TransferBean.CyrylbsBean item) {
        try {
            //物理上已经释放了所有空间
            if (liveService == null || refreshLayout == null || msgAdapter == null) {
                return;
            }
            //如果正在加载中，不再请求
            if (isGuideLoading) {
                return;
            }
            // Set before enqueue and cleared first thing in both callbacks, so a null body or a
            // step that throws later cannot leave it stuck.
            isGuideLoading = true;
            liveService.checkIntoPermission(MyConfig.token, item.getFwid()).enqueue(new Callback<CheckIntoPermissionModel>() {
                @Override
                public void onResponse(Call<CheckIntoPermissionModel> call, Response<CheckIntoPermissionModel> response) {
                    try {
                        isGuideLoading = false;
                        CheckIntoPermissionModel model = response.body();
                        // A null body, such as from a non-2xx reply, ends silently; the flag is
                        // already cleared.
                        if (model == null) {
                            return;
                        }
                        CheckIntoPermissionModel.TransferBean transferBean = model.getTransfer();
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        //返回错误信息
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String detailedMessage = messageList.get(0).getValue();
                                if (detailedMessage != null) {
                                    MyApplication.showToast(detailedMessage);
                                }
                            }
                            // The decision uses the count from the last successful list load.
                            if (guideCount == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
                            }
                            return;
                        }
                        if ("Y".equals(transferBean.getSfyqx())) {//如果有权限
                            // Switches the SDK to a fixed host, separate from the saved server
                            // that autoLogin uses.
                            QualerexVideoSDK.getInstance().setServerAddr("www.qualerex.com");
                            VideoSDKHelper.getInstance().setNickName(MyConfig.userName);
                            VideoSDKHelper.getInstance().setUserId(MyConfig.userCode);
                            Intent intent = new Intent(context, MeetingCopyActivity.class);
                            // Meeting parameters travel in static fields of MeetingCopyActivity
                            // and are set before startActivity. A non-numeric room number makes
                            // Integer.valueOf throw; that is reported and no activity starts.
                            MeetingCopyActivity.isHost = false;
                            MeetingCopyActivity.meetingId = Integer.valueOf(item.getFjhm());
                            intent.putExtra("peerName", item.getYcfwmc());
                            intent.putExtra("fwid", item.getFwid());
                            startActivity(intent);
                        } else {
                            //远程指导
                            if ("YCZD".equals(item.getFwlxdm())) {
                                MyApplication.showToast(getString(R.string.guideover));
                            } else {
                                MyApplication.showToast(getString(R.string.teachover));
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CheckIntoPermissionModel> call, Throwable t) {
                    try {
                        isGuideLoading = false;
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fetches join requests and turns the first notable entry into the adapter's preview line. For
     * example, with entries SQ/YSQ, then SQ/YJJ for organization A, then SH/YSQ: the first is
     * skipped, the second yields A followed by "：" and the refusal text, and the third is never
     * read.
     */
    private void loadOrganizeRequests() {
        try {
            if (isOrganizeLoading) {
                return;
            }
            isOrganizeLoading = true;
            liveService.getOrganizeJoinRequests(MyConfig.token).enqueue(new Callback<OrganizeRequestModel>() {
                @Override
                public void onResponse(Call<OrganizeRequestModel> call, Response<OrganizeRequestModel> response) {
                    try {
                        // Cleared before any early return so a later load can fetch again.
                        isOrganizeLoading = false;
                        OrganizeRequestModel callbackModel = response.body();
                        if (callbackModel == null) {
                            return;
                        }
                        OrganizeRequestModel.TransferBean transfer = callbackModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        //如果返回的状态是失败
                        if ("FAILED".equals(callbackModel.getStatus())) {
                            List<MessageListBean> messageList = callbackModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String detailedMessage = messageList.get(0).getValue();
                                if (detailedMessage != null) {
                                    MyApplication.showToast(detailedMessage);
                                }
                            }
                            return;
                        }
                        //如果返回的状态是成功
                        if ("SUCCESS".equals(callbackModel.getStatus())) {
                            List<OrganizeRequestModel.TransferBean.YtxdrylbBean> ytxdrylb = transfer.getYtxdrylb();
                            if (ytxdrylb == null) {
                                return;
                            }
                            // Reset before the scan so a stale preview does not survive when no
                            // entry matches.
                            organizeMessage = "";
                            for (int i = 0; i < ytxdrylb.size(); i++) {
                                OrganizeRequestModel.TransferBean.YtxdrylbBean bean = ytxdrylb.get(i);
                                String operation = bean.getCzlx();
                                String operationResult = bean.getRyzt();
                                // Entries pairing SQ with YSQ never produce text, so the loop
                                // moves past them.
                                if ("SQ".equals(operation) && "YSQ".equals(operationResult)) {
                                    continue;
                                }
                                // Each break keeps the first matching entry in list order.
                                if ("SH".equals(operation) && "YSQ".equals(operationResult)) {
                                    organizeMessage = bean.getYhmc() + "：" + getString(R.string.organize_applyfor) + getString(R.string.address_space) + bean.getZzmc();
                                    break;
                                } else if ("SQ".equals(operation) && "YJJ".equals(operationResult)) {
                                    organizeMessage = bean.getZzmc() + "：" + getString(R.string.organize_msgrefuse);
                                    break;
                                }

                            }
                            // No match, or an empty list, falls back to organize_msgnothing.
                            if ("".equals(organizeMessage)) {
                                organizeMessage = getString(R.string.organize_msgnothing);
                            }
                            msgAdapter.setPreviewText(organizeMessage);
                            msgAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<OrganizeRequestModel> call, Throwable t) {
                    try {
                        isOrganizeLoading = false;
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * type is "refresh", "loadMore" or "", and it only decides which spinner to stop. Every call
     * reloads the full list and also starts loadOrganizeRequests.
     */
    public void loadGuideList(String type) {
        try {
            //如果物理上已经释放了
            if (liveService == null || refreshLayout == null || msgAdapter == null) {
                return;
            }
            //如果正在加载中，不让刷新
            if (isGuideLoading) {
                // A rejected pull still stops its spinner; otherwise the layout would stay in its
                // refreshing or loading state.
                if (type.equals("refresh")) {
                    refreshLayout.setRefreshing(false);
                } else if (type.equals("loadMore")) {
                    refreshLayout.setLoadingMore(false);
                }
                return;
            }
            isGuideLoading = true;
            // Started after the guide flag is set. It has its own flag and is skipped while an
            // earlier join-request fetch is still running.
            loadOrganizeRequests();
            liveService.getGuideServiceList(MyConfig.token, "").enqueue(new Callback<GuideListModel>() {
                @Override
                public void onResponse(Call<GuideListModel> call, Response<GuideListModel> response) {
                    try {
                        isGuideLoading = false;
                        // The spinner is stopped before the body is examined, so every outcome
                        // ends it.
                        if (type.equals("refresh")) {
                            refreshLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
                            refreshLayout.setLoadingMore(false);
                        }
                        GuideListModel callbackModel = response.body();
                        if (callbackModel == null) {
                            return;
                        }

                        GuideListModel.TransferBean transferBean = callbackModel.getTransfer();
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        //如果返回的状态是失败
                        if ("FAILED".equals(callbackModel.getStatus())) {
                            List<MessageListBean> messageList = callbackModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String detailedMessage = messageList.get(0).getValue();
                                if (detailedMessage != null) {
                                    MyApplication.showToast(detailedMessage);
                                }
                            }
                            if (guideCount == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
                            }
                            return;
                        }

                        //如果成功，更新列表
                        List<GuideListModel.TransferBean.CyrylbsBean> cyrylbs = transferBean.getCyrylbs();
                        if (guideList != null) {
                            // Replaces the whole list, so load-more returns the same rows as
                            // refresh rather than appending to them.
                            guideList.clear();
                            guideList.addAll(cyrylbs);
                            guideListSize = guideList.size();
                            // For example, 3 local messages and 4 guides give a guideCount of 7
                            // and setGuideCount(4).
                            guideCount = MyConfig.messageList.size() + guideListSize;
                            msgAdapter.setGuideCount(guideListSize);
                        } else {
                            guideListSize = 0;
                        }
                        // Any slid-open row menu is closed before the rows are rebound.
                        msgAdapter.closeMenu();
                        msgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<GuideListModel> call, Throwable t) {
                    try {
                        isGuideLoading = false;
                        if (type.equals("refresh")) {
                            refreshLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
                            refreshLayout.setLoadingMore(false);
                        }
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    public void setOrganizeFragment(OrganizeAndMsgFragment fragment) {
        this.organizeFragment = fragment;
    }

    /**
     * AddressBookFragment hosts this list the same way OrganizeAndMsgFragment does.
     */
    public void setAddressBookFragment(AddressBookFragment fragment) {
        this.addressBookFragment = fragment;
    }

    @Override
    public void onDelete(int position) {
        msgAdapter.closeMenu();
        GuideListModel.TransferBean.CyrylbsBean bean = guideList.get(position - 1);
        String fwId = bean.getFwid();
        endGuide(fwId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in onCreateView; a new instance of this fragment registers its own.
        QualerexVideoMgr.getInstance().unregisterCallback(videoCallback);
        // Drops a queued retry so no autoLogin fires for a destroyed fragment.
        handler.removeMessages(DEFAULT_INT);
    }

    @Override
    public void onRefresh() {
        //刷新未读小红点
        if (!refreshHostDot()) {
            return;
        }
        loadGuideList("refresh");
    }

    @Override
    public void onLoadMore() {
        //刷新未读小红点
        if (!refreshHostDot()) {
            return;
        }
        loadGuideList("loadMore");
    }

    /**
     * Refreshes the friend-request dot of the host tab, OrganizeAndMsgFragment or
     * AddressBookFragment; false while neither is set.
     */
    private boolean refreshHostDot() {
        // Exactly one host is refreshed, and organizeFragment wins when both are set.
        if (organizeFragment != null) {
            organizeFragment.refreshFriendRequestDot();
        } else if (addressBookFragment != null) {
            addressBookFragment.loadFriendRequests();
        } else {
            return false;
        }
        return true;
    }

    /**
     * The image and the text change together, so the empty state is shown or hidden as one.
     */
    private void setEmptyVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    /**
     * Removes local messages whose yhdh equals MyConfig.userCode and whose group id is empty,
     * then refreshes the dot and the list.
     */
    public void removeSelfMessages() {
        try {
            if (MyConfig.messageList == null) {
                return;
            }
            // Stepping i back after a removal re-checks the element that slid into slot i. For
            // [self, self, other], both self entries go and other stays.
            for (int i = 0; i < MyConfig.messageList.size(); i++) {
                MessageModel item = MyConfig.messageList.get(i);
                // The group id must equal "" exactly; a null group id does not match.
                if ("".equals(item.getGroupId()) && MyUtil.nullToEmpty(item.getYhdh()).equals(MyConfig.userCode)) {
                    MyConfig.messageList.remove(i);
                    i--;
                }
            }

            MainActivity.onCancelClick();
            // Returning here, with no host tab, also skips the reload and notifyDataSetChanged below.
            //刷新未读小红点
            if (!refreshHostDot()) {
                return;
            }
            // The reload runs in the background; notifyDataSetChanged below redraws at once
            // without waiting for it.
            loadGuideList("");
            if (msgAdapter == null) {
                return;
            }
            msgAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * 结束远程指导
     **/
    private void endGuide(String fwId) {
        // Both callbacks hide the loading overlay first, so no outcome leaves it on screen.
        mainActivity.showLoading();
        liveService.getOverGuideService(MyConfig.token, fwId).enqueue(new Callback<OverGuideModel>() {
            @Override
            public void onResponse(Call<OverGuideModel> call, Response<OverGuideModel> response) {
                mainActivity.hideLoading();
                OverGuideModel model = response.body();
                if (model == null) {
                    return;
                }
                if (model.getTransfer() == null) {
                    // The application's strings: this answer can come after the fragment is detached.
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                    return;
                }
                //如果返回的状态是失败
                if ("FAILED".equals(model.getStatus())) {
                    List<MessageListBean> messageList = model.getMessageList();
                    if (messageList != null && messageList.size() >= 1) {
                        String detailedMessage = messageList.get(0).getValue();
                        if (detailedMessage != null) {
                            MyApplication.showToast(detailedMessage);
                        }
                    }
                    return;
                }
                //结束
                if ("SUCCESS".equals(model.getStatus())) {
                    List<MessageListBean> messageList = model.getMessageList();
                    if (messageList != null && messageList.size() >= 1) {//{"Code":"XTXX_CZCG"}
                        String detailedMessage = messageList.get(0).getCode();
                        if ("XTXX_CZCG".equals(detailedMessage)) {
                            loadGuideList("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OverGuideModel> call, Throwable t) {
                try {
                    mainActivity.hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }


}
