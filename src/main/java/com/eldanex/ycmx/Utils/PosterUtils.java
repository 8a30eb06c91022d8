/*
 * Composes a share poster as a bitmap and writes it to a JPEG file. buildPoster decodes the
 * background from a local file, then draws layers on top in a fixed order: QR code from
 * createQrCode, round head from makeCircle, name text and amount text. Later layers therefore
 * cover earlier ones where they overlap. Every layer's position and size comes from ShareConfig,
 * and one Paint is reused across all layers, so settings made for one layer carry into the next.
 */
package com.eldanex.ycmx.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.bean.ShareConfig;
import com.eldanex.app.LogUtils;

import java.io.FileOutputStream;
import java.util.Hashtable;

public class PosterUtils
{

    /**
     * Draws the poster onto the background, then the QR code (content url), head, name and amount
     * layers. Each layer is drawn only when its configured size is above 0. The result is saved as
     * JPEG quality 80, and the path is returned even if writing failed.
     */
    public static String buildPoster(ShareConfig shareconfig, String url)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // ".b" is appended to the configured path. The background must exist and decode, because
        // its width and height fix the poster size.
        Bitmap background = BitmapFactory.decodeFile(shareconfig.buildBgUrl() + ".b");
        Bitmap poster = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawBitmap(background, 0.0F, 0.0F, paint);
        // Smooths the scaled QR and head layers.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The background's pixels are already on the poster canvas, so its memory is released at
        // once.
        background.recycle();
        if (shareconfig.getQrCodeSize() > 0)
        {
            Bitmap bitmap = createQrCode(url);
            int[] point = shareconfig.getQrCodePoint();
            // The QR layer is a square of side getQrCodeSize centred on the configured point.
            // Point (300, 400) with size 200 gives the rect 200,300 to 400,500. Because of integer
            // halving, an odd size of 201 still gives a 200-wide square.
            canvas.drawBitmap(bitmap, null, new RectF(point[0] - shareconfig.getQrCodeSize() / 2, point[1] - shareconfig.getQrCodeSize() / 2, point[0] + shareconfig.getQrCodeSize() / 2, point[1] + shareconfig.getQrCodeSize() / 2), paint);
            bitmap.recycle();
        }
        if (shareconfig.getHeadSize() > 0)
        {
            Bitmap headBitmap = null;
            try
            {
                int[] point = shareconfig.getHeadPoint();
                // A missing or undecodable head file makes decodeFile return null, and the
                // exception makeCircle then throws falls into the catch below.
                headBitmap = makeCircle(BitmapFactory.decodeFile(MyApplication.USER_DATA.buildHeadUrl() + ".b"));
                canvas.drawBitmap(headBitmap, null, new RectF(point[0] - shareconfig.getHeadSize() / 2, point[1] - shareconfig.getHeadSize() / 2, point[0] + shareconfig.getHeadSize() / 2, point[1] + shareconfig.getHeadSize() / 2), paint);
                headBitmap.recycle();
            }
            catch (Exception exception)
            {
                // the head image is optional, the poster is built without it
            }
            finally
            {
                if (headBitmap != null)
                    headBitmap.recycle();
            }
        }
        if (shareconfig.getNameSize() > 0)
        {
            int[] point = shareconfig.getNamePoint();
            // Paint takes an int ARGB colour, so the configured colour is narrowed to int. The
            // name keeps the default left alignment and starts at the point.
            paint.setColor((int)shareconfig.getNameColor());
            paint.setFakeBoldText(true);
            paint.setTextSize(shareconfig.getNameSize());
            canvas.drawText(MyApplication.USER_DATA.getNick() + "  \u603B\u5171\u5077\u8D70", point[0], point[1], paint);
        }
        if (shareconfig.getMoneySize() > 0)
        {
            int[] point = shareconfig.getMoneyPoint();
            paint.setColor((int)shareconfig.getMoneyColor());
            paint.setFakeBoldText(true);
            float f = MyApplication.USER_DATA.getMoney();
            if (f == 0.0F)
                f = 13.2F;
            // An amount of 13.2 formats as "13.20", length 5, so the scale is 6/5 = 1.2. "1234.56"
            // has length 7 and scales by about 0.86.
            String moneyText = String.format("%.2f", f);
            // shrink the text so longer amounts still fit
            f = 6F / moneyText.length();
            paint.setTextSize(shareconfig.getMoneySize() * f);
            // Set only after the name is drawn, so the name stays left-aligned while the amount is
            // centred on its point.
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(moneyText, point[0], point[1], paint);
        }
        String path = shareconfig.buildCombinedUrl() + ".jpg";
        LogUtils.info(path);
        // try-with-resources closes the stream whether compress succeeds or throws.
        try (FileOutputStream stream = new FileOutputStream(path))
        {
            poster.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        catch (Exception exception)
        {
            ThrowableExtension.printStackTrace(exception);
        }
        return path;
    }

    /**
     * The circle is drawn first as the destination, then SRC_IN keeps the bitmap's pixels only
     * where the circle is opaque. The output is width by width, so a non-square input is stretched
     * into that square before clipping.
     */
    private static Bitmap makeCircle(Bitmap bitmap)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap circle = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getWidth() / 2, bitmap.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        RectF rect = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getWidth());
        canvas.drawBitmap(bitmap, null, rect, paint);
        return circle;
    }

    /**
     * Encodes content as a QR code with no quiet zone, at least 270x270, in black and white.
     * Returns null if encoding fails.
     */
    private static Bitmap createQrCode(String content)
    {
        MultiFormatWriter multiformatwriter = new MultiFormatWriter();
        try
        {
            Hashtable hashtable = new Hashtable();
            hashtable.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitmatrix = multiformatwriter.encode(content, BarcodeFormat.QR_CODE, 270, 270, hashtable);
            int width = bitmatrix.getWidth();
            int height = bitmatrix.getHeight();
            int pixels[] = new int[width * height];
            for (int y = 0; y < height; y++)
            {
                // Pixels are stored row by row, so (x, y) maps to y * width + x; in a 270-wide
                // matrix, (5, 2) lands at index 545.
                int offset = y * width;
                int x = 0;
                while (x < width) 
                {
                    int color;
                    if (bitmatrix.get(x, y))
                        color = Color.BLACK;
                    else
                        color = Color.WHITE;
                    pixels[offset + x] = color;
                    x++;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
        catch (Exception exception)
        {
            ThrowableExtension.printStackTrace(exception);
        }
        return null;
    }
}
