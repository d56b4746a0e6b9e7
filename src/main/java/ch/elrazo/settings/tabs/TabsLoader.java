package ch.elrazo.settings.tabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import ch.elrazo.Utils;
import ch.elrazo.settings.Settings;

import com.beldabex.android.Util;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;

/**
 * Loads the tabs for the chosen language off the UI thread. Once loaded they are kept in memory
 * until clear(); otherwise they are downloaded when online, else read from the cached copy of an
 * earlier download. The listener is only called when tabs could be parsed.
 */
public class TabsLoader extends AsyncTask<Void, Void, TabsEntry> {

	private static final String TAG = TabsLoader.class.getName();
	private static final String FILENAME = "tabs.xml";

	/**
	 * Static, so all loaders share the tabs until clear() is called.
	 */
	private static TabsEntry data;

	private Context context;
	private ConfigListener listener;
	private SharedPreferences prefs;

	public interface ConfigListener {
		void onConfigAvailable(TabsEntry entry);
	}

	public TabsLoader(Context context, ConfigListener listener) {
		this.context = context;
		this.listener = listener;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	protected TabsEntry doInBackground(Void... params) {
		if (data == null) {
			if (Util.isDeviceConnected(context)) {
				String localeName = prefs.getString("elrazo_chosen_language", "de");
				Utils.saveToCache(context, Settings.getTabsUrl() + "?language=" + localeName, FILENAME);
			}
			getFromCache();
		}
		return data;
	}

	@Override
	protected void onPostExecute(TabsEntry result) {
		if (result != null && listener != null) {
			listener.onConfigAvailable(result);
		}
	}

	/**
	 * Drops the tabs in memory, so the next loader fetches them again (after a language change).
	 */
	public static void clear() {
		data = null;
	}

	private void getFromCache() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(context.getFilesDir(), FILENAME));
			TabsParser parser = new TabsParser();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(fis, parser);
			data = parser.getTabsEntry();
		} catch (Exception e) {
			// A missing or broken file leaves data null.
			Log.e(TAG, "Exception: " + e.getMessage());
		} finally {
			IOUtils.closeQuietly(fis);
		}
	}
}
