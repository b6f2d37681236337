/*
 * Hosts the app's four main screens as fragments in one container and switches between them from a
 * radio group, while also driving IM login, push registration, a camera entry button and the
 * shared chat list in MyConfig.messageList. onCreate adds all fragments at once and afterwards
 * only toggles their visibility, then starts a delayed chain through the handler: code 1 reloads
 * the chat list from its cache file, and code 2, 200 ms later, registers push, fetches the service
 * notice and starts a 10-second timer for notices and heartbeats. IM messages arrive in update, as
 * an observer of MessageEvent; each one builds or replaces an entry at the head of the chat list,
 * may post a local notification, and onCancelClick writes the whole list back to disk. A later
 * onResume reads those notification extras to open the matching chat, and every resume or tab
 * switch refetches the red-dot settings that drive the tab dots and the launcher icon count.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.android.hms.agent.HMSAgent;
import com.drarilio.deyiyun.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.drarilio.deyiyun.android.hms.agent.push.handler.GetTokenHandler;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.event.MessageEvent;
import com.drarilio.deyiyun.fragment.ConsultationFragment;
import com.drarilio.deyiyun.fragment.DiscoverAllFragment;
import com.drarilio.deyiyun.fragment.MainFragment;
import com.drarilio.deyiyun.fragment.MeFragment;
import com.drarilio.deyiyun.fragment.OrganizeNewFragment;
import com.drarilio.deyiyun.model.CheckBindingModel;
import com.drarilio.deyiyun.model.CheckPointMsgModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.GetModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.MessageModel;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.ServiceBoardModel;
import com.drarilio.deyiyun.model.TlsSignatureModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.receiver.HuaweiPushRevicer;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.GlideSimpleLoader;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.ui.MyDialogSystem;
import com.drarilio.deyiyun.utils.MyFileUtil;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendAllowType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.elbenex.seekware.SeekCamera;
import com.elbenex.seekware.SeekCameraManager;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each interface is served by one member: HuaweiPushRevicer.IPushCallback by handleIntent, which
 * receives the vendor push token; ImageWatcherHelper.Provider by iwHelper, which hands the image
 * viewer to fragments; and Observer by update, which MessageEvent calls with each incoming
 * TIMMessage.
 */
public class MainActivity extends BaseActivity implements HuaweiPushRevicer.IPushCallback,ImageWatcherHelper.Provider,Observer {
	//腾讯云 IM SDKAppID，替换为实际值
	private static final int TIM_SDK_APP_ID = 1400000000;
	@BindView(R.id.work_rb)
	RadioButton mWorkRb;
	@BindView(R.id.meeting_rb)
	RadioButton mMeetingRb;
	@BindView(R.id.me_rb)
	RadioButton mMeRb;
	@BindView(R.id.switch_rg)
	RadioGroup mSwitchRg;
	/**
	 * Taken from getSupportFragmentManager in onCreate and reused by every showFragment call made
	 * through switchTab.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Index into fragments of the visible page, written only by showFragment; onResume refreshes
	 * MainFragment when it is 0.
	 */
	private int currentTab;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private final int defaultTab = 1;
	/**
	 * Read in onKeyDown when the image viewer closes: a value equal to
	 * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN restores the transparent status bar, any other value the
	 * colored one.
	 */
	public int uiFlags = 0;
	/**
	 * Message codes: 0 shows and focuses the camera button, 1 loads the chat cache and queues code
	 * 2, 2 runs the rest of startup, 3 hides the camera button. The camera callbacks post 0 and 3
	 * here instead of touching the button themselves, because they are delivered through
	 * backgroundHandler.
	 */
	private WeakHandler handler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						// Focus is requested in both modes so the newly shown button gets focus
						// whether or not the device is in touch mode.
						seek_btn.setVisibility(View.VISIBLE);
						seek_btn.setFocusable(true);
						seek_btn.setFocusableInTouchMode(true);
						seek_btn.requestFocus();
						seek_btn.requestFocusFromTouch();
						break;
					case 1:
						// Cache loading runs first so MyConfig.messageList is filled before push,
						// notices or the timer can start adding or saving entries.
						loadMessageCache();
						// The 200 ms gap puts step 2 after the cache load has finished on this
						// same handler.
						handler.sendEmptyMessageDelayed(2, 200);
						break;
					case 2:
						// Push registration, the first notice fetch and the periodic timer all
						// start here, 700 ms after onCreate in total (500 ms for code 1 plus 200
						// ms).
						initPushService();
						loadServiceBoard();
						startRefreshTimer();
						// Builds an AgentWeb inside a new LinearLayout created here, sized -1 by
						// -1 (MATCH_PARENT in both directions), and loads MyConfig.webAppUrl into
						// it.
						AgentWeb.with(MainActivity.this)
								.setAgentWebParent(new LinearLayout(MainActivity.this), new LinearLayout.LayoutParams(-1, -1))
								.useDefaultIndicator()
								.createAgentWeb()
								.ready()
								.go(MyConfig.webAppUrl);
						break;
					case 3:
						seek_btn.setVisibility(View.GONE);
						break;
				}
			}catch (Exception e) {
				// Any exception from the view calls or the startup steps is reported instead of
				// being thrown out of the handler.
				MyApplication.reportError(e);
			}
			return false;
		}
	});
	@BindView(R.id.replace_fl)
	FrameLayout replace_fl;
	private MeFragment meFragment;
	private OrganizeNewFragment organizeFragment;
	private DiscoverAllFragment discoverFragment;
	/**
	 * Recomputed from scratch by setTabVisibility as the number of visible red dots among view2,
	 * view3 and view4, then pushed to the launcher icon.
	 */
	private int badgeCount = 0;
	@BindView(R.id.view2)
	View view2;
	@BindView(R.id.view3)
	View view3;
	@BindView(R.id.view4)
	View view4;
	@BindView(R.id.seek_btn)
	Button seek_btn;
	/**
	 * Read from the "name" preference in onCreate; loadMessageCache uses it as the cache file
	 * name, the same key saveUserInfo uses for MyConfig.userIdentity, which onCancelClick writes
	 * to.
	 */
	private String userName;
	private Context activityContext;
	private LiveService liveService;
	private String registrationId;
	private String tag = "MainActivity";
	private ImageWatcherHelper imageWatcherHelper;
	/**
	 * Set while uploadToken has a request in flight, so a token delivered again meanwhile is
	 * dropped rather than sent twice.
	 */
	private boolean tokenUpdating = false;
	/**
	 * Set by the spplsftx branch of onGalleryClick so that the later yjfkxxtx branch does not hide
	 * view4, which both flags share.
	 */
	private boolean meetingVisible;
	private SeekCameraManager seekCameraManager;
	/**
	 * Null until the camera's onOpened callback parses it; startSeekActivity sends whatever value
	 * it holds to checkDeviceSerial.
	 */
	private String serialNumber;
	/**
	 * A dedicated looper thread whose handler is given to SeekCameraManager, so camera callbacks
	 * run off the main thread.
	 */
	private HandlerThread handlerThread;
	private Handler backgroundHandler;
	/**
	 * Blocks a second checkDeviceSerial request while one is pending; each result path shown below
	 * resets it.
	 */
	private boolean seekRequesting = false;
	/**
	 * Only onOpened, onClosed and onError act; the other callbacks are left empty.
	 */
	private SeekCamera.StateCallback cameraStateCallback = new SeekCamera.StateCallback() {
		@Override
		public void onStarted(SeekCamera seekCamera) {
		}

		@Override
		public void onStopped(SeekCamera seekCamera) {
		}

		@Override
		public void onOpened(SeekCamera seekCamera) {
			// The serial number is taken from the camera's toString text: its second line, then
			// the part between the first and second colon, trimmed. For a second line such as
			// "Serial: AB12", the parts are "Serial" and " AB12", giving "AB12".
			String desc = seekCamera.toString();
			String[] descParts = desc.split("\\n");
			String serialNumberPart = descParts[1];
			String[] snParts = serialNumberPart.split(":");
			serialNumber = snParts[1].trim();
			// Code 0 shows the camera button through the handler, since this callback runs through
			// backgroundHandler.
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onClosed(SeekCamera seekCamera) {
			// Code 3 hides the button again once the camera is closed.
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onMemoryAccess(SeekCamera seekCamera, SeekCamera.MemoryRegion memoryRegion, int i) {
		}

		@Override
		public void onReboot(SeekCamera seekCamera) {}

		@Override
		public void onError(SeekCamera seekCamera, Exception e) {
			e.printStackTrace();
			// Any camera error is shown as this fixed toast, after the stack trace is printed.
			Toast.makeText(getApplicationContext(),"Firmware upgrade failed!",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onInitialized(SeekCamera seekCamera) {
		}
	};
	private MyDialogHit dialogHit;
	/**
	 * While true, startRefreshTimer may schedule the timer; it is set false once the task is
	 * scheduled and set true again only by restartApp.
	 */
	private boolean refreshEnabled = true;
	/**
	 * Lets onResume tell the resume that follows onCreate apart from later returns to this screen.
	 */
	private boolean firstResume = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			//此处为防止activity在被系统回收导致fragment重影
			if(savedInstanceState != null){
				// Must run before super.onCreate, which is where the saved fragment state would be
				// read back. Without it, restored fragments would sit in replace_fl next to the
				// four new ones added below.
				savedInstanceState.remove("android:support:fragments");
			}
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			// Views are bound here; mSwitchRg, seek_btn and the dot views are used only after this
			// point.
			ButterKnife.bind(this);
			StatusBarUtil.setTransparentStatusBar(this);
			activityContext = this;
			// The helper is kept for the activity's whole life; iwHelper hands it to fragments,
			// and onKeyDown asks it first whether back should close an open image.
			imageWatcherHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
			MyFileUtil.requestStoragePermission(this);
			// Read before the handler chain starts, because loadMessageCache needs it for the
			// cache file name.
			userName = PreferencesUtil.getString(context, "user", "name");
			// One Retrofit service instance is shared by every request this activity makes.
			liveService = HttpManager.create(LiveService.class);
			// Fragment order is fixed by these adds: 0 MainFragment, 1 OrganizeNewFragment, 2
			// DiscoverAllFragment, 3 MeFragment. The radio listener, switchTab, onResume and
			// onActivityResult all rely on these indexes and casts.
			MainFragment mainFragment = new MainFragment();
			fragments.add(mainFragment);

			// The organize and discover fragments receive this activity so they can call back into
			// it.
			organizeFragment = new OrganizeNewFragment();
			organizeFragment.setMainActivity(this);
			fragments.add(organizeFragment);


			discoverFragment = new DiscoverAllFragment();
			discoverFragment.setMainActivity(this);
			fragments.add(discoverFragment);

			meFragment = new MeFragment();
			fragments.add(meFragment);

			// Registers as a MessageEvent observer and starts IM login before the fragments are
			// attached, so incoming messages are handled from the start.
			initListeners();

			// Starts the delayed startup chain, code 1 after 500 ms, which then queues code 2.
			handler.sendEmptyMessageDelayed(1, 500);
			// The thread must be started before getLooper is called, or there is no looper to
			// build backgroundHandler from.
			handlerThread = new HandlerThread("Background");
			handlerThread.start();
			backgroundHandler = new Handler(handlerThread.getLooper());
			seekCameraManager = new SeekCameraManager(this,backgroundHandler, cameraStateCallback);
			// All four fragments go into replace_fl in one transaction; after that they are only
			// shown or hidden and never replaced, so each keeps its state across tab switches.
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (int i = 0; i < fragments.size(); i++) {
				transaction.add(R.id.replace_fl, fragments.get(i));
			}
			transaction.commit();
			// Shows MainFragment, index 0, and hides the other three.
			showFragment(0, fragments, fragmentManager);
			// Maps the buttons to fragment indexes: work_rb to 1, meeting_rb to 0 with a full
			// MainFragment refresh, discover_rb to 2 and me_rb to 3. Only me_rb gets the
			// transparent status bar, and every switch refetches the red-dot settings.
			mSwitchRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					try {
						switch (group.getCheckedRadioButtonId()) {
							case R.id.work_rb:
								StatusBarUtil.setColorStatusBar(MainActivity.this);
								onGalleryClick();
								switchTab(1, -1);
								break;
							case R.id.meeting_rb:
								StatusBarUtil.setColorStatusBar(MainActivity.this);
								onGalleryClick();
								switchTab(0, -1);
								((MainFragment)fragments.get(0)).refreshFragment("refreshAll");
								break;
							case R.id.discover_rb:
								StatusBarUtil.setColorStatusBar(MainActivity.this);
								onGalleryClick();
								switchTab(2, -1);
								break;
							case R.id.me_rb:
								StatusBarUtil.setTransparentStatusBar(MainActivity.this);
								onGalleryClick();
								switchTab(3, -1);
								break;
						}
					}catch (Exception e) {
						MyApplication.reportError(e);
					}
			    }
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	@OnClick({R.id.seek_btn})
	public void onClick(View v) {
		// seek_btn is the only id bound to this handler, and it goes through the real-name check
		// first.
		switch (v.getId()) {
			case R.id.seek_btn:
				openSeekIfAllowed();
				break;
		}
	}

	/**
	 * The check continues only when MyConfig.realNameState equals "YSH". Any other value, null
	 * included, only shows the adddiscover_realname toast. saveUserInfo fills realNameState from
	 * getRzzt.
	 */
	private void openSeekIfAllowed() {
		if ("YSH".equals(MyConfig.realNameState)) {
			startSeekActivity();
		} else {
			MyApplication.showToast(getString(R.string.adddiscover_realname));
	    }
	}

	/**                             初始化数据                                   **/
	private void initListeners() {
		MessageEvent.getInstance().addObserver(this);
		loginTim();
		setTimListeners();
	}

	/**
	 * Starts a server check of serialNumber; only a SUCCESS status goes on to the binding check in
	 * openSeekOrBinding.
	 */
	private void startSeekActivity() {
		try {
			// Taps made while a check is still pending are ignored.
			if (seekRequesting) {
				return;
			}
			seekRequesting = true;
			Call<EmptyModel> call = liveService.checkDeviceSerial(MyConfig.token,serialNumber);
			call.enqueue(new Callback<EmptyModel>() {
				@Override
				public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
					try {
						EmptyModel resource = response.body();
						// A null body clears the guard and does nothing else, so the user can tap
						// again.
						if (resource == null) {
							seekRequesting = false;
							return;
						}
						// FAILED clears the guard and shows the first server message when one is
						// present; an empty list or a null value shows nothing.
						if ("FAILED".equals(resource.getStatus())) {
							seekRequesting = false;
							List<MessageListBean> list = resource.getMessageList();
							if (list == null || list.size() < 1) {
								return;
							}
							String value = list.get(0).getValue();
							if (value == null) {
								return;
							}
							MyApplication.showToast(value);
						} else if ("SUCCESS".equals(resource.getStatus())) {
							seekRequesting = false;
							openSeekOrBinding();
						}
					}catch (Exception e) {
						seekRequesting = false;
						MyApplication.reportError(e);
				    }
				}
				@Override
				public void onFailure(Call<EmptyModel> call, Throwable t) {
					try {
						seekRequesting = false;
						MyApplication.showToast(getString(R.string.connect_error));
					}catch (Exception e) {
						MyApplication.reportError(e);
				    }
				}
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
	    }
	}

	/**
	 * A user whose device is bound to a circle goes to SeekActivity; otherwise BindingDialogActivity
	 * binds it first and then opens SeekActivity.
	 */
	private void openSeekOrBinding() {
		liveService.checkCircleBinding(MyConfig.token).enqueue(new Callback<CheckBindingModel>() {
			@Override
			public void onResponse(Call<CheckBindingModel> call, Response<CheckBindingModel> response) {
				try {
					CheckBindingModel resource = response.body();
					// A null body, a null transfer or any status other than SUCCESS ends here with
					// no screen and no message.
					if (resource == null || resource.getTransfer() == null || !"SUCCESS".equals(resource.getStatus())) {
						return;
					}
					// Bound means getQzjbxxb returned a non-null object; its content is not looked
					// at.
					boolean bound = resource.getTransfer().getQzjbxxb() != null;
					startActivity(new Intent(activityContext, bound ? SeekActivity.class : BindingDialogActivity.class));
				}catch (Exception e) {
					MyApplication.reportError(e);
				}
			}
			@Override
			public void onFailure(Call<CheckBindingModel> call, Throwable t) {
				MyApplication.showToast(getString(R.string.connect_error));
			}
		});
	}

	/**
	 * A device whose MyApplication.vendor is "huawei" uses HMS, and its token arrives later
	 * through handleIntent and goes to uploadToken. Every other device reports the JPush
	 * registration id right away.
	 */
	private void initPushService() {
		if ("huawei".equals(MyApplication.vendor)) {
			registerHuaweiReceiver();
			setHuaweiNotifyEnabled(true);
			requestHuaweiToken();
		} else {
			registrationId = JPushInterface.getRegistrationID(activityContext);
			reportRegistrationId(registrationId);
		}
	}

	private void loadMessageCache() {
		// Cleared first, so a reload replaces the list instead of appending a second copy.
		MyConfig.messageList.clear();
		//该接口地址下缓存文件名加 t 前缀，有缓存内容则解析
		String data = "http://test-api.example/v1/".equals(MyConfig.apiBaseUrl)? MyFileUtil.readFile("t" + userName) : MyFileUtil.readFile(userName);
		// With no cache file content, the list stays empty.
		if (data == null || "".equals(data)) {
			return;
		}
		try {
			// On malformed JSON the exception is printed and the list stays empty, since it was
			// cleared above.
			List<MessageModel> cache = new Gson().fromJson(data, new TypeToken<List<MessageModel>>(){}.getType());
			MyConfig.messageList.addAll(cache);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
	    }
	}

	private void setHuaweiNotifyEnabled(boolean enabled) {
		// The result code is only logged; nothing here depends on it.
		HMSAgent.Push.enableReceiveNotifyMsg(enabled, new EnableReceiveNotifyMsgHandler() {
			@Override
			public void onResult(int rst) {
				Log.e(tag, "setReceiveNotifyMsg onResult: " + rst);
			}
		});
	}

	private void requestHuaweiToken() {
		// The token is not returned here; the result code is logged, and the token itself reaches
		// handleIntent.
		HMSAgent.Push.getToken(new GetTokenHandler() {
			@Override
			public void onResult(int rtnCode) {
				Log.e(tag, "onResult: " + rtnCode);
			}
		});
	}

	private void registerHuaweiReceiver() {
		// Registers this activity with the receiver; onDestroy removes it again.
		HuaweiPushRevicer.addCallback(this);
	}

	/**
	 * Called by HuaweiPushRevicer. Only an intent with extras and the action "action.updateToken"
	 * leads anywhere: the token stored under that same key goes to uploadToken.
	 */
	@Override
	public void handleIntent(Intent intent) {
		try {
			Log.e(tag, "onReceive: " + intent);
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			Log.e(tag, "onReceive: " + action);
			Bundle bundle = intent.getExtras();
			if (bundle != null && "action.updateToken".equals(action)) {
				String pushToken = bundle.getString("action.updateToken");
				uploadToken(pushToken);
			    Log.e(tag, "onReceive: " + pushToken);
			} else if (bundle != null) {
				boolean updateUI = "action.updateUI".equals(action);
			}
	   }catch (Exception e) {
			MyApplication.reportError(e);
	   }
	}

	/**
	 * Shows the fragment at the given index and hides all others in one transaction, and records
	 * the index in currentTab.
	 */
	private void showFragment(int strFragmentTab, List<Fragment> fragment, FragmentManager fm) {
		currentTab = strFragmentTab;
		FragmentTransaction transaction = fm.beginTransaction();
		for (int i = 0; i < fragment.size(); i++) {
			if (i == strFragmentTab) {
				transaction.show(fragment.get(i));
			} else {
				transaction.hide(fragment.get(i));
		    }
		}
		// commitAllowingStateLoss lets this run after the activity state has been saved, where a
		// plain commit would throw.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Sends the JPush registration id with the current token; a FAILED reply shows the first
	 * server message, and a network failure shows connect_error.
	 */
	private void reportRegistrationId(String pushKey) {
		try {
			Call<EmptyModel> call= liveService.updatePushRegId(MyConfig.token,pushKey);
			call.enqueue(new Callback<EmptyModel>() {
				@Override
				public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
					try {
						EmptyModel resource = response.body();
						if (resource == null) {
							return;
						}
						// A null transfer returns before the status is checked, so a FAILED reply
						// without a transfer shows nothing.
						if (resource.getTransfer() == null) {
							return;
						}
						if ("FAILED".equals(resource.getStatus())) {
							List<MessageListBean> list = resource.getMessageList();
							if (list == null || list.size() < 1) {
								return;
							}
							String value = list.get(0).getValue();
							if (value == null) {
								return;
							}
							MyApplication.showToast(value);
						}
					}catch (Exception e) {
						MyApplication.reportError(e);
					}
				}
				@Override
				public void onFailure(Call<EmptyModel> call, Throwable t) {
					MyApplication.showToast(getString(R.string.connect_error));
				}
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	private void uploadToken(String pushToken) {
		try {
			// While a request is pending, a second token is dropped and not queued; the flag
			// clears when that request ends.
			if (tokenUpdating) {
				return;
			}
			tokenUpdating = true;
			Call<EmptyModel> call= liveService.updateVendorPushRegId(MyConfig.token,pushToken,"");
			call.enqueue(new Callback<EmptyModel>() {
				@Override
				public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
					try {
						// Cleared before the body is examined, so later tokens are accepted
						// whatever the reply holds.
						tokenUpdating = false;
						EmptyModel resource = response.body();
						if (resource == null) {
							return;
						}
						if (resource.getTransfer() == null) {
							return;
						}
						if ("FAILED".equals(resource.getStatus())) {
							List<MessageListBean> list = resource.getMessageList();
							if (list == null || list.size() < 1) {
								return;
							}
							list.get(0).getValue();
						}
					}catch (Exception e) {
						MyApplication.reportError(e);
				    }
				}
				@Override
				public void onFailure(Call<EmptyModel> call, Throwable t) {
					tokenUpdating = false;
					MyApplication.showToast(getString(R.string.connect_error));
				}
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The red-dot settings are refetched on every resume, the first one included.
			onGalleryClick();
			// The status bar style follows the checked tab: transparent for me_rb, colored for all
			// others.
			if (mSwitchRg.getCheckedRadioButtonId() == R.id.me_rb) {
				StatusBarUtil.setTransparentStatusBar(this);
			} else {
				StatusBarUtil.setColorStatusBar(this);
			}

			// The first resume follows onCreate and stops here, once the share link is asked for.
			// The steps below run only when coming back to this screen.
			if (firstResume) {
				firstResume = false;
				if ("".equals(MyConfig.shareUrl)) {
					loadSystemSetting();
				}
				return;
			}
			//关闭除 MainActivity 之外仍在运行的 Activity
			if (activityStack != null && activityStack.size() > 1) {
				// The loop skips any MainActivity and finishes every other entry that is not
				// already finishing; it only runs when more than one activity is on the stack.
				for (int i = 0; i < activityStack.size(); i++) {
					Activity activity = activityStack.get(i);
					if (activity instanceof MainActivity) {
						continue;
					} else {
						if (!activity.isFinishing()) {
							activity.finish();
						}
					}
				}
			}
			// Returning to the meeting page, index 0, reloads all of MainFragment.
			if (currentTab == 0) {
				((MainFragment)fragments.get(0)).refreshFragment("refreshAll");
			}else if (currentTab == 1) {

			}

			// openedFromNotification is one-shot. It is cleared before the intent is read, so the notification
			// extras open a chat only once.
			if (MyConfig.openedFromNotification) {
				MyConfig.openedFromNotification = false;

				Intent intent = this.getIntent();
				if (intent != null) {
					Bundle bundle = intent.getExtras();
					if (bundle == null) {
						return;
					}
					try {
						// The id is read with getInt and widened to long. It is compared with
						// 11111111, the same id sendNotification gives every local notification,
						// so only those notifications open a chat here.
						Long notificationId = (long) bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
						String extra = (String) bundle.get(JPushInterface.EXTRA_EXTRA);
						// All four keys are read with getString; a missing key throws
						// JSONException, which is printed below, and no chat opens.
						JSONObject jsonObject = new JSONObject(extra);
						String chatStatus = MyUtil.nullToEmpty(jsonObject.getString("chatStatus"));
						String qlid = MyUtil.nullToEmpty(jsonObject.getString("qlid")); //对于私聊为相关人员的ID
						String name = MyUtil.nullToEmpty(jsonObject.getString("name"));
						String tpdz = MyUtil.nullToEmpty(jsonObject.getString("tpdz"));
						String yhdm = "";
						if (notificationId == 11111111) {
							// C2C entries (no groupId) match on yhdh and group entries on groupId. The first
							// match is marked read, kept at its index and saved. The chat opens
							// even when no entry matches.
							if("C2C".equals(chatStatus)) {
								for (int i = 0; i < MyConfig.messageList.size(); i++) {
									MessageModel messageModel = MyConfig.messageList.get(i);
									if ("".equals(messageModel.getGroupId()) && qlid.equals(messageModel.getYhdh())) {
										if (!messageModel.isRead()) {
											messageModel.setRead(true);
										}
										MyConfig.messageList.remove(i);
										MyConfig.messageList.add(i,messageModel);
										onCancelClick();
										break;
									}
								}
								// A C2C chat gets the peer id as qlid plus its avatar tpdz and an
								// empty yhdm.
								Intent chatIntent = new Intent(activityContext,GroupChatActivity.class);
								chatIntent.putExtra("qlid",qlid);
								chatIntent.putExtra("name",name);
								chatIntent.putExtra("chatStatus",chatStatus);
								chatIntent.putExtra("tpdz",tpdz);
								chatIntent.putExtra("yhdm",yhdm);
								startActivity(chatIntent);
							}else {
								for (int i = 0; i < MyConfig.messageList.size(); i++) {
									MessageModel messageModel = MyConfig.messageList.get(i);
									if (qlid.equals(messageModel.getGroupId())) {
										if (!messageModel.isRead()) {
											messageModel.setRead(true);
										}
										MyConfig.messageList.remove(i);
										MyConfig.messageList.add(i,messageModel);
										onCancelClick();
										break;
									}
								}
								// The group branch passes only qlid, name and chatStatus, without
								// tpdz or yhdm.
								Intent chatIntent = new Intent(activityContext,GroupChatActivity.class);
								chatIntent.putExtra("qlid",qlid);
								chatIntent.putExtra("name",name);
								chatIntent.putExtra("chatStatus",chatStatus);
								startActivity(chatIntent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
				   }
				}
			}
			// The system setting is requested only while shareUrl is empty. Once
			// loadSystemSetting stores a non-empty value, it is not asked for again.
			if ("".equals(MyConfig.shareUrl)) {
				loadSystemSetting();
			}
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Fetches the reminder settings and sets the red dots from them: spplsftx and yjfkxxtx both
	 * drive view4 and the two dots in MeFragment, ssxxsftx drives view2 and DiscoverAllFragment,
	 * and zzxxtx drives view3 and OrganizeNewFragment.
	 */
	public void onGalleryClick() {
		Call<CheckPointMsgModel> call = liveService.getRemindSettings(MyConfig.token);
		call.enqueue(new Callback<CheckPointMsgModel>() {
			@Override
			public void onResponse(Call<CheckPointMsgModel> call, Response<CheckPointMsgModel> response) {
				// The loading indicator is hidden on every reply, before the body is examined.
				hideLoading();
				CheckPointMsgModel checkPointModel = response.body();
				if (checkPointModel == null) {
					return;
				}
				// A body without a transfer shows connect_error, even though the request itself
				// succeeded.
				CheckPointMsgModel.TransferBean transfer = checkPointModel.getTransfer();
				if (transfer == null) {
					MyApplication.showToast(getString(R.string.connect_error));
					return;
				}
				if ("FAILED".equals(checkPointModel.getStatus())) {
					List<MessageListBean> list = checkPointModel.getMessageList();
					if (list == null || list.size() < 1) {
						return;
					}
					String value = list.get(0).getValue();
					if (value == null) {
						return;
					}
					MyApplication.showToast(value);
	            } else if ("SUCCESS".equals(checkPointModel.getStatus())) {
					List<MessageListBean> list = checkPointModel.getMessageList();
					if (list == null || list.size() < 1) {
						return;
					}
					// The dots change only when the first message code is XTXX_CZCG; otherwise
					// they keep their current state.
					if ("XTXX_CZCG".equals(list.get(0).getCode())) {
						String spplsftx = transfer.getSpplsftx();
						String ssxxsftx = transfer.getSsxxsftx();
						String zzxxtx = transfer.getZzxxtx();
						String yjfkxxtx = transfer.getYjfkxxtx();
						// Reset on each reply, so view4 reflects only the current settings.
						meetingVisible = false;
						if ("true".equals(spplsftx)) {
							meetingVisible = true;
							setTabVisibility(4, View.VISIBLE);
							if (meFragment != null) {
								meFragment.setMeetingRedVisibility(View.VISIBLE);
							}
						} else {
							setTabVisibility(4, View.GONE);
							if (meFragment != null) {
								meFragment.setMeetingRedVisibility(View.GONE);
							}
						}
						// Each flag counts as set only when it is exactly the string "true"; null
						// or any other value hides the matching dot.
						if ("true".equals(ssxxsftx)) {
							setTabVisibility(2, View.VISIBLE);
							if (discoverFragment != null) {
								discoverFragment.setMsgChecked(View.VISIBLE);
							}
						} else {
							setTabVisibility(2, View.GONE);
							if (discoverFragment != null) {
								discoverFragment.setMsgChecked(View.GONE);
							}
						}
						if ("true".equals(zzxxtx)) {
							setTabVisibility(3, View.VISIBLE);
							if (organizeFragment != null) {
								organizeFragment.setMsgChecked(View.VISIBLE);
							}
						} else {
							setTabVisibility(3, View.GONE);
							if (organizeFragment != null) {
								organizeFragment.setMsgChecked(View.GONE);
							}
						}
						if ("true".equals(yjfkxxtx)) {
							setTabVisibility(4, View.VISIBLE);
							if (meFragment != null) {
								meFragment.setFeedbackRedVisibility(View.VISIBLE);
							}
						} else {
							// Worked case: spplsftx "true" and yjfkxxtx "false" leaves view4
							// visible, because meetingVisible is true; with both "false" view4 is
							// hidden.
							if (!meetingVisible) {
								setTabVisibility(4, View.GONE);
							}
							if (meFragment != null) {
								meFragment.setFeedbackRedVisibility(View.GONE);
							}
						}
					}
				}
			}
			@Override
			public void onFailure(Call<CheckPointMsgModel> call, Throwable t) {
				hideLoading();
				MyApplication.showToast(getString(R.string.connect_error));
			}
		});
	}

	/**
	 * Stores the getMrz value of the dictionary entry in MyConfig.shareUrl. A null value is
	 * stored as "", so the next resume requests it again.
	 */
	private void loadSystemSetting() {
		try {
			// Asks the dictionary service for two codes; the reply's getHl_sys_xtzd entry is what
			// supplies the share link.
			Call<GetModel> call = liveService.getSystemDictByCodes(MyConfig.token,"DYYSDAZBFXXZ","FXDZ");
			call.enqueue(new Callback<GetModel>() {
				@Override
				public void onResponse(Call<GetModel> call, Response<GetModel> response) {
					try {
						GetModel resource = response.body();
						if (resource == null) {
							return;
						}
						GetModel.TransferBean transfer = resource.getTransfer();
						if (transfer == null) {
							MyApplication.showToast(getString(R.string.connect_error));
							return;
						}
						if ("FAILED".equals(resource.getStatus())) {
							List<MessageListBean> list = resource.getMessageList();
							if (list == null || list.size() < 1) {
								return;
							}
							String value = list.get(0).getValue();
							if (value == null) {
								return;
							}
							MyApplication.showToast(value);
						} else if ("SUCCESS".equals(resource.getStatus())) {
							List<MessageListBean> list = resource.getMessageList();
							if (list == null || list.size() < 1) {
								return;
							}
							// The link is stored only when the first message code is XTXX_CZCG and
							// the dictionary entry is present; any other reply leaves shareUrl as
							// it was.
							if ("XTXX_CZCG".equals(list.get(0).getCode())) {
								GetModel.TransferBean.HlSysXtzdBean xtzdBean = transfer.getHl_sys_xtzd();
								if (xtzdBean == null) {
									return;
								}
								MyConfig.shareUrl = MyUtil.nullToEmpty(xtzdBean.getMrz());
							}
						}
					}catch (Exception e) {
						MyApplication.reportError(e);
					}
				}
				@Override
				public void onFailure(Call<GetModel> call, Throwable t) {
					MyApplication.showToast(getString(R.string.connect_error));
				}
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Writes the whole MyConfig.messageList as JSON to the file named after MyConfig.userIdentity,
	 * with the same base-url prefix rule as loadMessageCache. It is static so it can be called
	 * after each list change, here and from the notification handling.
	 */
	public static void onCancelClick() {
		try {
			// Nothing is written while the list or the identity is null, so the file is not
			// renamed or overwritten before saveUserInfo has run.
			if (MyConfig.messageList == null) {return;}
			if (MyConfig.userIdentity == null) {return;}
			Gson gson = new Gson();
			// The full list is written each time, so the file always mirrors the list as it is in
			// memory.
			String json = gson.toJson(MyConfig.messageList);
			//该接口地址下缓存文件名加 t 前缀
			boolean tdoctorFlag = "http://test-api.example/v1/".equals(MyConfig.apiBaseUrl);
			if (tdoctorFlag) {
				MyFileUtil.writeFile(json, "t" + MyConfig.userIdentity);
			} else {
				MyFileUtil.writeFile(json, MyConfig.userIdentity);
			}
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// With no token, results are ignored, even the ones below.
			if (MyConfig.token == null) {return;}
			// Request code 10 makes MeFragment, index 3, reload the head image; 13 is forwarded to
			// the discover fragment; other codes are ignored.
			if (requestCode == 10) {
				((MeFragment)fragments.get(3)).loadHeadImage();
		    } else if (requestCode == 13) {
		    	discoverFragment.onActivityResult(requestCode, resultCode, data);
		    }
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * Shows the fragment at fragmentIndex; a tabIndex other than -1 also selects that page inside
	 * it.
	 */
	public void switchTab(int fragmentIndex, int tabIndex) {
		showFragment(fragmentIndex, fragments, fragmentManager);
		// The cast means a tabIndex other than -1 works only when fragmentIndex is 0, the
		// MainFragment; for another index the ClassCastException is thrown to the caller.
		if (tabIndex != -1) {
			((MainFragment)fragments.get(fragmentIndex)).selectPage(tabIndex);
	    }
		// Hide and show do not change a fragment's lifecycle state, so onResume is called by hand
		// to let the newly shown page refresh itself.
		fragments.get(fragmentIndex).onResume();
	}


	/**                             数据方法                                     **/
	private void loginTim() {
		// Gets a signature from the server for MyConfig.userCode and logs into the IM SDK with
		// that same identifier; the two must match. A failed request or login is silent.
		try {
			RequestBody requestBody;
			// The request body is the JSON object {"username": userCode} sent as UTF-8 JSON, with
			// the token passed as a separate argument.
			String json = new JSONObject().put("username", String.valueOf(MyConfig.userCode)).toString();
			requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
			// The signature comes back as getUrlSig, and login uses it as the user signature.
			Call<TlsSignatureModel> call = liveService.getTlsSignature(requestBody,MyConfig.token);
			call.enqueue(new Callback<TlsSignatureModel>() {
				@Override
				public void onResponse(Call<TlsSignatureModel> call, final Response<TlsSignatureModel> response) {
					try {
						TlsSignatureModel urlsig = response.body();
						if (urlsig == null) {
							return;
						}
						String identifier = MyConfig.userCode;
						String userSig = urlsig.getUrlSig();
						TIMUser user = new TIMUser();
						user.setIdentifier(identifier);

						// Group info storage is enabled before login, so the setting applies to
						// this login.
						TIMManager.getInstance().enableGroupInfoStorage(true);  //发起腾讯云IM登录
						// A login error is ignored, which leaves imOffline unchanged.
						TIMManager.getInstance().login(TIM_SDK_APP_ID,user, userSig, new TIMCallBack() {
							@Override
							public void onError(int code, String desc){
							}
							@Override
							public void onSuccess(){
								// imOffline false marks the IM connection as online, and the
								// listeners in setTimListeners set it back to true.
								MyApplication.imOffline = false;
								// Lets anyone add this user as a friend without approval; both
								// results are only logged.
								TIMFriendshipManager.getInstance().setAllowType(TIMFriendAllowType.TIM_FRIEND_ALLOW_ANY, new TIMCallBack() {
									@Override
									public void onError(int code, String desc) {
										Log.e(tag, "onError: ");
									}

									@Override
									public void onSuccess() {
										Log.e(tag, "onSuccess: ");
									}
								});
								// Without cached user info, the nickname and avatar are not set,
								// but the login itself stays in place.
								if (MyConfig.userInfo == null) {
									return;
								}
								YhxxBean userInfo = MyConfig.userInfo;
								// MyConfig.userName holds the display name set by saveUserInfo.
								// When it is null, the account yhzh is used.
								String nickName = MyConfig.userName==null?userInfo.getYhzh():MyConfig.userName;
								TIMFriendshipManager.getInstance().setNickName(nickName, new TIMCallBack() {
									@Override
									public void onError(int code, String desc) {
										Log.e(tag, "onError: ");
									}

									@Override
									public void onSuccess() {
										Log.e(tag, "onError: ");
									}
								});

								//给自己设置头像，不进行处理
								TIMFriendshipManager.getInstance().setFaceUrl(MyConfig.userAvatarUrl, new TIMCallBack() {
									@Override
									public void onError(int code, String desc) {

									}

									@Override
									public void onSuccess() {

									}
								});
							}
						});
					}catch (Exception e) {
						MyApplication.reportError(e);
					}
				}
				@Override
				public void onFailure(Call<TlsSignatureModel> call, Throwable t) {
				}
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * A dropped connection and a forced offline both set imOffline true and call kickOffline. An
	 * expired signature is only logged.
	 */
	private void setTimListeners() {
		// Both listeners are registered once from initListeners and update the shared
		// MyApplication.imOffline flag, which other screens can read.
		TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
			@Override
			public void onConnected() {
				Log.e(tag, "connected");
				// A reconnect clears the flag again without any further server call.
				MyApplication.imOffline = false;
			}

			@Override
			public void onDisconnected(int code, String desc) {
				Log.e(tag, "disconnected");
				MyApplication.imOffline = true;
				kickOffline();
			}

			@Override
			public void onWifiNeedAuth(String s) {
				Log.e(tag, "onWifiNeedAuth");
			}
		});

		// onForceOffline follows the same path as a dropped connection.
		TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
			@Override
			public void onForceOffline() {
				MyApplication.imOffline = true;
				kickOffline();
			}

			@Override
			public void onUserSigExpired() {
		        Log.e(tag, "onUserSigExpired: ");
			}
		});
	}

	@Override
	public void onDestroy() {
		try {
			// The base class is torn down first, and then this activity unregisters from the push
			// receiver and the message observable, so neither calls back into a destroyed
			// activity.
			super.onDestroy();
			HuaweiPushRevicer.removeCallback(this);
			MessageEvent.getInstance().deleteObserver(this);
			// Stops and clears the refresh timer, so no notice fetches or heartbeats run after
			// destroy.
			restartApp();
			// Clears the list of fragment references; the fragments stay attached to their own
			// manager.
			fragments.clear();
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	@Override
	public void update(Observable observable, Object o) {
		try {
			// Only element 0 of each message is used. System messages handle group invites and new
			// friends, Group and C2C messages become chat list entries, and every other
			// conversation type is ignored.
			if (observable instanceof MessageEvent) {
				TIMMessage message = (TIMMessage)o;
				TIMElem elem;
				final MessageModel messageModel;
				// A null message or one without a conversation is dropped before anything else
				// runs.
				if (message == null) {return;}
				if (message.getConversation() == null) {return;}
				if (message.getConversation().getType() == TIMConversationType.System) {
					//系统类事件
					elem = message.getElement(0);
					// The element type is read once and used below to pick the friend-change
					// branch.
					TIMElemType elemType = elem.getType();
					switch (message.getConversation().getType()) {
						case System:
							// Of the group system subtypes, only an invitation is handled.
							if (elem instanceof TIMGroupSystemElem) {   //群系统消息
								TIMGroupSystemElem e = (TIMGroupSystemElem) elem;
								switch (e.getSubtype()) {
									case TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE:
										messageModel = new MessageModel();
										// The content is the inviter's nickname followed by a
										// fixed invitation text.
										String content = MyUtil.nullToEmpty(e.getOpUserInfo().getNickName()) + "邀请你加入群聊";
										messageModel.setContent(content);
										final String groupId = e.getGroupId();
										// The group name comes from the group list; if the invited
										// group is not in that list, no entry is added.
										TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
											@Override
											public void onError(int code, String desc) {
											}

											@Override
											public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
												try {
													// Entries are matched by group id; the first match
													// fills the model, and the loop then stops.
													for (int i = 0; i < timGroupBaseInfos.size(); i++) {
														TIMGroupBaseInfo obj = timGroupBaseInfos.get(i);
														String groupIdContent = obj.getGroupId();
														if (groupId.equals(groupIdContent)) {
															messageModel.setGroupId(groupId);
															String groupName = MyUtil.nullToEmpty(obj.getGroupName());
															messageModel.setGroupName(groupName);
															// The message timestamp is formatted with the
															// pattern yyyyMMddHHmmss and stored as the entry
															// time.
															String time = MyUtil.formatTimestamp(String.valueOf(message.timestamp()), "yyyyMMddHHmmss");
															messageModel.setTime(MyUtil.nullToEmpty(time));
															// Any earlier entry for this group is removed, so
															// each group has at most one entry, and the new one
															// goes to the top.
															for (int i2 = 0; i2 < MyConfig.messageList.size(); i2++) {
																String groId = MyUtil.nullToEmpty(MyConfig.messageList.get(i2).getGroupId());
																if (groupId.equals(groId)) {
																	MyConfig.messageList.remove(i2);
																	break;
																}
															}
															// Index 0 is the newest position; the list is then
															// saved to disk.
															MyConfig.messageList.add(0,messageModel);
															onCancelClick();
															break;
														}
													}
												}catch (Exception e) {
													MyApplication.reportError(e);
											    }
											}
										});
										break;
								}
							}
							// New-friend tips give one C2C entry per changed identifier, with an
							// empty group id and yhdh set to the friend.
							if (elemType == TIMElemType.SNSTips) { //关系链类型事件
								TIMSNSSystemElem sysElem = (TIMSNSSystemElem) elem;
								switch (sysElem.getSubType()) {
									case TIM_SNS_SYSTEM_ADD_FRIEND:
										// For a list of two identifiers, the loop starts two
										// profile lookups, and each result is added on its own
										// when it arrives.
										List<TIMSNSChangeInfo> infoList = sysElem.getChangeInfoList();
										for (int i = 0; i < infoList.size(); i++) {
											TIMSNSChangeInfo usrId = infoList.get(i);
											final String identifier = usrId.getIdentifier();
											final MessageModel friendModel = new MessageModel();
											friendModel.setGroupId("");
											friendModel.setYhdh(identifier);
											String time = MyUtil.formatTimestamp(String.valueOf(message.timestamp()), "yyyyMMddHHmmss");
											friendModel.setTime(MyUtil.nullToEmpty(time));
											final List<String> identifierList = new ArrayList<>();
											identifierList.add(identifier);
											// The entry is added only after the profile returns;
											// an error or an empty result adds nothing.
											TIMFriendshipManager.getInstance().getUsersProfile(identifierList, new TIMValueCallBack<List<TIMUserProfile>>() {
												@Override
												public void onError(int code, String desc) {
												}

												@Override
												public void onSuccess(List<TIMUserProfile> timUserProfiles) {
													try {
														if (timUserProfiles == null || timUserProfiles.size() == 0) {return;}
														TIMUserProfile userProfile = timUserProfiles.get(0);
														String faceUrl = MyUtil.nullToEmpty(userProfile.getFaceUrl());
														friendModel.setFaceUrl(faceUrl);
														String nickName = MyUtil.nullToEmpty(userProfile.getNickName());
														friendModel.setNickName(nickName);
														friendModel.setContent(getString(R.string.alreadyfriend));
														// C2C entries are those with an empty group id; the
														// first one for the same peer is replaced.
														for (int k = 0; k < MyConfig.messageList.size(); k++) {
															MessageModel cachedModel = MyConfig.messageList.get(k);
															if ("".equals(cachedModel.getGroupId())) {
																String peer = MyUtil.nullToEmpty(cachedModel.getYhdh());
																if (identifier.equals(peer)) {
																	MyConfig.messageList.remove(k);
																	break;
																}
															}
														}
														// The friend entry goes to the top and the list is
														// saved.
														MyConfig.messageList.add(0,friendModel);
														onCancelClick();
													}catch (Exception e) {
														MyApplication.reportError(e);
													}
												}
											});
										}
										break;
								}
							}
							break;
					}
		    	}else if (message.getConversation().getType() == TIMConversationType.Group) {
					//普通消息事件
					final TIMConversation c = message.getConversation();
					elem = message.getElement(0);
					final TIMElemType elemType = elem.getType();
					final TIMUserProfile profile = message.getSenderProfile();
					final String identifier;
					// Without a sender profile, the conversation identifier is used as the sender.
					if (profile == null) {
						identifier = MyUtil.nullToEmpty(message.getConversation().getIdentifer());
					}else {
						// Messages from the "@TIM#SYSTEM" sender produce no entry.
						if ("@TIM#SYSTEM".equals(profile.getIdentifier())) {
							return;
						}
						identifier = MyUtil.nullToEmpty(profile.getIdentifier());
					}
					messageModel = new MessageModel();
					// The group id is the conversation peer and is compared with the group list
					// entries below.
					final String groupId = MyUtil.nullToEmpty(c.getPeer());
					// The message becomes an entry only when its group is in the group list, and
					// only after a second lookup fills the sender profile.
					TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
						@Override
						public void onError(int code, String desc) {
						}

						@Override
						public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
							try {
								for (int i = 0; i < timGroupBaseInfos.size(); i++) {
									TIMGroupBaseInfo obj = timGroupBaseInfos.get(i);
									String groupIdContent = obj.getGroupId();
									if (groupId.equals(groupIdContent)) {
										messageModel.setGroupId(groupId);
										String groupName = MyUtil.nullToEmpty(obj.getGroupName());
										messageModel.setGroupName(groupName);
										// Text stores the message text, Image a fixed image label;
										// any other element type leaves the content unset.
										switch (elemType) {
											case Text:
												String content = ((TIMTextElem) elem).getText();
												messageModel.setContent(MyUtil.nullToEmpty(content));
												break;
											case Image:
												messageModel.setContent(getString(R.string.image));
												break;
										}
										String time = MyUtil.formatTimestamp(String.valueOf(message.timestamp()), "yyyyMMddHHmmss");
										messageModel.setTime(MyUtil.nullToEmpty(time));
										messageModel.setYhdh(identifier);
										final List<String> identifierList = new ArrayList<>();
										identifierList.add(identifier);
										// Nickname and avatar come from the sender's profile; a
										// failed lookup drops the message from the list.
										TIMFriendshipManager.getInstance().getUsersProfile(identifierList, new TIMValueCallBack<List<TIMUserProfile>>() {
											@Override
											public void onError(int code, String desc) {

											}
											@Override
											public void onSuccess(List<TIMUserProfile> timUserProfiles) {
												try {
													if (timUserProfiles == null || timUserProfiles.size() == 0) {return;}
													TIMUserProfile userProfile = timUserProfiles.get(0);
													String faceUrl = MyUtil.nullToEmpty(userProfile.getFaceUrl());
													messageModel.setFaceUrl(faceUrl);
													String nickName = MyUtil.nullToEmpty(userProfile.getNickName());
													messageModel.setNickName(nickName);

													// Removing the group's earlier entry keeps one entry
													// per group, with the newest at index 0.
													for (int i2 = 0; i2 < MyConfig.messageList.size(); i2++) {
														String groId = MyUtil.nullToEmpty(MyConfig.messageList.get(i2).getGroupId());
														if (groupId.equals(groId)) {
															MyConfig.messageList.remove(i2);
															break;
														}
													}
													// The entry is added before the read and
													// notification decision, and that decision may still
													// set it as read before it is saved.
													MyConfig.messageList.add(0, messageModel);
													// No notification is posted only when three things
													// hold: the top activity is GroupChatActivity, the
													// app is in the foreground, and groupId equals
													// MyConfig.chatGroupId. In that case the entry is
													// marked read instead. Every other case posts a
													// local notification.
													if (activityStack.get(activityStack.size()-1) instanceof GroupChatActivity && !MyApplication.inBackground) {
														if (!groupId.equals(MyConfig.chatGroupId)) {
															sendNotification(messageModel.getGroupName(), messageModel.getNickName() + ":" + messageModel.getContent(), "Group", messageModel);
														} else {
															messageModel.setRead(true);
														}
													}else {
														sendNotification(messageModel.getGroupName(), messageModel.getNickName() + ":" + messageModel.getContent(), "Group", messageModel);
													}
													// The list is saved after the read flag is settled,
													// so a read entry is stored as read.
													onCancelClick();
												}catch (Exception e) {
													MyApplication.reportError(e);
												}
											}
										});
										break;
									}
								}
							}catch (Exception e) {
								MyApplication.reportError(e);
							}
						}
					});
				}else if (message.getConversation().getType() == TIMConversationType.C2C) {
					// A C2C sender is taken from the profile or, without one, from the
					// conversation peer.
					TIMUserProfile profile = message.getSenderProfile();
					final String identifier;
					if (profile == null) {
						identifier = MyUtil.nullToEmpty(message.getConversation().getPeer());
					}else {
						if ("@TIM#SYSTEM".equals(profile.getIdentifier())) {
							return;
						}
						identifier = MyUtil.nullToEmpty(profile.getIdentifier());
					}
					// Messages sent from this user's own identifier, such as copies from another
					// device, produce no entry.
					if (identifier.equals(MyConfig.userCode)) {
						//自己的消息不处理
						return;
					}
					// The element is read only after the sender checks, so skipped messages never
					// reach it.
					elem = message.getElement(0);
					final TIMElemType elemType = elem.getType();
					// C2C entries always have an empty group id, which is how the rest of this
					// code tells them from group entries.
					final MessageModel c2cModel = new MessageModel();
					c2cModel.setGroupId("");
					// As with groups, only Text and Image set the content.
					switch (elemType) {
						case Text:
							String content = ((TIMTextElem) elem).getText();
							c2cModel.setContent(MyUtil.nullToEmpty(content));
							break;
						case Image:
							c2cModel.setContent(getString(R.string.image));
							break;
					}
					c2cModel.setYhdh(identifier);
					String time = MyUtil.formatTimestamp(String.valueOf(message.timestamp()), "yyyyMMddHHmmss");
					c2cModel.setTime(MyUtil.nullToEmpty(time));
					final List<String> identifierList = new ArrayList<>();
					identifierList.add(identifier);
					// The entry is added only once the sender profile arrives; an error or an
					// empty result drops it.
					TIMFriendshipManager.getInstance().getUsersProfile(identifierList, new TIMValueCallBack<List<TIMUserProfile>>() {
						@Override
						public void onError(int code, String desc) {

						}
						@Override
						public void onSuccess(List<TIMUserProfile> timUserProfiles) {
							try {
								if (timUserProfiles == null || timUserProfiles.size() == 0) {return;}
								TIMUserProfile userProfile = timUserProfiles.get(0);
								String faceUrl = MyUtil.nullToEmpty(userProfile.getFaceUrl());
								c2cModel.setFaceUrl(faceUrl);
								String nickName = MyUtil.nullToEmpty(userProfile.getNickName());
								c2cModel.setNickName(nickName);

								// The sender's earlier C2C entry, if any, is removed, so the new
								// one takes its place at the top.
								for (int k = 0; k < MyConfig.messageList.size(); k++) {
									MessageModel cachedModel = MyConfig.messageList.get(k);
									if ("".equals(cachedModel.getGroupId())) {
										String peer = MyUtil.nullToEmpty(cachedModel.getYhdh());
										if (identifier.equals(peer)) {
											MyConfig.messageList.remove(k);
											break;
										}
									}
								}
								MyConfig.messageList.add(0,c2cModel);
								// Same rule as for groups, comparing the peer identifier with
								// MyConfig.chatPeer.
								if (activityStack.get(activityStack.size()-1) instanceof GroupChatActivity && !MyApplication.inBackground) {
									if (!identifier.equals(MyConfig.chatPeer)) {
										sendNotification(null, c2cModel.getNickName() + ":" + c2cModel.getContent(), "C2C", c2cModel);
									} else {
										c2cModel.setRead(true);
									}
								}else {
									sendNotification(null, c2cModel.getNickName() + ":" + c2cModel.getContent(), "C2C", c2cModel);
								}
								// The list is saved whether or not a notification was posted.
								onCancelClick();
							}catch (Exception e) {
								MyApplication.reportError(e);
							}
						}
					});
				}
			}
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	public void sendNotification(String title, String content, String chatStatus, MessageModel messageModel) {
		try {
			// Builds a JPush local notification whose extras carry what onResume needs to reopen
			// the chat.
			JPushLocalNotification ln = new JPushLocalNotification();
			ln.setBuilderId(0);
			ln.setContent(content);
			if (title != null) {
				ln.setTitle(title);
			}
			// Every local notification gets this same id, which onResume checks before opening a
			// chat.
			ln.setNotificationId(11111111L);
			long notificationId = ln.getNotificationId();
			Log.e(tag, "sendNotification: " + notificationId);
			// A raw Map is filled with the keys that onResume reads back: chatStatus, qlid, name
			// and tpdz.
			Map map = new HashMap<String, String>();
			map.put("chatStatus",chatStatus);
			// qlid is the peer id for C2C and the group id otherwise, matching how onResume looks
			// up the entry.
			if ("C2C".equals(chatStatus)) {
				map.put("qlid",messageModel.getYhdh());
			}else {
				map.put("qlid",messageModel.getGroupId());
			}
			// name is the title, and the C2C calls pass null as the title.
			map.put("name",title);
			map.put("tpdz",MyUtil.nullToEmpty(messageModel.getFaceUrl()));
			ln.setExtras(new JSONObject(map).toString());
			// The notification is handed to JPush with the application context.
			JPushInterface.addLocalNotification(getApplicationContext(), ln);
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**                             退出程序                                     **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is tried in turn on the video player, then on the image viewer, and only then sends
		// the user to the home screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// 点击返回按钮，不退出程序
				if (NiceVideoPlayerManager.instance().onBackPressd()) return false;
				// When the image viewer consumed back, the status bar is restored to the style
				// uiFlags calls for, and the key is reported as not handled.
				if (imageWatcherHelper.handleBackPressed()) {
					if (uiFlags == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
						StatusBarUtil.setTransparentStatusBar(this);
					}else {
						StatusBarUtil.setColorStatusBar(this);
					}
					return false;
				}
				// Starting the home screen as a new task leaves this activity alive in the
				// background instead of finishing it.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				// Returning true consumes back, so the default finish does not run.
				return true;
			}catch (Exception e) {
				MyApplication.reportError(e);
			}
		}
		// Reached for other keys, or after an exception in the back handling.
		return super.onKeyDown(keyCode, event);
	}

	public void onCameraClick() {
		// The reload runs only when index 1 holds a ConsultationFragment; otherwise nothing
		// happens.
		if (fragments.get(1) instanceof ConsultationFragment) {
			((ConsultationFragment)fragments.get(1)).reload();
		}
	}

	/**                             心跳                                                  **/
	private void sendHeartbeat() {
		try {
			// The result is ignored both ways; the call only keeps the session marked online on
			// the server, and the timer repeats it every 10 s.
			liveService.keepOnline(MyConfig.token).enqueue(new Callback<EmptyModel>() {
				@Override
				public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {}
				@Override
				public void onFailure(Call<EmptyModel> call, Throwable t) {}
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**                             加载 服务通知                                         **/
	private void loadServiceBoard() {
		try {
			// Fetched with the channel code, without the token.
			Call<ServiceBoardModel> call = liveService.getNoticeList(MyConfig.channelCode);
			call.enqueue(new Callback<ServiceBoardModel>() {
				@Override
				public void onResponse(Call<ServiceBoardModel> call, Response<ServiceBoardModel> response) {
					try {
						ServiceBoardModel resource = response.body();
						if (resource == null) {
							return;
						}
						ServiceBoardModel.TransferBean transfer = resource.getTransfer();
						if (transfer == null) {
							return;
						}
						if ("FAILED".equals(resource.getStatus())) {
							List<MessageListBean> list = resource.getMessageList();
							if (list == null || list.size() < 1) {
								return;
							}
							String value = list.get(0).getValue();
							if (value == null) {
								return;
							}
						} else if ("SUCCESS".equals(resource.getStatus())) {
							List<MessageListBean> list = resource.getMessageList();
							if (list == null || list.size() < 1) {
								return;
							}
							if ("XTXX_CZCG".equals(list.get(0).getCode())) {
								// Only the first notice in the list is considered.
								List<ServiceBoardModel.TransferBean.XtggsBean> xtggs = transfer.getXtggs();
								if (xtggs == null || xtggs.size() == 0) {return;}
								ServiceBoardModel.TransferBean.XtggsBean itemBean = xtggs.get(0);
								if (itemBean == null) {return;}
								// The "ggbean" preference holds the last notice seen, as JSON;
								// null means none was stored yet.
								String ggbeanStr = PreferencesUtil.getString(getApplicationContext(), "user", "ggbean");
								Date date = new Date();
								// Because the times are fixed-width digits with the largest unit
								// first, comparing them as numbers gives the same order as
								// comparing the times.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
								String timeNow = sdf.format(date);
								String startTime = itemBean.getXskssj();
								startTime = MyUtil.normalizeTimestamp(startTime);
								String endTime = itemBean.getXsjssj();
								endTime = MyUtil.normalizeTimestamp(endTime);
								// The differences order the times but are not durations. A time
								// that is not all digits makes Long.valueOf throw, which the catch
								// below reports, and no dialog is shown.
								long endPoliciesDelay = Long.valueOf(endTime) - Long.valueOf(timeNow);
								long startPoliciesDelay = Long.valueOf(timeNow) - Long.valueOf(startTime);
								// The first notice ever seen is shown if now lies strictly between
								// start and end, and it is stored either way.
								if (ggbeanStr == null) {
									if (endPoliciesDelay > 0 && startPoliciesDelay > 0) {
										showNoticeDialog(itemBean.getGgbt(), itemBean.getGgnr());
									}
									Gson gson = new Gson();
									ggbeanStr= gson.toJson(itemBean);
									PreferencesUtil.putString(getApplicationContext(), "user", "ggbean", ggbeanStr);
									return;
								}
								// The stored notice is parsed first, and the new one is saved over
								// it before the ids are compared.
								Gson gson = new Gson();
								Type type = new TypeToken<ServiceBoardModel.TransferBean.XtggsBean>(){}.getType();
								ServiceBoardModel.TransferBean.XtggsBean ggbean = gson.fromJson(ggbeanStr,type);
								ggbeanStr= gson.toJson(itemBean);
								PreferencesUtil.putString(getApplicationContext(), "user", "ggbean", ggbeanStr);
								// The dialog appears only for a notice whose ggid differs from the
								// stored one and is inside its window. Since the timer repeats
								// this every 10 s, one notice is shown only once.
								if (!MyUtil.nullToEmpty(ggbean.getGgid()).equals(MyUtil.nullToEmpty(itemBean.getGgid()))) {
									if (endPoliciesDelay > 0 && startPoliciesDelay > 0) {
										showNoticeDialog(itemBean.getGgbt(), itemBean.getGgnr());
									}
								}
							}
						}
					}catch (Exception e) {
						MyApplication.reportError(e);
					}
				}
				@Override
				public void onFailure(Call<ServiceBoardModel> call, Throwable t) {

				}
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	private MyDialogSystem systemDialog;
	private void showNoticeDialog(String title, String content) {
		try {
			// One dialog instance is built and reused for each later notice.
			if (systemDialog == null) {
				systemDialog = new MyDialogSystem(this, R.style.MyDialog);
			}
			// The dialog is shown first and its title, content and confirm handler are set after.
			systemDialog.show();
			systemDialog.setTitleText(MyUtil.nullToEmpty(title));
			systemDialog.setContentText(MyUtil.nullToEmpty(content));
			systemDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					systemDialog.dismiss();
				}
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	@Override
	public ImageWatcherHelper iwHelper() {
		return imageWatcherHelper;
	}

	private void kickOffline() {
		try {
			// Fetches this user's info after an IM disconnect; a FAILED message is shown only
			// while the app is in the foreground.
			Call<QueryUserMsgLModel> call = liveService.getUserInfoByCode(MyConfig.token, MyConfig.userCode);
			call.enqueue(new Callback<QueryUserMsgLModel>() {
				@Override
				public void onResponse(Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
					try {
						QueryUserMsgLModel resource = response.body();
						if (resource == null) {return;}
						QueryUserMsgLModel.TransferBean transfer = resource.getTransfer();
						if (transfer == null) {return;}
						if ("FAILED".equals(resource.getStatus())) {
							List<MessageListBean> list = resource.getMessageList();
							if (list == null || list.size() < 1) {return;}
							String value = list.get(0).getValue();
							if (value == null) {return;}
							// While the app is in the background, the failure message is dropped
							// instead of being toasted.
							if (!MyApplication.inBackground) {
								MyApplication.showToast(value);
							}
						} else {
							YhxxBean userInfo = transfer.getYhxx();
						}
					}catch (Exception e) {
						MyApplication.reportError(e);
					}
				}
				@Override
				public void onFailure(Call<QueryUserMsgLModel> call, Throwable t) {

				}
			});
		}catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	/**
	 * userName gets yhmc, or yhzh when yhmc is null or empty. userCode is also the IM
	 * identifier, and realNameState gates the seek check. userIdentity is re-read from the "name"
	 * preference and names the message cache file.
	 */
	private void saveUserInfo(String token, YhxxBean yhxx) {
		MyConfig.userInfo = yhxx;
		String yhmc = yhxx.getYhmc();
		if (yhmc == null || "".equals(yhmc)) {
			MyConfig.userName = yhxx.getYhzh();
		} else {
			MyConfig.userName = yhxx.getYhmc();
		}
		MyConfig.userCode = yhxx.getYhdm();
		MyConfig.realNameState = yhxx.getRzzt();
		PreferencesUtil.putString(activityContext, "user", "authorization", token);
		PreferencesUtil.putString(activityContext, "user", "ysdm", MyConfig.userCode);
		MyConfig.token = token;
		MyConfig.userAvatarUrl = MyUtil.nullToEmpty(yhxx.getTxtpdz());
		MyConfig.userIdentity = PreferencesUtil.getString(activityContext, "user", "name");
	}

	private void goToLogin() {
		// Opens the login screen with a custom transition and finishes this activity.
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.start_anim,R.anim.out_anim);
		finish();
	}

	private void doNothing() {}

	public void setTabVisibility(int index, int visibility) {
		// Index 2, 3 and 4 map to view2, view3 and view4; any other index changes no dot but still
		// recounts the badge.
		if (index == 2) {
			view2.setVisibility(visibility);
		}else if (index == 3) {
			view3.setVisibility(visibility);
		}

		if (index == 4) {
			view4.setVisibility(visibility);
		}
		//桌面图标角标数为可见红点数
		badgeCount = 0;
		// Worked case: with view2 and view4 visible and view3 gone, badgeCount ends at 2 and the
		// launcher icon shows 2.
		setVisibleNum(view2);
		setVisibleNum(view3);
		setVisibleNum(view4);
		ShortcutBadger.applyCount(context, badgeCount);
	}

	private void setVisibleNum(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			badgeCount += 1;
		}
	}

	public void restartApp() {
		// Both must be present to cancel; after cancelling, both are nulled and refreshEnabled is
		// set back to true so startRefreshTimer can build fresh ones.
		if (refreshTimer != null && refreshTask != null) {
			refreshEnabled = true;
			refreshTimer.cancel();
			refreshTimer = null;
			// A cancelled Timer or TimerTask cannot be scheduled again, so nulling them forces new
			// instances.
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	Timer refreshTimer;
	TimerTask refreshTask;
	public void startRefreshTimer() {
		// Once scheduled, later calls return here until restartApp re-enables them; scheduling the
		// same TimerTask twice would throw IllegalStateException.
		if (!refreshEnabled) {
			return;
		}
		// Timer and task are each created only when missing.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (refreshTask == null) {
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					try {
						loadServiceBoard();
						sendHeartbeat();
					} catch (Exception e) {
						MyApplication.reportError(e);
					}
				}
			};
		}

		// The first run comes 10 s after scheduling and then every 10 s, on the Timer's own
		// thread, where both calls only enqueue requests.
		if (refreshTimer != null && refreshTask != null)
			refreshTimer.schedule(refreshTask, 10000, 10000);
		// Cleared after scheduling so any later call returns at the check above.
		refreshEnabled = false;
	}

	public void checkMeetingTab(int choose) {
		// Checking meeting_rb fires the radio listener, which shows fragment 0 and refreshes it;
		// any other choose value does nothing.
		if (choose == 0) {
			mMeetingRb.setChecked(true);
		}
	}
}
