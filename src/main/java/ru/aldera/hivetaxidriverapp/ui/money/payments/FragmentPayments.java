/*
 * Shows the list of payment methods and sends a tap to the matching screen through the host
 * activity. On creation it fills the list with the wallet entry. It adds a card entry only when
 * AppConfig.cardPaymentSettings is non-null, then shows progress and sends a credentials request.
 * The reply arrives later on the event bus and is stored in payments, which the wallet choice
 * hands on to the phone-selection screen. Back and the toolbar's left button both return to the
 * money screen.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayments extends BaseFragment {

	/**
	 * Set only by the bus handler, so it stays null until the credentials reply arrives.
	 */
	private WSPaymentGetCredentials.Payments payments;

	@BindView(R.id.payments_list_view)
	ListView listView;
	@BindView(R.id.fphome_toolbar)
	Toolbar toolbar;

	private void openCardPayment() {
		getActivityWork().showPayCard();
	}

	private void onQiwiSelected() {
		// Blocks the wallet route only when a reply came with an empty phone list; a null payments
		// or a null list still passes through.
		if (payments != null && payments.values != null && payments.values.size() == 0) {
			Toast.makeText(getContext(), R.string.driver_has_no_phone, Toast.LENGTH_LONG).show();
			return;
		}

		getActivityWork().showQiwiPhoneSelect(payments);
	}

	public static BaseFragment newInstance() {
		BaseFragment frag = new FragmentPayments();
		frag.setLayoutId(R.layout.f_fphome_page);
		return frag;
	}

	@Override
	public boolean onBackPressed() {
		getActivityWork().showMoney();
		return true;
	}

	@Subscribe
	public void on(BusPaymentCredentialsCome busPaymentCredentialsCome) {
		payments = busPaymentCredentialsCome.payments;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		toolbar.attachTo(this);
		toolbar.setTitle(getString(R.string.payment_methods));
		toolbar.setLeftClickListener(this::onBackPressed);

		final ArrayList<PaymentMethod> listObj = new ArrayList<>();
		listObj.add(new PaymentMethod(
				getString(R.string.pay_qiwi_header),
				R.drawable.qiwi_wallet_icon));

		// The card entry is added second, so list index 1 exists only when card settings are
		// present.
		if (AppConfig.cardPaymentSettings != null)
			listObj.add(new PaymentMethod(
					getString(R.string.pay_visa_card),
					R.drawable.ic_tinkoff));

		PaymentMethodAdapter listAdapter = new PaymentMethodAdapter(listObj);
		listView.setAdapter(listAdapter);

		getActivityWork().showProgress();
		WSPaymentGetCredentials.request();

		// Positions follow the order in which entries were added above: 0 is always the wallet and
		// 1 is the card.
		listView.setOnItemClickListener((parent, v, index, l) -> {
			switch (index) {
				case 0:
					onQiwiSelected();
					break;

				case 1:
					openCardPayment();
					break;
			}
		});
	}

	/**
	 * Row model pairing a label with a drawable resource id for PaymentMethodAdapter.
	 */
	static final class PaymentMethod {

		final String label;
		final int iconRes;

		PaymentMethod(String label, int iconRes) {
			this.label = label;
			this.iconRes = iconRes;
		}
	}
}
