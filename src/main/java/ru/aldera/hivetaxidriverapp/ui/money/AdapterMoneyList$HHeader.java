/*
 * Binds the balance header row and forwards add-balance and transfer taps to MoneyListCallbacks.
 * The add-balance button is shown or hidden by a flag fixed at construction.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class AdapterMoneyList$HHeader {
    @BindView(R.id.money_list_header_balance_value)
    TextView moneyListHeaderBalanceValue;
    @BindView(R.id.money_list_header_add_balance)
    View moneyListHeaderAddBalance;
    MoneyListCallbacks listener;
    private boolean addBalanceEnabled = false;

    AdapterMoneyList$HHeader(View view, MoneyListCallbacks listener, boolean addBalanceEnabled) {
        this.addBalanceEnabled = addBalanceEnabled;
        this.listener = listener;
        ButterKnife.bind(this, view);
        // Visibility must be set after bind, since moneyListHeaderAddBalance is null until
        // ButterKnife fills it.
        moneyListHeaderAddBalance.setVisibility((addBalanceEnabled) ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.money_list_header_add_balance)
    void onAddBalance() {
        // The flag is checked again here, so the add-balance request only reaches the listener
        // when the adapter enabled it.
        if (listener != null && addBalanceEnabled) listener.onAddBalanceRequested();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.money_list_header_transfer_balance)
    void onTransferBalance() {
        if (listener != null) listener.onTransferBalanceRequested();
    }
}
