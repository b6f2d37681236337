/*
 * Shows a searchable list of hospitals for the province and city passed in the launching intent,
 * and returns the chosen one to the caller. onCreate binds the views and calls onDestroy2, which
 * styles the toolbar, reads the extras, installs an inline adapter over list and starts
 * onGalleryClick. That request fills both allHospitals, the unfiltered copy, and list, which holds
 * what the adapter shows. Each edit of the search field rebuilds list from allHospitals. Tapping a
 * row puts that hospital's code and name into the intent and finishes with result code 12.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.CityHospitalModel;
import com.drarilio.deyiyun.model.MessageListBean;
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
import retrofit2.Response;

public class HospitalSelectActivity extends BaseActivity {
    private Context context;
    private LiveService liveService;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.search_img)
    ImageView mSearchImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.search_ll)
    RelativeLayout mSearchLl;
    @BindView(R.id.hospital_rv)
    RecyclerView mHospitalRv;
    @BindView(R.id.nickname_img)
    ImageView nickname_img;

    private RecyclerView.Adapter adapter;
    private String province;
    private String city;
    /**
     * Full set of hospitals from the server; it is never filtered and is the source for every
     * search.
     */
    private List<CityHospitalModel.TransferBean.YylbsBean> allHospitals = new ArrayList<>();
    /**
     * Rows the adapter shows; a search replaces its contents.
     */
    private List<CityHospitalModel.TransferBean.YylbsBean> list = new ArrayList<>();
    /**
     * Scratch buffer of matches for one search, cleared at the start of each.
     */
    private List<CityHospitalModel.TransferBean.YylbsBean> searchHospital=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_hospitalselect);
            ButterKnife.bind(this);
            context = this;
            liveService = HttpManager.create(LiveService.class);
            // Runs after ButterKnife.bind, so the bound views it touches are already set; any
            // exception during setup is reported rather than thrown.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.dutyhospital_title));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        Intent intent = getIntent();
        province = MyUtil.nullToEmpty(intent.getStringExtra("province"));
        city = MyUtil.nullToEmpty(intent.getStringExtra("city"));
        liveService = HttpManager.create(LiveService.class);
        mHospitalRv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter reads list directly, so every change to list must be followed by
        // notifyDataSetChanged, as the search and the response handler both do.
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the row to its parent
                // itself.
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.hospital_item_layout, parent, false);
                // A bare ViewHolder is enough here, because onBindViewHolder looks up the text
                // view on each bind.
                return new RecyclerView.ViewHolder(inflate) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                try {
                    View view = holder.itemView;
                    TextView hospital_tv = view.findViewById(R.id.hospital_tv);
                    hospital_tv.setText(MyUtil.nullToEmpty((list.get(position)).getYymc()));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The launching intent is reused as the result, so its province and
                            // city extras go back to the caller along with hospital and
                            // hospitalname.
                            Intent intent = getIntent();
                            intent.putExtra("hospital", MyUtil.nullToEmpty((list.get(position)).getYydm()));
                            intent.putExtra("hospitalname", MyUtil.nullToEmpty((list.get(position)).getYymc()));
                            // Callers must check for result code 12; finishing right away hands
                            // the result back.
                            setResult(12, intent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }


            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        mHospitalRv.setAdapter(adapter);
        // The request starts only after the adapter is attached, so the response handler's
        // notifyDataSetChanged has an adapter to update.
        onGalleryClick();
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The query is read from the field and trimmed, so input made only of spaces
                    // counts as an empty query.
                    String trim = mSearchEt.getText().toString().trim();
                    // Before the hospital list arrives there is nothing to filter, and the loop
                    // below would never reach its last index, so the shown list is left unchanged.
                    if (allHospitals.size() == 0) {
                        return;
                    }
                    searchHospital.clear();
                    for (int i = 0; i < allHospitals.size(); i++) {
                        CityHospitalModel.TransferBean.YylbsBean item = allHospitals.get(i);
                        String yymc = item.getYymc();
                        // An empty query or a hospital with no name adds no match; the match is a
                        // case-sensitive substring test via String.contains.
                        if (yymc == null || "".equals(yymc) || "".equals(trim)) {

                        } else {
                            if (yymc.contains(trim)) {//搜索框中的内容在集合中包含
                                searchHospital.add(item);
                            }
                        }
                        // list is rebuilt once, after the last hospital has been checked. Example:
                        // with hospitals A, B and C and a query that only B contains, list becomes
                        // [B]. With an empty query, searchHospital stays empty and list becomes
                        // all three, in server order.
                        if (i == allHospitals.size() - 1) {//循环到底了
                            list.clear();
                            list.addAll(searchHospital);
                            if ("".equals(trim)) {
                                list.addAll(allHospitals);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * back_img finishes with no result set. nickname_img clears the search field, which fires
     * onTextChanged with an empty query and so restores the full list.
     */
    @OnClick({R.id.back_img, R.id.nickname_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.nickname_img:
                    mSearchEt.setText("");
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Posts province and city as a JSON body under the keys sheng and shi, together with
     * MyConfig.token, and fills the lists from the reply.
     */
    private void onGalleryClick() {
        try {
            clearErrors();
            Map<String, String> params = new HashMap<>();
            params.put("sheng", province);
            params.put("shi", city);
            Gson gson = new Gson();
            String json = gson.toJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Call<CityHospitalModel> call = liveService.getHospitalList(MyConfig.token, body);
            // Retrofit delivers these callbacks on the Android main thread, so they can update the
            // adapter directly.
            call.enqueue(new retrofit2.Callback<CityHospitalModel>() {
                @Override
                public void onResponse(Call<CityHospitalModel> call, Response<CityHospitalModel> response) {
                    try {
                        hideLoading();
                        CityHospitalModel body = response.body();
                        // A missing body or transfer ends the handler quietly, with no message to
                        // the user.
                        if (body == null) {
                            return;
                        }
                        CityHospitalModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        // On FAILED, the first server message, if there is one, is shown as a
                        // toast and the list stays empty.
                        if ("FAILED".equals(body.getStatus())) {//失败
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String message = messageList.get(0).getValue();
                                if (message != null)
                                    MyApplication.showToast(message);
                            }
                            return;
                        }
                        List<CityHospitalModel.TransferBean.YylbsBean> yylbs = transfer.getYylbs();
                        if (yylbs != null) {
                            // Both lists are appended to rather than replaced; the request runs
                            // once per onDestroy2 call.
                            list.addAll(yylbs);
                            allHospitals.addAll(yylbs);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CityHospitalModel> call, Throwable t) {
                    // On a network failure the list stays empty and a connection error toast is
                    // shown.
                    hideLoading();
                    MyApplication.showToast(HospitalSelectActivity.this.getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
