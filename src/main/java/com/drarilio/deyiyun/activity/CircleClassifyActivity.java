/*
 * Shows a paged feed of posts for one circle module and handles the actions on each post: liking,
 * pinning, deleting, opening details, opening live meetings and saving pictures. onCreate reads
 * the qzid, mkid and yhlx extras through onDestroy2, builds the list with initRecyclerView, then
 * asks loadData for the first page. Later pages are requested from the scroll listener, and
 * pull-to-refresh goes through onRefresh. Every result lands in discoverList, which MessageAdapter
 * shares, so each change must be followed by a notify. Detail and profile screens are started for
 * a result, and onActivityResult uses it to patch the row at currentPosition or reload the feed.
 * The loading flag and the four paging fields are shared by all loads, so only one feed request
 * runs at a time.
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
import android.view.ViewGroup;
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.MessageAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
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
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 圈子分类
 */
public class CircleClassifyActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, MessagePicturesLayout.Callback {
    /**
     * The header views are bound by ButterKnife.bind in onCreate and restyled in onDestroy2, so
     * they are only usable after that bind.
     */
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.more_img)
    ImageView more_img;

    /**
     * Only the refresh listener is registered on this layout. Its spinner is stopped from
     * loadData's callbacks when the type is "refresh", and its load-more indicator when the type
     * is "loadMore".
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The feed list. Its adapter is messageAdapter, which reads discoverList directly.
     */
    @BindView(R.id.swipe_target)
    RecyclerView circle_content_rv;
    /**
     * Empty-state view. setEmptyVisibility shows it whenever discoverList ends up empty and hides
     * it otherwise.
     */
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;

    /**
     * Adapter for the horizontal module strip that initClassifyList builds over classifyList.
     */
    private CommonAdapter classifyAdapter;

    private List<CircleClassifyModel.TransferBean.ZmkxxlbBean> classifyList = new ArrayList<>();

    /**
     * Passed with the v_fit view to MyUtil.setHeightToStatusBar in onCreate. Nothing in this class
     * changes it.
     */
    private boolean fitFlag = false;

    /**
     * Backing list of the feed. messageAdapter holds this same list object through setItems, so
     * any change here shows on screen only after notifyDataSetChanged. Positions reported by the
     * adapter callbacks are indexes into this list.
     */
    private List<TjdtlbBean> discoverList = new ArrayList<>();
    /**
     * Position of the item last opened from the list. It is used to replace that item on return.
     */
    private int currentPosition = 0;
    /**
     * True while a loadData request is in flight. It is set before the call is enqueued and
     * cleared first in both callbacks, so scroll-triggered loads and pull-to-refresh loads never
     * overlap.
     */
    private boolean loading = false;
    /**
     * Zero-based page of the last feed request. The scroll listener increments it before calling
     * loadData. The response handler steps it back by one when a later page comes back empty,
     * missing or failed, so the next scroll asks for the same page again.
     */
    private long pageNumber = 0;
    private long pageSize = 10;
    /**
     * Keep pageNumber and pageSize while a "refreshAll" load temporarily asks for the whole
     * current list as one page. restorePaging copies them back.
     */
    private long savedPageNumber = 0;
    private long savedPageSize = 10;
    /**
     * circleId, moduleId and userType are read from the qzid, mkid and yhlx extras in onDestroy2.
     * circleId and moduleId go into every feed request. userType decides whether the pin option is
     * offered and is handed to MessageAdapter.
     */
    private String circleId;
    private String moduleId;
    private String userType;
    private BottomSheetDialog bottomSheet;
    private MessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rebuilt on each showCircleMenu call, so its buttons always act on the post whose menu was
     * opened.
     */
    private BottomSheetDialog circleContentDialog;
    /**
     * Created by getDialogHit on the first delete and reused afterwards. Its confirm listener is
     * replaced on every use, so it deletes the post chosen last.
     */
    private MyDialogHit deleteDialog;
    /**
     * Set inside enterMeeting's response. It records whether a stored invite code matched the
     * current meeting; when none did, the invite dialog is opened.
     */
    private boolean inviteCodeMatched = false;
    private CircleMsgModel.TransferBean.QzxxBean circleInfo;

    // 图片大图查看
    private ImageWatcherHelper imageWatcher;

    // 图片保存完成后通知媒体库并提示
    private WeakHandler saveHandler = new WeakHandler(new Handler.Callback() {
        // Finishes a picture save that saveImageToFile started on a worker thread.
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Only what 2 is handled. The worker thread in saveImageToFile sends it with the
                // saved File as obj, and the media scan broadcast, hideLoading and the success
                // toast then run here.
                if (msg.what == 2) {
                    File file = (File) msg.obj;
                    // The media scanner broadcast makes the new file visible to apps that list
                    // media from the media store.
                    activityContext.sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    hideLoading();
                    MyApplication.showToast(activityContext.getString(R.string.save_succ));
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            // Returning false follows the Handler.Callback contract for a message that still goes
            // on to the handler's own handleMessage.
            return false;
        }
    });

    /**
     * Built on the first long press and reused after that. The picture it saves is taken from
     * saveUri when the item is clicked, so a reused dialog saves the most recently pressed
     * picture.
     */
    private SheetDialog saveSheetDialog;
    private Uri saveUri;
    /**
     * Set to this in onCreate. It is used for intents, dialogs and the handler's broadcast,
     * including inside callbacks where this would name the anonymous class.
     */
    private Context activityContext;

    /**
     * Created by HttpManager.create in onCreate and created again in joinByInviteCode. loadData
     * returns without a request while it is null.
     */
    private LiveService liveService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All setup runs inside one try. An exception in any step is reported, and the steps after
        // it are skipped.
        try {


            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_circleclassify);
            ButterKnife.bind(this);
            // Activity context
            activityContext = this;

            // Must be set before loadData runs at the end of onCreate.
            liveService = HttpManager.create(LiveService.class);

            // 点击图片大图浏览
            imageWatcher = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                    .setTranslucentStatus(5)
                    .setErrorImageRes(R.mipmap.error_picture)
                    .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                        // A long press inside the full-size viewer passes that picture's URI to
                        // showSaveDialog. The viewer is opened from onThumbPictureClick, and
                        // onBackPressed gives it the first chance to handle back.
                        @Override
                        public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int pos) {

                            // 长按图片，弹出保存图片窗
                            showSaveDialog(pictureUri);
                        }
                    })
                    .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                        @Override
                        public void onStateChanged(ImageWatcher i, int pos, Uri uri, int state) {

                        }

                        @Override
                        public void onStateChangeUpdate(ImageWatcher i, ImageView container, int pos, Uri uri, float progress, int state) {

                        }
                    })
                    .setLoadingUIProvider(new CustomLoadingUIProvider());

            MyUtil.setHeightToStatusBar(fitFlag, findViewById(R.id.v_fit));

            // onDestroy2 reads circleId, moduleId and userType from the intent. It must run before
            // initRecyclerView, which passes userType to MessageAdapter, and before loadData,
            // which sends circleId and moduleId.
            onDestroy2();

            // messageAdapter must exist before the first feed response arrives, because
            // refreshAdapter notifies it.
            initRecyclerView();

            // On this first call the list is empty, so the refreshAll page-size swap in loadData
            // does not apply. The request goes out as page 0 with size 10.
            loadData("refreshAll");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    private void initRecyclerView() {
        // 布局管理器
        layoutManager = new LinearLayoutManager(activityContext);
        // Prefetching four items and caching up to twelve off-screen rows lets recently scrolled
        // rows come back without being bound again.
        layoutManager.setInitialPrefetchItemCount(4);
        circle_content_rv.setItemViewCacheSize(12);
        circle_content_rv.setDrawingCacheEnabled(true);
        circle_content_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Tells RecyclerView that changes to the adapter's content do not change the list's own
        // size, so it can skip measuring the list again on updates.
        circle_content_rv.setHasFixedSize(true);
        circle_content_rv.setLayoutManager(layoutManager);

        List<String> strings = new ArrayList<>();
        strings.add("");
        strings.add("");
        strings.add("");
        strings.add("");
        // The "circle" mode and userType go to MessageAdapter. This activity is registered as its
        // picture-click callback, which lands in onThumbPictureClick.
        messageAdapter = new MessageAdapter(this, layoutManager, "circle", userType).setPictureClickCallback(this);
        // The adapter receives the same list object, and later loads fill it in place.
        messageAdapter.setItems(discoverList);
        circle_content_rv.setAdapter(messageAdapter);
        messageAdapter.setOnClickListener(new MessageAdapter.onClickListener() {
            @Override
            public void onLikeClickListener(String dtid, String likeStatus, int position) {
                // 点赞或取消点赞
                try {
                    // The row view is taken from the layout manager so that the checkbox and count
                    // text can be updated directly, without rebinding the list.
                    View childAt = layoutManager.findViewByPosition(position);
                    CheckBox likeCb = (CheckBox) childAt.findViewById(R.id.like_cb);
                    TextView likeTv = (TextView) childAt.findViewById(R.id.like_tv);
                    TjdtlbBean beanList = discoverList.get(position);

                    // The count changes locally before the request is sent. For example, "5"
                    // becomes "6" on "sure" and "4" on "cancel", and dzzt becomes DZ or QX. The
                    // server reply in likeDiscover or cancelLikeDiscover does not change the bean
                    // again.
                    if ("sure".equals(likeStatus)) {
                        // Removing the bean and adding it back at the same index keeps the list
                        // order, with the updated bean in its slot.
                        discoverList.remove(position);
                        // A null or empty count counts as 0. Integer.valueOf throws
                        // NumberFormatException on a non-numeric count, and the catch below reports it.
                        beanList.setDzsl("" + (Integer.valueOf(beanList.getDzsl() == null || "".equals(beanList.getDzsl()) ? "0" : beanList.getDzsl()) + 1));
                        beanList.setDzzt("DZ");
                        discoverList.add(position, beanList);
                        likeCb.setChecked(true);
                        // 点赞
                        likeDiscover(dtid);
                    } else if ("cancel".equals(likeStatus)) {
                        likeCb.setChecked(false);
                        discoverList.remove(position);
                        beanList.setDzsl("" + (Integer.valueOf(beanList.getDzsl() == null || "".equals(beanList.getDzsl()) ? "0" : beanList.getDzsl()) - 1));
                        beanList.setDzzt("QX");
                        discoverList.add(position, beanList);
                        // 取消点赞
                        cancelLikeDiscover(dtid);
                    }
                    // The displayed count is read back from the bean, with null or empty treated
                    // as 0, and formatted by MyUtil.formatCount.
                    String dzsl = beanList.getDzsl();
                    if (dzsl == null || "".equals(dzsl)) {
                        dzsl = "0";
                    }
                    likeTv.setText(MyUtil.formatCount(Integer.valueOf(dzsl)));
                } catch (NumberFormatException e) {
                    MyApplication.reportError(e);
                }

            }

            @Override
            public void onItemClickListener(TjdtlbBean beanList, int position) {
                // The detail screen opens only when MyUtil.isFastClick returns true. Otherwise the
                // tap is ignored before currentPosition changes.
                try {
                    // 跳转详情
                    if (!MyUtil.isFastClick()) {
                        return;
                    }
                    Intent intent = null;
                    // 判断类型 跳转不同详情
                    List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = beanList.getQzdtnrmxlb();
                    // Saved so that onActivityResult with request code 13 can replace this row
                    // with the bean the detail screen sends back.
                    currentPosition = position;

                    // The first content entry's dtlx picks the screen. No entries or TW open the
                    // image/text detail, LJ and ZB open the same screen with another type extra,
                    // and SP opens the video detail. Any other value leaves intent null; putExtra
                    // then throws, and the catch reports it.
                    if (qzdtnrmxlb.size() == 0 || "TW".equals(qzdtnrmxlb.get(0).getDtlx())) {
                        // 图文 图片 跳转图文
                        intent = new Intent(activityContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "imageOrText");
                    } else if ("LJ".equals(qzdtnrmxlb.get(0).getDtlx())) {
                        intent = new Intent(activityContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "link");
                    } else if ("ZB".equals(qzdtnrmxlb.get(0).getDtlx())) {
                        intent = new Intent(activityContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "live");
                    } else if ("SP".equals(qzdtnrmxlb.get(0).getDtlx())) {
                        intent = new Intent(activityContext, DiscoverVideoDetailActivity.class);
                        intent.putExtra("type", "video");
                    }
                    intent.putExtra("data", beanList);
                    // Request code 13 sends the result to the row-replacement branch of
                    // onActivityResult.
                    startActivityForResult(intent, 13);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

            // 点击打开会议页面
            @Override
            public void onLiveClickListener(TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbBean) {

                // 进入直播会议
                enterMeeting(qzdtnrmxlbBean.getZbid());

            }

            // 点击头像进入个人中心
            @Override
            public void onHeadImgClickListener(TjdtlbBean beanList, int position) {
                try {
                    // Request code 12: when this profile screen returns result code 1,
                    // onActivityResult reloads the feed with "refreshAll".
                    Intent intents = new Intent(activityContext, DiscoverMyActivity.class);
                    intents.putExtra("yhdm", beanList.getYhdm());
                    intents.putExtra("yhmc", beanList.getYhmc());
                    intents.putExtra("headimg", beanList.getYhtxdz());
                    startActivityForResult(intents, 12);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

            @Override
            public void onMoreClickListener(TjdtlbBean beanList, int position, TextView sfzdTv) {
                // 显示底部弹出框

                try {
                    // Receives the row's sfzd label view so that a pin change can show on that row
                    // directly.
                    showCircleMenu(beanList, position, sfzdTv);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

            @Override
            public void onAddClickListener(String qzid, int position, CheckBox button) {
            }

            @Override
            public void onDeleteClickListener(String circleId, int position) {
            }

        });

        // 添加recyclerView滚动事件
        circle_content_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // More items are fetched once the second-to-last item comes into view; with 10
                    // items that is position 8 or later.
                    if (layoutManager.findLastVisibleItemPosition() >= discoverList.size() - 2) {
                        // 加载判断
                        if (loading) {
                            return;
                        }
                        // 加载
                        pageNumber++;
                        // Type "0" matches none of loadData's special types. It requests
                        // pageNumber as it now stands and leaves both swipe indicators alone.
                        // pageNumber is only incremented when no load is pending, so a fast scroll
                        // cannot skip a page.
                        loadData("0");
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

        });

    }

    /**
     * 更多里菜单
     */
    private void showCircleMenu(TjdtlbBean beanList, int position, TextView sfzdTv) {
        try {
            // A new sheet is made on every call. The listeners below capture this post's beanList,
            // position and sfzdTv.
            circleContentDialog = new BottomSheetDialog(activityContext);
            circleContentDialog.setCancelable(true);
            View view = View.inflate(activityContext, R.layout.dialog_circlecontent, null);
            circleContentDialog.setContentView(view);

            TextView cancleTop_tv = view.findViewById(R.id.cancleTop_tv);
            TextView delete_tv = view.findViewById(R.id.delete_tv);
            TextView cancel = view.findViewById(R.id.cancel);

            // The pin row is hidden when userType is null or PTCY. Otherwise its label follows the
            // post's sfzd flag, and Y shows the unpin text.
            if (userType == null || "PTCY".equals(userType)) {
                cancleTop_tv.setVisibility(View.GONE);
            } else {
                cancleTop_tv.setVisibility(View.VISIBLE);
                if ("Y".equals(beanList.getSfzd())) {
                    cancleTop_tv.setText(getString(R.string.circle_nottop));
                } else {
                    cancleTop_tv.setText(getString(R.string.circle_top));
                }
            }

            // 取消
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        circleContentDialog.cancel();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });

            // 删除
            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 弹窗确认
                    try {
                        circleContentDialog.cancel();
                        if (deleteDialog == null) {
                            // 获取dialog
                            deleteDialog = getDialogHit();
                        }
                        deleteDialog.show();
                        deleteDialog.setMessage(getString(R.string.circle_delete));
                        // A new confirm listener replaces the previous one on every open, so the
                        // shared dialog acts on this post's dtid and position.
                        deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 删除动态接口
                                deleteDialog.dismiss();
                                // The position is the one captured when the menu opened.
                                // deleteDiscover removes that index only after the server reports
                                // success.
                                deleteDiscover(beanList.getDtid(), position);
                            }
                        });
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });

            // 置顶或取消置顶
            cancleTop_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭菜单
                    try {
                        circleContentDialog.cancel();
                        // setTopStatus changes the passed label view itself, so the row shows the
                        // new pin state without a list refresh.
                        setTopStatus(beanList.getDtid(), position, sfzdTv);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
            circleContentDialog.show();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    // 初始化大模块
    private void initClassifyList(RecyclerView classify_listview) {
        // Horizontal strip over classifyList. Each chip loads its tbdz image with Glide, passing
        // circle_default for both options of MyUtil.createGlideOptions, and shows mkmc as its
        // name.
        classify_listview.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        classifyAdapter = new CommonAdapter(activityContext, R.layout.circlehome_type_item, classifyList) {
            // onBindViewHolder is overridden without calling super, so the binding is done
            // entirely here and convert below does not take part in it.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                View itemView = holder.itemView;
                CircleClassifyModel.TransferBean.ZmkxxlbBean zmkxxlbBean = classifyList.get(position);
                LinearLayout all_ll = (LinearLayout) itemView.findViewById(R.id.all_ll);
                ImageView head_img = (ImageView) itemView.findViewById(R.id.head_img);
                TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);
                Glide.with(mContext).load(zmkxxlbBean.getTbdz()).apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default)).into(head_img);
                name_tv.setText(MyUtil.nullToEmpty(zmkxxlbBean.getMkmc()));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first item gets dm021 on its left and dm023 on its right, the last item the
                // reverse, and middle items dm023 on both sides. A one-item list takes the
                // position 0 branch.
                if (position == 0) {
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dm021), 0, getResources().getDimensionPixelOffset(R.dimen.dm023), 0);
                } else if (position == classifyList.size() - 1) {
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dm023), 0, getResources().getDimensionPixelOffset(R.dimen.dm021), 0);
                } else {
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dm023), 0, getResources().getDimensionPixelOffset(R.dimen.dm023), 0);
                }
                all_ll.setLayoutParams(layoutParams);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every chip opens MyCircleActivity with no extras, whatever module it
                        // shows.
                        startActivity(new Intent(mContext, MyCircleActivity.class));
                    }

                });

            }

            @Override
            protected void convert(ViewHolder holder, Object t, int position) {

            }
        };
        classify_listview.setAdapter(classifyAdapter);
    }

    @Override
    public void onDestroy2() {

        // The base class work runs first, then the header is restyled for this screen.
        super.onDestroy2();

        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));

        // 返回键
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        // Only pull-to-refresh is registered. Further pages come from the scroll listener in
        // initRecyclerView, and onLoadMore is empty.
        swipeToLoadLayout.setOnRefreshListener(this);
        more_img.setVisibility(View.GONE);

        // These extras are the only source of circleId, moduleId and userType. A missing extra
        // leaves its field null, because getStringExtra returns null for absent keys.
        Intent intent = getIntent();
        mToolbarTitle.setText(MyUtil.nullToEmpty(intent.getStringExtra("mkmc")));
        circleId = intent.getStringExtra("qzid");
        moduleId = intent.getStringExtra("mkid");
        userType = intent.getStringExtra("yhlx");
    }

    // 点击事件
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // 返回
                case R.id.back_img:
                    this.finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    // 退出圈子
    private void quitCircle() {
        try {
            // Leaves the circle given by circleId. The screen finishes only on SUCCESS whose first
            // message code is XTXX_CZCG. A FAILED reply toasts its first message's value.
            Call<EmptyModel> call = this.liveService.quitCircle(MyConfig.token, circleId);
            call.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {

                        EmptyModel body = response.body();
                        // A null body or transfer ends the callback with no toast and no change.
                        if (body == null) {
                            return;
                        }
                        if (body.getTransfer() == null) {
                            return;
                        }
                        if ("FAILED".equals(body.getStatus())) {
                            // 失败
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean msg = messageList.get(0);
                            String value = msg.getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        } else if ("SUCCESS".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean msg = messageList.get(0);
                            if ("XTXX_CZCG".equals(msg.getCode())) {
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
    public void onThumbPictureClick(ImageView imageView, SparseArray<ImageView> imgArray, List<Uri> uris, int position, int cut) {

        try {
            // When cut is 8 and there are more than nine pictures, for example 12, the full-size
            // viewer is skipped. The detail screen opens instead with request code 13, and unlike
            // in onItemClickListener this intent carries no type extra. position is used as the
            // discoverList index and saved as currentPosition.
            if (cut == 8 && uris.size() > 9) {
                // 当图片超过一定数量，不进行大图浏览，跳转到图文界面
                Intent intent = new Intent(activityContext, DiscoverDetailActivity.class);
                currentPosition = position;
                intent.putExtra("data", discoverList.get(position));
                startActivityForResult(intent, 13);
            } else {
                // 图片大图浏览
                imageWatcher.show(imageView, imgArray, uris);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    // 大图浏览时先由大图处理返回键
    @Override
    public void onBackPressed() {
        // 先判断是否处于图片浏览状态 再干其他处理
        if (imageWatcher.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }


    // 点赞功能
    private void likeDiscover(String dtid) {
        // Sends the like with the fixed GRDT type. The click handler has already changed the count
        // on screen, so the reply only produces toasts: connect_error when the transfer is
        // missing, or the first message's value on FAILED. A null body is ignored.
        Call<LikeDiscoverModel> call = liveService.likeDiscoverPost(MyConfig.token, dtid, "GRDT");
        call.enqueue(new Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {

                    LikeDiscoverModel body = response.body();
                    if (body == null) {
                        return;
                    }
                    if (body.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(body.getStatus())) {
                        // 失败
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean msg = messageList.get(0);
                        String value = msg.getValue();
                        if (value != null) {
                            MyApplication.showToast(value);
                        }
                    } else if ("SUCCESS".equals(body.getStatus())) {
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean msg = messageList.get(0);
                        if ("XTXX_CZCG".equals(msg.getCode())) {
                            // 点赞成功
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

    // 取消点赞功能
    private void cancelLikeDiscover(String dtid) {
        // Mirrors likeDiscover for removing a like, with the same GRDT type and the same reply
        // handling.
        Call<LikeDiscoverModel> call = liveService.cancelLikeDiscoverPost(MyConfig.token, dtid, "GRDT");
        call.enqueue(new Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {

                    LikeDiscoverModel body = response.body();
                    if (body == null) {
                        return;
                    }
                    if (body.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(body.getStatus())) {
                        // 失败
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean msg = messageList.get(0);
                        String value = msg.getValue();
                        if (value != null) {
                            MyApplication.showToast(value);
                        }
                    } else if ("SUCCESS".equals(body.getStatus())) {
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean msg = messageList.get(0);
                        if ("XTXX_CZCG".equals(msg.getCode())) {
                            // 取消点赞成功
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
     * 置顶或取消置顶，成功后切换置顶标记的显示
     */
    private void setTopStatus(String dtid, int position, TextView sfzd) {
        // Each showLoading here is matched by a hideLoading at the start of both callbacks.
        showLoading();
        // 置顶或取消置顶
        Call<EmptyModel> call = liveService.cancelPinned(MyConfig.token, dtid);
        // The same cancelPinned call is made for pinning and unpinning. The direction is taken on
        // success from the bean's current sfzd.
        call.enqueue(new Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {

                    hideLoading();
                    EmptyModel body = response.body();
                    if (body == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (body.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(body.getStatus())) {
                        // 失败
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean msg = messageList.get(0);
                        String value = msg.getValue();
                        if (value != null) {
                            MyApplication.showToast(value);
                        }
                    } else if ("SUCCESS".equals(body.getStatus())) {
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean msg = messageList.get(0);
                        if ("XTXX_CZCG".equals(msg.getCode())) {
                            // The post is looked up at the position captured when the menu opened.
                            // Y becomes N and hides the label; any other value becomes Y and shows
                            // it.
                            TjdtlbBean remove = discoverList.get(position);
                            if ("Y".equals(remove.getSfzd())) {
                                // 取消置顶
                                MyApplication.showToast(getString(R.string.circle_topdown));
                                sfzd.setVisibility(View.GONE);
                                remove.setSfzd("N");
                            } else {
                                // 置顶成功
                                MyApplication.showToast(getString(R.string.circle_topsuccess));
                                sfzd.setVisibility(View.VISIBLE);
                                remove.setSfzd("Y");
                            }
                            discoverList.remove(position);
                            discoverList.add(position, remove);

                            if (discoverList == null || discoverList.size() == 0) {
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
     * Called by every branch that empties or refills discoverList. It does nothing while
     * nothing_rl is null.
     */
    private void setEmptyVisibility(int visibility) {

        if (nothing_rl != null) {
            nothing_rl.setVisibility(visibility);
        }

    }

    /**
     * type selects the mode. "refresh" reloads from page 0 and stops the pull spinner when done,
     * "refreshAll" reloads every loaded row in one request, and "loadMore" stops the load-more
     * indicator. "" resets pageNumber to 0. Any other value, such as "0" from the scroll listener,
     * fetches pageNumber as it stands.
     */
    public void loadData(final String type) {

        try {

            // This reset comes before the loading check, so pageNumber is set to 0 even when the
            // request itself is then skipped.
            if ("".equals(type)) {
                pageNumber = 0;
            }

            if (liveService == null) {
                return;
            }

            // A call made while a load is pending is dropped. For "refresh" the spinner is stopped
            // so pull-to-refresh does not keep spinning.
            if (loading) {
                if ("refresh".equals(type)) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                return;
            }
            // Set before the request is built, so a second call made before the reply arrives
            // returns at the check above.
            loading = true;
            if ("refresh".equals(type)) {
                pageNumber = 0;
            }

            // With more than ten rows loaded, refreshAll asks for all of them as page 0. For
            // example, 23 rows at pageNumber 2 become pageNumber 0 with pageSize 23, and
            // restorePaging later returns the fields to 2 and 10. With ten or fewer rows, the
            // current page and size are sent unchanged.
            if ("refreshAll".equals(type)) {
                if (discoverList.size() > 10) {
                    savedPageSize = pageSize;
                    pageSize = discoverList.size();
                    savedPageNumber = pageNumber;
                    pageNumber = 0;
                }
            }


            // The query goes out as a JSON body built by Gson from pageNumber, pageSize, qzid and
            // mkid.
            Map<String, Object> params = new HashMap<>();
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            params.put("qzid", circleId);
            params.put("mkid", moduleId);

            Gson gson = new Gson();
            String s = gson.toJson(params);
            // 把json字符串作为post的body参数
            MediaType json = MediaType.parse("application/json; charset=utf-8");
            // RequestBody.create with a MediaType and a String encodes the text in the charset
            // named by the media type, UTF-8 here.
            RequestBody body = RequestBody.create(json, s);

            Call<CircleDiscoverModel> call = this.liveService.queryCircleDynamics(MyConfig.token, body);
            call.enqueue(new Callback<CircleDiscoverModel>() {
                @Override
                public void onResponse(Call<CircleDiscoverModel> call, Response<CircleDiscoverModel> response) {

                    try {
                        // loading is cleared before anything else, so an exception further down
                        // cannot block later loads.
                        loading = false;
                        if (type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }

                        CircleDiscoverModel body = response.body();
                        // With no body, the page step is undone so the next scroll requests the
                        // same page again. pageNumber never goes below 0.
                        if (body == null) {
                            if (pageNumber != 0) {
                                pageNumber--;
                            }
                            return;
                        }

                        // On FAILED, the page step is undone only when the first message has a
                        // value to toast.
                        if ("FAILED".equals(body.getStatus())) {
                            // 失败
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean msg = messageList.get(0);
                            String value = msg.getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                            }
                        } else {
                            // Only FAILED is treated as failure here. Any other status, including
                            // a missing one, is read as data.
                            CircleDiscoverModel.TransferBean transferBean = body.getTransfer();

                            if (transferBean == null) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                                return;
                            }
                            // 新动态数据
                            List<TjdtlbBean> newDiscoverList = transferBean.getDtlb();
                            // 置顶动态，仅第一页保留
                            List<TjdtlbBean> zdDiscoverlList = transferBean.getZddtlb();

                            // The rows are the pinned list zddtlb followed by the normal list
                            // dtlb. The pinned part is emptied for every page after 0, so pinned
                            // posts appear once, at the top of page 0.
                            if (pageNumber != 0) {
                                zdDiscoverlList.clear();
                            }

                            zdDiscoverlList.addAll(newDiscoverList);
                            List<TjdtlbBean> newDiscoverListData = zdDiscoverlList;

                            // On an empty result, a later page steps pageNumber back and keeps the
                            // rows already loaded. Page 0 clears the feed and shows the empty
                            // view.
                            if (newDiscoverListData == null || newDiscoverListData.size() == 0) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                } else {
                                    discoverList.clear();
                                    if (discoverList == null || discoverList.size() == 0) {
                                        setEmptyVisibility(View.VISIBLE);
                                    } else {
                                        setEmptyVisibility(View.GONE);
                                    }
                                }
                                refreshAdapter();
                                return;
                            }

                            // Page 0 replaces the feed and later pages append to it. After a
                            // refreshAll swap, pageNumber is 0 here, so the whole feed is replaced
                            // by the enlarged page.
                            if (pageNumber == 0) {
                                discoverList.clear();
                            }
                            discoverList.addAll(newDiscoverListData);
                            if (discoverList == null || discoverList.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
                            }
                            // 更新动态
                            refreshAdapter();
                            // Undoes the refreshAll swap. The finally block then calls
                            // restorePaging, which finds pageSize back at 10 and changes nothing.
                            if (pageSize != 10) {
                                pageSize = savedPageSize;
                                pageNumber = savedPageNumber;
                            }

                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    } finally {
                        // Runs on every path of the response, including the early returns, so a
                        // refreshAll swap is always undone.
                        restorePaging();
                    }

                }

                @Override
                public void onFailure(Call<CircleDiscoverModel> call, Throwable t) {

                    try {
                        loading = false;
                        // A failed request also undoes the swap, but unlike the response path it
                        // does not step pageNumber back.
                        restorePaging();
                        if (type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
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

    /**
     * pageSize differs from 10 only between the refreshAll swap and its undo, so this check
     * detects a pending swap. Calling it twice has no further effect.
     */
    private void restorePaging() {
        if (pageSize != 10) {
            pageSize = savedPageSize;
            pageNumber = savedPageNumber;
        }
    }

    /**
     * Rebinds the whole list. An exception from the adapter is reported instead of thrown.
     */
    private void refreshAdapter() {
        try {
            messageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }


    /**
     * 删除动态
     */
    private void deleteDiscover(String tjid, int position) {
        // Deletes post tjid on the server. Only SUCCESS whose first message code is XTXX_CZCG
        // removes the row at position locally, refreshes the list and updates the empty view.
        showLoading();
        Call<EmptyModel> call = this.liveService.deleteDiscoverPost(MyConfig.token, tjid);
        call.enqueue(new Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {

                    hideLoading();
                    EmptyModel body = response.body();
                    if (body == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (body.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(body.getStatus())) {
                        // 失败
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean msg = messageList.get(0);
                        String value = msg.getValue();
                        if (value != null) {
                            MyApplication.showToast(value);
                        }
                    } else if ("SUCCESS".equals(body.getStatus())) {
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean msg = messageList.get(0);
                        if ("XTXX_CZCG".equals(msg.getCode())) {
                            MyApplication.showToast(getString(R.string.deletesuccess));
                            discoverList.remove(position);
                            messageAdapter.notifyDataSetChanged();
                            if (discoverList == null || discoverList.size() == 0) {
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
     * 跳转会议
     *
     * @param zbid 直播id
     */
    private void enterMeeting(String zbid) {
        try {
            // showLoading is matched by a hideLoading at the start of both callbacks.
            showLoading();

            Call<QueryMeetingModel> call = this.liveService.queryMeetingById(MyConfig.token, zbid);
            call.enqueue(new Callback<QueryMeetingModel>() {
                @Override
                public void onResponse(Call<QueryMeetingModel> call, Response<QueryMeetingModel> response) {
                    try {

                        hideLoading();
                        QueryMeetingModel body = response.body();
                        if (body == null) {
                            return;
                        }
                        QueryMeetingModel.TransferBean transferBean = body.getTransfer();
                        // A missing transfer ends here with no message, before the status is
                        // checked.
                        if (transferBean == null) {
                            return;
                        }

                        if ("FAILED".equals(body.getStatus())) {
                            // 失败
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean msg = messageList.get(0);
                            String value = msg.getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        } else if ("SUCCESS".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean msg = messageList.get(0);
                            if ("XTXX_CZCG".equals(msg.getCode())) {
                                MeetingListModel zbjlByHyid = transferBean.getZbjlByHyid();
                                // Stored in the shared MyConfig.currentMeeting. joinByInviteCode
                                // reads the meeting from there, and none of the intents started
                                // below carry extras.
                                MyConfig.currentMeeting = zbjlByHyid;

                                // 按会议状态跳转
                                String status = MyUtil.nullToEmpty(zbjlByHyid.getHyzt());
                                // Status 02 or 06 leads to the chat screen, through an invite code
                                // check when hylx is MM. Status 03 opens LookBackActivity and 04
                                // opens AppointmentActivity. Any other status starts nothing.
                                if ("02".equals(status) || "06".equals(status)) {
                                    // 判断免密参会
                                    if ("MM".equals(zbjlByHyid.getHylx())) {
                                        // The stored codes are searched in order. The first entry
                                        // whose hyid equals the current meeting's hyid is checked
                                        // with the server, so at most one check is sent.
                                        inviteCodeMatched = false;
                                        // 免密参会，从缓存读取邀请码
                                        List<InviteCodeModel> list = SpUtil.getList(activityContext, "invitecode");
                                        if (list != null) {
                                            for (int i = 0; i < list.size(); i++) {
                                                InviteCodeModel inviteCodeModel = list.get(i);
                                                String hyid = inviteCodeModel.getHyid();
                                                String yqm = inviteCodeModel.getYqm();
                                                if (MyUtil.nullToEmpty(hyid).equals(MyConfig.currentMeeting.getHyid())) {
                                                    // 加入邀请码
                                                    joinByInviteCode(yqm);
                                                    inviteCodeMatched = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            // When nothing is stored yet, an empty list is saved
                                            // under invitecode, and the invite dialog opens below
                                            // because no code matched.
                                            List<InviteCodeModel> newArr = new ArrayList<>();
                                            SpUtil.putList(activityContext, "invitecode", newArr);
                                        }
                                        // 没有找到，提示弹窗
                                        if (!inviteCodeMatched) {
                                            // inviteCodeMatched only means a stored code was
                                            // found. Whether the server accepts it is settled in
                                            // joinByInviteCode, which opens this same dialog on
                                            // FAILED.
                                            Intent intent = new Intent(activityContext, InviteDialogActivity.class);
                                            activityContext.startActivity(intent);
                                        }
                                    } else {
                                        MyConfig.chatType = "group";
                                        Intent intent = new Intent(activityContext, ChatActivity.class);
                                        activityContext.startActivity(intent);
                                    }
                                } else if ("03".equals(status)) {
                                    Intent intent = new Intent(activityContext, LookBackActivity.class);
                                    activityContext.startActivity(intent);
                                } else if ("04".equals(status)) {
                                    Intent intent = new Intent(activityContext, AppointmentActivity.class);
                                    activityContext.startActivity(intent);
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

    // 加入会议
    private void joinByInviteCode(String yqm) {
        try {

            // liveService is replaced with a new instance from HttpManager before the check is
            // sent.
            liveService = HttpManager.create(LiveService.class);
            // 校验邀请码
            MeetingListModel zbjlByHyid = MyConfig.currentMeeting;
            // Checks yqm against the current meeting's hyid, which passes through nullToEmpty
            // first.
            Call<EmptyModel> call = liveService.checkInviteCode(MyConfig.token, yqm, MyUtil.nullToEmpty(zbjlByHyid.getHyid()));
            call.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {

                    try {
                        EmptyModel body = response.body();
                        if (body == null) {
                            return;
                        }
                        if (body.getTransfer() == null) {
                            return;
                        }
                        // SUCCESS routes by meeting status the same way enterMeeting does for
                        // meetings whose hylx is not MM. A null body or transfer does nothing.
                        if ("SUCCESS".equals(body.getStatus())) {
                            // 按会议状态跳转
                            String status = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                            // The status is read from MyConfig.currentMeeting when the reply
                            // arrives, so it belongs to whichever meeting was stored last.
                            if ("02".equals(status) || "06".equals(status)) {
                                MyConfig.chatType = "group";
                                Intent intent = new Intent(activityContext, ChatActivity.class);
                                activityContext.startActivity(intent);
                            } else if ("03".equals(status)) {
                                Intent intent = new Intent(activityContext, LookBackActivity.class);
                                activityContext.startActivity(intent);
                            } else if ("04".equals(status)) {
                                Intent intent = new Intent(activityContext, AppointmentActivity.class);
                                activityContext.startActivity(intent);
                            }
                        } else if ("FAILED".equals(body.getStatus())) {
                            // 邀请码不匹配，弹窗
                            Intent intent = new Intent(activityContext, InviteDialogActivity.class);
                            activityContext.startActivity(intent);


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
    public void onRefresh() {

        // Pull-to-refresh reloads page 0 and replaces the feed. The spinner stops in loadData's
        // callbacks, or at once if a load is already running.
        loadData("refresh");


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Only result code 1 is acted on, for both request codes.
            if (requestCode == 12 && resultCode == 1) {
                // 从个人页面返回，刷新数据
                loadData("refreshAll");
            }

            if (requestCode == 13 && resultCode == 1) {
                // 用详情页返回的动态替换之前的动态
                TjdtlbBean serializableExtra = (TjdtlbBean) data.getSerializableExtra("data");
                // data must be non-null here. A null intent throws, and the catch reports it.
                String qzid = data.getStringExtra("qzid");
                String rqsh = data.getStringExtra("rqsh");


                // currentPosition was set when the detail screen was opened from this list, either
                // by a row tap or by a thumbnail tap.
                discoverList.remove(currentPosition);
                discoverList.add(currentPosition, serializableExtra);

                // rqsh may update every loaded post of circle qzid: KJR sets cyzt to YTG and XSH
                // sets it to YSQ, each with its own toast. Any other value only replaces the row.
                if ("KJR".equals(rqsh)) {
                    MyApplication.showToast(getString(R.string.circle_addsuccess));
                    for (int i = 0; i < discoverList.size(); i++) {
                        TjdtlbBean tjdtlbBeans = discoverList.get(i);
                        if (MyUtil.nullToEmpty(qzid).equals(tjdtlbBeans.getQzid())) {
                            tjdtlbBeans.setCyzt("YTG");
                            discoverList.remove(i);
                            discoverList.add(i, tjdtlbBeans);
                        }
                    }
                } else if ("XSH".equals(rqsh)) {
                    MyApplication.showToast(getString(R.string.circle_submit));
                    for (int i = 0; i < discoverList.size(); i++) {
                        TjdtlbBean tjdtlbBeans = discoverList.get(i);
                        if (MyUtil.nullToEmpty(qzid).equals(tjdtlbBeans.getQzid())) {
                            tjdtlbBeans.setCyzt("YSQ");
                            discoverList.remove(i);
                            discoverList.add(i, tjdtlbBeans);
                        }
                    }
                }

                refreshAdapter();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    private void showSaveDialog(Uri uri) {

        try {
            saveUri = uri;
            // The sheet is built once and reused. Its item reads saveUri when clicked, so each
            // long press only needs to update the field.
            if (saveSheetDialog == null) {
                saveSheetDialog = new SheetDialog.Builder(activityContext)
                        // 保存到手机
                        .addItem("保存到手机", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                saveImageToFile(saveUri.toString());
                            }
                        }).create();
            }
            saveSheetDialog.show();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    private void saveImageToFile(String imgUrl) {

        hideLoading();
        // Downloads imgUrl with the service's downloadFile call, then writes the bytes on a new
        // thread. On success the handler finishes through a what 2 message.
        liveService.downloadFile(imgUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The file name is the current time in milliseconds followed by .jpg,
                            // and the downloads directory constant is passed to FileUtil.saveFile.
                            File file = FileUtil.saveFile(response.body().bytes(), System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = file;
                            saveHandler.sendMessage(message);
                        } catch (Exception e) {
                            // Any exception here, including one from a null body, is reported and
                            // followed by a save_fail toast.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Suspends the player held by NiceVideoPlayerManager, so feed videos stop when this screen
        // leaves the foreground.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    /**
     * The load-more listener is never registered on swipeToLoadLayout. Pages come from the scroll
     * listener in initRecyclerView instead.
     */
    @Override
    public void onLoadMore() {

    }
}
