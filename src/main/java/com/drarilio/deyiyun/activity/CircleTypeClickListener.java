/*
 * Opens CircleClassifyActivity for one tapped category, passing its mkmc and mkid along with the
 * activity's circleId and memberType. Those activity fields are read at click time, so a role
 * loaded after binding is still sent.
 */
package com.drarilio.deyiyun.activity;

import android.content.Intent;
import android.view.View;

import com.drarilio.deyiyun.model.CircleClassifyModel;

class CircleTypeClickListener implements View.OnClickListener {

    final CircleTypeAdapter adapter;
    final CircleClassifyModel.TransferBean.ZmkxxlbBean bean;

    CircleTypeClickListener(CircleTypeAdapter adapter, CircleClassifyModel.TransferBean.ZmkxxlbBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CircleClassifyActivity.class);
        intent.putExtra("mkmc", bean.getMkmc());
        intent.putExtra("qzid", adapter.activity.circleId);
        intent.putExtra("mkid", bean.getMkid());
        intent.putExtra("yhlx", adapter.activity.memberType);
        adapter.activity.startActivity(intent);
    }
}
