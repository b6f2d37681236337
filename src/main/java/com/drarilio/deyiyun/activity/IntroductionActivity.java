/*
 * Shows an expert's profile followed by a paged list of their videos, for the user code read from
 * the yhdm extra. items holds one header entry built from the response's zjrxx, followed by one
 * content entry per video, and IntraduceAdapter renders it. Scrolling near the end raises
 * pageNumber and fetches the next page; an empty page undoes that step. onResume resets to page
 * zero and reloads every entry seen so far in one enlarged page. isLoading lets only one request
 * run at a time.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.IntraduceAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.IntraduceMsgModel;
import com.drarilio.deyiyun.model.IntroduceModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroductionActivity extends BaseActivity {
    private String userCode;
    private Context context;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.recyclerview)
    MyRecyclerView recyclerview;
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;

    private LinearLayoutManager layoutManager;

    private IntraduceAdapter adapter;
    private LiveService liveService;


    /**
     * Zero-based page index. Page zero means the response clears items before adding to them.
     */
    private long pageNumber = 0;
    /**
     * Enlarged by onResume so that one request can cover everything already shown.
     */
    private long pageSize = 10;
    private int pageCount;
    /**
     * Index 0 is the "title" header entry; every later entry is a "content" video.
     */
    private ArrayList<IntroduceModel> items=new ArrayList<>();
    /**
     * Set before a request is sent and cleared in both callbacks.
     */
    private boolean isLoading=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_introduction);
            ButterKnife.bind(this);
            context = this;
            liveService = HttpManager.create(LiveService.class);
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        userCode = getIntent().getStringExtra("yhdm");
        // Created once; the same manager is shared by the adapter, the RecyclerView and the scroll
        // test below.
        if (layoutManager==null){
            layoutManager = new LinearLayoutManager(IntroductionActivity.this);
        }
        adapter=new IntraduceAdapter(context,items,recyclerview,layoutManager,title,toolbar_title);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    super.onScrolled(recyclerView, dx, dy);
                    // Loads the next page when the third-from-last item becomes the last one
                    // visible. Example: with 11 items, the next page starts when position 8 is the
                    // last visible.
                    if (!isLoading&&layoutManager.findLastVisibleItemPosition()==adapter.getItemCount()-3){
                        // pageNumber is raised before the call; loadIntroductions lowers it again
                        // if the page comes back empty.
                        pageNumber++;
                        loadIntroductions("");
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });


        loadIntroductions("");
    }

    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    //专家介绍详情接口请求
    private void loadIntroductions(String  refreshType) {
        try {
            // Only one request may be in flight at a time; extra calls are dropped, not queued.
            if (isLoading){
                return;
            }
            isLoading=true;
            if (pageNumber==0){
                clearErrors();
            }
            Call<IntraduceMsgModel> introduction = liveService.getSpeakerIntroduction(MyConfig.token, userCode, pageNumber, pageSize);
            introduction.enqueue(new Callback<IntraduceMsgModel>() {
                @Override
                public void onResponse(Call<IntraduceMsgModel> call, Response<IntraduceMsgModel> response) {
                    try {
                        isLoading=false;
                        hideLoading();
                        IntraduceMsgModel body = response.body();
                        if (body==null){
                            MyApplication.showToast(IntroductionActivity.this.getString(R.string.connect_error));
                            return;
                        }
                        IntraduceMsgModel.TransferBean transfer = body.getTransfer();
                        if (transfer==null){
                            MyApplication.showToast(IntroductionActivity.this.getString(R.string.connect_error));
                            return;
                        }
                        if ("FAILED".equals(body.getStatus())){//失败
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String message = messageList.get(0).getValue();
                                if (message != null)
                                    MyApplication.showToast(message);
                            }
                            return;
                        }
                        // Data is applied only when the status is SUCCESS and the first message's
                        // code is XTXX_CZCG; any other status or code is ignored without a
                        // message.
                        if ("SUCCESS".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String code = messageList.get(0).getCode();
                                if ("XTXX_CZCG".equals(code)){//操作成功
                                    // A refresh or the first page drops all entries, so the header
                                    // is rebuilt from fresh data.
                                    if ("refreshAll".equals(refreshType)||pageNumber==0){
                                        items.clear();
                                    }
                                    IntraduceMsgModel.TransferBean.ZjrxxBean zjrxx = transfer.getZjrxx();//专家个人信息
                                    // The header is added only when items is empty, so later pages
                                    // keep the first header.
                                    if (items.size()==0) {
                                        items.add(0,new IntroduceModel("title",zjrxx));
                                        adapter.notifyDataSetChanged();
                                    }
                                    List<MeetingListModel> zjrxgsps = transfer.getZjrxgsps();//更多视频
                                    // A null video list leaves items and the empty view unchanged.
                                    if (zjrxgsps==null){
                                        return;
                                    }
                                    // An empty page undoes the increment, so the next scroll asks
                                    // for the same page again; pageNumber never drops below zero.
                                    if (zjrxgsps.size()==0){
                                       if (pageNumber>0){
                                           pageNumber--;
                                       }
                                       return;
                                    }
                                    for (int i = 0; i < zjrxgsps.size(); i++) {
                                        MeetingListModel meetingListModel = zjrxgsps.get(i);
                                        items.add(new IntroduceModel("content",meetingListModel));
                                    }
                                    // When only the header is present the expert has no videos, so
                                    // the empty view is shown.
                                    if (items.size()==1){
                                        nothing_rl.setVisibility(View.VISIBLE);
                                        adapter.setVideoVisibility(View.VISIBLE);
                                    }else {
                                        nothing_rl.setVisibility(View.GONE);
                                        adapter.setVideoVisibility(View.GONE);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<IntraduceMsgModel> call, Throwable t) {
                    isLoading=false;
                    hideLoading();
                    MyApplication.showToast(IntroductionActivity.this.getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            pageNumber=0;
            if (items.size()>0){
                // Rounds the current entry count, header included, up to a multiple of ten, so one
                // request refetches everything shown. Example: 23 entries gives (23/10+1)*10 = 30;
                // 20 entries gives 20.
                pageSize=(items.size()%10)==0?items.size():(items.size()/10+1)*10;
            }
            // refreshAll makes the response clear items before adding. If a load is already in
            // flight, isLoading makes this call return without fetching.
            loadIntroductions("refreshAll");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
