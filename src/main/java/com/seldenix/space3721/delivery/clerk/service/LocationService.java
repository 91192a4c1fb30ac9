/*
 * Gets one position fix and reports it in a broadcast limited to this app's package, then stops
 * itself. onStartCommand first tries the newest cached fix from the GPS, network and passive
 * providers. If there is none, it asks GPS, or else network, for a single update and arms a
 * 20-second timeout. The update and the timeout both go through finishWith, which cancels the
 * other one, looks up the place on a worker thread and posts the broadcast back to the main
 * looper. The waiting flag is shared state, and every method that reads or writes it runs on the
 * main thread.
 */
package com.seldenix.space3721.delivery.clerk.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Finds the device's position once with LocationManager and broadcasts it on
 * "zhkj.3721.gps.info_delivery_clerk.action": "la", "lo", "city" and "adCode", or "gps_failed" = 1
 * when there is none. Then it stops itself.
 */
public class LocationService extends Service {
    /**
     * Receivers must filter on this action, because the success broadcast and the failure
     * broadcast both use it.
     */
    private static final String ACTION = "zhkj.3721.gps.info_delivery_clerk.action";
    /**
     * Time to wait for a fresh fix before failure is reported: 20000 ms, which is 20 seconds.
     */
    private static final long TIMEOUT_MS = 20000;

    /**
     * Main-looper handler, so the timeout and the final broadcast run on the same thread as
     * onStartCommand and the listener, and waiting needs no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    /**
     * True only between requestSingleUpdate and finishWith. It stops a second start from
     * registering a second request, and it tells finishWith whether removeUpdates is needed.
     */
    private boolean waiting;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A fresh fix ends the wait, and finishWith removes the pending timeout so that no
            // failure broadcast follows later.
            finishWith(location);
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
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // No fix arrived within TIMEOUT_MS, so failure is reported. finishWith also removes
            // the listener, so a late fix is not delivered.
            finishWith(null);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A request is already pending, and its single broadcast and stopSelf also answer this
        // start.
        if (waiting) {
            return START_NOT_STICKY;
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // Cached fixes are tried in this order, so a GPS fix wins over network and passive
            // fixes even when it is older. Example: GPS has no cached fix and network has one, so
            // the network fix is broadcast without waiting.
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
            for (String provider : providers) {
                // Providers the device lacks, or has disabled, are skipped instead of queried.
                if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        finishWith(last);
                        return START_NOT_STICKY;
                    }
                }
            }
            // Only GPS, or else network, is asked for a fresh fix. The first one that is present
            // and enabled gets the single request, and the method returns.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                    // Set before the request so that finishWith calls removeUpdates, even when it
                    // is the timeout that ends the wait.
                    waiting = true;
                    locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                    // finishWith cancels this on success, so only one of the update and the
                    // timeout reaches the broadcast.
                    handler.postDelayed(timeout, TIMEOUT_MS);
                    return START_NOT_STICKY;
                }
            }
        } catch (SecurityException e) {
            // No location permission: reported as a failure below.
        }
        // Reached when no suitable provider is present and enabled, or when a SecurityException
        // was thrown. Failure is broadcast at once.
        finishWith(null);
        return START_NOT_STICKY;
    }

    private void finishWith(final Location location) {
        // Removing a callback that was never posted does nothing, so this line also runs
        // harmlessly on the cached-fix and failure paths.
        handler.removeCallbacks(timeout);
        if (waiting) {
            waiting = false;
            locationManager.removeUpdates(listener);
        }
        if (location == null) {
            // setPackage keeps the broadcast inside this app. The failure intent carries only
            // gps_failed = 1 and no coordinates.
            Intent intent = new Intent(ACTION).setPackage(getPackageName());
            intent.putExtra("gps_failed", 1);
            sendBroadcast(intent);
            stopSelf();
            return;
        }
        // The geocoder may go to the network, so the city is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. reverseGeocode never returns null entries, so the
                // city and adCode extras below are never null.
                final String[] place = reverseGeocode(location);
                // The broadcast and stopSelf go back to the main thread through the handler, the
                // same thread as every other path.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ACTION).setPackage(getPackageName());
                        intent.putExtra("la", location.getLatitude());
                        intent.putExtra("lo", location.getLongitude());
                        intent.putExtra("city", place[0]);
                        intent.putExtra("adCode", place[1]);
                        sendBroadcast(intent);
                        // stopSelf without a start id stops the service however many starts came
                        // in.
                        stopSelf();
                    }
                });
            }
        }).start();
    }

    /** City name (never empty) and area code (may be empty) of the position. */
    private String[] reverseGeocode(Location location) {
        // These defaults remain when no geocoder exists, when the lookup throws, or when it
        // returns no address.
        String city = "";
        String adCode = "";
        if (Geocoder.isPresent()) {
            try {
                // Only the best match is requested, and Locale.CHINA asks for the names in
                // Chinese.
                List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // When an address has no locality, the admin area is used instead, and that
                    // can still be null.
                    city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                    // The postal code is what is sent as adCode. It may be null, which the return
                    // statement turns into "".
                    adCode = address.getPostalCode();
                }
            } catch (Exception e) {
                // No city name: the server finds the city by the coordinates anyway.
            }
        }
        // Covers both a null admin area from the fallback and an empty result, so the returned
        // city is never empty.
        if (city == null || city.isEmpty()) {
            city = "定位城市";
        }
        return new String[]{city, adCode == null ? "" : adCode};
    }
}
