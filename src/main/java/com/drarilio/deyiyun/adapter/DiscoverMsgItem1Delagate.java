/*
 * Binds one row of a discover message list for a multi-type RecyclerView adapter that picks a
 * delegate per item. isForViewType claims items whose getXxlx is "plxx" or "dzxx",
 * getItemViewLayoutId names the row layout, and convert hands each claimed item to bindItem.
 * bindItem fills a preview from the first entry of the attached TjdtlbBean content list, or from
 * its text when that list is empty. It then sets the sender avatar, the name, the message text or
 * a like icon, and a relative time, loading images through Glide with the constructor's Context.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.model.DiscoverMsgModel;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.utils.MyUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DiscoverMsgItem1Delagate implements ItemViewDelegate<DiscoverMsgModel.TransferBean.GrxxViewsBean>{
    private Context context;

    @Override
    public void convert(ViewHolder holder, DiscoverMsgModel.TransferBean.GrxxViewsBean item, int position) {
        bindItem(holder, item, position);
    }

    @Override
    public boolean isForViewType(DiscoverMsgModel.TransferBean.GrxxViewsBean item, int position) {
        return isInteractionItem(item,position);
    }
    public DiscoverMsgItem1Delagate(Context ctx) {
        this.context = ctx;


    }
    /**
     * Position is not used; only the getXxlx string decides, and a null getXxlx simply does not
     * match because each literal is the receiver of equals.
     */
    public boolean isInteractionItem(DiscoverMsgModel.TransferBean.GrxxViewsBean item, int position) {
        return "plxx".equals(item.getXxlx()) || "dzxx".equals(item.getXxlx());
    }
    /**
     * Any exception while binding is caught and passed to MyApplication.reportError, so one bad
     * item leaves its row partly filled instead of stopping the list.
     */
    public void bindItem(ViewHolder holder, DiscoverMsgModel.TransferBean.GrxxViewsBean item, int position) {
        try {
            View view = holder.itemView;
            ImageView headImg = view.findViewById(R.id.head_img);
            TextView nameTv = view.findViewById(R.id.name_tv);
            TextView timeTv = view.findViewById(R.id.time_tv);
            TextView contentTv = view.findViewById(R.id.content_tv);
            TextView otherTv = view.findViewById(R.id.other_tv);
            ImageView likeImg = view.findViewById(R.id.like_img);
            ImageView viewImg = view.findViewById(R.id.item_img);

            TjdtlbBean qzdtResponseDTO = item.getQzdtResponseDTO();
            if (qzdtResponseDTO != null) {
                List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = qzdtResponseDTO.getQzdtnrmxlb();
                if (qzdtnrmxlb != null && qzdtnrmxlb.size() != 0) {
                    // Only the first content entry decides the preview: image-text and live
                    // entries load a URL from that entry, while link and video entries show a
                    // fixed drawable.
                    if ("TW".equals(qzdtnrmxlb.get(0).getDtlx())) {//图文
                        viewImg.setVisibility(View.VISIBLE);
                        otherTv.setVisibility(View.GONE);
                        Glide.with(context).load(qzdtnrmxlb.get(0).getYtpsltdz()).into(viewImg);
                    } else if ("LJ".equals(qzdtnrmxlb.get(0).getDtlx())) {//链接
                        viewImg.setVisibility(View.VISIBLE);
                        otherTv.setVisibility(View.GONE);
                        Glide.with(context).load(R.drawable.bg_link).into(viewImg);
                    } else if ("ZB".equals(qzdtnrmxlb.get(0).getDtlx())) {//直播
                        viewImg.setVisibility(View.VISIBLE);
                        otherTv.setVisibility(View.GONE);
                        Glide.with(context).load(qzdtnrmxlb.get(0).getZbfmdz()).into(viewImg);
                    } else if ("SP".equals(qzdtnrmxlb.get(0).getDtlx())) {//视频
                        viewImg.setVisibility(View.VISIBLE);
                        otherTv.setVisibility(View.GONE);
                        Glide.with(context).load(R.drawable.bg_video).into(viewImg);
                    }

                } else {//文字
                    // A null or empty content list falls back to the post's plain text, hiding the
                    // image and showing otherTv; nullToEmpty keeps a null text from reaching
                    // setText.
                    viewImg.setVisibility(View.GONE);
                    otherTv.setVisibility(View.VISIBLE);
                    otherTv.setText(MyUtil.nullToEmpty(qzdtResponseDTO.getWznr()));
                }
            }

            //头像
            Glide.with(context).load(item.getYhtx()).into(headImg);
            //名称
            nameTv.setText(MyUtil.nullToEmpty(item.getYhmc()));

            //内容
            String notice = MyUtil.nullToEmpty(item.getXxnr());
            // When the message text is exactly "DZ" the text view is swapped for the like icon;
            // any other text, including an empty one, is shown as is.
            if("DZ".equals(notice)){
                contentTv.setVisibility(View.GONE);
                likeImg.setVisibility(View.VISIBLE);
            }else{
                contentTv.setVisibility(View.VISIBLE);
                likeImg.setVisibility(View.GONE);
                //内容显示
                contentTv.setText(notice);
            }
            //时间
            timeTv.setText(MyUtil.formatRelativeTime(item.getXxsj()));

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.discover_msg_item;
    }
}
