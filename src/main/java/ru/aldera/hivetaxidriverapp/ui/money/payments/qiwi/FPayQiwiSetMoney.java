/*
 * Lets the driver type an amount on an on-screen keypad and send it as a wallet payment from the
 * chosen phone. Key presses build the raw string amountDigits, which is length-checked and then
 * rendered into a disabled EditText by formatAmount, with grouped thousands and a ruble sign.
 * Sending shows progress and issues the payment request, and the success screen opens only when
 * the bus delivers the reply. The phone, the phone list and the organization id come from the
 * arguments set in newInstance. Back rebuilds a Payments object from them to return to phone
 * selection.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments.qiwi;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentQiwiWalletToOrg;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentQiwiWalletToOrg;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FPayQiwiSetMoney extends BaseFragment {

	/**
	 * amountDigits is the raw typed input without grouping or currency sign, and it is the value
	 * that gets sent; phone is the payer number chosen on the previous screen.
	 */
	private String
			amountDigits = "",

	phone;

	@BindView(R.id.amount_edit_cost)
	EditText amountEditCost;
	@BindView(R.id.amount_percent)
	TextView amountPercent;
	@BindView(R.id.qiwi_toolbar)
	Toolbar toolbar;

	private ArrayList<String> phones;
	private long orgId;

	public static BaseFragment newInstance(String phone, long orgId, ArrayList<String> list_phones) {
		final BaseFragment frag = new FPayQiwiSetMoney();
		frag.setLayoutId(R.layout.f_pay_qiwi_money);
		frag.putArgument("phone", phone);
		frag.putArgument("list_phone", list_phones);
		frag.putArgument("orgid", orgId);
		return frag;
	}

	@Override
	public boolean onBackPressed() {
		WSPaymentGetCredentials.Payments payments = new WSPaymentGetCredentials.Payments();
		payments.orgId = orgId;
		payments.values = phones;
		getActivityWork().showQiwiPhoneSelect(payments);
		return true;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getArguments() == null) return;
		phone = getArguments().getString("phone");
		orgId = getArguments().getLong("orgid");
		phones = getArguments().getStringArrayList("list_phone");

		// Input comes only from the keypad handlers, so the field is disabled and shows no cursor.
		amountEditCost.setEnabled(false);
		amountEditCost.setCursorVisible(false);

		final int color = ContextCompat.getColor(requireContext(), R.color.text_taximeter_money);

		amountEditCost.addTextChangedListener(new TextWatcher() {

			private boolean updating = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each text change reapplies the amount color and a 40sp size, and the flag keeps
				// this handler from re-entering itself.
				if (updating)
					return;

				updating = true;
				amountEditCost.setTextColor(color);
				amountEditCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
				updating = false;
			}

		});

		toolbar.attachTo(this);
		toolbar.setTitle(getString(R.string.pay_qiwi_header));
		toolbar.setLeftClickListener(this::onBackPressed);
	}

	@Subscribe
	public void onBusPaymentQiwiWalletToOrg(BusPaymentQiwiWalletToOrg busPaymentQiwiWalletToOrg) {
		// The activity is null-checked because the reply comes in asynchronously on the bus.
		final ActivityWork activityWork = getActivityWork();
		if (activityWork != null)
			activityWork.showQiwiSuccess(amountDigits, phone);
	}

	@OnClick(R.id.button12)
	void onClickDel(View v) {
		// With 0 or 1 characters left, the input resets to empty and shows 0. Otherwise the
		// shortened raw string is shown as is, without the grouping that formatAmount applies.
		final int length = amountDigits.length() - 1;
		if (length < 1) {
			amountDigits = "";
			amountEditCost.setText(String.format("0%s", "\u20BD"));
		} else {
			amountDigits = amountDigits.substring(0, length);
			amountEditCost.setText(String.format("%s%s", amountDigits, "\u20BD"));
		}
	}

	@OnClick({R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button_point, R.id.button11})
	void onClickKey(View v) {
		// проверка наличия точки, которой быть не должно дважды
		if (".".equals(v.getTag()) && amountDigits.contains(".")) {
			return;
		}

		// The key's tag is appended as text, and the candidate is split at the dot into integer
		// and fraction parts.
		final String full = amountDigits + v.getTag();
		final String[] parts = full.split("\\.");
		final int partsSize = parts.length;

		// проверка длины строки
		if (partsSize == 1 && parts[0].length() > 5) {
			return;
		}

		if (partsSize > 1 && (parts[0].length() > 5 || parts[1].length() > 2)) {
			return;
		}

		amountDigits = full;
		final FormattedAmount formattedAmount = formatAmount(full);
		// split drops a trailing empty part, so '12.' gives one part, and justWithOneDot keeps the
		// dot visible in that case. The shown fraction comes from formatAmount padded to two
		// digits: '12.' shows '12.00' and '12345.6' shows '12 345.60', each followed by the ruble
		// sign.
		final boolean justWithOneDot = (partsSize == 1) && ".".equals(v.getTag());
		final boolean withFraction = partsSize == 2;
		final String fractionPart = justWithOneDot || withFraction ? formattedAmount.fraction : "";
		amountEditCost.setText(String.format("%s%s%s%s", formattedAmount.formattedText, justWithOneDot || withFraction ? "." : "", fractionPart, "\u20BD"));
	}

	@OnClick(R.id.amount_buttonOne)
	void onClickSend(View view) {
		// Sends the raw string, so '12.5' goes out rather than '12.50'; an empty input only shows
		// an error toast.
		if (!"".equals(amountDigits)) {
			getActivityWork().showProgress();
			WSPaymentQiwiWalletToOrg.request(phone, amountDigits);
		} else {
			Toast.makeText(getContext(), R.string.pay_qiwi_money_error_summ, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Rounds the input to two decimals, turning unparseable input into 0, then groups the integer
	 * part in threes from the right by reversing the digits, putting a space before every fourth
	 * one, and reversing back. For '12345.6' the reversed '54321' becomes '543 21' and then '12
	 * 345', in an array of 5 + (5-1)/3 = 6 chars. Each space is then set to half size: the first
	 * is at length minus 4 (index 2 of 6), and each next one is 4 further left. The fraction '60'
	 * is returned separately.
	 */
	private FormattedAmount formatAmount(String cost) {
		BigDecimal amountNumber;
		try {
			amountNumber = new BigDecimal(cost != null ? cost : "0").setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			amountNumber = new BigDecimal("0");
			e.printStackTrace();
		}
		final String string = amountNumber.toString();
		final String[] parts = string.split("\\.");
		final char[] chars = parts[0].toCharArray();
		reverseChars(chars);
		final int length = chars.length;
		final char[] withSpaces = new char[length + (length - 1) / 3];
		int counter = 0;
		int numberOfSpacesAdded = 0;
		for (int i = 0; i < length; i++) {
			if (counter == 3) {
				counter = 0;
				withSpaces[i + numberOfSpacesAdded] = ' ';
				numberOfSpacesAdded++;
			}
			withSpaces[i + numberOfSpacesAdded] = chars[i];
			counter++;
		}
		reverseChars(withSpaces);
		final SpannableString resultString = new SpannableString(new String(withSpaces));
		final int nIntegerDigits = resultString.length();
		int subtractCounter = 3;

		// shrink each thousands separator
		for (int i = 0; i < numberOfSpacesAdded; i++) {
			RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
			resultString.setSpan(
					relativeSizeSpan,
					nIntegerDigits - subtractCounter - 1,
					nIntegerDigits - subtractCounter,
					0
			);
			subtractCounter += 4;
		}

		final String fraction = parts.length > 1 ? parts[1] : "";

		return new FormattedAmount(resultString, fraction);
	}

	/**
	 * Reverses the array in place by swapping mirrored pairs, and the middle element of an odd
	 * length stays put. Callers depend on this in-place change.
	 */
	private char[] reverseChars(char[] chars) {
		final int length = chars.length;

		for (int i = 0; i < length / 2; i++) {
			int reversePosition = length - 1 - i;
			swapChars(chars, i, reversePosition);
		}

		return chars;
	}

	private void swapChars(char[] chars, int index1, int index2) {
		char c = chars[index1];
		chars[index1] = chars[index2];
		chars[index2] = c;
	}

	/**
	 * Pairs the grouped, span-styled integer part with the two-digit fraction string, and
	 * onClickKey decides whether the fraction is shown.
	 */
	public static final class FormattedAmount {

		final SpannableString formattedText;
		final String fraction;

		private FormattedAmount(SpannableString resultString, String fraction) {
			formattedText = resultString;
			this.fraction = fraction;
		}
	}

}
