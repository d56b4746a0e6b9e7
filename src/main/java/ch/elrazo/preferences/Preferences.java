package ch.elrazo.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import ch.elrazo.MyAlertDialog;
import ch.elrazo.R;
import ch.elrazo.activity.Home;
import ch.elrazo.settings.tabs.TabsLoader;
import ch.elrazo.settings.translation.TranslationEntry;
import ch.elrazo.stores.StoresEntry;
import ch.elrazo.stores.StoresLoader;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;

/**
 * Preferences activity, which holds the views for all settings preferences
 */
public class Preferences extends SherlockPreferenceActivity implements
		StoresLoader.StoreListener, Preference.OnPreferenceChangeListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	// Store preference key to store notification was enabled
	public static final String NOTIFICATIONS = "elrazo_notifications";

	// Boolean to check if notifications are activated
	public static final String DISPLAY_NOTIFICATION = "display_notification";
	// Key to ckeck saved language
	public final static String CHOSEN_LANGUAGE = "elrazo_chosen_language";

    public static String pushStoreRegistration;
	// Deactivate notification checkbox preference
	private CheckBoxPreference storeNotifications;

	// Store task to register device on GCM/Server
	private AsyncTask<Void, Void, Void> mRegisterTask;
	// Choose GCM store preference
	private Preference store;
	// Language setting preference
	private ListPreference language;
	// flag if store preference was enabled
	private boolean wasStoreEnabled;
	// an array for available language entries
	private String[] languageEntries, languageEntryValues;
	// shared preference object
	private SharedPreferences prefs;

	// category representing push notifications
	private PreferenceCategory pushCategory;
	// category representiing the user language
	private PreferenceCategory languageCategory;

	/***********************************************
	 * Android activity ********************************************
	 */

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The layout must be inflated before any findPreference call below, or
		// those calls return null.
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// some ui setup
		// set texts of the page depending on translation

		// push notifications category
		pushCategory = (PreferenceCategory) findPreference(getString(R.string.key_push_category));
		pushCategory.setTitle(TranslationEntry.getPreferencesPushNotifications());
		
		// language category
		languageCategory = (PreferenceCategory) findPreference(getString(R.string.key_language_category));
		languageCategory.setTitle(TranslationEntry.getPreferencesLanguage());
		
		// check box to activate/deactivate the push notifications
		storeNotifications = (CheckBoxPreference) findPreference(getString(R.string.key_store_notifications));
		storeNotifications.setTitle(TranslationEntry.getPreferencesPushNotifications());
		storeNotifications.setOnPreferenceChangeListener(this);
		
		// check for network, if no network, disable push notifications
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		// The network is checked only once, at creation. If a connection appears later, the
		// checkbox stays disabled until the screen is recreated.
		if (info == null) {
			storeNotifications.setEnabled(false);
		}

		// store (of push notifications) chosen by user
		store = findPreference(getString(R.string.key_store_choose));
		store.setTitle(TranslationEntry.getPreferencesMyStore());

		// user language setting
		language = (ListPreference) findPreference(getString(R.string.key_language));
		language.setTitle(TranslationEntry.getPreferencesLanguage());
		language.setDialogTitle(TranslationEntry.getPreferencesLanguage());
		// Entries and entry values are parallel arrays. Label i describes code i, and
		// updateLanguageSummary depends on this same de, fr, it order.
		languageEntries = new String[3];
		languageEntries[0] = TranslationEntry.getPreferencesLanguageDe();
		languageEntries[1] = TranslationEntry.getPreferencesLanguageFr();
		languageEntries[2] = TranslationEntry.getPreferencesLanguageIt();
		language.setEntries(languageEntries);
		languageEntryValues = new String[3];
		languageEntryValues[0] = "de";
		languageEntryValues[1] = "fr";
		languageEntryValues[2] = "it";
		language.setEntryValues(languageEntryValues);

		language.setNegativeButtonText(TranslationEntry.getExitAlertNOkText());
		language.setOnPreferenceChangeListener(this);
		// Before any language is saved, getValue() gives null. No code then matches and the
		// summary is left unset.
		updateLanguageSummary(language.getValue());

		// get stores, when loaded select value from preferences
		wasStoreEnabled = store.isEnabled();
		store.setEnabled(false);
		new StoresLoader(this, this).execute();

		// get shared preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The listener lets a store picked on the stores screen update the summary here. It must
		// be unregistered in onDestroy.
		prefs.registerOnSharedPreferenceChangeListener(this);	
	}

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
		// log analytics event for settings screen
		FlurryAgent.onEvent("SETTINGS");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			// This runs on every resume, so the dialog reappears each time the screen returns
			// without a network.
			showAlertDialog();
		}
	}

	@Override
	protected void onStop() {
		// This ends the analytics session begun in onStart, before the activity finishes stopping.
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	/*
	 * Executed when the activity is destroyed
	 * 
	 * Unregisters the listener Cancels the backgrounds task for registering
	 * devices for push notifications
	 */
	@Override
	protected void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		GCMRegistrar.onDestroy(getApplicationContext());
		super.onDestroy();
	}

	/**
	 * Actionbar button selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resut;
		switch (item.getItemId()) {
		case android.R.id.home:
			// exit this activity
			finish();
			resut = true;
			break;
		default:
			resut = super.onOptionsItemSelected(item);
			break;
		}
		return resut;
	}

	/***********************************************
	 * StoreListener ********************************************
	 */

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.elrazo.stores.StoresLoader.StoreListener#onStoresAvailable(java
	 * .util.List) Called when the the stores are loaded from the Stores Loader
	 */
	@Override
	public void onStoresAvailable(List<StoresEntry> stores) {
		updateStoreSummary();
	}

	/***********************************************
	 * Own methods *******************************************
	 */
	private void updateStoreSummary() {
		List<StoresEntry> stores = StoresLoader.getData();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String savedStore = prefs.getString(NOTIFICATIONS, "");

		// "all" and "..." match PUSH_ALL_ENTRY_VALUE and PUSH_ALL_ENTRY in PreferencesStores. That
		// pseudo-entry is not part of the loaded stores, so the loop below cannot find it.
		if (savedStore.equals("all"))
			store.setSummary("...");

		// update store summary now!!
		if (stores != null) {
			// If the saved id matches no loaded store, the summary keeps its previous text.
			for (int i = 0; i < stores.size(); i++) {
				if (stores.get(i).getId().equals(savedStore)) {
					store.setSummary(stores.get(i).getName());
					break;
				}
			}
		}

		// This restores the state captured in onCreate before loading started.
		store.setEnabled(wasStoreEnabled);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result = true;
		if (preference == storeNotifications) {
			// The checkbox is toggled here and the method returns false, so the framework does not
			// apply newValue itself. isChecked() below already reports the new state.
			storeNotifications.setChecked(!storeNotifications.isChecked());

			// Turning notifications on only prompts the user. Registration happens when a store is
			// picked on the stores screen.
			if (storeNotifications.isChecked()) {

				Toast.makeText(getApplicationContext(),
						TranslationEntry.getPreferencesPushChooseStore(),
						Toast.LENGTH_SHORT).show();
			} else {
				
				// Unregister devices for GCM
				unregisterDevice();
				SharedPreferences.Editor editor = prefs.edit();
				// This flag is set back to true when a store is picked in PreferencesStores.
				editor.putBoolean(DISPLAY_NOTIFICATION, false);
				editor.commit();
				// Inform user
				Toast.makeText(
						getApplicationContext(),
						TranslationEntry.getPreferencesPushDeactivated(),
						Toast.LENGTH_SHORT).show();
			}
		}

		else if (preference == language) {
			if (newValue != null) {
				// Returning true lets the framework store the value under the list's own key. The
				// copy under CHOSEN_LANGUAGE is written separately.
				updateLanguageSummary((String) newValue);
				// reset tabs in cache
				TabsLoader.clear();
				// put chosen language into shared preferences
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(CHOSEN_LANGUAGE, (String) newValue);
				editor.commit();

				Intent i = new Intent(this, Home.class);
				// CLEAR_TOP brings an existing Home to the top and removes the activities above
				// it, so the screens are rebuilt with the new language.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				return result;
			}
			// A null value is rejected and the stored language stays unchanged.
			return false;
		} else {
			return false;
		}
		// the checkbox state was already toggled manually
		return false;
	}

	private void updateLanguageSummary(String lang) {

		// These labels must follow the same order as languageEntryValues. Matching ignores case,
		// and an unknown or null code leaves the summary unchanged.
		String[] values = new String[3];
		values[0] = TranslationEntry.getPreferencesLanguageDe();
		values[1] = TranslationEntry.getPreferencesLanguageFr();
		values[2] = TranslationEntry.getPreferencesLanguageIt();
		for (int i = 0; i < languageEntryValues.length; i++) {
			if (languageEntryValues[i].equalsIgnoreCase(lang)) {
				language.setSummary(values[i]);
				break;
			}
		}
	}

	/**
	 * Unregister all devices from GCM / server
	 */
	private void unregisterDevice() {
		// Unregistering from GCM for this app.
		String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
		// An empty registration id means the device is not registered with GCM, so there is
		// nothing to unregister.
		if (!regId.equals("")) {
			GCMRegistrar.unregister(getApplicationContext());
		}
	}

	/**
	 * Show an alert dialog to enable data connection for this device.
	 */
	private void showAlertDialog() {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.show();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// check key of shared preference which is changed
		if (Preferences.NOTIFICATIONS.equals(key))
			updateStoreSummary();

	}
}
