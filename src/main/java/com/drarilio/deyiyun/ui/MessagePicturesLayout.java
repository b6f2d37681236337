/*
 * Makes nine ImageViews once, shows the first thumbnails in them and hides the rest. setPictures
 * copies both lists, loads each shown thumbnail with Glide and asks for a new layout. onMeasure
 * and onLayout place equal square cells in a three-column grid. Taps do nothing until setCallback
 * is called. A tap reports the shown views keyed by index, the full picture list, the position and
 * the tapped index.
 */
package com.drarilio.deyiyun.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post or a feedback as a grid of up to nine thumbnails, three to a row.
 * Tapping one hands the shown thumbnails, the full pictures, the list item's position and the
 * tapped index to the Callback, which opens the viewer.
 */
public class MessagePicturesLayout extends FrameLayout implements View.OnClickListener {

    public interface Callback {
        void onThumbPictureClick(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList,
                                 int position, int index);
    }

    private static final int MAX_SHOWN = 9;
    private static final int COLUMNS = 3;

    /**
     * Fixed pool of MAX_SHOWN views in grid order; a view's index in this list is its cell index.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Filled by copying, so later changes to the caller's lists do not reach this layout.
     */
    private final List<Uri> thumbs = new ArrayList<>();
    private final List<Uri> pictures = new ArrayList<>();
    /**
     * The gap between cells in both directions, 4dp converted to pixels.
     */
    private final int space;
    private Callback callback;
    private int position;

    public MessagePicturesLayout(Context context) {
        this(context, null);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < MAX_SHOWN; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(this);
            addView(imageView);
            imageViews.add(imageView);
        }
    }

    /** The receiver of taps and the position of the list item this layout shows. */
    public void setCallback(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    /** Shows the thumbnails; the full pictures go to the viewer. */
    public void setPictures(List<Uri> thumbList, List<Uri> pictureList) {
        // Both lists are cleared first, so passing null shows an empty grid rather than the old
        // pictures.
        thumbs.clear();
        pictures.clear();
        if (thumbList != null) {
            thumbs.addAll(thumbList);
        }
        if (pictureList != null) {
            pictures.addAll(pictureList);
        }
        for (int i = 0; i < MAX_SHOWN; i++) {
            ImageView imageView = imageViews.get(i);
            // Thumbnails past the ninth stay in thumbs but are not shown. A hidden view drops its
            // drawable, so it keeps no old picture.
            if (i < thumbs.size()) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(thumbs.get(i)).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
                imageView.setImageDrawable(null);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int shown = Math.min(thumbs.size(), MAX_SHOWN);
        // Rows round up: 4 thumbnails give (4 + 2) / 3 = 2 rows, and 0 give 0.
        int rows = (shown + COLUMNS - 1) / COLUMNS;
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (ImageView imageView : imageViews) {
            // All nine views are measured, hidden ones too, so each has a size for the cell
            // onLayout gives it.
            imageView.measure(childSpec, childSpec);
        }
        // With a width of 320px, no padding and a 4px space, a cell is (320 - 8) / 3 = 104px, and
        // 5 thumbnails give 2 rows: 2 * 104 + 4 = 212px high. An empty grid takes no height.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * space + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cell = cellSize(right - left);
        for (int i = 0; i < imageViews.size(); i++) {
            // Cell i sits at column i % 3 and row i / 3, so the fifth view (i = 4) goes to column
            // 1, row 1.
            int x = getPaddingLeft() + (i % COLUMNS) * (cell + space);
            int y = getPaddingTop() + (i / COLUMNS) * (cell + space);
            imageViews.get(i).layout(x, y, x + cell, y + cell);
        }
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        SparseArray<ImageView> shown = new SparseArray<>();
        int index = -1;
        // Only cells that have a thumbnail go into shown, keyed by their index. The tapped view is
        // one of them, since only those cells are visible.
        for (int i = 0; i < imageViews.size() && i < thumbs.size(); i++) {
            shown.put(i, imageViews.get(i));
            if (imageViews.get(i) == v) {
                index = i;
            }
        }
        // pictures is handed over as this layout's own list, and the next setPictures clears and
        // refills it.
        callback.onThumbPictureClick((ImageView) v, shown, pictures, position, index);
    }

    private int cellSize(int width) {
        // Floors at zero, so a width smaller than the padding and gaps gives empty cells rather
        // than a negative size.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * space) / COLUMNS);
    }
}
