/*
 * Builds the discover screen: a two-tab pager of DiscoverFragment pages ("recommend" and "mine")
 * under a header with the user's avatar and a horizontal row of the user's circles, all inside a
 * pull-to-refresh layout. initData sets the views up once, when both viewCreated and userVisible
 * hold. After that, each call only runs refreshHeader, which reads MyConfig.realNameState and
 * either shows the blocking overlay, refreshes everything, or just reloads the circle row.
 * onRefresh asks the current page to reload with "refreshAll" and calls loadCircles, which fetches
 * the circles and replaces circleList in place. initView must run before loadCircles can do
 * anything, because loadCircles returns at once while circleAdapter is null.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ApproveActivity;
import com.drarilio.deyiyun.activity.ApproveStepThreeActivity;
import com.drarilio.deyiyun.activity.CircleActivity;
import com.drarilio.deyiyun.activity.DiscoverMsgActivity;
import com.drarilio.deyiyun.activity.DiscoverMyActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MyCircleActivity;
import com.drarilio.deyiyun.activity.RealNameActivity;
import com.drarilio.deyiyun.activity.SearchCircleActivity;
import com.drarilio.deyiyun.adapter.DiscoverPagerAdapter;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.common.CustomLinearLayoutManager;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.MyCircleModel;
import com.drarilio.deyiyun.ui.CircleImageView;
import com.drarilio.deyiyun.utils.MyUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.scrollablelayout.ScrollableLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverAllFragment extends BaseRxLazyFragment implements OnLoadMoreListener, OnRefreshListener {


    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.search_ll)
    LinearLayout search_ll;
    @BindView(R.id.msg_cb)
    CheckBox msg_cb;
    @BindView(R.id.head_img)
    CircleImageView head_img;
    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.tl_7)
    SlidingTabLayout mTl7;
    @BindView(R.id.circle_rv)
    RecyclerView circle_rv;
    @BindView(R.id.totalMycircle_ll)
    LinearLayout totalMycircle_ll;
    @BindView(R.id.swipe_target)
    ScrollableLayout mSlRoot;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.discover_circle)
    RelativeLayout discover_circle;

    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;
    @BindView(R.id.realNameLeader_rl)
    RelativeLayout realNameLeader_rl;
    @BindView(R.id.click_btn)
    Button click_btn;
    @BindView(R.id.addCircle_btn)
    Button addCircle_btn;


    private boolean refreshEnabledFlag = false;
    /**
     * Pages in tab order, so an index here equals the ViewPager position; empty until initViews
     * fills it, which the guards below use as a "views not built yet" sign.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private DiscoverPagerAdapter pagerAdapter;
    private CommonAdapter circleAdapter;
    /**
     * The same list instance is handed to circleAdapter, so it is only cleared and refilled, never
     * replaced.
     */
    private List<MyCircleModel.TransferBean.QzjbxxlbBean> circleList = new ArrayList<>();
    private MainActivity mainActivity;
    /**
     * Lets onResume skip the first resume and act only on later ones.
     */
    private boolean firstResume = true;



    @Override
    public int getLayoutId() {
        return R.layout.discoverall_fragment;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * The first branch is taken when the page is hidden or the pages are not built. It returns
     * unless viewCreated and userVisible both hold, then builds once and clears viewCreated so a
     * later call cannot add a second pair of pages. With pages built and userVisible true, only
     * the header is refreshed.
     */
    @Override
    public void initData() {//用来刷新页面信息
        try {
            if (!userVisible||fragments==null|| fragments.size()==0) {
                if (!viewCreated||!userVisible) return;
                initViews();
                refreshHeader();
                viewCreated = false;
            }else {
                refreshHeader();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Example: the overlay is visible and realNameState has just become "YSH", so the overlay is
     * hidden and onRefresh reloads the current page and the circles. If the state was already
     * "YSH" with the overlay hidden, only the circles reload.
     */
    private void refreshHeader() {
        if (head_img != null && hostContext != null) {
            Glide.with(hostContext)
                    .load(MyConfig.userAvatarUrl)
                    .into(head_img);
        }

        // Any realNameState other than "YSH", including null, shows the overlay, and the overlay
        // swallows touches.
        if (!"YSH".equals(MyConfig.realNameState)) {//未实名认证
            realNameLeader_rl.setVisibility(View.VISIBLE);
        } else {
            // The overlay's visibility acts as memory of the previous state. Being visible while
            // the state is now "YSH" means verification finished since the last check.
            if (realNameLeader_rl.getVisibility() == View.VISIBLE) {//刚实名认证，需要刷新
                realNameLeader_rl.setVisibility(View.GONE);
                onRefresh();
            } else {//已实名认证的圈聊
                loadCircles();
            }
        }
    }

    /**
     * Runs once per built view, through initData. stopRefresh at the end runs even when a step
     * above threw and the error was reported, so the refresh spinner is never left running.
     */
    private void initViews() {
        try {
            swipeToLoadLayout.setOnRefreshListener(this);
            nothing_tv.setText(getString(R.string.circle_nothingmy));
            initView();

            String[] mTitles7 = {getString(R.string.discover_recommend), getString(R.string.me)};
            // Both pages are the same class, told apart only by the mode string. Each gets the
            // same header offset (dm203) and the shared add_img.
            DiscoverFragment Discover1Fragment = new DiscoverFragment();
            DiscoverFragment Discover2Fragment = new DiscoverFragment();
            Discover1Fragment.setParams(this, "recommend",
                    hostContext.getResources().getDimensionPixelOffset(R.dimen.dm203), add_img);
            Discover2Fragment.setParams(this, "mine",
                    hostContext.getResources().getDimensionPixelOffset(R.dimen.dm203), add_img);
            fragments.add(Discover1Fragment);
            fragments.add(Discover2Fragment);

            pagerAdapter=new DiscoverPagerAdapter(getChildFragmentManager(), fragments, mTitles7);
            vp.setAdapter(pagerAdapter);

            mTl7.setViewPager(vp, mTitles7);

            // Page 0 is selected here, and the scroll container is set to page 0 just below, so
            // the header scrolls with the page the user actually sees.
            vp.setCurrentItem(0);
            // 遮罩层吞掉触摸事件，不传给下层
            realNameLeader_rl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            nothing_rl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            /*首次刷新取第一个*/
            mSlRoot.getHelper().setCurrentScrollableContainer((DiscoverFragment) fragments.get(0));

            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        mSlRoot.getHelper().setCurrentScrollableContainer((DiscoverFragment) fragments.get(position));
                        ((DiscoverFragment) fragments.get(1 - position)).onPause();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }
            });

            mSlRoot.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

                @Override
                public void onScroll(int dy, int maxY) {
                    Log.e("", "onScroll: i" + maxY);

                    // Any positive dy turns pull-to-refresh off, and a dy of zero or less turns it
                    // back on. A pull then starts a refresh only while dy is not positive.
                    if (dy > 0) {
                        swipeToLoadLayout.setRefreshEnabled(false);
                    } else {
                        swipeToLoadLayout.setRefreshEnabled(true);
                    }

                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }


        stopRefresh();
    }

    /**
     * Only ends the refresh animation; it loads nothing.
     */
    public void stopRefresh() {
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Sets up the horizontal circle row. Binding is done in the onBindViewHolder override, so
     * convert is left empty and the adapter's own binding is bypassed.
     */
    @Override
    protected void initView() {
        circle_rv.setLayoutManager(new CustomLinearLayoutManager(hostContext, CustomLinearLayoutManager.HORIZONTAL, false));
        circleAdapter = new CommonAdapter(hostContext, R.layout.discover_circle_item, circleList) {


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                View itemView = holder.itemView;
                // The bean is read from circleList by position, so the list and the adapter must
                // change together, as loadCircles does with notifyDataSetChanged.
                MyCircleModel.TransferBean.QzjbxxlbBean bean = circleList.get(position);
                ImageView head_img = itemView.findViewById(R.id.head_img);
                TextView name_tv = itemView.findViewById(R.id.name_tv);
                LinearLayout all_ll = itemView.findViewById(R.id.all_ll);


                Glide.with(mContext)
                        .load(bean.getQztx())
                        .apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default))
                        .into(head_img);
                name_tv.setText(MyUtil.nullToEmpty(bean.getQzmc()));

                // Fresh params on every bind, so a recycled view never keeps the margins of the
                // position it showed before.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Until setMainActivity has been called, items still get their image and name but
                // keep their previous layout params.
                if (mainActivity == null) return;
                // First item: dm021 left, dm017 right. Last item: dm017 left, dm021 right. Middle
                // items: dm017 on both sides. With a single item, position 0 is also the last, and
                // the first branch wins, giving dm021/dm017.
                if (position == 0) {
                    params.setMargins(mainActivity.getResources().getDimensionPixelOffset(R.dimen.dm021), 0,
                            mainActivity.getResources().getDimensionPixelOffset(R.dimen.dm017), 0);
                } else if (position == circleList.size() - 1) {
                    params.setMargins(mainActivity.getResources().getDimensionPixelOffset(R.dimen.dm017), 0,
                            mainActivity.getResources().getDimensionPixelOffset(R.dimen.dm021), 0);
                } else {
                    params.setMargins(mainActivity.getResources().getDimensionPixelOffset(R.dimen.dm017), 0,
                            mainActivity.getResources().getDimensionPixelOffset(R.dimen.dm017), 0);
                }
                all_ll.setLayoutParams(params);
            }

            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
            }
        };

        circle_rv.setAdapter(circleAdapter);

        circleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                try {
                    // Opens the circle page for the tapped item, passing its qzid. A position
                    // outside circleList throws here and is reported instead of crashing.
                    MyCircleModel.TransferBean.QzjbxxlbBean bean = circleList.get(position);

                    Intent intent = new Intent(hostContext, CircleActivity.class);
                    intent.putExtra("qzid", bean.getQzid());
                    hostContext.startActivity(intent);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * One handler for seven views. Request code 11 comes back to onActivityResult as the message
     * case. Request code 12 falls into its last branch and is passed on to the current page.
     */
    @OnClick({R.id.addCircle_btn,R.id.add_img, R.id.search_ll, R.id.msg_cb, R.id.totalMycircle_ll, R.id.head_img, R.id.click_btn})
    public void onClick(View view) {

        try {
            Intent intent = new Intent();
            switch (view.getId()) {
                // addCircle_btn has no body of its own and falls through to the search case, so
                // both open search with request code 12.
                case R.id.addCircle_btn:
                case R.id.search_ll://搜索

                    startActivityForResult(new Intent(hostContext, SearchCircleActivity.class), 12);
                    break;
                case R.id.msg_cb://你的点赞及评论通知
                    // A CheckBox flips its own checked state when clicked, before this handler
                    // runs. Flipping it back keeps the state unchanged until the message screen
                    // returns and code 11 clears it.
                    msg_cb.setChecked(!msg_cb.isChecked());
                    startActivityForResult(new Intent(hostContext, DiscoverMsgActivity.class), 11);
                    break;
                case R.id.add_img://点击添加说说
                    // add_img can be tapped before initViews has built the pages, and get(0) would
                    // throw then. The publish dialog always comes from page 0, whichever tab is
                    // showing.
                    if (fragments == null || fragments.size() == 0) {
                        return;
                    }
                    ((DiscoverFragment) fragments.get(0)).showPublishDialog();
                    break;
                case R.id.head_img://进入个人页
                    // The personal page opens only for "YSH"; every other state, null included,
                    // shows the toast.
                    if ("YSH".equals(MyConfig.realNameState))
                        startActivityForResult(new Intent(hostContext, DiscoverMyActivity.class), 12);
                    else {
                        MyApplication.showToast(getString(R.string.adddiscover_realname));
                    }

                    break;
                case R.id.totalMycircle_ll:
                    startActivity(new Intent(hostContext, MyCircleActivity.class)
                            .putExtra("clickskip", true));
                    break;
                case R.id.click_btn:
                    // Routing on realNameState: "SHZ", "YSH" and "WTG" open step three, "SRZ"
                    // opens ApproveActivity, and anything else opens RealNameActivity.
                    if ("SHZ".equals(MyConfig.realNameState) || "YSH".equals(MyConfig.realNameState)
                            || "WTG".equals(MyConfig.realNameState)) {//直接跳到第三步
                        intent.setClass(hostContext, ApproveStepThreeActivity.class);
                        intent.putExtra("isshow", "");
                        startActivity(intent);
                    } else if ("SRZ".equals(MyConfig.realNameState)) {
                        intent.setClass(hostContext, ApproveActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(hostContext, RealNameActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Code 11 clears the message checkbox and hides MainActivity's tab marker 2. Code 14 with
     * result 1 reloads both pages. Every other code, including 12, goes only to the page currently
     * shown. Before the pages exist, the last two branches do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 11) {
                msg_cb.setChecked(false);
                ((MainActivity) getActivity()).setTabVisibility(2, View.GONE);
            } else if (requestCode == 14 && resultCode == 1) {
                if (fragments.size() == 0) return;
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof DiscoverFragment)
                        ((DiscoverFragment) fragment).requestList("refreshAll");
                }

            } else {
                if (fragments.size() == 0) return;
                fragments.get(vp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Needed by the circle row's margin logic; until it is set, onBindViewHolder returns before
     * adjusting margins.
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    /**
     * Returns before any request while circleAdapter is null, that is, before initView. Retrofit
     * delivers enqueue callbacks on Android's main thread, so the views below can be changed
     * directly.
     */
    public void loadCircles() {
        try {
            if (circleAdapter == null) return;

            Call<MyCircleModel> call = liveService.getMyCircles(MyConfig.token);
            call.enqueue(new Callback<MyCircleModel>() {
                @Override
                public void onResponse(Call<MyCircleModel> call, final Response<MyCircleModel> response) {
                    try {
                        MyCircleModel myCircleModel = response.body();
                        // A null body (for example, an error HTTP status) leaves the row as it
                        // was.
                        if (myCircleModel == null) return;
                        String status = myCircleModel.getStatus();
                        // A "FAILED" status toasts only the first message, if there is one, and
                        // leaves the current circles on screen.
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageList = myCircleModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) return;
                            String message = messageList.get(0).getValue();
                            if (message != null) MyApplication.showToast(message);
                            return;
                        }
                        MyCircleModel.TransferBean transfer = myCircleModel.getTransfer();
                        if (transfer == null) return;

                        List<MyCircleModel.TransferBean.QzjbxxlbBean> qzjbxxlb = transfer.getQzjbxxlb();
                        // A null or empty list empties the row and shows nothing_rl, whose touch
                        // listener swallows touches. Any non-empty list hides it and replaces the
                        // row's contents.
                        if (qzjbxxlb == null || qzjbxxlb.size() == 0) {
                            nothing_rl.setVisibility(View.VISIBLE);
                            circleList.clear();
                            circleAdapter.notifyDataSetChanged();
                        } else {
                            nothing_rl.setVisibility(View.GONE);
                            circleList.clear();
                            circleList.addAll(qzjbxxlb);
                            circleAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        MyApplication.reportError(e);
                    }

                }



                @Override
                public void onFailure(Call<MyCircleModel> call, Throwable t) {
                    try {
                        // A network failure only shows a toast; the row keeps its last contents.
                        MyApplication.showToast(getString(R.string.connect_error));
                    }catch (Exception e){
                        MyApplication.reportError(e);
                    }

                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Reads fragments by the current pager index, so the pages must already exist. Both callers
     * reach it only after initViews, through the listener it registers or through refreshHeader.
     */
    @Override
    public void onRefresh() {

        Fragment fragment = fragments.get(vp.getCurrentItem());
        if (fragment instanceof DiscoverFragment) {
            ((DiscoverFragment) fragment).requestList("refreshAll");
        }

        loadCircles();

    }

    /**
     * Takes a View visibility constant: VISIBLE checks the box, and any other value (INVISIBLE or
     * GONE) unchecks it. Once the views are unbound, msg_cb is null and the call does nothing.
     */
    public void setMsgChecked(int visibility) {
        if (msg_cb == null) return;
        if (visibility == View.VISIBLE) {
            msg_cb.setChecked(true);
        } else {
            msg_cb.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Later resumes, such as returning from an activity opened here, call
            // setUserVisibleHint(true) again; the first resume is left to the normal startup path.
            if (firstResume) firstResume = false;
            else setUserVisibleHint(true);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

}
