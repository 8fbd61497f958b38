/*
 * Wires FragmentOrderInfo to its layout. The constructor finds each required view in source by id,
 * checks its type and assigns it to a field of the fragment. It also attaches debounced click
 * listeners that call showNavigator, onBuyClick and onCancelClicked. Those three views are kept in
 * private fields so that unbind, which may run only once per binding, can detach their listeners
 * after nulling every view field on the fragment. A missing id or a wrong view type makes
 * construction throw.
 */
package ru.aldera.hivetaxidriverapp.ui.orderinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrderInfo_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private FragmentOrderInfo target;

    /**
     * Kept only so unbind can remove the click listeners; they are plain View references
     * regardless of how the fragment's own field is typed.
     */
    private View ioAddressListView;
    private View ioContButtonBuyView;
    private View ioButtonCancelView;

    @UiThread
    public FragmentOrderInfo_ViewBinding(final FragmentOrderInfo target, View source) {
        this.target = target;

        // Holds each view that gets both a field and a click handler, so one lookup serves the
        // cast, the stored reference and setOnClickListener.
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_order_info_toolbar, "field 'toolbar'", Toolbar.class);
        // The lookup message names both the field and the method, so a missing view reports what
        // depended on it; castView then checks the LinearLayout type separately.
        view = Utils.findRequiredView(source, R.id.io_address_list, "field 'ioAddressList' and method 'showNavigator'");
        target.ioAddressList = Utils.castView(view, R.id.io_address_list, "field 'ioAddressList'", LinearLayout.class);
        ioAddressListView = view;
        // DebouncingOnClickListener ignores further clicks until its reset has been posted back on
        // the main thread, so a quick double tap on the address list calls showNavigator once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showNavigator();
            }
        });
        target.IOBeznal = Utils.findRequiredViewAsType(source, R.id.i_o_beznal, "field 'IOBeznal'", LinearLayout.class);
        target.ioFareShortName = Utils.findRequiredViewAsType(source, R.id.io_fare_short_name, "field 'ioFareShortName'", TextView.class);
        target.bonusContainer = Utils.findRequiredViewAsType(source, R.id.bonus_container, "field 'bonusContainer'", LinearLayout.class);
        // Same pattern as the address list: the buy container is both stored in ioContButtonBuy
        // and routed to onBuyClick.
        view = Utils.findRequiredView(source, R.id.io_cont_button_buy, "field 'ioContButtonBuy' and method 'onBuyClick'");
        target.ioContButtonBuy = Utils.castView(view, R.id.io_cont_button_buy, "field 'ioContButtonBuy'", LinearLayout.class);
        ioContButtonBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyClick();
            }
        });
        target.bonusValue = Utils.findRequiredViewAsType(source, R.id.bonus_value, "field 'bonusValue'", TextView.class);
        target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", TextView.class);
        target.orderInfoCost = Utils.findRequiredViewAsType(source, R.id.order_info_cost, "field 'orderInfoCost'", LinearLayout.class);
        target.contHasPreorderTime = Utils.findRequiredViewAsType(source, R.id.cont_has_preorder_time, "field 'contHasPreorderTime'", LinearLayout.class);
        target.ioPreTime = Utils.findRequiredViewAsType(source, R.id.io_pre_time, "field 'ioPreTime'", TextView.class);
        target.ioDistanceToStart = Utils.findRequiredViewAsType(source, R.id.io_distance_to_start, "field 'ioDistanceToStart'", TextView.class);
        target.ioContDistanceToStart = Utils.findRequiredViewAsType(source, R.id.io_cont_distance_to_start, "field 'ioContDistanceToStart'", LinearLayout.class);
        target.contDistRoute = Utils.findRequiredViewAsType(source, R.id.cont_dist_route, "field 'contDistRoute'", LinearLayout.class);
        target.trackDistance = Utils.findRequiredViewAsType(source, R.id.track_distance, "field 'trackDistance'", TextView.class);
        // ioButtonBuy gets no listener here; of the buy views only ioContButtonBuy is routed to
        // onBuyClick.
        target.ioButtonBuy = Utils.findRequiredViewAsType(source, R.id.io_button_buy, "field 'ioButtonBuy'", TextView.class);
        // The cancel view is cast to ImageView, unlike the two LinearLayout click targets.
        view = Utils.findRequiredView(source, R.id.io_button_cancel, "field 'ioButtonCancel' and method 'onCancelClicked'");
        target.ioButtonCancel = Utils.castView(view, R.id.io_button_cancel, "field 'ioButtonCancel'", ImageView.class);
        ioButtonCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
        target.ioConfirmProgressbar = Utils.findRequiredViewAsType(source, R.id.io_confirm_progressbar, "field 'ioConfirmProgressbar'", ProgressBar.class);
        target.imageOk = Utils.findRequiredViewAsType(source, R.id.image_ok, "field 'imageOk'", ImageView.class);
        target.costDefault = Utils.findRequiredViewAsType(source, R.id.cost_default, "field 'costDefault'", TextView.class);
        target.costTaximetr = Utils.findRequiredViewAsType(source, R.id.cost_taximetr, "field 'costTaximetr'", LinearLayout.class);
        target.ioOrderCostModifier = Utils.findRequiredViewAsType(source, R.id.io_order_cost_modifier, "field 'ioOrderCostModifier'", LinearLayout.class);
        target.ioDistanceToStartIcon = Utils.findRequiredViewAsType(source, R.id.io_distance_to_start_icon, "field 'ioDistanceToStartIcon'", ImageView.class);
        target.valyeAdd = Utils.findRequiredViewAsType(source, R.id.valye_add, "field 'valyeAdd'", TextView.class);
        target.valyeCurrencyShort = Utils.findRequiredViewAsType(source, R.id.valye_currency_short, "field 'valyeCurrencyShort'", TextView.class);
        target.icAddCost = Utils.findRequiredViewAsType(source, R.id.ic_add_cost, "field 'icAddCost'", ImageView.class);
        // foipBody and loyaltyContainer are bound as plain View, so no type check is made for
        // them.
        target.foipBody = Utils.findRequiredView(source, R.id.foip_body, "field 'foipBody'");
        target.loyaltyContainer = Utils.findRequiredView(source, R.id.loyalty_container, "field 'loyaltyContainer'");
        target.loyaltyValue = Utils.findRequiredViewAsType(source, R.id.loyalty_value, "field 'loyaltyValue'", TextView.class);
        target.cashLessOrderInfoText = Utils.findRequiredViewAsType(source, R.id.cashLessOrderInfoText, "field 'cashLessOrderInfoText'", TextView.class);
        target.icCashLessOrderInfo = Utils.findRequiredViewAsType(source, R.id.icCashLessOrderInfo, "field 'icCashLessOrderInfo'", ImageView.class);
        // The GPS indicator must be an AnimatedGpsImage; any other view type under this id fails
        // the cast at bind time.
        target.mGpsLostImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_order_info_gps, "field 'mGpsLostImageView'", AnimatedGpsImage.class);
    }

    @Override
    public void unbind() {
        // Reads and clears target first, so the exception on a repeated call fires before any
        // field is touched.
        FragmentOrderInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment release its view hierarchy while the fragment
        // object itself stays alive.
        target.toolbar = null;
        target.ioAddressList = null;
        target.IOBeznal = null;
        target.ioFareShortName = null;
        target.bonusContainer = null;
        target.ioContButtonBuy = null;
        target.bonusValue = null;
        target.totalValue = null;
        target.orderInfoCost = null;
        target.contHasPreorderTime = null;
        target.ioPreTime = null;
        target.ioDistanceToStart = null;
        target.ioContDistanceToStart = null;
        target.contDistRoute = null;
        target.trackDistance = null;
        target.ioButtonBuy = null;
        target.ioButtonCancel = null;
        target.ioConfirmProgressbar = null;
        target.imageOk = null;
        target.costDefault = null;
        target.costTaximetr = null;
        target.ioOrderCostModifier = null;
        target.ioDistanceToStartIcon = null;
        target.valyeAdd = null;
        target.valyeCurrencyShort = null;
        target.icAddCost = null;
        target.foipBody = null;
        target.loyaltyContainer = null;
        target.loyaltyValue = null;
        target.cashLessOrderInfoText = null;
        target.icCashLessOrderInfo = null;
        target.mGpsLostImageView = null;

        // Listeners are removed after the fields are cleared; each listener captured target, so
        // leaving them attached would keep the fragment reachable from its views.
        ioAddressListView.setOnClickListener(null);
        ioAddressListView = null;
        ioContButtonBuyView.setOnClickListener(null);
        ioContButtonBuyView = null;
        ioButtonCancelView.setOnClickListener(null);
        ioButtonCancelView = null;
    }
}
