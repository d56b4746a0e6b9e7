/*
 * Drives the settings' store chooser, starting from Home. openStores clicks the store row of the
 * Settings screen and builds the activity it starts. rows renders the chooser with the checked row
 * marked. backTo replays Home's stop, restart and start, so the work Home does when it comes back
 * actually runs. The tests check three things: choosing a store turns push on and reaches the stub
 * backend's registrations exactly once, drag order and choice survive a new visit, and a failed
 * server registration leaves the device without an id.
 */
package ch.elrazo.preferences;

import static ch.elrazo.preferences.PreferencesTest.openSettings;
import static ch.elrazo.preferences.PreferencesTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.widget.ListView;

import ch.elrazo.activity.Home;
import ch.elrazo.stores.StoresEntry;
import ch.elrazo.testing.AppTest;

import com.google.android.gcm.GCMRegistrar;
import com.mobeta.android.dslv.DragSortListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class PreferencesStoresTest extends AppTest {

	/** The "my store" entry of the settings. */
	private static PreferencesStores openStores(Preferences settings) {
		// Position 2 is the third row of the Settings list. PreferencesTest clicks row 1 for push
		// and row 4 for the language, so all three helpers depend on that row order.
		shadowOf(settings.getListView()).performItemClick(2);
		return next(settings, PreferencesStores.class);
	}

	/** The rows' names, the checked one marked with "*". */
	private static String rows(PreferencesStores stores) {
		ListView list = stores.getListView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each item is cast to StoresEntry, so every row must be one, the leading "..." entry
			// included. With Bern checked, the result reads "[..., Bern*, Aarau, Basel, Zürich]".
			rows.add(((StoresEntry) list.getItemAtPosition(i)).getName() + (list.isItemChecked(i) ? "*" : ""));
		}
		return rows.toString();
	}

	/** The user goes back to Home from the screens above it. */
	private static void backTo(Home home) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// Stop, then restart, then start is the lifecycle order of a return from a covering
		// screen. The following idle lets the request Home makes on coming back finish before the
		// caller asserts.
		instrumentation.callActivityOnStop(home);
		instrumentation.callActivityOnRestart(home);
		instrumentation.callActivityOnStart(home);
		idle();
	}

	@Test
	public void chosenStoreIsRegisteredOnTheServerWhenHomeComesBack() {
		Home home = startHome();
		Preferences settings = openSettings(home);
		PreferencesStores stores = openStores(settings);
		assertEquals("[..., Aarau, Basel, Bern, Zürich]", rows(stores));

		// Row 3 of "[..., Aarau, Basel, Bern, Zürich]" is Bern, which the backend later records as
		// store "102".
		shadowOf(stores.getListView()).performItemClick(3);
		assertEquals("Push-Mitteilungen aktiviert", ShadowToast.getTextOfLatestToast());
		assertEquals("Bern", settings.findPreference("store_choose").getSummary());
		assertTrue(prefs().getBoolean(Preferences.DISPLAY_NOTIFICATION, false));
		// Advances the main looper's clock by two seconds so that work posted with a delay runs
		// before the registration id is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		String regId = GCMRegistrar.getRegistrationId(context());

		backTo(home);
		// The backend records the form with only regId and store, so Map equality matches just
		// this device and store.
		Map<String, String> registration = Map.of("regId", regId, "store", "102");
		assertTrue(backend.getRegistrations().contains(registration));
		// once the server knows the id, Home does not send it again
		backTo(home);
		assertEquals(1, Collections.frequency(backend.getRegistrations(), registration));
	}

	@Test
	public void dragOrderAndChoiceAreKeptForTheNextVisit() {
		Home home = startHome();
		PreferencesStores stores = openStores(openSettings(home));
		// Clicking row 3 checks Bern. The drag then moves it from position 3 to 1, just behind the
		// "..." entry, and leaves the others in their order.
		shadowOf(stores.getListView()).performItemClick(3);
		((DragSortListView) stores.getListView()).moveItem(3, 1);
		assertEquals("[..., Bern*, Aarau, Basel, Zürich]", rows(stores));

		Preferences settings = openSettings(home);
		assertEquals("Bern", settings.findPreference("store_choose").getSummary());
		stores = openStores(settings);
		assertEquals("[..., Bern*, Aarau, Basel, Zürich]", rows(stores));
		// Row 0, the "..." entry, clears the choice, so the summary shows "..." instead of a store
		// name.
		shadowOf(stores.getListView()).performItemClick(0);
		assertEquals("...", settings.findPreference("store_choose").getSummary());

		// stores that the saved order does not hold yet follow it
		prefs().edit().putString("store_ids_sorted", "104,102").commit();
		assertEquals("[...*, Aarau, Bern, Zürich, Basel]", rows(openStores(settings)));
	}

	@Test
	public void failedServerRegistrationUnregistersTheDevice() {
		Home home = startHome();
		// a store choice left a registration id that the server does not know yet
		GCMRegistrar.register(context(), "sender");
		backend.stop();
		backTo(home);
		// The id reads as empty only if Home unregistered the device after its POST to the stopped
		// server failed.
		assertEquals("", GCMRegistrar.getRegistrationId(context()));
	}
}
