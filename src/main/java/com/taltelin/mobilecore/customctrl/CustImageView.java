package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.ui2.UiUpdateTask3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Image loaded from a cached file or else from the first URL that answers, with a spinner while
 * loading and defaultImageRes when nothing loads. A downloaded image is cached at localPath.
 */
public class CustImageView extends RelativeLayout {
	public Activity activity;
	/** Shown when no image could be loaded. */
	public int defaultImageRes;
	/** Cache file of the image; empty for none. */
	public String localPath = "";
	/** Addresses to download the image from, tried in order. */
	public final ArrayList urls = new ArrayList();
	public final ImageView imageView;
	public final ProgressBar progressView;
	/** Drawn over the image; hidden until shown by the owner. */
	public final ImageView frontView;
	/** 1 while loading, 0 otherwise. */
	public int loadState;

	public CustImageView(Context context) {
		this(context, null);
	}

	public CustImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		frontView = new ImageView(context);
		frontView.setVisibility(View.GONE);
		addView(frontView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressView = new ProgressBar(context);
		progressView.setIndeterminate(true);
		progressView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progressView, progressParams);
	}

	public final void setImageSources(String path, ArrayList sources) {
		localPath = path != null ? path : "";
		synchronized (urls) {
			urls.clear();
			if (sources != null) {
				urls.addAll(sources);
			}
		}
	}

	/** Loads the image, trying the cache file first, with the spinner shown. */
	public final void getImagesFromSrc() {
		refresh(true, true);
	}

	/**
	 * Loads the image in the background. showProgress shows the spinner meanwhile; useCache tries
	 * the cache file before the addresses.
	 */
	public final void refresh(boolean showProgress, final boolean useCache) {
		loadState = 1;
		if (showProgress) {
			progressView.setVisibility(View.VISIBLE);
		}
		final String path = localPath;
		final ArrayList sources;
		synchronized (urls) {
			sources = new ArrayList(urls);
		}
		MarketUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = useCache ? readCache(path) : null;
				for (int i = 0; bitmap == null && i < sources.size(); i++) {
					bitmap = download(String.valueOf(sources.get(i)), path);
				}
				MarketUtils.postToActivity(new UiUpdateTask3(CustImageView.this, bitmap, 0), activity);
			}
		});
	}

	public static Bitmap readCache(String path) {
		if (path == null || path.length() == 0 || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** Downloads an image; a decodable answer is also written to the cache file. */
	public static Bitmap download(String address, String path) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null && path != null && path.length() > 0) {
				File file = new File(path);
				File dir = file.getParentFile();
				if (dir != null) {
					dir.mkdirs();
				}
				FileOutputStream cache = new FileOutputStream(file);
				try {
					cache.write(data);
				} finally {
					cache.close();
				}
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
