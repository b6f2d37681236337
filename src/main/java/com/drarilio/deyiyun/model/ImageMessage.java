/*
 * Wraps an IM message whose first element is a picture and draws that picture into a chat bubble,
 * with a fixed summary string. One constructor adopts a message that already exists; the other
 * builds a fresh message around a file path. showMessage picks the picture source, then sizes it
 * and loads it into a new ImageView added to the bubble.
 */
package com.drarilio.deyiyun.model;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.ChatAdapter;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

import java.io.File;
import java.util.List;

/**
 * 图片消息. Shows the local file while it exists (a picture this device sent), otherwise the
 * thumbnail the IM server keeps.
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a new message holding the picture at path; isOri sends it at original size.
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return MyApplication.getAppContext().getString(R.string.image);
    }

    /**
     * Pictures live in the IM store; there is no separate copy to write.
     */
    @Override
    public void save() {
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position) {
        clearView(viewHolder);
        RelativeLayout bubble = getBubbleView(viewHolder, position);
        // Element 0 is cast without a type check, so a message whose first element is not a
        // TIMImageElem throws ClassCastException here.
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        Object source = null;
        if (elem.getPath() != null && new File(elem.getPath()).exists()) {
            source = new File(elem.getPath());
        } else {
            List<TIMImage> images = elem.getImageList();
            // The first image's URL is taken as a fallback and any Thumb overrides it, the last
            // Thumb winning: for [Original, Thumb, Large] source ends as the Thumb URL, with no
            // Thumb it stays the Original URL, and a null or empty list leaves source null.
            for (int i = 0; images != null && i < images.size(); i++) {
                if (source == null || images.get(i).getType() == TIMImageType.Thumb) {
                    source = images.get(i).getUrl();
                }
            }
        }
        // 120 dp turned into whole pixels by truncation: density 2.75 gives 330 px, and
        // CENTER_CROP then fills that square by trimming the longer side.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(source).into(imageView);
        bubble.addView(imageView);
        showStatus(viewHolder);
    }
}
