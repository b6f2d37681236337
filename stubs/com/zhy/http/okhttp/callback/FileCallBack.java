package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Stand-in for zhy's FileCallBack (com.zhy.http.okhttp.callback): saves the reply body as
 * destFileName in destFileDir, reporting inProgress as it goes, and hands on the saved file.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        // When the folder cannot be made, this stub throws an IOException, whereas zhy's
        // FileCallBack calls mkdirs without checking its result.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final long done = sum;
                OkHttpUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(total > 0 ? done * 1.0f / total : 0f, total, id);
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
