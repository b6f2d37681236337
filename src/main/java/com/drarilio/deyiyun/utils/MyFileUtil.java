/*
 * Static helpers for the app's private files directory, for media URIs and for the storage
 * permission. writeFile, readFile and deleteFile all resolve names against
 * MyApplication.instance's files directory, so a file written by one is found by the other two.
 * The file helpers print their errors instead of throwing them, while getPathFromUri lets
 * exceptions reach its caller.
 */
package com.drarilio.deyiyun.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MyFileUtil{

    /**
     * Replaces any earlier content by deleting the file and creating it again. The text is stored
     * in the platform default charset, and an empty string leaves an empty file.
     */
    public static void writeFile(String mStr , String mFileName){
        try {
            File myFile = new File(MyApplication.instance.getFilesDir(),mFileName);
            //存在则删除
            if (myFile.exists()) {
                myFile.delete();
            }
            //创建文件
            myFile.createNewFile();
            //写文件流
            FileOutputStream fos = new FileOutputStream(myFile);
            fos.write(mStr.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file is not an error here; File.delete simply returns false.
     */
    public static void deleteFile(String mFileName){
        try {
            File myFile = new File(MyApplication.instance.getFilesDir(),mFileName);
            //删除文件
            myFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the file does not exist and null when reading fails, so callers
     * can tell these two cases apart.
     */
    public static String readFile(String mFileName){

        try {
            //不存在则返回空字符串
            File myFile = new File(MyApplication.instance.getFilesDir(),mFileName);
            if (!myFile.exists()) {
                return "";
            }
            FileInputStream fis = new FileInputStream(myFile);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads 1024-byte chunks until read returns -1, so files of any length are gathered
            // completely in memory.
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                baos.write(buffer, 0, len);
            }

            //读取文本内容
            byte[] data = baos.toByteArray();
            baos.close();
            fis.close();

            // Decodes with the platform default charset, the same one writeFile uses to encode.
            String text = new String(data);
            return text;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns that column from the first row.
     * The cursor is closed in the finally block even when a call throws, and the exception still
     * reaches the caller.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    //请求权限
    public static void requestStoragePermission(Activity activity) {
        // Asks only when write access is missing, but then requests the whole
        // MyConfig.requiredPermissions list with request code 1. The answer arrives in the
        // activity's onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, MyConfig.requiredPermissions, 1);
        }
    }

}
