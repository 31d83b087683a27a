/*
 * Keeps one process-wide instance that asks the platform LocationManager for GPS updates. Each fix
 * is wrapped in an AMapLocation and passed to every registered listener. onStart registers for
 * updates on the main looper and at once pushes the last known GPS fix, if there is one; onStop
 * unregisters. A failure during start is reported to each listener through onLocationError instead
 * of being thrown. Listeners that need the immediate last-known fix must be added before onStart.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's location while started, passed to listeners as AMapLocation.
 */
public class AMapManager implements LocationListener {
    /**
     * Created lazily under the class lock by getInstance. It is built from the application
     * context, so it holds no Activity.
     */
    private static AMapManager instance;
    private final LocationManager mLocationManager;
    /**
     * Copy-on-write, so a listener can add or remove itself while being notified without a
     * ConcurrentModificationException.
     */
    private final List<OnAmapLocationChangeListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Stops onStart from registering twice. It is set only after requestLocationUpdates returns,
     * so a start that failed there can be retried.
     */
    private boolean mStarted;

    public interface OnAmapLocationChangeListener {
        void onLocationChange(AMapLocation location);

        void onLocationError(AMapLocation location);
    }

    public static synchronized AMapManager getInstance(Context context) {
        if (instance == null) {
            instance = new AMapManager(context.getApplicationContext());
        }
        return instance;
    }

    private AMapManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void addOnAmapLocationChangeListener(OnAmapLocationChangeListener listener) {
        // Adding the same listener twice is ignored, so it is notified once per fix.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnAmapLocationChangeListener(OnAmapLocationChangeListener listener) {
        mListeners.remove(listener);
    }

    @SuppressLint("MissingPermission")
    public void onStart() {
        if (mStarted || mLocationManager == null) {
            return;
        }
        try {
            // Asks for updates at most every 5000 ms and only after a move of at least 10 metres.
            // Updates are delivered on the main thread.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this, Looper.getMainLooper());
            mStarted = true;
            Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                onLocationChanged(last);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            AMapLocation error = new AMapLocation(LocationManager.GPS_PROVIDER);
            error.setErrorInfo(e.getMessage());
            for (OnAmapLocationChangeListener l : mListeners) {
                l.onLocationError(error);
            }
        }
    }

    public void onStop() {
        // When mStarted is false nothing was registered, so removeUpdates is skipped. This makes a
        // second onStop call do nothing.
        if (mStarted && mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        mStarted = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        for (OnAmapLocationChangeListener l : mListeners) {
            l.onLocationChange(aMapLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
