/*
 * Shows the recommended organizations returned by LiveService.getRecommendOrganizations in a
 * RecyclerView and lets the user apply to join one. onCreateView binds the views, creates the
 * service, builds the adapter and starts the first load, and onResume loads again; each successful
 * load clears organizeList, refills it and refreshes the adapter. A tap on a row's checkbox can
 * send applyToOrganize, and a tap elsewhere on the row opens OrganizeDialogActivity for a result;
 * both record the row in clickedPosition. A confirmed application, or a dialog result carrying
 * ryzt "YSQ", rewrites that row's status so its checkbox shows it as applied.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.OrganizeDialogActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.RecommendOrganizeModel;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizeChildFragment extends Fragment {
    @BindView(R.id.swipe_target)
    RecyclerView comment_rv;

    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;


    Unbinder unbinder;
    private Context context;
    private LinearLayoutManager layoutManager;
    private long start = 0;
    private long pageSize = 10;
    private long startIndex = 0;
    private long limit = 10;
    private RecyclerView.Adapter adapter;
    private LiveService liveService;
    /**
     * Backing list of the adapter; it is cleared and refilled rather than replaced, so the adapter
     * built in initRecyclerView keeps reading the same object.
     */
    private List<RecommendOrganizeModel.TransferBean.ZzlbBean> organizeList = new ArrayList<>();

    private boolean loading = false;
    /**
     * Index of the row last tapped, written by both click handlers and read later by the apply
     * callback and by onActivityResult to find the row whose status changes.
     */
    private int clickedPosition = 0;
    /**
     * Stays null unless setMainActivity is called; when null, applyToOrganize still sends its
     * request but shows no loading indicator.
     */
    private MainActivity mainActivity;
    private TjdtlbBean tjdtlb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.organizechild_fragment, container, false);
        // Any exception during binding or setup is reported and the root view is still returned,
        // so the fragment shows its layout even if the list was never wired.
        try {
            unbinder = ButterKnife.bind(this, rootView);
            context = getContext();
            liveService = HttpManager.create(LiveService.class);
            initViews();
            init();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return rootView;
    }

    /**
     * Shows or hides the empty-state image and text together; loadOrganizeList passes VISIBLE when
     * the returned list is null or empty and GONE otherwise.
     */
    private void setNothingVisibility(int visibility){
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    /**
     * Must be called before applyToOrganize runs for the loading indicator to appear;
     * OrganizeFragment calls it right after constructing this fragment.
     */
    public void setMainActivity(MainActivity activity) {
        this.mainActivity = activity;
    }

    private void initViews() {
        initRecyclerView();
        // The adapter must exist before this load starts, since the response callback calls
        // adapter.notifyDataSetChanged.
        loadOrganizeList();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        comment_rv.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an anonymous subclass wraps the row
                // view, which is inflated without a parent.
                return new RecyclerView.ViewHolder(View.inflate(parent.getContext(),
                        R.layout.organizechild_item_layout, null)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    View itemView = holder.itemView;
                    TextView contentTv = itemView.findViewById(R.id.content_tv);
                    TextView memberTv = itemView.findViewById(R.id.member_tv);
                    TextView numberTv = itemView.findViewById(R.id.number_tv);
                    ImageView headImg = itemView.findViewById(R.id.head_img);
                    CheckBox applyCb = itemView.findViewById(R.id.apply_cb);
                    RecommendOrganizeModel.TransferBean.ZzlbBean item = organizeList.get(position);
                    applyCb.setVisibility(View.VISIBLE);
                    contentTv.setText(MyUtil.nullToEmpty(item.getZzmc()));
                    memberTv.setText(MyUtil.nullToEmpty(item.getZzdk()));
                    numberTv.setText(MyUtil.formatCount(item.getCysl()) + context.getString(R.string.people));
                    Glide.with(context).load(MyUtil.nullToEmpty(item.getZztx()))
                            .apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default)).into(
                                    headImg);
                    // ryzt chooses the checkbox state: "YSQ" shows checked with the applied text,
                    // "YJJ" unchecked with the apply-again text, and any other value, null
                    // included, unchecked with the plain apply text.
                    if ("YSQ".equals(item.getRyzt())) {
                        applyCb.setChecked(true);
                        applyCb.setText(context.getString(R.string.organize_applyed));
                    } else if ("YJJ".equals(item.getRyzt())) {
                        applyCb.setChecked(false);
                        applyCb.setText(context.getString(R.string.organize_applyagain));
                    } else {
                        applyCb.setChecked(false);
                        applyCb.setText(context.getString(R.string.organize_apply));
                    }
                    // Listeners are set again on every bind because rows are reused, so each
                    // listener captures the position and item of the current bind.
                    applyCb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A CheckBox click has already toggled its checked state before this
                            // listener runs, so this line restores the state set in bind. Example:
                            // an unapplied row shows unchecked, the tap makes it checked, this
                            // flips it back to unchecked and the request is sent; a "YSQ" row
                            // stays checked and sends nothing.
                            applyCb.setChecked(!applyCb.isChecked());
                            if (!applyCb.isChecked()) {
                                clickedPosition = position;
                                applyToOrganize(item.getZzjcxxid());
                            }
                        }
                    });
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail dialog with request code 18; onActivityResult
                            // matches that code and uses clickedPosition to update this row.
                            clickedPosition = position;
                            startActivityForResult(new Intent(context,
                                    OrganizeDialogActivity.class).putExtra("zzid", item.getZzjcxxid()),
                                    18);
                        }
                    });
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return organizeList.size();
            }
        };
        comment_rv.setAdapter(adapter);
    }

    private void loadOrganizeList() {
        try {
            liveService.getRecommendOrganizations(MyConfig.token).
                    enqueue(new Callback<RecommendOrganizeModel>() {
                        @Override
                        public void onResponse(Call<RecommendOrganizeModel> call,
                                               Response<RecommendOrganizeModel> response) {
                            try {
                                RecommendOrganizeModel responseBody = response.body();
                                // A missing body or missing transfer ends the handling silently,
                                // leaving the current list and empty-state views as they were.
                                if (responseBody == null) {
                                    return;
                                }
                                RecommendOrganizeModel.TransferBean transfer =
                                        responseBody.getTransfer();
                                if (transfer == null) {
                                    return;
                                }
                                // A "FAILED" status shows the first message's value as a toast, if
                                // there is one, and keeps the old list; any other status is
                                // treated as data.
                                if ("FAILED".equals(responseBody.getStatus())) {
                                    List<MessageListBean> messageList =
                                            responseBody.getMessageList();
                                    if (messageList != null && messageList.size() >= 1) {
                                        String value = messageList.get(0).getValue();
                                        if (value != null) {
                                            MyApplication.showToast(value);
                                        }
                                    }
                                } else {
                                    List<RecommendOrganizeModel.TransferBean.ZzlbBean> zzlb =
                                            transfer.getZzlb();
                                    // The list is cleared before the empty check, so a response
                                    // with no entries empties the screen and shows the empty-state
                                    // views.
                                    organizeList.clear();
                                    if(zzlb==null || zzlb.size()==0){
                                        setNothingVisibility(View.VISIBLE);
                                    }else {
                                        organizeList.addAll(zzlb);
                                        setNothingVisibility(View.GONE);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<RecommendOrganizeModel> call, Throwable t) {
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
     * Sends a join request for the given organization id as a JSON body of the form {"zzjcxxid":
     * id}. Each callback hides the loading indicator first, before any early return, so a
     * delivered response or failure always takes it down.
     */
    private void applyToOrganize(String id) {
        try {
            if (mainActivity != null) {
                mainActivity.showLoading();
            }
            Map<String,String> map=new HashMap<>();
            map.put("zzjcxxid", id);
            Gson gson=new Gson();
            String s = gson.toJson(map);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"),s);
            liveService.applyJoinOrganize(MyConfig.token,requestBody).
                    enqueue(new Callback<EmptyModel>() {
                        @Override
                        public void onResponse(Call<EmptyModel> call,
                                               Response<EmptyModel> response) {
                            try {
                                if (mainActivity != null) {
                                    mainActivity.hideLoading();
                                }
                                EmptyModel responseBody = response.body();
                                if (responseBody == null) {
                                    return;
                                }
                                if (responseBody.getTransfer() == null) {
                                    return;
                                }
                                // Only "FAILED" and "SUCCESS" are acted on; a "FAILED" reply
                                // toasts the first message value, and any other status does
                                // nothing beyond hiding the loader.
                                if ("FAILED".equals(responseBody.getStatus())) {
                                    List<MessageListBean> messageList =
                                            responseBody.getMessageList();
                                    if (messageList != null && messageList.size() >= 1) {
                                        String value = messageList.get(0).getValue();
                                        if (value != null) {
                                            MyApplication.showToast(value);
                                        }
                                    }
                                } else if ("SUCCESS".equals(responseBody.getStatus())) {
                                    List<MessageListBean> messageList =
                                            responseBody.getMessageList();
                                    // Success counts only when the first message's code is
                                    // "XTXX_CZCG"; any other code leaves the row unchanged and
                                    // shows no toast.
                                    if (messageList != null && messageList.size() >= 1 &&
                                            "XTXX_CZCG".equals(
                                                    messageList.get(0).getCode())) {
                                        MyApplication.showToast(getString(
                                                R.string.organize_applysuccess));
                                        RecommendOrganizeModel.TransferBean.ZzlbBean
                                                ztxxbBean =
                                                organizeList.get(clickedPosition);
                                        ztxxbBean.setRyzt("YSQ");
                                        // Removing and reinserting the same object at the same
                                        // index keeps the list order and size; the row at
                                        // clickedPosition then redraws with status "YSQ", checked
                                        // with the applied text.
                                        organizeList.remove(clickedPosition);
                                        organizeList.add(clickedPosition, ztxxbBean);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<EmptyModel> call, Throwable t) {
                            try {
                                if (mainActivity != null) {
                                    mainActivity.hideLoading();
                                }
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws IllegalStateException from the
        // binding class.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // liveService is only set in onCreateView, and OrganizeFragment also calls onResume
        // directly on tab changes, so this guard skips the reload while the service has not been
        // created.
        if (liveService == null) {
            return;
        }
        loadOrganizeList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the detail dialog (request 18) with result code 10 is handled; its
        // ryzt extra of "YSQ" marks the clicked row as applied the same way a successful
        // applyToOrganize does.
        if (requestCode == 18 && resultCode == 10) {
            if ("YSQ".equals(data.getStringExtra("ryzt"))) {
                RecommendOrganizeModel.TransferBean.ZzlbBean ztxxbBean =
                        organizeList.get(clickedPosition);
                ztxxbBean.setRyzt("YSQ");
                organizeList.remove(clickedPosition);
                organizeList.add(clickedPosition, ztxxbBean);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
