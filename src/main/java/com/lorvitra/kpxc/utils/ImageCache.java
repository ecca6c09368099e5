package com.lorvitra.kpxc.utils;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.gotye.api.GotyeUser;

/**
 * 用户头像的内存缓存
 */
public class ImageCache {

	private static ImageCache instance;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public void put(String name, Bitmap bitmap) {
		if (name != null && bitmap != null) {
			cache.put(name, bitmap);
		}
	}

	/**
	 * 显示用户头像：先取缓存，没有时读取头像文件并缓存
	 */
	public void setIcon(ImageView imageView, GotyeUser user) {
		Bitmap bitmap = cache.get(user.getName());
		if (bitmap == null && user.getIcon() != null) {
			bitmap = BitmapUtil.getBitmap(user.getIcon().getPath());
			put(user.getName(), bitmap);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
