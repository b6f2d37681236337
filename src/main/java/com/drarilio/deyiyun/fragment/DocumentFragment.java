/*
 * Shows a set of document images fetched from LiveService, either as a swipeable banner with a
 * title and a page counter, or as a three-column grid with delete buttons and a trailing add tile.
 * setup() must run after the view is bound: it sets isGridMode from a "F"/"T" flag, configures the
 * views for that mode and starts loadDocuments(). The list response rebuilds the parallel
 * imagePaths/titles lists and documentItems, which back both the banner and the grid adapter. New
 * images come from MyDialog's camera or gallery buttons, go through a TakePhoto proxy, return in
 * takeSuccess() and are uploaded. A successful upload or delete posts message 1 to the
 * WeakHandler, which reloads the whole list.
 */
package com.drarilio.deyiyun.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.DocumentModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.UpImageFormModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.GlideImageLoader;
import com.drarilio.deyiyun.utils.ImageListShowActivity;
import com.drarilio.deyiyun.utils.MyDialog;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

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
 * Acts as the picker dialog's button listener, the receiver of TakePhoto results, and the
 * InvokeListener the TakePhoto proxy asks before each operation that needs permissions.
 */
public class DocumentFragment extends Fragment implements MyDialog.OnButtonClickListener, TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.DocumentTitle_tv)
    TextView DocumentTitle_tv;
    @BindView(R.id.lead_img)
    ImageView lead_img;
    @BindView(R.id.noQuestionShow_img)
    TextView noQuestionShow_img;
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;
    @BindView(R.id.questionBottom_rl)
    RelativeLayout questionBottom_rl;
    @BindView(R.id.recyclerview_bottom)
    RecyclerView recyclerview_bottom;
    @BindView(R.id.showNumber_tv)
    TextView showNumber_tv;
    @BindView(R.id.title_rl)
    RelativeLayout title_rl;
    /**
     * Taken from the inflated view in onCreateView; stays null if that method's try block fails
     * before this assignment.
     */
    private Context context;
    /**
     * titles and imagePaths are parallel lists: index i of each comes from the same list entry, so
     * one banner page position indexes both.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Set by setup() and sent with both the list request and the upload form, so setup() must come
     * before any load or upload.
     */
    private String documentId;
    private LiveService liveService;

    /**
     * Decides which views setEmptyState() and the list response update: true means the grid, false
     * means the banner.
     */
    private boolean isGridMode = false;
    /**
     * Backs the grid adapter; the grid shows these items plus one add tile, and delete reads the
     * id by adapter position from here.
     */
    private List<DocumentModel.TransferBean.WdlbBean> documentItems = new ArrayList<>();
    /**
     * Stays null until setupGrid() runs, so in banner mode the list response and setEmptyState()
     * skip notifying it.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Picker dialog with camera, gallery and cancel buttons; it is created only in setupGrid().
     */
    private MyDialog dialog;
    /**
     * captureFile is the camera's target file; cameraFile takes its value once a capture succeeds.
     */
    private File captureFile;
    private File cameraFile;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * Set by onCameraClick() and cleared by onGalleryClick(); takeSuccess() reads it to tell a
     * camera result from a gallery result.
     */
    private boolean isCameraPending = false;
    private ArrayList<File> fileList=new ArrayList<>();
    /**
     * Borrowed from the host activity in setup(); upload and delete show it and dismiss it in both
     * of their callbacks.
     */
    private WaitDialog waitDialog;
    private Unbinder unbinder;

    @Override
    public void onSaveInstanceState(Bundle outState){
        // Lets TakePhoto store its own pending state in the bundle, which
        // getTakePhoto().onCreate() reads back when the fragment view is created again.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation so that TakePhoto restores what onSaveInstanceState stored; this
        // is also the first call, so it creates the proxy that the camera and gallery handlers
        // later use through the field.
        getTakePhoto().onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.document_fragment, container, false);
        // A failure in binding or service creation is reported and the view is still returned,
        // leaving the later fields null.
        try {
            unbinder = ButterKnife.bind(this, view);
            context = view.getContext();
            initLiveService();
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
        return view;
    }

    private void initLiveService() {
        // The Retrofit-style service used by loadDocuments, uploadImage and deleteDocument;
        // setupBanner skips loading when it is null.
        liveService = HttpManager.create(LiveService.class);
    }

    /**
     * Expects titles to be non-empty; it is called only after a load that produced at least one
     * item. For example, three items set the counter to "1/3" and show the first title.
     */
    private void showBanner() {
        setEmptyState(View.GONE);
        DocumentTitle_tv.setText(titles.get(0));
        showNumber_tv.setText("1/" + imagePaths.size());
        banner.setImages(imagePaths);
        banner.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound view fields. Callbacks that arrive later reach views only
        // inside try blocks that report any exception.
        unbinder.unbind();
    }

    /**
     * Shows the guide image only the first time.
     */
    private void showLeadImageIfFirst() {
        // A null or empty stored value means the guide has never been shown. It is then marked
        // "true" at once, so every later call hides the image.
        String users = PreferencesUtil.getString(context, "user", "isFisrtLive");
        if (users == null || "".equals(users)) {
            PreferencesUtil.putString(context, "user", "isFisrtLive", "true");
            lead_img.setVisibility(View.VISIBLE);
        } else {
            lead_img.setVisibility(View.GONE);
        }
    }

    /**
     * Message 1 reloads the list and is posted after a successful upload or delete. Message 2
     * dismisses the wait dialog and shows a failure toast.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1: {
                        loadDocuments();
                        break;
                    }
                    case 2: {
                        waitDialog.dismiss();
                        MyApplication.showToast(getString(R.string.hint_failed));
                        break;
                    }
                }
            }catch (Exception ex){
                MyApplication.reportError(ex);
            }
            return false;
        }
    });

    /**
     * Guards against overlapping list requests; both response callbacks clear it.
     */
    private boolean isLoading = false;

    private void loadDocuments() {
        try {
            // A call made while a request is in flight is dropped rather than queued. For example,
            // two uploads that finish close together can trigger only one reload.
            if (isLoading) return;

            isLoading = true;
            Call<DocumentModel> documentCall = liveService.getDocumentList(MyConfig.token, documentId);
            documentCall.enqueue(new Callback<DocumentModel>() {
                @Override
                public void onResponse(Call<DocumentModel> call, Response<DocumentModel> response) {
                    try {
                        // Cleared before any early return below, so a bad response never leaves
                        // loading blocked.
                        isLoading = false;

                        DocumentModel statusModel = response.body();
                        if (statusModel == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        DocumentModel.TransferBean transfer = statusModel.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        // On FAILED, the value of the first message is shown if there is one, and
                        // the current list stays unchanged.
                        if ("FAILED".equals(statusModel.getStatus())) {
                            List<MessageListBean> messageList = statusModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                            return;
                        }

                        // SUCCESS changes the list only when the first message code equals
                        // "XTXX_CZCG"; any other code returns silently.
                        if ("SUCCESS".equals(statusModel.getStatus())) {
                            List<MessageListBean> messageList = statusModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String code = messageList.get(0).getCode();
                            if (!"XTXX_CZCG".equals(code)) {
                                return;
                            }

                            List<DocumentModel.TransferBean.WdlbBean> wdlb = transfer.getWdlb();
                            if (wdlb == null) {
                                MyApplication.showToast(getString(R.string.connect_error));
                                return;
                            }

                            // Both lists are rebuilt from scratch in server order, so the index of
                            // a banner page matches the index of its entry in documentItems.
                            imagePaths.clear();
                            titles.clear();
                            for (int i = 0; i < wdlb.size(); i++) {
                                DocumentModel.TransferBean.WdlbBean wdlbBean = wdlb.get(i);
                                // Each URL and caption is passed through MyUtil.nullToEmpty before
                                // it is stored, so one list entry always adds exactly one element
                                // to each list.
                                imagePaths.add(MyUtil.nullToEmpty(wdlbBean.getTpdzurl()));
                                titles.add(MyUtil.nullToEmpty(wdlbBean.getWdsm()));
                            }

                            documentItems.clear();
                            documentItems.addAll(wdlb);

                            // With no items, the empty placeholder is shown. Otherwise grid mode
                            // refreshes the adapter, and banner mode shows the first-time guide
                            // and then restarts the banner.
                            if (documentItems.size() == 0) {
                                setEmptyState(View.VISIBLE);
                            } else {
                                setEmptyState(View.GONE);

                                if (isGridMode) {
                                    if (adapter == null) {
                                        return;
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showLeadImageIfFirst();
                                    showBanner();
                                }
                            }
                        }
                    }catch (Exception ex){
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<DocumentModel> call, Throwable t) {
                    isLoading = false;
                    try {
                        MyApplication.showToast(getString(R.string.connect_error));
                    }catch (Exception ex){
                        MyApplication.reportError(ex);
                    }
                }
            });
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * VISIBLE asks for the empty placeholder and any other value asks for the content. The hidden
     * views depend on the mode: the grid always hides the banner and the counter, and the banner
     * always hides the bottom bar and noQuestionShow_img.
     */
    private void setEmptyState(int visibility) {
        if (isGridMode) {
            showNumber_tv.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            if (visibility == View.VISIBLE) {
                nothing_rl.setVisibility(View.VISIBLE);
                // In grid mode the empty state shows noQuestionShow_img, whose click opens the
                // picker dialog, because getItemCount() drops the add tile when there are no
                // items.
                noQuestionShow_img.setVisibility(View.VISIBLE);
                recyclerview_bottom.setVisibility(View.GONE);
            } else {
                nothing_rl.setVisibility(View.GONE);
                noQuestionShow_img.setVisibility(View.GONE);
                recyclerview_bottom.setVisibility(View.VISIBLE);
            }
            if (adapter == null) {
                return;
            }
            // The adapter is notified here as well, because its item count switches between 0 and
            // size+1 as the list goes from empty to non-empty.
            adapter.notifyDataSetChanged();
        } else {
            questionBottom_rl.setVisibility(View.GONE);
            noQuestionShow_img.setVisibility(View.GONE);
            if (visibility == View.VISIBLE) {
                nothing_rl.setVisibility(View.VISIBLE);
                showNumber_tv.setVisibility(View.GONE);
                banner.setVisibility(View.GONE);
            } else {
                nothing_rl.setVisibility(View.GONE);
                showNumber_tv.setVisibility(View.VISIBLE);
                banner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Touches bound views, so it must be called after onCreateView. If both activities are passed,
     * the wait dialog from appointmentActivity replaces the one from chatActivity. A flag other
     * than "F" or "T" only stores the wait dialog and documentId.
     */
    public void setup(String showDocument, String documentId, ChatActivity chatActivity, AppointmentActivity appointmentActivity) {
        try {
            if (chatActivity != null) {
                waitDialog = chatActivity.getWaitDialog();
            }
            if (appointmentActivity != null) {
                waitDialog = appointmentActivity.getWaitDialog();
            }
            this.documentId = documentId;
            if ("F".equals(showDocument)) {
                isGridMode = false;

                banner.setVisibility(View.VISIBLE);
                questionBottom_rl.setVisibility(View.GONE);

                setupBanner();
            } else if ("T".equals(showDocument)) {
                isGridMode = true;

                // Only a ChatActivity host hides the banner here, and setupGrid() hides it in
                // every case right after.
                if (chatActivity != null) {
                    banner.setVisibility(View.GONE);
                }
                questionBottom_rl.setVisibility(View.VISIBLE);

                setupGrid();
            }
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }

    private void setupBanner() {
        recyclerview_bottom.setVisibility(View.GONE);
        noQuestionShow_img.setVisibility(View.GONE);
        // Service creation failed in onCreateView; nothing is configured and no load starts.
        if(liveService==null){
            return;
        }
        // Style 0 and no autoplay: the user pages by hand, and the counter and title follow
        // onPageSelected.
        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader(ImageView.ScaleType.FIT_CENTER));
        banner.isAutoPlay(false);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The position indexes the parallel lists. For example, position 2 of five
                    // images shows the third title and "3/5".
                    DocumentTitle_tv.setText(titles.get(position));
                    showNumber_tv.setText((position + 1) + "/" + imagePaths.size());
                }catch (Exception ex){
                    MyApplication.reportError(ex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                try {
                    // Any scroll gesture dismisses the first-time guide image.
                    lead_img.setVisibility(View.GONE);
                }catch (Exception ex){
                    MyApplication.reportError(ex);
                }
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try{
                    // Taps are ignored until a load has filled imagePaths.
                    if (imagePaths==null||imagePaths.size()==0){
                        return;
                    }
                    lead_img.setVisibility(View.GONE);
                    Intent intent = new Intent(context, ImageListShowActivity.class);
                    // Opens the full-screen viewer at the tapped page and passes every image path
                    // so the user can swipe between them.
                    intent.putExtra("currentItem", position);
                    intent.putStringArrayListExtra("imageList", imagePaths);
                    startActivity(intent);
                }catch (Exception ex){
                    MyApplication.reportError(ex);
                }
            }
        });

        loadDocuments();
    }

    private void setupGrid() {
        banner.setVisibility(View.GONE);
        showNumber_tv.setVisibility(View.GONE);

        // The adapter and dialog are built once; calling setup() again in grid mode only reloads
        // the list.
        if (adapter == null) {
            dialog = new MyDialog(context);
            dialog.setOnButtonClickListener(this);

            // Three tiles per row, which matches the division by 3 in the tile height below.
            recyclerview_bottom.setLayoutManager(new GridLayoutManager(context, 3));

            adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_manager_item, parent, false);
                    return new RecyclerView.ViewHolder(view) {
                        @Override
                        public String toString() {
                            return super.toString();
                        }
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                    try {
                        View itemView = holder.itemView;

                        final ImageView view = itemView.findViewById(R.id.content_img);
                        ImageView deleteImg = itemView.findViewById(R.id.delete_img);
                        // Tile height is (screen width − dm078) / 3, which keeps tiles about as
                        // tall as they are wide. For example, a 1080 px screen with dm078 at 90 px
                        // gives (1080 − 90) / 3 = 330 px.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                (ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dm078)) / 3);
                        // Right and bottom margins of dm018 space the tiles apart in the grid.
                        layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dm018), getResources().getDimensionPixelOffset(R.dimen.dm018));
                        view.setLayoutParams(layoutParams);

                        // The position one past the last item is the trailing add tile, which has
                        // no delete button.
                        if (position == documentItems.size()) {
                            Glide.with(context).load(R.drawable.button_add).into(view);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Requests camera and storage permissions if any one of them
                                    // is missing, with request code 1, which goes through
                                    // onRequestPermissionsResult. The dialog opens whether or not
                                    // they are granted.
                                    if (ContextCompat.checkSelfPermission(context,
                                                                          Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                            || ContextCompat.checkSelfPermission(context,
                                                                                 Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                            || ContextCompat.checkSelfPermission(context,
                                                                                 Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(getActivity(),
                                                                          new String[]{Manifest.permission.CAMERA,
                                                                                  Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                                  Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    }
                                    dialog.show();
                                }
                            });
                            deleteImg.setVisibility(View.GONE);
                        } else {
                            deleteImg.setVisibility(View.VISIBLE);
                            // A real document tile: its image URL is loaded and the delete and
                            // view buttons are wired to this position.
                            DocumentModel.TransferBean.WdlbBean wdlbBean = documentItems.get(position);

                            Glide.with(context)
                                    .load(wdlbBean.getTpdzurl())
                                    .into(view);

                            deleteImg.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 // Reads the id again at click time, using the
                                                                 // position captured at bind time; after a successful
                                                                 // delete the list reloads.
                                                                 deleteDocument(MyUtil.nullToEmpty(documentItems.get(position).getWdid()));
                                                             }
                                                         }
                            );

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ImageListShowActivity.class);
                                    // Opens the viewer at this index, which also works for
                                    // imagePaths because a load fills both lists from the same
                                    // entries.
                                    intent.putExtra("currentItem", position);
                                    intent.putStringArrayListExtra("imageList", imagePaths);
                                    startActivity(intent);
                                }
                            });
                        }
                    }catch (Exception ex){
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public int getItemCount() {
                    // No items gives zero tiles, so the empty state with noQuestionShow_img is
                    // used instead of a lone add tile. Otherwise one extra tile is added: for
                    // example, 4 documents give 5 tiles, and position 4 is the add tile.
                    return documentItems.size() == 0 ? documentItems.size() : documentItems.size() + 1;
                }
            };

            recyclerview_bottom.setAdapter(adapter);
        }

        loadDocuments();
    }

    /**
     * Sends a multipart form with bjid set to documentId, an empty wdsm, and the file as part
     * "multipartFile" with type image/png. The wait dialog stays up until either callback
     * dismisses it.
     */
    private void uploadImage(File file) {
        try {
            waitDialog.show();

            // The file name is URL-encoded as UTF-8 for the part header; for example, a space
            // becomes "+".
            String filename = URLEncoder.encode(file.getName(), "utf-8");
            MediaType FORM_CONTENT_TYPE = MediaType.parse("multipart/form-data");
            RequestBody bjid = RequestBody.create(FORM_CONTENT_TYPE, documentId);
            RequestBody wdsm = RequestBody.create(FORM_CONTENT_TYPE, ("") );
            RequestBody param = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFile", filename, param);
            Call<UpImageFormModel> call = liveService.uploadDocument(MyConfig.token, bjid, wdsm, body);
            call.enqueue(new Callback<UpImageFormModel>() {
                @Override
                public void onResponse(Call<UpImageFormModel> call, Response<UpImageFormModel> response) {
                    try {
                        waitDialog.dismiss();

                        UpImageFormModel formModel = response.body();
                        if (formModel == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if (formModel.getTransfer() == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if ("FAILED".equals(formModel.getStatus())) {
                            List<MessageListBean> messageList = formModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                            return;
                        }

                        if ("SUCCESS".equals(formModel.getStatus())) {
                            List<MessageListBean> messageList = formModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String code = messageList.get(0).getCode();
                            if (!"XTXX_CZCG".equals(code)) {
                                return;
                            }

                            // Posting message 1 reloads the list from the server, which replaces
                            // any local path that takeSuccess appended to imagePaths.
                            handler.sendEmptyMessage(1);
                            MyApplication.showToast(getString(R.string.hint_success));
                        }
                    }catch (Exception ex){
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<UpImageFormModel> call, Throwable t) {
                    try {
                        waitDialog.dismiss();
                        MyApplication.showToast(getString(R.string.connect_error));
                    }catch (Exception ex){
                        MyApplication.reportError(ex);
                    }
                }
            });
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Deletes by the document's wdid and reports the result the same way as an upload: FAILED
     * shows the first message value, and SUCCESS with code "XTXX_CZCG" reloads the list.
     */
    private void deleteDocument(String wdid) {
        try {
            waitDialog.show();
            Call<EmptyModel> call = liveService.deleteDocument(MyConfig.token, wdid);
            call.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        waitDialog.dismiss();

                        EmptyModel emptyModel = response.body();
                        if (emptyModel == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if (emptyModel.getTransfer() == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if ("FAILED".equals(emptyModel.getStatus())) {
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                            return;
                        }

                        if ("SUCCESS".equals(emptyModel.getStatus())) {
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String code = messageList.get(0).getCode();
                            if (!"XTXX_CZCG".equals(code)) {
                                return;
                            }

                            // Reloads so the deleted tile disappears; the server list stays the
                            // source of truth.
                            handler.sendEmptyMessage(1);
                            MyApplication.showToast(getString(R.string.deletesuccess));
                        }
                    }catch (Exception ex){
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    try {
                        waitDialog.dismiss();
                        MyApplication.showToast(getString(R.string.connect_error));
                    }catch (Exception ex){
                        MyApplication.reportError(ex);
                    }
                }
            });
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        try {
            // Camera results are read from captureFile, which is the file handed to the capture
            // intent, rather than from the TResult.
            if (isCameraPending) {
                if(captureFile != null){
                    cameraFile = captureFile;

                    // The local path is appended before the upload so the grid refreshes at once;
                    // the reload after a successful upload rebuilds imagePaths from the server.
                    imagePaths.add(cameraFile.getPath());
                    adapter.notifyDataSetChanged();
                    uploadImage(cameraFile);
                }
                // Cleared whether or not a capture file existed, so the next result is treated as
                // a gallery pick unless a new capture starts.
                isCameraPending = false;
            } else {
                Log.i("", "takeSuccess\uff1a" + result.getImage().getCompressPath());
                ArrayList<TImage> images = result.getImages();
                // Each picked image gets its own upload, and each successful upload asks for a
                // reload that isLoading may drop if a reload is already running.
                for (int i = 0; i < images.size(); i++) {
                    TImage image = images.get(i);
                    String originalPath = image.getOriginalPath();
                    File file;
                    file = new File(originalPath);
                    // A missing or zero-length file is skipped with a toast instead of being
                    // uploaded.
                    if (file.exists() && file.length() > 0) {
                        imagePaths.add(originalPath);
                        adapter.notifyDataSetChanged();
                        uploadImage(file);
                    } else {
                        Toast.makeText(context, getString(R.string.hint_imagenotexist), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failures and cancellations are only logged; the list and pending flag are left as they
        // are.
        Log.i("", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("", "takeFail:");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called by the TakePhoto proxy before an operation. WAIT means a permission request is
        // outstanding, so the parameters are kept for onRequestPermissionsResult to replay.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the system result into TakePhoto's permission type and, using the saved
        // invokeParam, lets TakePhoto continue or abandon the pending operation.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @OnClick({R.id.noQuestionShow_img})
    public void onClick(View view){
        try {
            int i = view.getId();
            if(i == R.id.noQuestionShow_img) {
                // noQuestionShow_img is visible only in the grid's empty state, and the dialog
                // exists only after setupGrid().
                dialog.show();
            }
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }

    public TakePhoto getTakePhoto() {
        try {
            // Created lazily, and first created from onCreateView, so later handlers can use the
            // field directly.
            if (takePhoto == null) {
                // Proxy checks permissions before each TakePhoto call
                takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            }
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the camera or gallery result so TakePhoto can call takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCameraClick() {
        try {
            // Set before the capture starts so takeSuccess takes the camera branch.
            isCameraPending = true;
            // Saves to a file named by the current time in milliseconds, in an appTag folder under
            // external storage, so each capture gets a distinct name; missing parent folders are
            // created first.
            captureFile = new File(Environment.getExternalStorageDirectory(),"/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            if (!captureFile.getParentFile().exists()) {
                captureFile.getParentFile().mkdirs();
            }
            Uri uri = Uri.fromFile(captureFile);
            // Goes through the field, which getTakePhoto() created in onCreateView; the proxy
            // checks permissions before the capture starts.
            takePhoto.onPickFromCapture(uri);
            dialog.cancel();
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onGalleryClick() {
        try {
            // Compression and picker options are applied again before each gallery pick, which is
            // limited to one image.
            isCameraPending = false;
            setCompressConfig(takePhoto);

            configureTakePhoto(takePhoto);
            takePhoto.onPickMultiple(1);
            dialog.cancel();
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onCancelClick() {
        dialog.cancel();
    }

    /**
     * Applies the picker options to TakePhoto.
     *
     * @param takePhoto the TakePhoto instance to configure
     */
    private void configureTakePhoto(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // false makes TakePhoto use the system picker instead of its own gallery screen.
        builder.setWithOwnGallery(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Enables image compression on TakePhoto.
     *
     * @param takePhoto the TakePhoto instance to configure
     */
    private void setCompressConfig(TakePhoto takePhoto) {
        // Size limit 600 × 1004 = 602,400; the raw image copy is not kept, and false passed to
        // onEnableCompress turns off TakePhoto's compression progress dialog.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(600 * 1004)

                .enableReserveRaw(false)
                .create();

        takePhoto.onEnableCompress(config, false);
    }

    /**
     * Public reload entry for the host. It needs setup() to have run first for documentId, and it
     * is ignored while a load is already in flight.
     */
    public void refresh() {
        loadDocuments();
    }
}
