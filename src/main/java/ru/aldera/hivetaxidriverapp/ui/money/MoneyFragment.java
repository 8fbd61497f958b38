/*
 * Shows the driver's balance and a paged, filterable list of transactions. Data comes from
 * MoneyViewModel LiveData, observed against the view lifecycle. User actions go back to the view
 * model: filter taps call setFilter, scrolling to the last item calls loadNextPage, and the
 * adapter's load listener calls loadTransactions. The chosen filter is kept in a field and in the
 * saved-state bundle so the highlight survives recreation. Navigation goes through the host cast
 * to ActivityWork, so another host type fails with ClassCastException.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.util.ThemeUtils;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class MoneyFragment extends BaseFragment {

    /**
     * Created once per fragment instance, so it outlives view recreation and is re-attached to the
     * new RecyclerView in onViewCreated.
     */
    private final TransactionAdapter transactionAdapter;
    /**
     * May be null because the binding looks these labels up as optional; updateFilterUi checks
     * each one before use.
     */
    @Nullable
    @BindView(R.id.tv_fragment_money_filter_withdrawal)
    TextView filterWithdrawalTextView;
    @Nullable
    @BindView(R.id.tv_fragment_money_filter_all)
    TextView filterAllTextView;
    @Nullable
    @BindView(R.id.tv_fragment_money_filter_replenishments)
    TextView filterReplenishmentsTextView;
    /**
     * Despite its name this is a FrameLayout; it is shown only when the view model reports that
     * adding balance is available.
     */
    @BindView(R.id.fm_fragment_money_add_balance)
    FrameLayout addBalanceImageView;
    @BindView(R.id.rv_fragment_money_list_transactions)
    RecyclerView transactionRecycler;

    @BindView(R.id.toolbar_fragment_money)
    Toolbar toolbar;

    @BindView(R.id.tv_fragment_money_balance)
    TextView driverBalanceTextView;

    @BindView(R.id.iv_fragment_money_filter_all)
    ImageView filterAllImageView;

    @BindView(R.id.iv_fragment_money_filter_replenishments)
    ImageView filterReplenishmentsImageView;

    @BindView(R.id.iv_fragment_money_filter_withdrawal)
    ImageView filterWithdrawalImageView;

    private static final String KEY_FILTER = "money_filter";

    private MoneyViewModel viewModel;

    /**
     * The filter last applied, kept so the highlight matches the view model's filter when the view
     * is recreated.
     */
    private TransactionFilter currentFilter = TransactionFilter.ALL;

    private LinearLayoutManager layoutManager;
    /**
     * Set when a next page is requested and cleared when any transaction list arrives, so reaching
     * the bottom sends one request until data comes back.
     */
    private boolean loading = false;

    {
        transactionAdapter = new TransactionAdapter();
    }

    public MoneyFragment() {
    }

    /**
     * Sets the fragment_money layout through BaseFragment.setLayoutId; the bare constructor does
     * not set it.
     */
    public static BaseFragment newInstance() {
        final BaseFragment instance = new MoneyFragment();
        instance.setLayoutId(R.layout.fragment_money);
        return instance;
    }

    @Override
    public boolean onBackPressed() {
        ((ActivityWork) requireActivity()).showHome();
        return true;
    }

    @OnClick(R.id.fm_fragment_money_add_balance)
    void onAddBalanceClicked() {
        ((ActivityWork) requireActivity()).showPayments();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment and survives configuration changes. The
        // restored filter below only restores the highlight; the view model keeps its own filter.
        viewModel = new ViewModelProvider(this).get(MoneyViewModel.class);
        if (savedInstanceState != null) {
            final TransactionFilter savedFilter = (TransactionFilter) savedInstanceState.getSerializable(KEY_FILTER);
            // If the bundle has no saved filter, the default ALL stays in place.
            if (savedFilter != null) {
                currentFilter = savedFilter;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_FILTER, currentFilter);
    }

    @OnClick(R.id.ll_fragment_money_filter_all)
    void onFilterAllClicked() {
        applyFilter(TransactionFilter.ALL);
    }

    @OnClick(R.id.ll_fragment_money_filter_replenishments)
    void onFilterReplenishmentsClicked() {
        applyFilter(TransactionFilter.REPLENISHMENTS);
    }

    @OnClick(R.id.ll_fragment_money_filter_withdrawal)
    void onFilterWithdrawalClicked() {
        applyFilter(TransactionFilter.WITHDRAWALS);
    }

    @OnClick(R.id.fm_fragment_money_transfer)
    void onTransferBalanceClicked() {
        ((ActivityWork) requireActivity()).showTransfer(0.0F, -1L);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.attachTo(this);
        toolbar.setLeftIcon(R.drawable.ic_arrow_back);
        toolbar.setLeftClickListener((Toolbar.LeftClickListener) this::onBackPressed);

        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so a recreated view registers fresh ones without duplicates.
        this.viewModel.getAddBalanceAvailable().observe(getViewLifecycleOwner(), this::setAddBalanceVisible);
        this.viewModel.getBalance().observe(getViewLifecycleOwner(), this::showBalance);
        this.viewModel.getTransactions().observe(getViewLifecycleOwner(), this::showTransactions);
        this.viewModel.getChangedItemPosition().observe(getViewLifecycleOwner(), this::onTransactionChanged);
        // The error value is only tested for null; every non-null value shows the same generic
        // load-error message.
        this.viewModel.getLoadError().observe(getViewLifecycleOwner(), errorId -> {
            if (errorId != null) {
                final Snackbar snackbar = Snackbar.make(requireView(), R.string.load_data_error, Snackbar
                        .LENGTH_LONG);
                ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat
                        .getColor(requireContext(), R.color.color_text_primary_dark_theme));
                snackbar.show();
            }
        });

        // The adapter decides when to ask for more items and passes the starting id, which is
        // forwarded unchanged to the view model.
        this.transactionAdapter.setLoadListener(this::loadTransactions);

        final DividerItemDecoration itemDecoration = new DividerItemDecoration(transactionRecycler.getContext(),
                DividerItemDecoration.VERTICAL);
        // The divider takes its colour from the theme's color_separator attribute, so it follows
        // the active theme.
        itemDecoration.setDrawable(new ColorDrawable(ThemeUtils.resolveColor(requireContext(), R.attr.color_separator)));
        transactionRecycler.addItemDecoration(itemDecoration);
        transactionRecycler.setAdapter(transactionAdapter);
        layoutManager = new LinearLayoutManager(requireContext());
        transactionRecycler.setLayoutManager(layoutManager);
        transactionRecycler.addOnScrollListener(new ScrollPaginationListener());

        // The filter UI starts with the filter last applied, ALL by default.
        updateFilterUi(currentFilter);
    }

    /**
     * Passes the adapter's fromId straight to the view model; the new list arrives later through
     * the getTransactions observer.
     */
    private void loadTransactions(final long fromId) {
        this.viewModel.loadTransactions(fromId);
    }

    /**
     * The parameter shadows the field of the same name. Example: REPLENISHMENTS tints its icon
     * with the primary colour and the other two with the disabled colour. Only the replenishments
     * label is made VISIBLE; the others are GONE.
     */
    private void updateFilterUi(final TransactionFilter currentFilter) {
        final int activeColor = ThemeUtils.resolveColor(requireContext(), R.attr.color_text_primary);
        final int inactiveColor = ThemeUtils.resolveColor(requireContext(), R.attr.color_text_disabled);
        final boolean isAll = currentFilter == TransactionFilter.ALL;
        final boolean isReplenishments = currentFilter == TransactionFilter.REPLENISHMENTS;
        final boolean isWithdrawals = currentFilter == TransactionFilter.WITHDRAWALS;
        final ColorStateList activeTint = ColorStateList.valueOf(activeColor);
        final ColorStateList inactiveTint = ColorStateList.valueOf(inactiveColor);
        ImageViewCompat.setImageTintList(filterAllImageView, isAll ? activeTint : inactiveTint);
        ImageViewCompat.setImageTintList(filterReplenishmentsImageView, isReplenishments ? activeTint : inactiveTint);
        ImageViewCompat.setImageTintList(filterWithdrawalImageView, isWithdrawals ? activeTint : inactiveTint);

        if (filterAllTextView != null) {
            filterAllTextView.setVisibility(isAll ? View.VISIBLE : View.GONE);
        }
        if (filterReplenishmentsTextView != null) {
            filterReplenishmentsTextView.setVisibility(isReplenishments ? View.VISIBLE : View.GONE);
        }
        if (filterWithdrawalTextView != null) {
            filterWithdrawalTextView.setVisibility(isWithdrawals ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The field is updated first so that a state save taken afterwards stores the new choice. The
     * UI is updated before the view model so the highlight changes immediately, before any data
     * returns.
     */
    private void applyFilter(final TransactionFilter filter) {
        currentFilter = filter;
        updateFilterUi(filter);
        viewModel.setFilter(filter);
    }

    /**
     * Any delivered list, whether a filter result or a next page, ends the pending-page state and
     * allows the next request.
     */
    private void showTransactions(final List<Transaction> transactions) {
        loading = false;
        transactionAdapter.setItems(transactions);
    }

    private void onTransactionChanged(final Integer position) {
        transactionAdapter.notifyItemChanged(position);
    }

    /**
     * The Boolean is unboxed here, so the LiveData must not emit null.
     */
    private void setAddBalanceVisible(final Boolean visible) {
        addBalanceImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: -150 compares below zero and is shown in the error colour; 0 and positive amounts
     * use the success colour. The amount is formatted with an empty prefix.
     */
    private void showBalance(final BigDecimal amount) {
        final int colorSuccess = ThemeUtils.resolveColor(requireContext(), R.attr.color_success);
        final int colorError = ThemeUtils.resolveColor(requireContext(), R.attr.color_error);
        final int color = amount.compareTo(BigDecimal.valueOf(0)) < 0 ? colorError : colorSuccess;
        driverBalanceTextView.setTextColor(color);
        final SpannableStringBuilder text = FormatUtils.formatMoney("", amount);
        driverBalanceTextView.setText(text);
    }

    /**
     * Reads the fragment's layoutManager and loading fields, so it only works after onViewCreated
     * has assigned the layout manager.
     */
    private class ScrollPaginationListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // RecyclerView also calls onScrolled with zero deltas after a layout pass; those calls
            // are ignored so that a layout alone does not trigger paging.
            if (dx == 0 && dy == 0) {
                return;
            }

            final int totalItemCount = layoutManager.getItemCount();
            // An empty list has no last item to reach, so no page is requested.
            if (totalItemCount == 0) {
                return;
            }

            // Request the next page once the last item becomes visible
            final boolean isLastItem = totalItemCount - 1 == layoutManager.findLastVisibleItemPosition()
                    && !loading;
            // Example: with 20 items, the last visible position 19 and loading false, one
            // loadNextPage is sent. Later scroll events are then skipped until showTransactions
            // clears the flag.
            if (isLastItem) {
                loading = true;
                viewModel.loadNextPage();
            }
        }
    }
}
