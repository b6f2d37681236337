package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for TakePhotoImpl (org.devio.takephoto.app), written from this app's callers. Takes a
 * picture with ACTION_IMAGE_CAPTURE into the Uri given, or picks images with ACTION_PICK; crops
 * with the system crop screen when one is installed (otherwise the picked image is copied into the
 * crop target uncropped); compresses per CompressConfig into the cache folder; and hands the files
 * to the TakeResultListener from onActivityResult.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 0x7101;
    private static final int REQUEST_PICK = 0x7102;
    private static final int REQUEST_PICK_MULTIPLE = 0x7103;
    private static final int REQUEST_CROP = 0x7104;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    /** Where the camera writes, or where the crop goes. */
    private Uri outPutUri;
    /** Where the camera writes before a crop. */
    private Uri tempUri;
    private CropOptions cropOptions;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this(TContextWrap.of(activity), listener);
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this(TContextWrap.of(fragment), listener);
    }

    private TakePhotoImpl(TContextWrap contextWrap, TakeResultListener listener) {
        this.contextWrap = contextWrap;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("takephoto_outPutUri");
            tempUri = savedInstanceState.getParcelable("takephoto_tempUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto_cropOptions");
            limit = savedInstanceState.getInt("takephoto_limit", 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_outPutUri", outPutUri);
        outState.putParcelable("takephoto_tempUri", tempUri);
        outState.putSerializable("takephoto_cropOptions", cropOptions);
        outState.putInt("takephoto_limit", limit);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, unlike the library, which shows a progress
        // dialog while it compresses when the flag is true.
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        cropOptions = null;
        // This stub sends the system ACTION_PICK with EXTRA_ALLOW_MULTIPLE, unlike the library,
        // which opens its own album screen to pick several images.
        pick(REQUEST_PICK_MULTIPLE, limit > 1);
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        pick(REQUEST_PICK, false);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        pick(REQUEST_PICK, false);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        cropOptions = null;
        capture(outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        tempUri = Uri.fromFile(new File(cacheDir(), "capture_" + System.currentTimeMillis() + ".jpg"));
        capture(tempUri);
    }

    private void capture(Uri target) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        contextWrap.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private void pick(int requestCode, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        contextWrap.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK
                && requestCode != REQUEST_PICK_MULTIPLE && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_CAPTURE:
                    if (cropOptions != null) {
                        crop(tempUri, outPutUri);
                    } else {
                        deliver(pathOf(outPutUri));
                    }
                    break;
                case REQUEST_PICK:
                    if (data == null || data.getData() == null) {
                        listener.takeFail(TResult.of(new ArrayList<TImage>()), "no image picked");
                    } else if (cropOptions != null) {
                        crop(data.getData(), outPutUri);
                    } else {
                        deliver(pathOf(data.getData()));
                    }
                    break;
                case REQUEST_PICK_MULTIPLE:
                    deliverPicked(data);
                    break;
                default:
                    deliver(pathOf(outPutUri));
                    break;
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), e.toString());
        }
    }

    private void deliverPicked(Intent data) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && paths.size() < limit; i++) {
                paths.add(pathOf(clip.getItemAt(i).getUri()));
            }
        } else if (data != null && data.getData() != null) {
            paths.add(pathOf(data.getData()));
        }
        if (paths.isEmpty()) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), "no image picked");
            return;
        }
        deliver(paths.toArray(new String[0]));
    }

    /** Opens the system crop screen, or, when none is installed, copies src into dest uncropped. */
    private void crop(Uri src, Uri dest) throws IOException {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
        }
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Activity activity = contextWrap.getActivity();
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            contextWrap.startActivityForResult(intent, REQUEST_CROP);
        } else {
            copy(src, new File(dest.getPath()));
            deliver(dest.getPath());
        }
    }

    private void deliver(String... paths) {
        ArrayList<TImage> images = new ArrayList<>();
        for (String path : paths) {
            TImage image = new TImage(path);
            if (compressConfig != null) {
                compress(image);
            }
            images.add(image);
        }
        listener.takeSuccess(TResult.of(images));
    }

    /**
     * Writes a compressed copy into the cache folder when the image is larger than maxSize bytes
     * or maxPixel on its longer side (or needs turning upright); else the original stands.
     */
    private void compress(TImage image) {
        File raw = new File(image.getOriginalPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(raw.getPath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int maxPixel = compressConfig.getMaxPixel();
        int maxSize = compressConfig.getMaxSize();
        boolean pixel = compressConfig.isEnablePixelCompress() && maxPixel > 0 && longer > maxPixel;
        boolean quality = compressConfig.isEnableQualityCompress() && maxSize > 0 && raw.length() > maxSize;
        int rotation = takePhotoOptions != null && takePhotoOptions.isCorrectImage() ? rotationOf(raw) : 0;
        if (!pixel && !quality && rotation == 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (pixel && longer / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(raw.getPath(), options);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (pixel && side > maxPixel) {
            float scale = maxPixel / (float) side;
            matrix.postScale(scale, scale);
        }
        matrix.postRotate(rotation);
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int q = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, bytes);
        while (quality && bytes.size() > maxSize && q > 10) {
            q -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, bytes);
        }
        File out = new File(cacheDir(), "compress_" + System.currentTimeMillis() + "_" + raw.getName());
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bytes.writeTo(fos);
            } finally {
                fos.close();
            }
            image.setCompressPath(out.getPath());
        } catch (IOException e) {
            // The original stays the compress path.
        }
    }

    private static int rotationOf(File file) {
        try {
            int orientation = new ExifInterface(file.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** A file path for uri: its own path for a file uri, else a copy in the cache folder. */
    private String pathOf(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(cacheDir(), "pick_" + System.nanoTime() + ".jpg");
        copy(uri, out);
        return out.getPath();
    }

    private void copy(Uri src, File dest) throws IOException {
        InputStream in = contextWrap.getActivity().getContentResolver().openInputStream(src);
        if (in == null) {
            throw new IOException("cannot open " + src);
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private File cacheDir() {
        File dir = new File(contextWrap.getActivity().getCacheDir(), "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
