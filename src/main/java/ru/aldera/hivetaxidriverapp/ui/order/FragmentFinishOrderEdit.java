/*
 * Edits the final cost of an order. newInstance stores the start cost, current cost and a
 * fixed-price flag as arguments. onActivityCreated rounds both costs, shows the start cost,
 * preloads the editable field with the current cost and opens the keyboard. Each text change and
 * the keyboard's done action check the entered value against the sum-correction mode from order
 * settings, enabling or disabling the action button. Pressing it posts a BusCorrectSum event with
 * the rounded cost and removes the fragment.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.domain.bus.BusCorrectSum;
import ru.aldera.hivetaxidriverapp.model.TimeFormatter;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentFinishOrderEdit extends BaseFragment
{

	@BindView(R.id.foe_start_cost) TextView foeStartCost;
	@BindView(R.id.foe_action_edit_text) EditText foeEditCost;
	@BindView(R.id.foe_action_button) TextView foeActionButton;
	@BindView(R.id.fragment_order_cost_edit_toolbar) Toolbar toolbar;
	private boolean fixPrice;
	private String startCost;
	private String currentCost;

	/**
	 * Costs travel as strings and are parsed only in onActivityCreated.
	 */
	public static BaseFragment newInstance(String startCost, String currentCost, Boolean fixPrice)
	{
		BaseFragment fragment = new FragmentFinishOrderEdit();
		fragment.putStringArgument("startCost", startCost);
		fragment.putStringArgument("currentCost", currentCost);
		fragment.putBooleanArgument("fixPrice", fixPrice);
		fragment.setLayoutId(R.layout.v3_f_order_edit_finish);
		return fragment;
	}

	@Override
	public boolean onBackPressed()
	{
		getNavigator().removeFragment(this);
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (getArguments() == null) return;

		toolbar.attachTo(this);
		toolbar.setTitle(getString(R.string.v3_f_o_e_f_title));
		toolbar.setLeftClickListener(this::onBackPressed);

		toolbar.setRightIcon(R.drawable.ic_phone);
		toolbar.setRightClickListener(() -> getNavigator().makeCall());

		TextViewCompat.setAutoSizeTextTypeWithDefaults(foeStartCost, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
		String start = getArguments().getString("startCost");
		String current = getArguments().getString("currentCost");
		// new BigDecimal throws NumberFormatException if either argument is not a decimal string.
		// Both values are rounded with FormatUtils.roundCost, just as sendNewCost rounds the cost
		// it posts.
		startCost = FormatUtils.roundCost(new BigDecimal(start)).toString();
		currentCost = FormatUtils.roundCost(new BigDecimal(current)).toString();
		fixPrice = getArguments().getBoolean("fixPrice");

		foeStartCost.setText(startCost + " \u20bd");

		foeEditCost.setText(currentCost);
		// The cursor goes to the end of the text. The watcher is added after setText, so this
		// preset value is not checked and the button keeps its layout state until the first edit.
		foeEditCost.setSelection(foeEditCost.getText().length());
		foeEditCost.addTextChangedListener(createCostWatcher());
		KeyboardUtils.showKeyboard(foeEditCost);
	}

	private TextWatcher createCostWatcher()
	{
		return new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				BigDecimal cost = null;
				// Empty or unparsable text leaves cost null, which disables the button.
				boolean    empty          = s.length() == 0;
				if (!empty)
				{
					try
					{
						cost = new BigDecimal(s.toString());
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
				}
				updateActionButton(cost);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		};
	}

	private void updateActionButton(BigDecimal cost)
	{
		boolean isValid = cost != null;
		TimeFormatter.Mode sumCorrectionMode = AppServices.getRepositories().orderSettings.getSumCorrectionMode();
		// With a fixed price or mode NO, any parseable cost is valid; otherwise the cost is
		// compared with startCost.
		if (!fixPrice && !sumCorrectionMode.equals(TimeFormatter.Mode.NO) && isValid)
		{

			BigDecimal startCostInDecimal = new BigDecimal(startCost);
			// ONLY_MORE allows only raising the cost: with a start of 500, both 500 and 520 pass
			// and 480 fails. ONLY_LESS below is the mirror case.
			if (sumCorrectionMode.equals(TimeFormatter.Mode.ONLY_MORE))
			{
				isValid = cost.compareTo(startCostInDecimal) >= 0;
			}
			if (sumCorrectionMode.equals(TimeFormatter.Mode.ONLY_LESS))
			{
				isValid = cost.compareTo(startCostInDecimal) <= 0;
			}
		}
		foeActionButton.setEnabled(isValid);
		// The text colour follows the enabled state.
		foeActionButton.setTextColor(ContextCompat.getColor(requireContext(), isValid ? R.color.text_white : R.color.bg_disabled_day));
	}

	@OnEditorAction(R.id.foe_action_edit_text)
	boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		// Returning true consumes the done action, so the default handling for done is skipped;
		// other actions return false and keep their default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			// An empty or malformed value disables the button instead of crashing
			BigDecimal cost = null;
			try
			{
				cost = new BigDecimal(textView.getText().toString());
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			updateActionButton(cost);
			return true;
		}
		return false;
	}

	@Override
	public void onPause()
	{
		// The keyboard is hidden before super.onPause so it closes whenever the fragment leaves
		// the foreground.
		KeyboardUtils.hideKeyboard(foeEditCost);
		super.onPause();
	}

	@OnClick(R.id.foe_action_button)
	void sendNewCost()
	{
		BigDecimal newCost;
		try
		{
			// Trimming keeps surrounding spaces from breaking the parse.
			String costStr = foeEditCost.getText().toString().trim();
			newCost = FormatUtils.roundCost(new BigDecimal(costStr));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			newCost = new BigDecimal(currentCost);
		}
		AppServices.getBus().post(new BusCorrectSum(newCost));
		getNavigator().removeFragment(this);
	}

}
