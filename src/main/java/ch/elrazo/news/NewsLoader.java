/*
 * An AsyncTask that delivers news entries to a listener up to twice. The first delivery, before
 * the background work, comes from the parsed cache file or from a static list shared by all
 * loaders, and only when that list is non-null. The second always happens, after downloading the
 * news XML into the cache file and parsing it again. clear() empties the shared list and
 * forceRefresh skips the first read of the file. Download errors are swallowed, so the second
 * delivery falls back to the older file, or is null when nothing can be parsed.
 */
package ch.elrazo.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import ch.elrazo.settings.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;

public class NewsLoader extends AsyncTask<Void, Void, List<NewsEntry>> {

    private static final String FILENAME = "news.xml";
    /**
     * Shared by all loaders and replaced by every parse; this is what a later loader can deliver
     * before it reads anything itself.
     */
    private static List<NewsEntry> data;
    private boolean forceRefresh;
    private Context context;
    private NewsListener listener;
    private SharedPreferences prefs;

    public interface NewsListener {
        public void onNewsAvailable(List<NewsEntry> data);
    }

    public NewsLoader(Context context, NewsListener listener) {
        this(context, listener, false);
    }

    public NewsLoader(Context context, NewsListener listener, boolean forceRefresh) {
        super();

        this.context = context;
        this.listener = listener;
        this.forceRefresh = forceRefresh;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onPreExecute() {
        // Without forceRefresh the cache file is parsed first so its data can be delivered at
        // once.
        if(!forceRefresh) {
            getFromCache();
        }
        // Delivers whatever the shared list holds, even the list left by an earlier loader when
        // forceRefresh skipped the read.
        if(data != null && listener != null) {
            listener.onNewsAvailable(data);
        }
    }

    @Override
    protected List<NewsEntry> doInBackground(Void... params) {
        // Download first, then parse the file again: if the download failed, the previous file is
        // parsed, so the result is the last complete download or null.
        saveToCache();
        getFromCache();
        return data;
    }

    @Override
    protected void onPostExecute(List<NewsEntry> result) {
        // The result is stored back into the shared list, and the listener is called even when it
        // is null.
        data = result;
        if(listener != null) {
            listener.onNewsAvailable(data);
        }
    }

    public static void clear() {
        data = null;
    }

    private void saveToCache() {
        // Downloading into a temp file and then renaming it keeps a partial download from
        // replacing the last complete news.xml.
        File tempFile = new File(context.getFilesDir(), "temp_" + FILENAME);
        File file = new File(context.getFilesDir(), FILENAME);

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // The language preference falls back to "de" and is sent as a query parameter.
            String localeName = prefs.getString("elrazo_chosen_language", "de");
            String newsUrl = Settings.getNewsUrl() + "?language=" + localeName;

            URLConnection urlConn = new URL(newsUrl).openConnection();
            // The connection may take up to 60 s to open and each read up to 30 s.
            urlConn.setConnectTimeout(60000);
            urlConn.setReadTimeout(30000);

            is = urlConn.getInputStream();
            fos = new FileOutputStream(tempFile);

            IOUtils.copy(is, fos);
            is.close();
            fos.close();

            tempFile.renameTo(file);

        }
        catch (Exception e) {
            // Either stream may still be null here, so each close has its own try.
            try { is.close(); } catch (Exception e1) { }
            try { fos.close(); } catch (Exception e2) { }
        }
    }

    private void getFromCache() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(context.getFilesDir(), FILENAME));
            NewsParser newsParser = new NewsParser();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The parser matches localName, which only a namespace-aware parser reports.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(fis, newsParser);
            data = newsParser.getNewsList();
        }
        catch (Exception e) {
            // Any failure, including a missing file, leaves the shared list null.
            data = null;
        }
        finally {
            IOUtils.closeQuietly(fis);
        }
    }

}
