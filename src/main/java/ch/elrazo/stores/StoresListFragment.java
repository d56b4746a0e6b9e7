/*
 * Shows the stores as a list that is re-sorted whenever the device's location changes. A
 * StoresLoader task fills it through onStoresAvailable, which can be called twice: once with the
 * cached file and once after the download. While started, the fragment binds to GeoService, and
 * each fix goes to updateLocation, which re-runs sortListByDistance on the held data. Tapping a
 * row opens a StoreFragment on the back stack, and the map menu opens Stores2 when the device is
 * online. The tab from the arguments is passed to every screen this fragment opens.
 */
package ch.elrazo.stores;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ch.elrazo.MyAlertDialog;
import ch.elrazo.R;
import ch.elrazo.fragment.StoreFragment;
import ch.elrazo.settings.tabs.TabsEntry;
import ch.elrazo.settings.translation.TranslationEntry;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.beldabex.android.Util;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StoresListFragment extends SherlockListFragment implements StoresLoader.StoreListener {

	private StoresAdapter adapter;
	private List<StoresEntry> data;

	private GeoService geoService;
	private Location currentLocation;

	private TabsEntry.TabItem tab;

	public static final String EXTRA_LAT = "extra_lat";
	public static final String EXTRA_LNG = "extra_lng";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Arguments must be set. StoresDetails always supplies a bundle, though the tab inside may
		// be null.
		tab = (TabsEntry.TabItem) getArguments().getSerializable("extra_tab");

		getListView();
		setEmptyText(TranslationEntry.getStoresNoStores());
		adapter = new StoresAdapter(getActivity());
		setListAdapter(adapter);
		// Shows the progress indicator until onStoresAvailable calls setListShown(true).
		setListShown(false);

		setHasOptionsMenu(true);

		// loader is async, listener handles callback
		new StoresLoader(getActivity(), this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflater.inflate(R.layout.listview, container, false); // change listview - default listview = android.R.id.list
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Bound in onStart and unbound in onStop, so each bind is paired with one unbind.
		getActivity().bindService(new Intent(getActivity(), GeoService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		getActivity().unbindService(connection);

		super.onStop();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.home_stores, menu);

		MenuItem item = menu.findItem(R.id.menu_stores_map);
		item.setTitle(TranslationEntry.getStoresMap());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_stores_map: {
			if (Util.isDeviceConnected(getActivity())) {
				Bundle b = new Bundle();
				b.putSerializable("extra_tab", tab);
				Intent intent = new Intent(getActivity(), Stores2.class);
				intent.putExtras(b);
				getActivity().startActivity(intent);
				return true;
			} else {
				// When offline, the alert is shown and the code falls through to super, so the
				// click is not reported as handled.
				showAlertDialog();
			}
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		StoresEntry entry = (StoresEntry) adapter.getItem(position);

		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_tab", tab);
		bundle.putSerializable("extra_url", entry.getDetailsUrl());
		bundle.putSerializable(StoresDetails.EXTRA_STORE, entry);
		Fragment f = StoreFragment.instantiate(getActivity(), StoreFragment.class.getName(), bundle);
		// addToBackStack(null) lets Back return to this list.
		getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(android.R.id.content, f).commit();
	}

	@Override
	public void onStoresAvailable(List<StoresEntry> data) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Log.d(this.getClass().getName(), "store updated: " + sdf.format(new Date()));
		// Null data keeps the previous list; a non-null list is kept for later re-sorts on
		// location changes.
		if (null != data) {
			this.data = data;
			// The list is sorted by name first. Collections.sort is stable, so stores that compare
			// equal in the next sort keep their alphabetical order.
			Collections.sort(data, new StoresSortByName());
			sortListByDistance(data);
		}
		// The list is revealed only while the fragment is visible.
		if (this.isVisible()) {
			setListShown(true);
		}
	}

	// location methods
	protected void updateLocation(Location location) {
		// Called on connection and on every fix. If no data has arrived yet, only the location is
		// kept, and the sort happens when onStoresAvailable runs.
		currentLocation = location;

		if (null != data) {
			sortListByDistance(data);
		}
	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			geoService = ((GeoService.GeoBinder) service).getService();
			// Subscribes to updates, then seeds currentLocation from the last known GPS fix, or
			// the network fix when GPS is off.
			geoService.requestLocationUpdates(locationUpdateListener);

			if (geoService.isGpsEnabled()) {
				updateLocation(geoService.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			} else {
				updateLocation(geoService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			geoService = null;
		}
	};

	/**
	 * Only onLocationChanged acts; status and provider events are ignored.
	 */
	private LocationListener locationUpdateListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
		}
	};

	public void showAlertDialog() {
		MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
		alertDialog.show();
	}

	/**
	 * Sets each entry's distance in metres from currentLocation, then sorts by the entries'
	 * natural order. With no location yet, reading currentLocation throws. The catch skips the
	 * rest, so the list keeps its current order and still reaches the adapter.
	 */
	private void sortListByDistance(List<StoresEntry> data) {
		try {
			float[] dist = new float[5];
			for (int i = 0; i < data.size(); i++) {
				StoresEntry item = data.get(i);
				// distanceBetween writes the distance in metres into dist[0].
				Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), (item.getLat() / 1E6), (item.getLng() / 1E6), dist);
				item.setDistance(dist[0]);
			}
			Collections.sort(data);
		} catch (Exception e) {
		}

		adapter.setData(data);
	}

}
