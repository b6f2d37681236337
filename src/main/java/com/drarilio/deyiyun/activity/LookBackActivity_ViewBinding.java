/*
 * Looks up about fifty widgets of a LookBackActivity screen under one root view. These include
 * playback controls, a seek bar with time labels, a video view, four lists, and rows for comments,
 * messages, analysis and rooms. Each widget is assigned to the matching activity field. Seventeen
 * of them get a debouncing click listener that forwards to the activity's single onClick. Those
 * seventeen views are also kept here, so unbind can detach their listeners after nulling the
 * activity's fields. The constructor must finish before any field is used, and unbind may run only
 * once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LookBackActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first in unbind; a null value therefore means the bindings
     * were already cleared.
     */
    private LookBackActivity target;

    /**
     * One field per clickable view, used only by unbind to detach listeners. copyLinkView is the
     * only reference to the copy_link view, since the activity has no field for it.
     */
    private View clickImgView;
    private View maxImgView;
    private View hideImgView;
    private View playImgView;
    private View backImgView;
    private View leftImgView;
    private View rightImgView;
    private View redpacketImgView;
    private View lookImageView;
    private View likeView;
    private View commentView;
    private View msgRlView;
    private View analysisRlView;
    private View commentWriteView;
    private View commentHideView;
    private View roomRlView;
    private View copyLinkView;

    @UiThread
    public LookBackActivity_ViewBinding(LookBackActivity target) {
        // The decor view is the root here, so the content view must be set before this runs or the
        // first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookBackActivity_ViewBinding(final LookBackActivity target, View source) {
        this.target = target;

        View view;
        // Every required lookup throws IllegalStateException, with the quoted description, if the
        // id is missing under source or the view has another class. A layout lacking any one of
        // these ids therefore fails here, not later with a null field.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mNodeDesc = Utils.findRequiredViewAsType(source, R.id.nodeDesc, "field 'mNodeDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.click_img, "field 'mClickImg' and method 'onClick'");
        target.mClickImg = Utils.castView(view, R.id.click_img, "field 'mClickImg'", ImageView.class);
        clickImgView = view;
        // Every listener in this constructor calls the same target.onClick, so the activity has to
        // branch on the clicked view's id. The debouncing base class ignores a click that comes
        // before the previous click's re-enable has run on the main thread, so a quick double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.max_img, "field 'mMaxImg' and method 'onClick'");
        target.mMaxImg = Utils.castView(view, R.id.max_img, "field 'mMaxImg'", ImageView.class);
        maxImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.hide_img, "field 'hide_img' and method 'onClick'");
        target.hide_img = Utils.castView(view, R.id.hide_img, "field 'hide_img'", ImageView.class);
        hideImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View with no class check, so any widget carrying this id is accepted.
        // msg_view, analysis_view, room_view and room_view1 below are bound the same way.
        target.mBoundaryView = Utils.findRequiredView(source, R.id.boundary_view, "field 'mBoundaryView'");
        view = Utils.findRequiredView(source, R.id.imgPlay, "field 'imgPlay' and method 'onClick'");
        target.imgPlay = Utils.castView(view, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
        playImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only clicks are wired by this class; the seek bar, both time labels and the progress bar
        // get no listener here.
        target.seekBarTime = Utils.findRequiredViewAsType(source, R.id.seekBarTime, "field 'seekBarTime'", SeekBar.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
        target.surfaceView_rl = Utils.findRequiredViewAsType(source, R.id.surfaceView_rl, "field 'surfaceView_rl'", RelativeLayout.class);
        target.shareLink_rl = Utils.findRequiredViewAsType(source, R.id.shareLink_rl, "field 'shareLink_rl'", RelativeLayout.class);
        target.videoBottom_ll = Utils.findRequiredViewAsType(source, R.id.videoBottom_ll, "field 'videoBottom_ll'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSelectRv = Utils.findRequiredViewAsType(source, R.id.select_rv, "field 'mSelectRv'", RecyclerView.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.left_img, "field 'mLeftImg' and method 'onClick'");
        target.mLeftImg = Utils.castView(view, R.id.left_img, "field 'mLeftImg'", ImageView.class);
        leftImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // bg_img is bound as a RelativeLayout, so the element with this id must be a
        // RelativeLayout or a subclass, or the lookup throws.
        target.bg_img = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bg_img'", RelativeLayout.class);
        target.topbg_img = Utils.findRequiredViewAsType(source, R.id.topbg_img, "field 'topbg_img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.right_img, "field 'mRightImg' and method 'onClick'");
        target.mRightImg = Utils.castView(view, R.id.right_img, "field 'mRightImg'", ImageView.class);
        rightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.redpacket_img, "field 'redpacket_img' and method 'onClick'");
        target.redpacket_img = Utils.castView(view, R.id.redpacket_img, "field 'redpacket_img'", ImageView.class);
        redpacketImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.introduction_rl = Utils.findRequiredViewAsType(source, R.id.introduction_rl, "field 'introduction_rl'", RelativeLayout.class);
        target.comment_rl = Utils.findRequiredViewAsType(source, R.id.comment_rl, "field 'comment_rl'", RelativeLayout.class);
        target.meetingDetail_ll = Utils.findRequiredViewAsType(source, R.id.meetingDetail_ll, "field 'meetingDetail_ll'", LinearLayout.class);
        // lookImage_ll is looked up first as a plain View so the listener can be attached. It is
        // then cast to RelativeLayout, and castView throws if the element is another class.
        view = Utils.findRequiredView(source, R.id.lookImage_ll, "field 'lookImage_ll' and method 'onClick'");
        target.lookImage_ll = Utils.castView(view, R.id.lookImage_ll, "field 'lookImage_ll'", RelativeLayout.class);
        lookImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The field mView takes the view with id video_view. That view must be a TXCloudVideoView
        // or a subclass.
        target.mView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mView'", TXCloudVideoView.class);
        target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.like_ll, "field 'like_ll' and method 'onClick'");
        target.like_ll = Utils.castView(view, R.id.like_ll, "field 'like_ll'", LinearLayout.class);
        likeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.like_tv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'like_tv'", TextView.class);
        // The comment, message and analysis rows below are all clickable and all route to the same
        // onClick. Their text labels and the plain views beside them are bound without listeners.
        view = Utils.findRequiredView(source, R.id.comment_ll, "field 'comment_ll' and method 'onClick'");
        target.comment_ll = Utils.castView(view, R.id.comment_ll, "field 'comment_ll'", LinearLayout.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_rl, "field 'msg_rl' and method 'onClick'");
        target.msg_rl = Utils.castView(view, R.id.msg_rl, "field 'msg_rl'", RelativeLayout.class);
        msgRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.analysis_rl, "field 'analysis_rl' and method 'onClick'");
        target.analysis_rl = Utils.castView(view, R.id.analysis_rl, "field 'analysis_rl'", RelativeLayout.class);
        analysisRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.comment_tv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'comment_tv'", TextView.class);
        target.msg_tv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'msg_tv'", TextView.class);
        target.msg_view = Utils.findRequiredView(source, R.id.msg_view, "field 'msg_view'");
        target.analysis_tv = Utils.findRequiredViewAsType(source, R.id.analysis_tv, "field 'analysis_tv'", TextView.class);
        target.analysis_view = Utils.findRequiredView(source, R.id.analysis_view, "field 'analysis_view'");
        target.analysis_ll = Utils.findRequiredViewAsType(source, R.id.analysis_ll, "field 'analysis_ll'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.comment_write_tv, "field 'comment_write_tv' and method 'onClick'");
        target.comment_write_tv = Utils.castView(view, R.id.comment_write_tv, "field 'comment_write_tv'", TextView.class);
        commentWriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.commentHide_img, "field 'commentHide_img' and method 'onClick'");
        target.commentHide_img = Utils.castView(view, R.id.commentHide_img, "field 'commentHide_img'", ImageView.class);
        commentHideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mMeetingRv is found by id swipe_target, not by an id matching its field name. Renaming
        // that id in the layout breaks this lookup with an IllegalStateException.
        target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
        target.room_rv = Utils.findRequiredViewAsType(source, R.id.room_rv, "field 'room_rv'", RecyclerView.class);
        target.comment_rv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'comment_rv'", RecyclerView.class);
        target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
        target.room_view = Utils.findRequiredView(source, R.id.room_view, "field 'room_view'");
        target.room_tv = Utils.findRequiredViewAsType(source, R.id.room_tv, "field 'room_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.room_rl, "field 'room_rl' and method 'onClick'");
        target.room_rl = Utils.castView(view, R.id.room_rl, "field 'room_rl'", RelativeLayout.class);
        roomRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.room_view1 = Utils.findRequiredView(source, R.id.room_view1, "field 'room_view1'");
        // The description names only a method, so no activity field is set. The view is reachable
        // only through copyLinkView and its listener.
        view = Utils.findRequiredView(source, R.id.copy_link, "method 'onClick'");
        copyLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LookBackActivity target = this.target;
        // Reading target into a local and nulling the field before the clean-up makes a repeated
        // unbind fail here. Without this check it would fail later on a null listener view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every activity field the constructor set is nulled here, including the plain-View ones.
        // A field added to the constructor needs a matching line here, or the activity keeps that
        // view after unbinding.
        target.mToolbarTitle = null;
        target.mNodeDesc = null;
        target.mClickImg = null;
        target.mTitleRl = null;
        target.mMaxImg = null;
        target.mTitleTv = null;
        target.mTimeTv = null;
        target.hide_img = null;
        target.mBoundaryView = null;
        target.imgPlay = null;
        target.seekBarTime = null;
        target.tvCurrentTime = null;
        target.tvTotalTime = null;
        target.surfaceView_rl = null;
        target.shareLink_rl = null;
        target.videoBottom_ll = null;
        target.mBackImg = null;
        target.mSelectRv = null;
        target.mProgressbar = null;
        target.mLeftImg = null;
        target.bg_img = null;
        target.topbg_img = null;
        target.mRightImg = null;
        target.redpacket_img = null;
        target.introduction_rl = null;
        target.comment_rl = null;
        target.meetingDetail_ll = null;
        target.lookImage_ll = null;
        target.mView = null;
        target.number_tv = null;
        target.like_ll = null;
        target.like_tv = null;
        target.comment_ll = null;
        target.msg_rl = null;
        target.analysis_rl = null;
        target.comment_tv = null;
        target.msg_tv = null;
        target.msg_view = null;
        target.analysis_tv = null;
        target.analysis_view = null;
        target.analysis_ll = null;
        target.comment_write_tv = null;
        target.commentHide_img = null;
        target.mMeetingRv = null;
        target.room_rv = null;
        target.comment_rv = null;
        target.framelayout = null;
        target.room_view = null;
        target.room_tv = null;
        target.room_rl = null;
        target.room_view1 = null;

        // Listeners are removed through the views held in this class, because the activity's
        // fields were nulled just above. Each anonymous listener captures target, so detaching it
        // lets the activity be released even if a view is retained elsewhere.
        clickImgView.setOnClickListener(null);
        clickImgView = null;
        maxImgView.setOnClickListener(null);
        maxImgView = null;
        hideImgView.setOnClickListener(null);
        hideImgView = null;
        playImgView.setOnClickListener(null);
        playImgView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
        leftImgView.setOnClickListener(null);
        leftImgView = null;
        rightImgView.setOnClickListener(null);
        rightImgView = null;
        redpacketImgView.setOnClickListener(null);
        redpacketImgView = null;
        lookImageView.setOnClickListener(null);
        lookImageView = null;
        likeView.setOnClickListener(null);
        likeView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        msgRlView.setOnClickListener(null);
        msgRlView = null;
        analysisRlView.setOnClickListener(null);
        analysisRlView = null;
        commentWriteView.setOnClickListener(null);
        commentWriteView = null;
        commentHideView.setOnClickListener(null);
        commentHideView = null;
        roomRlView.setOnClickListener(null);
        roomRlView = null;
        copyLinkView.setOnClickListener(null);
        copyLinkView = null;
    }
}
