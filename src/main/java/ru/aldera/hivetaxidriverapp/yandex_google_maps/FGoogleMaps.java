/*
 * Shows a Google map whose behaviour depends on the "mode" argument. It can show an order's route,
 * follow the driver while metering a ride, mark the selected order's addresses, or show orders'
 * first points together with taxi-stand polygons. onActivityCreated reads the arguments and
 * requests the map. onMapReady branches on mode. buildRoute collects positions into a Route,
 * drawRoute sends them to WSAddressGetRoute, and the bus result draws polylines, posts distance
 * and time events and adds numbered markers. Every drawn point is fed into the shared
 * boundsBuilder, which fitBoundsToMarkers uses to frame the camera. cameraUserControlled pauses
 * location following for 5 seconds after a user camera move.
 */
package ru.aldera.hivetaxidriverapp.yandex_google_maps;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusGPSLocation;
import ru.aldera.hivetaxidriverapp.bus.BusGoogleLocation;
import ru.aldera.hivetaxidriverapp.bus.BusGotStandsList;
import ru.aldera.hivetaxidriverapp.bus.BusResultRouteResponse;
import ru.aldera.hivetaxidriverapp.bus.BusResultRouteResponseStart;
import ru.aldera.hivetaxidriverapp.bus.BusResultWSAddressGetRoute;
import ru.aldera.hivetaxidriverapp.network.WSAddressGetRoute;
import ru.aldera.hivetaxidriverapp.network.WSStandsGet;
import ru.aldera.hivetaxidriverapp.network.models.WS_Address;
import ru.aldera.hivetaxidriverapp.network.models.WS_RoutePartInfo;
import ru.aldera.hivetaxidriverapp.network.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.network.models.WS_TaxiStand;
import ru.aldera.hivetaxidriverapp.network.rest.modern.GpsPosition;
import ru.aldera.hivetaxidriverapp.orders.Order;
import ru.aldera.hivetaxidriverapp.orders.RoutePoint;
import ru.aldera.hivetaxidriverapp.radius.MoneyFormat;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Acts as the map-ready callback and as the camera listener, but registers itself for camera
 * events only in the FTaximetrHive (move-started) and FTaximetrRideMap (idle) modes.
 */
public final class FGoogleMaps extends BaseFragment
        implements GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener,
        OnMapReadyCallback, MapScreen {

    /**
     * Null until onMapReady and again after onDestroyView; bus handlers and helpers check it
     * before touching the map.
     */
    GoogleMap googleMap;

    /**
     * Holds either the camera target from onCameraIdle, which is passed to the presenter, or the
     * driver or last address position set by showLocationAndMarkers.
     */
    private LatLng target;
    private Order order;
    private Marker carMarker;
    /**
     * The last GPS fix that moved the camera; it is replaced only when a new fix is at least 50 m
     * away.
     */
    private LatLng lastPosition;
    /**
     * Built by buildRoute and read by drawRoute and addOrderMarkers; stays null when the order has
     * no usable first route point.
     */
    private Route route;
    /**
     * Runs resumeFollowTask on the main thread so the flag it clears is the one the bus handlers
     * read.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    private Runnable resumeFollowTask;
    /**
     * Shared accumulator for every marker, route point, polyline point and stand vertex. It is
     * created lazily and replaced with a fresh builder only in the FMapsCountCars branch of
     * onMapReady, so bounds otherwise keep growing.
     */
    private LatLngBounds.Builder boundsBuilder;
    /**
     * Created once in FMapsCountCars mode and reused for every order marker in showNearbyCars.
     */
    private Bitmap markerIcon;

    /**
     * False until the first route result arrives. Until then each FTaximetrHive location update
     * rebuilds and re-requests the route, so several requests can be in flight.
     */
    private boolean routeLoaded = false;


    /**
     * No orderId argument is stored, so onActivityCreated reads the default of -1.
     */
    public static Fragment createWithMode(String mode) {
        return new FGoogleMaps().putArg("mode", mode).createWithLayout(R.layout.fg_maps);
    }

    public static Fragment createForOrder(long orderId, String mode) {
        return new FGoogleMaps().
                putArg("orderId", orderId).
                putArg("mode", mode).
                createWithLayout(R.layout.fg_maps);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default of -1 applies to fragments made by createWithMode.
        orderId = getArguments().getLong("orderId", -1);
        mode = getArguments().getString("mode", null);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_google_fragment);
        // The map arrives asynchronously in onMapReady; no map work happens before that.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // If the fragment is hidden when the map arrives, googleMap stays null, and the bus
        // handlers that check it then return early.
        if (!isVisible()) return;
        this.googleMap = googleMap;
        getPresenter().onMapReadyStart();
        setupMap();
        // Mode must be non-null, since a switch on a String throws on null. An unknown mode leaves
        // the map with only the setupMap configuration.
        switch (mode) {
            case "MapsActivity":
            case "V3FOrderWork":
            case "V3FOrderInfo":
                order = ServiceLocator.getDriverState().orders.getOrder(orderId);
                if (order == null) {
                    getPresenter().onMapError();
                    return;
                } else {
                    try {
                        // 10 dp of padding keeps markers fitted by fitBoundsToMarkers off the map
                        // edges.
                        int padding = MoneyFormat.dpToPx(10);
                        this.googleMap.setPadding(padding, padding, padding, padding);
                        // A null start means buildRoute uses the current position. Any exception
                        // while building is reported as a map error, and the switch stops.
                        buildRoute(null);
                    } catch (Exception e) {
                        getPresenter().onMapError();
                        return;
                    }
                }
                // Only MapsActivity requests the route here. The other two modes only build the
                // Route and fit the bounds; the public drawRoute from MapScreen can request it
                // later.
                if (mode.equals("MapsActivity")) drawRoute();
                break;
            case "FTaximetrHive":
                // Unlike the modes above, a missing order is not an error here; buildRoute simply
                // returns when order is null.
                order = ServiceLocator.getDriverState().orders.getOrder(orderId);

                UiSettings uiSettings = this.googleMap.getUiSettings();
                uiSettings.setZoomControlsEnabled(false);
                uiSettings.setMyLocationButtonEnabled(true);
                uiSettings.setRotateGesturesEnabled(true);
                uiSettings.setCompassEnabled(false);
                uiSettings.setMapToolbarEnabled(false);
                uiSettings.setZoomGesturesEnabled(true);
                // Restores the zoom last written by saveCameraZoom.
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(getSavedZoom()));

                // True only when both fine and coarse location are denied.
                boolean noPermissions = ActivityCompat.checkSelfPermission(
                        ServiceLocator.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(ServiceLocator.getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

                // Below API 21 the permission state is not consulted. Otherwise, denial of both
                // permissions returns here, skipping traffic, the listeners, camera positioning
                // and the route.
                if (Build.VERSION.SDK_INT < 21 || !noPermissions) {
                    this.googleMap.setMyLocationEnabled(true);
                } else {
                    return;
                }

                this.googleMap.setTrafficEnabled(true);
                this.googleMap.setBuildingsEnabled(true);
                this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Only this mode registers for move-started events, so only here can user gestures
                // set cameraUserControlled.
                this.googleMap.setOnCameraMoveStartedListener(this);

                Location location = getLastLocation();
                if (location != null) {
                    // Centres on the last fix at zoom 17, tilt 60 and bearing 0, matching
                    // onMyLocationButtonClick.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 17f, 60f, 0f));
                    this.googleMap.moveCamera(cameraUpdate);
                }
                // Replaces the default my-location behaviour with the fixed zoom and tilt camera.
                this.googleMap.setOnMyLocationButtonClickListener(this::onMyLocationButtonClick);

                // If no current position exists yet, the route has no start point;
                // onBusUpdateLocation rebuilds it from the first fix until a result arrives.
                buildRoute(null);
                drawRoute();
                break;
            case "FTaximetrRideMap":
                // A latitude of exactly 0 is treated the same as having no fix.
                if (getLastLocation() == null || getLastLocation().getLatitude() == 0) {
                    getPresenter().onMapError();
                    return;
                }

                this.googleMap.setOnCameraIdleListener(this);
                this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);

                noPermissions = ActivityCompat.checkSelfPermission(
                        ServiceLocator.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(ServiceLocator.getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

                if (Build.VERSION.SDK_INT < 21 || !noPermissions) {
                    this.googleMap.setMyLocationEnabled(true);
                } else {
                    return;
                }
                // Centres on the driver state's location rather than on getLastLocation, then adds
                // the address markers.
                showLocationAndMarkers(App.instance.getDriverState().getLocation().getLatitude(),
                        App.instance.getDriverState().getLocation().getLongitude());
                break;
            case "FMapsCountCars":
                markerIcon = createStandBitmapHelper();
                // A fresh builder so the fit covers only the points added on this screen.
                boundsBuilder = new LatLngBounds.Builder();
                showNearbyCars();
                break;
        }
    }

    /**
     * Returns true to consume the click, so only this camera move happens; it does nothing when
     * there is no last location.
     */
    private boolean onMyLocationButtonClick() {
        Location location = getLastLocation();
        if (location != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 17f, 60f, 0f));
            googleMap.moveCamera(cameraUpdate);
        }
        return true;
    }

    /**
     * Animates only when App.mode == 1, otherwise it does nothing. Fields not set here are copied
     * from the current camera position.
     */
    private void animateCameraWithBearing(GoogleMap googleMap, Location location, float bearing) {
        if (googleMap != null)
            if (App.mode == 1)
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(googleMap.getCameraPosition())
                        .target(new LatLng(location.getLatitude(), location.getLongitude())).bearing(bearing).tilt(60f).zoom(17f).build()));
    }

    /**
     * Same as animateCameraWithBearing but keeps the current bearing.
     */
    private void animateCameraToLocation(GoogleMap googleMap, Location location) {
        if (googleMap != null)
            if (App.mode == 1)
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(googleMap.getCameraPosition())
                        .target(new LatLng(location.getLatitude(), location.getLongitude())).tilt(60f).zoom(17f).build()));
    }

    /**
     * Ignored while the user controls the camera; only the FTaximetrHive mode reacts.
     */
    @Subscribe
    public void onBusUpdateLocation(BusGoogleLocation event) {
        if (event != null && event.location != null && !cameraUserControlled) {
            Location location = event.location;
            switch (mode) {
                case "FTaximetrHive":
                    // Converts metres per second to km/h, e.g. 2 m/s gives 7.2 km/h, which is
                    // above 5, so the camera turns to the travel bearing. At 1 m/s (3.6 km/h) it
                    // only recentres.
                    float speed = location.getSpeed() * 3.6f;
                    if (speed > 5) animateCameraWithBearing(googleMap, location, location.getBearing());
                    else animateCameraToLocation(googleMap, location);
                    // Each fix before the first route result restarts the route from that fix.
                    if (!routeLoaded) {
                        buildRoute(new LatLng(location.getLatitude(), location.getLongitude()));
                        drawRoute();
                    }
                    break;
            }
        }
    }

    /**
     * Moves the camera to the given position, then marks the presenter's selected order's
     * addresses, falling back to its route points.
     */
    private void showLocationAndMarkers(double latitude, double longitude) {
        target = new LatLng(latitude, longitude);
        moveCameraToLocation(target);


        // Uses the presenter's selected order, not the order field set in onMapReady.
        Order order = getPresenter().getState().getSelectedOrder();
        // Five icons; the marker at index 5 and beyond reuses the first icon, e.g. i = 6 gives
        // icon 0.
        int[] markerResIds = new int[]{R.drawable.loc1, R.drawable.loc2, R.drawable.loc3, R.drawable.loc4, R.drawable.loc5};

        if (order != null && order.getRoutePoints() != null) {
            List<WS_Address> addressList = order.getAddresses();
            List<RoutePoint> routePointList = order.getRoutePoints();
            int addressesCount;

            // Route points are used only when the order has no address list. Coordinates are
            // stored longitude first, so index 1 is latitude.
            if (routePointList != null && addressList == null) {
                addressesCount = routePointList.size();

                for (int i = 0; i < addressesCount; i++) {
                    RoutePoint rp = routePointList.get(i);

                    // Unusable route points are skipped, but later markers still take their icon
                    // from their own index i.
                    if (rp == null || rp.getPoint() == null || rp.getPoint().point == null || rp.getPoint().point.coordinates.length == 0)
                        continue;

                    float[] addressLatLngCoordinates = rp.getPoint().point.coordinates;

                    String addressText = rp.getTitle();
                    int drawableIndex = (i >= 5) ? 0 : i;
                    addAddressMarker(new LatLng(addressLatLngCoordinates[1], addressLatLngCoordinates[0]), addressText, markerResIds[drawableIndex], googleMap);
                }
            } else if (addressList != null) {
                addressesCount = addressList.size();

                for (int i = 0; i < addressesCount; i++) {
                    WS_Address address = addressList.get(i);
                    String temp = address.getStringAdressSearsh();
                    // One incomplete address ends the whole method, so later addresses get no
                    // marker.
                    if (address.point == null || address.point.point == null || address.point.point.coordinates == null || temp == null)
                        return;

                    float[] addressLatLngCoordinates = address.point.point.coordinates;
                    // The last address becomes target; the camera has already been moved and is
                    // not moved again.
                    if (i == addressesCount - 1)
                        target = new LatLng(addressLatLngCoordinates[1], addressLatLngCoordinates[0]);

                    String addressText = temp;

                    int drawableIndex = (i >= 5) ? 0 : i;
                    addAddressMarker(new LatLng(addressLatLngCoordinates[1], addressLatLngCoordinates[0]), addressText, markerResIds[drawableIndex], googleMap);
                }
            }
        }
    }

    /**
     * Set by onCameraMoveStarted and cleared by resumeFollowTask 5 seconds later; while set,
     * onBusUpdateLocation does not move the camera.
     */
    boolean cameraUserControlled;

    @Override
    public void onCameraIdle() {
        if (!isVisible()) return;
        // Reports the new centre to the presenter and persists the zoom after each idle camera.
        if ("FTaximetrHive".equals(mode) || "FTaximetrRideMap".equals(mode)) {
            target = googleMap.getCameraPosition().target;
            getPresenter().onCameraChanged(target);
            saveCameraZoom();
        }
    }

    @Override
    public void onPause() {
        // Saved before super.onPause while googleMap is still set.
        saveCameraZoom();
        super.onPause();
    }

    private void saveCameraZoom() {
        if (googleMap != null) {
            // The persisted zoom is read back by getSavedZoom on later screens and camera moves.
            float zoom = googleMap.getCameraPosition().zoom;
            ServiceLocator.getMapPrefs().setZoom(zoom);
        }
    }

    private float getSavedZoom() {
        return ServiceLocator.getMapPrefs().getZoom();
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Only camera moves started by the app itself are ignored; any other reason, such as a
        // gesture, pauses following.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            return;
        }
        cameraUserControlled = true;
        // Each user move cancels the pending resume and starts a new 5000 ms timer, so following
        // resumes 5 s after the last move.
        if (resumeFollowTask != null) {
            handler.removeCallbacks(resumeFollowTask);
        }
        resumeFollowTask = () -> cameraUserControlled = false;
        handler.postDelayed(resumeFollowTask, 5000);
    }

    /**
     * Draws a 24 by 29 marker bitmap from the given drawable; it does nothing while the map is
     * null.
     */
    private void addAddressMarker(LatLng latLng, String markerTitle, int drawableId, GoogleMap googleMap) {
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        if (googleMap == null) return;
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(MoneyFormat.createMarkerBitmap(24, 29, drawableId));
        googleMap.addMarker(new MarkerOptions()
                .icon(bitmapDescriptor)
                .position(new LatLng(latitude, longitude))
                .title(markerTitle));
    }

    /**
     * Marks the first route point of each order with the shared stand icon, then either fits the
     * camera to them or requests stands when one is selected.
     */
    private void showNearbyCars() {
        if (!isVisible() || googleMap == null)
            return;

        List<Order> orders = ServiceLocator.getDriverState().orders.getOrders();

        if (boundsBuilder == null)
            boundsBuilder = new LatLngBounds.Builder();

        if (orders != null && orders.size() != 0) {

            for (Order order : orders) {

                // Orders without route points, without a position or without a title get no marker
                // and add nothing to the bounds.
                if (order.getRoutePoints() == null || order.getRoutePoints().isEmpty()) continue;
                RoutePoint routePoint = order.getRoutePoints().get(0);

                LatLng latLng = routePoint.getLatLng();
                if (latLng == null) continue;

                String markerTitle = routePoint.getTitle();
                if (markerTitle == null) continue;

                boundsBuilder.include(latLng);

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .title(markerTitle)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(markerIcon));

                googleMap.addMarker(markerOptions); // Add marker to the map

            }
            // With no stand selected, the camera fits the order markers. Otherwise
            // onBusGotStandsList does the framing once the stands arrive.
            if (ServiceLocator.getDriverState().selectedStandId == -1) {
                fitBoundsToMarkers();
            }

        } else {
            // With no orders, only the saved zoom is applied and the centre is unchanged.
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(getSavedZoom()));
        }

        if (ServiceLocator.getDriverState().selectedStandId != -1) {
            // The stands list comes back through onBusGotStandsList.
            WSStandsGet.request();
        }
    }

    /**
     * Draws each stand as a polygon with a centre marker. The stand the driver is in is
     * highlighted.
     */
    @Subscribe
    public void onBusGotStandsList(BusGotStandsList event) {
        if (isVisible() && googleMap != null) {

            ArrayList<WS_TaxiStand> stands = event.list;
            WS_StandsPosition standPosition = ServiceLocator.getDriverState().standsPosition;

            for (WS_TaxiStand stand : stands) {
                // Stands with id -1 are skipped entirely.
                if (stand.id != -1) {

                    // Only the first ring of each polygon is used. Each point is stored longitude
                    // first, as in the route data.
                    List<List<Double>> polygonArray = stand.polygon.coordinates.get(0);

                    if (polygonArray == null || polygonArray.size() == 0) continue; // Zero size array

                    ArrayList<LatLng> polygonLatLngArray = new ArrayList<>();

                    int polygonSize = polygonArray.size(); // Number of points in polygon

                    // The marker goes at the vertex average, e.g. (0,0), (0,2), (2,2), (2,0) give
                    // (1,1). The sums are divided by the polygonSize counted above.
                    double averageLat = 0;
                    double averageLng = 0;
                    for (List<Double> point : polygonArray) {
                        if (point == null) continue;

                        averageLat += point.get(1);
                        averageLng += point.get(0);

                        LatLng latLng = new LatLng(point.get(1), point.get(0));

                        if (boundsBuilder == null)
                            boundsBuilder = new LatLngBounds.Builder();
                        boundsBuilder.include(latLng);

                        polygonLatLngArray.add(latLng);
                    }

                    averageLat = averageLat / polygonSize; // Calculate avarage latitude and longitude
                    averageLng = averageLng / polygonSize; // Needed to place marker in the center of the polygon

                    LatLng latLng = new LatLng(averageLat, averageLng);

                    // Other stands show their queue size on the marker; the driver's stand shows
                    // position and queue instead.
                    if (standPosition.getId() != stand.id) {
                        String queueSize = stand.queueSize + "";
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(latLng)
                                .title(stand.name)
                                .zIndex(5)
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromBitmap(createStandBitmap(false, queueSize)));
                        googleMap.addMarker(markerOptions);
                    } else {
                        String standName = standPosition.getName();

                        if (standName == null)
                            standName = this.getContext().getString(R.string.not_parking_lot);

                        // E.g. position 2 in a queue of 5 gives "2 | 5".
                        String standInfoStr = standPosition.getPosition() + " | " + standPosition.getQueueSize();

                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(latLng)
                                .title(standName)
                                .zIndex(5)
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromBitmap(createStandBitmap(true, standInfoStr)));

                        googleMap.addMarker(markerOptions);
                    }

                    int fillColorRes;
                    int strokeColorRes;

                    // Is driver in selected stand?
                    if (standPosition.getId() == stand.id) {
                        fillColorRes = R.color.fill_color_private;
                        strokeColorRes = R.color.stroke_color_private;
                    } else {
                        fillColorRes = R.color.fill_color_def;
                        strokeColorRes = R.color.stroke_color_def;
                    }

                    PolygonOptions polygonOptions = new PolygonOptions()
                            .fillColor(colorOf(fillColorRes))
                            .strokeColor(colorOf(strokeColorRes))
                            .strokeWidth(MoneyFormat.dpToPx(4))
                            .addAll(polygonLatLngArray);

                    googleMap.addPolygon(polygonOptions);

                    // The fit, car marker and zoom run once per stand inside the loop, so the last
                    // stand decides the final camera. placeCarMarker adds the car only on the
                    // first call.
                    if (boundsBuilder != null) {
                        fitBoundsToMarkers();
                    }

                    LatLng position = ServiceLocator.getCurrentPosition();

                    if (position != null) {
                        placeCarMarker(position);
                    }

                    // Keeps the centre chosen by the fit but replaces its zoom with the saved one.
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(getSavedZoom()));
                }
            }
        }
    }

    /**
     * Adds the car marker only once and includes its first position in the bounds. Later moves go
     * through setPosition in onBusGPSLocation.
     */
    private void placeCarMarker(LatLng latLng) {
        if (latLng != null) {
            if (carMarker == null) {
                if (boundsBuilder == null)
                    boundsBuilder = new LatLngBounds.Builder();

                boundsBuilder.include(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_icon));
                carMarker = googleMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Centres at the saved zoom with a 45° tilt; a null position leaves the camera alone.
     */
    private void moveCameraToLocation(LatLng latLng) {
        if (latLng != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(latLng, getSavedZoom(), 45f, 0f));
            googleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Fits all accumulated points into the full screen size with 25 dp padding.
     * LatLngBounds.Builder.build throws when no point has been included, so the builder must hold
     * at least one point here.
     */
    private void fitBoundsToMarkers() {
        if (!isVisible() || googleMap == null) return;
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (boundsBuilder != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newLatLngBounds(boundsBuilder.build(), width, height, dpToPx(25));
            googleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Builds a Route whose positions start with the driver position, when known, followed by the
     * valid route points. E.g. a known position and 3 points give 4 positions but 3 route points.
     */
    private void buildRoute(LatLng position) {
        if (!isVisible()) return;
        if (order == null || order.routePoints == null) return;

        if (position == null) position = ServiceLocator.getCurrentPosition();
        List<RoutePoint> addressList = order.routePoints;

        // Only the first point's coordinates are checked. Later points with no position are simply
        // skipped in the loop.
        if (addressList.size() != 0 &&
                addressList.get(0).getPoint() != null &&
                addressList.get(0).getPoint().point != null &&
                addressList.get(0).getPoint().point.coordinates.length != 0) {

            final ArrayList<RoutePoint> routePoints = new ArrayList<>();
            ArrayList<LatLng> latLngs = new ArrayList<>();

            if (boundsBuilder == null)
                boundsBuilder = new LatLngBounds.Builder();

            // Tells the result handler that the first route part runs from the driver to the first
            // order point.
            hasStartPoint = position != null;

            if (hasStartPoint) {
                latLngs.add(position);
                boundsBuilder.include(position);
            }

            for (RoutePoint routePoint : addressList) {
                if (routePoint == null || routePoint.getLatLng() == null) continue;
                LatLng latLng = routePoint.getLatLng();
                latLngs.add(latLng);
                boundsBuilder.include(latLng);
                routePoints.add(routePoint);
            }
            fitBoundsToMarkers();

            route = Route.create()
                    .withRoutePoints(routePoints)
                    .withLatLngs(latLngs);
        }
    }

    @Override
    public void drawRoute() {
        if (route != null) {
            ArrayList<LatLng> latLngs = route.getLatLngs();
            requestRoute(latLngs);
        }
    }

    private void requestRoute(ArrayList<LatLng> latLngs) {
        // Fewer than two positions request nothing, e.g. no known start and a single route point.
        if (latLngs.size() > 1) {
            ArrayList<GpsPosition> gpsPositionArray = new ArrayList<>();
            for (LatLng latLng : latLngs) {
                if (latLng != null)
                    gpsPositionArray.add(new GpsPosition(latLng.latitude, latLng.longitude));
            }

            // The answer arrives through onBusResultWSAddressGetRoute.
            WSAddressGetRoute.request(gpsPositionArray);
        }
    }

    @Subscribe
    public void onBusResultWSAddressGetRoute(BusResultWSAddressGetRoute event) {
        if (!isVisible())
            return;

        // Set even for an empty result, which stops the per-fix rebuilding in FTaximetrHive.
        routeLoaded = true;
        List<WS_RoutePartInfo> points = event.result;

        if (points != null && points.size() != 0) {

            if (hasStartPoint) {
                WS_RoutePartInfo firstPoint = points.get(0);

                // Time assumes 30 km/h, e.g. 4500 m gives 4.5 km and 9 minutes.
                double routeLengthKilometers = ((double) firstPoint.meters) / 1000d;// km

                // The cast truncates, e.g. 1250 m gives 1.25 km, 2.5, then 2 minutes.
                int minutesToStartPoint = (int) (routeLengthKilometers * 60 / 30);// 30 kmph, 60min

                // Rounds half up to one decimal, e.g. 1.25 km shows as 1.3.
                BigDecimal routeKm = BigDecimal.valueOf(routeLengthKilometers)
                        .setScale(1, RoundingMode.HALF_UP);

                // The approach distance and time are posted in every mode except MapsActivity.
                if (!mode.equals("MapsActivity"))
                    App.instance.getBus().post(new BusResultRouteResponseStart(routeKm.toString() + " " +
                            getString(R.string.km), formatDuration(minutesToStartPoint)));

                List<List<Double>> pointList = firstPoint.points;

                ArrayList<LatLng> latLngList = new ArrayList<>();

                if (pointList != null && pointList.size() != 0) {
                    for (List<Double> point : pointList) {
                        double latitude = point.get(1);
                        double longitude = point.get(0);
                        latLngList.add(new LatLng(latitude, longitude));
                    }
                }

                // Approach leg: a 14-wide white line at z 105 under a 6-wide coloured line at z
                // 106.
                drawPolyline(latLngList, 14f, (float) 6, (float) (100 + 5), (float) (100 + 6), R.color.button_primary);
                // Removes the approach part from the event's list so the remaining parts are only
                // between order points.
                points.remove(0); // Now we don't need start point
            }

            if (points.size() != 0) {
                long totalRouteLength = 0;
                ArrayList<LatLng> latLngList = new ArrayList<>();

                // Adds up every part's metres, e.g. 3200 + 1800 = 5000 m, giving 5.0 km and 10
                // minutes.
                for (WS_RoutePartInfo point : points) {
                    totalRouteLength += point.meters;

                    // Parts with no or empty point lists still count toward the length but add no
                    // geometry.
                    if (point.points != null) {
                        if (point.points.size() == 0) continue;

                        for (List<Double> routePartPoint : point.points) {
                            double latitude = routePartPoint.get(1);
                            double longitude = routePartPoint.get(0);
                            latLngList.add(new LatLng(latitude, longitude));
                        }
                    }
                }

                double km = ((double) totalRouteLength) / 1000d;

                BigDecimal routeKm = BigDecimal.valueOf(km)
                        .setScale(1, RoundingMode.HALF_UP);

                App.instance.getBus().post(new BusResultRouteResponse(routeKm.toString() + " " +
                        getString(R.string.km), formatDuration((int) (km * 60 / 30))));

                // The order route is 20 wide white under 10 wide colour at z 1000 and 1001, above
                // the approach leg.
                drawPolyline(latLngList, 20f, 10, 100 * 10, (100 * 10) + 1, R.color.bg_blak);
            }
            addOrderMarkers();

            // Finally centres on the current position at the saved zoom, overriding the fits done
            // by the markers.
            LatLng latLng = ServiceLocator.getCurrentPosition();
            if (latLng != null) {
                placeCarMarker(latLng);
                moveCameraToLocation(latLng);
            }
        }
    }

    /**
     * Adds a numbered marker per route point. The first is blue unless it is also the last, the
     * last uses bg_good, and the rest use bg_launch_screen. E.g. three points give blue, launch
     * and good colours, and a single point gets only the good colour.
     */
    private void addOrderMarkers() {
        ArrayList<RoutePoint> routePoints = route.getRoutePoints();

        int pointNumber;
        final int routePointCount = routePoints.size();

        for (pointNumber = 0; pointNumber < routePointCount; pointNumber++) {
            RoutePoint routePoint = routePoints.get(pointNumber);

            int secondColorCode = MoneyFormat.getColor(R.color.bg_launch_screen);
            if (pointNumber == 0 && pointNumber != routePointCount - 1) {
                secondColorCode = MoneyFormat.getColor(R.color.bg_blue);
            } else if (pointNumber == routePointCount - 1) {
                secondColorCode = MoneyFormat.getColor(R.color.bg_good);
            }

            Bitmap bitmap = createStandBitmapWithText(secondColorCode,
                    (pointNumber + 1) + "", Color.WHITE);
            LatLng latLng = routePoint.getLatLng();

            if (boundsBuilder == null)
                boundsBuilder = new LatLngBounds.Builder();

            // buildRoute stores only route points with a non-null position, so the include always
            // has a point.
            boundsBuilder.include(latLng);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .title(routePoint.getTitle())
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap));

            googleMap.addMarker(markerOptions);
            // Fits after every marker; only the fit after the last marker remains.
            fitBoundsToMarkers();

        }
    }


    /**
     * Adds the same PolylineOptions twice, first wide and white, then narrower in colour on top,
     * which draws an outlined line. Points go into the bounds even when the map is null.
     */
    private void drawPolyline(List<LatLng> latLngs,
                              float width, float furtherWidth,
                              float zIndex, float furtherZIndex,
                              int colorResId) {

        PolylineOptions polylineOptions = new PolylineOptions();

        final int count = latLngs.size();

        int color;
        float currentWidth;

        color = Color.WHITE;
        currentWidth = width;
        polylineOptions.width(currentWidth).color(color);

        for (int pointNumber = 0; pointNumber < count; pointNumber++) {
            LatLng point = latLngs.get(pointNumber);

            if (boundsBuilder == null)
                boundsBuilder = new LatLngBounds.Builder();

            boundsBuilder.include(point);
            polylineOptions.add(point);
        }

        polylineOptions.zIndex(zIndex);

        if (googleMap != null) {
            googleMap.addPolyline(polylineOptions);

            polylineOptions.zIndex(furtherZIndex);
            int secondColorCode = MoneyFormat.getColor(colorResId);
            polylineOptions.width(furtherWidth).color(secondColorCode);

            googleMap.addPolyline(polylineOptions);
        }
    }

    /**
     * Moves the car marker on every fix. Rotation and camera follow only when the fix is at least
     * 50 m from the last position that moved the camera.
     */
    @Subscribe
    public void onBusGPSLocation(BusGPSLocation event) {
        if (googleMap == null || !isVisible()) {
            return;
        }
        Location location = event.location;

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        LatLng current = new LatLng(latitude, longitude);

        // placeCarMarker creates the marker on the first fix, since the position passed is never
        // null.
        if (carMarker == null)
            placeCarMarker(current);

        carMarker.setPosition(current);

        // E.g. fixes 30 m apart: the first sets lastPosition, the second returns early, and the
        // third, 60 m away, rotates and moves the camera.
        if (lastPosition != null) {
            double distance = SphericalUtil.computeDistanceBetween(lastPosition, current);
            if (distance < 50) { // In meters
                return;
            }

            float bearing = computeBearing(lastPosition, current);
            carMarker.setRotation(bearing);
        }

        lastPosition = current;
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(current));
    }

    /**
     * Heading in degrees clockwise from north, from -180 to 180, which Marker.setRotation accepts.
     */
    private float computeBearing(LatLng start, LatLng end) {
        return (float) SphericalUtil.computeHeading(start, end);
    }


    /**
     * Clears leftover overlays. The marker click listener returns true, which suppresses info
     * windows and the default centring on tap.
     */
    private void setupMap() {
        googleMap.clear();
        googleMap.setOnMarkerClickListener(marker -> true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        applyMapStyle();
        googleMap.getUiSettings().setCompassEnabled(false);
    }

    /**
     * Cycles the stored style index 0, 1, 2, 3, then back to 0, and applies it at once.
     */
    @OnClick(R.id.fmt_gps_me)
    public void updUIMapType() {
        int mapTypeIndex = ServiceLocator.getMapTypeStore().getMapType();
        int newMapTypeIndex = ++mapTypeIndex;
        if (newMapTypeIndex == 4) newMapTypeIndex = 0;
        ServiceLocator.getMapTypeStore().setMapType(newMapTypeIndex);
        applyMapStyle();
    }

    /**
     * 0 uses the night style only when the night-mode preference is set; 1 is the default style; 2
     * is always night; 3 is retro. Any other index leaves the style unchanged.
     */
    private void applyMapStyle() {
        MapStyleOptions style;
        switch (ServiceLocator.getMapTypeStore().getMapType()) {
            case 0:
                boolean isNightMode = ServiceLocator.getMapPrefs().isNightMode();
                style = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.mapstyle_night);
                googleMap.setMapStyle(isNightMode ? style : null);
                break;
            case 1:
                googleMap.setMapStyle(null);
                break;
            case 2:
                style = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.mapstyle_night);
                googleMap.setMapStyle(style);
                break;
            case 3:
                style = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.mapstyle_retro);
                googleMap.setMapStyle(style);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing and nulling the map makes later bus events return early through their null
        // checks.
        if (googleMap != null) googleMap.clear();
        googleMap = null;
        super.onDestroyView();
    }
}
