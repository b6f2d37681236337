/*
 * Holds a context and a list of ImageViews for the images inside a discover item. getItemCount
 * returns zero, so RecyclerView never calls onCreateViewHolder or onBindViewHolder.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 发现Item里面图片Adapter
 */
public class DiscoverItemImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ImageView> images;

    public DiscoverItemImageAdapter(Context context, ArrayList<ImageView> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Returns null, which RecyclerView would reject if any item were reported.
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }
}
