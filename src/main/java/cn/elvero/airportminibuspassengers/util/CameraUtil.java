/*
 * Builds the intents for taking a photo, picking one from the gallery and cropping a square head
 * image into the fixed OUT_FILE. It also turns a returned image Uri into a file path. The crop
 * intent creates CROP_FILE_DIR first, so the crop app has a place to write OUT_FILE, and
 * ImageUtil.decodeUriAsBitmap can read that file Uri afterwards.
 */
package cn.elvero.airportminibuspassengers.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 拍照、选图和裁剪头像用到的目录、文件和Intent
 */
public class CameraUtil {

	/** 拍照存放的目录 **/
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

	/** 裁剪后图片存放的目录 **/
	public static final File CROP_FILE_DIR = new File(Environment.getExternalStorageDirectory(), "PeopleCar/crop");

	/** 裁剪输出的头像文件 **/
	public static final Uri OUT_FILE = Uri.fromFile(new File(CROP_FILE_DIR, "head_icon.jpg"));

	/** 头像裁剪的边长 **/
	private static final int CROP_SIZE = 300;

	/**
	 * 用当前时间命名的图片文件名
	 */
	public static String getPhotoFileName() {
		// The quoted IMG is literal text, so names take the form IMG_ followed by eight date
		// digits, an underscore and six time digits; Locale.CHINA fixes the digits used.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
		return format.format(new Date()) + ".jpg";
	}

	/**
	 * 拍照的Intent，照片写到file
	 */
	public static Intent getTakePickIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// The camera app writes the full photo to this file instead of returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * 从相册选图的Intent
	 */
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 裁剪图片的Intent，裁剪结果写到OUT_FILE
	 */
	public static Intent getCropImageIntent(Uri photoUri) {
		// mkdirs result is ignored; if the directory cannot be made, the crop app has nowhere to
		// write OUT_FILE.
		if (!CROP_FILE_DIR.exists()) {
			CROP_FILE_DIR.mkdirs();
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		// An aspect of 1:1 and an output of CROP_SIZE by CROP_SIZE give a 300 x 300 square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("scale", true);
		// With return-data false, the cropped image comes back only through the file given as
		// EXTRA_OUTPUT, not inside the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, OUT_FILE);
		intent.putExtra("outputFormat", "JPEG");
		return intent;
	}

	/**
	 * 选中图片的文件路径：file的Uri直接取路径，content的Uri从媒体库查
	 */
	public static String getImagePath(Context context, Uri uri) {
		// A file Uri already carries the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Other Uris are looked up in the media store's DATA column; a null cursor or an empty
		// result leaves path null.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}
}
