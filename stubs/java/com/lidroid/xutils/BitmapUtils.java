// Stand-in for xUtils' BitmapUtils (not served by any registry): shows the loading drawable at once, then
// fetches the URL with HttpURLConnection on a background thread, decodes it and sets it on the main thread.
// Each view remembers the last URL asked for it, so a recycled view never gets a stale image. No disk cache.
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class BitmapUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private static final Map<View, String> URL_OF_VIEW = Collections.synchronizedMap(new WeakHashMap<View, String>());

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public void configDefaultLoadingImage(int resId) {
		defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, defaultConfig);
	}

	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config) {
		URL_OF_VIEW.put(container, uri);
		setDrawable(container, config != null ? config.getLoadingDrawable() : null);
		if (uri == null) {
			return;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(uri);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(URL_OF_VIEW.get(container))) {
							setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
						}
					}
				});
			}
		});
	}

	public void flushCache() {
		// nothing is cached on disk
	}

	private void setDrawable(View view, Drawable drawable) {
		if (drawable == null) {
			return;
		}
		if (drawable.getConstantState() != null) {
			drawable = drawable.getConstantState().newDrawable(view.getResources());
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	private static Bitmap fetch(String uri) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
