/*
 * Generates a four-digit numeric captcha, draws it into a 300×130 bitmap, and keeps the latest
 * code so a caller can compare input against it. createBitmap calls generateCode, then calls
 * randomTextStyle and modifyPadding for each digit. These methods share the instance's Random, the
 * x/y pen position and the reusable codeString builder. Call createBitmap on the shared instance
 * before getCode: getCode returns null until then, and afterwards it returns only the most recent
 * code.
 */
package com.drarilio.deyiyun.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.drarilio.deyiyun.R;

import java.util.Random;

public class CodeUtils {
    //单例
    private static CodeUtils instance;
    //验证码图片的宽和高
    private static final int IMG_WIDTH = 300;
    private static final int IMG_HEIGHT = 130;
    //验证码中的字符个数
    private static final int LENGTH = 4;
    //验证码字体大小
    private static final int FONT_SIZE = 85;
    private static final int SPACE = 15;
    private static final int SPACE_BASE = 0;
    private static final int ADD_SPACE_RANDOM=10;
    private static final int FONT_HEIGHT=80;
    private static final int HEIGHT_BASE = 25;
    //背景色
    private static final int BG_COLOR = R.color.white;
    //验证码中使用的字库
    private static final char[] CHARS ={'0','1','2','3','4','5','6','7','8','9'};

    //验证码
    private String code;

    /**
     * Lazily creates one shared instance on the first call; every later call returns that same
     * object, so all callers share the stored code.
     */
    public static CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        Bitmap bp = Bitmap.createBitmap(IMG_WIDTH, IMG_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bp);
        // Resets the pen position for each image, because modifyPadding adds to x rather than
        // setting it.
        x=0;
        y=0;
        // The code is kept as an immutable String here, so later randomColor calls that clear
        // codeString do not change it.
        code = generateCode();//生成验证码等等初始化
        c.drawColor(Color.rgb(255,255,255));
        Paint paint = new Paint();
        paint.setTextSize(FONT_SIZE);

        // Each digit gets a fresh random color and bold flag, then a new x/y position; drawText
        // treats y as the text baseline.
        for (int i=0; i<code.length(); i++){
            randomTextStyle(paint);
            modifyPadding(i);
            c.drawText(code.charAt(i) + "", x, y, paint);
        }
        c.save();
        c.restore();
        return bp;
    }

    public String getCode() {
        return code;
    }
    /**
     * Clears the shared builder and refills it with LENGTH digits picked uniformly from CHARS,
     * e.g. "4071"; leading zeros can occur.
     */
    public String generateCode(){
        codeString.delete(0, codeString.length());
        //随机产生codeLength数字的字符串
        for(int i=0; i<LENGTH; i++){
            char r = CHARS[random.nextInt(CHARS.length)];
            codeString.append(r);
        }
        return codeString.toString();
    }
    private StringBuilder codeString = new StringBuilder();

    /**
     * 图片中画干扰线
     * @param canvas
     * @param paint
     */
    private void randomLine(Canvas canvas, Paint paint) {
        int color = randomColor();

        int x1 = random.nextInt(IMG_WIDTH);
        int y1 = random.nextInt(IMG_HEIGHT);

        int x2 = random.nextInt(IMG_WIDTH);
        int y2 = random.nextInt(IMG_HEIGHT);

        paint.setStrokeWidth(1);
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /**
     * Builds an opaque color from three channels. Each channel is random.nextInt(255), so 0 to
     * 254, padded to two hex digits (10 becomes "0a"), giving a string like "#0ac8fe" for
     * Color.parseColor. It reuses codeString as scratch space.
     */
    private int randomColor() {
        codeString.delete(0, codeString.length());

        for(int i=0; i<3; i++){
            String temp = Integer.toHexString(random.nextInt(255));
            if(temp.length()==1){temp = "0" + temp;}
            codeString.append(temp);
        }
        return Color.parseColor("#" + codeString.toString());
    }
    private void randomTextStyle(Paint paint) {
        int color = randomColor();
        paint.setColor(color);
        paint.setFakeBoldText(random.nextBoolean());  //true为粗体，false为非粗体
        float skewX = random.nextInt(11)/10;
        skewX = random.nextBoolean()?skewX:-skewX;
    }

    private Random random = new Random();
    private int x;
    private int y;
    /*微调每个字符的绘制位置*/
    private void modifyPadding(int i) {
        // Each step depends on the previous x. With a random offset of 5, i=0 gives 20, i=1 gives
        // 2*20+25=65, i=2 gives 2*65-5=125 and i=3 gives 2*125-25=225. Over all offsets the last
        // digit starts between 185 and 257, inside the 300-pixel width.
        if (i==0){
            x += SPACE + random.nextInt(ADD_SPACE_RANDOM) + SPACE_BASE;}
        else if (i==1){
            x+=x+ 25;}
        else if (i==2){
            x+=x- 5;}
        else if (i==3){
            x+=x- 25;}
        // The baseline lands between 80 and 104, inside the 130-pixel height.
        y = random.nextInt( HEIGHT_BASE) + FONT_HEIGHT;
    }
}
