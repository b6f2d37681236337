/*
 * RecyclerView that stretches a bound header image when the list is pulled down at its top, then
 * springs it back on release. bindCard must run first; until it sets cardView, touches go straight
 * to normal RecyclerView handling. During a downward drag the image grows in width and height by
 * 0.4 of the finger travel and stays centred through a negative left margin, and the list does not
 * scroll. ACTION_UP animates the image back to the screen width and base height.
 */
package com.drarilio.deyiyun.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.utils.ScreenUtils;

public class MyRecyclerView extends RecyclerView {
    private float startY = 0;
    /**
     * Stays true from the first accepted downward move until ACTION_UP, so startY stays fixed for
     * the rest of the gesture.
     */
    private Boolean dragging = false;
    private int screenWidth;
    private View cardView;
    private LinearLayoutManager defaultLayoutManager;
    /**
     * Used only to find the first visible item; bindCard supplies it, and it is separate from the
     * default manager set in the constructor.
     */
    LinearLayoutManager listLayoutManager;
    private int touchSlop;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(defaultLayoutManager);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 绑定Card的ImageView
     */
    public void bindCard(ImageView imageView, LinearLayoutManager linearLayoutManager) {
        screenWidth = ScreenUtils.getScreenWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The height is written into the existing params object without calling setLayoutParams.
        params.height = getResources().getDimensionPixelOffset(R.dimen.intraduce_card_top_height);
        this.cardView = imageView;
        listLayoutManager = linearLayoutManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View view = cardView;
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    animateCardBack();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        // 只有列表第一项位于顶部时拖拽才开始
                        View firstVisible = listLayoutManager.findViewByPosition(listLayoutManager.findFirstVisibleItemPosition());
                        // A drag can start only when the first visible child's top is exactly 0;
                        // startY then comes from this move event, not from ACTION_DOWN.
                        if (firstVisible != null && firstVisible.getTop() == 0) {
                            startY = e.getY();
                        } else {
                            break;
                        }
                    }
                    // 计算Y轴上的偏移量（阻力系数为0.4）
                    int deltaHeight = (int) ((e.getY() - startY) * 0.4);
                    // 如果deltaHeight为负数，交给父类处理
                    if (deltaHeight < 0) {
                        break;
                    }
                    // e.g. a finger 250 px below startY gives a delta of 100, so the image becomes
                    // 100 px wider and taller with a left margin of -50.
                    dragging = true; // 已经拖拽中

                    // 更新ImageView的宽高
                    params.width = screenWidth + deltaHeight;
                    params.height = getResources().getDimensionPixelOffset(R.dimen.intraduce_card_top_height) + deltaHeight;
                    System.out.println("宽度是 = " + params.width + "高度是" + params.height);
                    params.setMargins(-(params.width - screenWidth) / 2, 0, 0, 0);
                    view.setLayoutParams(params);

                    // 返回true，表示事件被消耗，不再向上传递
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    // 回弹动画
    private void animateCardBack() {
        // This runs on every ACTION_UP while a card is bound; if nothing was stretched, the old
        // and new sizes match and the image does not change.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        final float param_width_old = cardView.getLayoutParams().width;
        final float param_height_old = cardView.getLayoutParams().height;
        final float param_width_new = screenWidth;
        final int param_height_new = getResources().getDimensionPixelOffset(R.dimen.intraduce_card_top_height);
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0F, 1.0F)
                .setDuration(200L);
        valueAnimator.addUpdateListener(animation -> {
            applyAnimatedSize(layoutParams, param_width_old, param_width_new, param_height_old, param_height_new, animation);
        });
        valueAnimator.start();
    }

    private void applyAnimatedSize(RelativeLayout.LayoutParams layoutParams, float params_width_old, float params_width_new, float param_height_old, int param_height_new, ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();
        // Linear blend from the old size to the new one over 200 ms, e.g. a width going from 1180
        // to 1080 is 1130 at 0.5, with a left margin of -25.
        layoutParams.width = (int) (params_width_old - ((params_width_old - params_width_new) * animatedValue));
        layoutParams.height = (int) (param_height_old - ((param_height_old - param_height_new) * animatedValue));

        // 设置居中后的左间距
        layoutParams.setMargins(-(layoutParams.width - screenWidth) / 2, 0, 0, 0);
        cardView.setLayoutParams(layoutParams);
    }
}
