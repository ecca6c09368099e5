package com.lorvitra.kpxc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片，内存缓存；图片只设置到仍在等待该地址的ImageView上
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * key为保存地址的tag键（R.id），普通tag保存卡片链接
	 */
	public void DisplayImage(final String url, final ImageView imageView, final int key) {
		imageView.setTag(key, url);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag(key))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
