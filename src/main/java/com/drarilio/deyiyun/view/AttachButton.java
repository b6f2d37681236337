/*
 * A floating action button the user can drag inside its parent, which snaps to the nearer side
 * edge when released. onTouchEvent caches the parent's size and window top on ACTION_DOWN. On
 * ACTION_MOVE it moves the view by each pointer delta, clamped inside the parent, and on ACTION_UP
 * it animates the button to the left or right edge. Once a move passes the drag threshold, the
 * gesture is cancelled in the superclass so it does not count as a click.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AttachButton extends FloatingActionButton {
    /**
     * These stay 0 until a press finds a parent, and they are refreshed on every ACTION_DOWN.
     */
    private int parentWidth;
    private int parentHeight;
    private int parentTop;
    /**
     * Set on the first move of at least 2 px and kept until the next ACTION_DOWN; it decides
     * whether events reach the superclass unchanged.
     */
    private boolean dragged = false;
    /**
     * Raw coordinates of the press or of the last applied move; ACTION_UP uses lastX to choose the
     * edge.
     */
    private float lastX, lastY;
    private final String tag = "AttachButton";

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parentWidth = 0;
        parentHeight = 0;
        parentTop = 0;
    }


    /**
     * 重写这个方法实现拖拽
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dragged = false;
                //记录按下的位置
                lastX = x;
                lastY = y;
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);
                    parentHeight = parent.getMeasuredHeight();
                    parentWidth = parent.getMeasuredWidth();
                    parentTop = location[1];
                }
                break;
            }
            // A move is applied only while the raw pointer lies inside the cached parent bounds.
            // Outside them lastX/lastY are left as they were, so the next accepted move measures
            // its delta from the last accepted point.
            case MotionEvent.ACTION_MOVE: {
                //限制范围
                if (x >= 0 && x <= parentWidth && y >= parentTop && y <= (parentTop + parentHeight)) {
                    float dx = x - lastX;
                    float dy = y - lastY;
                    //计算按下位置和移动后位置的距离
                    if (!dragged) {
                        // The distance is measured from the last point, e.g. dx 1 and dy 1 give
                        // about 1.41, which does not yet count as a drag.
                        if (Math.sqrt(dx * dx + dy * dy) < 2)
                            dragged = false;
                        else
                            dragged = true;
                    }
                    float viewX = getX();
                    float viewY = getY();

                    float moveToX = viewX + dx;
                    float moveToY = viewY + dy;
                    // Largest x that keeps the whole button inside the parent, e.g. parent width
                    // 1080 and button width 168 give 912, so a target of 950 is clamped to 912.
                    float maxX = parentWidth - getWidth() * 1;
                    float maxY = parentHeight - getHeight() * 1;
                    //左边越界判断
                    if (moveToX < 0) {
                        moveToX = 0;
                    }
                    //右边越界判断
                    else if (moveToX > maxX) {
                        moveToX = maxX;
                    }
                    //上边越界判断
                    if (moveToY < 0) {
                        moveToY = 0;
                    }
                    //下边越界判断
                    else if (moveToY > maxY) {
                        moveToY = maxY;
                    }
                    //设置view的位置
                    setX(moveToX);
                    setY(moveToY);
                    //记录移动的位置
                    lastX = x;
                    lastY = y;
                }

                break;
            }
            case MotionEvent.ACTION_UP:
                // Integer division, e.g. a width of 1081 gives 540. A last x at or left of this
                // goes to x 0, otherwise to the right edge, with a 500 ms bounce.
                float middleL = parentWidth / 2;
                if (lastX <= middleL) {
                    animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(0).start();
                } else {
                    animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(parentWidth - this.getWidth()).start();
                }
            default:
                break;
        }
        //如果不是拖动事件，交给父类处理
        if (dragged) {
            // The press began in super, so end it there too; clears pressed state and long-press.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
