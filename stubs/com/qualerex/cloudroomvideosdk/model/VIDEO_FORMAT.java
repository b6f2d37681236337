package com.qualerex.cloudroomvideosdk.model;

/**
 * Stand-in for the meeting SDK's video frame format enum, as read by the project's renderers
 * (CRGLBaseRender, CRGLFrameRender, CRGLH264Render, CRGLTextureView).
 * VFMT_YUV420P: planar Y, then U, then V (quarter size each). VFMT_ARGB32: one 32-bit 0xAARRGGBB
 * value per pixel, little-endian in the byte array (B, G, R, A). VFMT_H264: an Annex B access unit.
 */
public enum VIDEO_FORMAT {
    VFMT_UNKNOW,
    VFMT_YUV420P,
    VFMT_ARGB32,
    VFMT_H264
}
