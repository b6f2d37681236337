/*
 * Shows the user's group chats in a pull-to-refresh list, fetched from the server with
 * LiveService.getGroupList and the token, and filtered locally by a search box. allItems holds the
 * last list the server returned; items holds the filtered subset, which is the only list the
 * adapter reads. onCreate binds the views and then calls onDestroy2, which builds the adapter and
 * attaches the listeners; onResume follows and loads data, so the adapter exists before any
 * response arrives. Tapping a row opens GroupChatActivity for that group.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.GroupListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.BitmapUtils;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群聊列表
 */
public class GroupChatListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    private LiveService liveService;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView.Adapter adapter;
    /**
     * Shared by every bind call and overwritten each time; it is only read inside the same
     * onBindViewHolder call.
     */
    private int iconColor;
    @BindView(R.id.search_et)
    EditText mSearchEt;                 //搜索EditText
    @BindView(R.id.searchHint_ll)
    LinearLayout searchHint_ll;                 //放大镜提示
    /**
     * Rows currently displayed: the server list filtered by the search key. getItemCount and
     * onBindViewHolder index into this list.
     */
    private ArrayList<GroupListModel.TransferBean.QlxxsBean> items = new ArrayList<>();
    /**
     * Unfiltered copy of the last successful server list; both filtering paths rebuild items from
     * it.
     */
    private ArrayList<GroupListModel.TransferBean.QlxxsBean> allItems = new ArrayList<>();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is passed to MyApplication.reportError, and the activity
        // stays open with whatever was already set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_groupchatlist);
            ButterKnife.bind(this);
            context = GroupChatListActivity.this;
            // onDestroy2 creates another instance at its end, which replaces this one.
            liveService = HttpManager.create(LiveService.class);
            // Must run after ButterKnife.bind, because it dereferences the bound title, toolbar
            // and back views.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.groupchat));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        // The swipe layout is not bound by ButterKnife. Registering this activity as both
        // listeners routes pull-down to onRefresh and pull-up to onLoadMore.
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        liveService = HttpManager.create(LiveService.class);
        // Builds the adapter and attaches it before any loadData response can call
        // adapter.notifyDataSetChanged.
        onCancelClick();
        onCameraClick();
    }

    /**
     * Only back_img is wired to this handler, and it closes the screen.
     */
    @OnClick({R.id.back_img})
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.back_img) {
                finish();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sets up the list: a vertical layout manager, an adapter over items, and a scroll listener
     * that dismisses the search keyboard.
     */
    private void onCancelClick() {
        mMeetingRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.groupchatlist_item, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used;
                // child views are looked up again in each onBindViewHolder call.
                return new RecyclerView.ViewHolder(root) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holderX, final int position) {
                try {
                    View root = holderX.itemView;
                    ImageView groupchatlist_item_iv = (ImageView) root.findViewById(R.id.iv_user_item_icon);
                    TextView groupchatlist_item_tv = (TextView) root.findViewById(R.id.tv_user_item_name);
                    GroupListModel.TransferBean.QlxxsBean item = items.get(position);
                    // Icon colour cycles with position mod 3. Positions 0, 3 and 6 use image1_bg,
                    // 1 and 4 use image2_bg, and 2 and 5 use image3_bg.
                    if (position % 3 == 0) iconColor = context.getResources().getColor(R.color.image1_bg);
                    else if (position % 3 == 1) iconColor = context.getResources().getColor(R.color.image2_bg);
                    else iconColor = context.getResources().getColor(R.color.image3_bg);
                    // Each icon is a bitmap of the group string drawn in that colour, sized to the
                    // dm090 dimension in pixels.
                    groupchatlist_item_iv.setImageBitmap(
                            BitmapUtils.createTextBitmap(context.getResources().getDimensionPixelOffset(R.dimen.dm090), getString(R.string.group), iconColor, 0.3f)
                    );
                    groupchatlist_item_tv.setText(MyUtil.nullToEmpty(item.getQlmc()));
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The item is read again at click time using the position captured
                                // when the row was bound. qlid, name and the fixed chatStatus
                                // "Group" are passed as extras.
                                GroupListModel.TransferBean.QlxxsBean item = items.get(position);
                                Intent intent = new Intent(context, GroupChatActivity.class);
                                intent.putExtra("qlid", item.getQlid());
                                intent.putExtra("name", item.getQlmc());
                                intent.putExtra("chatStatus", "Group");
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
                return items.size();
            }
        };
        mMeetingRv.setAdapter(adapter);
        // Any scroll state change, whether a drag start, settling or idle, calls
        // openWirelessSettings, which takes focus off the search box and hides the keyboard.
        mMeetingRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    super.onScrollStateChanged(recyclerView, newState);
                    openWirelessSettings();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void openWirelessSettings() {
        // Returns without effect if the views are not bound. The magnifier hint reappears only
        // when the box is empty, so a typed key is never covered by it.
        if (mSearchEt == null || searchHint_ll == null) return;
        mSearchEt.clearFocus();
        MyUtil.hideKeyboard(this);
        if (mSearchEt.getText().toString().equals("")) {
            searchHint_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type is "refresh" or "loadMore" to pick which spinner to stop; onResume passes "", which
     * stops neither. Each call fetches the whole group list, with no paging.
     */
    private void loadData(final String type) {
        try {
            liveService.getGroupList(MyConfig.token).enqueue(new Callback<GroupListModel>() {
                @Override
                public void onResponse(Call<GroupListModel> call, Response<GroupListModel> response) {
                    try {
                        // The spinner is stopped first, so it stops on every outcome, including
                        // the error returns below.
                        if (type.equals("refresh")) {
                            swipeLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
                            swipeLayout.setLoadingMore(false);
                        }
                        GroupListModel result = response.body();
                        // Retrofit gives a null body for unsuccessful HTTP responses, so a
                        // connection error toast is shown and the list stays unchanged.
                        if (result == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        GroupListModel.TransferBean transfer = result.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        String status = result.getStatus();
                        // On FAILED, the first server message, if any, is shown, and the current
                        // list is kept. The empty views follow whatever items already holds.
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> errorBean = result.getMessageList();
                            if (errorBean != null && errorBean.size() >= 1) {
                                String message = errorBean.get(0).getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }
                            if (items == null || items.size() == 0) setEmptyVisibility(View.VISIBLE);
                            else setEmptyVisibility(View.GONE);
                            return;
                        }
                        List<GroupListModel.TransferBean.QlxxsBean> qlxxs = transfer.getQlxxs();
                        // A missing list shows the empty views but leaves items and the adapter as
                        // they were.
                        if (qlxxs == null) {
                            setEmptyVisibility(View.VISIBLE);
                            return;
                        }
                        if (qlxxs != null || qlxxs.size() > 0) {
                            // Both lists are replaced together, so later searches filter against
                            // the latest server data. items keeps the key still in the search box.
                            items.clear();
                            allItems.clear();
                            allItems.addAll(qlxxs);
                            // Uses the same trimmed, case-sensitive contains test as the text
                            // watcher. For example, key "abc" keeps "abc group" and drops "xyz",
                            // and an empty key keeps every group.
                            String key = mSearchEt.getText().toString().trim();
                            for (GroupListModel.TransferBean.QlxxsBean item : allItems) {
                                if ("".equals(key) || MyUtil.nullToEmpty(item.getQlmc()).contains(key)) {
                                    items.add(item);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The empty views are set from the rebuilt list, so a search with no match
                        // also shows them.
                        if (items == null || items.size() == 0) setEmptyVisibility(View.VISIBLE);
                        else setEmptyVisibility(View.GONE);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<GroupListModel> call, Throwable t) {
                    try {
                        if (type.equals("refresh")) {
                            swipeLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
                            swipeLayout.setLoadingMore(false);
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

    private void onCameraClick() {
        // The hint is hidden while the box has focus. When focus leaves, the hint comes back only
        // if no text was typed.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (mSearchEt.isFocused()) {
                        searchHint_ll.setVisibility(View.GONE);
                    } else {
                        mSearchEt.clearFocus();
                        if (mSearchEt.getText().toString().equals("")) {
                            searchHint_ll.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering already happens as text changes, so the search action only hides the
                // keyboard and warns on an empty key. It returns true to consume the action either
                // way. Other actions, or an exception, return false and keep default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        String searchKey = mSearchEt.getText().toString();
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        if (searchKey.equals("")) {
                            MyApplication.showToast(getString(R.string.searchnotempty));
                            return true;
                        }
                        return true;
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The key is trimmed, so a key of only spaces counts as empty and restores the
                    // full list.
                    String key = s.toString().trim();
                    items.clear();
                    if ("".equals(key)) {
                        items.addAll(allItems);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // 倒序遍历并插入到头部，保持原有顺序
                    for (int i = allItems.size() - 1; i > -1; i--) {
                        GroupListModel.TransferBean.QlxxsBean item = allItems.get(i);
                        String qlmc = MyUtil.nullToEmpty(item.getQlmc());
                        if (qlmc.contains(key)) {
                            // Worked example: with allItems [A, B, C] where A and C match, i=2
                            // inserts C giving [C], B is skipped, and i=0 inserts A at the front
                            // giving [A, C].
                            items.add(0, item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Refresh and load-more run the same full fetch; they differ only in which spinner loadData
     * stops.
     */
    @Override
    public void onRefresh() {
        loadData("refresh");
    }

    @Override
    public void onLoadMore() {
        loadData("loadMore");
    }

    /**
     * Reloads every time the screen comes back to the front, for example after returning from a
     * chat, without showing a spinner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData("");
    }

    /**
     * The empty-state image and text are always shown or hidden together.
     */
    private void setEmptyVisibility(int emptyVisibility) {
        nothing_img.setVisibility(emptyVisibility);
        nothing_tv.setVisibility(emptyVisibility);
    }
}
