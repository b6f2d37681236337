package com.zhy.adapter.recyclerview.base;

/**
 * Stand-in for zhy's item type delegate (com.zhy.adapter.recyclerview.base), written from this
 * app's delegates: gives the layout of one item type, says which items it takes, and binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
