/*
 * Builds the home screen's scrolling list from a list of LiveTypeModel rows, whose type strings
 * select one of six row kinds: a banner carousel, a section title, and three nested two-column
 * meeting grids. Clicks on rows store the chosen meeting in the global MyConfig.currentMeeting and
 * then start a detail, live, look-back, appointment, introduction, ad or invite screen, so those
 * screens rely on that field being set first. Network work follows two paths: Retrofit calls on
 * liveApi, and OkHttpUtils posts built from AppConfig.baseUrl with MyConfig.token as the
 * Authorization header. After a successful booking or cancel, the list is refreshed with
 * handpickFragment.load(""). The loading state is toggled on whichever MainActivity sits on top of
 * BaseActivity.activityStack, and almost every method catches its own exceptions and passes them
 * to MyApplication.reportError.
 */
package com.drarilio.deyiyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.AppConfig;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.activity.ADDetailActivity;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.IntroductionActivity;
import com.drarilio.deyiyun.activity.InviteDialogActivity;
import com.drarilio.deyiyun.activity.LiveActivity;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.fragment.HandpickFragment;
import com.drarilio.deyiyun.fragment.MainFragment;
import com.drarilio.deyiyun.model.BannerListModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.InviteCodeModel;
import com.drarilio.deyiyun.model.LiveTypeModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.OrderMeetingModel;
import com.drarilio.deyiyun.model.QueryMeetingModel;
import com.drarilio.deyiyun.utils.GlideImageLoader;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SpUtil;
import com.drarilio.deyiyun.api.CallApi;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * The outer adapter keeps the caller's row list by reference, so it shows whatever that list holds
 * when RecyclerView asks for counts and binds. Its item view types run from 1 to 6, and each maps
 * to one holder class.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * Set through setHomeOnItemClick and used only by BannerHolder's whole-row click. While it is
     * null, that click does nothing.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each element is one outer row. getItemCount reads its size outside any try block, so a null
     * list throws there instead of being reported.
     */
    private List<LiveTypeModel> liveTypes;
    /**
     * A single adapter-level list used by every bindBanner call. It is cleared and refilled from
     * the banners being bound, then handed to Banner.setImages.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private boolean flag = false;
    /**
     * Receives selectPage(1), (2) or (3) when a title row of type title1, title2 or title3 is
     * clicked.
     */
    private MainFragment mainFragment;
    private CheckBoxClickListener checkBoxClickListener;
    /**
     * The Retrofit interface used by orderMeeting, enterMeeting and checkInviteAndEnter.
     * checkInviteAndEnter replaces it with a new instance from HttpManager, so later calls use
     * that one.
     */
    private CallApi liveApi;
    /**
     * After a successful book or cancel, the list is reloaded through load(""). The row's button
     * is never changed locally, so it shows the new state only after that reload.
     */
    private HandpickFragment handpickFragment;
    /**
     * One pool shared by all nested grid RecyclerViews, so item views can move between grids
     * instead of being inflated again for each one.
     */
    private RecyclerView.RecycledViewPool sharedViewPool;
    // last clicked banner page, -1 while none was clicked
    private int index = -1;

    /**
     * Stores the collaborators and builds the inflater for the outer rows. If anything here
     * throws, the error is reported and the fields set after that point stay null.
     */
    public HomeAdapter(HandpickFragment handpickFragment, Context context, List<LiveTypeModel> liveTypes, MainFragment mainFragment, CallApi liveApi) {
        try {
            sharedViewPool = new RecyclerView.RecycledViewPool();
            this.mainFragment = mainFragment;
            this.handpickFragment = handpickFragment;
            this.context = context;
            this.liveApi = liveApi;
            this.liveTypes = liveTypes;
            inflater = LayoutInflater.from(context);
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Stores the check-box callback; passing null replaces any earlier listener.
     */
    public void setHomeCheckBoxClick(CheckBoxClickListener listener) {
        checkBoxClickListener = listener;
    }

    /**
     * Callback shape for a check-box change: the new checked state and the row position.
     */
    public interface CheckBoxClickListener {
        void CheckBoxClick(boolean isChecked, int position);
    }

    /**
     * Stores the row-click callback used by banner rows; passing null turns those clicks off.
     */
    public void setHomeOnItemClick(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int pos);
    }

    /**
     * Maps the row's type string to a view type: "banner" gives 1, any of title1 to title4 gives
     * 2, and title1_content to title4_content give 3 to 6. Any other string, or a failed lookup,
     * gives 0. For example, "title3" gives 2 and "title2_content" gives 4.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        try {
            String typeId = MyUtil.nullToEmpty(liveTypes.get(position).getType());
            if ("banner".equals(typeId)) {
                type = 1;
            } else if ("title1".equals(typeId) || "title2".equals(typeId) || "title3".equals(typeId) || "title4".equals(typeId)) {
                type = 2;
            } else if ("title1_content".equals(typeId)) {
                type = 3;
            } else if ("title2_content".equals(typeId)) {
                type = 4;
            } else if ("title3_content".equals(typeId)) {
                type = 5;
            } else if ("title4_content".equals(typeId)) {
                type = 6;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
        return type;
    }

    /**
     * Books or cancels a meeting based on text. "sure" posts to live/orderMyMeeting/{hyid}, while
     * "cancel" goes through orderMeeting to find the booking record first. Any other text sends
     * nothing. A null or empty hyid shows a fixed error toast and sends no request. enter_tv is
     * only passed along, never changed here.
     */
    private void messageAppointment(String text, TextView enter_tv, String hyid) {
        try {
            if (hyid == null || "".equals(hyid)) {
                MyApplication.showToast("提交数据出错！");
            } else {
                if ("cancel".equals(text)) {
                    orderMeeting(hyid, enter_tv);
                } else if ("sure".equals(text)) {

                    // The indicator opened here is closed in both the error callback and the
                    // response callback.
                    showLoading();

                    // hyid is appended to the path as it is, with no encoding. For example, hyid
                    // "H1" gives baseUrl + "live/orderMyMeeting/H1".
                    final String url = AppConfig.baseUrl + "live/orderMyMeeting/" + hyid;
                    OkHttpUtils.post()
                            .url(url)
                            .addHeader("Authorization", MyConfig.token)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(okhttp3.Call call, Exception e, int id) {
                                    hideLoading();
                                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        hideLoading();
                                        JSONObject jsonObject = new JSONObject(response);
                                        // If "status" is missing, getString throws a
                                        // JSONException. It is caught and reported, and no reload
                                        // or toast follows.
                                        String status = jsonObject.getString("status");
                                        if ("SUCCESS".equals(status)) {
                                            // Only the exact string SUCCESS triggers the reload.
                                            // Any other status is ignored without a message.
                                            handpickFragment.load("");
                                        }
                                    } catch (Exception ex) {
                                        MyApplication.reportError(ex);
                                    }
                                }
                            });


                }
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Looks only at the last activity in BaseActivity.activityStack and calls clearErrors on it
     * when it is a MainActivity. With an empty stack, or another activity on top, it does nothing.
     */
    private void showLoading() {
        if (BaseActivity.activityStack.size() > 0) {
            Activity cur = BaseActivity.activityStack.get(BaseActivity.activityStack.size() - 1);
            if (cur instanceof MainActivity) {
                ((MainActivity) cur).clearErrors();
            }
        }
    }

    /**
     * Uses the same top-of-stack lookup as showLoading and calls MainActivity.hideLoading. It does
     * nothing for an empty stack or for a non-MainActivity top.
     */
    private void hideLoading() {
        if (BaseActivity.activityStack.size() > 0) {
            Activity cur = BaseActivity.activityStack.get(BaseActivity.activityStack.size() - 1);
            if (cur instanceof MainActivity) {
                ((MainActivity) cur).hideLoading();
            }
        }
    }

    /**
     * Cancelling needs the booking record id (hyyyid) rather than the meeting id. So this fetches
     * the user's bookings with orderMyMeeting(token) and, for each record whose hyid matches,
     * calls cancelMeeting with its hyyyid. A null body or transfer shows the connection-error
     * toast. A non-SUCCESS status or no matching record ends silently.
     */
    private void orderMeeting(final String hyid, final TextView enter_tv) {
        try {
            showLoading();
            liveApi.orderMyMeeting(MyConfig.token).enqueue(new retrofit2.Callback<OrderMeetingModel>() {
                @Override
                public void onResponse(retrofit2.Call<OrderMeetingModel> call, Response<OrderMeetingModel> response) {
                    try {
                        hideLoading();
                        OrderMeetingModel orderMeetingModel = response.body();
                        if (orderMeetingModel == null) {
                            MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                        } else {
                            OrderMeetingModel.TransferBean transferBean = orderMeetingModel.getTransfer();
                            if (transferBean == null) {
                                MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                            } else {
                                String status = orderMeetingModel.getStatus();
                                if ("SUCCESS".equals(status)) {
                                    // If getOrderHyjl returns null, size() throws. The exception
                                    // is caught below and reported, with no toast.
                                    List<OrderMeetingModel.TransferBean.OrderHyjlBean> orderHyjl = transferBean.getOrderHyjl();
                                    for (int i = 0; i < orderHyjl.size(); i++) {
                                        OrderMeetingModel.TransferBean.OrderHyjlBean orderHyjlBean = orderHyjl.get(i);
                                        // Every match is cancelled, so two records with the same
                                        // hyid lead to two cancel posts and two reloads.
                                        if (hyid != null && hyid.equals(orderHyjlBean.getHyid())) {
                                            String hyyyid = orderHyjlBean.getHyyyid();
                                            cancelMeeting(hyyyid, enter_tv);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<OrderMeetingModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Posts to live/cencelMyMeeting/{hyyyid} with the token header. An empty or null id shows a
     * fixed error toast through the adapter's context instead of MyApplication.showToast.
     */
    private void cancelMeeting(String hyyyid, final TextView enter_tv) {
        try {
            if (hyyyid == null || "".equals(hyyyid)) {
                Toast.makeText(context, "提交数据出错！", Toast.LENGTH_SHORT).show();
            } else {
                final String url = AppConfig.baseUrl + "live/cencelMyMeeting/" + hyyyid;
                OkHttpUtils.post()
                        .url(url)
                        .addHeader("Authorization", MyConfig.token)
                        .build()
                        .execute(new StringCallback() {
                            // A transport error leaves the screen unchanged, with no toast and no
                            // reload.
                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String status = jsonObject.getString("status");
                                    if ("SUCCESS".equals(status)) {
                                        // On SUCCESS the whole list reloads, so the button of the
                                        // cancelled row picks up its new state from the server.
                                        handpickFragment.load("");
                                    }
                                } catch (Exception ex) {
                                    MyApplication.reportError(ex);
                                }
                            }
                        });
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Outer rows are inflated with a null parent, so the root layout_* attributes in these layouts
     * are not applied. Types 5 and 6 both use live_three and differ only in the boolean that caps
     * the grid size. Type 0 gets null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            BannerHolder holder = new BannerHolder(inflater.inflate(R.layout.live_banner_item, null));
            return holder;
        } else if (viewType == 2) {
            TitleHolder holder = new TitleHolder(inflater.inflate(R.layout.live_title_item, null));
            return holder;
        } else if (viewType == 3) {
            LiveOneHolder holder = new LiveOneHolder(inflater.inflate(R.layout.live_one, null));
            return holder;
        } else if (viewType == 4) {
            LiveTwoHolder holder = new LiveTwoHolder(inflater.inflate(R.layout.live_two, null));
            return holder;
        } else if (viewType == 5) {
            LiveThreeHolder holder = new LiveThreeHolder(inflater.inflate(R.layout.live_three, null), true);
            return holder;
        } else if (viewType == 6) {
            LiveThreeHolder holder = new LiveThreeHolder(inflater.inflate(R.layout.live_three, null), false);
            return holder;
        } else {
            return null;
        }
    }

    /**
     * The view type is recomputed for each branch, and the cast matches the holder that
     * onCreateViewHolder made for that type. A mismatch throws ClassCastException, which is caught
     * and reported. Types 5 and 6 bind the same way because the cap lives in the holder's flag.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int position) {
        try {
            // Banner rows pass getStringList(), which here must hold the banner records and not
            // plain strings.
            if (getItemViewType(position) == 1) {
                ((BannerHolder) parent).bindBanner(liveTypes.get(position).getStringList());
            } else if (getItemViewType(position) == 2) {
                ((TitleHolder) parent).bindTitle(liveTypes.get(position));
            } else if (getItemViewType(position) == 3) {
                ((LiveOneHolder) parent).bindLiveOne(liveTypes.get(position));
            } else if (getItemViewType(position) == 4) {
                ((LiveTwoHolder) parent).bindLiveTwo(liveTypes.get(position));
            } else if (getItemViewType(position) == 5) {
                ((LiveThreeHolder) parent).bindLiveThree(liveTypes.get(position));
            } else if (getItemViewType(position) == 6) {
                ((LiveThreeHolder) parent).bindLiveThree(liveTypes.get(position));
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public int getItemCount() {
        // One outer row per element, including rows whose type maps to 0.
        return liveTypes.size();
    }

    /**
     * The carousel row. It holds one indicator dot per banner in pointLayout, and points keeps
     * those dots in the same order as the banner pages.
     */
    class BannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Banner banner;
        private RelativeLayout titleLayout;
        private LinearLayout pointLayout;
        private TextView titleTxt;
        /**
         * Index i is the dot for banner page i, and highlightPoint reads it by that index.
         */
        private ArrayList<View> points = new ArrayList<>();

        /**
         * On message 1, and only after a banner page was clicked (index != -1), this stops
         * autoplay, moves to the clicked page, highlights its dot and restarts autoplay. The
         * no-argument Handler is tied to the Looper of the thread that builds the holder.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        // index is an adapter field, so its value is shared by every banner
                        // holder.
                        if (index != -1) {
                            banner.stopAutoPlay();
                            banner.toRealPosition(index);
                            highlightPoint(index);
                            banner.startAutoPlay();
                        }
                        break;
                }
            }
        };

        /**
         * A click on the whole row goes to onItemClickListener. The banner's height is set to half
         * the screen width, giving a 2:1 box.
         */
        public BannerHolder(View view) {
            super(view);
            try {
                view.setOnClickListener(this);
                banner = (Banner) view.findViewById(R.id.banner);
                pointLayout = (LinearLayout) view.findViewById(R.id.pointView_ll);
                titleLayout = (RelativeLayout) view.findViewById(R.id.title_rl);
                titleTxt = (TextView) view.findViewById(R.id.DocumentTitle_tv);
                int screenWidth = ScreenUtils.getScreenWidth();
                // For example, a 1080 px wide screen gives a 540 px tall banner, and integer
                // division makes a 1081 px width give 540 as well.
                RelativeLayout.LayoutParams format = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 1 / 2);
                banner.setLayoutParams(format);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }

        /**
         * Rebuilds the dots, clears the title overlay, sets up the carousel options, listeners and
         * image URLs, and calls start() last. If banners is null, size() throws, and the row stays
         * only partly built while the error is reported.
         */
        public void bindBanner(final List<BannerListModel.TransferBean.SylbsBean> banners) {
            try {
                // The dots are rebuilt from scratch on every bind, so a recycled holder never
                // keeps dots from an earlier banner list.
                if (points == null) points = new ArrayList<>();
                points.clear();
                // The title bar is made transparent and its text hidden on every bind, so only the
                // image and dots show.
                titleLayout.setBackgroundColor(context.getResources().getColor(R.color.trasparent));
                titleTxt.setVisibility(View.GONE);
                pointLayout.removeAllViews();
                // Each dot is 20x20 with a 10 left margin, and LinearLayout.LayoutParams reads
                // these as raw pixels. For example, 4 banners give 4 dots taking 4 × (20 + 10) =
                // 120 px.
                for (int i = 0; i < banners.size(); i++) {
                    View view = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                    params.setMargins(10, 0, 0, 0);
                    view.setLayoutParams(params);
                    view.setBackgroundResource(R.drawable.circle_white);
                    pointLayout.addView(view);
                    points.add(view);
                }

                // The old banner is released only when index shows an earlier page click, not
                // based on whether this holder was started before.
                if (index != -1) {
                    banner.destroyDrawingCache();
                    banner.releaseBanner();
                }


                // FIT_XY stretches each image to fill the 2:1 box, and autoplay moves on every
                // 5000 ms.
                banner.setBannerStyle(0);
                banner.setImageLoader(new GlideImageLoader(ImageView.ScaleType.FIT_XY));
                banner.isAutoPlay(true);
                banner.setDelayTime(5000);
                // The first dot is marked before the first page is selected, so the indicator
                // matches page 0 from the start.
                highlightPoint(0);
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        try {
                            highlightPoint(position);
                        } catch (Exception ex) {
                            MyApplication.reportError(ex);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                //设置点击监听
                banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        try {
                            index = position;
                            BannerListModel.TransferBean.SylbsBean info = banners.get(position);
                            // tjddm's meaning depends on tjlx. It becomes the "yhdm" extra, the
                            // meeting id for enterMeeting, or the "url" extra. Any other tjlx
                            // value does nothing beyond storing index.
                            String tjlx = info.getTjlx();
                            String tjddm = MyUtil.nullToEmpty(info.getTjddm());
                            if ("ZJR".equals(tjlx)) {
                                //主讲人
                                Intent intent = new Intent(context, IntroductionActivity.class);
                                intent.putExtra("yhdm", tjddm);
                                context.startActivity(intent);
                            } else if ("ZB".equals(tjlx)) {
                                //直播
                                enterMeeting(tjddm);
                            } else if ("GG".equals(tjlx)) {
                                //广告
                                Intent intent = new Intent(context, ADDetailActivity.class);
                                intent.putExtra("url", tjddm);
                                context.startActivity(intent);
                            }
                        } catch (Exception ex) {
                            MyApplication.reportError(ex);
                        }
                    }
                });
                //轮播图片的地址集合
                bannerUrls.clear();
                // The URL list is built in the same order as banners, so page i shows the image of
                // banners.get(i), which is the record used on click.
                for (int i = 0; i < banners.size(); i++) {
                    bannerUrls.add(MyUtil.nullToEmpty(banners.get(i).getLbtpdz()));
                }
                // Must come before start(), which builds the pages from the images given so far.
                banner.setImages(bannerUrls);


                banner.start();
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }

        /**
         * Turns every dot white, then marks the dot at pos green. For example, with 3 dots, pos 1
         * makes the second dot green, while pos 3 leaves all three white.
         */
        void highlightPoint(int pos) {
            for (View point : points) {
                point.setBackgroundResource(R.drawable.circle_white);
            }
            if (points.size() > 0 && points.size() > pos) {
                points.get(pos).setBackgroundResource(R.drawable.circler_green_large);
            }
        }

        /**
         * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is not bound
         * to an adapter position, and that value is passed on unchanged.
         */
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, getAdapterPosition());
            }
        }
    }


    /**
     * A section header row whose text, icon and click target come from the title1 to title4 type
     * string.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout;
        private ImageView title_icon;
        private ImageView img_right;
        private TextView title_text;

        public TitleHolder(View view) {
            super(view);
            try {
                titleLayout = (LinearLayout) view.findViewById(R.id.tilte_ll);
                title_icon = (ImageView) view.findViewById(R.id.title_icon_img);
                img_right = (ImageView) view.findViewById(R.id.right_img);
                title_text = (TextView) view.findViewById(R.id.title_text_tv);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }

        /**
         * Sets the text and icon for title1 to title4. Any other type keeps whatever a recycled
         * holder showed before. The right arrow is shown by default and hidden only for title4.
         */
        public void bindTitle(final LiveTypeModel liveTypeModel) {
            try {
                // The arrow is reset to visible first because a recycled holder may come from a
                // title4 row that hid it.
                img_right.setVisibility(View.VISIBLE);
                String type = liveTypeModel.getType();
                if ("title1".equals(type)) {
                    title_text.setText(MyApplication.getAppContext().getString(R.string.handpick_live));
                    title_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_live));
                } else if ("title2".equals(type)) {
                    title_text.setText(MyApplication.getAppContext().getString(R.string.handpick_subscribe));
                    title_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_subscribe));
                } else if ("title3".equals(type)) {
                    title_text.setText(MyApplication.getAppContext().getString(R.string.handpick_look));
                    title_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_lookback));
                } else if ("title4".equals(type)) {
                    img_right.setVisibility(View.GONE);
                    title_text.setText(MyApplication.getAppContext().getString(R.string.handpick_recomand));
                    title_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_recommend_meeting));
                }

                // The listener is replaced on each bind and checks the type at click time. title1
                // to title3 select MainFragment pages 1 to 3, and title4 or any other type does
                // nothing.
                titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String type = liveTypeModel.getType();
                            if ("title1".equals(type)) {
                                mainFragment.selectPage(1);
                            } else if ("title2".equals(type)) {
                                mainFragment.selectPage(2);
                            } else if ("title3".equals(type)) {
                                mainFragment.selectPage(3);
                            }
                        } catch (Exception ex) {
                            MyApplication.reportError(ex);
                        }
                    }
                });
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }
    }

    /**
     * The first content section: a two-column grid of meetings whose cells open live rooms, going
     * through the invite check when hylx is MM.
     */
    class LiveOneHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public LiveOneHolder(View view) {
            super(view);
            try {
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }

        /**
         * When meetingList is null, nothing is set, so a recycled holder keeps the grid adapter
         * from its earlier bind. Otherwise a new layout manager and adapter are created on every
         * bind.
         */
        public void bindLiveOne(final LiveTypeModel liveTypeModel) {
            try {
                final List<MeetingListModel> meetingList = liveTypeModel.getMeetingList();

                if (meetingList != null) {
                    // Focus and nested scrolling are turned off so the inner grid neither takes
                    // focus nor scrolls on its own inside the outer list.
                    recyclerView.setFocusable(false);
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.setNestedScrollingEnabled(false);
                    // Two columns: for example, 5 meetings take 3 rows, with one cell in the last
                    // row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(new RecyclerView.Adapter() {
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            // Each cell creation sets the same shared pool again, so every grid
                            // draws recycled cells from sharedViewPool.
                            recyclerView.setRecycledViewPool(sharedViewPool);
                            // Unlike the outer rows, cells are inflated against their parent
                            // without attaching, so the cell layout's own size attributes are
                            // kept.
                            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_one, parent, false);
                            return new RecyclerView.ViewHolder(view) {
                                @Override
                                public String toString() {
                                    return super.toString();
                                }
                            };
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                            try {
                                // the list is read again from the model on every bind
                                final List<MeetingListModel> meetingList = liveTypeModel.getMeetingList();
                                // getItemCount sizes the grid from the list captured in
                                // bindLiveOne, so position is valid here only while getMeetingList
                                // still returns a list at least that long.
                                MeetingListModel model = meetingList.get(position);
                                View view = holder.itemView;
                                final TextView title_text = (TextView) view.findViewById(R.id.title1_tv);
                                final TextView name = (TextView) view.findViewById(R.id.name1_tv);
                                final TextView number = (TextView) view.findViewById(R.id.number1_tv);
                                final ImageView image = (ImageView) view.findViewById(R.id.bg1_img);
                                title_text.setText(MyUtil.nullToEmpty(model.getHymc()));
                                name.setText(MyUtil.nullToEmpty(model.getZcr()));
                                // Concatenating with an empty string turns the viewer count into
                                // text for setText.
                                number.setText(model.getGkrs() + "");
                                String imageUrl = model.getFmtplj();
                                // A non-empty URL is loaded with bg as placeholder and fallback.
                                // Otherwise any pending Glide request on this recycled ImageView
                                // is cleared first, so a late load from an earlier bind cannot
                                // replace the bg image.
                                if (imageUrl != null && !"".equals(imageUrl)) {
                                    Glide.with(context)
                                            .load(imageUrl).placeholder(R.drawable.bg).error(R.drawable.bg).into(image);
                                } else {
                                    Glide.with(context).clear(image);
                                    image.setImageResource(R.drawable.bg);
                                }

                                // When hylx is MM, the invite codes saved under "invitecode" are
                                // searched. The first entry whose hyid equals the meeting's hyid
                                // sends its yqm to checkInviteAndEnter. If there is no match, or
                                // no saved list, InviteDialogActivity opens. Other hylx values set
                                // chatType to "group" and open LiveActivity directly.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // currentMeeting is written first because
                                            // checkInviteAndEnter reads its hyid when sending and
                                            // its hyzt when the reply arrives.
                                            MyConfig.currentMeeting = meetingList.get(position);
                                            // inviteFound is an adapter field reset on each click
                                            // and read right after the loop. The asynchronous
                                            // verify reply does not touch it.
                                            inviteFound = false;
                                            String hylx = MyConfig.currentMeeting.getHylx();
                                            if ("MM".equals(hylx)) {
                                                List<InviteCodeModel> inviteCodeModelList = SpUtil.getList(context, "invitecode");
                                                if (inviteCodeModelList != null) {
                                                    for (int i = 0; i < inviteCodeModelList.size(); i++) {
                                                        InviteCodeModel inviteCodeModel = inviteCodeModelList.get(i);
                                                        String hyid = inviteCodeModel.getHyid();
                                                        String yqm = inviteCodeModel.getYqm();
                                                        // Example: a saved entry {hyid "A", yqm "X"} and a
                                                        // clicked meeting with hyid "A" lead to verifyInvite
                                                        // with "X", and the loop stops at that first match.
                                                        if (MyUtil.nullToEmpty(hyid).equals(MyConfig.currentMeeting.getHyid())) {
                                                            checkInviteAndEnter(yqm);
                                                            inviteFound = true;
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    // A missing saved list is replaced with an empty
                                                    // one, so later reads find a list. This click still
                                                    // falls through to the invite dialog.
                                                    List<InviteCodeModel> inviteCodes = new ArrayList<>();
                                                    SpUtil.putList(context, "invitecode", inviteCodes);
                                                }
                                                if (!inviteFound) {
                                                    Intent intent = new Intent(context, InviteDialogActivity.class);
                                                    context.startActivity(intent);
                                                }
                                            } else {
                                                MyConfig.chatType = "group";
                                                Intent intent = new Intent(context, LiveActivity.class);
                                                context.startActivity(intent);
                                            }
                                        } catch (Exception ex) {
                                            MyApplication.reportError(ex);
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }

                        }

                        @Override
                        public int getItemCount() {
                            try {
                                // Uses the list captured at bind time, which was checked for null.
                                // The catch returns 0 if reading its size fails.
                                return meetingList.size();
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }
                            return 0;
                        }
                    });
                }
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }
    }

    /**
     * The second content section: a grid capped at four meetings, each cell with a book or cancel
     * button and a tap that opens AppointmentActivity.
     */
    class LiveTwoHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public LiveTwoHolder(View view) {
            super(view);
            try {
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }

        /**
         * Has the same null-list rule and per-bind grid setup as bindLiveOne. The inner adapter's
         * count is capped at four.
         */
        public void bindLiveTwo(final LiveTypeModel liveTypeModel) {
            try {
                final List<MeetingListModel> meetingList = liveTypeModel.getMeetingList();

                if (meetingList != null) {
                    recyclerView.setFocusable(false);
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.setNestedScrollingEnabled(false);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(new RecyclerView.Adapter() {
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            recyclerView.setRecycledViewPool(sharedViewPool);
                            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_two, parent, false);
                            return new RecyclerView.ViewHolder(view) {
                                @Override
                                public String toString() {
                                    return super.toString();
                                }
                            };
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                            try {
                                // the list is read again from the model on every bind
                                final List<MeetingListModel> meetingList = liveTypeModel.getMeetingList();
                                final MeetingListModel model = meetingList.get(position);
                                View view = holder.itemView;
                                final TextView title_text = (TextView) view.findViewById(R.id.title1_tv);
                                final TextView enter_tv = (TextView) view.findViewById(R.id.appoint_tv);
                                final TextView name = (TextView) view.findViewById(R.id.name1_tv);
                                final TextView number = (TextView) view.findViewById(R.id.number1_tv);
                                final ImageView image = (ImageView) view.findViewById(R.id.bg1_img);
                                title_text.setText(MyUtil.nullToEmpty(model.getHymc()));
                                name.setText(MyUtil.nullToEmpty(model.getZcr()));
                                // Shows the booking count followed by the alreadyappointment text.
                                number.setText(model.getYycs() + MyApplication.getAppContext().getString(R.string.alreadyappointment));
                                // Reads the model's yyzt into hyzt. "02", empty or null show
                                // appointment_into on appointment_shape, and "01" shows
                                // cancelappointment on the gray shape. Any other value leaves the
                                // text and background from an earlier bind of this recycled view.
                                final String hyzt = model.getYyzt();
                                if (enter_tv != null) {
                                    if ("02".equals(hyzt) || "".equals(hyzt) || hyzt == null) {
                                        enter_tv.setText(MyApplication.getAppContext().getString(R.string.appointment_into));
                                        enter_tv.setBackgroundResource(R.drawable.appointment_shape);
                                    } else if ("01".equals(hyzt)) {
                                        enter_tv.setText(MyApplication.getAppContext().getString(R.string.cancelappointment));
                                        enter_tv.setBackgroundResource(R.drawable.appointment_gray_shape);
                                    }
                                    // The click decides using hyzt captured at bind time, not the
                                    // model's current value. "02", empty or null book ("sure"),
                                    // "01" cancels ("cancel"), and other values send nothing. hyid
                                    // is read from the re-fetched list at click time.
                                    enter_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String hyid = meetingList.get(position).getHyid();
                                            if ("02".equals(hyzt) || "".equals(hyzt) || hyzt == null) {
                                                messageAppointment("sure", enter_tv, hyid);
                                            } else if ("01".equals(hyzt)) {
                                                messageAppointment("cancel", enter_tv, hyid);
                                            }
                                        }
                                    });
                                    // The image and cell click are set only when the cell has an
                                    // appoint_tv view. Without it, the cell keeps its recycled
                                    // image and listener.
                                    String imageUrl = model.getFmtplj();
                                    if (imageUrl != null && !"".equals(imageUrl)) {
                                        Glide.with(context).load(imageUrl).placeholder(R.drawable.bg).error(R.drawable.bg).into(image);
                                    } else {
                                        Glide.with(context).clear(image);
                                        image.setImageResource(R.drawable.bg);
                                    }

                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // currentMeeting is set before the start, because
                                                // AppointmentActivity is opened with no extras.
                                                MyConfig.currentMeeting = meetingList.get(position);
                                                Intent intent = new Intent(context, AppointmentActivity.class);
                                                context.startActivity(intent);
                                            } catch (Exception ex) {
                                                MyApplication.reportError(ex);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }

                        @Override
                        public int getItemCount() {
                            // Shows at most four cells: for example, 2 meetings give 2, and 7 give
                            // 4, which fills two rows of two.
                            return meetingList.size() > 3 ? 4 : meetingList.size();
                        }
                    });
                }
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }
    }

    /**
     * Grid of look-back meetings. View type 5 builds it with flag true, which caps it at four
     * cells, and type 6 with false, which shows the whole list.
     */
    class LiveThreeHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private View lineView;
        /**
         * This holder's own flag, set once in the constructor. It hides the adapter field with the
         * same name inside this class.
         */
        private boolean flag;

        public LiveThreeHolder(View view, boolean flag) {
            super(view);
            try {
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
                lineView = view.findViewById(R.id.view1);
                this.flag = flag;
                // The row-level divider is made visible once, when the holder is created.
                lineView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }

        public void bindLiveThree(final LiveTypeModel liveTypeModel) {
            try {
                final List<MeetingListModel> meetingList = liveTypeModel.getMeetingList();

                if (meetingList != null) {
                    recyclerView.setFocusable(false);
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.setNestedScrollingEnabled(false);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(new RecyclerView.Adapter() {
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            recyclerView.setRecycledViewPool(sharedViewPool);
                            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_three, parent, false);
                            return new RecyclerView.ViewHolder(view) {
                                @Override
                                public String toString() {
                                    return super.toString();
                                }
                            };
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                            try {
                                // the list is read again from the model on every bind
                                final List<MeetingListModel> meetingList = liveTypeModel.getMeetingList();
                                MeetingListModel model = meetingList.get(position);
                                View view = holder.itemView;
                                final TextView title_text = (TextView) view.findViewById(R.id.title1_tv);
                                final RelativeLayout item1_rl = (RelativeLayout) view.findViewById(R.id.item1_rl);
                                final TextView name = (TextView) view.findViewById(R.id.name1_tv);
                                final TextView number = (TextView) view.findViewById(R.id.number1_tv);
                                final ImageView image = (ImageView) view.findViewById(R.id.bg1_img);
                                final View lineView = view.findViewById(R.id.view1);
                                title_text.setText(MyUtil.nullToEmpty(model.getHymc()));
                                name.setText(MyUtil.nullToEmpty(model.getZcr()));
                                // Shows the view count, turned into text by concatenation.
                                number.setText(model.getDjl() + "");
                                String imageUrl = model.getFmtplj();
                                if (imageUrl != null && !"".equals(imageUrl)) {
                                    Glide.with(context)
                                            .load(imageUrl).placeholder(R.drawable.bg).error(R.drawable.bg).into(image);
                                } else {
                                    Glide.with(context).clear(image);
                                    image.setImageResource(R.drawable.bg);
                                }

                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // currentMeeting is set before LookBackActivity
                                            // starts, since the intent carries no extras.
                                            MyConfig.currentMeeting = meetingList.get(position);
                                            Intent intent = new Intent(context, LookBackActivity.class);
                                            context.startActivity(intent);
                                        } catch (Exception ex) {
                                            MyApplication.reportError(ex);
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }

                        @Override
                        public int getItemCount() {
                            // For example, with 10 meetings, flag true gives 4 cells and flag
                            // false gives 10. With 3 meetings, both give 3.
                            return flag == true ? (meetingList.size() > 3 ? 4 : meetingList.size()) : meetingList.size();
                        }
                    });
                }
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }
    }

    /**
     * Used by ZB banner clicks. It asks the server for the meeting with queryMeeting(token, hyid).
     * A null body or transfer shows the connection-error toast. FAILED shows the first message's
     * value. SUCCESS with first message code XTXX_CZCG routes by hyzt. Any other status or code
     * ends silently.
     */
    private void enterMeeting(String hyid) {
        try {
            showLoading();
            liveApi.queryMeeting(MyConfig.token, hyid).enqueue(new retrofit2.Callback<QueryMeetingModel>() {
                @Override
                public void onResponse(retrofit2.Call<QueryMeetingModel> call, Response<QueryMeetingModel> response) {
                    try {
                        hideLoading();
                        QueryMeetingModel queryMeetingModel = response.body();
                        if (queryMeetingModel == null) {
                            MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                        } else {
                            QueryMeetingModel.TransferBean transferBean = queryMeetingModel.getTransfer();
                            if (transferBean == null) {
                                MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                            } else {
                                String status = queryMeetingModel.getStatus();
                                if ("FAILED".equals(status)) {
                                    List<MessageListBean> messageList = queryMeetingModel.getMessageList();
                                    // Only the first message is read; an empty or missing list
                                    // gives no toast.
                                    if (messageList != null && messageList.size() >= 1) {
                                        String message = messageList.get(0).getValue();
                                        if (message != null) {
                                            MyApplication.showToast(message);
                                        }
                                    }
                                } else if ("SUCCESS".equals(status)) {
                                    List<MessageListBean> messageList = queryMeetingModel.getMessageList();
                                    if (messageList != null && messageList.size() >= 1) {
                                        String code = messageList.get(0).getCode();
                                        if ("XTXX_CZCG".equals(code)) {
                                            // currentMeeting is replaced by the server record
                                            // before routing, even when the state below leads
                                            // nowhere.
                                            MyConfig.currentMeeting = transferBean.getZbjlByHyid();
                                            // If getZbjlByHyid returns null, this line throws. The
                                            // error is caught and reported, and currentMeeting is
                                            // left null.
                                            String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                                            if (hyzt != null) {
                                                // "02" and "06" open the live room with chatType
                                                // "group", "03" opens look-back and "04" opens the
                                                // appointment screen. Any other value opens nothing.
                                                if ("02".equals(hyzt) || "06".equals(hyzt)) {
                                                    MyConfig.chatType = "group";
                                                    Intent intent = new Intent(context, LiveActivity.class);
                                                    context.startActivity(intent);
                                                } else if ("03".equals(hyzt)) {
                                                    Intent intent = new Intent(context, LookBackActivity.class);
                                                    context.startActivity(intent);
                                                } else if ("04".equals(hyzt)) {
                                                    Intent intent = new Intent(context, AppointmentActivity.class);
                                                    context.startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<QueryMeetingModel> call, Throwable t) {
                    // The indicator is closed on failure too, so it never stays open after a
                    // network error.
                    hideLoading();
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Written and read only by the MM branch of the first grid's click handler, inside a single
     * click.
     */
    private boolean inviteFound = false;

    /**
     * Checks a saved invite code with verifyInvite(token, yqm, current hyid). A null body or
     * transfer ends silently, SUCCESS routes by currentMeeting's hyzt as read when the reply
     * arrives, and FAILED opens InviteDialogActivity so a new code can be entered. Unlike
     * enterMeeting, it shows no loading indicator.
     */
    private void checkInviteAndEnter(String yqm) {
        try {
            // Each call builds a new CallApi and stores it in the shared liveApi field, which
            // later orderMeeting and enterMeeting calls then use.
            liveApi = HttpManager.create(CallApi.class);
            liveApi.verifyInvite(MyConfig.token, yqm, MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid())).enqueue(new retrofit2.Callback<EmptyModel>() {
                @Override
                public void onResponse(retrofit2.Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel emptyModel = response.body();
                        if (emptyModel != null && emptyModel.getTransfer() != null) {
                            String Status = emptyModel.getStatus();
                            if ("SUCCESS".equals(Status)) {
                                String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                                // Routes the same way as enterMeeting. "02" or "06" opens the live
                                // room, "03" opens look-back, "04" opens the appointment screen,
                                // and any other value opens nothing.
                                if (!"02".equals(hyzt) && !"06".equals(hyzt)) {
                                    if ("03".equals(hyzt)) {
                                        Intent intent = new Intent(context, LookBackActivity.class);
                                        context.startActivity(intent);
                                    } else if ("04".equals(hyzt)) {
                                        Intent intent = new Intent(context, AppointmentActivity.class);
                                        context.startActivity(intent);
                                    }
                                } else {
                                    MyConfig.chatType = "group";
                                    Intent intent = new Intent(context, LiveActivity.class);
                                    context.startActivity(intent);
                                }
                            } else if ("FAILED".equals(Status)) {
                                Intent intent = new Intent(context, InviteDialogActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<EmptyModel> call, Throwable t) {
                    // A transport failure shows only the connection-error toast, and the invite
                    // dialog is not opened.
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }
}
