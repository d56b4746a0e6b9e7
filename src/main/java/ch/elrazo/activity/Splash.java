package ch.elrazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ch.elrazo.MyAlertDialog;
import ch.elrazo.settings.Settings;
import ch.elrazo.settings.SettingsLoader;
import ch.elrazo.settings.translation.TranslationLoader;

/**
 * Launcher. Loads the settings, then the translations, and opens Home. Without settings (offline
 * and nothing cached) it shows the no-connection alert instead.
 */
public class Splash extends Activity implements SettingsLoader.SettingsListener, TranslationLoader.TranslationListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SettingsLoader(this, this).execute();
	}

	@Override
	public void onSettingsAvailable(Settings settings) {
		// The texts are loaded too, so the alert below has its texts.
		new TranslationLoader(this, this).execute();
	}

	@Override
	public void onTranslationAvailable() {
		if (Settings.isLoaded()) {
			// CLEAR_TOP brings up a fresh Home, also when Home sent the user here.
			Intent intent = new Intent(this, Home.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			new MyAlertDialog(this).show();
		}
	}
}
