/*
 * Shows the stores in three views behind one ViewFlipper, using a Google Maps MapFragment for the
 * map instead of overlays. Once the map object exists, StoresLoader runs, and each delivered list
 * replaces all markers. When the map finishes loading, the camera is fitted around the markers and
 * info-window taps become active. Such a tap opens StoresDetails for the store with that marker's
 * name and position. The list and AR views get the stores only when they are picked from the
 * options menu, list rows open the same details screen, and no location source is used.
 */
package ch.elrazo.stores;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import ch.elrazo.MyAlertDialog;
import ch.elrazo.R;
import ch.elrazo.settings.tabs.TabsEntry.TabItem;
import ch.elrazo.settings.translation.TranslationEntry;
import ch.elrazo.stores.StoresLoader.StoreListener;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.beldabex.android.Util;
import com.beldabex.android.ar.ARAugmentedView;

import java.util.ArrayList;
import java.util.List;

public class Stores2 extends SherlockMapActivity implements OnInfoWindowClickListener, OnItemClickListener, StoreListener {
    // GoogleMap's Instance
    private GoogleMap googleMap;
    /**
     * Holds the options of the markers now on the map, so onMapLoaded can fit the camera to their
     * positions.
     */
    private ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private TabItem tab;
    private ViewFlipper viewFlipper;
    private ListView listview;
    private List<StoresEntry> stores;
    private StoresAdapter adapter;
    private StoresArOverlay arOverlay;
    private ARAugmentedView arView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores2);
        
        // The tab from the caller is forwarded to the AR overlay and to StoresDetails.
        this.tab = (TabItem) getIntent().getSerializableExtra("extra_tab");
        
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        
        viewFlipper = (ViewFlipper) findViewById(R.id.stores_viewflipper);
        
        // initilizeMap starts the loader only when a map is obtained. Without a map, the list and
        // AR views never receive data either.
        initilizeMap();
        if (googleMap != null) {
            // newLatLngBounds with padding needs the map to be laid out, which is why the camera
            // fit waits for onMapLoaded. builder.build() throws IllegalStateException if no
            // position was included, so the camera is only fitted when markers are there.
            googleMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    
                    // The camera fit uses the markers present at load time; markers added by a
                    // later delivery do not move the camera.
                    for (MarkerOptions m : markers) {
                        builder.include(m.getPosition());
                    }
                    
                    if (!markers.isEmpty()) {
                        LatLngBounds bounds = builder.build();
                        
                        int padding = 0; // offset from edges of the map in pixels
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                        
                        googleMap.animateCamera(cu);
                    }
                    // The info-window listener is set only here, so taps on info windows are
                    // handled only after the map has loaded.
                    googleMap.setOnInfoWindowClickListener(Stores2.this);
                }
            });
        }
        
        adapter = new StoresAdapter(this);
        listview = (ListView) findViewById(R.id.stores_listview);
        listview.setOnItemClickListener(this);
        listview.setAdapter(adapter);
        
        arOverlay = new StoresArOverlay(this, android.R.drawable.ic_menu_compass, tab);
        arView = (ARAugmentedView) findViewById(R.id.stores_ar_view);
        arView.addOverlay(arOverlay);
        arView.setShowRadar(true);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
        FlurryAgent.onEvent("BRANCHES");
        // The AR view runs only while the activity is started; onStop stops it again.
        arView.start();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        arView.stop();
        super.onStop();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.stores, menu);
        
        menu.findItem(R.id.menu_stores_map).setTitle(TranslationEntry.getStoresMap());
        menu.findItem(R.id.menu_stores_list).setTitle(TranslationEntry.getStoresList());
        menu.findItem(R.id.menu_stores_ar).setTitle(TranslationEntry.getStoresAr());
        
        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean result = true;
        
        // Without a connection an alert is shown, yet the switch below still changes the view.
        if (!Util.isDeviceConnected(this)) {
            showAlertDialog();
        }
        
        switch (item.getItemId()) {
            case R.id.menu_stores_map:
                viewFlipper.setDisplayedChild(0);
                break;
            case R.id.menu_stores_list:
                // The list and the AR view get the current stores on each selection. Before the
                // first delivery this passes null.
                adapter.setData(stores);
                viewFlipper.setDisplayedChild(1);
                break;
            case R.id.menu_stores_ar:
                arOverlay.setData(stores);
                viewFlipper.setDisplayedChild(2);
                break;
            
            default:
                result = super.onMenuItemSelected(featureId, item);
                break;
        }
        
        return result;
    }
    
    private void showAlertDialog() {
        MyAlertDialog alertDialog = new MyAlertDialog(this);
        alertDialog.show();
    }
    
    /**
     * function to load map If map is not created it will create it for you
     */
    private void initilizeMap() {
        if (googleMap == null) {
            // getMap can return null, for example when Google Play services are not available.
            // Once a map exists, the outer null check keeps it on later calls.
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.stores_mapview)).getMap();
            // check if map is created successfully or not
            if (googleMap == null) {
                Log.e("LOADING MAP ", "Sorry! unable to create maps");
                Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
            } else {
                // Loading starts here, so googleMap is non-null by the time updateStores runs.
                new StoresLoader(this, this).execute();
            }
        }
    }
    
    protected boolean isRouteDisplayed() {
        return false;
    }
    
    public void onStoresAvailable(List<StoresEntry> data) {
        if (data != null) {
            this.stores = data;
            
            updateStores(data);
        }
    }
    
    public void updateStores(List<StoresEntry> result) {
        // A fresh list is built for each delivery, so the camera fit never mixes positions from
        // two deliveries.
        this.markers = new ArrayList<MarkerOptions>();
        // The loader delivers the cached and then the downloaded list, so the markers of an
        // earlier delivery go first.
        googleMap.clear();
        
        for (StoresEntry entry : result) {
            // The marker title is the store name, and its position comes from getLocation;
            // onInfoWindowClick matches on both.
            Location location = entry.getLocation();
            
            MarkerOptions marker = new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .title(entry.getName());
            
            // The pin drawable depends on the store type, chosen by getPinImage.
            marker.icon(BitmapDescriptorFactory.fromResource(getPinImage(entry)));
            googleMap.addMarker(marker);
            markers.add(marker);
        }
    }
    
    /**
     * Maps a store type to its pin drawable: M, L and XL each have their own icon.
     */
    private int getPinImage(StoresEntry entry) {
        int id = 0;
        
        switch (entry.getType()) {
            case M:
                id = R.drawable.ic_map_m;
                break;
            case L:
                id = R.drawable.ic_map_l;
                break;
            case XL:
                id = R.drawable.ic_map_xl;
                break;
            
            default:
                break;
        }
        return id;
    }
    
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        
        // position is used as an index into stores, the list last given to the adapter by the list
        // menu item.
        StoresEntry store = stores.get(position);
        Bundle b = new Bundle();
        b.putSerializable("extra_tab", tab);
        b.putSerializable("extra_store", store);
        
        Intent i = new Intent(this, StoresDetails.class);
        i.putExtras(b);
        startActivity(i);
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
    public void onInfoWindowClick(Marker marker) {
        // Markers carry the store name as title, so the store is found by name and position.
        for (StoresEntry store : stores) {
            Location location = store.getLocation();
            if (store.getName().equals(marker.getTitle()) && location.getLatitude() == marker.getPosition().latitude
                    && location.getLongitude() == marker.getPosition().longitude) {
                // The loop has no break, so stores that share a name and position each open a
                // details screen.
                Bundle b = new Bundle();
                b.putSerializable("extra_tab", tab);
                b.putSerializable("extra_store", store);

                Intent i = new Intent(this, StoresDetails.class);
                i.putExtras(b);
                startActivity(i);
            }
        }
        
    }
    
}
