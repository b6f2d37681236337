/*
 * Turns a list of key labels into cells inflated from item_key_board and forwards taps to the one
 * OnKeyboardClickListener set after construction. Which kind a cell is depends only on its
 * position against getItemCount, so whatever label sits last in datas is never displayed. The
 * click handler reads the listener and the holder's current position when tapped, not when bound.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarilio.deyiyun.R;

import java.util.List;

/**
 * Keys of utils/KeyboardView, one cell each. The last cell is the delete key: it shows an image
 * and reports onDeleteClick; every other cell shows its text and reports onKeyClick.
 */
public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder> {

    private Context context;
    /**
     * Kept by reference: later changes to this list show only after a notify call, and null gives
     * an empty keyboard.
     */
    private List<String> datas;
    /**
     * Null until set, and taps are ignored while it is null; it may be set or replaced at any time
     * because the click handler reads it on each tap.
     */
    private OnKeyboardClickListener listener;

    public KeyboardAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_key_board, parent, false);
        return new KeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final KeyViewHolder holder, int position) {
        //最后一个是删除键
        final boolean isDelete = position == getItemCount() - 1;
        if (isDelete) {
            // Both views are set on every bind because a recycled holder may come from the other
            // kind of cell.
            holder.keyTv.setVisibility(View.GONE);
            holder.deleteImg.setVisibility(View.VISIBLE);
        } else {
            holder.keyTv.setVisibility(View.VISIBLE);
            holder.deleteImg.setVisibility(View.GONE);
            holder.keyTv.setText(datas.get(position));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // NO_POSITION means the item is being removed or the data changed without a rebind
                // yet, so such a tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (isDelete) {
                    listener.onDeleteClick(v, holder, pos);
                } else {
                    listener.onKeyClick(v, holder, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class KeyViewHolder extends RecyclerView.ViewHolder {
        TextView keyTv;
        ImageView deleteImg;

        KeyViewHolder(View itemView) {
            super(itemView);
            keyTv = itemView.findViewById(R.id.key_tv);
            deleteImg = itemView.findViewById(R.id.delete_img);
        }
    }

    public interface OnKeyboardClickListener {
        void onKeyClick(View view, RecyclerView.ViewHolder holder, int position);

        void onDeleteClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
