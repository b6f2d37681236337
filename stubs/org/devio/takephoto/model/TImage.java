package org.devio.takephoto.model;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto's picked image (org.devio.takephoto.model), written from this app's
 * callers: the path of the original file and, once compressed, of the compressed copy.
 */
public class TImage implements Serializable {

    private final String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed copy's path; the original path while no compression ran. */
    public String getCompressPath() {
        // Unlike TakePhoto's TImage, which returns null here until a compressed path is set, this
        // stub falls back to another value.
        return compressPath != null ? compressPath : originalPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
