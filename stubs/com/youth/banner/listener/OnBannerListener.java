package com.youth.banner.listener;

/**
 * Stand-in for the 1.4 banner's click callback (com.youth.banner.listener): told the index of the
 * image that was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
