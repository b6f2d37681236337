/*
 * Binds one kind of message row in a RecyclerView through the ItemViewDelegate contract.
 * isForViewType accepts a GrxxViewsBean whose xxlx is neither "plxx" nor "dzxx",
 * getItemViewLayoutId supplies the row layout, and convert fills the row. convert first reformats
 * the item's xxsj timestamp. It then branches on xxlx ("XYSHXX" or "GRXGXX"), cyzt and rqfs to
 * pick the icon, name and content text, and to decide which of the agree/refuse row, status text,
 * refuse icon and reason text are shown. Agree and refuse taps go to the onClickListener field,
 * which is read at tap time.
 */
package com.drarilio.deyiyun.model;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.utils.MyUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One SimpleDateFormat is shared by every convert call on this delegate, and SimpleDateFormat is
 * not thread-safe, so calls to convert must not overlap.
 */
public class DiscoverMsgItem2Delagate implements ItemViewDelegate<DiscoverMsgModel.TransferBean.GrxxViewsBean> {
    private Context mContext;

    public onClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * Can be called at any time: rows that are already bound see the new listener, because the
     * field is read when a button is pressed.
     */
    public void setOnClickListener(onClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Null until setOnClickListener is called; taps made while it is null do nothing.
     */
    private onClickListener mOnClickListener;

    public DiscoverMsgItem2Delagate(Context context) {
        this.mContext = context;
        // The pattern yyyyMMddHHmmss expects a 14-digit timestamp with no separators, read in the
        // default locale and time zone.
        mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    private SimpleDateFormat mSimpleDateFormat;

    //根据什么条件来判断是以什么方式来显示不同样式的数据  如果不是点赞消息和评论消息那就是入圈消息
    @Override
    public boolean isForViewType(DiscoverMsgModel.TransferBean
                                         .GrxxViewsBean item, int position) {
        // Null-safe because the literals call equals, so a null xxlx is accepted. Matching is
        // case-sensitive. For example, xxlx "XYSHXX" returns true, while "dzxx" returns false and
        // this delegate leaves the item alone.
        return !"plxx".equals(item.getXxlx()) && !"dzxx".equals(item.getXxlx());
    }

    //入圈消息条目的布局样式
    @Override
    public int getItemViewLayoutId() {
        return R.layout.requstorganize_item;
    }

    //对每个条目里面的具体内容进行赋值
    @Override
    public void convert(final ViewHolder holder, final DiscoverMsgModel.TransferBean
            .GrxxViewsBean item, final int position) {

        // Any failure inside, including a timestamp that does not match the pattern, jumps to the
        // catch below and abandons the rest of the binding, so views not yet set keep whatever a
        // recycled holder last showed.
        try {
            View view = holder.itemView;
            ImageView userIconIv = view.findViewById(R.id.iv_user_item_icon);
            ImageView statusIv = view.findViewById(R.id.refused_img);//拒绝的标志
            TextView nameTv = view.findViewById(R.id.name_tv);
            TextView contentTv = view.findViewById(R.id.content_tv);
            TextView timeTv = view.findViewById(R.id.time_tv);
            TextView statusTv = view.findViewById(R.id.hint_tv);
            TextView refusedReasonTv = view.findViewById(R.id.refuse_tv);
            Button agreeBtn = view.findViewById(R.id.agree_btn);
            Button refuseBtn = view.findViewById(R.id.refuse_btn);
            LinearLayout agreeLl = view.findViewById(R.id.agree_ll);
            View line = view.findViewById(R.id.view1);
            View lastLine = view.findViewById(R.id.view2);
            //移除最后一根线
            lastLine.setVisibility(View.GONE);

            String timeStr = MyUtil.nullToEmpty(item.getXxsj());
            //对时间进行处理：转换为 yyyy-MM-dd  kk:mm
            Date date = mSimpleDateFormat.parse(timeStr);
            // DateFormat.format uses the default time zone, the same one the parse used, so the
            // clock time carries over unchanged; the two spaces between date and time are literal.
            timeStr = (String) DateFormat.format("yyyy-MM-dd  kk:mm", date);
            timeTv.setText(timeStr);

            // The three codes are read once and compared only with string literals below, so a
            // null in any of them matches no branch.
            String xxlx = item.getXxlx();
            String cyzt = item.getCyzt();
            String rqfs = item.getRqfs();

            // Icon and name come from sqrtx and sqrmc first; the YTG and JJYQ branches overwrite
            // both with qztx and qzmc when rqfs is "BDYQ".
            if ("XYSHXX".equals(xxlx)) { //向圈主申请入圈
                Glide.with(mContext).load(MyUtil.nullToEmpty(item.getSqrtx())).apply
                        (MyUtil.createGlideOptions(R.drawable.organize_default,
                                R.drawable.organize_default)).into(userIconIv);
                nameTv.setText(MyUtil.nullToEmpty(item.getSqrmc()));

                // The pending state for this message type: the agree/refuse row is shown and both
                // buttons are wired. Example: cyzt "YSQ" gives the organize_applyfor text, two
                // address_space strings, then qzmc.
                if ("YSQ".equals(cyzt)) { //已申请
                    agreeLl.setVisibility(View.VISIBLE);
                    refusedReasonTv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.GONE);
                    statusIv.setVisibility(View.GONE);
                    contentTv.setText(mContext.getString(R.string
                            .organize_applyfor) + mContext.getString(R.string.address_space)
                            + mContext.getString(R.string.address_space)
                            + MyUtil.nullToEmpty(item.getQzmc()));
                    // The listeners capture this bind's position and item and are replaced on each
                    // rebind into a state that shows the buttons.
                    refuseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnClickListener != null) {
                                mOnClickListener.onRefuseClick(position, item);
                            }
                        }
                    });
                    agreeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnClickListener != null) {
                                mOnClickListener.onAgreeClick(position, item);
                            }
                        }
                    });
                } else if ("YJJ".equals(cyzt) || "JJSQ".equals(cyzt)) { //已拒绝或拒绝申请
                    agreeLl.setVisibility(View.GONE);
                    refusedReasonTv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText(mContext.getString(R.string.organize_refuse));
                    statusTv.setTextColor(mContext.getResources().getColor(R.color.organize_refuse));
                    statusIv.setVisibility(View.GONE);
                    contentTv.setText(mContext.getString(R.string
                            .organize_applyfor) + mContext.getString(R.string.address_space)
                            + mContext.getString(R.string.address_space)
                            + MyUtil.nullToEmpty(item.getQzmc()));
                } else if ("YTG".equals(cyzt)) { //已通过
                    agreeLl.setVisibility(View.GONE);
                    refusedReasonTv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText(mContext.getString(R.string.organize_agree));
                    statusTv.setTextColor(mContext.getResources().getColor(R.color.baseColor));
                    statusIv.setVisibility(View.GONE);
                    // With rqfs "BDYQ", icon and name switch to qztx and qzmc, and the text
                    // becomes invite, sqrmc and cirlce_msg_add, joined by pairs of address_space
                    // strings.
                    if ("BDYQ".equals(rqfs)) {//被邀请加入
                        Glide.with(mContext).load(MyUtil.nullToEmpty(item.getQztx())).apply
                                (MyUtil.createGlideOptions(R.drawable.organize_default,
                                        R.drawable.organize_default)).into(userIconIv);
                        nameTv.setText(MyUtil.nullToEmpty(item.getQzmc()));
                        contentTv.setText(mContext.getString(R.string.invite)
                                + mContext.getString(R.string.address_space)
                                + mContext.getString(R.string.address_space)
                                + MyUtil.nullToEmpty(item.getSqrmc()) + mContext.getString(R.string
                                .address_space)
                                + mContext.getString(R.string.address_space) + mContext.getString(R
                                .string.cirlce_msg_add));
                    } else {
                        contentTv.setText(mContext.getString(R.string
                                .organize_applyfor) + mContext.getString(R.string.address_space)
                                + mContext.getString(R.string.address_space)
                                + MyUtil.nullToEmpty(item.getQzmc()));
                    }

                } else if ("JJYQ".equals(cyzt)) { //拒绝邀请
                    // Only the BDYQ case changes the row here; for other rqfs values the JJYQ
                    // state leaves visibility, status text and content as the row last had them.
                    if ("BDYQ".equals(rqfs)) {//被邀请加入
                        agreeLl.setVisibility(View.GONE);
                        refusedReasonTv.setVisibility(View.GONE);
                        statusTv.setVisibility(View.VISIBLE);
                        statusTv.setText(mContext.getString(R.string.organize_refuse));
                        statusTv.setTextColor(mContext.getResources().getColor(R.color.organize_refuse));
                        statusIv.setVisibility(View.GONE);
                        Glide.with(mContext).load(MyUtil.nullToEmpty(item.getQztx())).apply
                                (MyUtil.createGlideOptions(R.drawable.organize_default,
                                        R.drawable.organize_default)).into(userIconIv);
                        nameTv.setText(MyUtil.nullToEmpty(item.getQzmc()));
                        contentTv.setText(mContext.getString(R.string.invite)
                                + mContext.getString(R.string.address_space)
                                + mContext.getString(R.string.address_space)
                                + MyUtil.nullToEmpty(item.getSqrmc()) + mContext.getString(R.string
                                .address_space)
                                + mContext.getString(R.string.address_space) + mContext.getString(R
                                .string.cirlce_msg_add));
                    }
                }
            } else if ("GRXGXX".equals(xxlx)) { //申请加入圈子
                // In this message type the icon and name always come from qztx and qzmc, whatever
                // cyzt is.
                Glide.with(mContext).load(MyUtil.nullToEmpty(item.getQztx())).apply
                        (MyUtil.createGlideOptions(R.drawable.organize_default,
                                R.drawable.organize_default)).into(userIconIv);
                nameTv.setText(MyUtil.nullToEmpty(item.getQzmc()));
                // The rejected state hides statusTv and shows the refuse icon and refusedReasonTv
                // instead, with organize_refusereason, two address_space strings and xxnr.
                if ("YJJ".equals(cyzt) || "JJSQ".equals(cyzt)) {//已拒绝
                    agreeLl.setVisibility(View.GONE);
                    statusTv.setVisibility(View.GONE);
                    refusedReasonTv.setVisibility(View.VISIBLE);
                    statusIv.setVisibility(View.VISIBLE);
                    contentTv.setText(mContext.getString(R.string.circle_refused));
                    refusedReasonTv.setText(mContext.getString(R.string
                            .organize_refusereason) + mContext.getString(R.string.address_space)
                            + mContext.getString(R.string.address_space) +
                            MyUtil.nullToEmpty(item.getXxnr()));
                } else if ("YTG".equals(cyzt)) { //已通过
                    agreeLl.setVisibility(View.GONE);
                    refusedReasonTv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText(mContext.getString(R.string.organize_agree));
                    statusTv.setTextColor(mContext.getResources().getColor(R.color.baseColor));
                    statusIv.setVisibility(View.GONE);
                    contentTv.setText(mContext.getString(R.string.circle_joinsuccess));
                } else if ("YYQ".equals(cyzt)) { //已邀请
                    agreeLl.setVisibility(View.VISIBLE);
                    refusedReasonTv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.GONE);
                    statusIv.setVisibility(View.GONE);
                    contentTv.setText(mContext.getString(R.string.circle_invite));
                    refuseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnClickListener != null) {
                                mOnClickListener.onRefuseClick(position, item);
                            }
                        }
                    });
                    agreeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnClickListener != null) {
                                mOnClickListener.onAgreeClick(position, item);
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // Errors go to MyApplication.reportError instead of propagating out of convert.
            MyApplication.reportError(ex);
        }

    }

    /**
     * 同意申请和拒绝入圈
     */
    public interface onClickListener {
        /**
         * Fired only by the buttons wired in the XYSHXX/YSQ and GRXGXX/YYQ states. position is the
         * value passed to convert when the row was bound, not one re-read at tap time.
         */
        void onAgreeClick(int position, DiscoverMsgModel.TransferBean
                .GrxxViewsBean
                item);

        /**
         * item is the same GrxxViewsBean instance that was bound, so the receiver can read its
         * xxlx and cyzt to decide what to do.
         */
        void onRefuseClick(int position, DiscoverMsgModel.TransferBean
                .GrxxViewsBean
                item);
    }
}
