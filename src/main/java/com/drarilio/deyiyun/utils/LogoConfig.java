/*
 * Builds QR code bitmaps with ZXing and overlays logos on them. encodeQrCode shrinks a logo to a
 * quarter of QR_SIZE and encodes the text at QR_SIZE by QR_SIZE with error-correction level H. It
 * then fills a pixel array in which the centre square comes from the logo and every other pixel is
 * black or white from the bit matrix. addLogo is a separate path that draws a scaled image over an
 * existing bitmap using scaleBitmap. QR_SIZE is read from MyApplication.instance's resources when
 * the class loads, so that instance must exist before first use.
 */
package com.drarilio.deyiyun.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class LogoConfig {
    //二维码尺寸
    private static final int QR_SIZE =
            MyApplication.instance.getResources().getDimensionPixelOffset(R.dimen.dm307);
    //二维码颜色
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;
    //logo尺寸
    private static final int logoLargeSize = QR_SIZE/4;
    private static final int logoSmallSize = QR_SIZE/4;

    /**
     * 将logoBm缩放后叠加到bitmap上
     */
    public Bitmap addLogo(Bitmap bitmap,Bitmap logoBm) {
        Bitmap outBitmap = null;
        try {
            //加入logo
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // The overlay is stretched to 13/15 of the base size and drawn 1/15 in, which leaves a
            // 1/15 band around it. For a 300x300 base this means a 260x260 overlay placed at
            // 20,20.
            Bitmap resizeLogoBm = scaleBitmap(logoBm,originalWidth*13/15,originalHeight*13/15);
            outBitmap = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(outBitmap);
            cvs.drawBitmap(bitmap, 0, 0, null);
            cvs.drawBitmap(resizeLogoBm, originalWidth*1/15, originalWidth*1/15, null);
            cvs.save();
            cvs.restore();
            if (outBitmap.isRecycled()){
                outBitmap.recycle();
            }
            if (resizeLogoBm.isRecycled()){
                resizeLogoBm.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return outBitmap;
    }

    /**
     * Stretches the image to exactly newWidth by newHeight without keeping its aspect ratio, with
     * filtering on. For example, 200x100 scaled to 260x260 uses factors 1.3 and 2.6.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width   = origin.getWidth();
        int height  = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth    = ((float)newWidth) / width;
        float scaleHeight   = ((float)newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }


    /**
     * Throws WriterException when ZXing cannot encode the text.
     */
    public Bitmap encodeQrCode(String text,Bitmap mBitmap) throws WriterException {
        //设置中间图片logo
        int logoWidth = mBitmap.getWidth();
        int logoHeight = mBitmap.getHeight();
        int width = (logoWidth >= QR_SIZE)?logoLargeSize:logoSmallSize;
        int height = (logoHeight >= QR_SIZE)?logoLargeSize:logoSmallSize;
        Bitmap logoBitmap = null;
        Matrix matrix = new Matrix();
        // The logo is forced into a square. A 500x400 logo with a target of 225 gets factors 0.45
        // and 0.5625, and since the filter flag is false, pixels are sampled without smoothing.
        float sx = (float) width / logoWidth;//计算水印图缩放比例。
        float sy = (float) height / logoHeight;
        matrix.setScale(sx, sy);//设置缩放比例
        logoBitmap = Bitmap.createBitmap(mBitmap, 0, 0, logoWidth, logoHeight, matrix, false);
        // The real size is read back from the scaled bitmap, because it can differ from the
        // requested size by rounding, and the centre-window arithmetic below depends on it.
        logoWidth = logoBitmap.getWidth();
        logoHeight = logoBitmap.getHeight();

        //生成二维码
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        //纠错等级，H纠错率最高
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MAX_SIZE,logoSmallSize);
        hints.put(EncodeHintType.MIN_SIZE,logoLargeSize);
        // Asks for a quiet zone two modules wide around the code.
        hints.put(EncodeHintType.MARGIN,2);
        BitMatrix matrix1 = new MultiFormatWriter().encode(text,
                BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        // The loop uses the matrix's own dimensions instead of QR_SIZE to size the pixel array.
        width = matrix1.getWidth();
        height = matrix1.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        int[] mPixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Uses strict bounds on both sides. With width 900 and logoWidth 225, halfW is 450
                // and logoWidth/2 is 112, so x runs from 339 to 561 and reads logo columns 1 to
                // 223, staying inside the logo.
                if (x > halfW - logoWidth / 2 && x < halfW + logoWidth / 2
                        && y > halfH - logoHeight / 2 && y < halfH + logoHeight / 2) {
                    mPixels[y * width + x] = logoBitmap.getPixel(x - halfW
                            + logoWidth / 2, y - halfH + logoHeight / 2);

                } else {
                    mPixels[y * width + x] = matrix1.get(x, y) ? BLACK: WHITE;
                }
            }
        }
        Bitmap mBitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBitmap1.setPixels(mPixels, 0, width, 0, 0, width, height);
        return mBitmap1;
    }
}
