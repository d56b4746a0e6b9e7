/*
 * A list fragment for the news list. On activity creation it starts a NewsLoader, and each
 * delivery builds a fresh NewsAdapter and shows the list. The refresh menu item clears the
 * loader's static data and reloads with force refresh. Tapping an entry with a details URL opens
 * it in a WebviewFragment that replaces the activity content and can be left with Back; any other
 * entry opens NewsDetails with its position and the script argument.
 */
package ch.elrazo.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ch.elrazo.R;
import ch.elrazo.fragment.WebviewFragment;
import ch.elrazo.settings.translation.TranslationEntry;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsFragment extends SherlockListFragment implements NewsLoader.NewsListener {

    private NewsAdapter adapter;
    private String script;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Empty text and the progress state are set before loading, so the progress indicator
        // shows until data arrives.
        setEmptyText(TranslationEntry.getNewsNoNews());
        setListShown(false);
        setHasOptionsMenu(true);

        // A non-forced load may deliver cached news before the download finishes, and then deliver
        // again afterwards.
        new NewsLoader(getActivity(), this).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.listview, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set when the fragment is created; this value is passed on to
        // NewsDetails.
        script = (String) getArguments().get("extra_script");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.news, menu);
        // The title comes from the translation entries, not from the menu resource.
        menu.findItem(R.id.menu_news_refresh).setTitle(TranslationEntry.getNewsRefresh());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case R.id.menu_news_refresh:
            // clear() empties the static list and force refresh skips the cache file, so nothing
            // old is delivered and the list stays hidden until the download result arrives.
            setListShown(false);
            NewsLoader.clear();
            new NewsLoader(getActivity(), this, true).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        NewsEntry item = (NewsEntry) adapter.getItem(position);

        // A details URL takes priority; the details screen is opened only for entries without one.
        if(!TextUtils.isEmpty(item.getDetailsUrl())) {
            Bundle b = new Bundle();
            b.putString("extra_url", item.getDetailsUrl());
            Fragment f = SherlockFragment.instantiate(getActivity(), WebviewFragment.class.getName(), b);
            getActivity().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).addToBackStack(null).commit();
        }
        else {
            Intent i = new Intent(getActivity(), NewsDetails.class);
            // Only the position is passed, so NewsDetails picks the entry at the same (clamped)
            // index of the list it loads, relying on the order being unchanged.
            i.putExtra(NewsDetails.EXTRA_POSITION, position);
            i.putExtra("extra_script", script);
            startActivity(i);
        }
    }

    @Override
    public void onNewsAvailable(List<NewsEntry> data) {
        // Logs the delivery time of day for debugging.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Log.d(getClass().getName(), "news updated: " + sdf.format(new Date()));
        // Every delivery, cached or fresh, installs a new adapter instead of updating the old one.
        adapter = new NewsAdapter(getActivity());
        adapter.setData(data);
        setListAdapter(adapter);
        // Only a visible fragment switches from progress to the list.
        if(isVisible()) {
            setListShown(true);
        }
    }
}
