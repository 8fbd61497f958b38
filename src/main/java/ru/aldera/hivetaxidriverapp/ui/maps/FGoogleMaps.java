/*
 * Shows a Google map inside a fragment and, depending on the mode string passed in its arguments,
 * draws an order's route with numbered stops, the active orders' pickup markers with taxi-stand
 * polygons, or a live view that follows the car. Work starts in onMapReady, which clears and
 * styles the map and then branches on the mode. Route drawing is asynchronous: buildRoute stores a
 * path, showRoute sends it as a WSAddressGetRoute request, and the reply arrives on the event bus
 * in onBusResultWSAddressGetRoute, which draws the lines and markers. The shared boundsBuilder
 * gathers every drawn point so fitBounds can frame them all, and GPS bus events move the car
 * marker and camera.
 */
package ru.aldera.hivetaxidriverapp.ui.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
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

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.model.gps.LocationFix;
import ru.aldera.hivetaxidriverapp.model.gps.LocationSource;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsGet;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGPSLocation;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultRouteResponse;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultRouteResponseStart;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FGoogleMaps extends BaseMapFragment implements MapContract, OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener {

    /**
     * Milliseconds passed to postDelayed: once the user stops starting camera moves, automatic
     * following resumes after 5 seconds.
     */
    private static final int CAMERA_MOTION_DELAY = 5000;
    /**
     * Divides route kilometres to give travel minutes, as minutes = km * 60 / AVERAGE_SPEED.
     */
    private static final double AVERAGE_SPEED = 30.0; // средняя скорость, км/ч
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_MODE = "mode";

    /**
     * Null until onMapReady and again after onDestroyView, so bus handlers and helpers test it
     * before touching the map.
     */
    private GoogleMap map;

    @BindView(R.id.map_marker) ImageView pinImageView;

    /**
     * Order pickup icon, built only in "FMapsCountCars" mode before addOrderMarkers uses it.
     */
    private Bitmap markerBitmap;
    /**
     * Shared accumulator of every point drawn by route, marker, stand and polyline code; fitBounds
     * frames whatever it holds. Most users create it lazily, and only "FMapsCountCars" replaces
     * it, so points keep adding up across calls.
     */
    private LatLngBounds.Builder boundsBuilder;

    /**
     * Set by buildRoute and read by showRoute and addRouteMarkers; it holds the stops and the full
     * path to request.
     */
    private RouteBuilder route;

    /**
     * The single car marker; addCarMarker does nothing while it is set, so repeated calls never
     * add a second car.
     */
    private Marker carMarker;
    /**
     * Position at which the car's rotation and camera were last updated, not simply the last fix,
     * so small movements add up until they reach 50 m.
     */
    private LatLng lastLocation;

    private final LocationSource locationSource = AppServices.getLocationSource();

    /**
     * Posts the delayed reset of userMovingMap on the main thread.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper());

    private Runnable hideRunnable;
    /**
     * True while the user is moving the map by hand; it stops onBusUpdateLocation from moving the
     * camera.
     */
    private boolean userMovingMap;

    private Order order;
    /**
     * Last known map center, reported to the callback from onCameraIdle.
     */
    private LatLng center;

    /**
     * Stays false until the first route reply arrives; until then each GPS update in
     * "FTaximetrHive" mode builds and requests the route again.
     */
    private boolean routeLoaded = false;

    /**
     * Этот фрагмент в зависимости от входящей строки mode выполняет разные задачи:
     * 1. Показывает простую карту с центром и метками
     * 2. Создает карту, строит и отображает маршруты
     * 3. Показывает карту с текущим местоположением и местоположением заказов (добавить все метки)
     */

    public static Fragment newInstanceWithOrder(long orderId, String mode) {
        // The order id and mode go into the fragment arguments so onViewCreated can read them
        // back.
        final FGoogleMaps f = new FGoogleMaps();
        f.putLongArgument(KEY_ORDER_ID, orderId);
        f.putStringArgument(KEY_MODE, mode);
        f.setLayoutId(R.layout.fg_maps);

        return f;
    }

    /**
     * Without an order id, onViewCreated reads -1 as the default.
     */
    public static Fragment newInstance(String mode) {
        final FGoogleMaps f = new FGoogleMaps();
        f.putStringArgument(KEY_MODE, mode);
        f.setLayoutId(R.layout.fg_maps);

        return f;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // -1 when the fragment was made by newInstance; modes that look up an order then get
        // whatever getOrder returns for -1.
        orderId = getArguments().getLong(KEY_ORDER_ID, -1);
        mode = getArguments().getString(KEY_MODE, null);
        final SupportMapFragment map = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_google_fragment);
        // The map arrives later through onMapReady; everything that draws depends on that callback
        // having run.
        map.getMapAsync(this);
    }

    /**
     * Строим полный маршрут посадки, дороги и доставки
     *
     * @param mylat   - текущая позиция
     */
    private void buildRoute(@Nullable LatLng mylat) {
        // Quits when the view is hidden or there is no order or point list, leaving route
        // unchanged so showRoute may resend an older path.
        if (!isVisible() || order == null || order.points == null) {
            return;
        }
        if (mylat == null) {
            mylat = AppServices.getCurrentLatLng();
        }
        final List<RoutePoint> routePoints = order.points;
        // The first stop must carry coordinates; otherwise no route is built at all, even if later
        // stops have them.
        if (routePoints.size() == 0 || routePoints.get(0).getAddressPoint() == null || routePoints.get(0).getAddressPoint().point == null ||
                routePoints.get(0).getAddressPoint().point.coordinates.length == 0) {
            return;
        }

        ArrayList<RoutePoint> points = new ArrayList<>();
        ArrayList<LatLng> path = new ArrayList<>();

        if (boundsBuilder == null) {
            boundsBuilder = new LatLngBounds.Builder();
        }

        // centerIncluded tells the route reply handler that the first leg runs from the car to the
        // first stop, so it is drawn and measured apart from the rest.
        centerIncluded = mylat != null;
        if (centerIncluded) {
            path.add(mylat);
            // Включаем в видимую зону карты центр
            boundsBuilder.include(mylat);
        }

        // Stops without a LatLng are left out of both the path and the marker list, so marker
        // numbers count only stops that have coordinates.
        for (RoutePoint rp : routePoints) {
            if (rp != null && rp.getLatLng() != null) {
                final LatLng ll = rp.getLatLng();
                path.add(ll);
                // Включаем в видимую зону карты точки остановок
                boundsBuilder.include(ll);

                points.add(rp);
            }
        }

        // The camera is fitted before any route reply comes, so the stops are in view while the
        // road geometry is still loading.
        fitBounds();
        route = RouteBuilder.create();
        route.setRoutePoints(points);
        route.setPath(path);
    }

    private float getZoomLevel() {
        return AppServices.getMapSettings().getZoom();
    }

    /**
     * Keeps the saved zoom and uses a 45° tilt and north-up bearing, unlike the 60° tilt and zoom
     * 17 of the follow animations.
     */
    private void moveCameraTo(@Nullable LatLng coord) {
        if (coord == null || map == null) return;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(coord, getZoomLevel(), 45, 0));
        map.moveCamera(cameraUpdate);
    }

    /**
     * Adds the car position to the bounds so later fits keep the car in view.
     */
    private void addCarMarker(@Nullable LatLng coord) {
        if (coord == null || carMarker != null || map == null) return;
        if (boundsBuilder == null) {
            boundsBuilder = new LatLngBounds.Builder();
        }
        boundsBuilder.include(coord);
        final MarkerOptions carMarkerOptions = new MarkerOptions()
                .position(coord)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_icon));
        carMarker = map.addMarker(carMarkerOptions);
    }

    /**
     * Used in "FMapsCountCars" mode: one titled marker per active order at its first route point.
     */
    private void addOrderMarkers() {
        if(!isVisible() || map == null) return;

        final List<Order> activeOrders = AppServices.getDriverState().orders.getOrders();

        if (boundsBuilder == null) {
            boundsBuilder = new LatLngBounds.Builder();
        }

        if (activeOrders == null || activeOrders.size() == 0) {
            // With no active orders the camera keeps its target and only returns to the saved
            // zoom.
            map.moveCamera(CameraUpdateFactory.zoomTo(getZoomLevel()));
        } else {
            for (Order order : activeOrders) {
                // Assumes each order has at least one route point; an order whose first point has
                // no coordinates or no title gets no marker.
                final RoutePoint rpStart = (RoutePoint) order.getRoutePoints().get(0);
                final LatLng ll = rpStart.getLatLng();
                if (ll == null) {
                    continue;
                }
                final String orderName = rpStart.getTitle();
                if (orderName == null) {
                    continue;
                }

                boundsBuilder.include(ll);

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(ll)
                        .title(orderName)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));

                map.addMarker(markerOptions);
            }

            // The camera is fitted to the orders only when queuePosition is -1; otherwise framing
            // is left to the stands handler.
            if (AppServices.getDriverState().queuePosition == -1) {
                // подгоняем маркеры в видимую зону карты
                fitBounds();
            }
        }

        // запрашиваем список стоянок
        if (AppServices.getDriverState().queuePosition != -1) {
            // The stands list comes back later as a BusGotStandsList event, handled in
            // onBusGotStandsList.
            WSStandsGet.request();
        }
    }

    /**
     * Style codes: 0 follows isDayMode (default style by day, night style otherwise), 1 is the
     * default style, 2 is always night, 3 is retro; any other value leaves the style as it was.
     */
    private void applyMapStyle() {
        final int mapType = AppServices.getAppSettings().getMapStyle();
        // Only the ride map shows the fixed center pin; it is tinted with the dark-theme text
        // color under the night style (2) and untinted under every other style.
        if (mode.equals("FTaximetrRideMap")) {
            pinImageView.setVisibility(View.VISIBLE);
            if (mapType == 2) {
                pinImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_text_primary_dark_theme));
            } else {
                pinImageView.clearColorFilter();
            }
        }
        switch (mapType) {
            case 0:
                final boolean isAutoStyle = AppServices.getMapSettings().isDayMode();
                final MapStyleOptions stNight = MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_night);
                map.setMapStyle(isAutoStyle ? null : stNight);
                break;
            case 1:
                //NORMAL
                map.setMapStyle(null);
                break;
            case 2:
                final MapStyleOptions stNight2 = MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_night);
                map.setMapStyle(stNight2);
                break;
            case 3:
                final MapStyleOptions stvintage = MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_retro);
                map.setMapStyle(stvintage);
                break;
        }
    }

    /**
     * Clears everything first, so anything drawn before onMapReady runs again is gone.
     */
    private void setupMap() {
        map.clear();

        // Returning true shows the info window while skipping the map's default marker click
        // handling.
        map.setOnMarkerClickListener(marker -> {
            marker.showInfoWindow();
            return true;
        });

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        applyMapStyle();

        UiSettings uis = map.getUiSettings();
        uis.setCompassEnabled(false);
    }

    /**
     * Numbers the stops from 1: the first is blue when there is more than one stop, the last is
     * green, and the ones between use the launch screen color. With a single stop, that stop is
     * treated as the last and is green.
     */
    private void addRouteMarkers() {
        if (route == null) return;
        ArrayList<RoutePoint> rpList = route.getRoutePoints();

        int index = 0;
        int length = rpList.size();
        //highlight and number the markers
        for (RoutePoint rp : rpList) {
            int color = ContextCompat.getColor(requireContext(), R.color.bg_launch_screen);
            if (index == 0 && index != length - 1) {
                color = ContextCompat.getColor(requireContext(), R.color.bg_blue);
            } else if (index == length - 1) {
                color = ContextCompat.getColor(requireContext(), R.color.bg_good);
            }
            // This local bitmap hides the markerBitmap field; each stop gets its own numbered
            // icon.
            Bitmap markerBitmap = createNumberMarker(color, "" + (index + 1), Color.WHITE);
            LatLng point = rp.getLatLng();

            if (boundsBuilder == null) {
                boundsBuilder = new LatLngBounds.Builder();
            }

            // Включаем в видимую зону карты точки остановок
            boundsBuilder.include(point);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(point)
                    .title(rp.getTitle())
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));

            map.addMarker(markerOptions);
            index++;

            // Runs once per marker, so the camera is fitted again after each stop is added to the
            // bounds.
            fitBounds();
        }
    }

    private void fitBounds() {
        if (!isVisible() || map == null) return;

        // Uses the full screen size in pixels with a 25-unit padding converted by toPx to frame
        // every point collected in boundsBuilder.
        final int width = getResources().getDisplayMetrics().widthPixels;
        final int height = getResources().getDisplayMetrics().heightPixels;

        if (boundsBuilder == null) return;

        final CameraUpdate ll1 = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, height, toPx(25));
        map.moveCamera(ll1);
    }

    /**
     * Saves the current zoom so getZoomLevel returns it the next time the map opens.
     */
    private void saveZoom() {
        if (map == null) return;
        final float zoom = map.getCameraPosition().zoom;
        AppServices.getMapSettings().setZoom(zoom);
    }

    /**
     * Вычисляет направление от последней сохраненной позици
     * @param p1 предыдущая позиция
     * @param p2 текущая позиция
     * @return Azimuth/heading в градусах
     */
    private float computeBearing(LatLng p1, LatLng p2) {
        // SphericalUtil gives the heading in degrees clockwise from north, from -180 up to 180,
        // which is then used as the marker's rotation.
        return (float) SphericalUtil.computeHeading(p1, p2);
    }

    @Override
    public void animateCameraTo(LatLng point) {
        if (map == null) return;
        // Starts from the current camera so the bearing stays the same, then sets target, 60° tilt
        // and zoom 17.
        final CameraPosition position = CameraPosition.builder(map.getCameraPosition())
                .target(new LatLng(point.latitude, point.longitude))
                .tilt(60)
                .zoom(17)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    @Override
    public void onDestroyView() {
        // Clearing and dropping the map and car marker makes bus events that arrive after the view
        // is gone return early, and lets a new view create a fresh car marker.
        if (map != null) {
            map.clear();
        }
        map = null;
        carMarker = null;
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A hidden fragment ignores the map, so map stays null and nothing is drawn.
        if (!isVisible()) {
            return;
        }
        // Сохраняем карту в член класса
        map = googleMap;
        // The callback is told the map loaded before setupMap and before any mode-specific
        // drawing.
        getCallback().onMapLoaded();
        setupMap();
        switch (mode) {
            case "V3FOrderWork":
            case "V3FOrderInfo":
            case "MapsActivity":
                // The order and list modes build the route path; only "MapsActivity" requests the
                // road route here at once.
                order = AppServices.getDriverState().orders.getOrder(orderId);
                if (order == null) {
                    getCallback().onMapError();
                    return;
                }
                try {
                    // A padding of 10 on each side, converted by dpToPx, keeps route ends away
                    // from the map edge; any failure in building the route is reported as a map
                    // error.
                    int boundsPadding = FormatUtils.dpToPx(10);
                    map.setPadding(boundsPadding, boundsPadding, boundsPadding, boundsPadding);
                    buildRoute(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    getCallback().onMapError();
                    return;
                }
                if (mode.equals("MapsActivity")) {
                    showRoute();
                }
                break;
            // The builder is replaced here, so order markers and stands are framed without points
            // from earlier drawing.
            case "FMapsCountCars":
                markerBitmap = createOrderMarker();
                boundsBuilder = new LatLngBounds.Builder();
                addOrderMarkers();
                break;
            case "FTaximetrRideMap":
                final Location loc = getLastLocation();
                // A missing location or a latitude of exactly 0 counts as no location, and the map
                // error callback is called.
                if (loc == null || loc.getLatitude() == 0) {
                    getCallback().onMapError();
                    return;
                } else {
                    map.setOnCameraIdleListener(this);
                }
                map.getUiSettings().setMyLocationButtonEnabled(true);

                // Either fine or coarse location permission is enough.
                boolean locationPermissionGranted = ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                // Without permission the method stops here, before setMyLocationEnabled, which the
                // Maps library refuses without location permission; the order's markers are then
                // not drawn either.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !locationPermissionGranted) {
                    return;
                }
                map.setMyLocationEnabled(true);

                LocationFix fix = locationSource.getLastFix();

                // Uses the location source's last fix, not getLastLocation, to center the map and
                // place the current order's markers.
                showPointsAround(fix.getLocation().getLatitude(), fix.getLocation().getLongitude());

                break;
            case "FTaximetrHive":
                // The order may be null; buildRoute then returns and showRoute finds no route.
                order = AppServices.getDriverState().orders.getOrder(orderId);

                final UiSettings uis = map.getUiSettings();
                uis.setZoomControlsEnabled(false);
                uis.setMyLocationButtonEnabled(true);
                uis.setRotateGesturesEnabled(true);
                uis.setCompassEnabled(false);
                uis.setMapToolbarEnabled(false);
                uis.setZoomGesturesEnabled(true);

                map.moveCamera(CameraUpdateFactory.zoomTo(getZoomLevel()));

                boolean locationPermissionGranted1 = ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(requireContext(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !locationPermissionGranted1) {
                    return;
                }

                map.setMyLocationEnabled(true);
                map.setTrafficEnabled(true);
                map.setBuildingsEnabled(true);
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Only this mode listens for camera move starts, so only here can hand gestures
                // pause automatic following.
                map.setOnCameraMoveStartedListener(this);
                // приближаем карту к местоположению
                final Location loc1 = getLastLocation();
                if (loc1 != null) {
                    final LatLng ll = new LatLng(loc1.getLatitude(), loc1.getLongitude());
                    // Opens on the last location at zoom 17 with a 60° tilt, the same view the
                    // follow animations use.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, 17, 60, 0));
                    map.moveCamera(cameraUpdate);
                }
                // Returning true replaces the default my-location action with an animation that
                // also turns the map to the location's bearing.
                map.setOnMyLocationButtonClickListener(() -> {
                    final Location loc12 = getLastLocation();
                    if (loc12 != null) {
                        animateToLocationWithBearing(map, loc12, loc12.getBearing());
                    }
                    return true;
                });

                // The first route request here may have no current position; onBusUpdateLocation
                // builds and requests it again with the fresh fix until a reply sets routeLoaded.
                buildRoute(null);
                showRoute();
                break;
        }
    }

    @Override
    public void onPause() {
        // Saves the zoom before the map can be destroyed, so it comes back next time.
        saveZoom();
        super.onPause();
    }

    /**
     * Same view as animateCameraTo but also turns the map to the given bearing, so the direction
     * of travel points up.
     */
    private void animateToLocationWithBearing(GoogleMap map, Location location, float bearing) {
        if (map == null) return;
        map.animateCamera(CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder(map.getCameraPosition())
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .bearing(bearing)
                        .tilt(60)
                        .zoom(17)
                        .build()
        ));
    }

    /**
     * Keeps the current bearing; used when the car is too slow for its bearing to be useful.
     */
    private void animateToLocation(GoogleMap map, Location location) {
        if (map == null) return;
        map.animateCamera(CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder(map.getCameraPosition())
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .tilt(60)
                        .zoom(17)
                        .build()
        ));
    }

    /**
     * Запрашиваем маршрут по точкам построенного пути
     */
    @Override
    public void showRoute() {
        // Does nothing until buildRoute has run successfully at least once.
        if (route == null) return;
        requestRouteTo(route.getPath());
    }

    // получение передвижения машины
    @Subscribe
    public void onBusGPSLocation(BusGPSLocation event) {
        // Creates the car marker on the first fix, then moves it on every fix.
        if (map == null || !isVisible()) {
            return;
        }
        final Location location = event.location;
        final double locationLatitude = location.getLatitude();
        final double locationLongitude = location.getLongitude();
        final LatLng currentPosition = new LatLng(locationLatitude, locationLongitude);

        if (carMarker == null) {
            addCarMarker(currentPosition);
        }

        carMarker.setPosition(currentPosition);

        // берем дистанцию между предыдущей позицией и текущей
        if (lastLocation != null) {
            // Rotation and camera pan happen only after the car has moved 50 m or more from
            // lastLocation. For example, a car that moves 30 m twice is rotated on the second fix,
            // when it is 60 m from the stored point.
            final double distance = SphericalUtil.computeDistanceBetween(lastLocation, currentPosition);
            // при смещении меньше 50 метров направление и камеру не обновляем
            if (distance < 50) {
                return;
            }

            // The bearing comes from the last stored position, not the previous fix, so GPS jitter
            // under 50 m does not spin the marker.
            final float bearing = computeBearing(lastLocation, currentPosition);
            carMarker.setRotation(bearing);
        }

        // Also reached on the very first fix, which moves the camera without rotating the marker.
        lastLocation = currentPosition;

        map.animateCamera(CameraUpdateFactory.newLatLng(currentPosition));
    }

    @Override
    public void onCameraIdle() {
        // Only the two taximeter modes track the center; in any other mode nothing is reported.
        if (!isVisible() || (!"FTaximetrHive".equals(mode) && !"FTaximetrRideMap".equals(mode))) {
            return;
        }
        // The camera target is stored as the new center, reported to the callback, and the zoom is
        // saved.
        center = map.getCameraPosition().target;
        getCallback().onCenterChanged(center);
        saveZoom();
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Moves started by this class's own animations are ignored, so following the car does not
        // pause itself.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            return;
        }

        userMovingMap = true;
        // Each new manual move cancels the pending reset, so the 5-second wait counts from the
        // latest move start.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        hideRunnable = () -> {
            // If the view is hidden when the delay ends, the flag stays set.
            if (!isVisible()) {
                return;
            }
            userMovingMap = false;
        };
        handler.postDelayed(hideRunnable, CAMERA_MOTION_DELAY);
    }

    @Subscribe
    public void onBusUpdateLocation(BusGPSLocation event) {
        if (event != null &&
                event.location != null &&
                !userMovingMap &&
                "FTaximetrHive".equals(mode)) {
            Location fastLoc = event.location;
            // Speed is in metres per second, so multiplying by 3.6 gives km/h. At 2 m/s it is 7.2
            // km/h, above 5, and the camera also turns to the bearing; at 1 m/s it is 3.6 km/h and
            // the bearing is kept.
            if ( (fastLoc.getSpeed() * 3.6f) > 5.0f) {
                animateToLocationWithBearing(map, fastLoc, fastLoc.getBearing());
            } else {
                animateToLocation(map, fastLoc);
            }

            if (!routeLoaded) {
                // Passes the fresh position so the path starts at the car, making the first leg
                // the drive to pickup.
                buildRoute(new LatLng(fastLoc.getLatitude(), fastLoc.getLongitude()));
                showRoute();
            }
        }
    }

    @Subscribe
    public void onBusGotStandsList(BusGotStandsList event) {
        // Draws each stand from the reply as a polygon with a marker at its center; the driver's
        // current stand, matched by id, gets its own colors and label.
        if (!isVisible() || map == null) return;

        final ArrayList<WS_TaxiStand> data = event.list;
        final WS_StandsPosition wsStandsPosition = AppServices.getDriverState().standsPosition;

        for (WS_TaxiStand ts : data) {
            // Stands with id -1 are skipped.
            if (ts.id == -1) {
                continue;
            }

            // Only the first ring of the polygon is used; any inner rings are ignored.
            List<List<Double>> pl = ts.polygon.coordinates.get(0);
            if (pl == null || pl.size() == 0) {
                continue;
            }
            ArrayList<LatLng> standBorders = new ArrayList<>();

            double x = 0, y = 0;
            int length = pl.size();
            // Each vertex is stored longitude first and latitude second, since index 1 is read as
            // latitude.
            for (List<Double> point : pl) {
                if (point == null) {
                    continue;
                }
                // вычисление центра стоянки
                x += point.get(1);
                y += point.get(0);
                // координаты границ стоянки
                final LatLng p = new LatLng(point.get(1), point.get(0));
                if (boundsBuilder == null) {
                    boundsBuilder = new LatLngBounds.Builder();
                }
                boundsBuilder.include(p);
                standBorders.add(p);
            }
            // The marker goes at the plain average of the vertices. For example, vertices at (lat
            // 10, lng 20) and (lat 12, lng 22) give a center of (11, 21).
            final LatLng center = new LatLng(x / length, y / length);

            // выделяем текущую стоянку
            if (wsStandsPosition.getId() != ts.id) {
                String queueSize = String.valueOf(ts.queueSize);

                final MarkerOptions markerOptions = new MarkerOptions()
                        .position(center)
                        .title(ts.name)
                        .zIndex(5) // отрисовка поверх полигона
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(
                                createStandMarker(false, queueSize)));

                map.addMarker(markerOptions);
            }
            else {
                String myStand = wsStandsPosition.getName();
                if (myStand == null) {
                    myStand = getString(R.string.not_parking_lot);
                }

                final String queue = wsStandsPosition.getPosition() + " | " + wsStandsPosition.getQueueSize();

                final MarkerOptions markerOptions = new MarkerOptions()
                        .position(center)
                        .title(myStand)
                        .zIndex(5) // отрисовка поверх полигона
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(
                                createStandMarker(true, queue)));

                map.addMarker(markerOptions);
            }

            final int fillColor;
            final int strokeColor;
            if (wsStandsPosition.getId() == ts.id) {
                fillColor = R.color.fill_color_private;
                strokeColor = R.color.stroke_color_private;
            } else {
                fillColor = R.color.fill_color_def;
                strokeColor = R.color.stroke_color_def;
            }

            final PolygonOptions polylineOptions = new PolygonOptions()
                    .fillColor(ContextCompat.getColor(requireContext(), fillColor))
                    .strokeColor(ContextCompat.getColor(requireContext(), strokeColor))
                    .strokeWidth(FormatUtils.dpToPx(4))
                    .addAll(standBorders);

            // The current stand gets the private fill and stroke colors and every other stand the
            // default ones; the stroke is 4, converted by dpToPx.
            map.addPolygon(polylineOptions);

            // Done inside the loop for each stand: the bounds are fitted, then the zoom is reset
            // to the saved level, so the fit moves the center but the saved zoom wins.
            if (boundsBuilder != null) {
                fitBounds();
            }

            // Отображаем маркер машины
            LatLng myLoc = AppServices.getCurrentLatLng();
            if (myLoc != null) {
                // addCarMarker does nothing once the car marker exists, so only the first stand
                // adds it.
                addCarMarker(myLoc);
            }
            map.moveCamera(CameraUpdateFactory.zoomTo(getZoomLevel()));
        }
    }

    @Subscribe
    public void onBusResultWSAddressGetRoute(BusResultWSAddressGetRoute event) {
        if (!isVisible()){
            return;
        }
        // Set before the empty check, so even an empty reply stops onBusUpdateLocation from asking
        // again.
        routeLoaded = true;
        // обработка маршрута от текущей точки
        List<WS_RoutePartInfo> res = event.result;

        if (res == null || res.size() == 0) {
            return;
        }

        // отображение первого маршрута до точки посадки
        if (centerIncluded) {
            WS_RoutePartInfo ws_rpi = res.get(0);

            int time;
            double km = (double) ws_rpi.meters / 1000;
            BigDecimal tmpDist = BigDecimal.valueOf(km)
                    .setScale(1, RoundingMode.HALF_UP);

            // Minutes at the average speed, cut to a whole number. For example, 4567 m gives 4.567
            // km, shown as "4.6 km", and (int)(4.567 * 60 / 30) = 9 minutes.
            time = (int)((km*60D / AVERAGE_SPEED));
            // The "MapsActivity" mode posts no approach-leg estimate, but still draws the leg.
            if (!mode.equals("MapsActivity")) {
                AppServices.getBus().post(new BusResultRouteResponseStart(
                        tmpDist.toString() + " " + getString(R.string.km), formatTime(time)));
            }

            List<List<Double>> loadedCoordinates = ws_rpi.points;
            final ArrayList<LatLng> coordinates = new ArrayList<>();
            if (loadedCoordinates != null && loadedCoordinates.size() != 0) {
                for (List<Double> p : loadedCoordinates) {
                    // Route points are stored longitude first, as in the stand polygons.
                    final double lat = p.get(1);
                    final double lng = p.get(0);
                    coordinates.add(new LatLng(lat, lng));
                }
            }

            // обводка - верхний слой
            this.drawRoute(coordinates, 14f, 6f, 105f, 106f, R.color.button_primary);
            // удаляем первый маршрут
            res.remove(0);
        }

        // All remaining parts are summed into one distance and joined into one polyline; parts
        // with no geometry still add their metres.
        if (res.size() != 0) {
            // добавляем весь общий маршрут
            long distance = 0;
            final ArrayList<LatLng> coordinates = new ArrayList<>();
            for (WS_RoutePartInfo ws_rpi : res) {
                distance += ws_rpi.meters;

                List<List<Double>> pointsStringArray = ws_rpi.points;
                if (pointsStringArray == null || pointsStringArray.size() == 0) {
                    continue;
                }

                for (List<Double> string : ws_rpi.points) {
                    final double lat = string.get(1);
                    final double lng = string.get(0);
                    coordinates.add(new LatLng(lat, lng));
                }
            }

            double km = (double)distance / 1000.0d;
            BigDecimal tmpDist = BigDecimal.valueOf(km)
                    .setScale(1, RoundingMode.HALF_UP);

            int time = (int)((km*60d / AVERAGE_SPEED));
            // Posted in every mode, unlike the approach-leg estimate.
            AppServices.getBus().post(new BusResultRouteResponse(
                    tmpDist.toString() + " " + getString(R.string.km), formatTime(time)));

            // обводка - общий путь
            this.drawRoute(coordinates, 20f, 10f, 1000f, 1001f, R.color.bg_blak);
        }

        // Stop markers are added only after the lines, once the route reply has come.
        addRouteMarkers();

        // добавление маркера машины
        final LatLng cur = AppServices.getCurrentLatLng();
        if (cur != null) {
            // The camera then centers on the car at the saved zoom, after the bounds fits done
            // while the markers were added.
            addCarMarker(cur);
            moveCameraTo(cur);
        }
    }

    @OnClick(R.id.btn_full)
        // По клику меняем стиль карты
    void updUIMapType() {
        // Cycles through styles 0, 1, 2, 3 and back to 0. From 3, adding 1 gives 4, which wraps to
        // 0.
        int mapType = AppServices.getAppSettings().getMapStyle() + 1;
        if (mapType == 4) mapType = 0;

        AppServices.getAppSettings().setMapStyle(mapType);
        applyMapStyle();
    }

    /**
     * Для начала нужно получить координаты начала и конца (точ посадки, точка исполнения, точки остановки).
     * Все координаты будут в виде {@code List<LatLng>}
     */
    private void requestRouteTo(ArrayList<LatLng> points) {
        final ArrayList<GpsPosition> positions = new ArrayList<>();
        // Only a path of two or more points is sent, and the size is checked before null points
        // are dropped. The reply arrives as BusResultWSAddressGetRoute.
        if (points.size() > 1) {
            for (LatLng point : points) {
                if (point == null) continue;
                positions.add(new GpsPosition(point.latitude, point.longitude));
            }
            WSAddressGetRoute.request(positions);
        }
    }

    /**
     * Рисует ломаную линию с обводкой по списку координат.
     *
     * @param coordinates       - перечень координат
     * @param outlineWidth      - ширина обводки
     * @param polylineWidth     - ширина линии
     * @param polylineZIndex    - z-index обводки
     * @param outlineZIndex     - z-index линии
     * @param standId           - id ресурса цвета линии
     */
    private void drawRoute(List<LatLng> coordinates, float outlineWidth, float polylineWidth,
                           float polylineZIndex, float outlineZIndex, int standId) {
        // The same options object is used twice: first as the wide white outline at the first
        // z-index, then as the narrower colored line at the second. Callers pass a higher second
        // z-index, so the colored line draws on top and the white shows as a border.
        PolylineOptions lineOptions = new PolylineOptions();
        lineOptions.width(outlineWidth);
        lineOptions.color(Color.WHITE);

        for (int i = 0; i < coordinates.size(); i++) {
            LatLng point = coordinates.get(i);
            // cтроим границы для того, чтобы подогнать к ним вид карты
            if (boundsBuilder == null) {
                boundsBuilder = new LatLngBounds.Builder();
            }

            // Points are added to the bounds even when the map is gone and nothing is drawn.
            boundsBuilder.include(point);

            lineOptions.add(point);
        }

        lineOptions.zIndex(polylineZIndex);
        if (map == null) {
            return;
        }
        map.addPolyline(lineOptions);

        lineOptions.zIndex(outlineZIndex);
        lineOptions.width(polylineWidth);
        lineOptions.color(ContextCompat.getColor(requireContext(), standId));
        map.addPolyline(lineOptions);
    }

    /**
     * Центрирует карту на точке и отмечает точки текущего заказа
     *
     * @param lat - широта центра экрана
     * @param lng - долгота центра экрана
     */
    private void showPointsAround(final double lat, final double lng) {
        // Moves the camera first, then adds markers for the current order if there is one.
        LatLng center = new LatLng(lat, lng);
        this.center = center;
        moveCameraTo(center);

        final Long id = AppServices.getDriverState().orders.getCurrentOrderId();
        Order currentOrder = id != null ? AppServices.getDriverState().orders.getOrder(id) : null;

        // The first five stops get icons loc1 to loc5 in order, and any stop from the sixth on
        // reuses loc1.
        final int[] icons = {R.drawable.loc1, R.drawable.loc2, R.drawable.loc3,
                R.drawable.loc4, R.drawable.loc5};

        if (currentOrder != null && currentOrder.getRoutePoints() != null) {
            List<WS_Address> list = currentOrder.getAddresses();

            List<RoutePoint> rpl = currentOrder.getRoutePoints();
            // Route points are used only when the order has no address list; stops without
            // coordinates are skipped and the rest keep their index-based icon.
            if (rpl != null && list == null) {
                final int length = rpl.size();

                for (int i = 0; i < length; i++) {
                    final RoutePoint rp = rpl.get(i);
                    if (rp == null || rp.getAddressPoint() == null ||
                            rp.getAddressPoint().point == null || rp.getAddressPoint().point.coordinates.length == 0) {
                        continue;
                    }
                    final float[] coord = rp.getAddressPoint().point.coordinates;
                    final String pointName = rp.getTitle();

                    addLabeledMarker(new LatLng(coord[1], coord[0]), pointName, icons[(i < 5) ? i : 0], map);
                }
            } else if (list != null) {
                final int length = list.size();

                for (int i = 0; i < length; i++) {
                    final WS_Address wsa = list.get(i);
                    final String pointName = wsa.getStringAddressSearch();

                    // In the address branch, the first address with no point, coordinates or name
                    // ends the whole method, so later addresses get no marker.
                    if (wsa.point == null) {
                        return;
                    }
                    final WS_AddressPoint.GjPoint gp = wsa.point.point;
                    if (gp == null) {
                        return;
                    }
                    final float[] coord = gp.coordinates;

                    if (coord == null || pointName == null) {
                        return;
                    }

                    // последняя точка становится центром
                    if (i == length - 1) {
                        this.center = new LatLng(coord[1], coord[0]);
                    }
                    addLabeledMarker(new LatLng(coord[1], coord[0]), pointName, icons[(i < 5) ? i : 0], map);
                }
            }
        }
    }

    /**
     * Добавляет на карту маркер с заданной иконкой и названием
     *
     * @param point  - latlng точки
     * @param title  - название маркера
     * @param id     - id ресурса иконки
     * @param gMap   - само собой карта
     */

    private void addLabeledMarker (final LatLng point, final String title, final int id, final GoogleMap gMap) {
        // Does nothing without a map; the icon is drawn by FormatUtils.createBitmap with a size of
        // 24 by 29 from the given drawable resource.
        double lat;
        double lng;
        lat = point.latitude;
        lng = point.longitude;

        BitmapDescriptor bd;
        if (gMap != null) {
            bd = BitmapDescriptorFactory.fromBitmap(FormatUtils.createBitmap(24,
                    29, id));

            gMap.addMarker(new MarkerOptions()
                    .icon(bd)
                    .position(new LatLng(lat, lng))
                    .title(title));
        }
    }
}
