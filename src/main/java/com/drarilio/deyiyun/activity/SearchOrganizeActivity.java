/*
 * Lets the user search organizations by name and act on each result. onCreate binds the views and
 * creates the LiveService, then calls onDestroy2, which hooks the keyboard search action and
 * builds the list with its item callbacks. A search posts the key as JSON, replaces organizeList
 * with the returned entries and refreshes the adapter. Tapping an entry opens a detail or a dialog
 * screen depending on its ryzt value, and applying posts the entry's id. The click callbacks set
 * clickedPosition; the apply success path and the dialog result later read it to rewrite that
 * row's ryzt to "YSQ".
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.drarilio.deyiyun.adapter.SearchOrganizeAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.SearchOrganizeModel;
import com.drarilio.deyiyun.service.LiveService;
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

public class SearchOrganizeActivity extends BaseActivity {
    private Context context;
    /**
     * Created once in onCreate and used by both searchOrganize and applyToOrganize to enqueue
     * their requests.
     */
    private LiveService liveService;

    @BindView(R.id.hospitalSearch_rv)
    RecyclerView hospitalSearch_rv;
    @BindView(R.id.search_ll)
    RelativeLayout mSearchLl;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.nickname_img)
    ImageView nickname_img;
    @BindView(R.id.search_img)
    ImageView search_img;
    @BindView(R.id.back_tv)
    TextView back_tv;


    /**
     * Built over organizeList itself, so changes made to the list show up only after
     * notifyDataSetChanged is called.
     */
    private SearchOrganizeAdapter adapter;

    /**
     * Backing list of the adapter: replaced on each successful search and patched in place when a
     * row's ryzt changes to "YSQ".
     */
    private ArrayList<SearchOrganizeModel.TransferBean.ZzjcxxListBean> organizeList = new ArrayList<>();
    /**
     * Row index saved by the item callbacks before a request or a dialog starts, so the later
     * response or result knows which row to update.
     */
    private int clickedPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is passed to reportError instead of crashing, leaving the
        // screen with whatever was set up before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_searchorganize);

            // Must follow setContentView so the ids resolve; it fills the @BindView fields and
            // routes the clicks to onClick.
            ButterKnife.bind(this);
            context = this;
            liveService = HttpManager.create(LiveService.class);
            // Performs the listener and list setup, which needs the bound views and context, so it
            // has to come after bind and the assignment of context.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        // Runs BaseActivity's version first, then adds this screen's editor listener and list
        // setup.
        super.onDestroy2();

        onGalleryClick();
        openWirelessSettings();
    }

    private void onGalleryClick() {
        // Only IME_ACTION_SEARCH is consumed by returning true; any other action, or a search that
        // throws, returns false so the editor keeps its default handling.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        doSearch(v);

                        return true;
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shared by the keyboard action and the search icon; the icon passes null, so the keyboard is
     * hidden only on the keyboard path. Only an exactly empty key is rejected: text of one space
     * is sent as the search key.
     */
    private void doSearch(TextView v) {
        String searchKey = mSearchEt.getText().toString();

        if (v != null) {//隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(
                    INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the editor's window token, and only when the input
            // method reports itself active.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                        0);
            }
        }

        if (searchKey.equals("")) {
            MyApplication.showToast(getString(R.string.searchnotempty));
        } else {
            searchOrganize(searchKey);
        }
    }

    private void openWirelessSettings() {
        hospitalSearch_rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchOrganizeAdapter(context, organizeList);

        hospitalSearch_rv.setAdapter(adapter);
        // Both callbacks receive the row's position and model; each stores position in
        // clickedPosition before leaving, except the "YTG" branch, which needs no later update.
        adapter.setHomeOnItemClick(new SearchOrganizeAdapter.HomeOnItemClick() {
            @Override
            public void OnItemClick(View view, int position, SearchOrganizeModel.TransferBean.ZzjcxxListBean organizeModel) {
                // An entry with ryzt "YTG" opens OrganizeDetailActivity directly; any other value,
                // null included, opens OrganizeDialogActivity for a result under request code 18,
                // which onActivityResult checks.
                if ("YTG".equals(organizeModel.getRyzt())) {
                    startActivity(new Intent(context, OrganizeDetailActivity.class).putExtra("zzid", organizeModel.getZzjcxxid()));
                } else {
                    clickedPosition = position;

                    startActivityForResult(new Intent(context, OrganizeDialogActivity.class).putExtra("zzid", organizeModel.getZzjcxxid()), 18);
                }
            }

            @Override
            public void setApplyClickListener(View view, int position, SearchOrganizeModel.TransferBean.ZzjcxxListBean organizeModel) {
                /* organize apply */
                clickedPosition = position;

                // The id of the tapped entry is sent; clickedPosition was set just before so the
                // success response can mark that same row.
                applyToOrganize(organizeModel.getZzjcxxid());
            }
        });
    }

    /**
     * nickname_img empties the search box, search_img searches without a view to hide the keyboard
     * from, and back_tv closes the screen.
     */
    @OnClick({R.id.nickname_img, R.id.back_tv, R.id.search_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.nickname_img:
                    mSearchEt.setText("");
                    break;
                case R.id.search_img:
                    doSearch(null);
                    break;
                case R.id.back_tv:
                    finish();

                    break;
                default:

                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sends the key as a JSON object such as {"zzmc":"clinic"} with the token from MyConfig, then
     * handles the reply asynchronously.
     */
    private void searchOrganize(String organizaname) {
        try {
            clearErrors();

            Map<String, Object> params = new HashMap<>();
            params.put("zzmc", organizaname);
            String jsonstr = new Gson().toJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);

            // Retrofit on Android delivers these callbacks on the main thread, which is why the
            // list and adapter can be changed directly inside them.
            liveService.searchOrganize(MyConfig.token, body).enqueue(new retrofit2.Callback<SearchOrganizeModel>() {
                @Override
                public void onResponse(Call<SearchOrganizeModel> call, Response<SearchOrganizeModel> response) {
                    try {
                        hideLoading();

                        SearchOrganizeModel searchOrganizeModel = response.body();
                        // A null body or a reply without transfer ends here with no message, even
                        // when the status is FAILED.
                        if (searchOrganizeModel == null) {
                            return;
                        }

                        SearchOrganizeModel.TransferBean transfer = searchOrganizeModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }

                        String status = searchOrganizeModel.getStatus();
                        // A FAILED reply shows only the first message's value; results shown
                        // before stay as they were.
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageListBeanList = searchOrganizeModel.getMessageList();
                            if (messageListBeanList == null || messageListBeanList.size() < 1) {
                                return;
                            }

                            String message = messageListBeanList.get(0).getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                            }
                        } else {
                            // Any status other than FAILED, null included, is taken as a result.
                            // The list is cleared first, so 5 old rows and an empty reply leave 0
                            // rows and the "nothing" toast.
                            List<SearchOrganizeModel.TransferBean.ZzjcxxListBean> list = transfer.getZzjcxxList();
                            organizeList.clear();
                            if (list == null || list.size() == 0) {
                                MyApplication.showToast(getString(R.string.nothing));
                            } else {
                                organizeList.addAll(list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<SearchOrganizeModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Posts {"zzjcxxid": id} with the token to apply for membership; the row shown changes only on
     * a confirmed success.
     */
    private void applyToOrganize(String organizid) {
        try {
            clearErrors();

            Map<String, Object> params = new HashMap<>();
            params.put("zzjcxxid", organizid);
            String jsonstr = new Gson().toJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);

            liveService.applyJoinOrganize(MyConfig.token, body).enqueue(new retrofit2.Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        hideLoading();

                        EmptyModel emptyModel = response.body();
                        if (emptyModel == null) {
                            return;
                        }

                        // The transfer content is not used, but a reply without it is still
                        // dropped before the status is read.
                        Object transfer = emptyModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }

                        String status = emptyModel.getStatus();
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageListBeanList = emptyModel.getMessageList();
                            if (messageListBeanList == null || messageListBeanList.size() < 1) {
                                return;
                            }

                            String message = messageListBeanList.get(0).getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                            }
                        } else {
                            // The row is updated only when the status is SUCCESS and the first
                            // message code is XTXX_CZCG; any other success reply changes nothing.
                            if ("SUCCESS".equals(status)) {
                                List<MessageListBean> messageListBeanList = emptyModel.getMessageList();
                                if (messageListBeanList != null && messageListBeanList.size() >= 1) {
                                    String messageCode = messageListBeanList.get(0).getCode();
                                    if ("XTXX_CZCG".equals(messageCode)) {
                                        MyApplication.showToast(getString(R.string.organize_applysuccess));

                                        // The same bean is removed and re-added at its own index:
                                        // with clickedPosition 2 in a list of 4, the size stays 4
                                        // and the entry stays at index 2, now with ryzt "YSQ".
                                        SearchOrganizeModel.TransferBean.ZzjcxxListBean organizeBean = organizeList.get(clickedPosition);

                                        organizeBean.setRyzt("YSQ");
                                        organizeList.remove(clickedPosition);
                                        organizeList.add(clickedPosition, organizeBean);

                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the dialog under request 18 with result code 10 is handled, and only
        // a "ryzt" extra of "YSQ" changes the row saved in clickedPosition.
        if (requestCode == 18 && resultCode == 10) {
            String ryzt = data.getStringExtra("ryzt");
            if ("YSQ".equals(ryzt)) {
                /* update states */
                SearchOrganizeModel.TransferBean.ZzjcxxListBean organizeBean = organizeList.get(clickedPosition);

                organizeBean.setRyzt("YSQ");
                organizeList.remove(clickedPosition);
                organizeList.add(clickedPosition, organizeBean);

                adapter.notifyDataSetChanged();
            }
        }
    }
}
