/*
 * Drives the Settings screen opened from Home's options menu, and holds the helpers that
 * PreferencesStoresTest also uses. openSettings clicks the menu entry by its visible title and
 * builds the Preferences activity it starts. prefs reads the default shared preferences the screen
 * writes to. The tests cover switching the language, which brings Home back with French texts,
 * turning push on and off, and the disabled push row with its alert when there is no network.
 */
package ch.elrazo.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import ch.elrazo.activity.Home;
import ch.elrazo.settings.translation.TranslationEntry;
import ch.elrazo.testing.AppTest;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PreferencesTest extends AppTest {

	static Preferences openSettings(Home home) {
		// "Einstellungen" is the German title, which Home shows until another language is chosen.
		// After a switch, callers pass the translated title, as with "Paramètres" further down.
		return openSettings(home, "Einstellungen");
	}

	/** Home's options menu entry of the Settings tab. */
	static Preferences openSettings(Home home, String title) {
		clickMenuEntry(home, title);
		return next(home, Preferences.class);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	@Test
	public void choosingALanguageBringsHomeBackInThatLanguage() {
		Preferences settings = openSettings(startHome());
		assertEquals("Push-Mitteilungen", settings.findPreference("display_notification").getTitle());
		assertEquals("Meine Filiale", settings.findPreference("store_choose").getTitle());
		assertEquals("Sprache", settings.findPreference("language").getTitle());
		assertEquals("Deutsch", settings.findPreference("language").getSummary());

		// Row 4 opens the language dialog. Item 1 of that dialog is the language stored as "fr".
		shadowOf(settings.getListView()).performItemClick(4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		// the list posts its dismissal to the dialog's window, which Robolectric never attaches
		dialog.dismiss();
		idle();

		assertEquals("Französisch", settings.findPreference("language").getSummary());
		assertEquals("fr", prefs().getString(Preferences.CHOSEN_LANGUAGE, null));
		// CLEAR_TOP closes the screens above Home on the way back. next then builds Home from that
		// intent, so its tabs come up with the French texts.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(settings).peekNextStartedActivity().getFlags());
		Home home = next(settings, Home.class);
		assertEquals("Produits", home.getSupportActionBar().getTabAt(1).getText());
		assertEquals("Langue", openSettings(home, "Paramètres").findPreference("language").getTitle());
	}

	@Test
	public void pushOnAsksForAStoreAndOffUnregisters() {
		Preferences settings = openSettings(startHome());
		CheckBoxPreference push = (CheckBoxPreference) settings.findPreference("display_notification");
		// Row 1 is the push checkbox. With no store chosen yet, the first click checks it and asks
		// for a store by toast.
		shadowOf(settings.getListView()).performItemClick(1);
		assertTrue(push.isChecked());
		assertEquals("Bitte wählen Sie eine Filiale", ShadowToast.getTextOfLatestToast());

		// the device is registered for push
		GCMRegistrar.register(context(), "sender");
		// With a registration id present, the second click unchecks push, stores false and
		// unregisters, which leaves the id empty.
		shadowOf(settings.getListView()).performItemClick(1);
		assertFalse(push.isChecked());
		assertFalse(prefs().getBoolean(Preferences.DISPLAY_NOTIFICATION, true));
		assertEquals("", GCMRegistrar.getRegistrationId(context()));
		assertEquals("Push-Mitteilungen deaktiviert", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlinePushIsDisabledAndTheAlertShows() {
		Home home = startHome();
		// Going offline before opening Settings means the screen finds no active network while it
		// builds, so the push row starts disabled.
		offline();
		Preferences settings = openSettings(home);
		assertFalse(settings.findPreference("display_notification").isEnabled());
		assertEquals(TranslationEntry.getNoConnAlertMessage(),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// the alert belongs to the screen, whose window it needs
		assertSame(settings, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}
}
