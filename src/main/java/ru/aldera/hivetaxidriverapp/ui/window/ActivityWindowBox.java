/*
 * Compact screen for an active order that switches a window off and back on through EmptyService.
 * On create it sends enabledWindowTaximetr false; on pause it sends true, unless toTaximetr moved
 * on to ActivityWork. The idle button toggles the order's idle and total calculators from
 * CalculatorRegistry and toasts the result. The label and icon mirror whether the idle-status
 * calculator is active. The order id and parent app id come from intent extras, reread in
 * onNewIntent.
 */
package ru.aldera.hivetaxidriverapp.ui.window;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.domain.calculator.CalculatorRegistry;
import ru.aldera.hivetaxidriverapp.domain.calculator.CostCalculator;
import ru.aldera.hivetaxidriverapp.services.EmptyService;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.util.DrawableUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class ActivityWindowBox extends AppCompatActivity {
    @BindView(R.id.icon_idle) ImageView iconIdle;
    @BindView(R.id.tv_set_idle) TextView setIdle;

    /**
     * Order looked up in the repository; 0 when the extra is missing.
     */
    private long orderIdBox;
    /**
     * Cached isIdleActive result as last drawn; onIdleItem compares it with a fresh check to spot
     * a stale view.
     */
    private boolean idleActive;
    private String appIdParent;
    /**
     * Cleared only by toTaximetr, so onPause then skips restarting the service.
     */
    private boolean windowEnabled = true;

    public static void start(Context context, final long orderId, final String appId) {
        // CLEAR_TOP closes activities above an existing instance; NEW_TASK allows a non-activity
        // caller.
        context.startActivity(new Intent(context, ActivityWindowBox.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("orderId_box", orderId).putExtra("appIdParent", appId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    private void stopWindowService(final String app) {
        Intent serviceIntent = new Intent(this, EmptyService.class);
        serviceIntent.putExtra("enabledWindowTaximetr", false);
        serviceIntent.putExtra("appIdParent", app);
        startService(serviceIntent);
    }

    private boolean isIdleBlocked() {
        Location location = AppServices.lastLocation();
        // True when there is no fix, accuracy is not below 30, speed is at most 15, or idle is
        // inactive. For example, accuracy 10 and speed 20 with idle active give false.
        return (location == null || !(location.getAccuracy() < 30F) || (AppServices.currentSpeed() <= 15 || !isIdleActive()));
    }

    private void startWindowService() {
        Intent serviceIntent = new Intent(this, EmptyService.class);
        serviceIntent.putExtra("enabledWindowTaximetr", true);
        serviceIntent.putExtra("appIdParent", appIdParent);
        startService(serviceIntent);
    }

    private boolean isIdleActive() {
        Order order = AppServices.repository().orders.findById(orderIdBox);
        if (order == null) return false;
        CostCalculator calculator = CalculatorRegistry.getInstance().get(order.getIdleStatusCalculatorKey());
        // Active means the idle-status calculator exists and its state is anything but 3; a
        // missing order or calculator means inactive.
        return (calculator != null && calculator.getState() != 3);
    }

    private void refreshIdleView() {
        idleActive = isIdleActive();
        // The flag is refreshed even before views are bound.
        if (setIdle == null || iconIdle == null) return;

        if (idleActive) {
            setIdle.setText(getString(R.string.window_on_idle_text));
            iconIdle.setImageDrawable(DrawableUtils.getDrawable(R.drawable.ic_window_idle_of));
        } else {
            setIdle.setText(getString(R.string.window_of_idle_text));
            iconIdle.setImageDrawable(DrawableUtils.getDrawable(R.drawable.ic_window_idle_on));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets Calligraphy apply its fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_window_box);
        ButterKnife.bind(this);
        // Reuses onNewIntent to read the launching intent's extras.
        if (getIntent() != null) onNewIntent(getIntent());
        // Sends "home" as the parent id here, not appIdParent.
        stopWindowService("home");
        refreshIdleView();
    }

    @OnClick(R.id.iv_window_close)
    public void windowClose() {
        onBackPressed();
    }

    @OnClick(R.id.tv_set_idle)
    public void onIdleItem() {
        // If the idle state changed since the view was drawn, only redraw, so the tap never acts
        // on a stale label.
        if (idleActive != isIdleActive()) {refreshIdleView(); return;}
        if (!isIdleBlocked()) {
            Toast toast = Toast.makeText(this, R.string.window_error_edit_idle, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, -200);
            toast.show();
            return;
        }
        Order order = AppServices.repository().orders.findById(orderIdBox);
        if (order == null) return;

        // Uses the idle calculator when the order has one; otherwise only the total calculator is
        // toggled.
        if (applyIdleTimer(order)) return;
        CostCalculator calculator = CalculatorRegistry.getInstance().get(order.getTotalCalculatorKey());
        if (calculator != null) calculator.toggle(true);
    }

    private boolean applyIdleTimer(Order order) {
        CostCalculator calculator = CalculatorRegistry.getInstance().get(order.getIdleCalculatorKey());
        if (calculator == null) return false;
        calculator.toggle(true);
        CostCalculator calculatorAll = CalculatorRegistry.getInstance().get(order.getTotalCalculatorKey());
        if (calculatorAll != null)
            calculatorAll.toggle(true);
        // The message depends on the idle calculator's state after the toggle: state 3 picks the
        // on text.
        Toast toast = Toast.makeText(this, calculator.getState() == 3 ? R.string.idle_timer_on : R.string.idle_timer_off, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, -200);
        toast.show();

        refreshIdleView();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        orderIdBox = extras.getLong("orderId_box", 0);
        appIdParent = extras.getString("appIdParent");
    }

    @OnClick(R.id.to_taximetr)
    public void toTaximetr() {
        windowEnabled = false;
        Intent intent = new Intent(this, ActivityWork.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        // Falls back to "home" so the service always gets a parent id.
        if (appIdParent == null) appIdParent = "home";
        if (windowEnabled) {
            startWindowService();
        }
        super.onPause();
    }
}
