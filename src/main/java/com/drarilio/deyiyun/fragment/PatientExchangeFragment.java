/*
 * Runs a one-to-one chat screen with a consultation peer and the buttons that start and end that
 * consultation. onCreateView binds the views, sets up the list and adapter, then sends a friend
 * request for peerId; either outcome builds a ChatPresenter from the activity field and loads
 * messages. appendMessage and addHistoryMessages put messages into the shared messages list, which
 * also backs the adapter. The end button checks consultStatus and asks the server for the call
 * time, shows a confirm dialog, and on confirm posts endCode through updateConsultStatus.
 * setActivity and setConsultationInfo have to run before onCreateView, because that is when
 * activity and peerId are read.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ConsultationPersonActivity;
import com.drarilio.deyiyun.adapter.ChatAdapter;
import com.drarilio.deyiyun.model.CustomMessage;
import com.drarilio.deyiyun.model.ImageMessage;
import com.drarilio.deyiyun.model.JudgeTimeModel;
import com.drarilio.deyiyun.model.Message;
import com.drarilio.deyiyun.model.MessageFactory;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.TextMessage;
import com.drarilio.deyiyun.model.UpConsultModel;
import com.drarilio.deyiyun.presenter.ChatPresenter;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.ChatInputCase;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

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

public class PatientExchangeFragment extends Fragment implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.emoticonPanel)
    LinearLayout emoticonPanel;
    @BindView(R.id.morePanel)
    LinearLayout morePanel;
    @BindView(R.id.input_panel)
    ChatInputCase input;
    @BindView(R.id.btn_videoCommunication)
    LinearLayout btn_videoCommunication;
    @BindView(R.id.btn_voiceCommunication)
    LinearLayout btn_voiceCommunication;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.list)
    ListView listView;

    private String TAG = "PatientExchangeFragment";
    /**
     * Set in onCreateView from getActivity(). This is separate from the activity field, which only
     * setActivity fills.
     */
    private ConsultationPersonActivity hostActivity;
    private Context context;
    Unbinder binder;
    /**
     * Taken lazily from the host activity the first time the end dialog is needed, then reused.
     */
    private MyDialogHit hintDialog;
    private TakePhoto takePhoto;
    /**
     * Stored only when a permission check returns WAIT, so onRequestPermissionsResult can resume
     * that call after the user answers.
     */
    private InvokeParam invokeParam;
    private ArrayList<String> pendingPaths = new ArrayList<>();
    private ChatAdapter chatAdapter;
    /**
     * Also the adapter's backing list. Index 0 holds the oldest shown message, because history is
     * inserted at the front and new messages are appended.
     */
    private List<Message> messages = new ArrayList<>();

    private ChatPresenter chatPresenter;

    /**
     * Passed to updateConsultStatus as the status-change code when a consultation starts; endCode
     * is passed when the end dialog is confirmed.
     */
    private String startCode = "KSZX";//开始咨询
    private String endCode = "JSZX";//结束咨询
    /**
     * Static, so every instance of this fragment shares one value. setConsultationInfo sets it, a
     * successful status update replaces it, and onClick reads it to decide what the end button
     * does.
     */
    private static String consultStatus;//咨询状态
    private String consultId;

    /**
     * Empty until setConsultationInfo runs. The friend request and the presenter are built with
     * whatever value it holds at onCreateView.
     */
    private String peerId = "";
    private String peerName = "";
    private ConsultationPersonActivity activity;

    private LiveService liveService;

    protected int getColorById(int id) {
        return getResources().getColor(id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The TakePhoto instance is created and given the saved state before inflation, so
        // pickMultipleImages and capturePhoto can use the takePhoto field afterward.
        getTakePhoto().onCreate(savedInstanceState);
        View chatView = inflater.inflate(R.layout.patientexchange_fragment, container, false);
        // If any step throws, it is reported and the steps after it are skipped, but the inflated
        // view is still returned.
        try {
            binder = ButterKnife.bind(this, chatView);
            context = getContext();
            // The cast requires the host to be a ConsultationPersonActivity. Otherwise the
            // ClassCastException is caught and the chat is never set up.
            hostActivity = (ConsultationPersonActivity) getActivity();
            showChatViews();

            TIMManager.getInstance().disableAutoReport();
            // Status and time requests use this service, so they only work after onCreateView has
            // run.
            liveService = HttpManager.create(LiveService.class);
            // Called last, after showChatViews has attached the adapter to the list.
            addFriendAndOpenChat();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return chatView;
    }

    /**
     * chatPresenter only exists after an addFriend callback runs. Until then
     * sendTextMessage shows a toast and onPause returns early. In the other paths the resulting
     * exception is caught and reported. onError opens the chat too.
     */
    private void addFriendAndOpenChat() {
        try {
            // A one-element request list that holds only peerId.
            List<TIMAddFriendRequest> friendshipItems = new ArrayList<>();
            TIMAddFriendRequest friendshipItem = new TIMAddFriendRequest();
            friendshipItem.setIdentifier(peerId);
            friendshipItems.add(friendshipItem);

            TIMFriendshipManager.getInstance().addFriend(friendshipItems, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                    handleFriendResults(timFriendResults);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // The chat does not need the friendship, so it opens as on success.
                    Log.e(TAG, "addFriend error: " + errCode + " " + errMsg);
                    handleFriendResults(new ArrayList<TIMFriendResult>());
                }

                // Takes the same path for success and error. The loop over the results does
                // nothing, so the results never change what happens next.
                public void handleFriendResults(List<TIMFriendResult> resultList) {
                    try {
                        for (TIMFriendResult friendResult : resultList) {
                        }

                        // Uses the activity field from setActivity, not hostActivity. The
                        // presenter is replaced each time this callback runs.
                        chatPresenter = new ChatPresenter(activity, peerId, TIMConversationType.C2C);
                        chatPresenter.start();
                        // Passes null where the scroll handler later passes the oldest shown
                        // message.
                        chatPresenter.loadMessages(null, true);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    //select photo回调
    @Override
    public void takeSuccess(TResult result) {
        try {
            // Each picked image is checked on its own. For example, if three images come back and
            // the second file is missing, the first is sent, a toast is shown, and the third is
            // sent. If chatPresenter is still null, the exception stops the loop and is reported.
            ArrayList<TImage> images = result.getImages();
            for (int i = 0; i < images.size(); i++) {
                // Reads only the compressed path, so compression must be enabled before each pick.
                // configureCompression does this.
                String compressPath = images.get(i).getCompressPath();
                File file = new File(compressPath);
                if (file.exists() && file.length() > 0) {
                    Message message = new ImageMessage(compressPath, true);
                    morePanel.setVisibility(View.GONE);
                    chatPresenter.sendMessage(message.getMessage());
                } else {
                    Toast.makeText(context, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("", "takeFail:");
    }

    /**
     * Called for each TakePhoto action. It returns the library's permission verdict and keeps the
     * parameter only while the grant is pending.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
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
            PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Resumes the stored call with invokeParam, which holds the value saved by the last
            // WAIT result in invoke.
            PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Creates the instance once and returns the same object on later calls. The result is null
     * only if creation threw.
     */
    public TakePhoto getTakePhoto() {
        try {
            if (takePhoto == null) {
                takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The result is forwarded to TakePhoto first, so takeSuccess, takeFail or takeCancel
            // can fire for a capture or a pick.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void initListView() {
        // Uses the activity field, so setActivity must already have run.
        input.setChatView(activity);
        chatAdapter = new ChatAdapter(context, R.layout.item_message, messages);
        listView.setAdapter(chatAdapter);
        // With TRANSCRIPT_MODE_NORMAL, the list follows new items to the bottom only when it is
        // already at the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Any touch on the list collapses the input panel. onTouch returns false
                        // so the list still gets the event and scrolls.
                        input.setInputMode(ChatInputCase.InputMode.NONE);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisibleItem;    // 当前窗口第一个可视条目

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当ListView滚动到第一条的时候
                try {
                    // When scrolling stops with the first row visible, older history is requested,
                    // anchored on the oldest message shown, or null when the list is empty.
                    if (scrollState == SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                        chatPresenter.loadMessages(messages.size() > 0 ? messages.get(0).getMessage() : null, true);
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
        // Long-presses on list rows open the fragment's context menu.
        registerForContextMenu(listView);
    }

    public void appendMessage(TIMMessage message) {
        try {
            // A null message means nothing is added; the list is redrawn and jumps to its last
            // row.
            if (message == null) {
                chatAdapter.notifyDataSetChanged();
                listView.setSelection(chatAdapter.getCount() - 1);
            } else {
                Message mMessage = MessageFactory.getMessage(message);
                if (mMessage != null) {
                    // Custom messages are never added. The only case handled, TYPING, does
                    // nothing.
                    if (mMessage instanceof CustomMessage) {
                        CustomMessage cMessage = (CustomMessage) mMessage;
                        CustomMessage.Type type = cMessage.getType();
                        switch (type) {
                            case TYPING:
                                break;
                        }
                    } else {
                        // The time header is decided against the message just before it. The first
                        // message has no predecessor, so it gets null. A message appended after
                        // message M is compared with M.
                        if (messages.size() == 0) {
                            mMessage.setHasTime(null);
                        } else {
                            mMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
                        }
                        messages.add(mMessage);
                        chatAdapter.notifyDataSetChanged();
                        listView.setSelection(chatAdapter.getCount() - 1);
                    }
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Expects messageList newest first. Each kept entry is inserted at index 0, so [C, B, A]
     * becomes A, B, C from the top, added in front of what was already there.
     */
    public void addHistoryMessages(List<TIMMessage> messageList) {
        int counter = 0;
        try {
            for (int i = 0; i < messageList.size(); i++) {
                Message historyMessage = MessageFactory.getMessage(messageList.get(i));
                // Messages marked deleted, messages the factory cannot build, and TYPING or
                // INVALID custom messages are skipped and not counted.
                if (historyMessage == null || messageList.get(i).status() == TIMMessageStatus.HasDeleted) continue;
                if (historyMessage instanceof CustomMessage &&
                    (((CustomMessage) historyMessage).getType() == CustomMessage.Type.TYPING ||
                     ((CustomMessage) historyMessage).getType() == CustomMessage.Type.INVALID))
                    continue;
                counter++;
                if (i != messageList.size() - 1) {
                    // Compared with the next entry, which is the older message that will sit just
                    // above this one. That entry is used even if it was itself skipped. The last
                    // entry has nothing older in this batch, so it gets null.
                    historyMessage.setHasTime(messageList.get(i + 1));
                    messages.add(0, historyMessage);
                } else {
                    historyMessage.setHasTime(null);
                    messages.add(0, historyMessage);
                }
            }
            //这里不能使用chatAdapter的count，因为可能会有时间的item加到list里面去、
            //所以要自己控制加载后的位置
            chatAdapter.notifyDataSetChanged();
            // counter is the number of rows added at the top. For example, with five entries and
            // one deleted, counter is 4, so row 4, the row that was first before loading, stays in
            // view.
            listView.setSelection(counter);       //这里划到刚才的位置
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    public void clearMessages() {
        try {
            // The adapter is not notified here; the list changes on screen at the next
            // notifyDataSetChanged.
            messages.clear();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    public void pickMultipleImages() {
        try {
            // Uses the takePhoto field directly, which onCreateView has already filled.
            // Compression and options are applied again before every pick.
            configureCompression(takePhoto);
            configureTakePhoto(takePhoto);
            takePhoto.onPickMultiple(9);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    public void capturePhoto() {
        try {
            // The file is named from the current time in milliseconds, inside the MyConfig.appTag
            // folder under external storage. The folder is created if it is missing.
            File file = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            configureCompression(takePhoto);
            configureTakePhoto(takePhoto);
            takePhoto.onPickFromCapture(imageUri);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void configureTakePhoto(TakePhoto takePhoto) {
        try {
            TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
            builder.setWithOwnGallery(false);
            takePhoto.setTakePhotoOptions(builder.create());
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void configureCompression(TakePhoto takePhoto) {
        // Enables compression with these settings, so takeSuccess gets the compressed path it
        // reads.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(800 * 753).enableReserveRaw(false).create(), false);
    }

    public void sendTextMessage() {
        try {
            // Sending is blocked until a friend-request callback has created the presenter.
            if (chatPresenter == null) {
                MyApplication.showToast("您还没有添加对方！");
                return;
            }
            //生成文本消息
            String sendingText = input.getText().toString();
            Message message = new TextMessage(sendingText);

            //tim发送消息
            chatPresenter.sendMessage(message.getMessage());
            // The input is cleared and the emoticon panel hidden only after sendMessage returns
            // without throwing.
            input.setText("");
            emoticonPanel.setVisibility(View.GONE);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void hideSoftInput() {
        // peekDecorView returns null before the window has a decor view. In that case the keyboard
        // is left alone.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showChatViews() {
        listView.setVisibility(View.VISIBLE);
        input.setVisibility(View.VISIBLE);
        // The list and the input are made visible first, then the adapter and listeners are
        // attached.
        initListView();
    }

    private void clearState() {
    }


    public void loadImage(View view, String url) {
        // Anything other than an ImageView is ignored. Both drawable arguments passed to
        // createGlideOptions are R.drawable.bg.
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            Glide.with(context).load(url)
            .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
            .into(iv);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stops the presenter; coming back takes the conversation's messages and draft again.
        if (chatPresenter != null) {
            chatPresenter.start();
        }
    }

    /**
     * Of the five bound views, only voice, end and send have a case. Clicks on the video button
     * and the input panel do nothing.
     */
    @OnClick({R.id.btn_voiceCommunication, R.id.btn_videoCommunication, R.id.btn_send, R.id.input_panel, R.id.btn_end})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_voiceCommunication:                           //语音通话
                    startConsultation();                                    //开始咨询
                    break;
                case R.id.btn_end:                                          //结束咨询
                    // ZXZ asks to end the consultation. WZX and YZX only show a toast. Any other
                    // value, including null, does nothing.
                    if ("ZXZ".equals(consultStatus)) {
                        requestEndConsultation();
                    } else if ("WZX".equals(consultStatus)) {
                        MyApplication.showToast("咨询尚未开始，立即沟通开始咨询！");
                    } else if ("YZX".equals(consultStatus)) {
                        MyApplication.showToast("咨询已结束！");
                    }
                    break;
                case R.id.btn_send:                         //发送消息
                    // The text is sent first, then a start is requested. startConsultation only
                    // acts when the host's label still reads 未咨询. The missing break only falls
                    // into the default break.
                    sendTextMessage();
                    startConsultation();
                default:
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 结束咨询提示框
     *
     * @param str "0" 通讯时间未满10分钟，"1" 已满10分钟
     */
    private void showEndConsultDialog(String str) {
        // The dialog is shown before its title and text are set. Any str other than "0" or "1"
        // keeps the previous text.
        if (hintDialog == null) {
            hintDialog = hostActivity.getDialogHit();
        }

        hintDialog.show();
        hintDialog.setTitle("提示");
        if ("0".equals(str)) {
            hintDialog.setMessage("视频通讯时间未满10分钟，确定要结束此次复诊么？");
        } else if ("1".equals(str)) {
            hintDialog.setMessage("您确定要结束此次复诊吗？");
        }
        // Replaces the confirm listener on each call, so one press sends a single end request.
        hintDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //结束咨询
                    updateConsultStatus(endCode);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * 点击开始咨询按钮
     */
    private void startConsultation() {
        //如果是未咨询状态，点击变为咨询中状态
        if ("未咨询".equals(((ConsultationPersonActivity) getActivity()).getStatusText())) {
            // Checks the host's status label, not consultStatus. A start is only sent while the
            // label reads 未咨询.
            updateConsultStatus(startCode);
        }
    }

    private void updateConsultStatus(String str) {
        try {
            // Sends the token, consultId and the code. The response decides the new status, not
            // the code sent.
            liveService.updateConsultStatus(MyConfig.token, consultId, str).enqueue(new Callback<UpConsultModel>() {
                @Override
                public void onResponse(Call<UpConsultModel> call, Response<UpConsultModel> response) {
                    try {
                        UpConsultModel updateBean = response.body();
                        if (updateBean == null) return;
                        UpConsultModel.TransferBean transfer = updateBean.getTransfer();
                        // A missing body or transfer ends handling with no feedback. This check
                        // runs before the FAILED branch, so a failure without a transfer shows no
                        // toast either.
                        if (transfer == null) return;
                        //失败
                        if ("FAILED".equals(updateBean.getStatus())) {
                            List<MessageListBean> messageList = updateBean.getMessageList();
                            // On FAILED, only the first server message is shown, and only when it
                            // has a value.
                            if (messageList == null || messageList.size() < 1) return;
                            MessageListBean messageListBean = messageList.get(0);
                            String value = messageListBean.getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        } else {
                            UpConsultModel.TransferBean.ZxjlBean zxjl = transfer.getZxjl();
                            if (zxjl == null) return;
                            String zxzt = zxjl.getZxzt();
                            if (zxzt == null) return;
                            // The server's status replaces the shared static status before the
                            // host is told. The host then gets the matching label: YZX maps to
                            // 已咨询, ZXZ to 咨询中 and WZX to 未咨询.
                            consultStatus = zxzt;
                            getActivity().setResult(9);

                            if ("YZX".equals(zxzt)) {
                                // When the consultation has ended, the end dialog is dismissed if
                                // it was ever created.
                                if (hintDialog != null) {
                                    hintDialog.dismiss();
                                }
                                MyApplication.showToast("已结束复诊！");
                                ((ConsultationPersonActivity) getActivity()).updateConsultStatus("已咨询", zxzt);
                            } else if ("ZXZ".equals(zxzt)) {
                                ((ConsultationPersonActivity) getActivity()).updateConsultStatus("咨询中", zxzt);
                            } else if ("WZX".equals(zxzt)) {
                                ((ConsultationPersonActivity) getActivity()).updateConsultStatus("未咨询", zxzt);
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<UpConsultModel> call, Throwable t) {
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
     * 发送结束咨询请求
     */
    private void requestEndConsultation() {
        try {
            // Clears the host's error state before the request. Both the response and the failure
            // callbacks call hideLoading.
            hostActivity.clearErrors();
            liveService.checkConsultationTime(MyConfig.token, consultId).enqueue(new Callback<JudgeTimeModel>() {
                @Override
                public void onResponse(Call<JudgeTimeModel> call, Response<JudgeTimeModel> response) {
                    try {
                        hostActivity.hideLoading();
                        JudgeTimeModel judgeTimeModel = response.body();
                        if (judgeTimeModel == null) return;
                        JudgeTimeModel.TransferBean transfer = judgeTimeModel.getTransfer();
                        if (transfer == null) return;
                        //失败
                        if ("FAILED".equals(judgeTimeModel.getStatus())) {
                            List<MessageListBean> messageList = judgeTimeModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) return;
                            MessageListBean messageListBean = messageList.get(0);
                            String value = messageListBean.getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        } else {
                            // Divides the returned call time by 60 and compares it with 10. For
                            // example, 600 gives 10 and the plain confirm text ("1"), while 599
                            // gives under 10 and the warning text ("0").
                            if (transfer.getThsj() / 60 >= 10) {
                                showEndConsultDialog("1");
                            } else {
                                showEndConsultDialog("0");
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<JudgeTimeModel> call, Throwable t) {
                    try {
                        hostActivity.hideLoading();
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

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Before the presenter exists there is no draft to save or presenter to stop.
            if (chatPresenter == null)
                return;
            // Non-empty input is saved as a draft. Empty input saves null.
            if (input.getText().length() > 0) {
                TextMessage text = new TextMessage(input.getText());
                chatPresenter.saveDraft(text.getMessage());
            } else {
                chatPresenter.saveDraft(null);
            }
            // stop comes after saveDraft, which still needs the presenter. onResume starts it
            // again.
            chatPresenter.stop();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Does nothing, and the same holds for the empty methods below it up to onReset.
     */
    public void onMessageUpdated(int code, String desc, TIMMessage message) {

    }

    public void onDraftChanged(TIMMessageDraft draft) {

    }

    public void update(Observable observable, Object data) {

    }

    public void onTextChanged(String string) {

    }

    public void onMessageChanged(TIMMessage message) {}

    public void onRefresh() {}

    public void onRetry() {}

    public void onAttachView() {}

    public void onDetachView() {}

    public void onReset() {}

    /**
     * Static wrapper over MyApplication.showToast, so it needs no fragment instance.
     */
    public static void showToast(String text) {
        MyApplication.showToast(text);
    }

    public void setActivity(ConsultationPersonActivity activity) {
        try {
            // Must run before onCreateView, since initListView and the presenter both read this
            // field.
            this.activity = activity;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 设置会话与咨询信息
     * @param id 对方的IM标识
     * @param name 对方名称
     * @param consultId 咨询ID
     * @param consultStatus 咨询状态
     */
    public void setConsultationInfo(String id, String name, String consultId, String consultStatus) {
        try {
            // Must run before onCreateView, because the friend request and the presenter use
            // peerId at that point. consultStatus is static, so the value written here applies to
            // every instance.
            peerId = id;
            peerName = name;
            this.consultId = consultId;
            this.consultStatus = consultStatus;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
