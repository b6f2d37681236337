package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's image sizes: each sent image is kept as these three.
 */
public enum TIMImageType {
    Original,
    Thumb,
    Large
}
