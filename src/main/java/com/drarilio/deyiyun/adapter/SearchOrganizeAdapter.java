/*
 * Shows organisation search results in a RecyclerView using two row layouts, picked per item from
 * its ryzt and yhlx codes. getItemViewType picks the type and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder works the type out again to cast the holder and fill it from
 * the bean. Both holders read the shared organizeList and context, and they report taps through
 * the HomeOnItemClick set with setHomeOnItemClick, passing the current adapter position and its
 * bean. While that listener is null, taps are ignored.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.model.SearchOrganizeModel;
import com.drarilio.deyiyun.utils.MyUtil;

import java.util.List;

public class SearchOrganizeAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's own list, stored by reference; every adapter position the holders use indexes
     * into it, so changes must be made on this list and followed by a notify call.
     */
    private List<SearchOrganizeModel.TransferBean.ZzjcxxListBean> organizeList;

    /**
     * Receives checked-state changes from onCheckedChanged in either holder; while null those
     * changes are not reported.
     */
    private HomeCheckBoxClick checkBoxClickListener;
    private HomeOnItemClick itemClickListener;

    private boolean manageMode = false;

    public SearchOrganizeAdapter(Context context, List<SearchOrganizeModel.TransferBean.ZzjcxxListBean> organizeList) {
        this.context = context;
        this.organizeList = organizeList;
        inflater = LayoutInflater.from(context);
    }

    public void setHomeCheckBoxClick(HomeCheckBoxClick checkBoxClickListener) {
        this.checkBoxClickListener = checkBoxClickListener;
    }

    public void setHomeOnItemClick(HomeOnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //进入圈子管理模式
    public void enterManageMode() {
        manageMode = true;
    }

    //退出圈子管理模式
    public void exitManageMode() {
        manageMode = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only when ryzt is not "YTG" and yhlx is neither "ZGLY" nor "PTGL"; e.g. ryzt
        // "YSQ" with yhlx "PTYH" gives 1, and any item with ryzt "YTG" gives 2. Null codes match
        // nothing, so an item whose codes are all null is type 1.
        if (!("YTG".equals(organizeList.get(position).getRyzt())) && !("ZGLY".equals(organizeList.get(position).getYhlx())) && !"PTGL".equals(organizeList.get(position).getYhlx()))
            return 1;
        else
            return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new OneViewHolder(inflater.inflate(R.layout.organizechild_item_layout, null));
        } else if (viewType == 2) {
            return new TwoViewHolder(inflater.inflate(R.layout.organizechild_item2_layout, null));
        }
        // Any other view type falls back to the type-2 layout, so a holder is always returned.
        return new TwoViewHolder(inflater.inflate(R.layout.organizechild_item2_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the item, so the cast holds only while the item's codes
        // are the same as when RecyclerView chose the holder type.
        if (getItemViewType(position) == 1) {
            ((OneViewHolder) holder).bindData(organizeList.get(position));
        } else if (getItemViewType(position) == 2) {
            ((TwoViewHolder) holder).bindData(organizeList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return organizeList.size();
    }

    /**
     * Row for type-1 items with an apply checkbox; the row and the checkbox share this holder's
     * onClick, told apart by view id.
     */
    class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private ImageView headImg;
        private TextView contentTv;
        private TextView memberTv;
        private TextView numberTv;
        private CheckBox applyCb;

        public OneViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            headImg = view.findViewById(R.id.head_img);
            contentTv = view.findViewById(R.id.content_tv);
            memberTv = view.findViewById(R.id.member_tv);
            numberTv = view.findViewById(R.id.number_tv);
            applyCb = view.findViewById(R.id.apply_cb);
            applyCb.setOnClickListener(this);
        }

        public void bindData(SearchOrganizeModel.TransferBean.ZzjcxxListBean bean) {
            contentTv.setText(MyUtil.nullToEmpty(bean.getZzmc()));
            memberTv.setText(MyUtil.nullToEmpty(bean.getZzdk()));
            // The member count goes through MyUtil.formatCount and is followed by the localized
            // people suffix.
            numberTv.setText(MyUtil.formatCount(bean.getCysl()) + context.getString(R.string.people));
            // Items with zzlxdm "SM" hide the apply checkbox and all others show it; visibility is
            // set on every bind because holders are recycled between items.
            if ("SM".equals(bean.getZzlxdm()))
                applyCb.setVisibility(View.GONE);
            else
                applyCb.setVisibility(View.VISIBLE);

            Glide.with(context).load(MyUtil.nullToEmpty(bean.getZztx()))
                    .apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default))
                    .into(headImg);
            // State and label follow ryzt: "YSQ" is checked with the applied label, "YJJ" is
            // unchecked with the apply-again label, and anything else, null included, is unchecked
            // with the plain apply label.
            if ("YSQ".equals(bean.getRyzt())) {
                applyCb.setChecked(true);
                applyCb.setText(context.getString(R.string.organize_applyed));
            } else if ("YJJ".equals(bean.getRyzt())) {
                applyCb.setChecked(false);
                applyCb.setText(context.getString(R.string.organize_applyagain));
            }else {
                applyCb.setChecked(false);
                applyCb.setText(context.getString(R.string.organize_apply));
            }

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.apply_cb:
                    // CompoundButton toggles itself before calling its click listener, so toggling
                    // back restores the bound state; a tap never changes the box, and the test
                    // below sees the state from before the tap.
                    applyCb.setChecked(!applyCb.isChecked());
                    // Only an unchecked box reports an apply request; e.g. a "YSQ" row is checked
                    // so tapping it calls nothing, while a "YJJ" row is unchecked and calls
                    // setApplyClickListener.
                    if (!applyCb.isChecked()) {
                        if (itemClickListener != null)
                            itemClickListener.setApplyClickListener(view, getAdapterPosition(), organizeList.get(getAdapterPosition()));
                    }
                    break;
                default:
                    // The only other view wired to this listener is the row itself, reported as an
                    // item click.
                    if (itemClickListener != null)
                        itemClickListener.OnItemClick(view, getAdapterPosition(), organizeList.get(getAdapterPosition()));
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Passes on the new checked state with the holder's current adapter position.
            if (checkBoxClickListener != null)
                checkBoxClickListener.CheckBoxClick(b, getAdapterPosition());
        }
    }

    /**
     * Row for type-2 items with a manage checkbox and a lock icon; only the row view has a click
     * listener.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private ImageView headImg;
        private ImageView lockImg;
        private TextView contentTv;
        private TextView memberTv;
        private TextView numberTv;
        private CheckBox manageCb;

        public TwoViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            headImg = view.findViewById(R.id.head_img);
            lockImg = view.findViewById(R.id.lock_img);
            contentTv = view.findViewById(R.id.content_tv);
            memberTv = view.findViewById(R.id.member_tv);
            numberTv = view.findViewById(R.id.number_tv);
            manageCb = view.findViewById(R.id.manage_cb);
        }

        public void bindData(SearchOrganizeModel.TransferBean.ZzjcxxListBean bean) {
            contentTv.setText(MyUtil.nullToEmpty(bean.getZzmc()));
            memberTv.setText(MyUtil.nullToEmpty(bean.getZzdk()));
            numberTv.setText(MyUtil.formatCount(bean.getCysl()) + context.getString(R.string.people));
            Glide.with(context).load(MyUtil.nullToEmpty(bean.getZztx()))
                    .apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default))
                    .into(headImg);

            // The manage checkbox is hidden for yhlx "PTYH" and shown otherwise, null included.
            if ("PTYH".equals(bean.getYhlx())) {
                manageCb.setVisibility(View.GONE);
            } else {
                manageCb.setVisibility(View.VISIBLE);
            }

            // The lock icon appears only for zzlxdm "SM", the same code that hides the apply
            // checkbox in type-1 rows.
            if ("SM".equals(bean.getZzlxdm()))
                lockImg.setVisibility(View.VISIBLE);
            else
                lockImg.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Every tap on this row is an item click; type-2 rows have no apply path.
            if (itemClickListener != null)
                itemClickListener.OnItemClick(view, getAdapterPosition(), organizeList.get(getAdapterPosition()));
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (checkBoxClickListener != null)
                checkBoxClickListener.CheckBoxClick(b, getAdapterPosition());
        }
    }

    /**
     * Both callbacks get the adapter position at click time and the bean read from organizeList at
     * that position.
     */
    public interface HomeOnItemClick {
        void OnItemClick(View view, int position, SearchOrganizeModel.TransferBean.ZzjcxxListBean modelData);

        /**
         * Called only from type-1 rows, and only when their apply checkbox was unchecked before
         * the tap.
         */
        void setApplyClickListener(View view, int position, SearchOrganizeModel.TransferBean.ZzjcxxListBean modelData);
    }

    public interface HomeCheckBoxClick {
        /**
         * isCheck is the new checked state and position the holder's adapter position at the
         * moment of the change.
         */
        void CheckBoxClick(boolean isCheck, int position);
    }

}
