/*
 * Shows a paged feed of posts and handles liking, deleting, unpinning, opening and publishing
 * them, and joining their circles. setParams must supply the parent fragment, list type, header
 * height and back-to-top button before initData runs initView, which hands dataList to the adapter
 * and issues the first requestList. requestList posts pageNumber and pageSize as JSON to an
 * endpoint chosen by listType, and its callbacks replace or extend dataList, then call
 * refreshListView; the loading flag stops a second list request while one is in flight. Picture
 * taps open an ImageWatcher preview whose long press saves the image on a background thread and
 * reports back through the handler.
 */
package com.drarilio.deyiyun.fragment;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.AddDiscoverActivity;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.DiscoverDetailActivity;
import com.drarilio.deyiyun.activity.DiscoverMyActivity;
import com.drarilio.deyiyun.activity.DiscoverVideoDetailActivity;
import com.drarilio.deyiyun.activity.InviteDialogActivity;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.adapter.MessageAdapter;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.DiscoverListModel;
import com.drarilio.deyiyun.model.DiscoverMineListModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.InviteCodeModel;
import com.drarilio.deyiyun.model.LikeDiscoverModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryMeetingModel;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.CustomLoadingUIProvider;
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
import com.scrollablelayout.ScrollableHelper;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives pull-to-refresh and load-more calls from the swipe layout, thumbnail clicks from
 * MessagePicturesLayout, and hands its RecyclerView to ScrollableHelper as the scrolling child.
 * Most entry points wrap their body in try/catch and pass any exception to
 * MyApplication.reportError instead of letting it escape.
 */
public class DiscoverFragment extends BaseRxLazyFragment implements OnLoadMoreListener, OnRefreshListener,
        MessagePicturesLayout.Callback, ScrollableHelper.ScrollableContainer {


    /**
     * The feed list; initView gives it its layout manager, adapter, caches, scroll listener and
     * recycler listener.
     */
    @BindView(R.id.swipe_target)
    RecyclerView discover_rv;
    /**
     * Placeholder shown when dataList is empty; every toggle goes through setNothingVisibility,
     * which tolerates it being unbound.
     */
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;

    /**
     * Confirmation dialog taken from mainActivity.getDialogHit on the first delete tap and reused
     * afterwards; its confirm button listener is replaced on each use.
     */
    private MyDialogHit loadingDialog;
    private boolean isLoaded = false;
    /**
     * Zero-based page index sent with each list request. Paging paths increment it before
     * requesting, and a response that brings no rows or a handled failure steps it back, so the
     * next load-more asks for the same page again. For example, at page 2 a load-more sends 3; an
     * empty answer returns it to 2.
     */
    private long pageNumber = 0;
    /**
     * Normal page size. A value other than 10 is the marker restorePaging uses to tell that a
     * "refreshAll" request widened the page, so onRefresh resets it to exactly 10.
     */
    private long pageSize = 10;
    /**
     * savedPageNumber and savedPageSize hold the paging position while a "refreshAll" request
     * reloads every loaded row in one page. They are restored once that request ends.
     */
    private long savedPageNumber = 0;
    private long savedPageSize = 10;
    /**
     * True from the moment a list request is enqueued until its response or failure callback runs;
     * onScrolled, onLoadMore and requestList return early while it is set.
     */
    private boolean loading = false;
    /**
     * Rows in display order; an index into this list is the adapter position used by the like,
     * delete, join and activity-result handlers.
     */
    private List<TjdtlbBean> dataList = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private ImageWatcherHelper imageWatcherHelper;        //图片预览工具
    /**
     * Kept as a field so the like handler can find a row's view by position and onScrolled can
     * read the last visible position.
     */
    private LinearLayoutManager layoutManager;
    /**
     * "recommend" selects getDiscoverList; any other value, null included, selects
     * getMyDiscoverList. It is also passed into the adapter.
     */
    private String listType;
    private TranslateAnimation showAnimation;//补间动画，用于显示回到顶部按钮
    private TranslateAnimation hideAnimation;//补间动画，用于隐藏回到顶部按钮
    /**
     * Supplied by setParams; the scroll listener shows and hides it with the two animations above.
     */
    private ImageView backToTopView;//回到顶部的按钮
    /**
     * Index of the row last opened for detail; onActivityResult for request 13 replaces the row at
     * this index with the returned bean.
     */
    private int clickedPosition = 0;
    private BottomSheetDialog contentDialog;
    /**
     * Built once and reused; saveUri is rewritten before every show, so the single click listener
     * always saves the picture from the latest long press.
     */
    private SheetDialog saveSheetDialog;
    private Uri saveUri;
    /**
     * headerHeight is fixed by setParams; listHeight is rebuilt from it by handler message 1 and
     * compared with the RecyclerView's height in onScrollStateChanged.
     */
    private int headerHeight;
    private int listHeight = 0;
    /**
     * Host activity, cast lazily in several places; used for the loading indicator, the dialog,
     * status bar flags and starting detail screens.
     */
    private MainActivity mainActivity;
    /**
     * Created on the first showPublishDialog call; later calls only show it again.
     */
    private BottomSheetDialog publishDialog;
    /**
     * Parent fragment: it stops the refresh indicator, reloads circles, and starts the publish
     * screen so that result code 14 reaches it rather than this fragment.
     */
    private DiscoverAllFragment allFragment;
    /**
     * Reset at the start of each invite-code lookup in openMeetingDetail and set when a cached
     * code matches the meeting.
     */
    private boolean inviteCodeMatched = false;

    /**
     * Lets the image-download thread and delayed work report back through one callback. Message 1
     * measures the list, 2 carries the saved File, 3 reports a failed save; any exception inside
     * is reported and swallowed.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            try {
                switch (msg.what) {
                    case 1:
                        //计算屏幕长度
                        listHeight = headerHeight;
                        for (int i = 0; i < dataList.size(); i++) {
                            View itemview = discover_rv.getChildAt(i);
                            if (null == itemview) {
                                break;
                            }
                            listHeight += itemview.getHeight();
                        }
                        break;
                    case 2:
                        File file = (File) msg.obj;
                        // The media scan broadcast makes the new file visible to gallery apps
                        // before the loading state is cleared and success is shown.
                        hostContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        mainActivity.hideLoading();
                        MyApplication.showToast(hostContext.getString(R.string.save_succ));
                        break;
                    case 3:
                        mainActivity.hideLoading();
                        MyApplication.showToast(hostContext.getString(R.string.save_fail));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            // Returning false reports the message as not consumed under the Handler.Callback
            // contract.
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.discover_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            if (getActivity() instanceof ImageWatcherHelper.Provider) {
                // The same helper chain wires a long press on a previewed picture to
                // showSaveOptions and restores the status bar when the preview reports state 4.
                imageWatcherHelper = ((ImageWatcherHelper.Provider) getActivity()).iwHelper().setTranslucentStatus(5)
                        .setErrorImageRes(R.mipmap.error_picture)
                        .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                            @Override
                            public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int pos) {
                                showSaveOptions(pictureUri);
                            }
                        }).setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                            @Override
                            public void onStateChanged(ImageWatcher i, int pos, Uri uri, int state) {
                                // 退出图片预览时恢复状态栏
                                if (state == 4) {
                                    if (mainActivity == null) {
                                        mainActivity = (MainActivity) getActivity();
                                    }
                                    // uiFlags was captured in onThumbPictureClick before the
                                    // preview went full screen; if it equalled
                                    // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN the full-screen style is
                                    // reapplied, otherwise the normal style.
                                    if (mainActivity.uiFlags == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
                                        StatusBarUtil.applyFullScreen(mainActivity);
                                    } else {
                                        StatusBarUtil.applyNormal(mainActivity);
                                    }
                                }
                            }

                            @Override
                            public void onStateChangeUpdate(ImageWatcher i, ImageView startView, int pos, Uri uri, float scale, int degrees) {
                            }
                        })
                        .setLoadingUIProvider(new CustomLoadingUIProvider());
            }
        } catch (Exception e) {
            MyApplication.reportError(e);

        }


    }

    /**
     * Stores the picture's Uri and shows a one-item sheet whose tap dismisses it and calls
     * saveImage with that Uri as a string.
     */
    private void showSaveOptions(final Uri uri) {
        try {
            saveUri = uri;
            if (saveSheetDialog == null) {
                saveSheetDialog = new SheetDialog.Builder(hostContext)
                        .addItem("保存到手机", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                saveImage(saveUri.toString());
                            }
                        })
                        .create();
            }
            saveSheetDialog.show();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Downloads the picture with liveService.fetchUrlRaw, then writes the bytes on a new thread so
     * file I/O stays off the callback thread. The result comes back as handler message 2 with the
     * File or message 3 on error; a network failure shows the failure toast directly.
     */
    private void saveImage(String url) {

        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        mainActivity.hideLoading();
        Call<ResponseBody> bodyCall = liveService.fetchUrlRaw(url);
        bodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The file name is the current time in milliseconds plus ".jpg",
                            // passed with the Downloads directory name. A null body throws inside
                            // this try and ends as message 3.
                            File file = FileUtil.saveFile(response.body().bytes(), System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = file;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                            handler.sendEmptyMessageDelayed(3, 0);
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    mainActivity.hideLoading();
                    MyApplication.showToast(getString(R.string.save_fail));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Runs its work only when the base class reports both viewCreated and userVisible, so a
     * fragment that is created but hidden loads nothing yet.
     */
    @Override
    public void initData() {

        try {
            if (!viewCreated || !userVisible) {
                return;
            }
            mainActivity = (MainActivity) getActivity();
            initView();
            // initView has already called requestList(""). While that request runs, this call
            // only resets pageNumber to 0 and returns at the loading check.
            onReload();
            // Clearing viewCreated makes later calls return at the first check until it is set
            // true again, so the view is built once per creation.
            viewCreated = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * An empty action resets pageNumber to 0, so a reload asks for the first page and replaces the
     * rows.
     */
    @Override
    protected void onReload() {
        requestList("");
    }

    @Override
    protected void initView() {

        try {
            layoutManager = new LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false);

            // 开启预加载
            layoutManager.setInitialPrefetchItemCount(4);

            // 设置视图缓存大小
            discover_rv.setItemViewCacheSize(12);

            // 开启绘图缓存
            discover_rv.setDrawingCacheEnabled(true);

            // 开启缓存优化
            discover_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            discover_rv.setHasFixedSize(true);

            discover_rv.setLayoutManager(layoutManager);
            // The adapter receives the host activity, the layout manager and listType; picture
            // clicks in rows come back to this fragment's onThumbPictureClick.
            discover_rv.setAdapter(messageAdapter = new MessageAdapter(getActivity(), layoutManager, listType, "").setPictureClickCallback(this));
            messageAdapter.setItems(dataList);
            // A zero change duration turns off the cross-fade the default animator plays when a
            // row is changed.
            discover_rv.getItemAnimator().setChangeDuration(0);
            RecyclerView.RecycledViewPool pool = discover_rv.getRecycledViewPool();
            // Caps how many recycled holders are kept per view type, for types 1, 2 and 3.
            pool.setMaxRecycledViews(1, 5);
            pool.setMaxRecycledViews(2, 10);
            pool.setMaxRecycledViews(3, 10);

            // Runs after the adapter is set, so the response's refreshListView finds a non-null
            // adapter and notifies it.
            requestList("");
            // The show slide moves from two of the button's own widths to the right into place,
            // the hide slide the reverse; fillAfter keeps the end position after 300 ms.
            showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            showAnimation.setFillAfter(true);
            showAnimation.setDuration(300);
            hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            hideAnimation.setFillAfter(true);
            hideAnimation.setDuration(300);

            messageAdapter.setOnClickListener(new MessageAdapter.onClickListener() {
                @Override
                public void onDeleteClickListener(String dtid, int position) {
                    try {
                        deleteDiscover(dtid);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onMoreClickListener(TjdtlbBean item, int position, TextView moreText) {
                    try {
                        showMoreDialog(item, position);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onAddClickListener(String qzid, int position, CheckBox moreText) {
                    try {
                        // The join uses the circle id and rqsh from the row at position rather
                        // than the qzid argument.
                        TjdtlbBean data = dataList.get(position);
                        joinCircle(data.getQzid(), data.getRqsh(), position, data, moreText);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onHeadImgClickListener(TjdtlbBean data, int position) {
                    try {
                        // Opens the poster's own page with their user code, name and head image
                        // address, using request code 12; onActivityResult here acts only on code
                        // 13.
                        Intent intent = new Intent(hostContext, DiscoverMyActivity.class);
                        intent.putExtra("yhdm", data.getYhdm());
                        intent.putExtra("yhmc", data.getYhmc());
                        intent.putExtra("headimg", data.getYhtxdz());
                        startActivityForResult(intent, 12);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onLikeClickListener(String dtid, String dzzt, int position) {

                    try {
                        // findViewByPosition returns the row's laid-out view, whose checkbox and
                        // count are updated in place so no rebind is needed.
                        View viewGroup = layoutManager.findViewByPosition(position);
                        CheckBox likeTv = viewGroup.findViewById(R.id.like_cb);
                        TextView likeNumTv = viewGroup.findViewById(R.id.like_tv);

                        TjdtlbBean discoverIn = dataList.get(position);
                        // "sure" adds one to the count and stores "DZ"; "cancel" removes one and
                        // stores "QX". For example, a dzsl of "5" becomes "6" or "4". A null or empty
                        // dzsl counts as 0; one that is not a number throws NumberFormatException,
                        // which is reported.
                        if ("sure".equals(dzzt)) {
                            // Removing and re-adding the same bean at the same index keeps the row
                            // where it was while its dzsl and dzzt are changed; the server call
                            // goes out after the view already shows the new state.
                            dataList.remove(position);
                            discoverIn.setDzsl((Integer.valueOf(discoverIn.getDzsl() == null || "".equals(discoverIn.getDzsl()) ? "0" : discoverIn.getDzsl()) + 1) + "");
                            discoverIn.setDzzt("DZ");
                            dataList.add(position, discoverIn);
                            likeTv.setChecked(true);
                            likeDiscover(dtid);
                        } else if ("cancel".equals(dzzt)) {
                            likeTv.setChecked(false);
                            dataList.remove(position);
                            discoverIn.setDzsl((Integer.valueOf(discoverIn.getDzsl() == null || "".equals(discoverIn.getDzsl()) ? "0" : discoverIn.getDzsl()) - 1) + "");
                            discoverIn.setDzzt("QX");
                            dataList.add(position, discoverIn);
                            cancelLikeDiscover(dtid);
                        }
                        // The count shown is read back from the updated dzsl and formatted by
                        // MyUtil.formatCount; a null or empty dzsl shows 0. A dzzt other than
                        // "sure" or "cancel" changes nothing but rewrites the count with its
                        // current value.
                        int count = 0;
                        String dzsl = discoverIn.getDzsl();
                        if (dzsl != null && !"".equals(dzsl)) {
                            count = Integer.valueOf(discoverIn.getDzsl());
                        }
                        likeNumTv.setText(MyUtil.formatCount(count));

                    } catch (NumberFormatException e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onItemClickListener(TjdtlbBean data, int position) {

                    try {
                        // The detail screen opens only when MyUtil.isFastClick returns true;
                        // otherwise the tap is ignored.
                        if (!MyUtil.isFastClick()) {
                            return;
                        }

                        // The screen is chosen from the first content item's dtlx: "ZB" and "TW"
                        // and "LJ" open DiscoverDetailActivity with type live, imageOrText or
                        // link, "SP" opens DiscoverVideoDetailActivity with type video. Any other
                        // dtlx leaves intent null and nothing opens; a null or empty list opens
                        // the image-or-text detail.
                        List<TjdtlbBean.QzdtnrmxlbBean> detail = data.getQzdtnrmxlb();
                        clickedPosition = position;
                        Intent intent = null;
                        if (detail != null && detail.size() != 0) {
                            //直播
                            if ("ZB".equals(detail.get(0).getDtlx())) {
                                intent = new Intent(hostContext, DiscoverDetailActivity.class);
                                intent.putExtra("type", "live");
                                //点播
                            } else if ("SP".equals(detail.get(0).getDtlx())) {
                                intent = new Intent(hostContext, DiscoverVideoDetailActivity.class);
                                intent.putExtra("type", "video");
                                //图文
                            } else if ("TW".equals(detail.get(0).getDtlx())) {
                                intent = new Intent(hostContext, DiscoverDetailActivity.class);
                                intent.putExtra("type", "imageOrText");
                                //链接
                            } else if ("LJ".equals(detail.get(0).getDtlx())) {
                                intent = new Intent(hostContext, DiscoverDetailActivity.class);
                                intent.putExtra("type", "link");
                            }
                        } else {
                            //图文
                            intent = new Intent(hostContext, DiscoverDetailActivity.class);
                            intent.putExtra("type", "imageOrText");
                        }
                        if (data != null && intent != null) {
                            intent.putExtra("data", data);
                            // Started through mainActivity with request code 13; the returned bean
                            // later replaces the row at clickedPosition in onActivityResult.
                            mainActivity.startActivityForResult(intent, 13);
                        }

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onLiveClickListener(TjdtlbBean.QzdtnrmxlbBean data) {
                    // A live item opens its meeting by the item's zbid through openMeetingDetail.
                    openMeetingDetail(data.getZbid());
                }
            });

            // Clearing the animation when the hide slide ends drops the fillAfter end position, so
            // the next show animation starts from the button's laid-out place.
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        backToTopView.clearAnimation();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            discover_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    try {
                        // Skipped when there are no rows. If the RecyclerView is taller than
                        // listHeight the button is shown; else if extent plus offset reaches the
                        // range the list is at its end and the button hides; otherwise it shows.
                        // For example, extent 1000, offset 2000 and range 3000 count as the end.
                        if (dataList == null || dataList.size() != 0) {

                            if (recyclerView.getHeight() > listHeight) {
                                //if scroll is happening
                                if (backToTopView.getVisibility() == View.GONE) {
                                    backToTopView.setVisibility(View.VISIBLE);
                                    backToTopView.startAnimation(showAnimation);
                                }
                            } else if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                                //to bottom
                                if (backToTopView.getVisibility() == View.VISIBLE) {
                                    backToTopView.startAnimation(hideAnimation);
                                    backToTopView.setVisibility(View.GONE);
                                }
                            } else {
                                //not at bottom
                                if (backToTopView.getVisibility() == View.GONE) {
                                    backToTopView.setVisibility(View.VISIBLE);
                                    backToTopView.startAnimation(showAnimation);
                                }
                            }
                        }

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    try {
                        // Requests the next page when the last row is visible and at least 10 rows
                        // are loaded. For example, with 10 rows and position 9 visible, pageNumber
                        // goes from 0 to 1 and requestList("0") runs; "0" neither resets the page
                        // nor widens it, and the loading check stops repeated increments while
                        // scrolling.
                        if ((layoutManager.findLastVisibleItemPosition()) == dataList.size() - 1 && dataList.size() > 9) {
                            if (loading) {
                                return;
                            }
                            pageNumber++;
                            requestList("0");
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });

            // When a video row is recycled and its player is the one NiceVideoPlayerManager holds
            // as current, that player is released so playback does not stay tied to a reused view.
            discover_rv.setRecyclerListener(new RecyclerView.RecyclerListener() {
                @Override
                public void onViewRecycled(RecyclerView.ViewHolder holder) {
                    if (!(holder instanceof MessageAdapter.VideoViewHolder)) {
                        return;
                    }

                    NiceVideoPlayer niceVideoPlayer = ((MessageAdapter.VideoViewHolder) holder).videoPlayer;
                    if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            });

        } catch (Exception e) {
            MyApplication.reportError(e);
        }


    }

    /**
     * With imageCount 8 and more than nine pictures the tap opens the row's detail screen instead
     * of the preview, using clickIndex as both the dataList index and clickedPosition. Otherwise
     * the preview opens and the current system UI flags are saved in mainActivity.uiFlags before
     * going full screen, so closing the preview can restore them.
     */
    @Override
    public void onThumbPictureClick(ImageView thumb,
                                    SparseArray<ImageView> imageArray,
                                    List<Uri> imageUriList,
                                    int clickIndex, int imageCount) {

        try {

            if (imageCount == 8 && imageUriList.size() > 9) {
                Intent intent = new Intent(hostContext, DiscoverDetailActivity.class);
                clickedPosition = clickIndex;
                intent.putExtra("data", dataList.get(clickIndex));
                mainActivity.startActivityForResult(intent, 13);
            } else {
                imageWatcherHelper.show(thumb, imageArray, imageUriList);
                mainActivity.uiFlags = mainActivity.getWindow().getDecorView().getSystemUiVisibility();
                //隐藏状态栏
                StatusBarUtil.applyFullScreen(mainActivity);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Passes a back press to the image watcher helper before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        try {
            if (imageWatcherHelper != null) {
                imageWatcherHelper.handleBackPressed();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        super.onDestroyView();
    }

    @OnClick({})
    public void onClick(View view) {

        try {
            view.getId();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Builds the bottom sheet once with four entries that each cancel it and open
     * AddDiscoverActivity with type 1 (image or text), 2 (link), 3 (video) or 4 (live). The
     * activity is started through allFragment with request code 14, so that fragment, not this
     * one, receives the result.
     */
    public void showPublishDialog() {
        try {
            if (publishDialog == null) {

                publishDialog = new BottomSheetDialog(hostContext);
                publishDialog.setCancelable(true);
                View dialogView = View.inflate(hostContext, R.layout.dialog_bottom_discover, null);
                publishDialog.setContentView(dialogView);
                LinearLayout imageOrTextLl = dialogView.findViewById(R.id.imageOrText_ll);
                LinearLayout linkLl = dialogView.findViewById(R.id.link_ll);
                LinearLayout videoLl = dialogView.findViewById(R.id.video_ll);
                LinearLayout liveLl = dialogView.findViewById(R.id.live_ll);
                TextView cancel = dialogView.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            publishDialog.cancel();
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });

                imageOrTextLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            publishDialog.cancel();
                            // Publishing is allowed only when MyConfig.realNameState is "YSH".
                            // Otherwise the realname hint is shown.
                            if ("YSH".equals(MyConfig.realNameState)) {
                                Intent intent = new Intent(hostContext, AddDiscoverActivity.class);
                                intent.putExtra("type", 1);
                                allFragment.startActivityForResult(intent, 14);
                            } else {
                                MyApplication.showToast(getString(R.string.adddiscover_realname));
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }

                    }
                });
                linkLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            publishDialog.cancel();
                            if ("YSH".equals(MyConfig.realNameState)) {
                                Intent intent = new Intent(hostContext, AddDiscoverActivity.class);
                                intent.putExtra("type", 2);
                                allFragment.startActivityForResult(intent, 14);
                            } else {
                                MyApplication.showToast(getString(R.string.adddiscover_realname));
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                });

                videoLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            publishDialog.cancel();
                            if ("YSH".equals(MyConfig.realNameState)) {
                                Intent intent = new Intent(hostContext, AddDiscoverActivity.class);
                                intent.putExtra("type", 3);
                                allFragment.startActivityForResult(intent, 14);
                            } else {
                                MyApplication.showToast(getString(R.string.adddiscover_realname));
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });

                liveLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            publishDialog.cancel();
                            if ("YSH".equals(MyConfig.realNameState)) {
                                Intent intent = new Intent(hostContext, AddDiscoverActivity.class);
                                intent.putExtra("type", 4);
                                allFragment.startActivityForResult(intent, 14);
                            } else {
                                MyApplication.showToast(getString(R.string.adddiscover_realname));
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
            }

            publishDialog.show();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Actions: "" resets pageNumber to 0; "refreshAll" reloads every loaded row in one page;
     * "refresh", "loadMore" and "0" use pageNumber as the caller left it. Nothing is sent while
     * liveService is null, and a "refreshAll" that finds a request in flight stops the parent's
     * refresh indicator before returning so it does not keep spinning.
     */
    public void requestList(final String action) {

        try {
            if ("".equals(action)) {
                pageNumber = 0;
            }
            if (liveService == null) {
                return;
            }

            if (loading) {
                if ("refreshAll".equals(action)) {
                    allFragment.stopRefresh();
                }
                return;
            }

            loading = true;

            if ("refreshAll".equals(action)) {
                // With more than 10 rows the page is widened to cover all of them. For example, 23
                // rows at page 2 save 10 and 2, then send pageNumber 0 with pageSize 23. With 10
                // rows or fewer the paging is left as it is.
                if (dataList.size() > 10) {
                    //如果刷新，则一次默认加载完
                    savedPageSize = pageSize;
                    pageSize = dataList.size();

                    savedPageNumber = pageNumber;
                    pageNumber = 0;
                }
            }

            // The body is a JSON object with pageNumber and pageSize, built with Gson and sent as
            // application/json with the token.
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("pageNumber", pageNumber);
            paramsMap.put("pageSize", pageSize);

            String json = new Gson().toJson(paramsMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            if ("recommend".equals(listType)) {
                liveService.getDiscoverList(MyConfig.token, body).enqueue(new Callback<DiscoverListModel>() {

                    @Override
                    public void onResponse(Call<DiscoverListModel> call,
                                           Response<DiscoverListModel> response) {
                        try {
                            // loading is cleared before any early return, so every response, even
                            // one that is ignored, lets the next request through.
                            loading = false;
                            if ("refreshAll".equals(action)) {
                                allFragment.stopRefresh();
                            }

                            DiscoverListModel discover = response.body();
                            // A null body steps pageNumber back unless it is already 0, so the
                            // failed page is asked for again on the next load-more.
                            if (discover == null) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                                return;
                            }

                            // For a FAILED answer only the first message counts. Code "YHWSMRZ"
                            // steps the page back silently; any other message with a value is
                            // shown and steps the page back. An empty message list returns with
                            // pageNumber unchanged.
                            if ("FAILED".equals(discover.getStatus())) {
                                List<MessageListBean> messageList = discover.getMessageList();
                                if (messageList == null || messageList.size() < 1) {
                                    return;
                                }
                                String content = messageList.get(0).getValue();
                                String code = messageList.get(0).getCode();
                                if ("YHWSMRZ".equals(code)) {
                                    if (pageNumber != 0) {
                                        pageNumber--;
                                    }
                                    return;
                                }
                                if (content != null) {
                                    MyApplication.showToast(content);
                                    if (pageNumber != 0) {
                                        pageNumber--;
                                    }
                                }
                                return;
                            }

                            DiscoverListModel.TransferBean transfer = discover.getTransfer();
                            if (transfer == null) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                                return;
                            }

                            List<TjdtlbBean> tjdtlb = transfer.getTjdtlb();
                            if (tjdtlb == null) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                                return;
                            }

                            // An empty page at pageNumber 0 clears the rows so the placeholder
                            // appears; an empty later page only steps pageNumber back and keeps
                            // the rows already loaded.
                            if (tjdtlb.size() == 0) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                } else {
                                    dataList.clear();
                                }
                                refreshListView();
                                return;
                            }
                            // Page 0 replaces the rows and later pages append, so a widened
                            // "refreshAll" page replaces the whole list with a fresh copy of the
                            // same depth.
                            if (pageNumber == 0) {
                                dataList.clear();
                            }
                            dataList.addAll(tjdtlb);
                            refreshListView();
                            if (pageSize != 10) {
                                pageSize = savedPageSize;
                                pageNumber = savedPageNumber;
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        } finally {
                            // The finally block runs restorePaging on every exit path, early
                            // returns included, so a widened page size never outlives its
                            // response.
                            restorePaging();
                        }
                    }

                    @Override
                    public void onFailure(Call<DiscoverListModel> call,
                                          Throwable t) {
                        try {

                            loading = false;
                            // On a network failure the saved paging is put back before the
                            // parent's refresh indicator is stopped and the connection error is
                            // shown.
                            restorePaging();
                            if ("refreshAll".equals(action)) {
                                allFragment.stopRefresh();
                            }
                            MyApplication.showToast(getString(R.string.connect_error));
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
            } else {
                // The same paging rules apply to the user's own list, read from getWddtlb; this
                // branch also toggles the placeholder itself and has no special FAILED code.
                liveService.getMyDiscoverList(MyConfig.token, body).enqueue(new Callback<DiscoverMineListModel>() {

                    @Override
                    public void onResponse(Call<DiscoverMineListModel> call,
                                           Response<DiscoverMineListModel> response) {
                        try {
                            loading = false;
                            if ("refreshAll".equals(action)) {
                                allFragment.stopRefresh();
                            }

                            DiscoverMineListModel discover = response.body();
                            if (discover == null) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                                return;
                            }

                            if ("FAILED".equals(discover.getStatus())) {
                                List<MessageListBean> messageList = discover.getMessageList();
                                if (messageList == null || messageList.size() < 1) {
                                    return;
                                }
                                String content = messageList.get(0).getValue();

                                if (content != null) {
                                    MyApplication.showToast(content);
                                    if (pageNumber != 0) {
                                        pageNumber--;
                                    }
                                }
                                return;
                            }

                            DiscoverMineListModel.TransferBean transfer = discover.getTransfer();
                            if (transfer == null) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                                return;
                            }

                            List<TjdtlbBean> tjdtlb = transfer.getWddtlb();
                            if (tjdtlb == null) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }
                                return;
                            }

                            if (tjdtlb.size() == 0) {
                                if (pageNumber != 0) {
                                    pageNumber--;
                                } else {
                                    dataList.clear();

                                    // Right after clear() the list is empty, so this branch shows
                                    // the placeholder.
                                    if (dataList == null || dataList.size() == 0) {
                                        setNothingVisibility(View.VISIBLE);
                                    } else {
                                        setNothingVisibility(View.GONE);
                                    }
                                }
                                refreshListView();
                                return;
                            }

                            if (pageNumber == 0) {
                                dataList.clear();
                            }
                            dataList.addAll(tjdtlb);
                            if (dataList == null || dataList.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
                            }
                            refreshListView();
                            if (pageSize != 10) {
                                pageSize = savedPageSize;
                                pageNumber = savedPageNumber;
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        } finally {
                            restorePaging();
                        }
                    }

                    @Override
                    public void onFailure(Call<DiscoverMineListModel> call,
                                          Throwable t) {
                        try {
                            loading = false;
                            restorePaging();
                            if ("refreshAll".equals(action)) {
                                allFragment.stopRefresh();
                            }

                            MyApplication.showToast(getString(R.string.connect_error));
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /** Puts back the paging position saved for a "refreshAll" request, once that request ends. */
    private void restorePaging() {
        // pageSize differs from 10 only while a "refreshAll" has widened it, since onRefresh
        // resets it to 10. For example, 23 goes back to the saved 10 and pageNumber back to the
        // saved 2; with pageSize 10 nothing changes.
        if (pageSize != 10) {
            pageSize = savedPageSize;
            pageNumber = savedPageNumber;
        }
    }

    /**
     * Toggles the placeholder, notifies the adapter, then sends handler message 1 after 300 ms so
     * listHeight is measured once the new rows have been laid out. Before initView has created the
     * adapter it stops after the placeholder.
     */
    private void refreshListView() {
        try {
            if (dataList == null || dataList.size() == 0) {
                setNothingVisibility(View.VISIBLE);
            } else {
                setNothingVisibility(View.GONE);
            }

            if (messageAdapter == null) {
                return;
            }
            messageAdapter.notifyDataSetChanged();

            handler.sendEmptyMessageDelayed(1, 300);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Returns quietly when the placeholder view is not bound.
     */
    private void setNothingVisibility(int visible) {
        if (nothing_rl == null) {
            return;
        }
        nothing_rl.setVisibility(visible);
    }

    /**
     * Skipped while a request is in flight, so one swipe does not advance pageNumber twice.
     */
    @Override
    public void onLoadMore() {

        try {
            if (loading) {
                return;
            }
            pageNumber = pageNumber + 1;
            requestList("loadMore");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Resets to page 0 with size 10, so the response replaces the rows and any widened size is
     * cleared.
     */
    @Override
    public void onRefresh() {
        try {
            pageNumber = 0;
            pageSize = 10;
            requestList("refresh");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Handles only request 13 with result code 1. The returned bean replaces the row at
     * clickedPosition, and every row whose qzid matches the returned one gets cyzt "YTG" for rqsh
     * "KJR" or "YSQ" for "XSH". For example, rows 2 and 5 in the same circle both change. A null
     * qzid is compared as an empty string, and a null data Intent throws and is reported.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 13) {
            if (resultCode == 1) {
                try {
                    TjdtlbBean discoverIn = (TjdtlbBean) data.getSerializableExtra("data");
                    String qzid = data.getStringExtra("qzid");
                    String rqsh = data.getStringExtra("rqsh");
                    dataList.remove(clickedPosition);
                    dataList.add(clickedPosition, discoverIn);

                    if ("KJR".equals(rqsh)) {//"KJR"为不审核
                        MyApplication.showToast(getString(R.string.circle_addsuccess));

                        for (int i = 0; i < dataList.size(); i++) {
                            TjdtlbBean item = dataList.get(i);
                            if (MyUtil.nullToEmpty(qzid).equals(item.getQzid())) {
                                item.setCyzt("YTG");

                                dataList.remove(i);
                                dataList.add(i, item);
                            }
                        }

                    } else if ("XSH".equals(rqsh)) {
                        MyApplication.showToast(getString(R.string.circle_submit));

                        for (int i = 0; i < dataList.size(); i++) {
                            TjdtlbBean item = dataList.get(i);
                            if (MyUtil.nullToEmpty(qzid).equals(item.getQzid())) {
                                item.setCyzt("YSQ");
                                dataList.remove(i);
                                dataList.add(i, item);
                            }
                        }
                    }

                    refreshListView();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        }
    }

    /**
     * Deletes a post and, on code "XTXX_CZCG", reloads with "refreshAll" so the deleted row drops
     * out while the list keeps its loaded depth. Without mainActivity it returns before any
     * request. A null transfer shows the connection error, and the transfer check comes before the
     * status check.
     */
    private void deleteDiscover(String dtid) {

        if (mainActivity == null) {
            return;
        }
        mainActivity.showLoading();

        liveService.deleteDiscoverPost(MyConfig.token, dtid).enqueue(new Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    mainActivity.hideLoading();

                    EmptyModel model = response.body();
                    if (model == null) {
                        return;
                    }

                    if (model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        String content = messageList.get(0).getValue();

                        if (content != null) {
                            MyApplication.showToast(content);
                        }
                        return;
                    }

                    if ("SUCCESS".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        String code = messageList.get(0).getCode();
                        //SUCCESS状态下对应的code
                        if ("XTXX_CZCG".equals(code)) {
                            //操作成功，刷新列表
                            MyApplication.showToast(getString(R.string.deletesuccess));
                            requestList("refreshAll");
                            return;
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<EmptyModel> call, Throwable t) {

                try {
                    mainActivity.hideLoading();

                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

    }

    /**
     * The row was already marked liked before this call, so the response does not change the list
     * and a network failure is ignored. "GRDT" is passed unchanged with the post id.
     */
    private void likeDiscover(String dtid) {

        liveService.likeDiscoverPost(MyConfig.token, dtid, "GRDT").enqueue(new Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {
                    LikeDiscoverModel model = response.body();
                    if (model == null) {
                        return;
                    }

                    if (model.getTransfer() == null) {
                        return;
                    }

                    if ("SUCCESS".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        String code = messageList.get(0).getCode();
                        //SUCCESS状态下对应的code
                        if ("XTXX_CZCG".equals(code)) {
                            return;
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<LikeDiscoverModel> call, Throwable t) {
            }
        });
    }

    /**
     * The counterpart of likeDiscover: the row already shows the cancelled state, and neither the
     * response nor a failure changes it.
     */
    private void cancelLikeDiscover(String dtid) {
        liveService.cancelLikeDiscoverPost(MyConfig.token, dtid, "GRDT").enqueue(new Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {
                    LikeDiscoverModel model = response.body();
                    if (model == null) {
                        return;
                    }

                    if (model.getTransfer() == null) {
                        return;
                    }

                    if ("SUCCESS".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        String code = messageList.get(0).getCode();
                        //SUCCESS状态下对应的code
                        if ("XTXX_CZCG".equals(code)) {
                            return;
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<LikeDiscoverModel> call, Throwable t) {
            }
        });
    }


    /**
     * ScrollableHelper uses this view to decide whether the scrollable container can keep
     * scrolling.
     */
    @Override
    public View getScrollableView() {
        return discover_rv;
    }

    /**
     * Suspends the shared NiceVideoPlayer so a video does not keep playing while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This must be called before initView. listType chooses the adapter mode and the endpoint,
     * backToTopView is used by the scroll listener, and headerHeight is the starting point of
     * listHeight.
     */
    public void setParams(DiscoverAllFragment frm, String listType, int height, ImageView backTopView) {
        allFragment = frm;
        this.listType = listType;
        backToTopView = backTopView;
        this.headerHeight = height;
        this.listHeight = height;
    }

    /**
     * Asks to join a circle and updates the tapped checkbox on success: "KJR" marks it joined and
     * reloads the parent's circles, "XSH" marks it applied. Either way every row of that circle
     * gets the new cyzt and the list is handed back to the adapter; any other rqsh only hands the
     * list back. A FAILED answer shows its first message value.
     */
    private void joinCircle(String qzId, String rqsh, int position, TjdtlbBean data, CheckBox moreText) {
        try {
            // A new LiveService is created and stored before the call, replacing the one used by
            // the list requests.
            liveService = HttpManager.create(LiveService.class);
            liveService.joinCircle(MyConfig.token, qzId).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {

                        EmptyModel model = response.body();
                        if (model == null) {
                            return;
                        }

                        if (model.getTransfer() == null) {
                            return;
                        }

                        if ("SUCCESS".equals(model.getStatus())) {
                            if ("KJR".equals(rqsh)) {
                                //"KJR"为不审核
                                MyApplication.showToast(getString(R.string.circle_addsuccess));
                                moreText.setChecked(true);
                                moreText.setText(hostContext.getString(R.string.circle_joined));
                                moreText.setEnabled(false);

                                allFragment.loadCircles();

                                //修改内容中的字段给列表刷新参照标准
                                for (int i = 0; i < dataList.size(); i++) {
                                    TjdtlbBean item = dataList.get(i);
                                    if (MyUtil.nullToEmpty(qzId).equals(item.getQzid())) {
                                        item.setCyzt("YTG");

                                        dataList.remove(i);
                                        dataList.add(i, item);
                                    }
                                }
                            } else if ("XSH".equals(rqsh)) {
                                //"XSH"为需要审核
                                MyApplication.showToast(getString(R.string.circle_submit));
                                moreText.setChecked(true);
                                moreText.setText(hostContext.getString(R.string.organize_applyed));
                                moreText.setEnabled(false);

                                //修改内容中的字段给列表刷新参照标准
                                for (int i = 0; i < dataList.size(); i++) {
                                    TjdtlbBean item = dataList.get(i);
                                    if (MyUtil.nullToEmpty(qzId).equals(item.getQzid())) {
                                        item.setCyzt("YSQ");
                                        dataList.remove(i);
                                        dataList.add(i, item);
                                    }
                                }
                            }
                            messageAdapter.setItems(dataList);
                            return;
                        } else if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String content = messageList.get(0).getValue();

                            if (content != null) {
                                MyApplication.showToast(content);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    try {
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
     * Fetches the meeting, stores it in MyConfig.currentMeeting for joinWithInviteCode, and routes
     * by hyzt: "02" or "06" open chat, or for hylx "MM" go through the invite code; "03" opens
     * LookBackActivity and "04" AppointmentActivity; any other value opens nothing. A null
     * transfer returns before the status is checked, so a FAILED answer without one shows no
     * message.
     */
    private void openMeetingDetail(String meetingId) {

        try {
            mainActivity.showLoading();
            liveService.queryMeetingById(MyConfig.token, meetingId).enqueue(new Callback<QueryMeetingModel>() {
                @Override
                public void onResponse(Call<QueryMeetingModel> call, Response<QueryMeetingModel> response) {
                    try {
                        mainActivity.hideLoading();

                        QueryMeetingModel model = response.body();
                        if (model == null) {
                            return;
                        }

                        QueryMeetingModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String content = messageList.get(0).getValue();

                            if (content != null) {
                                MyApplication.showToast(content);
                            }
                            return;
                        }
                        if ("SUCCESS".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }

                            String code = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(code)) {//SUCCESS状态下对应的code
                                MeetingListModel zbjlByHyid = transfer.getZbjlByHyid();

                                MyConfig.currentMeeting = zbjlByHyid;

                                String hyzt = MyUtil.nullToEmpty(zbjlByHyid.getHyzt());
                                if ("02".equals(hyzt) || "06".equals(hyzt)) {
                                    if ("MM".equals(zbjlByHyid.getHylx())) {
                                        inviteCodeMatched = false;
                                        // Searches the cached "invitecode" list for the first
                                        // entry whose hyid matches the meeting and tries its yqm.
                                        // With no cached list an empty one is stored, nothing
                                        // matches, and InviteDialogActivity opens for the user to
                                        // enter a code.
                                        List<InviteCodeModel> inviteProcodeList = SpUtil.getList(hostContext, "invitecode");
                                        if (null != inviteProcodeList) {
                                            // 查找本地缓存中当前会议的邀请码
                                            for (int i = 0; i < inviteProcodeList.size(); i++) {

                                                InviteCodeModel inviteCode = inviteProcodeList.get(i);
                                                String hyid = inviteCode.getHyid();
                                                String yqm = inviteCode.getYqm();

                                                if (MyUtil.nullToEmpty(hyid).equals(MyConfig
                                                        .currentMeeting.getHyid())) {
                                                    //如果加入成功，下面会直接跳转
                                                    joinWithInviteCode(yqm);
                                                    inviteCodeMatched = true;
                                                    break;
                                                }
                                            }

                                        } else {
                                            List<InviteCodeModel> cacheInviteCodeList = new ArrayList<>();
                                            SpUtil.putList(hostContext, "invitecode", cacheInviteCodeList);
                                        }

                                        if (!inviteCodeMatched) {
                                            Intent intent = new Intent(hostContext, InviteDialogActivity.class);
                                            hostContext.startActivity(intent);
                                        }
                                    } else {
                                        MyConfig.chatType = "group";
                                        Intent chatIntent = new Intent(hostContext, ChatActivity.class);
                                        hostContext.startActivity(chatIntent);
                                    }
                                } else if ("03".equals(hyzt)) {//当前会议为回看
                                    Intent liveintent = new Intent(hostContext, LookBackActivity.class);
                                    hostContext.startActivity(liveintent);
                                } else if ("04".equals(hyzt)) {//预约
                                    Intent appointmentIntent = new Intent(hostContext, AppointmentActivity.class);
                                    hostContext.startActivity(appointmentIntent);
                                }
                            }
                        }

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<QueryMeetingModel> call, Throwable t) {
                    mainActivity.hideLoading();
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Checks the cached code against the current meeting's hyid. On SUCCESS it routes by hyzt like
     * openMeetingDetail, with "02" and "06" going straight to group chat; on FAILED it opens
     * InviteDialogActivity. A null body or transfer does nothing.
     */
    private void joinWithInviteCode(String yqm) {
        try {
            // Like joinCircle, a fresh LiveService replaces the stored one before the call.
            liveService = HttpManager.create(LiveService.class);
            liveService.checkInviteCode(MyConfig.token, yqm, MyUtil.nullToEmpty(MyConfig.currentMeeting
                    .getHyid())).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {

                        EmptyModel model = response.body();
                        if (model == null) {
                            return;
                        }

                        if (model.getTransfer() == null) {
                            return;
                        }

                        if ("SUCCESS".equals(model.getStatus())) {
                            String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                            if ("02".equals(hyzt) || "06".equals(hyzt)) {

                                MyConfig.chatType = "group";
                                Intent chatIntent = new Intent(hostContext, ChatActivity.class);
                                hostContext.startActivity(chatIntent);
                            } else if ("03".equals(hyzt)) {//当前会议为回看
                                Intent liveintent = new Intent(hostContext, LookBackActivity.class);
                                hostContext.startActivity(liveintent);
                            } else if ("04".equals(hyzt)) {//预约
                                Intent appointmentIntent = new Intent(hostContext, AppointmentActivity.class);
                                hostContext.startActivity(appointmentIntent);
                            }
                            return;
                        } else if ("FAILED".equals(model.getStatus())) {
                            Intent intent = new Intent(hostContext, InviteDialogActivity.class);
                            hostContext.startActivity(intent);
                            return;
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
     * Both actions capture this call's data and position. Delete first asks for confirmation in
     * the shared dialog, whose confirm button then calls deleteItemAt; the other action calls
     * deleteMyItemAt directly.
     */
    private void showMoreDialog(TjdtlbBean data, int position) {
        try {
            // 每次重新创建，保证监听器使用当前条目
            contentDialog = new BottomSheetDialog(hostContext);
            contentDialog.setCancelable(true);
            View dialogView = View.inflate(hostContext, R.layout.dialog_circlecontent, null);
            contentDialog.setContentView(dialogView);
            TextView cancleTop_tv = dialogView.findViewById(R.id.cancleTop_tv);
            TextView delete_tv = dialogView.findViewById(R.id.delete_tv);
            TextView cancel = dialogView.findViewById(R.id.cancel);

            MyUtil.nullToEmpty(data.getYhdm()).equals(MyConfig.userCode);

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        contentDialog.cancel();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });

            delete_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        contentDialog.cancel();
                        if (loadingDialog == null) {
                            loadingDialog = mainActivity.getDialogHit();
                        }
                        loadingDialog.show();
                        loadingDialog.setMessage(getString(R.string.circle_delete));
                        loadingDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteItemAt(data.getDtid(), position);
                            }
                        });
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });

            cancleTop_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        contentDialog.cancel();
                        deleteMyItemAt(data.getDtid(), position);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
            contentDialog.show();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Unlike deleteDiscover, success with "XTXX_CZCG" removes the row at the position captured
     * when the sheet opened instead of reloading, then refreshes the adapter and placeholder. A
     * null body or null transfer shows the connection error.
     */
    private void deleteItemAt(String dtid, int position) {

        mainActivity.showLoading();
        liveService.deleteDiscoverPost(MyConfig.token, dtid).enqueue(new Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {

                    mainActivity.hideLoading();

                    EmptyModel model = response.body();
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if (model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();

                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }

                        String content = messageList.get(0).getValue();
                        if (content != null) {
                            MyApplication.showToast(content);
                        }
                        return;
                    }

                    if ("SUCCESS".equals(model.getStatus())) {

                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }

                        String code = messageList.get(0).getCode();
                        //SUCCESS状态下对应的code
                        if ("XTXX_CZCG".equals(code)) {
                            MyApplication.showToast(getString(R.string
                                    .deletesuccess));

                            dataList.remove(position);
                            messageAdapter.setItems(dataList);
                            messageAdapter.notifyDataSetChanged();
                            if (dataList == null || dataList.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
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
                    mainActivity.hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Sends cancelPinned for the post and, on "XTXX_CZCG", removes the row at the captured
     * position and shows the delete-success text, with the same error handling as deleteItemAt.
     */
    private void deleteMyItemAt(String dtid, int position) {
        mainActivity.showLoading();
        liveService.cancelPinned(MyConfig.token, dtid).enqueue(new Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    mainActivity.hideLoading();

                    EmptyModel model = response.body();
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if (model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }

                        String content = messageList.get(0).getValue();
                        if (content != null) {
                            MyApplication.showToast(content);
                        }
                        return;
                    }

                    if ("SUCCESS".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        String code = messageList.get(0).getCode();
                        if ("XTXX_CZCG".equals(code)) {//SUCCESS状态下对应的code
                            MyApplication.showToast(getString(R.string
                                    .deletesuccess));
                            dataList.remove(position);
                            messageAdapter.setItems(dataList);
                            messageAdapter.notifyDataSetChanged();
                            if (dataList == null || dataList.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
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
                    mainActivity.hideLoading();

                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }
}
