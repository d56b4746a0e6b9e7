/*
 * Hosts the newsletter sign-up fragment full-screen and keeps a Flurry session open while the
 * screen is visible. On each resume it either sends the user to the splash screen if settings are
 * not loaded yet, or warns when no network is active.
 */
package ch.elrazo.newsletter;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ch.elrazo.MyAlertDialog;
import ch.elrazo.R;
import ch.elrazo.activity.Splash;
import ch.elrazo.settings.Settings;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

public class Newsletter extends SherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A recreated activity already holds its restored fragment, so adding one only on a fresh
		// start avoids a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = SherlockFragment.instantiate(this,
					NewsletterFragment.class.getName());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this,
				getString(R.string.flurry_app_key));
		FlurryAgent.onEvent("CONTACTS");
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!Settings.isLoaded()) {

			Intent intent = new Intent(this, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		} else {

			ConnectivityManager manager = (ConnectivityManager) this
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active; the form stays open and
			// only the dialog appears.
			if (info == null) {
				showAlertDialog();
			}

		}

	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// The up button enabled in onCreate closes this screen.
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	private void showAlertDialog() {
		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.show();
	}
}
