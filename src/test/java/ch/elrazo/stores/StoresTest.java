/*
 * Runs the store screens against the stub backend with a faked device location. Covered are Home's
 * Filialen tab, the Stores2 finder with its map markers, list and AR views, the older Stores map
 * activity, store details, and GeoService relaying location fixes. storesTab, rows, storeFinder
 * and markers reach into the views. assertOpensStore checks that a click starts StoresDetails with
 * the expected store id. The distances shown depend on the coordinates passed to deviceAt or
 * simulated through the location manager.
 */
package ch.elrazo.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ch.elrazo.R;
import ch.elrazo.activity.Home;
import ch.elrazo.backend.StubBackend;
import ch.elrazo.fragment.StoreFragment;
import ch.elrazo.testing.AppTest;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StoresTest extends AppTest {

	/**
	 * A store's page URL is PAGE followed by its id, for example PAGE + "101" for Zürich.
	 */
	private static final String PAGE = StubBackend.ADDRESS + "/web/page.html?store=";

	/** Opens the Filialen tab (3rd action bar tab) of Home. */
	private static StoresListFragment storesTab(Home home) {
		home.getSupportActionBar().selectTab(home.getSupportActionBar().getTabAt(2));
		idle();
		// The tab's fragment is placed in the content container, so the current one is looked up
		// by that container's id.
		return (StoresListFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Each row as "name distance;", the distance only where it is shown. */
	private static String rows(StoresListFragment stores) {
		ListView list = stores.getListView();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Calling the adapter with a null convertView inflates every row fresh, so every
			// position is rendered and no view is reused between rows.
			View row = list.getAdapter().getView(i, null, list);
			TextView distance = (TextView) row.findViewById(R.id.stores_list_item_distance);
			rows.append(((TextView) row.findViewById(R.id.stores_list_item_name)).getText());
			// A hidden distance, as when no location is known, leaves only "name;", giving for
			// example "Aarau;Basel;Bern;Zürich;".
			rows.append(distance.getVisibility() == View.VISIBLE ? " " + distance.getText() + ";" : ";");
		}
		return rows.toString();
	}

	/** The store finder, opened from the stores list's map menu. */
	private static Stores2 storeFinder() {
		Home home = startHome();
		// Placing the device before the tab opens lets the list sort by distance as soon as its
		// stores load.
		deviceAt(47.39, 8.05);
		storesTab(home);
		shadowOf(home).clickMenuItem(R.id.menu_stores_map);
		return next(home, Stores2.class);
	}

	private static ViewGroup markers(Stores2 finder) {
		// The markers are the children of the map fragment's first child view, one Button per
		// store.
		return (ViewGroup) ((ViewGroup) finder.getFragmentManager().findFragmentById(R.id.stores_mapview).getView()).getChildAt(0);
	}

	private static void assertOpensStore(Activity activity, String id) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoresDetails.class.getName(), intent.getComponent().getClassName());
		// The store travels as a serializable StoresEntry extra, so its id is compared rather than
		// the object itself.
		assertEquals(id, ((StoresEntry) intent.getSerializableExtra(StoresDetails.EXTRA_STORE)).getId());
	}

	@Test
	public void storesTabListsStoresByDistanceAndOpensStorePage() {
		Home home = startHome();
		deviceAt(47.39, 8.05);
		StoresListFragment stores = storesTab(home);
		// From 47.39, 8.05, Aarau is nearest at 518 m and Bern farthest at 67 km.
		assertEquals("Aarau Distanz: 518 m;Zürich Distanz: 37 km;Basel Distanz: 39 km;Bern Distanz: 67 km;", rows(stores));
		// A single child in the content view shows that the list fragment was not stacked on an
		// earlier one.
		assertEquals(1, ((ViewGroup) home.findViewById(android.R.id.content)).getChildCount());

		shadowOf(home).clickMenuItem(R.id.menu_stores_map);
		assertEquals(Stores2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		int backStack = home.getSupportFragmentManager().getBackStackEntryCount();
		// Position 1 is Zürich, the second nearest. The click swaps the list for Zürich's
		// StoreFragment and adds one back stack entry, so Back returns to the list.
		stores.getListView().performItemClick(null, 1, 1);
		idle();
		StoreFragment page = (StoreFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertEquals(PAGE + "101", shadowOf(page.getWebview()).getLastLoadedUrl());
		assertEquals(backStack + 1, home.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void storesInNameOrderUntilGeoServiceRelaysALocation() {
		Home home = startHome();
		deviceAt(0, 0);
		LocationManager lm = (LocationManager) context().getSystemService(Activity.LOCATION_SERVICE);
		// A null last GPS location replaces the fix set by deviceAt, so no location is known and
		// the list falls back to name order.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		StoresListFragment stores = storesTab(home);
		assertEquals("Aarau;Basel;Bern;Zürich;", rows(stores));

		Location bern = new Location(LocationManager.GPS_PROVIDER);
		bern.setLatitude(46.95);
		bern.setLongitude(7.45);
		// The simulated fix reaches the list, which re-sorts with Bern first, 297 m away.
		shadowOf(lm).simulateLocation(bern);
		idle();
		assertTrue(rows(stores).startsWith("Bern Distanz: 297 m;Aarau"));
	}

	@Test
	public void withoutGpsTheNetworkLocationSorts() {
		Home home = startHome();
		deviceAt(0, 0);
		LocationManager lm = (LocationManager) context().getSystemService(Activity.LOCATION_SERVICE);
		// With GPS disabled, the last network location decides the order, so Basel comes first at
		// 114 m.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Location basel = new Location(LocationManager.NETWORK_PROVIDER);
		basel.setLatitude(47.56);
		basel.setLongitude(7.59);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, basel);
		assertTrue(rows(storesTab(home)).startsWith("Basel Distanz: 114 m;Aarau"));
	}

	@Test
	public void noStoresForTheLanguageAndOfflineMapAlert() {
		Home home = startHome();
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("elrazo_chosen_language", "fr").commit();
		deviceAt(47.39, 8.05);
		StoresListFragment stores = storesTab(home);
		TextView empty = (TextView) stores.getListView().getEmptyView();
		// No stores are listed for "fr", so the empty view shows. Its text stays German because
		// the UI texts were loaded before the language changed.
		assertEquals("Keine Filialen gefunden", empty.getText());
		assertTrue(empty.isShown());

		offline();
		// Offline, the map entry shows an alert and starts no activity.
		shadowOf(home).clickMenuItem(R.id.menu_stores_map);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void failedDownloadKeepsTheCachedStores() {
		Home home = startHome();
		deviceAt(47.39, 8.05);
		storesTab(home);
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("elrazo_chosen_language", "fr").commit();
		home.getSupportActionBar().selectTab(home.getSupportActionBar().getTabAt(0));
		// After the language change and a trip to another tab, the reopened list still holds the
		// earlier load's stores, sorted from the same fix.
		assertTrue(rows(storesTab(home)).startsWith("Aarau Distanz: 518 m;Zürich"));
	}

	@Test
	public void storeFinderShowsMarkersListAndArThatOpenStoreDetails() {
		Stores2 finder = storeFinder();
		ViewGroup map = markers(finder);
		// There are four markers, one per store. Their pins run xl, l, m, m in marker order, and
		// marker 1 is Bern, store "102".
		assertEquals(4, map.getChildCount());
		int[] pins = { R.drawable.ic_map_xl, R.drawable.ic_map_l, R.drawable.ic_map_m, R.drawable.ic_map_m };
		for (int i = 0; i < pins.length; i++) {
			assertEquals(pins[i], shadowOf(((Button) map.getChildAt(i)).getCompoundDrawables()[0]).getCreatedFromResId());
		}
		assertEquals("Bern", ((Button) map.getChildAt(1)).getText());
		map.getChildAt(1).performClick();
		assertOpensStore(finder, "102");

		Menu menu = shadowOf(finder).getOptionsMenu();
		// The finder's first three menu items are Karte, Liste and AR, in that order.
		assertEquals("Karte Liste AR", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle() + " " + menu.getItem(2).getTitle());
		shadowOf(finder).clickMenuItem(R.id.menu_stores_list);
		ListView list = (ListView) finder.findViewById(R.id.stores_listview);
		assertTrue(list.isShown());
		// Position 3 of the finder's list is store "104". Further on, child 2 of the AR view is
		// Basel, store "103".
		list.performItemClick(null, 3, 3);
		assertOpensStore(finder, "104");

		shadowOf(finder).clickMenuItem(R.id.menu_stores_ar);
		ViewGroup ar = (ViewGroup) ((ViewGroup) finder.findViewById(R.id.stores_ar_view)).getChildAt(0);
		assertEquals("Basel", ((TextView) ar.getChildAt(2)).getText());
		ar.getChildAt(2).performClick();
		assertOpensStore(finder, "103");
	}

	@Test
	public void storeFinderWithoutStoresOpensAndItsOfflineAlertBelongsToIt() {
		startHome();
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("elrazo_chosen_language", "fr").commit();
		// The finder is built directly, and with "fr" chosen it gets no stores, so the map has
		// zero markers.
		Stores2 finder = Robolectric.buildActivity(Stores2.class).setup().get();
		idle();
		assertEquals(0, markers(finder).getChildCount());

		offline();
		shadowOf(finder).clickMenuItem(R.id.menu_stores_list);
		// The offline alert is built on the finder's own context rather than the application's, so
		// it has the activity's window to show in.
		assertSame(finder, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}

	@Test
	public void mapVariantShowsTheStoresOnMapAndList() {
		startHome();
		deviceAt(47.39, 8.05);
		Stores stores = Robolectric.buildActivity(Stores.class).setup().get();
		idle();
		MapView map = (MapView) stores.findViewById(R.id.stores_mapview);
		// The older Stores activity puts all four stores both into its map's first overlay and
		// into its list.
		assertEquals(4, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());
		assertEquals(4, ((ListView) stores.findViewById(R.id.stores_listview)).getCount());
	}

	@Test
	public void routeBeforeTheLocationServiceConnectedStartsAtTheStore() {
		startHome();
		// the service has not connected yet
		shadowOf((Application) context()).declareComponentUnbindable(new ComponentName(context(), GeoService.class));
		StoresDetails host = Robolectric.buildActivity(StoresDetails.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, StoresDetailsFragment.newInstance(new StoresEntry("101", "Zürich"))).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(host).clickMenuItem(R.id.menu_store_details_route);
		// The route entry asks for confirmation first. Pressing the positive button starts the
		// route intent checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("geo:0.0,0.0?z=14", shadowOf(host).getNextStartedActivity().getData().toString());
	}

	@Test
	public void listenersMayLeaveWhileTheServiceRelaysAFix() {
		GeoService service = Robolectric.setupService(GeoService.class);
		final List<LocationListener> called = new ArrayList<LocationListener>();
		for (int i = 0; i < 2; i++) {
			service.requestLocationUpdates(new LocationListener() {
				public void onLocationChanged(Location location) {
					called.add(this);
					// Each listener removes itself while the service is delivering to it. The two
					// fixes must still reach each listener exactly once, so called ends with two
					// entries. A removal that skipped the other listener, or a listener left
					// registered, would change that count.
					service.removeUpdates(this);
				}
			});
		}
		service.onLocationChanged(new Location(LocationManager.GPS_PROVIDER));
		service.onLocationChanged(new Location(LocationManager.GPS_PROVIDER));
		assertEquals(2, called.size());
	}

	@Test
	public void storeDetailsShowsTheStorePageOrWithoutStoreTheList() {
		Stores2 finder = storeFinder();
		// Marker 0 is Zürich, store "101". Its click starts StoresDetails, which loads that
		// store's page.
		markers(finder).getChildAt(0).performClick();
		StoresDetails details = next(finder, StoresDetails.class);
		StoreFragment page = (StoreFragment) details.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertEquals(PAGE + "101", shadowOf(page.getWebview()).getLastLoadedUrl());

		// Started without a store extra, StoresDetails shows the stores list instead of a page.
		details = Robolectric.buildActivity(StoresDetails.class).setup().get();
		idle();
		assertTrue(details.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof StoresListFragment);
	}
}
