/*
 * Builds the mixed home list from the caller's HomeModel list: a banner carousel with dot
 * indicators, section titles, consult rows inside a SlidingButtonView, and three kinds of meeting
 * cards, with HomeModel.getType() choosing the holder for each item. Title binds record their own
 * layout positions, and getItemViewType records which card kinds have appeared; card binds read
 * both to choose column margins and title spacing. Card and banner taps store the chosen meeting
 * in MyConfig.currentMeeting before opening a screen. Appointment, invite-code and lookup requests
 * report back through toasts, HomeFragment.refresh("") or activity launches, and only one open
 * slide-out menu is tracked at a time.
 */
package com.drarilio.deyiyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ADDetailActivity;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.IntroductionActivity;
import com.drarilio.deyiyun.activity.InviteDialogActivity;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.fragment.HomeFragment;
import com.drarilio.deyiyun.fragment.MainFragment;
import com.drarilio.deyiyun.model.BannerListModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.HomeModel;
import com.drarilio.deyiyun.model.InviteCodeModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.OrderMeetingModel;
import com.drarilio.deyiyun.model.QueryMeetingModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.GlideImageLoader;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SpUtil;
import com.drarilio.deyiyun.view.SlidingButtonView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the SlidingButtonView callback so each consult row tells this adapter when its menu
 * opens or a slide begins; every ConsultViewHolder registers this adapter as that listener.
 */
public class HomeFragmentAdapter extends RecyclerView.Adapter implements SlidingButtonView.IonSlidingButtonListener {
    /**
     * Each constant is both the value HomeModel.getType() carries and the RecyclerView view type,
     * because getItemViewType passes the model's value through unchanged; changing one number
     * changes both meanings.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ONE = 2;
    private static final int TYPE_TWO = 3;
    private static final int TYPE_THREE_FIRST = 4;
    private static final int TYPE_THREE_SECOND = 5;
    private static final int TYPE_CONSULT = 6;
    /**
     * Banner width in pixels, filled from the display metrics by the first BannerHolder built and
     * reused by later ones; 0 means not yet measured.
     */
    private int bannerWidth = 0;


    private Context context;
    /**
     * The list belongs to the caller and is read live by getItemCount and by every bind and click,
     * and OneViewHolder.bind also replaces entries in it, so the caller's changes must be followed
     * by refreshItems or another notify call.
     */
    private List<HomeModel> items;
    /**
     * One list shared by all banner holders, cleared and refilled from the model on each
     * setBanners call before being handed to the Banner.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Card kinds seen by getItemViewType, stored as type minus one (TYPE_ONE as 1, TYPE_TWO as 2,
     * the three-column kinds as 3 and 4); TitleHolder.bind reads it to decide title top margins,
     * and refreshItems empties it.
     */
    private List<Integer> presentTypes = new ArrayList<>();


    private boolean inactive = false;
    private LiveService liveService;
    /**
     * Reset to false before each scan of the stored invite codes and set true once a stored code
     * for the current meeting has been passed to joinMeetingWithCode; if it is still false after
     * the scan, InviteDialogActivity opens.
     */
    private boolean inviteMatched = false;
    /**
     * Built lazily on first use, then shared as the same LayoutParams instance by every card in
     * that column; its margins are read from dimension resources once and kept for the adapter's
     * life.
     */
    private RelativeLayout.LayoutParams oddLayoutParams;
    private RelativeLayout.LayoutParams evenLayoutParams;
    /**
     * Receives selectPage calls from taps on the fixed section titles.
     */
    private MainFragment mainFragment;

    /**
     * Stores the collaborators and creates the inflater. Any exception is reported instead of
     * thrown, so a failed construction leaves the later fields null.
     */
    public HomeFragmentAdapter(HomeFragment homeFragment, Context context, List<HomeModel> items, MainFragment mainFragment, LiveService liveService, List<GuideListModel.TransferBean.CyrylbsBean> members) {
        try {
            this.mainFragment = mainFragment;
            this.homeFragment = homeFragment;
            // HomeFragment also serves as the delete-confirmation listener, so it receives
            // onItemDelete with the row position and "exit" or "over" from consult rows.
            slidingButtonListener = homeFragment;
            this.context = context;
            this.liveService = liveService;
            this.items = items;
            inflater = LayoutInflater.from(context);
            guideMembers = members;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Marks the adapter inactive; activate below clears the mark.
     */
    public void deactivate() {
        inactive = true;
    }

    public void activate() {
        inactive = false;
    }

    /**
     * Returns the listener that TitleHolder calls for titles outside the fixed "title" set, or
     * null when none has been set.
     */
    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick click) {
        onClick = click;
    }

    private OnClick onClick;

    /**
     * Called by a consult row when its menu opens. Keeping the view in mMenu is what lets
     * isMenuOpen report true and lets closeMenu shut that menu later.
     */
    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    /**
     * When a row starts sliding while a different row's menu is open, the open menu is closed
     * first, so at most one menu stays open; sliding the row whose menu is already open leaves it
     * as it is.
     */
    @Override
    public void onSlideStart(SlidingButtonView view) {
        if (isMenuOpen()) {
            if (mMenu != view) {
                closeMenu();//关闭菜单
            }
        }
    }

    /**
     * Does nothing when no menu is recorded. Clearing mMenu after closing makes isMenuOpen false
     * again, so the next tap on a row's content goes through to its normal action.
     */
    public void closeMenu() {
        if (mMenu == null) {
            return;
        }
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * Layout positions of section titles, written by TitleHolder.bind and read by card binds as
     * the anchor for applyItemMargin; they start at 0 and keep whatever the last bound title of
     * each kind recorded.
     */
    private int liveTitlePosition = 0;
    private int subscribeTitlePosition = 0;
    private int firstThreePosition = 0, recommendTitlePosition = 0;
    private HomeFragment homeFragment;

    /**
     * Reports open exactly when mMenu is non-null and logs either outcome; consult rows use it to
     * decide whether a tap closes the menu or enters the meeting.
     */
    public Boolean isMenuOpen() {
        if (mMenu != null) {
            Log.i("asd", "mMenu不为null");
            return true;
        }
        Log.i("asd", "mMenu为null");
        return false;
    }

    /**
     * Full-width kinds return 12 and the four card kinds return 6, half a row. Because
     * getItemViewType maps unknown or failing items to TYPE_BANNER, an item whose type is 9 lands
     * on case 0 and gets 12; the final return 0 is reached only for view types outside 0 to 6.
     */
    public int getSpanSize(int position) {
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                return 12;
            case TYPE_TITLE:
                return 12;
            case TYPE_TWO:
            case TYPE_ONE:
            case TYPE_THREE_FIRST:
            case TYPE_THREE_SECOND:
                return 6;
            case TYPE_CONSULT:
                return 12;
        }
        return 0;
    }

    /**
     * Besides answering RecyclerView, this records card kinds in presentTypes; getSpanSize and
     * each branch test in onBindViewHolder call it as well. Any exception, such as an out-of-range
     * position or a null item, yields 0, so that item is treated as a banner.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            // presentTypes 记录出现过的条目类型，值为类型减一
            switch (items.get(position).getType()) {
                case TYPE_BANNER:
                    return TYPE_BANNER;
                case TYPE_TITLE:
                    return TYPE_TITLE;
                case TYPE_TWO:
                    // The contains check keeps one entry per kind no matter how often the same
                    // position is queried.
                    if (!presentTypes.contains(2)) presentTypes.add(2);
                    return TYPE_TWO;
                case TYPE_ONE:
                    if (!presentTypes.contains(1)) presentTypes.add(1);
                    return TYPE_ONE;
                case TYPE_THREE_FIRST:
                    if (!presentTypes.contains(3)) presentTypes.add(3);
                    return TYPE_THREE_FIRST;
                case TYPE_THREE_SECOND:
                    if (!presentTypes.contains(4))
                        presentTypes.add(4);
                    return TYPE_THREE_SECOND;
                case TYPE_CONSULT:
                    return TYPE_CONSULT;
                default:
                    return 0;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * The column comes from the parity of the distance to the section title above. With a title at
     * 3, a card at 4 gives (4-3)%2 = 1 and takes the odd params (left dm020, right dm010); a card
     * at 5 gives 0 and takes the even params (left dm010, right dm020). Outer edges therefore get
     * the wide margin and the two cards share narrow inner ones. A card above its anchor, such as
     * position 2 with anchor 5, gives -3 % 2 = -1 in Java and falls to the even branch.
     */
    private void applyItemMargin(int topPosition, int position, RelativeLayout item) {
        if ((position - topPosition) % 2 > 0) {
            if (oddLayoutParams == null) {
                oddLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                oddLayoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.dm020), context.getResources().getDimensionPixelOffset(R.dimen.dm020),
                        context.getResources().getDimensionPixelOffset(R.dimen.dm010), 0);
            }
            item.setLayoutParams(oddLayoutParams);
        } else {
            if (evenLayoutParams == null) {
                evenLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                evenLayoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.dm010), context.getResources().getDimensionPixelOffset(R.dimen.dm020),
                        context.getResources().getDimensionPixelOffset(R.dimen.dm020), 0);
            }
            item.setLayoutParams(evenLayoutParams);
        }
    }

    /**
     * One MyDialogHit, created on the first delete tap and reused for every consult row; action
     * holds "exit" or "over" for the message currently shown and is read when the confirm button
     * is pressed.
     */
    private MyDialogHit dialog;
    private String action;

    //预约单元格点击事件
    private void onAppointAction(String type, TextView tv, String hyid) {
        // Routes an appointment tap. "cancel" goes through lookupAndCancelOrder, "sure" posts the
        // order for hyid, and any other type does nothing; a null or empty hyid shows an error
        // toast instead. Both paths reload the home list through HomeFragment.refresh("") only
        // when the server status is "SUCCESS", and other statuses end without a message.
        try {
            if (hyid != null && !"".equals(hyid)) {
                if ("cancel".equals(type)) {
                    lookupAndCancelOrder(hyid, tv);
                } else if ("sure".equals(type)) {

                    // Started before the request and ended in both callbacks, so the loading state
                    // ends whether the call fails or answers.
                    showLoadingDialog();
                    OkHttpUtils
                            .post()
                            .url(MyConfig.apiBaseUrl + "live/orderMyMeetingForApp/" + hyid)
                            .addHeader("Authorization", MyConfig.token)
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    hideLoadingDialog();
                                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {

                                        hideLoadingDialog();
                                        // A body that is not JSON or has no "status" throws here
                                        // and is reported; the loading state was already ended on
                                        // the line above.
                                        JSONObject jsonObject = new JSONObject(response);
                                        String status = jsonObject.getString("status");
                                        if ("SUCCESS".equals(status)) {
                                            homeFragment.refresh("");
                                        }
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                }
            } else {
                MyApplication.showToast("提交数据出错！");
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Looks only at the top of BaseActivity.activityStack and acts only when that activity is a
     * MainActivity, calling clearErrors on it; with an empty stack or another activity on top it
     * does nothing.
     */
    private void showLoadingDialog() {
        if (BaseActivity.activityStack.size() > 0) {
            Activity activity = BaseActivity.activityStack.get(BaseActivity.activityStack.size() - 1);
            if (activity instanceof MainActivity)
                ((MainActivity) activity).clearErrors();
        }
    }

    /**
     * Mirrors showLoadingDialog on the top activity, calling hideLoading when it is a
     * MainActivity.
     */
    private void hideLoadingDialog() {
        if (BaseActivity.activityStack.size() > 0) {
            Activity activity = BaseActivity.activityStack.get(BaseActivity.activityStack.size() - 1);
            if (activity instanceof MainActivity)
                ((MainActivity) activity).hideLoading();
        }
    }

    /**
     * Adapter position of the last tapped live card, set just before MyConfig.currentMeeting is
     * read from items.
     */
    private int clickedPosition = 0;

    /**
     * 查询我的预约列表，找到该会议对应的预约记录后取消预约
     *
     * @param hyid
     */
    private void lookupAndCancelOrder(String hyid, TextView tv) {
        // A cancel needs the order record's hyyyid rather than the meeting's hyid, so the whole
        // order list is fetched first and matched by hyid. A null body or transfer shows the
        // connection-error toast, a non-"SUCCESS" status ends silently, and a null list throws
        // inside the callback and is reported.
        try {
            showLoadingDialog();
            // The request sends MyConfig.token and returns the user's order records, which the
            // loop below filters by meeting.
            liveService.orderMeeting(MyConfig.token)
                    .enqueue(new Callback<OrderMeetingModel>() {

                        @Override
                        public void onResponse(retrofit2.Call<OrderMeetingModel> call, Response<OrderMeetingModel> response) {
                            try {

                                hideLoadingDialog();
                                OrderMeetingModel body = response.body();
                                if (body == null) {
                                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                                    return;
                                }
                                OrderMeetingModel.TransferBean transfer = body.getTransfer();
                                if (transfer == null) {
                                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                                    return;
                                }
                                String status = body.getStatus();
                                if ("SUCCESS".equals(status)) {
                                    List<OrderMeetingModel.TransferBean.OrderHyjlBean> list = transfer.getOrderHyjl();
                                    // There is no break, so every order record whose hyid matches
                                    // starts its own cancel request; when none matches, nothing
                                    // visible happens and the list is not refreshed.
                                    for (int i = 0; i < list.size(); i++) {
                                        OrderMeetingModel.TransferBean.OrderHyjlBean bean = list.get(i);
                                        if (hyid != null && hyid.equals(bean.getHyid())) {
                                            String hyyyid = bean.getHyyyid();
                                            cancelMyMeeting(hyyyid, tv);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<OrderMeetingModel> call, Throwable t) {
                            hideLoadingDialog();
                            MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                        }
                    });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 取消预约
     */
    private void cancelMyMeeting(String hyyyid, TextView tv) {
        // Posts the cancel for one order record id; a null or empty id shows a toast instead. This
        // request has no loading state of its own, because lookupAndCancelOrder ended it before
        // calling here.
        try {
            if (hyyyid != null && !"".equals(hyyyid)) {
                OkHttpUtils
                        .post()
                        .url(MyConfig.apiBaseUrl + "live/cencelMyMeeting/" + hyyyid)
                        .addHeader("Authorization", MyConfig.token)
                        .build()
                        .execute(new StringCallback() {

                            // A transport failure arrives here and no action is taken, so the list
                            // stays as it was.
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String status = jsonObject.getString("status");
                                    // Only "SUCCESS" reloads the home list; a body without
                                    // "status" throws and is reported.
                                    if ("SUCCESS".equals(status)) {
                                        homeFragment.refresh("");
                                    }
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }
                            }
                        });
            } else {
                Toast.makeText(context, "提交数据出错！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * Both three-column kinds inflate live_item_three and differ only in the topRow flag, which
     * picks their margin anchor at bind time. The final null is reached only for view types
     * outside the seven constants, and getItemViewType returns none of those.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_BANNER) {
            return new BannerHolder(inflater.inflate(R.layout.live_banner_item, viewGroup, false));
        } else if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.live_title_item, viewGroup, false));
        } else if (viewType == TYPE_CONSULT) {
            return new ConsultViewHolder(inflater.inflate(R.layout.consult_item, viewGroup, false));
        } else if (viewType == TYPE_ONE) {
            return new OneViewHolder(inflater.inflate(R.layout.live_item_one, viewGroup, false));
        } else if (viewType == TYPE_TWO) {
            return new TwoViewHolder(inflater.inflate(R.layout.live_item_two, viewGroup, false));
        } else if (viewType == TYPE_THREE_FIRST) {
            return new ThreeViewHolder(inflater.inflate(R.layout.live_item_three, viewGroup, false), true);
        } else if (viewType == TYPE_THREE_SECOND) {
            return new ThreeViewHolder(inflater.inflate(R.layout.live_item_three, viewGroup, false), false);
        }
        return null;
    }

    /**
     * Calls getItemViewType again for each branch test. Each cast relies on onCreateViewHolder
     * having made the matching holder for that type, and a mismatch throws a ClassCastException
     * that is reported instead of crashing. Banner rows get the model's string list; every other
     * kind gets the whole HomeModel.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        try {
            if (getItemViewType(position) == TYPE_BANNER) {
                ((BannerHolder) vh).setBanners(items.get(position).getStringList());
            } else if (getItemViewType(position) == TYPE_TITLE) {
                ((TitleHolder) vh).bind(items.get(position));

            } else if (getItemViewType(position) == TYPE_CONSULT) {
                ((ConsultViewHolder) vh).bind(items.get(position));

            } else if (getItemViewType(position) == TYPE_ONE) {
                ((OneViewHolder) vh).bind(items.get(position));
            } else if (getItemViewType(position) == TYPE_TWO) {
                ((TwoViewHolder) vh).bind(items.get(position));
            } else if (getItemViewType(position) == TYPE_THREE_FIRST) {

                ((ThreeViewHolder) vh).bind(items.get(position));

            } else if (getItemViewType(position) == TYPE_THREE_SECOND) {

                ((ThreeViewHolder) vh).bind(items.get(position));

            }

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public int getItemCount() {
        // Reflects the caller's list as it stands at the moment of the call.
        return items.size();
    }


    /**
     * Consult row. Its item view must be a SlidingButtonView, because the constructor casts it to
     * register this adapter for menu callbacks; any other view fails the cast, and that failure is
     * reported.
     */
    class ConsultViewHolder extends RecyclerView.ViewHolder {
        ImageView userIcon;
        TextView nameText;
        TextView contentText;
        TextView timeText;
        ImageView redDot;
        View divider;
        Button clickButton;
        TextView deleteText;
        public ViewGroup contentLayout;

        public ConsultViewHolder(View itemView) {
            super(itemView);
            try {
                deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
                contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
                userIcon = itemView.findViewById(R.id.iv_user_item_icon);
                redDot = itemView.findViewById(R.id.circleRed_img);
                nameText = itemView.findViewById(R.id.name_tv);
                contentText = itemView.findViewById(R.id.content_tv);
                timeText = itemView.findViewById(R.id.time_tv);
                divider = itemView.findViewById(R.id.view2);
                clickButton = itemView.findViewById(R.id.click_btn);
                ((SlidingButtonView) itemView).setSlidingButtonListener(HomeFragmentAdapter.this);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        /**
         * Each bind resets the time text and red dot, then returns early when the model has no
         * CyrylbsBean, which leaves the text and listeners from the holder's previous item in
         * place. The delete label reads exit when getGlydm differs from MyConfig.userCode and over
         * when it matches. The same comparison later picks the dialog message and action, so the
         * label and the confirmed action agree.
         */
        public void bind(HomeModel model) {
            try {
                timeText.setVisibility(View.GONE);
                redDot.setVisibility(View.VISIBLE);
                GuideListModel.TransferBean.CyrylbsBean mCyrylbsBean = model.getMCyrylbsBean();
                if (mCyrylbsBean == null) return;
                if (!MyUtil.nullToEmpty(mCyrylbsBean.getGlydm()).equals(MyConfig.userCode)) {
                    deleteText.setText(context.getString(R.string.exit));
                } else {
                    deleteText.setText(context.getString(R.string.over));
                }
                //图标
                Glide.with(context)
                        .load(MyUtil.nullToEmpty(MyConfig.dictMap.get("NCOV")))
                        .apply(MyUtil.createGlideOptions(R.drawable.icon_patientrounds, R.drawable.icon_patientrounds)).into(userIcon);
                //名字
                nameText.setText(MyUtil.nullToEmpty(mCyrylbsBean.getYcfwmc()));
                //介绍
                contentText.setText(MyUtil.nullToEmpty(mCyrylbsBean.getRymdStr()));


                // The content area is set to the full screen width on every bind, before the click
                // listeners are attached.
                contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth();
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // While any row's menu is open, a tap on content only closes that
                            // menu; the meeting is entered through HomeFragment.checkIntoMeeting
                            // only when no menu is open.
                            if (isMenuOpen()) {
                                closeMenu();
                            } else {
                                try {
                                    // The bean is read from the model again at click time instead
                                    // of reusing the value captured at bind.
                                    GuideListModel.TransferBean.CyrylbsBean mCyrylbsBean = model.getMCyrylbsBean();
                                    homeFragment.checkIntoMeeting(mCyrylbsBean);
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }

                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The position is captured when the delete text is tapped and
                            // delivered only on confirm, so the listener receives the row's
                            // position as it was at the tap.
                            final int layoutPosition = ConsultViewHolder.this.getLayoutPosition();

                            // Because the dialog is shared, each tap replaces the confirm
                            // listener, so only the most recently tapped row's position and action
                            // are delivered.
                            if (dialog == null) dialog = new MyDialogHit(context, R.style.MyDialog);
                            dialog.show();
                            if (!MyUtil.nullToEmpty(mCyrylbsBean.getGlydm()).equals(MyConfig.userCode)) {
                                dialog.setMessage(context.getString(R.string.msg_guideexit));
                                action = "exit";
                            } else {
                                dialog.setMessage(context.getString(R.string.msg_guidehint));
                                action = "over";
                            }
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // action is the field set just above for this showing of the
                                    // dialog.
                                    slidingButtonListener.onItemDelete(layoutPosition, action);
                                }
                            });
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
            } catch (Resources.NotFoundException e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Live card for TYPE_ONE items; a tap enters the meeting, and for hylx "MM" the entry depends
     * on a stored invite code.
     */
    class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView nameText;
        private TextView numberText;
        private ImageView bgImage;
        private ImageView lockImage;
        private RelativeLayout itemLayout;

        public OneViewHolder(View view) {
            super(view);
            try {
                titleText = view.findViewById(R.id.title1_tv);
                nameText = view.findViewById(R.id.name1_tv);
                numberText = view.findViewById(R.id.number1_tv);
                bgImage = view.findViewById(R.id.bg1_img);
                lockImage = view.findViewById(R.id.lock_img);
                itemLayout = view.findViewById(R.id.all_rl);
                // Listeners are attached once per holder and read the adapter position at click
                // time, so a recycled holder acts on whichever item it currently shows.
                setClick(view, this);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }

        }

        /**
         * Every tap first stores the tapped item's meeting in MyConfig.currentMeeting, which
         * joinMeetingWithCode and the opened screens read. If the holder has no adapter position,
         * items.get throws and the tap is only reported.
         */
        private void setClick(View view, RecyclerView.ViewHolder vh) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        clickedPosition = vh.getAdapterPosition();
                        // OneViewHolder.bind later matches this same stored meeting by hyid to
                        // copy its djl back into the list.
                        MyConfig.currentMeeting = items.get(clickedPosition).getMeetingListModel();
                        inviteMatched = false;
                        //MM 类型的会议需要邀请码
                        if ("MM".equals(MyConfig.currentMeeting.getHylx())) {
                            //获取本地的邀请码列表
                            List<InviteCodeModel> list = SpUtil.getList(context, "invitecode");
                            // The list stored under "invitecode" is searched for the first entry
                            // whose hyid equals the current meeting's; that entry's code is
                            // checked and the scan stops. For example, with entries for meetings A
                            // and B and a tap on B, the loop reaches B, calls joinMeetingWithCode
                            // with B's yqm and sets inviteMatched.
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    InviteCodeModel model = list.get(i);
                                    String hyid = model.getHyid();
                                    String invitecode = model.getYqm();
                                    //判断当前邀请码匹配会议hyid
                                    if (MyUtil.nullToEmpty(hyid).equals(MyConfig.currentMeeting.getHyid())) {
                                        //有本地的邀请码则调用接口检查
                                        joinMeetingWithCode(invitecode);
                                        inviteMatched = true;
                                        //跳出循环
                                        break;
                                    }
                                }
                            } else {//本地没有邀请码列表时存入空列表
                                // With no stored list, an empty one is saved under the same key;
                                // inviteMatched stays false, so the invite dialog opens below.
                                List<InviteCodeModel> newlist = new ArrayList<>();
                                //更新本地邀请码列表
                                SpUtil.putList(context, "invitecode", newlist);
                            }
                            // Covers both a missing list and a list with no entry for this
                            // meeting.
                            if (!inviteMatched) {
                                context.startActivity(new Intent(context, InviteDialogActivity.class));
                            }
                        } else {
                            // ChatActivity is opened only after chatType is set to "group",
                            // here and in the other chat entry points.
                            MyConfig.chatType = "group";
                            context.startActivity(new Intent(context, ChatActivity.class));
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        }

        /**
         * Margins are applied first, so they hold even when the model has no meeting. When
         * MyConfig.currentMeeting has this card's hyid, its djl is copied in, the model is written
         * back at the same index by remove then add (keeping list size and order), and
         * currentMeeting is cleared so only the first matching bind takes the count. Example: a
         * card at index 4 bound while currentMeeting carries djl 120 shows MyUtil.formatCount(120)
         * and leaves currentMeeting null.
         */
        public void bind(HomeModel model) {
            try {
                applyItemMargin(liveTitlePosition, getLayoutPosition(), itemLayout);

                MeetingListModel meetingListModel = model.getMeetingListModel();
                if (meetingListModel == null) return;
                if (MyConfig.currentMeeting != null && MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid()).equals(meetingListModel.getHyid())) {
                    meetingListModel.setDjl(MyConfig.currentMeeting.getDjl());
                    model.setMeetingListModel(meetingListModel);
                    // Both getAdapterPosition calls happen within the same bind, so the entry goes
                    // back at the index it came from.
                    items.remove(getAdapterPosition());
                    items.add(getAdapterPosition(), model);

                    MyConfig.currentMeeting = null;
                }
                numberText.setText(MyUtil.formatCount(meetingListModel.getDjl()));
                titleText.setText(MyUtil.nullToEmpty(meetingListModel.getHymc()));
                nameText.setText(MyUtil.nullToEmpty(meetingListModel.getZcr()));

                // A null or empty cover clears any pending Glide load into this recycled ImageView
                // before the default bg drawable is set, so an older request cannot replace it
                // afterwards.
                String url = meetingListModel.getFmtplj();
                if (url != null && !"".equals(url)) {
                    Glide.with(context)
                            .load(url)
                            .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
                            .into(bgImage);
                } else {
                    Glide.with(context).clear(bgImage);
                    bgImage.setImageResource(R.drawable.bg);
                }
                // The lock shows for hylx "MM", the same value that makes a tap require an invite
                // code.
                if ("MM".equals(meetingListModel.getHylx())) {
                    lockImage.setVisibility(View.VISIBLE);
                } else {
                    lockImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Appointment card for TYPE_TWO items: its button toggles an appointment, and a tap elsewhere
     * opens AppointmentActivity.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView nameText;
        private TextView numberText;
        private TextView appointButton;
        private ImageView bgImage;
        private ImageView lockImage;
        private RelativeLayout itemLayout;

        public TwoViewHolder(View view) {
            super(view);
            try {
                titleText = view.findViewById(R.id.title1_tv);
                appointButton = view.findViewById(R.id.appoint_tv);
                nameText = view.findViewById(R.id.name1_tv);
                numberText = view.findViewById(R.id.number1_tv);
                bgImage = view.findViewById(R.id.bg1_img);
                lockImage = view.findViewById(R.id.lock_img);
                itemLayout = view.findViewById(R.id.item1_rl);
                setClick(view, this);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }

        }

        /**
         * Both listeners store the tapped meeting in MyConfig.currentMeeting first. On the button,
         * a yyzt of "02", empty or null asks to make an appointment, "01" asks to cancel one, and
         * any other value does nothing. bind uses the same mapping for the button text, so the
         * label matches the action taken.
         */
        private void setClick(View view, RecyclerView.ViewHolder vh) {
            //预约动作
            appointButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = vh.getAdapterPosition();
                    MyConfig.currentMeeting = items.get(adapterPosition).getMeetingListModel();
                    String yyzt = MyConfig.currentMeeting.getYyzt();
                    String hyid = MyConfig.currentMeeting.getHyid();
                    if ("02".equals(yyzt) || "".equals(yyzt) || yyzt == null) {
                        onAppointAction("sure", appointButton, hyid);
                    } else if ("01".equals(yyzt)) {
                        onAppointAction("cancel", appointButton, hyid);
                    }
                }
            });
            // A tap anywhere else on the card opens AppointmentActivity for the stored meeting.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int adapterPosition = vh.getAdapterPosition();
                        MyConfig.currentMeeting = items.get(adapterPosition).getMeetingListModel();
                        context.startActivity(new Intent(context, AppointmentActivity.class));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        }

        /**
         * Example for the count: a yycs of "1500" becomes MyUtil.formatCount(1500) followed by the
         * alreadyappointment string, while a null or empty yycs shows a bare "0". A yycs that is
         * not an integer makes Integer.valueOf throw; the exception is reported, and the button,
         * lock and cover keep what the holder last showed.
         */
        public void bind(HomeModel model) {
            try {
                applyItemMargin(subscribeTitlePosition, getLayoutPosition(), itemLayout);
                MeetingListModel meetingListModel = model.getMeetingListModel();
                if (meetingListModel == null) return;
                titleText.setText(MyUtil.nullToEmpty(meetingListModel.getHymc()));
                nameText.setText(MyUtil.nullToEmpty(meetingListModel.getZcr()));
                String yycs = "0";
                if (meetingListModel.getYycs() != null && !"".equals(meetingListModel.getYycs()))
                    yycs=MyUtil.formatCount(Integer.valueOf(meetingListModel.getYycs()).intValue())
                            +MyApplication.getAppContext().getString(R.string.alreadyappointment);
                numberText.setText(yycs);
                String yyzt = meetingListModel.getYyzt();
                // Returning here when the button is missing also skips the lock icon and the cover
                // below.
                if (appointButton == null) return;
                if ("02".equals(yyzt) || "".equals(yyzt) || yyzt == null) {
                    appointButton.setText(MyApplication.getAppContext().getString(R.string.appointment_into));
                    appointButton.setBackgroundResource(R.drawable.appointment_shape);
                } else if ("01".equals(yyzt)) {
                    appointButton.setText(MyApplication.getAppContext().getString(R.string.cancelappointment));
                    appointButton.setBackgroundResource(R.drawable.appointment_gray_shape);
                }
                if ("MM".equals(meetingListModel.getHylx())) {
                    lockImage.setVisibility(View.VISIBLE);
                } else {
                    lockImage.setVisibility(View.GONE);
                }
                String url = meetingListModel.getFmtplj();
                if (url != null && !"".equals(url)) {
                    Glide.with(context)
                            .load(url)
                            .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
                            .into(bgImage);
                } else {
                    Glide.with(context).clear(bgImage);
                    bgImage.setImageResource(R.drawable.bg);
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }

        }
    }

    /**
     * Replay card for both three-column kinds; a tap stores the meeting and opens
     * LookBackActivity.
     */
    class ThreeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView nameText;
        private TextView numberText;
        private ImageView bgImage;
        private RelativeLayout itemLayout;
        private boolean topRow;

        public ThreeViewHolder(View view, boolean topRow) {
            super(view);
            try {
                titleText = view.findViewById(R.id.title1_tv);
                itemLayout = view.findViewById(R.id.item1_rl);
                nameText = view.findViewById(R.id.name1_tv);
                numberText = view.findViewById(R.id.number1_tv);
                bgImage = view.findViewById(R.id.bg1_img);
                this.topRow = topRow;
                setClick(view, this);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        private void setClick(View view, RecyclerView.ViewHolder vh) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int adapterPosition = vh.getAdapterPosition();
                        MyConfig.currentMeeting = items.get(adapterPosition).getMeetingListModel();
                        context.startActivity(new Intent(context, LookBackActivity.class));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        }

        /**
         * topRow chooses the margin anchor: firstThreePosition for TYPE_THREE_FIRST holders, and
         * recommendTitlePosition, set by the title4 heading, for TYPE_THREE_SECOND ones.
         */
        public void bind(HomeModel model) {
            try {
                if (topRow) {
                    applyItemMargin(firstThreePosition, getLayoutPosition(), itemLayout);
                } else {
                    applyItemMargin(recommendTitlePosition, getLayoutPosition(), itemLayout);

                }

                MeetingListModel meetingListModel = model.getMeetingListModel();
                if (meetingListModel == null) return;
                titleText.setText(MyUtil.nullToEmpty(meetingListModel.getHymc()));
                nameText.setText(MyUtil.nullToEmpty(meetingListModel.getZcr()));
                // djl is shown through MyUtil.formatCount, as on live cards.
                numberText.setText(MyUtil.formatCount(meetingListModel.getDjl()));
                String url = meetingListModel.getFmtplj();
                if (url != null && !"".equals(url)) {
                    Glide.with(context)
                            .load(url)
                            .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
                            .into(bgImage);
                } else {
                    Glide.with(context).clear(bgImage);
                    bgImage.setImageResource(R.drawable.bg);
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Section heading. Its title string picks the text, icon, height and spacing, and its bind
     * records its own position as the anchor for the cards below.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView titleText;
        private ImageView rightImage;
        private LinearLayout titleLayout;

        public TitleHolder(View view) {
            super(view);
            try {
                titleLayout = view.findViewById(R.id.tilte_ll);
                iconImage = view.findViewById(R.id.title_icon_img);
                rightImage = view.findViewById(R.id.right_img);
                titleText = view.findViewById(R.id.title_text_tv);
                setClick(view, this);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        /**
         * title1 to title3 switch MainFragment to pages 1 to 3. Any other string containing
         * "title", such as "title4", does nothing; any remaining string is passed with its
         * position to the OnClick listener when one is set. A null title makes contains throw, and
         * the tap is only reported.
         */
        private void setClick(View view, RecyclerView.ViewHolder vh) {
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int adapterPosition = vh.getAdapterPosition();
                        String title = items.get(adapterPosition).getTitle();
                        if ("title1".equals(title)) {
                            mainFragment.selectPage(1);
                        } else if ("title2".equals(title)) {
                            mainFragment.selectPage(2);
                        } else if ("title3".equals(title)) {
                            mainFragment.selectPage(3);
                        } else if (title.contains("title")) {
                        } else {
                            if (onClick != null) {
                                onClick.OnConsultClick(adapterPosition, title);
                            }
                        }

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        }

        /**
         * Visibility is reset on every bind because a recycled holder may last have shown title4,
         * which hides the right image.
         */
        public void bind(HomeModel model) {
            try {
                rightImage.setVisibility(View.VISIBLE);
                final String title = model.getTitle();
                titleText.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.VISIBLE);
                if ("title1".equals(title)) {
                    liveTitlePosition = getLayoutPosition();
                    titleText.setText(MyApplication.getAppContext().getString(R.string.handpick_live));
                    iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_live));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.dm090));
                    layoutParams.setMargins(0, 0, 0, 0);
                    titleLayout.setLayoutParams(layoutParams);
                } else if ("title2".equals(title)) {
                    // title2 gets a dm020 top gap only when presentTypes holds 1, meaning TYPE_ONE
                    // items have been recorded.
                    subscribeTitlePosition = getLayoutPosition();
                    titleText.setText(MyApplication.getAppContext().getString(R.string.handpick_subscribe));
                    iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_subscribe));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.dm090));
                    if (presentTypes.contains(1)) {
                        layoutParams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.dm020), 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                    titleLayout.setLayoutParams(layoutParams);
                } else if ("title3".equals(title)) {
                    // title3 不做处理
                } else if ("title4".equals(title)) {
                    // Records the anchor for TYPE_THREE_SECOND cards and hides the right image; a
                    // tap on title4 does nothing anyway.
                    recommendTitlePosition = getLayoutPosition();
                    rightImage.setVisibility(View.GONE);
                    titleText.setText(MyApplication.getAppContext().getString(R.string.handpick_recomand));
                    iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_recommend_meeting));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.dm090));
                    Log.e(title, "setDatas: " + presentTypes.toString());
                    // title4 gets the gap when TYPE_ONE or TYPE_TWO cards have been recorded.
                    // presentTypes only grows between refreshItems calls, so the margin reflects
                    // every kind seen so far, not only those above this heading.
                    if (presentTypes.contains(1) || presentTypes.contains(2)) {
                        layoutParams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.dm020), 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                    titleLayout.setLayoutParams(layoutParams);
                } else if ("".equals(title)) {
                    // An empty title makes a zero-height heading whose only effect is its dm020
                    // top margin, so it works as a spacer.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
                    layoutParams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.dm020), 0, 0);
                    titleLayout.setLayoutParams(layoutParams);
                } else {
                    // Any other title is a consult heading. It also moves liveTitlePosition, so
                    // live cards bound afterwards take their column parity from this heading.
                    liveTitlePosition = getLayoutPosition();
                    titleText.setText(MyApplication.getAppContext().getString(R.string.title_consult));
                    iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_consult));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.dm090));
                    layoutParams.setMargins(0, 0, 0, 0);
                    titleLayout.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }

        }
    }

    /**
     * Carousel row with one dot per image. The constructor sizes the banner and wires the page and
     * click listeners once per holder.
     */
    class BannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout titleLayout;
        private TextView documentTitle;
        private Banner banner;
        private LinearLayout pointContainer;
        private ArrayList<View> pointViews = new ArrayList<>();

        public BannerHolder(View view) {
            super(view);
            try {
                view.setOnClickListener(this);
                banner = view.findViewById(R.id.banner);
                pointContainer = view.findViewById(R.id.pointView_ll);
                titleLayout = view.findViewById(R.id.title_rl);
                documentTitle = view.findViewById(R.id.DocumentTitle_tv);
                // Height is half the width: on a display 1080 pixels wide, the banner becomes 1080
                // by 540.
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                if (bannerWidth == 0)
                    bannerWidth = view.getResources().getDisplayMetrics().widthPixels;
                layoutParams.width = bannerWidth;
                layoutParams.height = (int) (layoutParams.width * 8.0f / 16.0f);
                banner.setLayoutParams(layoutParams);
                setClick(view, this);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        /**
         * Page changes move the green dot. A click routes by the banner's tjlx: "ZJR" opens
         * IntroductionActivity with tjddm as "yhdm", "ZB" resolves tjddm as a meeting id through
         * routeMeetingByHyid, "GG" opens ADDetailActivity with tjddm as "url", and other values do
         * nothing.
         */
        private void setClick(View view, RecyclerView.ViewHolder vh) {
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    try {
                        highlightPoint(i);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            banner.setOnBannerListener(new OnBannerListener() {

                @Override
                public void OnBannerClick(int i) {
                    try {
                        // Recording the index moves selectedBannerIndex off -1, which makes later
                        // setBanners calls release the previous banner first.
                        selectedBannerIndex = i;
                        int adapterPosition = vh.getAdapterPosition();
                        // The model's list must hold SylbsBean entries; anything else fails this
                        // cast, and the click is only reported.
                        BannerListModel.TransferBean.SylbsBean sylbsBean = (BannerListModel.TransferBean.SylbsBean) items.get(adapterPosition).getStringList().get(i);
                        String tjlx = sylbsBean.getTjlx();
                        String tjddm = MyUtil.nullToEmpty(sylbsBean.getTjddm());
                        if ("ZJR".equals(tjlx)) {
                            Intent intent = new Intent(context, IntroductionActivity.class);
                            intent.putExtra("yhdm", tjddm);
                            context.startActivity(intent);
                        } else if ("ZB".equals(tjlx)) {
                            routeMeetingByHyid(tjddm);
                        } else if ("GG".equals(tjlx)) {
                            Intent intent = new Intent(context, ADDetailActivity.class);
                            intent.putExtra("url", tjddm);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        }

        /**
         * Rebuilds everything from bannerList on each call: dots, title strip, Banner settings and
         * images. Each dot is 20 by 20 raw pixels with a 10-pixel left gap and starts white, then
         * the first dot is highlighted. An empty list leaves no dots, highlightPoint(0) changes
         * nothing, and the banner starts with no images; a null list throws and is reported.
         */
        public void setBanners(List<BannerListModel.TransferBean.SylbsBean> bannerList) {
            try {
                if (pointViews == null) pointViews = new ArrayList<>();
                pointViews.clear();
                titleLayout.setBackgroundColor(context.getResources().getColor(R.color.trasparent));
                documentTitle.setVisibility(View.GONE);
                pointContainer.removeAllViews();
                for (int i = 0; i < bannerList.size(); i++) {
                    View pointView = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                    params.setMargins(10, 0, 0, 0);
                    pointView.setLayoutParams(params);
                    pointView.setBackgroundResource(R.drawable.circle_white);
                    pointContainer.addView(pointView);
                    pointViews.add(pointView);
                }
                // Until a banner has been clicked, selectedBannerIndex is -1 and the banner is
                // reconfigured without being released first.
                if (selectedBannerIndex != -1) {
                    banner.destroyDrawingCache();
                    banner.releaseBanner();
                }
                banner.setBannerStyle(0);
                banner.setImageLoader(new GlideImageLoader(ImageView.ScaleType.FIT_XY));
                banner.isAutoPlay(true);
                // Auto-play advances every 5000 ms.
                banner.setDelayTime(5000);
                highlightPoint(0);
                bannerUrls.clear();
                // Null image addresses pass through MyUtil.nullToEmpty before they reach the
                // loader.
                for (int i = 0; i < bannerList.size(); i++) {
                    BannerListModel.TransferBean.SylbsBean sylbsBean = bannerList.get(i);
                    String url = MyUtil.nullToEmpty(sylbsBean.getLbtpdz());
                    bannerUrls.add(url);
                }
                banner.setImages(bannerUrls);
                banner.start();
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        /**
         * All dots turn white, then only the dot at index turns green; an index at or past the
         * number of dots leaves all of them white.
         */
        void highlightPoint(int index) {
            for (View view : pointViews) {
                view.setBackgroundResource(R.drawable.circle_white);
            }
            if (pointViews.size() > 0 && pointViews.size() > index) {
                pointViews.get(index).setBackgroundResource(R.drawable.circler_green_large);
            }
        }

        /**
         * Registered on the whole row in the constructor but takes no action; banner taps are
         * handled by the OnBannerListener.
         */
        @Override
        public void onClick(View view) {

        }
    }


    /**
     * Index of the last clicked banner image, -1 until the first click.
     */
    private int selectedBannerIndex = -1;

    private List<GuideListModel.TransferBean.CyrylbsBean> guideMembers;
    /**
     * The consult row whose menu is currently open, or null.
     */
    private SlidingButtonView mMenu = null;
    private IonSlidingViewClickListener slidingButtonListener;

    /**
     * 用本地邀请码校验当前会议，成功后按当前会议的 hyzt（会议状态）进入对应界面，失败则重新弹出邀请码对话框。
     * invitecode 本地的邀请码
     */
    private void joinMeetingWithCode(String invitecode) {
        // Replaces the liveService field with a new HttpManager instance before the call, so later
        // lookupAndCancelOrder and routeMeetingByHyid calls use that instance too. The meeting id
        // comes from MyConfig.currentMeeting when the request is built, and hyzt is read from it
        // again when the answer arrives. A null body or transfer ends silently, as does any status
        // other than "SUCCESS" and "FAILED", and no loading state is shown.
        try {
            liveService = HttpManager.create(LiveService.class);
            liveService.checkInviteCode(MyConfig.token, invitecode, MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid()))
                    .enqueue(new Callback<EmptyModel>() {
                        @Override
                        public void onResponse(retrofit2.Call<EmptyModel> call, Response<EmptyModel> response) {
                            try {
                                EmptyModel body = response.body();
                                if (body == null) {
                                    return;
                                }
                                if (body.getTransfer() == null) {
                                    return;
                                }
                                if ("SUCCESS".equals(body.getStatus())) {
                                    //会议状态如果为“02 直播”进入直播聊天室。
                                    //会议状态如果为“03 回看”进入回看的功能。
                                    //会议状态如果为“04预约”进入预约页面。
                                    String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                                    // "06" is routed to the chat the same way as "02"; an hyzt
                                    // outside 02, 03, 04 and 06 opens nothing.
                                    if ("02".equals(hyzt) || "06".equals(hyzt)) {
                                        MyConfig.chatType = "group";
                                        context.startActivity(new Intent(context, ChatActivity.class));
                                    } else if ("03".equals(hyzt)) {
                                        context.startActivity(new Intent(context, LookBackActivity.class));
                                    } else if ("04".equals(hyzt)) {
                                        context.startActivity(new Intent(context, AppointmentActivity.class));
                                    }
                                } else if ("FAILED".equals(body.getStatus())) {
                                    //校验失败，重新弹出邀请码对话框。
                                    context.startActivity(new Intent(context, InviteDialogActivity.class));
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<EmptyModel> call, Throwable t) {
                            MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                        }
                    });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Resolves a meeting by id and opens the screen for its hyzt. A null body or transfer shows
     * the connection-error toast, and "FAILED" shows the first message's value when it has one.
     * "SUCCESS" acts only when the first message code is "XTXX_CZCG"; any other code ends
     * silently. Unlike a card tap, the invite-code check for hylx "MM" applies only to hyzt 02 and
     * 06, while 03 and 04 open directly.
     */
    private void routeMeetingByHyid(String hyid) {
        try {
            showLoadingDialog();
            liveService.queryMeetingById(MyConfig.token, hyid)
                    .enqueue(new Callback<QueryMeetingModel>() {
                        @Override
                        public void onResponse(retrofit2.Call<QueryMeetingModel> call, Response<QueryMeetingModel> response) {
                            try {
                                hideLoadingDialog();

                                QueryMeetingModel queryMeetingModel = response.body();
                                if (queryMeetingModel == null) {
                                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                                    return;
                                }
                                QueryMeetingModel.TransferBean transferBean = queryMeetingModel.getTransfer();
                                if (transferBean == null) {
                                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                                    return;
                                }
                                String status = queryMeetingModel.getStatus();
                                if ("FAILED".equals(status)) {
                                    List<MessageListBean> messageListBeans = queryMeetingModel.getMessageList();
                                    // Only the first message is used, for both the failure text
                                    // and the success code.
                                    if (messageListBeans != null && messageListBeans.size() >= 1) {
                                        String value = messageListBeans.get(0).getValue();
                                        if (value != null) {
                                            MyApplication.showToast(value);
                                        }
                                    }
                                } else if ("SUCCESS".equals(status)) {
                                    List<MessageListBean> messageListBeans = queryMeetingModel.getMessageList();
                                    if (messageListBeans != null && messageListBeans.size() >= 1) {
                                        String code = messageListBeans.get(0).getCode();
                                        if ("XTXX_CZCG".equals(code)) {
                                            MeetingListModel meeting = transferBean.getZbjlByHyid();
                                            // currentMeeting must be set before the invite-code
                                            // scan, because the loop compares against it and
                                            // joinMeetingWithCode reads its hyid. A null result
                                            // from getZbjlByHyid makes getHyzt throw, and the tap
                                            // is only reported.
                                            MyConfig.currentMeeting = meeting;
                                            //02 直播进入直播聊天室
                                            //03 回看进入回看的功能
                                            //04预约进入预约页面
                                            String hyzt = MyUtil.nullToEmpty(meeting.getHyzt());
                                            if ("02".equals(hyzt) || "06".equals(hyzt)) {
                                                inviteMatched = false;
                                                if ("MM".equals(meeting.getHylx())) {
                                                    //获取本地的邀请码列表
                                                    List<InviteCodeModel> list = SpUtil.getList(context, "invitecode");
                                                    if (list != null) {
                                                        // Same first-match scan as a live-card tap: one
                                                        // stored code for this hyid is checked, then the
                                                        // loop stops.
                                                        for (int i = 0; i < list.size(); i++) {
                                                            InviteCodeModel model = list.get(i);
                                                            String hyId = model.getHyid();
                                                            String invitecode = model.getYqm();
                                                            //判断当前邀请码匹配会议hyid
                                                            if (MyUtil.nullToEmpty(hyId).equals(MyConfig.currentMeeting.getHyid())) {
                                                                //有本地的邀请码则调用接口检查
                                                                joinMeetingWithCode(invitecode);
                                                                inviteMatched = true;
                                                                //跳出循环
                                                                break;
                                                            }
                                                        }
                                                    } else {//本地没有邀请码列表时存入空列表
                                                        List<InviteCodeModel> newlist = new ArrayList<>();
                                                        //更新本地邀请码列表
                                                        SpUtil.putList(context, "invitecode", newlist);
                                                    }
                                                    // Opens the invite dialog when no stored code
                                                    // matched this meeting, as on a card tap.
                                                    if (!inviteMatched) {
                                                        context.startActivity(new Intent(context, InviteDialogActivity.class));
                                                    }
                                                } else {
                                                    // Live meetings whose hylx is not "MM" go straight
                                                    // to the group chat.
                                                    MyConfig.chatType = "group";
                                                    context.startActivity(new Intent(context, ChatActivity.class));
                                                }
                                            } else if ("03".equals(hyzt)) {
                                                context.startActivity(new Intent(context, LookBackActivity.class));
                                            } else if ("04".equals(hyzt)) {
                                                context.startActivity(new Intent(context, AppointmentActivity.class));
                                            }
                                        }

                                    }
                                }

                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<QueryMeetingModel> call, Throwable t) {
                            hideLoadingDialog();
                            MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                        }
                    });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Empties presentTypes so title spacing is recomputed from the kinds seen after this call. It
     * then announces the whole current range as removed, inserted and changed, followed by a full
     * data-set change that makes RecyclerView rebind every item. Call it after changing the shared
     * items list.
     */
    public void refreshItems() {
        presentTypes.clear();
        notifyItemRangeRemoved(0, items.size());
        notifyItemRangeInserted(0, items.size());
        notifyItemRangeChanged(0, items.size());
        notifyDataSetChanged();
    }

    /**
     * Callback for consult headings; it receives the heading's adapter position and its title
     * string.
     */
    public interface OnClick {
        void OnConsultClick(int pos, String title);
    }

    /**
     * Implemented by HomeFragment, which the constructor assigns as slidingButtonListener; consult
     * rows call onItemDelete with the position captured at the delete tap and "exit" or "over".
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(int position, String action);
    }
}
