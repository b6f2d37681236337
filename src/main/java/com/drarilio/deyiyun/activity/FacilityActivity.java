/*
 * Shows a device list screen with a toolbar and a pull-to-refresh layout wrapped around a
 * RecyclerView. The rows come from an in-memory list that onDestroy2 builds, and the adapter marks
 * each row online or offline by whether its IP is empty. onCreate binds the views through
 * ButterKnife, builds the list, then calls initView, which wires the refresh listener, toolbar and
 * adapter. Refreshing resets the paging fields and hides the spinner; it does not rebuild the
 * list.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.FacilitySocketModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;

public class FacilityActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;

    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private Context context;
    private boolean firstLoad = true;

    private String nextCursor = "";
    private String startId = "0";

    /**
     * Paging position and page size; onRefresh puts them back to 0 and 10.
     */
    private long pageOffset = 0;
    private long pageSize = 10;
    private boolean loading = false;
    /**
     * Entries the adapter renders, where list index i is row i. onDestroy2 replaces it with a new
     * list each time it runs.
     */
    private ArrayList<FacilitySocketModel> socketModels;
    /**
     * Service instance that HttpManager creates in initView.
     */
    private LiveService liveService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including a required view missing at bind time, goes to
        // MyApplication.reportError instead of propagating out of onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_help);
            // Must follow setContentView, because binding looks up views by id in the inflated
            // layout.
            ButterKnife.bind(this);

            // Kept for the layout manager and for resource lookups inside the adapter.
            context = this;
            // onDestroy2 must run before initView: the adapter's getItemCount and onBindViewHolder
            // read socketModels and would throw on a null list.
            onDestroy2();
            initView();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void initView() {
        swipeToLoadLayout.setOnRefreshListener(this);
        liveService = HttpManager.create(LiveService.class);

        // Shows the refresh indicator as the screen opens; onRefresh turns it off.
        swipeToLoadLayout.setRefreshing(true);

        // Styles the toolbar as a white bar with a title and a visible back icon.
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.facility));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        layoutManager = new LinearLayoutManager(context);
        mMeetingRv.setLayoutManager(layoutManager);
        // Untyped adapter, so each bind looks up its row views by id instead of caching them in a
        // holder.
        adapter = new RecyclerView.Adapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches the row itself; passing
                // parent still lets the item root's layout params apply.
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.facility_recyclerview_item, parent, false);
                // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed to wrap
                // the row.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    View view = holder.itemView;

                    ImageView facilityIcon_img = view.findViewById(R.id.facilityIcon_img);
                    TextView facilityName_tv = view.findViewById(R.id.facilityName_tv);
                    TextView status_tv = view.findViewById(R.id.status_tv);

                    // The label is a fixed prefix plus position + 1 joined as text: position 0
                    // gives suffix 001, and position 9 gives 0010.
                    facilityName_tv.setText("示例智能移动腔镜00" + (position + 1));
                    // A device without an IP address is shown as offline
                    if ("".equals(socketModels.get(position).getIP())){
                        facilityIcon_img.setImageResource(R.drawable.icon_equipment_off);
                        status_tv.setText(context.getResources().getString(R.string.offLine));
                        status_tv.setTextColor(context.getResources().getColor(R.color.facility_item_text));
                    }else {
                        // Any non-empty IP counts as online, which with the built list is only row
                        // 0.
                        facilityIcon_img.setImageResource(R.drawable.icon_equipment_on);
                        status_tv.setText(context.getResources().getString(R.string.onLine));
                        status_tv.setTextColor(getResources().getColor(R.color.baseColor));
                    }


                    // Each rebind of a recycled row replaces the listener set on it earlier.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } catch (Exception e) {
                    // A failed bind is reported, and the row keeps whatever content the recycled
                    // view had before.
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                // Fixed at the entries built in onDestroy2.
                return socketModels.size();
            }
        };
        mMeetingRv.setAdapter(adapter);
        mMeetingRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        socketModels = new ArrayList<>();
        FacilitySocketModel localModel = new FacilitySocketModel("192.168.2.135", 6230, "rtsp://192.168.2.135:8554/live");
        socketModels.add(localModel);
        for (int index=0; index<3; index++){
            FacilitySocketModel socketModel = new FacilitySocketModel("", 0, "");
            socketModels.add(socketModel);
        }
    }

    /**
     * Shows or hides the empty-state image and text together. The argument is a View visibility
     * constant such as VISIBLE or GONE.
     */
    private void setEmptyVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    /**
     * Clicks on the back image reach this method through the binding class's debounced listener.
     */
    @OnClick({R.id.back_img,})
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.back_img) {
                // Closes this activity and returns to the previous screen on the back stack.
                finish();
            };
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onRefresh() {
        pageOffset = 0;
        pageSize = 10;
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Shows the refresh indicator again; onRefresh is what hides it.
     */
    private void startRefreshing() {
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {

    }
}
