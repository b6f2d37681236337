/*
 * Shows a dialog-styled list of circles fetched by getMyCircles and binds one of them. onCreate
 * binds the views, builds the adapter over circleList and calls restartApp, which fills that same
 * list. Tapping a row opens a reused hint dialog. Its confirm button shows the wait dialog and
 * calls bindCircle, which opens SeekActivity for that circle and finishes this screen when the
 * status is SUCCESS and the first message has the expected code. Server failures show the first
 * message value as a toast, network failures show a connect_error toast, and exceptions go to
 * MyApplication.reportError.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.model.BindingModel;
import com.drarilio.deyiyun.model.LookOrganizeModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.MyCircleModel;
import com.drarilio.deyiyun.model.RecommendOrganizeModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindingDialogActivity extends BaseActivityForDialog {

    private Context context;
    private  String organizeId;
    private LiveService liveService;
    /**
     * Filled by loadOrganizeInfo from the response's getZzjcxx; it stays null until that call
     * succeeds.
     */
    private RecommendOrganizeModel.TransferBean.ZzlbBean organizeBean;

    private WaitDialog waitDialog;
      @BindView(R.id.recyclerview)
      RecyclerView recyclerview;
      @BindView(R.id.title_tv)
      TextView title_tv;
      @BindView(R.id.nothing_rl)
      RelativeLayout nothing_rl;
      private CommonAdapter adapter;
    /**
     * Backing list for the adapter. It is created once and refilled in place, so the adapter keeps
     * seeing the same object.
     */
    private List<MyCircleModel.TransferBean.QzjbxxlbBean> circleList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bindingdialog);
            ButterKnife.bind(this);
            context = this;

            // The list must exist before initRecyclerView hands it to the adapter.
            circleList = new ArrayList<>();

            // A touch outside the dialog-styled window finishes the activity.
            setFinishOnTouchOutside(true);
            // The "zzid" extra is the id that loadOrganizeInfo sends; getStringExtra returns null
            // if the caller did not set it.
            organizeId=getIntent().getStringExtra("zzid");
            liveService = HttpManager.create(LiveService.class);
            waitDialog = new WaitDialog(this, R.style.ActionSheetDialogStyle);

            // The adapter is built before restartApp runs, because restartApp returns at once
            // while adapter is null.
            initRecyclerView();
            restartApp();


        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private  void  initRecyclerView(){
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps circleList itself, so later clear and addAll calls change what it
        // shows.
        adapter = new CommonAdapter( context,R.layout.binding_circle_item, circleList) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                View view = holder.itemView;
                MyCircleModel.TransferBean.QzjbxxlbBean circle = circleList.get(position);
                ImageView head_img = (ImageView) view.findViewById(R.id.head_img);
                TextView name_tv =  view.findViewById(R.id.name_tv);

                // mContext is the adapter's own context field
                Glide.with(mContext).
                        load(circle.getQztx()).apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default)).into(head_img);
                name_tv.setText(MyUtil.nullToEmpty(circle.getQzmc()));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBindingDialog(circle.getQzid());

                    }
                });

            }
            @Override
            protected void convert(ViewHolder viewHolder, Object o, int i) {

            }
        };

        recyclerview.setAdapter(adapter);

    }

    private  MyDialogHit hitDialog;
    /**
     * The hint dialog is created on first use and then reused. The confirm listener is replaced on
     * each call, so confirming binds the circleId of the most recently tapped row.
     */
    private void showBindingDialog(final String circleId){
        if(hitDialog==null){
            hitDialog=getDialogHit();

        }
        hitDialog.show();

        hitDialog.setTitle(getString(R.string.hint));
        hitDialog.setMessage(getString(R.string.hint_bindingcircle));
        hitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The wait dialog is shown before the request starts and is closed in both
               // callbacks.
               waitDialog.show();
                bindCircle(circleId);

            }
        });

           }
    private void bindCircle(final String circleid){

          try{
              // The request runs asynchronously. Retrofit on Android delivers these callbacks on
              // the main thread, so they can touch views and dialogs directly.
              liveService.submitCircleBinding(MyConfig.token,circleid)
                      .enqueue(new retrofit2.Callback<BindingModel>() {
                          @Override
                          public void onResponse(Call<BindingModel> call, Response<BindingModel> response) {
                              try{
                                  // Dismissed first so that it closes on every response, including
                                  // one with a null body.
                                  waitDialog.dismiss();
                                  BindingModel myCircleModel=response.body();
                                  if(myCircleModel==null) return;
                                  // A FAILED status toasts the first message's value; an empty
                                  // message list or a null value shows nothing.
                                  if("FAILED".equals(myCircleModel.getStatus())){
                                      List<MessageListBean> messageListBeans=myCircleModel.getMessageList();
                                      if(messageListBeans==null||messageListBeans.size()<1) return;
                                      String msg=messageListBeans.get(0).getValue();
                                      if(msg!=null){
                                          MyApplication.showToast(msg);
                                      }
                                      return;
                                  }else  if("SUCCESS".equals(myCircleModel.getStatus())){
                                      List<MessageListBean> messageListBeans=myCircleModel.getMessageList();
                                      if(messageListBeans==null||messageListBeans.size()<1) return;
                                      String code=messageListBeans.get(0).getCode();
                                      // Only this first-message code counts as success: the hint
                                      // dialog closes, SeekActivity starts with the circle id as
                                      // "qzid", and this screen finishes. Any other status or code
                                      // returns with the hint dialog still showing.
                                      if("XTXX_CZCG".equals(code)){
                                          hitDialog.dismiss();
                                          Intent seekIntent=new Intent(context,SeekActivity.class) ;
                                          seekIntent.putExtra("qzid",circleid);
                                          startActivity(seekIntent);
                                          finish();
                                          return;
                                      }

                                  }

                              }catch (Exception ex){
                                  MyApplication.reportError(ex);
                              }

                          }

                          @Override
                          public void onFailure(Call<BindingModel> call, Throwable t) {
                              try{
                                  // A network failure closes the wait dialog and toasts
                                  // connect_error; the hint dialog is not touched.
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


    @OnClick({})
    public void onClick(View view) {

        try {
            switch (view.getId()) {

            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }

    }

    /**
     * Fetches the circle list and shows it, but does nothing until initRecyclerView has built the
     * adapter.
     */
    public void restartApp() {
        try {
            if(adapter==null) return;
            liveService.getMyCircles(MyConfig.token)
                    .enqueue(new retrofit2.Callback<MyCircleModel>() {
                        @Override
                        public void onResponse(Call<MyCircleModel> call, Response<MyCircleModel> response) {
                            try{
                                MyCircleModel myCircleModel=response.body();
                                if(myCircleModel==null) return;
                                // A FAILED status toasts the first message value and leaves the
                                // list as it was.
                                if("FAILED".equals(myCircleModel.getStatus())){
                                    List<MessageListBean> messageListBeans=myCircleModel.getMessageList();
                                    if(messageListBeans==null||messageListBeans.size()<1) return;
                                    String msg=messageListBeans.get(0).getValue();
                                    if(msg!=null){
                                        MyApplication.showToast(msg);
                                    }
                                    return;
                                }
                                MyCircleModel.TransferBean transferBean=myCircleModel.getTransfer();
                                if(transferBean==null) return;
                                List<MyCircleModel.TransferBean.QzjbxxlbBean> zzlb=transferBean.getQzjbxxlb();
                                // A null or empty list shows the nothing_rl placeholder and
                                // returns before circleList is touched.
                                if(zzlb==null||zzlb.size()==0)
                                {

                                    nothing_rl.setVisibility(View.VISIBLE);

                                    return;
                                }
                                nothing_rl.setVisibility(View.GONE);
                                // The contents are replaced in place, and then
                                // notifyDataSetChanged redraws every row. A duplicate circle in
                                // the response shows as two rows.
                                circleList.clear();
                                circleList.addAll(zzlb);
                                adapter.notifyDataSetChanged();

                            }catch (Exception ex){
                                MyApplication.reportError(ex);
                            }

                        }

                        @Override
                        public void onFailure(Call<MyCircleModel> call, Throwable t) {
                            try{
                                // A network failure only shows the connect_error toast, and the
                                // list keeps what it had.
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        try{
            super.onPause();
            // The scan is skipped when BaseActivity.activityStack holds one entry or none;
            // otherwise every ChatActivity in the stack gets pausePlayer.
            if(BaseActivity.activityStack==null) return;
            if(BaseActivity.activityStack.size()<=1) return;
            for(int i=0;i<BaseActivity.activityStack.size();i++){
              Activity activity=BaseActivity.activityStack.get(i);
              if(activity instanceof  ChatActivity){
                  ChatActivity chatActivity=(ChatActivity) activity;
                  chatActivity.pausePlayer();
              }
            }

        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Loads details for organizeId and stores the response's getZzjcxx in organizeBean. The
     * transfer check comes before the status check, so a FAILED response without a transfer body
     * shows no toast.
     */
    private void loadOrganizeInfo(){
        try{
            liveService.getOrganizeDetail(MyConfig.token,organizeId).enqueue(new retrofit2.Callback<LookOrganizeModel>() {
                @Override
                public void onResponse(Call<LookOrganizeModel> call, Response<LookOrganizeModel> response) {
                    try{

                        LookOrganizeModel myCircleModel=response.body();
                        if(myCircleModel==null) return;
                        LookOrganizeModel.TransferBean transferBean=myCircleModel.getTransfer();
                        if(transferBean==null) return;

                        if("FAILED".equals(myCircleModel.getStatus())){
                            List<MessageListBean> messageListBeans=myCircleModel.getMessageList();
                            if(messageListBeans==null||messageListBeans.size()<1) return;
                            String msg=messageListBeans.get(0).getValue();
                            if(msg!=null){
                                MyApplication.showToast(msg);
                            }
                            return;

                        }
                        organizeBean=transferBean.getZzjcxx();




                    }catch (Exception ex){
                        MyApplication.reportError(ex);
                    }

                }

                @Override
                public void onFailure(Call<LookOrganizeModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));

                }
            });
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }


    /**
     * Shows the wait dialog only if onCreate got as far as creating it.
     */
    public void showWaitDialog(){
        if(waitDialog!=null){
            waitDialog.show();
        }
    }
    public void dismissWaitDialog(){
        // Dismisses the wait dialog only if it exists and is showing, so a second call does
        // nothing.
        if(waitDialog!=null&&waitDialog.isShowing()){
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
