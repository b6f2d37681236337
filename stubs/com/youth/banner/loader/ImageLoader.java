package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the 1.4 banner's image loader (com.youth.banner.loader), written from this app's
 * GlideImageLoader: the banner makes one ImageView per page and has the loader show the image of
 * that page in it.
 */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
