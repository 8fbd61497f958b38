/*
 * Holds the views of one payment row: icon, amount, date, an expandable comment area and the open
 * and close arrow icons.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class AdapterMoneyList$HItem {
    @BindView(R.id.i_money_list_icon)
    ImageView iMoneyListIcon;
    @BindView(R.id.i_money_list_cost)
    TextView iMoneyListCost;
    @BindView(R.id.i_money_list_date)
    TextView iMoneyListDate;
    @BindView(R.id.i_money_list_comment)
    TextView iMoneyListComment;
    @BindView(R.id.i_money_list_comment_container)
    View iMoneyListCommentContainer;
    @BindView(R.id.i_money_list_open)
    ImageView iMoneyListOpen;
    @BindView(R.id.i_money_list_close)
    ImageView iMoneyListClose;
    /**
     * Adapter position of the row, set in getView; on a tap the adapter looks up the payment with
     * it, and getItem subtracts the two header rows.
     */
    public int position;

    AdapterMoneyList$HItem(View view) {
        ButterKnife.bind(this, view);
    }
}
