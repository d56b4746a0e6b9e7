/*
 * Loads the store list from an XML file in internal storage and refreshes it from the server.
 * onPreExecute parses the existing cache on the UI thread and reports it at once. doInBackground
 * downloads a language-specific file to a temporary file, moves it over the cache and parses
 * again, and onPostExecute reports that result. The parsed list lives in a static field, so
 * getData and every loader instance share the last result.
 */
package ch.elrazo.stores;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import ch.elrazo.settings.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.xml.sax.SAXException;

public class StoresLoader extends AsyncTask<Void, Void, List<StoresEntry>> {

	private static final String FILENAME = "stores.xml";
	
	/**
	 * Shared by all loaders; a failed parse leaves it at its previous value.
	 */
	private static List<StoresEntry> data;

	private Context context;

	private StoreListener listener;

	private SharedPreferences prefs;

	public static interface StoreListener {
		public void onStoresAvailable(List<StoresEntry> stores);
	}

	public StoresLoader(Context context, StoreListener listener) {
		this.context = context;
		this.listener = listener;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	protected void onPreExecute() {
		// check if the cached version of the stores already exists and call onStoresAvailable
		getFromCache();
		// On a first run with no cache file, data is still null and nothing is reported here.
		if (null != data && null != listener) {
			listener.onStoresAvailable(data);
		}
	}

	@Override
	protected List<StoresEntry> doInBackground(Void... params) {
		// do async download of stores list
		saveToCache();
		// If the download failed, the cache file is unchanged, so this re-parses the old copy or,
		// with no file, leaves data as it was.
		getFromCache();
		return data;
	}

	@Override
	protected void onPostExecute(List<StoresEntry> result) {
		data = result;
		if (null != listener) {
			listener.onStoresAvailable(data);
		}
	}

	private void saveToCache() {
		// Downloading to a temporary file first keeps a partial transfer from overwriting the
		// existing cache.
		File tempFile = new File(context.getFilesDir(), "temp_" + FILENAME);
		File file = new File(context.getFilesDir(), FILENAME);

		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// With no saved choice, the language is "de", so the URL becomes the store URL
			// followed by "_de.xml".
			String localeName = prefs.getString("elrazo_chosen_language", "de");
			String url = Settings.getStoreUrl() + "_" + localeName + ".xml";
			Log.d("LOADING BRANCHES", url);
			URLConnection urlConn = new URL(url).openConnection();
			// 30000 ms is 30 seconds, applied to the connection and to each read.
			urlConn.setConnectTimeout(30000);
			urlConn.setReadTimeout(30000);
			is = urlConn.getInputStream();
			fos = new FileOutputStream(tempFile);
			IOUtils.copy(is, fos);
			is.close();
			fos.close();
			// Reached only after the full copy succeeded and both streams were closed.
			tempFile.renameTo(file);
		} catch (Exception ignore) {
			// Either stream may still be null, depending on where the failure happened; the
			// exception that causes is swallowed like any other close error.
			try {
				is.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	private void getFromCache() {
		// read the cached file from internal storage
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(context.getFilesDir(), FILENAME));
			StoresParser storesParser = new StoresParser();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The parser matches localName, which only a namespace-aware parser reports.
			factory.setNamespaceAware(true);
			// do not resolve external entities of the downloaded file
			try {
				// Some parsers reject these features; a failure to set them is ignored and parsing
				// continues.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignore) {
			}
			// read the file and parse it
			factory.newSAXParser().parse(fis, storesParser);
			// data is replaced only after a successful parse.
			data = storesParser.getStoresList();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			// closeQuietly also accepts the null stream left when the file is missing.
			IOUtils.closeQuietly(fis);
		}
	}

	/**
	 * Returns the last parsed list, or null before any successful parse.
	 */
	public static List<StoresEntry> getData() {
		return data;
	}
}
