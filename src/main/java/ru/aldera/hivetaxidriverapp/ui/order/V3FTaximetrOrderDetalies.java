/*
 * Shows the route addresses of one order, looked up by its id, as a vertical list of address rows.
 * The id arrives as the "id" argument from newInstance and is read in onActivityCreated.
 * populateAddresses then rebuilds the list from the order's route points, forcing a destination
 * row to exist, and hides the comment block. The menu icon and the back key both go to
 * V3FtaximetrOther for the same order.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.ui.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.orderinfo.HOrderInfoAddress2;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class V3FTaximetrOrderDetalies extends BaseFragment {

    @BindView(R.id.order_info_address_list)
    LinearLayout orderInfoAddressList;

    @BindView(R.id.order_layout_info_comment)
    LinearLayout orderLayoutInfoComment;
    @BindView(R.id.order_layout_info_comment_divider)
    View         divider;

    private long orderId;

    public static BaseFragment newInstance(long id) {
        // The "id" key written here must match the key read in onActivityCreated.
        return new V3FTaximetrOrderDetalies().withLayout(R.layout.f_t_o_detalies).withArg("id", id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read before populateAddresses, which looks the order up by this id.
        orderId = getArguments().getLong("id");
        populateAddresses();

        App.instance.getBus().register(this);
    }


    /**
     * Opens V3FtaximetrOther for the same orderId; the ViewBinding wires this method to the menu
     * icon.
     */
    @OnClick(R.id.ic_tt_menu)
   public void onBaskMenu() {
    getNavigator().showFragment(V3FtaximetrOther.newInstance(orderId));
    }


    @Override
    public boolean onBackPressed() {
        // Back does the same as the menu icon instead of returning to the previous screen, and
        // reports true.
        onBaskMenu();
        return true;
    }

    private void populateAddresses() {
        // If the storage has no order for this id, nothing below runs, so the list and comment
        // views stay as the layout defines them.
        Order   order        = ServiceLocator.getInstance().orderStorage.findOrder(orderId);
        if (order != null)
        {
            List<RoutePoint> routePoints = order.getRoutePoints();


            // Cleared first so that repeated calls do not stack duplicate rows.
            orderInfoAddressList.removeAllViews();

            for (int i = 0; i < routePoints.size(); i++) {
                RoutePoint point         = routePoints.get(i);
                // the order's own start address text takes precedence over the first point's
                if (i == 0) {
                    if (order.startAddress != null && order.startAddress.length() != 0) {
                        // Writes into the point object that is then handed to the first row.
                        point.address = order.startAddress;
                    }
                }
                // The first flag is set only for index 0, and the last flag only for the final
                // index when it is not 0. With three points: row 0 is first, row 1 is neither, and
                // row 2 is last. With one point, no row gets the last flag, which is why the extra
                // row below exists.
                HOrderInfoAddress2 addressView = new HOrderInfoAddress2(orderInfoAddressList, point, order.addressOptions, (i != 0) && (i == routePoints.size()-1), i == 0);
                orderInfoAddressList.addView(addressView.rootView);
            }
            // a single point still gets an empty destination row
            if(routePoints.size()==1)
            {
                // A null point with the last flag set stands in as the destination row.
                HOrderInfoAddress2 addressView = new HOrderInfoAddress2(orderInfoAddressList, null, order.addressOptions, true, false);
                orderInfoAddressList.addView(addressView.rootView);
            }

            // Whenever an order is found, the comment block and its divider are hidden.
            orderLayoutInfoComment.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }


}
