/*
 * Shows the route addresses of one order as a read-only list, looking the order up by the ID
 * stored in the fragment arguments. newInstance sets the layout and the "id" argument,
 * onActivityCreated reads that ID back, configures the toolbar and then builds the list, and the
 * back action closes this screen.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.orderinfo.HOrderInfoAddress2;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTaximetrOrderDetails extends BaseFragment {
  private long orderId;
  @BindView(R.id.fragment_order_details_toolbar) Toolbar toolbar;
  @BindView(R.id.order_info_address_list) LinearLayout orderInfoAddressList;
  @BindView(R.id.order_layout_info_comment) LinearLayout orderLayoutInfoComment;
  @BindView(R.id.order_layout_info_comment_divider) View divider;

  /**
   * Factory that pairs the fragment with its layout; the "id" argument it stores is required later
   * by onActivityCreated.
   */
  public static BaseFragment newInstance(long id) {
    BaseFragment fragment = new FragmentTaximetrOrderDetails();
    fragment.setLayoutId(R.layout.f_t_o_detalies);
    fragment.putArgument("id", id);
    return fragment;
  }

  /**
   * Does nothing when the order is no longer in the local store, leaving whatever rows were shown
   * before.
   */
  private void fillAddressList() {
    final Order order = AppServices.getData().orders.find(orderId);
    if (order == null) {
      return;
    }

    List<RoutePoint> points = order.getRoutePoints();
    // Clears old rows first so that repeated calls do not stack duplicate addresses.
    orderInfoAddressList.removeAllViews();
    for (int i = 0; i < points.size(); i++) {
      RoutePoint p = points.get(i);
      if (i == 0 && order.originalAddress != null && order.originalAddress.length() != 0) {
        // у первой точки показываем исходный адрес заказа, если он задан
        p.addressText = order.originalAddress;
      }
      // The last flag is set only when i is non-zero: with 3 points, i=0 is first, i=2 is last and
      // i=1 is neither, while a single point is first but never last.
      HOrderInfoAddress2 item = new HOrderInfoAddress2(orderInfoAddressList, p,
              order.addressMode, i != 0 && i == points.size() - 1, i == 0);
      orderInfoAddressList.addView(item.root);
    }
    // With one point no row was marked last, so an extra row with a null point is added and
    // flagged as the final one.
    if (points.size() == 1){
      HOrderInfoAddress2 item = new HOrderInfoAddress2(orderInfoAddressList,
              null, order.addressMode, true, false);
      orderInfoAddressList.addView(item.root);
    }

    // The comment block and its divider are hidden on every call, regardless of the order.
    orderLayoutInfoComment.setVisibility(View.GONE);
    divider.setVisibility(View.GONE);
  }

  @Override
  public boolean onBackPressed() {
    getNavigator().closeFragment(this);
    return true;
  }

  @Override
  public void onActivityCreated(Bundle b) {
    super.onActivityCreated(b);

    // fill order info
    orderId = getArguments().getLong("id");
    toolbar.attachTo(this);
    toolbar.setTitle(getString(R.string.t_o_order_info_value));
    toolbar.setLeftClickListener(this::onBackPressed);

    fillAddressList();
  }
}
