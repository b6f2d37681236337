/*
 * Lists video categories fetched from the server, opens SelectVideoActivity for the tapped one,
 * and passes that screen's pick back to its own caller. onCreate binds the views, runs onDestroy2
 * to set the toolbar and build the adapter, and then loadCatalogs requests the catalog. When the
 * catalog is not empty, a blank entry is put first and shown with the localized "all" label, and
 * that label becomes the category title passed on. A result with code 11 for request 10 goes back
 * to this screen's caller as code 15 with the same data.
 */
package com.drarilio.deyiyun.activity;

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

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.VideoCatalogModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSelectVideoActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;

    @BindView(R.id.title)
    RelativeLayout title;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    @BindView(R.id.group_rv)
    RecyclerView group_rv;

    private Context context;
    private LiveService liveService;
    private CommonAdapter adapter;
    /**
     * Holds the server's categories, plus a blank first entry when there are any. It is filled and
     * reset only by the response in loadCatalogs.
     */
    private List<VideoCatalogModel.TransferBean.QzspflsBean> catalogList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sendselectvideo);

            ButterKnife.bind(this);

            context = this;
            liveService = HttpManager.create(LiveService.class);
            // Must run before loadCatalogs so the adapter exists when the response calls
            // notifyDataSetChanged.
            onDestroy2();

            loadCatalogs("");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        mToolbarTitle.setText(getString(R.string.circle_myvideo));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        onGalleryClick();
    }

    private void onGalleryClick() {
        group_rv.setLayoutManager(new LinearLayoutManager(context));

        // Rows are bound in onBindViewHolder from catalogList by position; convert is left empty.
        adapter = new CommonAdapter(context, R.layout.videogroup_item, catalogList) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                View view = holder.itemView;
                final TextView nameTV = view.findViewById(R.id.name_tv);

                VideoCatalogModel.TransferBean.QzspflsBean bean = catalogList.get(position);
                // the first entry is a placeholder standing for all categories
                if(position == 0) {
                    nameTV.setText(getString(R.string.bill_all));
                } else {
                    nameTV.setText(MyUtil.nullToEmpty(bean.getSpflmc()));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap is acted on only when MyUtil.isFastClick() returns true.
                        if(!MyUtil.isFastClick()) {
                            return;
                        }

                        Intent intent = new Intent(getApplicationContext(), SelectVideoActivity.class);
                        // Passes the row's displayed text rather than an id. The first row
                        // therefore sends the bill_all label, which SelectVideoActivity maps to
                        // its fixed all-category name.
                        intent.putExtra("title", nameTV.getText().toString());
                        // Request code 10 is matched in onActivityResult, together with the result
                        // code 11 that SelectVideoActivity sets when a video is picked.
                        startActivityForResult(intent, 10);
                    }
                });
            }

            @Override
            protected void convert(ViewHolder holder, Object item, int position) {
            }
        };
        group_rv.setAdapter(adapter);
    }

    @OnClick(R.id.back_img)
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other pair, such as backing out of SelectVideoActivity, leaves this screen open.
        if (requestCode == 10 && resultCode == 11) {
            // Passes on the intent carrying spid and spmc, under result code 15.
            setResult(15, data);
            finish();
        }
    }

    /**
     * flmc is not used; the catalog request sends only the token.
     */
    private void loadCatalogs(String flmc) {
        try {
            liveService.getVideoCatalog(MyConfig.token).enqueue(
                    new Callback<VideoCatalogModel>() {
                        @Override
                        public void onResponse(Call<VideoCatalogModel> call, Response<VideoCatalogModel> response) {
                            try {
                                // The list is emptied first, whatever the body holds.
                                catalogList.clear();
                                VideoCatalogModel categoryModel = response.body();
                                if (categoryModel == null) {
                                    return;
                                } else {
                                    VideoCatalogModel.TransferBean transfer = categoryModel.getTransfer();
                                    List<VideoCatalogModel.TransferBean.QzspflsBean> qzyxflfls = transfer.getQzspfls();
                                    if (qzyxflfls == null) {
                                        return;
                                    }
                                    catalogList.clear();
                                    catalogList.addAll(qzyxflfls);

                                    // The placeholder is added only for a non-empty result. For
                                    // example, three server categories give four rows with the
                                    // "all" row first, while an empty result shows the empty-state
                                    // views and no rows.
                                    if(catalogList.size() == 0){
                                        setEmptyState(View.VISIBLE);
                                    } else {
                                        setEmptyState(View.GONE);
                                        catalogList.add(0, new VideoCatalogModel.TransferBean.QzspflsBean());
                                    }

                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoCatalogModel> call, Throwable t) {
                            // A failed request only shows the connection-error toast; the list and
                            // the empty-state views stay as they were.
                            MyApplication.showToast(getString(R.string.connect_error));
                        }
                    });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    
    /**
     * Shows or hides the empty-state image and text together.
     */
    private void setEmptyState(int state){
        nothing_img.setVisibility(state);
        nothing_tv.setVisibility(state);
    }
}
