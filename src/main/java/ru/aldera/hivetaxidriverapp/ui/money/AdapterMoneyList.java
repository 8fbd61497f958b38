/*
 * Feeds a list that shows the driver's balance header, a three-tab filter row and one row per
 * payment report. Rows 0 and 1 are fixed and payments start at row 2, so each payment index is the
 * position minus 2. Tapping a payment row either collapses it or fills its comment. For an order
 * purchase whose order is not loaded, the tap instead posts a progress event and requests the
 * details, and the reply arrives as a bus event that writes the route into the last opened row.
 * openedItem and commentTimer are shared by the tap handler, the bus handler and the timer.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.address.AddressLabel;
import ru.aldera.hivetaxidriverapp.bus.BusPaymentDetailsCome;
import ru.aldera.hivetaxidriverapp.bus.BusShowProgress;
import ru.aldera.hivetaxidriverapp.network.WSPaymentDetails;
import ru.aldera.hivetaxidriverapp.network.models.WS_Address;
import ru.aldera.hivetaxidriverapp.network.models.WS_Order;
import ru.aldera.hivetaxidriverapp.network.models.WS_ReportDriverPayments;
import ru.aldera.hivetaxidriverapp.utils.MoneyFormatter;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AdapterMoneyList extends BaseAdapter {

    /**
     * The adapter owns this list; setPayments replaces its contents rather than keeping the
     * caller's list.
     */
    private final List<WS_ReportDriverPayments> payments = new ArrayList<>();
    /**
     * Index 0 to 2 of the highlighted filter tab, read only when row 1 is built.
     */
    int selectedTab;
    MoneyListCallbacks listener;
    private boolean showAddBalance = false;
    private CountDownTimer commentTimer;
    /**
     * Holder of the most recently opened row; the bus handler writes route text into this row's
     * comment.
     */
    AdapterMoneyList$HItem openedItem;

    // the header and filter rows come before the payments
    @Override
    public int getCount() {
        // Example: five payments give seven rows, and an empty list still shows the header and the
        // filter row.
        return 2 + payments.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions 2 and up, because positions 0 and 1 give a negative index and
        // ArrayList throws.
        return payments.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v;
        // These are day or night resource ids; resolveColor turns them into colors where they are
        // used.
        int colorNegative = AppComponent.getDayNight().select(R.color.text_danger, R.color.night_text_danger);
        int colorPositive = AppComponent.getDayNight().select(R.color.text_good, R.color.night_text_good);
        WS_ReportDriverPayments item;
        // Stays -1 when the acronym matches none of the known cases, and then no icon is set, so
        // the row keeps whatever image the layout provides.
        int currentType = -1;
        switch (position) {
            case 0: {
                // Every call inflates a fresh view and builds a new holder instead of reusing the
                // passed-in view, so each row reflects the current state.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_money_list_header, parent, false);
                AdapterMoneyList$HHeader holder = new AdapterMoneyList$HHeader(v, listener, showAddBalance);
                SpannableStringBuilder balanceValue = MoneyFormatter.withPrefix("",
                        MoneyFormatter.formatSum(AppComponent.getAccount().balance, true));
                holder.moneyListHeaderBalanceValue.setText(balanceValue);
                // A negative balance uses the danger color, and zero or a positive balance uses
                // the good color.
                holder.moneyListHeaderBalanceValue.setTextColor(resolveColor((AppComponent.getAccount().balance < 0) ? colorNegative : colorPositive));
                break;
            }
            case 1: {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_money_list_filter, parent, false);
                AdapterMoneyList$HFilter holder = new AdapterMoneyList$HFilter(v, listener);
                holder.moneyListFilterTab1.setSelected(selectedTab == 0);
                holder.moneyListFilterTab2.setSelected(selectedTab == 1);
                holder.moneyListFilterTab3.setSelected(selectedTab == 2);
                // -1 is passed straight to setTextColor as a raw color int for the active tab,
                // while the other tabs get the resolved secondary color.
                int textColorActive = -1;
                int textColorDefault = resolveColor(AppComponent.getDayNight().select(R.color.text_secondary, R.color.night_text_secondary));
                holder.moneyListFilterTab1.setTextColor((selectedTab == 0) ? textColorActive : textColorDefault);
                holder.moneyListFilterTab2.setTextColor((selectedTab == 1) ? textColorActive : textColorDefault);
                holder.moneyListFilterTab3.setTextColor((selectedTab == 2) ? textColorActive : textColorDefault);
                break;
            }
            default: {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_money_list, parent, false);
                AdapterMoneyList$HItem holder = new AdapterMoneyList$HItem(v);
                // The lambda captures this row's holder, so each row's tap toggles its own comment
                // area.
                v.setOnClickListener(clickedView -> toggleItem(holder, clickedView));
                item = (WS_ReportDriverPayments) getItem(position);
                holder.position = position;

                // Switching on a String needs a non-null acronym; each known acronym maps to a
                // type from 0 to 7, which picks the icon below.
                switch (item.acronym) {
                    case "payment.driver_buy_order":
                        currentType = 0;
                        break;
                    case "payment.driver_buy_tariff_plan":
                        currentType = 1;
                        break;
                    case "payment.driver_deposit":
                        currentType = 2;
                        break;
                    case "payment.worker_withdraw_funds":
                        currentType = 3;
                        break;
                    case "payment.worker_fine":
                        currentType = 4;
                        break;
                    case "payment.worker_bonus_payment":
                        currentType = 5;
                        break;
                    case "payment.worker_take_order_payment":
                        currentType = 6;
                        break;
                    case "payment.driver_external_payment":
                        currentType = 7;
                        break;
                }

                switch (currentType) {
                    case 0: // driver buy order
                        holder.iMoneyListIcon.setImageResource(R.drawable.stat_order_minus);
                        break;
                    case 1: // driver buy tariff plan
                        holder.iMoneyListIcon.setImageResource(R.drawable.stat_shift_minus);
                        break;
                    case 2: // driver deposit
                        holder.iMoneyListIcon.setImageResource(R.drawable.stat_cashbox_plus);
                        break;
                    case 3: // worker withdraw funds
                        holder.iMoneyListIcon.setImageResource(R.drawable.stat_cashbox_minus);
                        break;
                    case 4: // worker fine
                        holder.iMoneyListIcon.setImageResource(R.drawable.stat_fine_minus);
                        break;
                    case 5: // worker bonus payment
                        holder.iMoneyListIcon.setImageResource(R.drawable.stat_discount_plus);
                        break;
                    case 6: // worker take order payment
                        holder.iMoneyListIcon.setImageResource(R.drawable.stat_order_plus);
                        break;
                    case 7: // driver external payment
                        holder.iMoneyListIcon.setImageResource(R.drawable.stat_terminal_plus);
                        break;
                }
                // The sign of sum picks the color: -150 is drawn in the danger color, and 0 or 200
                // in the good color.
                holder.iMoneyListCost.setText(MoneyFormatter.toSpannable(MoneyFormatter.formatSum(item.sum, true)));
                holder.iMoneyListCost.setTextColor(resolveColor((item.sum < 0) ? colorNegative : colorPositive));
                // The raw dt string is parsed and then reformatted by the account's date helper.
                DateTime dtUTC = AppComponent.getAccount().dates.parse(item.dt);
                holder.iMoneyListDate.setText(AppComponent.getAccount().dates.format(dtUTC));
                break;
            }
        }
        return v;
    }

    /**
     * A hidden open arrow means the row is expanded, so it is collapsed to height 0 and the arrows
     * swap back. Otherwise the row becomes openedItem and its comment gets filled.
     */
    private void toggleItem(AdapterMoneyList$HItem holder, View v) {
        if (holder.iMoneyListOpen.getVisibility() != View.VISIBLE) {
            animateHeight(holder.iMoneyListCommentContainer, 0);
            swapOpenClose(holder.iMoneyListClose, holder.iMoneyListOpen);
        } else {
            WS_ReportDriverPayments item = (WS_ReportDriverPayments) getItem(holder.position);
            openedItem = holder;
            // Only an order purchase with no loaded order and no earlier request goes to the
            // server, and its reply comes back through onBusPaymentDetailsCome. Every other case
            // shows the payment name at once.
            if (item.acronym.equals("payment.driver_buy_order")
                    && item.order == null
                    && !item.orderRequested
                    ) {
                App.instance.getBus().post(new BusShowProgress());
                WSPaymentDetails.request(item.id);
            } else {
                TextView view = openedItem.iMoneyListComment;
                view.setText(item.name);
                startCommentTimer(view);
            }
        }
    }

    /**
     * Uses App.instance as the context, so color lookup does not depend on any row's context.
     */
    private int resolveColor(int colorRes) {
        return ContextCompat.getColor(App.instance, colorRes);
    }

    @Subscribe
    public void onBusPaymentDetailsCome(BusPaymentDetailsCome event) {
        WS_Order order = event.order;
        if (openedItem != null) {
            showRouteComment(order);
        }
    }

    private void showRouteComment(WS_Order order) {
        if (order != null) {
            String addressFrom, addressTo;
            // The route must hold at least one address, since index 0 is read without a size
            // check.
            List<WS_Address> route = order.route.route;
            /*ADDR FROM*/
            WS_Address arFrom = route.get(0);
            AddressLabel addressFromLabel = new AddressLabel(arFrom.getString(true),
                    arFrom.getAddressType());
            // The info with city name is added only when info is non-null and non-empty.
            if (arFrom.info != null && !arFrom.info.isEmpty()) {
                addressFromLabel.setInfo(arFrom.getInfoWithCityname());
            }
            addressFrom = addressFromLabel.getText();

            /*ADDR TO*/
            if (route.size() > 1) {
                // Reached only with two or more addresses, and only the first and last are shown:
                // a three-address route uses indices 0 and 2 and skips the middle stop.
                WS_Address endAR = route.get(route.size() - 1);
                AddressLabel addressToLabel = new AddressLabel(endAR.getString(true),
                        endAR.getAddressType());
                if (endAR.info != null && !endAR.info.isEmpty()) {
                    addressToLabel.setInfo(endAR.getInfoWithCityname());
                }
                addressTo = addressToLabel.getText();
            } else {
                // A single-address route shows the by_city string as its destination.
                addressTo = AppComponent.getContext().getString(R.string.by_city);
            }

            TextView view = openedItem.iMoneyListComment;
            // The text is the from address, a line holding a dash, then the to address.
            String value = String.format("%s\n-\n%s", addressFrom, addressTo);
            view.setText(value);
            startCommentTimer(view);
        }
    }

    private void startCommentTimer(TextView view) {
        // Any running timer is cancelled first, so only one comment timer is active at a time.
        cancelCommentTimer();
        // CommentHideTimer gets the adapter, the values 100 and 100 and the comment view; it is
        // stored so cancelCommentTimer can stop it.
        commentTimer = new CommentHideTimer(this, 100, 100, view);
        commentTimer.start();
    }

    void cancelCommentTimer() {
        // Does nothing when no timer has been started yet.
        if (commentTimer != null) commentTimer.cancel();
    }

    void setPayments(List<WS_ReportDriverPayments> payments) {
        // Clearing before addAll replaces the list, and notifyDataSetInvalidated then makes the
        // list rebuild every row.
        this.payments.clear();
        this.payments.addAll(payments);
        AdapterMoneyList.this.notifyDataSetInvalidated();
    }

    public void clearPayments() {
        payments.clear();
        AdapterMoneyList.this.notifyDataSetInvalidated();
    }

    void setShowAddBalance(boolean showAddBalance) {
        // Sends no notification; the header picks up the flag the next time row 0 is built.
        this.showAddBalance = showAddBalance;
    }

    private void animateHeight(final View view, final int targetHeight) {
        // Starts from the view's current on-screen height, and HeightAnimation then moves it
        // linearly to targetHeight over 200 ms.
        final int startHeight = view.getHeight();

        Animation a = new HeightAnimation(this, view, startHeight, targetHeight);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(200);

        view.startAnimation(a);
    }

    private void swapOpenClose(View close, View open) {
        close.animate()
                .alpha(0)
                .rotationBy(180f)
                .setDuration(200)
                .setListener(new AlphaOutListener(AdapterMoneyList.this, close))
                .start();

        // open is pre-rotated 180 degrees, so rotating it by another 180 leaves it upright, while
        // close turns half a turn as it fades out.
        open.setRotation(180f);
        open.animate()
                .alpha(1)
                .rotationBy(180f)
                .setDuration(200)
                .setListener(new AlphaInListener(AdapterMoneyList.this, open))
                .start();
    }
}
