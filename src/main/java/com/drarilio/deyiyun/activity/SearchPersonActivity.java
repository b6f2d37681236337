/*
 * Looks up one user by the typed account text and shows the match in a list. onCreate binds the
 * views and creates the LiveService, then onDestroy2 hooks the keyboard search action and builds
 * an inline adapter over personList. A search that is not FAILED replaces personList with the
 * single user in the reply, or leaves it empty with a toast. Each row shows the user's picture and
 * name, and tapping it opens PersonDetailActivity with four of the user's fields as extras.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchPersonActivity extends BaseActivity {
    private Context context;
    private LiveService liveService;

    @BindView(R.id.hospitalSearch_rv)
    RecyclerView hospitalSearch_rv;
    @BindView(R.id.search_ll)
    RelativeLayout mSearchLl;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.nickname_img)
    ImageView nickname_img;
    @BindView(R.id.back_tv)
    TextView back_tv;


    private RecyclerView.Adapter adapter;
    /**
     * After each successful search this holds zero or one entry, since the reply supplies a single
     * yhxx object.
     */
    private ArrayList<YhxxBean> personList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_searchperson);

            ButterKnife.bind(this);
            context = this;
            liveService = HttpManager.create(LiveService.class);
            // Does the listener and adapter setup, which needs the bound views and context
            // assigned just above.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        onGalleryClick();
        openWirelessSettings();
    }

    private void onGalleryClick() {
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed; any other action, or a search that throws,
                // returns false so the editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        String searchKey = mSearchEt.getText().toString();

                        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(
                                INPUT_METHOD_SERVICE);
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                    0);
                        }

                        // Only an exactly empty key is rejected; the keyboard is already hidden
                        // either way.
                        if (searchKey.equals("")) {
                            MyApplication.showToast(getString(R.string.searchnotempty));
                        } else {
                            searchPerson(searchKey);
                        }

                        return true;
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                return false;
            }
        });
    }

    private void openWirelessSettings() {
        hospitalSearch_rv.setLayoutManager(new LinearLayoutManager(context));
        // Declared inline over personList, so getItemCount and every bind read the current
        // contents of that list.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchperson_item, parent, false);

                // RecyclerView.ViewHolder is abstract, so an anonymous subclass with no extra
                // members is created to wrap the inflated row.
                RecyclerView.ViewHolder aHolder = new RecyclerView.ViewHolder(itemView1) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                return aHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                try {
                    View itemView = holder.itemView;
                    ImageView iv_1 = itemView.findViewById(R.id.iv_user_item_icon);
                    TextView tv_1 = itemView.findViewById(R.id.tv_user_item_name);

                    YhxxBean personBean = personList.get(position);

                    // Loads the picture address with Glide into the row's icon, with request
                    // options built from the doctor drawable.
                    Glide.with(context).load(MyUtil.nullToEmpty(personBean.getTxtpdz()))
                            .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                            .into(iv_1);

                    tv_1.setText(MyUtil.nullToEmpty(personBean.getYhmc()));

                    // The listener is set again on each bind and reads personList at the bound
                    // position only when the row is tapped.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                YhxxBean personBean = personList.get(position);

                                Intent openIntent = new Intent(context, PersonDetailActivity.class);

                                // Passes the user's name, picture address, yhdh and yhdm to the
                                // detail screen under the keys "name", "tpdz", "yhdh" and "yhdm".
                                openIntent.putExtra("name", MyUtil.nullToEmpty(personBean.getYhmc()));
                                openIntent.putExtra("tpdz", MyUtil.nullToEmpty(personBean.getTxtpdz()));
                                openIntent.putExtra("yhdh", MyUtil.nullToEmpty(personBean.getYhdh()));
                                openIntent.putExtra("yhdm", MyUtil.nullToEmpty(personBean.getYhdm()));

                                startActivity(openIntent);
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
                return personList.size();
            }
        };

        hospitalSearch_rv.setAdapter(adapter);
        // The list is still empty here, so the first layout shows no rows until a search returns.
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the organization search, this screen has no search icon; searching starts only from
     * the keyboard action.
     */
    @OnClick({R.id.nickname_img, R.id.back_tv})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.nickname_img:
                    mSearchEt.setText("");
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
     * The typed text is passed as the account to look up, along with the token from MyConfig.
     */
    private void searchPerson(String personid) {
        try {
            clearErrors();

            liveService.getUserInfoByAccount(MyConfig.token, personid).enqueue(new retrofit2.Callback<QueryUserMsgLModel>() {
                @Override
                public void onResponse(Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
                    try {
                        hideLoading();

                        QueryUserMsgLModel queryUserMsgLModel = response.body();
                        // A null body or a reply without transfer ends here with no message, even
                        // when the status is FAILED.
                        if (queryUserMsgLModel == null) {
                            return;
                        }

                        QueryUserMsgLModel.TransferBean transfer = queryUserMsgLModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }

                        String status = queryUserMsgLModel.getStatus();
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageListBeanList = queryUserMsgLModel.getMessageList();
                            if (messageListBeanList == null || messageListBeanList.size() < 1) {
                                return;
                            }

                            String message = messageListBeanList.get(0).getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                            }
                        } else {
                            // Any status other than FAILED, null included, is taken as a result.
                            // The list is cleared first, so a reply without yhxx leaves 0 rows and
                            // the "nothing" toast.
                            YhxxBean yhxxBean = transfer.getYhxx();

                            personList.clear();
                            if (yhxxBean == null) {
                                MyApplication.showToast(getString(R.string.nothing));
                            } else {
                                personList.add(yhxxBean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<QueryUserMsgLModel> call, Throwable t) {
                    hideLoading();

                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
