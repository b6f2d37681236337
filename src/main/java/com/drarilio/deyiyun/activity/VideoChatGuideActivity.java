/*
 * Runs a one-to-one or group call screen for video or voice over a shared RTC engine. After the
 * runtime permissions are granted, initView reads the call details from the launching Intent,
 * builds a channel token and wires the tap handlers; setupCallType then configures the engine
 * before the channel is joined. Engine callbacks arrive off the UI thread and are passed through
 * runOnUiThread into updateVideoViews and removeRemoteUser, which move SurfaceViews between a
 * large container, a small overlay container and four grid slots. remoteUsers is the shared record
 * of what is shown, with the local preview at index 0 under uid 0, and once three or more people
 * are listed each entry's index is also its grid slot. EventBus messages about the invitation can
 * join or end the call, and onEncCallClicked leaves the channel, unregisters and finishes.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilio.deyiyun.AppConfig;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.api.CallApi;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MessageEventModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.VideoChatUidModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.utils.CallType;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StrokeTextView;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.BitmapUtils;
import com.drarilio.deyiyun.utils.TokenBuilder;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MyApplication.AgoraManager so the application-wide client can forward engine events
 * here; initRtcEngine registers this instance with setEventHandler(this).
 */
public class VideoChatGuideActivity extends BaseActivity implements
        MyApplication.AgoraManager {

	/**
	 * Filled from the Intent extra "peerName", or later by loadPeerInfo when that extra is null.
	 */
	private String peerName;
	/**
	 * "video" or "voice" selects the setupCallType branch; any other value leaves rtcEngine unset.
	 */
	private String callStatus;
	private String userName;
	private String appId;
	private String channelName;
	/**
	 * Starts as the Intent extra "uid" (default 0) and is overwritten with the uid the engine
	 * reports in onJoinChannelSuccess.
	 */
	private int peerUid;
	/**
	 * Compared with CallType.ANSWER in setupCallType; defaults to -1 when the Intent has no "type"
	 * extra.
	 */
	private int chatType;
	/**
	 * "YCZD" makes showPeerInfo draw the guide text; any other value, including null, draws the
	 * teach text.
	 */
	private String zddmCode;

	private static final String TAG = VideoChatGuideActivity.class.getSimpleName();

	// 功能控件
	private ImageView headImage, head2Image, bgImage, maxImage, muteImage, customizedFunctionImage;
	private TextView nameText, dialText;
	private StrokeTextView channelNameText, hintText;
	private Chronometer timer;
	/**
	 * bottomActionContainer is hidden by uiHandler message 1 and flipped by toggleControls.
	 */
	private RelativeLayout callInLayout, bottomActionContainer;
	private LinearLayout changeCameraLayout, allVideoLayout, muteLayout;

	/**
	 * The four grid cells; initView also puts them into slotLayouts in this order, which fixes
	 * their indexes 0 to 3.
	 */
	private FrameLayout slotLayout1, slotLayout2, slotLayout3, slotLayout4;

	public int status = 0;
	/**
	 * Mirrors the speakerphone state: set true for video calls in setupCallType and flipped by
	 * vioceMax.
	 */
	private boolean speakerOn = false;

	/**
	 * Retrofit interface created in onCreate and used only by loadPeerInfo.
	 */
	private CallApi apiService;

	/**
	 * Borrowed from MyApplication.agoraClient; null before initRtcEngine runs and again after
	 * onEncCallClicked.
	 */
	private RtcEngine rtcEngine;
	/**
	 * JSON text built in initRtcEngine; for "video" it is {"_timeout":30,"type":"video"}.
	 */
	private String callParams;

	// 本地视频
	private SurfaceView localSurfaceView;
	/**
	 * Small overlay window; the remote container's double-tap may detach its view into
	 * localSurfaceView and restore it on the next double-tap.
	 */
	private FrameLayout localVideoContainer;


	// 远程视频
	private SurfaceView remoteSurfaceView;
	/**
	 * Large window; remoteSurfaceView remembers the view that was last taken out of it during a
	 * swap.
	 */
	private FrameLayout remoteVideoContainer;

	/**
	 * Set by TokenBuilder in initView; it stays null if building the token throws.
	 */
	private String token;

	/**
	 * Toggled only by onVoiceMuteClicked and passed to muteLocalAudioStream.
	 */
	private volatile boolean voiceMuted = false;

	private boolean joined = false;
	/**
	 * Replaced by the "channelName" extra in initView; joinChannel uses it, and onMessageEvent
	 * compares it with the event's channel.
	 */
	private String channelId = "channelid";
	/**
	 * Log tag for engine and EventBus messages.
	 */
	private String chatTag = "ChatActivity";

	private boolean callRinging = false;

	private MediaPlayer ringPlayer;
	/**
	 * Set once EventBus reports that the peer accepted the invitation.
	 */
	private boolean peerAccepted = false;

	private int frameCount = 0;
	private int retryCount = 0;

	private int selectedType = -1;

	private boolean videoEnabled = false;

	/**
	 * Assigned in initView; showPeerInfo reads resources through it, so showPeerInfo must run
	 * after initView sets it.
	 */
	private VideoChatGuideActivity thisActivity;

	/**
	 * Ordered record of the shown participants: index 0 is the local preview with uid 0, and
	 * remote entries are appended as their first video frame is decoded. The list order decides
	 * which grid slot each view goes into.
	 */
	private List<VideoChatUidModel> remoteUsers = new ArrayList<VideoChatUidModel>();

	private boolean isEnded = false;
	/**
	 * Each timestamp backs a 500 ms double-tap check; the four grid slots share
	 * lastRemoteViewTapTime, so a tap on slot 1 followed within 500 ms by a tap on slot 2 counts
	 * as a double-tap on slot 2.
	 */
	private long lastRemoteViewTapTime = 0l;
	private long remoteContainerTapTime = 0l;
	private long localContainerTapTime = 0l;

	// 远端视频位置
	private List<FrameLayout> slotLayouts = new ArrayList<FrameLayout>();
	/**
	 * -1 when no grid slot is expanded; otherwise the index of the slot whose view now fills the
	 * large container.
	 */
	private int fullScreenIndex = -1;

	/**
	 * Returning false without calling super skips the Activity's default key handling, including
	 * the back key's.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main looper.
	 * Message 1 hides the overlay controls; it is posted 2000 ms after the join and whenever
	 * toggleControls reveals the head image.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					headImage.setVisibility(View.GONE);
					channelNameText.setVisibility(View.GONE);
					hintText.setVisibility(View.GONE);
					customizedFunctionImage.setVisibility(View.GONE);
					bottomActionContainer.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				MyApplication.reportError(e);
			}
		}
	};

	/**
	 * 远端视频代理
	 */
	@Override
	public void onRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
		// Called on an engine thread, so the view work is posted to the UI thread. isLocal false
		// with index -1 selects the add-a-new-uid path of updateVideoViews.
		Log.i(chatTag, "onFirstRemoteVideoDecoded  uid:" + uid);
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					updateVideoViews(false, uid, -1);
				}
				catch (Exception e) {
					MyApplication.reportError(e);
				}
			}
		});

	}

	/**
	 * The reason code is not used; every departure is handled the same way.
	 */
	@Override
	public void onUserOffline(int uid, int reason) {
		
		removeRemoteUser(uid);
	}

	/**
	 * Removes the first entry whose uid matches, and does nothing for an unknown uid. The size is
	 * checked after the removal. For example, [0, A] with A leaving becomes size 1: the local view
	 * moves from the overlay into the large container and the overlay is hidden. For [0, A, B]
	 * with A at index 1 leaving, the size becomes 2 and updateVideoViews(false, -1, 1) repacks the
	 * layout.
	 */
	private void removeRemoteUser(final int uid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!isFinishing()) {
						int index = -1;
						for (int i = 0; i < remoteUsers.size(); i++) {
							if (remoteUsers.get(i).getUid() == uid) {
								index = i;
								remoteUsers.remove(i);
								break;
							}
						}
						if (index == -1) {
							return;
						}

						if (remoteUsers.size() < 2) { // 两人的情况
							SurfaceView localView = (SurfaceView) localVideoContainer.getChildAt(0);
							if (localView == null) {
								return;
							} else {
								remoteSurfaceView = (SurfaceView) remoteVideoContainer.getChildAt(0);
								if (remoteSurfaceView == null) {
									return;
								}

								// Both containers are emptied before localView is re-added because
								// addView requires a view that has no parent.
								remoteVideoContainer.removeAllViews();
								localVideoContainer.removeAllViews();

								// 设置视频隔离
								remoteSurfaceView.setZOrderOnTop(false);
								remoteSurfaceView.setZOrderMediaOverlay(false);

								remoteVideoContainer.addView(localView);

								localVideoContainer.setVisibility(View.GONE);
							}

						} else { // 更新位置
							// index is where the departed entry was, so the repacking starts from
							// that position.
							updateVideoViews(false, -1, index);
						}
					}
				}
				catch (Exception e) {
					MyApplication.reportError(e);
				}
			}
		});
	}

	/**
	 * 远端静音代理
	 */
	@Override
	public void onUserMuteVideo(final int uid, boolean muted) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Runs on an engine thread; the uid here is this client's own id as assigned for the channel.
	 */
	@Override
	public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
		try {
		peerUid = uid;

		// 2秒后隐藏头像、频道名、提示与底部操作栏
		uiHandler.sendEmptyMessageDelayed(1, 2000);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (!isFinishing()) {
						for (VideoChatUidModel model : remoteUsers) {
							if (model.getUid() == 0 && model.getSufaceView() == null) {
								break;
							}
						}
					}
				}
				catch (Exception e) {
					MyApplication.reportError(e);
				}
			}
		});
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * EventBus is registered before the permission checks, so onDestroy's unregister has a
	 * registration to match. Each check that fails requests its permission and returns; the rest
	 * of the setup then continues from onRequestPermissionsResult. initView runs here only when
	 * all three permissions are already granted.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_videochatgroup);

		// 获取网络接口
		apiService = HttpManager.create(CallApi.class);

		EventBus.getDefault().register(this);

		if (!checkPermission(Manifest.permission.RECORD_AUDIO, 22)) {
			return;
		}

		if (!checkPermission(Manifest.permission.CAMERA, 23)) {
			return;
		}

		if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 24)) {
			return;
		}

		initView();
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Order matters here: the token is built before joinChannel, slotLayouts is filled before any
	 * tap handler can index it, and setupCallType must set rtcEngine before the final joinChannel
	 * dereferences it.
	 */
	private final void initView() {
		joined = true;
		thisActivity = this;
		appId = getString(R.string.private_app_id);
		userName = PreferencesUtil.getString(this, "user", "name");
		// 获取对方的信息
		Intent intent = getIntent();

		intent.getStringExtra("account");
		peerUid = intent.getIntExtra("uid", 0);
		peerName = intent.getStringExtra("peerName");
		callStatus = intent.getStringExtra("callStatus");
		zddmCode=intent.getStringExtra("zddm");
		channelName = intent.getStringExtra("channelName");

		chatType = intent.getIntExtra("type", -1);

		// Overwrites the "channelid" default, and becomes null if the extra is absent.
		channelId=channelName;

		// Both time arguments are the current Unix time in seconds; a failure is only printed and
		// leaves token null.
		try {
			token = TokenBuilder.buildToken(appId, getString(R.string.certificate), channelId,
					(int) (System.currentTimeMillis() / 1000), (int) (System.currentTimeMillis() / 1000), 0L, 0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		dialText = (TextView) findViewById(R.id.dial_tv);
		nameText = (TextView) findViewById(R.id.name_tv);
		channelNameText = (StrokeTextView) findViewById(R.id.channel_name);
		hintText = (StrokeTextView) findViewById(R.id.hint_tv);
		bgImage = (ImageView) findViewById(R.id.bg_img);
		head2Image = (ImageView) findViewById(R.id.head2_img);
		headImage = (ImageView) findViewById(R.id.head_img);
		muteImage = (ImageView) findViewById(R.id.mute_img);
		maxImage = (ImageView) findViewById(R.id.max_img);
		timer = (Chronometer) findViewById(R.id.timer);
		customizedFunctionImage = (ImageView) findViewById(R.id.customized_function_id);
		callInLayout = (RelativeLayout) findViewById(R.id.call_layout_callin);
		changeCameraLayout = (LinearLayout) findViewById(R.id.changeCamera);
		allVideoLayout = (LinearLayout) findViewById(R.id.allVideo_ll);
		muteLayout = (LinearLayout) findViewById(R.id.mute_ll);
		bottomActionContainer = (RelativeLayout) findViewById(R.id.bottom_action_container);

		remoteVideoContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
		slotLayout1 = (FrameLayout) findViewById(R.id.framelayout1);
		slotLayout2 = (FrameLayout) findViewById(R.id.framelayout2);
		slotLayout3 = (FrameLayout) findViewById(R.id.framelayout3);
		slotLayout4 = (FrameLayout) findViewById(R.id.framelayout4);

		localVideoContainer = (FrameLayout) findViewById(R.id.local_video_view_container);

		dialText.setVisibility(View.GONE); // 拨号完毕，此控件不显示

		// This adding order defines slot indexes 0 to 3 for toggleRemoteFullScreen and
		// updateVideoViews.
		slotLayouts.add(slotLayout1);
		slotLayouts.add(slotLayout2);
		slotLayouts.add(slotLayout3);
		slotLayouts.add(slotLayout4);

		// An empty listener still makes the layout clickable, so taps on it are consumed instead
		// of reaching the views beneath.
		callInLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		slotLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleRemoteFullScreen(0);
			}
		});

		slotLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleRemoteFullScreen(1);
			}
		});

		slotLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleRemoteFullScreen(2);
			}
		});

		slotLayout4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleRemoteFullScreen(3);
			}
		});

		// A second tap within 500 ms of the recorded time is a double-tap; for example, taps at
		// 1000 ms and 1300 ms give 300 < 500. The time is recorded only on a single tap, so a
		// quick third tap also counts as a double-tap.
		localVideoContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if ((System.currentTimeMillis() - localContainerTapTime) < 500) {
						if (remoteVideoContainer.getVisibility() == View.VISIBLE) {
							// INVISIBLE rather than GONE lets the remote container's handler
							// recognise an overlay hidden this way.
							localVideoContainer.setVisibility(View.INVISIBLE);

							SurfaceView localView = (SurfaceView) localVideoContainer.getChildAt(0);
							// The local view is detached before the null checks, so the overlay is
							// left empty even when a check returns early.
							localVideoContainer.removeAllViews();

							if (localView == null) {
								return;
							} else {
								// remoteSurfaceView keeps the displaced remote view so the remote
								// container's double-tap can swap it back.
								remoteSurfaceView = (SurfaceView) remoteVideoContainer.getChildAt(0);
								if (remoteSurfaceView == null) {
									return;
								}

								remoteVideoContainer.removeAllViews();

								// 设置视频隔离
								localView.setZOrderOnTop(true);
								localView.setZOrderMediaOverlay(true);

								remoteVideoContainer.addView(localView);
							}

						}
					} else {
						localContainerTapTime = System.currentTimeMillis();
						toggleControls();
					}
				}
				catch (Exception e) {
					MyApplication.reportError(e);
				}
			}
		});

		// A double-tap does one of three things: it returns an expanded slot's view to its slot,
		// hides the overlay while stashing its view, or shows the overlay again. A single tap only
		// records the time and toggles the controls.
		remoteVideoContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if ((System.currentTimeMillis() - remoteContainerTapTime) < 500) {

						if (fullScreenIndex >= 0) {
							allVideoLayout.setVisibility(View.VISIBLE);
							remoteVideoContainer.setVisibility(View.GONE);

							SurfaceView currentSurfaceView = (SurfaceView) remoteVideoContainer.getChildAt(0);
							if (currentSurfaceView != null) {

								// 移除当前View
								remoteVideoContainer.removeView(currentSurfaceView);

								// 设置相互遮挡
								currentSurfaceView.setZOrderOnTop(false);
								currentSurfaceView.setZOrderMediaOverlay(false);

								// The view goes back to the slot that fullScreenIndex names, which
								// is the slot toggleRemoteFullScreen took it from.
								FrameLayout parent = slotLayouts.get(fullScreenIndex);
								parent.removeAllViews();
								parent.addView(currentSurfaceView);

							}

						} else {
							if (localVideoContainer.getVisibility() == View.VISIBLE) {
								localVideoContainer.setVisibility(View.INVISIBLE);

								// The detached local view is stashed so the next double-tap can
								// put it back.
								localSurfaceView = (SurfaceView) localVideoContainer.getChildAt(0);
								if (localSurfaceView == null) {
									return;
								} else {
									localVideoContainer.removeAllViews();
								}
							} else if (localVideoContainer.getVisibility() == View.INVISIBLE) {
								localVideoContainer.setVisibility(View.VISIBLE);
								if (localSurfaceView != null) {
									localVideoContainer.removeAllViews();

									// 设置视频隔离
									localSurfaceView.setZOrderOnTop(true);
									localSurfaceView.setZOrderMediaOverlay(true);

									localVideoContainer.addView(localSurfaceView);

									// Cleared so a later restore takes the swap branch below
									// instead of re-adding a stale view.
									localSurfaceView = null;
								} else {

									// Reached when the local container's double-tap hid the
									// overlay: the large container holds the local view and
									// remoteSurfaceView holds the remote one, so they are swapped
									// back.
									SurfaceView currentSurfaceView = (SurfaceView) remoteVideoContainer.getChildAt(0);
									if (currentSurfaceView == null || remoteSurfaceView == null) {
										return;
									}

									remoteVideoContainer.removeAllViews();
									localVideoContainer.removeAllViews();

									// 设置视频隔离
									remoteSurfaceView.setZOrderOnTop(false);
									remoteSurfaceView.setZOrderMediaOverlay(false);

									remoteVideoContainer.addView(remoteSurfaceView);
									localVideoContainer.addView(currentSurfaceView);
								}
							}
						}

					} else {
						remoteContainerTapTime = System.currentTimeMillis();
						toggleControls();
					}
				}
				catch (Exception e) {
					MyApplication.reportError(e);
				}
			}
		});

		// setupCallType clears the list again for video calls and adds the local entry.
		remoteUsers.clear();

		// Without a name, the "yhdm" extra is looked up on the server and the name is shown when
		// the reply arrives.
		if (peerName == null) {
			String peerAccount = intent.getStringExtra("yhdm");
			loadPeerInfo(peerAccount);
		} else {
			showPeerInfo();
		}

		setupCallType();

		joinChannel();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
			}
			else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
			}
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Null names become empty text. The head image is a generated text bitmap using the dm090 size
	 * and baseColor; only the text resource depends on zddmCode.
	 */
	private void showPeerInfo() {
		nameText.setText(MyUtil.nullToEmpty(peerName));
		channelNameText.setText(MyUtil.nullToEmpty(peerName));
		Bitmap bitmap = null;
		if("YCZD".equals(zddmCode))
		{
			bitmap = BitmapUtils.createTextBitmap(
					thisActivity.getResources().getDimensionPixelOffset(R.dimen.dm090),getString(R.string.guide_content),
					getResources().getColor(R.color.baseColor), 0.3f);
		}
		else
		{
			bitmap = BitmapUtils.createTextBitmap(
					thisActivity.getResources().getDimensionPixelOffset(R.dimen.dm090),getString(R.string.teach_content),
					getResources().getColor(R.color.baseColor), 0.3f);
		}
		
		headImage.setImageBitmap(bitmap);
	}

	/**
	 * Retrofit delivers these callbacks on the main thread, so showPeerInfo can touch views. The
	 * checks run in order: a missing body or missing transfer shows the generic error before the
	 * status is examined, so a FAILED reply without transfer also shows the generic error.
	 */
	private void loadPeerInfo(String yhdm) {
		try {
			apiService.queryUserMsg(MyConfig.token, yhdm).enqueue(
					new Callback<QueryUserMsgLModel>() {

						@Override
						public void onResponse(final Call<QueryUserMsgLModel> call,
								Response<QueryUserMsgLModel> response) {
							try {
								final QueryUserMsgLModel dto = response.body();
								if (dto == null) {
									MyApplication.showToast(getString(R.string.connect_error));
									return;
								}

								final QueryUserMsgLModel.TransferBean transfer = dto.getTransfer();
								if (transfer == null) {
									MyApplication.showToast(getString(R.string.connect_error));
									return;
								}

								if ("FAILED".equals(dto.getStatus())) {
									List<MessageListBean> msgList = dto.getMessageList();
									// A FAILED reply with no messages shows nothing.
									if (msgList == null || msgList.size() < 1) {
										return;
									}
									String msg = msgList.get(0).getValue();
									if (msg != null) {
										MyApplication.showToast(msg);
									}
								}
								else {
									YhxxBean info = transfer.getYhxx();
									if (info != null) {
										// Writes a static AppConfig field, so the avatar URL is
										// visible outside this screen.
										AppConfig.peerAvatarUrl = info.getTxtpdz();
										peerName = info.getYhmc();
										showPeerInfo();
									}
								}
							}
							catch (Exception e) {
								MyApplication.reportError(e);
							}
						}

						@Override
						public void onFailure(Call<QueryUserMsgLModel> call,
								Throwable t) {
							MyApplication.showToast(getString(R.string.connect_error));
						}
					});
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Takes a View so it can serve as a click handler, and dispatches on the view id. Pickup
	 * clears the ringing flag, joins the channel, swaps the incoming-call layout for the bottom
	 * bar and stops the ringtone.
	 */
	public void CallClickInit(View view) {
		try {
			switch (view.getId()) {
			case R.id.call_in_hangup:
				endCall();
				break;
			case R.id.call_in_pickup:
				callRinging = false;
				joinChannel();
				callInLayout.setVisibility(View.GONE);
				bottomActionContainer.setVisibility(View.VISIBLE);
	
				if (ringPlayer != null && ringPlayer.isPlaying()) {
					ringPlayer.stop();
				}
				break;
			case R.id.bottom_action_end_call:
				stopRingAndEndCall();
				break;
			default:
				break;
			}
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Stops the ringtone, then ends the call through onEncCallClicked.
	 */
	private void stopRingAndEndCall() {
		if (ringPlayer != null && ringPlayer.isPlaying()) {
			ringPlayer.stop();
		}

		onEncCallClicked();
	}

	private void endCall() {
		onEncCallClicked();
	}

	/**
	 * Must run before any other use of rtcEngine. Registering this activity as the event handler
	 * routes the engine callbacks to the AgoraManager methods here.
	 */
	private void initRtcEngine(String callType) {
		this.rtcEngine = MyApplication.agoraClient.getRtcEngine();

		callParams = "{\"_timeout\":30,\"type\":\"" + callType + "\"}";

		MyApplication.agoraClient.setEventHandler(this);
	}

	/**
	 * Video calls show the video UI, enable video, place the local preview and turn the speaker on
	 * with maxImage tinted. Voice calls disable video, enable audio and leave the speaker off,
	 * which matches speakerOn staying false. initView calls joinChannel after this method for
	 * every call type.
	 */
	private void setupCallType() {
		try {
			if ("video".equals(callStatus)) {

				showVideoCallUi();
				initRtcEngine(callStatus);
				// 视频显示初始化
				configureVideo();
				// 更新显示
				updateVideoViews(true, 0, -1);
	
				// 扬声器
				this.rtcEngine.setEnableSpeakerphone(true);
				speakerOn = true;
				maxImage.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);

				if (chatType == CallType.ANSWER) {
					joinChannel();
				}
			} else if ("voice".equals(callStatus)) {
	
				showVoiceCallUi();
	
				initRtcEngine(callStatus);
	
				this.rtcEngine.disableVideo();
	
				// 音频
				this.rtcEngine.enableAudio();
	
				this.rtcEngine.setEnableSpeakerphone(false);
	
				if (chatType == CallType.ANSWER) {
					joinChannel();
				}
			}
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * isLocal true resets to the local preview alone. Otherwise index >= 0 repacks after a
	 * departure (the list is already shorter), and index < 0 adds uid as a new remote view.
	 */
	private void updateVideoViews(boolean isLocal, Integer uid, Integer index) {
		try {

			if (isLocal) { // 初始化加载
				remoteUsers.clear();
	
				remoteVideoContainer.removeAllViews();
	
				SurfaceView local = RtcEngine.CreateRendererView(getApplicationContext());
	
				this.rtcEngine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0/* 本地视频，uid为0 */));
	
				local.setZOrderOnTop(false);
				local.setZOrderMediaOverlay(false);
	
				this.rtcEngine.startPreview();
	
				remoteVideoContainer.setVisibility(View.VISIBLE);
	
				remoteVideoContainer.addView(local);
	
				// The local entry always takes index 0 with uid 0, which the other branches rely
				// on when they treat slot 0 as the local view.
				remoteUsers.add(new VideoChatUidModel(0, local));
	
			} else {
	
				if (index >= 0) { // 有远端用户离开，重新排列位置
	
					// Two entries left means the local user and one peer, so the layout returns to
					// large plus overlay. Example: [0, A, B] with A at index 1 leaving gives
					// remoteIndex 2, where B sat; if B at index 2 leaves instead, remoteIndex
					// stays 1, where A sat.
					if (2 == remoteUsers.size()) { // 两人情况
	
						fullScreenIndex = -1;
	
						int remoteIndex = 1;
						if (index == 1) {
							remoteIndex = 2;
						}
	
						// 位移View
						FrameLayout remoteLayout = slotLayouts.get(remoteIndex);
						SurfaceView currentSurfaceView = (SurfaceView) remoteLayout.getChildAt(0);
	
						remoteLayout.removeView(currentSurfaceView);
	
						if (currentSurfaceView == null) {
							return;
						} else {
	
							// 设置相互遮挡
							currentSurfaceView.setZOrderOnTop(false);
							currentSurfaceView.setZOrderMediaOverlay(false);
	
							remoteVideoContainer.removeAllViews();
	
							remoteVideoContainer.addView(currentSurfaceView);
	
							// 位移本地View
							FrameLayout layout = slotLayouts.get(0);
							currentSurfaceView = (SurfaceView) layout.getChildAt(0);
	
							layout.removeView(currentSurfaceView);
	
							if (currentSurfaceView == null) {
								return;
							} else {
	
								// 设置相互遮挡
								currentSurfaceView.setZOrderOnTop(true);
								currentSurfaceView.setZOrderMediaOverlay(true);
	
								localVideoContainer.removeAllViews();
								localVideoContainer.addView(currentSurfaceView);
	
								remoteVideoContainer.setVisibility(View.VISIBLE);
								localVideoContainer.setVisibility(View.VISIBLE);
	
								// 全部清除
								for (int i = 0; i < slotLayouts.size(); i++) {
	
									FrameLayout exitedLayout = slotLayouts.get(i);
									exitedLayout.removeAllViews();
								}
							}
	
						}
	
					} else {
						// Every slot from the vacated index onward is rebuilt. Example: [0, A, B,
						// C] with A leaving gives [0, B, C] and index 1; slots 1 and 2 get new
						// renderers for B and C, and slot 3 is only cleared.
						for (int i = 0; i < slotLayouts.size(); i++) {
	
							// 从离开位置起重新排列
							if (i >= index) {
								FrameLayout currentLayout = slotLayouts.get(i);
								currentLayout.removeAllViews();
								if (i < remoteUsers.size()) {
	
									if (remoteUsers.size() > 2) {
	
										Integer removedRemoteUid = remoteUsers.get(i).getUid();
										remoteUsers.remove(i);
	
										// A new renderer is created for each uid rather than
										// moving the old view, and setupRemoteVideo binds it to
										// that uid.
										SurfaceView userSushView = RtcEngine.CreateRendererView(getApplicationContext());
										remoteUsers.add(i, new VideoChatUidModel(removedRemoteUid, userSushView));
	
										userSushView.setZOrderOnTop(false);
										userSushView.setZOrderMediaOverlay(false);
	
										this.rtcEngine.setupRemoteVideo(new VideoCanvas(userSushView,
												VideoCanvas.RENDER_MODE_HIDDEN, removedRemoteUid));
	
										this.rtcEngine.startPreview();
	
										currentLayout.addView(userSushView);
									} else if (remoteUsers.size() == 2) {
	
										fullScreenIndex = -1;
	
										Integer removedRemoteUid = remoteUsers.get(i).getUid();
										remoteUsers.remove(i);
	
										SurfaceView userSushView = RtcEngine.CreateRendererView(getApplicationContext());
										remoteUsers.add(i, new VideoChatUidModel(removedRemoteUid, userSushView));
	
										userSushView.setZOrderOnTop(true);
										userSushView.setZOrderMediaOverlay(true);
	
										this.rtcEngine.setupRemoteVideo(new VideoCanvas(userSushView,
												VideoCanvas.RENDER_MODE_HIDDEN, removedRemoteUid));
	
										this.rtcEngine.startPreview();
	
										remoteVideoContainer.addView(userSushView);
	
										// 位移本地View
										FrameLayout layout = slotLayouts.get(0);
										SurfaceView currentSurfaceView = (SurfaceView) layout.getChildAt(0);
	
										layout.removeView(currentSurfaceView);
	
										if (currentSurfaceView == null) {
											return;
										} else {
	
											// 设置相互遮挡
											currentSurfaceView.setZOrderOnTop(true);
											currentSurfaceView.setZOrderMediaOverlay(true);
	
											localVideoContainer.removeAllViews();
											localVideoContainer.addView(currentSurfaceView);
	
											remoteVideoContainer.setVisibility(View.VISIBLE);
											localVideoContainer.setVisibility(View.VISIBLE);
	
										}
									}
								}
							}
						}
					}
				} else {
	
					// Only the local entry exists: its preview moves from the large container to
					// the overlay, and the new peer fills the large container.
					if (remoteUsers.size() == 1) {
	
						FrameLayout parent = (FrameLayout) findViewById(R.id.remote_video_view_container);
						SurfaceView currentSurfaceView = (SurfaceView) parent.getChildAt(0);
	
						// 移除本地View
						parent.removeView(currentSurfaceView);
	
						if (currentSurfaceView == null) {
							return;
						} else {
	
							// 设置相互遮挡
							currentSurfaceView.setZOrderOnTop(true);
							currentSurfaceView.setZOrderMediaOverlay(true);
	
							remoteVideoContainer.setVisibility(View.VISIBLE);
							localVideoContainer.setVisibility(View.VISIBLE);
	
							localVideoContainer.addView(currentSurfaceView);
	
							// -1 means no uid is being added, so only the views are moved.
							if (uid != -1) {
								SurfaceView userSushView = RtcEngine.CreateRendererView(getApplicationContext());
	
								remoteUsers.add(new VideoChatUidModel(uid, userSushView));
	
								userSushView.setZOrderOnTop(false);
								userSushView.setZOrderMediaOverlay(false);
	
								if (rtcEngine != null) {
									this.rtcEngine.setupRemoteVideo(new VideoCanvas(userSushView,
											VideoCanvas.RENDER_MODE_HIDDEN, uid));
	
									this.rtcEngine.startPreview();
	
									remoteVideoContainer.addView(userSushView);
								}
							}
						}
					} else if (remoteUsers.size() == 2) {
						FrameLayout parent = (FrameLayout) findViewById(R.id.remote_video_view_container);
						SurfaceView currentSurfaceView = (SurfaceView) parent.getChildAt(0);
	
						// 移除大窗口中的View
						parent.removeView(currentSurfaceView);
	
						if (currentSurfaceView == null) {
							return;
						} else {
	
							// 设置相互遮挡
							currentSurfaceView.setZOrderOnTop(false);
							currentSurfaceView.setZOrderMediaOverlay(false);
	
							// 远端移位到第二位
							FrameLayout remoteLayout = slotLayouts.get(1);
							remoteLayout.removeAllViews();
	
							remoteLayout.addView(currentSurfaceView);
	
							// 本地移位
							FrameLayout layout = slotLayouts.get(0);
							currentSurfaceView = (SurfaceView) localVideoContainer.getChildAt(0);
	
							localVideoContainer.removeView(currentSurfaceView);
	
							if (currentSurfaceView == null) {
								return;
							} else {
	
								// 设置相互遮挡
								currentSurfaceView.setZOrderOnTop(false);
								currentSurfaceView.setZOrderMediaOverlay(false);
	
								layout.removeAllViews();
								layout.addView(currentSurfaceView);
	
								remoteVideoContainer.setVisibility(View.GONE);
								localVideoContainer.setVisibility(View.GONE);
	
								if (uid != -1) {
									SurfaceView userSushView = RtcEngine.CreateRendererView(getApplicationContext());
	
									remoteUsers.add(new VideoChatUidModel(uid, userSushView));
	
									userSushView.setZOrderOnTop(false);
									userSushView.setZOrderMediaOverlay(false);
	
									this.rtcEngine.setupRemoteVideo(new VideoCanvas(userSushView,
											VideoCanvas.RENDER_MODE_HIDDEN, uid));
	
									this.rtcEngine.startPreview();
	
									FrameLayout exitedLayout = slotLayouts.get(remoteUsers.size() - 1);
									exitedLayout.removeAllViews();
									exitedLayout.addView(userSushView);
								}
							}
						}
	
					} else {
						// Already in grid mode, the new entry is appended and placed at slot size
						// - 1; for example, a fourth entry lands in slot 3. The grid has four
						// slots.
						if (uid != -1) {
							SurfaceView userSushView = RtcEngine.CreateRendererView(getApplicationContext());
	
							remoteUsers.add(new VideoChatUidModel(uid, userSushView));
	
							userSushView.setZOrderOnTop(false);
							userSushView.setZOrderMediaOverlay(false);
	
							this.rtcEngine.setupRemoteVideo(new VideoCanvas(userSushView,
									VideoCanvas.RENDER_MODE_HIDDEN, uid));
	
							this.rtcEngine.startPreview();
	
							// 显示
							FrameLayout exitedLayout = slotLayouts.get(remoteUsers.size() - 1);
							exitedLayout.removeAllViews();
							exitedLayout.addView(userSushView);
						}
					}
	
				}
			}
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Voice layout: name and background images shown; the head text, hints and camera switch
	 * hidden.
	 */
	private void showVoiceCallUi() {
		nameText.setVisibility(View.VISIBLE);
		bgImage.setVisibility(View.VISIBLE);
		head2Image.setVisibility(View.VISIBLE);
		headImage.setVisibility(View.GONE);
		channelNameText.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		changeCameraLayout.setVisibility(View.GONE);
	}

	/**
	 * The reverse of showVoiceCallUi, for the video layout.
	 */
	private void showVideoCallUi() {
		nameText.setVisibility(View.GONE);
		bgImage.setVisibility(View.GONE);
		head2Image.setVisibility(View.GONE);
		headImage.setVisibility(View.VISIBLE);
		channelNameText.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
		changeCameraLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true when the permission is granted or when the check itself throws; returns false
	 * after asking, and the answer arrives in onRequestPermissionsResult with the same request
	 * code.
	 */
	public boolean checkPermission(String permission, int requestCode) {
		try {
			Log.i(TAG, "checkSelfPermission " + permission + " " + requestCode);
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
				return false;
			}
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
		return true;
	}

	/**
	 * Audio granted moves on to the camera check, which calls initView at once if the camera is
	 * already allowed or else requests code 23, whose grant calls initView. Any denial shows a
	 * toast and finishes. Other request codes are ignored here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		try {
			switch (requestCode) {
			case 22: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (checkPermission(Manifest.permission.CAMERA, 23)) {
						initView();
					}
				} else {
					showToast("No permission for " + Manifest.permission.RECORD_AUDIO);
					finish();
				}
				break;
			}
			case 23: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					initView();
				} else {
					showToast("No permission for " + Manifest.permission.CAMERA);
					finish();
				}
				break;
			}
			}
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}
	
	/**
	 * Posts to the UI thread so it can be called from any thread.
	 */
	public final void showToast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen closed by a refused permission or by the system, not by onEncCallClicked,
		// still leaves EventBus.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The button's selected state is the mute flag: selecting it mutes the stream, tints the icon
	 * and hides the overlay's surface. If the overlay holds no view, the surface calls throw after
	 * the stream state has already changed, and the catch reports the error.
	 */
	public void onLocalVideoMuteClicked(View view) {
		try {
			ImageView iv = (ImageView) view;
	
			if (iv.isSelected()) {
				iv.setSelected(false);
				iv.clearColorFilter();
			} else {
				iv.setSelected(true);
				iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
			}
	
			rtcEngine.muteLocalVideoStream(iv.isSelected());
			FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
			SurfaceView surface = (SurfaceView) container.getChildAt(0);
			surface.setZOrderMediaOverlay(!iv.isSelected());
			surface.setVisibility(iv.isSelected() ? View.GONE : View.VISIBLE);
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Uses the button's selected state as the mute flag, like onLocalVideoMuteClicked.
	 */
	public void onLocalAudioMuteClicked(View view) {
		try {
			ImageView iv = (ImageView) view;
			if (iv.isSelected()) {
				iv.setSelected(false);
				iv.clearColorFilter();
			} else {
				iv.setSelected(true);
				iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
			}
	
			rtcEngine.muteLocalAudioStream(iv.isSelected());
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Keeps its own flag apart from the selected state in onLocalAudioMuteClicked; both call
	 * muteLocalAudioStream, so whichever ran last decides the audio mute.
	 */
	public void onVoiceMuteClicked(View view) {
		try {
			voiceMuted = !voiceMuted;
			rtcEngine.muteLocalAudioStream(voiceMuted);
	
			if (voiceMuted) {
				muteImage.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
			} else {
				muteImage.clearColorFilter();
			}
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * The engine is switched first, then the flag is flipped, and the tint shows when the speaker
	 * is on.
	 */
	public void vioceMax(View view) {
		try {
			if (!speakerOn) {
				rtcEngine.setEnableSpeakerphone(true);
			} else {
				rtcEngine.setEnableSpeakerphone(false);
			}
	
			speakerOn = !speakerOn;
	
			if (speakerOn) {
				maxImage.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
			} else {
				maxImage.clearColorFilter();
			}
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	public void onSwitchCameraClicked(View view) {
		try {
			rtcEngine.switchCamera();
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Reached from the UI and from EventBus. The ringtone is stopped and the engine is left only
	 * while a reference exists, so a repeated call skips the engine work.
	 */
	public void onEncCallClicked() {
		try {
			if (ringPlayer != null && ringPlayer.isPlaying()) {
				ringPlayer.stop();
			}
	
			if (rtcEngine != null) {
				leaveChannel();
	
				rtcEngine.stopPreview();
			}
	
			// The engine itself belongs to MyApplication.agoraClient; only this reference is
			// dropped.
			this.rtcEngine = null;
	
			EventBus.getDefault().unregister(this);
	
			finish();
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Must follow initRtcEngine because it dereferences rtcEngine.
	 */
	private void configureVideo() {
		rtcEngine.enableVideo();
		rtcEngine.setVideoProfile(47, false);
	}

	/**
	 * The large container is emptied on every tap, single or double. Only a double-tap on a slot
	 * that has a list entry expands it; with three entries, index 3 fails 3 <= 2 and nothing is
	 * shown.
	 */
	private void toggleRemoteFullScreen(int index) {
		try {
			remoteVideoContainer.removeAllViews();
	
			if ((System.currentTimeMillis() - lastRemoteViewTapTime) < 500) {
				if (index <= remoteUsers.size() - 1) {
					fullScreenIndex = index;
	
					allVideoLayout.setVisibility(View.GONE);
	
					FrameLayout currentLayout = slotLayouts.get(index);
					SurfaceView currentSurfaceView = (SurfaceView) currentLayout.getChildAt(0);
	
					if (currentSurfaceView == null) {
						return;
					} else {
	
						// 设置相互遮挡
						currentSurfaceView.setZOrderOnTop(true);
						currentSurfaceView.setZOrderMediaOverlay(true);
	
						currentLayout.removeAllViews();
	
						remoteVideoContainer.removeAllViews();
	
						remoteVideoContainer.addView(currentSurfaceView);
	
						remoteVideoContainer.setVisibility(View.VISIBLE);
					}
				}
	
			} else {
				lastRemoteViewTapTime = System.currentTimeMillis();
				toggleControls();
			}
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Each of the five views is flipped according to its own visibility, so views that are out of
	 * step stay out of step. Only revealing headImage schedules the 2-second auto-hide.
	 */
	private void toggleControls() {
		if (headImage.getVisibility() == View.GONE) {
			headImage.setVisibility(View.VISIBLE);
			uiHandler.sendEmptyMessageDelayed(1, 2000);
		} else {
			headImage.setVisibility(View.GONE);
		}

		if (channelNameText.getVisibility() == View.GONE) {
			channelNameText.setVisibility(View.VISIBLE);
		} else {
			channelNameText.setVisibility(View.GONE);
		}

		if (hintText.getVisibility() == View.GONE) {
			hintText.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.GONE);
		}

		if (customizedFunctionImage.getVisibility() == View.GONE) {
			customizedFunctionImage.setVisibility(View.VISIBLE);
		} else {
			customizedFunctionImage.setVisibility(View.GONE);
		}

		if (bottomActionContainer.getVisibility() == View.GONE) {
			bottomActionContainer.setVisibility(View.VISIBLE);
		} else {
			bottomActionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * The uid 0 argument lets the engine assign this client's uid, which onJoinChannelSuccess then
	 * reports.
	 */
	private void joinChannel() {
		rtcEngine.joinChannel(token, channelId, "", 0);
	}

	private void leaveChannel() {
		rtcEngine.leaveChannel();
	}

	/**
	 * ThreadMode.MAIN delivers this on the UI thread. The event's data string selects the action,
	 * and the local channelName shadows the field of the same name.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEventModel event) {
		try {
	
			// 根据type调用相应的方法
			String type = event.getData();
			String resultState = event.getStatus();
	
			String channelName = event.getChannelID();
			event.getUid();
			if ("onInviteFailed".equals(type)) {
				// 呼叫失败时不做处理
			} else if ("onQueryUserStatusResult".equals(type)) { // 查询对方状态结果：在线/离线
				// "1" means the peer is online and the channel is joined; "0" is only logged.
				if (resultState.equals("1")) { // 在线
					joinChannel();
				} else if (resultState.equals("0")) { // 不在线
					Log.e(chatTag, "run:  is offline ");
				}
	
			} else if ("onInviteAcceptedByPeer".equals(type)) {// 对方接受邀请
	
				peerAccepted = true;
	
				if (ringPlayer != null && ringPlayer.isPlaying()) {
					ringPlayer.stop();
				}
	
			} else if ("onInviteRefusedByPeer".equals(type)) {// 对方拒绝邀请
				// Shows a short fixed message, then ends the call.
				Toast.makeText(getApplication(), "\u5bf9\u65b9\u5df2\u62d2\u7edd\uff01", Toast.LENGTH_SHORT).show();
				onEncCallClicked();
			} else if ("onInviteEndByPeer".equals(type) && channelName.equals(this.channelId)) {// 通话结束
				onEncCallClicked();
			}
		}
		catch (Exception e) {
			MyApplication.reportError(e);
		}

	}
}
