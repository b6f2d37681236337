/*
 * Runs a chat screen for either a one-to-one or a group conversation on the Tencent IM SDK. The
 * mode comes from the "chatStatus" intent extra and is fixed in initChatPresenter, which writes
 * shared MyConfig fields and creates a ChatPresenter. The presenter calls back through the
 * ChatView methods: showMessage with a list prepends a page of older messages, and showMessage
 * with one message appends a new one to the messages list behind ChatAdapter. Text is sent from
 * ChatInputGroup, and images come from TakePhoto through takeSuccess; once a send succeeds, the
 * last message is reported to the server through LiveService and MainActivity is notified.
 * onDestroy resets the shared MyConfig fields and stops the presenter.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.ChatAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.event.MessageEvent;
import com.drarilio.deyiyun.model.CustomMessage;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.GroupMsgModel;
import com.drarilio.deyiyun.model.ImageMessage;
import com.drarilio.deyiyun.model.MessageFactory;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.TextMessage;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.presenter.ChatPresenter;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.ChatInputGroup;
import com.drarilio.deyiyun.ui.ChatView;
import com.drarilio.deyiyun.utils.AndroidBugsSolution;
import com.drarilio.deyiyun.utils.ChatImageActivity;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the ChatView for ChatPresenter and ChatInputGroup, the keyboard listener for
 * AndroidBugsSolution, the group assistant listener, and both the result listener and the
 * permission bridge for TakePhoto.
 */
public class GroupChatActivity extends BaseActivity implements ChatView, AndroidBugsSolution.OnKeyboardListener, TIMGroupAssistantListener, Observer, TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.share_img)
    ImageView mClickImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    @BindView(R.id.emoticonPanel)
    LinearLayout emoticonPanel;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.morePanel)
    LinearLayout morePanel;
    /**
     * Used as the Log tag in the nickname callbacks in initChatPresenter.
     */
    private String logTag = "MainActivity";
    private TakePhoto takePhoto;
    /**
     * Set by invoke() when a permission check must wait, and passed back to PermissionManager in
     * onRequestPermissionsResult so the paused TakePhoto operation can go on.
     */
    private InvokeParam invokeParam;
    /**
     * Holds the group id or the peer id, taken from the "qlid" extra; it is an empty string when
     * the extra is absent.
     */
    private String targetId = "";
    private ChatPresenter presenter;
    /**
     * The same list instance is handed to ChatAdapter, so index 0 is the oldest loaded message and
     * the last index is the newest; each change to it must be followed by notifyDataSetChanged.
     */
    public List<com.drarilio.deyiyun.model.Message> messages = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private Context context;
    private ListView listView;

    private LiveService liveService;
    private WaitDialog waitDialog;
    /**
     * groupId is assigned only in group mode, where it equals targetId; loadGroupInfo and
     * sendGroupMessage read it, and in C2C mode it stays null.
     */
    private String groupId, chatStatus, chatName, avatarUrl;
    /**
     * Rebuilt on every onMemberJoin call from the members in that event alone.
     */
    private ArrayList<String> memberIds = new ArrayList<>();
    /**
     * Receives the what == 1 message that onMemberJoin posts; returning false leaves the message
     * unmarked as handled.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    private ChatInputGroup inputPanel;
    private String extraText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The TakePhoto instance is created here, before anything else, because sendPhoto
            // and sendImage use the takePhoto field directly rather than
            // getTakePhoto(). If it were still null there, the call would throw and the exception
            // would only be reported.
            getTakePhoto().onCreate(savedInstanceState);
            setContentView(R.layout.activity_groupchat);
            // The shared image list is cleared here and again in onDestroy, so each chat screen
            // begins with it empty.
            MyConfig.chatImages.clear();
            // Marks this screen as the current chat screen in shared config; onDestroy sets it
            // back to "".
            MyConfig.chatScreen = "GroupChatActivity";
            waitDialog = getWaitDialog();
            // Registers this activity for keyboard state callbacks, which arrive in
            // onKeyboardStateChanged.
            AndroidBugsSolution.assistActivity(this, this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Must run after setContentView and before initIntentData, because initIntentData
            // writes to the bound title views.
            ButterKnife.bind(this);
            // Created before initIntentData, because initChatPresenter calls loadGroupInfo in
            // group mode, and loadGroupInfo uses liveService at once.
            liveService = HttpManager.create(LiveService.class);
            // Assigned before initIntentData, because initChatPresenter casts context to ChatView
            // and hands it to ChatPresenter.
            context = this;
            initIntentData();
            TIMManager.getInstance().disableAutoReport();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * MyUtil.nullToEmpty turns each missing extra into an empty string, so with no "chatStatus"
     * extra the screen opens in group mode. The presenter is created and started before initViews
     * builds the list and the adapter.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        targetId = MyUtil.nullToEmpty(intent.getStringExtra("qlid"));
        chatStatus = MyUtil.nullToEmpty(intent.getStringExtra("chatStatus"));
        chatName = MyUtil.nullToEmpty(intent.getStringExtra("name"));
        avatarUrl = MyUtil.nullToEmpty(intent.getStringExtra("tpdz"));
        initChatPresenter();
        // This first title comes from the "name" extra; loadGroupInfo may later replace it with
        // the server's group name, and onActivityResult may replace it with the name returned by
        // GroupLookActivity.
        mToolbarTitle.setText(chatName);
        // The member icon opens PersonDetailActivity or GroupLookActivity, depending on the mode
        // (see onClick).
        mClickImg.setVisibility(View.VISIBLE);
        mClickImg.setImageResource(R.drawable.icon_nav_memmbers);
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        initViews();
    }

    /**
     * Queries the user's info by account and shows the user's name in the title.
     *
     * @param account
     */
    private void loadUserInfo(String account) {
        try {
            // The request is authenticated with MyConfig.token and runs asynchronously; the title
            // is changed only inside the callback.
            Call<QueryUserMsgLModel> queryUserMsgLModelCall = liveService.getUserInfoByAccount(MyConfig.token, account);
            queryUserMsgLModelCall.enqueue(new Callback<QueryUserMsgLModel>() {
                @Override
                public void onResponse(Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
                    try {
                        QueryUserMsgLModel body = response.body();
                        // A missing body or transfer ends the callback with no message to the
                        // user.
                        if (body == null) {
                            return;
                        }
                        QueryUserMsgLModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        String status = body.getStatus();
                        // On "FAILED", the value of the first server message, if any, is shown as
                        // a toast and nothing else changes.
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null) {
                                if (messageList.size() >= 1) {
                                    String value = messageList.get(0).getValue();
                                    if (value != null) {
                                        MyApplication.showToast(value);
                                    }
                                }
                            }
                            return;
                        }
                        YhxxBean yhxx = transfer.getYhxx();
                        if (yhxx != null) {
                            // On success, the title shows the user's name and initChatPresenter
                            // runs again, which creates and starts a new ChatPresenter in place of
                            // the current one.
                            mToolbarTitle.setText(MyUtil.nullToEmpty(yhxx.getYhmc()));
                            initChatPresenter();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<QueryUserMsgLModel> call, Throwable t) {
                    // Only network failures reach this branch, and they show the generic
                    // connection error toast.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Creates the TakePhoto object once, wrapped by TakePhotoInvocationHandler, so that each call
     * goes first through this activity's invoke() permission check.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // TakePhoto gets the result first, so that capture and pick results reach takeSuccess,
            // takeFail or takeCancel.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 22 is the one onClick uses to start GroupLookActivity; a result code of
            // 22 then brings back a "groupname" extra, which becomes the title.
            if (requestCode == 22 && resultCode == 22) {
                String groupname = data.getStringExtra("groupname");
                mToolbarTitle.setText(MyUtil.nullToEmpty(groupname));
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void initViews() {
        inputPanel = (ChatInputGroup) findViewById(R.id.input_panel);
        // Lets the input panel call back into this activity's ChatView methods, such as sendText,
        // sendImage and sendPhoto.
        inputPanel.setChatView(this);
        chatAdapter = new ChatAdapter(this, R.layout.item_chat, messages);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(chatAdapter);
        // In normal transcript mode the list jumps to the bottom on a data change only when its
        // last row is already in view.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // A touch on the list collapses the input panel and any open emoticon or extra
                    // panels. Returning false lets the list still scroll and take clicks.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        inputPanel.setInputMode(ChatInputGroup.InputMode.NONE);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
                return false;
            }
        });
        chatAdapter.setOnClickListener(new ChatAdapter.onClickListener() {

            @Override
            public void onItemClickListener(View view, int position) {
                try {
                    if (messages == null) {
                        return;
                    }
                    // Guards against stale positions. With 3 messages and a position of 3, 2 < 3
                    // holds, so the click is ignored.
                    if ((messages.size() - 1) < position) {
                        return;
                    }
                    TIMMessage message = messages.get(position).getMessage();
                    // Only the first element of a message is checked. An image element opens
                    // ChatImageActivity with the uuid of its first image and its task id; any
                    // other element type does nothing.
                    TIMElem element = message.getElement(0);
                    if (element.getType().equals(TIMElemType.Image)) {
                        TIMImageElem imageElem = (TIMImageElem) element;
                        Intent i = new Intent(context, ChatImageActivity.class);
                        List<TIMImage> imageList = imageElem.getImageList();
                        if (imageList != null && imageList.size() > 0) {
                            TIMImage timImage = imageList.get(0);
                            i.putExtra("uuid", timImage.getUuid());
                            i.putExtra("taskId", imageElem.getTaskId());
                            context.startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // onScrollStateChanged is not given the first visible row, so it is cached here from
            // onScroll.
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    // State 0 is SCROLL_STATE_IDLE, so the next page is requested only once
                    // scrolling has stopped with row 0 in view; the oldest loaded message is the
                    // anchor, or null when the list is empty.
                    if (scrollState == 0 && firstVisibleItem == 0) {
                        TIMMessage timMessage = messages.size() > 0 ? messages.get(0).getMessage() : null;
                        // scrolled to the top: load older messages
                        presenter.loadMessages(timMessage, true);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    this.firstVisibleItem = firstVisibleItem;
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        registerForContextMenu(listView);
    }

    /**
     * Called from initIntentData and again from loadUserInfo's success path; each call builds a
     * new presenter.
     */
    private void initChatPresenter() {
        try {
            // Any chatStatus other than exactly "C2C", including an empty one, is treated as a
            // group chat. The shared MyConfig fields written here differ per mode. onDestroy
            // clears chatGroupId and chatPeer.
            if ("C2C".equals(chatStatus)) {
                MyConfig.chatType = "c2c";
                MyConfig.chatPeer = targetId;
                MyConfig.chatPeerAvatar = avatarUrl;
                // context is this activity, so ChatPresenter's callbacks come back to this class's
                // ChatView methods.
                presenter = new ChatPresenter(((ChatView) context), targetId, TIMConversationType.C2C);
                presenter.start();
                // In C2C mode the first page loads at once with a null anchor; in group mode it
                // loads later, from initGroupAssistant.
                presenter.loadMessages(null, true);
            } else {
                MyConfig.chatType = "group";
                MyConfig.chatGroupId = targetId;
                groupId = targetId;
                // loadGroupInfo is asynchronous, so the presenter below is created before the
                // group name arrives.
                loadGroupInfo();
                presenter = new ChatPresenter(((ChatView) context), targetId, TIMConversationType.Group);
                YhxxBean userInfo = MyConfig.userInfo;
                // When MyConfig.userInfo is null, the group presenter has been created but is
                // never started and no messages load, although onDestroy still stops it.
                if (userInfo == null) {
                    return;
                }
                // MyConfig.userName, when non-null, takes precedence over the account from
                // userInfo as the nickname. Both callbacks only log.
                TIMFriendshipManager.getInstance().setNickName(MyConfig.userName == null ? userInfo.getYhzh() : MyConfig.userName, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(logTag, "onError: ");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(logTag, "onError: ");
                    }
                });
                // The presenter is started after the nickname request is sent, without waiting for
                // that request's callback.
                presenter.start();
                initGroupAssistant();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Registers this activity for group events such as onMemberJoin, then loads the newest page
     * with a null anchor.
     */
    private void initGroupAssistant() {
        TIMManager.getInstance().setGroupAssistantListener(this);
        presenter.loadMessages(null, true);
    }

    @Override
    public void showMessage(TIMMessage message) {
        try {
            // A null message means refresh only: the list is redrawn and scrolled to its last row,
            // for example to row 4 when there are 5 items.
            if (message == null) {
                chatAdapter.notifyDataSetChanged();
                listView.setSelection(chatAdapter.getCount() - 1);
            } else {
                com.drarilio.deyiyun.model.Message mMessage = MessageFactory.getMessage(message);
                if (mMessage == null) {
                    return;
                }
                // Custom messages are never appended through this path; the TYPING case and every
                // other custom type return before the list is touched.
                if (mMessage instanceof CustomMessage) {
                    switch (((CustomMessage) mMessage).getType()) {
                        case TYPING:
                            break;
                    }
                    return;
                }
                // setHasTime is given the message that was last before this one, so the adapter
                // can compare the two; the first message ever shown gets null.
                if (messages.size() == 0) {
                    mMessage.setHasTime(null);
                } else {
                    mMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
                }
                messages.add(mMessage);
                chatAdapter.notifyDataSetChanged();
                listView.setSelection(chatAdapter.getCount() - 1);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Each kept message is inserted at index 0, so the loop treats lastMessages as newest first.
     * For the page [m3, m2, m1]: m3 is inserted with hasTime(m2), then m2 goes before it, then m1
     * goes first with hasTime(null), which gives [m1, m2, m3].
     */
    @Override
    public void showMessage(List<TIMMessage> lastMessages) {
        try {
            int addCount = 0;
            for (int i = 0; i < lastMessages.size(); ++i) {
                com.drarilio.deyiyun.model.Message message = MessageFactory.getMessage(lastMessages.get(i));
                // Messages the factory cannot convert, and messages whose status is HasDeleted,
                // are skipped and not counted.
                if (message == null || (lastMessages.get(i).status() == TIMMessageStatus.HasDeleted))
                    continue;
                // Here only TYPING and INVALID custom messages are dropped; other custom types are
                // kept, unlike in the single-message showMessage.
                if (message instanceof CustomMessage && (((CustomMessage) message).getType() == CustomMessage.Type.TYPING || ((CustomMessage) message).getType() == CustomMessage.Type.INVALID)) {
                    continue;
                }
                addCount++;
                if (i != (lastMessages.size() - 1)) {
                    message.setHasTime(lastMessages.get(i + 1));
                    messages.add(0, message);
                } else {
                    message.setHasTime(null);
                    messages.add(0, message);
                }
            }
            chatAdapter.notifyDataSetChanged();
            // Selecting row addCount keeps the row that was on top before in place. If 20 messages
            // were prepended, that old first row is now row 20.
            listView.setSelection(addCount);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void clearAllMessage() {
        try {
            // Only the list is emptied; the adapter learns of it on its next notifyDataSetChanged.
            messages.clear();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        try {
            // The text to report is taken from the first element alone: an image becomes the
            // localized "image" string, and text is used as it is. Any other type returns early,
            // so nothing is reported and MainActivity is not notified.
            TIMElem timElem = message.getElement(0);
            TIMElemType type = timElem.getType();
            String text = "";
            if (type.equals(TIMElemType.Image)) {
                text = getString(R.string.image);
            } else if (type.equals(TIMElemType.Text)) {
                text = ((TIMTextElem) timElem).getText();
            } else {
                return;
            }
            // C2C chats report against targetId, and every other mode reports against groupId.
            if ("C2C".equals(chatStatus)) {
                sendC2cMessage(text);
            } else {
                sendGroupMessage(text);
            }
            // MainActivity is notified only when more than one activity is in activityStack. Only
            // the first MainActivity found is notified.
            if (activityStack == null || activityStack.size() <= 1) {
                return;
            }
            for (int i = 0; i < activityStack.size(); i++) {
                Activity activity = activityStack.get(i);
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).update(MessageEvent.getInstance(), message);
                    return;
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Reports the last message of the group chat to the server.
     *
     * @param message
     */
    private void sendGroupMessage(String message) {
        try {
            Call<EmptyModel> emptyModelCall = liveService.updateGroupLastMessage(MyConfig.token, groupId, message);
            emptyModelCall.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * The one-to-one counterpart of sendGroupMessage: it reports the text against targetId and
     * ignores the result in the same way.
     */
    private void sendC2cMessage(String message) {
        try {
            Call<EmptyModel> emptyModelCall = liveService.updateC2cLastMessage(MyConfig.token, targetId, message);
            emptyModelCall.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        try {
            // Only the list is redrawn; the error code and description are not shown to the user.
            chatAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void update(Observable observable, Object o) {

    }

    @Override
    public void onKeyboardStateChanged(int state) {

    }

    @Override
    public void sendVideo(String tips) {

    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void videoAction() {

    }

    @Override
    public void sendPhoto() {
        try {
            // Set before the capture starts, so the next takeSuccess follows the camera branch and
            // reads photoFile.
            takingCamera = true;
            // Each capture gets a new file named by the current time in milliseconds, inside a
            // folder named by MyConfig.appTag on external storage.
            photoFile = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            if (!photoFile.getParentFile().exists()) photoFile.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(photoFile);
            // Uses the takePhoto field directly, so it relies on onCreate having already called
            // getTakePhoto().
            takePhoto.onPickFromCapture(imageUri);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void configTakePhotoOptions(TakePhoto takePhoto) {
        try {
            // A new Builder is used on each call, so each call's options replace the ones set
            // before.
            TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
            builder.setWithOwnGallery(false);
            takePhoto.setTakePhotoOptions(builder.create());
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void configCompress(TakePhoto takePhoto) {
        // Sets the limit to 602400 with setMaxSize and turns off keeping the raw file; the gallery
        // branch of takeSuccess reads the compressed path this produces.
        CompressConfig build = new CompressConfig.Builder().setMaxSize(602400).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(build, false);
    }

    @Override
    public void sendText() {
        try {
            // Without a presenter, the method returns and the typed text stays in the input panel.
            if (presenter == null) {
                return;
            }
            com.drarilio.deyiyun.model.Message message = new TextMessage(inputPanel.getText());
            presenter.sendMessage(message.getMessage());
            // The input is cleared only after the message has been passed to the presenter; the
            // message then shows up through the presenter's callbacks.
            inputPanel.setText("");
            emoticonPanel.setVisibility(View.GONE);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void sending() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.back_img, R.id.btn_send, R.id.share_img})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.btn_send:
                    sendText();
                    break;
                // In C2C mode the peer's details page opens. Otherwise GroupLookActivity starts
                // with request code 22, and onActivityResult handles what it returns.
                case R.id.share_img:
                    if ("C2C".equals(chatStatus)) {
                        Intent intent = new Intent(this, PersonDetailActivity.class);
                        intent.putExtra("name", chatName);
                        intent.putExtra("tpdz", avatarUrl);
                        intent.putExtra("yhdm", targetId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, GroupLookActivity.class);
                        intent.putExtra("name", chatName);
                        intent.putExtra("qlid", targetId);
                        startActivityForResult(intent, 22);
                    }
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Loads the group's basic info and shows the group name in the title.
     */
    private void loadGroupInfo() {
        try {
            // Runs before the request is made.
            clearErrors();

            // The request sends groupId, which initChatPresenter sets just before it calls this
            // method.
            Call<GroupMsgModel> groupInfo = liveService.getGroupInfo(MyConfig.token, groupId);
            groupInfo.enqueue(new Callback<GroupMsgModel>() {
                @Override
                public void onResponse(Call<GroupMsgModel> call, Response<GroupMsgModel> response) {
                    try {
                        GroupMsgModel body = response.body();
                        // A missing body or transfer is treated as a connection error: loading is
                        // hidden and the generic toast is shown.
                        if (body == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        GroupMsgModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        String status = body.getStatus();
                        if ("FAILED".equals(status)) {
                            hideLoading();
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null) {
                                if (messageList.size() >= 1) {
                                    String value = messageList.get(0).getValue();
                                    if (value != null) {
                                        MyApplication.showToast(value);
                                    }
                                }
                            }
                            return;
                        }
                        // The title changes only when the status is "SUCCESS" and the first server
                        // message carries the code "XTXX_CZCG"; any other outcome leaves the title
                        // as it was.
                        if ("SUCCESS".equals(status)) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null) {
                                if (messageList.size() >= 1) {
                                    MessageListBean messageListBean = messageList.get(0);
                                    String code = messageListBean.getCode();
                                    if ("XTXX_CZCG".equals(code)) {
                                        GroupMsgModel.TransferBean.QlxxBean qlxx = transfer.getQlxx();
                                        // With no group info in the response, a "not a group"
                                        // toast is shown and the member icon is hidden, so
                                        // GroupLookActivity can no longer be opened.
                                        if (qlxx == null) {
                                            hideLoading();
                                            MyApplication.showToast(getString(R.string.notgroup));
                                            mClickImg.setVisibility(View.GONE);
                                            return;
                                        }
                                        // chatName is updated as well, so a later tap on the
                                        // member icon passes the server's group name.
                                        chatName = MyUtil.nullToEmpty(qlxx.getQlmc());
                                        mToolbarTitle.setText(chatName);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<GroupMsgModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // These resets undo the shared values set in onCreate and initChatPresenter; chatType
            // and chatPeerAvatar keep their last values.
            MyConfig.chatScreen = "";
            MyConfig.chatImages.clear();
            MyConfig.chatGroupId = "";
            MyConfig.chatPeer = "";
            messages.clear();
            // A presenter exists whenever initChatPresenter got that far. If it is missing, the
            // rest is skipped, and the shared fields above have already been reset.
            if (presenter == null) {
                return;
            }
            presenter.stop();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onMemberJoin(String s, List<TIMGroupMemberInfo> list) {
        try {
            // memberIds holds only the users from the latest join event. An empty list clears it
            // and posts nothing, because the post happens only on the last index.
            memberIds.clear();
            for (int i = 0; i < list.size(); i++) {
                String user = list.get(i).getUser();
                memberIds.add(user);
                if (i == (list.size() - 1)) {
                    // Posting from inside the loop at the last index means exactly one what == 1
                    // message for each event that is not empty.
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onMemberQuit(String s, List<String> list) {

    }

    @Override
    public void onGroupAdd(TIMGroupCacheInfo timGroupCacheInfo) {

    }

    @Override
    public void onGroupDelete(String s) {

    }

    @Override
    public void onGroupUpdate(TIMGroupCacheInfo timGroupCacheInfo) {

    }

    @Override
    public void onMemberUpdate(String s, List<TIMGroupMemberInfo> list) {

    }

    // true while waiting for the result of a camera capture
    private boolean takingCamera = false;
    /**
     * Holds the re-encoded copy of the latest capture, which is the file that is actually sent; a
     * new time-named file is made for each capture.
     */
    private File compressedFile;
    /**
     * Set by sendPhoto before each capture and read in takeSuccess's camera branch.
     */
    private File photoFile;

    @Override
    public void takeSuccess(TResult tResult) {
        try {
            // takingCamera is set only by sendPhoto. It is reset after every result, even when
            // photoFile is null, so the next result takes the gallery branch.
            if (takingCamera) {
                if (photoFile != null) {
                    // The captured file is decoded into a Bitmap and written to compressedFile
                    // through MyUtil.saveBitmap with 20 as its third argument, and the new file's
                    // path becomes the image message.
                    compressedFile = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
                    Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath());
                    MyUtil.saveBitmap(bitmap, compressedFile, 20);
                    com.drarilio.deyiyun.model.Message message = new ImageMessage(compressedFile.getPath(), true);
                    morePanel.setVisibility(View.GONE);
                    presenter.sendMessage(message.getMessage());
                }
                takingCamera = false;
            } else {
                // Each picked image is sent as its own message, using its compressed path. A
                // missing or zero-length file shows a toast, and the loop goes on with the rest.
                ArrayList<TImage> images = tResult.getImages();
                for (int i = 0; i < images.size(); i++) {
                    String path = images.get(i).getCompressPath();
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        com.drarilio.deyiyun.model.Message message = new ImageMessage(path, true);
                        morePanel.setVisibility(View.GONE);
                        presenter.sendMessage(message.getMessage());
                    } else {
                        Toast.makeText(context, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void takeFail(TResult tResult, String s) {
        // Clearing the flag on failure, as on cancel below, keeps a later gallery pick from being
        // taken for a camera result.
        takingCamera = false;
        Log.i("", "takeFail:" + s);
    }

    @Override
    public void takeCancel() {
        takingCamera = false;
        Log.i("", "takeFail:");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // TakePhoto asks through here before it runs an operation. WAIT means a permission request
        // is pending, so the parameters are kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Hands the grant results and the saved invokeParam to PermissionManager, which
            // decides whether the paused TakePhoto operation goes ahead.
            PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void sendImage() {
        try {
            // Compression and option settings are applied on every call, before takePhoto.onPickMultiple(9).
            configCompress(takePhoto);
            configTakePhotoOptions(takePhoto);
            // Up to nine images can be picked at once; each one reaches takeSuccess's gallery
            // branch and is sent as its own message.
            takePhoto.onPickMultiple(9);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Called at the start of each loadGroupInfo request.
     */
    @Override
    public void clearErrors() {

    }
}
