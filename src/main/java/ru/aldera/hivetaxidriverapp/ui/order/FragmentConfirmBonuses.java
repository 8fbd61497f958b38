/*
 * Lets the user choose how many bonus points to spend on an order. newInstance rounds the
 * available bonuses and the cost and passes them as string arguments. onActivityCreated parses
 * them, sets the ceiling totalCost to their sum and fills the fields. A text watcher caps the
 * typed amount at the available bonuses, and a BusChangeBonusPayment event can overwrite both the
 * cash and bonus fields. Accept or decline reports the chosen amount, or zero, to the navigator
 * and removes the fragment.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.domain.bus.BusChangeBonusPayment;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentConfirmBonuses extends BaseFragment
{
	@BindView(R.id.et_bonuses_cost) EditText etEditBonuses;
	@BindView(R.id.tv_cash_cost) TextView         tvCashCost;
	@BindView(R.id.tv_cash_currency) TextView         tvCashCurrency;
	@BindView(R.id.tv_bonuses_currency) TextView         tvBonusesCurrency;
	@BindView(R.id.tb_fragment_confirm_bonuses) Toolbar      toolbar;
	/**
	 * Available bonuses as a decimal string from the arguments; it is both the cap in the watcher
	 * and the fallback on accept.
	 */
	private String bonuses;
	private float  totalCost;

	public static BaseFragment newInstance(BigDecimal bonuses, BigDecimal totalCost)
	{
		// Rounding happens before the values become strings, so every later Float.parseFloat reads
		// the rounded text.
		final String sBonuses   = FormatUtils.roundCost(bonuses).toString();
		final String sTotalCost = FormatUtils.roundCost(totalCost).toString();
		BaseFragment fragment         = new FragmentConfirmBonuses();
		fragment.setLayoutId(R.layout.fragment_confirm_bonuses);
		fragment.putStringArgument("bonuses", sBonuses);
		fragment.putStringArgument("totalCost", sTotalCost);
		return fragment;
	}

	@Override
	public boolean onBackPressed()
	{
		KeyboardUtils.hideKeyboard(getView());
		getNavigator().removeFragment(this);
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Without arguments no setup happens and bonuses stays null.
		if (getArguments() == null) return;

		TextViewCompat.setAutoSizeTextTypeWithDefaults(tvCashCost, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
		toolbar.attachTo(this);
		toolbar.setTitle(getString(R.string.confirm_bonus_title));
		toolbar.setLeftClickListener(this::onBackPressed);
		toolbar.setRightClickListener(() -> getNavigator().makeCall());

		tvCashCurrency.setText(FormatUtils.formatCurrency("\u20bd"));
		tvBonusesCurrency.setText(FormatUtils.formatCurrency("\u20bd"));
		bonuses = getArguments().getString("bonuses");
		final String totalCostStr = getArguments().getString("totalCost");
		if (bonuses != null && totalCostStr != null)
		{
			float bonus = Float.parseFloat(bonuses);
			float cost  = Float.parseFloat(totalCostStr);
			// The whole order price, for example cost "300" plus bonuses "100" gives 400.
			totalCost = cost + bonus;
			etEditBonuses.setEnabled(true);
			etEditBonuses.setSelection(etEditBonuses.getText().length());
			// The watcher is attached before setText, so the initial value also passes its checks;
			// that value equals bonuses, so the maximum check does not fire.
			etEditBonuses.addTextChangedListener(createBonusWatcher());
			etEditBonuses.setText(bonuses);
			tvCashCost.setText(totalCostStr);
		}
	}

	private TextWatcher createBonusWatcher()
	{
		return new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				try
				{
					// Empty or non-numeric text throws NumberFormatException, which is logged
					// while the text stays as typed.
					float bonus = Float.parseFloat(s.toString());
					if (bonus > totalCost)
					{
						Toast.makeText(requireContext(), R.string.error_bonus_cost, Toast.LENGTH_LONG).show();
						bonus = totalCost;
					}
					// Typing more than the available bonuses, for example 120 with 100 available,
					// shows an error and replaces the whole text with the rounded maximum. The
					// replace re-enters this watcher with a value that does not exceed the cap
					// again.
					if (bonus > Float.parseFloat(bonuses))
					{
						Toast.makeText(requireContext(), R.string.error_bonus_max, Toast.LENGTH_LONG).show();
						String correctBonus = FormatUtils.roundCost(new BigDecimal(bonuses)).toString();
						s.replace(0, s.length(), correctBonus, 0, correctBonus.length());
					}
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		};
	}

	@Subscribe
	public void onBonusesCostChanged(BusChangeBonusPayment busChangeBonusPayment)
	{
		// Both amounts are rounded the same way as in newInstance; setting the bonus text also
		// runs it through the watcher.
		String cashCost  = FormatUtils.roundCost(busChangeBonusPayment.cashCost).toString();
		String bonusCost = FormatUtils.roundCost(busChangeBonusPayment.bonusCost).toString();
		tvCashCost.setText(cashCost);
		etEditBonuses.setText(bonusCost);
		etEditBonuses.setSelection(etEditBonuses.getText().length());
	}

	@OnClick(R.id.cb_button_accept)
	void onButtonAcceptClicked()
	{
		// Starting from the available bonuses means unparsable field text falls back to spending
		// all of them.
		float bonus = Float.parseFloat(bonuses);
		try
		{
			bonus = Float.parseFloat(etEditBonuses.getText().toString());
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		getNavigator().setBonusPayment(bonus);
		getNavigator().removeFragment(this);
	}

	@OnClick(R.id.cb_button_decline)
	void onButtonDeclineClicked()
	{
		// Declining reports zero bonuses.
		getNavigator().setBonusPayment(0f);
		getNavigator().removeFragment(this);
	}
}
