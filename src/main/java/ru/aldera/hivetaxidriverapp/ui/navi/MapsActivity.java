/*
 * Shows a map screen for one order. The order id comes from an intent extra, or from saved state
 * after recreation. A progress overlay is shown, then a map fragment chosen by the map-provider
 * preference is placed in the container. As the fragment's CenterListener, the activity lets the
 * fragment hide the overlay or close the screen, while route distance and duration arrive as Otto
 * bus events. Bus registration and view binding are set up in onCreate and undone in onDestroy.
 */
package ru.aldera.hivetaxidriverapp.ui.navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultRouteResponse;
import ru.aldera.hivetaxidriverapp.ui.maps.CenterListener;
import ru.aldera.hivetaxidriverapp.ui.maps.FGoogleMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.FOsmMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.YandexMapsFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class MapsActivity extends AppCompatActivity implements CenterListener {
    /**
     * The id is stored under the same "orderId" key that onCreate and onSaveInstanceState use.
     */
    public static void start(final Context context, final long orderId) {
        Intent intent = new Intent(context, MapsActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    private Unbinder unbinder;
    @BindView(R.id.a_n_maps_km_route) TextView kmRoute;
    @BindView(R.id.a_n_maps_time_route) TextView timeRoute;
    @BindView(R.id.navi_progressbar) FrameLayout naviProgressbar;
    private long orderId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        int theme = AppServices.getPreferences().getThemeResId();
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_navi_maps);
        // Saved state wins over the intent, so a recreated activity keeps its id; a missing extra
        // yields 0.
        orderId = savedInstanceState != null
                ? savedInstanceState.getLong("orderId")
                : getIntent().getLongExtra("orderId", 0);
        // Binding must follow setContentView because the generated binding looks views up in the
        // inflated layout, and showProgress below needs the bound overlay.
        unbinder = ButterKnife.bind(this);
        // While registered, onBusResultRouteResponse receives route events; onDestroy unregisters.
        AppServices.getBus().register(this);
        showProgress();
        showMapFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppServices.getBus().unregister(this);
        unbinder.unbind();
    }

    private void showMapFragment() {
        // With no stored order there is nothing to show, so the activity finishes before any
        // fragment is added.
        if (AppServices.getRepositories().orders.getOrder(orderId) == null) {
            closeActivity();
            return;
        }
        // After recreation the fragment manager restores the fragment tagged "Map", so adding
        // another would stack a second map.
        if (getSupportFragmentManager().findFragmentByTag("Map") != null) return;
        Fragment mapFragment;
        switch (AppServices.getPreferences().getMapProvider()) {
            case "OSM":
                mapFragment = FOsmMaps.newInstanceWithOrder(orderId,"MapsActivity");
                break;
            case "Yandex":
                mapFragment = YandexMapsFragment.newInstanceWithOrder(orderId,"MapsActivity");
                break;
            // Any provider value other than the two matched strings falls back to this fragment.
            default:
                mapFragment = FGoogleMaps.newInstanceWithOrder(orderId,"MapsActivity");
                break;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.maps_activity_cont_maps, mapFragment, "Map")
                .commitAllowingStateLoss();
    }

    private void showProgress() {
        naviProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // A fragment callback can arrive while finishing or after unbind has nulled the field,
        // hence both guards.
        if (isFinishing()) return;

        if (naviProgressbar != null) {
            naviProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("orderId", orderId);
    }

    /**
     * Delivered through the Otto bus while registered; both message fields go straight to setText
     * without formatting here.
     */
    @Subscribe
    public void onBusResultRouteResponse(BusResultRouteResponse msg) {
        kmRoute.setText(msg.distanceValue);
        timeRoute.setText(msg.durationValue);
    }

    @Override
    public void onLocationChanged(final LatLng latLng) {
    }
}
