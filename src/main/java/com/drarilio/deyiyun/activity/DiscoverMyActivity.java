/*
 * Shows one user's discover posts as a paged list under a profile header, using the signed-in user
 * when the intent has no "yhdm" extra. onCreate builds the image viewer, then onDestroy2 reads the
 * user, builds MyDiscoverAdapter over the shared items list, wires its row callbacks and requests
 * the header and first page. Server calls go through LiveService with asynchronous Retrofit
 * callbacks. pageNumber, pageSize, their saved copies and the loading flag are shared by the
 * scroll listener, onResume and loadData. Detail screens opened with request code 13 return
 * updated posts through onActivityResult, and systemUiVisibility records the bar mode for later
 * restoring.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.MyDiscoverAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.CirclePersonModel;
import com.drarilio.deyiyun.model.DiscoverListModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.InviteCodeModel;
import com.drarilio.deyiyun.model.LikeDiscoverModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryMeetingModel;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.CustomLoadingUIProvider;
import com.drarilio.deyiyun.ui.GlideSimpleLoader;
import com.drarilio.deyiyun.ui.MessagePicturesLayout;
import com.drarilio.deyiyun.utils.FileUtil;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SheetDialog;
import com.drarilio.deyiyun.utils.SpUtil;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.drarilio.deyiyun.view.MyRecyclerView;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/***
 *  我的发现
 */
public class DiscoverMyActivity extends BaseActivity implements MessagePicturesLayout.Callback {
    /**
     * Set to this activity in onCreate and used as the context for intents, toasts, string lookups
     * and the save dialog, including inside network callbacks.
     */
    private Context mContext;
    /**
     * Retrofit service created in onCreate before any request is sent; loadData returns without
     * requesting while it is null. joinCircle and joinByInviteCode replace it with a freshly
     * created instance before their own call.
     */
    private LiveService liveService;
    /**
     * Built in onDestroy2 over the items list; it gets header fields from loadCirclePerson and
     * list updates from the load, delete, join and result handlers below.
     */
    private MyDiscoverAdapter adapter;
    /**
     * Whose posts are shown: the "yhdm" extra, or MyConfig.userCode when that extra is absent. It
     * is sent as "yhdm" in every page request and as the key of the header lookup.
     */
    private String userCode;
    private String userName;
    private String headImage;
    /**
     * Computed once in onDestroy2 as a quarter of the intraduce_card_top_height dimension, in
     * whole pixels.
     */
    private int cardHeight;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    /**
     * The post list; besides showing rows it is handed to the adapter together with the layout
     * manager and both title views.
     */
    @BindView(R.id.recyclerview)
    MyRecyclerView recyclerview;

    /**
     * Created once in onDestroy2; the scroll listener asks it for the last visible row, and the
     * like handler asks it for the view of the liked row.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Built lazily on the first long press and reused for every later one.
     */
    private SheetDialog saveDialog;
    /**
     * Rewritten before every showing of saveDialog; the dialog's click reads it at click time, so
     * the single reused dialog always saves the picture most recently long-pressed.
     */
    private Uri saveUri;
    /**
     * Full-screen picture viewer opened from thumbnails; it also decides in onBackPressed whether
     * a back press closes the viewer or the activity.
     */
    private ImageWatcherHelper imageWatcherHelper;
    // 自增页码 【0,1,2,3...】
    private long pageNumber = 0L;
    /**
     * Rows per request. It stays at 10 except while a refreshAll request asks for every loaded row
     * at once; only that swap can make it differ from 10.
     */
    private long pageSize = 10L;
    /**
     * Paging position held aside while refreshAll reloads everything as page 0, and put back when
     * that response is handled.
     */
    private long savedPageNumber = 0L;
    private long savedPageSize = 10L;

    /**
     * True from the moment a page request is sent until its response or failure callback runs.
     * loadData and the scroll listener both return early while it is set, so page requests never
     * overlap.
     */
    private boolean loading = false;
    /**
     * The single list behind the adapter. Handlers change it in place, often by remove-then-add at
     * the same index, and pass the same list back through setItems.
     */
    private List<TjdtlbBean> items = new ArrayList<>();

    /**
     * Passed to MyUtil.setHeightToStatusBar for the v_fit view and never changed in this class.
     */
    private boolean immersive = false;
    /**
     * The items index of the post last opened from onItemClickListener or its ninth thumbnail.
     */
    private int clickedPosition = 0;
    private boolean deleted = false;
    /**
     * Cleared for each members-only live meeting and set when a saved invite code for that meeting
     * is found; if it is still false after the search, the invite-code screen opens.
     */
    private boolean inviteChecked = false;

    private boolean isSelf = false;

    /**
     * Receives the message with what == 2 that saveImage's worker thread posts once the file is
     * written, and does the follow-up on the handler's own thread. Returning false lets the
     * message go on to any further handling.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // 图片保存完成后通知媒体库扫描该文件
                if (msg.what == 2) {
                    File file = (File) msg.obj;
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    hideLoading();
                    MyApplication.showToast(mContext.getString(R.string.save_succ));
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            // Other message codes fall through with no action.
            return false;
        }
    });


    /**
     * The order of steps matters: the layout must be set and bound before onDestroy2 touches the
     * bound views, and liveService must exist before onDestroy2 starts the first requests. Any
     * exception is reported rather than thrown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_discovermy);

            //利用Butterknife框架绑定UI
            ButterKnife.bind(this);

            mContext = this;

            // Created here, before onDestroy2 runs, because onDestroy2 ends by sending the header
            // and first-page requests.
            liveService = HttpManager.create(LiveService.class);

            // A long press on a picture offers to save it; when the viewer starts its exit, the
            // bar mode recorded in systemUiVisibility is put back.
            imageWatcherHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                    .setTranslucentStatus(5)
                    .setErrorImageRes(R.mipmap.error_picture) // 加载图片失败时的错误图
                    .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() { // 长按图片可保存到手机
                        @Override
                        public void onPictureLongPress(ImageView imageView, Uri uri, int position) {
                            showSaveDialog(uri);
                        }
                    })
                    .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                        @Override
                        public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {
                            // 退出图片查看时恢复状态栏
                            if (state == ImageWatcher.STATE_EXIT_HIDING) {
                                // LAYOUT_FULLSCREEN restores full screen; any other recorded
                                // value, including 0, restores the normal bars. onBackPressed
                                // applies the same rule.
                                if(systemUiVisibility==View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN){
                                    StatusBarUtil.applyFullScreen(DiscoverMyActivity.this);
                                }else{
                                    StatusBarUtil.applyNormal(DiscoverMyActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int position, Uri uri, float animatedValue, int actionTag) {

                        }
                    })
                    .setLoadingUIProvider(new CustomLoadingUIProvider());

            // Sizes the v_fit view from the status bar height, using the immersive flag, which
            // stays false here.
            MyUtil.setHeightToStatusBar(immersive, findViewById(R.id.v_fit));
            // Runs the rest of the setup, which needs the bound views: reading the target user,
            // building the list and starting the first loads.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Decor-view flags recorded just before another screen or the image viewer takes over; it is 0
     * until the first such recording.
     */
    private int systemUiVisibility = 0;
    @Override
    protected void onStart() {
        super.onStart();
        if(systemUiVisibility==0){
            StatusBarUtil.applyFullScreen(this);
        }else if(systemUiVisibility==View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN){
            StatusBarUtil.applyFullScreen(this);
        }else{
            StatusBarUtil.applyNormal(this);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        Intent intent = getIntent();
        // The three extras name the user whose posts are shown; another instance of this screen
        // launched from a head-image tap fills them from the tapped post.
        userCode = intent.getStringExtra("yhdm");
        userName = intent.getStringExtra("yhmc");
        headImage = intent.getStringExtra("headimg");

        // Only a missing "yhdm" triggers the fallback; the name and avatar are then replaced as
        // well, even if their extras were present.
        if (userCode == null) {
            userCode = MyConfig.userCode;
            userName = MyConfig.userName;
            headImage = MyConfig.userAvatarUrl;
        }

        // isSelf is set only when the code matches MyConfig.userCode, and only other users get
        // a titled toolbar. This must happen before the adapter is created, because the adapter
        // receives isSelf.
        if (!MyUtil.nullToEmpty(userCode).equals(MyConfig.userCode)) {
            toolbar_title.setText(userName + getString(R.string.cirlce_homepage));
        } else {
            isSelf = true;
        }

        // Kept if already present, so the same manager survives a second call.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
        }
        // Multiplication runs before the integer division, e.g. a 200 px dimension gives 200 * 2 =
        // 400, then 400 / 8 = 50 px.
        cardHeight = context.getResources().getDimensionPixelOffset(R.dimen.intraduce_card_top_height) * 2 / 8;
        // Prefetches 4 rows ahead and keeps 12 off-screen row views cached, so scrolling back does
        // not rebind them at once.
        layoutManager.setInitialPrefetchItemCount(4);
        this.recyclerview.setItemViewCacheSize(12);
        this.recyclerview.setDrawingCacheEnabled(true);
        this.recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        this.recyclerview.setHasFixedSize(true);
        // The adapter receives the items list itself rather than a copy, so changes to items show
        // after the next notify.
        adapter = new MyDiscoverAdapter(mContext, items, this.recyclerview, layoutManager, title, toolbar_title, userName, headImage, isSelf);
        adapter.setPictureClickCallback(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        // Row actions from the adapter: delete, join circle, open author, like, open post, enter
        // live meeting and open the post's source circle.
        adapter.setOnClickListener(new MyDiscoverAdapter.onClickListener() {
            @Override
            public void onDeleteClickListener(String discover_id, int position, View view) {
                try {
                    // The position is the index into items; deleteItem removes that entry only
                    // after the server confirms.
                    deleteItem(discover_id, position, view);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            // 加入圈子
            @Override
            public void onAddClickListener(String discover_id, int position, CheckBox cb) {
                try {
                    TjdtlbBean itemData = items.get(position);
                    // Passes the post's circle id and its rqsh join mode, which decides how a
                    // successful join is shown.
                    joinCircle(itemData.getQzid(), itemData.getRqsh(), position, itemData, cb);
                }catch (Exception e){
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onHeadImgClickListener(TjdtlbBean itemData, int position) {
                // Opens another instance of this screen for the post's author with request code
                // 12; onActivityResult acts only on code 13, so nothing comes back from it.
                try {
                    Intent intent = new Intent(mContext, DiscoverMyActivity.class);
                    intent.putExtra("yhdm", itemData.getYhdm());
                    intent.putExtra("yhmc", itemData.getYhmc());
                    intent.putExtra("headimg", itemData.getYhtxdz());
                    startActivityForResult(intent, 12);
                    // Recorded so that onStart can restore this screen's bar mode when the user
                    // returns.
                    systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onMoreClickListener(String discover_id, int position) {
            }

            @Override
            public void onLikeClickListener(String discover_id, String action, int position) {
                try {
                    // The row's view is looked up at adapter position position + 1, one slot after
                    // its items index.
                    View childAt = layoutManager.findViewByPosition(position + 1);
                    CheckBox likeCb = childAt.findViewById(R.id.like_cb);
                    TextView likeTv = childAt.findViewById(R.id.like_tv);
                    TjdtlbBean itemData = items.get(position);
                    // "sure" marks the post liked with status "DZ" and a count one higher;
                    // "cancel" marks it "QX" with a count one lower. Any other action only
                    // rewrites the count text.
                    if ("sure".equals(action)) {
                        items.remove(position);
                        // Like counts are kept as strings. Liking turns "12" into "13" and
                        // cancelling turns it back into "12". A null or empty count counts as 0;
                        // a non-numeric one makes Integer.valueOf throw NumberFormatException, which
                        // the catch below reports.
                        itemData.setDzsl("" + (Integer.valueOf(itemData.getDzsl() == null || "".equals(itemData.getDzsl()) ? "0" : itemData.getDzsl()) + 1));
                        itemData.setDzzt("DZ");
                        items.add(position, itemData);
                        likeCb.setChecked(true);
                        likeDiscover(discover_id);
                    } else if ("cancel".equals(action)) {
                        likeCb.setChecked(false);
                        items.remove(position);
                        itemData.setDzsl("" + (Integer.valueOf(itemData.getDzsl() == null || "".equals(itemData.getDzsl()) ? "0" : itemData.getDzsl()) - 1));
                        itemData.setDzzt("QX");
                        items.add(position, itemData);
                        cancelLikeDiscover(discover_id);
                    }
                    // The count shown is re-read from the item, so e.g. "12" liked becomes 13
                    // before MyUtil.formatCount turns it into display text.
                    likeTv.setText(MyUtil.formatCount(Integer.valueOf(itemData.getDzsl() == null || "".equals(itemData.getDzsl()) ? "0" : itemData.getDzsl())));
                } catch (NumberFormatException e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onItemClickListener(TjdtlbBean itemData, int position) {
                try {
                    // The handler goes on only when MyUtil.isFastClick() returns true; otherwise
                    // the tap is ignored.
                    if (!MyUtil.isFastClick()) {
                        return;
                    }
                    List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = itemData.getQzdtnrmxlb();
                    clickedPosition = position;
                    Intent intent = null;
                    // The first content entry's dtlx picks the screen: none or "TW" gives
                    // "imageOrText", "LJ" gives "link", "ZB" gives "live" (all
                    // DiscoverDetailActivity), "SP" gives "video" in DiscoverVideoDetailActivity.
                    // For any other value the intent stays null and the putExtra below throws,
                    // which the catch reports.
                    if (qzdtnrmxlb.size() == 0 || "TW".equals(qzdtnrmxlb.get(0).getDtlx())) {
                        intent = new Intent(mContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "imageOrText");
                    } else if ("LJ".equals(qzdtnrmxlb.get(0).getDtlx())) {
                        intent = new Intent(mContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "link");
                    } else if ("ZB".equals(qzdtnrmxlb.get(0).getDtlx())) {
                        intent = new Intent(mContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "live");
                    } else if ("SP".equals(qzdtnrmxlb.get(0).getDtlx())) {
                        intent = new Intent(mContext, DiscoverVideoDetailActivity.class);
                        intent.putExtra("type", "video");
                    }
                    intent.putExtra("data", itemData);
                    // Request code 13 is the one onActivityResult reads back.
                    startActivityForResult(intent, 13);
                    systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onLiveClickListener(TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbBean) {
                // Recorded before the meeting lookup, since enterMeeting may open a chat, replay,
                // appointment or invite screen.
                systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                // The live entry's zbid is passed to enterMeeting, which queries the meeting and
                // decides which screen to open.
                enterMeeting(qzdtnrmxlbBean.getZbid());
            }

            @Override
            public void onFromClickListener(String qzid) {
                // Started without a result, so nothing done in the circle screen is reflected here
                // until the next refresh.
                Intent intent = new Intent(mContext, CircleActivity.class);
                intent.putExtra("qzid", qzid);
                mContext.startActivity(intent);
                systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            }
        });

        // Load-more trigger: onScrolled fires on every scroll step, so the loading check keeps
        // repeated events at the bottom from sending duplicate requests.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    super.onScrolled(recyclerView, dx, dy);

                    if (loading) return; //正在加载中，不重复触发上拉加载更多
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // True once the adapter's last position is on screen, e.g. with getItemCount()
                    // of 11, when position 10 is the last visible.
                    boolean allNotFull = lastVisibleItemPosition == adapter.getItemCount() - 1;
                    if (allNotFull) {
                        // Fewer than 10 loaded items means the first page was already short, so
                        // page 0 is asked for again; if it comes back with the same size, loadData
                        // keeps the list unchanged. Otherwise the next page is requested, e.g. 20
                        // items at pageNumber 1 ask for page 2.
                        if (items.size() < 10) {
                            pageNumber = 0;
                        } else {
                            pageNumber++;
                        }
                        loadData("loadmore");
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

        // The header and the first page are requested one after the other without waiting, so
        // their answers may arrive in either order.
        loadCirclePerson();
        loadData("");
    }

    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * action "" starts over at page 0, "loadmore" uses the pageNumber the scroll listener just
     * set, and "refreshAll" reloads everything already shown. Answers arrive in the callback; the
     * response handler, not this method, clears loading.
     */
    public void loadData(String action) {
        try {
            // Reset before the guards, so even a call dropped below by the loading check leaves
            // pageNumber at 0.
            if ("".equals(action)) {
                pageNumber = 0L;
            }//刷新数据
            if (liveService == null) {
                return;
            }
            if (loading) {
                return;
            }
            loading = true;

            // Reloads all shown rows in one request. E.g. 23 items after pages 0 to 2: the saved
            // values become pageSize 10 and pageNumber 2, the request asks page 0 with size 23,
            // and the response handler puts 10 and 2 back. With 10 or fewer items the current
            // settings are sent unchanged.
            if ("refreshAll".equals(action) && items.size() > 10) {
                savedPageSize = pageSize;
                pageSize = items.size();
                savedPageNumber = pageNumber;
                pageNumber = 0;
            }
            // The request body is JSON holding pageNumber, pageSize and yhdm, sent with the token
            // as its own argument.
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageNumber", pageNumber);
            map.put("pageSize", pageSize);
            map.put("yhdm", userCode);

            Gson gson = new Gson();
            String jsonStr = gson.toJson(map);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
            liveService.getPersonalDiscoverList(MyConfig.token, body).enqueue(new retrofit2.Callback<DiscoverListModel>() {
                @Override
                public void onResponse(Call<DiscoverListModel> call, Response<DiscoverListModel> response) {
                    try {
                        // Cleared first, so every return below makes the next load possible again.
                        loading = false;
                        DiscoverListModel discoverListModel = response.body();
                        if (discoverListModel == null) {
                            // Undoes the advance made by the scroll listener, e.g. pageNumber 2
                            // drops back to 1 and the next scroll to the end asks for page 2
                            // again. Page 0 is never decremented.
                            if (pageNumber != 0) pageNumber--;
                            return;
                        }
                        // A FAILED answer shows the first message text; pageNumber drops back only
                        // when that text exists.
                        if ("FAILED".equals(discoverListModel.getStatus())) {
                            List<MessageListBean> messageList = discoverListModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String messageValue = messageList.get(0).getValue();
                                if (messageValue != null) {
                                    MyApplication.showToast(messageValue);
                                    if (pageNumber != 0) pageNumber--;
                                }
                                return;
                            }
                            return;
                        }
                        DiscoverListModel.TransferBean transfer = discoverListModel.getTransfer();
                        // No transfer, no list and an empty list are handled alike: the page
                        // advance is undone and the empty view shows only if nothing is loaded
                        // yet, so an empty later page keeps the existing rows.
                        if (transfer == null) {
                            if (pageNumber != 0) pageNumber--;
                            if (items != null && items.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
                            }
                            return;
                        }
                        List<TjdtlbBean> data = transfer.getTjdtlb();
                        if (data == null) {
                            if (pageNumber != 0) pageNumber--;
                            if (items != null && items.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
                            }
                            return;
                        }
                        if (data.size() == 0) {
                            if (pageNumber != 0) pageNumber--;
                            if (items != null && items.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
                            }
                            return; //没有更多的item，不再触发上拉加载更多事件
                        }
                        // Page 0 replaces the list. If the answer has exactly as many rows as
                        // already shown, e.g. 7 and 7, the method restores any refreshAll settings
                        // and returns before touching items or the adapter, so that answer is not
                        // rebound.
                        if (pageNumber == 0) {
                            if (items.size() == data.size()) {
                                if (pageSize != 10) {
                                    pageSize = savedPageSize;
                                    pageNumber = savedPageNumber;
                                }
                                return;
                            }
                            items.clear();
                        }

                        if (data.size() > 0) {
                            // Later pages are appended to what is already in items.
                            items.addAll(data);
                        }
                        if (adapter == null) {
                            return;
                        }
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        if (items != null && items.size() == 0) {
                            setEmptyVisibility(View.VISIBLE);
                        } else {
                            setEmptyVisibility(View.GONE);
                        }
                        // Put back only after a refreshAll swap, since pageSize differs from 10
                        // only then.
                        if (pageSize != 10) {
                            pageSize = savedPageSize;
                            pageNumber = savedPageNumber;
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<DiscoverListModel> call, Throwable t) {
                    try {
                        loading = false;
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            loadData("refreshAll");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    // 删除条目
    private void deleteItem(String discover_id, int position, View view) {
        clearErrors();
        liveService.deleteDiscoverPost(MyConfig.token, discover_id).enqueue(new retrofit2.Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    // The loading indicator is hidden before any answer is examined.
                    hideLoading();
                    EmptyModel emptyModel = response.body();
                    if (emptyModel == null) {
                        MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.connect_error));
                        return;
                    }
                    if (emptyModel.getTransfer() == null) {
                        MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(emptyModel.getStatus())) {
                        List<MessageListBean> messageList = emptyModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String messageValue = messageList.get(0).getValue();
                            if (messageValue != null) {
                                MyApplication.showToast(messageValue);
                            }
                        }
                        return;
                    }

                    // Only a SUCCESS status whose first message code is "XTXX_CZCG" removes the
                    // row; any other SUCCESS answer leaves the list unchanged and shows nothing.
                    if ("SUCCESS".equals(emptyModel.getStatus())) {
                        List<MessageListBean> messageList = emptyModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String messageCode = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(messageCode)) {
                                MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.deletesuccess));
                                // The height is measured before removal and passed to
                                // adapter.reduceScrollOffset, which then no longer counts the
                                // removed row's height.
                                View childAt = recyclerview.getLayoutManager().getChildAt(position);
                                if (childAt != null) {
                                    int realDeleteHeight = childAt.getHeight();
                                    adapter.reduceScrollOffset(realDeleteHeight);
                                }
                                items.remove(position);
                                deleted = true;
                                adapter.setItems(items);
                                adapter.notifyDataSetChanged();
                                // The empty view shows once the last post is deleted.
                                if (items != null && items.size() == 0) {
                                    setEmptyVisibility(View.VISIBLE);
                                } else {
                                    setEmptyVisibility(View.GONE);
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<EmptyModel> call, Throwable t) {
                try {
                    hideLoading();
                    MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void likeDiscover(String discover_id) {
        liveService.likeDiscoverPost(MyConfig.token, discover_id, "GRDT").enqueue(new retrofit2.Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {
                    LikeDiscoverModel likeDiscoverModel = response.body();
                    if (likeDiscoverModel == null) {
                        MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.connect_error));
                        return;
                    }
                    if (likeDiscoverModel.getTransfer() == null) {
                        MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(likeDiscoverModel.getStatus())) {
                        List<MessageListBean> messageList = likeDiscoverModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String messageValue = messageList.get(0).getValue();
                            if (messageValue != null) {
                                MyApplication.showToast(messageValue);
                            }
                        }
                        return;
                    }

                    if ("SUCCESS".equals(likeDiscoverModel.getStatus())) {
                        List<MessageListBean> messageList = likeDiscoverModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String messageCode = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(messageCode)) {
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<LikeDiscoverModel> call, Throwable t) {
                try {
                    MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancelLikeDiscover(String discover_id) {
        liveService.cancelLikeDiscoverPost(MyConfig.token, discover_id, "GRDT").enqueue(new retrofit2.Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {
                    LikeDiscoverModel likeDiscoverModel = response.body();
                    if (likeDiscoverModel == null) {
                        MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.connect_error));
                        return;
                    }
                    if (likeDiscoverModel.getTransfer() == null) {
                        MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(likeDiscoverModel.getStatus())) {
                        List<MessageListBean> messageList = likeDiscoverModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String messageValue = messageList.get(0).getValue();
                            if (messageValue != null) {
                                MyApplication.showToast(messageValue);
                            }
                        }
                        return;
                    }

                    if ("SUCCESS".equals(likeDiscoverModel.getStatus())) {
                        List<MessageListBean> messageList = likeDiscoverModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String messageCode = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(messageCode)) {
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<LikeDiscoverModel> call, Throwable t) {
                try {
                    MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    @Override
    public void onThumbPictureClick(ImageView clickedImage, SparseArray<ImageView> imageMap, List<Uri> urlList, int clickedReyclerItemPosition, int clickedImageIndex) {
        try {
            if (clickedImageIndex == 8) {
                if (urlList.size() > 9) {
                    // No "type" extra is added on this path, unlike the row-click path.
                    Intent intent = new Intent(mContext, DiscoverDetailActivity.class);
                    // Records the index so a changed post returned under request code 13 replaces
                    // the right entry.
                    clickedPosition = clickedReyclerItemPosition;
                    intent.putExtra("data", items.get(clickedReyclerItemPosition));
                    startActivityForResult(intent, 13);
                    return;
                }
            }
            // Recorded before the viewer goes full screen, so leaving the viewer can restore the
            // earlier bar mode.
            systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            imageWatcherHelper.show(clickedImage, imageMap, urlList);
            StatusBarUtil.applyFullScreen(this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 && resultCode == 1) {
            try {
                TjdtlbBean listModel = (TjdtlbBean) data.getSerializableExtra("data");
                String qzid = data.getStringExtra("qzid");
                String applyType = data.getStringExtra("rqsh");
                items.remove(clickedPosition);
                items.add(clickedPosition, listModel);
                // "KJR" joins at once and marks matching posts "YTG"; "XSH" submits an application
                // and marks them "YSQ". For any other value only the single post is replaced.
                if ("KJR".equals(applyType)) {
                    MyApplication.showToast(getString(R.string.circle_addsuccess));
                    for (int i = 0; i < items.size(); i++) {
                        TjdtlbBean itemData = items.get(i);
                        // The returned qzid is compared null-safe, so a missing id matches no post
                        // with a set circle id.
                        if (MyUtil.nullToEmpty(qzid).equals(itemData.getQzid())) {
                            itemData.setCyzt("YTG");
                            items.remove(i);
                            items.add(i, itemData);
                        }
                    }
                } else if ("XSH".equals(applyType)) {
                    MyApplication.showToast(getString(R.string.circle_submit));
                    for (int i = 0; i < items.size(); i++) {
                        TjdtlbBean itemData = items.get(i);
                        if (MyUtil.nullToEmpty(qzid).equals(itemData.getQzid())) {
                            itemData.setCyzt("YSQ");
                            items.remove(i);
                            items.add(i, itemData);
                        }
                    }
                }
                // All rows are rebound, covering the replaced post and every post of the same
                // circle.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Shows or hides the empty-list image and text together, doing nothing when either view is
     * null.
     */
    public void setEmptyVisibility(int visibility) {
        if (nothing_img == null || nothing_tv == null) {
            return;
        }
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    /**
     * 加入圈子
     */
    private void joinCircle(String qzid, String rqsh, int position, TjdtlbBean itemData, CheckBox checkBox) {
        try {
            // A fresh service instance replaces the shared one before the call.
            liveService = HttpManager.create(LiveService.class);
            liveService.joinCircle(MyConfig.token, qzid).enqueue(new retrofit2.Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel emptyModel = response.body();
                        if (emptyModel == null) {
                            // No body or no transfer ends silently, with no toast and no change to
                            // the checkbox.
                            return;
                        }
                        if (emptyModel.getTransfer() == null) {
                            return;
                        }

                        if ("SUCCESS".equals(emptyModel.getStatus())) {
                            // "KJR" means joined: the checkbox reads joined and matching posts get
                            // "YTG". "XSH" means the application was sent: the checkbox reads
                            // applied and matching posts get "YSQ". Either way the checkbox is
                            // disabled so it cannot be tapped again.
                            if ("KJR".equals(rqsh)) {
                                MyApplication.showToast(getString(R.string.circle_addsuccess));
                                checkBox.setChecked(true);
                                checkBox.setText(mContext.getString(R.string.circle_joined));
                                checkBox.setEnabled(false);
                                for (int i = 0; i < items.size(); i++) {
                                    TjdtlbBean item = items.get(i);
                                    if (MyUtil.nullToEmpty(qzid).equals(item.getQzid())) {
                                        item.setCyzt("YTG");
                                        items.remove(i);
                                        items.add(i, item);
                                    }
                                }
                            } else if ("XSH".equals(rqsh)) {
                                MyApplication.showToast(getString(R.string.circle_submit));
                                checkBox.setChecked(true);
                                checkBox.setText(mContext.getString(R.string.organize_applyed));
                                checkBox.setEnabled(false);
                                for (int i = 0; i < items.size(); i++) {
                                    TjdtlbBean item = items.get(i);
                                    if (MyUtil.nullToEmpty(qzid).equals(item.getQzid())) {
                                        item.setCyzt("YSQ");
                                        items.remove(i);
                                        items.add(i, item);
                                    }
                                }
                            }
                            // The same list is handed back with its new statuses; no rebind is
                            // requested, because the tapped row was changed directly on its
                            // checkbox.
                            adapter.setItems(items);
                            return;
                        } else if ("FAILED".equals(emptyModel.getStatus())) {
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String messageValue = messageList.get(0).getValue();
                                if (messageValue != null) {
                                    MyApplication.showToast(messageValue);
                                }
                            }
                            return;
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // Only a toast; the checkbox keeps the state it had before the tap.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 获取圈内人士信息
     */
    private void loadCirclePerson() {
        try {
            clearErrors();
            liveService.getCirclePersonalInfo(MyConfig.token, userCode).enqueue(new retrofit2.Callback<CirclePersonModel>() {
                @Override
                public void onResponse(Call<CirclePersonModel> call, Response<CirclePersonModel> response) {
                    try {
                        // The loading indicator is hidden before any answer is examined.
                        hideLoading();
                        CirclePersonModel circlePersonModel = response.body();
                        if (circlePersonModel == null) {
                            return;
                        }
                        CirclePersonModel.TransferBean transfer = circlePersonModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        if ("FAILED".equals(circlePersonModel.getStatus())) {
                            List<MessageListBean> messageList = circlePersonModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String messageValue = messageList.get(0).getValue();
                                if (messageValue != null) {
                                    MyApplication.showToast(messageValue);
                                }
                            }
                            return;
                        }
                        if ("SUCCESS".equals(circlePersonModel.getStatus())) {
                            List<MessageListBean> messageList = circlePersonModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String messageCode = messageList.get(0).getCode();
                                // The header is filled only when the status is SUCCESS and the
                                // first message code is "XTXX_CZCG".
                                if ("XTXX_CZCG".equals(messageCode)) {
                                    CirclePersonModel.TransferBean.ResDTOBean resDTO = transfer.getResDTO();
                                    String rzlxdm = resDTO.getRzlxdm();
                                    // "GDYXRZ" and "QYYGRZ" fill only the third header slot, with
                                    // dwmc; "YHRYRZ" or a missing code fills yjks, yhzcmc and
                                    // zyyymc. Any other code leaves the header as it was.
                                    if ("GDYXRZ".equals(rzlxdm) || "QYYGRZ".equals(rzlxdm)) {
                                        String dwmc = resDTO.getDwmc();
                                        adapter.setHeaderInfo("", "", dwmc);
                                        adapter.notifyDataSetChanged();
                                    } else if ("YHRYRZ".equals(rzlxdm) || rzlxdm == null) {
                                        // The first two fields become empty strings when null;
                                        // zyyymc is passed as it comes.
                                        String yjks = MyUtil.nullToEmpty(resDTO.getYjks());
                                        String yhzcmc = MyUtil.nullToEmpty(resDTO.getYhzcmc());
                                        String zyyymc = resDTO.getZyyymc();
                                        adapter.setHeaderInfo(yjks, yhzcmc, zyyymc);
                                        adapter.notifyDataSetChanged();
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CirclePersonModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 根据会议id获取会议信息
     */
    private void enterMeeting(String zbid) {
        try {
            clearErrors();
            liveService.queryMeetingById(MyConfig.token, zbid).enqueue(new retrofit2.Callback<QueryMeetingModel>() {
                @Override
                public void onResponse(Call<QueryMeetingModel> call, Response<QueryMeetingModel> response) {
                    try {
                        hideLoading();
                        QueryMeetingModel instantMeetingModel = response.body();
                        if (instantMeetingModel == null) {
                            return;
                        }
                        QueryMeetingModel.TransferBean transfer = instantMeetingModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }

                        if ("FAILED".equals(instantMeetingModel.getStatus())) {
                            List<MessageListBean> messageList = instantMeetingModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String messageValue = messageList.get(0).getValue();
                                if (messageValue != null) {
                                    MyApplication.showToast(messageValue);
                                }
                            }
                            return;
                        }

                        if ("SUCCESS".equals(instantMeetingModel.getStatus())) {
                            List<MessageListBean> messageList = instantMeetingModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String messageCode = messageList.get(0).getCode();
                                if ("XTXX_CZCG".equals(messageCode)) {
                                    MeetingListModel zbjlByHyid = transfer.getZbjlByHyid();
                                    // Stored globally, so the chat, replay, appointment and invite
                                    // screens and joinByInviteCode read the same meeting.
                                    MyConfig.currentMeeting = zbjlByHyid;
                                    String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                                    if (hyzt != null) {
                                        if ("02".equals(hyzt) || "06".equals(hyzt)) {
                                            //直播中
                                            // 直播类型：个人会议，需要填写邀请码
                                            if ("MM".equals(MyConfig.currentMeeting.getHylx())) {
                                                inviteChecked = false;
                                                // Saved invite codes are kept as a list under the
                                                // "invitecode" key; the search stops at the first
                                                // code for this meeting.
                                                List<InviteCodeModel> list = SpUtil.getList(mContext, "invitecode");
                                                if (list != null) {
                                                    for (int i = 0; i < list.size(); i++) {
                                                        InviteCodeModel model = list.get(i);
                                                        String hyid = model.getHyid();
                                                        String yqm = model.getYqm();
                                                        if (MyUtil.nullToEmpty(hyid).equals(MyConfig.currentMeeting.getHyid())) {
                                                            joinByInviteCode(yqm);
                                                            inviteChecked = true;
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    // With no saved list yet, an empty one is stored
                                                    // under the same key before the invite screen opens.
                                                    list = new ArrayList<>();
                                                    SpUtil.putList(mContext, "invitecode", list);
                                                }
                                                if (!inviteChecked) {
                                                    mContext.startActivity(new Intent(mContext, InviteDialogActivity.class));
                                                }
                                            } else {
                                                //类型：群会议
                                                MyConfig.chatType = "group";
                                                mContext.startActivity(new Intent(mContext, ChatActivity.class));
                                            }
                                        } else if ("03".equals(hyzt)) {
                                            //回看
                                            mContext.startActivity(new Intent(mContext, LookBackActivity.class));
                                        } else if ("04".equals(hyzt)) {
                                            //预约
                                            mContext.startActivity(new Intent(mContext, AppointmentActivity.class));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<QueryMeetingModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 邀请码登录
     */
    private void joinByInviteCode(String inviteCode) {
        try {
            liveService = HttpManager.create(LiveService.class);
            // The meeting id is sent as an empty string when hyid is null.
            liveService.checkInviteCode(MyConfig.token, inviteCode, MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid())).enqueue(new retrofit2.Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel emptyModel = response.body();
                        if (emptyModel == null) {
                            return;
                        }
                        if (emptyModel.getTransfer() == null) {
                            return;
                        }
                        // On SUCCESS routing repeats enterMeeting's status rule, where a live
                        // meeting opens the group chat.
                        if ("SUCCESS".equals(emptyModel.getStatus())) {
                            String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                            if ("02".equals(hyzt) || "06".equals(hyzt)) {
                                //直播中
                                MyConfig.chatType = "group";
                                mContext.startActivity(new Intent(mContext, ChatActivity.class));
                            } else if ("03".equals(hyzt)) {
                                //回看
                                mContext.startActivity(new Intent(mContext, LookBackActivity.class));
                            } else if ("04".equals(hyzt)) {
                                //预约
                                mContext.startActivity(new Intent(mContext, AppointmentActivity.class));
                            }
                            return;
                        } else if ("FAILED".equals(emptyModel.getStatus())) {
                            mContext.startActivity(new Intent(mContext, InviteDialogActivity.class));
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onBackPressed() {
        if (!imageWatcherHelper.handleBackPressed()) {
            super.onBackPressed();
        }else{
            if(systemUiVisibility==View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
                StatusBarUtil.applyFullScreen(this);
            }else{
                StatusBarUtil.applyNormal(this);
            }
        }
    }

    /**
     * Shows a one-item sheet offering to save the long-pressed picture.
     */
    private void showSaveDialog(final Uri uri) {
        try {
            if (saveDialog == null) {
                saveDialog = new SheetDialog.Builder(mContext).addItem("保存到手机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveImage(saveUri.toString());
                    }
                }).create();
            }
            saveUri = uri;
            saveDialog.show();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    // ************************ 保存图片部分 ************************ //
    private void saveImage(String url) {
        // Hides any loading indicator before the download starts.
        hideLoading();
        //执行下载
        liveService.fetchUrlRaw(url).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The bytes are read and written on a new thread so the file work stays off the
                // callback thread; the result returns through handler as message 2.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Saved to the public Downloads directory under a name made of
                            // System.currentTimeMillis() and ".jpg". A null body throws here and
                            // goes to the catch.
                            File file = FileUtil.saveFile(response.body().bytes(), System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = file;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                            MyApplication.showToast(getString(R.string.save_fail));
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    hideLoading();
                    MyApplication.showToast(DiscoverMyActivity.this.getString(R.string.save_fail));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }
}
