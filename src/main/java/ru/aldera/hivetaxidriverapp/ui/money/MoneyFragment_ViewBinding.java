/*
 * Connects MoneyFragment to its inflated layout. The constructor fills the fragment's required
 * view fields and its three optional filter labels, which may stay null. It also attaches
 * debounced click listeners that forward to the fragment's handler methods. Each view that
 * receives a listener is kept in a field so unbind can detach it. unbind clears every field once
 * and throws on a second call.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class MoneyFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here means the bindings were already
     * cleared.
     */
    private MoneyFragment target;

    /**
     * These five views carry click listeners; they are held only so unbind can remove those
     * listeners.
     */
    private View addBalanceView;
    private View transferView;
    private View filterAllView;
    private View filterReplenishmentsView;
    private View filterWithdrawalView;

    @UiThread
    public MoneyFragment_ViewBinding(final MoneyFragment target, final View source) {
        this.target = target;

        // Required lookups throw from ButterKnife if the id is missing or the view has the wrong
        // type.
        target.transactionRecycler = Utils.findRequiredViewAsType(source, R.id.rv_fragment_money_list_transactions,
                "field 'transactionRecycler'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_money, "field 'toolbar'", Toolbar
                .class);
        target.driverBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_fragment_money_balance,
                "field 'driverBalanceTextView'", TextView.class);

        View view;
        // A single lookup serves both the field and the click handler, so the description names
        // both in any error message.
        view = Utils.findRequiredView(source, R.id.fm_fragment_money_add_balance,
                "field 'addBalanceImageView' and method 'onAddBalanceClicked'");
        // castView checks that the view found above is a FrameLayout before it is stored on the
        // fragment.
        target.addBalanceImageView = Utils.castView(view, R.id.fm_fragment_money_add_balance, "field " +
                "'addBalanceImageView'", FrameLayout.class);
        addBalanceView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // open the payments screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.onAddBalanceClicked();
            }
        });

        target.filterAllImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_money_filter_all,
                "field 'filterAllImageView'", ImageView.class);
        target.filterReplenishmentsImageView = Utils.findRequiredViewAsType(source, R.id
                        .iv_fragment_money_filter_replenishments,
                "field 'filterReplenishmentsImageView'", ImageView.class);
        target.filterWithdrawalImageView = Utils.findRequiredViewAsType(source, R.id
                .iv_fragment_money_filter_withdrawal, "field 'filterWithdrawalImageView'", ImageView.class);
        // Optional lookups leave the field null when the layout has no such view; MoneyFragment
        // checks for null before using these labels.
        target.filterAllTextView = Utils.findOptionalViewAsType(source, R.id.tv_fragment_money_filter_all,
                "field 'filterAllTextView'", TextView.class);
        target.filterReplenishmentsTextView = Utils.findOptionalViewAsType(source, R.id
                        .tv_fragment_money_filter_replenishments,
                "field 'filterReplenishmentsTextView'", TextView.class);
        target.filterWithdrawalTextView = Utils.findOptionalViewAsType(source, R.id
                .tv_fragment_money_filter_withdrawal, "field 'filterWithdrawalTextView'", TextView.class);

        // This view is bound only for its click handler, so no fragment field is set.
        view = Utils.findRequiredView(source, R.id.fm_fragment_money_transfer, "method 'onTransferBalanceClicked'");
        transferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.onTransferBalanceClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_fragment_money_filter_all, "method 'onFilterAllClicked'");
        filterAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.onFilterAllClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_fragment_money_filter_replenishments,
                "method 'onFilterReplenishmentsClicked'");
        filterReplenishmentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.onFilterReplenishmentsClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_fragment_money_filter_withdrawal,
                "method 'onFilterWithdrawalClicked'");
        filterWithdrawalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.onFilterWithdrawalClicked();
            }
        });
    }

    @Override
    public void unbind() {
        final MoneyFragment target = this.target;
        // The target is read into a local and the field cleared first, so a repeated unbind fails
        // here before touching any views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.transactionRecycler = null;
        target.toolbar = null;
        target.driverBalanceTextView = null;
        target.addBalanceImageView = null;
        target.filterAllImageView = null;
        target.filterReplenishmentsImageView = null;
        target.filterWithdrawalImageView = null;
        target.filterAllTextView = null;
        target.filterReplenishmentsTextView = null;
        target.filterWithdrawalTextView = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the views
        // no longer keep the fragment reachable.
        addBalanceView.setOnClickListener(null);
        addBalanceView = null;
        transferView.setOnClickListener(null);
        transferView = null;
        filterAllView.setOnClickListener(null);
        filterAllView = null;
        filterReplenishmentsView.setOnClickListener(null);
        filterReplenishmentsView = null;
        filterWithdrawalView.setOnClickListener(null);
        filterWithdrawalView = null;
    }
}
