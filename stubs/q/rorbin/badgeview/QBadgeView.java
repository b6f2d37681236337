package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the BadgeView library's QBadgeView (q.rorbin:badgeview, not served by a registry),
 * written from the app's callers. bindTarget puts a drawable into the target view's overlay, so
 * the target keeps its place in its layout; the drawable paints the count or text in a pill at
 * the chosen gravity inside the target. When a drag listener is set, the badge can be dragged on
 * its target: released far enough away it hides itself and reports STATE_SUCCEED, otherwise it
 * springs back and reports STATE_CANCELED.
 */
public class QBadgeView extends View implements Badge {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable badgeDrawable = new BadgeDrawable();
    private final RectF badgeRect = new RectF();

    private View target;
    private int number;
    private String text;
    private boolean exact;
    private int textColor = Color.WHITE;
    private Drawable background;
    private int gravity = Gravity.END | Gravity.TOP;
    private OnDragStateChangedListener dragListener;

    private float downX;
    private float downY;
    private float dragDx;
    private float dragDy;
    private boolean dragging;
    private boolean outOfRange;

    public QBadgeView(Context context) {
        super(context);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Badge bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(badgeDrawable);
            this.target.setOnTouchListener(null);
        }
        this.target = target;
        // This stub draws into the target's overlay; the library's bindTarget instead moves the
        // target into a container layout in its parent, beside the badge view.
        target.getOverlay().add(badgeDrawable);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                badgeDrawable.setBounds(0, 0, right - left, bottom - top);
            }
        });
        badgeDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        // Binding here replaces any OnTouchListener the target had, and binding another target
        // sets the old one's to null; the library takes drag touches in the badge view itself.
        target.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTargetTouch(event);
            }
        });
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        this.text = null;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        refresh();
        return this;
    }

    @Override
    public Badge setExactMode(boolean exact) {
        this.exact = exact;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        this.background = drawable;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        this.textColor = color;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        paint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        this.dragListener = listener;
        return this;
    }

    /** The text drawn in the badge, "" for a plain dot, or null when the badge is hidden. */
    private String shownText() {
        if (text != null) {
            return text.isEmpty() ? null : text;
        }
        if (number == 0) return null;
        if (number < 0) return "";
        return (!exact && number > 99) ? "99+" : String.valueOf(number);
    }

    private void refresh() {
        badgeDrawable.invalidateSelf();
        if (target != null) target.invalidate();
    }

    private boolean onTargetTouch(MotionEvent event) {
        if (dragListener == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (shownText() == null || !badgeRect.contains(event.getX(), event.getY())) return false;
                dragging = true;
                outOfRange = false;
                downX = event.getX();
                downY = event.getY();
                if (target.getParent() != null) target.getParent().requestDisallowInterceptTouchEvent(true);
                dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_START, this, target);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                dragDx = event.getX() - downX;
                dragDy = event.getY() - downY;
                boolean out = isOutOfRange();
                if (out != outOfRange || !out) {
                    outOfRange = out;
                    dragListener.onDragStateChanged(out ? OnDragStateChangedListener.STATE_DRAGGING_OUT_OF_RANGE
                            : OnDragStateChangedListener.STATE_DRAGGING, this, target);
                }
                refresh();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                boolean dismissed = event.getActionMasked() == MotionEvent.ACTION_UP && isOutOfRange();
                dragging = false;
                dragDx = 0;
                dragDy = 0;
                if (dismissed) {
                    // A dismissed badge is cleared at once here; the library first plays a burst
                    // animation where the badge was released.
                    number = 0;
                    text = null;
                }
                refresh();
                dragListener.onDragStateChanged(dismissed ? OnDragStateChangedListener.STATE_SUCCEED
                        : OnDragStateChangedListener.STATE_CANCELED, this, target);
                return true;
            default:
                return dragging;
        }
    }

    /** Out of range once dragged further than twice the badge's height. */
    private boolean isOutOfRange() {
        float range = 2 * Math.max(badgeRect.height(), 1f);
        return dragDx * dragDx + dragDy * dragDy > range * range;
    }

    /** Paints the badge into the target's overlay. */
    private class BadgeDrawable extends Drawable {
        private final Rect outer = new Rect();
        private final Rect placed = new Rect();

        @Override
        public void draw(Canvas canvas) {
            String shown = shownText();
            if (shown == null) {
                badgeRect.setEmpty();
                return;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            int height = shown.isEmpty() ? (int) (textHeight / 2) : (int) (textHeight * 1.2f);
            int width = Math.max(height, (int) (paint.measureText(shown) + textHeight * 0.8f));
            outer.set(getBounds());
            Gravity.apply(gravity, width, height, outer, placed, getLayoutDirection());
            badgeRect.set(placed);
            canvas.save();
            canvas.translate(dragDx, dragDy);
            if (background != null) {
                background.setBounds(placed);
                background.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawRoundRect(badgeRect, height / 2f, height / 2f, paint);
            }
            if (!shown.isEmpty()) {
                paint.setColor(textColor);
                canvas.drawText(shown, badgeRect.centerX(), badgeRect.centerY() - (fm.ascent + fm.descent) / 2, paint);
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
