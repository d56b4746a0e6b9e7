/*
 * Shows a single news entry in a ViewPager page, chosen by the id from the intent if one matches,
 * otherwise by the position from the intent. onStart posts loadRunnable, which every 3 s either
 * loads settings or, once they exist, loads news; onStop removes the pending retry.
 * onNewsAvailable stops the retries, picks the entry and gives the pager a one-entry list, or
 * finishes the activity when the list is empty. Each page is a NewsDetailsFragment built from the
 * entry and the script extra.
 */
package ch.elrazo.news;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import ch.elrazo.R;
import ch.elrazo.settings.Settings;
import ch.elrazo.settings.SettingsLoader;
import ch.elrazo.settings.translation.TranslationLoader;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsDetails extends SherlockFragmentActivity implements
        NewsLoader.NewsListener, SettingsLoader.SettingsListener {

    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_NEWS_ID = "extra_news_id";

    private NewsDetailsPagerAdapter adapter;
    private ViewPager viewPager;
    private int currentPosition;
    private String newsId;
    /**
     * Value of the extra_script intent extra, handed unchanged to every page fragment.
     */
    private String script;
    /**
     * Created with the activity, so it posts to the thread that builds the activity; it drives the
     * retry loop.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_details_pager);

        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        adapter = new NewsDetailsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.news_details_pager);
        viewPager.setPageMargin(50);
        viewPager.setAdapter(adapter);

        // Defaults to 0; if newsId matches an entry, the match replaces this position once news
        // arrive.
        currentPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
        script = getIntent().getStringExtra("extra_script");
    }

    @Override
    protected void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
        FlurryAgent.onEvent("NEWS_DETAILS");

        // Posting instead of calling run directly starts the first load after onStart returns.
        handler.post(loadRunnable);
    }

    @Override
    protected void onStop() {
        // Removing the pending run stops the retry loop while the activity is stopped.
        handler.removeCallbacks(loadRunnable);

        FlurryAgent.onEndSession(this);

        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSettingsAvailable(Settings settings) {
        // Settings only start a TranslationLoader here; news are requested by the next retry tick.
        new TranslationLoader(getApplicationContext(), null).execute();
    }

    @Override
    public void onNewsAvailable(List<NewsEntry> data) {
        // The first delivery, whether from the loader's earlier data or a fresh download, ends the
        // retry loop.
        handler.removeCallbacks(loadRunnable);
        if(data.size() > 0) {
            if(!TextUtils.isEmpty(newsId)) {
                // Case-insensitive id match; with no match the intent position stays.
                for(int i = 0; i < data.size(); i++) {
                    if(newsId.equalsIgnoreCase(data.get(i).getId())) {
                        currentPosition = i;
                        break;
                    }
                }
            }
            // Clamping keeps the index in range: position 7 with 5 entries shows entry 4, and -1
            // shows entry 0.
            adapter.setData(Collections.singletonList(data.get(Math.max(0, Math.min(currentPosition, data.size() - 1)))));
        }
        else {
            // An empty list closes the activity.
            finish();
        }
    }

    // retries every 3 seconds until news have been delivered
    private Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            // Rescheduling before starting the load keeps the retry alive, since only onStop or a
            // delivery removes it.
            handler.postDelayed(loadRunnable, 3000);

            if(SettingsLoader.getSettings() == null) {
                new SettingsLoader(getApplicationContext(), NewsDetails.this).execute();
            }
            else {
                // Forces a refresh only when opened by id, so the cache file is not read first; an
                // open by position may be served the cached list before the download.
                new NewsLoader(getApplicationContext(), NewsDetails.this, !TextUtils.isEmpty(newsId)).execute();
            }
        }
    };

    private class NewsDetailsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the one entry set by onNewsAvailable; empty until then, so the pager shows no
         * page.
         */
        private List<NewsEntry> data;

        public NewsDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
            data = new ArrayList<NewsEntry>();
        }

        /**
         * Same rule as the list adapter: null clears, anything else is used by reference.
         */
        public void setData(List<NewsEntry> data) {
            if(data == null) {
                this.data.clear();
            }
            else {
                this.data = data;
            }
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            NewsEntry entry = data.get(position);
            return NewsDetailsFragment.newInstance(entry, script);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        // A later delivery replaces the page, so its entry is shown and not the earlier one.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
