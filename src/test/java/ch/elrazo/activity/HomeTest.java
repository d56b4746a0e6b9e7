/*
 * Drives Home, the tabbed main activity, through its navigation under Robolectric. Selecting a tab
 * or a menu entry puts a different fragment into android.R.id.content, and the tests check that
 * fragment's class, the action bar's mode and the URL its web view last loaded. Each test starts
 * from startHome() and calls idle() after a selection or click, so queued transactions and loads
 * have run before the asserts. Further tests cover leaving before the tabs arrive, recreation, the
 * script run after a page loads, the offline alert, and Back and Up.
 */
package ch.elrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.Window;

import ch.elrazo.fragment.AboutFragment;
import ch.elrazo.fragment.AdviceFragment;
import ch.elrazo.fragment.CatalogueFragment;
import ch.elrazo.fragment.ContactFragment;
import ch.elrazo.fragment.FavoritesFragment;
import ch.elrazo.fragment.HomeFragment;
import ch.elrazo.fragment.KontoFragment;
import ch.elrazo.fragment.ProductsFragment;
import ch.elrazo.fragment.ServiceFragment;
import ch.elrazo.fragment.WebviewFragment;
import ch.elrazo.news.NewsFragment;
import ch.elrazo.newsletter.Newsletter;
import ch.elrazo.preferences.Preferences;
import ch.elrazo.stores.StoresListFragment;
import ch.elrazo.testing.AppTest;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class HomeTest extends AppTest {

	/**
	 * Every expected web-view URL in these tests starts with PAGE; they are compared whole, so the
	 * tab and lang parameters and their order are checked too.
	 */
	private static final String PAGE = "http://127.0.0.1:18080/web/";

	/**
	 * The fragment now in Home's content frame; its class tells which screen is showing.
	 */
	private static Fragment content(Home home) {
		return home.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * Casts to WebviewFragment, so it may only be called while a web screen is showing; on any
	 * other screen it throws ClassCastException.
	 */
	private static ShadowWebView page(Home home) {
		return shadowOf(((WebviewFragment) content(home)).getWebview());
	}

	@Test
	public void tabsAndMenuEntriesOpenTheirScreens() {
		// The location is set before Home starts, so it is in place when the tabs' screens open
		// below.
		deviceAt(47.37, 8.54);
		Home home = startHome();
		ActionBar ab = home.getSupportActionBar();
		Class<?>[] tabScreens = { HomeFragment.class, ProductsFragment.class, StoresListFragment.class, NewsFragment.class };
		// Goes from the last tab to the first, so every selection, tab 0 included, moves away from
		// the tab already shown rather than reselecting it.
		for (int i = tabScreens.length - 1; i >= 0; i--) {
			ab.setSelectedNavigationItem(i);
			idle();
			assertEquals(tabScreens[i], content(home).getClass());
		}

		// Tabs from sorted index 4 (Magazin) on are menu entries.
		RoboMenu menu = new RoboMenu(home);
		// Filling a RoboMenu through onCreatePanelMenu gives the options menu's items in order
		// without opening the menu.
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		assertEquals(Arrays.asList("Magazin", "Katalog", "Newsletter", "Kontakt", "Einstellungen", "Mein Konto", "Favoriten",
				"Über uns", "Beratung", "Service", "Jobs"), titles);

		// Newsletter and Einstellungen start activities instead of showing a fragment, so they are
		// left out here and checked at the end.
		String[] entries = { "Magazin", "Katalog", "Kontakt", "Mein Konto", "Favoriten", "Über uns", "Beratung", "Service", "Jobs" };
		Class<?>[] screens = { WebviewFragment.class, CatalogueFragment.class, ContactFragment.class, KontoFragment.class, FavoritesFragment.class,
				AboutFragment.class, AdviceFragment.class, ServiceFragment.class, WebviewFragment.class };
		for (int i = 0; i < entries.length; i++) {
			clickMenuEntry(home, entries[i]);
			assertEquals(screens[i], content(home).getClass());
			// A menu entry's screen stands behind an Up button instead of the tabs.
			assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, ab.getNavigationMode());
			assertTrue((ab.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		}
		// Jobs, the last entry, is a web screen whose URL carries its tab id and lang=de.
		assertEquals(PAGE + "page.html?tab=Jobs&lang=de", page(home).getLastLoadedUrl());

		clickMenuEntry(home, "Newsletter");
		// getNextStartedActivity takes the intent off Robolectric's queue, so the next check sees
		// the Preferences intent and not this one again.
		assertEquals(Newsletter.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		clickMenuEntry(home, "Einstellungen");
		assertEquals(Preferences.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsLoadAfterLeavingEarlyAndTheSelectedTabSurvivesRecreation() {
		startHome();
		// A second Home, created and started but not resumed, so it can be stopped before its tabs
		// have arrived.
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).create().start();
		// the user leaves before the tabs have arrived, then comes back
		controller.stop();
		// The tab loading finishes while this Home is stopped; after the restart it must still
		// show all four tabs.
		idle();
		controller.restart().resume().visible();
		idle();
		Home home = controller.get();
		assertEquals(4, home.getSupportActionBar().getTabCount());

		home.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		// recreate replaces the activity instance, so controller.get() is read again; the old
		// reference points at the destroyed Home.
		controller.recreate();
		idle();
		home = controller.get();
		assertEquals(1, home.getSupportActionBar().getSelectedNavigationIndex());
		assertTrue(content(home) instanceof ProductsFragment);
	}

	@Test
	public void webPageShowsTabUrlAndRunsTabScript() {
		Home home = startHome();
		ShadowWebView page = page(home);
		assertEquals(PAGE + "page.html?tab=Inspiration&lang=de", page.getLastLoadedUrl());

		// The shadow web view loads nothing, so onPageFinished is called by hand; the client then
		// loads the script as a javascript: URL, which becomes the last loaded URL.
		page.getWebViewClient().onPageFinished(((WebviewFragment) content(home)).getWebview(), page.getLastLoadedUrl());
		assertEquals("javascript:document.body.className += ' app';", page.getLastLoadedUrl());
	}

	@Test
	public void offlineTabsShowTheNoConnectionAlert() {
		Home home = startHome();
		assertEquals(0, ShadowAlertDialog.getShownDialogs().size());
		// Offline only after Home has started, so the start itself shows no alert; the first one
		// comes from selecting tab 1.
		offline();

		home.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		assertEquals("Keine Internetverbindung. Bitte prüfen Sie Ihre Netzwerkeinstellungen.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Inspiration shows it once until another screen was opened.
		home.getSupportActionBar().setSelectedNavigationItem(0);
		idle();
		shadowOf(home).clickMenuItem(android.R.id.home);
		idle();
		// Shown dialogs add up over the test, so 2 means exactly one more alert appeared after tab
		// 1's, across selecting Inspiration and the Up click.
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
	}

	@Test
	public void backReloadsCatalogueAndAsksToExitAtTheRoot() {
		Home home = startHome();
		clickMenuEntry(home, "Katalog");
		ShadowWebView catalogue = page(home);
		// With history reported, Back still does not step back in the page: it reloads the
		// catalogue's start URL and stays on the Katalog screen.
		catalogue.setCanGoBack(true);
		((WebviewFragment) content(home)).loadUrl(PAGE + "catalogue.html?page=2");
		home.onBackPressed();
		assertEquals(PAGE + "catalogue.html?tab=Catalogue&lang=de", catalogue.getLastLoadedUrl());
		assertTrue(content(home) instanceof CatalogueFragment);

		// At the root Back asks, and OK closes Home (the back stack pop is in NewsTest).
		shadowOf(home).clickMenuItem(android.R.id.home);
		idle();
		assertTrue(content(home) instanceof HomeFragment);
		home.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Möchten Sie die App beenden?", shadowOf(exit).getMessage().toString());
		// The dialog only asks; Home finishes only once OK is clicked.
		assertFalse(home.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void upReturnsToTheTabsThenToThePagesStart() {
		Home home = startHome();
		clickMenuEntry(home, "Jobs");
		shadowOf(home).clickMenuItem(android.R.id.home);
		idle();
		ActionBar ab = home.getSupportActionBar();
		// Up from a menu entry's screen brings back the tabs and the first tab's screen.
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, ab.getNavigationMode());
		assertTrue(content(home) instanceof HomeFragment);

		((WebviewFragment) content(home)).loadUrl(PAGE + "page.html?next=1");
		((WebviewFragment) content(home)).getWebview().loadUrl(PAGE + "page.html?next=2");
		// On a tab screen Up returns the web view to the URL last given to the fragment's loadUrl
		// (next=1), not to the one loaded on the web view directly (next=2).
		shadowOf(home).clickMenuItem(android.R.id.home);
		assertEquals(PAGE + "page.html?next=1", page(home).getLastLoadedUrl());
	}
}
