/*
 * Shows an osmdroid map for several screens, chosen by the "mode" argument read in onViewCreated:
 * taxi stand polygons with queue markers, an order's route with numbered points and distance and
 * time summaries, or a movable pick-up center for the ride screen. onViewCreated calls setupMap
 * first, which clears every overlay and installs tiles, theme, zoom and listeners, and only then
 * does the mode-specific work. Later data arrives through @Subscribe bus handlers for stand lists,
 * route results and GPS fixes, which draw on the shared mapView and lastLocation. A touch pauses
 * GPS-driven recentering for five seconds, and in ride mode map scrolls feed a debounced center
 * callback.
 */
package ru.aldera.hivetaxidriverapp.ui.maps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnTouch;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.model.gps.LocationFix;
import ru.aldera.hivetaxidriverapp.model.gps.LocationSource;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsGet;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGPSLocation;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultRouteResponse;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultRouteResponseStart;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FOsmMaps extends BaseMapFragment implements MapFragmentContract {
    /**
     * Latest map center, refreshed by onMapMoved on every scroll or zoom and read when the
     * debounced callback fires; ride mode also seeds it from the initial location.
     */
    private LatLng center;

    @BindView(R.id.map_osm_fragment)
    MapView mapView;

    @BindView(R.id.map_marker)
    ImageView pinImageView;

    /**
     * Debounce delay in milliseconds between the last scroll event and the onCenterChanged
     * callback in ride mode.
     */
    private static final int RENDER_INTERVAL = 300;
    /**
     * Single driver marker reused by showDriverMarker; cleared in onDestroyView so a new view gets
     * a fresh marker.
     */
    private Marker driverMarker;
    /**
     * Lets drawRoute run only once in FTaximetrHive mode; onViewCreated and onBusUpdateLocation
     * share it, so later GPS fixes do not zoom out to the whole route again.
     */
    private boolean centeredOnce;
    /**
     * Center seen on the first move in the taximeter modes; that first move only records it and
     * sends no callback.
     */
    private LatLng initialCenter;
    /**
     * Set while a touch happened in the last five seconds; GPS fixes are dropped entirely during
     * that window, including the lastLocation update.
     */
    private boolean userTouching;
    private final LocationSource gpsHolder = AppServices.locationSource();
    /**
     * Main-looper handler that runs the touch-reset and scroll-debounce runnables.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    /**
     * Route built by prepareRoute; it stays null until an order with a usable first address is
     * loaded, and while it is null drawRoute and addRouteMarkers do nothing.
     */
    private RouteBuilder route;
    private Runnable touchResetRunnable;
    private Runnable scrollRunnable;
    /** The polygons and markers of the last stands list, taken off when the next one is drawn. */
    private final List<org.osmdroid.views.overlay.Overlay> standOverlays = new ArrayList<>();

    /**
     * Order looked up by orderId in the order modes; prepareRoute reads its routePoints, so it
     * must be set before that call.
     */
    private Order order;

    /**
     * Adds a marker at the first address of every session order, skipping orders whose first
     * address has no coordinates or no title. Runs only while the fragment is visible and the map
     * view exists.
     */
    private void addOrderMarkers(){
        if(!isVisible() || mapView == null) return;

        List<Order> orders = AppServices.session().orders.getAll();

        if(orders.size() != 0){
            for(Order order : orders){
                RoutePoint  point = order.getAddresses().get(0);
                LatLng      latLng = point.getLatLng();
                if(latLng == null) continue;

                String markerName = point.getTitle();
                if(markerName == null) continue;

                Bitmap bitmap = createOrderMarkerBitmap();
                Drawable marker = toDrawable(bitmap);


                GeoPoint geoPoint = new GeoPoint(latLng.latitude, latLng.longitude);
                Marker mapMarker = new Marker(mapView);

                mapMarker.setPosition(geoPoint);
                // Anchor (0.5, 1) puts the bottom center of the icon on the point, so the pin tip
                // marks the spot; the other markers use the same anchor.
                mapMarker.setAnchor(0.5f, 1);
                mapMarker.setTitle(markerName);
                mapMarker.setIcon(marker);
                mapView.getOverlays().add(mapMarker);
            }
        }
    }

    /**
     * Numbers the route points from 1 in order and colors the first bg_blue, the last bg_good and
     * the rest bg_launch_screen. Example with three points: 1 blue, 2 bg_launch_screen, 3 bg_good.
     * With a single point, current equals lastIndex, so that point is green, not blue. The device
     * position, kept only in the LatLng list, gets no marker.
     */
    private void addRouteMarkers() {
        if (route == null) return;
        ArrayList<RoutePoint> points = route.getPoints();
        int lastIndex = points.size();

        Bitmap bitmap;
        int current = 0;
        for (RoutePoint point : points) {
            current++;
            int color = ContextCompat.getColor(requireContext(), R.color.bg_launch_screen);
            if(current == 1 &&  current != lastIndex){
                color = ContextCompat.getColor(requireContext(), R.color.bg_blue);
            }else if (current == lastIndex){
                color = ContextCompat.getColor(requireContext(), R.color.bg_good);
            }
            bitmap = createMarkerBitmap(color, current + "", Color.WHITE);
            Drawable marker = toDrawable(bitmap);

            LatLng latLng = point.getLatLng();
            GeoPoint geoPoint = new GeoPoint(latLng.latitude, latLng.longitude);
            Marker mapMarker = new Marker(mapView);
            mapMarker.setPosition(geoPoint);
            mapMarker.setAnchor(0.5f, 1);
            mapMarker.setTitle(point.getTitle());
            mapMarker.setIcon(marker);
            mapView.getOverlays().add(mapMarker);
        }
    }

    /**
     * Builds the RouteBuilder from order.routePoints. The points list keeps the RoutePoint objects
     * for the markers, while the LatLng list also starts with the device position when one is
     * known and is used for zooming. It stops without a route when the list is empty or the first
     * point's address has no coordinates; later points without a LatLng are skipped. Callers wrap
     * it in try/catch and report onMapFailed on any exception.
     */
    private void prepareRoute(){
        LatLng currentLocation = AppServices.currentLatLng();
        List<RoutePoint> orderRoutePoints = order.routePoints;

        if (orderRoutePoints == null || orderRoutePoints.size() == 0) return;
        if (orderRoutePoints.get(0).getAddress() == null || orderRoutePoints.get(0).getAddress().point == null || orderRoutePoints.get(0).getAddress().point.coordinates.length == 0) return;

        ArrayList<RoutePoint> points = new ArrayList<>();
        ArrayList<LatLng> allPoints = new ArrayList<>();
        // Also tells onBusResultWSAddressGetRoute that the first result segment runs from the
        // driver to the first address.
        routeFromCurrentLocation = currentLocation != null;
        if (routeFromCurrentLocation) {
            allPoints.add(currentLocation);
        }
        for (RoutePoint point : orderRoutePoints) {
            if(point == null || point.getLatLng() == null)
                continue;
            allPoints.add(point.getLatLng());
            points.add(point);
        }
        RouteBuilder builder = RouteBuilder.create();
        builder.setPoints(points);
        builder.setLatLngs(allPoints);
        route = builder;
    }

    @Override
    public void centerOn(LatLng latLng) {
        // Moves the view without changing the zoom; once the map view is gone, the call does
        // nothing.
        if (mapView == null) return;

        final GeoPoint p = new GeoPoint(latLng.latitude, latLng.longitude);
        mapView.getController().setCenter(p);
    }

    @Override
    public void drawRoute() {
        if (route == null) return;
        // Fits the view to every route LatLng, including the device position when prepareRoute had
        // one.
        zoomToPoints(route.getLatLngs());
    }

    /**
     * Builds a 256-pixel PNG tile source for zoom levels 0 to 18 from AppConfig.tileServerUrl. A
     * URL starting with "/" is a path: it gets the local servers string as a prefix when that is
     * not null, and is used as is otherwise. The provider reports finished tiles to mapView's
     * handler so the map redraws as tiles arrive, which means mapView must already be bound.
     */
    protected TilesOverlay createTilesOverlay(){
        String mirror = AppConfig.tileServerUrl;
        if (mirror.startsWith("/")) {
            String prefix = AppServices.serverConfig().getLocalServersList();
            if (prefix != null) {
                mirror = prefix + AppConfig.tileServerUrl;
            }
        }
        MapTileProviderBasic providerBasic = new MapTileProviderBasic(getActivity());
        providerBasic.setTileRequestCompleteHandler(mapView.getTileRequestCompleteHandler());
        providerBasic.setTileSource(new XYTileSource("Mapnik", 0, 18, 256, ".png", new String[]{mirror}));
        return new TilesOverlay(providerBasic, getActivity());
    }

    public void centerOnUserLocation() {
        // With no known location this centers on latitude 0, longitude 0; it assumes mapView is
        // set.
        GeoPoint ll = new GeoPoint((lastLocation == null ? 0 : lastLocation.getLatitude()), (lastLocation == null ? 0 : lastLocation.getLongitude()));
        mapView.getController().setCenter(ll);
    }

    /**
     * Redraws the stands. The previous stand overlays are removed first, so a repeated list
     * replaces the old drawing instead of stacking on it. Stands with id -1 are skipped. The stand
     * matching the session standsPosition gets the private colors and a "position | queue size"
     * label, and the others show their queue size. Order markers and the driver marker are added
     * after all stands.
     */
    @Subscribe
    public void onBusGotStandsList(BusGotStandsList event) {
        if (!isVisible() || mapView == null) return;

        ArrayList<WS_TaxiStand> stands = event.list;
        WS_StandsPosition position = AppServices.session().standsPosition;
        mapView.getOverlays().removeAll(standOverlays);
        standOverlays.clear();

        //рисуем полигоны
        for(WS_TaxiStand st : stands) {
            if (st.id == -1) continue;

            // Only the first ring of each polygon is read; each vertex is [longitude, latitude],
            // so index 1 becomes the latitude.
            List<List<Double>> coords = st.polygon.coordinates.get(0);

            int numOfPoints = coords.size();
            double xCoord = 0, yCoord = 0;

            List<GeoPoint> points = new ArrayList<>();
            for (List<Double> dd : coords) {
                if (dd == null) continue;
                xCoord += dd.get(1);
                yCoord += dd.get(0);
                points.add(new GeoPoint(dd.get(1), dd.get(0)));
            }

            int fillColor = position.getId() == st.id ? R.color.fill_color_private : R.color.fill_color_def;
            int strokeColor = position.getId() == st.id ? R.color.stroke_color_private : R.color.stroke_color_def;

            Polygon polygon = new Polygon(mapView);
            polygon.setFillColor(ContextCompat.getColor(requireContext(), fillColor));
            polygon.setStrokeColor(ContextCompat.getColor(requireContext(), strokeColor));
            polygon.setStrokeWidth(FormatUtils.dpToPx(4));
            polygon.setPoints(points);
            mapView.getOverlays().add(polygon);
            standOverlays.add(polygon);

            // The marker goes at the plain mean of the vertices, divided by the list size.
            // Example: vertices (lat 44, lon 34) and (lat 46, lon 36) give a center of 45, 35.
            LatLng centerPolygon = new LatLng(xCoord / numOfPoints, yCoord / numOfPoints);

            //если локация не установлена
            if (lastLocation == null) {
                // The first drawn stand's center is stored as lastLocation and the map centers
                // there; later stands find it set and skip this step.
                lastLocation = new Location("GPS");
                lastLocation.setLatitude(centerPolygon.latitude);
                lastLocation.setLongitude(centerPolygon.longitude);
                centerOnUserLocation();
            }

            Bitmap bitmap;

            //установка маркеров
            if (position.getId() != st.id) {
                bitmap = createStandMarkerBitmap(false, st.queueSize + "");
                GeoPoint p = new GeoPoint(centerPolygon.latitude, centerPolygon.longitude);
                Marker mapMarker = new Marker(mapView);
                mapMarker.setPosition(p);
                mapMarker.setAnchor(0.5f, 1);
                mapMarker.setTitle(st.name);
                mapMarker.setIcon(toDrawable(bitmap));
                mapView.getOverlays().add(mapMarker);
                standOverlays.add(mapMarker);
            } else {
                // The own stand's label shows queue position and queue size, for example "2 | 5".
                bitmap = createStandMarkerBitmap(true, position.getPosition() + " | " + position.getQueueSize());
                GeoPoint p = new GeoPoint(centerPolygon.latitude, centerPolygon.longitude);
                Marker mapMarker = new Marker(mapView);
                mapMarker.setPosition(p);
                mapMarker.setAnchor(0.5f, 1);
                mapMarker.setTitle(st.name);
                mapMarker.setIcon(toDrawable(bitmap));
                mapView.getOverlays().add(mapMarker);
                standOverlays.add(mapMarker);
            }
            refreshStandsView();
        }

        addOrderMarkers();

        // The driver marker comes from the last GPS fix; without a fix the handler ends here.
        LocationFix gpsFix = gpsHolder.getLastFix();
        if (gpsFix == null){
            return;
        }
        Location location = gpsFix.getLocation();

        if (location != null) {
            showDriverMarker(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Draws route segments from a route result and posts distance and time summaries. When
     * routeFromCurrentLocation is set, segment 0 (driver to first address) is drawn thin in
     * button_primary and posted as BusResultRouteResponseStart, except in MapsActivity mode. The
     * remaining segments are summed into one BusResultRouteResponse and drawn wider in bg_blak. In
     * ActivityWork it runs only when App.workMode is 1.
     */
    @Subscribe
    public void onBusResultWSAddressGetRoute(BusResultWSAddressGetRoute newEvent) {
        if (!isVisible()) return;
        if (getActivity() instanceof ActivityWork){
            if (App.workMode != 1) return;
        }

        List<WS_RoutePartInfo> parts = newEvent.result;
        if (parts == null || parts.size() == 0) return;

        //первый сегмент
        if (routeFromCurrentLocation) {
            WS_RoutePartInfo part = parts.get(0);

            long meters = part.meters;
            double km = (double) meters / 1000;
            // Time assumes 30 km/h, so minutes = km * 2, truncated. Example: 4500 m gives 4.5 km
            // and 9 min; 1250 m gives "1.3" km after HALF_UP rounding to one decimal, and 2 min.
            int minutes = (int) (km * 60 / 30);

            BigDecimal data = BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP);

            if (!mode.equals("MapsActivity"))
                AppServices.bus().post(new BusResultRouteResponseStart(data.toString() + " " + getString(R.string.km), formatMinutes(minutes)));

            List<List<Double>> coordss = part.points;
            ArrayList<LatLng> points = new ArrayList<>();

            if (coordss != null && coordss.size() != 0) {
                for (List<Double> doubles : coordss) {
                    // Index 1 ends up as the LatLng latitude and index 0 as the longitude, the
                    // same order as in the stand polygons.
                    double lon = doubles.get(1);
                    double lat = doubles.get(0);
                    points.add(new LatLng(lon, lat));
                }
            }
            drawRoutePolyline(points,10 ,5, R.color.button_primary);

            //удаляем первый сегмент
            parts.remove(0);
        }

        //остальные сегменты и подсчетка общего расстояния
        if (parts.size() != 0) {
            // The first segment was already removed from the event's list, so totalMeters covers
            // only the segments between addresses, and all their points join into one polyline.
            long totalMeters = 0;
            ArrayList<LatLng> points = new ArrayList<>();

            for (WS_RoutePartInfo p : parts) {
                totalMeters += p.meters;

                List<List<Double>> coordss = p.points;
                if (coordss != null && coordss.size() != 0) {
                    for (List<Double> doubles : p.points) {
                        double lon = doubles.get(1);
                        double lat = doubles.get(0);
                        points.add(new LatLng(lon, lat));
                    }
                }
            }

            double km = (double) totalMeters / 1000;
            BigDecimal data = BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP);

            HiveBus bus = AppServices.bus();
            bus.post(new BusResultRouteResponse(data.toString() + " " + getString(R.string.km), formatMinutes((int) (km * 60 / 30))));

            drawRoutePolyline(points,12 ,6 , R.color.bg_blak);
        }
        // The numbered markers are added after the polylines, so they draw on top of them.
        addRouteMarkers();

        LocationFix gpsFix = gpsHolder.getLastFix();
        if (gpsFix == null){
            return;
        }
        Location location = gpsFix.getLocation();

        if (location != null)
            showDriverMarker(location.getLatitude(), location.getLongitude());
    }

    /**
     * Handles a GPS fix. The first fix recenters the map and places the driver marker. In
     * FTaximetrHive mode every fix also moves the driver marker and recenters on it, and the first
     * such fix zooms to the route if onViewCreated had not done so. Fixes are ignored while
     * userTouching is set or the map view is gone.
     */
    @Subscribe
    public void onBusUpdateLocation(BusGPSLocation event) {
        Location location = event.location;
        if (location == null)
            return;
        if (userTouching) return;
        if (mapView == null) return;

        if (lastLocation == null) {
            lastLocation = location;
            centerOnUserLocation();

            if (driverMarker == null)
                showDriverMarker(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        lastLocation = location;

        if ("FTaximetrHive".equals(mode)) {
            if (!centeredOnce) {
                drawRoute();
                centeredOnce = true;
            }
            final GeoPoint p = new GeoPoint(location.getLatitude(), location.getLongitude());

            if (driverMarker == null){
                showDriverMarker(p.getLatitude(), p.getLongitude());
            } else {
                // An existing marker is only moved; showDriverMarker creates and adds it when it
                // is missing.
                driverMarker.setPosition(p);
            }
            mapView.getController().setCenter(p);
        }
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            Marker.cleanDefaults();
            InfoWindow.closeAllInfoWindowsOn(mapView);

            if (driverMarker != null)
                driverMarker.remove(mapView);

            mapView.onDetach();
        }

        mapView = null;
        driverMarker = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The touch-reset runnable leaves the flag set if it ran while the fragment was not
        // visible, so it is cleared here to let GPS following resume.
        userTouching = false;
        if (mapView != null)
            mapView.onResume();
    }

    /**
     * Each touch sets userTouching and restarts a 5000 ms timer that clears it, so GPS updates
     * stop recentering until five seconds after the last touch. Returns false so the map still
     * gets the event for panning and zooming.
     */
    @OnTouch(R.id.map_osm_fragment)
    boolean onToushMap(View view, MotionEvent motionEvent){
        userTouching = true;

        if (touchResetRunnable != null)
            handler.removeCallbacks(touchResetRunnable);

        touchResetRunnable = () -> {
            if (!isVisible())
                return;
            userTouching = false;
        };

        handler.postDelayed(touchResetRunnable, 5000);
        return false;
    }

    /**
     * Reads orderId (default -1) and mode from the arguments set by the factory methods, then runs
     * setupMap before the mode branch, because setupMap clears all overlays. FMapsCountCars
     * requests stands when the session has a stand id, and onBusGotStandsList draws them. The
     * order modes build the route, and MapsActivity also draws it at once. FTaximetrRideMap needs
     * an initial location with a nonzero latitude and reports it as the center. FTaximetrHive
     * builds the route and draws it once. Lookup or route failures report onMapFailed and stop.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        orderId = getArguments().getLong("orderId", -1);
        mode = getArguments().getString("mode", null);

        getCenterListener().onMapInit();
        setupMap();

        switch (mode) {
            case "FMapsCountCars": {
                if (AppServices.session().standId == -1){
                    refreshStandsView();
                } else {
                    WSStandsGet.request();
                }
                break;
            }

            case "MapsActivity":
            case "V3FOrderWork":
            case "V3FOrderInfo":{
                order = AppServices.session().orders.findById(orderId);
                if (order == null) {
                    getCenterListener().onMapFailed();
                    return;
                }
                try {
                    prepareRoute();
                } catch (Exception e) {
                    e.printStackTrace();
                    getCenterListener().onMapFailed();
                    return;
                }
                if (mode.equals("MapsActivity"))
                    drawRoute();
                break;
            }

            case "FTaximetrRideMap": {
                // A latitude of exactly 0 counts as no location, matching the 0,0 fallback in
                // centerOnUserLocation.
                if (getInitialLocation() == null || getInitialLocation().getLatitude() == 0) {
                    getCenterListener().onMapFailed();
                    return;
                }
                center = new LatLng(getInitialLocation().getLatitude(), getInitialLocation().getLongitude());
                getCenterListener().onCenterChanged(center);
                showDriverMarker(getInitialLocation().getLatitude(), getInitialLocation().getLongitude());
                break;
            }

            case "FTaximetrHive":{
                order = AppServices.session().orders.findById(orderId);
                if (order == null) {
                    getCenterListener().onMapFailed();
                    return;
                }
                try {
                    prepareRoute();
                } catch (Exception e) {
                    getCenterListener().onMapFailed();
                    return;
                }
                if (!centeredOnce) {
                    drawRoute();
                    centeredOnce = true;
                }
                break;
            }
        }
    }

    protected void setupMap() {
        if (mapView == null) {
            return;
        }

        // clear tiles and overlays left from a previous setup
        mapView.getTileProvider().clearTileCache();
        mapView.getOverlayManager().clear();

        // osmdroid sends this user-agent with its tile requests.
        Configuration.getInstance().setUserAgentValue("ru.aldera.hivetaxidriverapp.yaltaveterok");

        if (AppConfig.tileServerUrl != null) {
            mapView.getOverlayManager().setTilesOverlay(createTilesOverlay());
        }

        applyMapTheme();

        //copyright notice
        CopyrightOverlay copyrightOverlay = new CopyrightOverlay(getActivity());
        copyrightOverlay.setTextSize(10);
        mapView.getOverlays().add(copyrightOverlay);

        mapView.setMultiTouchControls(true);
        mapView.setBuiltInZoomControls(false);
        mapView.getController().setZoom(AppServices.mapSettings().getZoom());
        lastLocation = getInitialLocation();
        centerOnUserLocation();

        // Every scroll and zoom goes through onMapMoved. Zoom levels are saved only within the
        // view's min and max, so the next setupMap restores a valid zoom.
        mapView.addMapListener(new MapListener() {
            public boolean onScroll(ScrollEvent event) {
                onMapMoved();
                return true;
            }

            public boolean onZoom(ZoomEvent event) {
                onMapMoved();
                double zoom = event.getZoomLevel();

                if (zoom >= mapView.getMinZoomLevel() && zoom <= mapView.getMaxZoomLevel()) {
                    AppServices.mapSettings().setZoom((float) zoom);
                }
                return true;
            }
        });
    }

    /**
     * Applies the stored map type: 0 inverts the tile colors unless map settings report daytime, 2
     * always inverts, and 1 and 3 show plain tiles. In FTaximetrRideMap mode it also shows the
     * center pin, tinted with the dark-theme text color under type 2.
     */
    protected void applyMapTheme() {
        final int type = AppServices.preferences().getMapType();

        if(mode.equals("FTaximetrRideMap")){
            pinImageView.setVisibility(View.VISIBLE);
            if (type == 2) {
                pinImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_text_primary_dark_theme));
            } else {
                pinImageView.clearColorFilter();
            }
        }

        switch (type) {
            case 0:{
                boolean isDayTime = AppServices.mapSettings().isDayTime();
                mapView.getOverlayManager().getTilesOverlay().setColorFilter(isDayTime ? null : TilesOverlay.INVERT_COLORS);
                break;
            }
            case 1:{
                mapView.getOverlayManager().getTilesOverlay().setColorFilter(null);
                break;
            }
            case 2:{
                mapView.getOverlayManager().getTilesOverlay().setColorFilter(TilesOverlay.INVERT_COLORS);
                break;
            }
            case 3:{
                mapView.getOverlayManager().getTilesOverlay().setColorFilter(null);
                break;
            }
        }
        mapView.invalidate();
    }

    /**
     * Saves the center on every move, then acts only in the two taximeter modes while the fragment
     * is visible. The first move records initialCenter. After that, in FTaximetrRideMap each move
     * cancels the pending callback and posts a new one RENDER_INTERVAL ms later, so
     * onCenterChanged fires once, 300 ms after scrolling stops, with the center current at that
     * moment.
     */
    protected void onMapMoved() {
        IGeoPoint c = mapView.getMapCenter();
        double lat = c.getLatitude();
        double lon = c.getLongitude();
        center = new LatLng(lat, lon);

        if (!isVisible())
            return;

        if (!("FTaximetrHive".equals(mode) || "FTaximetrRideMap".equals(mode)))
            return;

        if (initialCenter == null) {
            initialCenter = center;
        } else if ("FTaximetrRideMap".equals(mode)) {
            if (scrollRunnable != null) {
                handler.removeCallbacks(scrollRunnable);
            }

            scrollRunnable = () -> {
                CenterListener l = getCenterListener();

                if (l != null) {
                    l.onCenterChanged(center);
                }
            };
            handler.postDelayed(scrollRunnable, RENDER_INTERVAL);
        }
    }

    /**
     * On ACTION_DOWN, steps the stored type 0 to 1 to 2, with 2 or higher wrapping to 0, then
     * reapplies the theme. Returns false so the button's other handlers still run.
     */
    @OnTouch(R.id.bm_style_maps)
    boolean updUIMapType(View view, MotionEvent motionEvent){
        if(motionEvent.getAction() == 0) {
            int type = AppServices.preferences().getMapType();
            type++;
            if(type >= 3)type = 0;
            AppServices.preferences().setMapType(type);
            applyMapTheme();
        }
        return false;
    }

    /**
     * Creates the map with only a mode, so onViewCreated reads orderId as -1; this suits the modes
     * that need no order.
     */
    public static Fragment newInstance(String from){
        Fragment f = new FOsmMaps();
        ((BaseFragment)f).putStringArg("mode", from);
        ((BaseFragment)f).setLayout(R.layout.fg_osm);
        return f;
    }

    /**
     * Also stores the order id that the order modes and FTaximetrHive look up in onViewCreated.
     */
    public static Fragment newInstanceWithOrder(long orderID, String from){
        Fragment f = new FOsmMaps();
        ((BaseFragment)f).setLayout(R.layout.fg_osm);
        ((BaseFragment)f).putLongArg("orderId", orderID);
        ((BaseFragment)f).putStringArg("mode", from);
        return f;
    }

    private Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Moves the single driver marker, creating it on first use, and adds it to the overlays.
     * Outside FTaximetrHive it uses a 34x42 car icon, and in FTaximetrHive a 24x24 pin. Needs
     * mapView and mode to be set.
     */
    private void showDriverMarker(double lat, double lon){
        GeoPoint p = new GeoPoint(lat, lon);
        if (driverMarker == null)
            driverMarker = new Marker(mapView);

        driverMarker.setPosition(p);
        driverMarker.setTitle(getString(R.string.title_marker_driver));
        driverMarker.setAnchor(0.5f, 1);
        Bitmap bitmap = FormatUtils.createBitmap(!mode.equals("FTaximetrHive") ? 34 : 24, !mode.equals("FTaximetrHive") ? 42 : 24, !mode.equals("FTaximetrHive") ? R.drawable.car_icon : R.drawable.pin_osm);

        driverMarker.setIcon(toDrawable(bitmap));
        mapView.getOverlays().add(driverMarker);
    }

    /**
     * Draws the points twice: a white line of mainPolylineWidth, then a colorId line of
     * secondaryPolylineWidth on top, which leaves a white edge. Example: the first segment uses
     * widths 10 and 5, so 2.5 px of white shows on each side. Skipped in ActivityWork unless
     * App.workMode is 1.
     */
    private void drawRoutePolyline(List<LatLng> points, float mainPolylineWidth, float secondaryPolylineWidth, int colorId){
        if (getActivity() instanceof ActivityWork){
            if (App.workMode != 1) return;
        }

        Polyline varWhitePolyline = new Polyline();
        varWhitePolyline.setColor(Color.WHITE);
        varWhitePolyline.setWidth(mainPolylineWidth);
        ArrayList<GeoPoint> allPoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            allPoints.add(new GeoPoint(point.latitude, point.longitude));
        }
        varWhitePolyline.setPoints(allPoints);
        mapView.getOverlays().add(varWhitePolyline);

        Polyline varGrayPolyline = new Polyline();
        varGrayPolyline.setPoints(allPoints);
        varGrayPolyline.setColor(ContextCompat.getColor(requireContext(), colorId));
        varGrayPolyline.setWidth(secondaryPolylineWidth);

        mapView.getOverlays().add(varGrayPolyline);
        mapView.invalidate();
    }

    private void refreshStandsView() {
    }
}
