/*
 * Covers the News tab and NewsDetails: the list shows the cached news.xml first and then the
 * downloaded entries, with a vertical featured first row, and hides itself while a refresh runs.
 * Tapping an entry opens either its page on Home's back stack or NewsDetails with the entry's HTML
 * and the page script. A missing or empty file shows the empty text, and NewsDetails started alone
 * reloads settings, clamps its position and finishes when there is no news.
 */
package ch.elrazo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch.elrazo.R;
import ch.elrazo.activity.Home;
import ch.elrazo.backend.StubBackend;
import ch.elrazo.fragment.WebviewFragment;
import ch.elrazo.settings.Settings;
import ch.elrazo.testing.AppTest;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class NewsTest extends AppTest {

	/**
	 * The script every page gets once loaded; HomeTest expects the same text.
	 */
	private static final String SCRIPT = "document.body.className += ' app';";

	private Home home;

	/** Home's fourth tab, before the news loader's result has arrived. */
	private NewsFragment openNews() {
		// Kept in a field so tests can use Home after this returns.
		home = startHome();
		home.getSupportActionBar().setSelectedNavigationItem(3);
		// Runs the tab's transaction without idle(), so the fragment exists but the loader's
		// result has not arrived yet.
		home.getSupportFragmentManager().executePendingTransactions();
		return (NewsFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((NewsEntry) list.getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	private static void cache(String xml) throws Exception {
		// Writes the news.xml that the News screen reads before its download; written before
		// openNews, it is what the list shows first.
		Files.write(new File(context().getFilesDir(), "news.xml").toPath(), xml.getBytes("UTF-8"));
	}

	private static WebView page(NewsDetails details) {
		return ((NewsDetailsFragment) details.getSupportFragmentManager()
				.findFragmentById(R.id.news_details_pager)).getWebview();
	}

	@Test
	public void newsTabShowsCachedThenDownloadedNewsWithFeaturedRowAndRefreshes() throws Exception {
		cache("<news><item id=\"c\"><title>Alt</title></item></news>");
		ListView list = openNews().getListView();
		// the list fragment's view is the only view in Home's content
		assertEquals(1, ((ViewGroup) home.findViewById(android.R.id.content)).getChildCount());
		assertEquals("[Alt]", titles(list).toString());
		idle();
		// After idle the downloaded entries replace the single cached one.
		assertEquals("[Neue Herbstkollektion, Filiale Bern eröffnet, Winteraktion]", titles(list).toString());
		// A null convertView makes the adapter build fresh rows: the first is laid out vertically,
		// the others horizontally.
		LinearLayout featured = (LinearLayout) list.getAdapter().getView(0, null, list);
		LinearLayout normal = (LinearLayout) list.getAdapter().getView(1, null, list);
		assertEquals(LinearLayout.VERTICAL, featured.getOrientation());
		assertEquals(LinearLayout.HORIZONTAL, normal.getOrientation());

		RoboMenu menu = new RoboMenu(home);
		home.onCreatePanelMenu(0, menu);
		assertEquals("Aktualisieren", menu.findItem(R.id.menu_news_refresh).getTitle());
		shadowOf(home).clickMenuItem(R.id.menu_news_refresh);
		// Refresh hides the list until the reload is done; after idle it is back with the same
		// three entries.
		assertFalse(list.isShown());
		idle();
		assertTrue(list.isShown());
		assertEquals(3, list.getCount());
	}

	@Test
	public void clickOpensDetailsUrlOnBackStackElseNewsDetailsWithEntryAndScript() {
		NewsFragment news = openNews();
		idle();
		// The second entry has its own page, which replaces the list on the back stack (one
		// entry); Back pops it and the same NewsFragment instance returns.
		shadowOf(news.getListView()).performItemClick(1);
		idle();
		FragmentManager fm = home.getSupportFragmentManager();
		WebviewFragment web = (WebviewFragment) fm.findFragmentById(android.R.id.content);
		assertEquals(StubBackend.ADDRESS + "/web/page.html?news=n2", shadowOf(web.getWebview()).getLastLoadedUrl());
		assertEquals(1, fm.getBackStackEntryCount());
		home.onBackPressed();
		idle();
		assertSame(news, fm.findFragmentById(android.R.id.content));

		// The third entry has no page of its own, so NewsDetails opens and shows HTML built from
		// its title and text.
		shadowOf(news.getListView()).performItemClick(2);
		WebView page = page(next(home, NewsDetails.class));
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<h2>Winteraktion</h2>") && html.contains("Nur bis Ende Dezember"));
		// A null URL in onPageFinished still runs the script.
		shadowOf(page).getWebViewClient().onPageFinished(page, null);
		assertEquals("javascript:" + SCRIPT, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void missingOrEmptyNewsFileShowsNoNewsText() throws Exception {
		// the backend has no French news
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("elrazo_chosen_language", "fr").commit();
		NewsFragment news = openNews();
		idle();
		TextView empty = (TextView) news.getListView().getEmptyView();
		assertEquals("Aucune actualité", empty.getText().toString());
		assertTrue(empty.isShown());
		// An empty news element gives zero entries and the same empty text as a missing file.
		cache("<news/>");
		shadowOf(home).clickMenuItem(R.id.menu_news_refresh);
		idle();
		assertEquals(0, news.getListView().getCount());
		assertTrue(empty.isShown());
	}

	@Test
	public void detailsReloadLostSettingsClampPositionAndCloseOnEmptyList() throws Exception {
		// Position 7 is past the end of the three entries; the page shown below is the last one,
		// Winteraktion.
		Intent intent = new Intent(context(), NewsDetails.class).putExtra(NewsDetails.EXTRA_POSITION, 7);
		NewsDetails details = Robolectric.buildActivity(NewsDetails.class, intent).setup().get();
		idle();
		assertTrue(Settings.isLoaded());
		// The settings are loaded after idle, but the pager appears only after the main looper's
		// clock has moved on 3 seconds.
		assertNull(details.getSupportFragmentManager().findFragmentById(R.id.news_details_pager));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shadowOf(page(details)).getLastLoadDataWithBaseURL().data.startsWith("<h2>Winteraktion</h2>"));

		cache("<news/>");
		NewsDetails empty = Robolectric.buildActivity(NewsDetails.class, intent).setup().get();
		idle();
		// With the empty cached file there is nothing to show, so NewsDetails finishes.
		assertTrue(empty.isFinishing());
	}
}
