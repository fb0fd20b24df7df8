/*
 * Loads a head image from a file Uri and makes a copy of an image with rounded corners.
 */
package cn.elvero.airportminibuspassengers.util;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

/**
 * 头像图片的读取和圆角处理
 */
public class ImageUtil {

	/**
	 * 读出file的Uri指向的图片，文件不存在或读不出时返回null
	 */
	public static Bitmap decodeUriAsBitmap(Uri uri) {
		// The file is checked to exist first, so a missing file returns null without BitmapFactory
		// being called; a file that exists but does not decode also gives null.
		if (uri == null || uri.getPath() == null || !new File(uri.getPath()).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(uri.getPath());
	}

	/**
	 * 把图片的四角切成半径为pixels的圆角
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// ARGB_8888 has an alpha channel, which the transparent corners need.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// Starts from a fully transparent canvas.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// SRC_IN draws the image only where the rounded rectangle was painted, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
