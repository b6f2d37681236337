/*
 * Lists the user's meeting applications in a pull-to-refresh view and hands the chosen meeting
 * back to the activity that started this one. onCreate binds the views, builds the adapter over
 * mMeetingList, registers this activity for refresh and load-more, creates the service and then
 * starts refreshing; the first loadData comes through onRefresh rather than from a direct call.
 * Each successful response rebuilds mMeetingList in place from the entries whose hyzt passes a
 * filter, switches the empty placeholder and notifies the adapter, which reads the same list by
 * position. Tapping a row adds hyid, hymc and the cover path to the launching intent and finishes
 * with result code 15.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.ApplyModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.ui.SpaceItemDecoration;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyVideoActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

  @BindView(R.id.back_img)
  ImageView mBackImg;
  @BindView(R.id.swipe_target)
  RecyclerView mMeetingRv;
  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  @BindView(R.id.view1)
  View mView1;
  @BindView(R.id.nothing_img)
  ImageView nothing_img;
  @BindView(R.id.nothing_tv)
  TextView nothing_tv;
  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;
  @BindView(R.id.title)
  RelativeLayout title;
  private CommonAdapter mAdapter;
  private Context mContext;
  private LiveService mLiveService;
  private MyDialogHit mDialog;
  private String mPageIndex = "0";
  /**
   * The adapter is built over this exact list instance, so it must only be changed in place with
   * clear and add; assigning a new list would leave the adapter showing the old one.
   */
  private ArrayList<MeetingListModel> mMeetingList = new ArrayList<MeetingListModel>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Setup failures are reported instead of thrown, so an exception here skips every later step,
    // including starting the first refresh.
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_myvideo);
      ButterKnife.bind(this);
      mContext = this;

      initView();

      // Both listeners are registered before setRefreshing(true) below so that starting the
      // refresh reaches onRefresh.
      swipeToLoadLayout.setOnRefreshListener(this);
      swipeToLoadLayout.setOnLoadMoreListener(this);

      // Created before the refresh starts because loadData calls it.
      mLiveService = HttpManager.create(LiveService.class);

      //初始化数据
      swipeToLoadLayout.setRefreshing(true);
    } catch (final Exception e) {
      MyApplication.reportError(e);
    }
  }

  /**
   * type is "refresh" or "loadMore" and only decides which indicator to stop; the request itself
   * is the same for both.
   */
  private void loadData(final String type) {
    try {
      // The request carries only the token and no page value, so load-more fetches the whole list
      // again and the response replaces it rather than appending.
      mLiveService.getMyMeetingApplications(MyConfig.token).enqueue(new Callback<ApplyModel>() {
        @Override
        public void onResponse(Call<ApplyModel> call, Response<ApplyModel> response) {
          try {
            // The list is cleared before the null checks, so a null body, missing transfer or
            // missing zbjl leaves it empty, and the notifyDataSetChanged calls keep the adapter in
            // step.
            mMeetingList.clear();
            if (type.equals("refresh")) {
              swipeToLoadLayout.setRefreshing(false);
            } else {
              swipeToLoadLayout.setLoadingMore(false);
            }
            ApplyModel applyModel = response.body();
            if (applyModel == null || applyModel.getTransfer() == null) {
              setEmptyVisibility(View.VISIBLE);
              mAdapter.notifyDataSetChanged();
              return;
            }
            List<MeetingListModel> meetingModels = applyModel.getTransfer().getZbjl();
            if (meetingModels == null) {
              setEmptyVisibility(View.VISIBLE);
              mAdapter.notifyDataSetChanged();
              return;
            }
            // Keeps hyzt "02", "06" and "04"; keeps "03" only when sfcc is not "N"; drops "01" and
            // any other code. For example, entries 02, 03 with sfcc N, 03 with sfcc Y and 01 leave
            // two rows, the first and the third.
            for (int i = 0; i < meetingModels.size(); i++) {
              MeetingListModel meetingListModel = meetingModels.get(i);
              // nullToEmpty keeps a null hyzt from breaking the equals checks, so such an entry
              // simply matches no branch and is dropped.
              String hyzt = MyUtil.nullToEmpty(meetingListModel.getHyzt());
              if ("02".equals(hyzt) || "06".equals(hyzt)) {
                mMeetingList.add(meetingListModel);
              } else if ("03".equals(hyzt)) {
                String sfcc = MyUtil.nullToEmpty(meetingListModel.getSfcc());
                if (sfcc != null && !"N".equals(sfcc)) {
                  mMeetingList.add(meetingListModel);
                }
              } else if ("04".equals(hyzt)) {
                mMeetingList.add(meetingListModel);
              } else if ("01".equals(hyzt)) {
                //状态01的会议不加入列表
              }
            }
            // The placeholder also appears when the server returned rows but the filter removed
            // all of them.
            if (mMeetingList.size() == 0) {
              setEmptyVisibility(View.VISIBLE);
            } else {
              setEmptyVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
          } catch (Exception e) {
            MyApplication.reportError(e);
          }
        }

        @Override
        public void onFailure(Call<ApplyModel> call, Throwable t) {
          // On failure the indicator is stopped and a toast is shown, and mMeetingList keeps its current rows.
          if (type.equals("refresh")) {
            swipeToLoadLayout.setRefreshing(false);
          } else {
            swipeToLoadLayout.setLoadingMore(false);
          }
          MyApplication.showToast(getString(R.string.connect_error));
        }
      });
    } catch (Exception e) {
      MyApplication.reportError(e);
    }
  }

  /**
   * type is a View visibility constant, and the image and text are always switched together.
   */
  private void setEmptyVisibility(int type) {
    nothing_img.setVisibility(type);
    nothing_tv.setVisibility(type);
  }

  /**
   * Runs before the listeners are registered and before the service exists, so it must not trigger
   * a load itself.
   */
  private void initView() {
    mToolbarTitle.setText(getString(R.string.mylive));
    mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
    mBackImg.setVisibility(View.VISIBLE);
    mBackImg.setImageResource(R.drawable.icon_back2);

    mMeetingRv.setLayoutManager(new LinearLayoutManager(mContext));
    // The adapter is assigned inside this call, so mAdapter is non-null before any response can
    // call notifyDataSetChanged.
    mMeetingRv.setAdapter(mAdapter = new CommonAdapter<MeetingListModel>(mContext, R.layout.myvideo_item_layout, mMeetingList) {
      @Override
      public void onBindViewHolder(ViewHolder holder, int position) {
        try {
          View view = holder.itemView;
          MeetingListModel meetingModel = mMeetingList.get(position);
          ImageView bgImg = (ImageView) view.findViewById(R.id.bg_img);
          ImageView meetingStatusImg = (ImageView) view.findViewById(R.id.meetingStatus_img);
          TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
          TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
          TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
          TextView numberTv = (TextView) view.findViewById(R.id.number_tv);
          //处理图片
          String tpllj = meetingModel.getFmtplj();
          // With a null or empty cover path, any pending image load on the recycled view is
          // cleared first so an earlier request for another row cannot overwrite the default
          // image.
          if (tpllj != null && !"".equals(tpllj)) {
            Glide.with(mContext).load(tpllj).apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg)).into(bgImg);
          } else {
            Glide.with(mContext).clear(bgImg);
            bgImg.setImageResource(R.drawable.bg);
          }
          nameTv.setText(MyUtil.nullToEmpty(meetingModel.getZcr()));
          contentTv.setText(MyUtil.nullToEmpty(meetingModel.getHymc()));
          numberTv.setText(MyUtil.formatCount(meetingModel.getGkrs()));
          //处理时间
          String time = MyUtil.nullToEmpty(MyUtil.normalizeTimestamp(meetingModel.getHykssj()));
          if ("".equals(time) || time.length() != 14) {
            timeTv.setText("");
          } else {
            String year = time.substring(0, 4);
            String month = time.substring(4, 6);
            String day = time.substring(6, 8);
            String hour = time.substring(8, 10);
            String minute = time.substring(10, 12);
            String second = time.substring(12, time.length());
            timeTv.setText(year + mContext.getString(R.string.time_year) + month + mContext.getString(R.string.time_month) + day + mContext.getString(R.string.time_day) + "  " + hour + ":" + minute);
          }
          //处理会议状态
          String status = MyUtil.nullToEmpty(meetingModel.getHyzt());
          if (status != null) {
            // The filter in loadData keeps only 02, 06, 03 and 04, so every listed row matches one
            // of these branches.
            if ("02".equals(status) || "06".equals(status)) {
              meetingStatusImg.setImageResource(R.drawable.icon_ing);
            } else if ("03".equals(status)) {
              meetingStatusImg.setImageResource(R.drawable.icon_over);
            } else if ("04".equals(status)) {
              meetingStatusImg.setImageResource(R.drawable.icon_no_play);
            }
          }
        } catch (Exception e) {
          MyApplication.reportError(e);
        }
      }

      @Override
      protected void convert(ViewHolder viewHolder, MeetingListModel meetingListModel, int position) {
      }
    });
    // Adds spacing of the dm005 size between rows, drawn in the comment_reply_gray color.
    mMeetingRv.addItemDecoration(new SpaceItemDecoration(mContext).setSpace(getResources().getDimensionPixelOffset(R.dimen.dm005)).setSpaceColor(getResources().getColor(R.color.comment_reply_gray)));
    mMeetingRv.setItemAnimator(new DefaultItemAnimator());
    mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // Returns without acting whenever isFastClick reports false.
        if (!MyUtil.isFastClick()) {
          return;
        }
        MeetingListModel meetingListModel = mMeetingList.get(position);
        // The launching intent is reused as the result, so the caller gets back its own extras
        // together with hyid, hymc and hytx.
        Intent intent = getIntent();
        intent.putExtra("hyid", meetingListModel.getHyid());
        intent.putExtra("hymc", meetingListModel.getHymc());
        intent.putExtra("hytx", meetingListModel.getFmtplj());
        // The caller tells this result apart by code 15 and reads the three extras above.
        setResult(15, intent);
        finish();
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
      }
    });
  }

  @OnClick({R.id.back_img})
  public void onClick(View view) {
    try {
      int id = view.getId();
      // Only the back image is wired here, and it closes the screen without setting a result.
      if (id == R.id.back_img) {
        finish();
      }
    } catch (Exception e) {
      MyApplication.reportError(e);
    }
  }

  @Override
  public void onLoadMore() {
    // Both callbacks run the same full-list request and differ only in which indicator is stopped
    // afterward.
    loadData("loadMore");
  }

  @Override
  public void onRefresh() {
    loadData("refresh");
  }
}
