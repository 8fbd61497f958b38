/*
 * Lets the user confirm or edit a bonus amount and passes the chosen value to the main activity.
 * create rounds both amounts with MoneyFormat and stores them as string arguments.
 * onActivityCreated reads them back to fill the editable field, attach an AmountTextWatcher with
 * both values as floats, and show the cash total with a ruble sign. Accept sends the parsed field
 * value; decline sends zero.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.support.v4.widget.bg;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.bus.BusOnOptionButtonPressed;
import ru.aldera.hivetaxidriverapp.radius.MoneyFormat;
import ru.aldera.hivetaxidriverapp.ui.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.AmountTextWatcher;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FConfirmBonus extends BaseFragment {

	@BindView(R.id.et_bonuses_cost) EditText etEditBonuses;
	@BindView(R.id.tv_cash_cost) TextView tvCashCost;
	@BindView(R.id.cv_bonuses_cost) TextView cvBonusesCost;

	/**
	 * The amounts are stored as text, so onActivityCreated can show them unchanged and parse them
	 * again with Float.valueOf.
	 */
	public static BaseFragment create(BigDecimal bonuses, BigDecimal totalIncomeRounded) {
		final String bonusesText = MoneyFormat.round(bonuses).toString();
		final String totalIncomeRoundedText = MoneyFormat.round(totalIncomeRounded).toString();
		return new FConfirmBonus()
				.putArgument("bonuses", bonusesText)
				.putArgument("totalIncomeRounded", totalIncomeRoundedText)
				.setLayout(R.layout.f_confirm_bonus);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			final String bonuses = getArguments().getString("bonuses");
			final String totalIncomeRounded = getArguments().getString("totalIncomeRounded");
			// Both strings must be present; otherwise the views keep their layout state and no
			// watcher is attached.
			if (bonuses != null && totalIncomeRounded != null) {
				final String customAmountStr = totalIncomeRounded + " ₽";
				etEditBonuses.setText(bonuses);
				etEditBonuses.setEnabled(true);
				etEditBonuses.addTextChangedListener(new AmountTextWatcher(
						Float.valueOf(bonuses), Float.valueOf(totalIncomeRounded)));
				bg.b(tvCashCost, 1);
				tvCashCost.setText(customAmountStr);
				cvBonusesCost.setText(MoneyFormat.currencyLabel("₽"));
			}
		}
	}

	@OnClick(R.id.cb_button_decline)
	public void onButtonDeclineClicked() {
		// Declining is reported as a confirmed bonus of zero, not as a separate call.
		getMainActivity().onBonusesConfirmed(0F);
	}

	@OnClick(R.id.cb_button_accept)
	public void onButtonAcceptClicked() {
		// Sends whatever number the field holds now, which may differ from the initial bonuses after
		// editing.
		final float bonuses;
		try {
			bonuses = Float.parseFloat(etEditBonuses.getText().toString());
		} catch (NumberFormatException e) {
			// An empty or unparsable field sends nothing, and the fragment stays open.
			return;
		}
		getMainActivity().onBonusesConfirmed(bonuses);
	}

	@OnClick(R.id.toolbar_action_button)
	public void onFBack() {
		getMainActivity().closeFragment(this);
	}

	@OnClick(R.id.phone_number)
	public void onOpenOptionsMenuClicked() {
		App.instance.getBus().post(new BusOnOptionButtonPressed());
	}
}
