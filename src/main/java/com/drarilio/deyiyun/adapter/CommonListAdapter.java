/*
 * A generic base for ListView adapters. A subclass supplies bindView, and getView gets a
 * ViewHolder for the row, then passes it the item and position. ViewHolder inflates the layout
 * once for each new row and stores itself as the row's tag, so a recycled convertView gives back
 * its existing holder. findView caches child lookups by id in a SparseArray, and the set and load
 * helpers return the holder so calls can be chained. getCount treats a null list as empty, but
 * getItem reads the list directly.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * CommonListAdapter 通用的ListView适配器
 *
 * @param <T> 数据实体泛型
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    private Context context = null;
    private List<T> items = null;
    private int layoutResId = 0;
    private LayoutInflater inflater = null;

    /**
     * 实例化一个CommonListAdapter对象
     *
     * @param context      上下文
     * @param items        相应Item的数据
     * @param layoutResId  Item布局ID
     */
    public CommonListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();

    }

    @Override
    public T getItem(int position) {
        return items.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever items are inserted or removed.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = obtainViewHolder(position, convertView, parent);
        bindView(viewHolder, getItem(position), position);
        return viewHolder.getItemView();
    }

    /**
     * 根据position获得对应的ViewHolder对象
     *
     * @return viewHolder
     */
    private ViewHolder obtainViewHolder(int position, View view, ViewGroup parent) {
        return ViewHolder.obtain(context, view, parent, layoutResId, position);
    }

    /**
     * 抽象方法，主要用于在Adapter中给View添加数据
     */
    public abstract void bindView(ViewHolder holder, T item, int position);

    public static class ViewHolder {
        private Context context = null;
        private final SparseArray<View> views;
        private View itemView = null;
        /**
         * 构造函数，设置Tag
         */
        private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            this.context = context;
            views = new SparseArray<View>();
            // attachToRoot is false so the ListView attaches the row, while parent still supplies
            // the layout params.
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The tag links the row back to this holder, which is what lets obtain reuse it.
            itemView.setTag(this);
        }

        /**
         * 从convertView中获得ViewHolder
         */
        public static ViewHolder obtain(Context context, View convertView, ViewGroup parent,
                                        int layoutId, int position) {
            if (convertView == null) {
                return new ViewHolder(context, parent, layoutId, position);
            } else {
                // Assumes convertView was built by this class for the same layoutId. A row from
                // another layout would return that layout's holder.
                return (ViewHolder) convertView.getTag();
            }
        }

        /**
         * 寻找并返回相应id对应的View
         */
        public <T extends View> T findView(int viewId) {
            // A missing id stores null, and get returns null for it again, so an absent id is
            // searched on every call.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked. If the caller's target type does not match the found view, a
            // ClassCastException is thrown at the caller's assignment.
            return (T) view;
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * 用于设置view的文本值
         */
        public ViewHolder setText2(int viewId, String value) {
            TextView textView = findView(viewId);
            textView.setText(value);
            return this;
        }

        /**
         * 用于设置view的图片资源
         */
        public ViewHolder setImageResource2(int viewId, int drawableId) {
            ImageView view = findView(viewId);
            view.setImageResource(drawableId);
            return this;
        }

        /**
         * 用于设置view的图片
         */
        public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
            ImageView view = findView(viewId);
            view.setImageBitmap(bitmap);
            return this;
        }

        /**
         * 用于设置view的图片
         */
        public ViewHolder loadImage(int viewId, String url){
            ImageView imageView = findView(viewId);
            // Glide loads into the view using the holder's stored context. Any previous request on
            // that ImageView is replaced.
            Glide.with(context).load(url).into(imageView);
            return this;
        }
    }


}
