package ch.elrazo.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ch.elrazo.R;
import ch.elrazo.Utils;

import com.beldabex.android.Util;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Loads the settings file off the UI thread: a fresh download when online, else the cached copy of
 * an earlier download. The listener gets the settings, or null when no copy could be parsed.
 */
public class SettingsLoader extends AsyncTask<Void, Void, Settings> {

	private static final String TAG = SettingsLoader.class.getName();
	private static final String FILENAME = "settings.xml";

	/**
	 * Static, so the settings outlive the loader. Null until a settings file was parsed.
	 */
	private static Settings settings;

	private Context context;
	private SettingsListener listener;

	public interface SettingsListener {
		void onSettingsAvailable(Settings settings);
	}

	public SettingsLoader(Context context, SettingsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Settings doInBackground(Void... params) {
		if (Util.isDeviceConnected(context)) {
			Utils.saveToCache(context, context.getString(R.string.settings_url), FILENAME);
		}
		getFromCache();
		return settings;
	}

	@Override
	protected void onPostExecute(Settings result) {
		if (listener != null) {
			listener.onSettingsAvailable(result);
		}
	}

	private void getFromCache() {
		try {
			FileInputStream fis = new FileInputStream(new File(context.getFilesDir(), FILENAME));
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(fis, new SettingsParser());
			fis.close();
			settings = new Settings();
		} catch (Exception e) {
			// A missing or broken file leaves the settings as they were.
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}

	public static Settings getSettings() {
		return settings;
	}
}
