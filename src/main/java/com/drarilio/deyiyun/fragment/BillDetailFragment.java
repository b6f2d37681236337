/*
 * Shows a paged list of bill entries with pull-to-refresh and load more, filtered by a bill type
 * set from outside. onCreateView binds the views, builds the adapter, registers the swipe
 * listeners, creates the service, maps the bill type to a filter code and turns on the refresh
 * indicator. onRefresh requests page 0 and replaces the list, and onLoadMore moves pageIndex
 * forward and appends the next page of 10. Both paths share pageIndex, which steps back when a
 * later page comes back empty or the request fails.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.model.BillModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillDetailFragment extends Fragment implements OnLoadMoreListener,OnRefreshListener{
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Two decimal places and at least one integer digit: 3 becomes 3.00 and 12.5 becomes 12.50.
     */
    private DecimalFormat decimalFormat;
    private LiveService liveService;
    private Context context;
    private Adapter adapter;
    /**
     * all, in or out; it must be set through setBillType before the view is created, because
     * initTypeCode reads it there.
     */
    private String billType;
    private boolean loading = false;
    private ArrayList<BillModel.TransferBean.ZdmxBean> bills = new ArrayList<>();
    private boolean hasMore = false;
    /**
     * Filter sent with every request: empty for all entries, otherwise SR or ZC.
     */
    private String typeCode = "";

    Unbinder unbinder;

    /**
     * Zero-based page number; it moves forward before a load-more request and steps back when that
     * page yields nothing.
     */
    private long pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billdetail_fragment, container, false);

        try{
            unbinder = ButterKnife.bind( this, view );
            context=getContext();
            decimalFormat=new DecimalFormat("######0.00");

            // The adapter must exist before the swipe listeners can trigger a load that calls
            // notifyDataSetChanged.
            initAdapter();
            swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setOnLoadMoreListener(this);
            liveService = HttpManager.create(LiveService.class);
            initTypeCode();
            // Turning the indicator on makes the layout call onRefresh, which loads page 0, so the
            // listeners, the service and typeCode must already be set.
            showRefreshing();
        }catch (Exception e) {
            MyApplication.reportError(e);
        }
        return view;
    }

    /**
     * An unknown or unset billType leaves typeCode empty, so the list is not filtered.
     */
    private void initTypeCode(){
        if ("all".equals(billType)) {
            typeCode="";
        }else if ("in".equals(billType)) {
            typeCode="SR";
        }else if("out".equals(billType)) {
            typeCode="ZC";
        }
    }

    private void setEmptyVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    public void setBillType(String bt) {
        billType = bt;
    }

    /**
     * Requests page pageIndex of 10 entries with the filter code. A refresh action stops the
     * refresh indicator, and any other action stops the load-more indicator.
     */
    private void loadBills(final String action) {
        try{
            Call<BillModel> call = liveService.getBillList(MyConfig.token,pageIndex,10,typeCode);
            call.enqueue(new Callback<BillModel>() {
                @Override
                public void onResponse(Call<BillModel> call, Response<BillModel> response) {
                    try{
                        if (action.equals("refresh")) {
                            swipeLayout.setRefreshing(false);
                        } else {
                            swipeLayout.setLoadingMore(false);
                        }
                        BillModel billModel=response.body();
                        if(billModel==null){
                            return;
                        }
                        // A null transfer or entry list throws here and is reported by the catch,
                        // leaving the list as it was.
                        final BillModel.TransferBean transferBean = billModel.getTransfer();
                        final List<BillModel.TransferBean.ZdmxBean> list = transferBean.getZdmx();
                        // Page 0 replaces the list. An empty later page steps pageIndex back so
                        // the next load more asks for the same page again: load more moves 0 to 1,
                        // and an empty page 1 returns it to 0.
                        if(pageIndex==0) {
                            bills.clear();
                        }else if(list.size()==0&&pageIndex!=0){
                            pageIndex--;
                        }
                        bills.addAll(list);
                        if(bills==null || bills.size()==0) {
                            setEmptyVisibility(View.VISIBLE);
                        }
                        else {
                            setEmptyVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<BillModel> call, Throwable t) {
                    try {
                        // A failed load more is undone the same way, so the same page is requested
                        // next time.
                        if (pageIndex != 0) pageIndex--;
                        if ("refresh".equals(action)) {
                            swipeLayout.setRefreshing(false);
                        } else {
                            swipeLayout.setLoadingMore(false);
                        }
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        }catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Needs the bound RecyclerView and the context, so onCreateView calls it after binding.
     */
    private void initAdapter() {
        mMeetingRv.setLayoutManager(new LinearLayoutManager(context));
        //创建recycleviewAdapter
        adapter = new Adapter() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.billdetail_itme_layout, parent, false);
                ViewHolder viewHolder = new ViewHolder(itemLayout) {
                    @NonNull
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
                try {
                    View view = holder.itemView;
                    TextView drawout_tv = view.findViewById(R.id.drawout_tv);
                    TextView time_tv = view.findViewById(R.id.time_tv);
                    TextView money_tv = view.findViewById(R.id.money_tv);
                    BillModel.TransferBean.ZdmxBean zdmxBean = bills.get(position);
                    final String cjms = zdmxBean.getCjms();
                    final String dcje2 = zdmxBean.getDcje();
                    final String cjsj = MyUtil.nullToEmpty(zdmxBean.getCjsj());
                    final String zdlx = MyUtil.nullToEmpty(zdmxBean.getZdlx());
                    drawout_tv.setText(MyUtil.nullToEmpty(cjms));
                    // ZC amounts get a minus sign and SR amounts a plus sign, each with its own
                    // color; other types leave the amount view as it was. A null or non-numeric
                    // amount throws, and the catch skips the rest of the row.
                    if(zdlx.equals("ZC")){
                        money_tv.setText("-"+decimalFormat.format(Double.valueOf(MyUtil.nullToEmpty(dcje2))));
                        money_tv.setTextColor(getResources().getColor(R.color.bill_detail_item_zc));
                    }else if(zdlx.equals("SR")){
                        money_tv.setText("+"+decimalFormat.format(Double.valueOf(MyUtil.nullToEmpty(dcje2))));
                        money_tv.setTextColor(getResources().getColor(R.color.bill_detail_item_red));
                    }
                    // A 14-character time such as 12345678901234 becomes 1234-56-78  90:12; an
                    // empty value or any other length blanks the field.
                    if("".equals(cjsj) || cjsj.length() != 14){
                        time_tv.setText("");
                    }else{
                        String year=cjsj.substring(0,4);
                        String month=cjsj.substring(4,6);
                        String day=cjsj.substring(6,8);
                        String hour=cjsj.substring(8,10);
                        String minute=cjsj.substring(10,12);
                        String second=cjsj.substring(12);
                        time_tv.setText(year+"-"+month+"-"+day+"  "+hour+":"+minute);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return bills.size();
            }
        };
        mMeetingRv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Starts again from page 0 so that the reply replaces the list.
        pageIndex=0;
        loadBills("refresh");
    }

    @Override
    public void onLoadMore() {
        // Moved forward before the request; the callbacks step it back if the page is empty or the
        // call fails.
        pageIndex++;
        loadBills("loadMore");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showRefreshing() {
        swipeLayout.setRefreshing(true);
    }
}
