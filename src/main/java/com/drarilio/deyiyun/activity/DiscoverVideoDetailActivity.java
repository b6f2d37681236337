/*
 * Shows one feed post whose media is a video. It reads the post bean from the launching intent,
 * sizes and starts a player, and fills the text, like and source-circle views. A pager below holds
 * a comment tab and a like tab. A like changes the bean and the screen first and then goes to the
 * server through LiveService; a successful answer reloads the like list. A write-comment fragment
 * is added into framelayout on first use and slides in and out through toggleCommentPanel, and
 * setReplyTarget stores beforehand which comment a reply belongs to. Like and join changes go back
 * to the caller as result code 1 with the updated bean under "data".
 */
package com.drarilio.deyiyun.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.drarilio.deyiyun.fragment.CommentFragment;
import com.drarilio.deyiyun.fragment.DiscoverWriteCommentFragment;
import com.drarilio.deyiyun.fragment.LikeFragment;
import com.drarilio.deyiyun.model.DiscoverCommentModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.LikeDiscoverModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PopupList;
import com.drarilio.deyiyun.http.HttpManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.scrollablelayout.ScrollableLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverVideoDetailActivity extends BaseActivity {

	@BindView(R.id.sl_root)
	ScrollableLayout mSlRoot;
	@BindView(R.id.comment_write_rl)
	RelativeLayout comment_write_rl;

	private Context activityContext;
	private LiveService liveService;
	@BindView(R.id.time_tv)
	TextView mTimeTv;
	@BindView(R.id.content_tv)
	TextView mContentTv;
	@BindView(R.id.like_cb)
	CheckBox mLikeCb;
	@BindView(R.id.like_tv)
	TextView mLikeTv;
	@BindView(R.id.framelayout)
	FrameLayout framelayout;

	@BindView(R.id.like_ll)
	LinearLayout mLikeLl;
	@BindView(R.id.vp)
	ViewPager vp;
	@BindView(R.id.nice_video_player)
	NiceVideoPlayer mVideoPlayer;

	/**
	 * Holds the comment fragment at index 0 and the like fragment at index 1. The pager titles in
	 * bindDetail and the initial scroll container rely on this order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private DiscoverPagerAdapter adapter;
	private FragmentManager fragmentManager;
	private CommentFragment commentFragment;
	private LikeFragment likeFragment;
	private DiscoverWriteCommentFragment writeCommentFragment;
	/**
	 * Tracks whether the write panel is open. Both onClick and onGalleryClick read it to decide
	 * whether to show or hide the panel.
	 */
	private boolean commentShowing = false;

	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;
	private boolean likeChanged = false;

	/**
	 * Set to -1 whenever a plain "comment" panel opens. Otherwise it holds the list position given
	 * to setReplyTarget, which is passed on to commentFragment.updateComment.
	 */
	private int commentPosition = -1;
	/**
	 * Set by setReplyTarget. Its plid is handed to the write fragment, and a returned reply is put
	 * at the front of its reply list.
	 */
	private DiscoverCommentModel.TransferBean.PlxxesBean selectedComment;
	private String replyHint = "";
	@BindView(R.id.image_rv)  RecyclerView image_rv;

	@BindView(R.id.head_img)  ImageView head_img;

	@BindView(R.id.apply_cb)  CheckBox apply_cb;

	@BindView(R.id.original_tv)  TextView original_tv;
	@BindView(R.id.left_img)  ImageView left_img;
	@BindView(R.id.from_ll)  LinearLayout from_ll;
	@BindView(R.id.name_tv)  TextView name_tv;

	@BindView(R.id.tl_7)
	SlidingTabLayout mTl7;
	@BindView(R.id.view3)
	View mView3;
	/**
	 * Taken from the launching intent the first time it is needed and reused afterwards, so extras
	 * added by later updates build up on the same object.
	 */
	private Intent resultIntent;
	private List<String> popupItems = new ArrayList<String>();
	/**
	 * Compared with the post's qzid in bindDetail. When they are equal, the source-circle row is
	 * hidden.
	 */
	private String myCircleId = "SQZ201966656321490211896";
	private TjdtlbBean detailBean;
	private String discoverId;
	public TxVideoPlayerController playerController;
	/**
	 * Set only when onPause suspended a player that was playing. onResume clears it after
	 * resuming, so a paused video is not started again.
	 */
	private boolean wasPlaying = false;

	@BindView(R.id.linkRight_rl)
	RelativeLayout linkRight_rl;
	/**
	 * Setup runs inside one try, so any failure, including a missing first media entry in
	 * onDestroy2, is reported and leaves a partly built screen open instead of crashing.
	 * ButterKnife.bind and activityContext must come before onDestroy2, which uses both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_discovervideodetail);
			ButterKnife.bind(this);
			activityContext = this;
			// Only the like requests use this service instance; submitCircleApply creates its own.
			liveService = HttpManager.create(LiveService.class);
			fragmentManager = getSupportFragmentManager();

			onDestroy2();

		} catch (Exception ee) {
			MyApplication.reportError(ee);
		}
	}

	@Override
	public void onDestroy2() {
		super.onDestroy2();
		// The post bean arrives as the serializable "data" extra. Without it the method returns
		// before any view is filled.
		detailBean = (TjdtlbBean) getIntent().getSerializableExtra("data");
		if (detailBean == null){
			return;
		}
		// The copy menu has this single entry, and onPopupListClick copies no matter which
		// position is tapped.
		popupItems.add(context.getString(R.string.discover_copy));
		discoverId = detailBean.getDtid();
		//修改播放器大小
		ViewGroup.LayoutParams lp = mVideoPlayer.getLayoutParams();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		// Height is 9/16 of the screen width, truncated to an int. For example, a width of 1080
		// gives 1080 * 9 / 16 = 607.5, stored as 607.
		lp.height = (int) (lp.width * 9f / 16f);
		mVideoPlayer.setLayoutParams(lp);
		// The controller must be attached before playVideo, because playVideo sets its title and
		// cover image.
		setPlayerController(new TxVideoPlayerController(activityContext));
		playVideo(detailBean.getQzdtnrmxlb().get(0).getSpljdz());
		// This screen shows only the video, so the image grid, left image and link row are hidden.
		image_rv.setVisibility(View.GONE);
		left_img.setVisibility(View.GONE);
		linkRight_rl.setVisibility(View.GONE);
		bindDetail();
	}

	@OnClick({R.id.comment_write_rl, R.id.apply_cb})
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				// Tapping the write bar opens the panel or closes it, depending on commentShowing.
				case R.id.comment_write_rl:
					if (commentShowing) {
						toggleCommentPanel(View.GONE, "comment", null);
					} else {
						toggleCommentPanel(View.VISIBLE, "comment", null);
					}
					break;
				case R.id.apply_cb:

					// A CheckBox toggles itself before its click listener runs, so this line puts
					// back the state it had before the tap. If it was already checked, nothing is
					// sent; otherwise a join request goes out.
					apply_cb.setChecked(!apply_cb.isChecked());
					if (apply_cb.isChecked()) {
						return;
					}
					submitCircleApply(detailBean.getQzid(), detailBean.getRqsh());
					break;
			}
		} catch (Exception ee) {
			MyApplication.reportError(ee);
		}
	}

	/**
	 * The screen and bean are already updated by the caller. A null body or null transfer shows a
	 * connection-error toast. "FAILED" shows the first server message, if there is one. "SUCCESS"
	 * with first code "XTXX_CZCG" reloads the whole like list.
	 */
	private void requestLike(String id) {
		liveService.likeDiscoverPost(MyConfig.token, id, "GRDT").enqueue(new Callback<LikeDiscoverModel>() {
			@Override
			public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
				try {
					LikeDiscoverModel model = response.body();
					if (model == null) {
						MyApplication.showToast(getString(R.string.connect_error));
						return;
					}
					if (model.getTransfer() == null) {
						MyApplication.showToast(getString(R.string.connect_error));
						return;
					}
					if ("FAILED".equals(model.getStatus())) {
						List<MessageListBean> list = model.getMessageList();
						if (list == null || list.size() < 1) {
							return;
						}
						String msg = list.get(0).getValue();
						if (msg != null) {
							MyApplication.showToast(msg);
						}
						return;
					}
					if ("SUCCESS".equals(model.getStatus())) {
						List<MessageListBean> list = model.getMessageList();
						if (list == null || list.size() < 1) {
							return;
						}
						if ("XTXX_CZCG".equals(list.get(0).getCode())) {
							if (likeFragment != null) {
								likeFragment.requestLikes("refreshAll");
							}
						}
					}
				} catch (Exception ee) {
					MyApplication.reportError(ee);
				}
			}

			@Override
			public void onFailure(Call<LikeDiscoverModel> call, Throwable throwable) {
				try {
					MyApplication.showToast(getString(R.string.connect_error));
				} catch (Exception ee) {
					MyApplication.reportError(ee);
				}
			}
		});
	}

	/**
	 * Handles the response exactly like requestLike, but calls the cancel-like endpoint for the
	 * same "GRDT" post type.
	 */
	private void requestCancelLike(String id) {
		liveService.cancelLikeDiscoverPost(MyConfig.token, id, "GRDT").enqueue(new Callback<LikeDiscoverModel>() {
			@Override
			public void onResponse(Call<LikeDiscoverModel> call, Response<LikeDiscoverModel> response) {
				try {
					LikeDiscoverModel model = response.body();
					if (model == null) {
						MyApplication.showToast(getString(R.string.connect_error));
						return;
					}
					if (model.getTransfer() == null) {
						MyApplication.showToast(getString(R.string.connect_error));
						return;
					}
					if ("FAILED".equals(model.getStatus())) {
						List<MessageListBean> list = model.getMessageList();
						if (list == null || list.size() < 1) {
							return;
						}
						String msg = list.get(0).getValue();
						if (msg != null) {
							MyApplication.showToast(msg);
						}
						return;
					}
					if ("SUCCESS".equals(model.getStatus())) {
						List<MessageListBean> list = model.getMessageList();
						if (list == null || list.size() < 1) {
							return;
						}
						if ("XTXX_CZCG".equals(list.get(0).getCode())) {
							if (likeFragment != null) {
								likeFragment.requestLikes("refreshAll");
							}
						}
					}
				} catch (Exception ee) {
					MyApplication.reportError(ee);
				}
			}

			@Override
			public void onFailure(Call<LikeDiscoverModel> call, Throwable throwable) {
				try {
					MyApplication.showToast(getString(R.string.connect_error));
				} catch (Exception ee) {
					MyApplication.reportError(ee);
				}
			}
		});
	}

	/**
	 * VISIBLE slides the write panel in and targets it at discoverId and data. Any other state
	 * slides it out and merges what the panel returns. For a PlhfsBean reply, that reply goes at
	 * the front of selectedComment's replies; a PlxxesBean replaces selectedComment. Either way,
	 * the row at commentPosition is refreshed.
	 */
	public void toggleCommentPanel(int state, String type, Object data) {
		try {
			if (state == View.VISIBLE) {
				if ("comment".equals(type)) {
					commentPosition = -1;
				}
				// The write fragment is added to framelayout only once; later shows just make its
				// content visible again.
				if (writeCommentFragment == null) {
					writeCommentFragment = new DiscoverWriteCommentFragment();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.add(R.id.framelayout, writeCommentFragment);
					transaction.commit();
				} else {
					writeCommentFragment.setContentVisibility(View.VISIBLE);
				}
				writeCommentFragment.setTarget(this, type, replyHint, MyUtil.nullToEmpty(selectedComment == null ? "" : selectedComment.getPlid()));
				if (showAnimation == null) {
					// Moves from one full own height below its place up to its place, over 300 ms.
					showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
					showAnimation.setFillAfter(false);//true:图片停在动画结束位置
					showAnimation.setDuration(300);// 设置动画持续时间
				}
				commentShowing = true;
				framelayout.startAnimation(showAnimation);
				// Visibility changes right after the animation starts, so the panel is visible
				// while it slides in.
				framelayout.setVisibility(View.VISIBLE);

				writeCommentFragment.setReplyTarget(discoverId, data);
				writeCommentFragment.setContentVisibility(View.VISIBLE);

			} else {
				if (data instanceof DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean) {
					// Needs a comment chosen earlier through setReplyTarget. A missing reply list
					// is replaced by a new one before the insert.
					List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> replies = selectedComment.getPlhfs();
					if (replies == null) {
						replies = new ArrayList<>();
					}
					replies.add(0, (DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean) data);
					selectedComment.setPlhfs(replies);
					commentFragment.updateComment(selectedComment, commentPosition);
				} else if (data instanceof DiscoverCommentModel.TransferBean.PlxxesBean) {
					selectedComment = (DiscoverCommentModel.TransferBean.PlxxesBean) data;
					commentFragment.updateComment(selectedComment, commentPosition);
				}
				if (hideAnimation == null) {
					// The reverse of showAnimation: from its place down by one full own height,
					// over 300 ms.
					hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
					hideAnimation.setFillAfter(false);//true:图片停在动画结束位置
					hideAnimation.setDuration(300);// 设置动画持续时间
				}
				commentShowing = false;
				framelayout.startAnimation(hideAnimation);
				framelayout.setVisibility(View.GONE);

				writeCommentFragment.setContentVisibility(View.GONE);
			}
		} catch (Exception ee) {
			MyApplication.reportError(ee);
		}
	}

	/**
	 * Does the same toggle as tapping the write bar; onBackPressed uses it to close an open panel.
	 */
	public void onGalleryClick() {
		if (commentShowing) {
			toggleCommentPanel(View.GONE, "comment", null);
		} else {
			toggleCommentPanel(View.VISIBLE, "comment", null);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// The player manager gets the back press first. If it consumes it, nothing else
			// happens.
			if (NiceVideoPlayerManager.instance().onBackPressd()) {
				return;
			}
			// Otherwise an open write panel is closed instead of leaving the screen.
			if (framelayout.getVisibility() == View.VISIBLE) {
				onGalleryClick();
				return;
			}
			finishWithResult();
		} catch (Exception ee) {
			MyApplication.reportError(ee);
		}
	}

	private void finishWithResult() {
		try {
			// Creates a new result intent that carries only the bean. It replaces any result set
			// earlier by updateResult or submitCircleApply, including their qzid and rqsh extras.
			Intent intent = new Intent();
			intent.putExtra("data", detailBean);
			setResult(1, intent);
			finish();

		} catch (Exception ee) {
			MyApplication.reportError(ee);
		}
	}

	/**
	 * Call this before opening the panel for a reply; toggleCommentPanel reads all three values
	 * when it shows or hides.
	 */
	public void setReplyTarget(DiscoverCommentModel.TransferBean.PlxxesBean comment, int position, String replyHint) {
		try {
			selectedComment = comment;
			commentPosition = position;
			this.replyHint = replyHint;

		} catch (Exception ee) {
			MyApplication.reportError(ee);
		}
	}

	public void setPlayerController(TxVideoPlayerController playerController){
		this.playerController = playerController;
		// Hides the controller's center start button, then attaches the controller to the player
		// view.
		this.playerController.setCenterStartVisible(false);
		mVideoPlayer.setController(this.playerController);
	}

	public void playVideo(String videoUrl){
		playerController.setTitle("");
		// The cover always comes from the bg_video drawable, not from the post, and the title is
		// cleared.
		Glide.with(activityContext).load(R.drawable.bg_video).into(playerController.imageView());
		mVideoPlayer.setUp(videoUrl, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		NiceVideoPlayerManager manager = NiceVideoPlayerManager.instance();
		// Checks the manager's current player, not only mVideoPlayer, and suspends it only while
		// it is playing.
		if (manager.getCurrentNiceVideoPlayer() != null && manager.getCurrentNiceVideoPlayer().isPlaying()) {
			wasPlaying = true;
			NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (wasPlaying) {
			NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
			wasPlaying = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	private float touchX ;
	private float touchY ;
	private void bindDetail() {
		// Returns true for every touch, so taps on the open panel never reach the views beneath
		// it.
		framelayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		apply_cb.setVisibility(View.GONE);
		// The source-circle row is hidden for the circle in myCircleId; for any other circle,
		// tapping it opens CircleActivity with that qzid.
		if(myCircleId.equals(detailBean.getQzid())){
			from_ll.setVisibility(View.GONE);
		}else{
			from_ll.setVisibility(View.VISIBLE);
		}
		original_tv.setText( MyUtil.nullToEmpty(detailBean.getQzmc()));
		from_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activityContext, CircleActivity.class);
				intent.putExtra("qzid", detailBean.getQzid());
				activityContext.startActivity(intent);
			}
		});
		discoverId = detailBean.getDtid();
		name_tv.setVisibility(View.GONE);
		head_img.setVisibility(View.GONE);
		mTimeTv.setVisibility(View.GONE);
		// A null or empty text hides the content view, so it has no copy menu.
		final String content = detailBean.getWznr();

		if (content == null || "".equals(content)) {
			mContentTv.setVisibility(View.GONE);
		} else {
			mContentTv.setText(content);
			mContentTv.setVisibility(View.VISIBLE);
			mContentTv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Records raw screen coordinates so the copy popup can appear at the finger.
					// Returning false lets long-click detection carry on.
					touchX = event.getRawX();
					touchY = event.getRawY();
					return false;
				}
			});
			mContentTv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View anchorView) {
					// Shades the text gray while the popup is open; the hide listener sets it back
					// to white.
					mContentTv.setBackgroundColor(activityContext.getResources().getColor(R.color.gray_thin));
					// 创建弹出式菜单对象
					PopupList popupList = new PopupList(anchorView.getContext());
					popupList.setOnHideOprateListener(new PopupList.onHideOprateListener() {
						@Override
						public void onHide() {
							mContentTv.setBackgroundColor(activityContext.getResources().getColor(R.color.white));
						}
					});
					popupList.showPopupListWindow(anchorView, 0,touchX,touchY, popupItems, new PopupList.PopupListListener() {
						@Override
						public boolean showPopupList(View contentView, View anchorView, int position) {
							return true;
						}

						@Override
						public void onPopupListClick(View contentView, int contentPosition, int position) {
							ClipboardManager cmb = (ClipboardManager)activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(content);
							MyApplication.showToast(activityContext.getString(R.string.discover_copyed));
						}
					});
					return true;
				}
			});
		}
		// Only "DZ" shows the post as liked; any other value, null included, leaves it unchecked.
		if ("DZ".equals(detailBean.getDzzt())) {
			mLikeCb.setChecked(true);
		} else {
			mLikeCb.setChecked(false);
		}

		// A null count is read as "0". A text that is not a number throws, and the onCreate catch
		// reports it.
		mLikeTv.setText(MyUtil.formatCount(Integer.valueOf(detailBean.getDzsl() == null ? "0" : detailBean.getDzsl())));
		mLikeLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The screen and bean change before the request is sent. For example, count
					// "12" becomes "13" with state "DZ" on a like, or "11" with "QX" on an unlike.
					// updateResult then stores the bean as the result.
					if (mLikeCb.isChecked()) {
						mLikeCb.setChecked(false);
						detailBean.setDzsl("" + (Integer.valueOf(detailBean.getDzsl() == null ? "0" : detailBean.getDzsl()) - 1));
						detailBean.setDzzt("QX");
						updateResult();
						requestCancelLike(detailBean.getDtid());
					} else {
						mLikeCb.setChecked(true);
						detailBean.setDzsl("" + (Integer.valueOf(detailBean.getDzsl() == null ? "0" : detailBean.getDzsl()) + 1));
						detailBean.setDzzt("DZ");
						updateResult();
						requestLike(detailBean.getDtid());
					}
					likeChanged = true;
					mLikeTv.setText(MyUtil.formatCount(Integer.valueOf(detailBean.getDzsl() == null ? "0" : detailBean.getDzsl())));
				} catch (Exception ee) {
					MyApplication.reportError(ee);
				}
			}
		});

		// The tab titles are in the same order as the fragments list: comments first, then likes.
		final String[] plmc = {getString(R.string.discover_detail_comment), getString(R.string.discover_detail_like)};


		commentFragment = new CommentFragment();
		likeFragment = new LikeFragment();
		// Both fragments get the same bean object, and the comment fragment also gets this
		// activity so it can call back into it.
		commentFragment.setData(detailBean, this);
		likeFragment.setTjdtlbBean(detailBean);
		fragments.add(commentFragment);
		fragments.add(likeFragment);

		adapter = new DiscoverPagerAdapter(getSupportFragmentManager(), fragments, plmc);
		vp.setAdapter(adapter);
		mTl7.setViewPager(vp, plmc);
		vp.setCurrentItem(0);
		// Page 0 opens first, so the comment fragment starts as the container that the scrollable
		// layout scrolls.
		mSlRoot.getHelper().setCurrentScrollableContainer((CommentFragment) fragments.get(0));
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int i) {
				try {
					// Picks the container by the selected fragment's type, so the outer layout
					// always scrolls along with the visible tab.
					mSlRoot.getHelper().setCurrentScrollableContainer((fragments.get(i) instanceof CommentFragment) ? commentFragment : likeFragment);
				} catch (Exception ee) {
					MyApplication.reportError(ee);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	/**
	 * Maps the join state to the button: "YSQ" checked as applied, "YJJ" unchecked as apply again,
	 * "YTG" hidden, and anything else unchecked as join. The button stays enabled whenever it is
	 * shown.
	 */
	private void showApplyState() {
		if(("YSQ").equals(detailBean.getCyzt())) {
			apply_cb.setChecked(true);
			apply_cb.setText(activityContext.getString(R.string.organize_applyed));
			apply_cb.setEnabled(true);
		}else if(("YJJ").equals(detailBean.getCyzt())) {
			apply_cb.setChecked(false);
			apply_cb.setText(activityContext.getString(R.string.organize_applyagain));
			apply_cb.setEnabled(true);
		}else if(("YTG").equals(detailBean.getCyzt())){
			apply_cb.setVisibility(View.GONE);
		}else {
			apply_cb.setChecked(false);
			apply_cb.setText(activityContext.getString(R.string.circle_join));
			apply_cb.setEnabled(true);
		}
	}

	private void updateResult(){
		// Reuses the launching intent, so the result also carries its original extras along with
		// the updated bean.
		if (resultIntent == null){
			resultIntent=getIntent();
		}
		resultIntent.putExtra("data", detailBean);
		setResult(1, resultIntent);
	}

	/**
	 * 提交圈子申请
	 */
	private void submitCircleApply(String circleId,String requireType) {
		try {
			// Builds a new service instance for each join request instead of reusing the one from
			// onCreate.
			liveService = HttpManager.create(LiveService.class);
			liveService.joinCircle(MyConfig.token,circleId).enqueue(new Callback<EmptyModel>() {
				@Override
				public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
					try {
						EmptyModel model = response.body();
						// A null body or null transfer is dropped silently, with no toast.
						if (model == null) {
							return;
						}
						if (model.getTransfer() == null) {
							return;
						}
						if ("SUCCESS".equals(model.getStatus())) {
							// "KJR" marks the user as joined at once: state "YTG", and the button
							// is checked and disabled. "XSH" marks the request as pending with
							// "YSQ". Any other value changes no view but still sets the result.
							if("KJR".equals(requireType)){
								MyApplication.showToast(getString(R.string.circle_addsuccess));
								detailBean.setCyzt("YTG");
								apply_cb.setChecked(true);
								apply_cb.setText(activityContext.getString(R.string.circle_joined));
								apply_cb.setEnabled(false);
							}else  if("XSH".equals(requireType)){
								MyApplication.showToast( getString(R.string.circle_submit));
								detailBean.setCyzt("YSQ");
								showApplyState();
							}
							if (resultIntent == null){
								resultIntent=getIntent();
							}
							// The caller receives the circle id and requirement type along with
							// the updated bean.
							resultIntent.putExtra("qzid", circleId);
							resultIntent.putExtra("rqsh", requireType);
							resultIntent.putExtra("data", detailBean);
							setResult(1, resultIntent);
						} else if ("FAILED".equals(model.getStatus())) {
							// Shows the first server message, or a generic operation-error toast
							// if there is no message.
							if (model.getMessageList() == null || model.getMessageList().size() == 0) {
								MyApplication.showToast(getString(R.string.oprate_error));
							} else {
								MyApplication.showToast(model.getMessageList().get(0).getValue());
							}
						}
					}catch (Exception ee){
						MyApplication.reportError(ee);
					}
				}
				@Override
				public void onFailure(Call<EmptyModel> call, Throwable throwable) {
					MyApplication.showToast(getString(R.string.connect_error));
				}
			});
		} catch (Exception ee) {
			MyApplication.reportError(ee);
		}
	}

}
