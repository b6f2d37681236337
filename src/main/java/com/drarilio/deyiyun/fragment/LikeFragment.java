/*
 * Shows a paged list of entries, each with a name and an avatar image, fetched through the likes
 * call of liveService using the saved token. initData starts loading only when the view exists and
 * is visible, builds the RecyclerView and asks for the first page; scrolling near the end asks for
 * the next one. Every request goes through requestLikes, which shares pageIndex, pageSize, the
 * loading flag and likeList with the scroll listener and the network callbacks, then shows or
 * hides the empty-state views. setTjdtlbBean must run before any request, because its id is sent
 * with each one.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.model.DiscoverLikeModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.utils.MyUtil;
import com.scrollablelayout.ScrollableHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeFragment extends BaseRxLazyFragment implements ScrollableHelper.ScrollableContainer {
    /**
     * Page number sent with each request, starting at 0; a value of 0 in a successful response
     * makes the list be replaced instead of extended.
     */
    private long pageIndex = 0;
    private long pageSize = 10;
    /**
     * Hold the normal paging while a refreshAll request temporarily asks for every loaded row as
     * one page.
     */
    private long savedPageIndex = 0;
    private long savedPageSize = 10;

    @BindView(R.id.swipe_target)
    RecyclerView comment_rv;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    private List<DiscoverLikeModel.TransferBean.DztjsBean> likeList = new ArrayList<>();
    /**
     * Allows only one request in flight; it is set before the call is queued and cleared first in
     * both callbacks.
     */
    private boolean loading = false;
    private TjdtlbBean tjdtlbBean;

    @Override
    public void initData() {
        try {
            // Both flags come from the base fragment, so nothing loads until the view is built and
            // the page is shown to the user.
            if (!viewCreated || !userVisible) {
                return;
            }
            loadData();
            // Clearing the flag stops later visibility changes from rebuilding the list and
            // restarting from page 0.
            viewCreated = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void setNothingVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    public void setTjdtlbBean(TjdtlbBean tjdtlbBean) {
        this.tjdtlbBean = tjdtlbBean;
    }

    private void loadData() {
        initRecyclerView();
        requestLikes("");
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(hostContext);
        comment_rv.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent, so the item root's layout size attributes are not
                // applied against the RecyclerView.
                return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), R.layout.like_item, null)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    // Views are looked up on every bind because the holder keeps no references of
                    // its own.
                    View itemView = holder.itemView;
                    TextView name_tv = itemView.findViewById(R.id.name_tv);
                    ImageView head_img = itemView.findViewById(R.id.head_img);

                    DiscoverLikeModel.TransferBean.DztjsBean dztjsBean = likeList.get(position);
                    name_tv.setText(MyUtil.nullToEmpty(dztjsBean.getYhmc()));
                    // Both fallbacks given to the options helper are the doctor drawable, and a
                    // null image address becomes the empty string.
                    Glide.with(hostContext).load(MyUtil.nullToEmpty(dztjsBean.getYhtx())).apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(head_img);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
            @Override
            public int getItemCount() {
                return likeList.size();
            }
        };
        comment_rv.setAdapter(adapter);
        comment_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page when the second-to-last item becomes visible
                if (layoutManager.findLastVisibleItemPosition() >= likeList.size() - 2) {
                    if (loading) {
                        return;
                    }
                    // The page is advanced before the request, and the callbacks step it back when
                    // the call fails or the page comes back empty.
                    pageIndex++;
                    requestLikes("0");
                }
            }
        });
    }

    /**
     * Accepts "" for a fresh first page, "0" for the next page and "refreshAll" to reload what is
     * shown; any other value reuses the current paging unchanged.
     */
    public void requestLikes(String followingType) {
        try {
            if ("".equals(followingType)) {
                // This reset happens before the loading check, so it takes effect even if the call
                // below returns early.
                pageIndex = 0;
            }
            if (loading) {
                return;
            } else {
                loading = true;
            }
            // reload everything shown so far as a single page; paging is restored after success
            if ("refreshAll".equals(followingType) && likeList.size() > 10) {
                savedPageSize = pageSize;
                pageSize = likeList.size();
                savedPageIndex = pageIndex;
                pageIndex = 0;
            }
            // Only load-more requests step pageIndex back on error; a fresh or refresh request is
            // already at its page.
            final boolean loadMore = "0".equals(followingType);
            Call<DiscoverLikeModel> call = liveService.getDynamicLikes(MyConfig.token, pageIndex, pageSize, tjdtlbBean.getDtid());
            call.enqueue(new Callback<DiscoverLikeModel>() {
                @Override
                public void onResponse(Call<DiscoverLikeModel> call, Response<DiscoverLikeModel> response) {
                    try {
                        loading = false;
                        DiscoverLikeModel info = response.body();
                        // A missing body or transfer block gives the generic connection error
                        // toast and leaves the list unchanged.
                        if (info == null) {
                            if (loadMore && pageIndex > 0) pageIndex--;
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        DiscoverLikeModel.TransferBean transferBean = info.getTransfer();
                        if (transferBean == null) {
                            if (loadMore && pageIndex > 0) pageIndex--;
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        // Only the first message's value is shown; the empty-state views are then
                        // updated from the rows already held.
                        if ("FAILED".equals(info.getStatus())) {
                            if (loadMore && pageIndex > 0) pageIndex--;
                            List<MessageListBean> messageListBeans = info.getMessageList();
                            if (messageListBeans != null) {
                                if (messageListBeans.size() >= 1) {
                                    String value = messageListBeans.get(0).getValue();
                                    if (value != null) {
                                        MyApplication.showToast(value);
                                    }
                                }
                            }
                            if (likeList == null || likeList.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
                            }
                            return;
                        }
                        if ("SUCCESS".equals(info.getStatus())) {
                            List<MessageListBean> messageListBeans = info.getMessageList();
                            // Rows are accepted only when the first message carries the XTXX_CZCG
                            // code; any other status or code changes nothing except clearing the
                            // loading flag.
                            if (messageListBeans != null && messageListBeans.size() >= 1 && "XTXX_CZCG".equals(messageListBeans.get(0).getCode())) {
                                List<DiscoverLikeModel.TransferBean.DztjsBean> list = transferBean.getDztjs();
                                // Clearing before the empty check means a first page with no rows
                                // empties the list and shows the empty-state views.
                                if (pageIndex == 0) {
                                    likeList.clear();
                                }
                                if (list == null || list.size() == 0) {
                                    // For example, if page 3 comes back empty it drops to 2, and
                                    // the next scroll asks for page 3 again.
                                    if (pageIndex > 0) pageIndex--;
                                    if (likeList == null || likeList.size() == 0) {
                                        setNothingVisibility(View.VISIBLE);
                                    } else {
                                        setNothingVisibility(View.GONE);
                                    }
                                    return;
                                }
                                likeList.addAll(list);
                                if(adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (likeList == null || likeList.size() == 0) {
                                    setNothingVisibility(View.VISIBLE);
                                } else {
                                    setNothingVisibility(View.GONE);
                                }
                                // A pageSize other than 10 means a refreshAll request just
                                // succeeded. In the earlier example, pageSize and pageIndex go
                                // back to 10 and 2, so paging resumes after the 25 rows.
                                if(pageSize != 10) {
                                    pageSize = savedPageSize;
                                    pageIndex = savedPageIndex;
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                @Override
                public void onFailure(Call<DiscoverLikeModel> call, Throwable t) {
                    // A failure releases the flag and steps back a load-more page; there is no toast.
                    loading = false;
                    if (loadMore && pageIndex > 0) pageIndex--;
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public View getScrollableView() {
        return comment_rv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_fragment;
    }
}
