/*
 * Shows one circle's details: a header with its picture, name, introduction, organisation and
 * counts, then a five-column grid of its members, plus a bottom sheet with an option to leave the
 * circle. onCreate sets the layout, binds the views and creates the service. It then reads the
 * circle id from the intent and builds the grid adapter and header. Only after that does it send
 * two requests, one for the circle info and one for the members, whose callbacks fill the header
 * views and the member list. Leaving asks for confirmation and sends a quit request, which closes
 * the screen on success.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.drarilio.deyiyun.model.CircleMenberModel;
import com.drarilio.deyiyun.model.CircleMsgModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleDetailActivity extends BaseActivity {
    //上下文
    private Context activityContext;

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView
            mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.more_img)
    ImageView more_img;
    /**
     * Member grid. Its adapter is the header wrapper built in onGalleryClick.
     */
    @BindView(R.id.circle_content_rv)
    RecyclerView circle_content_rv;
    //更多操作
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Retrofit service created in onCreate. Every request on this screen goes through it together
     * with MyConfig.token.
     */
    private LiveService liveService;
    /**
     * Backing list for initTypeList. Each call to that method appends eight more empty entries, so
     * the list grows with every call.
     */
    private ArrayList<String> typeList = new ArrayList<>();
    //页大小
    private int pageSize = 500;
    //页码
    private int pageNumber = 0;
    //成员列表
    private List<CircleMenberModel.TransferBean.QzcylbBean> members = new ArrayList<>();
    /**
     * Wraps the member adapter so the circle header sits above the members. Member updates notify
     * this wrapper, not the inner adapter.
     */
    private HeaderAndFooterWrapper headerAdapter;
    /**
     * Read from the "qzid" intent extra in onDestroy2 and sent with every request. It stays null
     * if the extra is missing.
     */
    private String circleId;
    /**
     * This and the following header views are looked up in onGalleryClick and filled by
     * bindCircleInfo once the circle info arrives.
     */
    private TextView titleTv;
    private TextView contentCountTv;
    private TextView introductionContentTv;
    private TextView organizeContentTv;
    private TextView menberCountTv;
    private TextView menberContentTv;
    private ImageView headImg;
    private CheckBox checkBox;
    /**
     * Name and picture are set only by bindCircleInfo and passed as extras when the QR-code image
     * is tapped. Both are null until the info response has been bound.
     */
    private String circleName;
    private String circleImg;
    //退出提醒框
    private MyDialogHit exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The whole setup runs inside the try, so a failure at any step is reported and the
            // remaining steps are skipped instead of crashing the activity.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_circledetail);
            ButterKnife.bind(this);
            activityContext = this;
            liveService = HttpManager.create(LiveService.class);

            // Must come first, because it reads circleId, which both requests below need.
            onDestroy2();
            // Builds headerAdapter and the header views before any request is sent, so the
            // callbacks have something to fill.
            onGalleryClick();
            // Circle info request. Its callback fills the header.
            onCancelClick();
            // Members request. Its callback refills members and refreshes the grid.
            onCameraClick();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 成员列表及头部视图初始化
     */
    private void onGalleryClick() {
        //处理列表渲染
        circle_content_rv.setLayoutManager(new GridLayoutManager(activityContext, 5));
        // Each member cell is bound directly in onBindViewHolder, so convert is left empty. The
        // position indexes members, which the members request refills.
        CommonAdapter cAdapter = new CommonAdapter(activityContext, R.layout.discover_circlemenber_item, members) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                View itemView = holder.itemView;
                CircleMenberModel.TransferBean.QzcylbBean msgModel = members.get(position);
                final RelativeLayout all_ll = (RelativeLayout) itemView.findViewById(R.id.all_ll);
                final ImageView head_img = (ImageView) itemView.findViewById(R.id.head_img);
                final ImageView manage_img = (ImageView) itemView.findViewById(R.id.manage_img);
                final TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);

                // The avatar is loaded from the member's yhtx value, with the same default circle
                // drawable passed twice to the Glide options helper.
                Glide.with(mContext).load(msgModel.getYhtx()).apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default)).into(head_img);
                name_tv.setText(MyUtil.nullToEmpty(msgModel.getYhmc()));


                // Calling equals on the literals lets a null role fall through to GONE without
                // throwing. Because cells are recycled, the badge visibility must be set in both
                // branches.
                String sfgly = msgModel.getYhlx();
                //管理员、创建人显示图标
                if ("CJZ".equals(sfgly) || "GLY".equals(sfgly)) {
                    manage_img.setVisibility(View.VISIBLE);
                } else {
                    manage_img.setVisibility(View.GONE);
                }
            }

            @Override
            protected void convert(ViewHolder viewHolder, Object o, int i) {

            }
        };

        //封装adapter
        headerAdapter = new HeaderAndFooterWrapper(cAdapter);
        // The header is inflated without a parent, so addHeaderView below is what attaches it.
        View headerview = LayoutInflater.from(activityContext).inflate(R.layout.circle_detail_header, null, false);

        final ImageView codeImg = (ImageView) headerview.findViewById(R.id.circleCode_img);
        headImg = (ImageView) headerview.findViewById(R.id.head_img);
        titleTv = (TextView) headerview.findViewById(R.id.title_tv);
        contentCountTv = (TextView) headerview.findViewById(R.id.contentCount_tv);
        introductionContentTv = (TextView) headerview.findViewById(R.id.introduction_content_tv);
        organizeContentTv = (TextView) headerview.findViewById(R.id.organize_content_tv);
        menberCountTv = (TextView) headerview.findViewById(R.id.menberCount_tv);
        menberContentTv = (TextView) headerview.findViewById(R.id.menberContent_tv);

        //二维码监听
        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyCodeActivity for this circle with type "circle" and the current id, name
                // and picture as extras.
                Intent intent = new Intent(context, MyCodeActivity.class);
                intent.putExtra("type", "circle");
                intent.putExtra("value", circleId);
                intent.putExtra("name", circleName);
                intent.putExtra("img", circleImg);
                startActivity(intent);
            }
        });

        headerAdapter.addHeaderView(headerview);
        circle_content_rv.setAdapter(headerAdapter);
        // members is still empty at this point, so this first draw shows only the header.
        headerAdapter.notifyDataSetChanged();


    }


    /**
     * 类型列表渲染
     */
    private void initTypeList(RecyclerView recyclerView) {
        // Lays the type items out in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        // Eight placeholder entries, one per type item. The items bind no data from them, only the
        // default drawable.
        typeList.add("");
        typeList.add("");
        typeList.add("");
        typeList.add("");
        typeList.add("");
        typeList.add("");
        typeList.add("");
        typeList.add("");
        CommonAdapter cAdapter = new CommonAdapter(activityContext, R.layout.circlehome_type_item, typeList) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                View itemView = holder.itemView;
                final LinearLayout all_ll = (LinearLayout) itemView.findViewById(R.id.all_ll);
                final ImageView head_img = (ImageView) itemView.findViewById(R.id.head_img);
                final TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);

                Glide.with(mContext).load(R.drawable.circle_default).into(head_img);

                // Margins depend on position. The first item gets dm021 on the left and dm023 on
                // the right, the last item the reverse, and every other item dm023 on both sides.
                // With eight entries, position 0 is first, 7 is last, and 1 to 6 are in between.
                LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建布局参数对象
                if (position == 0) {//判断是否是第一个
                    linearParam.setMargins(getResources().getDimensionPixelOffset(R.dimen.dm021), 0, getResources().getDimensionPixelOffset(R.dimen.dm023), 0);
                } else {
                    // With a single entry, position 0 takes the first branch and never reaches
                    // this last-item check.
                    if (position == typeList.size() - 1) {//判断是否是最后一个
                        linearParam.setMargins(getResources().getDimensionPixelOffset(R.dimen.dm023), 0, getResources().getDimensionPixelOffset(R.dimen.dm021), 0);
                    } else {
                        linearParam.setMargins(getResources().getDimensionPixelOffset(R.dimen.dm023), 0, getResources().getDimensionPixelOffset(R.dimen.dm023), 0);
                    }
                }

                all_ll.setLayoutParams(linearParam);//使设置好的布局参数应用到控件上
            }

            @Override
            protected void convert(ViewHolder holder, Object s, int position) {

            }
        };
        recyclerView.setAdapter(cAdapter);
        cAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any item tap opens another CircleDetailActivity with no extras, so that screen's
                // circleId is null.
                startActivity(new Intent(activityContext, CircleDetailActivity.class));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    public void onDestroy2() {
        // onCreate calls this after ButterKnife.bind, so mToolbarTitle and mBackImg are already
        // set when the toolbar is configured below.
        super.onDestroy2();
        Intent intent = getIntent();
        // A missing "qzid" extra leaves circleId null, and the requests are then sent with null.
        circleId = intent.getStringExtra("qzid");

        mToolbarTitle.setText(getString(R.string.circle_detailtitle));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.back_img, R.id.more_img})
    public void onClick(View v) {
        try {
            // Both ids arrive here through the binding's debounced listeners. The method tells
            // them apart by view id.
            switch (v.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                //进入更多操作
                case R.id.more_img:
                    try {
                        // The sheet and its listeners are built on the first tap and reused
                        // afterwards, so later taps only show it again.
                        if (null == bottomSheetDialog) {
                            bottomSheetDialog = new BottomSheetDialog(this);
                            bottomSheetDialog.setCancelable(true);
                            View sheetView = View.inflate(activityContext, R.layout.dialog_circle_home, null);
                            bottomSheetDialog.setContentView(sheetView);
                            final TextView wechat_tv = (TextView) sheetView.findViewById(R.id.wechat_tv);
                            final TextView exit_tv = (TextView) sheetView.findViewById(R.id.exit_tv);
                            final TextView cancel = (TextView) sheetView.findViewById(R.id.cancel);
                            //取消监听
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // cancel closes the sheet without discarding it, so it can
                                        // be shown again.
                                        bottomSheetDialog.cancel();
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            //退出监听
                            exit_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The confirmation dialog is also created lazily and kept
                                        // for the rest of the activity's life.
                                        if (null == exitDialog) {
                                            exitDialog = getDialogHit();
                                        }
                                        exitDialog.show();
                                        exitDialog.setMessage(getString(R.string.circle_exithint));

                                        // setOnClickListener replaces any earlier confirm
                                        // listener, so repeated taps on exit do not stack
                                        // handlers.
                                        exitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                exitDialog.dismiss();
                                                // The dialog is dismissed before the request starts,
                                                // so the result appears only as a toast.
                                                openWirelessSettings();
                                            }
                                        });
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            //分享监听
                            wechat_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                        bottomSheetDialog.show();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * 退出圈子
     */
    private void openWirelessSettings() {
        try {
            // Sends the quit request for circleId with the session token. The response is handled
            // asynchronously.
            liveService.quitCircle(MyConfig.token, circleId).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel emptyModel = response.body();
                        // A missing body or transfer ends handling silently, with no toast,
                        // whatever the status is.
                        if (null == emptyModel) {
                            return;
                        }
                        if (null == emptyModel.getTransfer()) {
                            return;
                        }
                        // FAILED shows the first message's value, if the list has one and it is
                        // not null. Other messages in the list are ignored.
                        if ("FAILED".equals(emptyModel.getStatus())) {
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            if (null != messageList && messageList.size() >= 1) {
                                String message = messageList.get(0).getValue();
                                if (null != message) {
                                    MyApplication.showToast(message);
                                }
                            }

                        } else if ("SUCCESS".equals(emptyModel.getStatus())) {
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            if (null != messageList && messageList.size() >= 1) {
                                String code = messageList.get(0).getCode();
                                // Success counts only when the first message code is "XTXX_CZCG".
                                // A SUCCESS status with any other code, or with an empty list,
                                // leaves the screen open with no feedback.
                                if ("XTXX_CZCG".equals(code)) {
                                    MyApplication.showToast(getString(R.string.exitsuccess));

                                    finish();
                                }
                            }

                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // Network failures show a generic connection-error toast and are not reported.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 获取圈子信息
     */
    private void onCancelClick() {
        try {

            // Fetches the circle's home data by id. Only the qzxx part of the transfer is used.
            liveService.getCircleHomepage(MyConfig.token, circleId).enqueue(new Callback<CircleMsgModel>() {
                @Override
                public void onResponse(Call<CircleMsgModel> call, Response<CircleMsgModel> response) {
                    try {
                        CircleMsgModel status = response.body();
                        if (null == status) {
                            return;
                        }
                        CircleMsgModel.TransferBean transfer = status.getTransfer();
                        if (null == transfer) {
                            return;
                        }
                        // On SUCCESS the header is filled. A null qzxx or null basic-info block
                        // throws inside bindCircleInfo and is reported by the catch below.
                        if ("SUCCESS".equals(status.getStatus())) {
                            CircleMsgModel.TransferBean.QzxxBean qzxx = transfer.getQzxx();
                            bindCircleInfo(qzxx);

                        } else if ("FAILED".equals(status.getStatus())) {
                            // FAILED toasts the first message value. An empty or null list throws
                            // here and is caught and reported.
                            List<MessageListBean> messageList = status.getMessageList();
                            MyApplication.showToast(messageList.get(0).getValue());
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CircleMsgModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 成员渲染
     */
    private void onCameraClick() {
        try {
            // Gson turns these parameters into a JSON object such as
            // {"qzid":"abc","pageNumber":0,"pageSize":500}. Key order from the HashMap may vary,
            // which does not change the JSON's meaning.
            Map<String, Object> params = new HashMap<>();
            //圈子id
            params.put("qzid", circleId);
            // pageNumber stays 0 and pageSize stays 500, so one request asks for the first 500
            // members and no further page is fetched.
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);


            Gson gson = new Gson();
            String content = gson.toJson(params);
            // The body is sent with a UTF-8 JSON media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);

            liveService.getCircleMembers(MyConfig.token, body).enqueue(new Callback<CircleMenberModel>() {
                @Override
                public void onResponse(Call<CircleMenberModel> call, Response<CircleMenberModel> response) {
                    try {
                        CircleMenberModel status = response.body();
                        if (null == status) {
                            return;
                        }
                        CircleMenberModel.TransferBean transfer = status.getTransfer();
                        if (null == transfer) {
                            return;
                        }
                        if ("SUCCESS".equals(status.getStatus())) {
                            members.clear();
                            // clear and addAll keep the same list object the grid adapter was
                            // built with, which onBindViewHolder also reads, so notifying the
                            // wrapper shows the new members. A null qzcylb makes addAll throw
                            // after the clear, which leaves the grid empty.
                            members.addAll(transfer.getQzcylb());
                            //处理列表渲染


                            headerAdapter.notifyDataSetChanged();

                        } else if ("FAILED".equals(status.getStatus())) {
                            List<MessageListBean> messageList = status.getMessageList();
                            // Same handling as the info request: the first message value is
                            // toasted, and an empty list throws and is reported.
                            MyApplication.showToast(messageList.get(0).getValue());
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CircleMenberModel> call, Throwable t) {
                    // Network failures show the connection-error toast.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 渲染圈子信息
     */
    private void bindCircleInfo(CircleMsgModel.TransferBean.QzxxBean qzxx) {
        // Reads the basic-info block. If it is null, the next line throws and the caller's catch
        // reports it.
        CircleMsgModel.TransferBean.QzxxBean.QzjbxxBean qzjbxx = qzxx.getQzjbxx();
        // circleImg and circleName are assigned inside these calls, so the QR-code extras match
        // what the header shows.
        Glide.with(activityContext).load(circleImg = qzjbxx.getQztx()).apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default)).
                into(headImg);

        titleTv.setText(MyUtil.nullToEmpty(circleName = qzjbxx.getQzmc()));
        introductionContentTv.setText(MyUtil.nullToEmpty(qzjbxx.getQzjj()));
        organizeContentTv.setText(MyUtil.nullToEmpty(qzjbxx.getZzmc()));

        // Each count is appended to a fixed string prefix. For a post count of 12, the text is the
        // circle_post string followed by "12".
        contentCountTv.setText(getString(R.string.circle_post) + qzxx.getQzdtsl());
        menberCountTv.setText(getString(R.string.circle_menberspace) + qzxx.getQzcysl());
        // The third line shows qzdl from the basic info, not a member count.
        menberContentTv.setText(getString(R.string.circle_menbercore) + qzjbxx.getQzdl());
    }

}
