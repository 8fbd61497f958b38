/*
 * Screen for confirming a bonus amount against a total. newInstance stores both amounts, rounded,
 * as argument strings; onActivityCreated fills the views from them; accept or decline reports the
 * chosen amount to the navigator through confirmBonuses.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.bus.BusOnOptionButtonPressed;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.ui.views.BonusTextWatcher;
import ru.aldera.hivetaxidriverapp.util.MoneyFormatter;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentConfirmBonus extends BaseFragment2
{
    /**
     * Rounded bonus string from the arguments; onButtonAcceptClicked falls back to it when the
     * edited value does not parse.
     */
    String bonuses;

    @BindView(R.id.et_bonuses_cost)
    EditText etEditBonuses;

    @BindView(R.id.tv_cash_cost)
    TextView tvCashCost;

    @BindView(R.id.cv_bonuses_cost) TextView cvBonusesCost;

    public static BaseFragment2 newInstance(BigDecimal bonuses, BigDecimal totalIncomeRounded)
    {
        // круглые значения
        String sBonuses = MoneyFormatter.round(bonuses).toString();
        String sTotalIncome = MoneyFormatter.round(totalIncomeRounded).toString();

        return (new FragmentConfirmBonus())
                .withArgument("bonuses", sBonuses)
                .withArgument("totalIncomeRounded", sTotalIncome)
                .withLayout(R.layout.f_confirm_bonus);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) return;
        bonuses = getArguments().getString("bonuses");
        String totalIncomeRounded = getArguments().getString("totalIncomeRounded");
        if (bonuses == null || totalIncomeRounded == null)return;
        // Example: a total argument of "350" is shown as "350₽".
        String tariff = totalIncomeRounded + "₽";
        etEditBonuses.setText(bonuses);
        etEditBonuses.setEnabled(true);
        // The watcher receives both amounts parsed as floats, and editing starts from the rounded
        // bonus value.
        etEditBonuses.addTextChangedListener(new BonusTextWatcher(Float.valueOf(bonuses), Float.valueOf(totalIncomeRounded)));
        // Гибкий размер шрифта
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvCashCost, 1);
        tvCashCost.setText(tariff);
        cvBonusesCost.setText(MoneyFormatter.formatBonusesLabel("₽"));
    }

    @OnClick(R.id.cb_button_decline)
    public void onButtonDeclineClicked()
    {
        // Declining reports zero bonuses through confirmBonuses instead of closing without a
        // result.
        getNavigator().confirmBonuses(0.0F);
    }

    @SuppressWarnings("all")
    @OnClick(R.id.cb_button_accept)
    public void onButtonAcceptClicked()
    {
        // Starts from the argument value and replaces it with the typed one when that parses.
        // Example: argument "150" with field "120" sends 120; with field "abc" the
        // NumberFormatException is caught and 150 is sent.
        float hbonuses = Float.parseFloat(bonuses);
        try{
            hbonuses = Float.parseFloat(etEditBonuses.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        getNavigator().confirmBonuses(hbonuses);
    }

    @OnClick(R.id.toolbar_action_button)
    public void onFBack() {
        getNavigator().closeFragment(this);
    }

    @OnClick(R.id.phone_number)
    public void onOpenOptionsMenuClicked() {
        // Only posts an event on the app bus; whichever subscriber handles it decides what opens.
        App.instance.getBus().post(new BusOnOptionButtonPressed());
    }
}
