/*
 * Shows the stores in three views behind one ViewFlipper, switched from the options menu: a map
 * with store and own-position overlays, a list, and an augmented-reality view. StoresLoader runs
 * from onCreate and hands its result to onStoresAvailable. That method sorts the list and feeds
 * the map overlay, the list adapter and the AR overlay from the one shared stores list. Between
 * onStart and onStop the activity is bound to GeoService, and each fix it delivers lands in
 * updateLocation, which recomputes distances and re-sorts the same list. Tapping a list row opens
 * StoresDetails for that store.
 */
package ch.elrazo.stores;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ViewFlipper;

import ch.elrazo.MyAlertDialog;
import ch.elrazo.R;
import ch.elrazo.activity.Splash;
import ch.elrazo.settings.Settings;
import ch.elrazo.settings.tabs.TabsEntry;
import ch.elrazo.settings.tabs.TabsEntry.TabItem;
import ch.elrazo.settings.translation.TranslationEntry;
import ch.elrazo.stores.GeoService.GeoBinder;
import ch.elrazo.stores.StoresLoader.StoreListener;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.MapFragment;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.beldabex.android.Util;
import com.beldabex.android.ar.ARAugmentedView;

import java.util.Collections;
import java.util.List;

public class Stores extends SherlockMapActivity implements View.OnClickListener, OnItemClickListener, StoreListener {
    
    /**
     * Bundle key under which the index of the displayed ViewFlipper child survives recreation.
     */
    private static final String KEY_SELECTED_VIEW = "selectedView";
    
    private GeoService geoService;
    private StoresMapOverlay storesOverlay;
    private StoresAdapter adapter;
    private StoresArOverlay arOverlay;
    private ARAugmentedView arView;
    
    /**
     * Set by onStoresAvailable and sorted in place by sortListByDistance. updateStores and
     * onItemClick read this field rather than a parameter.
     */
    private List<StoresEntry> stores;
    /**
     * Null until a fix or last-known location arrives. While it is null, no distances can be
     * computed.
     */
    private Location currentLocation;
    private int selectedViewIndex;
    
    private ViewFlipper viewFlipper;
    private TabsEntry.TabItem tab;
    private ListView listview;
    private MapFragment mapFragment;
    private ImageButton myLocationButton;
    private MyLocationOverlay myLocationOverlay;
    
    private boolean isShownAlertDialog = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.stores);
        // The caller passes the tab under extra_tab. It is handed on to both overlays and to
        // StoresDetails.
        this.tab = (TabItem) getIntent().getSerializableExtra("extra_tab");
        
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        
        viewFlipper = (ViewFlipper) findViewById(R.id.stores_viewflipper);
        
        // The map shows the stores and the own position; onStart and updateStores use both overlays.
        MapView mapView = (MapView) findViewById(R.id.stores_mapview);
        myLocationOverlay = new MyLocationOverlay(this, mapView);
        storesOverlay = new StoresMapOverlay(this, mapView, getResources().getDrawable(R.drawable.ic_map_m), tab);
        mapView.getOverlays().add(storesOverlay);
        mapView.getOverlays().add(myLocationOverlay);
        
        myLocationButton = (ImageButton) findViewById(R.id.stores_my_location);
        myLocationButton.setContentDescription(TranslationEntry.getStoresMyLocation());
        myLocationButton.setOnClickListener(this);
        
        adapter = new StoresAdapter(this);
        
        listview = (ListView) findViewById(R.id.stores_listview);
        listview.setOnItemClickListener(this);
        listview.setAdapter(adapter);
        
        arOverlay = new StoresArOverlay(this, android.R.drawable.ic_menu_compass, tab);
        
        arView = (ARAugmentedView) findViewById(R.id.stores_ar_view);
        arView.addOverlay(arOverlay);
        arView.setShowRadar(true);
        
        // Loading starts only after the adapter, the overlays and the AR view exist, because
        // onStoresAvailable writes to all of them.
        new StoresLoader(this, this).execute();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
        FlurryAgent.onEvent("BRANCHES");
        // BIND_AUTO_CREATE creates GeoService on first bind. The connection callbacks below then
        // register for fixes and seed the first position.
        bindService(new Intent(this, GeoService.class), connection, BIND_AUTO_CREATE);
        this.myLocationOverlay.enableMyLocation();
        arView.start();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // When settings are not loaded, Splash is started in a new task. This activity is not
        // finished and stays where it is.
        if (!Settings.isLoaded()) {
            Intent intent = new Intent(this, Splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    
    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        // Undoes the binding, the own-location tracking and the AR start made in onStart.
        unbindService(connection);
        this.myLocationOverlay.disableMyLocation();
        arView.stop();
        super.onStop();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flipper's current child is read at save time, so a view chosen from the menu comes
        // back after recreation.
        selectedViewIndex = viewFlipper.getDisplayedChild();
        outState.putInt(KEY_SELECTED_VIEW, selectedViewIndex);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectedViewIndex = savedInstanceState.getInt(KEY_SELECTED_VIEW);
            // A negative stored index is raised to 0 before it is applied.
            selectedViewIndex = Math.max(0, Math.min(selectedViewIndex, viewFlipper.getChildCount()));
            viewFlipper.setDisplayedChild(selectedViewIndex);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        
        return result;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.stores, menu);
        
        // Menu titles come from TranslationEntry rather than from the menu resource, so they
        // follow the loaded translation.
        menu.findItem(R.id.menu_stores_map).setTitle(TranslationEntry.getStoresMap());
        menu.findItem(R.id.menu_stores_list).setTitle(TranslationEntry.getStoresList());
        menu.findItem(R.id.menu_stores_ar).setTitle(TranslationEntry.getStoresAr());
        
        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean result = true;
        
        // Without a connection an alert is shown, but the switch below still changes the view.
        if (!Util.isDeviceConnected(this)) {
            showAlertDialog();
        }
        
        switch (item.getItemId()) {
            case R.id.menu_stores_map:
                // The menu item picks the child index directly. These are the same indexes that
                // onSaveInstanceState stores and onRestoreInstanceState applies.
                viewFlipper.setDisplayedChild(0);
                break;
            case R.id.menu_stores_list:
                viewFlipper.setDisplayedChild(1);
                break;
            case R.id.menu_stores_ar:
                viewFlipper.setDisplayedChild(2);
                break;
            
            default:
                result = super.onMenuItemSelected(featureId, item);
                break;
        }
        
        return result;
    }
    
    private ServiceConnection connection = new ServiceConnection() {
        
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Bound to GeoService: cast the IBinder and get the GeoService instance
            Stores.this.geoService = ((GeoBinder) service).getService();
            // The listener is registered before the seed below, so later fixes keep flowing into
            // updateLocation.
            Stores.this.geoService.requestLocationUpdates(locationUpdateListener);
            // With GPS on, the GPS last fix is used, otherwise the network one. Either may be
            // null, which leaves currentLocation null and the list in its previous order.
            if (Stores.this.geoService.isGpsEnabled()) {
                updateLocation(Stores.this.geoService.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            } else {
                updateLocation(Stores.this.geoService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
        }
        
        public void onServiceDisconnected(ComponentName className) {
            // Android calls this only when the connection is lost unexpectedly, not after
            // unbindService in onStop.
            Stores.this.geoService = null;
        }
    };
    
    private LocationListener locationUpdateListener = new LocationListener() {
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        
        @Override
        public void onProviderEnabled(String provider) {
        }
        
        @Override
        public void onProviderDisabled(String provider) {
        }
        
        @Override
        public void onLocationChanged(Location location) {
            // Only position changes matter here; the provider and status callbacks above do
            // nothing.
            updateLocation(location);
        }
    };
    
    protected boolean isRouteDisplayed() {
        // MapActivity requires this method. It returns false because no route is drawn on the map.
        return false;
    }
    
    public void onStoresAvailable(List<StoresEntry> data) {
        // A null result leaves the previous stores and all three views untouched.
        if (data != null) {
            this.stores = data;
            
            // Name order is applied first so that it stays when no position is known. In that case
            // sortListByDistance throws on the null location before its own sort, and this order
            // remains.
            Collections.sort(data, new StoresSortByName());
            adapter.setData(data);
            
            sortListByDistance(stores);
            
            updateStores(data);
        }
    }
    
    public void onClick(View v) {
        if (v == myLocationButton) {
            if (myLocationOverlay.getMyLocation() != null) {
            }
        }
    }
    
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        
        StoresEntry store = stores.get(position);
        Bundle b = new Bundle();
        b.putSerializable("extra_tab", tab);
        b.putSerializable("extra_store", store);
        
        Intent i = new Intent(this, StoresDetails.class);
        i.putExtras(b);
        startActivity(i);
    }
    
    /**
     * Reads the stores field. When called from onStoresAvailable, this is the same list object as
     * result.
     */
    public void updateStores(List<StoresEntry> result) {
        
        this.storesOverlay.setStoreItems(stores);
        
        adapter.setData(stores);
        arOverlay.setData(stores);
        // The AR view needs a position to place the stores. Without one from GeoService, the
        // system's last network location is tried once; if that is also null, the AR view gets no
        // position for now.
        if (currentLocation != null) {
            arView.onLocationChanged(currentLocation);
        } else {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            currentLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (currentLocation != null) {
                arView.onLocationChanged(currentLocation);
            }
        }
    }
    
    public void showAllItems(MapView mapview, boolean includeMyLocation) {
        // The bounds start at the opposite extremes in microdegrees (90000000 is 90°, 180000000 is
        // 180°), so the first point replaces both min and max. For one point at 47.5° latitude,
        // min and max latitude both become 47500000.
        int minLatitude = 90000000;
        int maxLatitude = -90000000;
        int minLongitude = 180000000;
        int maxLongitude = -180000000;
        
        // Find the boundaries of the item set
        for (Overlay overlay : mapview.getOverlays()) {
            if (overlay instanceof ItemizedOverlay<?>) {
                ItemizedOverlay<?> o = (ItemizedOverlay<?>) overlay;
                for (int i = 0; i < o.size(); i++) {
                    OverlayItem item = o.getItem(i);
                    GeoPoint geoPoint = item.getPoint();
                    minLatitude = Math.min(geoPoint.getLatitudeE6(), minLatitude);
                    maxLatitude = Math.max(geoPoint.getLatitudeE6(), maxLatitude);
                    minLongitude = Math.min(geoPoint.getLongitudeE6(), minLongitude);
                    maxLongitude = Math.max(geoPoint.getLongitudeE6(), maxLongitude);
                }
            } else if (overlay instanceof MyLocationOverlay) {
                MyLocationOverlay o = (MyLocationOverlay) overlay;
                GeoPoint geoPoint = o.getMyLocation();
                
                if (geoPoint != null) {
                    minLatitude = Math.min(geoPoint.getLatitudeE6(), minLatitude);
                    maxLatitude = Math.max(geoPoint.getLatitudeE6(), maxLatitude);
                    minLongitude = Math.min(geoPoint.getLongitudeE6(), minLongitude);
                    maxLongitude = Math.max(geoPoint.getLongitudeE6(), maxLongitude);
                }
                
            }
            
        }
        
        MapController mapController = mapview.getController();
        // The zoom is set to 10, and the map moves to the own position when one is known. With no
        // position, only the zoom changes.
        mapController.setZoom(10);
        if (this.myLocationOverlay.getMyLocation() != null) {
            mapController.animateTo(this.myLocationOverlay.getMyLocation());
        }
        
        mapview.invalidate();
    }
    
    protected void updateLocation(Location location) {
        // The location is stored first so sortListByDistance can use it. A null location is stored
        // as well.
        currentLocation = location;
        
        sortListByDistance(stores);
    }

    private void sortListByDistance(List<StoresEntry> data) {
        try {
            for (int i = 0; i < data.size(); i++) {
                // distanceBetween writes the distance in meters to dist[0] and the bearings to
                // later slots.
                float[] dist = new float[5];
                StoresEntry item = data.get(i);
                // Store coordinates are microdegree integers, so dividing by 1E6 gives degrees;
                // for example, 8541234 becomes 8.541234. A null currentLocation throws here on the
                // first entry, which skips the sort.
                Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), item.getLat() / 1E6, item.getLng() / 1E6, dist);
                item.setDistance(dist[0]);
            }
            // Orders the entries by StoresEntry's own comparison, after every entry has its fresh
            // distance.
            Collections.sort(data);
        } catch (Exception e) {
        }
        // The adapter gets the data whether or not the try block failed. Before any stores have
        // loaded, data is null, so the loop throws at data.size() and null is passed here.
        adapter.setData(data);
    }
    
    private void showAlertDialog() {
        MyAlertDialog alertDialog = new MyAlertDialog(this);
        alertDialog.show();
    }
    
}
