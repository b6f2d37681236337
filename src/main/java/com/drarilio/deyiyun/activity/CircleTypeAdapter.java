/*
 * Binds each category in the circle header strip. onBindViewHolder is overridden as a whole: it
 * reads the entry from activity.classifyList by position, loads its icon and mkmc name, sets
 * edge-aware margins and attaches a CircleTypeClickListener, so convert is left empty.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.model.CircleClassifyModel;
import com.drarilio.deyiyun.utils.MyUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

class CircleTypeAdapter extends CommonAdapter {

    final CircleActivity activity;

    CircleTypeAdapter(CircleActivity activity, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // The entry comes from activity.classifyList rather than from the adapter's own data, and
        // the activity passes that same list to the constructor.
        CircleClassifyModel.TransferBean.ZmkxxlbBean bean = (CircleClassifyModel.TransferBean.ZmkxxlbBean) activity.classifyList.get(position);
        LinearLayout all_ll = view.findViewById(R.id.all_ll);
        ImageView headImg = view.findViewById(R.id.head_img);
        TextView nameTv = view.findViewById(R.id.name_tv);
        Glide.with(mContext).load(bean.getTbdz())
                .apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default)).into(headImg);
        nameTv.setText(MyUtil.nullToEmpty(bean.getMkmc()));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first item gets the smaller dm008 margin on its left and the last item on its right,
        // while all others get dm018 on both sides. With a single category, only the first-item
        // branch applies.
        if (position == 0) {
            lp.setMargins(activity.getResources().getDimensionPixelOffset(R.dimen.dm008), 0, activity.getResources().getDimensionPixelOffset(R.dimen.dm018), 0);
        } else if (position == activity.classifyList.size() - 1) {
            lp.setMargins(activity.getResources().getDimensionPixelOffset(R.dimen.dm018), 0, activity.getResources().getDimensionPixelOffset(R.dimen.dm008), 0);
        } else {
            lp.setMargins(activity.getResources().getDimensionPixelOffset(R.dimen.dm018), 0, activity.getResources().getDimensionPixelOffset(R.dimen.dm018), 0);
        }
        all_ll.setLayoutParams(lp);
        view.setOnClickListener(new CircleTypeClickListener(this, bean));
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {

    }
}
