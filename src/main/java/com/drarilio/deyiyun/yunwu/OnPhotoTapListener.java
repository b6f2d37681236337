/*
 * Callback interface with one method that takes a VideoUIView plus x and y.
 */
package com.drarilio.deyiyun.yunwu;

import com.qualerex.cloudroomvideosdk.VideoUIView;

public interface OnPhotoTapListener {
    void onPhotoTap(VideoUIView view, float x, float y);
}
