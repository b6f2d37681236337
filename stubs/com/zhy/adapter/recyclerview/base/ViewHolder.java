package com.zhy.adapter.recyclerview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the RecyclerView holder of zhy's base adapters (com.zhy.adapter.recyclerview.base),
 * written from this app's callers: a holder around one inflated item view, which the callers
 * reach through itemView.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final Context context;

    /**
     * Keeps only the context and the item view; the library's holder also caches child views
     * behind getView and its setText-style helpers.
     */
    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /** Wraps a view that already exists (a header or footer). */
    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    /** Inflates layoutId into parent's layout params, not attached. */
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    public Context getContext() {
        return context;
    }
}
