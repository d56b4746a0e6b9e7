package ch.elrazo;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class Utils {

	/**
	 * The app's language code (de, fr or it). Home sets the default locale from the language
	 * preference, so this follows the user's choice.
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Downloads url into the file filename of the app's files directory. The download goes to a
	 * temp file that is renamed over the cache only after a full copy, so a failed download leaves
	 * the cached file untouched. Returns whether the download succeeded.
	 */
	public static boolean saveToCache(Context context, String url, String filename) {
		File tempFile = new File(context.getFilesDir(), "temp_" + filename);
		File file = new File(context.getFilesDir(), filename);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URLConnection urlConn = new URL(url).openConnection();
			urlConn.setConnectTimeout(60000);
			urlConn.setReadTimeout(30000);
			is = urlConn.getInputStream();
			fos = new FileOutputStream(tempFile);
			IOUtils.copy(is, fos);
			is.close();
			fos.close();
			return tempFile.renameTo(file);
		} catch (Exception e) {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(fos);
			return false;
		}
	}
}
