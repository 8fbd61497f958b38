/*
 * Shows the screen for a transfer that exceeds the balance. newInstance packs the requested sum,
 * the balance and the call sign into arguments, and onCreate unpacks them. The view then displays
 * the formatted balance. Its two buttons hand control back to the host activity, either to cancel
 * the transfer or to send the stored sum to the stored call sign. View bindings and bus
 * registration last only from onCreateView to onDestroyView.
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

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.e.MoneyFormatter;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTransferMoneyErrorBalanse extends BaseFragment {
    @BindView(R.id.f_transfer_info) TextView fTransferInfo;

    private Unbinder unbinder;

    private float summ;
    private float balance;
    private long callSign;

    /**
     * The keys "summ", "balans" and "callSign" must match the ones read in onCreate; a mismatched
     * key leaves the field at the Bundle default of zero.
     */
    public static FragmentTransferMoneyErrorBalanse newInstance(float summ, float balans, long callSign) {
        FragmentTransferMoneyErrorBalanse balanse = new FragmentTransferMoneyErrorBalanse();
        Bundle args = new Bundle();
        args.putFloat("summ", summ);
        args.putFloat("balans", balans);
        args.putLong("callSign", callSign);
        balanse.setArguments(args);
        return balanse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields keep their default of zero.
        if (getArguments() != null) {
            summ = getArguments().getFloat("summ");
            balance = getArguments().getFloat("balans");
            callSign = getArguments().getLong("callSign");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_transfer_money_error_balanse, container, false);
        // The returned unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        App.instance.getBus().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the balance is displayed, not the requested sum; the float goes through
        // MoneyFormatter.toMoney before formatting.
        SpannableStringBuilder info = MoneyFormatter.format(MoneyFormatter.toMoney(balance));
        fTransferInfo.setText(info);
    }

    @OnClick(R.id.f_transfer_cancel)
    public void onCancel() {
        getHostActivity().cancelTransfer();
    }

    @OnClick(R.id.f_transfer_send_summ)
    public void onSendSumm() {
        // Passes on the sum and call sign exactly as they came in the arguments.
        getHostActivity().sendTransfer(summ, callSign);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls fTransferInfo, so nothing may touch it after this point; a second unbind
        // throws.
        unbinder.unbind();
        App.instance.getBus().unregister(this);
    }
}
