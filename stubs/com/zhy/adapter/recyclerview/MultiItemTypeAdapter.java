package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Stand-in for zhy's MultiItemTypeAdapter (com.zhy.adapter.recyclerview), written from this app's
 * callers: a RecyclerView adapter over a list whose items are inflated and bound by the
 * ItemViewDelegate registered for their view type, with item click and long-click listeners.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();
    private OnItemClickListener onItemClickListener;
    /** Position of the item being bound, for convert(ViewHolder, T). */
    private int bindPosition;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** Registers delegate under the next free view type. */
    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> delegate) {
        return addItemViewDelegate(delegates.size(), delegate);
    }

    public MultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        delegates.put(viewType, delegate);
        return this;
    }

    /** The view type of the first registered delegate that takes the item. */
    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // This is also thrown when no delegate is registered at all, where the library instead
        // falls back to the default view type.
        throw new IllegalArgumentException("No ItemViewDelegate matches position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No ItemViewDelegate for view type " + viewType);
        }
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemClickListener != null
                        && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindPosition = position;
        convert(holder, mDatas.get(position));
    }

    /** Binds t through the delegate of the holder's view type. */
    public void convert(ViewHolder holder, T t) {
        ItemViewDelegate<T> delegate = delegates.get(holder.getItemViewType());
        if (delegate != null) {
            // This passes the position last given to onBindViewHolder, where the library passes
            // holder.getAdapterPosition(), so a call from outside binding gets a stale index here.
            delegate.convert(holder, t, bindPosition);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, while the library's adapter reads the list's size
        // directly.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
