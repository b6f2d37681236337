/*
 * Runs one circle's home page from a chain of LiveService requests. onCreate binds views, and
 * onDestroy2 reads the qzid extra into circleId and starts the circle info and category requests.
 * initDiscoverList then wraps MessageAdapter with the header, and loadDiscover("refreshAll")
 * fetches page 0. Enqueued callbacks write shared fields: circleInfo and memberType from
 * loadCircleInfo drive the join box, the tool buttons and the pin option. discoverList is the one
 * post list that paging, likes, pinning, deletion and onActivityResult all edit. Child screens
 * report back through request codes 12 and 13.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.MessageAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.ScrollSpeedLinearLayoutManger;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.CircleClassifyModel;
import com.drarilio.deyiyun.model.CircleDiscoverModel;
import com.drarilio.deyiyun.model.CircleMsgModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.InviteCodeModel;
import com.drarilio.deyiyun.model.LikeDiscoverModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryMeetingModel;
import com.drarilio.deyiyun.model.ShortTokenModel;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.CustomLoadingUIProvider;
import com.drarilio.deyiyun.ui.GlideSimpleLoader;
import com.drarilio.deyiyun.ui.MessagePicturesLayout;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.FileUtil;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SheetDialog;
import com.drarilio.deyiyun.utils.SpUtil;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Home screen of one circle. It shows a header with the circle's info and a category strip, a
 * paged list of posts, an add menu and a more menu, and a full-screen image viewer.
 * Pull-to-refresh goes to onRefresh. onLoadMore is left empty because paging is driven by the
 * scroll listener set in initDiscoverList.
 */
public class CircleActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, MessagePicturesLayout.Callback {

    /**
     * Role code taken from getYhlx of the circle info reply; it stays null until loadCircleInfo
     * succeeds. A null or "PTCY" value hides the pin entry in the post menu, and
     * CircleTypeClickListener sends it on as the yhlx extra.
     */
    String memberType;
    /**
     * Floating add button. It is first shown by setToolsVisible(true), and after that the list's
     * scroll-state listener slides it in and out.
     */
    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.more_img)
    ImageView more_img;
    @BindView(R.id.swipe_target)
    RecyclerView circle_content_rv;
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.title)
    RelativeLayout title;
    /**
     * Overlay made visible when a circle info or category request returns FAILED, or when a post
     * page returns the code DYQ_GQNRSSMZTQXJRQZ. applyToJoin checks it to choose between a full
     * onRefresh and a local header update.
     */
    @BindView(R.id.view)
    View view;
    /**
     * Read from the qzid extra in onDestroy2. Every request and child screen in this class uses
     * it, so it has to be set before any load starts.
     */
    String circleId;
    /**
     * Package-visible because CircleTypeAdapter reads entries from it by position. loadClassify
     * clears and refills it in place, so the adapter keeps the same list object.
     */
    List<CircleClassifyModel.TransferBean.ZmkxxlbBean> classifyList = new ArrayList<>();
    /**
     * showAnim slides the add button in from two of its own widths to the right, and hideAnim
     * slides it out by the same distance. Both are built in onDestroy2.
     */
    private TranslateAnimation showAnim, hideAnim;
    private MessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    private HeaderAndFooterWrapper headerAdapter;
    /**
     * The save sheet is built once and reused. Its click handler therefore reads saveUri at tap
     * time, and showSaveImageDialog overwrites saveUri on each long press.
     */
    private SheetDialog saveDialog;
    private Uri saveUri;
    private boolean fitStatusBar = false;
    /**
     * The single list of posts shown below the header. MessageAdapter receives it through
     * setItems, and the pager, like, pin and delete handlers and onActivityResult all change it in
     * place. The item callbacks get an adapter position and subtract one to index it, because the
     * header takes position 0.
     */
    private List<TjdtlbBean> discoverList = new ArrayList<>();
    private LiveService liveService;
    private RecyclerView typeRecyclerView;
    private ScrollSpeedLinearLayoutManger typeLayoutManager;
    private TextView titleTv, contentCountTv, memberCountTv, memberContentTv;
    private ImageView headImg;
    private CheckBox applyCheckBox;
    /**
     * Last circle info returned by loadCircleInfo, null until then. bindCircleInfo, applyToJoin
     * and openWirelessSettings read it.
     */
    private CircleMsgModel.TransferBean.QzxxBean circleInfo;
    private CommonAdapter typeAdapter;
    /**
     * Index into discoverList of the post whose detail screen was opened, so that a request 13
     * result can put the returned bean back into the same slot.
     */
    private int clickedPosition = 0;
    /**
     * addDialog and moreMenuDialog are built on first use and then reused. itemMenuDialog is
     * rebuilt on every showItemMenu call so that its listeners capture that post.
     */
    private BottomSheetDialog addDialog, itemMenuDialog, moreMenuDialog;
    /**
     * deleteDialog is shared by post deletion and by leaving the circle. Each caller sets a new
     * confirm listener before showing it, so the confirm action is always the one set by the menu
     * that opened it last.
     */
    private MyDialogHit deleteDialog, hintDialog;
    /**
     * True while a post page request is in flight. loadDiscover returns early while it is set, and
     * both of its callbacks clear it.
     */
    private boolean isLoading = false;
    /**
     * Zero-based page of posts last requested. The scroll listener increments it before loading,
     * and the reply handler steps it back when a later page comes back empty or failed. For
     * example, page 4 returning empty puts it back to 3, so the next scroll asks for 4 again.
     */
    private long pageNumber = 0;
    /**
     * 10 is the normal page size. restorePaging and the success path treat any other value as a
     * sign that a refreshAll override is active.
     */
    private long pageSize = 10;
    /**
     * These two hold the paging position while a "refreshAll" reloads every loaded post as one
     * page. They are written back once that request ends.
     */
    private long savedPageNumber = 0;
    private long savedPageSize = 10;
    /**
     * Set when a stored invite code matches the opened meeting. openMeeting clears it before each
     * lookup.
     */
    private boolean inviteMatched = false;
    /**
     * Summed height of the list's attached children, computed for handler message 1.
     * onScrollStateChanged compares it with the RecyclerView's height to decide whether the posts
     * fill the screen.
     */
    private int contentHeight = 0;
    /**
     * Handles two message kinds: what 1 recomputes contentHeight, and what 2 finishes an image
     * save started by downloadImage. Any exception is reported instead of being thrown.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 1://计算列表内容高度
                        contentHeight = 0;
                        // Walks the attached children in order and stops at the first missing one,
                        // so only rows currently laid out are counted. For example, three rows of
                        // 400, 350 and 500 px give 1250.
                        for (int i = 0; i < discoverList.size(); i++) {
                            View view = circle_content_rv.getChildAt(i);
                            if (view == null)
                                break;
                            contentHeight += view.getHeight();
                        }
                        break;
                    case 2://图片下载结束
                        // The file comes from downloadImage's worker thread. The media-scan
                        // broadcast registers the saved picture before the loading indicator is
                        // hidden and the success toast is shown.
                        File file = (File) message.obj;
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        hideLoading();
                        MyApplication.showToast(mContext.getString(R.string.save_succ));
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });
    private String shareToken;
    /**
     * Set only by setToolsVisible. While it is false, the scroll-state listener leaves the add
     * button alone.
     */
    private boolean toolsVisible = false;
    private ImageWatcherHelper imageWatcher;
    /**
     * Height of the list header, recorded at its first layout. setEmptyVisibility uses it to place
     * the empty view below the header.
     */
    private int topViewHeight = 0;
    private Context mContext;
    /**
     * Becomes true after a successful join. Once it is true, loadCircleInfo no longer shows the
     * join prompt for DYQ_GQNRSSMZTQXJRQZ.
     */
    private boolean hintShown = false;
    private View topView;
    /**
     * Decor-view flags saved just before the image viewer goes full screen. Closing the viewer
     * compares them with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN to choose full-screen or normal mode
     * again.
     */
    private int systemUiVisibility = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_circle);
            ButterKnife.bind(this);
            mContext = this;
            liveService = HttpManager.create(LiveService.class);
            // Builds the full-screen picture viewer. A long press on a picture opens the save
            // sheet, and once the viewer starts hiding, the status-bar mode saved in
            // systemUiVisibility is put back.
            imageWatcher = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                    .setTranslucentStatus(5)
                    .setErrorImageRes(R.mipmap.error_picture)
                    .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                        @Override
                        public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int position) {
                            showSaveImageDialog(pictureUri);
                        }
                    })
                    .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                        @Override
                        public void onStateChanged(ImageWatcher i, int position, Uri uri, int state) {
                            if (state == ImageWatcher.STATE_EXIT_HIDING) {
                                if (systemUiVisibility == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
                                    StatusBarUtil.applyFullScreen(CircleActivity.this);
                                } else {
                                    StatusBarUtil.applyNormal(CircleActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onStateChangeUpdate(ImageWatcher i, ImageView originView, int position, Uri uri, float scale, int state) {

                        }
                    }).setLoadingUIProvider(new CustomLoadingUIProvider());

            MyUtil.setHeightToStatusBar(fitStatusBar, findViewById(R.id.v_fit));
            // The order matters. onDestroy2 reads circleId and starts the info and category
            // requests, initDiscoverList builds the adapters and header, and only then is the
            // first post page requested. Retrofit delivers its callbacks on the main thread after
            // onCreate returns, so those callbacks find messageAdapter and typeAdapter already
            // built.
            onDestroy2();
            initDiscoverList();
            loadDiscover("refreshAll");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 初始化动态列表及其头部
     */
    private void initDiscoverList() {
        // A prefetch of 4 rows, a cache of 12 item views and a fixed size cut down on rebinding
        // and re-measuring while the post list scrolls.
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setInitialPrefetchItemCount(4);
        circle_content_rv.setItemViewCacheSize(12);
        circle_content_rv.setDrawingCacheEnabled(true);
        circle_content_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        circle_content_rv.setHasFixedSize(true);
        circle_content_rv.setLayoutManager(layoutManager);
        // memberType is still null at this point. loadCircleInfo later writes the real role into
        // messageAdapter.circleRole.
        messageAdapter = new MessageAdapter(this, layoutManager, "circle", memberType)
                .setPictureClickCallback(this);
        messageAdapter.setItems(discoverList);
        // The wrapper places the header at adapter position 0, which is why the item callbacks
        // below subtract one to reach the matching discoverList entry.
        headerAdapter = new HeaderAndFooterWrapper(messageAdapter);
        View headerView = View.inflate(mContext, R.layout.circle_home_header, null);
        headImg = headerView.findViewById(R.id.head_img);
        applyCheckBox = headerView.findViewById(R.id.apply_cb);
        titleTv = headerView.findViewById(R.id.title_tv);
        contentCountTv = headerView.findViewById(R.id.contentCount_tv);
        memberCountTv = headerView.findViewById(R.id.menberCount_tv);
        memberContentTv = headerView.findViewById(R.id.menberContent_tv);
        topView = headerView.findViewById(R.id.top_view);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header's top area opens the circle's detail screen for the same
                // qzid.
                startActivity(new Intent(getApplicationContext(), CircleDetailActivity.class).putExtra("qzid", circleId));
            }
        });

        // The listener removes itself on its first call. topViewHeight therefore holds the
        // header's height at its first layout, and later size changes are not recorded.
        headerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                headerView.removeOnLayoutChangeListener(this); //记得移除，避免重复获取
                headerView.getWidth();
                topViewHeight = headerView.getHeight(); //获取高度
            }
        });
        initTypeRecyclerView(headerView);
        headerAdapter.addHeaderView(headerView);
        circle_content_rv.setAdapter(headerAdapter);
        headerAdapter.notifyDataSetChanged();
        messageAdapter.setOnClickListener(new MessageAdapter.onClickListener() {
            @Override
            public void onAddClickListener(String id, int position, CheckBox checkBox) {

            }

            @Override
            public void onMoreClickListener(TjdtlbBean tjdtlbBean, int position, TextView text) {
                try {
                    showItemMenu(tjdtlbBean, position, text);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

            @Override
            public void onDeleteClickListener(String id, int position) {

            }

            @Override
            public void onHeadImgClickListener(TjdtlbBean tjdtlbBean, int position) {
                try {
                    //跳转个人主页
                    Intent intent = new Intent(mContext, DiscoverMyActivity.class);
                    // Opened for a result with request code 12. A result code of 1 makes
                    // onActivityResult reload every loaded post.
                    intent.putExtra("yhdm", tjdtlbBean.getYhdm());
                    intent.putExtra("yhmc", tjdtlbBean.getYhmc());
                    intent.putExtra("headimg", tjdtlbBean.getYhtxdz());
                    startActivityForResult(intent, 12);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

            @Override
            public void onLikeClickListener(String s, String dzzt, int position) {
                try {
                    // position is the adapter position. The row's view is looked up so the like
                    // box and count text can be changed directly without rebinding the row, and
                    // the bean itself sits at position - 1 in discoverList.
                    View view = layoutManager.findViewByPosition(position);
                    CheckBox checkBox = view.findViewById(R.id.like_cb);
                    TextView textView = view.findViewById(R.id.like_tv);
                    TjdtlbBean bean = discoverList.get(position - 1);//刷新字段
                    // The like state changes locally before the request is sent. likeDiscover and
                    // cancelLikeDiscover only show a toast on a FAILED reply, so the row keeps its
                    // new state either way. The bean is removed and re-added at the same index,
                    // which leaves the list order unchanged.
                    if ("sure".equals(dzzt)) {
                        discoverList.remove(position - 1);
                        // For example, dzsl "5" with "sure" becomes "6" and dzzt becomes "DZ";
                        // with "cancel", "5" becomes "4" and dzzt becomes "QX". A null or empty
                        // count counts as 0. A non-numeric count throws NumberFormatException, which
                        // the catch below reports.
                        int count = Integer.valueOf(bean.getDzsl() == null || "".equals(bean.getDzsl()) ? "0" : bean.getDzsl()) + 1;
                        bean.setDzsl(count + "");
                        bean.setDzzt("DZ");
                        discoverList.add(position - 1, bean);
                        checkBox.setChecked(true);
                        likeDiscover(s);
                    } else if ("cancel".equals(dzzt)) {
                        checkBox.setChecked(false);
                        discoverList.remove(position - 1);
                        int count = Integer.valueOf(bean.getDzsl() == null || "".equals(bean.getDzsl()) ? "0" : bean.getDzsl()) - 1;
                        bean.setDzsl(count + "");
                        bean.setDzzt("QX");
                        discoverList.add(position - 1, bean);
                        cancelLikeDiscover(s);
                    }
                    // The displayed count is read back from the bean. For a dzzt other than sure
                    // or cancel nothing is changed, and only the text is refreshed.
                    int currentcount = 0;
                    if (bean.getDzsl() != null && !"".equals(bean.getDzsl())) {
                        currentcount = Integer.valueOf(bean.getDzsl());
                    }
                    textView.setText(MyUtil.formatCount(currentcount));
                } catch (NumberFormatException e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onItemClickListener(TjdtlbBean tjdtlbBean, int position) {
                try {
                    // Continues only when MyUtil.isFastClick() returns true.
                    if (!MyUtil.isFastClick())
                        return;
                    // Stored as a discoverList index so that a changed bean returned with request
                    // code 13 replaces this post.
                    clickedPosition = position - 1;
                    List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlbBeanList = tjdtlbBean.getQzdtnrmxlb();
                    Intent intent = null;
                    // The first content entry's dtlx picks the screen. An empty list or TW opens
                    // imageOrText, LJ opens link and ZB opens live in DiscoverDetailActivity, and
                    // SP opens video in DiscoverVideoDetailActivity. Any other dtlx leaves intent
                    // null, so putExtra throws and the catch reports it.
                    if (qzdtnrmxlbBeanList.size() == 0 || "TW".equals(qzdtnrmxlbBeanList.get(0).getDtlx())) {
                        intent = new Intent(mContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "imageOrText");
                    } else if ("LJ".equals(qzdtnrmxlbBeanList.get(0).getDtlx())) {
                        intent = new Intent(mContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "link");
                    } else if ("ZB".equals(qzdtnrmxlbBeanList.get(0).getDtlx())) {
                        intent = new Intent(mContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "live");
                    } else if ("SP".equals(qzdtnrmxlbBeanList.get(0).getDtlx())) {
                        intent = new Intent(mContext, DiscoverVideoDetailActivity.class);
                        intent.putExtra("type", "video");
                    }
                    intent.putExtra("data", tjdtlbBean);
                    startActivityForResult(intent, 13);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

            @Override
            public void onLiveClickListener(TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbBean) {
                // A live entry is opened through openMeeting, using its zbid as the meeting id.
                openMeeting(qzdtnrmxlbBean.getZbid());
            }
        });
        messageAdapter.setItems(discoverList);
        circle_content_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int p = layoutManager.findLastVisibleItemPosition();
                    // The last visible adapter position is compared with size - 2. Because of the
                    // header, with 10 posts (adapter positions 1..10) this fires once position 8,
                    // the third post from the end, or a later one is the last visible row.
                    // isLoading stops a second increment while a page is in flight.
                    if (p >= discoverList.size() - 2) {//滚动到了底部
                        if (isLoading) {
                            return;
                        }
                        // The page is advanced before the request is sent. loadDiscover steps it
                        // back if that page comes back empty or failed, so the next scroll retries
                        // it. The action "0" matches none of loadDiscover's special cases, so it
                        // loads pageNumber as it is.
                        pageNumber++;
                        loadDiscover("0");
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // The add button is managed here only after bindCircleInfo has turned the
                    // tools on for a member whose status is YTG.
                    if (!toolsVisible) {
                        return;
                    }
                    if (discoverList != null && discoverList.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < discoverList.size(); i++) {
                        recyclerView.getChildAt(i);
                    }
                    //内容不足一屏时始终显示添加按钮
                    if (recyclerView.getHeight() > contentHeight) {
                        if (add_img.getVisibility() == View.GONE) {
                            add_img.setVisibility(View.VISIBLE);
                            add_img.startAnimation(showAnim);
                        }
                        return;
                    }
                    // The bottom is reached when extent plus offset reaches range. For example,
                    // range 3000 with extent 1200 and offset 1800 hides the button, and offset
                    // 1700 shows it again. The visibility checks stop each animation from
                    // restarting on every scroll-state change.
                    if ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= recyclerView.computeVerticalScrollRange()) {//滚动到了底部
                        if (add_img.getVisibility() == View.VISIBLE) {
                            add_img.startAnimation(hideAnim);
                            add_img.setVisibility(View.GONE);
                        }
                    } else {
                        if (add_img.getVisibility() == View.GONE) {
                            add_img.setVisibility(View.VISIBLE);
                            add_img.startAnimation(showAnim);
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }
        });
    }

    /**
     * Fills the header from the circle info reply and sets up the join box from cyzt. The local
     * circleInfo, taken from getQzjbxx, shadows the field of the same name, so the click listener
     * below reads qzid and rqsh from that inner object.
     */
    private void bindCircleInfo(CircleMsgModel.TransferBean.QzxxBean bean) {
        CircleMsgModel.TransferBean.QzxxBean.QzjbxxBean circleInfo = bean.getQzjbxx();
        Glide.with(mContext).load(circleInfo.getQztx())
                .apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default)).into(headImg);
        titleTv.setText(MyUtil.nullToEmpty(circleInfo.getQzmc()));//标题
        // Each count line is a resource string followed directly by the number. For example, a
        // post count of 12 is shown as that label plus "12".
        contentCountTv.setText(getString(R.string.circle_post) + bean.getQzdtsl());
        memberCountTv.setText(getString(R.string.circle_menberspace) + bean.getQzcysl());
        memberContentTv.setText(getString(R.string.circle_menbercore) + circleInfo.getQzdl());
        String rqsh = circleInfo.getRqsh();
        // An rqsh of BKJR hides the join box, and any other value shows it. A cyzt of YTG below
        // hides it again.
        if ("BKJR".equals(rqsh)) {
            applyCheckBox.setVisibility(View.GONE);
        } else {
            applyCheckBox.setVisibility(View.VISIBLE);
        }
        String status = bean.getCyzt();//YSQ已申请,YJJ已拒绝,YTG已通过
        if ("YSQ".equals(status)) {
            applyCheckBox.setChecked(true);
            applyCheckBox.setText(context.getString(R.string.organize_applyed));
            applyCheckBox.setEnabled(true);
        } else if ("YJJ".equals(status)) {
            applyCheckBox.setChecked(false);
            applyCheckBox.setText(context.getString(R.string.organize_applyagain));
            applyCheckBox.setEnabled(true);
        } else if ("YTG".equals(status)) {
            applyCheckBox.setVisibility(View.GONE);
            // YTG is the only status that shows the add and more buttons, and nothing in this
            // class turns them off again.
            setToolsVisible(true);
        } else {
            applyCheckBox.setChecked(false);
            applyCheckBox.setText(context.getString(R.string.circle_join));
            applyCheckBox.setEnabled(true);
        }
        // A CheckBox flips its checked state before it calls this listener, so the first line puts
        // the old state back. The join request is sent only when the box was unchecked before the
        // tap. With cyzt YSQ the box stays checked and nothing is sent, while YJJ or any other
        // status calls applyToJoin.
        applyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCheckBox.setChecked(!applyCheckBox.isChecked());
                if (applyCheckBox.isChecked())
                    return;
                applyToJoin(circleInfo.getQzid(), circleInfo.getRqsh());
            }
        });
    }

    /**
     * Shows or hides the add and more buttons together and records the state for the scroll-state
     * listener.
     */
    private void setToolsVisible(boolean visible) {
        if (visible) {
            this.more_img.setVisibility(View.VISIBLE);
            add_img.setVisibility(View.VISIBLE);
            toolsVisible = true;
        } else {
            this.more_img.setVisibility(View.GONE);
            add_img.setVisibility(View.GONE);
            toolsVisible = false;
        }
    }

    /**
     * Builds a fresh bottom sheet for one post. Delete asks for confirmation and then calls
     * deleteDiscover, and the pin entry calls toggleTop. position and textView are passed on
     * unchanged, so those methods index discoverList and update the pin label with exactly what
     * the adapter supplied.
     */
    private void showItemMenu(TjdtlbBean tjdtlbBean, int position, TextView textView) {
        try {
            itemMenuDialog = new BottomSheetDialog(mContext);
            itemMenuDialog.setCancelable(true);
            View viewDialog = View.inflate(mContext, R.layout.dialog_circlecontent, null);
            itemMenuDialog.setContentView(viewDialog);
            TextView top = viewDialog.findViewById(R.id.cancleTop_tv);
            TextView delete = viewDialog.findViewById(R.id.delete_tv);
            TextView cancel = viewDialog.findViewById(R.id.cancel);
            // Pinning is offered only when memberType is set and is not PTCY. The label follows
            // the post's sfzd, with Y showing the unpin text.
            if (memberType == null || "PTCY".equals(memberType)) {
                top.setVisibility(View.GONE);
            } else {
                top.setVisibility(View.VISIBLE);
                if ("Y".equals(tjdtlbBean.getSfzd())) {
                    top.setText(getString(R.string.circle_nottop));
                } else {
                    top.setText(getString(R.string.circle_top));
                }
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        itemMenuDialog.cancel();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        itemMenuDialog.cancel();
                        if (deleteDialog == null) {
                            deleteDialog = getDialogHit();
                        }
                        deleteDialog.show();
                        deleteDialog.setMessage(getString(R.string.circle_delete));
                        // The confirm listener is replaced on every use because deleteDialog is
                        // shared with the leave-circle prompt.
                        deleteDialog.getConfirmButton()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteDialog.dismiss();
                                        // The dialog is dismissed before the request, and the list
                                        // changes only when the server confirms with XTXX_CZCG.
                                        deleteDiscover(tjdtlbBean.getDtid(), position);
                                    }
                                });
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        itemMenuDialog.cancel();
                        toggleTop(tjdtlbBean.getDtid(), position, textView);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
            itemMenuDialog.show();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sets up the horizontal category strip inside the header, with a left and a right arrow that
     * show whether more categories lie off screen on either side.
     */
    private void initTypeRecyclerView(View headerView) {
        typeRecyclerView = headerView.findViewById(R.id.type_rv);
        ImageView leftImg = headerView.findViewById(R.id.left_img), rightImg = headerView.findViewById(R.id.right_img);
        typeRecyclerView.setLayoutManager(typeLayoutManager = new ScrollSpeedLinearLayoutManger(mContext, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new CircleTypeAdapter(this, mContext, R.layout.circlehome_type_item, classifyList);
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisibleItemPosition = typeLayoutManager.findFirstVisibleItemPosition();
                    // NO_POSITION (-1), returned when nothing is laid out, matches neither branch,
                    // so the left arrow keeps its current visibility.
                    if (firstVisibleItemPosition == 0) {
                        leftImg.setVisibility(View.INVISIBLE);
                    } else if (firstVisibleItemPosition > 0) {
                        leftImg.setVisibility(View.VISIBLE);
                    }
                    int lastVisibleItemPosition = typeLayoutManager.findLastVisibleItemPosition();
                    // With 6 categories, a last visible position of 5 hides the right arrow and a
                    // position of 3 shows it. For an empty list, size - 1 is -1, which equals
                    // NO_POSITION, so the arrow is hidden.
                    if (lastVisibleItemPosition == classifyList.size() - 1) {
                        rightImg.setVisibility(View.INVISIBLE);
                    } else if (lastVisibleItemPosition > 0) {
                        rightImg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * onCreate calls this after the views are bound. It sets up the toolbar, hooks
     * pull-to-refresh, reads circleId from the qzid extra, builds the add-button animations and
     * starts the circle info and category requests. Both requests use circleId, so the extra is
     * read before they start.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.circle_home));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        swipeToLoadLayout.setOnRefreshListener(this);
        circleId = getIntent().getStringExtra("qzid");
        // RELATIVE_TO_SELF 2.0 on the x axis moves the button by twice its own width, so it slides
        // in from the right and hideAnim slides it back out the same way. fillAfter keeps the end
        // position once each animation finishes.
        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnim.setFillAfter(true);
        showAnim.setDuration(300);
        hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        hideAnim.setFillAfter(true);
        hideAnim.setDuration(300);
        // When hiding ends, the animation is cleared so the kept end transform no longer applies
        // to the now GONE button.
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    add_img.clearAnimation();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loadCircleInfo();
        loadClassify();
    }

    /**
     * Fetches the circle's categories for the header strip. On SUCCESS, classifyList is cleared
     * and refilled in place and the strip is redrawn. On FAILED, the overlay view is shown and the
     * first message is toasted, except for DYQ_GQNRSSMZTQXJRQZ, for which loadCircleInfo shows a
     * join prompt. A null body or transfer ends with no feedback.
     */
    private void loadClassify() {
        try {
            liveService.getCircleClassify(MyConfig.token, circleId).enqueue(new retrofit2.Callback<CircleClassifyModel>() {
                @Override
                public void onResponse(Call<CircleClassifyModel> call, Response<CircleClassifyModel> response) {
                    try {
                        CircleClassifyModel model = response.body();
                        if (model == null) {
                            return;
                        }
                        CircleClassifyModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        if ("SUCCESS".equals(model.getStatus())) {//获取数据成功
                            List<CircleClassifyModel.TransferBean.ZmkxxlbBean> zmkxxlb = transfer.getZmkxxlb();
                            classifyList.clear();
                            classifyList.addAll(zmkxxlb);
                            typeAdapter.notifyDataSetChanged();
                        } else if ("FAILED".equals(model.getStatus())) {//获取数据失败
                            view.setVisibility(View.VISIBLE);
                            List<MessageListBean> list = model.getMessageList();
                            if (list != null && list.size() > 0) {
                                MessageListBean messageListBean = list.get(0);
                                if ("DYQ_GQNRSSMZTQXJRQZ".equals(messageListBean.getCode())) {
                                    return;
                                }
                                MyApplication.showToast(messageListBean.getValue());
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CircleClassifyModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fetches the circle's home data. SUCCESS hides the overlay view, stores circleInfo and
     * memberType, passes the role to messageAdapter.circleRole and redraws the header through
     * bindCircleInfo. FAILED shows the overlay and then either offers the join prompt or toasts
     * the first message when it has text.
     */
    private void loadCircleInfo() {
        try {
            liveService.getCircleHomepage(MyConfig.token, circleId).enqueue(new retrofit2.Callback<CircleMsgModel>() {
                @Override
                public void onResponse(Call<CircleMsgModel> call, Response<CircleMsgModel> response) {
                    try {
                        CircleMsgModel circleMsgModel = response.body();
                        if (circleMsgModel == null) {
                            return;
                        }
                        CircleMsgModel.TransferBean transfer = circleMsgModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        if ("SUCCESS".equals(circleMsgModel.getStatus())) {//获取数据成功
                            view.setVisibility(View.GONE);
                            circleInfo = transfer.getQzxx();
                            memberType = circleInfo.getYhlx();
                            messageAdapter.circleRole = memberType;
                            bindCircleInfo(circleInfo);
                        } else if ("FAILED".equals(circleMsgModel.getStatus())) {//获取数据失败
                            view.setVisibility(View.VISIBLE);
                            List<MessageListBean> list = circleMsgModel.getMessageList();
                            if (list != null && list.size() > 0) {
                                MessageListBean messageListBean = list.get(0);
                                // hintShown turns true only after a successful applyToJoin, so the
                                // prompt comes back on each refresh until a join goes through.
                                // Confirming calls applyToJoin with an empty rqsh. Because the
                                // overlay is visible in this case, a successful join leads to
                                // onRefresh.
                                if ("DYQ_GQNRSSMZTQXJRQZ".equals(messageListBean.getCode()) && !hintShown) {
                                    if (hintDialog == null) {
                                        hintDialog = new MyDialogHit(mContext, R.style.MyDialog);
                                    }
                                    hintDialog.show();
                                    hintDialog.setMessage(getString(R.string.cirlce_addconsult));
                                    hintDialog.getConfirmButton()
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    hintDialog.dismiss();
                                                    applyToJoin(circleId, "");
                                                }
                                            });
                                } else {
                                    String message = messageListBean.getValue();
                                    if (message != null) {
                                        MyApplication.showToast(message);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CircleMsgModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fetches a share token for this circle. On SUCCESS it caches shareToken, closes the more menu
     * and calls openWirelessSettings again, which now passes its null check and opens the share
     * sheet. FAILED toasts the first message.
     */
    private void loadShareToken() {
        try {
            liveService.getCircleShortToken(MyConfig.token, circleId).enqueue(new retrofit2.Callback<ShortTokenModel>() {
                @Override
                public void onResponse(Call<ShortTokenModel> call, Response<ShortTokenModel> response) {
                    try {
                        ShortTokenModel model = response.body();
                        if (model == null) {
                            return;
                        }
                        ShortTokenModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        if ("SUCCESS".equals(model.getStatus())) {//获取数据成功
                            shareToken = transfer.getToken();
                            // moreMenuDialog already exists at this point, because the only path
                            // here starts from a row inside that menu.
                            moreMenuDialog.dismiss();
                            openWirelessSettings();
                        } else if ("FAILED".equals(model.getStatus())) {//获取数据失败
                            MessageListBean messageListBean = model.getMessageList().get(0);
                            MyApplication.showToast(messageListBean.getValue());
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ShortTokenModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Handles the toolbar's back, add and more buttons. Both menus are built on the first tap and
     * reused afterwards, so their listeners read circleId and MyConfig values at tap time rather
     * than capturing per-tap values.
     */
    @OnClick({R.id.add_img, R.id.back_img, R.id.more_img})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.add_img:
                    try {
                        if (addDialog == null) {
                            addDialog = new BottomSheetDialog(mContext);
                            addDialog.setCancelable(true);
                            View viewDialog = View.inflate(mContext, R.layout.dialog_bottom_discover, null);
                            addDialog.setContentView(viewDialog);
                            LinearLayout imageOrText_ll = viewDialog.findViewById(R.id.imageOrText_ll),
                                    link_ll = viewDialog.findViewById(R.id.link_ll),
                                    video_ll = viewDialog.findViewById(R.id.video_ll),
                                    live_ll = viewDialog.findViewById(R.id.live_ll);
                            TextView cancel = viewDialog.findViewById(R.id.cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        addDialog.cancel();
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            imageOrText_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        addDialog.cancel();
                                        // Creating any kind of post needs MyConfig.realNameState
                                        // to equal "YSH"; otherwise only a toast is shown. The
                                        // type extra is 1 for image/text, 2 for link, 3 for video
                                        // and 4 for live, matching the row tapped.
                                        if ("YSH".equals(MyConfig.realNameState)) {
                                            Intent intent = new Intent(mContext, AddDiscoverActivity.class);
                                            intent.putExtra("type", 1);
                                            intent.putExtra("qzid", circleId);
                                            // Every add choice uses request code 12. A result code
                                            // of 1 makes onActivityResult reload all loaded posts,
                                            // so the new post appears without losing the paging
                                            // depth.
                                            startActivityForResult(intent, 12);
                                        } else {
                                            MyApplication.showToast(getString(R.string.adddiscover_realname));
                                        }
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            link_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        addDialog.cancel();
                                        if ("YSH".equals(MyConfig.realNameState)) {
                                            Intent intent = new Intent(mContext, AddDiscoverActivity.class);
                                            intent.putExtra("qzid", circleId);
                                            intent.putExtra("type", 2);
                                            startActivityForResult(intent, 12);
                                        } else {
                                            MyApplication.showToast(getString(R.string.adddiscover_realname));
                                        }
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            video_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        addDialog.cancel();
                                        if ("YSH".equals(MyConfig.realNameState)) {
                                            Intent intent = new Intent(mContext, AddDiscoverActivity.class);
                                            intent.putExtra("qzid", circleId);
                                            intent.putExtra("type", 3);
                                            startActivityForResult(intent, 12);
                                        } else {
                                            MyApplication.showToast(getString(R.string.adddiscover_realname));
                                        }
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            live_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        addDialog.cancel();
                                        if ("YSH".equals(MyConfig.realNameState)) {
                                            Intent intent = new Intent(mContext, AddDiscoverActivity.class);
                                            intent.putExtra("type", 4);
                                            intent.putExtra("qzid", circleId);
                                            startActivityForResult(intent, 12);
                                        } else {
                                            MyApplication.showToast(getString(R.string.adddiscover_realname));
                                        }
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                        }
                        addDialog.show();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                    break;
                case R.id.more_img:
                    try {
                        if (moreMenuDialog == null) {
                            moreMenuDialog = new BottomSheetDialog(this);
                            moreMenuDialog.setCancelable(true);
                            View viewDialog = View.inflate(mContext, R.layout.dialog_circle_home, null);
                            moreMenuDialog.setContentView(viewDialog);
                            // The wechat_tv row shares the circle through openWirelessSettings,
                            // and exit_tv asks for confirmation before calling exitCircle.
                            TextView wechatTv = viewDialog.findViewById(R.id.wechat_tv), cancel = viewDialog.findViewById(R.id.cancel), delete = viewDialog.findViewById(R.id.exit_tv);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        moreMenuDialog.cancel();
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (deleteDialog == null) {
                                            deleteDialog = getDialogHit();
                                        }
                                        deleteDialog.show();
                                        deleteDialog.setMessage(getString(R.string.circle_exithint));
                                        deleteDialog.getConfirmButton()
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        exitCircle();
                                                    }
                                                });
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            wechatTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Without a share token, this call only starts
                                        // loadShareToken, whose success closes the menu and opens
                                        // the share sheet.
                                        openWirelessSettings();
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                        }
                        moreMenuDialog.show();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Asks the server to remove the user from the circle. The screen closes only on a SUCCESS
     * reply whose first message code is XTXX_CZCG. A FAILED reply toasts its message and leaves
     * the screen open.
     */
    private void exitCircle() {
        try {
            liveService.quitCircle(MyConfig.token, circleId).enqueue(new retrofit2.Callback<EmptyModel>() {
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
                        if ("FAILED".equals(emptyModel.getStatus())) {//获取数据失败
                            List<MessageListBean> list = emptyModel.getMessageList();
                            if (list == null || list.size() < 1) {
                                return;
                            }
                            MessageListBean messageListBean = list.get(0);
                            String message = messageListBean.getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                            }
                        } else if ("SUCCESS".equals(emptyModel.getStatus())) {//退出成功
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean messageListBean = messageList.get(0);
                            String code = messageListBean.getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                MyApplication.showToast(getString(R.string.exitsuccess));
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Callback handed to MessageAdapter through setPictureClickCallback. When size is 8 and there
     * are more than 9 full pictures, the post's detail screen opens instead of the viewer. For
     * example, size 8 with 12 pictures opens the detail screen, while 8 with 9 opens the viewer.
     */
    @Override
    public void onThumbPictureClick(ImageView pastUri, SparseArray<ImageView> imageLists, List<Uri> fullUri, int position, int size) {
        try {
            if (size == 8 && fullUri.size() > 9) {
                Intent intent = new Intent(mContext, DiscoverDetailActivity.class);
                clickedPosition = position;
                // Here position indexes discoverList directly, and it is kept in clickedPosition
                // so that a request 13 result replaces this post.
                intent.putExtra("data", discoverList.get(position));
                startActivityForResult(intent, 13);
            } else {
                imageWatcher.show(pastUri, imageLists, fullUri);
                // The flags are saved before switching to full screen, so the viewer's exit
                // listener and onBackPressed can return to the earlier mode.
                systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                StatusBarUtil.applyFullScreen(this);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    @Override
    public void onBackPressed() {
        // When imageWatcher.handleBackPressed() returns true, back only restores the status bar mode saved in
        // onThumbPictureClick, and the activity stays open.
        if (imageWatcher.handleBackPressed()) {
            if (systemUiVisibility == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
                StatusBarUtil.applyFullScreen(this);
            } else {
                StatusBarUtil.applyNormal(this);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends a like for post dtid with the fixed type GRDT. The row was already updated by
     * onLikeClickListener. A null transfer or a FAILED reply only shows a toast, and SUCCESS
     * changes nothing further.
     */
    private void likeDiscover(String dtid) {
        liveService.likeDiscoverPost(MyConfig.token, dtid, "GRDT").enqueue(new retrofit2.Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {
                    LikeDiscoverModel model = response.body();
                    if (model == null) {
                        return;
                    }
                    if (model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(model.getStatus())) {//获取数据失败
                        List<MessageListBean> list = model.getMessageList();
                        if (list == null || list.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = list.get(0);
                        String message = messageListBean.getValue();
                        if (message != null) {
                            MyApplication.showToast(message);
                        }
                    } else if ("SUCCESS".equals(model.getStatus())) {//点赞成功
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = messageList.get(0);
                        String code = messageListBean.getCode();
                        if ("XTXX_CZCG".equals(code)) {
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<LikeDiscoverModel> call, Throwable t) {
                try {
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Removes a like in the same way likeDiscover adds one. The local count and box stay as
     * onLikeClickListener set them, whatever the reply says.
     */
    private void cancelLikeDiscover(String dtid) {
        liveService.cancelLikeDiscoverPost(MyConfig.token, dtid, "GRDT").enqueue(new retrofit2.Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {
                    LikeDiscoverModel model = response.body();
                    if (model == null) {
                        return;
                    }
                    if (model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(model.getStatus())) {//获取数据失败
                        List<MessageListBean> list = model.getMessageList();
                        if (list == null || list.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = list.get(0);
                        String message = messageListBean.getValue();
                        if (message != null) {
                            MyApplication.showToast(message);
                        }
                    } else if ("SUCCESS".equals(model.getStatus())) {//取消点赞成功
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = messageList.get(0);
                        String code = messageListBean.getCode();
                        if ("XTXX_CZCG".equals(code)) {
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<LikeDiscoverModel> call, Throwable t) {
                try {
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Sends a join request for circle qzid. When the overlay view is visible, a SUCCESS reply
     * reloads the whole page through onRefresh. Otherwise rqsh decides the local result: KJR sets
     * cyzt to YTG, which hides the join box and shows the tools, and XSH sets YSQ, which checks
     * the box with the applied text. Any other rqsh changes nothing locally.
     */
    private void applyToJoin(String qzid, String rqsh) {
        try {
            clearErrors();
            liveService = HttpManager.create(LiveService.class);
            liveService.joinCircle(MyConfig.token, qzid).enqueue(new retrofit2.Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        hideLoading();
                        EmptyModel emptyModel = response.body();
                        if (emptyModel == null) {
                            return;
                        }
                        if (emptyModel.getTransfer() == null) {
                            return;
                        }
                        if ("SUCCESS".equals(emptyModel.getStatus())) {//加入成功
                            hintShown = true;
                            if (view.getVisibility() == View.VISIBLE) {
                                // Reloading is used here because circleInfo may not have been
                                // filled when the circle info request failed, and the rqsh
                                // branches below rely on it.
                                onRefresh();
                                return;
                            }
                            if ("KJR".equals(rqsh)) {
                                MyApplication.showToast(getString(R.string.circle_addsuccess));
                                circleInfo.setCyzt("YTG");
                                bindCircleInfo(circleInfo);
                                headerAdapter.notifyDataSetChanged();
                            } else if ("XSH".equals(rqsh)) {
                                MyApplication.showToast(getString(R.string.circle_submit));
                                circleInfo.setCyzt("YSQ");
                                bindCircleInfo(circleInfo);
                                headerAdapter.notifyDataSetChanged();
                            }
                        } else if ("FAILED".equals(emptyModel.getStatus())) {//加入失败
                            if (emptyModel.getMessageList() == null || emptyModel.getMessageList().size() == 0) {
                                MyApplication.showToast(getString(R.string.oprate_error));
                            } else {
                                MyApplication.showToast(emptyModel.getMessageList().get(0).getValue());
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sends cancelPinned for both pinning and unpinning, and takes the new state from the post's
     * own sfzd. On SUCCESS with code XTXX_CZCG, Y becomes N and hides the pin label, and any other
     * value becomes Y and shows it. position is used directly as the discoverList index.
     */
    private void toggleTop(String dtid, int position, TextView textView) {
        clearErrors();
        liveService.cancelPinned(MyConfig.token, dtid).enqueue(new retrofit2.Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    hideLoading();
                    EmptyModel emptyModel = response.body();
                    if (emptyModel == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (emptyModel.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(emptyModel.getStatus())) {//获取数据失败
                        List<MessageListBean> list = emptyModel.getMessageList();
                        if (list == null || list.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = list.get(0);
                        String message = messageListBean.getValue();
                        if (message != null) {
                            MyApplication.showToast(message);
                        }
                    } else if ("SUCCESS".equals(emptyModel.getStatus())) {//置顶操作成功
                        List<MessageListBean> messageList = emptyModel.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = messageList.get(0);
                        String code = messageListBean.getCode();
                        if ("XTXX_CZCG".equals(code)) {
                            TjdtlbBean bean = discoverList.get(position);//刷新字段
                            if ("Y".equals(bean.getSfzd())) {
                                MyApplication.showToast(getString(R.string.circle_topdown));
                                textView.setVisibility(View.GONE);
                                bean.setSfzd("N");
                            } else {
                                MyApplication.showToast(getString(R.string.circle_topsuccess));
                                textView.setVisibility(View.VISIBLE);
                                bean.setSfzd("Y");
                            }
                            discoverList.remove(position);
                            discoverList.add(position, bean);
                            // The same bean is put back at the same index, and the list is handed
                            // to messageAdapter again so that the row's pin state is rebound.
                            messageAdapter.setItems(discoverList);
                            if (discoverList != null && discoverList.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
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
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Shows or hides the empty-list view. Once the header height is known, the view is placed
     * below the title bar with a top margin of header height plus 50 px, so a 620 px header gives
     * 670 px. Until then its layout params are left unchanged.
     */
    private void setEmptyVisibility(int visible) {
        if (nothing_rl == null) {
            return;
        }
        if (topViewHeight != 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.title);
            lp.setMargins(0, topViewHeight + 50, 0, 0);
            nothing_rl.setLayoutParams(lp);
        }
        nothing_rl.setVisibility(visible);
    }

    /**
     * Requests one page of posts for circleId and merges it into discoverList. "" and "refresh"
     * start again at page 0, and "refresh" also ends the pull-to-refresh state. "refreshAll"
     * reloads every loaded post in one request when more than 10 are loaded. Other values, such as
     * "0", load pageNumber as it is. Only one request runs at a time.
     */
    public void loadDiscover(final String action) {
        try {
            // This reset happens even when a request is already in flight, unlike the "refresh"
            // reset below, which applies only once the request actually starts.
            if ("".equals(action)) {
                pageNumber = 0;
            }
            if (liveService == null) {
                return;
            }
            if (isLoading) {
                // A refresh that cannot start still ends swipeToLoadLayout's refreshing state.
                if ("refresh".equals(action)) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                return;
            }
            isLoading = true;
            if ("refresh".equals(action)) {
                pageNumber = 0;
            }
            // For example, with 23 posts loaded and pageNumber 2, this requests page 0 with size
            // 23. After the reply, the paging goes back to size 10 and page 2.
            if ("refreshAll".equals(action) && discoverList.size() > 10) {
                savedPageSize = pageSize;
                pageSize = discoverList.size();
                savedPageNumber = pageNumber;
                pageNumber = 0;
            }
            // The body is a JSON object holding pageNumber, pageSize and qzid, sent with the token
            // to getCircleDiscover.
            HashMap<String, Object> params = new HashMap<>();
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            params.put("qzid", circleId);
            String orderInfo = new Gson().toJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), orderInfo);
            liveService.getCircleDiscover(MyConfig.token, body).enqueue(new retrofit2.Callback<CircleDiscoverModel>() {
                @Override
                public void onResponse(Call<CircleDiscoverModel> call, Response<CircleDiscoverModel> response) {
                    try {
                        // isLoading is cleared before any early return below, so every reply frees
                        // the pager for the next page.
                        isLoading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        CircleDiscoverModel model = response.body();
                        if (model == null) {
                            // A missing body counts as a failed page. Stepping pageNumber back
                            // makes the next scroll ask for the same page again.
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                            return;
                        }
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> list = model.getMessageList();
                            if (list == null || list.size() < 1) {
                                return;
                            }
                            MessageListBean messageListBean = list.get(0);
                            String code = messageListBean.getCode();
                            // DYQ_GQNRSSMZTQXJRQZ only shows the overlay view and keeps pageNumber
                            // as it is. Other failures step back a page, but only when the message
                            // text is not null.
                            if ("DYQ_GQNRSSMZTQXJRQZ".equals(code)) {
                                view.setVisibility(View.VISIBLE);
                                return;
                            }
                            String message = messageListBean.getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                            }
                            return;
                        } else {
                            CircleDiscoverModel.TransferBean transfer = model.getTransfer();
                            if (transfer == null) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                                return;
                            }
                            List<TjdtlbBean> dtlb = transfer.getDtlb();
                            List<TjdtlbBean> zddtlb = transfer.getZddtlb();
                            // After page 0, the zddtlb entries are dropped, so they appear only at
                            // the top of page 0, followed by that page's dtlb entries. For
                            // example, 2 zddtlb and 10 dtlb entries on page 0 give 12 rows, and
                            // page 1 adds only its own dtlb entries.
                            if (pageNumber != 0) {
                                zddtlb.clear();
                            }
                            zddtlb.addAll(dtlb);
                            if (zddtlb == null) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                                return;
                            } else if (zddtlb.size() == 0) {
                                //没有更多加载
                                if (pageNumber != 0) {
                                    // An empty later page means the end has been reached, and
                                    // stepping back lets a later scroll ask again. An empty page 0
                                    // clears the list so that the empty view appears.
                                    pageNumber--;
                                } else {
                                    discoverList.clear();
                                }
                                refreshListState();
                                return;
                            } else {
                                if (pageNumber == 0) {
                                    discoverList.clear();
                                }
                                discoverList.addAll(zddtlb);
                                if (discoverList != null && discoverList.size() != 0) {
                                    setEmptyVisibility(View.GONE);
                                } else {
                                    setEmptyVisibility(View.VISIBLE);
                                }
                                refreshListState();
                                // This is the same restore that restorePaging repeats in finally.
                                // Once pageSize holds its saved value again, the second call
                                // changes nothing.
                                if (pageSize != 10) {
                                    pageSize = savedPageSize;
                                    pageNumber = savedPageNumber;
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    } finally {
                        // Runs on every way out of the try block, including the early returns, so
                        // a refreshAll never leaves pageSize equal to the list length.
                        restorePaging();
                    }
                }

                @Override
                public void onFailure(Call<CircleDiscoverModel> call, Throwable t) {
                    try {
                        isLoading = false;
                        // A network failure restores the refreshAll paging but, unlike an empty
                        // page, does not step pageNumber back.
                        restorePaging();
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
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

    /** Puts back the paging position saved for a "refreshAll" request, once that request ends. */
    private void restorePaging() {
        // The condition holds only while loadDiscover has swapped in the list length for a
        // refreshAll, since that path runs only for more than 10 posts.
        if (pageSize != 10) {
            pageSize = savedPageSize;
            pageNumber = savedPageNumber;
        }
    }

    /**
     * Toggles the empty view to match discoverList and then notifies the header wrapper rather
     * than messageAdapter, so that positions stay shifted by the header row.
     */
    private void refreshListState() {
        try {
            if (discoverList != null && discoverList.size() != 0) {
                setEmptyVisibility(View.GONE);
            } else {
                setEmptyVisibility(View.VISIBLE);
            }
            headerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Deletes post dtid on the server. On SUCCESS with code XTXX_CZCG, the entry at position is
     * removed from discoverList, the list is redrawn and the empty view is toggled. A null body or
     * transfer shows the connection-error toast.
     */
    private void deleteDiscover(String dtid, int position) {
        clearErrors();
        liveService.deleteDiscoverPost(MyConfig.token, dtid).enqueue(new retrofit2.Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    hideLoading();
                    EmptyModel emptyModel = response.body();
                    if (emptyModel == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (emptyModel.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(emptyModel.getStatus())) {//获取数据失败
                        List<MessageListBean> list = emptyModel.getMessageList();
                        if (list == null || list.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = list.get(0);
                        String message = messageListBean.getValue();
                        if (message != null) {
                            MyApplication.showToast(message);
                        }
                    } else if ("SUCCESS".equals(emptyModel.getStatus())) {//删除成功
                        List<MessageListBean> messageList = emptyModel.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = messageList.get(0);
                        String code = messageListBean.getCode();
                        if ("XTXX_CZCG".equals(code)) {
                            MyApplication.showToast(getString(R.string.deletesuccess));
                            discoverList.remove(position);
                            messageAdapter.setItems(discoverList);
                            headerAdapter.notifyDataSetChanged();
                            if (discoverList != null && discoverList.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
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
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Looks up the meeting behind a live post and stores it in MyConfig.currentMeeting, which
     * joinMeeting reads later. The screen it opens depends on hyzt: 02 and 06 go to the live
     * branch, 03 to LookBackActivity, 04 to AppointmentActivity, and any other value opens
     * nothing.
     */
    private void openMeeting(String mettingId) {
        try {
            clearErrors();
            liveService.queryMeetingById(MyConfig.token, mettingId).enqueue(new retrofit2.Callback<QueryMeetingModel>() {
                @Override
                public void onResponse(Call<QueryMeetingModel> call, Response<QueryMeetingModel> response) {
                    try {
                        hideLoading();
                        QueryMeetingModel meetingModel = response.body();
                        if (meetingModel == null) {
                            return;
                        }
                        QueryMeetingModel.TransferBean transfer = meetingModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        if ("FAILED".equals(meetingModel.getStatus())) {//获取数据失败
                            List<MessageListBean> list = meetingModel.getMessageList();
                            if (list == null || list.size() < 1) {
                                return;
                            }
                            MessageListBean messageListBean = list.get(0);
                            String message = messageListBean.getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                            }
                        } else if ("SUCCESS".equals(meetingModel.getStatus())) {//获取数据成功
                            List<MessageListBean> messageList = meetingModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean messageListBean = messageList.get(0);
                            String code = messageListBean.getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                MeetingListModel bean = transfer.getZbjlByHyid();
                                MyConfig.currentMeeting = bean;
                                String status = MyUtil.nullToEmpty(bean.getHyzt());//02直播中,03直播结束,04预约中,MM互动，群聊
                                if (status == null || "".equals(status)) {
                                    return;
                                }
                                if ("02".equals(status) || "06".equals(status)) {//进入直播
                                    // For hylx MM, entry needs an invite code stored under the
                                    // invitecode key with a matching hyid. The first match is
                                    // checked through joinMeeting, and with no match
                                    // InviteDialogActivity opens. Any other type sets chatType to
                                    // group and opens ChatActivity directly.
                                    if ("MM".equals(bean.getHylx())) {
                                        inviteMatched = false;
                                        List<InviteCodeModel> inviteCodeModelList = (List<InviteCodeModel>) SpUtil.getList(mContext, "invitecode");
                                        if (inviteCodeModelList != null) {
                                            for (int i = 0; i < inviteCodeModelList.size(); i++) {
                                                InviteCodeModel model = inviteCodeModelList.get(i);
                                                String hyid = model.getHyid(), yqm = model.getYqm();
                                                if (MyUtil.nullToEmpty(hyid).equals(MyConfig.currentMeeting.getHyid())) {
                                                    // joinMeeting only enqueues the check. inviteMatched
                                                    // is set right away so the invite dialog below is
                                                    // skipped, and the final screen is chosen later in
                                                    // joinMeeting's callback.
                                                    joinMeeting(yqm);
                                                    inviteMatched = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            // When nothing is stored yet, an empty list is saved
                                            // under invitecode, and the flow falls through to the
                                            // invite dialog.
                                            inviteCodeModelList = new ArrayList<>();
                                            SpUtil.putList(mContext, "invitecode", inviteCodeModelList);
                                        }
                                        if (!inviteMatched) {
                                            Intent MeetingIndexActivity = new Intent(mContext, InviteDialogActivity.class);
                                            mContext.startActivity(MeetingIndexActivity);
                                        }
                                    } else {
                                        MyConfig.chatType = "group";
                                        Intent intentGoToGroup = new Intent(mContext, ChatActivity.class);
                                        mContext.startActivity(intentGoToGroup);
                                    }
                                } else if ("03".equals(status)) {//回看
                                    Intent MeetingIndexActivity = new Intent(mContext, LookBackActivity.class);
                                    mContext.startActivity(MeetingIndexActivity);
                                } else if ("04".equals(status)) {//预约
                                    Intent MeetingIndexActivity = new Intent(mContext, AppointmentActivity.class);
                                    mContext.startActivity(MeetingIndexActivity);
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
     * Checks inviteCode against the hyid of MyConfig.currentMeeting. On SUCCESS it routes by that
     * meeting's hyzt: 02 or 06 to ChatActivity with chatType group, 03 to LookBackActivity and 04
     * to AppointmentActivity. On FAILED it opens InviteDialogActivity.
     */
    private void joinMeeting(final String inviteCode) {
        try {
            liveService = HttpManager.create(LiveService.class);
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
                        if ("SUCCESS".equals(emptyModel.getStatus())) {
                            String status = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());//03直播结束,04预约中,02直播中
                            if ("02".equals(status) || "06".equals(status)) {//进入直播
                                MyConfig.chatType = "group";
                                Intent intentGoToGroup = new Intent(mContext, ChatActivity.class);
                                mContext.startActivity(intentGoToGroup);
                            } else if ("03".equals(status)) {//回看
                                Intent MeetingIndexActivity = new Intent(mContext, LookBackActivity.class);
                                mContext.startActivity(MeetingIndexActivity);
                            } else if ("04".equals(status)) {//预约
                                Intent MeetingIndexActivity = new Intent(mContext, AppointmentActivity.class);
                                mContext.startActivity(MeetingIndexActivity);
                            }
                        } else if ("FAILED".equals(emptyModel.getStatus())) {//获取数据失败
                            Intent MeetingIndexActivity = new Intent(mContext, InviteDialogActivity.class);
                            mContext.startActivity(MeetingIndexActivity);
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

    /**
     * Pull-to-refresh reloads the header data, the categories and page 0 of posts as three
     * separate requests. Only the post request ends the refreshing state.
     */
    @Override
    public void onRefresh() {
        loadCircleInfo();
        loadClassify();
        loadDiscover("refresh");
    }

    /**
     * Request 12 with result 1 reloads all loaded posts through refreshAll, so the list length and
     * paging position are kept. Request 13 with result 1 puts the returned bean at
     * clickedPosition. When rqsh is KJR or XSH, it also sets cyzt to YTG or YSQ on every post
     * whose qzid matches the returned one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 12 && resultCode == 1) {
                loadDiscover("refreshAll");
            } else if (requestCode == 13 && resultCode == 1) {//接收详情更改状态返回的数据
                // A null data intent throws here, and the catch below reports it.
                TjdtlbBean bean = (TjdtlbBean) data.getSerializableExtra("data");
                String circleId = data.getStringExtra("qzid");
                String applyStatus = data.getStringExtra("rqsh");
                discoverList.remove(clickedPosition);
                discoverList.add(clickedPosition, bean);
                if ("KJR".equals(applyStatus)) {
                    MyApplication.showToast(getString(R.string.circle_addsuccess));
                    // Entries are replaced in place at the same index, so the loop's indices stay
                    // valid while it runs.
                    for (int i = 0; i < discoverList.size(); i++) {
                        TjdtlbBean post = discoverList.get(i);
                        if (MyUtil.nullToEmpty(circleId).equals(post.getQzid())) {
                            post.setCyzt("YTG");
                            discoverList.remove(i);
                            discoverList.add(i, post);
                        }
                    }
                } else if ("XSH".equals(applyStatus)) {
                    MyApplication.showToast(getString(R.string.circle_submit));
                    for (int i = 0; i < discoverList.size(); i++) {
                        TjdtlbBean post = discoverList.get(i);
                        if (MyUtil.nullToEmpty(circleId).equals(post.getQzid())) {
                            post.setCyzt("YSQ");
                            discoverList.remove(i);
                            discoverList.add(i, post);
                        }
                    }
                }
                refreshListState();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 分享圈子邀请链接，没有分享token时先获取
     */
    public void openWirelessSettings() {
        // The first call only fetches the token, and loadShareToken calls back here once it has
        // one. circleInfo has to be loaded already, because the title and image come from it.
        if (shareToken == null) {
            loadShareToken();
            return;
        }
        CircleMsgModel.TransferBean.QzxxBean.QzjbxxBean qzjbxxBean = circleInfo.getQzjbxx();
        String title = MyUtil.nullToEmpty(qzjbxxBean.getQzmc());
        OnekeyShare shareIntent = new OnekeyShare();
        shareIntent.disableSSOWhenAuthorize();
        // 标题
        shareIntent.setTitle(title);
        shareIntent.setTitleUrl(MyConfig.shareUrl);
        // The text is the user name and the circle title, each in double quotes, around the invite
        // string. The link carries shareToken as its token parameter.
        shareIntent.setText("\"" + MyConfig.userName + "\"" + getString(R.string.circle_invite) + "\"" + title + "\"");
        shareIntent.setImageUrl(MyUtil.nullToEmpty(qzjbxxBean.getQztx()));
        shareIntent.setUrl(MyConfig.downloadUrl + "organizationCircle.html?lx=circle&token=" + shareToken);
        shareIntent.show(context);      //打开分享菜单
    }

    /**
     * Closes the more menu when it has been built.
     */
    public void onCancelClick() {
        if (moreMenuDialog != null) {
            moreMenuDialog.dismiss();
        }
    }

    private void showSaveImageDialog(Uri uri) {
        try {
            saveUri = uri;
            if (saveDialog == null) {
                saveDialog = new SheetDialog.Builder(mContext).
                        addItem("保存到手机", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                downloadImage(saveUri.toString());
                            }
                        })
                        .create();
            }
            saveDialog.show();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fetches the raw image at url. The body is read and written on a new thread, which keeps the
     * blocking read off the main thread where Retrofit delivers this callback. The file is named
     * from System.currentTimeMillis() plus .jpg and saved under the Downloads directory. Handler
     * message 2 then finishes the save.
     */
    private void downloadImage(String url) {
        hideLoading();
        liveService.fetchUrlRaw(url).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null body throws here inside the thread, and the catch reports it
                            // and shows the save_fail toast.
                            byte[] bytes = response.body().bytes();
                            File file = FileUtil.saveFile(bytes, System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_DOWNLOADS);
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
                    MyApplication.showToast(getString(R.string.save_fail));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Suspends any list video player while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }
}
