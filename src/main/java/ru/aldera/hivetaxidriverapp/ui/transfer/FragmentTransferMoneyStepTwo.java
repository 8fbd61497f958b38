/*
 * Shows the confirmation step of a transfer. The recipient's name, call sign and amount come in as
 * arguments and are displayed. The continue button sends a confirmation request with the stored
 * transaction id. The reply arrives as a BusPaymentTransferConfirmCome event on the Otto bus,
 * received only between onCreateView and onDestroyView, and tells the host to show the finish
 * screen.
 */
package ru.aldera.hivetaxidriverapp.ui.transfer;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.bus.BusPaymentTransferConfirmCome;
import ru.aldera.hivetaxidriverapp.e.MoneyFormatter;
import ru.aldera.hivetaxidriverapp.network.WSPaymentTransferConfirm;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTransferMoneyStepTwo extends BaseFragment {
    @BindView(R.id.f_transfer_name) TextView fioView;
    @BindView(R.id.f_transfer_bort) TextView bortView;
    @BindView(R.id.f_transfer_summ) TextView summView;
    @BindView(R.id.transfer_toolbar) ToolbarV1 toolbar;

    private Unbinder unbinder;

    private String fio;
    private long callSign;
    private float summ;
    private String transaction;

    public static FragmentTransferMoneyStepTwo newInstance(String fio, long callSign, float summ, String transaction) {
        FragmentTransferMoneyStepTwo stepTwo = new FragmentTransferMoneyStepTwo();
        Bundle args = new Bundle();
        args.putString("fio", fio);
        // The call sign uses the key "call_sign", unlike the other transfer screens; onCreate
        // reads the same key.
        args.putLong("call_sign", callSign);
        args.putFloat("summ", summ);
        args.putString("transaction", transaction);
        stepTwo.setArguments(args);
        return stepTwo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments fio and transaction stay null, and callSign and summ stay zero.
        if (getArguments() != null) {
            fio = getArguments().getString("fio");
            callSign = getArguments().getLong("call_sign");
            summ = getArguments().getFloat("summ");
            transaction = getArguments().getString("transaction");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_transfer_money_step_two, container, false);
        unbinder = ButterKnife.bind(this, view);
        App.instance.getBus().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are filled here because they are bound only once onCreateView has run.
        setupToolbar(toolbar, false, getString(R.string.menu_transfer));
        fioView.setText(fio);
        // The call sign is shown as a plain number, without formatting.
        bortView.setText(String.valueOf(callSign));
        // The float amount is converted and formatted the same way as on the other transfer
        // screens.
        SpannableStringBuilder info = MoneyFormatter.format(MoneyFormatter.toMoney(summ));
        summView.setText(info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        App.instance.getBus().unregister(this);
    }

    @OnClick(R.id.f_transfer_continue)
    public void onClickContinue() {
        // Progress is shown before the request; the reply is handled in on().
        getHostActivity().showProgress();
        // Sends only the transaction id; name, call sign and amount are just for display.
        WSPaymentTransferConfirm.request(transaction);
    }

    @Subscribe
    public void on(BusPaymentTransferConfirmCome confirmCome) {
        getHostActivity().showFinish();
    }
}
