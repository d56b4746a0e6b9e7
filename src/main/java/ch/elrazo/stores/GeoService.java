/*
 * Wraps the system LocationManager in a bound service that passes its callbacks on to any number
 * of in-process listeners. On creation the service registers itself for GPS status events and GPS
 * fixes. Each callback it receives is handed to every listener currently in the matching set.
 * Clients bind, get the instance through GeoBinder, then add and remove listeners with the
 * register methods. The last GPS status is cached for later reads, and onDestroy drops the system
 * registrations before emptying both sets.
 */
package ch.elrazo.stores;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.GpsStatus.Listener;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GeoService extends Service implements Listener, LocationListener {
    private static final Criteria CRITERIA = new Criteria();
    
    static {
        CRITERIA.setAccuracy(Criteria.ACCURACY_MEDIUM);
        CRITERIA.setAltitudeRequired(false);
        CRITERIA.setBearingRequired(false);
        CRITERIA.setCostAllowed(true);
        CRITERIA.setSpeedRequired(false);
        CRITERIA.setPowerRequirement(Criteria.POWER_MEDIUM);
    }
    
    private Set<Listener> listeners;
    private Set<LocationListener> locationListeners;
    /**
     * Every bind gets this same binder. Its getService returns the service object itself, so
     * clients must run in the same process.
     */
    private final IBinder binder = new GeoBinder();
    private NotificationManager nm;
    private int NOTIFICATION = 1;
    private LocationManager locationManager;
    private GpsStatus lastGpsStatus;
    
    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Concurrent sets, so a listener may unregister itself while the service calls them.
        this.listeners = Collections.newSetFromMap(new ConcurrentHashMap<Listener, Boolean>());
        this.locationListeners = Collections.newSetFromMap(new ConcurrentHashMap<LocationListener, Boolean>());
        this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        this.locationManager.addGpsStatusListener(this);
        // GPS fixes are requested at most every 60000 ms and only after a move of at least 100 m.
        // All listeners share this one request, so these thresholds apply to each of them.
        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without these two removals the LocationManager would keep calling back into the
        // destroyed service.
        this.locationManager.removeGpsStatusListener(this);
        this.locationManager.removeUpdates(this);
        this.listeners.clear();
        this.locationListeners.clear();
    }
    
    /**
     * Returns true only if the listener was not already present, so adding the same listener twice
     * keeps one entry. A null listener throws NullPointerException, because ConcurrentHashMap
     * takes no null keys.
     */
    public boolean addGpsStatusListener(Listener listener) {
        return this.listeners.add(listener);
    }
    
    public boolean removeGpsStatusListener(Listener listener) {
        return this.listeners.remove(listener);
    }
    
    /**
     * Follows the same set rules as addGpsStatusListener, but the result is dropped, so callers
     * cannot tell a duplicate from a new entry.
     */
    public void requestLocationUpdates(LocationListener listener) {
        this.locationListeners.add(listener);
    }
    
    public void removeUpdates(LocationListener listener) {
        this.locationListeners.remove(listener);
    }
    
    public void onGpsStatusChanged(int event) {
        // Passing null makes the manager build a fresh GpsStatus. It is cached here for
        // getGpsStatus and getLastGpsStatus before any listener runs.
        this.lastGpsStatus = this.locationManager.getGpsStatus(null);
        Iterator<Listener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            Listener listener = iterator.next();
            // The concurrent set takes no null entries, and a listener may leave it during this
            // loop.
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onGpsStatusChanged(event);
            }
        }
    }
    
    public void onLocationChanged(Location location) {
        // Each listener gets the same Location object, in the set's unspecified iteration order.
        // The provider callbacks below repeat this loop for their own events.
        Iterator<LocationListener> iterator = this.locationListeners.iterator();
        while (iterator.hasNext()) {
            LocationListener listener = iterator.next();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onLocationChanged(location);
            }
        }
    }
    
    public void onProviderDisabled(String provider) {
        Iterator<LocationListener> iterator = this.locationListeners.iterator();
        while (iterator.hasNext()) {
            LocationListener listener = iterator.next();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onProviderDisabled(provider);
            }
        }
    }
    
    public void onProviderEnabled(String provider) {
        Iterator<LocationListener> iterator = this.locationListeners.iterator();
        while (iterator.hasNext()) {
            LocationListener listener = iterator.next();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onProviderEnabled(provider);
            }
        }
    }
    
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Iterator<LocationListener> iterator = this.locationListeners.iterator();
        while (iterator.hasNext()) {
            LocationListener listener = iterator.next();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onStatusChanged(provider, status, extras);
            }
        }
    }
    
    public class GeoBinder extends Binder {
        /**
         * Returns the enclosing service, so a bound client calls its public methods directly
         * instead of going through IPC.
         */
        public GeoService getService() {
            return GeoService.this;
        }
    }
    
    /**
     * Null until the first GPS status event arrives; getLastGpsStatus returns the same field.
     */
    public GpsStatus getGpsStatus() {
        return this.lastGpsStatus;
    }
    
    /**
     * May return null when the provider has no cached fix. Stores passes such a value straight to
     * updateLocation.
     */
    public Location getLastKnownLocation(String provider) {
        return this.locationManager.getLastKnownLocation(provider);
    }
    
    public GpsStatus getLastGpsStatus() {
        return lastGpsStatus;
    }
    
    public boolean isGpsEnabled() {
        return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
