/*
 * Callback interface with one method that takes the VideoUIView.
 */
package com.drarilio.deyiyun.yunwu;

import com.qualerex.cloudroomvideosdk.VideoUIView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(VideoUIView view);
}
