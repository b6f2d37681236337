/*
 * Linear layout manager whose smooth scrolls use a LinearSmoothScroller with an adjustable time
 * per pixel.
 */
package com.drarilio.deyiyun.common;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

  private Context context;

  public ScrollSpeedLinearLayoutManger(Context context,int orientation,boolean reverseLayout) {
      // super(context) starts vertical and not reversed; the given orientation and direction are
      // applied right after.
      super(context);
      this.context = context;
      // 参数二：显示的方向，水平还是垂直
      // 参数三：如果布局是反向的，反向显示各个条目
      this.setOrientation(orientation);
      this.setReverseLayout(reverseLayout);
      this.setAutoMeasureEnabled(true);
  }

  /**
   * Milliseconds per pixel before dividing by density; the default 0.03 on a density-2 screen
   * gives 0.015 ms per pixel, and larger values scroll more slowly.
   */
  private float speedFactor = 0.03f;

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
      LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
          @Override
          public PointF computeScrollVectorForPosition(int targetPosition) {
              return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
          }

          @Override
          protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
              return  speedFactor / displayMetrics.density;
          }
      };
      scroller.setTargetPosition(position);
      startSmoothScroll(scroller);
  }

  public void setScrollSpeed(Float speedFactor) {
      // Multiplying by density cancels the division in calculateSpeedPerPixel, so the given value
      // becomes the milliseconds per pixel on any screen: 0.5 stays 0.5. A null argument fails on
      // unboxing.
      this.speedFactor = speedFactor * context.getResources().getDisplayMetrics().density;
  }
}
