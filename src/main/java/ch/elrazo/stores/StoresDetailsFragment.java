/*
 * Shows one store's details: name, phone, fax, address, an image gallery, titled paragraphs and a
 * live distance to the store. While started, the fragment binds to GeoService. The connection
 * subscribes locationUpdateListener and seeds the distance from the last known GPS or network fix.
 * Each later fix goes through updateLocation, which also keeps lastLocation for the route menu.
 * Store coordinates are integers in millionths of a degree and are divided by 1E6 wherever they
 * are used.
 */
package ch.elrazo.stores;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.elrazo.R;
import ch.elrazo.imagegallery.ImageGallery;
import ch.elrazo.imagegallery.ImageGalleryAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.beldabex.android.image.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class StoresDetailsFragment extends SherlockFragment {

	/**
	 * Read from the arguments in onCreate; its lat and lng are in millionths of a degree.
	 */
	private StoresEntry storeItem;

	private StoreGalleryAdapter imageGalleryAdapter;
	private ImageGallery imageGallery;

	private TextView titleText;
	private TextView phoneText;
	private TextView faxText;
	private TextView addressText;
	private TextView distanceText;

	/**
	 * The most recent fix, written by updateLocation and read by the route dialog; it stays null
	 * until a fix arrives.
	 */
	private Location lastLocation;

	/**
	 * Non-null only while bound to GeoService; it is reset to null on disconnect.
	 */
	private GeoService geoService;
	/**
	 * Gallery adapter that creates one ImageView per image URL and hands the download to the
	 * shared ImageDownloader.
	 */
	private static class StoreGalleryAdapter extends ImageGalleryAdapter {

		private Context context;
		private List<String> data;

		private ImageDownloader imageDownloader;

		public StoreGalleryAdapter(Context context) {
			this.context = context;
			imageDownloader = ImageDownloader.getInstance();
			data = new ArrayList<String>();
		}

		/**
		 * A null list leaves the gallery empty. Otherwise the given list itself becomes the
		 * backing list, and notifyDataSetChanged makes the gallery rebuild.
		 */
		public void setData(List<String> data) {
			this.data.clear();
			if (null != data) {
				this.data = data;
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position) {
			// A new view is created on every call; views are not reused.
			ImageView imageView = new ImageView(context);
			imageDownloader.download(data.get(position), imageView);

			return imageView;
		}

		@Override
		public int getCount() {
			return data.size();
		}

	}

	/**
	 * The store travels in the arguments under EXTRA_STORE, so it survives fragment recreation.
	 */
	public static Fragment newInstance(StoresEntry item) {
		StoresDetailsFragment f = new StoresDetailsFragment();
		Bundle b = new Bundle();
		b.putSerializable(StoresDetails.EXTRA_STORE, item);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (null != b) {
			storeItem = (StoresEntry) b.getSerializable(StoresDetails.EXTRA_STORE);
			// The adapter is filled here, before onCreateView, which uses its count to decide
			// whether to show the gallery.
			imageGalleryAdapter = new StoreGalleryAdapter(getActivity());
			imageGalleryAdapter.setData(storeItem.getImageUrls());
		}

		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Bound in onStart and unbound in onStop, so location updates run only while the fragment
		// is started. BIND_AUTO_CREATE starts the service if it is not running.
		getActivity().bindService(new Intent(getActivity(), GeoService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {
		super.onStop();

		// the service may not be connected yet
		if (null != geoService) {
			// Unsubscribes the listener that onServiceConnected registered.
			geoService.removeUpdates(locationUpdateListener);
		}
		getActivity().unbindService(connection);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.stores_details, container, false);

		imageGallery = (ImageGallery) v.findViewById(R.id.store_details_imagegallery);
		// With no images, the gallery is set to GONE instead of being shown empty.
		if (imageGalleryAdapter.getCount() > 0) {
			imageGallery.setAdapter(imageGalleryAdapter);
		} else {
			imageGallery.setVisibility(View.GONE);
		}
		titleText = (TextView) v.findViewById(R.id.store_details_name);
		phoneText = (TextView) v.findViewById(R.id.store_details_phone);
		faxText = (TextView) v.findViewById(R.id.store_details_fax);
		addressText = (TextView) v.findViewById(R.id.store_details_address);
		distanceText = (TextView) v.findViewById(R.id.store_details_distance);
		if (null != storeItem) {
			titleText.setText(storeItem.getName());
			phoneText.setText(storeItem.getPhone());
			faxText.setText(storeItem.getFax());
			addressText.setText(storeItem.getAddress());

			List<StoresEntry.Paragraph> paragraphList = storeItem.getParagraphs();
			if (null != paragraphList) {
				LinearLayout paragraphContainer = (LinearLayout) v.findViewById(R.id.stores_details_container);
				// Margins are 10 dp converted to pixels. At density 1.5 this gives (int) 15.0 = 15
				// px on every side.
				float scale = getActivity().getResources().getDisplayMetrics().density;
				int margin = (int) (10 * scale);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(margin, margin, margin, margin);

				// Each paragraph adds two views, title then text, and both share the same layout
				// params.
				for (StoresEntry.Paragraph item : paragraphList) {
					TextView tTitle = new TextView(getActivity());
					tTitle.setText(item.getTitle());
					paragraphContainer.addView(tTitle, params);

					TextView tText = new TextView(getActivity());
					tText.setText(item.getText());
					paragraphContainer.addView(tText, params);
				}
			}

		}
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.store_details, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_store_details_route: {
			AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
			adb.setTitle(R.string.route);
			adb.setMessage(R.string.route);
			adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// if location is null, try to get last known location 1 more time, once the
					// service is connected
					if (null == lastLocation && null != geoService) {
						// Prefers GPS when it is enabled and falls back to the network provider,
						// the same choice onServiceConnected makes.
						if (geoService.isGpsEnabled()) {
							lastLocation = geoService.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						} else {
							lastLocation = geoService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						}
					}

					// if location is still null, handle the route without start address
					if (null == lastLocation) {
						try {
							// Example: lat 46500000 and lng 7250000 give "geo:46.5,7.25?z=14", a
							// map centred on the store at zoom level 14.
							Uri uri = Uri.parse("geo:" + (storeItem.getLat() / 1E6) + "," + (storeItem.getLng() / 1E6) + "?z=14");
							Log.w("GEO URI", uri.toString());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (Exception e) {
							Log.d("ERROR URI", "ERROR URI last location null");
						}
					} else {
						try {
							// With a fix, saddr is the device's position in decimal degrees and
							// daddr is the store's position converted from millionths.
							Uri uri = Uri.parse("http://maps.google.com/maps?" + "&saddr=" + lastLocation.getLatitude() + "," + lastLocation.getLongitude() + "&daddr=" + (storeItem.getLat() / 1E6) + "," + (storeItem.getLng() / 1E6));
							Log.w("GEO URI", uri.toString());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (Exception e) {
							Log.d("ERROR URI", "ERROR URI");
						}
					}

				}
			});
			// Cancel only closes the dialog.
			adb.setNegativeButton(android.R.string.cancel, null);
			adb.show();
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Keeps the fix and rewrites the distance label; a null fix leaves the old label in place.
	 */
	private void updateLocation(Location location) {
		lastLocation = location;

		if (null != lastLocation) {
			float[] results = new float[3];
			// distanceBetween writes the distance in metres into results[0].
			Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), storeItem.getLat() / 1E6, storeItem.getLng() / 1E6, results);
			if (results.length > 1) {
				// if distance is > 1 km, handle it in km, else in meters
				if (results[0] > 1000) {
					// The integer casts truncate: 2750 m shows "2 km", exactly 1000 m shows "1000
					// m", and 850.6 m shows "850 m".
					distanceText.setText(getString(R.string.distance) + ": " + (int)(results[0] / 1000) + " km");
				} else {
					distanceText.setText(getString(R.string.distance) + ": " + (int)results[0] + " m");
				}
			}
		}
	}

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

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The binder is cast to GeoBinder, so this connection must only be bound to
			// GeoService.
			geoService = ((GeoService.GeoBinder) service).getService();
			geoService.requestLocationUpdates(locationUpdateListener);

			// Sets the distance at once from the cached fix instead of waiting for the next
			// update.
			if (geoService.isGpsEnabled()) {
				updateLocation(geoService.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			} else {
				updateLocation(geoService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Clearing the reference makes onStop and the route dialog skip the service.
			geoService = null;
		}
	};

}
