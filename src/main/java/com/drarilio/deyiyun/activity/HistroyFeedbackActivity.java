/*
 * Fetches the feedback history for MyConfig.token through LiveService and shows each entry in a
 * RecyclerView, with its question, reply, dates and attached pictures. onCreate prepares the
 * toolbar, empty view and adapter before it starts the request, and the response callback then
 * refills the shared feedbackList and refreshes the adapter. Tapping a thumbnail opens
 * ImageWatcherHelper, and a long press there offers a sheet dialog that downloads the picture and
 * writes it on a background thread. The saved file reaches the main thread through the
 * WeakHandler, which asks the media scanner to index it and shows a success toast.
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.HistoryFeedbackModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.CustomLoadingUIProvider;
import com.drarilio.deyiyun.ui.GlideSimpleLoader;
import com.drarilio.deyiyun.ui.MessagePicturesLayout;
import com.drarilio.deyiyun.utils.FileUtil;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SheetDialog;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements MessagePicturesLayout.Callback for every row, so thumbnail taps from any item arrive
 * in onThumbPictureClick.
 */
public class HistroyFeedbackActivity extends BaseActivity implements MessagePicturesLayout.Callback {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.history_rv)
    RecyclerView history_rv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.title)
    RelativeLayout title;
    // 历史反馈数据
    private ArrayList<HistoryFeedbackModel.TransferBean.YjfkjlsBean> feedbackList;
    /**
     * Set to this in onCreate; the handler and the dialog builder use it, so neither can run
     * before onCreate.
     */
    private Context context;
    private LiveService liveService;
    private ImageWatcherHelper imageWatcherHelper;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Remembers, per adapter position, whether a reply text is expanded, so a recycled row gets
     * back the right state.
     */
    private SparseBooleanArray expandStates;
    private SimpleDateFormat dateFormat;
    private SheetDialog sheetDialog;
    /**
     * Holds the last long-pressed picture; the cached dialog's save item reads this field, so a
     * reused dialog still saves the newest picture.
     */
    private Uri saveUri;
    /**
     * Passed to MyUtil.setHeightToStatusBar for the v_fit view and never changed in this class.
     */
    private boolean fitStatusBar = false;

    public HistroyFeedbackActivity() {
        // The list is created once and afterwards only cleared and refilled, so the adapter, which
        // reads it directly, never sees null.
        this.feedbackList = new ArrayList();
    }

    /**
     * Runs on the main thread for results posted by the save thread; only what 2 is handled, and
     * its obj must be the saved File.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {

                if (msg.what == 2) {

                    File saveFile = (File) msg.obj;
                    // The scan broadcast lets gallery apps index the new file without waiting for
                    // a full rescan.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                    hideLoading();
                    MyApplication.showToast(context.getString(R.string.save_succ));
                }

            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_historyfeedback);
            ButterKnife.bind(this);

            dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            expandStates = new SparseBooleanArray();

            context = this;

            liveService = HttpManager.create(LiveService.class);

            // Sets up the full-screen viewer: Glide loads pictures, failed loads show
            // error_picture, and a long press on an open picture leads to the save dialog.
            imageWatcherHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                    .setTranslucentStatus(5)
                    .setErrorImageRes(R.mipmap.error_picture)
                    .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                        @Override
                        public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                            showSaveDialog(uri);
                        }
                    })
                    .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                        @Override
                        public void onStateChanged(ImageWatcher watcher, int pos, Uri uri, int state) {
                        }

                        @Override
                        public void onStateChangeUpdate(ImageWatcher watcher, ImageView imageView, int pos, Uri uri, float scale,
                                                   int state) {

                        }
                    })
                    .setLoadingUIProvider(new CustomLoadingUIProvider());

            // Sizes the v_fit spacer according to fitStatusBar.
            MyUtil.setHeightToStatusBar(fitStatusBar, findViewById(R.id.v_fit));

            // Sets up the toolbar, the empty view and the adapter. It must run before
            // loadFeedbackHistory, because the response calls adapter.notifyDataSetChanged.
            onDestroy2();
            loadFeedbackHistory();
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        //Title
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.official_response));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        //Back
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        //Default img
        nothing_img.setImageResource(R.drawable.icon_noreply);
        nothing_tv.setText(getString(R.string.feedback_historynothing));

        this.initFeedbackAdapter();
    }

    private void initFeedbackAdapter() {
        //历史反馈recycleview 适配器
        layoutManager = new LinearLayoutManager(this);
        history_rv.setLayoutManager(layoutManager);
        // The anonymous adapter uses a plain ViewHolder that caches nothing, so every bind looks
        // up its views again by id.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedbackhistory_item, parent, false);
                return new RecyclerView.ViewHolder(inflate) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {

                    View view = holder.itemView;

                    TextView createTime_tv = view.findViewById(R.id.createTime_tv);
                    TextView question_tv = view.findViewById(R.id.question_tv);
                    View divider = view.findViewById(R.id.view2);
                    RelativeLayout bottom_rl = view.findViewById(R.id.bottom_rl);
                    TextView responseTime_tv = view.findViewById(R.id.responseTime_tv);
                    ExpandableTextView expandTextView = view.findViewById(R.id.expand_text_view);
                    MessagePicturesLayout mpl = view.findViewById(R.id.l_pictures);
                    TextView noResponseTv = view.findViewById(R.id.noResponse_tv);
                    ImageView noResponseImg = view.findViewById(R.id.noResponse_img);

                    // Both no-response views are hidden on every bind and nothing here shows them,
                    // so a recycled row never keeps them visible.
                    noResponseTv.setVisibility(View.GONE);
                    noResponseImg.setVisibility(View.GONE);

                    HistoryFeedbackModel.TransferBean.YjfkjlsBean yj = feedbackList.get(position);
                    //回复时间
                    String clsj = MyUtil.nullToEmpty(yj.getClsj());
                    // Only a 14-character value is formatted; anything else, including a null
                    // turned into an empty string, blanks the field. The first eight characters
                    // are split 4-2-2 and joined with hyphens, so YYYYMMDDhhmmss is shown as
                    // YYYY-MM-DD and the time is not shown.
                    if (clsj.equals("") || clsj.length() != 14) {
                        responseTime_tv.setText("");
                    } else {
                        String year_CLSJ = clsj.substring(0, 4);
                        String month_CLSJ = clsj.substring(4, 6);
                        String day_CLSJ = clsj.substring(6, 8);
                        String hour_CLSJ = clsj.substring(8, 10);
                        String min_CLSJ = clsj.substring(10, 12);
                        String sec_CLSJ = clsj.substring(12);
                        responseTime_tv.setText(year_CLSJ + "-" + month_CLSJ + "-" + day_CLSJ);
                    }
                    //创建时间
                    String cjsj = MyUtil.nullToEmpty(MyUtil.normalizeTimestamp(yj.getCjsj()));
                    if (cjsj.equals("") || cjsj.length() != 14) {
                        createTime_tv.setText("");
                    } else {
                        String year_CJSJ = cjsj.substring(0, 4);
                        String month_CJSJ = cjsj.substring(4, 6);
                        String day_CJSJ = cjsj.substring(6, 8);
                        String hour_CJSJ = cjsj.substring(8, 10);
                        String min_CJSJ = cjsj.substring(10, 12);
                        String sec_CJSJ = cjsj.substring(12);
                        createTime_tv.setText(year_CJSJ + "-" + month_CJSJ + "-" + day_CJSJ);
                    }
                    //回复内容
                    expandTextView.setText(MyUtil.nullToEmpty(yj.getClnr()), expandStates, position);
                    //反馈内容
                    String question = MyUtil.nullToEmpty(yj.getFknr());
                    // A question that is empty or only whitespace hides the view; visibility is
                    // set in both branches because rows are recycled.
                    if ("".equals(question.trim())) {
                        question_tv.setVisibility(View.GONE);
                    } else {
                        question_tv.setVisibility(View.VISIBLE);
                        question_tv.setText(question);
                    }
                    //反馈图片
                    final List<HistoryFeedbackModel.TransferBean.YjfkjlsBean.YjfktpsBean> imgList = yj.getYjfktps();
                    // A null or empty picture list hides the pictures layout.
                    if (imgList == null || imgList.size() == 0) {
                        mpl.setVisibility(View.GONE);
                    } else {
                        // 有图片的情况 设置并绑定 MessagePicturesLayout
                        mpl.setVisibility(View.VISIBLE);
                        mpl.setCallback(HistroyFeedbackActivity.this, position);

                        ArrayList<Uri> pictureUris = new ArrayList<>();
                        ArrayList<Uri> thumbUris = new ArrayList<>();

                        // Each address is parsed into both lists, so thumbnails and full pictures
                        // load from the same URI; a null address is parsed as an empty string.
                        for (int j = 0; j < imgList.size(); j++) {
                            String fktpdz = MyUtil.nullToEmpty(imgList.get(j).getFktpdz());
                            pictureUris.add(Uri.parse(fktpdz));
                            thumbUris.add(Uri.parse(fktpdz));
                        }
                        mpl.setPictures(thumbUris, pictureUris);
                    }
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }

            }

            @Override
            public int getItemCount() {
                // Reads the shared list directly, so every change to feedbackList must be followed
                // by a notify call on this adapter.
                return feedbackList.size();
            }
        };
        history_rv.setAdapter(adapter);
    }

    /**
     * Shows or hides the empty-state image and text together; only the SUCCESS path of the history
     * request calls it.
     */
    private void setEmptyViewVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * 获取历史反馈
     *
     */
    private void loadFeedbackHistory() {
        try {

            // The request is asynchronous; rows appear only once onResponse has refilled
            // feedbackList.
            liveService.getFeedbackHistory(MyConfig.token).enqueue(new retrofit2.Callback<HistoryFeedbackModel>() {
                @Override
                public void onResponse(Call<HistoryFeedbackModel> call, Response<HistoryFeedbackModel> response) {
                    try {

                        // A missing body or transfer counts as a connection error and leaves the
                        // current rows as they are.
                        HistoryFeedbackModel body = response.body();
                        if (body == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        HistoryFeedbackModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        // FAILED shows the first message's value, when there is one, and keeps the
                        // current rows.
                        if ("FAILED".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                MessageListBean bean = messageList.get(0);
                                String value = bean.getValue();
                                if (value != null) {
                                    //查询已有失败情况的提示【FAILED】
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }else if ("SUCCESS".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                MessageListBean bean = messageList.get(0);
                                String code = bean.getCode();
                                // Rows are replaced only when status is SUCCESS, the first message
                                // code is XTXX_CZCG and the list is non-null; any other status or
                                // code changes nothing and shows no toast.
                                if ("XTXX_CZCG".equals(code)) {
                                    List<HistoryFeedbackModel.TransferBean.YjfkjlsBean> yjfkjls = transfer.getYjfkjls();
                                    if (yjfkjls != null) {
                                        // Clearing and then adding keeps the same list instance
                                        // that the adapter reads.
                                        feedbackList.clear();
                                        feedbackList.addAll(yjfkjls);
                                        // An empty result shows the empty view; a non-empty one
                                        // hides it.
                                        if (feedbackList == null || (feedbackList != null && feedbackList.size() == 0)) {
                                            setEmptyViewVisibility(View.VISIBLE);
                                        } else {
                                            setEmptyViewVisibility(View.GONE);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            return;
                        }

                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }
                @Override
                public void onFailure(Call<HistoryFeedbackModel> call, Throwable t) {
                    // A network failure only shows a toast; the list and the empty view stay as
                    // they were.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });

        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * 处理点击图片 进入查看页面
     */
    @Override
    public void onThumbPictureClick(ImageView imageView, SparseArray<ImageView> imageArray, List<Uri> uriList, int position, int pictureCount) {

        try {
            // When pictureCount is exactly 8, the tap opens DiscoverDetailActivity with request
            // code 13 instead of the viewer; any other count opens ImageWatcherHelper from the
            // tapped thumbnail with all of the row's URIs.
            if (pictureCount == 8) {
                Intent intent = new Intent(context, DiscoverDetailActivity.class);
                startActivityForResult(intent, 13);
            } else {
                imageWatcherHelper.show(imageView, imageArray, uriList);
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onBackPressed() {
        // An open picture viewer takes the back press first; the activity closes only when
        // handleBackPressed returns false.
        if (!imageWatcherHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /*******
     * 保存图片部分
     */
    private void showSaveDialog(final Uri uri) {
        try {

            saveUri = uri;
            // The dialog is built once and reused for later long presses.
            if (sheetDialog == null) {
                sheetDialog = new SheetDialog.Builder(context)
                        .addItem("保存到手机", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Reads the saveUri field at click time, not the uri argument,
                                // because this listener belongs to the first dialog built.
                                saveImage(saveUri.toString());
                            }
                        })
                        .create();
            }
            sheetDialog.show();

        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Every call starts the loading state. The handler, onFailure or a failed write closes it.
     */
    private void saveImage(String url) {

        clearErrors();
        // Downloads the raw bytes of the URL; writing them happens on a new thread so file I/O
        // stays off the main thread.
        liveService.fetchUrlRaw(url).enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The file name comes from the current time in milliseconds plus .jpg,
                            // whatever format the picture has, and FileUtil is given the Downloads
                            // directory name.
                            File saveFile = FileUtil.saveFile(response.body().bytes(), System.currentTimeMillis() + ".jpg",
                                    Environment.DIRECTORY_DOWNLOADS);
                            // Sends the File to the handler as what 2, so the scan broadcast and
                            // the success toast run on the main thread.
                            Message msg = Message.obtain();
                            msg.what = 2;
                            msg.obj = saveFile;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            // 响应体为空时也在此处理，避免后台线程崩溃
                            MyApplication.reportError(e);
                            hideLoading();
                            MyApplication.showToast(getString(R.string.save_fail));
                        }
                    }
                }).start();

            }

            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable e) {
                try {
                    // A failed download closes the loading state and shows the save failure toast.
                    hideLoading();
                    MyApplication.showToast(getString(R.string.save_fail));
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }
        });
    }
}
