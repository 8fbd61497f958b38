/*
 * Lists the payment methods and sends a tap to the matching screen. onActivityCreated builds the
 * list, with Qiwi always first and a card entry only when AppConfig.cardPaymentConfig is set. It
 * then shows progress and requests the payment credentials. The PaymentCredentialsCome reply is
 * stored in credentials and read when the Qiwi row is tapped. Back goes to the home screen.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.bus.PaymentCredentialsCome;
import ru.aldera.hivetaxidriverapp.network.WSPaymentGetCredentials;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayments extends BaseFragment2 {

    @BindView(R.id.payments_list_view)
    ListView listView;
    @BindView(R.id.fphome_toolbar)
    ToolbarV1 toolbar;

    /**
     * Null until the credentials event arrives. openQiwi passes it on even while it is still null.
     */
    private WSPaymentGetCredentials.Payments credentials;

    public static BaseFragment2 newInstance() {
        return new FragmentPayments()
                .withLayout(R.layout.f_fphome_page);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar, true, getString(R.string.payment_methods));

        ArrayList<PaymentMethodItem> items = new ArrayList<>();

        items.add(new PaymentMethodItem(getString(R.string.pay_qiwi_header),
                R.drawable.qiwi_wallet_icon));

        // Row order matters: the click handler maps position 0 to Qiwi and position 1 to card
        // payment, so the card row must stay second.
        if (AppConfig.cardPaymentConfig != null) {
            items.add(new PaymentMethodItem(getString(R.string.pay_visa_card),
                    R.drawable.ic_tinkoff));
        }

        PaymentMethodAdapter adapter = new PaymentMethodAdapter(items);
        listView.setAdapter(adapter);

        // The credentials request starts here, and the reply is handled by
        // on(PaymentCredentialsCome).
        getMainActivity().showProgress();
        WSPaymentGetCredentials.request();
        listView.setOnItemClickListener(this::onPaymentMethodClicked);
    }

    private void onPaymentMethodClicked(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {
        // position is the row index in items. Without the card config there is no row 1.
        switch (position) {
            case 0:
                openQiwi();
                break;

            case 1:
                openVisaPayment();
                break;

            default:
                break;
        }
    }

    private void openQiwi() {

        // The toast appears only when the phone list is known and empty. Null credentials or a
        // null list still open phone selection; for example, credentials == null leads to
        // openQiwiPhoneSelection(null).
        if (credentials != null && credentials.values != null &&
                credentials.values.size() == 0) {
            Toast.makeText(getContext(), R.string.driver_has_no_phone, Toast.LENGTH_LONG).show();
        } else {
            getMainActivity().openQiwiPhoneSelection(credentials);
        }
    }

    private void openVisaPayment() {
        getMainActivity().openCardPayment();
    }

    @Override
    public boolean onBackPressed() {
        // Goes to the home screen rather than one level up.
        getMainActivity().navigateHome();
        return true;
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void on(PaymentCredentialsCome event) {
        // Each event overwrites the previous credentials, including with a null value.
        credentials = event.payments;
    }
}
