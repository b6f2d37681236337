/*
 * Footer view for SwipeToLoadLayout's load-more gesture that switches between an arrow, a progress
 * bar and a success icon, plus a text label. onMove changes the arrow rotation and the text as the
 * pull distance crosses the footer height. onLoadMore shows the progress bar, onComplete shows the
 * success icon, and onPrepare and onReset hide the icons. Child views are looked up in
 * onFinishInflate, so the layout must contain the four ids used there.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private TextView loadMoreText;
    private ImageView arrowImage;
    private ImageView successImage;
    private ProgressBar progressBar;
    /**
     * Records which rotation ran last, so each animation starts only when the pull crosses the
     * threshold and not on every move event.
     */
    private boolean arrowUp = false;
    /**
     * Resolved during field initialisation, which runs after the superclass constructor, so
     * resources are already available.
     */
    private int footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;


    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        arrowImage = (ImageView) findViewById(R.id.ivArrow);
        successImage = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        successImage.setVisibility(GONE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // 没有在加载时候，才需要处理上拉时的效果
        if (!isComplete) {
            arrowImage.setVisibility(VISIBLE);
            successImage.setVisibility(GONE);
            progressBar.setVisibility(GONE);

            // y is negative while pulling up, e.g. with a 60 px footer, y = -75 passes the
            // threshold and y = -40 does not.
            if (-y >= footerHeight) {
                if (arrowUp) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDownAnimation);
                    arrowUp = false;
                }
                // Texts are read through the application context, not this view's context.
                loadMoreText.setText(MyApplication.getAppContext().getString(R.string.loading));
            } else {
                if (!arrowUp) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    arrowUp = true;
                }
                loadMoreText.setText(MyApplication.getAppContext().getString(R.string.pull_up));
            }
        }
    }

    @Override
    public void onLoadMore() {
        arrowImage.clearAnimation();
        arrowImage.setVisibility(GONE);
        loadMoreText.setText(MyApplication.getAppContext().getString(R.string.load_complete));
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onComplete() {
        // Clearing the flag means the next pull begins by running the rotate-up animation again.
        arrowUp = false;
        arrowImage.clearAnimation();
        arrowImage.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        successImage.setVisibility(VISIBLE);
    }

    @Override
    public void onReset() {
        arrowUp = false;
        arrowImage.clearAnimation();
        arrowImage.setVisibility(GONE);
        successImage.setVisibility(GONE);
    }

    @Override
    public void onRelease() {

    }
}
