/*
 * Stores picture bytes as files: saveFile writes into a shared public directory, while the cache
 * helpers only build and check paths in the app's cache directory without creating anything.
 */
package com.drarilio.deyiyun.utils;

import android.os.Environment;

import com.drarilio.deyiyun.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of downloaded pictures: saved ones in a public folder, chat images in the app's cache.
 */
public class FileUtil {

    /**
     * Writes the bytes to a new file in the public folder of the given type (e.g.
     * Environment.DIRECTORY_DOWNLOADS) and returns it.
     */
    public static File saveFile(byte[] bytes, String fileName, String type) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // An existing file of the same name is overwritten. The finally closes the stream even
        // when write throws, and the IOException still reaches the caller.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Where a chat image of that name is cached.
     */
    public static String getCacheFilePath(String fileName) {
        // Only builds the path; whether the file exists is checked separately by isCacheFileExist.
        return new File(MyApplication.getAppContext().getCacheDir(), fileName).getAbsolutePath();
    }

    public static boolean isCacheFileExist(String fileName) {
        return new File(getCacheFilePath(fileName)).exists();
    }
}
