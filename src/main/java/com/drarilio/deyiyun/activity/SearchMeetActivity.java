/*
 * Lets the user search meetings by keyword, showing hot department tags and a hot hospital list
 * until results arrive. onCreate binds the views and calls onDestroy2, which sets the first screen
 * state, builds both adapters and requests the hot terms. Every search trigger (keyboard search
 * key, search icon, department tag, hot hospital row) sets keyword, resets pageNumber to 0 and
 * calls loadMeetings(""); scrolling near the end calls it with "0" and onResume calls it with
 * "refreshAll". loadMeetings posts a JSON page request and fills meetings, which searchAdapter
 * reads directly, while loading and searchSeq keep overlapping requests apart. Tapping a result
 * stores it in MyConfig.currentMeeting and opens a screen chosen by its status, going through an
 * invite-code check first for password meetings.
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
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.InviteCodeModel;
import com.drarilio.deyiyun.model.MeetSearchHotModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.SearchMeetModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.FlowLayout;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SpUtil;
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

/**
 * The two adapters read meetings, hotDeskNames and hotHospitalNames directly, so each change to
 * those lists is followed by a notify call; Retrofit delivers enqueue callbacks on the main thread
 * on Android, which is where these changes happen.
 */
public class SearchMeetActivity extends BaseActivity {
    /**
     * Set in onCreate before any adapter or listener runs; Glide loads and startActivity calls go
     * through it.
     */
    private Context activityContext;
    @BindView(R.id.back_tv)
    TextView back_tv;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.search_img)
    ImageView search_img;
    @BindView(R.id.hospitalSearch_rv)
    RecyclerView hospitalSearch_rv;
    @BindView(R.id.hospitalhot_rv)
    RecyclerView hospitalhot_rv;
    @BindView(R.id.search_ll)
    RelativeLayout mSearchLl;
    /**
     * Created in onCreate; loadMeetings returns early while it is null, and loadHotSearch calls it
     * without a check.
     */
    private LiveService liveService;
    /**
     * Sent as "parm" in the search body. It stays null until the first search, so onResume's
     * refresh sends nothing before then; an empty string is rejected with a toast.
     */
    private String keyword;
    private RecyclerView.Adapter searchAdapter;
    /**
     * Kept so the scroll listener can ask for the last visible row.
     */
    private LinearLayoutManager searchLayoutManager;
    private int lastIndex;
    /**
     * Results in display order: cleared when a page-0 response arrives and appended to for later
     * pages; the adapter and both click handlers index into it by adapter position.
     */
    private ArrayList<MeetingListModel> meetings = new ArrayList<>();
    @BindView(R.id.hot_flowLayout)
    FlowLayout hotFlowLayout;
    @BindView(R.id.hotDesk_ll)
    LinearLayout hotDesk_ll;
    @BindView(R.id.hotHospital_ll)
    LinearLayout hotHospital_ll;
    @BindView(R.id.nickname_img)
    ImageView nickname_img;
    @BindView(R.id.hot_rl)
    RelativeLayout hot_rl;
    private RecyclerView.Adapter hotAdapter;
    /**
     * Department names from the hot-search response, handed to the flow layout as tags; cleared
     * and refilled on each successful load.
     */
    private List<String> hotDeskNames = new ArrayList<>();
    /**
     * Hospital names from the hot-search response, read by hotAdapter.
     */
    private List<String> hotHospitalNames = new ArrayList<>();
    /**
     * Zero-based page to request. Each new search resets it to 0, a scroll increments it, and a
     * failed or empty later page decrements it so the same page is requested again next time.
     */
    private long pageNumber = 0;
    /**
     * True only when a saved invite code matched the tapped meeting and was sent for checking;
     * whether the server accepts it is decided in checkInviteCode.
     */
    private boolean inviteVerified = false;
    /**
     * True while a search request is outstanding; next-page and refresh calls are dropped while it
     * is set, but a new search still goes out.
     */
    private boolean loading = false;
    /**
     * 10 normally; a refreshAll widens it to the number of rows already loaded.
     */
    private long pageSize = 10;
    /**
     * Page number held during a widened refresh and restored once that refresh returns rows.
     */
    private long savedPageNumber = 0;
    /**
     * Page size held during a widened refresh and restored with savedPageNumber.
     */
    private long savedPageSize = 10;
    /**
     * Adapter position of the last tapped result.
     */
    private int selectedPosition;
    /**
     * Bumped for each request sent and for each rejected empty search; a response is applied only
     * if the value it captured still equals this, so only the newest request's result reaches the
     * list.
     */
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is reported rather than crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_searchmeet);
            ButterKnife.bind(this);
            activityContext = this;
            liveService = HttpManager.create(LiveService.class);
            // Must come after ButterKnife.bind and after liveService is set, since this touches
            // the bound views and loadHotSearch calls liveService.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }



    /**
     * Builds the first screen state: results hidden, hot panel shown, both hot lists hidden until
     * their data arrives. initLists must run before loadHotSearch, because the hot-term callback
     * notifies hotAdapter and initLists is what creates it.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        hospitalSearch_rv.setVisibility(View.GONE);
        hot_rl.setVisibility(View.VISIBLE);
        hotDesk_ll.setVisibility(View.GONE);
        hotHospital_ll.setVisibility(View.GONE);
        initSearchInput();
        initLists();
        loadHotSearch();
    }
    /**
     * Passes the current hotDeskNames to the flow layout and attaches the tag listener. It is
     * called from the hot-search callback after the list is refilled, so the tags show the latest
     * data; a tag tap starts a fresh search exactly like the search icon.
     */
    private void initHotDeskTags() {
        hotFlowLayout.setColorful(true);
        hotFlowLayout.setData(hotDeskNames);
        hotFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void TagClick(String string) {
                keyword = string;
                mSearchEt.setText(keyword);
                // Puts the cursor after the inserted term.
                mSearchEt.setSelection(keyword.length());
                // Page 0 makes the response replace the list instead of appending to it.
                pageNumber = 0L;
                loadMeetings("");
            }
        });
    }
    private void initSearchInput(){
        // The keyboard's search key runs a new search with the field's text.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        keyword = mSearchEt.getText().toString();
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard before searching so the results are not covered.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
                        }
                        pageNumber = 0L;
                        loadMeetings("");
                        // true marks the action as consumed.
                        return true;
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                        return false;
                    }
                }
                return false;
            }
        });
        // Fires on any focus change, gained or lost, since hasFocus is not checked; the hot panel
        // replaces the results, which stay in meetings and show again after the next search that
        // returns rows.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {

                    hospitalSearch_rv.setVisibility(View.GONE);
                    hot_rl.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }
    /**
     * Creates both adapters and attaches them. It must run before any search or hot-term response,
     * because those callbacks call notifyDataSetChanged on searchAdapter and hotAdapter.
     */
    private void initLists() {
        searchLayoutManager = new LinearLayoutManager(activityContext);
        hospitalSearch_rv.setLayoutManager(searchLayoutManager);
        // Binds each row straight from meetings; getItemCount follows the list size, so the list
        // and its notify calls must stay in step.
        searchAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.meetingsearch_item_layout, parent, false);

                RecyclerView.ViewHolder vh = new RecyclerView.ViewHolder(v) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                return vh;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                try {
                    View itemView = holder.itemView;
                    View view = itemView.findViewById(R.id.view);
                    View viewBottom = itemView.findViewById(R.id.viewBottom);
                    View viewTop = itemView.findViewById(R.id.viewTop);
                    RelativeLayout live_rl = itemView.findViewById(R.id.live_rl);
                    ImageView backImg = itemView.findViewById(R.id.back_img);
                    ImageView lock_img = itemView.findViewById(R.id.lock_img);
                    ImageView time_img = itemView.findViewById(R.id.time_img);
                    ImageView statusImg = itemView.findViewById(R.id.status_img);
                    ImageView share_img = itemView.findViewById(R.id.share_img);
                    TextView time_tv = itemView.findViewById(R.id.time_tv);
                    ImageView like_img = itemView.findViewById(R.id.like_img);
                    TextView like_tv = itemView.findViewById(R.id.like_tv);
                    RelativeLayout showName_rl = itemView.findViewById(R.id.showName_rl);
                    TextView peopleCount = itemView.findViewById(R.id.pepole_tv);
                    TextView statusTv = itemView.findViewById(R.id.status_tv);
                    TextView nameTv = itemView.findViewById(R.id.name_tv);
                    TextView contentTv = itemView.findViewById(R.id.content_tv);
                    // Read by position at bind time; the click handlers below read the list again
                    // by the same captured position when tapped.
                    final MeetingListModel model = meetings.get(position);
                    viewBottom.setVisibility(View.GONE);
                    viewTop.setVisibility(View.GONE);
                    String fmtplj = MyUtil.nullToEmpty(model.getFmtplj());
                    Glide.with(activityContext)
                            .load(fmtplj)
                            .apply(MyUtil.createGlideOptions(R.drawable.bg,R.drawable.bg))
                            .into(backImg);
                    // The name overlay is shown only when the cover path equals this fixed default
                    // cover address; nullToEmpty makes a null path compare as empty, which hides
                    // the overlay.
                    if(fmtplj.equals("https://cdn.example/imgs/hyzb_mrfm.png")){
                        showName_rl.setVisibility(View.VISIBLE);
                    }else {
                        showName_rl.setVisibility(View.GONE);
                    }
                    String hylx = model.getHylx();
                    // hylx "MM" gets the lock icon; the click handler treats the same type as
                    // password-protected.
                    if ("MM".equals(hylx)) {
                        lock_img.setVisibility(View.VISIBLE);
                    } else {
                        lock_img.setVisibility(View.GONE);
                    }
                    // Separators: the top one is hidden on the first row and the bottom one on the
                    // last. With 3 rows, row 0 shows only the bottom line, row 1 both, row 2 only
                    // the top.
                    if (position == 0) {
                        viewTop.setVisibility(View.GONE);
                    } else {
                        viewTop.setVisibility(View.VISIBLE);
                    }
                    if (position == meetings.size() - 1) {
                        viewBottom.setVisibility(View.GONE);
                    } else {
                        viewBottom.setVisibility(View.VISIBLE);
                    }

                    //初始化点赞按钮
                    String dzcsStr = model.getDzcs();   //点赞次数
                    // The like count is hidden for null or "0"; any other value is parsed as an
                    // int, so a non-numeric value throws, goes to the outer catch, and leaves the
                    // rest of this row unbound.
                    if (dzcsStr == null || "0".equals(dzcsStr)) {
                        like_img.setVisibility(View.GONE);
                        like_tv.setVisibility(View.GONE);
                    } else {
                        like_img.setVisibility(View.VISIBLE);
                        like_tv.setVisibility(View.VISIBLE);
                        int dzcs = Integer.valueOf(dzcsStr);
                        like_tv.setText(MyUtil.formatCount(dzcs));

                    }
                        // Stores the tapped meeting in MyConfig.currentMeeting before either share
                        // path, because onGalleryClick builds its content from that field.
                        share_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                MyConfig.currentMeeting = meetings.get(position);
                                String hyzt = MyUtil.nullToEmpty(model.getHyzt());
                                // Lookback meetings (status 03) share through onGalleryClick;
                                // every other status opens ShareDialogActivity.
                                if ("03".equals(hyzt)) {
                                    onGalleryClick();
                                } else {
                                    activityContext.startActivity(new Intent(activityContext, ShareDialogActivity.class));
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });
                    String hyzt = model.getHyzt();
                    // Statuses 02 and 06 both render as live, with the animated icon loaded into
                    // statusImg through Glide.
                    if ("02".equals(hyzt) || "06".equals(hyzt)) {   //直播
                        time_img.setVisibility(View.VISIBLE);
                        Glide.with(activityContext)
                                .load(R.drawable.icon_gif)
                                .into(statusImg);
                        statusTv.setBackgroundResource(R.drawable.bg_live);
                        statusTv.setText(getString(R.string.liveing));
                        String time = MyUtil.nullToEmpty(model.getHykssj());
                        // The start time must be exactly 14 characters, read as yyyyMMddHHmmss:
                        // characters 0-3, 4-5 and 6-7 are joined with dots, then two spaces, then
                        // 8-9 and 10-11 with a colon; the seconds are dropped. Any other length
                        // blanks the text.
                        if (!"".equals(time) && time.length() == 14) {
                            String year = time.substring(0, 4);
                            String month = time.substring(4, 6);
                            String day = time.substring(6, 8);
                            String hour = time.substring(8, 10);
                            String minute = time.substring(10, 12);
                            String second = time.substring(12);
                            time_tv.setText(year + "." + month + "." + day + "  " + hour + ":" + minute);
                        } else {
                            time_tv.setText("");
                        }
                        // The live viewer count is the raw gkrs value plus the onlook suffix,
                        // unformatted, whereas lookback formats its count through formatCount.
                        peopleCount.setText(model.getGkrs() + SearchMeetActivity.this.getString(R.string.onlook));
                        nameTv.setText(MyUtil.nullToEmpty(model.getZcr()));
                        contentTv.setText(MyUtil.nullToEmpty(model.getHymc()));
                    } else if ("03".equals(hyzt)) {  //回看
                        // Only the lookback branch sets these visibilities: view is hidden and the
                        // info block, title and host name are shown.
                        view.setVisibility(View.GONE);
                        live_rl.setVisibility(View.VISIBLE);
                        contentTv.setVisibility(View.VISIBLE);
                        nameTv.setVisibility(View.VISIBLE);
                        time_img.setVisibility(View.GONE);
                        statusImg.setImageResource(R.drawable.icon_triangle);
                        statusTv.setBackgroundResource(R.drawable.bg_lookback);
                        statusTv.setText(getString(R.string.lookback));
                        String time = MyUtil.nullToEmpty(model.getHykssj());
                        if (!"".equals(time) && time.length() == 14) {
                            String year = time.substring(0, 4);
                            String month = time.substring(4, 6);
                            String day = time.substring(6, 8);
                            String hour = time.substring(8, 10);
                            String minute = time.substring(10, 12);
                            String second = time.substring(12);
                            // Lookback and appointment rows prefix the time with the livestarttime
                            // label; live rows show the bare time.
                            time_tv.setText(getString(R.string.livestarttime) + year + "." + month + "." + day + "  " + hour + ":" + minute);
                        } else {
                            time_tv.setText("");
                        }
                        // Lookback shows the view count djl, formatted, in place of the live
                        // viewer count.
                        peopleCount.setText(MyUtil.formatCount(model.getDjl()) + getString(R.string.onlook));
                        nameTv.setText(MyUtil.nullToEmpty(model.getZcr()));
                        contentTv.setText(MyUtil.nullToEmpty(model.getHymc()));

                    } else if ("04".equals(hyzt)) {  //预约
                        time_img.setVisibility(View.GONE);
                        statusImg.setImageResource(R.drawable.icon_circle);
                        statusTv.setBackgroundResource(R.drawable.bg_appointment);
                        statusTv.setText(getString(R.string.onappointment));
                        String time = MyUtil.nullToEmpty(model.getHykssj());
                        // Appointment rows parse the time with the same 14-character rule.
                        if (time != null && time.length() == 14) {
                            String year = time.substring(0, 4);
                            String month = time.substring(4, 6);
                            String day = time.substring(6, 8);
                            String hour = time.substring(8, 10);
                            String minute = time.substring(10, 12);
                            String second = time.substring(12);
                            time_tv.setText(getString(R.string.livestarttime) + year + "." + month + "." + day + "  " + hour + ":" + minute);
                        } else {
                            time_tv.setText("");
                        }
                        // Appointment rows show the booking count yycs with the alreadyappointment
                        // suffix.
                        peopleCount.setText(model.getYycs() + getString(R.string.alreadyappointment));
                        nameTv.setText(MyUtil.nullToEmpty(model.getZcr()));
                        contentTv.setText(MyUtil.nullToEmpty(model.getHymc()));
                    }
                    // Opens the screen for the tapped meeting: password meetings go through a
                    // saved invite code or the invite dialog, other meetings are routed by status.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Reset on each tap so a match from an earlier tap cannot skip the
                                // invite dialog.
                                inviteVerified = false;
                                selectedPosition = position;
                                MeetingListModel model = meetings.get(position);
                                // The target activities and checkInviteCode read the meeting from
                                // MyConfig.currentMeeting, so it is set before any of them starts.
                                MyConfig.currentMeeting = model;
                                String hylx = model.getHylx();
                                if ("MM".equals(hylx)) {                //密码会议
                                    // Saved invite codes are kept under the key "invitecode". The
                                    // first entry whose hyid equals the meeting's hyid is sent to
                                    // checkInviteCode and the loop stops, so later entries for the
                                    // same meeting are never tried.
                                    List<InviteCodeModel> codeList = SpUtil.getList(activityContext, "invitecode");
                                    if (codeList != null) {
                                        for (int i = 0; i < codeList.size(); i++) {
                                            InviteCodeModel item = codeList.get(i);
                                            String hyid = item.getHyid();
                                            String yqm = item.getYqm();
                                            if (MyUtil.nullToEmpty(hyid).equals(MyConfig.currentMeeting.getHyid())) {
                                                checkInviteCode(yqm);
                                                inviteVerified = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        // When no list is stored yet, an empty one is saved;
                                        // inviteVerified stays false, so the invite dialog still
                                        // opens below.
                                        List<InviteCodeModel> emptyCodeList = new ArrayList<>();
                                        SpUtil.putList(activityContext, "invitecode", emptyCodeList);
                                    }
                                    // No saved code matched, so the user is asked for one.
                                    if (!inviteVerified) {
                                        activityContext.startActivity(new Intent(activityContext, InviteDialogActivity.class));
                                    }
                                } else {
                                    String hyzt = model.getHyzt();
                                    // Open meetings are routed by status: 02 and 06 open the group
                                    // chat, 04 the appointment screen, 03 the lookback screen; any
                                    // other status does nothing.
                                    if ("02".equals(hyzt) || "06".equals(hyzt)) {
                                        MyConfig.chatType = "group";
                                        activityContext.startActivity(new Intent(activityContext, ChatActivity.class));
                                    } else if ("04".equals(hyzt)) {
                                        activityContext.startActivity(new Intent(activityContext, AppointmentActivity.class));
                                    } else if ("03".equals(hyzt)) {
                                        activityContext.startActivity(new Intent(activityContext, LookBackActivity.class));
                                    }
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

            @Override
            public int getItemCount() {
                return meetings.size();
            }
        };
        hospitalSearch_rv.setAdapter(searchAdapter);
        // Pages the results: when the second-to-last row becomes the last visible one, the next
        // page is requested.
        hospitalSearch_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // 滑到倒数第二项时加载下一页
                    if (searchLayoutManager.findLastVisibleItemPosition() == searchAdapter.getItemCount() - 2) {
                        // Returning here while a request is outstanding keeps pageNumber from
                        // being incremented for a call loadMeetings would drop, since scroll
                        // events keep hitting the trigger position during a fling.
                        if (loading) {
                            return;
                        }
                        // Example: with 10 rows loaded, the trigger is row 8 being the last
                        // visible; pageNumber goes from 0 to 1 and page 1 is requested with from
                        // "0", so the response is appended.
                        pageNumber++;
                        loadMeetings("0");
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        hospitalhot_rv.setLayoutManager(linearLayoutManager);
        // Lists hotHospitalNames, one name per row; a tap runs a new search with that name.
        hotAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hospitalhot_itme_layout, parent, false);
                RecyclerView.ViewHolder vh = new RecyclerView.ViewHolder(v) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                return vh;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                try {
                    View itemView = holder.itemView;
                    final TextView contentView = itemView.findViewById(R.id.content_tv);
                    contentView.setText(MyUtil.nullToEmpty(hotHospitalNames.get(position)));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The keyword is read back from the row's text, which was already
                            // passed through nullToEmpty.
                            keyword = contentView.getText().toString();
                            mSearchEt.setText(keyword);
                            mSearchEt.setSelection(keyword.length());
                            pageNumber = 0L;
                            loadMeetings("");
                        }
                    });
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return hotHospitalNames.size();
            }
        };
        hospitalhot_rv.setAdapter(hotAdapter);

    }
   /**
    * Opens the share dialog for MyConfig.currentMeeting, which must be set first; the share click
    * handler sets it. Null meeting fields become empty text: the title is the meeting name, the
    * text is the host name and, after a newline, hyssdwmc.
    */
   public void onGalleryClick() {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        //标题
        oks.setTitle(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHymc()));
        // Both the title link and the share link use MyConfig.shareUrl.
        oks.setTitleUrl(MyConfig.shareUrl);
        //分享文本
        oks.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getZcr()) + "\n" + MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyssdwmc()));
        // The cover image path is reused as the share image.
        oks.setImageUrl(MyUtil.nullToEmpty(MyConfig.currentMeeting.getFmtplj()));
        oks.setUrl(MyConfig.shareUrl);
        // The comment field is left empty.
        oks.setComment("");
        //启动分享GUI
        oks.show(activityContext);
    }
    /**
     * Handles the four bound views: back closes the screen, the icon searches, the field restores
     * the hot panel, the clear icon empties the field.
     */
    @OnClick({R.id.search_img, R.id.search_et, R.id.back_tv, R.id.nickname_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_tv:
                    finish();
                    break;
                // Same search as the keyboard search key, except the keyboard is not hidden here.
                case R.id.search_img:
                    keyword = mSearchEt.getText().toString();
                    pageNumber = 0L;
                    loadMeetings("");
                    break;
                // Tapping the field restores the hot panel, as the focus listener does.
                case R.id.search_et:
                    hospitalSearch_rv.setVisibility(View.GONE);
                    hot_rl.setVisibility(View.VISIBLE);
                    break;
                // Clears only the text in the field; keyword keeps the last searched term, so
                // onResume's refresh still reruns it.
                case R.id.nickname_img:
                    mSearchEt.setText("");
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Sends the saved invite code with the token and the meeting's hyid. On SUCCESS it opens the
     * screen the item click would open for an open meeting; on FAILED it opens the invite dialog
     * so a new code can be entered. A null body or transfer ends silently, and a network failure
     * shows the connect error toast.
     */
    private void checkInviteCode(String inviteCode) {
        try {
            // A new service instance is created for each check.
            liveService = HttpManager.create(LiveService.class);
            Call<EmptyModel> call = liveService.checkInviteCode(MyConfig.token, inviteCode, MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid()));
            call.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel model = response.body();
                        if (model == null) {
                            return;
                        } else {
                            EmptyModel.TransferBean tranfer = model.getTransfer();
                            if (tranfer == null) {
                                return;
                            } else {
                                String status = model.getStatus();
                                // Only SUCCESS and FAILED lead to a screen; any other status does
                                // nothing.
                                if ("SUCCESS".equals(status)) {
                                    String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                                    if ("02".equals(hyzt) || "06".equals(hyzt)) {  //直播
                                        MyConfig.chatType = "group";
                                        context.startActivity(new Intent(context, ChatActivity.class));
                                    } else if ("03".equals(hyzt)) { //回看
                                        context.startActivity(new Intent(context, LookBackActivity.class));
                                    } else if ("04".equals(hyzt)) { //预约
                                        context.startActivity(new Intent(context, AppointmentActivity.class));
                                    }
                                } else if ("FAILED".equals(status)) {
                                    context.startActivity(new Intent(context, InviteDialogActivity.class));
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Runs a meeting search for keyword at pageNumber and pageSize. from is "" for a new search,
     * "0" for the next page and "refreshAll" on resume. A new search supersedes a request still
     * running; other calls made while one runs are dropped.
     */
    private void loadMeetings(String from) {
        try {
            // Returns before any state changes when the service is missing.
            if (null == liveService) {
                return;
            }
            // keyword is null until the first search, so onResume's refresh ends here on first
            // show.
            if (keyword == null) {
                return;
            }
            // A new search (from "") passes this check even while a request is outstanding; the
            // older response is ignored later by the searchSeq check.
            if (loading && !"".equals(from)) {
                return;
            }
            // Set before the empty-keyword check, which clears it again straight away.
            loading = true;
            if (keyword.equals("")) {
                // Bumping searchSeq makes any outstanding response stale, so an earlier search
                // cannot fill the list after the empty-term toast; loading is cleared so the next
                // search is not blocked.
                searchSeq++;
                loading = false;
                MyApplication.showToast(getString(R.string.searchnotempty));
                return;
            }
            if ("".equals(from)) {
                clearErrors();
                // A superseded refreshAll may have left its widened size behind.
                pageSize = 10;
            }
            // A refresh with more than 10 rows reloads them all in one request. Example: 25 rows
            // loaded at page 2 saves size 10 and page 2, then asks for page 0 with size 25; when
            // rows come back, size 10 and page 2 are restored, so the next scroll asks for page 3.
            // With 10 rows or fewer, the current page is reloaded at the normal size.
            if ("refreshAll".equals(from) && meetings.size() > 10) {
                savedPageSize = pageSize;
                pageSize = meetings.size();
                savedPageNumber = pageNumber;
                pageNumber = 0;
            }
            // Gson turns this map into the JSON body with keys pageNumber, pageSize and parm; the
            // longs are written as JSON numbers.
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("pageNumber", pageNumber);
            bodyMap.put("pageSize", pageSize);
            bodyMap.put("parm", keyword);
            Gson bodyGson = new Gson();
            String bodyJson = bodyGson.toJson(bodyMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);
            // Captured for this request and compared with searchSeq when the response arrives.
            final int seq = ++searchSeq;
            Call<SearchMeetModel> call = liveService.searchMeeting(body, MyConfig.token);
            call.enqueue(new Callback<SearchMeetModel>() {
                @Override
                public void onResponse(Call<SearchMeetModel> call, Response<SearchMeetModel> response) {
                    try {
                        // A stale response is ignored entirely, loading included; the newer
                        // request clears loading when its own response arrives.
                        if (seq != searchSeq) {
                            return;
                        }
                        // Cleared before anything else for the current request, so an exception
                        // later in it cannot leave searching blocked.
                        loading = false;
                        hideLoading();
                        SearchMeetModel model = response.body();
                        if (model == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            // Undoes the scroll's increment so the next scroll asks for the same
                            // page again; page 0 is never decremented below zero.
                            if (pageNumber != 0L) {
                                pageNumber--;
                            }
                            return;
                        }
                        SearchMeetModel.TransferBean transferBean = model.getTransfer();
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            if (pageNumber != 0L) {
                                pageNumber--;
                            }
                            return;
                        }
                        String mstatus = model.getStatus();
                        // On FAILED the server's first message value is shown when present, then
                        // the page is rolled back like the other errors.
                        if ("FAILED".equals(mstatus)) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String mreturnValue = messageList.get(0).getValue();
                                if (mreturnValue != null) {
                                    MyApplication.showToast(mreturnValue);
                                }
                            }
                            if (pageNumber != 0L) {
                                pageNumber--;
                            }
                            return;
                        }
                        List<MeetingListModel> info = transferBean.getAll_hyjl_dto();
                        // A page-0 response replaces the list; notifying right after clearing
                        // keeps the adapter's count in step with the emptied list.
                        if (pageNumber == 0L) {
                            meetings.clear();
                            searchAdapter.notifyDataSetChanged();
                        }
                        // An empty first page shows the nothing-found toast and leaves the list
                        // cleared without changing which panel is visible; an empty later page
                        // rolls pageNumber back so that page can be requested again.
                        if (info == null || info.size() <= 0) {
                            if (pageNumber == 0) {
                                MyApplication.showToast(getString(R.string.nothing));
                            } else {
                                pageNumber--;
                            }
                        } else {
                            meetings.addAll(info);
                            // The results list replaces the hot panel only once at least one row
                            // has arrived.
                            hospitalSearch_rv.setVisibility(View.VISIBLE);
                            hot_rl.setVisibility(View.GONE);
                            searchAdapter.notifyDataSetChanged();
                            // A pageSize other than 10 means a widened refresh just returned rows,
                            // so the saved page and size are put back for later paging.
                            if (pageSize != 10) {
                                pageSize = savedPageSize;
                                pageNumber = savedPageNumber;
                            }
                        }

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<SearchMeetModel> call, Throwable t) {
                    // Same stale check, loading reset and page rollback as the error paths in
                    // onResponse.
                    try {
                        if (seq != searchSeq) {
                            return;
                        }
                        loading = false;
                        hideLoading();
                        MyApplication.showToast(getString(R.string.connect_error));
                        if (pageNumber != 0L) {
                            pageNumber--;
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
    @Override
    protected void onResume() {
        // Each time the screen returns, for example from a chat or lookback screen, the loaded
        // results are refreshed; nothing is sent before the first search because keyword is still
        // null.
        super.onResume();
        loadMeetings("refreshAll");
    }

    /**
     * Fetches the hot departments and hot hospitals once during setup. Data is applied only when
     * the status is SUCCESS and the first message code is XTXX_CZCG; FAILED shows the server's
     * message, a null body or transfer shows the connect error toast, and in those cases both hot
     * panels stay hidden.
     */
    private void loadHotSearch() {
        try {
            Call<MeetSearchHotModel> call = liveService.getHotMeetingSearch(MyConfig.token);
            call.enqueue(new Callback<MeetSearchHotModel>() {
                @Override
                public void onResponse(Call<MeetSearchHotModel> call, Response<MeetSearchHotModel> response) {
                    try {
                        MeetSearchHotModel model = response.body();
                        if (model == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        MeetSearchHotModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        } else {
                            String mstatus = model.getStatus();
                            if ("FAILED".equals(mstatus)) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList != null && messageList.size() >= 1) {
                                    String mreturnValue = messageList.get(0).getValue();
                                    if (mreturnValue != null) {
                                        MyApplication.showToast(mreturnValue);
                                    }
                                }
                            } else if ("SUCCESS".equals(mstatus)) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList != null && messageList.size() >= 1) {
                                    String returnCode = messageList.get(0).getCode();
                                    if ("XTXX_CZCG".equals(returnCode)) {
                                        List<MeetSearchHotModel.TransferBean.RmksDTOSBean> rmksDTOSS = transfer.getRmksDTOS();
                                        List<MeetSearchHotModel.TransferBean.RmyyDTOSBean> rmyyDTOSS = transfer.getRmyyDTOS();

                                        // Both lists are cleared before being refilled so a
                                        // repeated load cannot duplicate names; a null department
                                        // or hospital list throws here, is reported, and leaves
                                        // the panels hidden.
                                        hotDeskNames.clear();
                                        hotHospitalNames.clear();
                                        for (int i = 0; i < rmksDTOSS.size(); i++) {
                                            // nullToEmpty turns a missing name into an empty tag
                                            // instead of a null entry.
                                            hotDeskNames.add(MyUtil.nullToEmpty(rmksDTOSS.get(i).getKsmc()));
                                        }
                                        for (int i = 0; i < rmyyDTOSS.size(); i++) {
                                            hotHospitalNames.add(MyUtil.nullToEmpty(rmyyDTOSS.get(i).getYymc()));
                                        }
                                        // The panels are shown only once data has arrived.
                                        // initHotDeskTags passes the department names to the
                                        // flow layout, and the hospital list is refreshed through
                                        // hotAdapter.
                                        hotDesk_ll.setVisibility(View.VISIBLE);
                                        hotHospital_ll.setVisibility(View.VISIBLE);
                                        initHotDeskTags();
                                        hotAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } catch (
                            Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                @Override
                public void onFailure(Call<MeetSearchHotModel> call, Throwable t) {
                    // A network failure only shows a toast; both hot panels stay hidden.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
