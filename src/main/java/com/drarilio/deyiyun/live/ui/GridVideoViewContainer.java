/*
 * initViewContainer rebuilds the user list from a uid map, chooses columns, installs a new
 * GridLayoutManager and refreshes one adapter kept for the view's life. Cell heights are the
 * container height divided by rows at bind time. Binding moves each SurfaceView itself into its
 * cell, so a surface is shown in one place only.
 */
package com.drarilio.deyiyun.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarilio.deyiyun.live.propeller.UserStatusData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of the call's video surfaces, one cell per uid, the local user's first. The cells share
 * the container's area: side by side in one row with splitScreen, otherwise in a square-ish grid
 * (1 video fills it, 2 to 4 make two columns, more make three).
 */
public class GridVideoViewContainer extends RecyclerView {

    private final List<UserStatusData> users = new ArrayList<>();
    private final VideoAdapter adapter = new VideoAdapter();
    /**
     * Rows from the last initViewContainer call, always at least 1; onBindViewHolder divides the
     * height by it.
     */
    private int rows = 1;

    public GridVideoViewContainer(Context context) {
        super(context);
    }

    public GridVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridVideoViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the given surfaces, replacing what was shown before.
     *
     * @param localUid the uid whose surface goes first
     * @param uids     uid to its video surface
     */
    public void initViewContainer(Context context, int localUid, HashMap<Integer, SurfaceView> uids,
                                  boolean splitScreen) {
        users.clear();
        // A localUid absent from the map, or mapped to null, just means no local cell.
        SurfaceView local = uids.get(localUid);
        if (local != null) {
            users.add(new UserStatusData(localUid, local, UserStatusData.STATUS_STARTED, 0));
        }
        for (Map.Entry<Integer, SurfaceView> entry : uids.entrySet()) {
            // The Integer key unboxes for the comparison, so it is by value; remote order follows
            // the HashMap's iteration order, not uid order.
            if (entry.getKey() != localUid && entry.getValue() != null) {
                users.add(new UserStatusData(entry.getKey(), entry.getValue(), UserStatusData.STATUS_STARTED, 0));
            }
        }
        // Clamping to 1 keeps columns positive for an empty map, since GridLayoutManager rejects a
        // span count below 1.
        int count = Math.max(users.size(), 1);
        int columns;
        if (splitScreen) {
            columns = count;
        } else if (count == 1) {
            columns = 1;
        } else if (count <= 4) {
            columns = 2;
        } else {
            columns = 3;
        }
        // Ceiling division: 5 videos in 3 columns give (5 + 2) / 3 = 2 rows, 4 in 2 columns give
        // 2, and splitScreen always gives 1.
        rows = (count + columns - 1) / columns;
        setLayoutManager(new GridLayoutManager(context, columns));
        // The adapter is attached once; later calls keep it and only notify.
        if (getAdapter() != adapter) {
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {
        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            return new VideoHolder(cell);
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            // Before measuring, the container's height is 0 and cells fall back to MATCH_PARENT;
            // at 1200 px with 2 rows each cell is 600.
            int height = getHeight() > 0 ? getHeight() / rows : ViewGroup.LayoutParams.MATCH_PARENT;
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Emptying the recycled cell first lets its previous surface be placed elsewhere.
            cell.removeAllViews();
            SurfaceView surface = users.get(position).view;
            // A surface can have one parent only: it leaves the cell or container it was in.
            ViewParent parent = surface.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(surface);
            }
            cell.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    private static class VideoHolder extends RecyclerView.ViewHolder {
        VideoHolder(FrameLayout itemView) {
            super(itemView);
        }
    }
}
