/*
 * Shows open orders near the courier on the activity's Google map, with a two-tab list of "now"
 * and "later" orders that can be toggled over the map. Once the map is ready, listeners are
 * attached and a Play Services location client connects. On connection, a background
 * reverse-geocode settles the user position, centers the camera and triggers a fetch. Camera
 * idles, location changes and located addresses all lead to getOrdersWithinBounds, which sends the
 * visible bounds to the API, redraws pins and keeps a marker-to-order map for info window clicks.
 * The isGetting flag allows only one fetch in flight. New-order events from EventBus light a dot
 * on the matching tab.
 */
package com.ixtania.easycourier.partner.fragments;

import android.animation.Animator;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.adapters.NewOrdersAdapter;
import com.ixtania.easycourier.partner.adapters.NowOrdersAdapter;
import com.ixtania.easycourier.partner.models.NewOrderCome;
import com.ixtania.easycourier.partner.models.OrderNearBy;
import com.ixtania.easycourier.partner.utils.IListClick;
import com.ixtania.easycourier.partner.utils.IMapClick;
import com.ixtania.easycourier.partner.view.CustomViewPager;
import com.ixtania.easycourier.partner.view.TextViewPlus;
import com.ixtania.easycourier.partner.wrappers.NearbyOrdersRequestWrapper;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersNearbyFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {

    /**
     * Used only as a camera zoom level, cast to int (12) when the camera is centered on the
     * located address.
     */
    public static final double NEARBY_DISTANCE = 12.0;

    private GoogleApiClient googleApiClient;

    private GoogleMap map;
    @InjectView(R.id.fragment_new_orders_view_pager)
    CustomViewPager viewPager;

    @InjectView(R.id.fragment_new_orders_tab)
    TabLayout tab;

    @InjectView(R.id.linListContainer)
    RelativeLayout linListContainer;

    /**
     * True while the map is shown and the list container is collapsed. It is a fragment field, so
     * it survives view recreation and decides in onViewCreated whether to load the map or fetch at
     * once.
     */
    private boolean mapVisible = true;

    /**
     * Remembers the marker whose info window is open, so a click on another marker can close it
     * first.
     */
    private Marker lastOpenedMarker = null;

    /**
     * Set when a bounds fetch starts and cleared in both Retrofit callbacks, so camera idles that
     * arrive meanwhile are dropped instead of starting parallel requests.
     */
    private boolean isGetting;

    /**
     * Keyed by the Marker instances returned from addMarker, so an info window click can find its
     * order. It is cleared together with map.clear() so no stale marker stays in it.
     */
    private Map<Marker, OrderWrapperVI.OrdersEntity> mapMarkerOrders;

    //--------DETECTED USER LOCATION-----------------
    private double userLatitude;
    /**
     * Both coordinates at exactly 0 mean "not yet known" throughout this class.
     */
    private double userLongitude;
    //--------------------------------------

    public OrdersNearbyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the same map instance lives across view
        // recreations.
        mapMarkerOrders = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_nearby, container, false);
        // Must run before initView, which reads the injected viewPager and tab.
        ButterKnife.inject(this, rootView);

        initView();

        // Resets the in-flight guard for a fresh view, so a fetch left unfinished with the
        // previous view does not block new ones.
        isGetting = false;

        ((OrdersActivity) activity).showMapIcon();
        ((OrdersActivity) activity).showListIcon();
        ((OrdersActivity) activity).showSearchIcon();
        ((OrdersActivity) activity).setScreenTitle(R.string.orders_nearby);

        ((OrdersActivity) activity).setMapClick(new IMapClick() {
            @Override
            public void mapClick() {
                // display map UI
                if (!mapVisible) {
                    // The flag flips before the animation, so a second tap during the fade is
                    // ignored.
                    mapVisible = true;
                    if (linListContainer != null) {
                        // Shrinks and fades the list to zero. Visibility becomes GONE only when
                        // the animation ends, so the map under it receives touches afterwards.
                        linListContainer.animate().alpha(0f).scaleX(0f).scaleY(0f).setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animator) {}
                            // The view may already be released when the animation ends, hence the
                            // null check.
                            @Override public void onAnimationEnd(Animator animator) { if (linListContainer != null) linListContainer.setVisibility(View.GONE); }
                            @Override public void onAnimationCancel(Animator animator) {}
                            @Override public void onAnimationRepeat(Animator animator) {}
                        });
                        ((OrdersActivity) activity).hideMapIcon();
                        ((OrdersActivity)activity).showListIcon();
                    }
                }
            }
        });

        ((OrdersActivity) activity).setListClick(new IListClick() {
            @Override public void listClick() {
                // display list UI
                if (mapVisible) {
                    if (linListContainer != null) {
                        // Here the flag flips only when the container exists, so a tap without a
                        // view leaves the state unchanged.
                        mapVisible = false;
                        // Made visible before growing back from the zero alpha and scale set in
                        // onViewCreated or by the map click.
                        linListContainer.setVisibility(View.VISIBLE);
                        linListContainer.animate().alpha(1f).scaleX(1f).scaleY(1f).setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animator) { }
                            @Override public void onAnimationEnd(Animator animator) { }
                            @Override public void onAnimationCancel(Animator animator) {}
                            @Override public void onAnimationRepeat(Animator animator) {}
                        });
                        ((OrdersActivity) activity).hideListIcon();
                        ((OrdersActivity)activity).showMapIcon();
                    }
                }
            }
        });

        // Syncs the toolbar icons with the restored state: the icon for the mode already shown is
        // hidden.
        if (mapVisible) {
            ((OrdersActivity) activity).hideMapIcon();
            ((OrdersActivity)activity).showListIcon();
        } else {
            ((OrdersActivity) activity).hideListIcon();
            ((OrdersActivity)activity).showMapIcon();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // In map mode the orders are fetched only after the map is ready and the camera idles. In
        // list mode they are fetched at once.
        if(mapVisible) {
            ((OrdersActivity) activity).getMapFragment().getMapAsync(this);
            // Starts the list collapsed, so the first list click animates it up from nothing.
            linListContainer.setAlpha(0f); linListContainer.setScaleX(0f); linListContainer.setScaleY(0f);
        } else {
            linListContainer.setVisibility(View.VISIBLE);
            getOrdersWithinBounds();
        }

    }

    // Google Maps Setup
    private void setupGoogleMap(){
        try {
            // An outer catch stops the whole setup on any other error, including connecting the
            // location client.
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Throws SecurityException without location permission. It is caught here alone, so
            // the listeners below are still set and the location client still connects.
            try {
                map.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // Fires after every pan or zoom settles, so the visible region is re-queried each time
            // the user moves the map.
            map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (!isAdded()) {
                        return;
                    }
                    getOrdersWithinBounds();
                }
            });

            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    // Returning false after detachment lets the map handle the click itself.
                    if (!isAdded()) return false;

                    marker.showInfoWindow();
                    // Another marker opened before has its window hidden, and this marker is kept
                    // as the last opened. Returning true consumes the click, which suppresses the
                    // default camera move.
                    if (lastOpenedMarker != null && lastOpenedMarker != marker) {
                        lastOpenedMarker.hideInfoWindow();
                    }
                    lastOpenedMarker = marker;
                    return true;
                }
            });

            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    marker.hideInfoWindow();

                    // The marker comes from mapMarkerOrders, filled when pins were drawn in the
                    // last response.
                    OrderWrapperVI.OrdersEntity order = mapMarkerOrders.get(marker);

                    OrdersMultiReceiversInfoFragment infoFragment = new OrdersMultiReceiversInfoFragment();
                    Bundle args = new Bundle();
                    // The info fragment receives the order id under "order" and is told via
                    // fragmentType that it was opened from the orders list.
                    args.putString("order", order.getId());
                    args.putInt("fragmentType", NowOrdersAdapter.FROM_ORDERS);
                    infoFragment.setArguments(args);

                    app.getOrdersMainFragment().startFragment(infoFragment, "tagOrdersInfo");

                    app.sendEvent("Order", "Orders nearby", "Order opened", "An order has been opened via Map of orders");



                }
            });

            // Connected only after the map is set up, since onLocationChanged and onPostExecute
            // move this map's camera.
            connectLocationClient();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Creates a new Google Api Client on the app
    // and connects the location services to the activity
    // Also specifies the connection listeners for the client
    private void connectLocationClient()
    {
        // Connecting to the API
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connection is asynchronous. The result arrives in onConnected or onConnectionFailed.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.w("Geoloc", "Connection failed");
    }

    @Override
    public void onConnected(Bundle bundle) {

        // May be null when Play Services has no fix yet. The background task still runs in that
        // case.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        if (location != null) {
            // A fused location is stored only when no position is known yet, so an earlier
            // position is not overwritten here.
            if (userLatitude == 0 && userLongitude == 0) {
                userLatitude = location.getLatitude();
                userLongitude = location.getLongitude();
            }
        }
        // Reverse-geocoding does blocking I/O, so it runs on an AsyncTask. Its result in
        // onPostExecute decides the final position.
        new AsyncGetLocation().execute(location);

    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w("Geoloc", "Connection suspended");
    }

    @Override
    public void onLocationChanged(Location location) {

        // A new fix always overrides the stored position, unlike onConnected.
        userLatitude = location.getLatitude();
        userLongitude = location.getLongitude();
        LatLng currentPosition = new LatLng(userLatitude, userLongitude);
        // Zooms to level 15, closer than the level 12 used after geocoding.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15));

        getOrdersWithinBounds();

    }

    private void getOrdersNearby() {
        // Only a point of exactly 0,0 counts as unknown and shows the error, as in the lists.
        if (userLatitude != 0 || userLongitude != 0) {
            EventBus.getDefault().post(new OrderNearBy(userLatitude, userLongitude));
        } else {
            showLongMessage("Cannot get your location now. Please try again");
        }
    }

    private void getOrdersWithinBounds() {

        // While a fetch is in flight, the call returns before scheduling anything, including the
        // delayed nearby event.
        if (isGetting) return;

        // Two seconds later, the current coordinates are posted as an OrderNearBy event on the
        // default EventBus. This does not depend on whether a map exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrdersNearby();
            }
        }, 2000);

        // The dialog is closed by either Retrofit callback.
        activity.showLoadingDialog();

        // Set even when no request can be built below. In that case neither callback runs to clear
        // it.
        isGetting = true;

        if (map != null) {
            NearbyOrdersRequestWrapper wrapper = null;
            try {
                // The visible region can throw before layout. The exception is swallowed and
                // wrapper stays null, so no request is sent.
                LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                wrapper = new NearbyOrdersRequestWrapper();
                wrapper.setNe_lat(bounds.northeast.latitude);
                wrapper.setNe_lng(bounds.northeast.longitude);
                wrapper.setSw_lat(bounds.southwest.latitude);
                wrapper.setSw_lng(bounds.southwest.longitude);
            } catch (Exception e) {
            }
            if (wrapper != null) {

                // Old pins and their lookup entries go before the request, so the map is empty
                // until the response draws new ones.
                map.clear();
                mapMarkerOrders.clear();

                apiService.getOrdersWithinBounds(wrapper.getByBounds()).enqueue(new Callback<List<OrderWrapperVI.OrdersEntity>>() {
                    @Override
                    public void onResponse(Call<List<OrderWrapperVI.OrdersEntity>> call, Response<List<OrderWrapperVI.OrdersEntity>> response) {

                        // Cleared first, so later camera moves can fetch again whatever this
                        // response holds.
                        isGetting = false;

                        activity.hideLoadingDialog();

                        // When the base class reports an error response, the map stays empty.
                        if (getErrorRespone(response) != null) return;

                        // An empty list draws nothing and leaves the map cleared.
                        if (response.body().size() == 0) {
                            activity.hideLoadingDialog();
                            return;
                        }

                        for (OrderWrapperVI.OrdersEntity order : response.body()) {
                            // Later checks overwrite earlier ones, so luggage beats boxes and
                            // boxes beat letters. For example, letters=2 and boxes=1 give pin_box.
                            // An order with none of the three stays at -1 and gets no pin.
                            int resPin = -1;
                            if (order.getLetters() > 0) {
                                resPin = R.drawable.pin_letter;
                            }
                            if (order.getBoxes() > 0) {
                                resPin = R.drawable.pin_box;
                            }
                            if (order.getLuggage() > 0) {
                                resPin = R.drawable.pin_lugage;
                            }
                            // Pins are placed at the order's pickup point, from getFrom.
                            LatLng pos = new LatLng(order.getFrom().getLatitude(), order.getFrom().getLongitude());
                            if (resPin != -1) {
                                Marker marker = map.addMarker(new MarkerOptions()
                                        .title(order.getFrom().getFull_address())
                                        .snippet(order.getDescription())
                                        .position(pos)
                                        .icon(BitmapDescriptorFactory.fromResource(resPin)));
                                // Only pinned orders enter the lookup, so every marker on the map
                                // has an entry.
                                mapMarkerOrders.put(marker, order);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<List<OrderWrapperVI.OrdersEntity>> call, Throwable t) {
                        // Releases the guard so the next camera idle can retry.
                        isGetting = false;
                        logRetrofitError(t);
                        activity.hideLoadingDialog();
                    }
                });
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map from the activity's map fragment. Everything that moves the camera or
        // draws pins uses this reference.
        map = googleMap;
        if (map != null) {
            setupGoogleMap();
        }
    }

    private class AsyncGetLocation extends AsyncTask<Location, Void, Address> {

        @Override
        protected Address doInBackground(Location... params) {

            LocationManager locationManagerAsync;
            double latAsync, lonAsync;
            // The task reads its own last known location from LocationManager, through activity.
            locationManagerAsync = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            // The best provider for coarse, free accuracy is kept only when none of GPS, network
            // or passive is enabled. Otherwise the first enabled provider in that order replaces
            // it.
            String provider = locationManagerAsync.getBestProvider(criteria, false);

            if (locationManagerAsync.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (locationManagerAsync.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (locationManagerAsync.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                provider = LocationManager.PASSIVE_PROVIDER;
            }

            // Can be null when the provider has no cached fix. The coordinates then stay at 0.
            Location location = locationManagerAsync.getLastKnownLocation(provider);

            latAsync = 0d;
            lonAsync = 0d;

            if (location != null) {
                // Get latitude of the current location
                latAsync = location.getLatitude();
                // Get longitude of the current location
                lonAsync = location.getLongitude();
            }

            // The geocoder uses the device locale, which affects the text of the returned address.
            Geocoder geoCoder = new Geocoder(activity, Locale.getDefault());
            List<Address> addresses = null;

            try {
                // Asks for at most one address. The Address's own coordinates, not the raw fix,
                // become the user position in onPostExecute.
                addresses = geoCoder.getFromLocation(latAsync, lonAsync, 1);
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0);
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any geocoder failure, including I/O, ends with null, so onPostExecute falls back
                // to the stored coordinates.
                activity.hideLoadingDialog();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Address addressParams) {

            // On a geocoded address, the user position is replaced, the camera moves to zoom 12,
            // the app's current location is updated and a bounds fetch starts.
            if (addressParams != null) {
                userLatitude = addressParams.getLatitude();
                userLongitude = addressParams.getLongitude();
                LatLng currentPosition = new LatLng(userLatitude, userLongitude);
                // Centers on the address at zoom 12, from NEARBY_DISTANCE.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, (int)NEARBY_DISTANCE));

                com.ixtania.easycourier.partner.models.Address address = new com.ixtania.easycourier.partner.models.Address();
                address.setLatitude(userLatitude);
                address.setLongitude(userLongitude);
                app.setUserCurrentLocation(address);

                getOrdersWithinBounds();
            } else {
                // Without an address, an error shows only if no position was ever stored.
                // Otherwise the stored coordinates, for example those from onConnected, are used
                // the same way.
                if (userLatitude == 0 && userLongitude == 0) {
                    showLongMessage("Cannot get Location Information. Please try again");
                } else {
                    LatLng currentPosition = new LatLng(userLatitude, userLongitude);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, (int)NEARBY_DISTANCE));

                    com.ixtania.easycourier.partner.models.Address address = new com.ixtania.easycourier.partner.models.Address();
                    address.setLatitude(userLatitude);
                    address.setLongitude(userLongitude);
                    app.setUserCurrentLocation(address);

                    getOrdersWithinBounds();
                }

            }
        }
    }

    public void initView() {

        NewOrdersAdapter tabsAdapter = new NewOrdersAdapter(getChildFragmentManager());
        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setSwipeable(false);
        viewPager.setAdapter(tabsAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the selected tab and clears its notification dot.
                RelativeLayout tabViewSelect = (RelativeLayout) tab.getTabAt(position).getCustomView();
                TextView tvTextTabViewSelect = (TextView) tabViewSelect.findViewById(R.id.view_text_with_notification_tv_text);
                TextView tvNotiTabViewSelect = (TextView) tabViewSelect.findViewById(R.id.view_text_with_notification_tv_noti);
                tvTextTabViewSelect.setTextColor(getResources().getColor(R.color.light_green));
                tvNotiTabViewSelect.setVisibility(View.GONE);
                // With two tabs, 1 - position is the other tab: selecting 0 greys tab 1, and
                // selecting 1 greys tab 0. Its dot is hidden as well.
                RelativeLayout tabViewUnSelect = (RelativeLayout) tab.getTabAt(1 - position).getCustomView();
                TextView tvTabViewUnSelect = (TextView) tabViewUnSelect.findViewById(R.id.view_text_with_notification_tv_text);
                TextView tvNotiTabViewUnSelect = (TextView) tabViewUnSelect.findViewById(R.id.view_text_with_notification_tv_noti);
                tvTabViewUnSelect.setTextColor(getResources().getColor(R.color.grey));
                tvNotiTabViewUnSelect.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must come before getTabAt, since setupWithViewPager creates the tabs from the adapter.
        tab.setupWithViewPager(viewPager);
        RelativeLayout tabOne = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        TextView tvTabOne = (TextView) tabOne.findViewById(R.id.view_text_with_notification_tv_text);
        tvTabOne.setText(getString(R.string.now).toUpperCase());
        tvTabOne.setTextColor(getResources().getColor(R.color.light_green));
        // Tab 0 is "now" and starts highlighted, matching the pager's first page.
        tab.getTabAt(0).setCustomView(tabOne);

        RelativeLayout tabTwo = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        TextView tvTabTwo = (TextView) tabTwo.findViewById(R.id.view_text_with_notification_tv_text);
        tvTabTwo.setText(getString(R.string.later).toUpperCase());
        tvTabTwo.setTextColor(getResources().getColor(R.color.grey));
        // Tab 1 is "later" and starts grey.
        tab.getTabAt(1).setCustomView(tabTwo);
    }

    /**
     * Delivered on the main thread, since it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewOrderCome(NewOrderCome data) {

        // A NullPointerException, such as when the tab views are not yet inflated, is printed and
        // the event is dropped.
        try {
            // A new non-late order marks the "now" tab, and a new late order marks the "later"
            // tab. A tab that is already showing gets no dot.
            if (data.isNewOrder() && !data.isLate()) {
                if (viewPager.getCurrentItem() != 0) {
                    RelativeLayout tabViewSelect = (RelativeLayout) tab.getTabAt(0).getCustomView();
                    TextViewPlus tvNotiTabViewSelect = (TextViewPlus) tabViewSelect.findViewById(R.id.view_text_with_notification_tv_noti);
                    tvNotiTabViewSelect.setVisibility(View.VISIBLE);
                }
            } else if (data.isNewOrder() && data.isLate()) {
                if (viewPager.getCurrentItem() != 1) {
                    RelativeLayout tabViewSelect = (RelativeLayout) tab.getTabAt(1).getCustomView();
                    TextViewPlus tvNotiTabViewSelect = (TextViewPlus) tabViewSelect.findViewById(R.id.view_text_with_notification_tv_noti);
                    tvNotiTabViewSelect.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus rejects registering the same subscriber twice, so the check allows onStart to
        // run again after a stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        // Unregistered in onStop, so tab dots are not updated while the fragment is not visible.
        EventBus.getDefault().unregister(this);
        super.onStop();

        // The client exists only after the map was set up, hence the null check.
        if (googleApiClient != null)
            googleApiClient.disconnect();

    }

    @Override
    public void onDestroyView() {
        // Closes a loading dialog that a pending fetch opened, so it does not outlive the view.
        activity.hideLoadingDialog();

        super.onDestroyView();
    }

}
