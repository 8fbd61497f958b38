/*
 * Inflates one address row for a route point, choosing among three layouts, and binds its title,
 * subtitle and icon with ButterKnife. When the chosen layout contains a ViewOrderDopInfo, it
 * passes comments and tariff options to it. Both the layout and whether a tap opens the navigator
 * follow from addDopInfo, which combines the bound flag, bVisaReadProgress and point type 3. The
 * inflated view is exposed as rootView; inflate is called with attachToRoot false, so the caller
 * must add it to the parent.
 */
package ru.aldera.hivetaxidriverapp.ui.orderinfo;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffOption;
import ru.aldera.hivetaxidriverapp.util.IconMappings;
import ru.aldera.hivetaxidriverapp.util.DrawableUtils;
import ru.aldera.hivetaxidriverapp.ui.navi.NaviUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class HOrderInfoAddress2 {

    @BindView(R.id.io_address_title) TextView ioAddressTitle;
    @BindView(R.id.io_address_subtitle) TextView ioAddressSubtitle;
    @BindView(R.id.order_info_address_icon) ImageView orderInfoAddressIcon;

    /**
     * Set to true only by the four-argument constructor, before bindAddress runs; the
     * five-argument one leaves it false and ignores isFirst.
     */
    private boolean bound = false;

    public View rootView;

    public HOrderInfoAddress2(final ViewGroup parent, final RoutePoint rp, final List<WS_TariffOption> options, boolean isFirst, final boolean bVisaReadProgress) {
        bindAddress(parent, rp, options, bVisaReadProgress);
    }

    public HOrderInfoAddress2(final ViewGroup parent, final RoutePoint rp, final List<WS_TariffOption> options, boolean bVisaReadProgress) {
        bound = true;
        bindAddress(parent, rp, options, bVisaReadProgress);
    }

    private void bindAddress(final ViewGroup parent, final RoutePoint rp, final List<WS_TariffOption> options, boolean bVisaReadProgress) {
        int resLayout;
        boolean hasNavi = true;
        if (rp != null && rp.getPointType() == 3) {
            hasNavi = false;
        }

        // Example with bound true and a type-3 point: if bVisaReadProgress is true, hasNavi is
        // false, so the first term fails and the result is false; if bVisaReadProgress is false,
        // the second term makes the result true.
        boolean addDopInfo = (bVisaReadProgress && bound && hasNavi) || (!bVisaReadProgress && bound && rp != null && rp.getPointType() == 3);

        // The SDK check cannot change the outcome: the whole condition is true exactly when
        // addDopInfo is false. So addDopInfo selects io_address_order_work_first; otherwise bound
        // picks io_address_order_work_other and unbound picks item_address.
        if((!addDopInfo || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && !addDopInfo) {
            if(bound) {
                resLayout = R.layout.io_address_order_work_other;
            } else {
                resLayout = R.layout.item_address;
            }
        } else {
            resLayout = R.layout.io_address_order_work_first;
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        rootView = inflater.inflate(resLayout,parent,false);
        ButterKnife.bind(this, rootView);

        if(rp != null) {
            String tx = rp.getAddress();

            // A non-null title overrides the address; if the result is null or empty, the
            // currentOrdersNoFinishAddr text is shown instead.
            if(rp.getTitle() != null){ tx = rp.getTitle(); }

            if (tx == null || "".equals(tx)) {
                tx = rootView.getContext().getResources().getString(R.string.currentOrdersNoFinishAddr);
            }

            ioAddressTitle.setText(tx.trim());

            if(rp.getSubtitle() != null && bVisaReadProgress) {
                ioAddressSubtitle.setVisibility(View.VISIBLE);
                ioAddressSubtitle.setText(rp.getSubtitle());
            } else {
                ioAddressSubtitle.setVisibility(View.GONE);
            }

            // Only some layouts contain fr_dop_info, so a null lookup just skips binding the
            // options and comments.
            ViewOrderDopInfo fr_dop_info = (ViewOrderDopInfo) rootView.findViewById(R.id.fr_dop_info);

            if(fr_dop_info != null){
                fr_dop_info.bindInfo(rp, options, bVisaReadProgress);
            }

            WS_AddressPoint addressPoint = rp.getAddressPoint();

            int ic_address = 0;
            if (addressPoint != null && addressPoint.getResourceIconAddress() != null) {
                ic_address = addressPoint.getResourceIconAddress().intValue();
            }

            // A missing icon index becomes 0, and any index with no entry in addressIcons falls
            // back to quick_ic_21_settlement.
            int id_ic_address = IconMappings.addressIcons.get(ic_address, R.drawable.quick_ic_21_settlement);

            orderInfoAddressIcon.setImageResource(id_ic_address);
            DrawableUtils.tint(orderInfoAddressIcon, R.color.button_primary);

            if (addDopInfo) {
                rootView.setOnClickListener(v -> NaviUtils.openNavigator(rootView.getContext(), rp));
            }
        } else {
            ioAddressTitle.setText(R.string.currentOrdersNoFinishAddr);
        }

    }
}
