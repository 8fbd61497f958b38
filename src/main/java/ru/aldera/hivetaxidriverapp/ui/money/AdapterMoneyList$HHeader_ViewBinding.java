/*
 * Connects an AdapterMoneyList$HHeader to its header view. It fills the balance text and
 * add-balance fields, attaches debounced click listeners for add-balance and transfer, and unbind
 * reverses this exactly once.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AdapterMoneyList$HHeader_ViewBinding implements Unbinder {
    private AdapterMoneyList$HHeader target;

    private View addBalanceView;

    private View transferBalanceView;

    @UiThread
    public AdapterMoneyList$HHeader_ViewBinding(final AdapterMoneyList$HHeader target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both looks up the balance view and checks that it is a TextView,
        // throwing if the layout lacks it or it has another type.
        target.moneyListHeaderBalanceValue = Utils.findRequiredViewAsType(source, R.id.money_list_header_balance_value, "field 'moneyListHeaderBalanceValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.money_list_header_add_balance, "field 'moneyListHeaderAddBalance' and method 'onAddBalance'");
        target.moneyListHeaderAddBalance = view;
        addBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddBalance();
            }
        });
        // The transfer button has no holder field and only its click is bound, so the binding
        // keeps transferBalanceView itself in order to remove the listener later.
        view = Utils.findRequiredView(source, R.id.money_list_header_transfer_balance, "method 'onTransferBalance'");
        transferBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTransferBalance();
            }
        });
    }

    @Override
    public void unbind() {
        AdapterMoneyList$HHeader target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moneyListHeaderBalanceValue = null;
        target.moneyListHeaderAddBalance = null;

        addBalanceView.setOnClickListener(null);
        addBalanceView = null;
        transferBalanceView.setOnClickListener(null);
        transferBalanceView = null;
    }
}
