package ch.elrazo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ch.elrazo.R;
import ch.elrazo.ServerUtilities;
import ch.elrazo.settings.translation.TranslationEntry;
import ch.elrazo.stores.StoresEntry;
import ch.elrazo.stores.StoresLoader;

import com.actionbarsherlock.app.SherlockListActivity;
import com.google.android.gcm.GCMRegistrar;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity to choose a store for push notifications
 * All stores are displayed in a list view. Selection of a store automatically registers the device.
 */
public class PreferencesStores extends SherlockListActivity implements
		StoresLoader.StoreListener {

	// Key to check the id of store, which wants to be used for push
	// notiffications
	public static final String NOTIFICATIONS = "elrazo_notifications";
	/**
	 * This pseudo-store is always shown first. Preferences compares the saved value against these
	 * same literals.
	 */
	public static final String PUSH_ALL_ENTRY = "...";
	public static final String PUSH_ALL_ENTRY_VALUE = "all";

	// Key for shared preferences to save the sorting of stores
	private static final String STORE_IDS_SORTED = "store_ids_sorted";

	// Array adapter to display and sort the stores
	private ArrayAdapter<StoresEntry> adapter;

	// handler for delayed execution of code
	private Handler delayHandler = new Handler();

	/*
	 * Drop listener for sort view list
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// Positions are adapter positions, including the "all" row at 0. For example, drop(1,
			// 3) on [all, A, B, C] gives [all, B, C, A] and saves "B,C,A".
			if (from != to) {

				if (getListView() instanceof DragSortListView) {
					DragSortListView list = (DragSortListView) getListView();

					StoresEntry item = adapter.getItem(from);
					adapter.remove(item);
					adapter.insert(item, to);
					// This keeps the checked mark on the moved store rather than on the row it
					// came from.
					list.moveCheckState(from, to);

					// "all" is left out because it is re-added at position 0 on every load. Ids
					// are joined with commas, so an id must not contain one.
					List<String> storeIdsSorted = new ArrayList<String>();
					for (int i = 0; i < adapter.getCount(); i++) {
						if (!adapter.getItem(i).getId().equals("all")) {
							storeIdsSorted.add(adapter.getItem(i).getId());
						}
					}
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(STORE_IDS_SORTED,
							TextUtils.join(",", storeIdsSorted));
					editor.commit();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_stores);
		// set the dropListener to the list view
		if (this.getListView() instanceof DragSortListView) {
			DragSortListView list = (DragSortListView) getListView();


			list.setDropListener(onDrop);
		}
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		new StoresLoader(this, this).execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.elrazo.stores.StoresLoader.StoreListener#onStoresAvailable(java
	 * .util.List) Called when the the stores are loaded from the Stores Loader
	 */
	@Override
	public void onStoresAvailable(List<StoresEntry> stores) {

		// With no stores, no adapter is set and the list stays empty.
		if (stores != null) {
			List<StoresEntry> myDataSet = new ArrayList<StoresEntry>();

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			String storeIdsSorted = prefs.getString(STORE_IDS_SORTED, "");

			// check for sorting
			// if no sorting is yet saved, sort alphabetically
			if (TextUtils.isEmpty(storeIdsSorted)) {
				myDataSet.addAll(stores);
				Collections.sort(myDataSet, new Comparator<StoresEntry>() {
					@Override
					public int compare(StoresEntry entry1, StoresEntry entry2) {
						return entry1.getName().compareToIgnoreCase(
								entry2.getName());
					}
				});
			} else {
				// sorting available, sort the stores
				String[] myNewOrderId = TextUtils.split(storeIdsSorted, ",");
				for (int i = 0; i < myNewOrderId.length; i++) {
					for (StoresEntry q : stores) {
						if (q.getId().equals(myNewOrderId[i])) {
							myDataSet.add(q);
							break;
						}
					}
				}
				// stores that are not in the saved sorting yet follow it
				for (StoresEntry q : stores) {
					if (!myDataSet.contains(q)) {
						myDataSet.add(q);
					}
				}
			}

			// add first entry "all stores" to the dataset
			myDataSet.add(0, new StoresEntry(PUSH_ALL_ENTRY_VALUE,
					PUSH_ALL_ENTRY));
			// Array adapter to get/set ui
			adapter = new ArrayAdapter<StoresEntry>(this,
					R.layout.preferences_stores_list_item,
					R.id.preferences_stores_list_item_text, myDataSet) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// The row text is set from getName() rather than the entry's toString().
					View v = super
							.getView(position, convertView, parent);
					TextView tv = (TextView) v
							.findViewById(R.id.preferences_stores_list_item_text);
					tv.setText(this.getItem(position).getName());

					return v;
				}
			};
			setListAdapter(adapter);
			
			// get which entry is checked
			String savedStore = PreferenceManager.getDefaultSharedPreferences(
					getBaseContext()).getString(NOTIFICATIONS, "");
			// In single-choice mode, at most one row is checked. If the saved id matches nothing,
			// no row is checked.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).getId()
						.equals(savedStore)) {
					getListView().setItemChecked(i, true);
					break;
				}
			}
		} else {
			return;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final String storeID = adapter.getItem(position).getId();
		final String oldRegId = GCMRegistrar.getRegistrationId(getApplicationContext());
		unregisterDevice();
		// here we have to use a delay.
		// We must unregister the device before we can re-register it.
		// And the unregister method is asynchronously: while the old id is still there, it waits
		// another delay.
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!oldRegId.equals("") && oldRegId.equals(GCMRegistrar.getRegistrationId(getApplicationContext()))) {
					delayHandler.postDelayed(this, 2000);
					return;
				}
				registerDeviceForStore(storeID);
			}
		}, 2000);
		// The toast and the saved choice below happen at once, before the delayed registration
		// runs or is known to succeed.
		Toast.makeText(getApplicationContext(),
				TranslationEntry.getPreferencesPushActivated(),
				Toast.LENGTH_SHORT).show();

		// save new settings to shared preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(Preferences.DISPLAY_NOTIFICATION, true);
		// Writing this key makes a running Preferences screen refresh its store summary.
		editor.putString(NOTIFICATIONS, storeID);
		editor.commit();
	}

	/**
	 * Register device at GCM / own server
	 * 
	 * @param store id of the store to register for
	 */
	private void registerDeviceForStore(final String store) {
		final String regId = GCMRegistrar.getRegistrationId(this
				.getApplicationContext());
		// An empty id means the device has no GCM registration yet. Only registration is requested
		// here.
		if (regId.equals("")) {
			// Device is not registered on GCM
			GCMRegistrar.register(this.getApplicationContext(),
					"YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM
			Log.d("TAG", "Device already registered on GCM");
			// Server registration runs only when GCM registration exists but the server has not
			// recorded it. Otherwise nothing is sent.
			if (!GCMRegistrar.isRegisteredOnServer(this
					.getApplicationContext())) {
				final Context context = getApplicationContext();
				AsyncTask<Void, Void, Void> mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... voids) {
						// Register on own server
						boolean registered = ServerUtilities.registerStore(
								context, regId, store);
						// At this point all attempts to register with the app
						// server failed, so we need to unregister the device
						// from GCM
						if (!registered) {
							GCMRegistrar.unregister(context);
						}
						return null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}
	}

	/**
	 * Unregister all devices from GCM / server
	 */
	private void unregisterDevice() {
		// Unregistering from GCM for this app.
		String regId = GCMRegistrar.getRegistrationId(this
				.getApplicationContext());
		if (!regId.equals("")) {
			GCMRegistrar.unregister(this.getApplicationContext());
		}
	}
}
