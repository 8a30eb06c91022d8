/*
 * Builds a share picture and returns the JPEG path it was written to. It decodes a background from
 * the configured path plus ".b" and copies it onto a new ARGB canvas of the same size. Then, for
 * each element whose configured size is above zero, it draws a QR code of the given URL, the
 * user's head image cut to a circle, the nickname line and the score. The two private helpers
 * return new bitmaps that the caller draws and then recycles.
 */
package com.eldanex.ycmx.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.eldanex.ycmx.Data.ShareConfig;
import com.eldanex.app.MyApplication;
import com.eldanex.app.LogUtils;

import java.io.FileOutputStream;
import java.util.Hashtable;

public class ShareDataBitmap {

	//生成一张分享图 返回路径
	public static String createBitmap(ShareConfig sd, String url){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap bgb = BitmapFactory.decodeFile(sd.getBgPath()+".b");
		// The drawing surface is a separate bitmap, so the decoded background can be recycled as
		// soon as it has been copied.
		Bitmap b = Bitmap.createBitmap(bgb.getWidth(), bgb.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cas = new Canvas(b);
		
		cas.drawBitmap(bgb, 0, 0, paint);
		bgb.recycle();
		
		//绘制二维码
		if(sd.getQRCodeSize()>0){
			bgb = createQRCode(url);
			int []xy = sd.getQRCodePointXY();
			// The configured point is the centre of a square of the configured size, for example
			// size 200 at (300, 500) gives the rect (200, 400) to (400, 600), and the QR bitmap is
			// scaled to fill it.
			cas.drawBitmap(bgb, null, new RectF(xy[0]-sd.getQRCodeSize()/2, xy[1]-sd.getQRCodeSize()/2, xy[0]+sd.getQRCodeSize()/2, xy[1]+sd.getQRCodeSize()/2),paint);
			bgb.recycle();
		}
		
		//绘制头像
		if(sd.getHeadSize()>0){
			
			// Any failure while decoding or drawing the head image is swallowed, so the name,
			// amount and file output still happen.
			try{
				int[] xy = sd.getHeadPointXY();
				bgb = createCircleImage(BitmapFactory.decodeFile(MyApplication.USER_DATA.buildHeadUrl()+".b"));
				cas.drawBitmap(bgb, null, new RectF(xy[0]-sd.getHeadSize()/2, xy[1]-sd.getHeadSize()/2, xy[0]+sd.getHeadSize()/2, xy[1]+sd.getHeadSize()/2),paint);
				bgb.recycle();
			}catch (Exception e) {
			}finally{
				if(bgb != null)
					bgb.recycle();
			}
		}
		
		//绘制名字
		if(sd.getNameSize()>0){
			int[] xy = sd.getNamePointXY();
			paint.setColor((int)sd.getNameColor());
			paint.setFakeBoldText(true);
			paint.setTextSize(sd.getNameSize());
			// Alignment is still the default left one here, so the point is the start of the text
			// on its baseline.
			cas.drawText(MyApplication.USER_DATA.getNick()+"  总共偷走", xy[0], xy[1], paint);
		}
		
		//绘制金额
		if(sd.getMoneySize()>0){
			int xy[] = sd.getMoneyPointXY();
			paint.setColor((int)sd.getMoneyColor());
			paint.setFakeBoldText(true);
			float money = MyApplication.USER_DATA.getScore();
			if(money ==0)
				money = (float)13.2;
			String strMoney = String.format("%.2f",money);
			// The text size is scaled by 6 divided by the string length, so "13.20" (5 chars)
			// draws at 1.2 times the configured size and "1234.50" (7 chars) at about 0.86 times,
			// which keeps longer amounts about the same width.
			float pocNum = (float)6.0/strMoney.length();
			paint.setTextSize(sd.getMoneySize()*pocNum);
			// With centre alignment the point's x becomes the horizontal middle of the amount.
			paint.setTextAlign(Paint.Align.CENTER);
			cas.drawText(strMoney, xy[0], xy[1], paint);
		}
		
		//生成图片到相应目录
		final String filePath = sd.getSharePath()+".jpg";
		LogUtils.info(filePath);
		// Write errors are only printed, and the path is returned either way.
		try (FileOutputStream out = new FileOutputStream(filePath)) {
			b.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return filePath;
	}
	
	//转圆形图
	private static Bitmap createCircleImage(Bitmap source){
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The result is square with the source's width as its side, and the source is drawn into
		// that square whatever its height.
		Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawCircle(source.getWidth() / 2, source.getWidth() / 2, source.getWidth() / 2, paint);
		// The circle drawn first acts as the mask, so SRC_IN keeps source pixels only inside it
		// and leaves the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, null, new RectF(0, 0, source.getWidth(), source.getWidth()), paint);
		return target;
	}
	
	// 生成二维码
	private static Bitmap createQRCode(String url){
		
		Bitmap qrCode = null;
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		try {
			Hashtable hst = new Hashtable();
			// A zero margin removes the quiet zone, so the modules reach the bitmap edges.
			hst.put(EncodeHintType.MARGIN, 0);
			BitMatrix bitMatrix = multiFormatWriter.encode(url, BarcodeFormat.QR_CODE, 270, 270, hst);
			
			int w = bitMatrix.getWidth();
			int h = bitMatrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				// Pixels are stored row by row, which matches the stride w passed to setPixels
				// below.
				int offset = y * w;
				for (int x = 0; x < w; x++) {
					pixels[offset + x] = bitMatrix.get(x, y) ?
							Color.BLACK:Color.WHITE;
				}
			}
			qrCode = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			qrCode.setPixels(pixels, 0, w, 0, 0, w, h);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return qrCode;
	}
}
