/*
 * A Robolectric test of the taximeter menu. A driver on shift gets an assigned order, opens it
 * from home, and uses the menu's discharging switch. The test checks the Order.discharging
 * request, the stub's order data, the closed menu, the button's new label and the app's order
 * model.
 */
package ru.aldera.hivetaxidriverapp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The taximeter menu and its discharging switch. */
@RunWith(RobolectricTestRunner.class)
public class TaximeterMenuTest {

    @After
    public void stop() {
        App.instance.stopDriving();
    }

    /**
     * Underway, the taximeter's menu offers to start discharging; the switch sends Order.discharging
     * with set=true for the order, the menu closes and the taximeter shows discharging as on.
     */
    @Test
    public void menuTurnsDischargingOn() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79000730001", "7301");
        // The returned order id is later matched against the request's orderId and used to read
        // the stub's and app's copies of the order.
        long order = d.assignedOrder(4);
        d.openOrderFromHome();
        // The finish button's presence shows the taximeter is open before the menu is used.
        d.waitView(R.id.btn_taximeter_finish);

        d.click(R.id.ib_taximeter_menu);
        // The menu item offers "discharging on" before the switch is tapped.
        assertEquals(d.activity.getString(R.string.ride_discharging_on), d.text(R.id.tv_taximeter_menu_discharging));
        d.click(R.id.tv_taximeter_menu_discharging);

        assertTrue(Harness.idleUntil(5000, () -> !d.sent("Order.discharging").isEmpty()));
        com.google.gson.JsonObject params = d.sent("Order.discharging").get(0).params.getAsJsonObject();
        assertEquals(order, params.get("orderId").getAsLong());
        assertTrue(params.get("set").getAsBoolean());
        // The stub must have stored discharging=true in the order's data.
        assertTrue(Harness.server().withState(st -> st.orders.get(order).data.get("discharging").getAsBoolean()));

        String off = d.activity.getString(R.string.ride_discharging_off);
        // Once on, the taximeter button offers the opposite action, so its text becomes the
        // "discharging off" string while the menu item is gone.
        assertTrue(d.texts().toString(), Harness.idleUntil(5000, () -> !d.shown(R.id.tv_taximeter_menu_discharging)
                && off.equals(d.textNow(R.id.btn_taximeter_discharging))));
        assertTrue(DriverSupport.app().dataComponent().getOrders().getOrder(order).isDischarging());
    }
}
