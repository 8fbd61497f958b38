/*
 * Holds the icon, text and time views of an order status row, assigned by HOrderStat_ViewBinding;
 * it has no logic of its own.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class HOrderStat {

    @BindView(R.id.order_stat_icon)
    ImageView orderStatIcon;
    @BindView(R.id.order_stat_text)
    TextView orderStatText;
    @BindView(R.id.order_stat_time)
    TextView orderStatTime;

}
