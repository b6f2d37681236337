/*
 * Shows one feed post in detail, using the post object passed in the launching intent, with a
 * media area chosen by the type extra: a link card, a live cover that opens a meeting, or a
 * tappable image grid backed by a full-screen viewer. onCreate binds the views and builds the
 * viewer, then onDestroy2 lays out the media and hands off to onCancelClick, which fills in the
 * author, text, like state, circle join state and a two-page comment/like pager. Likes and circle
 * joins change discoverBean locally, send a request, and put the changed post into the result
 * intent with code 1. The comment input is a fragment in an overlay frame that switchCommentInput
 * opens and closes, sharing replyCommentTarget and commentPosition with setReplyTarget. Meeting
 * taps store the fetched meeting in MyConfig.currentMeeting and go through an invite-code check
 * when one is needed.
 */
package com.drarilio.deyiyun.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.DiscoverPagerAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.fragment.CommentFragment;
import com.drarilio.deyiyun.fragment.DiscoverWriteCommentFragment;
import com.drarilio.deyiyun.fragment.LikeFragment;
import com.drarilio.deyiyun.model.DiscoverCommentModel;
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
import com.drarilio.deyiyun.utils.FileUtil;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PopupList;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SheetDialog;
import com.drarilio.deyiyun.utils.SpUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scrollablelayout.ScrollableLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the image watcher provider by returning the helper that onCreate builds.
 */
public class DiscoverDetailActivity extends BaseActivity implements ImageWatcherHelper.Provider {

    /**
     * Result intent, taken lazily from getIntent() and shared by the like handler and the
     * circle-join callback, so extras put in by one are still on it when the other sets the
     * result.
     */
    private Intent intent;
    private LiveService liveService;
    private ImageWatcherHelper iwHelper;
    private FragmentManager fragmentManager;
    /**
     * Comment being replied to: set by setReplyTarget, replaced by a new comment when the input
     * closes, and given the new reply at the front of its list when a reply object comes back.
     */
    private DiscoverCommentModel.TransferBean.PlxxesBean replyCommentTarget;
    /**
     * Slide-up and slide-down animations for the comment overlay, created on first use and then
     * reused.
     */
    private TranslateAnimation show, hide;
    /**
     * True while the comment input overlay is shown; onClick and onGalleryClick read it to decide
     * whether to show or hide.
     */
    private boolean isCommoning = false;
    /**
     * Always false here, so setHeightToStatusBar receives false for the v_fit spacer view.
     */
    private boolean mFitThemeStatusBar = false;

    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.tl_7)
    SlidingTabLayout mTl7;
    @BindView(R.id.like_cb)
    CheckBox mLikeCb;
    @BindView(R.id.like_tv)
    TextView mLikeTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.like_ll)
    LinearLayout mLikeLl;
    @BindView(R.id.meeting_img)
    ImageView meeting_img;
    @BindView(R.id.left_img)
    ImageView left_img;
    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.linkRight_rl)
    RelativeLayout linkRight_rl;
    @BindView(R.id.image_rv)
    RecyclerView image_rv;
    @BindView(R.id.view3)
    View mView3;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.comment_write_rl)
    RelativeLayout comment_write_rl;
    @BindView(R.id.sl_root)
    ScrollableLayout mSlRoot;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.linkContent_tv)
    TextView linkContent_tv;
    @BindView(R.id.linkTitle_tv)
    TextView linkTitle_tv;
    private String discoverId;
    private CommentFragment commentFragment;
    private LikeFragment likeFragment;
    /**
     * Pager pages in a fixed order, index 0 the comment list and index 1 the like list; the cast
     * in the setup and the titles array both rely on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private DiscoverPagerAdapter pagerAdapter;
    private RecyclerView.Adapter imageAdapter;
    private SheetDialog sheetDialog;
    /**
     * Picture last long-pressed in the viewer. It is kept in a field because the save dialog is
     * built only once, and its listener reads this value at click time.
     */
    private Uri savePictureUri;
    private DiscoverWriteCommentFragment write_fragment;
    /**
     * Media entries of the post; in the image case they back the grid adapter, which indexes them
     * by adapter position.
     */
    private List<TjdtlbBean.QzdtnrmxlbBean> imageItems;

    /**
     * Grid thumbnail views keyed by adapter position, filled as cells bind and passed to the image
     * watcher so it can animate from the tapped cell.
     */
    private SparseArray<ImageView> imageViews = new SparseArray<>();
    /**
     * Full-size image URIs built from each entry's ytpdz, in the same order as imageItems, so a
     * grid position matches a viewer position.
     */
    private List<Uri> imageUris = new ArrayList<>();
    private TjdtlbBean discoverBean;
    /**
     * Set when a saved invite code matches the queried meeting; it is checked after the loop to
     * decide whether to open the invite-code screen.
     */
    private boolean inviteCodeMatched = false;
    private Context mContext;
    @BindView(R.id.apply_cb)
    CheckBox apply_cb;
    @BindView(R.id.from_ll)
    LinearLayout from_ll;
    /**
     * List position of the comment being replied to; -1 when the input targets the post itself.
     */
    private int commentPosition = -1;
    /**
     * Reply id handed to the input fragment; it stays empty until setReplyTarget supplies one.
     */
    private String replyId = "";
    /**
     * Popup labels for the long-pressed text. The list holds only the copy entry, so any popup
     * click copies.
     */
    private List<String> msg_list = new ArrayList<>();
    /**
     * Post kind read from the intent extra: "link" and "live" get their own layouts, and any other
     * value shows the image grid.
     */
    private String type;
    /**
     * First media entry of the post, or null when the post has none; link, live and ad clicks read
     * their address or room id from it.
     */
    private TjdtlbBean.QzdtnrmxlbBean mediaItem;
    /**
     * Circle id compared with the post's qzid; a match hides both the source row and the join
     * checkbox.
     */
    private String ownCircleId = "SQZ201966656321490211896";
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.original_tv)
    TextView original_tv;

    /**
     * Each case depends on state that onDestroy2 set up: the apply case uses discoverBean and the
     * media cases use mediaItem. An exception from any case is reported, not thrown.
     */
    @OnClick({R.id.apply_cb,R.id.back_img, R.id.comment_write_rl, R.id.meeting_img, R.id.left_img, R.id.linkRight_rl})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_img:
                    checkLikeChanged();
                    finish();
                    break;

                case R.id.apply_cb:
                    // A CheckBox toggles itself before its click listener runs, so this puts the
                    // box back to its state before the click. A box that was checked stays checked
                    // and returns with no request; an unchecked box goes on to the join call.
                    apply_cb.setChecked(!apply_cb.isChecked());
                    if (apply_cb.isChecked()){
                        return;
                    }
                    applyCircle(discoverBean.getQzid(), discoverBean.getRqsh());
                    break;
                case R.id.meeting_img:
                    loadMeeting(mediaItem.getZbid());
                    break;

                case R.id.left_img:
                    openAdPage(mediaItem.getWzdz());
                    break;
                case R.id.linkRight_rl:
                    openAdPage(mediaItem.getWzdz());
                    break;

                case R.id.comment_write_rl:
                    // The write row toggles the overlay, hiding it when shown and showing it when
                    // hidden, always as a top-level comment with no object.
                    if (isCommoning) {
                        switchCommentInput(View.GONE, "comment", null);
                    } else {
                        switchCommentInput(View.VISIBLE, "comment", null);
                    }
                    break;
            }

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Set to true each time the user taps the like row.
     */
    private boolean likeChanged = false;
    private void checkLikeChanged(){
        try {
            boolean changed = likeChanged;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Fetches a meeting by id and routes by its state code, showing the loading indicator until
     * either callback runs. On SUCCESS with code XTXX_CZCG, the meeting goes into
     * MyConfig.currentMeeting, which joinMeetingWithCode reads later. A null body or a null
     * transfer ends handling silently, even when the status is FAILED.
     */
    private void loadMeeting(String id) {
        try {
            showLoading();
            liveService.queryMeetingById(MyConfig.token, id).enqueue(new Callback<QueryMeetingModel>() {
                @Override
                public void onResponse(Call<QueryMeetingModel> call, Response<QueryMeetingModel> response) {
                    try {
                        hideLoading();
                        QueryMeetingModel queryMeetingModel = response.body();
                        if (queryMeetingModel == null)
                            return;
                        QueryMeetingModel.TransferBean transferBean = queryMeetingModel.getTransfer();
                        if (transferBean == null)
                            return;
                        if ("FAILED".equals(queryMeetingModel.getStatus())) {
                            List<MessageListBean> messageList = queryMeetingModel.getMessageList();
                            if (messageList == null || messageList.size() < 1)
                                return;
                            String message = messageList.get(0).getValue();
                            if (message != null)
                                MyApplication.showToast(message);
                        } else if ("SUCCESS".equals(queryMeetingModel.getStatus())) {
                            List<MessageListBean> messageList = queryMeetingModel.getMessageList();
                            if (messageList == null || messageList.size() < 1)
                                return;
                            String code = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                //当前查询直播的房间信息
                                MeetingListModel meeting = transferBean.getZbjlByHyid();
                                // Stored globally, so joinMeetingWithCode and the screens opened
                                // next all see this same meeting.
                                MyConfig.currentMeeting = meeting;
                                String zt = MyUtil.nullToEmpty(meeting.getHyzt());
                                if (zt == null) {
                                    return;
                                }
                                // States 02 and 06 share the entry path, 03 and 04 each open their
                                // own screen, and any other state does nothing.
                                if ("02".equals(zt) || "06".equals(zt)) {
                                    // Meetings of type MM need an invite code, looked up in the
                                    // list saved under the invitecode key; every other type opens
                                    // the group chat directly.
                                    if ("MM".equals(MyConfig.currentMeeting.getHylx())) {
                                        //读取邀请码
                                        List<InviteCodeModel> inviteCodes = SpUtil.getList(context, "invitecode");
                                        if (inviteCodes != null) {
                                            //找出是否有当前所进直播间的邀请码
                                            for (int i = 0; i < inviteCodes.size(); i++) {
                                                InviteCodeModel inviteCode = inviteCodes.get(i);
                                                String hyid = inviteCode.getHyid();
                                                String invite = inviteCode.getYqm();
                                                // Codes are matched by meeting id. The first match
                                                // wins and starts the server check, and that check's
                                                // callback does the routing.
                                                if (MyUtil.nullToEmpty(hyid).equals(MyConfig.currentMeeting.getHyid())) {//有
                                                    //验证邀请码，并加入直播
                                                    joinMeetingWithCode(invite);
                                                    inviteCodeMatched = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            //初始化邀请码列表并保存
                                            List<InviteCodeModel> list = new ArrayList<>();
                                            SpUtil.putList(context, "invitecode", list);
                                        }

                                        //没有匹配到邀请码，转入邀请页面，让用户输入邀请码
                                        if (!inviteCodeMatched)
                                            context.startActivity(new Intent(context, InviteDialogActivity.class));
                                    } else {
                                        MyConfig.chatType = "group";
                                        context.startActivity(new Intent(context, ChatActivity.class));
                                    }
                                } else if ("03".equals(zt)) {
                                    context.startActivity(new Intent(context, LookBackActivity.class));
                                } else if ("04".equals(zt)) {
                                    context.startActivity(new Intent(context, AppointmentActivity.class));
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
     * Opens the detail web screen with the given address in the url extra; left_img and
     * linkRight_rl both pass the first media entry's wzdz.
     */
    private void openAdPage(String des){
        Intent intent = new Intent(context, ADDetailActivity.class);
        intent.putExtra("url", des);
        context.startActivity(intent);
    }

    /**
     * Order matters here: ButterKnife.bind must run before onDestroy2 reads the bound views, and
     * liveService must exist before any click sends a request. Any exception during setup is
     * reported, and the activity stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_discoverdetail);
            ButterKnife.bind(this);

            mContext = this;
            liveService = HttpManager.create(LiveService.class);
            fragmentManager = getSupportFragmentManager();
            // Sole popup entry for the text long-press menu.
            msg_list.add(context.getString(R.string.discover_copy));


//      设置图片查看器
            iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                    .setTranslucentStatus(5)
                    .setErrorImageRes(R.mipmap.error_picture)// 报错时显示的图片
                    .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                @Override
                public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int index) {
                    showSaveDialog(pictureUri);

                }
            }).setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                @Override
                public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {
                }

                @Override
                public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView srcView, int position, Uri uri, float percent, int state) {
                }
            })
            .setLoadingUIProvider(new CustomLoadingUIProvider());

            MyUtil.setHeightToStatusBar(mFitThemeStatusBar, findViewById(R.id.v_fit));
            // Fills the screen from the intent data; it is called once here, after the viewer and
            // the service are ready.
            onDestroy2();

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Reads the type and data extras and lays out the media area: link posts get the link card,
     * live posts get the cover image, and others get the image grid. It then hands off to
     * onCancelClick for the rest of the screen, except when the image branch finds no post and
     * returns early.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();

        mToolbarTitle.setText(getString(R.string.detail));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        Intent intent = getIntent();
        type = MyUtil.nullToEmpty(intent.getStringExtra("type"));
        discoverBean = (TjdtlbBean) intent.getSerializableExtra("data");
        // Link and live posts use only the first entry; with no entries, mediaItem stays null.
        List<TjdtlbBean.QzdtnrmxlbBean> media_list = discoverBean.getQzdtnrmxlb();
        if (media_list != null && media_list.size() != 0)
            mediaItem = media_list.get(0);

//布局参数适应屏幕
        ViewGroup.LayoutParams layoutParams = meeting_img.getLayoutParams();
        // The cover spans the screen minus a dm021 margin on each side, at 16:9. For a 1080 px
        // screen and a 30 px dm021, the width is 1080 − 60 = 1020 and the height is 1020 × 9 / 16
        // = 573.75, cast to 573.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.dm021) * 2;
        layoutParams.height = (int) (layoutParams.width * 9.0f / 16);
        meeting_img.setLayoutParams(layoutParams);


        if (type.equals("link")) {
            image_rv.setVisibility(View.GONE);
            meeting_img.setVisibility(View.GONE);
            left_img.setVisibility(View.VISIBLE);
            linkRight_rl.setVisibility(View.VISIBLE);
            String content = MyUtil.nullToEmpty(mediaItem.getWzbt());
            if ("".equals(content)) {
                linkTitle_tv.setVisibility(View.GONE);
            } else {
                linkTitle_tv.setVisibility(View.VISIBLE);
                linkTitle_tv.setText(content);
            }
            // Shows the link address itself below the optional title.
            linkContent_tv.setText(MyUtil.nullToEmpty(mediaItem.getWzdz()));
        } else if (type.equals("live")) {
//            显示封面
            image_rv.setVisibility(View.GONE);
            left_img.setVisibility(View.GONE);
            linkRight_rl.setVisibility(View.GONE);
            meeting_img.setVisibility(View.VISIBLE);

            // bg serves as both placeholder and error image, so the cover shows bg while loading
            // or when the load fails.
            Glide.with(mContext).load(mediaItem.getZbfmdz()).apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg)).into(meeting_img);
        } else {
            left_img.setVisibility(View.GONE);
            linkRight_rl.setVisibility(View.GONE);
            meeting_img.setVisibility(View.GONE);
            if (discoverBean == null)
                return;
            imageItems = discoverBean.getQzdtnrmxlb();
            if (imageItems != null) {
                for (int i = 0; i < imageItems.size(); i++) {
                    // Full pictures (ytpdz) feed the viewer, while the grid cells load thumbnails
                    // (ytpsltdz).
                    imageUris.add(Uri.parse(imageItems.get(i).getYtpdz()));
                }
//      初始化图片九宫格
            if (imageItems.size() > 0) {
                image_rv.setVisibility(View.VISIBLE);
                setupImageGrid();
            } else
                image_rv.setVisibility(View.GONE);
            }
        }

        // Continues with the author, text, like, circle and pager setup.
        onCancelClick();
    }
        /**
         * Binds the post's non-media parts: the source circle row and join state, author, time,
         * text with its copy menu, like toggle, and the comment/like pager. It reads discoverBean
         * throughout, so it must run after onDestroy2 has loaded the post.
         */
        private void onCancelClick() {
// 屏蔽事件，用于拦截输入框外部点击：onTouch返回true，事件不再往下传递
        framelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

//        原始动态跳转
        if (ownCircleId.equals(discoverBean.getQzid())) {
            // Posts from that circle show neither the source row nor the join button.
            from_ll.setVisibility(View.GONE);
            apply_cb.setVisibility(View.GONE);
        } else {
            from_ll.setVisibility(View.VISIBLE);
            apply_cb.setVisibility(View.VISIBLE);
            // Sets the join checkbox's text and state from the post's cyzt.
            restartApp();
        }
        original_tv.setText(MyUtil.nullToEmpty(discoverBean.getQzmc()));
        from_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CircleActivity.class);
                intent.putExtra("qzid", discoverBean.getQzid());
                mContext.startActivity(intent);
            }
        });


        // Post id passed as the reply target each time the input opens.
        discoverId = discoverBean.getDtid();
//                加载头像
        Glide.with(mContext).load(discoverBean.getYhtxdz()).into(head_img);
//                加载用户名
        name_tv.setText(MyUtil.nullToEmpty(discoverBean.getYhmc()));
//                加载发表时间
        mTimeTv.setText(MyUtil.formatRelativeTime(discoverBean.getCjsj()));
//                加载内容

        final String content = discoverBean.getWznr();

        if (content == null || "".equals(content))
            mContentTv.setVisibility(View.GONE);
        else {
            mContentTv.setText(content);
            mContentTv.setVisibility(View.VISIBLE);
            mContentTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Raw screen coordinates of the latest touch, used to place the popup at the
                    // finger. Returning false lets the long-click still fire.
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    return false;
                }
            });
            mContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Highlights the text while the popup is open; the hide listener sets the
                    // background back to white.
                    mContentTv.setBackgroundColor(mContext.getResources().getColor(R.color.gray_thin));
                    PopupList popupList = new PopupList(v.getContext());
                    popupList.setOnHideOprateListener(new PopupList.onHideOprateListener() {
                        @Override
                        public void onHide() {
                            mContentTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                        }
                    });
                    popupList.showPopupListWindow(v, 0, touchX, touchY,msg_list, new PopupList.PopupListListener() {
                        @Override
                        public void onPopupListClick(View contextView, int contextPosition, int position) {
                            // The clicked position is ignored because msg_list holds only the copy
                            // entry. The whole post text goes to the clipboard, not a selection.
                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(content); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                            MyApplication.showToast(mContext.getString(R.string.discover_copyed));
                        }

                        @Override
                        public boolean showPopupList(View contextView, View v, int position) {
                            // Returning true lets the popup appear on every long press.
                            return true;
                        }
                    });
                    return true;
                }
            });
        }
//                设置点赞状态、赞数目、处理点赞事件
        String dzzt = discoverBean.getDzzt();
        // "DZ" is the value the like handler writes when liking, so it shows as checked; any other
        // value, including null, shows as unchecked.
        if ("DZ".equals(dzzt))
            mLikeCb.setChecked(true);
        else
            mLikeCb.setChecked(false);

        // A null count shows as 0; a non-null count must parse as an int.
        mLikeTv.setText(MyUtil.formatCount(Integer.valueOf(discoverBean.getDzsl() == null ? "0" : discoverBean.getDzsl())));
        mLikeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The UI changes before the request is sent. For a count of 5, unliking sets
                    // dzsl to "4" and dzzt to "QX", and liking sets "6" and "DZ". The updated post
                    // goes into the result right away, then the server call runs; neither callback
                    // changes the count or the checkbox.
                    boolean checked = mLikeCb.isChecked();
                    if (checked) {
                        mLikeCb.setChecked(false);
                        discoverBean.setDzsl("" + (Integer.valueOf(discoverBean.getDzsl() == null ? "0" : discoverBean.getDzsl()) - 1));
                        discoverBean.setDzzt("QX");
                        onCameraClick();
                        unlikeDiscover(discoverBean.getDtid());
                    } else {
                        mLikeCb.setChecked(true);
                        discoverBean.setDzsl("" + (Integer.valueOf(discoverBean.getDzsl() == null ? "0" : discoverBean.getDzsl()) + 1));
                        discoverBean.setDzzt("DZ");
                        onCameraClick();
                        likeDiscover(discoverBean.getDtid());
                    }
                    //记录点赞状态发生了改变
                    likeChanged = true;
                    mLikeTv.setText(MyUtil.formatCount(Integer.valueOf(discoverBean.getDzsl() == null ? "0" : discoverBean.getDzsl())));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

        /*----初始化viewpager左右切换----*/
        String[] titles = new String[]{getString(R.string.discover_detail_comment), getString(R.string.discover_detail_like)};
        commentFragment = new CommentFragment();
        likeFragment = new LikeFragment();

        // Both pages get the same post object; the comment page also gets this activity.
        commentFragment.setData(discoverBean, this);
        likeFragment.setTjdtlbBean(discoverBean);
        fragments.add(commentFragment);
        fragments.add(likeFragment);
        pagerAdapter = new DiscoverPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(pagerAdapter);
        mTl7.setViewPager(vp, titles);
        vp.setCurrentItem(0);

        // The scrollable header works with whichever page's list is the current container. It
        // starts with the comment page, matching setCurrentItem(0).
        mSlRoot.getHelper().setCurrentScrollableContainer((CommentFragment) fragments.get(0));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Switches the scroll container to the page now shown, so header collapsing
                    // follows that page's list.
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof CommentFragment)
                        mSlRoot.getHelper().setCurrentScrollableContainer(commentFragment);
                    else
                        mSlRoot.getHelper().setCurrentScrollableContainer(likeFragment);

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


           /*---把更新后的动态数据作为结果返回---*/
    private void onCameraClick(){
        if (intent == null)
            intent = getIntent();
        intent.putExtra("data",discoverBean);
        setResult(1, intent);


    }



        /*----判断用户的加入状态----*/
    private void restartApp(){
        if ("YSQ".equals(discoverBean.getCyzt())) {
            apply_cb.setChecked(true);
            apply_cb.setText(mContext.getString(R.string.organize_applyed));
            apply_cb.setEnabled(true);

        } else if ("YJJ".equals(discoverBean.getCyzt())) {
            apply_cb.setChecked(false);
            apply_cb.setText(mContext.getString(R.string.organize_applyagain));
            apply_cb.setEnabled(true);

        } else if ("YTG".equals(discoverBean.getCyzt())) {
            apply_cb.setVisibility(View.GONE);

        } else {
            apply_cb.setChecked(false);
            apply_cb.setText(mContext.getString(R.string.circle_join));
            apply_cb.setEnabled(true);
        }

    }

        /*----设置图片列表显示----*/
    private void setupImageGrid() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);//每行3列
        image_rv.setLayoutManager(layoutManager);
        imageAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_detailiamge_item, parent, false);
                // A plain anonymous holder, so the image view is looked up again on each bind.
                RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                return viewHolder;
            }
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
//                    按屏幕宽度缩放图片
                    View root = holder.itemView;
                    final ImageView contentImg = (ImageView)root.findViewById(R.id.content_img);
                    // Cell height is the screen width minus dm070, divided by three. With 1080 px
                    // and a 70 px dm070, the height is 1010 / 3 = 336 px.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dm070)) / 3);//自适应屏幕
                    // Positions 0–2 form the first row and get only a right margin; later rows
                    // also get a top margin that spaces the rows apart.
                    if (position < 3)
                        params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dm013), 0);
                    else
                        params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dm013), getResources().getDimensionPixelOffset(R.dimen.dm013), 0);
                    contentImg.setLayoutParams(params);
//      加载缩略图
                    TjdtlbBean.QzdtnrmxlbBean image = imageItems.get(position);
                    String image_url = image.getYtpsltdz();
                    Glide.with(mContext).load(image_url).into(contentImg);
                    // Stored on every bind, so the map holds the view bound most recently at each
                    // position.
                    imageViews.put(position,contentImg);

                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
//                                点击查看图片
                                iwHelper.show(contentImg, imageViews, imageUris);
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
            public int getItemCount() {
                // Grid size equals the media list size; setupImageGrid is called only when that
                // list is non-empty.
                return imageItems.size();
            }
        };
        image_rv.setAdapter(imageAdapter);
    }

    /*----请求取消点赞----*/
    private void unlikeDiscover(String id) {
        liveService.cancelLikeDiscoverPost(MyConfig.token, id, "GRDT").enqueue(new Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {
                    LikeDiscoverModel likeDiscoverModel = response.body();
                    if (likeDiscoverModel == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (likeDiscoverModel.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(likeDiscoverModel.getStatus())) {
                        List<MessageListBean> messageList = likeDiscoverModel.getMessageList();
                        if (messageList == null || messageList.size() < 1)
                            return;
                        String message = messageList.get(0).getValue();
                        if (message != null)
                            MyApplication.showToast(message);
                    } else if ("SUCCESS".equals(likeDiscoverModel.getStatus())) {
                        List<MessageListBean> messageList = likeDiscoverModel.getMessageList();
                        if (messageList == null || messageList.size() < 1)
                            return;
                        String code = messageList.get(0).getCode();
                        if ("XTXX_CZCG".equals(code)) {
                            if(likeFragment != null){

                                likeFragment.requestLikes("refreshAll");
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
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /*----请求点赞----*/
    private void likeDiscover(String id) {
        liveService.likeDiscoverPost(MyConfig.token,id, "GRDT").enqueue(new Callback<LikeDiscoverModel>() {
            @Override
            public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
                try {
                    LikeDiscoverModel likeDiscoverModel = response.body();
                    if (likeDiscoverModel == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (likeDiscoverModel.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(likeDiscoverModel.getStatus())) {
                        List<MessageListBean> messageList = likeDiscoverModel.getMessageList();
                        if (messageList == null || messageList.size() < 1)
                            return;
                        String message = messageList.get(0).getValue();
                        if (message != null)
                            MyApplication.showToast(message);
                    } else if ("SUCCESS".equals(likeDiscoverModel.getStatus())) {
                        List<MessageListBean> messageList = likeDiscoverModel.getMessageList();
                        if (messageList == null || messageList.size() < 1)
                            return;
                        String code = messageList.get(0).getCode();
                        if ("XTXX_CZCG".equals(code)) {
                            if(likeFragment != null){

                                likeFragment.requestLikes("refreshAll");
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
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /*----输入框相关---*/
    public void switchCommentInput(int visibility, String target, Object object) {
        try {
            if (visibility == View.VISIBLE) {//弹出输入框
                if ("comment".equals(target)) {
                    // A top-level comment targets the post, so the remembered list position is
                    // reset to -1.
                    commentPosition = -1;
                }
                if (write_fragment == null){
//                    新建输入框
                    write_fragment = new DiscoverWriteCommentFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The fragment is added only once, into framelayout; later calls reuse it and
                    // only toggle its content.
                    transaction.add(R.id.framelayout, write_fragment);
                    transaction.commit();
                }
                else
                    write_fragment.setContentVisibility(View.VISIBLE);

                // With no reply target, an empty plid is passed.
                write_fragment.setTarget(this, target, replyId, MyUtil.nullToEmpty(replyCommentTarget == null ? "" : replyCommentTarget.getPlid()));

                if (show == null) {
                    // Starts one full own-height below and ends in place, so the overlay slides up
                    // over 300 ms; with fillAfter false, no transform remains after it ends.
                    show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0f);
                    show.setFillAfter(false);
                    show.setDuration(300);
                }
                isCommoning = true;//正在评论
                framelayout.startAnimation(show);
                framelayout.setVisibility(View.VISIBLE);
//                评论内容展示
                write_fragment.setReplyTarget(discoverId,object);
                write_fragment.setContentVisibility(View.VISIBLE);
            } else {//隐藏输入框
                // A reply object goes in at index 0 of replyCommentTarget's replies, so the newest
                // reply shows first, and then that comment row is updated at commentPosition. This
                // path needs replyCommentTarget to be set beforehand.
                if (object instanceof DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean) {//回复回复
                    List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> replies = replyCommentTarget.getPlhfs();
                    if (replies == null) {
                        replies = new ArrayList<>();
                    }
                    replies.add(0, (DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean) object);

                    replyCommentTarget.setPlhfs(replies);
                    commentFragment.updateComment(replyCommentTarget, commentPosition);
                } else if (object instanceof DiscoverCommentModel.TransferBean.PlxxesBean) {//评论
                    replyCommentTarget = (DiscoverCommentModel.TransferBean.PlxxesBean) object;
                    commentFragment.updateComment(replyCommentTarget, commentPosition);
                }
                if (hide == null) {
                    // The reverse of show: slides from in place down by its own height over 300
                    // ms.
                    hide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1);
                    hide.setFillAfter(false);
                    hide.setDuration(300);
                }
                // Any other object, including null, only hides the overlay.
                isCommoning = false;
                framelayout.startAnimation(hide);
                framelayout.setVisibility(View.GONE);
                write_fragment.setContentVisibility(View.GONE);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Public toggle with the same logic as the write row: it hides the input if it is open and
     * otherwise opens it for a top-level comment.
     */
    public void onGalleryClick() {
        if (isCommoning) {
            switchCommentInput(View.GONE, "comment", null);
        } else
            switchCommentInput(View.VISIBLE, "comment", null);

    }
    @Override
    public ImageWatcherHelper iwHelper() {
        return iwHelper;
    }
    /**
     * Back first closes the comment overlay if it is visible. Otherwise the image viewer gets the
     * first chance to close itself, and the activity closes only when the viewer does not handle
     * it.
     */
    @Override
    public void onBackPressed() {
        try {
            if (framelayout.getVisibility() == View.VISIBLE)
                onGalleryClick();
            else {
                checkLikeChanged();
                if (!iwHelper.handleBackPressed())//图片查看器未处理返回事件时才关闭页面
                    super.onBackPressed();
                }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /*以下代码与评论相关*/
        /*----记录回复对象----*/
    public void setReplyTarget(DiscoverCommentModel.TransferBean.PlxxesBean target, int position,String replyId){
        try {
            replyCommentTarget = target;
            commentPosition = position;
            this.replyId = replyId;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /*----验证邀请码并加入直播----*/
    private void joinMeetingWithCode(String code) {
        try {
            liveService = HttpManager.create(LiveService.class);
            liveService.checkInviteCode(MyConfig.token, code, MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid())).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel emptyModel = response.body();
                        if (emptyModel == null)
                            return;
                        if (emptyModel.getTransfer() == null)
                            return;
                        if ("SUCCESS".equals(emptyModel.getStatus())) {
                            //判断直播间状态并跳转
                            String zt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                            if ("02".equals(zt) || "06".equals(zt)) {
                                MyConfig.chatType = "group";
                                context.startActivity(new Intent(context, ChatActivity.class));
                            } else if ("03".equals(zt)) {
                                context.startActivity(new Intent(context, LookBackActivity.class));
                            } else if ("04".equals(zt)) {
                                context.startActivity(new Intent(context, AppointmentActivity.class));
                            }
                        } else if ("FAILED".equals(emptyModel.getStatus())) {
                            context.startActivity(new Intent(context, InviteDialogActivity.class));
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

    /*----加入圈子----*/
    private void applyCircle(String id, String rqsh) {
        try {
            this.liveService = HttpManager.create(LiveService.class);
            this.liveService.joinCircle(MyConfig.token, id).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel entity = response.body();
                        if (entity == null)
                            return;
                        if (entity.getTransfer() == null)
                            return;
                        if ("SUCCESS".equals(entity.getStatus())) {
                            if ("KJR".equals(rqsh)) {//入群方式为“直接加入” 弹出 + 加入成功
                                MyApplication.showToast(getString(R.string.circle_addsuccess));
                                // cyzt changes on the post object as well, so the returned result
                                // carries the new membership state.
                                discoverBean.setCyzt("YTG");
                                apply_cb.setChecked(true);
                apply_cb.setText(mContext.getString(R.string.circle_joined));
                                apply_cb.setEnabled(false);
                            } else if ("XSH".equals(rqsh)) {//入群方式为“身份验证” 弹出 + 已提交申请
                                MyApplication.showToast(getString(R.string.circle_submit));
                                discoverBean.setCyzt("YSQ");
                                restartApp();

                            }
                            if (intent == null)
                                intent = getIntent();
                            intent.putExtra("qzid",id);
                            intent.putExtra("rqsh",rqsh);
                            intent.putExtra("data", discoverBean);
                            setResult(1, intent);
                        } else if ("FAILED".equals(entity.getStatus())) {
                            if (entity.getMessageList() != null && entity.getMessageList().size() != 0)
                                MyApplication.showToast(entity.getMessageList().get(0).getValue());
                            else
                                MyApplication.showToast(getString(R.string.oprate_error));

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
    /*----保存图片----*/
    private void showSaveDialog(final Uri pictureUri){
        try {
            savePictureUri = pictureUri;
            if (sheetDialog == null) {
                sheetDialog = new SheetDialog.Builder(mContext).addItem("\u4fdd\u5b58\u5230\u624b\u673a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadImage(savePictureUri.toString());
                    }
                }).create();
            }
            sheetDialog.show();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * The body bytes are read and written on a new thread so the callback thread is not blocked by
     * the download. The file is named with the current milliseconds plus ".jpg" in the downloads
     * directory. A null body or a failed write shows the save-failed toast.
     */
    private void downloadImage(String url) {
        hideLoading();
        // Fetches the raw bytes at the given URL through liveService.
        liveService.fetchUrlRaw(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File file = FileUtil.saveFile(response.body().bytes(), System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                            Message msg = Message.obtain();
                            // saveHandler acts only on code 2; the saved File travels in obj.
                            msg.what = 2;
                            msg.obj = file;
                            saveHandler.sendMessage(msg);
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
     * Receives save results from the download thread. For code 2 it broadcasts a media-scan
     * request for the file so galleries can list it, hides loading and shows the saved toast;
     * other codes are ignored. Returning false lets the handler's own message handling run
     * afterward.
     */
    private WeakHandler saveHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 2) {//图片保存完成
                    File file = (File) msg.obj;
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    hideLoading();
                    MyApplication.showToast(mContext.getString(R.string.save_succ));
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });
    /**
     * Last raw touch point on the post text, set by its touch listener and read when the
     * long-press popup opens.
     */
    private float touchX, touchY;

}
