/*
 * Hosts either one store's page or the store list, chosen from the launch intent. A StoresEntry
 * under EXTRA_STORE gives a StoreFragment, and anything else gives a StoresListFragment. The
 * activity also pairs a Flurry session with onStart and onStop, sends the user to Splash when
 * settings are not loaded, and closes on the action bar's up button.
 */
package ch.elrazo.stores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ch.elrazo.R;
import ch.elrazo.activity.Splash;
import ch.elrazo.fragment.StoreFragment;
import ch.elrazo.settings.Settings;
import ch.elrazo.settings.tabs.TabsEntry;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

public class StoresDetails extends SherlockFragmentActivity {

	public static final String EXTRA_STORE = "extra_store";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// This runs only on first creation. After recreation, the fragment manager restores the
		// fragment already placed in android.R.id.content, so adding one again would stack a
		// duplicate.
		if (null == savedInstanceState) {
			Bundle extras = getIntent().getExtras();
			TabsEntry.TabItem tab = null;
			StoresEntry item = null;
			// With no extras, getExtras gives null and the call throws. The exception is
			// swallowed, so item stays null and the list is shown.
			try {
				item = ((StoresEntry) extras.getSerializable(EXTRA_STORE));
				tab = ((TabsEntry.TabItem) extras.getSerializable("extra_tab"));
			} catch (Exception e) {
			}

			Bundle b = new Bundle();
			if (null != item) {
				// The StoreFragment receives the store's details URL under "extra_url" along with
				// the entry itself.
				b.putSerializable("extra_url", item.getDetailsUrl());
				b.putSerializable(EXTRA_STORE, item);
				if (null != tab) {
					b.putSerializable("extra_tab", tab);
				}
				Fragment f = StoreFragment.instantiate(this, StoreFragment.class.getName(), b);
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
			} else {
				// tab may be null here; the list fragment reads it back as it is.
				b.putSerializable("extra_tab", tab);
				Fragment f = StoresListFragment.instantiate(this, StoresListFragment.class.getName(), b);
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
		FlurryAgent.onEvent("BRANCHE_DETAILS");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// if no settings present, redirect to Splash view for init
		if (!Settings.isLoaded()) {
			Intent intent = new Intent(this, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		// Ends the session started in onStart before the superclass stops.
		FlurryAgent.onEndSession(this);

		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up button only finishes, which returns to the activity below.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
