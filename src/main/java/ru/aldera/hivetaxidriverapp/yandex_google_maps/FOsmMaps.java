/*
 * Shows the driver's taxi map on an osmdroid MapView, with behaviour picked by the "mode" string
 * in the fragment arguments. onActivityCreated calls setupMap to reset tiles, overlays and zoom.
 * Then, depending on the mode, it shows the driver's car, builds a RoutePlan from an order's route
 * points, or requests taxi stands. After that, bus events add content: location updates move the
 * driver marker, stand lists add polygons and markers, and route responses draw polylines and post
 * distance and time summaries. The view binding routes touches on the map overlay and the style
 * button to this fragment.
 */
package ru.aldera.hivetaxidriverapp.yandex_google_maps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnTouch;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.TilesOverlay;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.Config;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusGoogleLocation;
import ru.aldera.hivetaxidriverapp.bus.BusGotStandsList;
import ru.aldera.hivetaxidriverapp.bus.BusResultRouteResponse;
import ru.aldera.hivetaxidriverapp.bus.BusResultRouteResponseStart;
import ru.aldera.hivetaxidriverapp.bus.BusResultWSAddressGetRoute;
import ru.aldera.hivetaxidriverapp.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.network.WSStandsGet;
import ru.aldera.hivetaxidriverapp.network.models.WS_RoutePartInfo;
import ru.aldera.hivetaxidriverapp.network.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.network.models.WS_TaxiStand;
import ru.aldera.hivetaxidriverapp.orders.Order;
import ru.aldera.hivetaxidriverapp.orders.RoutePoint;
import ru.aldera.hivetaxidriverapp.radius.MoneyFormat;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FOsmMaps extends BaseFragment implements MapScreen{

    /**
     * Assigned by the view binding and set to null in onDestroyView, so the bus handlers that
     * check it skip their work once the view is gone.
     */
    @BindView(R.id.map_osm_fragment)
    MapView mapView;

    /**
     * Set by any touch on the map overlay view; while it is true, onBusUpdateLocation ignores
     * location updates so the map does not jump away from where the driver is panning.
     */
    boolean userTouching;
    private Runnable touchResetTask;
    private Marker driverMarker;
    private Runnable centerUpdateTask;
    /**
     * Main-looper handler shared by the touch-reset and ride-refresh tasks, so both run on the UI
     * thread and can be cancelled with removeCallbacks.
     */
    private final WeakHandler handler=new WeakHandler(Looper.getMainLooper());
    LatLng mapCenter;
    /**
     * Holds the center seen on the first qualifying scheduleCenterUpdate call; once it is set,
     * later calls in FTaximetrRideMap mode schedule a refresh instead of recording.
     */
    private LatLng initialCenter;
    /**
     * Built by buildRoute and read by redrawRoute and addRouteStopMarkers; it stays null if the
     * order has no usable first route point.
     */
    private RoutePlan routePlan;
    private Order currentOrder;
    /**
     * Ensures that in FTaximetrHive mode the route is drawn once, whether onActivityCreated or the
     * first location update gets there first.
     */
    private boolean routeDrawn;


    public static Fragment createFragment(String fragmentType) {
        return new FOsmMaps()
                .putString("mode", fragmentType)
                .build(R.layout.fg_osm);
    }

    /**
     * Stores the order number and mode; onActivityCreated reads "orderId" back with -1 as the
     * default.
     */
    public static Fragment createForOrder(long orderNumber, String fragmentType) {
        return new FOsmMaps()
                .putLong("orderId", orderNumber)
                .putString("mode", fragmentType)
                .build(R.layout.fg_osm);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orderId = getArguments().getLong("orderId", -1);
        mode = getArguments().getString("mode", null);
        // setupMap runs before the mode switch, so every mode starts from a cleared overlay list,
        // the configured tile source and the saved zoom.
        setupMap();
        switch (mode){
            case "FTaximetrRideMap":
                // A latitude of exactly 0 is treated as no fix, so the empty state is shown
                // instead of a car at the origin.
                if(currentLocation()!=null && currentLocation().getLatitude()!=0){
                    mapCenter = new LatLng(currentLocation().getLatitude(), currentLocation().getLongitude());
                    presenter().showCarAt(mapCenter);
                    updateDriverMarker(currentLocation().getLatitude(), currentLocation().getLongitude());
                }else{
                    presenter().showEmpty();
                }
                break;

            case "MapsActivity":
            case "V3FOrderInfo":
            case "V3FOrderWork":
                currentOrder = ServiceLocator.state().orders.get(orderId);
                if(currentOrder==null){
                    presenter().showEmpty();
                } else {
                    // Any exception while building the route falls back to the empty state, and
                    // the break skips drawing. Only MapsActivity draws at once; the two V3 modes
                    // keep the plan for a later redrawRoute call.
                    try {
                        buildRoute();
                    } catch (Exception e){
                        presenter().showEmpty();
                        break;
                    }
                    if(mode.equals("MapsActivity")){
                        redrawRoute();
                    }
                }
                break;
            case "FMapsCountCars":
                // With standId -1 nothing is requested and only onStandsDone runs. Otherwise
                // WSStandsGet is asked for the list, and onBusGotStandsList draws it when a
                // BusGotStandsList event arrives.
                if(ServiceLocator.state().standId ==-1){
                    onStandsDone();
                }else{
                    WSStandsGet.request();
                }
                break;
            case "FTaximetrHive":
                currentOrder = ServiceLocator.state().orders.get(orderId);
                if(currentOrder==null){
                    presenter().showEmpty();
                } else {
                    try{
                        buildRoute();
                    }catch (Exception err){
                        presenter().showEmpty();
                        break;
                    }
                    if(!routeDrawn) {
                        redrawRoute();
                        routeDrawn=true;
                    }
                }
                break;
        }
    }

    @OnTouch(R.id.map_tush)
    public boolean onToushMap(View view, MotionEvent motionEvent) {
        userTouching=true;
        if(touchResetTask!=null){handler.removeCallbacks(touchResetTask);}
        touchResetTask=new TouchResetTask(this);
        handler.postDelayed(touchResetTask,5000);
        return false;
    }

    @OnTouch(R.id.bm_style_maps)
    public boolean updUIMapType(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
            int mapType=ServiceLocator.mapSettings().getMapStyle()+1;
            if(mapType>=3) mapType=0;
            ServiceLocator.mapSettings().setMapStyle(mapType);
            updateTileFilter();
        }
        return false;
    }

    protected void updateTileFilter(){
        // In style 0 the colour filter follows the day/night setting (inverted at night, none by
        // day). Style 2 is always inverted, and styles 1 and 3 have no filter. The invalidate call
        // repaints the tiles with the new filter.
        switch (ServiceLocator.mapSettings().getMapStyle()){
            case 0:
                mapView.getOverlayManager().getTilesOverlay()
                        .setColorFilter(ServiceLocator.settings().isDayMode() ? null : TilesOverlay.INVERT_COLORS);
                break;
            case 2:
                mapView.getOverlayManager().getTilesOverlay().setColorFilter(TilesOverlay.INVERT_COLORS);
                break;
            case 1:
            case 3:
                mapView.getOverlayManager().getTilesOverlay().setColorFilter(null);
                break;
        }
        mapView.invalidate();
    }

    @Subscribe
    public void onBusUpdateLocation(BusGoogleLocation location) {
        Location loc= location.location;
        if(loc != null && !userTouching){
            if(mapView==null) return;
            if (lastLocation==null){
                lastLocation = loc;
                centerOnDriver();
                if(driverMarker==null){
                    updateDriverMarker(lastLocation.getLatitude(), lastLocation.getLongitude());
                }
            }
            lastLocation = loc;
            switch (mode){
                case "FTaximetrHive":
                    if(!routeDrawn) {
                        redrawRoute();
                        routeDrawn=true;
                    }
                    GeoPoint GP = new GeoPoint(loc.getLatitude(), loc.getLongitude());
                    if(driverMarker==null){
                        updateDriverMarker(GP.getLatitude(), GP.getLongitude());
                    }else{
                        driverMarker.setPosition(GP);
                    }
                    mapView.getController().setCenter(GP);
                    break;
            }
        }
    }

    /**
     * Copies the MapView's current center into mapCenter as a LatLng, then lets
     * scheduleCenterUpdate decide whether a refresh is needed.
     */
    protected void saveMapCenter() {
        IGeoPoint c = mapView.getMapCenter();
        double latitude = c.getLatitude();
        double longitude = c.getLongitude();
        mapCenter = new LatLng(latitude, longitude);
        scheduleCenterUpdate();
    }

    protected void scheduleCenterUpdate() {
        // Acts only while the fragment is visible and in FTaximetrHive or FTaximetrRideMap mode.
        // The first call just records initialCenter. Later calls in ride-map mode replace any
        // pending RideRefreshTask with one 300 ms out, so a burst of center changes leads to a
        // single refresh.
        if (!isVisible() ||
                (!("FTaximetrHive".equals(mode) || "FTaximetrRideMap".equals(mode)))) return;
        if (initialCenter == null) {
            initialCenter = mapCenter;
        }
        else if ("FTaximetrRideMap".equals(mode)) {
            if (centerUpdateTask != null)
                handler.removeCallbacks(centerUpdateTask);
            centerUpdateTask = new RideRefreshTask(this);
            handler.postDelayed(centerUpdateTask, 300);
        }
    }

    /**
     * Puts one default pin per order at its first route point, titled with that point's address.
     * Orders whose first point has no location or no address are skipped.
     */
    private void addOrderMarkers() {
        if (!isVisible()||mapView==null) {return;}
        List<Order> orderList = ServiceLocator.state().orders.getAll();
        if (orderList == null || orderList.size() == 0) return;
        for (Order oItem : orderList) {
            // Orders with an empty route get no marker.
            if (oItem.getRoute().isEmpty()) continue;
            RoutePoint route0Item = (RoutePoint) oItem.getRoute().get(0);
            LatLng route0locationItem = route0Item.getLatLng();
            if (route0locationItem == null) continue;
            String route0Address = route0Item.getAddress();
            if (route0Address == null) continue;
            Bitmap bitmap = defaultMarkerIcon();
            GeoPoint position = new GeoPoint(route0locationItem.latitude, route0locationItem.longitude);
            Marker m=new Marker(mapView);
            m.setPosition(position);
            m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            m.setTitle(route0Address);
            Drawable icon=toDrawable(bitmap);
            m.setIcon(icon);
            mapView.getOverlays().add(m);
        }
    }

    @Subscribe
    public void onBusGotStandsList(BusGotStandsList list) {
        if(!isVisible()||mapView==null) {return;}
        ArrayList<WS_TaxiStand> taxiStandsList = list.list;
        WS_StandsPosition myStand = ServiceLocator.state().standsPosition;
        for (WS_TaxiStand taxiStand : taxiStandsList) {
            if (taxiStand.id != -1) {
                // The marker position is the average of the outer ring's vertices. For example,
                // latitudes 44.0, 44.0, 44.2 and 44.2 give 44.1.
                int coordinatesSum = taxiStand.polygon.coordinates.get(0).size();
                List<List<Double>> coordinatesList = taxiStand.polygon.coordinates.get(0);
                double latSum = 0;
                double lngSum = 0;
                List<GeoPoint> points=new ArrayList<>();
                for (List<Double> coordinates : coordinatesList) {
                    if (coordinates != null) {
                        // Each vertex is stored as [longitude, latitude], so index 1 is read as
                        // the latitude.
                        latSum += coordinates.get(1);
                        lngSum += coordinates.get(0);
                        points.add(new GeoPoint(coordinates.get(1), coordinates.get(0)));
                    }
                }
                // The driver's own stand, whose id matches standsPosition, gets the private fill
                // and stroke colours; all other stands get the defaults.
                int colorFill = myStand.getId() == taxiStand.id ? R.color.fill_color_private : R.color.fill_color_def;
                int colorStroke = myStand.getId() == taxiStand.id ? R.color.stroke_color_private : R.color.stroke_color_def;
                Polygon polygon=new Polygon(mapView);
                polygon.setFillColor(resolveColor(colorFill));
                polygon.setStrokeColor(resolveColor(colorStroke));
                polygon.setStrokeWidth(MoneyFormat.dpToPx(4));
                polygon.setPoints(points);
                mapView.getOverlays().add(polygon);

                LatLng standPosition = new LatLng(latSum / coordinatesSum, lngSum / coordinatesSum);
                // If no location is known yet, the map is centered on the first stand drawn.
                if(lastLocation==null){
                    lastLocation=new Location("GPS");
                    lastLocation.setLatitude(standPosition.latitude);
                    lastLocation.setLongitude(standPosition.longitude);
                    centerOnDriver();
                }

                // Other stands show only their queue size; the driver's own stand shows its
                // position and queue size, for example "3 | 7".
                if (myStand.getId() != taxiStand.id) {
                    Bitmap bitmap = standMarkerIcon(false, "" + taxiStand.queueSize);
                    GeoPoint position = new GeoPoint(standPosition.latitude, standPosition.longitude);
                    Marker m=new Marker(mapView);
                    m.setPosition(position);
                    m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                    m.setTitle(taxiStand.name);
                    Drawable icon=toDrawable(bitmap);
                    m.setIcon(icon);
                    mapView.getOverlays().add(m);
                } else {
                    Bitmap bitmap = standMarkerIcon(true, myStand.getPosition() + " | " + myStand.getQueueSize());
                    GeoPoint position = new GeoPoint(standPosition.latitude, standPosition.longitude);
                    Marker m=new Marker(mapView);
                    m.setPosition(position);
                    m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                    m.setTitle(taxiStand.name);
                    Drawable icon=toDrawable(bitmap);
                    m.setIcon(icon);
                    mapView.getOverlays().add(m);
                }
                onStandsDone();
            }
        }
        // Order pins and the driver marker are added after the stand polygons, so they are drawn
        // above them in the overlay order.
        addOrderMarkers();
        Location mLoc=App.instance.locationService().getLastLocation();
        if(mLoc!=null) updateDriverMarker(mLoc.getLatitude(),mLoc.getLongitude());
    }

    private void onStandsDone(){}

    /**
     * Returns without changing routePlan when the order has no route points or the first point has
     * no place coordinates. When ServiceLocator.routeStart() returns a location, it is put at the
     * front of points but not added to stops, and startIncluded is set; for example, a start plus
     * three stops gives four points and three stops. Points without a LatLng are left out of both
     * lists.
     */
    private void buildRoute() {
        // handle start point
        LatLng fromLoc = ServiceLocator.routeStart();
        List<RoutePoint> rawPoints = currentOrder.routePoints;
        if (rawPoints == null || rawPoints.size() == 0) return;
        if (rawPoints.get(0).getPlace() == null ||
                rawPoints.get(0).getPlace().point == null ||
                rawPoints.get(0).getPlace().point.coordinates.length == 0) {
            return;
        }
        // handle stop points
        ArrayList<RoutePoint> stops = new ArrayList<>();
        ArrayList<LatLng> points = new ArrayList<>();
        startIncluded = fromLoc != null;
        if (startIncluded) {
            points.add(fromLoc);
        }
        Iterator<RoutePoint> iterator = rawPoints.iterator();
        while (iterator.hasNext()) {
            RoutePoint rawPoint = iterator.next();
            // check point exists
            if (rawPoint == null || rawPoint.getLatLng() == null) continue;
            // add point to route points
            points.add(rawPoint.getLatLng());
            // add stop point
            stops.add(rawPoint);
        }
        routePlan = RoutePlan.builder().stops(stops).build(points);
    }

    /**
     * Numbers the markers from 1. The first stop is blue, the last is green, and stops in between
     * use the launch-screen colour; for example, three stops give blue 1, neutral 2, green 3. A
     * single stop is both first and last, so the i != sz - 1 test makes it green.
     */
    private void addRouteStopMarkers() {
        ArrayList<RoutePoint> stops = routePlan.getStops();
        int sz = stops.size();
        int i, color;
        for (i = 0; i < sz; i++){
            RoutePoint stop = stops.get(i);
            // select color
            color = MoneyFormat.getColor(R.color.bg_launch_screen);
            if (i == 0 && i != sz - 1) {
                color = MoneyFormat.getColor(R.color.bg_blue);
            } else if (i == sz - 1) {
                color = MoneyFormat.getColor(R.color.bg_good);
            }
            // create icon image
            Bitmap bitmap = numberedMarkerIcon(color, "" + (i + 1), Color.WHITE);
            LatLng pos = stop.getLatLng();
            GeoPoint position = new GeoPoint(pos.latitude, pos.longitude);
            Marker m=new Marker(mapView);
            m.setPosition(position);
            m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            m.setTitle(stop.getAddress());
            Drawable icon=toDrawable(bitmap);
            m.setIcon(icon);
            mapView.getOverlays().add(m);
        }
    }

    /**
     * Clears the tile cache and every overlay first, so a repeated setup does not stack old
     * markers or lines. A custom tile overlay replaces the default only when Config.tilePath is
     * set. The map is centered on the current location before the map listener is attached.
     */
    protected void setupMap() {
        if (mapView == null) {return;}
        mapView.getTileProvider().clearTileCache();
        mapView.getOverlayManager().clear();
        // osmdroid sends this value as the User-Agent header when it downloads tiles.
        org.osmdroid.config.Configuration.getInstance().setUserAgentValue("com.example.taxidriver");
        if (Config.tilePath!=null){
            mapView.getOverlayManager().setTilesOverlay(createTilesOverlay());
        }
        updateTileFilter();
        CopyrightOverlay copyrightOverlay=new CopyrightOverlay(getActivity());
        copyrightOverlay.setTextSize(10);
        mapView.getOverlays().add(copyrightOverlay);
        mapView.setMultiTouchControls(true);
        mapView.setBuiltInZoomControls(false);
        mapView.getController().setZoom(ServiceLocator.settings().getMapZoom());
        lastLocation=currentLocation();
        centerOnDriver();
        mapView.addMapListener(new MapListener(this));
    }

    protected TilesOverlay createTilesOverlay(){
        // A tilePath that starts with "/" is treated as relative to the app server, so the
        // server's base URL is put in front of it; any other value is used as is. The source
        // covers zoom levels 0 to 18 with 256-pixel PNG tiles, and the provider reports finished
        // tiles to the MapView's handler so they appear as they load.
        String apiServer=Config.tilePath;
        if(apiServer.startsWith("/")) {apiServer=ServiceLocator.server().getBaseUrl()+Config.tilePath;}
        OnlineTileSourceBase tileSource=new XYTileSource("Mapnik", 0,18, 256, ".png",
                new String[] {apiServer});
        MapTileProviderBasic tileProvider = new MapTileProviderBasic(getActivity());
        tileProvider.setTileRequestCompleteHandler(mapView.getTileRequestCompleteHandler());
        tileProvider.setTileSource(tileSource);
        return new TilesOverlay(tileProvider, getActivity());
    }


    public void centerOnDriver(){
        // Falls back to 0,0 when no location is known.
        double info_lat=0,info_lng=0;
        if(lastLocation!=null){
            info_lat=lastLocation.getLatitude();
            info_lng=lastLocation.getLongitude();
        }
        GeoPoint GP=new GeoPoint(info_lat,info_lng);
        mapView.getController().setCenter(GP);
    }

    private Drawable toDrawable(Bitmap bitmap){
        return new BitmapDrawable(getResources(), bitmap);
    }

    private void updateDriverMarker(double lat,double lng){
        // Reuses one marker object across calls. The icon is a 24 by 24 pin in FTaximetrHive mode
        // and a 34 by 42 car in every other mode.
        GeoPoint GP=new GeoPoint(lat,lng);
        if(driverMarker==null)driverMarker=new Marker(mapView);
        driverMarker.setPosition(GP);
        driverMarker.setTitle(getString(R.string.title_marker_driver));
        driverMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        Bitmap bi=MoneyFormat.scaledBitmap(!mode.equals("FTaximetrHive") ? 34 : 24,
                !mode.equals("FTaximetrHive") ? 42 : 24,
                !mode.equals("FTaximetrHive") ? R.drawable.car_icon : R.drawable.pin_osm);
        Drawable icon=toDrawable(bi);
        driverMarker.setIcon(icon);
        mapView.getOverlays().add(driverMarker);
    }


    @Override
    public void onDestroyView() {
        if(mapView!=null) {
            Marker.cleanDefaults();
            org.osmdroid.views.overlay.infowindow.InfoWindow.closeAllInfoWindowsOn(mapView);
            if(driverMarker!=null) driverMarker.remove(mapView);
            mapView.onDetach();
        }
        mapView=null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // MapView needs the fragment's pause and resume passed on; both calls skip this once the
        // view has been destroyed.
        if(mapView!=null)mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mapView!=null)mapView.onResume();
    }

    @Subscribe
    public void onBusResultWSAddressGetRoute(BusResultWSAddressGetRoute routeResponse){
        if(!isVisible() || App.mapProvider!= 1){return;}
        List<WS_RoutePartInfo> RI=routeResponse.result;
        if(RI==null || RI.size()==0) return;

        if (startIncluded) { // the first route item includes distance & time from me to route_0
            WS_RoutePartInfo firstPart = RI.get(0);
            // speed = 30kmh => minutes multiplier = 60min / 30km = 2 min/km
            double kilometers = firstPart.meters / 1000.0;
            // Time assumes 30 km/h and is rounded down. For example, 4250 m gives 4.25 km and 8.5,
            // so 8 min, while the distance rounds half-up to 4.3 km.
            int timeMin = (int) (kilometers * 60.0 / 30.0);
            BigDecimal distanceRoundedKm = BigDecimal.valueOf(kilometers).setScale(1, RoundingMode.HALF_UP);
            String distanceString = distanceRoundedKm.toString() + " " + getString(R.string.km);
            String timeString = formatMinutes(timeMin);
            if (!mode.equals("MapsActivity")) {
                // post bus message with info
                HiveBus bus = App.instance.bus();
                BusResultRouteResponseStart msg = new BusResultRouteResponseStart(distanceString, timeString);
                bus.post(msg);
            }

            List<List<Double>> mPoints=firstPart.points;
            ArrayList<LatLng> points=new ArrayList<>();
            if(mPoints != null && mPoints.size() != 0){
                for(List<Double> mPoint:mPoints){
                    // Route points arrive as [longitude, latitude].
                    double lat = mPoint.get(1);
                    double lng = mPoint.get(0);
                    points.add(new LatLng(lat, lng));
                }
            }
            drawRoute(points, 10, 5, R.color.button_primary);
            // remove first item
            RI.remove(0);
        }
        if (RI.size() != 0) {// remaining route parts are drawn in black
            // Metres are added up across all remaining parts; for example, 1200 m and 2800 m give
            // 4.0 km and 8 min.
            long meters = 0;
            ArrayList<LatLng> points=new ArrayList<>();
            Iterator<WS_RoutePartInfo> iterator = RI.iterator();
            while (iterator.hasNext()) {
                WS_RoutePartInfo part = iterator.next();
                meters += part.meters;
                List<List<Double>> mPoints=part.points;
                if(mPoints != null && mPoints.size() != 0){
                    for(List<Double> mPoint:mPoints){
                        double lat = mPoint.get(1);
                        double lng = mPoint.get(0);
                        points.add(new LatLng(lat, lng));
                    }
                }
            }
            // speed = 30kmh => minutes multiplier = 60min / 30km = 2 min/km
            double kilometers = meters / 1000.0;
            int timeMin = (int) (kilometers * 60.0 / 30.0);
            // create summary string
            BigDecimal distanceRoundedKm = BigDecimal.valueOf(kilometers).setScale(1, RoundingMode.HALF_UP);
            HiveBus bus = App.instance.bus();
            BusResultRouteResponse msg = new BusResultRouteResponse(distanceRoundedKm.toString() + " " + getString(R.string.km), formatMinutes(timeMin));
            bus.post(msg);
            // draw polyline
            drawRoute(points, 12, 6, R.color.bg_blak);
        }
        // Stop markers and the driver marker are added after the polylines, so they are drawn on
        // top of the route.
        addRouteStopMarkers();
        Location mLoc=App.instance.locationService().getLastLocation();
        if(mLoc!=null) updateDriverMarker(mLoc.getLatitude(),mLoc.getLongitude());
    }

    /**
     * Each route is drawn twice over the same points: first a wider white line, then a narrower
     * coloured one on top. This leaves a white border on each side; widths 10 and 5 leave 2.5 on
     * each side.
     */
    private void drawRoute(final List<LatLng> points, float borderWidth, float bodyWidth, int color) {
        if(App.mapProvider!=1){return;}
        Polyline p=new Polyline();
        p.setColor(Color.WHITE);
        p.setWidth(borderWidth);
        ArrayList<GeoPoint> geoPoints=new ArrayList<>();
        for(int g=0;g<points.size();g++){
            LatLng g_point=points.get(g);
            geoPoints.add(new GeoPoint(g_point.latitude,g_point.longitude));
        }
        p.setPoints(geoPoints);
        mapView.getOverlays().add(p);

        Polyline pl=new Polyline();
        pl.setPoints(geoPoints);
        pl.setColor(MoneyFormat.getColor(color));
        pl.setWidth(bodyWidth);
        mapView.getOverlays().add(pl);
        mapView.invalidate();
    }

    @Override
    public void redrawRoute() {
        if(routePlan!=null) {
            List<LatLng> bodyPoints = routePlan.getPoints();
            drawRoute(bodyPoints);
        }
    }

}
