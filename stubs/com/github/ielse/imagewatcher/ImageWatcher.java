package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ImageWatcher library's viewer (com.github.ielse.imagewatcher, not served by a
 * registry), written from the app's callers. show() covers its parent in black and pages through
 * the pictures full size in a ViewPager, starting at the tapped thumbnail. Each page shows the
 * thumbnail's picture at once and asks the app's Loader for the full one, with the app's loading
 * view while it comes and the error picture if it fails. A tap on a picture or the back key
 * (handleBackPressed) closes the viewer; a long press goes to the long-press listener. The state
 * listener hears STATE_ENTER_DISPLAYING when the viewer opens and STATE_EXIT_HIDING when it
 * closes. There is no zoom and no open/close animation.
 */
public class ImageWatcher extends FrameLayout {

    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        /** animatedValue goes to 1 as the viewer opens and to 0 as it closes. */
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri,
                                 float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    public interface LoadingUIProvider {
        View initialView(Context context);

        void start(View loadView);

        void stop(View loadView);
    }

    /** Told when the viewer closes. */
    public interface onClickExitListener {
        void onItemClickListener();
    }

    private final ViewPager pager;
    private final TextView index;
    private Loader loader;
    private boolean detachAffirmative;
    private int errorImageRes;
    private OnPictureLongPressListener longPressListener;
    private OnStateChangedListener stateListener;
    private LoadingUIProvider loadingUIProvider;
    private onClickExitListener exitListener;

    private final List<Uri> uris = new ArrayList<>();
    private final SparseArray<ImageView> thumbs = new SparseArray<>();
    private ImageView clicked;
    private boolean showing;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        index = new TextView(context);
        index.setTextColor(Color.WHITE);
        index.setTextSize(16);
        addView(index, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        setVisibility(GONE);
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    /** After it closes, the viewer removes itself from its parent. */
    public void setDetachAffirmative() {
        this.detachAffirmative = true;
    }

    /** Height of a translucent status bar over the viewer; the index text goes below it. */
    public void setTranslucentStatus(int statusBarHeight) {
        ((LayoutParams) index.getLayoutParams()).topMargin = statusBarHeight;
        index.requestLayout();
    }

    public void setErrorImageRes(int resId) {
        this.errorImageRes = resId;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setLoadingUIProvider(LoadingUIProvider provider) {
        this.loadingUIProvider = provider;
    }

    public void setOnClickExitListener(onClickExitListener listener) {
        this.exitListener = listener;
    }

    /**
     * Opens the viewer on urlList, at the position of i in imageGroupList (whose keys are the
     * positions in urlList); at the first picture when i is not among them.
     */
    public void show(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        if (urlList == null || urlList.isEmpty()) return;
        uris.clear();
        uris.addAll(urlList);
        thumbs.clear();
        int start = 0;
        if (imageGroupList != null) {
            for (int k = 0; k < imageGroupList.size(); k++) {
                thumbs.put(imageGroupList.keyAt(k), imageGroupList.valueAt(k));
                if (i != null && imageGroupList.valueAt(k) == i) start = imageGroupList.keyAt(k);
            }
        }
        start = Math.max(0, Math.min(start, uris.size() - 1));
        clicked = i;
        pager.setAdapter(new Pages());
        pager.setCurrentItem(start, false);
        updateIndex();
        showing = true;
        setVisibility(VISIBLE);
        bringToFront();
        if (stateListener != null) {
            // Each of these two calls is made only once here, with 1 on opening and 0 on closing,
            // while the library calls onStateChangeUpdate on every frame of its animation with the
            // values in between.
            stateListener.onStateChangeUpdate(this, clicked, start, uris.get(start), 1f, STATE_ENTER_DISPLAYING);
            stateListener.onStateChanged(this, start, uris.get(start), STATE_ENTER_DISPLAYING);
        }
    }

    /** Closes the viewer if it is open; true when it was, so the back key is used up. */
    public boolean handleBackPressed() {
        if (!showing) return false;
        exit();
        return true;
    }

    private void exit() {
        int position = pager.getCurrentItem();
        Uri uri = position < uris.size() ? uris.get(position) : null;
        showing = false;
        setVisibility(GONE);
        if (stateListener != null) {
            stateListener.onStateChangeUpdate(this, thumbs.get(position, clicked), position, uri, 0f, STATE_EXIT_HIDING);
            stateListener.onStateChanged(this, position, uri, STATE_EXIT_HIDING);
        }
        if (detachAffirmative && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (exitListener != null) exitListener.onItemClickListener();
    }

    private void updateIndex() {
        index.setText(uris.size() > 1 ? (pager.getCurrentItem() + 1) + " / " + uris.size() : "");
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(getContext());
            final ImageView picture = new ImageView(getContext());
            picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(picture, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final View loading = loadingUIProvider == null ? null : loadingUIProvider.initialView(getContext());
            if (loading != null) {
                page.addView(loading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                loading.setVisibility(GONE);
            }
            ImageView thumb = thumbs.get(position);
            if (thumb != null && thumb.getDrawable() != null) {
                picture.setImageDrawable(thumb.getDrawable().getConstantState() != null
                        ? thumb.getDrawable().getConstantState().newDrawable() : thumb.getDrawable());
            }
            final Uri uri = uris.get(position);
            // Only a tap closes the viewer here, while the library also closes it when the picture
            // is dragged down.
            picture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
            picture.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener == null) return false;
                    longPressListener.onPictureLongPress(picture, uri, position);
                    return true;
                }
            });
            container.addView(page);
            if (loader != null) {
                loader.load(getContext(), uri, new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        stopLoading(loading);
                        picture.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder != null && picture.getDrawable() == null) picture.setImageDrawable(placeholder);
                        if (loading != null) {
                            loading.setVisibility(VISIBLE);
                            loadingUIProvider.start(loading);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        stopLoading(loading);
                        if (errorDrawable != null) {
                            picture.setImageDrawable(errorDrawable);
                        } else if (errorImageRes != 0) {
                            picture.setImageResource(errorImageRes);
                        }
                    }
                });
            }
            return page;
        }

        private void stopLoading(View loading) {
            if (loading != null) {
                loadingUIProvider.stop(loading);
                loading.setVisibility(GONE);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
