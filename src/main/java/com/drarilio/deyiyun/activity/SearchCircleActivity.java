/*
 * Runs a circle search screen. It loads the current user's saved keyword history from a file and
 * shows it as clickable tags. It also fetches a hot-circle list and runs keyword searches whose
 * results take the place of the history and hot panel. onCreate binds the views and creates
 * liveService, then calls onDestroy2 for the initial setup. Both lists share bindCircleItem, whose
 * join checkbox calls joinCircle; on success, joinCircle updates the matching list entry in place.
 * The requesting flag lets only one search run at a time, and every finished search, successful or
 * not, moves the keyword to the front of the history and rewrites the file.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.HotCircleModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.SearchCircleModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.FlowLayout;
import com.drarilio.deyiyun.utils.MyFileUtil;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索圈子
 */
public class SearchCircleActivity extends BaseActivity{
    /**
     * The activity itself, set in onCreate. Glide, the intents and the drawable lookups use it.
     */
    private Context mContext;
    /**
     * Created in onCreate and created again at the start of joinCircle and checkMeetingStatus.
     * searchCircles returns at once while it is null.
     */
    private LiveService liveService;
    private RecyclerView.Adapter searchAdapter;
    /**
     * Backing list for searchAdapter. Each successful search response replaces its whole content,
     * so the positions captured by bound rows refer to whatever list is current when they are
     * used.
     */
    private ArrayList<HotCircleModel.TransferBean.TjjbxxlbBean> searchCircles = new ArrayList<>();
    /**
     * Keywords with the newest first, stored as JSON under MyConfig.userIdentity + "search".
     * restartApp trims it against historyLimit.
     */
    private List<String> searchHistory = new ArrayList<>();
    /**
     * Backing list for hotAdapter, filled only by loadHotCircles after a SUCCESS response whose
     * first message code is XTXX_CZCG.
     */
    private List<HotCircleModel.TransferBean.TjjbxxlbBean> hotCircles = new ArrayList<>();
    private LinearLayoutManager searchLayoutManager;
    /**
     * The last submitted keyword. It stays null until a tag click, the search key or search_img
     * sets it, so the search that onResume runs before then does nothing.
     */
    private String keyword;
    private RecyclerView.Adapter hotAdapter;
    /**
     * Set to 0 before each fresh search and raised by one on each scroll-triggered load.
     */
    private long page = 0;
    private boolean selected = false;
    /**
     * True while a search request is in flight. It is set before the call and cleared in both
     * callbacks, so overlapping searches and scroll loads are dropped.
     */
    private boolean requesting = false;
    @BindView(R.id.back_tv)
    TextView back_tv;
    @BindView(R.id.search_ll)
    RelativeLayout mSearchLl;
    @BindView(R.id.nickname_img)
    ImageView nickname_img;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.search_img)
    ImageView search_img;
    @BindView(R.id.deleteHistory_img)
    ImageView deleteHistory_img;
    @BindView(R.id.history_ll)
    LinearLayout history_ll;
    @BindView(R.id.hot_flowLayout)
    FlowLayout hotFlowLayout;
    @BindView(R.id.hot_rl)
    RelativeLayout hot_rl;
    @BindView(R.id.hospitalSearch_rv)
    RecyclerView hospitalSearch_rv;
    @BindView(R.id.hotCircle_ll)
    LinearLayout hotCircle_ll;
    @BindView(R.id.circlehot_rv)
    RecyclerView circlehot_rv;

    /**
     * pageSize, userPage and newSize change only in the "refreshAll" branch of searchCircles.
     */
    private long pageSize = 10;
    /**
     * Index threshold for trimming history in restartApp. Each duplicate removed raises it by one,
     * and it goes back to 5 afterwards.
     */
    private int historyLimit = 5;
    private long userPage = 0;
    private long newSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup is wrapped so that an exception is reported instead of crashing. A failure part
        // way through leaves the screen only partly set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_searchcircle);
            ButterKnife.bind(this);
            mContext = this;
            liveService = HttpManager.create(LiveService.class);
            // Must run after ButterKnife.bind because it touches the bound views, and after
            // liveService exists because loadHotCircles uses it.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        // Calls the BaseActivity hook first, then sets this screen's starting state.
        super.onDestroy2();
        // Starting layout: results hidden, history and hot panel shown, and the hot-circle block
        // hidden until loadHotCircles finds entries.
        hospitalSearch_rv.setVisibility(View.GONE);
        hot_rl.setVisibility(View.VISIBLE);
        history_ll.setVisibility(View.VISIBLE);
        hotCircle_ll.setVisibility(View.GONE);
        //读取搜索历史
        String userInfoContent = MyFileUtil.readFile(MyConfig.userIdentity + "search");
        // A missing or empty file leaves the history empty. addAll appends, so entries already in
        // searchHistory are kept.
        if (userInfoContent != null && !"".equals(userInfoContent)) {
            Type listType = new TypeToken<List<String>>() {}.getType();
            List<String> history = new Gson().fromJson(userInfoContent, listType);
            searchHistory.addAll(history);
        }
        // Order matters: the listeners and both adapters must exist before any response calls
        // notifyDataSetChanged, and the tags are built last from the history just read.
        onCancelClick();
        onCameraClick();
        loadHotCircles();
        openWirelessSettings();
    }

    /**
     * Rebuilds the tag view from searchHistory and hides the history block when the list is empty.
     * It runs at setup and again when the hot circles load.
     */
    private void openWirelessSettings() {
        hotFlowLayout.setColorful(true);
        hotFlowLayout.clearTags();
        hotFlowLayout.setData(searchHistory);
        hotFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void TagClick(String str) {
                // A tag click fills the box with the tag text and puts the cursor after it, then
                // starts a fresh search from page 0.
                keyword = str;
                mSearchEt.setText(keyword);
                mSearchEt.setSelection(keyword.length());
                page = 0;
                searchCircles("");
            }
        });
        if (searchHistory.size() != 0){
            history_ll.setVisibility(View.VISIBLE);
        }else{
            history_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the search key on the keyboard and the focus listener of the input box.
     */
    private void onCancelClick() {
        //软件盘搜索
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Returning false for any other editor action lets the default handling
                    // continue.
                    if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                        return false;
                    }
                    // The keyword is read before the keyboard is hidden. A blank value reaches
                    // searchCircles, which shows the searchnotempty toast.
                    keyword = mSearchEt.getText().toString();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method is active for the view.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    page = 0;
                    searchCircles("");
                    // Returning true consumes the search action. The false after the catch means
                    // an exception lets the default handling run.
                    return true;
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
                return false;
            }
        });
        //焦点变化时切回搜索历史和热门圈子
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // Runs on both focus gain and focus loss, so any focus change swaps the
                    // results back to the history and hot panel.
                    hospitalSearch_rv.setVisibility(View.GONE);
                    hot_rl.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Builds the layout manager and adapter for both lists. Both inflate the same row layout and
     * bind through bindCircleItem.
     */
    private void onCameraClick() {
        searchLayoutManager = new LinearLayoutManager(mContext);
        hospitalSearch_rv.setLayoutManager(searchLayoutManager);
        searchAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchcircler_item_layout, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated row.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                // The "search" tag tells joinCircle to update searchCircles when a join succeeds.
                bindCircleItem(holder, position, "search", searchCircles.get(position));
            }
            @Override
            public int getItemCount() {
                return searchCircles.size();
            }
        };
        hospitalSearch_rv.setAdapter(searchAdapter);
        hospitalSearch_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // A load fires when the second-to-last row becomes the last visible one. With
                    // 10 results, it fires when position 8 is the last one shown.
                    if (searchLayoutManager.findLastVisibleItemPosition() == searchAdapter.getItemCount() - 2) {
                        // Skipped while a request is in flight, so page is not raised again.
                        if (requesting) {
                            return;
                        }
                        page += 1;
                        // Type "0" neither clears errors nor takes the refreshAll branch. It
                        // repeats the current keyword search, and the response replaces the list.
                        searchCircles("0");
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        circlehot_rv.setLayoutManager(manager);
        hotAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchcircler_item_layout, parent, false);
                return new RecyclerView.ViewHolder(itemView) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }
            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
                // The "hot" tag routes join results back into hotCircles.
                bindCircleItem(holder, position, "hot", hotCircles.get(position));
            }
            @Override
            public int getItemCount() {
                return hotCircles.size();
            }
        };
        circlehot_rv.setAdapter(hotAdapter);
    }

    /**
     * Binds one circle row for either list. Rows are recycled, so each rqsh and cyzt branch sets
     * the badge, the checkbox and both click listeners again. An rqsh value other than KJR, BKJR
     * or XSH leaves the badge and checkbox visibility as the recycled row last had them.
     */
    private void bindCircleItem(@NonNull final RecyclerView.ViewHolder holder, final int position, final String type, final HotCircleModel.TransferBean.TjjbxxlbBean circle) {
        try {
            final View itemView = holder.itemView;
            ImageView head_img = itemView.findViewById(R.id.head_img);
            TextView content_tv = itemView.findViewById(R.id.content_tv);
            TextView member_tv = itemView.findViewById(R.id.member_tv);
            final CheckBox apply_cb = itemView.findViewById(R.id.apply_cb);
            final String joinType = circle.getRqsh();
            // rqsh picks the badge text, color and background. KJR and XSH show the join checkbox,
            // and BKJR hides it.
            if ("KJR".equals(joinType)){
                apply_cb.setVisibility(View.VISIBLE);
                member_tv.setText(getString(R.string.circle_allowjoin));
                member_tv.setTextColor(getResources().getColor(R.color.baseColor));
                member_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_green_circlesquare));
            }else if ("BKJR".equals(joinType)){
                apply_cb.setVisibility(View.GONE);
                member_tv.setText(getString(R.string.circle_notjoin));
                member_tv.setTextColor(getResources().getColor(R.color.circle_highlight));
                member_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue_circlesquare));
            }else if ("XSH".equals(joinType)){
                apply_cb.setVisibility(View.VISIBLE);
                member_tv.setText(getString(R.string.circle_needverification));
                member_tv.setTextColor(getResources().getColor(R.color.organize_shape_org));
                member_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_orange_circlesquare));
            }
            // The same circle_default drawable serves as placeholder and error image while the
            // avatar from getQztx loads.
            RequestOptions options = MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default);
            Glide.with(mContext).load(circle.getQztx()).apply(options).into(head_img);
            content_tv.setText(MyUtil.nullToEmpty(circle.getQzmc()));
            // cyzt sets the checkbox: YSQ checked, YJJ and any other value unchecked, and YTG
            // checked and disabled. YTG also makes the box visible again, even on a BKJR row.
            if ("YSQ".equals(circle.getCyzt())){
                apply_cb.setChecked(true);
                apply_cb.setText(context.getString(R.string.organize_applyed));
                apply_cb.setEnabled(true);
            }else if ("YJJ".equals(circle.getCyzt())){
                apply_cb.setChecked(false);
                apply_cb.setText(context.getString(R.string.organize_applyagain));
                apply_cb.setEnabled(true);
            }else if ("YTG".equals(circle.getCyzt())){
                apply_cb.setVisibility(View.VISIBLE);
                apply_cb.setChecked(true);
                apply_cb.setText(context.getString(R.string.circle_joined));
                apply_cb.setEnabled(false);
            }else{
                apply_cb.setChecked(false);
                apply_cb.setText(context.getString(R.string.circle_join));
                apply_cb.setEnabled(true);
            }
            apply_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //撤销点击带来的勾选变化，只在未勾选时申请加入
                    apply_cb.setChecked(!apply_cb.isChecked());
                    // The click has already flipped the box, and the line above flips it back, so
                    // this tests the state from before the click. A checked YSQ row sends nothing,
                    // while an unchecked YJJ or default row calls joinCircle.
                    if (!apply_cb.isChecked()) {
                        joinCircle(circle.getQzid(), joinType, position, type);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The circle opens only when nrqx is "GK" or the user's cyzt is YTG.
                        // Otherwise only the circle_privatehint toast shows.
                        if ("GK".equals(circle.getNrqx()) || "YTG".equals(circle.getCyzt())){
                            Intent intent = new Intent(mContext, CircleActivity.class);
                            intent.putExtra("qzid", circle.getQzid());
                            mContext.startActivity(intent);
                        }else{
                            MyApplication.showToast(getString(R.string.circle_privatehint));
                        }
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
     * Sends the join request. On SUCCESS it changes the cyzt of the entry at the captured position
     * in the list named by type. The position comes from bind time, so it indexes whatever list is
     * current when the response arrives.
     */
    private void joinCircle(String circleId, final String joinType, final int position, final String type) {
        try {
            liveService = HttpManager.create(LiveService.class);
            liveService.joinCircle(MyConfig.token, circleId).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel model = response.body();
                        // A null body or null transfer ends the callback quietly, with no toast.
                        if (model == null) {
                            return;
                        }
                        if (model.getTransfer() == null) {
                            return;
                        }
                        if ("SUCCESS".equals(model.getStatus())) {
                            // A KJR circle becomes YTG after a success toast, and an XSH circle
                            // becomes YSQ after a circle_submit toast. Any other joinType gets no
                            // local change.
                            if ("KJR".equals(joinType)){
                                MyApplication.showToast(getString(R.string.circle_addsuccess));
                                if ("search".equals(type)){
                                    // The same object is removed and put back at the same index. A
                                    // full notifyDataSetChanged then rebinds every row, so the
                                    // checkbox shows the new cyzt.
                                    HotCircleModel.TransferBean.TjjbxxlbBean bean = searchCircles.get(position);
                                    bean.setCyzt("YTG");
                                    searchCircles.remove(position);
                                    searchCircles.add(position, bean);
                                    searchAdapter.notifyDataSetChanged();
                                }else if ("hot".equals(type)){
                                    HotCircleModel.TransferBean.TjjbxxlbBean bean = hotCircles.get(position);
                                    bean.setCyzt("YTG");
                                    hotCircles.remove(position);
                                    hotCircles.add(position, bean);
                                    hotAdapter.notifyDataSetChanged();
                                }
                            }else if ("XSH".equals(joinType)){
                                if ("search".equals(type)){
                                    MyApplication.showToast(getString(R.string.circle_submit));
                                    HotCircleModel.TransferBean.TjjbxxlbBean bean = searchCircles.get(position);
                                    bean.setCyzt("YSQ");
                                    searchCircles.remove(position);
                                    searchCircles.add(position, bean);
                                    searchAdapter.notifyDataSetChanged();
                                }else if ("hot".equals(type)){
                                    MyApplication.showToast(getString(R.string.circle_submit));
                                    HotCircleModel.TransferBean.TjjbxxlbBean bean = hotCircles.get(position);
                                    bean.setCyzt("YSQ");
                                    hotCircles.remove(position);
                                    hotCircles.add(position, bean);
                                    hotAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if ("FAILED".equals(model.getStatus())) {
                            // On FAILED it shows the first server message if there is one, and the
                            // generic oprate_error text if not.
                            if (model.getMessageList() != null && model.getMessageList().size() != 0) {
                                MyApplication.showToast(model.getMessageList().get(0).getValue());
                            } else {
                                MyApplication.showToast(getString(R.string.oprate_error));
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // A network failure only shows a toast. The row keeps its reverted checkbox
                    // state.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Opens a ShareSDK share dialog for MyConfig.currentMeeting. That meeting must be non-null,
     * because nothing here is wrapped in a try.
     */
    public void onGalleryClick() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        oks.setTitle(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHymc()));
        oks.setTitleUrl(MyConfig.shareUrl);
        // Body text is getZcr and getHyssdwmc joined by a newline, with null parts shown as empty.
        String text = MyUtil.nullToEmpty(MyConfig.currentMeeting.getZcr()) + "\n" + MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyssdwmc());
        oks.setText(text);
        oks.setImageUrl(MyUtil.nullToEmpty(MyConfig.currentMeeting.getFmtplj()));
        oks.setUrl(MyConfig.shareUrl);
        oks.setComment("");
        oks.show(mContext);
    }

    /**
     * ButterKnife sends clicks on the five bound views here, and the view id picks the action.
     */
    @OnClick({R.id.back_tv, R.id.deleteHistory_img, R.id.nickname_img, R.id.search_et, R.id.search_img})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_tv:
                    finish();
                    break;
                case R.id.deleteHistory_img:
                    // The list is cleared before saving, so the file is overwritten with an empty
                    // JSON array and the next launch shows no history.
                    searchHistory.clear();
                    history_ll.setVisibility(View.GONE);
                    saveHistory(searchHistory);
                    break;
                case R.id.nickname_img:
                    // Clears only the input text. Shown results stay until focus changes or a new
                    // search runs.
                    mSearchEt.setText("");
                    break;
                case R.id.search_et:
                    hospitalSearch_rv.setVisibility(View.GONE);
                    hot_rl.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_img:
                    // Reads the typed text as the new keyword and starts from page 0. Empty text
                    // ends in the searchnotempty toast inside searchCircles.
                    keyword = mSearchEt.getText().toString();
                    page = 0;
                    searchCircles("");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * When the code is accepted, routes by the current meeting's hyzt. "02" and "06" open
     * ChatActivity, with chatType set to "group" first; "03" opens LookBackActivity and "04"
     * AppointmentActivity; any other value does nothing. FAILED opens InviteDialogActivity. Needs
     * MyConfig.currentMeeting to be set.
     */
    private void checkMeetingStatus(final String code) {
        try {
            liveService = HttpManager.create(LiveService.class);
            // Sends the code with the current meeting's hyid, or an empty string when it is null.
            // MyConfig.currentMeeting must be set before this call.
            liveService.checkInviteCode(MyConfig.token, code, MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid())).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel model = response.body();
                        // A null body or null transfer ends the callback with no navigation or
                        // toast.
                        if (model == null) {
                            return;
                        }
                        if (model.getTransfer() == null) {
                            return;
                        }
                        if ("SUCCESS".equals(model.getStatus())) {
                            String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                            if ("02".equals(hyzt) || "06".equals(hyzt)){
                                MyConfig.chatType = "group";
                                context.startActivity(new Intent(context, ChatActivity.class));

                            }
                            else if ("03".equals(hyzt)){
                                context.startActivity(new Intent(context, LookBackActivity.class));
                            }
                            else if ("04".equals(hyzt)){
                                context.startActivity(new Intent(context, AppointmentActivity.class));
                            }
                        }
                        else if ("FAILED".equals(model.getStatus())) {
                            context.startActivity(new Intent(context, InviteDialogActivity.class));
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // A network failure shows connect_error and opens no screen.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * type is "" for a fresh search, "refreshAll" from onResume and "0" from the scroll listener.
     * The guards run in order: no service, no keyword, or a request in flight each return without
     * a request.
     */
    private void searchCircles(final String type) {
        try {
            if (liveService == null) {
                return;
            }
            if (keyword == null) {
                return;
            }
            if (requesting) {
                return;
            }
            // requesting is set before the empty check and cleared again inside it. An empty
            // keyword therefore shows searchnotempty without blocking later searches.
            requesting = true;
            if (keyword.equals("")) {
                requesting = false;
                MyApplication.showToast(getString(R.string.searchnotempty));
                return;
            }
            if ("".equals(type)) {
                // Only fresh searches call clearErrors. Refreshes and scroll loads skip it.
                clearErrors();
            }
            // A refreshAll with more than 10 results held swaps the paging values. With 15 held
            // and pageSize 10: newSize becomes 10, pageSize 15, userPage takes page, and page
            // becomes 0.
            if ("refreshAll".equals(type) && searchCircles.size() > 10) {
                newSize = pageSize;
                pageSize = searchCircles.size();
                userPage = page;
                page = 0;
            }

            // The request carries only the keyword and the token.
            liveService.searchCircle(keyword, MyConfig.token).enqueue(new Callback<SearchCircleModel>() {
                @Override
                public void onResponse(Call<SearchCircleModel> call, Response<SearchCircleModel> response) {
                    try {
                        // The flag is cleared first, so a later exception in this callback cannot
                        // leave searches blocked.
                        requesting = false;
                        hideLoading();
                        // Records the keyword in history before the body is checked, so failed or
                        // empty responses still update the history.
                        restartApp();
                        SearchCircleModel model = response.body();
                        // A null body or null transfer shows connect_error and leaves the current
                        // results as they were.
                        if (model == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        SearchCircleModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        // A FAILED status shows the first server message if it is non-null and
                        // keeps the old results.
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messages = model.getMessageList();
                            if (messages != null && messages.size() >= 1) {
                                String message = messages.get(0).getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }
                            return;
                        }

                        List<HotCircleModel.TransferBean.TjjbxxlbBean> qzjbxxlb = transfer.getQzjbxxlb();
                        // A null result list counts as empty. The results replace the old list;
                        // they are not added to it.
                        if (qzjbxxlb == null) {
                            qzjbxxlb = new ArrayList<>();
                        }
                        searchCircles.clear();
                        searchCircles.addAll(qzjbxxlb);
                        if ( searchCircles.size() == 0) {
                            MyApplication.showToast(getString(R.string.nothing));
                        }
                        // Switches the screen from the history and hot panel to the results list,
                        // even when the list is empty.
                        hospitalSearch_rv.setVisibility(View.VISIBLE);
                        hot_rl.setVisibility(View.GONE);
                        searchAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<SearchCircleModel> call, Throwable t) {
                    try {
                        // A failed request also records the keyword, clears the flag and hides the
                        // loading indicator before the toast.
                        restartApp();
                        requesting = false;
                        hideLoading();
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

    //把当前关键词放到搜索历史最前面，并保存刷新历史标签
    private void restartApp() {
        // Runs only for a non-empty keyword. Entries matching the keyword are removed, entries
        // past the limit are dropped, and the keyword is put at the front. With [a,b,c,d,e] and
        // new keyword f, index 4 passes the limit test (4 > 3) and e is removed, giving
        // [f,a,b,c,d]. With keyword c, c is removed and the limit becomes 6, giving [c,a,b,d,e].
        if (!"".equals(keyword)){
            for (int i = 0; i < searchHistory.size(); i++){
                if (keyword.equals(searchHistory.get(i))){
                    searchHistory.remove(i);
                    historyLimit += 1;
                }else if (i > historyLimit - 2){
                    searchHistory.remove(i);
                }
            }
            // After the keyword goes to the front, the list is saved and the tags are rebuilt from
            // it.
            searchHistory.add(0, keyword);
            saveHistory(searchHistory);
            hotFlowLayout.clearTags();
            hotFlowLayout.setData(searchHistory);
            if (searchHistory.size() != 0) {
                history_ll.setVisibility(View.VISIBLE);
            } else {
                history_ll.setVisibility(View.GONE);
            }
            // Puts the threshold back to its base value for the next call.
            historyLimit = 5;
        }
    }

    /**
     * A null list is ignored. Serialization or write errors are reported, and the history in
     * memory is kept. The file name matches the one read in onDestroy2.
     */
    public void saveHistory(List<String> ndNames) {
        if (ndNames == null) {
            return;
        }
        try {
            String content = new Gson().toJson(ndNames);
            MyFileUtil.writeFile(content, MyConfig.userIdentity + "search");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the current keyword search on each resume, for example after returning from
        // CircleActivity. On the first resume keyword is still null, so nothing is sent.
        searchCircles("refreshAll");
    }

    /**
     * Needs liveService, which onCreate sets before onDestroy2 calls this.
     */
    private void loadHotCircles() {
        try {
            liveService.getHotCircles(MyConfig.token).enqueue(new Callback<HotCircleModel>() {
                @Override
                public void onResponse(Call<HotCircleModel> call, Response<HotCircleModel> response) {
                    try {
                        HotCircleModel model = response.body();
                        if (model == null) {
                            // A null body or null transfer shows connect_error and leaves the hot
                            // block hidden.
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        HotCircleModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        // A FAILED status shows the first non-null server message, if there is
                        // one.
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messages = model.getMessageList();
                            if (messages != null && messages.size() >= 1) {
                                String message = messages.get(0).getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }
                            return;
                        }


                        if ("SUCCESS".equals(model.getStatus())) {
                            List<MessageListBean> messages = model.getMessageList();
                            if (messages != null && messages.size() >= 1) {
                                // Only a SUCCESS whose first message code is XTXX_CZCG updates the
                                // list. Any other SUCCESS leaves hotCircles and the block as they
                                // were.
                                if ("XTXX_CZCG".equals(messages.get(0).getCode())) {
                                    List<HotCircleModel.TransferBean.TjjbxxlbBean> tjjbxxlb = transfer.getTjjbxxlb();
                                    hotCircles.clear();
                                    // A null tjjbxxlb throws here. The exception is caught and
                                    // reported, and hotCircles is left cleared.
                                    hotCircles.addAll(tjjbxxlb);
                                    if (hotCircles.size() == 0){
                                        hotCircle_ll.setVisibility(View.GONE);
                                    }else{
                                        hotCircle_ll.setVisibility(View.VISIBLE);
                                        // When the hot block appears, the history tags are rebuilt
                                        // as well.
                                        openWirelessSettings();
                                        hotAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<HotCircleModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
