/*
 * Edits a suggestion text and saves it to the server. onCreate binds the views, creates the
 * LiveService client and runs onDestroy2, which sets the toolbar, reads the suggest, mJbmc,
 * consultId and mYjid extras, attaches a length counter and fills the editor. Tapping click_tv
 * calls onGalleryClick, which checks the text and posts it as JSON with MyConfig.token. On a
 * successful response it returns result code 5 with the saved yjid and text to the caller and
 * finishes.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.SuggestModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class SuggestEditActivity extends BaseActivity {


    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.feedback_tv)
    EditText mFeedbackTv;
    @BindView(R.id.textsize_tv)
    TextView mTextsizeTv;
    @BindView(R.id.click_tv)
    TextView click_tv;
    private String maxLength="500";
    private String suggestText;
    private String suggestionId;
    private Context mContext;
    private LiveService liveService;
    private String consultId;
    private String diseaseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_suggestedit);
            ButterKnife.bind(this);
            //上下文
            mContext=this;
            /** 链接服务 **/
            liveService  =  HttpManager.create(LiveService.class);
            // onDestroy2 holds the screen setup and depends on the views bound just above.
            onDestroy2();
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }


    @Override
    public void onDestroy2() {
        super.onDestroy2();
        //标题设置
        mToolbarTitle.setText("诊疗建议");
        mBackImg.setVisibility(View.VISIBLE);
        click_tv.setVisibility(View.VISIBLE); click_tv.setText("保存");
        //获取诊疗建议界面传过来的数据
        Intent intent = getIntent();
        suggestText  =  intent.getStringExtra("suggest");
        diseaseName  =  intent.getStringExtra("mJbmc");
        consultId  =  intent.getStringExtra("consultId");
        suggestionId=  intent.getStringExtra("mYjid");
        // The watcher is attached before the setText below, so filling in the preset text fires
        // afterTextChanged and the counter shows its length at once, e.g. a 12-character
        // suggestion shows "12"; spaces count too.
        mFeedbackTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                try{
                    int len = mFeedbackTv.getText().toString().length();
                    mTextsizeTv.setText(""+len);
                }catch (Exception e){
                    MyApplication.reportError(e);
                }
            }
        });
        //诊疗建议信息
        mFeedbackTv.setText(MyUtil.nullToEmpty(suggestText));
    }

    //点击事件设置---------------------------------------------------------------------------------------------------------
    @OnClick({R.id.back_img, R.id.click_tv})
    public void onClick(View view) {
        try {

            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;

                case R.id.click_tv:
                    onGalleryClick();
                    break;

                default:
                    break;
            }

        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    /**
     * 修改内容调用接口
     */
    private void onGalleryClick(){
        try{
            //诊疗建议数据
            suggestText  =  mFeedbackTv.getText().toString();
            //判空，不能为空
            if (suggestText.trim().length() ==  0) {
                Toast.makeText(mContext, "诊疗建议不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            // A missing mYjid extra becomes an empty string, so the yjid entry in the request map
            // is never null.
            if (this.suggestionId ==  null) {
                this.suggestionId  =  "";
            }

            clearErrors();

            //拼接参数
            HashMap<String, String> map  =  new HashMap<>();
            map.put("jbmc", diseaseName);
            map.put("yjid", suggestionId);
            map.put("zljy", suggestText);
            map.put("zxid", consultId);
            //转换成json
            Gson gson  =  new Gson();
            String strJson  =  gson.toJson(map);
            //转换成请求主体
            RequestBody requestBody  =  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strJson);
            //调用接口
            Call<SuggestModel> call  =  liveService.addConsultationRecord(requestBody,MyConfig.token);
            // enqueue sends the request in the background; on Android, Retrofit delivers
            // onResponse and onFailure on the main thread, so the toasts and finish below run on
            // the UI thread.
            call.enqueue(new retrofit2.Callback<SuggestModel>() {

                @Override//访问成功回调
                public void onResponse(Call<SuggestModel> call, Response<SuggestModel> response) {
                   try {
                       // Loading is hidden before any check, so every return path below leaves it
                       // cleared.
                       hideLoading();

                       SuggestModel model = response.body();
                       if (response == null || model == null) {
                           return;
                       }
                       // A FAILED status shows the first server message and returns; the
                       // transfer checks below are skipped.
                       if ("FAILED".equals(model.getStatus())) {
                           List data0 = model.getMessageList();
                           if(data0 != null && data0.size() >= 1){
                               MessageListBean info0 = (MessageListBean)data0.get(0);
                               String str = info0.getValue();
                               if(str != null){
                                   MyApplication.showToast(str);
                               }
                           }
                           return;
                       }
                       // A reply that is not FAILED still counts as a failure unless it holds both
                       // a transfer and its blzlyj part.
                       SuggestModel.TransferBean info = model.getTransfer();
                       if(info == null){
                           MyApplication.showToast("保存失败！");
                           return;
                       }
                       SuggestModel.TransferBean.BlzlyjBean blzlyj = info.getBlzlyj();
                       if(blzlyj == null){
                           MyApplication.showToast("保存失败！");
                           return;
                       }
                       MyApplication.showToast("保存成功！");
                       String yjid = MyUtil.nullToEmpty(blzlyj.getYjid());
                       //修改成功
                       Intent intent = new Intent();
                       intent.putExtra("yjid", yjid);
                       intent.putExtra("suggest", suggestText);
                       // The caller receives result code 5 with the yjid and suggest extras; the
                       // suggestion is returned as typed, not trimmed.
                       setResult(5, intent);
                       //关闭界面
                       finish();
                   }catch (Exception e){
                       MyApplication.reportError(e);
                   }
                }
                @Override//访问失败回调
                public void onFailure(Call<SuggestModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));

                }
            });

        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }


}
