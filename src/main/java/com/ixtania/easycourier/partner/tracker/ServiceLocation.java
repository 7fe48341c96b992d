/*
 * A started Android service that, every `time` milliseconds, takes the newer of the last known GPS
 * and network fixes and, while some tracked order is reserved or picked up, posts it through
 * ApiService.sendTrackerLoc. onStart posts the GpsFinder runnable on a Handler, and the runnable
 * reschedules itself at the end of each run. onDestroy removes it, clears the static order map and
 * unregisters the location listener. Other code fills the static orders map through
 * updateOrderTracker, and isOrderAvailable reads it; when no order is active, sendLocation stops
 * the service. The static curLocation, oldLocation and isService expose the latest fix and a
 * running flag to other classes.
 */
package com.ixtania.easycourier.partner.tracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.models.request.LocationTrackerRq;
import com.ixtania.easycourier.partner.models.response.LocationTrackerRes;
import com.ixtania.easycourier.partner.wrappers.LocationWrapper;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI.OrdersEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceLocation extends Service {

    public ServiceLocation() {
        super();
    }

    /**
     * On each tick that finds a fix, oldLocation is set to the same object as curLocation, so both
     * refer to the latest fix.
     */
    public static Location oldLocation;
    public static Location curLocation;
    /**
     * Static and keyed by order id, so updateOrderTracker can fill it before the service starts;
     * onDestroy resets it to null.
     */
    public static Map<String, OrdersEntity> orders;
    private LocationManager locMan;
    /**
     * Milliseconds, used both as the rescheduling delay and as the minimum time for location
     * update requests: 15 * 1000 = 15000.
     */
    public static int time = getLocTime();
    Boolean islocfind = true;
    /**
     * Set true in onCreate and on every tick, and false in onDestroy, so other classes can check
     * whether tracking is running.
     */
    public static boolean isService = false;
    Context context;
    /**
     * Created while the service is constructed, so it posts to that thread, and every GpsFinder
     * run happens there.
     */
    private Handler handler = new Handler();
    final String TAG = "LocationService";

    EasyCourier app;

    // Periodically picks the best known location, sends it and reschedules itself
    public Runnable GpsFinder = new Runnable() {
        @Override
        public void run() {

            ServiceLocation.isService = true;

            // A null result, from no fix, disabled providers or a caught exception, skips sending,
            // but the run still reschedules below.
            final Location tempLoc = getBestLocation();
            if (tempLoc != null) {
                curLocation = tempLoc;
                oldLocation = curLocation;

                // When offline, the tick only logs the coordinates; the fix is not kept for a
                // later send.
                if (isConnectingToInternet()) {

                    sendLocation(curLocation.getLatitude(), curLocation.getLongitude());

                    Log.d("GPS Sync thanh cong", "thanh cong");
                } else {
                    Log.d("GPS Loction Off", String.valueOf(curLocation.getLatitude()) + "," + String.valueOf
                            (curLocation.getLongitude()));
                }

            }

            // Reposting at the end keeps the loop going: each run schedules the next one `time` ms
            // later until onDestroy removes it.
            handler.postDelayed(GpsFinder, time);

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Service's default onStartCommand calls onStart, which is where the tracking loop begins.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Calling this here creates locMan and registers gpsListener early; the first tick
        // overwrites the fix it returns.
        curLocation = getBestLocation();

        // isService ends up true in both branches.
        if (curLocation == null) {

            ServiceLocation.isService = true;
        } else {
            ServiceLocation.isService = true;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The 1 ms delay runs the first tick almost at once; because the handler runs on this same
        // thread, context and app below are set before the runnable can use them.
        handler.postDelayed(GpsFinder, 1);
        context = this.getApplicationContext();
        app = (EasyCourier) getApplication();
    }

    @Override
    public void onDestroy() {
        // Callbacks are removed before handler is nulled so no pending tick runs, and
        // removeUpdates runs before gpsListener is nulled because it needs that listener.
        handler.removeCallbacks(GpsFinder);
        handler = null;
        ServiceLocation.isService = false;
        // Clearing orders makes isOrderAvailable false until updateOrderTracker adds one again.
        orders = null;
        // locMan is still null if getBestLocation never ran.
        if (locMan != null) {
            locMan.removeUpdates(gpsListener);
        }
        gpsListener = null;

    }

    // Returns the more recent of the last known GPS and network locations
    private Location getBestLocation() {
        Location gpslocation = null;
        Location networkLocation = null;
        try {

            Location location = null;

            if (locMan == null) {
                locMan = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            }

            try {
                if (locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    // Registering with minTime `time` and a minimum distance of 1 m keeps the
                    // provider producing fixes for getLastKnownLocation, even though gpsListener
                    // ignores its callbacks.
                    locMan.requestLocationUpdates(LocationManager.GPS_PROVIDER, ServiceLocation.time, 1, gpsListener);
                    gpslocation = locMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                }
                if (locMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                    locMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, ServiceLocation.time, 1,
                            gpsListener);
                    networkLocation = locMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                }
            } catch (IllegalArgumentException e) {
                Log.e("error", e.toString());
            }
            if ((gpslocation == null) && (networkLocation == null)) {
                return null;
            }

            if (gpslocation != null && networkLocation != null) {

                // Compares fix times in epoch milliseconds: a GPS fix at 1000 and a network fix at
                // 2000 gives the network fix, and equal times give GPS.
                if (gpslocation.getTime() < networkLocation.getTime())
                    location = networkLocation;

                else
                    location = gpslocation;

            } else {
                if (gpslocation != null) {
                    return gpslocation;
                }

                if (networkLocation != null) {
                    return networkLocation;
                }
            }

            return location;
        } catch (Exception ex) {
            // Any other exception ends here as null, including a SecurityException when location
            // permission is missing.
            return null;
        }
    }

    public static int getLocTime() {
        return 15 * 1000;
    }

    /**
     * All four callbacks are empty; the listener exists for requestLocationUpdates to register and
     * for onDestroy to remove.
     */
    LocationListener gpsListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    };

    /**
     * Returns true as soon as any network reports CONNECTED; a missing manager or network list
     * gives false.
     */
    public boolean isConnectingToInternet() {
        boolean ret;
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService
                (Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null) {
                for (NetworkInfo state : info) {
                    if (state.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }

            }
            ret = false;
        } else
            ret = false;
        return ret;
    }

    public void sendLocation(Double lat, Double lon) {
        // Sending depends on an active order; without one, the service stops itself instead of
        // reporting.
        if (isOrderAvailable()) {

            final LocationTrackerRq locationTrackerRq = new LocationTrackerRq();
            final LocationWrapper locationWrapper = new LocationWrapper();

            locationWrapper.latitude = lat;
            locationWrapper.longitude = lon;

            locationTrackerRq.setLocation(locationWrapper);

            // The request is enqueued, so the reply comes later on a callback; failures and
            // unsuccessful responses are ignored, and the next tick sends a new fix.
            app.getApiService().sendTrackerLoc(locationTrackerRq).enqueue(new Callback<LocationTrackerRes>() {
                @Override
                public void onResponse(Call<LocationTrackerRes> call, Response<LocationTrackerRes> response) {
                    if (response.isSuccessful()) {
                        Log.d("TrackLocation", response.body().getLatitude() + "," + response.body().getLongitude());

                    }
                }

                @Override
                public void onFailure(Call<LocationTrackerRes> call, Throwable t) {

                }
            });


        } else {
            // context is set in onStart, and stopping through an intent that names this class ends
            // this service, which leads to onDestroy.
            Intent serviceIntent = new Intent(context, ServiceLocation.class);
            stopService(serviceIntent);
        }

    }

    /**
     * Only the statuses picked_up and reserved count, and the loop stops at the first match; a
     * null or empty map gives false.
     */
    boolean isOrderAvailable() {
        boolean hasActiveOrder = false;
        if (orders != null) {
            Iterator it = orders.entrySet().iterator();
            while (it.hasNext()) {
                OrdersEntity ordersEntity = (OrdersEntity) ((Map.Entry) it.next()).getValue();
                if (ordersEntity.isStatusEqual("picked_up")
                        || ordersEntity.isStatusEqual("reserved")) {
                    hasActiveOrder = true;
                    break;
                }
            }
        }
        return hasActiveOrder;
    }

    /**
     * Adds or replaces an order, so its new status counts; a null map is created first.
     */
    public static void updateOrderTracker(OrdersEntity ordersEntity) {
        if (orders == null) {
            orders = new HashMap<>();
        }
        // A second call with the same id replaces the earlier entry, so changing a reserved order
        // to any other status stops it counting as active.
        orders.put(ordersEntity.getId(), ordersEntity);
    }

}
