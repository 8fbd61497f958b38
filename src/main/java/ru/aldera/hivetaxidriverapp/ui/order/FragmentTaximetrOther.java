/*
 * Screen of extra actions for the order in progress, identified by the order ID in its arguments:
 * adding the driver's current position as a new final route point, editing the route through a
 * dialog, and opening the order details. refreshState enables the add-point control only when a
 * GPS fix with accuracy under 100 m puts the driver more than 150 m from the route's last point.
 * Adding a point is asynchronous: onAddPoint asks the server for the nearest address,
 * onBusAddressFindNearest appends it to the route and sends an edit request, and
 * onBusOrderEditRoute reports the outcome. The bus handlers for those two replies act only while
 * resumed is set.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.AddressFinder;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.model.gps.LocationFix;
import ru.aldera.hivetaxidriverapp.model.gps.LocationSource;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.util.ThemeUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.dialogs.defolt.DefaultDialog;
import ru.aldera.hivetaxidriverapp.ui.dialogs.editaddress.EditAddressDialog;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTaximetrOther extends BaseFragment {
  /**
   * Taken once at construction; both refreshState and the click and bus handlers read its last
   * fix.
   */
  private final LocationSource gpsProvider = AppServices.getLocationSource();
  private long orderId;
  /**
   * Mirrors the current look of the add-address control; refreshState sets it and onAddPoint reads
   * it.
   */
  private boolean addAddressEnabled = false;
  /**
   * Set by onAddPoint; a non-empty nearest-address result is used only when this holds this
   * class's name.
   */
  private String requesterTag;
  /**
   * Gates bus events: true only between onResume and onPause, and also cleared when the
   * edit-address dialog opens, until it returns an address.
   */
  private boolean resumed = false;

  @BindView(R.id.fragment_taximiter_other_toolbar) Toolbar toolbar;
  @BindView(R.id.ic_add_address_value) TextView addAddressValue;
  @BindView(R.id.ic_add_address) ImageView icAddAddress;
  @BindView(R.id.cont_name_disallow_contractor) LinearLayout contNameDisallowContractor;


  public static BaseFragment newInstance(long id) {
    BaseFragment fragment = new FragmentTaximetrOther();
    fragment.setLayoutId(R.layout.f_tt_other);
    fragment.putArgument("id", id);
    return fragment;
  }

  /**
   * Greys out the control with the theme's disabled color; the flag is what actually blocks
   * onAddPoint.
   */
  private void setAddAddressDisabled() {
    int color = ThemeUtils.resolveColor(requireContext(), R.attr.color_disabled);
    addAddressValue.setTextColor(color);
    icAddAddress.setColorFilter(color);
    addAddressEnabled = false;
  }

  private void setAddAddressEnabled() {
    int color = ThemeUtils.resolveColor(requireContext(), R.attr.color_text_primary);
    addAddressValue.setTextColor(color);
    icAddAddress.clearColorFilter();
    addAddressEnabled = true;
  }

  /**
   * Starts from the enabled state and switches to disabled on the first failed check, so a missing
   * order returns with the control left enabled.
   */
  private void refreshState() {
    setAddAddressEnabled();
    final Order order = AppServices.getData().orders.find(orderId);
    if (order == null) {
      if (getNavigator() != null) {
        getNavigator().onOrderNotFound();
      }
    }

    if (order == null || getNavigator() == null) {
      return;
    }
    List<RoutePoint> odRoutePoints = order.getRoutePoints();
    // Assumes the order has at least one route point; on an empty list this get throws
    // IndexOutOfBoundsException.
    final WS_AddressPoint finishPoint = odRoutePoints.get(odRoutePoints.size() - 1).getAddressPoint();
    if (finishPoint == null) {
      setAddAddressDisabled();
      return;
    }
    WS_AddressPoint.GjPoint point = finishPoint.point;
    if (point == null) {
      setAddAddressDisabled();
      return;
    }
    // Coordinates are read as longitude first, then latitude.
    final double orderDestinationLon = point.coordinates[0];
    final double orderDestinationLat = point.coordinates[1];
    LocationFix locationFix = gpsProvider.getLastFix();
    Location location = null;
    if (locationFix != null) {
      location = locationFix.getLocation();
    }
    // A fix counts as unusable when it is absent, has latitude exactly 0, or reports accuracy of
    // 100 m or worse; for example accuracy 99.5 passes and 100.0 fails.
    if (location == null || location.getLatitude() == 0 || location.getAccuracy() >= 100) {
      Toast.makeText(requireContext(), R.string.no_connection_with_satellites,
              Toast.LENGTH_LONG).show();
      setAddAddressDisabled();
      return;
    }

    // добавлять точку можно только вдали от конечной точки маршрута
    float[] cal = new float[1];
    Location.distanceBetween(orderDestinationLat, orderDestinationLon, location.getLatitude(), location.getLongitude(), cal);
    // Example: a driver 120 m from the last point gets the control disabled, one 200 m away gets
    // it enabled.
    if (cal[0] > 150) {
      setAddAddressEnabled();
    } else {
      setAddAddressDisabled();
    }
  }

  @Override
  public boolean onBackPressed() {
    getNavigator().openOrder(orderId);
    return true;
  }

  @OnClick(2131297241)
  void onAddAddress() {
    Order order = AppServices.getData().orders.find(orderId);
    if (order != null) {
      // The callback sets resumed back to true before sending the request, so the
      // BusOrderEditRoute reply that follows is not dropped by the gate.
      EditAddressDialog.newInstance(order.service.id,
              AppServices.getData().settings.getCurrent(),
              order.routeInfo.route,
              address -> { resumed = true; WSOrderEditRoute.request(orderId, address); })
          .show(getChildFragmentManager(), "EditAddressDialog");
      // Bus events are ignored from here until the dialog returns an address or the next onResume.
      resumed = false;
    } else {
      getNavigator().openOrder(orderId);
    }
  }

  @OnClick(2131297243)
  void onAddPoint() {
    if (AppServices.getData().orders.find(orderId) == null) {
      getNavigator().onOrderNotFound();
    }
    // Runs refreshState first so the decision uses the current order and GPS fix rather than the
    // state from the last resume.
    refreshState();

    if (!addAddressEnabled) {
      return;
    }

    LocationFix l = gpsProvider.getLastFix();
    Location location = null;
    if (l != null) {
      location = l.getLocation();
    }
    if (location == null || location.getLatitude() == 0 || location.getAccuracy() >= 100) {
      Toast.makeText(requireContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show();
      return;
    }

    // Marks the nearest-address request as started here; the reply comes back as
    // BusAddressFindNearest.
    requesterTag = FragmentTaximetrOther.class.getName();
    if (location.getLatitude() != 0 && location.getLongitude() != 0) {
      WSAddressFindNearest.request(location.getLatitude(), location.getLongitude());
    }
  }

  @Subscribe
  public void onBusAddressFindNearest(BusAddressFindNearest action) {
    if (!isVisible()) return;
    if (!resumed) return;

    LocationFix lastfix = gpsProvider.getLastFix();
    if (lastfix == null) {
      return;
    }
    LatLng location = lastfix.getLatLng();
    if (location == null) {
      Toast.makeText(requireContext(), R.string.no_connection_with_satellites,
              Toast.LENGTH_LONG).show();
      return;
    }
    // With no server result, the current position is handed to AddressFinder, and its callback
    // appends whatever address it produces; this path does not check requesterTag.
    if (action.result == null || action.result.size() == 0) {
      AddressFinder.create(address -> {
        final Order order = AppServices.getData().orders.find(orderId);
        if (order != null) {
          addAddressToRoute(order, address);
        }
      }).find(location);
    } else {
      WS_Address address = action.result.get(0);
      if (!FragmentTaximetrOther.class.getName().equals(requesterTag)) {
        return;
      }
      final Order order = AppServices.getData().orders.find(orderId);
      if (order != null) {
        addAddressToRoute(order, address);
      }
    }
  }

  @Subscribe
  public void onBusOrderEditRoute(BusOrderEditRoute busOrderEditRoute) {
    if (!isVisible()) return;
    if (!resumed) return;

    // On failure only a toast is shown and the state is not refreshed.
    if (!busOrderEditRoute.isNotError) {
      Toast.makeText(requireContext(), R.string.title_value_error, Toast.LENGTH_LONG).show();
      return;
    }
    DefaultDialog.Builder dialogBuilder = DefaultDialog.builder();
    dialogBuilder.setMessage(getString(R.string.point_add_route));
    dialogBuilder.setPositiveText(getString(R.string.ok));
    dialogBuilder.build().showDialog(getChildFragmentManager(), "DialogChangeAddressSuccess");
    // The success dialog is shown before refreshState re-evaluates the add-point control against
    // the order data.
    refreshState();
  }

  @Subscribe
  public void onBusUpdateOrder(BusUpdateOrders orders) {
    // Unlike the other bus handlers, this one is not gated by visibility or resumed, so it calls
    // refreshState only for updates naming this order's ID.
    if(orders.ids.contains(orderId)){
      refreshState();
    }
  }

  @Override
  public void onCreate(Bundle b) {
    super.onCreate(b);
    // Without arguments orderId stays 0, and later lookups use that value.
    if (getArguments() == null) {
      return;
    }
    this.orderId = getArguments().getLong("id");
  }

  @Override
  public void onPause() {
    // Cleared before super.onPause so bus replies arriving while paused are ignored.
    resumed = false;
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Set before refreshState so handlers triggered by it see the fragment as active.
    resumed = true;
    refreshState();
  }

  @OnClick(2131297242)
  void onShowOrderWorkInfo() {
    getNavigator().showFragment(FragmentTaximetrOrderDetails.newInstance(orderId));
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    toolbar.attachTo(this);
    toolbar.setTitle(getString(R.string.tt_title_order_other));
    toolbar.setLeftClickListener(this::onBackPressed);

    final Order order = AppServices.getData().orders.find(orderId);
    if (order == null) {
      if (getNavigator() != null) {
        getNavigator().onOrderNotFound();
      }
    }

    if (order == null || getNavigator() == null) {
      return;
    }

    // The banner is shown only when the order disallows contractors; when the order is missing
    // this step is skipped and the banner keeps its layout default.
    LinearLayout contNameDisallowContractor = this.contNameDisallowContractor;
    boolean disallowContractor = order.disallowContractor;
    contNameDisallowContractor.setVisibility(disallowContractor ? View.VISIBLE : View.GONE);

  }

  /**
   * Clears the city and region fields on the passed address object itself, then appends it to a
   * new list copied from the order's route, so the order's own list is not changed before the
   * request. The progress indicator is shown before the edit request is sent.
   */
  private void addAddressToRoute(final Order order, WS_Address address) {
    address.cityName = null;
    address.regionShortName = null;
    address.regionName = null;
    address.cityShortName = null;

    List<WS_Address> addresses = new ArrayList<>(order.routeInfo.route);
    addresses.add(address);
    getNavigator().showProgress();
    WSOrderEditRoute.request(orderId, addresses);
  }


}
