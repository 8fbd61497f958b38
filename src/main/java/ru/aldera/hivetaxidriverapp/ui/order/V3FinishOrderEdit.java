/*
 * Edits the final fare of an order before finishing it. The screen shows the start cost and an
 * edit field prefilled with the current cost, both rounded with MoneyFormat. Every text change and
 * the Done key run validateCost, which enables and colours the send button using the fixed-price
 * flag and the cost check mode from settings. Sending posts a BusCorrectSumm with the rounded sum
 * on the app bus and navigates back.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusCorrectSumm;
import ru.aldera.hivetaxidriverapp.model.CheckState;
import ru.aldera.hivetaxidriverapp.ui.BaseFragment;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.util.MoneyFormat;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class V3FinishOrderEdit extends BaseFragment {

    @BindView(R.id.foe_start_cost)
    TextView foeStartCost;
    @BindView(R.id.foe_action_edit_text)
    EditText foeEditCost;
    @BindView(R.id.foe_action_button)
    TextView foeActionButton;

    /**
     * Both costs are stored as strings after rounding; validateCost parses startCost again on
     * every call.
     */
    private String  startCost;
    private String  currentCost;
    private boolean fixPrice;

    /**
     * Both cost strings must be parseable by BigDecimal, or onActivityCreated throws when it reads
     * them. currentStatus is stored under the key "currentCost".
     */
    public static BaseFragment newInstance(String startCost, String currentStatus, Boolean fixprice) {
        return new V3FinishOrderEdit().withArg("startCost", startCost).withArg("currentCost", currentStatus).withArg("fixPrice", fixprice).withLayout(R.layout.v3_f_order_edit_finish);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            android.support.v4.widget.bg.b(foeStartCost, 1);
            String cs  = getArguments().getString("startCost");
            String cS2 = getArguments().getString("currentCost");
            // The start cost shown on screen and used as the bound in validateCost is the rounded
            // value, not the raw argument.
            startCost = MoneyFormat.round(new BigDecimal(cs)).toString();
            currentCost = MoneyFormat.round(new BigDecimal(cS2)).toString();
            fixPrice = getArguments().getBoolean("fixPrice");
            foeStartCost.setText(startCost + " ₽");
            foeEditCost.setText(currentCost);
            // Puts the cursor after the prefilled text.
            foeEditCost.setSelection(foeEditCost.getText().length());
            // The watcher is added after setText, so the prefill does not trigger validation; the
            // button keeps its layout state until the first edit.
            foeEditCost.addTextChangedListener(createCostWatcher());
            KeyboardUtils.showKeyboard(foeEditCost);
        }
    }

    @OnClick(R.id.v3_f_o_e_f_back)
    public void onFBack()
    {
        getNavigator().goBack();
    }
    @Override
    public void onPause()
    {
        // The keyboard is hidden before the fragment pauses, so it does not stay open over the
        // next screen.
        KeyboardUtils.hideKeyboard(getContext(), foeEditCost);
        super.onPause();
    }

    @OnEditorAction(R.id.foe_action_edit_text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean stop = false;
        // Only the Done action is consumed; any other action returns false and is left to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            BigDecimal summ;
            try {
                // Empty text or text that BigDecimal cannot parse, such as "12,5" or text with
                // spaces, becomes null and disables the button.
                summ = new BigDecimal(v.getText().toString());
            } catch (NumberFormatException e) {
                summ = null;
            }
            validateCost(summ);
            stop = true;
        }
        return stop;
    }

    @OnClick(R.id.foe_action_button)
    public void sendNewCost() {
        BigDecimal sum;
        try {
            // Unlike the validation paths, this trims the text before parsing.
            String c = foeEditCost.getText().toString().trim();
            sum = MoneyFormat.round(new BigDecimal(c));

        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure, the prefilled rounded current cost is sent instead.
            sum = new BigDecimal(currentCost);
        }
        // Subscribers receive the rounded sum, for example 150.456 after MoneyFormat.round.
        App.instance.getBus().post(new BusCorrectSumm(sum));
        getNavigator().goBack();
    }

    private TextWatcher createCostWatcher() {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                BigDecimal cost;
                try {
                    cost = new BigDecimal(s.toString());
                } catch (NumberFormatException e) {
                    cost = null;
                }
                validateCost(cost);
            }
        };
    }

    /**
     * A null cost always disables the button. With a fixed price or check mode NO, any parsed
     * value enables it. Otherwise, the unrounded input is compared with startCost: ONLY_MORE needs
     * cost >= start, and ONLY_LESS needs cost <= start. With a start of 300, ONLY_MORE disables
     * 299.99 and enables 300, while ONLY_LESS disables 300.01. compareTo ignores scale, so 300.00
     * equals 300.
     */
    private void validateCost(BigDecimal cost) {

        boolean enableBtn = false;

        if (cost != null) {
            enableBtn = true;
        }

        // The setting is read on each call, so a change applies from the next keystroke.
        CheckState checkState = ServiceLocator.getInstance().settings.getCostCheckState();


        if (!fixPrice && !checkState.equals(CheckState.NO) && enableBtn) {

            // cost is non-null here because enableBtn is true only when it was parsed.
            BigDecimal currCost = new BigDecimal(startCost);

            //только больше
            if (checkState.equals(CheckState.ONLY_MORE)) {
                enableBtn = cost.compareTo(currCost) >= 0;
            }

            // только меньше или равно
            if (checkState.equals(CheckState.ONLY_LESS)) {
                enableBtn = cost.compareTo(currCost) > 0 ? false : true;
            }
        }


        foeActionButton.setEnabled(enableBtn);
        // The colour follows the enabled state, so a disabled button looks greyed.
        foeActionButton.setTextColor(getColorCompat(enableBtn ? R.color.text_white : R.color.bg_disabled_day));
    }
}
