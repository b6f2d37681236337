/*
 * Searches experts by keyword and pages through the results in a list. search reads and trims the
 * keyword, resets to page 0 and calls loadData, which keeps one request in flight through loading
 * and expertCall. Scrolling to the end of a full page asks for the next page. A response replaces
 * the list for page 0 and appends to it for later pages; a failed or empty later page steps
 * pageIndex back so that page is asked for again. Tapping a row opens that expert's detail screen
 * with its yhdm value.
 */
package com.drarilio.deyiyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.model.ExpertModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索专家：按关键字查询讲者（与专家列表同一接口 getExpertList 的 parm 参数），点击进入讲者主页
 */
public class SearchExpertActivity extends BaseActivity implements View.OnClickListener {

    private EditText mSearchEt;
    private RecyclerView mExpertRv;
    private ImageView nothing_img;
    private TextView nothing_tv;
    /**
     * Used to find which row is last visible when deciding whether to load the next page.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private LiveService liveService;

    /**
     * All rows loaded for the current keyword across pages; the adapter reads this list directly.
     */
    private ArrayList<ExpertModel.TransferBean.ZjrxxListBean> expertList = new ArrayList<>();
    /**
     * Keyword of the current search, sent with every page request, including later pages.
     */
    private String keyword = "";
    /** Zero-based page of the last request; stepped back when a later page comes back empty. */
    private long pageIndex = 0;
    /**
     * Rows per page; the list counts as full when it holds at least (pageIndex + 1) * pageSize
     * rows.
     */
    private long pageSize = 10;
    /**
     * True while a request is in flight, so neither loadData nor the scroll check starts a second
     * one.
     */
    private boolean loading = false;
    /**
     * The most recent request; responses from any other call are dropped.
     */
    private Call<ExpertModel> expertCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_searchexpert);
            liveService = HttpManager.create(LiveService.class);
            mSearchEt = findViewById(R.id.search_et);
            mExpertRv = findViewById(R.id.swipe_target);
            nothing_img = findViewById(R.id.nothing_img);
            nothing_tv = findViewById(R.id.nothing_tv);
            findViewById(R.id.back_tv).setOnClickListener(this);
            findViewById(R.id.search_img).setOnClickListener(this);
            findViewById(R.id.nickname_img).setOnClickListener(this);
            mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action starts a search; other actions are passed
                    // on by returning false.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search();
                        return true;
                    }
                    return false;
                }
            });
            // The empty-result views stay hidden until a response arrives.
            setEmptyVisibility(View.GONE);
            initList();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_tv:
                    finish();
                    break;
                case R.id.search_img:
                    search();
                    break;
                case R.id.nickname_img:
                    // Clears the text only; the shown results and the stored keyword stay until
                    // the next search.
                    mSearchEt.setText("");
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void search() {
        keyword = mSearchEt.getText().toString().trim();
        // An empty or all-space keyword shows a hint and sends nothing, leaving the earlier
        // results in place.
        if ("".equals(keyword)) {
            MyApplication.showToast(getString(R.string.searchnotempty));
            return;
        }
        MyUtil.hideKeyboard(this);
        pageIndex = 0;
        // The old call is cancelled and loading is reset, so a page still loading cannot block a
        // new search; the cancelled call's callback then fails the current != expertCall check.
        if (expertCall != null) expertCall.cancel();
        loading = false;
        loadData();
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(this);
        mExpertRv.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.expert_item_layout, parent, false);
                return new RecyclerView.ViewHolder(itemview) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    View itemView = holder.itemView;
                    ImageView head_img = itemView.findViewById(R.id.head_img);
                    TextView name_tv = itemView.findViewById(R.id.name_tv);
                    TextView professional_tv = itemView.findViewById(R.id.professional_tv);
                    TextView hospital_tv = itemView.findViewById(R.id.hospital_tv);
                    final ExpertModel.TransferBean.ZjrxxListBean expert = expertList.get(position);
                    name_tv.setText(MyUtil.nullToEmpty(expert.getYhmc()));
                    hospital_tv.setText(MyUtil.nullToEmpty(expert.getYljgmc()));
                    // The title is appended in brackets: department X with title Y shows X(Y), and
                    // with no title only X.
                    if ("".equals(MyUtil.nullToEmpty(expert.getZcmc()))) {
                        professional_tv.setText(MyUtil.nullToEmpty(expert.getKsmc()));
                    } else {
                        professional_tv.setText(MyUtil.nullToEmpty(expert.getKsmc()) + "(" + MyUtil.nullToEmpty(expert.getZcmc()) + ")");
                    }
                    Glide.with(context).load(MyUtil.nullToEmpty(expert.getZjrtx())).into(head_img);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //跳到演讲者主页
                                Intent intent = new Intent(context, SpeakDetailActivity.class);
                                // The detail screen receives the expert's yhdm, or an empty string
                                // when it is null.
                                intent.putExtra("yhdm", MyUtil.nullToEmpty(expert.getYhdm()));
                                startActivity(intent);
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
            public int getItemCount() {
                return expertList.size();
            }
        };
        mExpertRv.setAdapter(adapter);
        mExpertRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The next page is asked for once the last full page is scrolled to its end.
                    if (!loading && expertList.size() >= (pageIndex + 1) * pageSize
                            && layoutManager.findLastVisibleItemPosition() == expertList.size() - 1) {
                        // Example with pageSize 10: after page 0 brings 10 rows, 10 >= 10 holds
                        // and row 9 is last visible, so page 1 is requested; if page 1 brings 4
                        // rows, 14 < 20 and no further page is asked for.
                        pageIndex++;
                        loadData();
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    private void loadData() {
        // A call made while another request is in flight does nothing.
        if (loading) {
            return;
        }
        loading = true;
        // The local copy lets the callbacks compare themselves with expertCall, which a later
        // search replaces.
        final Call<ExpertModel> current = liveService.getExpertList(MyConfig.token, pageIndex, pageSize, keyword);
        expertCall = current;
        current.enqueue(new Callback<ExpertModel>() {
            @Override
            public void onResponse(Call<ExpertModel> call, Response<ExpertModel> response) {
                try {
                    // A response to a replaced or cancelled call is ignored, which leaves loading
                    // and pageIndex to the newer request.
                    if (current != expertCall) return;
                    loading = false;
                    ExpertModel model = response.body();
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        // With no body, a later page is stepped back so the next scroll to the end
                        // retries it; page 0 stays at 0 and its old rows stay.
                        if (pageIndex != 0) --pageIndex;
                        return;
                    }
                    // A FAILED status shows the first server message when there is one and steps
                    // the page back the same way.
                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList != null && messageList.size() >= 1 && messageList.get(0).getValue() != null) {
                            MyApplication.showToast(messageList.get(0).getValue());
                        }
                        if (pageIndex != 0) --pageIndex;
                        return;
                    }
                    ExpertModel.TransferBean transferBean = model.getTransfer();
                    List<ExpertModel.TransferBean.ZjrxxListBean> page =
                            transferBean == null ? null : transferBean.getZjrxxList();
                    // Page 0 replaces the results, and later pages append to them.
                    if (pageIndex == 0) {
                        expertList.clear();
                    } else if (page == null || page.size() == 0) {
                        // With 10 rows and an empty page 1, pageIndex returns to 0 and 10 >= 10
                        // still holds, so the next scroll to the end asks for page 1 again.
                        --pageIndex;
                    }
                    if (page != null) {
                        expertList.addAll(page);
                    }
                    adapter.notifyDataSetChanged();
                    // The empty views show only when nothing at all is loaded for the keyword.
                    setEmptyVisibility(expertList.size() == 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<ExpertModel> call, Throwable t) {
                try {
                    if (current != expertCall) return;
                    loading = false;
                    // A network failure steps the page back like a missing body, so the same page
                    // is retried on the next scroll to the end.
                    if (pageIndex != 0) --pageIndex;
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    private void setEmptyVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }
}
