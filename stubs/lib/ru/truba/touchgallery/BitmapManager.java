// Stand-in for the TouchGallery library's BitmapManager: loads a URL's picture, keeping the
// downloaded file in the folder given to initFilePath.
package ru.truba.touchgallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapManager {

	private static final int TIMEOUT_MS = 15000;
	private static final BitmapManager INSTANCE = new BitmapManager();

	private volatile File cacheDir;

	public static BitmapManager getInstance() {
		return INSTANCE;
	}

	/** The folder downloaded pictures are kept in (made when missing). */
	public void initFilePath(String dir) {
		File file = new File(dir);
		file.mkdirs();
		cacheDir = file;
	}

	/**
	 * Blocking (call off the main thread): the picture from the cache folder, downloaded there
	 * first when missing. Null when it cannot be had or decoded.
	 */
	public Bitmap getBitmap(String url) {
		try {
			File file = new File(cacheDir, fileName(url));
			if (!file.exists()) {
				download(url, file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes to a temporary file first, so a broken download never looks cached. */
	private void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		File tmp = new File(file.getPath() + ".tmp");
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				throw new IOException("cannot keep " + file);
			}
		} finally {
			tmp.delete();
			conn.disconnect();
		}
	}

	private static String fileName(String url) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			return Integer.toHexString(url.hashCode());
		}
	}
}
