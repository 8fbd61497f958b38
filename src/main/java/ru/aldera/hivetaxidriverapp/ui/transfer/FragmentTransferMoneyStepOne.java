/*
 * Collects a transfer amount and a recipient call sign and checks the amount against the profile
 * balance. It then either sends a new-transfer request or hands the numbers to the host's
 * balance-error screen. The request is asynchronous: its reply arrives as a
 * BusPaymentTransferNewCome event on the Otto bus. The fragment receives that event only while its
 * view exists, because it registers in onCreateView and unregisters in onDestroyView. The reply's
 * recipient name, call sign, amount and transfer id go to the host's showStepTwo, and arguments
 * can prefill both input fields.
 */
package ru.aldera.hivetaxidriverapp.ui.transfer;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.bus.BusPaymentTransferNewCome;
import ru.aldera.hivetaxidriverapp.e.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.e.MoneyFormatter;
import ru.aldera.hivetaxidriverapp.network.WSPaymentTransferNew;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTransferMoneyStepOne extends BaseFragment {
    @BindView(R.id.f_transfer_summ) EditText fTransferSum;
    @BindView(R.id.f_transfer_drivers) EditText fTransferDrivers;
    @BindView(R.id.transfer_toolbar) ToolbarV1 toolbar;

    private Unbinder unbinder;

    private float sum = 0.0f;
    /**
     * -1 marks "no prefill"; any other value is written into the call-sign field, not shown as a
     * balance.
     */
    private long balance = -1;

    public static Fragment newInstance(float sum, long balance) {
        Fragment fragment = new FragmentTransferMoneyStepOne();
        Bundle args = new Bundle();
        args.putFloat("sum", sum);
        // Stored under "balans" but later placed in the recipient field; the key must match the
        // one read in onCreate.
        args.putLong("balans", balance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sum = getArguments().getFloat("sum");
            balance = getArguments().getLong("balans");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_transfer_step_one, container, false);
        unbinder = ButterKnife.bind(this, view);
        App.instance.getBus().register(this);
        // While the field is empty, the hint shows a formatted zero amount.
        fTransferSum.setHint(MoneyFormatter.format(BigDecimal.ZERO));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar, false, getString(R.string.menu_transfer));
        // The watcher is attached before the prefilled text is set, so it also sees that text.
        fTransferSum.addTextChangedListener(new SummTextWatcher(this));
        // Prefill runs only for a value other than -1. It fills the call sign, formats the amount,
        // focuses the amount field and asks for the soft keyboard.
        if (balance != -1) {
            fTransferDrivers.setText(String.valueOf(balance));
            SpannableStringBuilder info = MoneyFormatter.format(MoneyFormatter.toMoney(sum));
            fTransferSum.setText(info);
            fTransferSum.requestFocus();
            InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null, so the keyboard is requested only when the service
            // exists.
            if (imm != null) {
                imm.showSoftInput(fTransferSum, 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        App.instance.getBus().unregister(this);
    }

    @OnClick(R.id.f_transfer_continue)
    void onClickContinue() {
        // keep only the digits of the entered sum
        String summ = String.valueOf(fTransferSum.getText()).replaceAll("\\D", "");
        float summFloat;
        String drivers = String.valueOf(fTransferDrivers.getText());
        long callsign;
        // Called before any check, so it runs on every path, including both error returns.
        KeyboardUtils.hide(getHostActivity(), fTransferSum);
        // The call sign is checked before the amount, so with both fields empty only the call-sign
        // error shows.
        if ("".equals(drivers)) {
            String err = getHostActivity().getString(R.string.callsign_empty);
            showError(err);
            return;
        }
        if ("".equals(summ)) {
            String err = getHostActivity().getString(R.string.summ_empty);
            showError(err);
            return;
        }

        // The string holds only digits here, e.g. "1 200" became "1200", which parses to 1200.0.
        summFloat = Float.parseFloat(summ);
        callsign = Long.parseLong(drivers);
        // Example: with a profile balance of 500 and an amount of 1200, the check 500 >= 1200
        // fails and the error screen gets (1200, 500, call sign). An amount of 300 sends the
        // request, and an amount equal to the balance is allowed.
        float balans = AppComponent.getProfile().balance;
        if (balans >= summFloat) {
            // Progress is shown before the request goes out; the reply handled in on() moves to
            // step two.
            getHostActivity().showProgress();
            WSPaymentTransferNew.request(callsign, summFloat);
        } else {
            getHostActivity().showErrorBalance(summFloat, balans, callsign);
        }
    }

    @Subscribe
    public void on(BusPaymentTransferNewCome transferNewCome) {
        getHostActivity().showStepTwo(transferNewCome.result.recipient.name,
                transferNewCome.result.recipient.callsign,
                transferNewCome.result.amount,
                transferNewCome.result.transferId);
    }
}
