/*
 * Shows one group's members and runs the leave or dissolve flow. onCreate binds the views and
 * calls onDestroy2, which styles the toolbar, reads the "name" and "qlid" extras and installs a
 * grid adapter over the shared members list. Every onResume calls restartApp, which fetches group
 * info, sets creatorCode and then chains loadMembers to refill members, so creatorCode is in place
 * before the list is rebuilt. The sure button goes through onCancelClick, which acts on the IM
 * group through TIMGroupManager and then hands a server request to onCameraClick. Back navigation
 * ends in openWirelessSettings, which returns result code 22 with the shown name.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.GroupLookModel;
import com.drarilio.deyiyun.model.GroupMsgModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Group detail screen: shows the group name and a five-column member grid, and lets the user
 * invite, remove, rename, or leave or dissolve the group. The user is the creator when creatorCode
 * equals MyConfig.userCode.
 */
public class GroupLookActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before onDestroy2 runs, because the adapter built there
     * inflates tiles and loads images with it.
     */
    private Context mContext;
    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate through
     * GroupLookActivity_ViewBinding, and set back to null by its unbind.
     */
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    @BindView(R.id.edit_img)
    ImageView edit_img;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.group_rv)
    RecyclerView group_rv;
    /**
     * Starts from the "name" extra and is replaced by the server's name on each successful
     * restartApp; EditGroupNameActivity receives this value.
     */
    private String groupName;
    /**
     * Group id from the "qlid" extra; it is sent with every server request and IM call here and
     * passed to each child screen.
     */
    private String groupId;
    private RecyclerView.Adapter adapter;
    /**
     * Backing list for the grid: the fetched members followed by one placeholder for the invite
     * tile, plus a second for the remove tile when the user is the creator. The adapter tells
     * tiles apart only by position against members.size(), so the placeholders must stay at the
     * end.
     */
    private ArrayList<GroupLookModel.TransferBean.TxlyhxxListBean> members = new ArrayList<>();
    /**
     * Server quit request built inside a TIM callback and run by onCameraClick, so it must be
     * assigned before onCameraClick is called.
     */
    private Call<EmptyModel> quitCall = null;
    /**
     * Null until restartApp reads it from qlxx; the sure button checks for null, and the adapter,
     * onCancelClick and onCameraClick compare it with MyConfig.userCode to tell the creator apart.
     */
    private String creatorCode;
    private LiveService liveService;
    /**
     * True when the last accepted info response had no qlxx; the sure button then repeats the
     * notgroup toast instead of starting a quit.
     */
    private boolean notInGroup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught and reported rather than crashing, which can leave
        // the screen only partly set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_grouplook);
            ButterKnife.bind(this);
            mContext = this;
            // One service instance serves every request below; restartApp runs from onResume,
            // which comes after onCreate, so the service exists by then.
            liveService = HttpManager.create(LiveService.class);
            // Must follow bind and the mContext assignment, since onDestroy2 touches bound views
            // and builds the adapter with mContext.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Styles the toolbar white with a back icon, reads the extras into groupName and groupId,
     * shows the name and installs the adapter. It fetches nothing itself; the data arrives once
     * onResume calls restartApp.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.groupdata));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        Intent intent = getIntent();
        groupName = MyUtil.nullToEmpty(intent.getStringExtra("name"));
        groupId = MyUtil.nullToEmpty(intent.getStringExtra("qlid"));
        name_tv.setText(groupName);
        onGalleryClick();
    }

    /**
     * Refetches on every resume, so returning from CreateGroupActivity or EditGroupNameActivity
     * reloads the name and the member grid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restartApp();
    }

    /**
     * Builds a five-column grid whose adapter reads members directly, so loadMembers only has to
     * refill the list and call notifyDataSetChanged. Each tile's meaning comes from its position:
     * for the creator the last two entries are invite and remove, for anyone else only the last
     * entry is invite, and every earlier entry is a member.
     */
    private void onGalleryClick() {
        GridLayoutManager mgr = new GridLayoutManager(mContext, 5);
        group_rv.setLayoutManager(mgr);
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches the tile itself.
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.grouplook_item, parent, false);
                return new RecyclerView.ViewHolder(convertView) {
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
                try {
                    View convertView = holder.itemView;
                    ImageView iv_user_item_icon = convertView.findViewById(R.id.iv_user_item_icon);
                    TextView name_tv = convertView.findViewById(R.id.name_tv);
                    GroupLookModel.TransferBean.TxlyhxxListBean bean = members.get(position1);
                    // Copied into a local so the click listener can capture it; the listener
                    // compares it with members.size() when the tap happens, not when the tile is
                    // bound.
                    int position = position1;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Invite opens CreateGroupActivity with type "add" and remove
                                // opens it with type "delete", both carrying the group id; only
                                // the creator gets the remove tile.
                                if (creatorCode.equals(MyConfig.userCode)) { //表示自己创建的群//有添加和删除
                                    if (position == members.size() - 2) {
                                        Intent intent = new Intent(mContext, CreateGroupActivity.class);
                                        intent.putExtra("type", "add");//邀请
                                        intent.putExtra("qlid", groupId);//群组id
                                        startActivity(intent);
                                    } else if (position == members.size() - 1) {
                                        Intent intent = new Intent(mContext, CreateGroupActivity.class);
                                        intent.putExtra("type", "delete");//移除
                                        intent.putExtra("qlid", groupId);//群组id
                                        startActivity(intent);
                                    }
                                } else {//只有邀请
                                    if (position == members.size() - 1) {
                                        Intent intent = new Intent(mContext, CreateGroupActivity.class);
                                        intent.putExtra("type", "add");//邀请
                                        intent.putExtra("qlid", groupId);//群组id
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });
                    // Placeholder tiles return early, so the avatar and name set below apply only
                    // to real members.
                    if (creatorCode.equals(MyConfig.userCode)) {
                        if (position == members.size() - 2) {
                            Glide.with(mContext)
                                    .load(R.drawable.icon_invitation)
                                    .into(iv_user_item_icon);
                            name_tv.setText(getString(R.string.invite));
                            return;
                        } else if (position == members.size() - 1) {
                            Glide.with(mContext)
                                    .load(R.drawable.icon_remove)
                                    .into(iv_user_item_icon);
                            name_tv.setText(getString(R.string.remove));
                            return;
                        }
                    } else {
                        if (position == members.size() - 1) {
                            Glide.with(mContext)
                                    .load(R.drawable.icon_invitation)
                                    .into(iv_user_item_icon);
                            name_tv.setText(getString(R.string.invite));
                            return;
                        }
                    }
                    // The avatar comes from getTxtpdz, with the doctor drawable as both
                    // placeholder and error image; the label comes from getYhmc.
                    Glide.with(mContext)
                            .load(MyUtil.nullToEmpty(bean.getTxtpdz()))
                            .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                            .into(iv_user_item_icon);
                    name_tv.setText(MyUtil.nullToEmpty(bean.getYhmc()));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return members.size();
            }
        };
        group_rv.setAdapter(adapter);
    }

    /**
     * openWirelessSettings sets the result and finishes before the default back handling runs, so
     * the caller gets result 22 with the name even when the user leaves with the system back key.
     */
    @Override
    public void onBackPressed() {
        try {
            openWirelessSettings();
            super.onBackPressed();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Returns result code 22 with a "groupname" extra read from name_tv, so a name that restartApp
     * reloaded reaches the caller, then finishes this screen.
     */
    private void openWirelessSettings() {
        Intent intent = new Intent();
        intent.putExtra("groupname", name_tv.getText().toString());
        setResult(22, intent);
        finish();
    }

    /**
     * Reached through the click bindings on back_img, edit_img and sure_btn.
     */
    @OnClick({R.id.back_img, R.id.edit_img, R.id.sure_btn})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_img:
                    openWirelessSettings();
                    break;
                // edit_img is made visible by restartApp only for the creator.
                case R.id.edit_img:
                    Intent intent = new Intent(mContext, EditGroupNameActivity.class);
                    intent.putExtra("qlid", groupId);//群组id
                    intent.putExtra("name", groupName);//群组名字
                    startActivity(intent);
                    break;
                case R.id.sure_btn:
                    // creatorCode is set only after an info response that has qlxx, so a tap
                    // before that, or after a response without qlxx, never starts the quit flow;
                    // notInGroup decides whether a toast explains why.
                    if (creatorCode != null) {
                        onCancelClick();
                    } else {
                        if (notInGroup) {
                            MyApplication.showToast(getString(R.string.notgroup));
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Creator: removes the other members from the IM group, quits it, then calls quitGroupManager
     * on the server. Member: quits the IM group, then calls quitGroupMember. In both cases the
     * server request is built in a TIM callback and run by onCameraClick, and the loading
     * indicator shown here is hidden on the failure paths or by onCameraClick.
     */
    private void onCancelClick() {
        try {
            showLoading();
            if (creatorCode.equals(MyConfig.userCode)) {
                // The removal list skips the current user and any entry whose getYhmc is null, and
                // collects getYhdm from the rest.
                ArrayList<String> delIdentifies = new ArrayList<>();
                for (int i = 0; i < members.size(); i++) {
                    GroupLookModel.TransferBean.TxlyhxxListBean bean = members.get(i);
                    if (!MyUtil.nullToEmpty(bean.getYhdm()).equals(MyConfig.userCode)) {
                        if (bean.getYhmc() != null) {
                            delIdentifies.add(bean.getYhdm());
                        }
                    }
                }
                // The creator's own quitGroup is attempted only after this deletion succeeds; if
                // the deletion fails, the flow stops with the dissolvefailed toast.
                TIMGroupManager.getInstance().deleteGroupMember(groupId, delIdentifies, new TIMValueCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        quitAfterDelete((List) data);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        try {
                            hideLoading();
                            //错误信息
                            MyApplication.showToast(getString(R.string.dissolvefailed));
                            quitCall = null;
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    // Runs after a successful deletion and quits the IM group as the creator. Only
                    // a successful quit builds the quitGroupManager request and hands it to
                    // onCameraClick; a failed quit hides loading and stops with the dissolvefailed
                    // toast.
                    public void quitAfterDelete(List<TIMGroupMemberResult> timGroupMemberResults) {
                        try {
                            for (TIMGroupMemberResult memberResult : timGroupMemberResults) {
                            }
                            TIMCallBack quitCallback = new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    try {
                                        hideLoading();
                                        MyApplication.showToast(getString(R.string.dissolvefailed));
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    quitCall = liveService.quitGroupManager(MyConfig.token, groupId);
                                    onCameraClick();
                                }
                            };
                            TIMGroupManager.getInstance().quitGroup(groupId, quitCallback);
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
            } else {
                // A member's server quit is sent whether the IM quit succeeds or fails, so the
                // server request always follows the IM attempt.
                TIMCallBack quitCallback = new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        try {
                            quitCall = liveService.quitGroupMember(MyConfig.token, groupId);
                            onCameraClick();
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        try {
                            quitCall = liveService.quitGroupMember(MyConfig.token, groupId);
                            onCameraClick();
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                };
                TIMGroupManager.getInstance().quitGroup(groupId, quitCallback);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Enqueues quitCall and applies the checks used by every response here. A missing body or
     * missing transfer shows connect_error, and FAILED shows the first message's value when there
     * is one. SUCCESS counts as done only when the first message code is XTXX_CZCG.
     */
    private void onCameraClick() {
        try {
            quitCall.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel emptyModel = response.body();
                        if (emptyModel == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if (emptyModel.getTransfer() == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if ("FAILED".equals(emptyModel.getStatus())) {
                            hideLoading();
                            List<MessageListBean> messages = emptyModel.getMessageList();
                            if (messages != null && messages.size() >= 1) {
                                String value = messages.get(0).getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        if ("SUCCESS".equals(emptyModel.getStatus())) {
                            List<MessageListBean> messages = emptyModel.getMessageList();
                            if (messages != null && messages.size() >= 1 && "XTXX_CZCG".equals(messages.get(0).getCode())) {
                                // The creator and member branches differ only in the toast text:
                                // groupisdissolve or exitsuccess.
                                if (creatorCode.equals(MyConfig.userCode)) {
                                    hideLoading();
                                    Toast.makeText(getApplication(), getString(R.string.groupisdissolve), Toast.LENGTH_SHORT).show();
                                    // Walks activityStack from the top, finishing each activity
                                    // until it meets a MainActivity, and then returns. For a stack
                                    // [MainActivity, A, B], B and A are finished and the method
                                    // returns at index 0. openWirelessSettings below runs only
                                    // when the stack has at most one entry or holds no
                                    // MainActivity.
                                    if (activityStack != null && activityStack.size() > 1) {
                                        for (int i = activityStack.size() - 1; i > -1; i--) {
                                            Activity activity = activityStack.get(i);
                                            if (activity instanceof MainActivity) {
                                                return;
                                            }
                                            activity.finish();
                                        }
                                    }
                                    openWirelessSettings();
                                } else {
                                    hideLoading();
                                    Toast.makeText(getApplication(), getString(R.string.exitsuccess), Toast.LENGTH_SHORT).show();
                                    if (activityStack != null && activityStack.size() > 1) {
                                        for (int i = activityStack.size() - 1; i > -1; i--) {
                                            Activity activity = activityStack.get(i);
                                            if (activity instanceof MainActivity) {
                                                return;
                                            }
                                            activity.finish();
                                        }
                                    }
                                    openWirelessSettings();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // A network or parsing failure ends the flow with connect_error, and no
                    // activity is finished.
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fetches group info with getGroupInfo. On SUCCESS with first message code XTXX_CZCG, a
     * missing qlxx sets notInGroup. Otherwise the creator code and name are taken from qlxx and
     * loadMembers is chained, and it hides the loading indicator once the members arrive.
     */
    private void restartApp() {
        try {
            showLoading();
            liveService.getGroupInfo(MyConfig.token, groupId).enqueue(new Callback<GroupMsgModel>() {
                @Override
                public void onResponse(Call<GroupMsgModel> call, Response<GroupMsgModel> response) {
                    try {
                        GroupMsgModel mainModel = response.body();
                        if (mainModel == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        GroupMsgModel.TransferBean bean = mainModel.getTransfer();
                        if (bean == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if ("FAILED".equals(mainModel.getStatus())) {
                            hideLoading();
                            List<MessageListBean> messages = mainModel.getMessageList();
                            if (messages != null && messages.size() >= 1) {
                                String value = messages.get(0).getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        if ("SUCCESS".equals(mainModel.getStatus())) {
                            List<MessageListBean> messages = mainModel.getMessageList();
                            // Both conditions are needed: status SUCCESS and a first message with
                            // code XTXX_CZCG.
                            if (messages != null && messages.size() >= 1 && "XTXX_CZCG".equals(messages.get(0).getCode())) {
                                GroupMsgModel.TransferBean.QlxxBean qlxxBean = bean.getQlxx();
                                if (qlxxBean == null) {
                                    hideLoading();
                                    notInGroup = true;
                                    MyApplication.showToast(getString(R.string.notgroup));
                                    return;
                                }
                                notInGroup = false;
                                // Must be assigned before loadMembers runs, because loadMembers
                                // uses it to decide whether to append the remove placeholder.
                                creatorCode = MyUtil.nullToEmpty(qlxxBean.getCjzdm());
                                groupName = MyUtil.nullToEmpty(qlxxBean.getQlmc());
                                name_tv.setText(groupName);
                                // Creator-only controls: the button text changes to
                                // exitanddissolve and the rename icon appears.
                                if (creatorCode.equals(MyConfig.userCode)) {
                                    mSureBtn.setText(getString(R.string.exitanddissolve));
                                    edit_img.setVisibility(View.VISIBLE);
                                }
                                loadMembers();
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

    /**
     * Fetches the member list with getGroupDetail and, on SUCCESS with code XTXX_CZCG, replaces
     * the contents of members and redraws the grid.
     */
    private void loadMembers() {
        try {
            liveService.getGroupDetail(MyConfig.token, groupId).enqueue(new Callback<GroupLookModel>() {
                @Override
                public void onResponse(Call<GroupLookModel> call, Response<GroupLookModel> response) {
                    try {
                        GroupLookModel mainModel = response.body();
                        if (mainModel == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        GroupLookModel.TransferBean bean = mainModel.getTransfer();
                        if (bean == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if ("FAILED".equals(mainModel.getStatus())) {
                            hideLoading();
                            List<MessageListBean> messages = mainModel.getMessageList();
                            if (messages != null && messages.size() >= 1) {
                                String value = messages.get(0).getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        if ("SUCCESS".equals(mainModel.getStatus())) {
                            List<MessageListBean> messages = mainModel.getMessageList();
                            if (messages != null && messages.size() >= 1 && "XTXX_CZCG".equals(messages.get(0).getCode())) {
                                hideLoading();
                                List<GroupLookModel.TransferBean.TxlyhxxListBean> listBeans = bean.getTxlyhxxList();
                                // clear and addAll keep the same list object the adapter reads.
                                // One empty bean is appended for the invite tile, and a second for
                                // the remove tile when the user is the creator; the adapter
                                // recognises them by position alone.
                                members.clear();
                                members.addAll(listBeans);
                                members.add(new GroupLookModel.TransferBean.TxlyhxxListBean());
                                if (creatorCode.equals(MyConfig.userCode)) {
                                    members.add(new GroupLookModel.TransferBean.TxlyhxxListBean());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<GroupLookModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
