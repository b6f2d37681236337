/*
 * Shows guide entries as swipe-to-reveal rows, each row's root being a SlidingButtonView that
 * reports to this adapter. openMenu records the one open row, so sliding another row or tapping
 * any content first closes it. A tap on content with no row open calls activity.enterMeeting for
 * that entry. The reveal button opens the activity's shared confirm dialog, and confirming
 * forwards the position to the activity's onDelete. Row wording depends on whether the entry's
 * glydm matches MyConfig.userCode.
 */
package com.drarilio.deyiyun.adapter;

import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.MineOnGuideActivity;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.view.SlidingButtonView;

import java.util.List;

/**
 * 指导列表适配器
 */
public class OnGuideAdapter extends RecyclerView.Adapter implements SlidingButtonView.IonSlidingButtonListener {
    /**
     * Used as inflation and string context, as the dialog source, and as the meeting and delete
     * callback target.
     */
    private MineOnGuideActivity activity;
    /**
     * Held by reference; getItemCount and every bind and tap read it live.
     */
    private List<GuideListModel.TransferBean.CyrylbsBean> guides;
    private LayoutInflater inflater;
    private OnItemClick itemClickListener;
    /**
     * Overwritten on each bind from getItemViewType, which always returns 1.
     */
    private int viewType;
    /**
     * Fetched from the activity on the first button tap and reused by every row afterwards.
     */
    private MyDialogHit dialog;
    /**
     * The row whose menu is open, or null; set by onMenuIsOpen and cleared by closeMenu.
     */
    private SlidingButtonView openMenu = null;
    private IonSlidingViewClickListener slidingListener;

    public OnGuideAdapter(MineOnGuideActivity activity, List<GuideListModel.TransferBean.CyrylbsBean> guides) {
        this.activity = activity;
        // This assignment compiles only because MineOnGuideActivity implements
        // IonSlidingViewClickListener; confirmed deletions go there.
        this.slidingListener = activity;
        this.guides = guides;
        inflater = LayoutInflater.from(this.activity);
    }

    public void setOnItemClick(OnItemClick itemClick) {
        this.itemClickListener = itemClick;
    }

    /**
     * 点击删除按钮响应事件
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDelete(int position);
    }

    @Override
    public void onMenuIsOpen(View v) {
        // Assumes the reporting view is a SlidingButtonView, which holds for rows built by
        // TwoViewHolder.
        openMenu = (SlidingButtonView) v;
    }

    @Override
    public void onSlideStart(SlidingButtonView view) {
        // Only a different row is closed; if the open row itself starts sliding again it is left
        // alone, so at most one row stays open.
        if (isMenuOpen()) {
            if (openMenu != view) {
                closeMenu();//关闭已经打开的SlidingButtonView
            }
        }
    }

    public void closeMenu() {
        if (openMenu == null) {
            return;
        } else {
            openMenu.closeMenu();
            // Cleared after closing so that isMenuOpen reports false on the next check.
            openMenu = null;
        }
    }

    /**
     * Logs each check under the tag "asd" and answers whether openMenu is set.
     */
    public Boolean isMenuOpen() {
        if (openMenu != null) {
            Log.i("asd", "mMenu不为null");
            return true;
        } else {
            Log.i("asd", "mMenu为null");
            return false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The static LayoutInflater.from is called through the field, giving an inflater for
        // activity, the same context the field already uses.
        View v = inflater.from(activity).inflate(R.layout.msg_item1, parent, false);
        return new TwoViewHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Because the type is always 1, every holder is cast and bound.
        viewType = getItemViewType(position);
        if (viewType == 1) {
            TwoViewHolder itemHolder = (TwoViewHolder) holder;
            itemHolder.bind(position);
        }
    }


    @Override
    public int getItemCount() {
        return guides.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    class TwoViewHolder extends RecyclerView.ViewHolder {
        TextView tvDelete;
        public ViewGroup contentLayout;
        ImageView icon;
        ImageView redDot;
        Button clickButton;
        TextView nameText;
        TextView contentText;
        TextView timeText;
        View divider;
        /**
         * The cast of itemView to SlidingButtonView requires msg_item1's root to be that view; the
         * row then sends its menu events to this adapter.
         */
        public TwoViewHolder(View itemView) {
            super(itemView);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            icon = (ImageView) itemView.findViewById(R.id.iv_user_item_icon);
            redDot = (ImageView) itemView.findViewById(R.id.circleRed_img);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            divider = itemView.findViewById(R.id.view2);
            clickButton = (Button) itemView.findViewById(R.id.click_btn);
            ((SlidingButtonView) itemView).setSlidingButtonListener(OnGuideAdapter.this);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(int position) {
            try{
                // Defaults are reset on every bind because holders are recycled: time hidden, red
                // dot shown, button reading "over".
                tvDelete.setText(activity.getString(R.string.over));
                timeText.setVisibility(View.GONE);
                redDot.setVisibility(View.VISIBLE);
                GuideListModel.TransferBean.CyrylbsBean data = guides.get(position);
                // A null entry stops here with only the defaults applied; no text or listeners are
                // set by this bind.
                if (data == null) return;
                // Manager rows (glydm equal to userCode) show "over". Everyone else sees
                // "exit", null glydm included.
                if (!MyUtil.nullToEmpty(data.getGlydm()).equals(MyConfig.userCode)){
                    tvDelete.setText(activity.getString(R.string.exit));
                }else{
                    tvDelete.setText(activity.getString(R.string.over));
                }
                // The icon is looked up in MyConfig.dictMap by the guide's fwlxdm, with
                // icon_patientrounds passed as placeholder and error image.
                Glide.with(activity)
                        .load(MyUtil.nullToEmpty(MyConfig.dictMap.get(MyUtil.nullToEmpty(data.getFwlxdm()))))
                        .apply(MyUtil.createGlideOptions(R.drawable.icon_patientrounds, R.drawable.icon_patientrounds))
                        .into(icon);
                nameText.setText(MyUtil.nullToEmpty(data.getYcfwmc()));
                contentText.setText(MyUtil.nullToEmpty(data.getRymdStr()));
                // Sets the content area to the full screen width on every bind.
                contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth();
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            //如果有按钮被打开，则关闭，并且本次操作不触发其他事件
                            if (isMenuOpen()) {
                                // The tap is spent closing the open row, so no meeting is entered
                                // by it.
                                closeMenu();
                            } else {
                                try{
                                    // Reads guides at tap time with the position captured at bind
                                    // time.
                                    GuideListModel.TransferBean.CyrylbsBean data = guides.get(position);
                                    activity.enterMeeting(data);
                                }catch (Exception ex){
                                    MyApplication.reportError(ex);
                                }
                            }
                        } catch (Exception ex) {
                            MyApplication.reportError(ex);
                        }
                    }
                });
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Created once and shared, so all rows show the same dialog instance.
                            if (dialog == null)
                                dialog = activity.getDialogHit();
                            dialog.show();
                            // Same test as in bind, using the entry captured at bind time: the
                            // manager gets msg_guidehint, everyone else msg_guideexit.
                            if (!MyUtil.nullToEmpty(data.getGlydm()).equals(MyConfig.userCode)){
                                dialog.setMessage(activity.getString(R.string.msg_guideexit));
                            }else{
                                dialog.setMessage(activity.getString(R.string.msg_guidehint));
                            }
                            // The confirm listener is replaced on each tap, so confirming acts on
                            // the row tapped last.
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The dialog is dismissed before the activity is told which
                                    // position to remove.
                                    slidingListener.onDelete(position);
                                }
                            });
                        }catch (Exception ex){
                            MyApplication.reportError(ex);
                        }
                    }
                });
            }catch (Exception ex){
                // Any failure while binding is reported rather than thrown, which can leave the
                // row partly filled.
                MyApplication.reportError(ex);
            }

        }
    }

    /**
     * Implementers receive the view through OnAllGuideClick; an instance is stored via
     * setOnItemClick.
     */
    public interface OnItemClick {
        void OnAllGuideClick(View view);
    }
}
