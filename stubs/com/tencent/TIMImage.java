package com.tencent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Stand-in for the Tencent IM SDK's uploaded image: one size of a sent picture, held by the
 * stand-in service under its uuid. getImage downloads it to a local file.
 */
public class TIMImage implements Serializable {
    private final String uuid;
    private final TIMImageType type;
    private final long size;
    private final long width;
    private final long height;

    TIMImage(String uuid, TIMImageType type, long size, long width, long height) {
        this.uuid = uuid;
        this.type = type;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public String getUuid() {
        return uuid;
    }

    public TIMImageType getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    /** The address the service serves it at (only getImage can fetch it here). */
    public String getUrl() {
        return "timfile://" + uuid;
    }

    /** Writes the picture to path, then calls back on the main thread. */
    public void getImage(final String path, final TIMCallBack cb) {
        // The file is written on the calling thread before getImage returns, while the SDK
        // downloads in the background; only the callback is posted to the main thread.
        byte[] data = TIMService.file(uuid);
        int code = 0;
        String desc = "";
        if (data == null) {
            code = TIMService.ERR_FILE_NOT_FOUND;
            desc = "image not found: " + uuid;
        } else {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                out.write(data);
            } catch (IOException e) {
                code = TIMService.ERR_IO;
                desc = e.toString();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
        if (code == 0) {
            TIMService.ok(cb);
        } else {
            TIMService.fail(cb, code, desc);
        }
    }
}
