/*
 * Turns raw MotionEvents into drag, fling and scale callbacks on an OnGestureListener. Each event
 * goes first to a ScaleGestureDetector, which reports pinch factors, and then to
 * processTouchEvent. processTouchEvent follows one active pointer: DOWN records its start, MOVE
 * reports deltas once past touch slop, UP may report a fling, and POINTER_UP hands tracking to
 * another finger. After every event activePointerIndex is worked out again, and
 * getActiveX/getActiveY read from it. A VelocityTracker is obtained on DOWN and recycled on UP or
 * CANCEL.
 */
package com.drarilio.deyiyun.yunwu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class CustomGestureDetector {

    private static final int INVALID_POINTER_ID = -1;
    private final ScaleGestureDetector scaleDetector;
    private OnGestureListener listener;
    private VelocityTracker velocityTracker;
    private final float minimumFlingVelocity;
    private final float touchSlop;
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of activePointerId within the current event, updated at the end of processTouchEvent.
     */
    private int activePointerIndex = 0;

    CustomGestureDetector(Context context, OnGestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Bad factors are skipped, and returning false makes the detector measure the next
                // factor from the last accepted span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }

                listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets every pinch begin scaling.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    /**
     * getX(index) throws for an invalid index such as -1, so the first pointer's X is used
     * instead; getActiveY works the same way.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The scale detector sees each event first; an IllegalArgumentException from either
            // step is swallowed, and true is still returned.
            scaleDetector.onTouchEvent(ev);
            return processTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        }
        return true;
    }

    private boolean processTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);

                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastTouchX, dy = y - lastTouchY;

                if (!dragging) {
                    // lastTouch is not updated until dragging starts, so the distance adds up from
                    // the down point. Example: dx=3, dy=4 gives 5; with touchSlop 8 no drag is
                    // reported yet.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    // Once dragging, dx/dy are the change since the last reported move, not since
                    // DOWN.
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                if (dragging) {
                    if (null != velocityTracker) {
                        // The lift-off position becomes the fling start point.
                        lastTouchX = getActiveX(ev);
                        lastTouchY = getActiveY(ev);
                        velocityTracker.addMovement(ev);
                        // 1000 gives velocities in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                        // A fling fires when the faster axis reaches the minimum; both velocities
                        // are negated before they are passed on.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                }

                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // With two pointers, lifting index 0 hands off to index 1, and lifting any
                    // other index hands off to index 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }

        // With no active pointer the lookup uses pointer id 0. findPointerIndex returns -1 if that
        // id is absent, and the getActive methods then fall back.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }

    public int getPointerIndex(int action) {
        // Takes the pointer index from the action's upper bits; for example, ACTION_POINTER_UP (6)
        // for index 1 is 0x0106, which yields 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
