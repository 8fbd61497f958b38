/*
 * Builds one option row for an order. It inflates i_order_option under the parent without
 * attaching it, binds the four views through ButterKnife, then shows the item name and its value
 * normalized and formatted with currency. The combined name-value text is always hidden, and the
 * beznal icon shows only when the flag is true. The caller adds view to the parent.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.orders.OrderOptionItem;
import ru.aldera.hivetaxidriverapp.radius.MoneyFormat;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class HOrderOption {

    public View view;
    @BindView(R.id.order_info_option_name)
    TextView orderInfoOptionName;
    @BindView(R.id.order_info_option_value)
    TextView orderInfoOptionValue;
    @BindView(R.id.order_info_option_name_value)
    TextView orderInfoOptionNameValue;
    @BindView(R.id.order_info_option_beznal_icon)
    ImageView oioBeznalIcon;

    public HOrderOption(ViewGroup parent, OrderOptionItem item, boolean beznal, String waitingPrice) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_order_option, parent, false);
        // Must run before the setters, since the view fields stay null until they are bound.
        ButterKnife.bind(this, view);
        orderInfoOptionName.setText(item.name);
        orderInfoOptionValue.setText(MoneyFormat.formatWithCurrency(view.getContext(), "", MoneyFormat.normalize(item.value)));
        orderInfoOptionNameValue.setVisibility(View.GONE);
        oioBeznalIcon.setVisibility(beznal ? View.VISIBLE : View.GONE);
    }

}
