/*
 * Calls the settings, tabs and translation loaders directly and waits for their results with idle.
 * It checks what each loader gives when the server answers, when it is stopped, and when the
 * device is offline. Tabs arrive through a callback into delivered. Settings and texts are read
 * back through static getters. A cached copy exists only after an earlier successful load, so each
 * test loads once online before testing the fallback.
 */
package ch.elrazo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import ch.elrazo.activity.Splash;
import ch.elrazo.backend.StubBackend;
import ch.elrazo.settings.tabs.TabsEntry;
import ch.elrazo.settings.tabs.TabsLoader;
import ch.elrazo.settings.translation.TranslationEntry;
import ch.elrazo.settings.translation.TranslationLoader;
import ch.elrazo.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings, tabs and texts: downloaded when the backend answers, else the cached copy.
 */
public class LoadingTest extends AppTest {

	/**
	 * Holds the entry the last tabs load handed to its callback. loadTabs resets it first, so a
	 * load that never calls back leaves null.
	 */
	private final TabsEntry[] delivered = new TabsEntry[1];

	private void loadSettings() {
		new SettingsLoader(context(), null).execute();
		idle();
	}

	private void loadTabs() {
		delivered[0] = null;
		new TabsLoader(context(), entry -> delivered[0] = entry).execute();
		idle();
	}

	private void loadTexts() {
		new TranslationLoader(context(), null).execute();
		idle();
	}

	@Test
	public void cachedSettingsAndTabsServeWhenTheBackendIsDown() throws Exception {
		loadSettings();
		loadTabs();
		// This first, online load leaves the copy the later loads fall back on. The stub data
		// gives 15 tabs, with "Catalogue" as the catalogue tab.
		assertEquals(15, delivered[0].getTabs().size());
		assertEquals("Catalogue", delivered[0].getCatalogueTab().getId());

		backend.stop();
		try {
			// Calling setUpApp again drops the loaders' in-memory data, so Settings reports not
			// loaded until loadSettings fills it again.
			setUpApp();
			assertFalse(Settings.isLoaded());
			loadSettings();
			assertTrue(Settings.isLoaded());
			assertEquals("60040100", Settings.getElrazoCardPrefix());
			loadTabs();
			assertEquals(15, delivered[0].getTabs().size());
		} finally {
			// Puts a running backend back into the field even when an assertion fails, so later
			// server calls still find a server.
			backend = StubBackend.running();
		}
	}

	@Test
	public void nothingCachedAndBackendDownLeavesSplashWithTheAlert() throws Exception {
		backend.stop();
		try {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			idle();
			// With no cached copy and no answer, the loader has nothing to keep, and Splash never
			// moves on to Home.
			assertNull(SettingsLoader.getSettings());
			assertNull(shadowOf(splash).getNextStartedActivity());
			assertEquals("Keine Internetverbindung. Bitte prüfen Sie Ihre Netzwerkeinstellungen.",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			loadTabs();
			assertNull(delivered[0]);
		} finally {
			backend = StubBackend.running();
		}
	}

	@Test
	public void textsFollowTheChosenLanguageAndOfflineKeepTheCachedOnes() {
		loadSettings();
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("elrazo_chosen_language", "fr").commit();
		loadTexts();
		// "Plus" comes from the "fr" texts the backend served; the bundled fallback below reads
		// "Mehr".
		assertEquals("Plus", TranslationEntry.getMore());

		offline();
		loadTexts();
		assertEquals("Plus", TranslationEntry.getMore());
		// Offline with nothing cached, the bundled texts are used.
		context().deleteFile("translation.xml");
		loadTexts();
		assertEquals("Mehr", TranslationEntry.getMore());
	}
}
