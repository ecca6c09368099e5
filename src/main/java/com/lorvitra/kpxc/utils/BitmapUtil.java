/*
 * Image helpers that render text as a QR code bitmap, decode a file at reduced size and save a
 * bitmap as PNG under external storage. check and getBitmap return null for any path that is not
 * an existing file.
 */
package com.lorvitra.kpxc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片处理：二维码生成、缩放、保存
 */
public class BitmapUtil {

	/**
	 * 生成text的二维码图片
	 */
	public static Bitmap createImage(String text, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets the code carry non-ASCII text.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major: with width 200, the module at x 5, y 2 goes to index 405.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 图片文件存在时返回其路径，否则返回null
	 */
	public static String check(String path) {
		return path != null && new File(path).isFile() ? path : null;
	}

	/**
	 * 按约width*height的大小解码图片
	 */
	public static Bitmap getSmallBitmap(String path, int width, int height) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the reduced image still covers both targets: 1600x1200 for
		// 400x300 goes 1, 2, 4 and stops at 4, decoding to 400x300.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 保存图片到外部存储，返回文件路径
	 */
	public static String saveBitmapFile(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "gotye.cache/image");
		dir.mkdirs();
		// Directories are created as needed; the name is the current local time string plus .png.
		File file = new File(dir, TimeUtil.currentLocalTimeString() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Null on any write failure, as for a null bitmap.
			return null;
		}
	}

	/**
	 * 读取图片文件，没有时返回null
	 */
	public static Bitmap getBitmap(String path) {
		return check(path) == null ? null : BitmapFactory.decodeFile(path);
	}
}
