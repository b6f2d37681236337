/*
 * Shows the organizations returned by getUnjoinedOrganizations in a RecyclerView, with an
 * empty-state image and text. onCreateView binds the views, creates the service and installs an
 * adapter that reads organizeList. Every onResume reloads the list; the callback replaces
 * organizeList's contents and notifies the adapter. Tapping a row opens OrganizeDetailActivity
 * with that organization's id as "zzid".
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
import com.drarilio.deyiyun.activity.DiscoverDetailActivity;
import com.drarilio.deyiyun.activity.OrganizeDetailActivity;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.RecommendOrganizeModel;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizeChild2Fragment extends Fragment {

    @BindView(R.id.swipe_target)
    RecyclerView comment_rv;

    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;



    Unbinder unbinder;
    private Context context;
    private RecyclerView.Adapter adapter;
    private LiveService liveService;

    /**
     * Stored by setTjdtlbBean; the list loading below does not read it.
     */
    private TjdtlbBean tjdtlbBean;

    private long pageOffset = 0;
    private long pageSize = 10;
    private long lastPageOffset = 0;
    private long lastPageSize = 10;
    /**
     * Shared between the adapter, which reads it by position, and the load callback, which
     * replaces its contents.
     */
    private List<RecommendOrganizeModel.TransferBean.ZzlbBean> organizeList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private boolean isLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated outside the try block, so a view is returned even if binding or setup fails.
        View view = inflater.inflate(R.layout.organizechild_fragment, container, false);

        try{
        	unbinder = ButterKnife.bind(this, view);
            context = getContext();

            liveService = HttpManager.create(LiveService.class);

            initViews();
            initData();
        }catch (Exception e){
        	MyApplication.reportError(e);
        }
        return view;
    }

    /**
     * Applies the same visibility to both empty-state views.
     */
    private void setEmptyViewVisibility(int visible) {
        nothing_img.setVisibility(visible);
        nothing_tv.setVisibility(visible);
    }

    public void setTjdtlbBean(TjdtlbBean tjdtlbBean, DiscoverDetailActivity discoverDetailActivity) {
        this.tjdtlbBean = tjdtlbBean;
    }

    private void initViews() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        comment_rv.setLayoutManager(layoutManager);

        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = View.inflate(viewGroup.getContext(), R.layout.organizechild_item2_layout, null);
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                try{
                	View view = viewHolder.itemView;
                    final ImageView head_img = view.findViewById(R.id.head_img);
                    ImageView lock_img = view.findViewById(R.id.lock_img);
                    TextView content_tv = view.findViewById(R.id.content_tv);
                    TextView member_tv = view.findViewById(R.id.member_tv);
                    TextView number_tv = view.findViewById(R.id.number_tv);
                    CheckBox manage_cb = view.findViewById(R.id.manage_cb);

                    // Position i indexes organizeList directly; the adapter stays in step because
                    // every reload ends with notifyDataSetChanged.
                    final RecommendOrganizeModel.TransferBean.ZzlbBean zzlbBean = organizeList.get(i);

                    content_tv.setText(MyUtil.nullToEmpty(zzlbBean.getZzmc()));
                    member_tv.setText(MyUtil.nullToEmpty(zzlbBean.getZzdk()));
                    // The count text is formatCount of cysl followed by the "people" string.
                    number_tv.setText(MyUtil.formatCount(zzlbBean.getCysl()) + context.getString(R.string.people));
                    //显示推荐过来的tp
                    Glide.with(context).load(MyUtil.nullToEmpty(zzlbBean.getZztx())).apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default)).into(head_img);

                    // The manage checkbox is hidden only for yhlx "PTYH"; any other value,
                    // including null, shows it.
                    if ("PTYH".equals(zzlbBean.getYhlx())) {
                        //普通用户
                        manage_cb.setVisibility(View.GONE);
                    } else {
                        //不是普通用户
                        manage_cb.setVisibility(View.VISIBLE);
                    }

                    // The lock icon shows only for zzlxdm "SM".
                    if ("SM".equals(zzlbBean.getZzlxdm())) {
                        lock_img.setVisibility(View.VISIBLE);
                    } else {
                        lock_img.setVisibility(View.GONE);
                    }

                    // The listener is replaced on each bind, so a recycled row opens the
                    // organization it currently shows.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(context, OrganizeDetailActivity.class)
                                    .putExtra("zzid", zzlbBean.getZzjcxxid()));
                        }
                    });
                }catch (Exception e){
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
        try{
        	Call<RecommendOrganizeModel> call = liveService.getUnjoinedOrganizations(MyConfig.token);
            call.enqueue(new Callback<RecommendOrganizeModel>() {
                @Override
                public void onResponse(Call<RecommendOrganizeModel> call, Response<RecommendOrganizeModel> response) {
                    try{
                    	RecommendOrganizeModel model = response.body();

                        if (model == null) {
                            return;
                        }

                        RecommendOrganizeModel.TransferBean transferBean = model.getTransfer();

                        if (transferBean == null) {
                            return;
                        }

                        // On FAILED only the first message is shown, and the current list stays on
                        // screen.
                        if ("FAILED".equals(model.getStatus())) {
                            //失败
                            List<MessageListBean> messageListBeanList = model.getMessageList();

                            if (messageListBeanList != null && messageListBeanList.size() >= 1) {
                                MessageListBean messageListBean = messageListBeanList.get(0);
                                String content = messageListBean.getValue();
                                if (content != null) {
                                    MyApplication.showToast(content);
                                }
                            }
                        } else {
                            List<RecommendOrganizeModel.TransferBean.ZzlbBean> list = transferBean.getZzlb();

                            // Clearing before the refill makes each reload replace the rows
                            // instead of appending; a load of 3 followed by a load of 5 shows 5
                            // rows, not 8.
                            organizeList.clear();

                            // A null or empty list shows the empty state; the cleared list then
                            // renders no rows.
                            if (list == null || list.size() == 0) {
                                //暂无匹配数据
                                setEmptyViewVisibility(View.VISIBLE);
                            } else {
                                    organizeList.addAll(list);
                                    setEmptyViewVisibility(View.GONE);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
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
        }catch (Exception e){
        	MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from OrganizeDetailActivity, so the list
        // reflects current membership.
        loadOrganizeList();
    }
}
