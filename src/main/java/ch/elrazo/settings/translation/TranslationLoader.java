/*
 * Loads the translation XML on a background thread and notifies a listener when done.
 * doInBackground first makes sure a translation file exists in app-private storage: downloaded for
 * the chosen language when the device is online, otherwise copied from the bundled asset if no
 * file is cached yet. It then parses that file with TranslationParser. onPostExecute calls the
 * listener on the UI thread even when downloading or parsing failed, since those errors are only
 * logged or swallowed.
 */
package ch.elrazo.settings.translation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import ch.elrazo.settings.Settings;

import com.beldabex.android.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.xml.sax.SAXException;

public class TranslationLoader extends AsyncTask<Void, Void, Void> {

    private final static String TAG = TranslationLoader.class.getName();

    public interface TranslationListener {
        void onTranslationAvailable();
    }

    private Context context;
    private TranslationListener translationListener;
    private SharedPreferences prefs;


    /**
     * Name of the cached copy in getFilesDir() and of the bundled asset; downloads and copies
     * first write a file with a "temp_" prefix.
     */
    private final String FILENAME = "translation.xml";

    public TranslationLoader(Context context, TranslationListener translationListener) {
        this.context = context;
        this.translationListener = translationListener;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A failed download also reaches fromAssets, called from saveToCache's catch block.
        if (Util.isDeviceConnected(context)) {
            saveToCache();
        } else {
            fromAssets();
        }
        // Runs in every case, so a previously cached file is still parsed when no fresh file could
        // be written.
        getFromCache();


        return null;
    }

    @Override
    protected void onPostExecute(Void o) {
        if (translationListener != null) {
            translationListener.onTranslationAvailable();
        }
    }

    private void saveToCache() {
        // Writing to a temporary file and renaming afterwards keeps an interrupted download from
        // replacing the existing cached file.
        File tempFile = new File(context.getFilesDir(), "temp_" + FILENAME);
        File file = new File(context.getFilesDir(), FILENAME);
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            // With no stored choice the value is "de", so the URL becomes the translation URL
            // followed by "de.xml".
            String localeName = prefs.getString("elrazo_chosen_language", "de");
            String url = Settings.getTranslationUrl() + localeName + ".xml";

            URLConnection urlConn = new URL(url).openConnection();
            // Timeouts are in milliseconds: 60 seconds to connect, 30 seconds to read.
            urlConn.setConnectTimeout(60000);
            urlConn.setReadTimeout(30000);


            is = urlConn.getInputStream();

            fos = new FileOutputStream(tempFile);
            IOUtils.copy(is,fos);
            is.close();
            fos.close();

            tempFile.renameTo(file);

        } catch(Exception e) {
            // is or fos may still be null here, and the inner catch absorbs the resulting
            // exception.
            try {
                is.close();
            }catch(Exception f) {}

            try {
                fos.close();
            } catch(Exception f) {}
            fromAssets();
        }
    }

    private void fromAssets() {
        File file = new File(context.getFilesDir(), FILENAME);
        // A file already in place, downloaded or copied earlier, is never overwritten by the
        // asset.
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                File tempFile = new File(context.getFilesDir(), "temp_" + FILENAME);
                is = context.getAssets().open(FILENAME);
                fos = new FileOutputStream(tempFile);
                IOUtils.copy(is, fos);
                is.close();
                fos.close();

                tempFile.renameTo(file);
            } catch (IOException e1) {
                Log.e(TAG, "Exception: " + e1.getMessage());
                IOUtils.closeQuietly(is);
                IOUtils.closeQuietly(fos);
            }
        }
    }

    private void getFromCache() {
        TranslationParser parser = new TranslationParser();
        FileInputStream is = null;
        try {
            is = new FileInputStream(new File(context.getFilesDir(), FILENAME));
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The parser matches localName, which only a namespace-aware parser reports.
            factory.setNamespaceAware(true);
            SAXParser saxParser = factory.newSAXParser();
            // TranslationParser receives the SAX callbacks for the whole document.
            saxParser.parse(is, parser);
        } catch (SAXException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Replaces the listener called in onPostExecute; passing null suppresses the callback.
     */
    public void setListener(TranslationListener translationListener) {
        this.translationListener = translationListener;
    }
}
