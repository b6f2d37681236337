/*
 * Adapts Glide to the banner library's ImageLoader so every slide image fills its parent and uses
 * the scale type given to the constructor.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    private ImageView.ScaleType ScaleTypes;
    public GlideImageLoader(ImageView.ScaleType ScaleType) {
        this.ScaleTypes = ScaleType;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        //Glide 加载图片简单用法
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ScaleTypes);
        // The path object goes to Glide unchanged, so any source type Glide accepts can be used.
        Glide.with(context).load(path).into(imageView);

    }
}
